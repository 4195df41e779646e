/*
 * Contract for decoding a Bundle into a value and validating a value against a Bundle.
 */
package unnamed;

import android.os.Bundle;

/**
 * 编解码
 */
public interface BundleCodec {
    Object decode(Bundle bundle) throws Exception;
    boolean validate(Bundle bundle, Object value) throws Exception;
}
