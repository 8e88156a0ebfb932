/*
 * Provides a dashboard widget that lists service forms in two sizes: a 1x1 pager of form titles
 * and a 2x1 list with headline and subheadline. create builds both slot items and links each back
 * to the dashboard. shouldShowForBank starts loading the form list and always returns true. On
 * success the forms are stored in the shared forms array and whichever page has been built is
 * refreshed. Both pages read that array. Their click handlers follow the same steps: check the TAN
 * when required, load the form's details when its elements are null, then open
 * ServiceAuftragActivity.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.belbenia.smartphone.android.banking.frontend.common.BankSettingsDashboardItem;
import de.belbenia.smartphone.android.banking.model.BankInfo;
import de.belbenia.smartphone.android.banking.model.FormSection;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.belbenia.smartphone.android.common.frontend.control.base.ControlPagerAdapter;
import de.belbenia.smartphone.android.common.frontend.control.base.ListControl;
import de.belbenia.smartphone.android.common.frontend.control.base.PagerFactory;
import de.belbenia.smartphone.android.common.frontend.control.base.ViewControl;
import de.belbenia.smartphone.android.common.frontend.dashboard.ResizableWidget;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardFragment;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardItem;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardSlot;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardWidgetHolder;
import de.belbenia.smartphone.android.common.frontend.dashboard.GridCell;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.banking.request.UrlRequest;
import app.banking.order.ServiceFormHolder;
import app.banking.order.ServiceOrderDetailResponse;
import app.session.SessionManager;
import app.bank.setup.TanAvailabilityChecker;
import app.http.caller.Caller;
import app.http.caller.Request;
import app.log.AppLogFacade;
import app.dialog.messages.TouchUtils;
import app.dialog.task.BankingTask;
import ui.actionbar.ActionBarTheme;

import app.strings.n_2;

public class ServiceDashboard extends BankSettingsDashboardItem implements ResizableWidget.ActionListener
{

	/**
	 * Starts as an empty array, so pages built before the load completes show no entries. Each
	 * successful load replaces the array as a whole, and both pages read it.
	 */
	private FormSection[] forms = new FormSection[0];

	/**
	 * Set by SmallServicePageItem.createWidgets to the 1x1 title pager; stays null until that
	 * runs.
	 */
	private SmallServicePageItem.SmallServiceFormsPage page;

	/**
	 * Set by ServiceFormsDashboardItem.createWidgets to the 2x1 list page; stays null until that
	 * runs.
	 */
	private ServiceFormsDashboardItem.ServiceFormsPage smallPage;

	public ServiceDashboard(DashboardItem delegate, DashboardSlot[] pages)
	{
		super(5005, delegate, pages);
	}

	@Override
	public DashboardWidgetHolder createView(DashboardFragment<?, ?>.DashboardContent d)
	{
		return new DashboardWidgetHolder(d, this, null, false, false);
	}

	/**
	 * Creates an instance of the ServiceAuftraege Widget.
	 * 
	 * @param delegate
	 *            the attached {@link DashboardItem}
	 * @return an instance of this class with correctly initialized pages
	 */
	public static ServiceDashboard create(DashboardItem delegate)
	{
		// The 1x1 slot comes first and the 2x1 slot second. ServiceFormsDashboardItem extends
		// SmallServicePageItem, so both fit in one array.
		SmallServicePageItem[] pages = new SmallServicePageItem[]
		{ new SmallServicePageItem(), new ServiceFormsDashboardItem() };
		ServiceDashboard result = new ServiceDashboard(delegate, pages);
		for (SmallServicePageItem page : pages)
		{
			// The pages are built before the dashboard exists, so the back-link is set here.
			// createWidgets and every click handler reach the dashboard through it.
			page.dashboard = result;
		}
		return result;
	}

	@Override
	public void onLeftClick()
	{
		// Only writes a verbose log entry.
		AppLogFacade.logVerbose(n_2.a(3138), n_2.a(3139));
	}

	@Override
	public boolean isRestorable()
	{
		return true;
	}

	@Override
	public boolean shouldShowForBank(BankInfo info)
	{
		// lade notwendige Inhalte herunter!
		AppLogFacade.logVerbose(n_2.a(3140), n_2.a(3141));
		// Loading starts here as a side effect. The method returns true before the result arrives
		// and whatever the result is, so the widget is shown for every bank.
		Caller request = ServiceProvider.getInstance().createVoidRequest();
		getBoundView().runRequest(request, null, null, new ServiceFormsCallback());
		return true;
	}

	private class ServiceFormsCallback extends BankingTask<Void, ServiceFormHolder, Void>
	{

		public ServiceFormsCallback()
		{
			super(getBoundView().getHostFragment(), true, true, BankingApplication.getLockRouter());
		}

		@Override
		public void onSuccessHook(Request<Void, Void> request, ServiceFormHolder h)
		{
			// Only pages that already exist are refreshed. A page built later reads the new array
			// in its own createView.
			forms = h.getForms();
			if (page != null)
				page.refreshCells();
			if (smallPage != null)
				smallPage.refresh();
		}

	}

	@Override
	public void onCenterClick()
	{
	}

	@Override
	public void onRightClick()
	{
	}

	private static class SmallServicePageItem extends DashboardSlot
	{

		private ServiceDashboard dashboard;

		public SmallServicePageItem()
		{
			// The default slot spans one column and one row.
			this(1, 1);
		}

		private SmallServicePageItem(int span, int rows)
		{
			super(span, rows);
		}

		@Override
		public GridCell[] createWidgets(Context context, int pageNo, int y)
		{
			// Each call replaces the dashboard's page reference, so later refreshes go to the most
			// recently built pager.
			this.getDashboard().page = (SmallServiceFormsPage) this.createPage(context);
			return new GridCell[]
			{ this.getDashboard().page };
		}

		private GridCell createPage(Context context)
		{
			SmallServiceFormsPage toReturn = new SmallServiceFormsPage();
			toReturn.context = context;
			return toReturn;
		}

		public ServiceDashboard getDashboard()
		{
			return this.dashboard;
		}

		private class SmallServiceFormsPage extends GridCell
		{
			/** List of cells. */
			private ControlPagerAdapter<SmallServiceFormCell> cells;
			/** Context of the Widget. */
			private Context context;

			/**
			 * Fills the cell list with items.
			 */
			private void populateCells()
			{
				// Adds one cell per form, labelled with its title, in array order.
				for (int i = 0; i < SmallServicePageItem.this.getDashboard().forms.length; i++)
				{
					SmallServiceFormCell cell = new SmallServiceFormCell(
							SmallServicePageItem.this.getDashboard().forms[i].getUeberschrift());
					this.cells.addItem(cell);
				}
			}

			/**
			 * Refreshes the content item of the widget.
			 */
			private void refreshCells()
			{
				// The pager is cleared before it is filled again, so titles are not added twice.
				this.cells.clear();
				this.populateCells();
			}

			/*
			 * (non-Javadoc)
			 * @see de.belbenia.smartphone.android.common.frontend.dashboard.GridCell#createView()
			 */
			@Override
			@SuppressLint("InflateParams")
			public View createView()
			{
				// initialize the layout: a pager.
				View view = SmallServicePageItem.this.getDashboard().getBoundView().inflateLayout(R.layout.default_paging);
				// generate cell objects.
				this.cells = PagerFactory.createPager(view);
				// cells is assigned only here, and both populateCells and refreshCells use it.
				this.populateCells();

				return view;
			}

			/**
			 * Loads a service form and opens it afterwards.
			 */
			private class ServiceSmallFormLoadTask extends BankingTask<UrlRequest, ServiceOrderDetailResponse, Void>
			{

				/** Service Form to load. */
				private FormSection form;

				/**
				 * Constructor to create a new ServiceSmallFormLoadTask.
				 * 
				 * @param form
				 *            the selected form.
				 */
				public ServiceSmallFormLoadTask(FormSection form)
				{
					super(SmallServicePageItem.this.getDashboard().getBoundView().getHostFragment(), true, true,
							BankingApplication.getLockRouter());
					this.form = form;
				}

				@Override
				public void onSuccessHook(Request<UrlRequest, Void> request, ServiceOrderDetailResponse updater)
				{
					// The response fills in the form's elements before the same instance is passed
					// to ServiceAuftragActivity.
					updater.updateServiceAuftrag(form);
					SmallServicePageItem.this.getDashboard().getBoundView().getHostFragment()
							.startActivityWithExtra(ServiceAuftragActivity.class, form);
				}
			}

			/**
			 * Calls the ServiceActivity if a dashboard service form was clicked.
			 */
			private class SmallServiceFormClickListener implements View.OnClickListener
			{
				/** Selected service form. */
				private FormSection selectedForm;

				/*
				 * (non-Javadoc)
				 * @see android.view.View.OnClickListener#onClick(android.view.View)
				 */
				@Override
				public void onClick(View currentForm)
				{
					// Serviceauftraege mit TAN-Pflicht nur bei verfuegbarer TAN
					if (!SessionManager.getInstance().bankState().getCurrentUser().getBank()
							.isServiceauftragOhneTAN())
						if (!TanAvailabilityChecker.checkTanAvailable(SmallServicePageItem.this.getDashboard().getBoundView().getHostFragment(),
								SmallServicePageItem.this.getDashboard().getBoundView().getHostFragment()
										.getString(R.string.serviceforms_title)))
							return;

					// The tapped cell is matched back to its form by comparing the shown title
					// with every form title. With duplicate titles the last match wins: for titles
					// A, B, A, tapping A selects the third form.
					TextView text = (TextView) currentForm.findViewById(R.id.lbl_ServiceauftragName);

					FormSection[] services = SmallServicePageItem.this.getDashboard().forms;
					for (int i = 0; i < services.length; i++)
						if (text.getText().equals(services[i].getUeberschrift()))
							this.selectedForm = services[i];

					// Null elements mean the form must first be fetched from its URL path.
					// ServiceSmallFormLoadTask then opens it.
					if (this.selectedForm.getElemente() == null)
					{
						/*
						 * We need to load the service form if it wasn't loaded for creating the form list
						 */
						Caller request = ServiceProvider.getInstance().createProfileRequest();
						SmallServicePageItem.this.getDashboard().getBoundView().runRequest(request,
								new UrlRequest(this.selectedForm.getUrlPath()), null,
								new ServiceSmallFormLoadTask(this.selectedForm));
					}
					else
						SmallServicePageItem.this.getDashboard().getBoundView().getHostFragment().startActivityWithExtra(
								ServiceAuftragActivity.class, this.selectedForm);
				}
			}

			/**
			 * Cell showing the title of a service form.
			 */
			private final class SmallServiceFormCell extends ViewControl
			{
				/** Title of the service form. */
				private String label;

				/**
				 * Constructor to create a new SmallServiceFormCell.
				 * 
				 * @param label
				 *            the title of the service form
				 */
				public SmallServiceFormCell(String label)
				{
					this.label = label;
				}

				/*
				 * (non-Javadoc)
				 * @see de.belbenia.smartphone.android.common.frontend.control.base.ViewControl#createView()
				 */
				@Override
				public View createView()
				{
					// Inflated without a parent view, which is why createView carries the
					// InflateParams suppression.
					View cell = LayoutInflater.from(SmallServiceFormsPage.this.context).inflate(
							R.layout.widget_service_auftraege_small_page, null);
					((TextView) cell.findViewById(R.id.lbl_ServiceauftragName)).setText(this.label);
					// Each cell gets its own listener, so selectedForm is kept per cell.
					cell.setOnClickListener(new SmallServiceFormClickListener());
					return cell;
				}
			}
		}
	}

	private static class ServiceFormsDashboardItem extends SmallServicePageItem
	{

		public ServiceFormsDashboardItem()
		{
			// Spans two columns and one row.
			super(2, 1);
		}

		@Override
		public GridCell[] createWidgets(Context context, int pageNo, int y)
		{
			// Stored in smallPage so that ServiceFormsCallback can refresh this list page.
			this.getDashboard().smallPage = (ServiceFormsPage) this.createSmallPage(context);
			return new GridCell[]
			{ this.getDashboard().smallPage };
		}

		private GridCell createSmallPage(Context context)
		{
			GridCell toReturn = new ServiceFormsPage();
			((ServiceFormsPage) toReturn).context = context;
			return toReturn;
		}

		private class ServiceFormsPage extends GridCell
		{

			/**
			 * Holds the list controls added by fillAdapter.
			 */
			private ControlPagerAdapter<ServiceFormsListControl> cells;

			/** List View for the dashboard Widget. */
			private ListView listView;

			/** Context of the Widget. */
			private Context context;

			/** Adapter representing the list of forms. */
			private ServiceFormsPageAdapter adapter;

			/**
			 * Loads a service form and opens it afterwards.
			 */
			private class ServiceFormLoadTask extends BankingTask<UrlRequest, ServiceOrderDetailResponse, Void>
			{

				private FormSection form;

				public ServiceFormLoadTask(FormSection form)
				{
					// The host fragment of the bound view serves as the task's screen.
					super(ServiceFormsDashboardItem.this.getDashboard().getBoundView().getHostFragment(), true, true,
							BankingApplication.getLockRouter());
					this.form = form;
				}

				@Override
				public void onSuccessHook(Request<UrlRequest, Void> request, ServiceOrderDetailResponse updater)
				{
					updater.updateServiceAuftrag(form);
					ServiceFormsDashboardItem.this.getDashboard().getBoundView().getHostFragment()
							.startActivityWithExtra(ServiceAuftragActivity.class, form);
				}

			}

			private class ServiceFormsPageAdapter extends ArrayAdapter<FormSection>
			{

				public ServiceFormsPageAdapter()
				{
					super(ServiceFormsDashboardItem.this.getDashboard().getBoundView().getHostFragment().getActivity(),
							R.layout.icon_double_key_cell);
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent)
				{
					final Context context = this.getContext();
					final TextView labelView, subLabelView;
					if (convertView == null)
					{
						convertView = LayoutInflater.from(context).inflate(R.layout.icon_double_key_cell, parent,
								false);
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

					FormSection form = this.getItem(position);
					labelView.setText(form.getUeberschrift());
					subLabelView.setText(form.getSubUeberschrift());
					return convertView;
				}
			}

			private class ServiceFormItemClickListener implements AdapterView.OnItemClickListener
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					final ScreenDelegate baseActivity = ServiceFormsDashboardItem.this.getDashboard().getBoundView()
							.getHostFragment();
					// Serviceauftraege mit TAN-Pflicht nur bei verfuegbarer TAN
					if (SessionManager.getInstance().bankState().getCurrentUser().getBank().isServiceauftragOhneTAN()
							|| TanAvailabilityChecker.checkTanAvailable(baseActivity,
									baseActivity.getString(R.string.serviceforms_title)))
					{

						FormSection form = adapter.getItem(position);
						// A form without elements is loaded by its URL path through the bound
						// view, and ServiceFormLoadTask opens it afterwards.
						if (form.getElemente() == null)
						{
							// Service Formulare ohne Elemente muessen erst nachgeladen werden
							Caller caller = ServiceProvider.getInstance().createProfileRequest();
							ServiceFormsDashboardItem.this.getDashboard().getBoundView().runRequest(caller,
									new UrlRequest(form.getUrlPath()), null, new ServiceFormLoadTask(form));
						}
						else
							baseActivity.startActivityWithExtra(ServiceAuftragActivity.class, form);

					}
				}
			}

			private class ServiceFormsListControl extends ListControl<ServiceFormsPageAdapter>
			{

				public ServiceFormsListControl(ServiceFormsPageAdapter adapter)
				{
					super(ServiceFormsPage.this.context, adapter, true);
				}

				@Override
				public void configureList()
				{
					// After the base setup, the list's ListView is stored and given touch feedback
					// tied to cells and the item click listener. The stored listView is replaced
					// each time a control configures its list.
					super.configureList();
					ServiceFormsPage.this.listView = this.getListView();
					TouchUtils.setPressedOnTouch(ServiceFormsPage.this.listView, ServiceFormsPage.this.cells);
					ServiceFormsPage.this.listView.setOnItemClickListener(new ServiceFormItemClickListener());
				}

			}

			/**
			 * Refreshes the content item of the widget.
			 */
			private void refresh()
			{
				// The pager is cleared before fillAdapter adds a fresh list control, so it holds
				// one list after each refresh.
				this.cells.clear();
				this.fillAdapter();
			}

			private void fillAdapter()
			{
				// The adapter is created on the first fill. Later fills clear and refill the same
				// instance with the current forms, so earlier and new list controls share it.
				if (this.adapter == null)
					this.adapter = new ServiceFormsPageAdapter();
				else
					this.adapter.clear();

				for (int i = 0; i < ServiceFormsDashboardItem.this.getDashboard().forms.length; i++)
				{
					this.adapter.add(ServiceFormsDashboardItem.this.getDashboard().forms[i]);
				}

				this.adapter.notifyDataSetChanged();
				// Each fill wraps the adapter in a new ListControl and adds it to the pager.
				this.cells.addItem(new ServiceFormsListControl(this.adapter));
			}

			/*
			 * (non-Javadoc)
			 * @see de.belbenia.smartphone.android.common.frontend.dashboard.GridCell#createView()
			 */
			@Override
			@SuppressLint("InflateParams")
			public View createView()
			{
				View view = ServiceFormsDashboardItem.this.getDashboard().getBoundView().inflateLayout(R.layout.default_paging);
				// the pager must exist before the widget is refreshed
				this.cells = PagerFactory.createPager(view);
				this.fillAdapter();
				return view;
			}
		}
	}
}
