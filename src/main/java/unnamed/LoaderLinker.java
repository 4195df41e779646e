/*
 * Sets AdLoader links after a selection, with guards so that no loader is linked to itself as
 * winner or fallback.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

/** Records a pick: the losing loader learns the winner, the winner keeps the runner-up as its fallback. */
public class LoaderLinker {
    public static void link(AdLoader winner, AdLoader loser, AdLoader runnerUp) {
        // Without a winner nothing is linked, not even the loser.
        if (winner == null) {
            return;
        }
        if (loser != null && loser != winner) {
            loser.setWinningLoader(winner);
        }
        // A null runnerUp is also passed to setFallbackLoader.
        if (runnerUp != winner) {
            winner.setFallbackLoader(runnerUp);
        }
    }

    /** A pool dropped a loader: it learns the pool's best that stands in its place. */
    public static void link(AdLoader dropped, AdLoader replacement) {
        if (dropped != null && replacement != null && replacement != dropped) {
            dropped.setWinningLoader(replacement);
        }
    }
}
