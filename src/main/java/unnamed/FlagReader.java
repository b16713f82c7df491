/*
 * A multi-purpose holder whose behaviour depends on mode and on what source holds. The Context
 * constructor sets mode 2 and stores the Play services google_ads_flags SharedPreferences, or
 * null, which getBooleanFlag reads. readFlags queries a content provider for key/value rows in
 * mode 4. In every other mode it treats source as a Context and parses a hermetic overrides file,
 * and only on eng or userdebug builds signed with dev or test keys. The int constructor stores a
 * HashSet for getFlagSet and snapshot, or, in mode 1, a main-looper Handler. Methods other than
 * getBooleanFlag throw ClassCastException when source holds another type; getBooleanFlag catches
 * that and returns false.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class FlagReader implements FlagSource, FlagSupplier, ResultContinuation {

    public static volatile FlagReader sInstance;

    /**
     * What this holds depends on the constructor: SharedPreferences, a HashSet or a Handler, or
     * any object passed to the two-argument constructor, such as a ContentFlagLoader, Context,
     * LoggingScope or Collection.
     */
    public Object source;
    /**
     * In readFlags, 4 selects the content-provider query; any other value selects the overrides
     * file.
     */
    public final int mode;

    public FlagReader(Context context) {
        mode = 2;
        try {
            AtomicBoolean availabilityChecked = GmsAvailability.checked;
            Context gmsContext = null;

            try {
                // Flag 3 combines CONTEXT_INCLUDE_CODE and CONTEXT_IGNORE_SECURITY. A missing
                // package leaves gmsContext null, so source becomes null instead of the
                // constructor failing.
                gmsContext = context.createPackageContext("com.google.android.gms", 3);
            } catch (PackageManager.NameNotFoundException e) {
            }

            this.source = gmsContext == null ? null : gmsContext.getSharedPreferences("google_ads_flags", 0);
        } catch (Throwable e) {
            // Any other failure is logged and also leaves source null, which getBooleanFlag treats
            // as every flag false.
            Log.w("GmscoreFlag", "Error while getting SharedPreferences ", e);
            this.source = null;
        }

    }

    @Override
    public Object readFlags() {
        switch (this.mode) {
            case 4: {
                ContentFlagLoader loader = (ContentFlagLoader) this.source;
                Cursor cursor = loader.contentResolver.query(loader.uri, ContentFlagLoader.PROJECTION, null, null, null);
                // A null cursor yields an empty immutable map.
                if (cursor == null) {
                    return Collections.emptyMap();
                } else {
                    Map<String, String> flags;
                    try {
                        int count = cursor.getCount();
                        if (count == 0) {
                            return Collections.emptyMap();
                        }

                        // Up to 256 rows use the compact map. Larger results use a HashMap with
                        // load factor 1.0 and capacity at least count, so filling it never
                        // resizes; for example, 300 rows get capacity 512.
                        if (count <= 256) {
                            flags = new CompactMap<>(count);
                        } else {
                            flags = new HashMap<>(count, 1.0f);
                        }

                        while (cursor.moveToNext()) {
                            // Column 0 is read as the flag name and column 1 as its value.
                            flags.put(cursor.getString(0), cursor.getString(1));
                        }
                    } finally {
                        // The cursor is closed on every exit, including the early return for zero
                        // rows.
                        cursor.close();
                    }

                    return flags;
                }
            }
            default: {
                Context context = (Context) this.source;
                Object lock = FlagRegistry.lock;
                String buildType = Build.TYPE;
                String buildTags = Build.TAGS;
                OptionalValue result;
                // File overrides are only read on debug builds signed with dev or test keys
                if (!buildType.equals("eng") && !buildType.equals("userdebug")
                        || !buildTags.contains("dev-keys") && !buildTags.contains("test-keys")) {
                    // This branch is taken when the type is neither eng nor userdebug, or when the
                    // tags contain neither key marker. For example, a userdebug build with
                    // release-keys gets no overrides and no file access.
                    result = AbsentValue.INSTANCE;
                } else {
                    // On Android N and later, the file is looked up in device-protected storage,
                    // which is readable before the user unlocks the device.
                    if (SdkChecks.isAtLeastN() && !context.isDeviceProtectedStorage()) {
                        context = context.createDeviceProtectedStorageContext();
                    }

                    // Disk reads and writes are allowed on this thread while the file is found and
                    // parsed. The finally block restores the saved policy even if parsing throws.
                    StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();

                    try {
                        StrictMode.allowThreadDiskWrites();
                        OptionalValue overridesFile;
                        File file = null;

                        try {
                            // getDir creates the directory if needed. A RuntimeException there is
                            // logged and treated the same as a missing file.
                            file = new File(context.getDir("phenotype_hermetic", 0), "overrides.txt");
                        } catch (RuntimeException e) {
                            Log.e("HermeticFileOverrides", "no data dir", e);
                        }

                        if (file != null && file.exists()) {
                            overridesFile = new PresentValue<>(file);
                        } else {
                            overridesFile = AbsentValue.INSTANCE;
                        }

                        if (overridesFile.isPresent()) {
                            File parsedFile = (File) overridesFile.get();
                            FileOverrides parsedOverrides;

                            try {
                                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(parsedFile)));

                                try {
                                    HashMap<String, Map<String, String>> overrides = new HashMap<>();
                                    HashMap<String, String> decodedValues = new HashMap<>();

                                    // Each line: <package> <flag name> <value>, the last two URI-encoded
                                    String line;
                                    while ((line = reader.readLine()) != null) {
                                        // Limit 3 keeps any later spaces inside the value. For
                                        // example, 'pkg a%20b x y' gives package pkg, flag 'a b'
                                        // and value 'x y'.
                                        String[] parts = line.split(" ", 3);
                                        if (parts.length != 3) {
                                            String message;
                                            // Lines that do not split into three parts, blank
                                            // lines included, are logged and skipped.
                                            if (line.length() != 0) {
                                                message = "Invalid: ".concat(line);
                                            } else {
                                                message = new String("Invalid: ");
                                            }

                                            Log.e("HermeticFileOverrides", message);
                                            continue;
                                        }

                                        String packageName = new String(parts[0]);
                                        String flagName = Uri.decode(new String(parts[1]));
                                        // Decoded values are cached by their raw text, so a value
                                        // that repeats is decoded once. A value is stored only
                                        // when it is under 1024 characters or is the very same
                                        // object as the raw text.
                                        String value = decodedValues.get(parts[2]);
                                        if (value == null) {
                                            String rawValue = new String(parts[2]);
                                            value = Uri.decode(rawValue);
                                            if (value.length() < 1024 || value == rawValue) {
                                                decodedValues.put(rawValue, value);
                                            }
                                        }

                                        // Flags are grouped per package. A repeated package and
                                        // flag pair keeps the value from the later line.
                                        if (!overrides.containsKey(packageName)) {
                                            overrides.put(packageName, new HashMap<>());
                                        }

                                        overrides.get(packageName).put(flagName, value);
                                    }

                                    String path = parsedFile.toString();
                                    StringBuilder builder = new StringBuilder(path.length() + 7);
                                    builder.append("Parsed ");
                                    builder.append(path);
                                    Log.i("HermeticFileOverrides", builder.toString());
                                    parsedOverrides = new FileOverrides(overrides);
                                } catch (Throwable e) {
                                    try {
                                        reader.close();
                                    } catch (Throwable closeError) {
                                    }

                                    throw e;
                                }

                                reader.close();
                            } catch (IOException e) {
                                // An IOException from opening, reading or closing the file becomes
                                // an unchecked RuntimeException.
                                throw new RuntimeException(e);
                            }

                            // The result is present only when the file exists and was parsed.
                            // Every other path yields the absent value.
                            result = new PresentValue<>(parsedOverrides);
                        } else {
                            result = AbsentValue.INSTANCE;
                        }
                    } finally {
                        StrictMode.setThreadPolicy(policy);
                    }
                }

                return result;
            }
        }
    }

    public Set getFlagSet() {
        // Synchronizes on the set while wrapping it. The returned unmodifiable set is a live view,
        // so later additions to source show through it, and reading it is not done under this
        // lock.
        synchronized ((Set) this.source) {
            return Collections.unmodifiableSet((Set) this.source);
        }
    }

    public boolean isDebugLoggable() {
        // Returns true only when the scope's logging is enabled and its tag is loggable at level
        // 3, which is Log.DEBUG.
        return ((LoggingScope) this.source).isLoggingEnabled() && Log.isLoggable(((LoggingScope) this.source).getLogConfig().getTag(), 3);
    }

    @Override
    public Object snapshot(Request2 request) {
        ArrayList list = new ArrayList();
        // Copying means the returned list does not change with later updates to the source
        // collection.
        list.addAll((Collection) this.source);
        return TaskResults.forValue(list);
    }

    public FlagReader(Object source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    public FlagReader(int mode) {
        this.mode = mode;
        // Any mode other than 1 gets an empty HashSet. Mode 1 gets a Handler on the main looper
        // that posts asynchronous messages.
        if (mode != 1) {
            this.source = new HashSet();
        } else {
            Looper mainLooper = Looper.getMainLooper();
            Handler handler;
            // API 28 offers the public createAsync. Older releases reach the (Looper, Callback,
            // boolean) constructor by reflection, and fall back to a plain Handler if it cannot be
            // called.
            if (Build.VERSION.SDK_INT >= 28) {
                handler = Handler.createAsync(mainLooper);
            } else {
                try {
                    handler = (Handler) Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE).newInstance(mainLooper, null, true);
                } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                    handler = new Handler(mainLooper);
                } catch (InvocationTargetException e) {
                    // An exception thrown inside the constructor is unwrapped. RuntimeExceptions
                    // and Errors are rethrown as they are, and checked causes are wrapped in a
                    // RuntimeException.
                    Throwable cause = e.getCause();
                    if (!(cause instanceof RuntimeException)) {
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        }

                        throw new RuntimeException(cause);
                    }

                    throw (RuntimeException) cause;
                }
            }

            this.source = handler;
        }

    }

    public boolean getBooleanFlag(String key) {
        try {
            Object preferences = this.source;
            // A null source returns false for every key. Any error while reading, including a
            // source of the wrong type, is logged and also returns false.
            if ((SharedPreferences) preferences == null) {
                return false;
            } else {
                return ((SharedPreferences) preferences).getBoolean(key, false);
            }
        } catch (Throwable e) {
            Log.w("GmscoreFlag", "Error while reading from SharedPreferences ", e);
            return false;
        }
    }
}
