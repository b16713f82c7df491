package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfig (firebase-config is not served), with
 * only the members the app calls. There is no config server and no network: the values the
 * project publishes are given to the process as the system property {@code remoteconfig}
 * ({@code KEY=VALUE,KEY=VALUE...}) and count as fetched and activated at an earlier start; every
 * other key has the default the app sets from an XML resource (res/xml/firebase_defaults.xml). A
 * fetch brings nothing new, so an activate has nothing to activate.
 */
public class FirebaseRemoteConfig {
    /** What getString answers for a key that has no value. */
    public static final String DEFAULT_VALUE_FOR_STRING = "";

    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig instance;

    private final FirebaseApp app;
    private final Context context;
    private volatile Map<String, String> defaults = Collections.emptyMap();
    private volatile FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(FirebaseApp app) {
        this.app = app;
        this.context = app.getApplicationContext();
    }

    /** The instance of the default FirebaseApp (which must be initialized, as for the real one). */
    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseRemoteConfig(app);
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Replaces the defaults with the key/value entries of a {@code <defaultsMap>} XML resource. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        defaults = Collections.unmodifiableMap(readDefaults(resourceId));
        return Tasks.forResult(null);
    }

    /** With no config server there is nothing newer than what the app already has. */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.forResult(null);
    }

    /** Answers whether fetched values were activated: a fetch brings none, so false. */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    public String getString(String key) {
        String value = activeValues().get(key);
        if (value == null) value = defaults.get(key);
        return value != null ? value : DEFAULT_VALUE_FOR_STRING;
    }

    /** The published values: a comma ends a value only where the next KEY= begins. */
    private static Map<String, String> activeValues() {
        Map<String, String> values = new HashMap<>();
        String given = System.getProperty("remoteconfig", "");
        if (given.trim().isEmpty()) return values;
        for (String pair : given.split(",(?=\\s*[A-Za-z0-9_]+=)")) {
            int equals = pair.indexOf('=');
            if (equals > 0) values.put(pair.substring(0, equals).trim(), pair.substring(equals + 1));
        }
        return values;
    }

    private Map<String, String> readDefaults(int resourceId) {
        Map<String, String> values = new HashMap<>();
        try {
            XmlResourceParser xml = context.getResources().getXml(resourceId);
            String tag = null;
            String key = null;
            String value = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = xml.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(xml.getName())) {
                        if (key != null && value != null) {
                            values.put(key, value);
                        } else {
                            Log.w(TAG, "An entry in the defaults XML has no key or no value.");
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) {
                        key = xml.getText();
                    } else if ("value".equals(tag)) {
                        value = xml.getText();
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "Reading the defaults XML failed.", e);
        }
        return values;
    }
}
