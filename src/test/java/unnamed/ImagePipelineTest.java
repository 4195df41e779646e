/*
 * Runs the app's image-loading pieces under Robolectric's native graphics, so decoded bitmaps have
 * real pixels. The Glide-based tests load a generated red PNG through ImageLoader into an
 * ImageView, then poll the main looper until a bitmap appears. Other tests call single pieces
 * directly: a disk cache writer, a bitmap pool strategy, a pre-filler, a Universal Image Loader
 * display task and the font loader. MEDIA_FILE is static state read by the MediaPaths provider and
 * must be set before that provider answers a query.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.DecodeFormat;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import android.graphics.Typeface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePipelineTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes a solid red PNG of the given size into the cache dir, naming it by its size so each
     * size gets its own file.
     */
    private File writePng(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(context.getCacheDir(), "img" + width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Idles the main looper up to 500 times with 10 ms sleeps, about five seconds, and returns the
     * first bitmap the view shows. Glide decodes off the main thread and posts the result there.
     */
    private Bitmap awaitBitmap(ImageView view) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Drawable drawable = view.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no image loaded");
    }

    @Test
    public void fileLoadRunsThroughTheRegisteredLoaderAndTransforms() throws Exception {
        File file = writePng(40, 20);
        // The first loader registered for a File is the app's ByteBufferFileModelLoader, so this
        // load goes through it.
        assertTrue(Glide.get(context).getRegistry().getModelLoaders(file).get(0) instanceof ByteBufferFileModelLoader);

        ImageView view = new ImageView(context);
        // The 40x20 image is sized to 20x20, cropped by CropTransform and given corners of radius
        // 4. That is why the centre pixel is red and the corner pixel is fully transparent.
        ImageLoader.with(context).load(file).setSize(20, 20)
                .applyOptions(new QualityTransform().transform(new CropTransform(), new RoundCornerTransform(4)))
                .into(view);
        Bitmap bitmap = awaitBitmap(view);
        assertEquals(20, bitmap.getWidth());
        assertEquals(20, bitmap.getHeight());
        assertEquals(Color.RED, bitmap.getPixel(10, 10));
        assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)));
    }

    @Test
    public void blurTransformDownSamplesTheImage() throws Exception {
        ImageView view = new ImageView(context);
        // With BlurTransform(10, 3) the 30x30 request yields a bitmap 10 pixels wide, and a solid
        // red image stays red after blurring.
        ImageLoader.with(context).load(writePng(30, 30)).override(30, 30)
                .apply(QualityTransform.of(new BlurTransform(10, 3))).into(view);
        Bitmap bitmap = awaitBitmap(view);
        assertEquals(10, bitmap.getWidth());
        assertEquals(Color.RED, bitmap.getPixel(5, 5));
    }

    @Test
    public void byteBufferAndUriLoads() throws Exception {
        ImageView view = new ImageView(context);
        // The raw PNG bytes serve as the model, so the load decodes from a byte array rather than
        // a file.
        byte[] buffer = Files.readAllBytes(writePng(12, 8).toPath());
        ImageLoader.with(context).load(buffer).override(12, 8).into(view);
        assertEquals(12, awaitBitmap(view).getWidth());

        // A media Uri goes first to the registered UriToFileLoader, which asks the provider below
        // for the image's file path.
        Uri media = Uri.parse("content://media/external/images/media/7");
        assertTrue(Glide.get(context).getRegistry().getModelLoaders(media).get(0) instanceof UriToFileLoader);
        // MEDIA_FILE is set before the provider is registered under the authority media, which
        // matches the content Uri above.
        MEDIA_FILE = writePng(14, 9).getPath();
        org.robolectric.Robolectric.setupContentProvider(MediaPaths.class, "media");
        ImageView uriView = new ImageView(context);
        ImageLoader.with(context).load(media).override(14, 9).into(uriView);
        assertEquals(14, awaitBitmap(uriView).getWidth());
    }

    /**
     * Static, so the provider instance set up by Robolectric can read it.
     */
    static String MEDIA_FILE;

    /** Answers a media query with the file path of the image. */
    public static class MediaPaths extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the Uri, projection and selection, and always returns one row whose DATA column
         * holds MEDIA_FILE.
         */
        @Override public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{android.provider.MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{MEDIA_FILE});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void diskCacheWriterEncodesTheDataIntoTheCacheFile() throws Exception {
        File target = new File(context.getCacheDir(), "entry");
        // DataFileFilter wraps a StreamEncoder and the stream as a DiskCache.Writer; write must
        // copy the three bytes into the target file and return true.
        DiskCache.Writer writer = new DataFileFilter<>(new StreamEncoder(new LruArrayPool()),
                new ByteArrayInputStream(new byte[]{1, 2, 3}), new Options());
        assertTrue(writer.write(target));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void sizeConfigStrategyHandsBackAFittingBitmapReshaped() {
        // A pooled 8x8 ARGB_8888 bitmap serves a 6x6 request of the same config: the same object
        // comes back, reshaped to width 6.
        SizeConfigStrategy strategy = new SizeConfigStrategy();
        Bitmap small = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        strategy.put(small);
        Bitmap got = strategy.get(6, 6, Bitmap.Config.ARGB_8888);
        assertSame(small, got);
        assertEquals(6, got.getWidth());
    }

    @Test
    public void preFillerFillsThePool() {
        // Both caches hold 40 000 bytes. Pre-filling with 10x10 RGB_565 items of 200 bytes each,
        // and then idling the main looper, must leave more than 39 000 bytes in the pool.
        LruResourceCache memoryCache = new LruResourceCache(40_000);
        LruBitmapPool bitmapPool = new LruBitmapPool(40_000);
        new BitmapPreFiller(memoryCache, bitmapPool, DecodeFormat.PREFER_RGB_565).preFill(new WeightedItem.Builder(10, 10));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bitmapPool.getCurrentSize() > 39_000);
    }

    @Test
    public void displayTaskShowsTheBitmapUnlessTheViewWasReused() {
        // Uses Universal Image Loader's singleton, initialising it with defaults only when no
        // earlier test already did.
        com.nostra13.universalimageloader.core.ImageLoader engine =
                com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!engine.isInited()) {
            engine.init(ImageLoaderConfiguration.createDefault(context));
        }
        ImageView view = new ImageView(context);
        ImageViewAware aware = new ImageViewAware(view);
        String first = "file:///first.png";
        // Builds the memory cache key for this view at screen size and caches a 4x4 bitmap under
        // it. The key read back from the view afterwards starts with the first URI and is reused
        // below.
        String key = MemoryCacheUtils.generateKey(first, ImageSizeUtils.defineTargetSizeForView(aware,
                new com.nostra13.universalimageloader.core.assist.ImageSize(context.getResources().getDisplayMetrics().widthPixels,
                        context.getResources().getDisplayMetrics().heightPixels)));
        engine.getMemoryCache().put(key, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        engine.displayImage(first, aware);
        key = engine.getLoadingUriForView(aware);

        List<String> events = new ArrayList<>();
        SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {
            @Override public void onLoadingComplete(String uri, View v, Bitmap bitmap) { events.add("complete " + uri); }
            @Override public void onLoadingCancelled(String uri, View v) { events.add("cancelled " + uri); }
        };
        DisplayOptions options = new DisplayOptions.Builder().build();
        Bitmap loaded = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        // Runs the task on the test thread while the view still waits for this key. So the bitmap
        // is shown, the listener hears complete, and the view's loading key is cleared.
        new DisplayBitmapTask(loaded, new ImageLoadingInfo(first, aware, key, options, listener), engine, LoadedFrom.NETWORK).run();
        assertSame(loaded, ((BitmapDrawable) view.getDrawable()).getBitmap());
        assertNull(engine.getLoadingUriForView(aware));

        // The view now waits for another image: a late task for the first one is dropped.
        Bitmap other = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        String second = "file:///second.png";
        // Caches other under the second URI with the same size suffix, so displayImage(second)
        // shows it from memory and the view now waits for second.
        engine.getMemoryCache().put(second + key.substring(first.length()), other);
        engine.displayImage(second, aware);
        // The late task for the first URI finds the view waiting for another key. It leaves other
        // in place and reports cancelled.
        new DisplayBitmapTask(loaded, new ImageLoadingInfo(first, aware, key, options, listener), engine, LoadedFrom.NETWORK).run();
        assertSame(other, ((BitmapDrawable) view.getDrawable()).getBitmap());
        assertEquals(java.util.Arrays.asList("complete " + key, "cancelled " + key), events);
    }

    @Test
    public void fontLoaderLoadsAFontById() throws Exception {
        // Searches up to four levels under the temp dir for a .ttf whose path mentions
        // robolectric, and fails if there is none.
        Path fonts = Paths.get(System.getProperty("java.io.tmpdir"));
        Path font;
        try (Stream<Path> found = Files.walk(fonts, 4)) {
            font = found.filter(p -> p.toString().endsWith(".ttf") && p.toString().contains("robolectric"))
                    .findFirst().orElseThrow(AssertionError::new);
        }
        // The font is copied to files/fonts/title for the id title; any Typeface other than
        // DEFAULT shows that this file was loaded.
        File target = new File(new File(context.getFilesDir(), "fonts"), "title");
        target.getParentFile().mkdirs();
        Files.copy(font, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        assertTrue(FontLoader.INSTANCE.loadTypeface(context, "title") != Typeface.DEFAULT);
    }
}
