/*
 * Result record with public mutable fields for an item's text, image, tags, count and flags;
 * StatusCodes groups integer codes, with negative values for network and unknown errors.
 */
package unnamed;

import java.util.List;

public class ResultData extends BaseResult {

    public String title;
    public String subtitle;
    public String description;
    public String author;
    public String category;
    public String imageUrl;
    public List<String> tags;
    public Long timestamp;
    public int count;
    public boolean isRead;
    public boolean isEnabled;
    public boolean isCached;
    public boolean isVisible;

    public interface StatusCodes {
        int SUCCESS = 200;
        int SERVER_ERROR = 500;
        int NETWORK_ERROR = -2;
        int UNKNOWN_ERROR = -1;
    }

}
