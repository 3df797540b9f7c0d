// Stand-in for a value store of the Getui push SDK: only the members this app's task (aa) calls.
// It keeps what it is handed, by key, in memory, and hands it back unchanged.
package com.igexin.push.core.b;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class g {

    private static final g instance = new g();

    private final Map<Integer, byte[]> values = new HashMap<>();

    public static g a() {
        return instance;
    }

    /**
     * Stores value under key; the target is not kept.
     */
    static void access$3900(g store, Object target, int key, byte[] value) {
        synchronized (store) {
            store.values.put(key, value);
        }
    }

    /**
     * The bytes of the value's string form (UTF-8); no bytes for null.
     */
    static byte[] access$5700(g store, Object value) {
        return value == null ? new byte[0] : String.valueOf(value).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The value stored under key, or null.
     */
    public synchronized byte[] get(int key) {
        return values.get(key);
    }
}
