/*
 * Runnable that puts an already loaded bitmap into its ImageAware target. If the target was
 * garbage collected or now belongs to another image, it only reports cancellation. run() picks one
 * of three outcomes, and each ends in exactly one listener callback.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.utils.L;

public final class DisplayBitmapTask implements Runnable {
	
	private static final String MSG_DISPLAY_LOADED_FROM = "Display image in ImageAware (loaded from %1$s) [%2$s]";
	private static final String MSG_IMAGE_REUSED = "ImageAware is reused for another image. Task is cancelled. [%s]";
	private static final String MSG_IMAGE_AWARE_COLLECTED = "ImageAware was collected by GC. Task is cancelled. [%s]";

	private final Bitmap bitmap;
	private final String memoryCacheKey;
	private final ImageAware imageAware;
	private final BitmapDisplayer displayer;
	private final ImageLoadingListener listener;
	private final ImageLoader engine;
	private final LoadedFrom loadedFrom;
	private final String uri;

	/**
	 * Reads the cache key, target, URI, listener and the options' displayer once, here, so the
	 * task works from these values alone.
	 */
	public DisplayBitmapTask(Bitmap bitmap, ImageLoadingInfo imageLoadingInfo, ImageLoader engine, LoadedFrom loadedFrom) {
		this.bitmap = bitmap;
		memoryCacheKey = imageLoadingInfo.memoryCacheKey;
		imageAware = imageLoadingInfo.imageAware;
		uri = imageLoadingInfo.uri;
		displayer = imageLoadingInfo.options.getDisplayer();
		listener = imageLoadingInfo.listener;
		this.engine = engine;
		this.loadedFrom = loadedFrom;
	}

	@Override
	public void run() {
		// Checked before reuse, because a collected target can never display, whatever the engine
		// records for it.
		if (imageAware.isCollected()) {
			L.d(MSG_IMAGE_AWARE_COLLECTED, uri);
			listener.onLoadingCancelled(memoryCacheKey, imageAware.getWrappedView());
		} else if (isViewReused()) {
			L.d(MSG_IMAGE_REUSED, uri);
			listener.onLoadingCancelled(memoryCacheKey, imageAware.getWrappedView());
		} else {
			L.d(MSG_DISPLAY_LOADED_FROM, loadedFrom, uri);
			displayer.display(bitmap, imageAware, loadedFrom);
			// After displaying, tells the engine to drop its record of a pending load for this
			// target, so getLoadingUriForView no longer reports this key for it.
			engine.cancelDisplayTask(imageAware);
			listener.onLoadingComplete(memoryCacheKey, imageAware.getWrappedView(), bitmap);
		}
	}

	/** Checks whether the current ImageAware is now used for another image */
	private boolean isViewReused() {
		// Example: the engine now records key B for this target while this task carries key A, so
		// A.equals(B) is false and the task is cancelled. If the engine holds no key, equals(null)
		// is also false and the task is cancelled too.
		String currentCacheKey = engine.getLoadingUriForView(imageAware);
		// If ImageAware is reused for another task then current task should be cancelled.
		boolean imageAwareWasReused = !memoryCacheKey.equals(currentCacheKey);
		return imageAwareWasReused;
	}
}
