/*
 * Carries one final flag, so every receiver reads the state the post asked for.
 */
package unnamed;

/** Posted on the event bus when the user toggles the favourite of the shown wallpaper: the state asked for. */
public class FavoriteEvent {
    public final boolean isFavorite;

    public FavoriteEvent(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }
}
