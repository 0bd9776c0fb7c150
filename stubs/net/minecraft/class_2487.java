package net.minecraft;

import java.util.HashMap;

/** Stand-in for Minecraft's NbtCompound, saved by Java serialization. */
public class class_2487 extends HashMap<String, Object> {
    public void method_10582(String key, String value) { put(key, value); }
    public void method_10544(String key, long value) { put(key, value); }
    public void method_10569(String key, int value) { put(key, value); }
    public void method_10566(String key, Object value) { put(key, value); }
    public String method_10558(String key) { return get(key) instanceof String value ? value : ""; }
    public long method_10537(String key) { return get(key) instanceof Long value ? value : 0; }
    public int method_10550(String key) { return get(key) instanceof Integer value ? value : 0; }
    /** The list under key; only lists of compounds (type 10) are written here. */
    public class_2499 method_10554(String key, int type) { return get(key) instanceof class_2499 list ? list : new class_2499(); }
}
