/*
 * Turns image-capture activity into app-stats records and passes them to submitDaos. recordEvent
 * handles four quality events (focus, page detect, levelness and stability). For each, it compares
 * the number last given to setValue with the last value submitted for that kind, and it submits
 * only when they differ. captureWithImage handles three capture events and attaches an image ID,
 * so submitEvents also queues an update that marks that stored image as captured. eventType,
 * imageID and value are shared instance state that submitEvents reads, so the number must be set
 * with setValue before the logger runs.
 */
package com.cyvaren.mobile.sdk.appstats;

import com.cyvaren.kmc.ken.engines.data.ImageSource;
import com.cyvaren.kmc.kut.utilities.appstats.AppStatsClientEventLogger;
import com.cyvaren.kmc.kut.utilities.appstats.dao.AppStatsDao;
import com.cyvaren.kmc.kut.utilities.appstats.dao.ImageDao;
import com.cyvaren.kmc.kut.utilities.appstats.dao.ImgCaptureEventDao;
import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsDsOpType;
import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsEventIDType;
import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsInstanceType;
import com.cyvaren.mobile.sdk._internal.Logger;

import java.util.ArrayList;
import java.util.List;

import app.strings.NativeBridge;

public class ImageCaptureLogger extends AppStatsBase {
    private static final String TAG = "h";
    private ImgCaptureEventDao captureEventDao = null;
    /**
     * Overwritten by every event that reaches recordEvent's logger and by each qualifying capture
     * event; submitEvents and getEventType read it.
     */
    private AppStatsEventIDType eventType = AppStatsEventIDType.APP_STATS_UNKNOWN_EVENT;
    private String imageID = null;
    private int value = 0;

    /**
     * These public fields hold the last value submitted for each quality event kind. Because they
     * start at -1, the first value other than -1 is submitted.
     */
    public int level = -1;
    public int stability = -1;
    public int focusValue = -1;
    public int spareValue = -1;
    public int pageDetectValue = -1;

    /**
     * A quality event whose type equals this value is never submitted. It starts as
     * APP_STATS_UNKNOWN_EVENT.
     */
    private AppStatsEventIDType defaultEventType = AppStatsEventIDType.APP_STATS_UNKNOWN_EVENT;

    public ImageCaptureLogger(AppStatsInstanceType igType) {
        super(igType);
    }

    public ImageCaptureLogger(String identifier, AppStatsInstanceType igType, boolean isPublic) {
        super(identifier, igType, isPublic);
    }

    /**
     * These static accessors let the anonymous loggers reach private fields through the owner
     * passed in. Each setter returns the value it stored.
     */
    public static AppStatsEventIDType getDefaultEventType(ImageCaptureLogger owner) {
        return owner.defaultEventType;
    }

    public static int getValue(ImageCaptureLogger owner) {
        return owner.value;
    }

    public static void submit(ImageCaptureLogger owner) {
        owner.submitEvents();
    }

    private void submitEvents() {
        List<AppStatsDao> capturedEvents = new ArrayList<>();

        // A new DAO is built for each submission from the current shared fields. captureEventDao
        // keeps it until the next submission replaces it.
        captureEventDao = new ImgCaptureEventDao();
        captureEventDao.setInstanceId(instanceId);
        captureEventDao.setEventType(eventType);
        captureEventDao.setEventTime(asFriend.currentEventTime());
        captureEventDao.setDsOperation(AppStatsDsOpType.APP_STATS_DS_INSERT);
        captureEventDao.setValue(value);
        captureEventDao.setImageID(imageID);
        // The session key comes from the DAO's own getter. The image update reuses it, so both
        // records carry the same key.
        captureEventDao.setSessionKey(captureEventDao.getAppStatsSessionKey());

        capturedEvents.add(captureEventDao);

        // A captured image also updates the stored image record
        if (imageID != null) {
            // recordEvent clears imageID before it submits, so quality events do not add this
            // update. captureWithImage sets the ID, so its captures add a row that marks the
            // image's source as CAPTURE.
            ImageDao imageEvent = new ImageDao();

            imageEvent.setId(imageID);
            imageEvent.setDsOperation(AppStatsDsOpType.APP_STATS_DS_UPDATE);
            imageEvent.setSource(ImageSource.CAPTURE);
            imageEvent.setSessionKey(captureEventDao.getAppStatsSessionKey());

            capturedEvents.add(imageEvent);
        }

        // The array is sized to the list, so it holds one DAO, or two when an image ID was set.
        // Both go out in a single submitDaos call.
        submitDaos(capturedEvents.toArray(new AppStatsDao[capturedEvents.size()]));
    }

    private void logCaptureSteps() {
        configureEvent(AppStatsEventIDType.APP_STATS_IMG_CAPTURE_FOCUS, 500);
        configureEvent(AppStatsEventIDType.APP_STATS_IMG_CAPTURE_PAGEDETECT, 500);
        configureEvent(AppStatsEventIDType.APP_STATS_IMG_CAPTURE_LEVELNESS, 500);
        configureEvent(AppStatsEventIDType.APP_STATS_IMG_CAPTURE_STABILITY, 500);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * recordEvent's logger reads this for its comparison, and submitEvents stores it as the
     * event's value. It is not reset after submission, so a capture event carries whatever number
     * was last set.
     */
    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public AppStatsEventIDType getEventType() {
        return eventType;
    }

    public static AppStatsEventIDType setEventType(ImageCaptureLogger owner, AppStatsEventIDType type) {
        owner.eventType = type;
        return type;
    }

    // Each quality event is submitted only when its value differs from the last one submitted
    public void recordEvent(AppStatsEventIDType type) {
        // Example for focus: focusValue is -1 and value is 0, so the event is submitted and
        // focusValue becomes 0. A second call with value still 0 submits nothing until setValue
        // changes it. Event types outside the four cases are ignored.
        handleEvent(type, new AppStatsClientEventLogger() {
            @Override
            public void logEvent(AppStatsEventIDType eventType) {
                // Cleared before the switch, so a quality event never carries an image ID left
                // over from an earlier capture.
                ImageCaptureLogger.setImageId(ImageCaptureLogger.this, null);
                switch (eventType) {
                case APP_STATS_IMG_CAPTURE_FOCUS:
                    // eventType is updated even when the value has not changed and nothing is
                    // submitted.
                    ImageCaptureLogger.setEventType(ImageCaptureLogger.this, eventType);
                    if (ImageCaptureLogger.getDefaultEventType(ImageCaptureLogger.this) != eventType &&
                            focusValue != getValue(ImageCaptureLogger.this)){
                        ImageCaptureLogger.submit(ImageCaptureLogger.this);
                        // Updated only after submit returns. If submit throws, the stored value
                        // stays as it was and the next call tries again.
                        focusValue = getValue(ImageCaptureLogger.this);
                    }
                    break;
                case APP_STATS_IMG_CAPTURE_PAGEDETECT:
                    ImageCaptureLogger.setEventType(ImageCaptureLogger.this, eventType);
                    if (ImageCaptureLogger.getDefaultEventType(ImageCaptureLogger.this) != eventType &&
                            pageDetectValue != getValue(ImageCaptureLogger.this)){
                        ImageCaptureLogger.submit(ImageCaptureLogger.this);
                        pageDetectValue = getValue(ImageCaptureLogger.this);
                    }
                    break;
                case APP_STATS_IMG_CAPTURE_LEVELNESS:
                    ImageCaptureLogger.setEventType(ImageCaptureLogger.this, eventType);

                    if (ImageCaptureLogger.getDefaultEventType(ImageCaptureLogger.this) != eventType
                        && level != getValue(ImageCaptureLogger.this)){
                        // Only the levelness case logs the value before submitting.
                        Logger.log(ImageCaptureLogger.getTag(), NativeBridge.getString(9719) + getValue(ImageCaptureLogger.this));
                        ImageCaptureLogger.submit(ImageCaptureLogger.this);
                        level = getValue(ImageCaptureLogger.this);
                    }
                    break;
                case APP_STATS_IMG_CAPTURE_STABILITY:
                    ImageCaptureLogger.setEventType(ImageCaptureLogger.this, eventType);
                    if (ImageCaptureLogger.getDefaultEventType(ImageCaptureLogger.this) != eventType
                            && stability != getValue(ImageCaptureLogger.this)){
                        ImageCaptureLogger.submit(ImageCaptureLogger.this);
                        stability = getValue(ImageCaptureLogger.this);
                    }
                    break;
                default:
                    break;
                }
            }
        });
    }

    public static String setImageId(ImageCaptureLogger owner, String id) {
        owner.imageID = id;
        return id;
    }

    public void captureWithImage(AppStatsEventIDType type, String imageID) {
        final String id = imageID;
        handleEvent(type, new AppStatsClientEventLogger() {
            @Override
            public void logEvent(AppStatsEventIDType captureEvent) {

                // Any other event type passed here is ignored. Unlike recordEvent, no value
                // comparison is made, so every qualifying capture is submitted.
                if (captureEvent == AppStatsEventIDType.APP_STATS_IMG_CAPTURE_EVENT
                        || captureEvent == AppStatsEventIDType.APP_STATS_IMG_EXP_CAPTURE_EVENT
                        || captureEvent == AppStatsEventIDType.APP_STATS_IMG_FORCE_CAPTURE_EVENT) {
                    Logger.log(ImageCaptureLogger.getTag(), NativeBridge.getString(9807) + captureEvent);
                    ImageCaptureLogger.setEventType(ImageCaptureLogger.this, captureEvent);
                    // Setting the ID before submit makes submitEvents add the image update next to
                    // the capture record.
                    ImageCaptureLogger.setImageId(ImageCaptureLogger.this, id);
                    ImageCaptureLogger.submit(ImageCaptureLogger.this);
                }
            }
        });
    }
}
