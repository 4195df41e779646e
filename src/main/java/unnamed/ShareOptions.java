package unnamed;

/** What a wallpaper page hands on with a setting request (handed through as it is). */
public class ShareOptions {
}
