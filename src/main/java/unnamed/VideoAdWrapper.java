/*
 * Adds to NativeAdWrapper a playVideo call whose only step is passing the showing activity to the
 * inherited setActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.NativeResponse;

/** A Baidu video feed ad's content for the native render; it plays in the activity it is shown in. */
public class VideoAdWrapper extends NativeAdWrapper {

    public VideoAdWrapper(Context context, NativeResponse ad, AdListener adListener) {
        super(context, ad, adListener);
    }

    public void playVideo(Activity activity) {
        setActivity(activity);
    }
}
