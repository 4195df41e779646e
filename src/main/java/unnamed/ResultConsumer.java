/*
 * Takes input one line at a time through accept, whose boolean result may be ignored, and gives
 * back an accumulated value of type T through getResult.
 */
package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtIncompatible;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.io.IOException;

@Beta
@GwtIncompatible
public interface ResultConsumer<T> {
    T getResult();

    @CanIgnoreReturnValue
    boolean accept(String line) throws IOException;
}
