package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.reflect.TypeToken;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Map;

/**
 * Map, each of whose keys is a type token, with typed access to the value of each key.
 */
@Beta
public interface TypeToInstanceMap<B> extends Map<TypeToken<? extends B>, B> {
    /**
     * Returns the value the specified class maps to.
     */
    <T extends B> T getInstance(Class<T> type);

    /**
     * Maps the specified type token to the specified value.
     */
    @CanIgnoreReturnValue
    <T extends B> T putTypedInstance(TypeToken<T> type, T value);

    /**
     * Returns the value the specified type token maps to.
     */
    <T extends B> T getTypedInstance(TypeToken<T> type);

    /**
     * Maps the specified class to the specified value.
     */
    @CanIgnoreReturnValue
    <T extends B> T putInstance(Class<T> type, T value);
}
