/*
 * Holds app-wide static state and converts display measurements, reading metrics from the system
 * Resources rather than from any activity's context.
 */
package com.quaronia.naturewallpaper.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class DisplayUtils {
    public static int currentPosition = -1;
    public static int previousPosition = -1;
    public static int pendingPosition = -1;
    public static boolean hasCache = false;
    public static boolean isFirstLaunch = true;
    public static Bitmap cachedBitmap;
    public static ArrayList<String> imageNames=new ArrayList<>();
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
    /**
     * The scaled value is truncated, so 320 dp at density 2.0 gives 640 px and 10 dp at density
     * 1.5 gives 15 px.
     */
    public static int dpToPx(int dp) {
        float density =Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }
}
