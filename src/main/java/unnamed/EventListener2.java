/*
 * Hears analytics events in two shapes; the id and tag are marked non-null, while the category,
 * the object and the JSON params may be null.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Hears statistics events: the classic form (id, tag, category, numbers, object) and the JSON form.
 */
public interface EventListener2 {

    void onEvent(@NonNull String eventId, @NonNull String eventTag, String eventCat, long property, long value,
                 String object);

    void onEventV3(@NonNull String eventId, @Nullable JSONObject params);
}
