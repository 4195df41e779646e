/*
 * Gives the lower-case hex MD5 of a string; a null input comes back as null rather than throwing.
 */
package unnamed;

import com.blankj.utilcode.util.EncryptUtils;

/** The MD5 of a device id, as a bid request carries it hashed. */
public final class HashUtils {
    private HashUtils() {
    }

    public static String hash(String value) {
        return value == null ? null : EncryptUtils.encryptMD5ToString(value).toLowerCase();
    }
}
