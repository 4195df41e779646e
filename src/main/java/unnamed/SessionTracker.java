/*
 * Tracks foreground time and a daily count of how often one target activity resumes, and keeps the
 * count and its day of year in AdPrefs. The first start of the target activity creates a
 * RepeatingTimer. Its SessionEndTask saves the counters, posts a StatReporter with the elapsed
 * time and count, then posts resetTask to the main thread. Start and stop callbacks drive
 * startTime. A start while startTime is zero opens a span and starts the timer, and a stop with
 * event 0 stops the timer and marks the span to close at the next reset. Resume counting works
 * whether or not the timer exists.
 */
package unnamed;

import android.app.Activity;

import java.util.Calendar;

public class SessionTracker {

    /**
     * The first timer run comes one minute after scheduling, then one every three minutes.
     */
    private static final int DELAY_MS = 60 * 1000;
    private static final int PERIOD_MS = 3 * 60 * 1000;

    public static final String LABEL_FIRST = StringDecoder.decode("");
    public static final String LABEL_SECOND = StringDecoder.decode("");
    public static final String LABEL_THIRD = StringDecoder.decode("");
    /**
     * Empty, so no activity is excluded; entries would match as substrings of an activity's simple
     * name.
     */
    public static final String[] excludedActivityNames = new String[]{};

    private final String targetActivityClassName;
    private AdPrefs prefs;
    private int dailyCount;
    private int savedDay;
    /**
     * Set when a qualifying stop halts the timer; the next reset then zeroes startTime instead of
     * restarting it, so the following start opens a fresh span.
     */
    private boolean resetPending;
    private long startTime;
    private long elapsedMs;
    private RepeatingTimer timer;
    private final Runnable resetTask;

    // Periodic task: records the session, then posts the reset task
    public class SessionEndTask implements Runnable {
        private SessionEndTask() {}

        @Override
        public void run() {
            // Counters are saved and reported first; the reset is then posted to the main thread
            // executor instead of running here.
            SessionTracker.endSession(SessionTracker.this);
            MainThreadExecutor.post(SessionTracker.getResetTask(SessionTracker.this));
        }
    }

    private long elapsedSinceStart() {
        return System.currentTimeMillis() - startTime;
    }

    private boolean isExcludedActivity(String className) {
        for (String name : excludedActivityNames) {
            if (className.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static Runnable getResetTask(SessionTracker tracker) {
        return tracker.resetTask;
    }

    public static void endSession(SessionTracker tracker) {
        tracker.recordSessionEnd();
    }

    public SessionTracker(String activityClassName) {
        this.targetActivityClassName = activityClassName;
        this.resetTask = this::onTimeout;
        this.startTime = 0L;
        this.elapsedMs = 0L;
        this.resetPending = false;
        // Reading preferences here needs AppSdk's application context to be available before the
        // tracker is constructed.
        loadState();
    }

    public void onActivityStart(Activity activity, int event) {
        // Only the target activity creates the timer, and only once; until then every start and
        // stop is ignored.
        if (timer == null && isTargetActivity(activity)) {
            timer = new RepeatingTimer();
            timer.schedule(new SessionEndTask(), DELAY_MS, PERIOD_MS);
            StringDecoder.decode("");
        }
        if (!isTimerRunning()) return;

        StringDecoder.decode("");
        // A nonzero startTime means a span is already open, so this start only refreshes
        // elapsedMs.
        if (startTime != 0L) {
            elapsedMs = elapsedSinceStart();
            String msg = StringDecoder.decode("") + getElapsedSeconds() + StringDecoder.decode("");
        } else {
            String name = activity.getClass().getSimpleName();
            if (!isExcludedActivity(name)) {
                startTime = System.currentTimeMillis();
                if (timer != null) {
                    timer.start();
                }
                StringDecoder.decode("");
            } else {
                String skip = StringDecoder.decode("") + name;
            }
        }
    }

    public void onActivityStop(Activity activity, int event) {
        if (!isTimerRunning()) return;

        elapsedMs = elapsedSinceStart();
        // Only event 0 ends the span; other event values just refresh elapsedMs.
        if (event == 0) {
            String name = activity.getClass().getSimpleName();
            if (isExcludedActivity(name)) {
                String skip = StringDecoder.decode("") + activity.getClass().getSimpleName();
                return;
            }
            StringDecoder.decode("");
            resetPending = true;
            timer.stop();
        }
        String msg = StringDecoder.decode("") + getElapsedSeconds() + StringDecoder.decode("");
    }

    public void onActivityResume(Activity activity) {
        if (!isTargetActivity(activity)) return;
        updateCount(true);
        saveCounters();
    }

    private boolean isTimerRunning() {
        return timer != null;
    }

    private void recordSessionEnd() {
        elapsedMs = elapsedSinceStart();
        updateCount(false);
        saveCounters();
        TaskExecutor.post(new StatReporter(elapsedMs, dailyCount));
    }

    private void loadState() {
        prefs = new AdPrefs(AppSdk.getApplicationContext(), StringDecoder.decode(""));
        dailyCount = prefs.getInt(StringDecoder.decode(""));
        savedDay = prefs.getInt(StringDecoder.decode(""));
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_YEAR);
        // A count saved on another day is zeroed in memory only; prefs keep the old values until
        // saveCounters runs.
        if (savedDay != day) {
            dailyCount = 0;
            savedDay = day;
        }
    }

    private void updateCount(boolean increment) {
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_YEAR);
        // On a new day the count restarts at 1 even when increment is false: savedDay 120 and
        // today 121 give dailyCount 1 and savedDay 121.
        if (savedDay == day) {
            if (increment) {
                dailyCount++;
            }
        } else {
            dailyCount = 1;
            savedDay = day;
        }
    }

    private boolean isTargetActivity(Activity activity) {
        // Compares the fully qualified name, so a class with the same simple name in another
        // package does not match.
        return activity.getClass().getCanonicalName().equals(targetActivityClassName);
    }

    private void saveCounters() {
        prefs.putInt(StringDecoder.decode(""), dailyCount);
        prefs.putInt(StringDecoder.decode(""), savedDay);
    }

    private int getElapsedSeconds() {
        // Truncates toward zero: 95,500 ms gives 95 seconds.
        return (int) (elapsedMs / 1000L);
    }

    private void onTimeout() {
        StringDecoder.decode("");
        resetTimer();
    }

    private void resetTimer() {
        // After a qualifying stop the span closes by zeroing startTime; otherwise a new span
        // begins now. In both cases elapsedMs starts again from zero.
        if (resetPending) {
            resetPending = false;
            startTime = 0L;
        } else {
            startTime = System.currentTimeMillis();
        }
        elapsedMs = 0L;
    }

}
