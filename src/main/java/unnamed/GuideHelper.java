/*
 * Posts a UserGuideEvent holding the step number on the default EventBus, for any pages that
 * subscribe to it.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

/** Tells the wallpaper pages which step of the user guide was reached. */
public class GuideHelper {
    public static void notifyStep(int step) {
        EventBus.getDefault().post(new UserGuideEvent(step));
    }
}
