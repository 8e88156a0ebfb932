/*
 * Shows a map of bank branches or cash machines near the user's location or near a searched place,
 * and keeps the latest results as markers and as a list. FinderFragment hosts a FinderMapFragment
 * delegate that owns the map, the location listener and the search callbacks, and both share one
 * FinderState model. The screen parameter picks between two modes: any value other than
 * Boolean.TRUE gives search mode, with a search field, toggles and menu entries. Boolean.TRUE
 * hides those bars and uses the radius from the settings. Results flow from a location fix, a
 * geocoded address or a picked hit, through searchNear, startSearch and SearchCallback, to
 * showResults, applyResults and updateMarkers.
 */
package de.belbenia.smartphone.android.banking.frontend.finder;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.belbenia.smartphone.android.banking.frontend.finder.hit.FinderHitDetailsActivity;
import de.belbenia.smartphone.android.banking.frontend.finder.hit.FinderHitsActivity;
import de.belbenia.smartphone.android.banking.frontend.facade.BankingFacade;
import de.belbenia.smartphone.android.banking.model.BankLocation;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityWindowUtils;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.sparda.banking.privat.R;

import app.bank.setup.AddressGeocoder;
import app.bank.setup.GeoUtils;
import app.banking.request.BranchSearchRequest;
import app.banking.order.ModelListResponse;
import app.session.SessionManager;
import app.http.caller.Request;
import app.http.caller.Caller;
import app.log.AppLogFacade;
import app.log.PermissionCallback;
import app.log.PermissionRequester;
import app.main.BankingApplication;
import app.ui.binding.FieldBinder;
import app.ui.binding.BindingRule;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.dialog.task.AbstractTaskHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.strings.NativeBridge;

/**
 * Containerfragment for the map and hit-list.
 */
public class FinderFragment extends BaseFragment<Boolean, FinderFragment.FinderState> {

    /**
     * Outer-class toggles that the delegate also reads and writes; they come either from
     * applySearchFilters or from the map layout in setGoogleMap.
     */
    private ToggleButton atmToggle;
    private ToggleButton banksToggle;
    /**
     * When set, searches are run through this item's bound view instead of this fragment's own
     * request queue.
     */
    private FinderDashboardItem searchSession;
    /**
     * Holds a bank-search choice made before the delegate has a model; createModel copies it into
     * the new state.
     */
    private boolean searchBanksPending;

    /**
     * Screen state shared by the delegate's methods. Only searchBanks survives serialization,
     * since the locations and the result list are transient and come back as null.
     */
    static class FinderState implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * Last device location, set from the last known fix or from onLocationChanged.
         */
        private transient Location lastLocation;
        /**
         * Place picked from another screen; when set, a mode switch searches here again instead of
         * re-reading the text field.
         */
        private transient Location lastSearchLocation;
        /**
         * Current hits, cut down by updateMarkers to the favourites that get markers; null until
         * the first search finishes.
         */
        private transient ArrayList<BankLocation> modelList;
        /**
         * True searches branches and false searches cash machines; the two toggles mirror this
         * value.
         */
        private boolean searchBanks = false;
    }

    /**
     * Extra arguments for validating the search field.
     */
    private static final String[] searchValidationArgs = {
            NativeBridge.a(15129),
    };

    //region implements

    @Override
    public FinderMapFragment createFragmentDelegate() {
        // The listeners are attached only if applySearchFilters already supplied toggles;
        // otherwise setGoogleMap wires the layout's toggles later.
        FinderMapFragment fragment = new FinderMapFragment();
        if (atmToggle != null) {
            fragment.setToggleClickListeners();
        }
        return fragment;
    }

    /**
     * Forwards low-memory events to the map view, which needs them passed on by its host.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        MapView mapView = ((FinderMapFragment) getDelegate()).mapView;
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    //endregion

    //region getters, setters

    public static String[] getSearchValidationArgs() {
        return searchValidationArgs;
    }

    /**
     * @param searchSession the searchSession to set
     */
    public void applySearchFilters(FinderDashboardItem searchSession, ToggleButton atmToggle, ToggleButton banksToggle) {
        // Decides whether branches are searched. Without a branch toggle it falls back to the
        // stored "branches first" setting; with one it uses the toggle state and keeps the session
        // and both toggles. Only the true case is written, either into the model or, before a
        // model exists, into searchBanksPending. For example, a checked branch toggle before the
        // delegate is created leaves searchBanksPending true, and createModel later starts with
        // searchBanks true.
        boolean searchBanksSelected = false;
        if (banksToggle == null) {
            // use the persisted settings
            searchBanksSelected = SessionManager.getInstance().bankState().getApplicationSettings(getContext())
                    .isBranchesFirst();
        } else {
            searchBanksSelected = banksToggle.isChecked();
            this.searchSession = searchSession;
            this.atmToggle = atmToggle;
            this.banksToggle = banksToggle;
        }
        if (searchBanksSelected) {
            ScreenDelegate delegate = getDelegate();
            FinderState model = delegate == null ? null : (FinderState) delegate.getModel();
            if (model == null) {
                searchBanksPending = true;
            } else {
                model.searchBanks = true;
            }
        }
    }

    /**
     * Picks the radius icon from the stored search radius: 15 and 20 get their own icons, and
     * every other value keeps the 25 km icon. A radius of 30, for example, shows the 25 km icon.
     */
    public void updateRadiusIcon() {
        int iconId = R.drawable.radius_25km;
        switch (SessionManager.getInstance().bankState().getApplicationSettings(getActivity()).getFinderSearchRadius()) {
            case 15:
                iconId = R.drawable.radius_15km;
                break;
            case 20:
                iconId = R.drawable.radius_20km;
                break;
        }
        ImageView imageViewRadiusIcon = (ImageView) findViewById(R.id.img_radius);
        imageViewRadiusIcon.setImageResource(iconId);
    }

    //endregion

    //region inner implements

    class FinderMapFragment extends FragmentDelegate<Boolean, FinderState>
            implements LocationListener, GoogleMap.OnInfoWindowClickListener {
        /**
         * Created in initMapView; null until then, which is why the lifecycle hooks check it.
         */
        private com.google.android.gms.maps.MapView mapView;
        private GoogleMap googleMap;
        /**
         * Pin for the device or search position; it is created on first use and cleared when the
         * results are empty.
         */
        private Marker centerMarker;
        /**
         * Maps a hit id to its marker so that CENTER_MAP can open the right info window.
         */
        private Map<Integer, Marker> markersById = new HashMap<Integer, Marker>();
        /**
         * Maps a marker id to its hit so that an info-window tap can open that hit's details.
         */
        private Map<String, BankLocation> hitsByMarkerId = new HashMap<String, BankLocation>();

        public FinderMapFragment() {
            super(FinderFragment.this, BankingApplication.lifecycleCallbacks);
        }

        //region implements

        @Override
        public FinderState createModel() {
            // Starts from any bank-search choice made through applySearchFilters before this model
            // existed.
            FinderState model = new FinderState();
            model.searchBanks = searchBanksPending;
            return model;
        }

        /**
         * The menu entries for the hit list and for refreshing the location are only offered in
         * search mode.
         */
        @Override
        public boolean prepareMenu(Menu menu) {
            boolean result = false;
            if (isLocationMissing()) {
                menu.add(Menu.NONE, 2, Menu.NONE, R.string.menu_item_hits_list);
                menu.add(Menu.NONE, 3, Menu.NONE, R.string.menu_item_aktualisieren);
                result = true;
            }
            return result;
        }

        /**
         * Id 2 opens the hit list and id 3 asks for location permission again, which leads to a
         * fresh fix and search.
         */
        @Override
        public boolean onMenuItemClicked(MenuItem item) {
            boolean result = false;
            if (item.getItemId() == 2) {
                openHitsList();
                result = true;
            } else if (item.getItemId() == 3) {
                requestLocationPermission();
                result = true;
            }
            return result;
        }

        /**
         * A nonzero result from the maps initializer stops setup here and returns false, so the
         * base initialization is not run.
         */
        @Override
        public boolean initialize(final Bundle savedInstanceState) {
            if (MapsInitializer.initialize(getContext(), MapsInitializer.Renderer.LATEST, null) != 0) {
                return false;
            }
            return super.initialize(savedInstanceState);
        }

        /**
         * Location updates are dropped while stopped so that no fix arrives for a stopped screen.
         */
        @Override
        public void onStopped() {
            stopLocationUpdates();
            super.onStopped();
        }

    	/**
    	 * The map view is resumed after the base hook and paused before it, so the two calls
    	 * mirror each other.
    	 */
    	@Override
		public void onResumeHook() {
			super.onResumeHook();
			if (mapView != null) {
				mapView.onResume();
			}
		}

    	@Override
		public void onPauseHook() {
			if (mapView != null) {
				mapView.onPause();
			}
			super.onPauseHook();
		}

        /**
         * Updates are removed first so that the listener cannot fire after the map is torn down. A
         * NullPointerException from the map's destroy is logged and does not stop the base
         * teardown.
         */
        @Override
        public void notifyDestroy() {
        	stopLocationUpdates();
        	if (mapView != null) {
        		try {
        			mapView.onDestroy();
        		} catch (NullPointerException e) {
        			AppLogFacade.logError(FinderFragment.class.getName(), NativeBridge.a(3899));
        		}
        	}
        	super.notifyDestroy();
        }

        /**
         * A location is only requested here when none is known and the map is already ready;
         * before that, setGoogleMap makes the request itself.
         */
        @Override
        public void onStartHook() {
            if (getModel().lastLocation == null && googleMap != null) {
                requestLocationPermission();
            }
        }

		@Override
		public void onLocationChanged(Location location) {
			// A null fix only shows the no-location dialog in search mode and keeps listening.
			if (location == null) {
	            if (isLocationMissing()) {
	            	showInfoDialog(R.string.finder_no_location, (DialogInterface.OnClickListener) null);
	            }
			} else {
				// Each fix is stored and searched at once, and updates are then stopped so
				// that only one search is started.
				getModel().lastLocation = location;
				stopLocationUpdates();
				searchNear(location.getLatitude(), location.getLongitude());
			}
		}

		/**
		 * Losing the provider in search mode tells the user that no location is available.
		 */
		@Override
		public void onProviderDisabled(String provider) {
            if (isLocationMissing()) {
            	showInfoDialog(R.string.finder_no_location, (DialogInterface.OnClickListener) null);
            }
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		/**
		 * CENTER_MAP zooms to the chosen hit at level 14 and opens its marker's info window, but
		 * only once results exist. SEARCH stores the chosen place as the search location and
		 * searches around it.
		 */
		@Override
		public void onResultDelivered(final RequestCode requestCode,
				final ResultCode resultCode, final Intent data) {
			switch (resultCode) {
				case CENTER_MAP:
				    BankLocation hit = (BankLocation) getResult(data);
				    if (getModel().modelList != null){
                        moveCamera(hit.getLatitude(), hit.getLongitude(), 14, false, false);
                        markersById.get(hit.getId()).showInfoWindow();
                    }
					break;
				case SEARCH:
					hit = (BankLocation) getResult(data);
					Location searchLocation = GeoUtils.toLocation(hit.getLatitude(), hit.getLongitude());
					getModel().lastSearchLocation = searchLocation;
					searchNear(hit.getLatitude(), hit.getLongitude());
					break;
				default:
					break;
			}
		}

		/**
		 * The map view must exist before the title is set and the search field is bound, and the
		 * search field is only bound in search mode.
		 */
		@Override
		public void onCreateScreen(final Bundle savedInstanceState) {
			initMapView(savedInstanceState);
			String title = NativeBridge.a(3898);
			this.setTitleText(title);
			if (isLocationMissing()) {
				setupSearchField();
			}
			this.setTitleText(title);
			super.onCreateScreen(savedInstanceState);
		}

		/**
		 * The map view keeps its own state in a nested bundle, and the base state is only written
		 * when a map view exists.
		 */
		@Override
		public void writeState(final Bundle savedInstanceState) {
			Bundle state;
			if (mapView != null) {
				state = new Bundle();
				mapView.onSaveInstanceState(state);
				savedInstanceState.putBundle(NativeBridge.a(3897), state);
				super.writeState(savedInstanceState);
			}
		}

        /**
         * Unregisters this listener so that onLocationChanged receives no further fixes.
         */
        public synchronized void stopLocationUpdates() throws SecurityException {
                LocationManager locationManager = (LocationManager) getContext().getSystemService(NativeBridge.a(3893));
                locationManager.removeUpdates(this);
        }

        /**
         * Taps on the center pin's info window are ignored; any other marker opens the details for
         * its hit and waits for a result.
         */
        @Override
        public void onInfoWindowClick(Marker marker) {
            if (centerMarker == null || !marker.getId().equals(centerMarker.getId()) ) {
                navigateWithArgForResult(FinderHitDetailsActivity.class, hitsByMarkerId.get(marker.getId()),
                        RequestCode.FINDER_HIT_DETAILS_REQUEST_CODE);
            }
        }
        //endregion

        //region helpers

        private void startLocationUpdates() throws SecurityException {
                // A cached fix is used at once if there is one. Otherwise the dialog is shown in
                // search mode and updates are requested with zero minimum time and distance, and
                // onLocationChanged stops them after the first fix.
                LocationManager locationManager = (LocationManager) getActivity().getSystemService(NativeBridge.a(3889));
                Location lastLocation = locationManager.getLastKnownLocation(NativeBridge.a(3890));
                getModel().lastLocation = lastLocation;
                if (lastLocation == null) {
                    if (isLocationMissing()) {
                        showInfoDialog(R.string.finder_no_location, (DialogInterface.OnClickListener) null);
                    }
                    locationManager.requestLocationUpdates(NativeBridge.a(3891), 0, 0, this);
                } else {
                    searchNear(lastLocation.getLatitude(), lastLocation.getLongitude());
                    stopLocationUpdates();
                }
        }

        /**
         * Asks for location access through the host activity; a grant starts location updates and
         * a denial shows the denied dialog.
         */
        public void requestLocationPermission() {
            final PermissionRequester mPermissionRequester = new PermissionRequester(FinderFragment.this.getDelegate()
                    .getHostActivity(), PermissionRequester.PermissionType.LOCATION);
            mPermissionRequester.request(new PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    startLocationUpdates();
                }
                @Override
                public void onPermissionDenied() {
                    mPermissionRequester.showDeniedDialog();
                }
            });
        }

        /**
         * Tells whether the screen parameter is anything but {@code Boolean.TRUE}.
         *
         * @return true unless the screen was started with the parameter {@code Boolean.TRUE}
         */
        private boolean isLocationMissing() {
            return !Boolean.TRUE.equals(getParams());
        }

        /**
         * Called once the map is ready. It wires or hides the bars, draws either an empty pin or
         * the restored results, sets the map buttons or the radius icon, and then asks for the
         * location.
         */
        private void setGoogleMap(GoogleMap googleMap) {
            this.googleMap = googleMap;
            googleMap.setOnInfoWindowClickListener(this);
            // In this mode the top and bottom bars are wired and the toggles follow the current
            // mode; otherwise both bars are hidden.
            if (isLocationMissing()) {
                View top = findViewById(R.id.finder_map_top);
                ImageButton searchButton = (ImageButton) top.findViewById(R.id.btn_search_finder_map);
                ImageButton streetButton = (ImageButton) top.findViewById(R.id.bnt_street_finder_map);
                ImageButton mapButton = (ImageButton) top.findViewById(R.id.btn_map_finder_map);
                View bottom = findViewById(R.id.finder_map_bottom);
                atmToggle = (ToggleButton) bottom.findViewById(R.id.btn_atm_finder_map);
                banksToggle = (ToggleButton) bottom.findViewById(R.id.btn_banks_finder_map);
                searchButton.setOnClickListener(new SearchClickListener());
                streetButton.setOnClickListener(new StreetModeClickListener());
                mapButton.setOnClickListener(new MapModeClickListener());
                atmToggle.setChecked(!getModel().searchBanks);
                banksToggle.setChecked(getModel().searchBanks);
                setToggleClickListeners();
            } else {
                findViewById(R.id.finder_map_top).setVisibility(View.GONE);
                findViewById(R.id.finder_map_bottom).setVisibility(View.GONE);
            }
            // With no results yet, a zoom of 0 keeps the current camera target and only places the
            // center pin there; saved results are drawn again instead.
            if (getModel().modelList == null) {
                moveCamera(0, 0, 0, true, false);
            } else {
                updateMarkers(getModel().lastLocation, false);
            }
            if (isLocationMissing()) {
                updateMapButtons();
                findViewById(R.id.img_radius).setVisibility(View.GONE);
            } else {
                updateRadiusIcon();
            }
            requestLocationPermission();
        }

        /**
         * One listener serves both toggles, so a tap on either one goes through the same mode
         * switch.
         */
        private void setToggleClickListeners() {
            ToggleClickListener toggleListener = new ToggleClickListener();
            atmToggle.setOnClickListener(toggleListener);
            banksToggle.setOnClickListener(toggleListener);
        }

        /**
         * Handles the result of the finder search.
         */
        class SearchCallback extends AbstractTaskHandler<BranchSearchRequest, ModelListResponse, Void> {

            /**
             * The second argument is passed as true to the task handler base.
             */
            SearchCallback() {
                super(FinderMapFragment.this, true);
            }

            /**
             * Results are shown around the location stored in the request, not around the latest
             * device fix.
             */
            @Override
            public void onSuccessHook(final Request<BranchSearchRequest, Void> request,
                                  final ModelListResponse response) {
                BankLocation[] entries = response.getModelList();
                Location location = request.getPayload().getSearchLocation();
                showResults(entries, location);
            }

            /**
             * Only failures are handled here: a null hit array clears the map and, in search mode,
             * reports that nothing was found.
             */
            @Override
            public void onFinished(final Request<BranchSearchRequest, Void> request,
                               final boolean success) {
                if (!success) {
                    showResults(null, request.getPayload().getSearchLocation());
                }
            }

        }

        /**
         * Listens to the search-edittext to handle the search action.
         */
        private final class SearchEditorActionListener implements TextView.OnEditorActionListener {

            /**
             * The event is always consumed. Invalid input stops here, and text equal to the
             * NativeBridge value is not searched.
             */
            @Override
            public boolean onEditorAction(final TextView v, final int actionId,
                                          final KeyEvent event) {
                if (!isModelValid()) {
                    return true;
                }
                EditText input = (EditText) findViewById(R.id.txt_search_finder_map);
                String value = input.getText().toString();
                if (!NativeBridge.a( 20211).equals(value)) {
                    ActivityWindowUtils.hideKeyboard(getActivity(), v);
                    // Clearing the picked place makes a later mode switch geocode the typed text
                    // again.
                    getModel().lastSearchLocation = null;
                    searchAddress(value);
                }
                return true;
            }

        }

        /**
         * Listens to the search-button to handle the search action.
         */
        private final class SearchClickListener implements View.OnClickListener {

            /**
             * Works like the editor action: it validates, hides the keyboard, forgets any picked
             * place and geocodes the typed text.
             */
            @Override
            public void onClick(final View v) {
                if (!isModelValid()) {
                    return;
                }
                EditText input = (EditText) findViewById(R.id.txt_search_finder_map);
                String value = input.getText().toString();
                if (!NativeBridge.a( 20065).equals(value)) {
                    ActivityWindowUtils.hideKeyboard(getActivity(), v);
                    getModel().lastSearchLocation = null;
                    searchAddress(value);
                }
            }

        }

        /**
         * Listener for the street-mode-button.
         */
        private final class StreetModeClickListener implements View.OnClickListener {

            /**
             * Switches to the normal map and updates which map-type button can still be pressed.
             */
            @Override
            public void onClick(final View v) {
                if (googleMap != null) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    updateMapButtons();
                }
            }

        }

        /**
         * Listener for the map-mode-button.
         */
        private final class MapModeClickListener implements View.OnClickListener {

            /**
             * Switches to satellite imagery and updates the map-type buttons.
             */
            @Override
            public void onClick(final View v) {
                if (googleMap != null) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    updateMapButtons();
                }
            }

        }

        /**
         * Listens to atm and branches buttons.
         */
        private final class ToggleClickListener implements View.OnClickListener {

            /**
             * A ToggleButton flips its state before this runs. A newly checked toggle switches the
             * mode, and a tap on the active toggle checks it again, so one of the two always stays
             * checked.
             */
            @Override
            public void onClick(final View v) {
                ToggleButton toggle = (ToggleButton) v;
                if (toggle.isChecked()) {
                    switchSearchMode();
                } else {
                    toggle.setChecked(true);
                }
            }

        }

        /**
         * The button for the map type in use is disabled and the other is enabled, so each can
         * only switch away from the current type.
         */
        private void updateMapButtons() {
            if (mapView == null) {
                return;
            }
            final View top = findViewById(R.id.finder_map_top);
            final ImageButton streetButton = (ImageButton) top.findViewById(R.id.bnt_street_finder_map);
            final ImageButton mapButton = (ImageButton) top.findViewById(R.id.btn_map_finder_map);
            if (googleMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE) {
                streetButton.setEnabled(true);
                mapButton.setEnabled(false);
            } else {
                streetButton.setEnabled(false);
                mapButton.setEnabled(true);
            }
        }

        /**
         * Binds the search text with a null-check rule and its validation message, turns the
         * keyboard action into "search", and refreshes so the binding takes effect.
         */
        private void setupSearchField() {
            FieldBinder<FinderState> binder = new FieldBinder<FinderState>(this);
            BindingRule<String> searchText = binder.bind(R.id.txt_search_finder_map, BindingRule.plainText,
                    BindingRule.nullCheckRule, R.string.validation_finder_search, getSearchValidationArgs()).getDefaultBinding();
            searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchText.setEditorActionListener(new SearchEditorActionListener());
            addBinder(binder);
            notifyRefresh();
        }

        /**
         * Flips between branches and cash machines and repeats the last search. It tries a picked
         * place first, then typed text, and then the device location. For example, with no picked
         * place and "Main St" typed, it geocodes "Main St"; with empty text and a known fix, it
         * searches around the fix.
         */
        private void switchSearchMode() {
            FinderState model = getModel();
            model.searchBanks = !model.searchBanks;
            if (model.searchBanks) {
                atmToggle.setChecked(false);
                banksToggle.setChecked(true);
            } else {
                atmToggle.setChecked(true);
                banksToggle.setChecked(false);
            }
            if (model.lastSearchLocation != null) {
                searchNear(model.lastSearchLocation.getLatitude(), model.lastSearchLocation.getLongitude());
            } else {
                EditText input = (EditText) findViewById(R.id.txt_search_finder_map);
                if (input.getText() != null) {
                    String address = input.getText().toString();
                    if (!NativeBridge.a( 3888).equals(address)) {
                        searchAddress(input.getText().toString());
                        return;
                    }
                }
                if (model.lastLocation != null) {
                    searchNear(model.lastLocation.getLatitude(), model.lastLocation.getLongitude());
                }
            }
        }

        /**
         * With no bank selected, an empty result is applied at once. A point where both latitude
         * and longitude are 0 starts no search, and search mode sends a radius of 0 instead of the
         * stored radius.
         */
        private void searchNear(double latitude, double longitude) {
            Location location = GeoUtils.toLocation(latitude, longitude);
            BankingFacade bankingFacade = BankingFacade.getInstance();
            if (bankingFacade.isNoBankSelected()) {
                applyResults(location, new ArrayList<BankLocation>(), 0);
            } else if (latitude != 0 || longitude != 0) {
                BranchSearchRequest request = new BranchSearchRequest(location, getModel().searchBanks, !isLocationMissing()
                        ? SessionManager.getInstance().bankState().
                        getApplicationSettings(getContext()).getFinderSearchRadius() : 0);
                startSearch(request);
            }
        }

        /**
         * The current hits are passed to the list screen, whose result comes back through
         * onResultDelivered.
         */
        public void openHitsList() {
            navigateWithArgForResult(FinderHitsActivity.class, getModel().modelList,
                    RequestCode.UNDEFINED_REQUEST_CODE_0);
        }

        /**
         * When a dashboard item is set but has no bound view, no request is started.
         */
        private void startSearch(final BranchSearchRequest request) {
            Caller session = ServiceProvider.getInstance().createBranchSearchLoader();
            if (searchSession == null) {
                enqueueRequest(session, request, new SearchCallback(), null, true, true);
            } else {
                if (searchSession.getBoundView() != null) {
                    searchSession.getBoundView().runRequest(session, request, null, new SearchCallback());
                }
            }
        }

        /**
         * Geocodes the address and searches around the result; a null location shows the
         * invalid-location dialog.
         */
        private void searchAddress(String address) {
            if (address != null && !NativeBridge.a(3886).equals(address)) {
                new AddressGeocoder(this).locate(address, new AddressGeocoder.LocationCallback() {
                    @Override
                    public void onLocated(LatLng loc) {
                        if (loc != null) {
                            searchNear(loc.latitude, loc.longitude);
                        } else {
                            showDialog(getString(R.string.finder_no_results_header), getString(R.string.finder_invalid_location),
                                    null);
                        }
                    }
                });
            }
        }

        /**
         * Hits are dropped when none has a valid distance. Each remaining hit is marked as branch
         * or cash machine by the current mode, and duplicates by equals are skipped. listCount is
         * one past the id of the last hit added: kept hits with ids 0 to 7 give 8, which
         * applyResults uses as the offset for local entries.
         */
        private void showResults(BankLocation[] hits, Location location) {
            ArrayList<BankLocation> newHits = new ArrayList<BankLocation>();
            if ( hits != null && !hasValidDistances(hits)) {
                hits = null;
            }
            int listCount = 0;
            if (hits != null && hits.length > 0) {
                BankLocation lastRegistered = null;
                for (BankLocation hit : hits) {
                    if (getModel().searchBanks) {
                        hit.setAtm(false);
                    } else {
                        hit.setAtm(true);
                    }
                    if (!newHits.contains(hit)) {
                        newHits.add(hit);
                        lastRegistered = hit;
                    }
                }
                if (lastRegistered != null) {
                    listCount = lastRegistered.getId() + 1;
                }
            }
            applyResults(location, newHits, listCount);
        }

        /**
         * Stores the hits, then merges in up to 50 local entries starting at localSearchCount.
         * Each local entry replaces an equal hit, and the list is sorted and cut to 50. Any
         * results are drawn as markers around the location. An empty result clears the map and
         * both lookup maps and, in search mode, reports it and centers on the location.
         */
        private void applyResults(Location location, ArrayList<BankLocation> newHits, final int localSearchCount) {
            if (newHits == null) {
                newHits = new ArrayList<BankLocation>();
            }
            getModel().modelList = newHits;
            BranchSearchRequest request = new BranchSearchRequest(location, getModel().searchBanks, !isLocationMissing() ?
                    SessionManager.getInstance().bankState().getApplicationSettings(getContext()).getFinderSearchRadius() : 0);
            BankingFacade bankingFacade = BankingFacade.getInstance();
            int count = newHits.size();
            List<BankLocation> localEntries = null;
            localEntries = bankingFacade.getAccountEntries(request, localSearchCount, 50, getContext());
            if (localEntries != null) {
                for (BankLocation hit : localEntries) {
                    // Removing before adding keeps a single copy when a local entry equals a
                    // downloaded hit.
                    newHits.remove(hit);
                    newHits.add(hit);
                }
                count = newHits.size();
                if (count > 0) {
                    Collections.sort(newHits);
                    count = newHits.size() < 50 ? newHits.size() : 50;
                    ArrayList<BankLocation> finalList = new ArrayList<BankLocation>(count);
                    finalList.addAll(newHits.subList(0, count));
                    getModel().modelList = finalList;
                }
            }
            if (count > 0) {
                updateMarkers(location, false);
            }
            if (count == 0) {
                if (googleMap != null) {
                    googleMap.clear();
                }
                markersById.clear();
                hitsByMarkerId.clear();
                centerMarker = null;
                mapView.invalidate();
                if (isLocationMissing()) {
                    showDialog(getString(R.string.finder_no_results_header), getString(R.string.finder_no_results_msg),
                            null);
                    moveCamera(location.getLatitude(), location.getLongitude(), 14, true, false);
                }
            }
        }

        /**
         * A zoom above 0 targets the given point and animates to it, while 0 keeps the current
         * target and does not move the camera. The center pin is created once and then moved, and
         * its title shows whether it marks a search or the device position.
         */
        private void moveCamera(final double latitude, final double longitude,
                                final int zoomLevel, final boolean centerPin, final boolean search) {
            LatLng position = zoomLevel > 0 ? new LatLng(latitude, longitude) : googleMap.getCameraPosition().target;
            if (centerPin) {
                if (centerMarker == null) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(position);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin01));
                    centerMarker = googleMap.addMarker(markerOptions);
                } else {
                    centerMarker.setPosition(position);
                    centerMarker.hideInfoWindow();
                }
                centerMarker.setTitle(getString(search ? R.string.map_search_center_pin_name
                      : R.string.map_location_pin_name));
            }
            if (zoomLevel > 0) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, zoomLevel));
            }
            mapView.invalidate();
        }

        /**
         * Returns true as soon as one hit's distance differs from the NativeBridge value, so a
         * list where every distance matches it counts as having no usable distances.
         */
        private boolean hasValidDistances(BankLocation[] hits) {
            boolean result = false;
            for (BankLocation hit : hits) {
                double dist = hit.getDistance();
                if (Double.valueOf(NativeBridge.a( 3887)).compareTo(Double.valueOf(dist) ) != 0) {
                    result = true;
                    break;
                }
            }
            return result;
        }

        /**
         * Redraws all markers. Only the first 10 favourite hits get markers; all others are
         * removed from the model list itself, so the hit list then holds the same entries. Bank
         * icons are looked up once and cached on the hit. The camera then moves to the location at
         * zoom 14 with the center pin.
         */
        public void updateMarkers(Location location, boolean searchResult) {
            for (Marker marker : markersById.values()) {
                marker.remove();
            }
            markersById.clear();
            hitsByMarkerId.clear();
            BankingFacade bankingFacade = BankingFacade.getInstance();
            int count = 0;
            Iterator<BankLocation> iterator = getModel().modelList.iterator();
            while (iterator.hasNext()) {
                BankLocation bankLocation = iterator.next();
                if (count < 10) {
                    if (bankingFacade.isFavourite(bankLocation)) {
                        Integer icon = bankLocation.getIcon();
                        if (icon == null) {
                            icon = BankingFacade.getInstance().getBankIcon(bankLocation);
                            if (icon != null) {
                                bankLocation.setIcon(icon);
                            }
                        }
                        String finderDetails = null;
                        if (bankLocation.getStreet() != null) {
                            String s = bankLocation.getStreet();
                            if (!NativeBridge.a( 3894).equals(s)) {
                                finderDetails = bankLocation.getStreet();
                            } else {
                                finderDetails = getString(R.string.finder_no_address);
                            }
                        } else {
                            finderDetails = getString(R.string.finder_no_address);
                        }
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(new LatLng(bankLocation.getLatitude(), bankLocation.getLongitude()));
                        markerOptions.title(bankLocation.getName());
                        // The snippet combines the street, or a no-address text, with the
                        // formatted distance.
                        markerOptions.snippet(finderDetails + NativeBridge.a( 3895) + bankLocation.getFormattedDistance() + NativeBridge.a( 3896));
                        if (icon != null) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                        }
                        Marker marker = googleMap.addMarker(markerOptions);
                        markersById.put(bankLocation.getId(), marker);
                        hitsByMarkerId.put(marker.getId(), bankLocation);
                        ++count;
                    } else {
                        iterator.remove();
                    }
                } else {
                    iterator.remove();
                }
            }
            if (location != null) {
                moveCamera(location.getLatitude(), location.getLongitude(), 14, true, searchResult);
            } else {
                mapView.invalidate();
            }
        }

        /**
         * The map view must receive onCreate, with its nested saved bundle, before the map is
         * requested; setGoogleMap runs once the map is ready.
         */
        private void initMapView(final Bundle savedInstanceState) {
            inflateView(R.layout.finder_map);
            mapView = (MapView) findViewById(R.id.mapview);
            Bundle mapSavedState = savedInstanceState == null ? null : savedInstanceState.getBundle(NativeBridge.a( 3892));
            mapView.onCreate(mapSavedState);
            mapView.getMapAsync(new OnMapReadyCallback() {
               @Override
                public void onMapReady(GoogleMap map) {
                   setGoogleMap(map);
               }
            });
        }

        //endregion

    }

    //endregion

}
