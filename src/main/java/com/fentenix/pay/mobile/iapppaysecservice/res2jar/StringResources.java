package com.fentenix.pay.mobile.iapppaysecservice.res2jar;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The SDK's strings and view ids, looked up by name. Strings come from strings.properties (UTF-8)
 * beside this class; ids are handed out per name on first use, from 0x00100000 upward so they stay
 * clear of the literal ids in the code. Strings and ids are separate tables: one name may be both.
 */
public final class StringResources {
    private static final StringResources instance = new StringResources();
    private static final Map<String, Integer> ids = new HashMap<String, Integer>();
    /**
     * Next id to hand out. E.g. the first new name gets 0x00100000, the second 0x00100001.
     */
    private static int nextId = 0x00100000;
    private static Properties strings;
    private static Context context;

    private StringResources() {
    }

    /** Keeps the context (ResourceIds works from it); the strings need none. */
    public static void init(Context ctx) {
        // A null context leaves the stored one as it is.
        if (ctx != null) {
            // The application context is kept where there is one, so the static field does not
            // hold an Activity.
            Context app = ctx.getApplicationContext();
            context = app != null ? app : ctx;
        }
    }

    public static void load(Context ctx) {
        init(ctx);
    }

    public static StringResources getInstance(Context ctx) {
        init(ctx);
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    /** The string under key, formatted with args when any are given; the key itself when absent. */
    public static String getString(String key, Object... args) {
        String text = strings().getProperty(key);
        if (text == null) {
            // A missing key comes back as the key itself, so the screen shows the name rather than
            // null.
            return key;
        }
        return args != null && args.length > 0 ? String.format(text, args) : text;
    }

    public static String get(String key, Object... args) {
        return getString(key, args);
    }

    /**
     * Synchronized so two threads never get the same id, or two ids for one name. Ids follow
     * first-use order within the process.
     */
    public static synchronized int getId(String name) {
        Integer id = ids.get(name);
        if (id == null) {
            id = Integer.valueOf(nextId++);
            ids.put(name, id);
        }
        return id.intValue();
    }

    private static synchronized Properties strings() {
        if (strings == null) {
            Properties table = new Properties();
            // A missing or unreadable file throws IllegalStateException. strings stays null, so
            // the next call tries again.
            try {
                InputStream in = StringResources.class.getResourceAsStream("strings.properties");
                try {
                    table.load(new InputStreamReader(in, "UTF-8"));
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                throw new IllegalStateException("strings.properties not readable", e);
            }
            // Set only after a full load, so a failed load never leaves a partial table.
            strings = table;
        }
        return strings;
    }
}
