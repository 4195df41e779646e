package unnamed;

import androidx.annotation.RestrictTo;

/**
 * Marker interface restricted to library-internal usage.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface RestrictedMarker {
}
