/*
 * Robolectric tests for the statistics and device-id parts: advertising and device ids, log and
 * event fan-out, TextCodec, session timing, OAID over a binder, the APK channel,
 * StatDispatchHandler batching and retry, event tracking, the statistics delegate and the
 * fingerprint token. Several tests call AppSdk.initMainSdk first. Reports are counted from
 * ShadowLog lines under "Analytics2". Much of this work runs on other threads, so awaitReports and
 * awaitTrue poll with short sleeps. Statics such as cachedAdId, the Logger4 delegate and
 * dispatcher listeners outlive a test, so tests reset or remove what they set.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    private static SharedPreferences prefs(String name) {
        // Private-mode preferences of the app that Utils holds.
        return Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Advertising id: the Play services' id where there is one, else the last one stored. */
    @Test
    public void advertisingIdFallsBackToStoredId() {
        SharedPreferences p = prefs("ids");
        // commit rather than apply, so the value is on disk before the helper reads it.
        p.edit().putString("google_aid", "stored-aid").commit();
        // Clearing the cached id forces a fresh lookup. No Play services id comes back here, so
        // the stored value is returned.
        AdvertisingIdHelper.cachedAdId = null;
        assertEquals("stored-aid", AdvertisingIdHelper.getAdvertisingId(Utils.getApp(), new ConfigStore2(p)));
    }

    /** The device id is made once and kept in the preferences. */
    @Test
    public void deviceIdIsMadeOnceAndStored() {
        SharedPreferences p = prefs("cdid");
        String id = DeviceIdHolder.deviceId.get(p);
        // 36 characters is the length of a UUID in its 8-4-4-4-12 text form.
        assertEquals(36, id.length());
        assertEquals(id, p.getString("cdid", null));
        // Dropping the in-memory value makes get read the preferences. It must return the stored
        // id, not make a new one.
        DeviceIdHolder.deviceId.value = null;
        assertEquals(id, DeviceIdHolder.deviceId.get(p));
        assertNull(DeviceIdentifier.getOaid(Utils.getApp()));
    }

    /** Logger4 hands lines on to its delegate; EventDispatcher to each listener. */
    @Test
    public void logsAndEventsReachTheirSinks() throws Exception {
        List<String> lines = new ArrayList<>();
        // Only log is expected here; logError would record the exception message after "!".
        Logger4.getInstance().setDelegate(new LogHandler() {
            @Override
            public void log(String tag, String msg) {
                lines.add(tag + ":" + msg);
            }

            @Override
            public void logError(String tag, String msg, Exception error) {
                lines.add(tag + "!" + error.getMessage());
            }
        });
        Logger4.getInstance().log("t", "m");
        // The delegate is reset so later log calls in the same JVM stop writing into this list.
        Logger4.getInstance().setDelegate(null);

        EventListener2 sink = new EventListener2() {
            @Override
            public void onEvent(String id, String tag, String cat, long property, long value, String object) {
                lines.add(id + value);
            }

            @Override
            public void onEventV3(String id, JSONObject params) {
                lines.add(id + params.optInt("n"));
            }
        };
        // Only onEventV3 is used: the id "v" plus n = 3 gives "v3".
        EventDispatcher.getInstance().addListener(sink);
        EventDispatcher.getInstance().onEventV3("v", new JSONObject().put("n", 3));
        EventDispatcher.getInstance().removeListener(sink);
        assertEquals(List.of("t:m", "v3"), lines);
    }

    /** TextCodec's byte layer round-trips. */
    @Test
    public void textCodecRoundTrip() {
        // Only the byte layer is tested: encoding and then decoding must give the same bytes.
        assertEquals("wallpaper", new String(TextCodec.decodeBytes(TextCodec.encodeBytes("wallpaper".getBytes()))));
    }

    /** A session ends (and is reported) one minute after it starts; stopping ends it. */
    @Test
    public void sessionEndsOnItsTimerUntilStopped() throws Exception {
        AppSdk.initMainSdk(RuntimeEnvironment.getApplication(), new AdConfig.Builder().build());
        // The activity is built but not started; the tracker only needs it as an argument.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        SessionTracker tracker = new SessionTracker(Activity.class.getCanonicalName());
        int before = sessionReports();
        tracker.onActivityStart(activity, 0);
        // The first minute runs out, so the timer ends the session and one "track|" line is
        // logged.
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertEquals(before + 1, awaitReports(before + 1));
        // Stopping cancels the next timer, so ten more minutes add no report. awaitReports waits
        // in vain for before + 2 and returns before + 1.
        tracker.onActivityStop(activity, 0);
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        assertEquals(before + 1, awaitReports(before + 2));
    }

    private static int sessionReports() {
        int n = 0;
        // Session reports are recognised by their "track|" prefix under the "Analytics2" tag.
        for (ShadowLog.LogItem e : ShadowLog.getLogsForTag("Analytics2")) {
            if (e.msg.startsWith("track|")) {
                n++;
            }
        }
        return n;
    }

    /** StatReporter runs on a worker thread: waits a little for the count to reach the expected one. */
    private static int awaitReports(int expected) throws InterruptedException {
        // At most 40 polls of 10 ms, about 400 ms, then the count as it stands.
        for (int i = 0; i < 40 && sessionReports() < expected; i++) {
            Thread.sleep(10);
        }
        return sessionReports();
    }

    /** The open device id service's answer over AIDL: the id, then whether tracking is limited. */
    @Test
    public void openDeviceIdReadThroughTheService() throws Exception {
        android.os.Binder service = new android.os.Binder() {
            @Override
            protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) {
                // The caller writes the interface token first, so enforceInterface fails if the
                // provider uses another descriptor.
                data.enforceInterface(OpenDeviceIdInterface.DESCRIPTOR);
                reply.writeNoException();
                // Code 1 answers with the id; any other code answers with the int 1.
                if (code == 1) {
                    reply.writeString("oaid-123");
                } else {
                    reply.writeInt(1);
                }
                return true;
            }
        };
        OpenDeviceIdProvider provider = new OpenDeviceIdProvider();
        Object answer = provider.unused(provider.asInterface(service));
        // The int 1 is read as true, so the pair is the id and true.
        assertEquals(android.util.Pair.create("oaid-123", true), answer);
    }

    /** The channel packed in the APK's signing block. */
    @Test
    public void channelReadFromTheApk() throws Exception {
        byte[] value = "{\"channel\":\"store7\"}".getBytes("UTF-8");
        // One ID-value pair: a uint64 length that covers the 4-byte id and the 20-byte JSON value,
        // then the id and the value, 32 bytes in all.
        java.nio.ByteBuffer pairs = java.nio.ByteBuffer.allocate(12 + value.length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        pairs.putLong(4 + value.length).putInt(ApkChannelReader.CHANNEL_BLOCK_ID).put(value);
        // The block size counts the pairs, the trailing size field and the 16-byte magic: 32 + 8 +
        // 16 = 56. The leading size field is left out.
        long size = pairs.capacity() + 8 + 16;
        java.nio.ByteBuffer apk = java.nio.ByteBuffer.allocate((int) (8 + size + 22)).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // A leading size, the pairs, the size again and the magic. The block ends at byte 8 + 56 =
        // 64.
        apk.putLong(size).put(pairs.array()).putLong(size).put("APK Sig Block 42".getBytes("US-ASCII"));
        int centralDir = apk.position();
        // A 22-byte end-of-central-directory record whose central-directory offset is 64. The
        // reader finds the signing block just before that offset.
        apk.putInt(0x06054b50).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0)
                .putInt(0).putInt(centralDir).putShort((short) 0);
        java.io.File file = java.io.File.createTempFile("channel", ".apk");
        java.nio.file.Files.write(file.toPath(), apk.array());

        Context context = Utils.getApp();
        // The application's sourceDir is pointed at the temp file, so the reader opens it as the
        // APK.
        context.getApplicationInfo().sourceDir = file.getPath();
        assertEquals("store7", ApkChannelUtils.getChannel(context));
        file.delete();
    }

    /** Events wait in the cache until a check finds a full batch; flush empties the cache. */
    @Test
    public void statsUploadInBatchesAndFlush() throws Exception {
        AppSdk.initMainSdk(RuntimeEnvironment.getApplication(), new AdConfig.Builder().build());
        // the app's own statistics upload shares the cache: let it finish what it has first
        StatDispatchHandler program = ReflectionHelpers.getField(StatUploader.getInstance(), "dispatcher");
        // The shared uploader may still be busy with the app's own stats. A runnable posted to its
        // handler runs only after what is already queued, so the latch opens once that work is
        // done.
        java.util.concurrent.CountDownLatch idle = new java.util.concurrent.CountDownLatch(1);
        ((android.os.Handler) ReflectionHelpers.getField(program, "handler")).post(idle::countDown);
        idle.await(5, TimeUnit.SECONDS);
        // Copy-on-write lists, because the callbacks arrive on the handler's thread while the test
        // thread reads them.
        List<List<com.xiang.yun.common.statistics.cache.repository.Stat>> uploads = new java.util.concurrent.CopyOnWriteArrayList<>();
        List<Integer> states = new java.util.concurrent.CopyOnWriteArrayList<>();
        StatDispatchHandler stats = new StatDispatchHandler(uploads::add, states::add);
        for (int i = 0; i < 3; i++) {
            stats.enqueueStat("view", new JSONObject().put("i", i));
        }
        // Three cached events are under the threshold of 5, so the check reports a state and
        // uploads nothing.
        stats.enqueueCheck(5);
        awaitTrue(() -> states.size() == 1);
        assertEquals(0, uploads.size());

        // A JSON list adds two more events, "a" and "b", bringing the cache to 5.
        stats.enqueueJson(new JSONObject().put("list", new org.json.JSONArray()
                .put(new JSONObject().put("event", "a")).put(new JSONObject().put("event", "b"))));
        stats.enqueueCheck(5);
        awaitTrue(() -> uploads.size() == 1);
        // The upload keeps insertion order: the first stat is "view" and the fifth is "b".
        assertEquals(5, uploads.get(0).size());
        assertEquals("view", uploads.get(0).get(0).event);
        assertEquals("b", uploads.get(0).get(4).event);

        stats.enqueueStat("late", null);
        // flush empties the cache, so "late" is dropped and the check after it finds nothing. The
        // next check uploads only "marker".
        stats.enqueueFlush();
        stats.enqueueCheck(1);
        stats.enqueueStat("marker", null);
        stats.enqueueCheck(1);
        awaitTrue(() -> uploads.size() == 2);
        assertEquals(1, uploads.get(1).size());
        assertEquals("marker", uploads.get(1).get(0).event);
    }

    /** A message that fails on a locked database a second time is delayed again, counted, with no transaction open to end. */
    @Test
    public void lockedDatabaseRetryIsCountedAndEndsNoTransaction() {
        // A null state callback: this test only looks at the retry count.
        StatDispatchHandler stats = new StatDispatchHandler(uploads -> { }, null);
        StatDispatchHandler.MessageEnvelope retried = ReflectionHelpers.callConstructor(StatDispatchHandler.MessageEnvelope.class);
        // The message has already failed once before this call.
        retried.attempts = 1;
        ReflectionHelpers.callInstanceMethod(stats, "retryMessage",
                ReflectionHelpers.ClassParameter.from(android.os.Message.class, android.os.Message.obtain(null, 0, retried)),
                ReflectionHelpers.ClassParameter.from(android.database.sqlite.SQLiteDatabaseLockedException.class,
                        new android.database.sqlite.SQLiteDatabaseLockedException()));
        // The second failure on a locked database raises the count to 2.
        assertEquals(2, retried.attempts);
    }

    private static void awaitTrue(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 300 polls of 10 ms, about 3 s. The main looper is idled each time so that
        // callbacks posted to it can run. The assertion then fails if the condition never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(true, done.getAsBoolean());
    }

    /** A page's event reaches the statistics SDK (its stand-in logs it) with the running count. */
    @Test
    public void trackedEventReachesTheStatisticsSdk() {
        // Cleared so that only this test's two calls are counted.
        ShadowLog.clear();
        AnalyticsReporter.trackEvent("open");
        AnalyticsReporter.trackEvent("open");
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SensorsDataAPI")) {
            sent.add(item.msg);
        }
        // The two calls send the same event with a running count of 1 and then 2.
        assertEquals(List.of(" {\"\":1}", " {\"\":2}"), sent);
    }

    /** With no third-party statistics class configured, the default delegate is used. */
    @Test
    public void statisticsDelegateFallsBackToDefault() {
        AppSdk.initMainSdk(RuntimeEnvironment.getApplication(), new AdConfig.Builder().build());
        // No third-party class is set in the default AdConfig, so the factory returns
        // DefaultStatistics.
        assertEquals(DefaultStatistics.class, StatisticsFactory.getInstance().getClass());
    }

    /**
     * Device fingerprint: a request waits up to the server's timeout; the risk SDK's token then
     * reaches it, is stored and reported.
     */
    @Test
    public void fingerprintTokenReachesTheWaitingRequest() {
        // The wait that a request may spend before a token arrives.
        DeviceFingerprint.saveTimestamp(5000);
        List<String> got = new ArrayList<>();
        // No token exists before init, so the callback is held rather than answered.
        DeviceFingerprint.requestToken(got::add);
        assertEquals(0, got.size());
        DeviceFingerprint.init(Utils.getApp());
        // Delivery is posted to the main looper, so idling it passes the token to the held
        // callback.
        ShadowLooper.idleMainLooper();
        assertEquals(1, got.size());
        String token = got.get(0);
        assertNotEquals("", token);
        assertEquals(token, PrefsStore.getToken());
        assertEquals(token, DeviceFingerprint.getBlackBoxToken());
        // The report's log line carries the token right after "fingerprint_token|[".
        assertEquals(true, ShadowLog.getLogsForTag("Analytics2").stream()
                .anyMatch(e -> e.msg.contains("fingerprint_token|[" + token)));
    }
}
