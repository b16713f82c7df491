/*
 * Runs one of four background jobs chosen by kind, each reading its inputs by casting first and
 * second to the types that job needs, so a mismatched pair throws ClassCastException. Kind 0 turns
 * a content Uri into an attachment or an error message. Kind 1 looks up a number by id, kind 2
 * saves fetch settings, and any other kind writes config data to a file. call returns a
 * ResultPair, the matching number, or null.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;

import com.dorvalin.freshcaller.R;
import com.dorvalin.freshcaller.feedback.FeedbackActivity;
import com.dorvalin.freshcaller.home.recentcalls.HomeFragmentViewModel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class SwitchCallable implements Callable {
    public final int kind;
    public final Object first;
    public final Object second;

    public SwitchCallable(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object call() throws IOException {
        switch (kind) {
            case 0: {
                FeedbackActivity activity = (FeedbackActivity) first;
                Uri uri = (Uri) second;
                Cursor query = activity.getContentResolver().query(uri, null, null, null, null, null);
                // A null cursor, or one with no first row, falls through to the unable-to-attach
                // message. try-with-resources closes the cursor on every return.
                if (query != null) {
                    try (Cursor cursor = query) {
                        if (cursor.moveToFirst()) {
                            String name = cursor.getString(cursor.getColumnIndex("_display_name"));
                            int sizeIndex = cursor.getColumnIndex("_size");
                            String size;
                            // Size is in bytes divided by 1E06: 20000000 gives 20.0, which exceeds
                            // 15 and is rejected, while exactly 15000000 gives 15.0 and passes.
                            if (!cursor.isNull(sizeIndex)) {
                                size = cursor.getString(sizeIndex);
                            } else {
                                // When the size column is null, size holds a display string, so
                                // the check below tests isNull first and never parses that string;
                                // such files are accepted.
                                size = activity.getString(R.string.size_unknown);
                            }
                            // Attachments above 15 MB are rejected
                            if (cursor.isNull(sizeIndex) || !(Long.parseLong(size) / 1E06F > 15.0F)) {
                                // requireNonNull throws if readBytes returns null, rather than
                                // building an empty attachment.
                                byte[] bytes = Objects.requireNonNull(activity.readBytes(uri));
                                Attachment attachment = new Attachment(name, bytes, size);
                                return new ResultPair<>(attachment, null);
                            }
                            String limitExceeded = activity.getString(R.string.attachment_limit_exceeded);
                            return new ResultPair<>(null, limitExceeded);
                        }
                    }
                }
                String unableToAttach = activity.getString(R.string.unable_to_attach);
                return new ResultPair<>(null, unableToAttach);
            }
            case 1: {
                HomeFragmentViewModel viewModel = (HomeFragmentViewModel) first;
                String selectedNumberId = (String) second;
                // Linear scan that returns the first number whose id equals the selected id,
                // comparing null-safely; with no match, or an empty list, it throws
                // NoSuchElementException.
                for (com.dorvalin.freshcaller.backend.model.Number number : viewModel.numbers) {
                    if (Objects.equals(number.id, selectedNumberId)) {
                        return number;
                    }
                }
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            case 2: {
                ConfigRepository repository = (ConfigRepository) first;
                RemoteConfigSettings remoteConfigSettings = (RemoteConfigSettings) second;
                com.google.firebase.remoteconfig.internal.b store = repository.store;
                // Both values go into one edit, committed synchronously while holding store.b's
                // monitor, so they are stored together.
                synchronized (store.b) {
                    store.a.edit().putLong("fetch_timeout_in_seconds", remoteConfigSettings.fetchTimeoutInSeconds)
                            .putLong("minimum_fetch_interval_in_seconds", remoteConfigSettings.minimumFetchIntervalInSeconds).commit();
                }
                return null;
            }
            // Every kind other than 0, 1 or 2 lands here.
            default: {
                ConfigWriter writer = (ConfigWriter) first;
                ConfigData configData = (ConfigData) second;
                FileTarget fileTarget = writer.target;
                // Locking fileTarget stops concurrent writes to the same target from interleaving.
                // Mode 0 replaces the file with the UTF-8 text of configData.toString(), and
                // finally closes the stream even if write throws.
                synchronized (fileTarget) {
                    FileOutputStream openFileOutput = fileTarget.context.openFileOutput(fileTarget.fileName, 0);
                    try {
                        openFileOutput.write(configData.toString().getBytes("UTF-8"));
                    } finally {
                        openFileOutput.close();
                    }
                }
                return null;
            }
        }
    }
}
