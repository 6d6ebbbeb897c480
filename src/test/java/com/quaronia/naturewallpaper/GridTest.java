/*
 * Launches the app the way the launcher does and checks the wallpaper grid. It checks the column
 * count, the thumbnail sizes and that each thumbnail shows its own wallpaper. It also checks that
 * a tap starts the pager at that position and advances the ad count stored in shared preferences.
 */
package com.quaronia.naturewallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.GridView;
import android.widget.ImageView;

import com.quaronia.naturewallpaper.activity.MainActivity;
import com.quaronia.naturewallpaper.activity.Singleimageact;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

public class GridTest extends AppTest {
    private MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Asserts that the manifest's launcher entry is MainActivity.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private static int colorOf(int resId) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), resId).getPixel(0, 0);
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    public void startShowsEveryWallpaperInTwoColumns() throws Exception {
        GridView grid = (GridView) launch().findViewById(R.id.grid_view);
        assertEquals(2, grid.getNumColumns());
        assertEquals(MainActivity.imageResIds.length, grid.getAdapter().getCount());
        settle(() -> grid.getChildCount() == MainActivity.imageResIds.length && allLoaded(grid, R.id.thumbnail2));
        for (int i = 0; i < MainActivity.imageResIds.length; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail2);
            // Thumbnails decode as RGB_565, which keeps only 5 or 6 bits of each channel. The
            // 0xF8F8F8 mask drops alpha and the low three bits, so the rounding does not fail the
            // match.
            assertEquals(colorOf(MainActivity.imageResIds[i]) & 0xF8F8F8, shownColor(thumbnail) & 0xF8F8F8);
            // At the default mdpi density, 360 px less three 8 px gaps, halved, gives 168. This
            // agrees with the 16 px gaps at xhdpi below.
            assertEquals(168, thumbnail.getLayoutParams().width);
            assertEquals(168, thumbnail.getLayoutParams().height);
        }
    }

    @Test
    public void tapOpensThatWallpaperAndCyclesTheAdCount() {
        MainActivity activity = launch();
        GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        int[] counts = new int[5];
        for (int tap = 0; tap < 5; tap++) {
            grid.performItemClick(grid.getChildAt(2), 2, grid.getItemIdAtPosition(2));
            counts[tap] = activity.getSharedPreferences("myadpref_l", Context.MODE_PRIVATE).getInt("adcount_l", 0);
        }
        // getNextStartedActivity gives the oldest start queued, here the first tap's, which used
        // the same position as all the others.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Singleimageact.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("id", -1));
        // The stored count rises by one per tap and wraps from 4 back to 1.
        assertEquals("[2, 3, 4, 1, 2]", Arrays.toString(counts));
    }

    @Test
    @Config(qualifiers = "w540dp-h960dp-xhdpi")
    public void columnWidthIsTheDisplayLessThreeGapsHalved() {
        GridView grid = (GridView) launch().findViewById(R.id.grid_view);
        // 1080 px less three 16 px gaps, halved.
        assertEquals(516, grid.getRequestedColumnWidth());
        // The spacing is one 16 px gap, the same gap used in the width sum.
        assertEquals(16, grid.getRequestedHorizontalSpacing());
    }
}
