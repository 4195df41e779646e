/*
 * Keeps two lists of StrategyEntry, remote and local. Each entry holds a key, a name and a list of
 * StrategySubEntry tables, and each table holds a name and content. All the classes are plain
 * getters and setters with no checks, and AdStrategyConverter builds the entries from downloaded
 * strategy files.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The positions' auto strategies the program holds (ConfigHolder): those downloaded from the server
 * (remote) and those recorded locally, each an entry with its key, name and tables.
 */
public class AdStrategyData {
    /**
     * Both lists start empty rather than null, but the setters accept any list, null included, and
     * replace the reference.
     */
    private List<StrategyEntry> remoteEntries = new ArrayList<>();
    private List<StrategyEntry> localEntries = new ArrayList<>();

    /**
     * Returns the held list itself, so a caller that adds or removes entries changes this object's
     * data.
     */
    public List<StrategyEntry> getRemoteEntries() {
        return remoteEntries;
    }

    public void setRemoteEntries(List<StrategyEntry> remoteEntries) {
        this.remoteEntries = remoteEntries;
    }

    public List<StrategyEntry> getLocalEntries() {
        return localEntries;
    }

    public void setLocalEntries(List<StrategyEntry> localEntries) {
        this.localEntries = localEntries;
    }

    /** One strategy: the key of its file, its name and its tables once read. */
    public static class StrategyEntry {
        private String key;
        private String name;
        private ArrayList<StrategySubEntry> subEntries;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Null until setSubEntries runs. AdStrategyConverter always sets a list, which may be
         * empty.
         */
        public ArrayList<StrategySubEntry> getSubEntries() {
            return subEntries;
        }

        public void setSubEntries(ArrayList<StrategySubEntry> subEntries) {
            this.subEntries = subEntries;
        }
    }

    /** One table of a strategy. */
    public static class StrategySubEntry {
        private String name;
        private String content;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
