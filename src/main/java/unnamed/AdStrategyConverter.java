/*
 * A stateless helper whose one static method copies a protobuf strategy into the program's plain
 * entry objects.
 */
package unnamed;

import com.xiang.yun.component.beans.pb.AdAutoStrategyProto;

import java.util.ArrayList;

/** Turns a downloaded strategy file (AdAutoStrategyProto) into the entry the program holds. */
public final class AdStrategyConverter {
    private AdStrategyConverter() {
    }

    public static AdStrategyData.StrategyEntry toEntry(AdAutoStrategyProto.AdAutoStrategy strategy) {
        // A fresh list kept in the tables' order. A strategy with no tables gives an empty list,
        // not null.
        ArrayList<AdStrategyData.StrategySubEntry> tables = new ArrayList<>();
        for (AdAutoStrategyProto.AdAutoStrategyTable table : strategy.getAdAutoStrategyTablesList()) {
            AdStrategyData.StrategySubEntry sub = new AdStrategyData.StrategySubEntry();
            sub.setName(table.getName());
            sub.setContent(table.getContent());
            tables.add(sub);
        }
        AdStrategyData.StrategyEntry entry = new AdStrategyData.StrategyEntry();
        // Only the key and the tables are copied, so the entry's name stays null.
        entry.setKey(strategy.getKey());
        entry.setSubEntries(tables);
        return entry;
    }
}
