/*
 * An immutable value for one pre-fill size, made through Builder. Builder sets weight to 1 unless
 * told otherwise and leaves config null until set. getBytesPerPixel lets a caller size an entry as
 * width × height × bytes.
 */
package unnamed;

import android.graphics.Bitmap;

/** One size of bitmap to pre-fill: its dimensions, config and weight among the others. */
public final class WeightedItem {
    private final int width;
    private final int height;
    private final Bitmap.Config config;
    private final int weight;

    /**
     * Package-private, so outside the package items come only from Builder.
     */
    WeightedItem(int width, int height, Bitmap.Config config, int weight) {
        this.width = width;
        this.height = height;
        this.config = config;
        this.weight = weight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap.Config getConfig() {
        return config;
    }

    public int getWeight() {
        return weight;
    }

    public int getBytesPerPixel() {
        // config must be set before this call, since a switch on a null enum throws
        // NullPointerException.
        switch (config) {
            case ALPHA_8:
                return 1;
            case RGB_565:
            case ARGB_4444:
                return 2;
            case RGBA_F16:
                return 8;
            default:
                // ARGB_8888 and any config not listed count as 4 bytes. For example, 100 × 100 in
                // RGB_565 is 2 bytes a pixel, or 20,000 bytes.
                return 4;
        }
    }

    public static final class Builder {
        private final int width;
        private final int height;
        private Bitmap.Config config;
        /**
         * Defaults to 1, and setWeight stores any value without checking it.
         */
        private int weight = 1;

        public Builder(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public Bitmap.Config getConfig() {
            return config;
        }

        public Builder setConfig(Bitmap.Config config) {
            this.config = config;
            return this;
        }

        public Builder setWeight(int weight) {
            this.weight = weight;
            return this;
        }

        public WeightedItem build() {
            return new WeightedItem(width, height, config, weight);
        }
    }
}
