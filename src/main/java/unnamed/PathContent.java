package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.animation.content.Content;

/**
 * An object that has a Path.
 */
public interface PathContent extends Content {
  Path getPath();
}
