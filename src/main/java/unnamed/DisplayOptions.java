/*
 * Immutable set of image-loading settings for the imported Universal Image Loader types. It covers
 * placeholders for the loading, empty-URI and failure states, caching flags, decoding and scaling
 * choices, a load delay, optional bitmap processors and the displayer. Values are gathered on the
 * nested Builder, whose fields start at the defaults, and the private constructor copies them into
 * final fields when build runs. The shouldShow methods and the drawable getters work as a pair: a
 * state has an image if either a nonzero resource id or a Drawable is set, and the id wins when
 * both are.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Configuration for image loading, decoding and displaying{@link DisplayOptions}。
 * <br/>
 * 使用 {@link DisplayOptions.Builder} 构造 {@link DisplayOptions}
 * 或者 {@link #createDefault()}
 */
public final class DisplayOptions {

    /**
     * A resource id of 0 means none is set, and the matching Drawable field is used instead.
     */
    private final int loadingResId;
    private final int emptyUriResId;
    private final int failResId;
    private final Drawable loadingDrawable;
    private final Drawable emptyUriDrawable;
    private final Drawable failDrawable;
    private final boolean cacheInMemory;
    private final boolean cacheOnDisk;
    private final boolean considerExifParams;
    private final ImageScaleType imageScaleType;
    /**
     * Held by reference, not copied: the builder hands over its own instance, so later changes to
     * that object are visible here.
     */
    private final BitmapFactory.Options decodingOptions;
    /**
     * Only values above zero count as a delay; zero or negative values make
     * shouldDelayBeforeLoading return false.
     */
    private final int delayBeforeLoading;
    private final boolean resetViewBeforeLoading;
    /**
     * Opaque value passed through untouched; this class only stores and returns it.
     */
    private final Object extraForDownloader;
    private final BitmapProcessor preProcessor;
    private final BitmapProcessor postProcessor;
    private final BitmapDisplayer displayer;
    private final Handler handler;
    private final boolean syncLoading;

    /**
     * Copies every builder field at build time, so later setter calls on the builder do not reach
     * this instance, except through the shared decodingOptions object.
     */
    private DisplayOptions(Builder builder) {
        this.loadingResId = builder.loadingResId;
        this.emptyUriResId = builder.emptyUriResId;
        this.failResId = builder.failResId;
        this.loadingDrawable = builder.loadingDrawable;
        this.emptyUriDrawable = builder.emptyUriDrawable;
        this.failDrawable = builder.failDrawable;
        this.cacheInMemory = builder.cacheInMemory;
        this.cacheOnDisk = builder.cacheOnDisk;
        this.considerExifParams = builder.considerExifParams;
        this.imageScaleType = builder.imageScaleType;
        this.decodingOptions = builder.decodingOptions;
        this.delayBeforeLoading = builder.delayBeforeLoading;
        this.resetViewBeforeLoading = builder.resetViewBeforeLoading;
        this.extraForDownloader = builder.extraForDownloader;
        this.preProcessor = builder.preProcessor;
        this.postProcessor = builder.postProcessor;
        this.displayer = builder.displayer;
        this.handler = builder.handler;
        this.syncLoading = builder.syncLoading;
    }

    /**
     * Example: loadingResId 0 with a non-null loadingDrawable returns true, and getLoadingDrawable
     * then returns that Drawable.
     */
    public boolean shouldShowImageOnLoading() {
        return loadingDrawable != null || loadingResId != 0;
    }

    public boolean shouldShowImageForEmptyUri() {
        return emptyUriDrawable != null || emptyUriResId != 0;
    }

    public boolean shouldShowImageOnFail() {
        return failDrawable != null || failResId != 0;
    }

    /**
     * A negative delay such as -100 is treated the same as zero and returns false.
     */
    public boolean shouldDelayBeforeLoading() {
        return delayBeforeLoading > 0;
    }

    /**
     * A nonzero id takes precedence and is resolved through res on each call. Otherwise the stored
     * Drawable is returned, possibly null, and res is not touched in that case.
     */
    public Drawable getLoadingDrawable(Resources res) {
        return loadingResId != 0 ? res.getDrawable(loadingResId) : loadingDrawable;
    }

    /**
     * Same precedence as getLoadingDrawable: with both a nonzero emptyUriResId and a Drawable set,
     * the resource is used and the Drawable is ignored.
     */
    public Drawable getEmptyUriDrawable(Resources res) {
        return emptyUriResId != 0 ? res.getDrawable(emptyUriResId) : emptyUriDrawable;
    }

    public Drawable getFailDrawable(Resources res) {
        return failResId != 0 ? res.getDrawable(failResId) : failDrawable;
    }

    public boolean isCacheInMemory() {
        return cacheInMemory;
    }

    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }

    public ImageScaleType getImageScaleType() {
        return imageScaleType;
    }

    public BitmapFactory.Options getDecodingOptions() {
        return decodingOptions;
    }

    public int getDelayBeforeLoading() {
        return delayBeforeLoading;
    }

    public boolean isSyncLoading() {
        return syncLoading;
    }


    public boolean isResetViewBeforeLoading() {
        return resetViewBeforeLoading;
    }

    public boolean isConsiderExifParams() {
        return considerExifParams;
    }

    public Handler getHandler() {
        return handler;
    }

    public Object getExtraForDownloader() {
        return extraForDownloader;
    }

    public BitmapProcessor getPreProcessor() {
        return preProcessor;
    }

    public BitmapProcessor getPostProcessor() {
        return postProcessor;
    }

    /**
     * getPreProcessor and getPostProcessor return null when nothing was set, so callers check
     * these first.
     */
    public boolean hasPreProcessor() {
        return preProcessor != null;
    }

    public boolean hasPostProcessor() {
        return postProcessor != null;
    }

    public BitmapDisplayer getDisplayer() {
        return displayer;
    }

    /**
     * Mutable, chainable collector of settings; each setter returns this builder.
     */
    public static class Builder {

        private int loadingResId = 0;
        private int emptyUriResId = 0;
        private int failResId = 0;
        private Drawable loadingDrawable = null;
        private Drawable emptyUriDrawable = null;
        private Drawable failDrawable = null;
        private boolean cacheInMemory = false;
        private boolean cacheOnDisk = false;
        private boolean considerExifParams = false;
        /**
         * Defaults leave every placeholder unset, both caches off and no delay or processors.
         * Downsampling uses IN_SAMPLE_POWER_OF_2, and each builder gets a fresh
         * BitmapFactory.Options.
         */
        private ImageScaleType imageScaleType = ImageScaleType.IN_SAMPLE_POWER_OF_2;
        private BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
        private int delayBeforeLoading = 0;
        private boolean resetViewBeforeLoading = false;
        private Object extraForDownloader = null;
        private BitmapProcessor preProcessor = null;
        private BitmapProcessor postProcessor = null;
        /**
         * Obtained from the library factory once per Builder. After that it can only be replaced
         * by setDisplayer, which rejects null, or by copyFrom.
         */
        private BitmapDisplayer displayer = DefaultConfigurationFactory.createBitmapDisplayer();
        private Handler handler = null;
        private boolean syncLoading = false;

        /**
         * 保留 {@link #setConsiderExifParams(boolean)}
         */
        @Deprecated
        public Builder setConsiderExifParamsLegacy(boolean considerExifParams) {
            // Forwards to setConsiderExifParams, so both names set the same field.
            return setConsiderExifParams(considerExifParams);
        }

        /**
         * 保留 {@link #setLoadingResId(int)}
         */
        @Deprecated
        public Builder setLoadingResIdCompat(int loadingImageResId) {
            // Writes the same field as setLoadingResId, so whichever of the two is called last
            // wins.
            this.loadingResId = loadingImageResId;
            return this;
        }

        public Builder setLoadingResId(int loadingResId) {
            this.loadingResId = loadingResId;
            return this;
        }

        public Builder setEmptyUriResId(int emptyUriResId) {
            this.emptyUriResId = emptyUriResId;
            return this;
        }

        public Builder setFailResId(int failResId) {
            this.failResId = failResId;
            return this;
        }

        public Builder setLoadingDrawable(Drawable loadingDrawable) {
            this.loadingDrawable = loadingDrawable;
            return this;
        }

        public Builder setEmptyUriDrawable(Drawable emptyUriDrawable) {
            this.emptyUriDrawable = emptyUriDrawable;
            return this;
        }

        public Builder setFailDrawable(Drawable failDrawable) {
            this.failDrawable = failDrawable;
            return this;
        }

        public Builder setCacheInMemory(boolean cacheInMemory) {
            this.cacheInMemory = cacheInMemory;
            return this;
        }

        public Builder enableCacheInMemory() {
            this.cacheInMemory = true;
            return this;
        }

        public Builder setCacheOnDisk(boolean cacheOnDisk) {
            this.cacheOnDisk = cacheOnDisk;
            return this;
        }

        /**
         * 保留 {@link #setCacheOnDisk(boolean)}
         */
        @Deprecated
        public Builder enableCacheOnDisk() {
            this.cacheOnDisk = true;
            return this;
        }

        public Builder setConsiderExifParams(boolean considerExifParams) {
            this.considerExifParams = considerExifParams;
            return this;
        }

        /**
         * 保留 {@link #setConsiderExifParams(boolean)}
         */
        @Deprecated
        public Builder enableConsiderExifParams() {
            return setConsiderExifParams(true);
        }

        public Builder setImageScaleType(ImageScaleType imageScaleType) {
            this.imageScaleType = imageScaleType;
            return this;
        }

        /**
         * Changes inPreferredConfig on the builder's current Options object instead of replacing
         * it. A later setDecodingOptions call therefore discards this setting, so call it after
         * setDecodingOptions to keep both. Because the object is changed in place, the change also
         * reaches any DisplayOptions already built from this builder or passed to copyFrom.
         */
        public Builder setBitmapConfig(Bitmap.Config bitmapConfig) {
            if (bitmapConfig == null) throw new IllegalArgumentException("bitmapConfig can't be null");
            decodingOptions.inPreferredConfig = bitmapConfig;
            return this;
        }

        /**
         * Replaces the Options object outright and drops any earlier setBitmapConfig value; null
         * is rejected with IllegalArgumentException.
         */
        public Builder setDecodingOptions(BitmapFactory.Options decodingOptions) {
            if (decodingOptions == null) throw new IllegalArgumentException("decodingOptions can't be null");
            this.decodingOptions = decodingOptions;
            return this;
        }

        /**
         * No range check: any int is stored, and 0 or below means no delay.
         */
        public Builder setDelayBeforeLoading(int delayInMillis) {
            this.delayBeforeLoading = delayInMillis;
            return this;
        }

        public Builder setSyncLoading(boolean syncLoading) {
            this.syncLoading = syncLoading;
            return this;
        }

        public Builder setResetViewBeforeLoading(boolean resetViewBeforeLoading) {
            this.resetViewBeforeLoading = resetViewBeforeLoading;
            return this;
        }

        public Builder setHandler(Handler handler) {
            this.handler = handler;
            return this;
        }

        public Builder setExtraForDownloader(Object extra) {
            this.extraForDownloader = extra;
            return this;
        }

        public Builder setPreProcessor(BitmapProcessor preProcessor) {
            this.preProcessor = preProcessor;
            return this;
        }

        public Builder setPostProcessor(BitmapProcessor postProcessor) {
            this.postProcessor = postProcessor;
            return this;
        }

        public Builder setDisplayer(BitmapDisplayer displayer) {
            if (displayer == null) throw new IllegalArgumentException("displayer can't be null");
            this.displayer = displayer;
            return this;
        }

        /**
         * Overwrites all nineteen builder fields with those of options, so setters called before
         * copyFrom are lost and setters called after it take effect. options must be non-null.
         * decodingOptions is taken by reference, so setBitmapConfig on this builder also changes
         * options.
         */
        public Builder copyFrom(DisplayOptions options) {
            loadingResId = options.loadingResId;
            emptyUriResId = options.emptyUriResId;
            failResId = options.failResId;
            loadingDrawable = options.loadingDrawable;
            emptyUriDrawable = options.emptyUriDrawable;
            failDrawable = options.failDrawable;

            cacheInMemory = options.isCacheInMemory();
            cacheOnDisk = options.isCacheOnDisk();
            considerExifParams = options.considerExifParams;

            imageScaleType = options.imageScaleType;
            decodingOptions = options.decodingOptions;
            delayBeforeLoading = options.getDelayBeforeLoading();
            resetViewBeforeLoading = options.resetViewBeforeLoading;

            extraForDownloader = options.extraForDownloader;
            preProcessor = options.preProcessor;
            postProcessor = options.postProcessor;
            displayer = options.displayer;
            handler = options.handler;

            syncLoading = options.isSyncLoading();
            return this;
        }

        /**
         * Each call returns a new instance from the current builder state, so one builder can
         * produce several variants between setter calls.
         */
        public DisplayOptions build() {
            return new DisplayOptions(this);
        }
    }

    /**
     * Equivalent to building an untouched Builder: no placeholders, caching off, power-of-two
     * sampling and the factory displayer.
     */
    public static DisplayOptions createDefault() {
        return new Builder().build();
    }
}
