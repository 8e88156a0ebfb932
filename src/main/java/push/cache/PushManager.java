/*
 * Keeps a registry of push listeners keyed by instrument symbol and by tag, subscribes the current
 * set of tags at a push service, and streams the returned feed to those listeners on a background
 * thread. Adding or removing listeners schedules a short, debounced poll that sends the tags,
 * reads the column layout and stream URI from the response, and opens a connection that a
 * StreamReader thread consumes. The reader cuts the incoming text into messages and lines, turns
 * each line into a PushData and hands it to the listeners of its symbol. When the stream ends or
 * fails while some listener is still active, the reader subscribes again; both maps share
 * listenersByKey as their lock.
 */
package push.cache;

import android.os.SystemClock;

import app.dialog.task.TaskExecutor;
import app.http.caller.Caller;
import app.http.caller.ServiceException;
import app.log.AppLogFacade;
import app.log.FormatUtils;
import app.net.ConnectionOpener;
import app.response.PushSubscriptionResponse;
import de.belbenia.smartphone.android.banking.ng.service.provider.ServiceProvider;
import push.service.request.PushSubscriptionRequest;
import app.strings.NativeBridge;

import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Push data manager. Subscribes at the push server and distributes the received push data to the registered listeners.
 */
public final class PushManager {
    /**
     * Besides its name, this value is the number of characters the reader skips past each message
     * separator it finds.
     */
    private static final int MAX_RETRIES = 4;

    /**
     * Created lazily by getInstance on first use.
     */
    private static volatile PushManager INSTANCE;

    /**
     * Symbol to listeners; this map object is also the lock for both maps, so it must exist before
     * any locked section runs, which addListener ensures.
     */
    private Map<String, List<PushListener>> listenersByKey;
    /**
     * Tag to listeners; its key set is exactly the tag list sent in each subscription request.
     */
    private Map<String, List<PushListener>> listenersByTag;
    /**
     * Column layout from the latest successful subscription, one entry per field code, null where
     * a code is unknown.
     */
    private PushData.PushField[] fields;
    private StreamReader streamReader;
    /**
     * Set after a failed subscription attempt so that a later pollServer call with a positive
     * retry count is allowed to proceed.
     */
    private boolean retryPending;
    /**
     * Set when the server sends a stop message, passed to PushListener.isActive, and reset
     * whenever a new poll is scheduled or started.
     */
    private boolean stopped;
    /**
     * Elapsed-realtime stamp of the subscription request in flight, -1 when none;
     * startRequestTimer compares against it.
     */
    private long requestStart = -1;
    /**
     * Stamp set by startRequestTimer, -1 when none; openStream does nothing while it is 0 or
     * above.
     */
    private long nextRetryTime = -1;
    /**
     * Timestamp of the newest scheduleCheck call, used to drop older scheduled polls.
     */
    private long lastPollTime;
    private boolean pendingRefresh;

    private PushManager() {
    }

    public static PushManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PushManager();
        }

        return INSTANCE;
    }

    /**
     * Debounces polling: each call overwrites lastPollTime, and the thread it starts waits 200 ms,
     * then polls only if no newer call has replaced its timestamp. Several listener changes in
     * quick succession therefore lead to one subscription.
     */
    private void scheduleCheck() {
        stopped = false;
        final long now = SystemClock.elapsedRealtime();
        lastPollTime = now;
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    AppLogFacade.logErrorWithCause(NativeBridge.decode(8567), NativeBridge.decode(8568), e);
                }
                resetIfCurrent(now);
            }
        }.start();
    }

    /**
     * The poll runs on the scheduling thread and blocks there, because pollServer waits for the
     * service call and may sleep between retries.
     */
    private void resetIfCurrent(final long scheduledTime) {
        if (lastPollTime != scheduledTime) {
            return;
        }
        pollServer(-1);
    }

    /**
     * Registers the listener once under its symbol and once under each tag in slotTips; duplicates
     * are skipped by contains. Any registration triggers a new debounced subscription, even when
     * nothing new was added.
     */
    public void addListener(PushListener listener, String symbol, String[] slotTips) {
        // Both maps are created together here, and every other method assumes they are either both
        // null or both present.
        if (listenersByKey == null) {
            listenersByKey = new HashMap<>();
            listenersByTag = new HashMap<>();
        }

        synchronized (listenersByKey) {
            List<PushListener> listeners = listenersByKey.get(symbol);
            if (listeners == null) {
                listeners = new ArrayList<>();
                listenersByKey.put(symbol, listeners);
            }

            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }

            for (String tag : slotTips) {
                listeners = listenersByTag.get(tag);
                if (listeners == null) {
                    listeners = new ArrayList<>();
                    listenersByTag.put(tag, listeners);
                }

                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }

        String message = NativeBridge.decode(4689) + listener;
        AppLogFacade.logInfo(NativeBridge.decode(4690), message);

        scheduleCheck();
    }

    /**
     * Removes the listener from every list in both maps and drops any list left empty. Only the
     * loss of a whole tag changes the subscribed tag set, so only then is a new poll scheduled,
     * and not while the server has stopped the feed.
     */
    public void removeListener(PushListener listener) {
        if (listenersByKey == null) {
            return;
        }
        boolean fullyRemoved = false;

        synchronized (listenersByKey) {
            Iterator<List<PushListener>> iter = listenersByKey.values().iterator();
            while (iter.hasNext()) {
                List<PushListener> listeners = iter.next();
                if (listeners.remove(listener) && listeners.size() == 0) {
                    iter.remove();
                }
            }

            iter = listenersByTag.values().iterator();
            while (iter.hasNext()) {
                List<PushListener> listeners = iter.next();
                if (listeners.remove(listener)) {
                    if (listeners.size() == 0) {
                        iter.remove();
                        fullyRemoved = true;
                    }
                }
            }
        }

        if (fullyRemoved) {
            if (!stopped) {
                String message = NativeBridge.decode(4687) + listener;
                AppLogFacade.logInfo(NativeBridge.decode(4688), message);
                scheduleCheck();
            }
        }
    }

    /**
     * Subscribes the current tags and opens the stream. A negative maxRetries makes a single
     * attempt; a positive count is honoured only when a retry or refresh is pending and allows
     * that many further attempts 2 s apart. For example, 3 gives attempts at counts 3, 2, 1 and 0,
     * with three sleeps, before giving up.
     */
    private void pollServer(int maxRetries) {
        boolean blocked = (retryPending || pendingRefresh);
        pendingRefresh = false;
        if (maxRetries > 0 && !blocked) {
            return;
        }

        retryPending = false;

        // With no tags left, startRequestTimer cancels a running reader or marks a request still
        // under way as outdated, so no feed stays open.
        if (listenersByTag == null || listenersByTag.size() <= 0) {
            startRequestTimer(-1);
            AppLogFacade.logInfo(NativeBridge.decode(4665), NativeBridge.decode(4666));
            return;
        }

        synchronized (listenersByKey) {
            for (List<PushListener> listeners : listenersByKey.values()) {
                for (PushListener listener : listeners) {
                    listener.onPollStart();
                }
            }
        }

        String[] tags;
        // The tags are copied under the lock so the request is built from a consistent snapshot
        // while other threads may edit the maps.
        synchronized (listenersByKey) {
            Set<String> tagSet = listenersByTag.keySet();
            tags = new String[tagSet.size()];
            tagSet.toArray(tags);
        }
        Caller caller = ServiceProvider.getInstance().getSearchCaller();
        TaskExecutor.ServiceRequest tr = new TaskExecutor.ServiceRequest<>(caller);

        tr.setInput(new PushSubscriptionRequest(tags));

        while (true) {
            PushSubscriptionResponse result;
            try {
                long requestStart = SystemClock.elapsedRealtime();
                this.requestStart = requestStart;

                result = (PushSubscriptionResponse) TaskExecutor.executeBlocking(null, tr, null);
                if (result.isSuccessful()) {
                    String fieldsRaw = result.getPushFields();
                    // Each code becomes a PushField, or null when unknown; the nulls keep later
                    // columns at their positions.
                    String[] fieldCodes = fieldsRaw.split(NativeBridge.decode(4651));

                    fields = new PushData.PushField[fieldCodes.length];
                    int fieldIndex = 0;
                    for (String code : fieldCodes) {
                        fields[fieldIndex++] = PushData.PushField.fromCode(code);
                    }

                    String pushUri = result.getUri();
                    AppLogFacade.logInfo(NativeBridge.decode(4652), NativeBridge.decode(4653) + pushUri);
                    try {
                        // The request's own start stamp is passed so openStream can tell whether
                        // this request is still the current one.
                        openStream(pushUri, requestStart);
                        return;
                    } catch (IOException e) {
                        AppLogFacade.logErrorWithCause(NativeBridge.decode(4654), NativeBridge.decode(4655), e);
                        this.requestStart = -1;
                        synchronized (listenersByKey) {
                            for (List<PushListener> listeners : listenersByKey.values()) {
                                for (PushListener listener : listeners) {
                                    listener.onError();
                                }
                            }
                        }
                        return;
                    }
                }
            } catch (ServiceException e) {
                result = null;
            }
            this.requestStart = -1;

            synchronized (listenersByKey) {
                for (List<PushListener> listeners : listenersByKey.values()) {
                    for (PushListener listener : listeners) {
                        listener.onError();
                    }
                }
            }

            // Status codes 300 and 1000 end the attempt without a retry, after the listeners were
            // told of the error.
            if (result != null && (result.getStatusCode() == 300 || result.getStatusCode() == 1000)) {
                AppLogFacade.logInfo(NativeBridge.decode(4656), NativeBridge.decode(4657));
                return;
            }

            // Stays true after the last attempt too, so a later pollServer call with a positive
            // count is not blocked.
            retryPending = true;
            int nextRetries = maxRetries - 1;
            if (maxRetries > 0) {
                String message = NativeBridge.decode(4658) + nextRetries + NativeBridge.decode(4659);
                AppLogFacade.logInfo(NativeBridge.decode(4660), message);
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    AppLogFacade.logErrorWithCause(NativeBridge.decode(4661), NativeBridge.decode(4662), e);
                }
            } else {
                AppLogFacade.logInfo(NativeBridge.decode(4663), NativeBridge.decode(4664));
            }

            if (nextRetries < 0) {
                return;
            }
            maxRetries = nextRetries;
        }
    }

    /**
     * With a reader running, this cancels it and returns -1. Otherwise it stamps nextRetryTime
     * with the current time and returns it, when no poll time is given while a request is under
     * way, or the given one is no longer the current request.
     */
    private long startRequestTimer(long pollTime) {
        // Both outcomes invalidate the current request: a running reader is cancelled and its
        // closed connection ends its read loop, while a request still being opened gets a fresh
        // nextRetryTime that openStream later detects.
        String tag = NativeBridge.decode(4648);
        if (streamReader != null) {
            AppLogFacade.logInfo(tag, NativeBridge.decode(4649));
            streamReader.cancel();
            return -1;
        } else {
            // With pollTime -1 this fires whenever any request is in flight; otherwise it fires
            // only when pollTime is no longer the request in flight.
            if (pollTime < 0 ? requestStart >= 0 : requestStart != pollTime) {
                AppLogFacade.logInfo(tag, NativeBridge.decode(4650));
                nextRetryTime = SystemClock.elapsedRealtime();
                return nextRetryTime;
            }
        }
        return -1;
    }

    /**
     * Opens the push connection and starts a reader for it unless the request was outdated
     * meanwhile. For example, with no reader running, startRequestTimer returns -1 here; if all
     * tags are removed during the connect, the no-tag branch of pollServer stamps nextRetryTime,
     * which then differs from -1, so the new reader is cancelled and never started.
     */
    private void openStream(String uri, long pollTime) throws IOException {
        URL url = new URL(uri);
        final long oldNextRetryTime = nextRetryTime;
        // While another timer stamp is pending, the call returns without opening anything.
        if (oldNextRetryTime < 0) {
            // Cancels any previous reader before the new one replaces it in streamReader.
            long retryTime = startRequestTimer(pollTime);
            String tag = NativeBridge.decode(4675);
            AppLogFacade.logInfo(tag, NativeBridge.decode(4676));
            streamReader = new StreamReader(ConnectionOpener.openConnection(url, null, 5000, 999999999));
            AppLogFacade.logInfo(tag, NativeBridge.decode(4677));
            // only start the reader if no other timer was started meanwhile
            if (nextRetryTime > oldNextRetryTime) {
                if (nextRetryTime != retryTime) {
                    streamReader.cancel();
                    requestStart = -1;
                    nextRetryTime = -1;
                    return;
                }
            }
            streamReader.start();
            requestStart = -1;
            nextRetryTime = -1;
        }
    }

    /**
     * Keeps only listeners whose isActive(stopped) is true, dropping the others and any emptied
     * symbol list, and reports whether any remain. Only the symbol map is pruned here. The reader
     * uses the result to decide whether to subscribe again.
     */
    private boolean notifyListeners() {
        synchronized (listenersByKey) {
            Iterator<List<PushListener>> listsIter = listenersByKey.values().iterator();
            boolean notified = false;
            while (listsIter.hasNext()) {
                List<PushListener> listeners = listsIter.next();
                Iterator<PushListener> iter = listeners.iterator();
                while (iter.hasNext()) {
                    PushListener listener = iter.next();
                    if (listener.isActive(stopped)) {
                        AppLogFacade.logInfo(NativeBridge.decode(4685), NativeBridge.decode(4686) + listener);
                        notified = true;
                    } else {
                        iter.remove();
                    }
                }

                if (listeners.size() == 0) {
                    listsIter.remove();
                }
            }
            return notified;
        }
    }

    public interface PushListener {
        void onConnected();

        void onError();

        void onPushData(PushData data);

        boolean isActive(boolean stopped);

        void onPollStart();
    }

    /**
     * A message starting with or containing one of two markers sets stopped and is otherwise
     * ignored; the reader keeps reading until the stream ends. Other messages yield push lines
     * only from the segment after the first separator, and only when the second separator is
     * followed by more text.
     */
    private void handleMessage(String message) {
        String logMessage = NativeBridge.decode(4678) + message;
        AppLogFacade.logInfo(NativeBridge.decode(4679), logMessage);

        if (message.startsWith(NativeBridge.decode(4680)) || message.contains(NativeBridge.decode(4681))) {
            stopped = true;
            return;
        }

        String[] messages = message.split(NativeBridge.decode(4682));
        if (messages.length > 1) {
            messages = messages[1].split(NativeBridge.decode(4683));
            if (messages.length > 1) {
                for (String pushLine : messages[0].split(NativeBridge.decode(4684))) {
                    handlePushLine(pushLine);
                }
            }
        }
    }

    private void handlePushLine(final String pushLine) {
        String logMessage = NativeBridge.decode(4667) + pushLine;
        AppLogFacade.logInfo(NativeBridge.decode(4668), logMessage);
        if (pushLine.startsWith(NativeBridge.decode(4669))) {
            AppLogFacade.logInfo(NativeBridge.decode(4670), NativeBridge.decode(4671));
            return;
        }

        // The limit of -1 keeps trailing empty columns, so a line ending in blank fields still has
        // the full column count.
        String[] dataMap = pushLine.split(NativeBridge.decode(4672), -1);
        // Three leading columns precede the field columns; with six fields, a line needs at least
        // nine columns.
        if (dataMap.length < (fields.length + 3)) {
            AppLogFacade.logInfo(NativeBridge.decode(4673), NativeBridge.decode(4674));
            return;
        }

        PushData data = new PushData(dataMap, fields);
        synchronized (listenersByKey) {
            // Data is delivered by symbol only; the tag map is not consulted here.
            List<PushListener> listeners = listenersByKey.get(data.symbol);

            if (listeners != null) {
                for (PushListener listener : listeners) {
                    listener.onPushData(data);
                }
            }
        }
    }

    /**
     * Reads one push connection until it ends, fails or is cancelled. It calls back into the
     * enclosing manager and may start the next subscription on its own thread.
     */
    private final class StreamReader extends Thread {
        private HttpURLConnection connection;
        private volatile boolean cancelled;

        private StreamReader(HttpURLConnection connection) {
            this.connection = connection;
            String message = NativeBridge.decode(8577) + toString();
            AppLogFacade.logInfo(NativeBridge.decode(8578), message);
        }

        @Override
        public void run() {
            String message = NativeBridge.decode(8581) + toString();
            AppLogFacade.logInfo(NativeBridge.decode(8582), message);

            // A reader cancelled between start and run exits without touching the connection.
            if (cancelled) {
                return;
            }

            InputStreamReader reader = null;
            try {
                try {
                    reader = new InputStreamReader(connection.getInputStream(), Charset.forName(NativeBridge.decode(8583)));
                    // cancel may run while getInputStream blocks, so the flag is checked again
                    // before listeners are told of a connection.
                    if (cancelled) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            AppLogFacade.logErrorWithCause(NativeBridge.decode(8584), NativeBridge.decode(8585), e);
                        }
                        connection.disconnect();
                        return;
                    }

                    synchronized (listenersByKey) {
                        for (List<PushListener> listeners : listenersByKey.values()) {
                            for (PushListener listener : listeners) {
                                listener.onConnected();
                            }
                        }
                    }

                    char[] buffer = new char[1024];
                    StringBuilder currentMessage = new StringBuilder();

                    int read;
                    // Text is accumulated across reads because a message or its separator may be
                    // split between two chunks.
                    while ((read = reader.read(buffer)) != -1) {
                        currentMessage.append(buffer, 0, read);

                        // process all complete messages
                        int start = 0;
                        int end;
                        // Handles every complete message in the buffer; for example, a buffer
                        // holding one full message and part of a second handles the first and
                        // leaves the partial one for the next read.
                        do {
                            end = currentMessage.indexOf(NativeBridge.decode(8586), start);
                            if (end != -1) {
                                handleMessage(currentMessage.substring(start, end));
                                start = MAX_RETRIES + end;
                            }
                        } while (end != -1);

                        // remove already processed content
                        if (start > 0) {
                            // Only the unconsumed tail is kept, so the buffer does not grow with
                            // the stream.
                            currentMessage.delete(0, start);
                        }
                    }

                    // A natural end of stream leads to a new subscription if any listener is still
                    // active; a cancelled reader does not resubscribe.
                    if (!cancelled) {
                        AppLogFacade.logInfo(NativeBridge.decode(8587), NativeBridge.decode(8588) + toString());
                        if (notifyListeners()) {
                            stopped = false;
                            pollServer(-1);
                        }
                    }
                } catch (IOException e) {
                    handleError(e);
                } catch (RuntimeException e) {
                    // Runtime failures also land here, for example a malformed number from
                    // BigDecimal in a push line, which ends the read loop.
                    handleError(e);
                }
            } catch (Throwable t) {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        AppLogFacade.logErrorWithCause(NativeBridge.decode(8595), NativeBridge.decode(8596), e);
                    }
                }
                connection.disconnect();
                throw t;
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    AppLogFacade.logErrorWithCause(NativeBridge.decode(8589), NativeBridge.decode(8590), e);
                }
            }
            connection.disconnect();

            if (cancelled) {
                String endMessage = NativeBridge.decode(8591) + toString();
                AppLogFacade.logInfo(NativeBridge.decode(8592), endMessage);
            } else {
                String endMessage = NativeBridge.decode(8593) + toString();
                AppLogFacade.logInfo(NativeBridge.decode(8594), endMessage);
            }
        }

        /**
         * Ignored after cancel, because disconnecting makes the blocked read fail and that failure
         * must not trigger a resubscription.
         */
        private void handleError(Exception e) {
            if (!cancelled) {
                AppLogFacade.logErrorWithCause(NativeBridge.decode(8579), NativeBridge.decode(8580), e);
                if (notifyListeners()) {
                    stopped = false;
                    // A pending refresh allows three retries; otherwise a single attempt is made.
                    pollServer(pendingRefresh ? 3 : -1);
                }
            }
        }

        /**
         * The flag is set before disconnecting so that the read failure the disconnect causes is
         * recognised as a cancel in handleError.
         */
        private void cancel() {
            cancelled = true;
            HttpURLConnection connection = this.connection;
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * One parsed push line: column 0 is the symbol, column 2 the name, and columns from 3 on are
     * values in the order of the subscription's field codes. Properties whose column is blank or
     * has an unknown code stay null.
     */
    public static final class PushData {
        private BigDecimal price;
        private BigDecimal ask;
        private BigDecimal bid;
        private BigDecimal diffAbs;
        private BigDecimal diffRel;
        private Date time;
        private String symbol;
        private String name;

        /**
         * For example, fields PRICE, null and TIME with columns 3 to 5 of "12.5", "7" and "" set
         * price to 12.5, skip column 4 and leave time null.
         */
        private PushData(String[] values, PushField[] fields) {
            symbol = values[0];
            name = values[2];
            int index = 0;
            for (PushField field : fields) {
                // field values follow the first three columns
                String value = values[index + 3].trim();
                if (field != null && value.length() > 0) {
                    field.apply(value, this);
                }
                index++;
            }
        }

        public String getInstrumentId() {
            return symbol;
        }

        public BigDecimal getDiffRel() {
            return diffRel;
        }

        public Date getTime() {
            return time;
        }

        public BigDecimal getBid() {
            return bid;
        }

        public String getName() {
            return name;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public BigDecimal getDiffAbs() {
            return diffAbs;
        }

        public BigDecimal getAsk() {
            return ask;
        }

        /**
         * Maps the numeric field codes from the subscription response to setters on PushData.
         */
        enum PushField {
            PRICE("4") {
                @Override
                public void apply(String value, PushData data) {
                    data.price = new BigDecimal(value);
                }
            },
            ASK("5") {
                @Override
                public void apply(String value, PushData data) {
                    data.ask = new BigDecimal(value);
                }
            },
            BID("6") {
                @Override
                public void apply(String value, PushData data) {
                    data.bid = new BigDecimal(value);
                }
            },
            DIFF_ABS("13") {
                @Override
                public void apply(String value, PushData data) {
                    data.diffAbs = new BigDecimal(value);
                }
            },
            DIFF_REL("14") {
                @Override
                public void apply(String value, PushData data) {
                    data.diffRel = new BigDecimal(value);
                }
            },
            /**
             * A timestamp that cannot be parsed is logged and leaves time null, so the rest of the
             * line is still delivered.
             */
            TIME("17") {
                @Override
                public void apply(String value, PushData data) {
                    try {
                        data.time = FormatUtils.parseDateTime(value);
                    } catch (ParseException e) {
                        AppLogFacade.logErrorWithCause("PushData", "Could not parse the 'timestamp'", e);
                    }
                }
            };

            /**
             * Filled once in the static block from all constants; fromCode returns null for any
             * code not listed.
             */
            private static final Map<String, PushField> BY_CODE = new HashMap<>();
            private String code;

            static {
                PushField[] all = values();
                for (PushField field : all) {
                    BY_CODE.put(field.code, field);
                }
            }

            PushField(String code) {
                this.code = code;
            }

            public static PushField fromCode(String code) {
                return BY_CODE.get(code);
            }

            public abstract void apply(String value, PushData data);
        }
    }
}
