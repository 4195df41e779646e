package unnamed;

/** Posted on the event bus when the user asks to set the shown wallpaper as call show. */
public class ShowSettingEvent {
}
