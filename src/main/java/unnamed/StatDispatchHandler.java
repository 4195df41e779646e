/*
 * The public enqueue methods post four kinds of messages, and handleMessage runs each one on the
 * handler's thread, routing by what to an insert, flush, or count-and-upload on StatDatabase. An
 * upload reads and deletes the cached rows in one Room transaction by passing this object as the
 * Callable, then gives the rows to StatStore. A payload may arrive bare or wrapped in a
 * MessageEnvelope after a retry, so each branch unwraps both forms. The invalidation tracker hook
 * is attempted on each handled message until it succeeds.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.Message;

import androidx.room.InvalidationTracker;

import com.xiang.yun.common.base.services.IModuleSceneAdService;
import com.xiang.yun.common.statistics.cache.repository.Stat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Queues statistics work on a handler thread and runs it against the Room cache,
 * re-sending messages that fail on a locked database.
 */
public final class StatDispatchHandler implements Handler.Callback, Callable<List<Stat>> {

    /**
     * Values of Message.what that dispatchMessage switches on.
     */
    private static final int MSG_FLUSH = 101;
    private static final int MSG_CACHE_JSON = 102;
    private static final int MSG_CHECK_UPLOAD = 103;
    private static final int MSG_SAVE_STAT = 104;

    private final Handler handler;
    private final UploadCallback callback;
    private final StatStore statStore;

    /**
     * Set only after the tracker's runnable has been replaced, so a skipped or failed attempt is
     * retried on the next message.
     */
    private volatile boolean invalidationHooked = false;

    public StatDispatchHandler(StatCacheSource localQueue, UploadCallback callback) {
        this.statStore = new StatStore(localQueue);
        this.callback = callback;
        // The handler calls back into this object's handleMessage.
        this.handler = StatUtils.createHandler(StringDecoder.decode(""), this);
    }

    /**
     * Re-sends a message that hit a locked database: the first failure wraps and delays it,
     * a wrapped one ends the open transaction, if any, and is delayed again; a third failure throws.
     */
    private void retryMessage(Message message, SQLiteDatabaseLockedException exception) {
        Object payload = message.obj;
        MessageEnvelope wrapper;

        // attempts is 1 after the first lock failure and 2 after the second.
        if (payload instanceof MessageEnvelope) {
            wrapper = (MessageEnvelope) payload;
            if (wrapper.attempts == 1) {
                wrapper.attempts++;
                // A transaction left open by the failed attempt is ended before the message is
                // sent again.
                if (StatDatabase.getDatabase().inTransaction()) {
                    StatDatabase.getDatabase().endTransaction();
                }
                StringDecoder.decode("");
                StringDecoder.decode("");
                // The delay grows from 3000 ms on the first retry to 5000 ms on the second.
                handler.sendMessageDelayed(message, 5000L);
            } else {
                // The lock exception leaves retryMessage and propagates out of handleMessage,
                // which called it from its catch block.
                throw exception;
            }
        } else {
            wrapper = new MessageEnvelope();
            wrapper.attempts = 1;
            wrapper.payload = payload;
            message.obj = wrapper;
            StringDecoder.decode("");
            StringDecoder.decode("");
            handler.sendMessageDelayed(message, 3000L);
        }
    }

    /**
     * Replaces the tracker's internal runnable with one that swallows its exceptions.
     */
    private void hookInvalidationTracker() {
        if (invalidationHooked) {
            return;
        }
        try {
            InvalidationTracker tracker = StatDatabase.getDatabase().getInvalidationTracker();
            Field field = tracker.getClass().getDeclaredField(StringDecoder.decode(""));
            field.setAccessible(true);
            final Runnable original = (Runnable) field.get(tracker);
            // With no runnable to wrap, the flag stays unset and the next message tries again.
            if (original == null) {
                return;
            }
            // The wrapper runs the original but catches any Exception it throws, so the exception
            // does not propagate out of the tracker's runnable.
            field.set(tracker, new Runnable() {
                @Override
                public void run() {
                    try {
                        original.run();
                    } catch (Exception e) {
                        StringDecoder.decode("");
                    }
                }
            });
            invalidationHooked = true;
        } catch (Exception e) {
            StringDecoder.decode("");
        }
    }

    private void dispatchMessage(Message message) {
        int type = message.what;
        Object payload = message.obj;

        switch (type) {
            case MSG_FLUSH:
                StatDatabase.getDao().flush();
                StatDatabase.getDao().cleanUp();
                StatUtils.log(StringDecoder.decode(""));
                break;

            case MSG_CACHE_JSON:
                // A retried message carries its payload inside an envelope.
                JSONObject json = payload instanceof MessageEnvelope
                        ? (JSONObject) ((MessageEnvelope) payload).payload
                        : (JSONObject) payload;
                List parsed = StatUtils.parseJson(json);
                // A null or empty parse result inserts nothing.
                if (parsed != null && !parsed.isEmpty()) {
                    StatDatabase.getDao().insertAll(parsed);
                    StatUtils.log(StringDecoder.decode("") + parsed);
                }
                break;

            case MSG_CHECK_UPLOAD:
                StatUtils.log(StringDecoder.decode(""));
                int limit = payload instanceof MessageEnvelope
                        ? (Integer) ((MessageEnvelope) payload).payload
                        : (Integer) payload;

                // A failing count is treated as zero, which skips both the state callback and the
                // upload.
                int count = 0;
                try {
                    count = StatDatabase.getDao().count();
                } catch (Exception e) {
                    StringDecoder.decode("");
                }

                if (callback != null && count != 0) {
                    // State 2 is reported whenever any rows are cached, even below the limit.
                    callback.onStateChanged(2);
                }
                // An upload needs at least one row and at least limit rows: with limit 5, 3 rows
                // wait, while the default limit 0 uploads any non-empty cache.
                if (count != 0 && count >= limit) {
                    IModuleSceneAdService ctrl = ModuleManager.getService(IModuleSceneAdService.class);
                    // While the ad service disables Android ID, nothing is uploaded and the rows
                    // stay cached.
                    if (ctrl.isDisableAndroidId()) {
                        StatUtils.log(StringDecoder.decode(""));
                        break;
                    }
                    try {
                        // runInTransaction invokes call(), so reading and deleting the rows happen
                        // in one transaction.
                        List<Stat> stats = StatDatabase.getDatabase().runInTransaction(this);
                        statStore.submit(stats);
                        StatUtils.log(StringDecoder.decode("") + stats);
                    } catch (SQLiteFullException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case MSG_SAVE_STAT:
                Stat stat = payload instanceof MessageEnvelope
                        ? (Stat) ((MessageEnvelope) payload).payload
                        : (Stat) payload;
                try {
                    StatDatabase.getDao().insert(stat);
                } catch (SQLiteFullException e) {
                    e.printStackTrace();
                }
                StatUtils.log(StringDecoder.decode("") + stat);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        hookInvalidationTracker();
        try {
            dispatchMessage(msg);
        } catch (SQLiteDatabaseLockedException e) {
            // Message.obtain copies the message, because the Looper recycles the original once
            // handleMessage returns.
            Message retry = Message.obtain(msg);
            retryMessage(retry, e);
        } catch (SQLiteFullException e) {
            e.printStackTrace();
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
        }
        // Returning false also lets the Handler's own handleMessage run.
        return false;
    }

    public void enqueueJson(JSONObject json) {
        JSONObject formatted = UrlBuilder.formatJson(json);
        Message msg = handler.obtainMessage(MSG_CACHE_JSON, formatted);
        handler.sendMessage(msg);
    }

    public void enqueueStat(String eventName, JSONObject params) {
        // The Stat is built on the caller's thread; only the insert runs on the handler thread.
        Stat stat = StatUtils.createStat(eventName, params);
        Message msg = handler.obtainMessage(MSG_SAVE_STAT, stat);
        handler.sendMessage(msg);
    }

    public void enqueueFlush() {
        Message msg = handler.obtainMessage(MSG_FLUSH);
        handler.sendMessage(msg);
    }

    /**
     * Reads the cached stats and deletes them by session id, run inside a transaction.
     */
    @Override
    public List<Stat> call() throws Exception {
        // cleanUp runs first, inside the same transaction as the read and delete.
        StatDatabase.getDao().cleanUp();
        List<Stat> stats;
        try {
            stats = StatDatabase.getDao().queryAll();
        } catch (Exception e) {
            // A failed query counts as no cached stats, so nothing is deleted.
            stats = new ArrayList<>();
            StringDecoder.decode("");
        }
        List<String> ids = new ArrayList<>();
        if (stats.isEmpty()) {
            return stats;
        }
        for (Stat s : stats) {
            ids.add(s.sessionId);
        }
        StatDatabase.getDao().deleteBySessionIds(ids);
        return stats;
    }

    public void enqueueDefaultCheck() {
        // A threshold of 0 uploads whenever any row is cached.
        enqueueCheck(0);
    }

    public void enqueueCheck(int threshold) {
        // The int is boxed as Message.obj, and the upload branch unboxes it as an Integer.
        Message msg = handler.obtainMessage(MSG_CHECK_UPLOAD, threshold);
        handler.sendMessage(msg);
    }

    /**
     * Holds a retried message's original payload together with its retry count; in the shown code
     * only retryMessage creates one.
     */
    public static class MessageEnvelope {
        public int attempts;
        public Object payload;
        private MessageEnvelope() {
        }
    }
}
