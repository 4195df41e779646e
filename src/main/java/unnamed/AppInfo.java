/*
 * Adds a getChannel that needs no context and reads the channel for the running application from
 * Utils.getApp.
 */
package unnamed;

import com.blankj.utilcode.util.Utils;

/** AppInfoProvider's facts of this install, read for the running app where a caller holds no context. */
public class AppInfo extends AppInfoProvider {

    /** The channel the build was made for. */
    public static String getChannel() {
        return getChannel(Utils.getApp());
    }
}
