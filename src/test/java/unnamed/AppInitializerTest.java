/*
 * Checks two pieces of start-up code under Robolectric. initOnce throws a NumberFormatException
 * until SettingsStore's feature switch is turned on, and then completes. AdListenerWrapper passes
 * onAdFinished and beforeAdClosed through to the listener it wraps, in call order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {

    @Test
    public void initOnceStandsAsideWhileTheFeatureSwitchIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        // The first call runs before the switch is set, so the exception must come from inside
        // initOnce. The second call must pass once setFeatureEnabled(true) is stored.
        assertThrows(NumberFormatException.class, () -> new AppInitializer().initOnce(app));
        SettingsStore.setFeatureEnabled(true);
        new AppInitializer().initOnce(app); // no config build, so no stop at the hidden flavour id
    }

    @Test
    public void theAdListenerWrapperHandsOnTheSplashEndAndTheCloseStart() {
        List<String> events = new ArrayList<>();
        AdListenerWrapper wrapper = new AdListenerWrapper(new AdListener() {
            @Override public void onAdFinished() { events.add("finished"); }
            @Override public void beforeAdClosed() { events.add("closing"); }
        });
        wrapper.onAdFinished();
        wrapper.beforeAdClosed();
        // List.toString joins entries with ", " inside brackets, so this string also fixes the
        // order: finished before closing.
        assertEquals("[finished, closing]", events.toString());
    }
}
