package com.cyvaren.mobile.sdk._internal.impl.extraction;

import android.os.AsyncTask;

import com.cyvaren.mobile.sdk._internal.extraction.DataUnit;
import com.cyvaren.mobile.sdk._internal.extraction.IDataUnitProcessedListener;
import com.cyvaren.mobile.sdk._internal.extraction.IExtractionServer;

import app.strings.NativeBridge;

/**
 * This class takes care of scheduling and executing {@link com.cyvaren.mobile.sdk._internal.extraction.IExtractionServer#extract} requests in background
 */
abstract public class AbstractExtractionServer implements IExtractionServer {
    // ------------- Declarations -------------

    /**
     * Extraction async task
     */
    private class ExtractionAsyncTask extends AsyncTask<ProcessedUnitNotifier, Void, ProcessedUnitNotifier> {
        /**
         * Does extraction in background thread
         * @param params For {@link ExtractionAsyncTask} it is always a single-element array that contains processed unit notifier
         * @return Returns {@code params[0]} i.e. processed unit notifier
         */
        @Override
        public ProcessedUnitNotifier doInBackground(ProcessedUnitNotifier... params) {
            // The extract method always passes exactly one notifier, so any other length breaks
            // that contract.
            if (params.length != 1)
                throw new IllegalArgumentException();

            ProcessedUnitNotifier notifier = params[0];

            //Do actual data unit processing
            extractInBackground(notifier.unit);

            return notifier;
        }

        /**
         * Called on main thread after processing is complete.
         * @param result Processed unit notifier which {@link ProcessedUnitNotifier#notifyListener()} will be called
         */
        @Override
        public void onPostExecute(ProcessedUnitNotifier result) {
            // Runs on the main thread, so the listener is always called there.
            super.onPostExecute(result);

            // This is never reached if extractInBackground throws, because doInBackground then
            // returns nothing and the listener is not notified.
            result.notifyListener();
        }
    }


    /**
     * Container that keeps references to processed data unit and listener that should be notified when processing is complete
     */
    private static class ProcessedUnitNotifier {
        // ---------- Data Fields ----------
        public final DataUnit unit;
        public final IDataUnitProcessedListener listener;

        // ---------- Constructors ----------
        public ProcessedUnitNotifier(DataUnit unit, IDataUnitProcessedListener listener) {
            // Both null checks run on the caller's thread before any task starts, so
            // notifyListener never sees a null.
            if (unit == null)
                throw new IllegalArgumentException(NativeBridge.getString(15581));

            if (listener == null)
                throw new IllegalArgumentException(NativeBridge.getString(15580));

            this.unit = unit;
            this.listener = listener;
        }

        // ---------- Public Methods ----------
        /**
         * Notifies {@link IDataUnitProcessedListener} that processing is complete.
         */
        public void notifyListener() {
            this.listener.onExtractionComplete(this.unit);
        }
    }

    // ------------- Interface: IExtractionServer -------------
    @Override
    public void extract(DataUnit dataUnit, IDataUnitProcessedListener listener) {
        // Notifier will be passed as async task's parameter
        ProcessedUnitNotifier notifier = new ProcessedUnitNotifier(dataUnit, listener);

        // A new task is created on each call because an AsyncTask instance can only be executed
        // once.
        new ExtractionAsyncTask().execute(notifier);
    }

    // ------------- Abstract -------------
    /**
     * Subclasses should override this method to perform actual data extraction in background
     * @param dataUnit data unit that should be processed
     */
    public abstract void extractInBackground(DataUnit dataUnit);
}
