package unnamed;

import java.util.Comparator;

/**
 * 降序比较器，用于对AdLoaderUtils对象按score进行降序排序
 */
public class DescendingScoreComparator implements Comparator<AdLoaderUtils> {
    @Override
    public int compare(AdLoaderUtils first, AdLoaderUtils second) {
        // 降序比较：返回负值表示first应排在second之前
        return Double.compare(second.candidate.getScore(), first.candidate.getScore());
    }
}
