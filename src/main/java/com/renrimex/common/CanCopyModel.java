/*
 * Makes a shallow copy through reflection: a no-argument instance of the runtime class gets each
 * field declared on that class, not inherited ones, and any failure returns null.
 */
package com.renrimex.common;

import java.io.Serializable;
import java.lang.reflect.Field;

public class CanCopyModel implements Serializable {
    public <T> T copy() {
        T object = null;
        try {
            object = (T) getClass().newInstance();
            Field[] fields = getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                field.set(object, field.get(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            object = null;
        }
        return object;
    }
}
