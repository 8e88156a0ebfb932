/*
 * Shows the user's watched securities with note limits as a list and opens the limit detail for a
 * tapped entry. Each time the page resumes, it enqueues a note-alarm request and passes itself as
 * the InstrumentSource of an InstrumentLoadTask. The loaded securities then arrive in
 * onInstrumentsLoaded. That callback fills the shared InstrumentCache, stores the array in the
 * NotizState model, and installs a fresh NotizLimitAdapter and click listener on the list. A tap
 * looks up the row in the adapter and, if it is a WatchedSecurity, shows
 * NGNotizLimitMasterFragment with that security as arguments.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.notiz.overview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.ng.frontend.common.NGAbstractContentFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.notiz.master.NGNotizLimitMasterFragment;
import de.belbenia.smartphone.android.banking.ng.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import app.instrument.cache.InstrumentCache;
import app.instrument.cache.InstrumentLoadTask;
import app.instrument.cache.InstrumentSource;
import app.market.model.WatchedSecurity;
import app.depot.request.NoteAlarmRequest;

import java.io.Serializable;

import app.strings.NativeBridge;

/**
 * Fragment, welches die Liste der {@link WatchedSecurity}s auflistet.
 */
public class NGNotizFragment extends NGAbstractContentFragment<Serializable, NGNotizFragment.NotizState> {

    @Override
    public ContentPage createFragmentDelegate() {
        return new NotizListPage();
    }

    /**
     * Fragment, welches die Liste der {@link WatchedSecurity}s auflistet.
     */
    class NotizListPage extends ContentPage implements InstrumentSource {

        /**
         * Replaced on every load and read by the click listener to map a tapped position to its
         * item; null until the first load completes.
         */
        private NotizLimitAdapter adapter;

        /**
         * Erstellt eine neue Instanz.
         */
        public NotizListPage() {
            // The layout default_list_wrapped must contain a ListView with id list, which
            // onInstrumentsLoaded looks up.
            super(NGNotizFragment.this, R.layout.default_list_wrapped, true, true, true);
        }

        /**
         * Called from onResumeHook, so each return to this page fetches the limits again and
         * rebuilds the list.
         */
        private void loadLimits() {
            this.enqueueRequest(ServiceProvider.getInstance().getNoteAlarmCaller(), new NoteAlarmRequest(), new InstrumentLoadTask(this),
                getString(R.string.notiz_limit_lade_progess), true, true);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onResumeHook() {
            super.onResumeHook();
            this.loadLimits();
        }

        @Override
        public void onInstrumentsLoaded(WatchedSecurity[] instruments) {
            // Ladet die Instrumente in den Cache für die weitere Verwendung
            InstrumentCache.INSTANCE.load(instruments);
            // Records the array in the model from createModel; the array that setItems returns is
            // not used here.
            NotizState.setItems((NotizState) this.getModel(), instruments);

            // Erzeuge einen Adapter für die Anzeige
            final ListView view = (ListView) getContentView().findViewById(R.id.list);
            final Activity activity = getActivity();

            // A new adapter per load replaces the old one, so the list shows the latest response;
            // the NativeBridge text goes in as the adapter's negative button text.
            this.adapter = new NotizLimitAdapter(activity, instruments, NativeBridge.a(7531));
            view.setAdapter(this.adapter);
            // The listener reads this.adapter when a click happens, so it always uses the adapter
            // from the latest load.
            view.setOnItemClickListener(new NotizItemClickListener());
        }

        @Override
        public NotizState createModel() {
            return new NotizState();
        }

        @Override
        public ScreenDelegate<?, ?> getInstrumentLoadActivity() {
            return this;
        }

        @Override
        public void bindContent(View contentView, Bundle arguments) {
        }

        @Override
        public void onAccountSelected(BankContract account) {
        }

        /**
         * Listener für Click-Events in der Liste.
         */
        private final class NotizItemClickListener implements AdapterView.OnItemClickListener {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                final Object item = NotizListPage.this.adapter.getItem(position);
                // Any item that is not a WatchedSecurity is ignored.
                if (item instanceof WatchedSecurity) {
                    final WatchedSecurity security = (WatchedSecurity) item;
                    // BackStackPolicy ADD puts the master fragment on top of this list.
                    NotizListPage.this.showFragmentWithArgs(//
                        NGNotizLimitMasterFragment.class, 0,//
                        new NGNotizLimitMasterFragment.MasterArgs(security),//
                        BackStackPolicy.Mode.ADD, 160);
                }
            }
        }

    }

    /**
     * Enthält die Liste der {@link WatchedSecurity}s zum Anzeigen in der Liste.
     */
    static final class NotizState implements Serializable {

        /**
         * Holds the last loaded securities; null until the first load.
         */
        private WatchedSecurity[] items;

        private NotizState() {
        }

        /**
         * Static, so the page can set the private field of a given state; returns the given array
         * unchanged.
         */
        private static WatchedSecurity[] setItems(NotizState state, WatchedSecurity[] items) {
            state.items = items;
            return items;
        }
    }
}
