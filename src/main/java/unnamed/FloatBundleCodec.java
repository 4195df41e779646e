/*
 * Moves a single Float in and out of a Bundle under one fixed key.
 */
package unnamed;

import android.os.Bundle;

public class FloatBundleCodec implements BundleCodec {
    @Override
    public boolean validate(Bundle bundle, Object value) {
        // Only Float values are accepted and written; anything else leaves the bundle unchanged.
        if (!(value instanceof Float)) {
            return false;
        }
        bundle.putFloat("leb_ipc_value", (Float) value);
        return true;
    }

    @Override
    public Object decode(Bundle bundle) {
        // getFloat returns 0.0f when the key is absent.
        return bundle.getFloat("leb_ipc_value");
    }
}
