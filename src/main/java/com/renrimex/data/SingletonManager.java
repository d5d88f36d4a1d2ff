/*
 * Keeps one instance per class, created on first request through its public no-argument
 * constructor and reused until remove drops it. If creation fails, the error is printed and null
 * returned with nothing cached, so the next call tries again.
 */
package com.renrimex.data;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class SingletonManager {

    private static HashMap<Class, Object> instances = new HashMap<>();

    public static synchronized <T> T getInstance(Class clazz) {
        if (!instances.containsKey(clazz)) {
            try {
                Constructor c = clazz.getConstructor();
                c.setAccessible(true);
                c.newInstance();
                instances.put(clazz, c.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return (T) instances.get(clazz);
    }

    public static synchronized void remove(Class clazz) {
        if (instances.containsKey(clazz)) {
            instances.remove(clazz);
        }
    }
}
