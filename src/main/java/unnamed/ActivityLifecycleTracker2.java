/*
 * Records screen sessions from activity lifecycle callbacks. On resume it creates and saves a
 * start SessionRecord for the activity, linked to the name of the previously paused screen. On
 * pause it clones that record with the elapsed duration and saves the clone as the end entry.
 * Static fields hold the state shared by all instances: the open record, the hashes of freshly
 * created activities that decide whether a resume counts as coming from background, and a
 * started-activity counter that clears the referrer once every started activity has stopped. An
 * optional overlay is shown on resume while reporting is enabled, and hidden on every pause.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashSet;

public class ActivityLifecycleTracker2 implements Application.ActivityLifecycleCallbacks {

    public static final HashSet<Integer> createdActivityHashes = new HashSet<>(8);
    public static SessionRecord currentRecord;
    public static SessionRecord overrideRecord;
    public static Object lastActivity;
    public static long lastPauseTime;
    public static String lastActivityName;
    public static int startedActivityCount;
    public static boolean reportingEnabled;
    public final FloatWindow overlay;

    public ActivityLifecycleTracker2(FloatWindow overlay) {
        this.overlay = overlay;
    }


    /**
     * The name is cls alone when method is null or empty, otherwise "cls:method", so
     * ("MainActivity", "onClick") gives "MainActivity:onClick". A duration of -1 marks a start
     * record not yet closed, and a null parent becomes an empty referrer. The record is saved
     * before it is returned.
     */
    public static SessionRecord createRecord(String cls, String method, long time, String parentCls) {
        SessionRecord record = new SessionRecord();
        record.name = TextUtils.isEmpty(method) ? cls : cls + ":" + method;
        record.setTimestamp(time);
        record.duration = -1;
        record.referrer = parentCls == null ? "" : parentCls;
        SessionStore.save(record);
        return record;
    }

    public static void reset() {
    }

    /**
     * Returns overrideRecord whenever it is set, otherwise currentRecord, which is null between a
     * pause and the next resume.
     */
    public static SessionRecord getCurrentRecord() {
        SessionRecord record = currentRecord;
        SessionRecord eayRecord = overrideRecord;
        if (eayRecord != null) {
            record = eayRecord;
        } else if (record == null) {
            record = null;
        }
        return record;
    }

    public static void logTypeName(Object item) {
        item.getClass().getName();
    }

    /**
     * Same start-record logic as onActivityResumed, but driven by a class name and hash from the
     * caller, and it leaves lastActivity untouched.
     */
    public void recordActivityChange(String cls, int hashCode) {
        final long time = System.currentTimeMillis();
        currentRecord = createRecord(cls, "", time, lastActivityName);
        // 1 when the activity was not freshly created, i.e. it is being resumed again
        currentRecord.fromBackground = !createdActivityHashes.remove(hashCode) ? 1 : 0;
        if (overlay != null && reportingEnabled) {
            overlay.show(true);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createdActivityHashes.add(activity.hashCode());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        createdActivityHashes.remove(activity.hashCode());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        final long time = System.currentTimeMillis();
        // The referrer is the name stored at the last pause, which links this screen to the one
        // before it; it is null once all started activities have stopped.
        currentRecord = createRecord(activity.getClass().getName(), "", time, lastActivityName);
        // remove returns true only on the first resume after onActivityCreated, giving 0; later
        // resumes of the same instance give 1.
        currentRecord.fromBackground = !createdActivityHashes.remove(activity.hashCode()) ? 1 : 0;
        // Child activities hosted inside another activity do not replace lastActivity.
        if (!activity.isChild()) {
            activity.getWindow().getDecorView().hashCode();
            lastActivity = activity;
        }
        if (overlay != null && reportingEnabled) {
            overlay.show(true);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only an open record is closed, so a second pause without a resume in between goes
        // straight to hiding the overlay.
        SessionRecord curRecord = currentRecord;
        if (curRecord != null) {
            lastActivityName = curRecord.name;
            final long time = System.currentTimeMillis();
            lastPauseTime = time;
            SessionStartRecord startCurRecord = currentRecord;
            // The clone keeps the name, referrer and fromBackground of the start record, while its
            // timestamp and duration are overwritten to make it the end entry.
            SessionRecord endRecord = (SessionRecord) startCurRecord.clone();
            endRecord.setTimestamp(time);
            // Example: resumed at 1000 ms and paused at 4500 ms gives a duration of 3500; a
            // negative result leaves the clone at -1 and logs an error instead.
            long duration = time - startCurRecord.timestamp;
            if (duration >= 0) {
                endRecord.duration = duration;
            } else {
                Logger3.error("U SHALL NOT PASS!", null);
            }
            SessionStore.save(endRecord);
            // Clearing it stops a later pause from saving a second end record for the same
            // session.
            currentRecord = null;
            if (activity != null && !activity.isChild()) {
                lastActivity = null;
            }
        }
        if (overlay != null) {
            overlay.show(false);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++startedActivityCount;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The counter is decremented only while lastActivityName is non-null. With two started
        // activities, the first stop takes the count from 2 to 1 and keeps the name; the second
        // takes it to 0 and clears the name and pause time.
        if (lastActivityName != null && --startedActivityCount <= 0) {
            lastActivityName = null;
            lastPauseTime = 0L;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }
}
