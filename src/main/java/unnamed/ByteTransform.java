/*
 * Wraps Android's Base64 for byte arrays. Encoding takes the caller's flags, while decoding always
 * uses the default flags.
 */
package unnamed;

import android.util.Base64;

/**
 * Base64 over bytes (TextCodec layers it under its own Base64 text form).
 */
public final class ByteTransform {

    private ByteTransform() {
    }

    public static byte[] encode(byte[] data, int flags) {
        return Base64.encode(data, flags);
    }

    public static byte[] decode(byte[] data) {
        // Decoding with fixed default flags means text encoded with other flags may not read back
        // through this method.
        return Base64.decode(data, Base64.DEFAULT);
    }
}
