/*
 * Converts a timeout string from seconds to milliseconds and derives screen sizes from the system
 * display metrics. The scaled width is shared by the vertical margin and the height offset, which
 * both use it as a square of side getScaledWidth() centred on the screen. getScreenHeightRatio
 * also measures the navigation bar and stores its height in the VSession singleton as a side
 * effect, so callers reading that field depend on this method having run first.
 */
package com.torletor.idverify.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Insets;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.torletor.idverify.models.VSession;

public abstract class ScreenUtils {
    /**
     * Returns milliseconds: null or non-numeric input gives -1 and "0" gives 0. A negative value
     * becomes 100, a value above 10 is capped at 10000, and 1 to 10 are multiplied by 1000, so "3"
     * gives 3000 and "25" gives 10000.
     */
    public static int parseTimeout(String seconds) {
        if (seconds == null) {
            return -1;
        }
        try {
            int timeout = Integer.parseInt(seconds);
            if (timeout == 0) {
                return 0;
            }
            if (timeout < 0) {
                timeout = 100;
            } else if (timeout > 10) {
                timeout = 10000;
            } else {
                timeout *= 1000;
            }
            return timeout;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static float getScaledWidth() {
        // Scales the screen width by 500/720; a 1080 px wide screen gives 750.
        return (Resources.getSystem().getDisplayMetrics().widthPixels * 500.0f) / 720.0f;
    }

    public static float getVerticalMargin() {
        // Half of the height left over after the scaled width; for 1080x1920 this is (1920 - 750)
        // / 2 = 585.
        return (Resources.getSystem().getDisplayMetrics().heightPixels - getScaledWidth()) / 2.0f;
    }

    /**
     * The context is cast to Activity in both branches, so passing a non-Activity context throws
     * ClassCastException.
     */
    public static double getScreenHeightRatio(Context context)
    {
        int navigationBarHeight = 0;
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        // add navigation bar height
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowManager windowManager = ((Activity) context).getWindowManager();
            int heightScreen = windowManager.getCurrentWindowMetrics().getBounds().height();
            // Insets are taken while ignoring visibility, so a hidden navigation bar or a display
            // cutout still counts toward the bottom inset.
            Insets insets = windowManager.getCurrentWindowMetrics().getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());
            int displayHeight = context.getResources().getDisplayMetrics().heightPixels;
            if (insets.bottom> 0) {
                navigationBarHeight = insets.bottom;
            } else if (displayHeight > heightScreen) {
                navigationBarHeight = displayHeight - heightScreen;
            }
            VSession.getInstance().navigationBarHeight = navigationBarHeight;
        }else {
            DisplayMetrics dm = new DisplayMetrics();
            Activity activity = (Activity) context;
            Display d = activity.getWindowManager().getDefaultDisplay();
            d.getMetrics(dm);
            int appHeight = dm.heightPixels;
            d.getRealMetrics(dm);
            int realHeight = dm.heightPixels;
            // The real display height minus the app display height is the bar. If it is not
            // larger, navigationBarHeight stays 0.
            if (realHeight > appHeight) {
                navigationBarHeight = realHeight - appHeight;
            }
            VSession.getInstance().navigationBarHeight = navigationBarHeight;
        }
        height += navigationBarHeight;
        // The ratio is cut, not rounded, to two decimals: height 2340 over width 1080 gives
        // 216.66, truncated to 216, returned as 2.16.
        double ratio = (float)height / displayMetrics.widthPixels * 100;
        ratio = ((int)ratio) / 100.0;

        return ratio;
    }

    public static float getHeightOffset()
    {
        // Scales the height by 500/1280 and subtracts the scaled width, then halves the result; on
        // 1080x1920 both terms are 750, so the offset is 0.
        return (((float) Resources.getSystem().getDisplayMetrics().heightPixels / 1280 * 500) - getScaledWidth()) / 2;
    }
}
