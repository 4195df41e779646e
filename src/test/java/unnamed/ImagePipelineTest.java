package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePipelineTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private File writePng(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(context.getCacheDir(), "img" + width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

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
        assertTrue(Glide.get(context).getRegistry().getModelLoaders(file).get(0) instanceof ByteBufferFileModelLoader);

        ImageView view = new ImageView(context);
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
        ImageLoader.with(context).load(writePng(30, 30)).override(30, 30)
                .apply(QualityTransform.of(new BlurTransform(10, 3))).into(view);
        Bitmap bitmap = awaitBitmap(view);
        assertEquals(10, bitmap.getWidth());
        assertEquals(Color.RED, bitmap.getPixel(5, 5));
    }

    @Test
    public void byteBufferAndUriLoads() throws Exception {
        ImageView view = new ImageView(context);
        byte[] buffer = Files.readAllBytes(writePng(12, 8).toPath());
        ImageLoader.with(context).load(buffer).override(12, 8).into(view);
        assertEquals(12, awaitBitmap(view).getWidth());

        Uri media = Uri.parse("content://media/external/images/media/7");
        assertTrue(Glide.get(context).getRegistry().getModelLoaders(media).stream()
                .anyMatch(loader -> loader instanceof UriToFileLoader));
    }

    @Test
    public void diskCacheWriterEncodesTheDataIntoTheCacheFile() throws Exception {
        File target = new File(context.getCacheDir(), "entry");
        DiskCache.Writer writer = new DataFileFilter<>(new StreamEncoder(new LruArrayPool()),
                new ByteArrayInputStream(new byte[]{1, 2, 3}), new Options());
        assertTrue(writer.write(target));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(target.toPath()));
    }
}
