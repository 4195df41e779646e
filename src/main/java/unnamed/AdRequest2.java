/*
 * A single callback that receives a place's cached result and must accept null.
 */
package unnamed;

/** Asks for the cached ad of a place: told the result, or null when none qualifies. */
public interface AdRequest2 {
    void onLoaded(AdResult result);
}
