/*
 * Groups attribute changes by date into sections for a sectioned list. buildGroups parses each map
 * key as a German medium-format date, sorts the dates oldest first, and builds one UpdateGroup per
 * date. The SectionedAdapter base reads each section through getSectionTitle, getSectionItemCount
 * and getSectionItem. getItemView renders each AttributeChange as one key/value cell. Keys must be
 * German medium-format date strings, because they are parsed, sorted and formatted again to look
 * the changes up.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.sparda.banking.privat.R;

import app.log.AppLogFacade;
import app.strings.NativeBridge;
import app.dialog.messages.KeyValueCells;
import app.ui.adapter2.SectionedAdapter;
import ui.actionbar.ActionBarTheme;
import de.belbenia.smartphone.android.banking.model.AttributeChange;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Adapter für die beendeten Aktualisierungen für die Dauerauftragsdetails
 *
 */
public final class TerminatedUpdatesAdapter extends SectionedAdapter<TerminatedUpdatesAdapter.UpdateGroup, AttributeChange>
{
	public TerminatedUpdatesAdapter(Context context, Map<String, AttributeChange[]> updates)
	{
		super(context, buildGroups(updates), UpdateGroup.class);
	}

	/**
	 * Erzeuge die UpdateGroups aus der Map.
	 */
	private static UpdateGroup[] buildGroups(Map<String, AttributeChange[]> updates)
	{
		// The array has one slot per map entry. All keys are parsed before any slot is filled, so
		// if any key fails to parse, the error is logged and every slot stays null.
		UpdateGroup[] result = new UpdateGroup[updates.size()];

		try
		{
			DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.GERMAN);

			List<Date> dates = new ArrayList<Date>();
			for (Map.Entry<String, AttributeChange[]> entry : updates.entrySet())
			{
				dates.add(df.parse(entry.getKey()));
			}

			// Ascending Date order puts the oldest day first in the list.
			Collections.sort(dates, new Comparator<Date>()
			{
				@Override
				public int compare(Date d1, Date d2)
				{
					return d1.compareTo(d2);
				}
			});

			int i = 0;
			for (Date date : dates)
			{
				String formattedDate = df.format(date);
				// The map is read back with the re-formatted date, so this finds the changes only
				// if formatting the parsed date reproduces the original key exactly.
				result[i] = new UpdateGroup(formattedDate, updates.get(formattedDate));
				i++;
			}
		}
		catch (ParseException e)
		{
			AppLogFacade.logError(TerminatedUpdatesAdapter.class.getName(), NativeBridge.a(13871) + e.getMessage());
		}
		return result;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent)
	{
		Context context = getContext();

		TextView[] tvs;
		// Without a recycled view a new key/value cell is inflated and its text views are
		// collected into tvs; otherwise they are looked up on the recycled cell.
		if (convertView == null)
		{
			tvs = new TextView[6];
			convertView = KeyValueCells.inflateKeyValueCell(context, parent, false, false, tvs);
		}
		else
		{
			tvs = KeyValueCells.findKeyValueViews(convertView, false);
		}

		AttributeChange item = (AttributeChange) getItem(position);
		// Index 0 takes the attribute name and index 1 its new value; the other slots of the
		// six-element array are not touched here.
		tvs[0].setText(item.getAttribut());
		tvs[1].setText(item.getNeuerWert());

		ActionBarTheme.getCurrent().onStyleView(context, convertView, true, true, true);
		return convertView;
	}

	@Override
	public String getSectionTitle(UpdateGroup item, int index)
	{
		// The section header is the string resource filled with the group's date string, which
		// buildGroups formatted from the parsed key.
		return getContext().getString(R.string.standing_orders_terminated_updates_section_header, item.getDate());
	}

	@Override
	public int getSectionItemCount(UpdateGroup sectionItem)
	{
		// Count and lookup go straight to the group's array, so getSectionItem needs an index
		// below this length.
		return sectionItem.getItems().length;
	}

	@Override
	public AttributeChange getSectionItem(UpdateGroup sectionItem, int index)
	{
		return sectionItem.getItems()[index];
	}

	/**
	 * Klasse, die alle beendeten Aktualisierungen zu einem bestimmten Tag
	 * enthält.
	 * 
	 */
	final static class UpdateGroup
	{
		/** Das Datum im lokalisierten String */
		private String date;
		/** Die updatefelder in diesem tag */
		private AttributeChange[] items;

		public UpdateGroup(String date, AttributeChange[] items)
		{
			this.date = date;
			this.items = items;
		}

		public AttributeChange[] getItems()
		{
			return items;
		}

		public String getDate()
		{
			return date;
		}
	}
}
