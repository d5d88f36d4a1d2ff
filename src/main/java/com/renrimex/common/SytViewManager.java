/*
 * Passes pause, resume and destroy to every non-null BaseView held in a field declared on the
 * object's runtime class; inherited fields are not scanned. Because BaseView forwards its own
 * lifecycle here, nested views receive the call in turn. Field order follows getDeclaredFields,
 * which is unspecified, and an exception on one field is printed and the loop goes on to the next.
 */
package com.renrimex.common;

import com.renrimex.utils.ClassUtils;

import java.lang.reflect.Field;

public class SytViewManager {

    public static void onPause(Object activity) {
        Field[] fields = activity.getClass().getDeclaredFields();
        for (Field field : fields) {
            // Selection uses the field's declared type, not the value it holds.
            if (ClassUtils.isSubClass(field.getType(), BaseView.class)) {
                field.setAccessible(true);
                try {
                    BaseView view = (BaseView) field.get(activity);
                    if (view != null) {
                        view.onPause();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void onResume(Object activity) {
        Field[] fields = activity.getClass().getDeclaredFields();
        for (Field field : fields) {
            // Same scan as onPause, calling onResume.
            if (ClassUtils.isSubClass(field.getType(), BaseView.class)) {
                field.setAccessible(true);
                try {
                    BaseView view = (BaseView) field.get(activity);
                    if (view != null) {
                        view.onResume();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void onDestroy(Object activity) {
        Field[] fields = activity.getClass().getDeclaredFields();
        for (Field field : fields) {
            // Same scan, calling onDestroy; the views stay in their fields afterwards.
            if (ClassUtils.isSubClass(field.getType(), BaseView.class)) {
                field.setAccessible(true);
                try {
                    BaseView view = (BaseView) field.get(activity);
                    if (view != null) {
                        view.onDestroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
