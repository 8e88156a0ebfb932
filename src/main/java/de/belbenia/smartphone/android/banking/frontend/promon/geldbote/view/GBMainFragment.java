/*
 * Shows a set of tab pages in a ViewPager and mirrors them as action-bar tabs. onCreateView
 * inflates the layout and binds the pager. onViewCreated creates the adapter and starts a
 * GeldboteMainPresenter, which later hands the pages to setTabs. setTabs gives each page an
 * inflater and fills the adapter. setupTabs builds the action-bar tabs only while not paused;
 * onPause clears them and onResume builds them again. Page changes reach onPageSelected through
 * the generated binding, which refreshes the page and lets it fill the options menu.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.PermissionHelper;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.sparda.banking.privat.R;

import app.bank.setup.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the tab views in a ViewPager and mirrors them as action-bar tabs. The
 * GeldboteMainPresenter started in onViewCreated delivers the pages through setTabs.
 */
public class GBMainFragment extends Fragment implements GeldboteMainPresenter.MainView {

    /**
     * Set by the ButterKnife binding when onCreateView binds the layout, so it is null before
     * that.
     */
    public ViewPager pager;

    private ActionBar actionBar;
    private Menu optionsMenu;

    /**
     * Dialog helper for the progress and error dialogs, created in onViewCreated. It is not the
     * GeldboteMainPresenter, which is also created there but not kept.
     */
    private DialogHelper presenter;

    /**
     * True between onPause and onResume. While it is set, tabs are not built and the progress and
     * error dialogs are not shown.
     */
    private boolean paused = false;

    /**
     * Removes every action-bar tab and leaves tab mode. It runs on pause and on view destruction,
     * so the next setupTabs starts from an empty bar instead of adding a second set of tabs.
     */
    private void resetActionBar() {
        if (actionBar != null) {
            actionBar.removeAllTabs();
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        }
    }

    /**
     * Adds one action-bar tab per adapter page, in page order. It does nothing while paused,
     * before any pages are set, or when the host has no support action bar, so onResume and
     * setTabs both call it and whichever runs last builds the tabs.
     */
    private void setupTabs() {
        if (paused) {
            return;
        }

        List<GeldboteTabView> pages = pagerAdapter.pages;
        if (pages.size() > 0) {
            if (getActivity() instanceof AppCompatActivity) {
                final AppCompatActivity activity = (AppCompatActivity) getActivity();

                actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

                    // Keeps the action-bar selection in step with swipes. This is the pager's
                    // single legacy listener, separate from the one the binding adds with
                    // addOnPageChangeListener.
                    this.pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(final int position) {
                            actionBar.setSelectedNavigationItem(position);
                        }
                    });

                    TabSelectionListener listener = new TabSelectionListener();

                    for (GeldboteTabView tab : pages) {
                        ActionBar.Tab newTab = actionBar.newTab();
                        newTab.setText(tab.getTitle());
                        newTab.setTabListener(listener);
                        actionBar.addTab(newTab);
                    }

                    // Refreshes the visible page once the tabs exist, for example page 0 right
                    // after the first setTabs.
                    if (pagerAdapter.getItem(pager.getCurrentItem()) != null) {
                        pagerAdapter.getItem(pager.getCurrentItem()).refresh();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Brings back the icon bar that onCreateView hid, and clears the menu items the pages
        // added.
        MainActivity.showIconBar();
        if (optionsMenu != null) {
            optionsMenu.clear();
        }

        resetActionBar();

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;

        setupTabs();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;

        resetActionBar();
    }


    @Override
    public void showLoading(final int keyText) {
        if (getActivity() == null) {
            return;
        }
        // The dialog is shown on the UI thread, and the paused check is made there when the
        // runnable runs, not when it is posted.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!paused) {
                    presenter.showProgress(keyText);
                }

            }
        });

    }

    @Override
    public void hideLoading() {
        // Unlike showLoading, this runs on the caller's thread and also while paused.
        presenter.hideProgress();
    }

    private TabPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gb_main, container, false);
        ButterKnife.bind(this, view);

        MainActivity.hideIconBar();

        return view;
    }

    @Override
    public void setTabs(final List<GeldboteTabView> tabs) {
        // Posted to the UI thread because it changes the adapter and the action bar.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Pages build their views from this inflater, and instantiateItem attaches those
                // views, so this loop must run before setPages.
                for (GeldboteTabView tab : tabs) {
                    tab.setInflater(getActivity().getLayoutInflater());
                }
                pagerAdapter.setPages(tabs);
                setupTabs();
            }
        });
    }

    @Override
    public void showMessage(String message) {
        // Any progress dialog is closed even while paused; only the error dialog is skipped then.
        presenter.hideProgress();
        if (!paused) {
            presenter.showError(message);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Setup initial UI state and initialize the controller with this class as the view

        setHasOptionsMenu(true);
        presenter = new DialogHelper(getActivity());
        pagerAdapter = new TabPagerAdapter();
        pager.setAdapter(pagerAdapter);
        // The presenter is not stored; it reports back through this fragment's MainView methods.
        new GeldboteMainPresenter(this).startSync();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Kept so that onPageSelected and onDestroyView can clear it. Menu items come only from
        // the selected page's setupMenu.
        optionsMenu = menu;
        if (optionsMenu != null) {
            optionsMenu.clear();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Called by the binding's page listener on every page change. The old items are cleared, the
     * new page is refreshed and then adds its own items, so only one page's menu shows at a time.
     */
    public void onPageSelected(int position) {
        optionsMenu.clear();
        pagerAdapter.getItem(position).refresh();
        pagerAdapter.getItem(position).setupMenu(optionsMenu);
    }

    /**
     * Adapter over page objects that already exist. Each page owns one view, which is attached
     * when the pager needs it and removed when the pager drops it; the view is not recreated.
     */
    private class TabPagerAdapter extends PagerAdapter {
        private List<GeldboteTabView> pages = new ArrayList<GeldboteTabView>();

        @Override
        public int getCount() {
            return pages.size();
        }

        public GeldboteTabView getItem(int position) {
            return pages.get(position);
        }

        /**
         * Keeps the caller's list as is and makes the pager ask again for the count and the items.
         */
        public void setPages(List<GeldboteTabView> pages) {
            this.pages = pages;
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GeldboteTabView view = getItem(position);
            container.addView(view.getView());
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pager children are matched to page objects by view identity.
            return ((GeldboteTabView) o).getView() == view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((GeldboteTabView) object).getView());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pages.get(position).getTitle();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        PermissionHelper.getInstance().onPermissionsResult(requestCode, permissions, grantResults);
    }

    private class TabSelectionListener implements ActionBar.TabListener {
        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // A tab click moves the pager with animation, and the resulting page change updates
            // the menu through onPageSelected.
            pager.setCurrentItem(tab.getPosition(), true);
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }
    }
}
