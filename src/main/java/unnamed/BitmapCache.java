/*
 * Declares a URL-keyed bitmap cache supporting lookup, insertion, removal, key listing and
 * clearing.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Collection;

public interface BitmapCache {

	Bitmap get(final String url);
	boolean put(final String url, final Bitmap bitmap);
	Bitmap remove(final String url);
	Collection<String> keys();
	void clear();
    
}
