/*
 * Per-category object caches backed by a private SharedPreferences file, with an in-memory map in
 * front. Writes store objects as Gson JSON (identity strings as given), commit immediately and
 * keep the written object in memory, so later reads of that key return it without parsing. Reads
 * fall back to parsing the stored text when a key is not in memory, but do not put the result into
 * memory. getInstance shares one cache per category until releaseMemoryCache drops it; the next
 * getInstance then builds a new cache with an empty map over the same file.
 */
package com.renrimex.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renrimex.BaseApplication;

import java.lang.reflect.Type;
import java.util.Hashtable;
import java.util.Map;

/**
 * Defines: 基于sp实现的内存同步对象缓存
 */
public class ObjectCache {

    /**
     * Created on the first getInstance call.
     */
    private static Hashtable<String, ObjectCache> instances;
    private static Gson gson = new Gson();

    public static synchronized ObjectCache getInstance(String categoryName) {

        if (instances == null) {
            instances = new Hashtable<>();
        }
        if (!instances.containsKey(categoryName)) {
            ObjectCache instance = new ObjectCache(categoryName);
            instances.put(categoryName, instance);
        }
        return instances.get(categoryName);
    }

    public static synchronized void releaseMemoryCache(String categoryName) {
        if (instances.containsKey(categoryName)) {
            instances.remove(categoryName);
        }
    }

    private String categoryName;
    private SharedPreferences spf;
    private Hashtable<String, Object> objects = new Hashtable<>();
    private SharedPreferences.Editor editor;

    private ObjectCache(String categoryName) {
        this.categoryName = categoryName;
        init();
    }

    private void init() {
        // Each category has its own preferences file, named from obj_cache_ plus the category.
        spf = BaseApplication.getApp().getSharedPreferences("obj_cache_" + categoryName, Context.MODE_PRIVATE);
        // One editor is reused for every write this cache makes.
        editor = spf.edit();
    }

    public Map<String, ?> getAllMetaData() {
        synchronized (this) {
            return spf.getAll();   //返回的map不允许修改
        }
    }

    /**
     * Null becomes the empty string, which the deserialization helpers turn back into null.
     */
    public static <T> String serialization(T value) {
        if (value == null) {
            return "";
        } else {
            return gson.toJson(value);
        }
    }

    public static <T> String serialization(T value, Type type) {
        if (value == null) {
            return "";
        } else {
            return gson.toJson(value, type);
        }
    }

    public static <T> T deserialization(String value, Class<T> clazz) {
        // Null or empty input yields null without calling Gson.
        return TextUtils.isEmpty(value) ? null : gson.fromJson(value, clazz);
    }

    public static <T> T deserialization(String value, Type type) {
        return TextUtils.isEmpty(value) ? null : gson.fromJson(value, type);
    }

    /**
     * Null removes the key from both file and memory. Memory is updated even if the write throws,
     * so this cache still returns the new value.
     */
    public <T> void setObject(String key, T value) {
        synchronized (this) {
            synchronized (this) {
                try {
                    if (value == null) {
                        editor.remove(key);
                    } else {
                        editor.putString(key, gson.toJson(value));
                    }
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (value == null) {
                    objects.remove(key);
                } else {
                    objects.put(key, value);
                }
            }
        }
    }

    /**
     * Stores the string itself without JSON encoding, so getIndentity can return the stored text
     * unchanged.
     */
    public <T> void setIdentity(String key, String value) {
        synchronized (this) {
            synchronized (this) {
                try {
                    if (value == null) {
                        editor.remove(key);
                    } else {
                        editor.putString(key, value);
                    }
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (value == null) {
                    objects.remove(key);
                } else {
                    objects.put(key, value);
                }
            }
        }
    }

    /**
     * The Type form lets Gson serialize generic values, such as lists, with their element type.
     */
    public <T> void setObject(String key, T value, Type type) {
        synchronized (this) {
            synchronized (this) {
                try {
                    if (value == null) {
                        editor.remove(key);
                    } else {
                        editor.putString(key, gson.toJson(value, type));
                    }
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (value == null) {
                    objects.remove(key);
                } else {
                    objects.put(key, value);
                }
            }
        }
    }

    /**
     * Memory first, then the file; a value read from the file is parsed on every call because it
     * is not put into memory. Any failure, such as a parse error, gives null.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        T result = null;
        synchronized (this) {
            synchronized (this) {
                try {
                    if (objects.containsKey(key)) {
                        result = (T) objects.get(key);
                    } else {
                        String json = spf.getString(key, "");
                        if (!TextUtils.isEmpty(json)) {
                            result = gson.fromJson(json, clazz);
                        }
                    }
                } catch (Exception ex) {

                }
            }
        }
        return result;
    }

    /**
     * Returns the stored text without parsing, as written by setIdentity.
     */
    public <T> T getIndentity(String key) {
        T result = null;
        synchronized (this) {
            try {
                String json;
                if (objects.containsKey(key)) {
                    result = (T) objects.get(key);
                } else {
                    json = spf.getString(key, "");
                    if (!TextUtils.isEmpty(json)) {
                        result = (T) json;
                    }
                }
            } catch (Exception ex) {

            }

        }
        return result;
    }

    /**
     * Same lookup as the Class form, parsing with a Type so that generic values keep their element
     * types.
     */
    public <T> T getObject(String key, Type type) {
        T result = null;
        synchronized (this) {
            synchronized (this) {
                try {
                    if (objects.containsKey(key)) {
                        result = (T) objects.get(key);
                    } else {
                        String json = spf.getString(key, "");
                        if (!TextUtils.isEmpty(json)) {
                            String jsonStr = json;
                            result = (T) gson.fromJson(jsonStr, type);
                        }
                    }
                } catch (Exception ex) {

                }
            }
        }
        return result;
    }

    public void clear() {
        // Clears the file only; values in the memory map still answer reads until this cache is
        // released.
        editor.clear().commit();
    }

}
