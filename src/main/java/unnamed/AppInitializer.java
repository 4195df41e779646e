/*
 * Configures and starts the app's SDK at launch and reacts to the result of its startup request.
 * initApp builds an AdConfig with createConfig, wraps that config's listener in AdListenerWrapper,
 * and initialises AppSdk by one of two paths depending on mainThread. It then applies debug
 * settings for the current AppState. onRequestResult acts only on failure and picks a branch by
 * the emulator flag.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blizzard.tool.network.response.IResponse;
import com.qq.e.R;
import com.wp.host.module.main.MainActivity;

import java.util.Arrays;

public class AppInitializer extends BaseAppLifecycle {
    @Override
    public void initApp(Application app, boolean mainThread) {
        super.initApp(app, mainThread);
        // The duration is tracked under a label that is chosen by mainThread.
        AnalyticsReporter.trackDuration(EncodedStrings.decode(mainThread ? "" : ""), EncodedStrings.decode(""));

        // The extra sort configuration is applied only in debug builds.
        if (DebugConfig2.isDebug()) {
            AppSdk.withSort(ConfigBuilder.build(app));
        }

        AdConfig config = createConfig(app);
        // The wrapper is built around the listener that createConfig set and then replaces it, so
        // every ad callback passes through the wrapper first.
        AdListenerWrapper wrapper = new AdListenerWrapper(config.getAdListener());
        config.setAdListener(wrapper);

        if (mainThread) {
            AppSdk.initApp(app, config);
        } else {
            AppSdk.initMainSdk(app, config);
        }

        DebugConfig.apply(AppState.current());
    }

    @Override
    public void initOnce(Application app) {
        // The base one-time initialisation runs only while the feature flag is off.
        if (!SettingsStore.isFeatureEnabled()) {
            super.initOnce(app);
        }
    }

    @Override
    public void onAppStart(Application app) {
    }

    @Override
    public void onMessage(String msg) {
    }

    @Override
    public void onRequestResult(@Nullable Context context, boolean success, @Nullable String msg, boolean isEmulator, @Nullable IResponse<Object> response) {
        super.onRequestResult(context, success, msg, isEmulator, response);
        // A failed request on a non-emulator device whose brand is not restricted resets the
        // session and then calls onContextAttached with the context, which may be null.
        if (!success && !isEmulator && !DeviceBrandChecker.isRestrictedBrand()) {
            SessionManager.getInstance().reset();
            onContextAttached(context);
        }

        // A failure on an emulator starts the fallback controller instead, so for a failed request
        // isEmulator alone decides which branch runs.
        if (!success && isEmulator) {
            FallbackController.INSTANCE.start();
        }
    }

    private void onContextAttached(Context context) {
    }

    @Override
    public AdConfig createConfig(Application app) {
        // Type is 0 in the test environment and 1 otherwise. Audit mode is 0 only when the app
        // signature matches neither of the two decoded values, and 1 otherwise. flavorId parses a
        // decoded string with Integer.valueOf, which throws NumberFormatException if that string
        // is not a number. The extra key and secret are filled only when two decoded values differ
        // and the device is the target brand.
        return AdConfig.builder().setDebugEnabled(DebugConfig2.isDebug())
                .setType(DebugConfig2.isTestEnvironment() ? 0 : 1)
                .setAppId(EncodedStrings.decode("")).setAppKey(EncodedStrings.decode("")).setAppSecret(EncodedStrings.decode(""))
                .setUserId("").userToken("").productId(EncodedStrings.decode(""))
                .signature(AppSignatureReader.read(app))
                .productName(EncodedStrings.decode("")).productCode(108)
                .appName(app.getResources().getString(R.string.app_name))
                .configValue(SettingsStore.getConfigValue()).reportKey(EncodedStrings.decode(""))
                .reportSecret("")
                .apiProvider(() -> ApiCreator.create(app))
                .setActivityClass(MainActivity.class).autoStart(true).logEnabled(DebugConfig2.isDebug()).statKey(EncodedStrings.decode(""))
                .auditMode(!EncodedStrings.decode("").equals(AppSignatureReader.read(app)) && !EncodedStrings.decode("").equals(AppSignatureReader.read(app)) ? 0 : 1)
                .primaryIds(Arrays.asList(EncodedStrings.decode(""), EncodedStrings.decode("")))
                .secondaryIds(Arrays.asList(EncodedStrings.decode("")))
                .useCache(true)
                .flavorId(Integer.valueOf(EncodedStrings.decode("")))
                .extraKey(!EncodedStrings.decode("").equals(EncodedStrings.decode("")) && DeviceBrandChecker.isTargetBrand() ? EncodedStrings.decode("") : "")
                .extraSecret(!EncodedStrings.decode("").equals(EncodedStrings.decode("")) && DeviceBrandChecker.isTargetBrand() ? EncodedStrings.decode("") : "")
                .build();
    }
}
