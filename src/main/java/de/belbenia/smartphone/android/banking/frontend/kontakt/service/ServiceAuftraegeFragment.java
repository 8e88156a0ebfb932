/*
 * Shows a list of service forms and opens the one the user taps. The fragment only creates the
 * ServiceFormsList delegate, which holds all the behavior. On resume, while no result has arrived
 * yet, the delegate requests the form list. ServiceFormsPageLoadCallback passes the result to
 * showForms, which fills the adapter or shows an empty message. A tap checks TAN availability when
 * the bank requires it. It then opens ServiceAuftragActivity with the form, first loading the
 * form's details by URL when its elements are missing.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.service;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.belbenia.smartphone.android.banking.model.FormSection;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.banking.request.UrlRequest;
import app.banking.order.ServiceFormHolder;
import app.banking.order.ServiceOrderDetailResponse;
import app.session.SessionManager;
import app.bank.setup.TanAvailabilityChecker;
import app.http.caller.Caller;
import app.http.caller.Request;
import app.dialog.messages.EmptyViewHelper;
import app.dialog.task.BankingTask;
import ui.actionbar.ActionBarTheme;

import java.io.Serializable;

public class ServiceAuftraegeFragment extends BaseFragment<Serializable, Void>
{
	private class ServiceFormsList extends FragmentDelegate<Serializable, Void>
	{
		private ListView listView;
		private ArrayAdapter<FormSection> adapter;
		/**
		 * Stays true until showForms runs for the first time. Until then every resume sends the
		 * list request again; after that, resumes do not reload.
		 */
		private boolean pending = true;

		public ServiceFormsList()
		{
			super(ServiceAuftraegeFragment.this, BankingApplication.lifecycleCallbacks);
		}

		private class ServiceFormLoadCallback extends BankingTask<UrlRequest, ServiceOrderDetailResponse, Void>
		{
			private FormSection form;

			/**
			 * The same FormSection instance is filled in by the response and then passed as the
			 * extra, so the activity receives the completed form.
			 */
			public ServiceFormLoadCallback(FormSection form)
			{
				super(ServiceFormsList.this, true, true, BankingApplication.getLockRouter());
				this.form = form;
			}

			@Override
			public void onSuccessHook(Request<UrlRequest, Void> request, ServiceOrderDetailResponse updater)
			{
				updater.updateServiceAuftrag(form);
				startActivityWithExtra(ServiceAuftragActivity.class, form);
			}
		}

		private class ServiceFormsPageLoadCallback extends BankingTask<Void, ServiceFormHolder, Void>
		{
			public ServiceFormsPageLoadCallback()
			{
				super(ServiceFormsList.this, true, true, BankingApplication.getLockRouter());
			}

			@Override
			public void onSuccessHook(Request<Void, Void> request, ServiceFormHolder form)
			{
				// The result goes through showForms, which also clears pending.
				showForms(form.getForms());
			}
		}

		private class ServiceFormsAdapter extends ArrayAdapter<FormSection>
		{
			public ServiceFormsAdapter()
			{
				super(getActivity(), R.layout.icon_double_key_cell);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				final Context context = getContext();
				final TextView labelView, subLabelView;
				// A new row is inflated, its icon is hidden and both labels are styled once. A
				// recycled row keeps that setup, so only its labels are looked up again.
				if (convertView == null)
				{
					convertView = LayoutInflater.from(context).inflate(R.layout.icon_double_key_cell, parent, false);
					final ActionBarTheme theme = ActionBarTheme.getCurrent();
					convertView.findViewById(R.id.img_icon).setVisibility(View.GONE);
					labelView = (TextView) convertView.findViewById(R.id.lbl_headline);
					theme.styleMarquee(context, labelView, ActionBarTheme.TextSize.NORMAL, convertView);
					subLabelView = (TextView) convertView.findViewById(R.id.lbl_subheadline);
					theme.styleMarquee(context, subLabelView, ActionBarTheme.TextSize.NORMAL, convertView);
				}
				else
				{
					labelView = (TextView) convertView.findViewById(R.id.lbl_headline);
					subLabelView = (TextView) convertView.findViewById(R.id.lbl_subheadline);
				}

				FormSection form = getItem(position);
				labelView.setText(form.getUeberschrift());
				subLabelView.setText(form.getSubUeberschrift());
				return convertView;
			}
		}

		private class ServiceFormClickListener implements AdapterView.OnItemClickListener
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				final ScreenDelegate baseActivity = ServiceFormsList.this;
				// Serviceauftraege mit TAN-Pflicht nur bei verfuegbarer TAN
				if (!SessionManager.getInstance().bankState().getCurrentUser().getBank().isServiceauftragOhneTAN())
				{
					if (!TanAvailabilityChecker.checkTanAvailable(baseActivity, baseActivity.getString(R.string.serviceforms_title)))
						return;
				}

				FormSection form = adapter.getItem(position);
				// A form with null elements is fetched from its URL path first.
				// ServiceFormLoadCallback then opens it once the response has filled it in.
				if (form.getElemente() == null)
				{
					// Service Formulare ohne Elemente muessen erst nachgeladen werden
					Caller caller = ServiceProvider.getInstance().createProfileRequest();
					enqueueRequest(caller, new UrlRequest(form.getUrlPath()), new ServiceFormLoadCallback(form),
							getString(R.string.progress_load_service_form), true, true);
				}
				else
					startActivityWithExtra(ServiceAuftragActivity.class, form);
			}
		}

		private void showEmptyMessage()
		{
			EmptyViewHelper.attach(getActivity(), listView, -2, getString(R.string.serviceforms_no_forms));
		}

		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			// The layout is inflated and the list looked up before super.onCreate runs.
			inflateView(R.layout.default_list_wrapped);
			listView = (ListView) findViewById(R.id.list);
			super.onCreate(savedInstanceState);
		}

		@Override
		public void onResumeHook()
		{
			super.onResumeHook();
			if (pending)
			{
				Caller request = ServiceProvider.getInstance().createVoidRequest();
				enqueueRequest(request, null, new ServiceFormsPageLoadCallback(),
						getString(R.string.progress_load_service_forms), true, true);
			}
		}

		public void showForms(FormSection[] forms)
		{
			pending = false;
			// A null or empty result removes any existing adapter, so no stale rows remain. For
			// example, three rows shown earlier followed by a result of length 0 leaves an empty
			// list with the message.
			if (forms == null || forms.length <= 0)
			{
				if (adapter != null)
				{
					listView.setAdapter(null);
					adapter = null;
				}
				showEmptyMessage();
				return;
			}
			// The first non-empty result creates the adapter and the click listener. Later results
			// reuse the adapter after clearing it. The listener reads the adapter field at click
			// time, so it always sees the current rows.
			if (adapter == null)
			{
				adapter = new ServiceFormsAdapter();
				listView.setOnItemClickListener(new ServiceFormClickListener());
			}
			else
				adapter.clear();
			for (FormSection form : forms)
				adapter.add(form);
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);
		}

	}

	@Override
	public ServiceFormsList createFragmentDelegate()
	{
		return new ServiceFormsList();
	}
}
