/*
 * Counts ad loads whose loader finishes with status 4 or 6. Each new total goes to the caller's
 * callback as a string and is saved in MMKV storage, so a new instance starts from the saved
 * value.
 */
package unnamed;

import com.tencent.mmkv.MMKV;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdLoadCounter implements AdLoadObserver {
    private static final String KEY_PRIMARY   = StringDecoder.decode("");
    private static final String KEY_SECONDARY = StringDecoder.decode("");
    private static final String KEY_COUNT     = StringDecoder.decode("");

    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV storage = MmkvProvider.get(StringDecoder.decode(""));
    /**
     * Starts from the stored value, or 0 when nothing has been saved yet.
     */
    private int count = storage.getInt(StringDecoder.decode(""), 0);

    @Override
    public int getPriority() {
        return 5;
    }

    @Override
    public void onLoadResult(AdLoader loader, final AdLoadObserver.Callback callback) {
        if (loader == null) {
            return;
        }
        int status = loader.getStatus();
        // Only statuses 4 and 6 are counted; any other status leaves the count and storage
        // untouched and never calls the callback.
        if (status == 6 || status == 4) {
            // Holding the write lock across increment, callback and save keeps two results
            // arriving together from reporting or storing the same number.
            lock.writeLock().lock();
            try {
                count++;
                String msg1 = StringDecoder.decode("") + loader.getPositionId();
                String msg2 = StringDecoder.decode("") + count;
                callback.onResult(String.valueOf(count));
                storage.encode(KEY_COUNT, count);
            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    @Override
    public void onPrepare(AdLoadObserver.Callback callback) {
    }
}
