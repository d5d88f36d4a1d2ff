/*
 * Reflection helpers: a subtype check that tolerates null and a best-effort setter for public
 * fields.
 */
package com.renrimex.utils;

import java.lang.reflect.Field;

/**
 * 反射工具
 */
public class ClassUtils {

    /**
     * c 是否为 parent 或其子类
     */
    public static boolean isSubClass(Class<?> c, Class<?> parent) {
        if (c == null || parent == null) return false;
        // True when c is parent itself, a subclass of it, or an implementer when parent is an
        // interface.
        return parent.isAssignableFrom(c);
    }

    /**
     * 按名字设置公有字段（含继承的），字段不存在或值为null时跳过
     */
    public static void setFieldValue(Object target, String fieldName, Object value) {
        if (target == null || value == null) return;
        try {
            // getField finds only public fields, inherited ones included; a missing field, an
            // access error or a wrong value type leaves the target unchanged.
            Field field = target.getClass().getField(fieldName);
            field.set(target, value);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        }
    }
}
