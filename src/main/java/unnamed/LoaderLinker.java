package unnamed;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

/** Records a pick: the losing loader learns the winner, the winner keeps the runner-up as its fallback. */
public class LoaderLinker {
    public static void link(AdLoader winner, AdLoader loser, AdLoader runnerUp) {
        if (winner == null) {
            return;
        }
        if (loser != null && loser != winner) {
            loser.setWinningLoader(winner);
        }
        if (runnerUp != winner) {
            winner.setFallbackLoader(runnerUp);
        }
    }
}
