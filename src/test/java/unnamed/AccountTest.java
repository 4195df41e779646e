package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.Utils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xiang.yun.common.base.beans.wx.WxLoginResult;
import com.xiang.yun.common.base.beans.wx.WxUserLoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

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
