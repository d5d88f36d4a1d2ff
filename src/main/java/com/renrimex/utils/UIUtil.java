/*
 * Static view helpers built on the application's resources, reached through
 * BaseApplication.getApp(). dp2px and px2dp convert using the display density and back the
 * dp-based size and margin setters, while the resource variants go through getDimen. Layout
 * setters edit the view's existing LayoutParams and reapply them, leaving views without params
 * unchanged. Margins are written by field name through ClassUtils. Further helpers load drawables
 * and bitmaps, colour the status bar, set compound drawables, measure a detached view and show or
 * hide the soft keyboard.
 */
package com.renrimex.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.renrimex.BaseApplication;

public class UIUtil {

    public static Context getAppContext() {
        return BaseApplication.getApp().getApplicationContext();
    }

    /**
     * 设定状态栏颜色
     *
     * @param check
     * @param resourceId Color2Int或Drawable
     * @param asResource 作为资源背景还是颜色
     */
    @SuppressLint("NewApi")
    public static void setCustomStatusColor(View check, int resourceId, boolean asResource) {
        // With asResource the id is loaded as a drawable and set as the background; otherwise it
        // is resolved as a colour resource.
        if (asResource) {
            Drawable rid = getDrawable(resourceId);
            check.setBackground(rid);
        } else {
            check.setBackgroundColor(getColor(resourceId));
        }
    }

    public static int dp2px(float dp) {
        float scale = BaseApplication.getApp().getResources().getDisplayMetrics().density; // 当前设备的屏幕密度
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 is 27.5, plus 0.5 is 28.
        return (int) (dp * scale + 0.5f); // 四舍五入取整
    }

    public static float px2dp(int px) {
        float scale = BaseApplication.getApp().getResources().getDisplayMetrics().density;
        // Returns a float with 0.5 already added, so callers that cast to int get rounding: 47px
        // at density 3.0 gives 16.17 and the cast gives 16. A result that is never cast keeps the
        // extra 0.5.
        return px / scale + 0.5f;
    }

    /**
     * Measures a view that has not been laid out so its measured width and height can be read
     * afterwards. Missing LayoutParams default to MATCH_PARENT width and WRAP_CONTENT height.
     */
    public void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED with size 0 and no padding. An exact width in the
        // params becomes an EXACTLY spec, while MATCH_PARENT or WRAP_CONTENT leaves the width to
        // the view's own measurement.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // Only a positive pixel height is forced. MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 all
        // measure as UNSPECIFIED.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {

            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 设置状态栏颜色（需要4.4以上）
     * @param activity 页面
     * @param color 颜色
     */
    @TargetApi(21)
    public static void setStatusBarColor(Activity activity, int color) {
        // From Lollipop on, the window colours the status bar directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // On KitKat a plain View of status-bar height, filled with the colour, is appended to
            // the content view, and each call adds another such view. Below KitKat nothing is
            // done.
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);

            View fakeView = new View(activity);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
            fakeView.setBackgroundColor(color);

            content.addView(fakeView, params);
        }
    }

    public static int getStatusBarHeight(Context c) {
        // Reads the system status_bar_height dimension by name; 0 is returned when the identifier
        // is not found.
        int rid = c.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        int statusBarHeight = 0;
        if (rid > 0) {
            statusBarHeight = c.getResources().getDimensionPixelSize(rid);
        }
        return statusBarHeight;
    }

    /**
     * 获取颜色
     *
     * @param id
     * @return
     */
    public static int getColor(int id) {
        // Uses the application's resources, so no activity theme is applied to the lookup.
        return BaseApplication.getApp().getApplicationContext().getResources().getColor(id);
    }

    /**
     * 获取字符串
     *
     * @param id
     * @return
     */
    public static String getString(int id) {
        return BaseApplication.getApp().getResources().getString(id);

    }

    /**
     * 获取dimen
     *
     * @param id
     * @return
     */
    public static int getDimen(int id) {
        return BaseApplication.getApp().getResources().getDimensionPixelSize(id);
    }

    /**
     * 获取dimen dp值
     *
     * @param id
     * @return
     */
    public static float getDimenDp(int id) {
        // The pixel size from resources is converted back to dp with px2dp, so the result carries
        // px2dp's added 0.5: 48px at density 3.0 gives 16.5.
        return px2dp(getDimen(id));
    }

    /**
     * 设置布局宽度
     *
     * @param view
     * @param width
     */
    public static void setLayoutWidth(View view, int width) {
        // Does nothing when the view has no LayoutParams yet. Calling setLayoutParams again is
        // what makes the changed width trigger a new layout.
        ViewGroup.LayoutParams layout = view.getLayoutParams();
        if (layout != null) {
            layout.width = width;
            view.setLayoutParams(layout);
        }
    }

    /**
     * 设置布局宽度
     *
     * @param view
     * @param width how many dp
     */
    public static void setLayoutWidth(View view, float width) {
        // The dp value is rounded to pixels by dp2px before being set.
        setLayoutWidth(view, dp2px(width));
    }

    /**
     * 设置布局宽度
     *
     * @param view
     * @param id   宽度ID
     */
    public static void setLayoutWidthResource(View view, int id) {
        setLayoutWidth(view, getDimen(id));
    }

    /**
     * 设置布局高度
     *
     * @param view
     * @param height
     */
    public static void setLayoutHeight(View view, int height) {
        // Same rule as setLayoutWidth: views without LayoutParams are left unchanged.
        ViewGroup.LayoutParams layout = view.getLayoutParams();
        if (layout != null) {
            layout.height = height;
            view.setLayoutParams(layout);
        }
    }

    /**
     * 设置布局高度
     *
     * @param view
     * @param height how many dp
     */
    public static void setLayoutHeight(View view, float height) {

        setLayoutHeight(view, dp2px(height));
    }

    /**
     * 设置布局高度
     *
     * @param view
     * @param id   高度ID
     */
    public static void setLayoutHeightResource(View view, int id) {
        setLayoutHeight(view, getDimen(id));
    }

    /**
     * 设置布局大小
     *
     * @param view
     * @param dpWidth
     * @param dpHeight
     */
    public static void setLayoutSize(View view, float dpWidth, float dpHeight) {
        // Both sizes are converted from dp and applied with a single setLayoutParams call.
        ViewGroup.LayoutParams layout = view.getLayoutParams();

        if (layout != null) {
            layout.width = dp2px(dpWidth);
            layout.height = dp2px(dpHeight);
            view.setLayoutParams(layout);
        }
    }

    public static void setLayoutSizeBadge(View view, float dpWidth, float dpHeight, Integer topMargin, Integer rightMargin) {
        ViewGroup.LayoutParams layout = view.getLayoutParams();

        if (layout != null) {
            layout.width = dp2px(dpWidth);
            layout.height = dp2px(dpHeight);
            // Margins are written by field name through ClassUtils.setFieldValue, so they depend
            // on the params object having fields with those names, as ViewGroup.MarginLayoutParams
            // does.
            ClassUtils.setFieldValue(layout, "topMargin", topMargin);
            ClassUtils.setFieldValue(layout, "rightMargin", rightMargin);
            view.setLayoutParams(layout);
        }
    }

    /**
     * 设置layout的边界距离
     *
     * @param view
     * @param margin
     */
    public static void setLayoutMargin(View view, Integer margin) {
        ViewGroup.LayoutParams layout = view.getLayoutParams();

        if (layout != null) {
            // All four sides receive the same pixel value.
            ClassUtils.setFieldValue(layout, "leftMargin", margin);
            ClassUtils.setFieldValue(layout, "rightMargin", margin);
            ClassUtils.setFieldValue(layout, "topMargin", margin);
            ClassUtils.setFieldValue(layout, "bottomMargin", margin);

            view.setLayoutParams(layout);
        }
    }

    /**
     * 设置layout的边界距离
     *
     * @param view
     * @param margin
     */
    public static void setLayoutMargin(View view, Float margin) {
        // The Float is converted to pixels first, then passed to the Integer overload.
        setLayoutMargin(view, dp2px(margin));
    }

    /**
     * 设置layout的边界距离
     *
     * @param view
     * @param dimenId
     */
    public static void setLayoutMarginResource(View view, Integer dimenId) {
        ViewGroup.LayoutParams layout = view.getLayoutParams();

        if (layout != null) {
            // The dimension is looked up once per side, each time with the same id.
            ClassUtils.setFieldValue(layout, "leftMargin", getDimen(dimenId));
            ClassUtils.setFieldValue(layout, "rightMargin", getDimen(dimenId));
            ClassUtils.setFieldValue(layout, "topMargin", getDimen(dimenId));
            ClassUtils.setFieldValue(layout, "bottomMargin", getDimen(dimenId));

            view.setLayoutParams(layout);
        }
    }

    /**
     * 设置layout的边界距离
     *
     * @param view
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public static void setLayoutMargin(View view, Integer left, Integer top, Integer right, Integer bottom) {
        ViewGroup.LayoutParams layout = view.getLayoutParams();

        if (layout != null) {
            // A null side keeps its current margin, so a single side can be changed on its own.
            if (left != null) {
                ClassUtils.setFieldValue(layout, "leftMargin", left);
            }
            if (top != null) {
                ClassUtils.setFieldValue(layout, "topMargin", top);
            }
            if (right != null) {
                ClassUtils.setFieldValue(layout, "rightMargin", right);
            }
            if (bottom != null) {
                ClassUtils.setFieldValue(layout, "bottomMargin", bottom);
            }

            view.setLayoutParams(layout);
        }
    }

    /**
     * 设置layout的边界距离
     *
     * @param view
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public static void setLayoutMargin(View view, Float left, Float top, Float right, Float bottom) {
        ViewGroup.LayoutParams layout = view.getLayoutParams();

        if (layout != null) {
            if (left != null) {
                // Each non-null side is converted from dp to pixels before it is written.
                ClassUtils.setFieldValue(layout, "leftMargin", dp2px(left));
            }
            if (top != null) {
                ClassUtils.setFieldValue(layout, "topMargin", dp2px(top));
            }
            if (right != null) {
                ClassUtils.setFieldValue(layout, "rightMargin", dp2px(right));
            }
            if (bottom != null) {
                ClassUtils.setFieldValue(layout, "bottomMargin", dp2px(bottom));
            }

            view.setLayoutParams(layout);
        }
    }

    /**
     * 设置layout的边界距离
     *
     * @param view
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public static void setLayoutMarginResource(View view, Integer left, Integer top, Integer right, Integer bottom) {
        ViewGroup.LayoutParams layout = view.getLayoutParams();

        if (layout != null) {
            // Non-null values here are dimension resource ids, resolved to pixel sizes.
            if (left != null) {
                ClassUtils.setFieldValue(layout, "leftMargin", getDimen(left));
            }
            if (top != null) {
                ClassUtils.setFieldValue(layout, "topMargin", getDimen(top));
            }
            if (right != null) {
                ClassUtils.setFieldValue(layout, "rightMargin", getDimen(right));
            }
            if (bottom != null) {
                ClassUtils.setFieldValue(layout, "bottomMargin", getDimen(bottom));
            }

            view.setLayoutParams(layout);
        }
    }

    public static Drawable getDrawable(Integer resId) {
        // A null id yields a null drawable without a lookup, which lets setCompoundDrawables leave
        // that side empty.
        Drawable d = ((resId == null) ? null : ContextCompat.getDrawable(BaseApplication.getApp(), resId));
        return d;
    }

    public static Bitmap drawableToBitamp(Integer resId) {
        Drawable drawable = getDrawable(resId);
        // The intrinsic width and height become the bitmap size, so the drawable must report
        // positive values for both.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Opaque drawables use RGB_565 at two bytes per pixel, others ARGB_8888 at four: a 48x48
        // translucent icon takes 9216 bytes.
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set to the full bitmap so the drawable fills the canvas it draws on.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap getBitmap(int id) {
        // The resource must resolve to a BitmapDrawable; any other drawable type fails the cast
        // with ClassCastException.
        Drawable drawable = (BitmapDrawable) getDrawable(id);
        return ((BitmapDrawable) drawable).getBitmap();
    }

    /**
     * 设置左右上下图标
     *
     * @param textView
     * @param leftId
     * @param topId
     * @param rightId
     * @param bottomId
     */
    public static void setCompoundDrawables(TextView textView, Integer leftId, Integer topId, Integer rightId, Integer bottomId) {
        // Each id is resolved separately, so a null id leaves only that side without a drawable.
        setCompoundDrawables(textView,
                getDrawable(leftId),
                getDrawable(topId),
                getDrawable(rightId),
                getDrawable(bottomId));
    }

    /**
     * 设置左右上下图标
     *
     * @param textView
     * @param leftDrawable
     * @param topDrawable
     * @param rightDrawable
     * @param bottomDrawable
     */
    public static void setCompoundDrawables(TextView textView, Drawable leftDrawable, Drawable topDrawable, Drawable rightDrawable, Drawable bottomDrawable) {
        if (leftDrawable != null) {
            // TextView.setCompoundDrawables draws using each drawable's current bounds, so bounds
            // are first set to its minimum width and height.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        }
        if (topDrawable != null) {
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        }
        if (rightDrawable != null) {
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        }
        if (bottomDrawable != null) {
            bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());
        }
        textView.setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }

    public static void showKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) BaseApplication.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard on this EditText, then also toggles forced display through the
        // input method manager.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void hideKeyboard(Activity host) {
        hideKeyboardWithActivityOrDialog(host);
    }

    public static void hideKeyboard(Dialog host) {
        hideKeyboardWithActivityOrDialog(host);
    }

    /**
     * Takes Object so one routine serves both overloads. A host that is neither a Dialog nor an
     * Activity finds no focused view, and nothing happens.
     */
    private static void hideKeyboardWithActivityOrDialog(Object host) {
        InputMethodManager imm = (InputMethodManager) BaseApplication.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);

        View focusView = null;
        // Dialog is tested first; the focused view comes from the host's own window.
        if (ClassUtils.isSubClass(host.getClass(), Dialog.class)) {
            focusView = ((Dialog) host).getCurrentFocus();
        } else if (ClassUtils.isSubClass(host.getClass(), Activity.class)) {
            focusView = ((Activity) host).getCurrentFocus();
        }

        if (focusView != null) {
            IBinder focusToken = focusView.getWindowToken();
            // The keyboard is hidden only for a view attached to a window, while focus is cleared
            // in either case.
            if (focusToken != null) {
                imm.hideSoftInputFromWindow(focusToken, 0); //隐藏键盘
            }
            focusView.clearFocus();
        }
    }
}
