/*
 * Measures the display and the system bars for layout code. Screen size comes from Display and
 * width and height from DisplayMetrics. The status bar height is read by resource lookup, with a
 * reflective fallback. The navigation bar height is counted only when the bar is judged visible,
 * which combines a reflective query of the window manager service with a per-brand global setting
 * for gesture navigation. getPopHeight combines these values into the space left for a popup list.
 * All methods are static and keep no state, so they can be called in any order.
 */
package com.velroto.wms.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 
 * <p>  
 * desc: 屏幕尺寸，状态栏等相关的工具类<br>   
 * </p>
 *
 */
public class ScreenUtils {



    /**
     * Fills a Point with the default display's width in x and height in y; getSize exists from API
     * 13, so older releases read the deprecated getWidth and getHeight instead.
     */
    public static Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= 13) {
            display.getSize(point);
        } else {
            point.set(display.getWidth(), display.getHeight());
        }
        return point;
    }

    /**
     * Source-only marker for the type argument; it carries no value list, so the compiler does not
     * limit callers to REAL_METRICS or METRICS.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TypeMetrics {

    }

    /**
     * REAL_METRICS selects getRealMetrics, which covers the whole physical display including
     * system bars; METRICS selects getMetrics, which can report less because it leaves out areas
     * such as the navigation bar.
     */
    public static final int REAL_METRICS=0;
    public static final int METRICS = 1;
    /**
     * 获取屏幕的宽度
     */
    public static int calcScreenWidth(Context context, @TypeMetrics int type) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Any type value other than REAL_METRICS, not just METRICS, falls to getMetrics.
        if (type == REAL_METRICS) {
            wm.getDefaultDisplay().getRealMetrics(outMetrics);
        } else {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.widthPixels;
    }

    /**
     * Works like the Context overload but takes a WindowManager the caller already holds, which
     * skips the system service lookup.
     */
    public static int calcScreenWidth(WindowManager wm, @TypeMetrics int type) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (type == REAL_METRICS) {
            wm.getDefaultDisplay().getRealMetrics(outMetrics);
        } else {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.widthPixels;
    }

    /**
     * Without a type argument the width always comes from getRealMetrics, the same as a
     * REAL_METRICS call.
     */
    public static int calcScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int calcScreenWidth(WindowManager wm) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获取屏幕的高度
     */
    public static int calcScreenHeight(Context context, @TypeMetrics int type) {
        // Height counterparts of the width overloads above: the branch on type and the default
        // without a type argument are the same, and only heightPixels is returned.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (type == REAL_METRICS) {
            wm.getDefaultDisplay().getRealMetrics(outMetrics);
        } else {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.heightPixels;
    }

    public static int calcScreenHeight(WindowManager wm, @TypeMetrics int type) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (type == REAL_METRICS) {
            wm.getDefaultDisplay().getRealMetrics(outMetrics);
        } else {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.heightPixels;
    }

    public static int calcScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int calcScreenHeight(WindowManager wm) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 获取状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        // Tries the public dimen resource first. A result of 0 or less means the identifier was
        // missing or the lookup failed, and it triggers the reflective read of the internal R
        // class, which itself returns 0 if that also fails.
        int statusHeight = getStatusBarByResId(context);
        if (statusHeight <= 0) {
            statusHeight = getStatusBarByReflex(context);
        }
        return statusHeight;
    }

    /**
     * 通过获取窗口的可视区域高度去计算状态栏的高度
     */
    public static int getStatusBarByTop(Activity activity) {
        Rect rect = new Rect();
        // The decor view's visible display frame starts below the status bar, so its top edge
        // gives the space the bar takes, in pixels.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    /**
     * 获取底部虚拟导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        // A hidden bar counts as zero height, so callers such as getPopHeight can subtract the
        // result unconditionally.
        if (!isNavigationBarShow(context)) return 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 是否显示底部虚拟导航栏
     */
    public static boolean isNavigationBarShow(final Context context) {
        // Shown only when the service reports a navigation bar and the brand's gesture setting is
        // 0 or absent; a failed reflective query makes this false.
        return deviceHasNavigationBar() && !navigationGestureEnabled(context);
    }

    /**
     * 获得popwindow的高度
     *
     * @param context 上下文
     * @return popwindow的高度
     */
    public static int getPopHeight(Context context) {
        int top = getStatusBarHeight(context);
        // Reserves 84 dp converted to pixels. For example, a real height of 2340, a status bar of
        // 80, 252 px for the 84 dp and no navigation bar give 2340 - 0 - 80 - 252 = 2008.
        int buttom = DisplayUtils.dp2px(context, 40 + 44);
        int buttom2 = getNavigationBarHeight(context);
        return calcScreenHeight(context, REAL_METRICS) - buttom2 - top - buttom;
    }

    /**
     * 是否可以手势操作虚拟导航栏
     */
    private static boolean navigationGestureEnabled(Context context) {
        // A missing setting reads as the default 0, meaning gestures are off, so only a stored
        // non-zero value counts as enabled.
        int val = Settings.Global.getInt(context.getContentResolver(), getDeviceInfo(), 0);
        return val != 0;
    }

    /**
     * 根据手机厂商获取导航栏手势设置的键名
     */
    private static String getDeviceInfo() {
        // Brand checks ignore case except for HONOR. A brand that misses every branch, including
        // an empty one, also gets navigationbar_is_min, so Honor devices get the same key in any
        // case.
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) return "navigationbar_is_min";
        if (brand.equalsIgnoreCase("HUAWEI")) {
            return "navigationbar_is_min";
        } else if ("HONOR".equals(brand)) {
            return "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            return "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO")) {
            return "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("OPPO")) {
            return "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("samsung")) {
            return "navigationbar_hide_bar_enabled";
        } else {
            return "navigationbar_is_min";
        }
    }
    
    /**
     * 是否存在虚拟导航栏
     */
    private static boolean deviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        try {
            // getWindowManagerService is a static method, so it is invoked with a null receiver;
            // hasNavigationBar is then called on the service object it returns.
            Class  wm = Class.forName("android.view.WindowManagerGlobal");
            Method m2 = wm.getDeclaredMethod("getWindowManagerService");
            m2.setAccessible(true);
            Object wms = m2.invoke(null);
            Method m3 = wms.getClass().getDeclaredMethod("hasNavigationBar");
            m3.setAccessible(true);
            hasNavigationBar = (Boolean) m3.invoke(wms);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNavigationBar;
    }

    /**
     * 通过资源ID去获取
     */
    private static int getStatusBarByResId(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so only a positive id is resolved; an
        // exception during resolution also leaves the result at 0.
        if (resourceId > 0) {
            try {
                result = context.getResources().getDimensionPixelSize(resourceId);
            } catch (Exception ignore) {

            }

        }
        return result;
    }

    /**
     * 通过反射手段获取
     */
    private static int getStatusBarByReflex(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The int id held in the status_bar_height field is read through Field.get, parsed
            // back from its string form, and then resolved to pixels with the app's Resources.
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            // Any failure along the way is printed and the method returns 0.
            e.printStackTrace();
        }
        return result;
    }


}
