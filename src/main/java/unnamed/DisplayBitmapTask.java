package unnamed;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

public final class DisplayBitmapTask implements Runnable {
	
	private static final String MSG_DISPLAY_LOADED_FROM = "Display image in ImageAware (loaded from %1$s) [%2$s]";
	private static final String MSG_IMAGE_REUSED = "ImageAware is reused for another image. Task is cancelled. [%s]";
	private static final String MSG_IMAGE_AWARE_COLLECTED = "ImageAware was collected by GC. Task is cancelled. [%s]";

	private final Bitmap bitmap;
	private final String memoryCacheKey;
	private final ImageAware imageAware;
	private final gw0 displayer;
	private final ImageLoadingListener listener;
	private final vv0 engine;
	private final LoadedFrom loadedFrom;
	private final String uri;

	public DisplayBitmapTask(Bitmap bitmap, wv0 imageLoadingInfo, vv0 engine, LoadedFrom loadedFrom) {
		this.bitmap = bitmap;
		memoryCacheKey = imageLoadingInfo.ooO00Ooo;
		imageAware = imageLoadingInfo.ooOO0ooO;
		uri = imageLoadingInfo.oOOOooO0;
		displayer = imageLoadingInfo.oOoooO0O.oO0Ooo();
		listener = imageLoadingInfo.oo00oOoO;
		this.engine = engine;
		this.loadedFrom = loadedFrom;
	}

	@Override
	public void run() {
		if (imageAware.isCollected()) {
			zw0.ooO00Ooo(MSG_IMAGE_AWARE_COLLECTED, uri);
			listener.onLoadingCancelled(memoryCacheKey, imageAware.getWrappedView());
		} else if (isViewReused()) {
			zw0.ooO00Ooo(MSG_IMAGE_REUSED, uri);
			listener.onLoadingCancelled(memoryCacheKey, imageAware.getWrappedView());
		} else {
			zw0.ooO00Ooo(MSG_DISPLAY_LOADED_FROM, loadedFrom, uri);
			displayer.ooO00Ooo(bitmap, imageAware, loadedFrom);
			engine.o00oOooO(imageAware);
			listener.onLoadingComplete(memoryCacheKey, imageAware.getWrappedView(), bitmap);
		}
	}

	/** Checks whether the current ImageAware is now used for another image */
	private boolean isViewReused() {
		String currentCacheKey = engine.ooO0OO00(imageAware);
		// If ImageAware is reused for another task then current task should be cancelled.
		boolean imageAwareWasReused = !uri.equals(currentCacheKey);
		return imageAwareWasReused;
	}
}
