/*
 * Orders AdCandidate objects from highest to lowest score; for scores 0.9 and 0.5, compare returns
 * negative, so 0.9 stays first.
 */
package unnamed;

import java.util.Comparator;

/**
 * 降序比较器，用于对AdCandidate对象按score进行降序排序
 */
public class DescendingScoreComparator implements Comparator<AdCandidate> {
    @Override
    public int compare(AdCandidate first, AdCandidate second) {
        // 降序比较：返回负值表示first应排在second之前
        return Double.compare(second.getScore(), first.getScore());
    }
}
