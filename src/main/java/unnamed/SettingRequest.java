/*
 * An immutable event carrying one request code in a public final field.
 */
package unnamed;

/** Posted on the event bus when the user asks to set the shown wallpaper; 4 asks for the paid setting. */
public class SettingRequest {
    public final int requestCode;

    public SettingRequest(int requestCode) {
        this.requestCode = requestCode;
    }
}
