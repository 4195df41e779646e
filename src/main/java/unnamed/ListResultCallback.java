/*
 * Callback that delivers a success flag together with lists of ad ids and image URLs.
 */
package unnamed;

import java.util.List;

public interface ListResultCallback {
    void onResult(boolean isSuccess, List<String> adIdResults, List<String> imgUrlResults);
}
