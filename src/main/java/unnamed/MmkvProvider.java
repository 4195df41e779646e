/*
 * Opens an MMKV store by id in multi-process mode, so several app processes can read and write it.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

/** The MMKV store of the given name (shared between processes). */
public final class MmkvProvider {

    private MmkvProvider() {
    }

    public static MMKV get(String name) {
        return MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE);
    }
}
