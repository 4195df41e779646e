/*
 * Declares a store of AdItem lists: callback-based loading, a getter, list-returning sort, filter
 * and merge steps, a PositionConfigBean hook and a key-value record save.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;

import java.util.Comparator;
import java.util.List;

public interface AdListRepository {
    void loadList(AdResultCallback<List<AdItem>> callback);

    List<AdItem> getList();

    List<AdItem> sortList(List<AdItem> list, Comparator<AdItem> comparator);

    List<AdItem> filterList(List<AdItem> list);

    List<AdItem> mergeList(List<AdItem> list);

    void applyPositionConfig(PositionConfigBean bean);

    void saveRecord(String key, String value);
}
