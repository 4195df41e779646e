/*
 * Checks through ARouter that the ProviderConfig found by path and the one found by type are the
 * same ToolConfigProviderImpl object. Its answers follow shared state: the host stored in
 * SpHelper, the launch and main activities, AppSdk's quiet mode, WechatAccount's user and the net
 * mode left by the signature check. Tests that change global state restore it in finally blocks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.xiang.yun.common.base.services.IModuleSceneAdService;
import com.wp.host.module.launch.LaunchActivity;
import com.wp.host.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ToolConfigProviderTest {

    @Test
    public void arouterFindsTheToolConfigByItsPathAndByItsType() {
        Object byPath = ARouter.getInstance().build("/toolconfig/config").navigation();
        assertTrue(byPath instanceof ToolConfigProviderImpl);
        // ServiceInitializer asks for it by type
        ProviderConfig tool = ARouter.getInstance().navigation(ProviderConfig.class);
        // Found by type, the provider is the very instance found by path.
        assertSame(byPath, tool);
        // The host is only stored here, never contacted: getHost reads it back.
        SpHelper.putString(UrlBuilder.HOST_KEY, "http://127.0.0.1:9/");
        assertEquals("http://127.0.0.1:9/", tool.getHost());
        assertTrue(tool.getActivityClasses().containsAll(Arrays.asList(LaunchActivity.class, MainActivity.class)));
    }

    @Test
    public void androidIdIsWithheldWhileTheAdConfigIsQuiet() {
        ProviderConfig tool = ARouter.getInstance().navigation(ProviderConfig.class);
        AppSdk.getConfig().setQuietMode(true);
        assertTrue(tool.isDisableAndroidId());
        AppSdk.getConfig().setQuietMode(false);
        assertFalse(tool.isDisableAndroidId());
    }

    @Test
    public void theUserIdIsTheSignedInUsers() {
        WechatAccount.setUserId("user7");
        try {
            assertEquals("user7", ARouter.getInstance().navigation(ProviderConfig.class).getUserId());
        } finally {
            WechatAccount.clear();
        }
    }

    @Test
    public void theSignatureCheckSetsTheNetModeTheServicesReport() {
        try {
            // An empty signature fails verification. As a side effect the net mode becomes
            // MODE_TWO, which both the module service and the provider report.
            assertFalse(AppSignatureChecker.verifySignature(RuntimeEnvironment.getApplication(), ""));
            assertEquals(ModeConstants.MODE_TWO, ModuleManager.getModule(IModuleSceneAdService.class).getNetMode());
            assertEquals(ModeConstants.MODE_TWO, ARouter.getInstance().navigation(ProviderConfig.class).getNetMode());
        } finally {
            // The static net mode is reset so later tests start from 0.
            AppConfig2.netMode = 0;
        }
    }
}
