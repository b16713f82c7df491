/*
 * Resolves a content Uri to a local File for Glide by reading the "_data" column through the
 * ContentResolver. Factory builds a loader bound to its Context; buildLoadData keys each load on
 * the Uri and creates a UriFileFetcher. The fetcher's loadData runs the query synchronously and
 * reports either the File or a FileNotFoundException through the callback. handles restricts the
 * loader to Uris that Helpers.isMediaUri accepts.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.data.DataFetcher;

public final class UriFileModelLoader implements ModelLoader {

    public final Context context;

    public static final class Factory implements ModelLoaderFactory<Uri, File> {

        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override // unnamed.ModelLoaderFactory
        public ModelLoader<Uri, File> build(MultiModelLoaderFactory multiModelLoaderFactory) {
            return new UriFileModelLoader(this.context);
        }
    }

    public static class UriFileFetcher implements DataFetcher<File> {
        /**
         * Only the file path column is requested, so the cursor holds a single column.
         */
        public static final String[] DATA_PROJECTION = {"_data"};
        public final Context context;
        public final Uri uri;

        public UriFileFetcher(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        /**
         * Nothing to cancel or release: loadData finishes its query and closes the cursor before
         * returning.
         */
        @Override // unnamed.DataFetcher
        public void cancel() {
        }

        @Override // unnamed.DataFetcher
        public void cleanup() {
        }

        @Override // unnamed.DataFetcher
        public Class<File> getDataClass() {
            return File.class;
        }

        @Override // unnamed.DataFetcher
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        @Override // unnamed.DataFetcher
        public void loadData(Priority priority, DataFetcher.DataCallback<? super File> callback) {
            Cursor query = this.context.getContentResolver().query(this.uri, DATA_PROJECTION, null, null, null);
            String string = null;
            if (query != null) {
                try {
                    if (query.moveToFirst()) {
                        // Only the first row is read; if the column is absent,
                        // getColumnIndexOrThrow throws IllegalArgumentException, which leaves
                        // loadData after the cursor is closed.
                        string = query.getString(query.getColumnIndexOrThrow("_data"));
                    }
                } finally {
                    query.close();
                }
            }
            // A null cursor, an empty cursor and a null or empty path all end in onLoadFailed.
            if (!TextUtils.isEmpty(string)) {
                callback.onDataReady(new File(string));
            } else {
                callback.onLoadFailed(new FileNotFoundException(StringHelper.builderOf("Failed to find file path for: ").append(this.uri).toString()));
            }
        }
    }

    public UriFileModelLoader(Context context) {
        this.context = context;
    }

    @Override // unnamed.ModelLoader
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        Uri uri = (Uri) model;
        // The ObjectKey over the Uri gives two loads of equal Uris the same key, whatever the size
        // or options.
        return new ModelLoader.LoadData<>(new ObjectKey(uri), new UriFileFetcher(this.context, uri));
    }

    @Override // unnamed.ModelLoader
    public boolean handles(Object model) {
        return Helpers.isMediaUri((Uri) model);
    }
}
