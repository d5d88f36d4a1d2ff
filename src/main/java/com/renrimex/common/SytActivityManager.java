/*
 * Keeps a static registry of live activities in the order they were added and treats the last one
 * as the top screen. The start helpers build an intent from alternating key and value arguments
 * and launch it, either for a result from a given parent or from the top activity, falling back to
 * the application context with a new-task flag. finishAllWithoutLogin finishes every tracked
 * screen except those whose class is exactly LoginActivity.
 */
package com.renrimex.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.renrimex.BaseApplication;
import com.renrimex.salaryreport.account.activity.LoginActivity;
import com.renrimex.salaryreport.home.activity.HomeActivity;
import com.renrimex.utils.ClassUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SytActivityManager {
    /**
     * Shared by the synchronized methods below; order is add order, and the tail counts as the
     * top.
     */
    private static List<Activity> activities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        // A duplicate add is ignored and keeps its old position.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void removeActivity(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public static synchronized boolean hasActivity() {
        return activities.size() > 0;
    }

    public static synchronized boolean hasHomeActivity() {
        for (Activity a : activities) {
            // instanceof also matches subclasses.
            if (a instanceof HomeActivity) {
                return true;
            }
        }
        return false;
    }

    public static synchronized boolean hasLoginActivity() {
        for (Activity a : activities) {
            if (a instanceof LoginActivity) {
                return true;
            }
        }
        return false;
    }

    public static synchronized Activity lastOrDefault() {
        // Null when nothing is tracked.
        return activities.size() > 0 ? activities.get(activities.size() - 1) : null;
    }

    public static void startForResult(Activity parent, Class activityClass, int requestCode, Object... params) {
        // A class that is not an Activity subclass makes the call do nothing.
        if (ClassUtils.isSubClass(activityClass, Activity.class)) {
            Intent intent = new Intent(BaseApplication.getApp(), activityClass);

            // Extras are added only for a non-empty, even-length list: with an odd count such as
            // ("id", 5, "x") none at all are set. Each key is cast to String, so a non-String key
            // throws ClassCastException; null values are skipped.
            if (params != null && params.length > 0 && params.length % 2 == 0) {
                for (int i = 0; i < params.length; i += 2) {
                    String key = (String) params[i];
                    Object value = params[i + 1];

                    if (value != null) {
                        // Order matters: boxed numbers and Boolean are checked before
                        // Serializable, which they also implement; a String lands in the
                        // Serializable branch, and a value that is neither Serializable nor
                        // Parcelable is stored as its toString text.
                        if (ClassUtils.isSubClass(value.getClass(), Integer.class)) {
                            intent.putExtra(key, (Integer) value);
                        } else if (ClassUtils.isSubClass(value.getClass(), Long.class)) {
                            intent.putExtra(key, (Long) value);
                        } else if (ClassUtils.isSubClass(value.getClass(), Float.class)) {
                            intent.putExtra(key, (Float) value);
                        } else if (ClassUtils.isSubClass(value.getClass(), Double.class)) {
                            intent.putExtra(key, (Double) value);
                        } else if (ClassUtils.isSubClass(value.getClass(), Boolean.class)) {
                            intent.putExtra(key, (Boolean) value);
                        } else if (ClassUtils.isSubClass(value.getClass(), Serializable.class)) {
                            intent.putExtra(key, (Serializable) value);
                        } else if (ClassUtils.isSubClass(value.getClass(), Parcelable.class)) {
                            intent.putExtra(key, (Parcelable) value);
                        } else {
                            intent.putExtra(key, value.toString());
                        }
                    }
                }
            }

            // Started from parent, so the result comes back to parent's onActivityResult.
            parent.startActivityForResult(intent, requestCode);
        }
    }

    public static void startNew(Class activityClass, Object... params) {
        startNew(activityClass, null, params);
    }

    /**
     * Same extras rules as startForResult; a null flag adds none.
     */
    public static void startNew(Class activityClass, Integer flag, Object... params) {
        if (ClassUtils.isSubClass(activityClass, Activity.class)) {
            Intent intent = new Intent(BaseApplication.getApp(), activityClass);
            if (flag != null) {
                intent.addFlags(flag);
            }
            if (params != null && params.length > 0 && params.length % 2 == 0) {
                for (int i = 0; i < params.length; i += 2) {
                    String key = (String) params[i];
                    Object value = params[i + 1];

                    if (value != null) {
                        if (ClassUtils.isSubClass(value.getClass(), Integer.class)) {
                            intent.putExtra(key, (Integer) value);
                        } else if (ClassUtils.isSubClass(value.getClass(), Long.class)) {
                            intent.putExtra(key, (Long) value);
                        } else if (ClassUtils.isSubClass(value.getClass(), Float.class)) {
                            intent.putExtra(key, (Float) value);
                        } else if (ClassUtils.isSubClass(value.getClass(), Double.class)) {
                            intent.putExtra(key, (Double) value);
                        } else if (ClassUtils.isSubClass(value.getClass(), Boolean.class)) {
                            intent.putExtra(key, (Boolean) value);
                        } else if (ClassUtils.isSubClass(value.getClass(), Serializable.class)) {
                            intent.putExtra(key, (Serializable) value);
                        } else if (ClassUtils.isSubClass(value.getClass(), Parcelable.class)) {
                            intent.putExtra(key, (Parcelable) value);
                        } else {
                            intent.putExtra(key, value.toString());
                        }
                    }
                }
            }

            startNew(intent);
        }
    }

    public static void startNew(Intent intent) {
        Context context = null;
        // With a tracked activity the intent starts from the top screen; with none, the
        // application context needs FLAG_ACTIVITY_NEW_TASK, which is added to the caller's own
        // intent.
        if (hasActivity()) {
            context = lastOrDefault();
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context = BaseApplication.getApp();
        }
        context.startActivity(intent);
    }

    public static void finishAllWithoutLogin() {
        // Iterates over a copy so changes to the registry during the loop do not disturb it.
        List<Activity> fs = new ArrayList<>(activities);
        for (Activity a : fs) {
            // Exact class match: subclasses of LoginActivity are finished, unlike the instanceof
            // test in hasLoginActivity.
            if (a.getClass() != LoginActivity.class) {
                a.finish();
            }
        }
    }
}
