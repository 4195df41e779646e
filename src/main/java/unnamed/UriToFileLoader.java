/*
 * Lets Glide turn media-store content Uris into Files by querying the content resolver for the
 * DATA column. Factory builds a loader around its Context, and handles limits the loader to
 * media-store Uris. buildLoadData keys the request by the Uri alone and hands the lookup to
 * ContentUriFetcher. Its loadData runs the query on the calling thread and reports either a File
 * or a FileNotFoundException.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Model loader that resolves content uris to files via the data column of the content resolver.
 */
public final class UriToFileLoader implements ModelLoader<Uri, File> {

    private final Context context;

    public UriToFileLoader(Context context) {
        this.context = context;
    }

    /**
     * Factory for {@link UriToFileLoader}s.
     */
    public static final class Factory implements ModelLoaderFactory<Uri, File> {
        private final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        @NonNull
        public ModelLoader<Uri, File> build(MultiModelLoaderFactory multiFactory) {
            return new UriToFileLoader(context);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return MediaStoreUtil.isMediaStoreUri(uri);
    }

    @Override
    public LoadData<File> buildLoadData(@NonNull Uri uri, int width, int height,
                                        @NonNull Options options) {
        // Width, height and options are ignored, so every size requested for one Uri shares the
        // same ObjectKey.
        return new LoadData<>(new ObjectKey(uri), new ContentUriFetcher(context, uri));
    }

    public static class ContentUriFetcher implements DataFetcher<File> {

        /**
         * Only the DATA column is requested, since the path is all loadData reads.
         */
        private static final String[] PROJECTION = new String[]{MediaStore.MediaColumns.DATA};

        private final Context context;
        private final Uri uri;


        public ContentUriFetcher(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        /**
         * Nothing to release here: the cursor is opened and closed within loadData.
         */
        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @NonNull
        @Override
        public Class<File> getDataClass() {
            return File.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super File> callback) {
            File file = null;

            // The resolver may return null; that case and an empty cursor both leave file null and
            // end in onLoadFailed.
            Cursor cursor = context.getContentResolver().query(uri, PROJECTION, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    // Only the first row is read. getColumnIndexOrThrow throws if the column is
                    // absent, and that exception leaves loadData after finally closes the cursor,
                    // without reaching the callback.
                    String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    // A null or empty path counts as not found.
                    if (!TextUtils.isEmpty(data)) {
                        file = new File(data);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // The path is not checked for existence on disk; any non-empty DATA value is delivered
            // as a File.
            if (file == null) {
                callback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + uri));
                return;
            }

            callback.onDataReady(file);
        }
    }
}
