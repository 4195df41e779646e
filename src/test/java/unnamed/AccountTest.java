package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.blankj.utilcode.util.Utils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xiang.yun.common.base.beans.wx.WxLoginResult;
import com.xiang.yun.common.base.beans.wx.WxUserLoginResult;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mmkv.MMKV;
import com.xiang.yun.common.base.services.IUserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;


import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static LoginManager freshLoginManager() {
        ReflectionHelpers.setStaticField(LoginManager.class, "instance", null);
        ConfigManager.getInstance().setState(true, false);
        return LoginManager.getInstance();
    }

    /**
     * Login by device: the server's answer sets the token, status code and whether login is enabled;
     * a known token answers at once; a server that keeps failing gives 500
     * after one retry.
     */
    @Test
    public void loginByDeviceFollowsServerAnswer() throws Exception {
        try (ApiStandIn api = new ApiStandIn()) {
            LoginManager manager = freshLoginManager();
            assertTrue(manager.isLoginEnabled());

            api.answers.put("/", "{\"token\":\"t1\",\"loginSuccess\":false,\"statusCode\":3,\"loggedIn\":true}");
            List<BaseResult> results = new ArrayList<>();
            manager.requestLogin(results::add, false);
            ApiStandIn.await(() -> !results.isEmpty());
            assertEquals(200, results.get(0).code);
            assertEquals("t1", manager.getToken());
            assertEquals(3, manager.statusCode);
            assertFalse(manager.isLoginEnabled());

            LoginManager restarted = manager;
            restarted.requestLogin(results::add, false);
            assertEquals("t1", results.get(1).token);

            api.answers.clear();
            restarted.requestLogin(results::add, true);
            ApiStandIn.await(() -> results.size() > 2);
            assertEquals(500, results.get(2).code);
        }
    }

    /**
     * The user info is fetched once the app is visible and in front with permission; after that the
     * retry timer asks no more the same day, and requests for user info answer from what was fetched.
     */
    @Test
    public void userInfoFetchedOnceADay() throws Exception {
        try (ApiStandIn api = new ApiStandIn()) {
            api.answers.put("/", "{\"token\":\"t2\",\"loginSuccess\":true,\"statusCode\":1}");
            LoginManager manager = freshLoginManager();
            manager.scheduleLogin(1);
            manager.scheduleLogin(3);
            ShadowLooper.idleMainLooper();
            assertNull(api.lastPath);
            manager.setAppVisible(true);
            ApiStandIn.await(() -> "t2".equals(manager.getToken()));
            assertEquals(200, manager.getUserInfo().count);
            assertEquals("t2", manager.getToken());
            assertTrue(manager.isLoginEnabled());

            api.lastPath = null;
            manager.checkRetryTimer();
            ShadowLooper.idleMainLooper(11, java.util.concurrent.TimeUnit.MINUTES);
            assertNull(api.lastPath);
            ResultData[] answered = new ResultData[1];
            manager.requestUserInfo(3, result -> answered[0] = result);
            assertSame(manager.getUserInfo(), answered[0]);
        }
    }

    /** Back in front after a spell in the background, the user info is fetched again, and not while behind. */
    @Test
    public void userInfoFetchedAgainBackInFront() throws Exception {
        try (ApiStandIn api = new ApiStandIn()) {
            api.answers.put("/", "{\"token\":\"t3\",\"loginSuccess\":true,\"statusCode\":1}");
            LoginManager manager = freshLoginManager();
            manager.scheduleLogin(1);
            manager.setAppVisible(true);
            manager.setAppVisible(false);
            manager.scheduleLogin(3);
            ShadowLooper.idleMainLooper();
            Thread.sleep(500);
            assertNull(api.lastPath);
            manager.setAppVisible(true);
            ResultData[] answered = new ResultData[1];
            manager.requestUserInfo(3, result -> answered[0] = result);
            ApiStandIn.await(() -> answered[0] != null);
            assertEquals(200, answered[0].count);
        }
    }

    /** Two requests for the user info while it is being fetched both get it. */
    @Test
    public void userInfoReachesEveryWaitingRequest() throws Exception {
        try (ApiStandIn api = new ApiStandIn()) {
            api.answers.put("/", "{\"token\":\"t4\",\"loginSuccess\":true,\"statusCode\":1}");
            LoginManager manager = freshLoginManager();
            manager.scheduleLogin(1);
            manager.setAppVisible(true);
            ResultData[] answered = new ResultData[2];
            manager.requestUserInfo(3, result -> answered[0] = result);
            manager.requestUserInfo(3, result -> answered[1] = result);
            ApiStandIn.await(() -> answered[0] != null && answered[1] != null);
            assertSame(manager.getUserInfo(), answered[0]);
            assertSame(manager.getUserInfo(), answered[1]);
        }
    }

    /**
     * A WeChat sign-in not bound before goes through the user service (WxUserLoginManager) to the
     * server, which binds it; the router then tells the listeners.
     */
    @Test
    public void weChatSignInBindsThroughUserService() throws Exception {
        try (ApiStandIn api = new ApiStandIn()) {
            ARouter.init(Utils.getApp());
            IUserService service = ModuleManager.getService(IUserService.class);

            api.answers.put("/", "{\"bindWeixinFlag\":true,\"ctime\":5}");
            List<String> heard = new ArrayList<>();
            List<WxLoginListener> bind = new ArrayList<>();
            bind.add(recorder("bind", heard));
            LoginListenerRouter router = new LoginListenerRouter(bind, new ArrayList<>(), recorder("primary", heard));
            WxLoginResult signIn = new WxLoginResult();
            signIn.setOpenId("open1");
            router.getListener(2).onLoginResult(signIn);
            ApiStandIn.await(() -> heard.size() >= 2);
            assertEquals(List.of("primary:0", "bind:0"), heard);
            // the user service now answers with the bound user
            WxUserLoginResult[] user = new WxUserLoginResult[1];
            service.loginByAdHead(result -> user[0] = result, null);
            assertTrue(user[0].isBindWeixinFlag());
            assertEquals(5, user[0].getCtime());

            // Another manager gets the user of this device from the server (its cache keys are hidden
            // strings, so the cache can't be read back), which signs the user in; with no cached user
            // taken, no refresh is pending.
            api.answers.clear();
            Settings.Secure.putString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
            LoginManager.getInstance().setLoggedIn(false);
            WxUserLoginManager next = new WxUserLoginManager(Utils.getApp());
            next.getUser(null, null);
            ApiStandIn.await(() -> next.getUserResult() != null);
            assertFalse(next.isBindWeixin());
            assertTrue(next.getCtime() > 5);
            assertTrue(LoginManager.getInstance().loggedIn);
            api.lastPath = null;
            next.refreshUserIfPending();
            ShadowLooper.idleMainLooper();
            assertNull(api.lastPath);
        }
    }

    /** Signing in keeps the account (the launch flow reads it) and the requests' header carries its token. */
    @Test
    public void accountBoundThenCleared() throws Exception {
        assertFalse(WechatAccount.isLoggedIn());
        WechatAccount.saveAccount("tok", "nick", "http://a/i.png", "open1", "uid1", "user1");
        assertTrue(WechatAccount.isLoggedIn());
        assertEquals("user1", WechatAccount.getUserId());
        assertEquals("tok", ApiCreator.getHeaderJson(Utils.getApp()).getString("token"));

        WechatAccount.clear();
        assertFalse(WechatAccount.isLoggedIn());
        assertEquals("", WechatAccount.getToken());
        assertFalse(ApiCreator.getHeaderJson(Utils.getApp()).has("token"));
    }

    /** A failed or already-bound sign-in goes to every listener once; the router picks by type. */
    @Test
    public void routerDispatchesResultsAndAnswers() {
        List<String> heard = new ArrayList<>();
        List<WxLoginListener> bind = new ArrayList<>();
        List<WxLoginListener> broadcast = new ArrayList<>();
        bind.add(recorder("bind", heard));
        broadcast.add(recorder("broadcast", heard));
        LoginListenerRouter router = new LoginListenerRouter(bind, broadcast, recorder("primary", heard));

        assertSame(router.getListener(1), router.getListener(0));
        router.getListener(2).onResp(new SendAuth.Resp());
        router.getListener(2).onLoginResult(null);
        router.getListener(2).onLoginResult(null);
        assertEquals(List.of("primary:resp", "bind:resp", "primary:-1", "bind:-1", "primary:-1"), heard);

        heard.clear();
        WxLoginResult bound = new WxLoginResult();
        bound.setHasBindBefore(true);
        router.getListener(1).onLoginResult(bound);
        assertEquals(List.of("broadcast:0"), heard);
        assertTrue(broadcast.isEmpty());
    }

    private static WxLoginListener recorder(String name, List<String> heard) {
        return new WxLoginListener() {
            @Override
            public void onLoginResult(WxLoginResult result) {
                heard.add(name + ":" + result.getResultCode());
            }

            @Override
            public void onResp(BaseResp resp) {
                heard.add(name + ":resp");
            }

            @Override
            public void onUserLoginResult(WxUserLoginResult result) {
                heard.add(name + ":user");
            }
        };
    }

    @Test
    public void storesReturnDefaultsThenValues() throws Exception {
        assertFalse(SettingsStore.isFeatureEnabled());
        SettingsStore.setFeatureEnabled(true);
        assertTrue(SettingsStore.isFeatureEnabled());

        ThreadLocalContextStore store = new ThreadLocalContextStore();
        assertNull(store.get("k"));
        store.put("k", "v");
        String[] inChild = new String[1];
        Thread child = new Thread(() -> inChild[0] = store.get("k"));
        child.start();
        child.join();
        assertEquals("v", inChild[0]);
        store.clear();
        assertNull(store.get("k"));
    }
}
