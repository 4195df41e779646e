/*
 * Replaces MMKV's native store with maps in memory. mmkvWithID gives each store id a numeric
 * handle and builds an MMKV object around it, and the encode and decode calls then read and write
 * the map for that handle. handles and stores are static and shared by every MMKV object in the
 * sandbox; reset empties the values but keeps the handles.
 */
package com.wp.host.testsupport;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * MMKV keeps its values in native code, which has no build for the JVM that Robolectric runs on:
 * this keeps each store's values in memory instead. ARouterShadowProvider registers it for every test.
 */
@Implements(value = MMKV.class, isInAndroidSdk = false)
public class ShadowMMKV {
    /**
     * Maps a store id to its handle. Entries are never removed, so an id keeps the same handle for
     * the whole run.
     */
    private static final Map<String, Long> handles = new HashMap<>();
    /**
     * Maps a handle to that store's values by the caller's key. Values are kept boxed, in the type
     * they were put as.
     */
    private static final Map<Long, Map<String, Object>> stores = new HashMap<>();

    /** Empties every store; a store's id keeps its handle, so a store opened before (by an app singleton) is the same store. */
    @Resetter
    public static void reset() {
        stores.clear();
    }

    @Implementation
    protected static String initialize(Context context) {
        // Only builds a path string; nothing is created on disk.
        return context.getFilesDir() + "/mmkv";
    }

    @Implementation
    protected static MMKV mmkvWithID(String id, int mode) {
        Long handle = handles.get(id);
        if (handle == null) {
            // Handles count up from 1 in order of first use: the first id gets 1 and the second
            // gets 2. Because handles are never removed, size + 1 never repeats a handle.
            handle = (long) handles.size() + 1;
            handles.put(id, handle);
            stores.put(handle, new HashMap<>());
        }
        // Builds the MMKV object through its long-handle constructor, and the encode and decode
        // calls below receive that handle back.
        return ReflectionHelpers.callConstructor(MMKV.class, ReflectionHelpers.ClassParameter.from(long.class, handle));
    }

    private static Map<String, Object> store(long handle) {
        // Also recreates a store emptied by reset, for a handle that mmkvWithID gave out earlier.
        return stores.computeIfAbsent(handle, h -> new HashMap<>());
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(long handle, String key, T def) {
        Object value = store(handle).get(key);
        // Answers the default when the key is missing or holds another type. For example, a stored
        // Integer read with decodeBool's Boolean default gives that default. With a null default
        // there is no type check at all.
        return value == null || (def != null && !def.getClass().isInstance(value)) ? def : (T) value;
    }

    private static boolean put(long handle, String key, Object value) {
        store(handle).put(key, value);
        // Always reports success.
        return true;
    }

    @Implementation
    protected boolean encodeBool(long handle, String key, boolean value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean decodeBool(long handle, String key, boolean def) {
        return get(handle, key, def);
    }

    @Implementation
    protected boolean encodeInt(long handle, String key, int value) {
        return put(handle, key, value);
    }

    @Implementation
    protected int decodeInt(long handle, String key, int def) {
        return get(handle, key, def);
    }

    @Implementation
    protected boolean encodeLong(long handle, String key, long value) {
        return put(handle, key, value);
    }

    @Implementation
    protected long decodeLong(long handle, String key, long def) {
        return get(handle, key, def);
    }

    @Implementation
    protected boolean encodeFloat(long handle, String key, float value) {
        return put(handle, key, value);
    }

    @Implementation
    protected float decodeFloat(long handle, String key, float def) {
        return get(handle, key, def);
    }

    @Implementation
    protected boolean encodeString(long handle, String key, String value) {
        return put(handle, key, value);
    }

    @Implementation
    protected String decodeString(long handle, String key, String def) {
        // The type is checked here rather than through get, because a null default would skip
        // get's type check and cast a value that is not a String.
        Object value = store(handle).get(key);
        return value instanceof String ? (String) value : def;
    }

    @Implementation
    protected boolean containsKey(long handle, String key) {
        return store(handle).containsKey(key);
    }

    @Implementation
    protected void removeValueForKey(long handle, String key) {
        store(handle).remove(key);
    }

    /**
     * There is nothing to flush, since the values live only in memory.
     */
    @Implementation
    protected void sync(boolean blocking) {
    }
}
