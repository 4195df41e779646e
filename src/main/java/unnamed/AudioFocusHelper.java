/*
 * Requests lasting audio focus on the music stream through the application context, ignoring every
 * later focus change.
 */
package unnamed;

import android.media.AudioManager;

import com.blankj.utilcode.util.Utils;

public class AudioFocusHelper {


    public static void requestAudioFocus2() {
        AudioManager am = (AudioManager) Utils.getApp().getSystemService(StringDecoder.decode(""));
        am.requestAudioFocus(focusChange -> {
        }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }
}
