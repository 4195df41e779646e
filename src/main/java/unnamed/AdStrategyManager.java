/*
 * Attaches ad auto-strategy tables to incoming strategy entries, and downloads tables for entries
 * that have none. For each entry, the stored AdStrategyData is searched by key, remote entries
 * first and then local ones; entries with no tables there are queued. The callback receives the
 * full list right away, and the downloads start only after it returns. Each finished download is
 * read from a per-key cache file, parsed as a protobuf, converted and saved through ConfigHolder;
 * if none of that yields tables, the downloader's fallback is asked instead. setDownloader() must
 * be called before any entry is queued.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.xiang.yun.component.beans.pb.AdAutoStrategyProto;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdStrategyManager {

    /**
     * Name of the subdirectory that holds one cached strategy file per key.
     */
    private static final String cacheDirName = StringDecoder.decode("");
    /**
     * Passing a null type to getExternalFilesDir selects the app's root external files directory.
     */
    private static final String externalDirType = null;
    private static AdStrategyManager instance;
    private final Context context;
    private AdDownloader downloader;

    private AdStrategyManager(Context context) {
        this.context = context;
    }

    /**
     * The latch starts at the number of pending entries and drops once for each of them, so it
     * reaches zero only after every entry has been skipped or has reported back. Example: with 3
     * pending entries of which 1 already has sub-entries, the latch starts at 3, drops to 2 at
     * once, and reaches 0 after both downloads report success or failure.
     */
    private void downloadPending(List<AdStrategyData.StrategyEntry> all, List<AdStrategyData.StrategyEntry> pending) {
        if (pending.size() == 0)
            return;
        CountDownLatch latch = new CountDownLatch(pending.size());

        final long start = System.currentTimeMillis();
        for (AdStrategyData.StrategyEntry o : pending) {
            final String key = o.getKey();
            final String name = o.getName();
            all.add(o);
            // Entries that already carry sub-entries need no download
            if (o.getSubEntries() != null && o.getSubEntries().size() > 0) {
                latch.countDown();
                continue;
            }
            // The count drops before onStrategyDownloaded runs, so the wait can end while the last
            // file is still being parsed and saved.
            downloader.download(key, name, new ResponseCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    latch.countDown();
                    onStrategyDownloaded(key, name);
                }

                @Override
                public void onFailure(String msg) {
                    latch.countDown();
                }
            });

        }
        // Waits up to 30 seconds for all downloads to finish
        TaskExecutor.post(() -> {
            try {
                boolean success = latch.await(30, TimeUnit.SECONDS);
                String state = success ? StringDecoder.decode("") : StringDecoder.decode("");
                long end = System.currentTimeMillis();
                StringDecoder.decode("");
                String message = StringDecoder.decode("") + state + StringDecoder.decode("") + latch.getCount() + StringDecoder.decode("") + (end - start) + StringDecoder.decode("");
            } catch (InterruptedException e) {
            }
        });
    }

    /**
     * Created lazily on the first call, using the application context from AppSdk.
     */
    public static AdStrategyManager getInstance() {
        if (instance == null) {
            instance = new AdStrategyManager(AppSdk.getApplicationContext());
        }
        return instance;
    }

    /**
     * The first entry whose key matches wins, and its list may itself be null or empty. A key
     * present in both lists therefore yields the remote sub-entries. strategyKey must be non-null
     * because equals is called on it.
     */
    private ArrayList<AdStrategyData.StrategySubEntry> findTableList(AdStrategyData entry, String strategyKey) {
        if (entry == null) {
            return null;
        }
        if (entry.getRemoteEntries() != null && entry.getRemoteEntries().size() > 0) {
            for (AdStrategyData.StrategyEntry o : entry.getRemoteEntries()) {
                if (strategyKey.equals(o.getKey())) {
                    return o.getSubEntries();
                }
            }
        }
        if (entry.getLocalEntries() != null && entry.getLocalEntries().size() > 0) {
            for (AdStrategyData.StrategyEntry o : entry.getLocalEntries()) {
                if (strategyKey.equals(o.getKey())) {
                    return o.getSubEntries();
                }
            }
        }
        return null;
    }

    public void setDownloader(AdDownloader downloader) {
        this.downloader = downloader;
    }

    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy parseStrategyFile(File file) throws Exception {
        // A parse error propagates to the caller as an exception rather than a null result.
        return AdAutoStrategyProto.AdAutoStrategy.parseFrom(new FileInputStream(file));
    }

    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy loadStrategy(String key) throws Exception {
        File file = getCacheFile(key);
        if (file.exists() && file.canRead()) {
            return parseStrategyFile(file);
        } else {
            return null;
        }
    }

    /**
     * A strategy counts as usable only if it has at least one table. A missing file, a parse
     * exception or zero tables all lead to downloader.fallback with the same key and name.
     */
    public void onStrategyDownloaded(String key, String name) {
        AdAutoStrategyProto.AdAutoStrategy strategy = null;
        try {
            strategy = loadStrategy(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (strategy != null && strategy.getAdAutoStrategyTablesList() != null && strategy.getAdAutoStrategyTablesList().size() > 0) {

            AdStrategyData.StrategyEntry entry = AdStrategyConverter.toEntry(strategy);
            // The requested name overrides whatever the conversion set, and the entry is then
            // stored through ConfigHolder.
            entry.setName(name);
            ConfigHolder.saveEntry(entry);
            StringDecoder.decode("");
            String message = StringDecoder.decode("") + key + StringDecoder.decode("");
        } else {
            StringDecoder.decode("");
            String message = StringDecoder.decode("") + key;
            downloader.fallback(key, name);
        }
    }

    public File getStrategyFile(String key) {
        File file = getCacheFile(key);
        if (file.exists() && file.canRead()) {
            return file;
        } else {
            return null;
        }
    }

    /**
     * Null or empty input reports null, whereas processEntries reports an empty list. Each element
     * is turned into a StrategyEntry by fastjson through its JSON text.
     */
    @WorkerThread
    public void processJsonArray(JSONArray array, AdResultCallback<List<AdStrategyData.StrategyEntry>> callback) {
        if (array == null || array.length() == 0) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }

        List<AdStrategyData.StrategyEntry> pending = new ArrayList<>();
        List<AdStrategyData.StrategyEntry> all = new ArrayList<>();

        AdStrategyData config = ConfigHolder.getStrategyData();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            AdStrategyData.StrategyEntry entry = JSON.parseObject(jsonObject.toString(), AdStrategyData.StrategyEntry.class);

            ArrayList<AdStrategyData.StrategySubEntry> subEntries = findTableList(config, entry.getKey());
            if (subEntries != null && subEntries.size() > 0) {
                entry.setSubEntries(subEntries);
                all.add(entry);
                StringDecoder.decode("");
                String message = StringDecoder.decode("") + entry.getKey() + StringDecoder.decode("");
            } else {
                // Null means the key is absent from the stored data, and empty means it is present
                // with no tables. Both cases are queued for download and still included in the
                // result.
                if (subEntries == null) {
                    StringDecoder.decode("");
                    String message = StringDecoder.decode("") + entry.getKey() + StringDecoder.decode("");
                } else {
                    StringDecoder.decode("");
                    String message = StringDecoder.decode("") + entry.getKey() + StringDecoder.decode("");
                }
                pending.add(entry);
                all.add(entry);
            }
        }

        // Unlike the empty-input path, this call has no null check, so callback must be non-null
        // whenever the array has items.
        callback.onResult(all);

        // The callback has already seen the pending entries without tables; later downloads save
        // to ConfigHolder, not to that list.
        if (pending.size() > 0) {
            downloadPending(all, pending);
        }
    }


    /**
     * Returns false for null, for a missing file, or if delete throws; otherwise it returns
     * File.delete's own result.
     */
    public boolean deleteFile(File file) {
        if (file != null && file.exists()) {
            try {
                return file.delete();
            } catch (Exception e) {
                String message = StringDecoder.decode("") + file.getAbsoluteFile();
            }
        }
        return false;
    }

    public void recordEntry(AdStrategyData.StrategyEntry entry) {
        ConfigHolder.addEntry(entry);
        StringDecoder.decode("");
        // The size part counts sub-entries, and uses 0 when the list is null.
        String message = StringDecoder.decode("") + entry.getKey() + StringDecoder.decode("") + (entry.getSubEntries() != null ? entry.getSubEntries().size() : 0);
    }

    /**
     * Creates the cache directory when it is missing and returns the key's path whether or not
     * that file exists yet.
     */
    public File getCacheFile(String key) {
        File cacheDir = context.getExternalFilesDir(externalDirType);
        cacheDir = new File(cacheDir, cacheDirName);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return new File(cacheDir, key);
    }

    @WorkerThread
    public void processEntries(ArrayList<AdStrategyData.StrategyEntry> strategyEntries, AdResultCallback<List<AdStrategyData.StrategyEntry>> callback) {

        if (strategyEntries == null || strategyEntries.size() == 0) {
            if (callback != null) {
                callback.onResult(new ArrayList<>());
            }
            return;
        }

        List<AdStrategyData.StrategyEntry> pending = new ArrayList<>();
        List<AdStrategyData.StrategyEntry> all = new ArrayList<>();

        AdStrategyData config = ConfigHolder.getStrategyData();
        for (int i = 0; i < strategyEntries.size(); i++) {
            AdStrategyData.StrategyEntry entry = strategyEntries.get(i);

            ArrayList<AdStrategyData.StrategySubEntry> subEntries = findTableList(config, entry.getKey());
            if (subEntries != null && subEntries.size() > 0) {
                entry.setSubEntries(subEntries);
                all.add(entry);
                StringDecoder.decode("");
                String message = StringDecoder.decode("") + entry.getKey() + StringDecoder.decode("");
            } else {
                if (subEntries == null) {
                    StringDecoder.decode("");
                    String message = StringDecoder.decode("") + entry.getKey() + StringDecoder.decode("");
                } else {
                    StringDecoder.decode("");
                    String message = StringDecoder.decode("") + entry.getKey() + StringDecoder.decode("");
                }
                pending.add(entry);
                all.add(entry);
            }
        }

        callback.onResult(all);

        if (pending.size() > 0) {
            downloadPending(all, pending);
        }
    }

}
