package unnamed;

/** Posted on the event bus when the shown 4D wallpaper is to be set (permission check, then download). */
public class CallSettingEvent {
}
