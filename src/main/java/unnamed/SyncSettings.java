/*
 * Each getter reads its value afresh on every call, with nothing cached here, so a changed setting
 * takes effect on the next call.
 */
package unnamed;

import com.blankj.utilcode.util.Utils;
import com.wp.host.R;

/**
 * The statistics upload's settings: whether syncing is on (0: off), and where uploads go with which key.
 * The server's address is the app setting {@code stat_upload_host}, by default the one built in; the
 * upload's path and key are hidden strings (empty), so uploads go to that address's root.
 */
public class SyncSettings {
    static final String SYNC_MODE_KEY = "stat_sync_mode";
    static final String UPLOAD_HOST_KEY = "stat_upload_host";

    public int getSyncMode() {
        // The stored flag defaults to true, so a device that never saved it reports mode 1.
        return SpHelper.getBoolean(SYNC_MODE_KEY, true) ? 1 : 0;
    }

    public String getUploadUrl() {
        String host = SpHelper.getString(UPLOAD_HOST_KEY, Utils.getApp().getString(R.string.stat_upload_host));
        return UrlBuilder.buildUrl(host, StringDecoder.decode(""), null);
    }

    public String getApiKey() {
        return StringDecoder.decode("");
    }
}
