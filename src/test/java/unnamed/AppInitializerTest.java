/*
 * Checks that initOnce on the test application throws NumberFormatException while SettingsStore's
 * feature switch is off, and returns normally once setFeatureEnabled(true) has been called.
 */
package unnamed;

import static org.junit.Assert.assertThrows;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {

    @Test
    public void initOnceStandsAsideWhileTheFeatureSwitchIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        assertThrows(NumberFormatException.class, () -> new AppInitializer().initOnce(app));
        SettingsStore.setFeatureEnabled(true);
        new AppInitializer().initOnce(app); // no config build, so no stop at the hidden flavour id
    }
}
