package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.blankj.utilcode.util.Utils;
import com.wp.host.R;
import com.xiang.yun.component.beans.pb.GlobalConfigBeanPb;
import com.xiang.yun.component.beans.pb.NetProtobuf;
import com.xiang.yun.major.adcore.AdTestSupport;
import com.xiang.yun.major.adcore.ad.adsources.hudong_ad.HdAdSource;
import com.xiang.yun.major.adcore.ad.loader.config.AdSourceIDConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.content.ContentServer;

/**
 * The ad config as the app starts and loads it: AppSdk.initApp (through SdkInitializer at the
 * app's start) creates AdPlatformManager and AdConfigManager; LoginManager asks AdConfigManager to
 * load the global config from the ad server (here a loopback stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {

    @Before
    public void forgetHeldConfigAndPlatforms() {
        AdTestSupport.start();
        // the sign-in that the SDK start posts goes out before a test's server takes the API host
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void globalConfigIsAppliedKeptAndStartsItsPlatforms() throws Exception {
        GlobalConfigBeanPb.Resp resp = GlobalConfigBeanPb.Resp.newBuilder()
                .addWhiteList("p1").setRandomThreshold(0)
                .setSwitchItem(GlobalConfigBeanPb.SwitchItem.newBuilder().setFlagOn(true).addAdIdList("a1"))
                .addSnapshots(GlobalConfigBeanPb.AdSourceSnapshot.newBuilder()
                        .setPositionId(3).setLoaderIndex(2).setLoadTime(5000))
                .setPricePrimary("1.5").setIntervalCount(4)
                .setProductConfig("[{\"platform\":\"BaiDu\",\"appId\":\"b1\"}]")
                .build();
        byte[] answer = NetProtobuf.Response.newBuilder().setCode(0).setData(resp.toByteString()).build().toByteArray();
        byte[][] request = new byte[1][];
        ServerSocket server = serve(answer, request);
        try {
            AdConfigManager manager = AdConfigManager.getInstance();
            manager.loadFromServer();
            ApiStandIn.await(() -> !manager.isLoading());

            assertFalse(manager.isLoading());
            assertTrue(manager.isReady());
            GlobalConfigBeanPb.Req req = GlobalConfigBeanPb.Req.parseFrom(request[0]);
            assertFalse(req.getSupportGroupPackages());
            // switches and lists
            assertTrue(manager.isFlagOn());
            assertTrue(manager.isInWhiteList("a1"));
            assertFalse(manager.isInWhiteList("a2"));
            assertTrue(manager.shouldShowAd("p1"));   // white list
            assertFalse(manager.shouldShowAd("p2"));  // random threshold 0
            assertEquals(4, manager.getIntervalCount());
            assertEquals(0, new java.math.BigDecimal("1.5").compareTo(manager.getPriceDecimal()));
            // a position type's loader settings, and defaults for one the config doesn't name
            assertEquals(5000, manager.getPositionConfig(3).loadTime);
            assertEquals(2, manager.getPositionConfig(3).loaderIndex);
            assertEquals(0, manager.getPositionConfig(99).loadTime);
            // kept for the next start
            assertEquals(Collections.singletonList("p1"), ConfigHolder.getAdSourceManager().whiteList);
            // the platform the config gives ids for is registered, and starts
            AdPlatformManager platforms = AdPlatformManager.get();
            assertTrue(platforms.getEnabledPlatforms().contains("BAIDU"));
            platforms.initSingle("BaiDu");
            assertTrue(platforms.findPlatform("BaiDu").isReady());
        } finally {
            server.close();
        }
    }

    @Test
    public void failedLoadAppliesTheKeptConfig() throws Exception {
        AdSourceManager kept = new AdSourceManager();
        kept.intervalCount = 7;
        kept.switchItem = new AdSourceManager.SwitchItem();
        kept.switchItem.adIdList = Arrays.asList("k1");
        ConfigHolder.saveConfig(kept);
        ContentServer content = ContentServer.start(RuntimeEnvironment.getApplication());
        try {
            AdConfigManager manager = AdConfigManager.getInstance();
            manager.loadFromServer();
            assertTrue(manager.isLoading());
            ApiStandIn.await(() -> !manager.isLoading());

            // the content stand-in serves JSON only and gives the protobuf request no envelope: it fails
            assertFalse(manager.isLoading());
            assertEquals(7, manager.getIntervalCount());
            assertTrue(manager.isInWhiteList("k1"));
            assertFalse(manager.isFlagOn());
        } finally {
            content.close();
        }
    }

    @Test
    public void keptConfigStandsForHalfAnHourAndIsHeldForADay() throws Exception {
        AdSourceManager kept = new AdSourceManager();
        kept.intervalCount = 9;
        ConfigHolder.saveConfig(kept);
        AdConfigManager manager = AdConfigManager.getInstance();

        manager.loadConfigFromCache();
        assertFalse(manager.isLoading());          // no request
        assertEquals(9, manager.getIntervalCount());

        ConfigHolder.getDailyTimer().savedTimeMillis -= 31 * 60 * 1000L;
        manager.loadConfigFromCache();
        assertTrue(manager.isLoading());           // older than half an hour: asked again
        ApiStandIn.await(() -> !manager.isLoading());
        assertEquals(9, manager.getIntervalCount()); // failed (no server): the kept one again

        ConfigHolder.getDailyTimer().savedTimeMillis -= DailyTimer.ONE_DAY_MILLIS;
        assertNull(ConfigHolder.getAdSourceManager());
    }

    @Test
    public void appStartCreatesThePlatformsAndMapsProductIds() {
        // AppSdk.initApp ran at the app's start: the built-in platform is there without any app id
        boolean builtIn = false;
        for (AdContext platform : AdPlatformManager.get().getPlatforms()) {
            builtIn |= platform instanceof HdAdSource;
        }
        assertTrue(builtIn);

        Map<String, String> ids = new HashMap<>();
        ids.put("prod1", "pos9");
        ConfigHolder.saveProductIdMap(ids);
        AdConfigManager manager = AdConfigManager.getInstance();
        manager.init();
        assertTrue(manager.containsProductId("prod1"));
        assertEquals("pos9", manager.getPositionId("prod1"));
        assertEquals("prod2", manager.getPositionId("prod2"));
    }

    @Test
    public void mappingLoadFromTheServerRecordsItsResult() throws Exception {
        AdConfig previous = AppSdk.getConfig();
        AppSdk.initMainSdk(RuntimeEnvironment.getApplication(), AdConfig.builder().autoStart(true).build());
        ContentServer content = ContentServer.start(RuntimeEnvironment.getApplication());
        try {
            AdConfigManager.getInstance().init();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            // the content stand-in's answer carries no mappings: the load is recorded as failed
            ApiStandIn.await(() -> ShadowLog.getLogsForTag("Analytics2").stream()
                    .anyMatch(l -> l.msg.contains(StatisticsReporter.EVENT_CONFIG_LOAD + "|[-1,")));
            assertTrue(ShadowLog.getLogsForTag("Analytics2").stream()
                    .anyMatch(l -> l.msg.contains(StatisticsReporter.EVENT_CONFIG_LOAD + "|[-1,")));
        } finally {
            content.close();
            AppSdk.initMainSdk(RuntimeEnvironment.getApplication(), previous);
        }
    }

    @Test
    public void thePreloadConfigIsNoLongerLoadingOnceItsAnswerCame() throws Exception {
        AdPreloadManager manager = AdPreloadManager.getInstance();
        // an earlier request's answer may have been dropped with its test's main looper
        ReflectionHelpers.<AtomicBoolean>getField(manager, "configLoading").set(false);
        try (ApiStandIn server = new ApiStandIn()) {
            String url = PreLoadRequester.getInstance(RuntimeEnvironment.getApplication()).buildUrl("");
            // the envelope's key is a hidden (here empty) string
            server.answers.put(Uri.parse(url).getPath(), "{\"\":{\"data\":{}}}");
            manager.requestPreload(true);
            ApiStandIn.await(() -> !manager.isConfigLoading());
            assertFalse(manager.isConfigLoading());
        }
    }

    @Test
    public void aSourcesIdsFromTheConfigStandForTheAppKeyAndSecret() {
        // the source's name is a hidden (here empty) string
        Map<String, AdSourceIDConfig> ids = new HashMap<>();
        ids.put("", new AdSourceIDConfig("", "id-1", "key-1", "secret-1"));
        ConfigHolder.saveAdSourceConfigs(ids);
        AdSourceConfigCache.reset();
        AdConfig config = AdConfig.builder().setAppKey("key-0").setAppSecret("secret-0").build();
        assertEquals("key-1", config.getAppKey());
        assertEquals("secret-1", config.getAppSecret());
    }

    /**
     * A loopback stand-in of the ad server at the API host setting, answering every request with the
     * bytes. It reads the request as sent: the auth header's name is a hidden string (empty), which
     * stricter HTTP servers refuse.
     */
    private static ServerSocket serve(byte[] answer, byte[][] request) throws Exception {
        Uri host = Uri.parse(Utils.getApp().getString(R.string.net_api_host));
        ServerSocket socket = new ServerSocket(0, 4, InetAddress.getByName(host.getHost()));
        SpHelper.putString(UrlBuilder.HOST_KEY, "http://" + host.getHost() + ":" + socket.getLocalPort() + "/");
        Thread thread = new Thread(() -> {
            while (!socket.isClosed()) {
                try (Socket client = socket.accept()) {
                    DataInputStream in = new DataInputStream(client.getInputStream());
                    StringBuilder head = new StringBuilder();
                    while (!head.toString().endsWith("\r\n\r\n")) {
                        head.append((char) in.readUnsignedByte());
                    }
                    Matcher length = Pattern.compile("(?i)content-length: *(\\d+)").matcher(head);
                    byte[] body = new byte[length.find() ? Integer.parseInt(length.group(1)) : 0];
                    in.readFully(body);
                    request[0] = body;
                    OutputStream out = client.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + answer.length
                            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                    out.write(answer);
                    out.flush();
                } catch (Exception ignored) {
                    // a broken connection ends that request only
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return socket;
    }
}
