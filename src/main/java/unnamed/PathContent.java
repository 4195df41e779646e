package unnamed;

import android.graphics.Path;

/**
 * An object that has a Path.
 */
public interface PathContent extends Content {
  Path getPath();
}
