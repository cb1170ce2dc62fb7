// Stand-in for MMKV (com.tencent:mmkv 1.3.9): its storage engine is a native library that can't
// load on the JVM. Same names, called members only. Each instance is a typed key-value map kept in
// one file under the root directory (rewritten whole on every change), so values survive restarts.
package com.tencent.mmkv;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class MMKV {
    private static final byte BOOL = 0, INT = 1, LONG = 2, FLOAT = 3, DOUBLE = 4, STRING = 5, BYTES = 6;
    private static final Map<String, MMKV> instances = new HashMap<>();
    private static String rootDir;

    private final File file;
    private final Map<String, Object> values = new HashMap<>();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                for (int n = in.readInt(); n > 0; n--) {
                    String key = in.readUTF();
                    byte type = in.readByte();
                    switch (type) {
                        case BOOL: values.put(key, in.readBoolean()); break;
                        case INT: values.put(key, in.readInt()); break;
                        case LONG: values.put(key, in.readLong()); break;
                        case FLOAT: values.put(key, in.readFloat()); break;
                        case DOUBLE: values.put(key, in.readDouble()); break;
                        default:
                            byte[] bytes = new byte[in.readInt()];
                            in.readFully(bytes);
                            values.put(key, type == STRING ? new String(bytes, StandardCharsets.UTF_8) : bytes);
                    }
                }
            } catch (IOException e) {
                Log.e("MMKV", "failed to read " + file, e);
            }
        }
    }

    /** Process mode checking is on for debuggable apps only. */
    public static String initialize(Context context, String rootDir, MMKVLogLevel logLevel) {
        // The logLevel argument is ignored here, whereas MMKV hands it to its native logger.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            disableProcessModeChecker();
        } else {
            enableProcessModeChecker();
        }
        synchronized (instances) {
            new File(rootDir).mkdirs();
            MMKV.rootDir = rootDir;
            instances.clear();
        }
        Log.i("MMKV", "root dir: " + rootDir);
        return rootDir;
    }

    /**
     * Only logs; MMKV also turns on a process-mode check of the instances opened later, which this
     * stub never makes.
     */
    public static void enableProcessModeChecker() {
        Log.i("MMKV", "Enable checkProcessMode()");
    }

    public static void disableProcessModeChecker() {
        Log.i("MMKV", "Disable checkProcessMode()");
    }

    public static MMKV defaultMMKV() {
        synchronized (instances) {
            if (rootDir == null) {
                throw new IllegalStateException("You should Call MMKV.initialize() first.");
            }
            MMKV mmkv = instances.get("mmkv.default");
            if (mmkv == null) {
                mmkv = new MMKV(new File(rootDir, "mmkv.default"));
                instances.put("mmkv.default", mmkv);
            }
            return mmkv;
        }
    }

    public synchronized boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public synchronized void removeValueForKey(String key) {
        if (values.remove(key) != null) {
            save();
        }
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public synchronized int decodeInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public synchronized long decodeLong(String key, long defaultValue) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public synchronized float decodeFloat(String key, float defaultValue) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).floatValue() : defaultValue;
    }

    public synchronized double decodeDouble(String key, double defaultValue) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : defaultValue;
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public synchronized String decodeString(String key, String defaultValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    /**
     * Returns the stored array itself rather than a fresh copy as MMKV's native decode does, so
     * changing it alters the cached value without saving it.
     */
    public synchronized byte[] decodeBytes(String key, byte[] defaultValue) {
        Object value = values.get(key);
        return value instanceof byte[] ? (byte[]) value : defaultValue;
    }

    public boolean encode(String key, boolean value) {
        return put(key, value);
    }

    public boolean encode(String key, int value) {
        return put(key, value);
    }

    public boolean encode(String key, long value) {
        return put(key, value);
    }

    public boolean encode(String key, float value) {
        return put(key, value);
    }

    public boolean encode(String key, double value) {
        return put(key, value);
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    /**
     * Keeps the caller's array rather than a copy, so later writes to it change the cached value
     * but not the file until some other change saves it.
     */
    public boolean encode(String key, byte[] value) {
        return put(key, value);
    }

    private synchronized boolean put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return save();
    }

    private boolean save() {
        File tmp = new File(file.getPath() + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp))) {
            out.writeInt(values.size());
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                out.writeUTF(entry.getKey());
                Object value = entry.getValue();
                if (value instanceof Boolean) {
                    out.writeByte(BOOL);
                    out.writeBoolean((Boolean) value);
                } else if (value instanceof Integer) {
                    out.writeByte(INT);
                    out.writeInt((Integer) value);
                } else if (value instanceof Long) {
                    out.writeByte(LONG);
                    out.writeLong((Long) value);
                } else if (value instanceof Float) {
                    out.writeByte(FLOAT);
                    out.writeFloat((Float) value);
                } else if (value instanceof Double) {
                    out.writeByte(DOUBLE);
                    out.writeDouble((Double) value);
                } else {
                    byte[] bytes = value instanceof String
                            ? ((String) value).getBytes(StandardCharsets.UTF_8) : (byte[]) value;
                    out.writeByte(value instanceof String ? STRING : BYTES);
                    out.writeInt(bytes.length);
                    out.write(bytes);
                }
            }
        } catch (IOException e) {
            Log.e("MMKV", "failed to write " + file, e);
            return false;
        }
        return tmp.renameTo(file);
    }
}
