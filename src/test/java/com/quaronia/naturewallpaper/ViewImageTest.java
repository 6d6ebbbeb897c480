/*
 * Covers the chain from the pager to ViewImage. A page tap starts the viewer and alternates an ad
 * count. In the viewer, the TouchImageView fits, zooms and drags with synthetic MotionEvents. The
 * back button shows the rate dialog on some exits, kept in a count in shared preferences. The
 * tests also check that dialog's buttons and its width.
 */
package com.quaronia.naturewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quaronia.naturewallpaper.activity.MainActivity;
import com.quaronia.naturewallpaper.activity.Singleimageact;
import com.quaronia.naturewallpaper.activity.TouchImageView;
import com.quaronia.naturewallpaper.activity.ViewImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class ViewImageTest extends AppTest {
    private static ViewImage view(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewImage.class).putExtra("id", id);
        return Robolectric.buildActivity(ViewImage.class, intent).setup().get();
    }

    private static float[] matrixOf(TouchImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values;
    }

    /**
     * Puts the fingers span apart, centred on x. With x 180 and span 200 they sit at 80 and 280.
     * Single-finger calls pass span 0, so one pointer sits at x.
     */
    private static MotionEvent event(long time, int action, int pointers, float x, float y, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x + (i == 0 ? -span : span) / 2;
            coords[i].y = y;
        }
        // After the coordinates come meta state, button state, x and y precision of 1, then device
        // id, edge flags, source and flags, all 0.
        return MotionEvent.obtain(time, time, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two fingers about the centre, moving from one distance apart to another. */
    private static void pinch(View view, float from, float to) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Pointer index 1 shifted into the action, marking the second finger going down or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // The first finger goes down where event() will place pointer 0 once the second joins, so
        // the span starts at "from".
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 1, x - from / 2, y, 0));
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | second, 2, x, y, from));
        for (int i = 1; i <= 5; i++) {
            // Five even steps. Going 200 to 600 gives spans of 280, 360, 440, 520 and 600.
            view.dispatchTouchEvent(event(t + 10 * i, MotionEvent.ACTION_MOVE, 2, x, y, from + (to - from) * i / 5));
        }
        view.dispatchTouchEvent(event(t + 60, MotionEvent.ACTION_POINTER_UP | second, 2, x, y, to));
        view.dispatchTouchEvent(event(t + 70, MotionEvent.ACTION_UP, 1, x - to / 2, y, 0));
    }

    @Test
    public void tapOnThePageOpensTheViewerAndAlternatesTheAdCount() {
        Singleimageact pager = PagerTest.open(2);
        ViewGroup pages = PagerTest.pager(pager);
        StringBuilder counts = new StringBuilder();
        for (int i = 0; i < pages.getChildCount(); i++) {
            // The current page is the child whose left edge equals the pager's scrollX.
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                for (int tap = 0; tap < 3; tap++) {
                    pages.getChildAt(i).findViewById(R.id.image).performClick();
                    counts.append(pager.getSharedPreferences("myadpref_45", Context.MODE_PRIVATE).getInt("adcount_45", 0));
                }
            }
        }
        // After each of the three taps the stored count reads 2, 1, 2.
        assertEquals("212", counts.toString());
        Intent started = shadowOf(pager).getNextStartedActivity();
        assertEquals(ViewImage.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("id", -1));
    }

    @Test
    public void viewerShowsTheWallpaperFittedZoomsAndDrags() {
        TouchImageView image = (TouchImageView) view(4).findViewById(R.id.imgDisplay);
        int color = BitmapFactory.decodeResource(image.getResources(), MainActivity.imageResIds[4]).getPixel(0, 0);
        assertEquals(color, shownColor(image));
        // Recomputes the same fit ratio that TouchImageView.fit uses.
        float fit = Math.min((float) image.getWidth() / image.getDrawable().getIntrinsicWidth(),
                (float) image.getHeight() / image.getDrawable().getIntrinsicHeight());
        assertEquals(fit, matrixOf(image)[Matrix.MSCALE_X], 0.001f);

        pinch(image, 200, 600);
        float zoomed = matrixOf(image)[Matrix.MSCALE_X];
        // The span triples from 200 to 600, so the scale must rise well beyond the fitted one.
        assertTrue(zoomed > fit * 1.5f);

        float left = matrixOf(image)[Matrix.MTRANS_X];
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 1, 100, 100, 0));
        image.dispatchTouchEvent(event(t + 10, MotionEvent.ACTION_MOVE, 1, 110, 100, 0));
        image.dispatchTouchEvent(event(t + 20, MotionEvent.ACTION_UP, 1, 110, 100, 0));
        // A 10 px drag moves the translation by exactly 10, so the zoomed image had room on both
        // sides and keepInView did not clamp it.
        assertEquals(left + 10, matrixOf(image)[Matrix.MTRANS_X], 0.001f);
        assertEquals(zoomed, matrixOf(image)[Matrix.MSCALE_X], 0.001f);
    }

    @Test
    public void pinchCannotShrinkBelowTheFittedSize() {
        TouchImageView image = (TouchImageView) view(0).findViewById(R.id.imgDisplay);
        float[] fitted = matrixOf(image);
        // Pinching inward is floored at fitScale, and keepInView re-centres, so scale and
        // translation come back unchanged.
        pinch(image, 300, 100);
        float[] after = matrixOf(image);
        assertEquals(fitted[Matrix.MSCALE_X], after[Matrix.MSCALE_X], 0.001f);
        assertEquals(fitted[Matrix.MTRANS_X], after[Matrix.MTRANS_X], 0.001f);
        assertEquals(fitted[Matrix.MTRANS_Y], after[Matrix.MTRANS_Y], 0.001f);
    }

    @Test
    public void closeButtonFinishes() {
        ViewImage viewer = view(0);
        viewer.findViewById(R.id.button_close).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void backShowsTheRateDialogOnEveryFourthExit() {
        StringBuilder exits = new StringBuilder();
        for (int exit = 1; exit <= 6; exit++) {
            ShadowDialog.reset();
            ViewImage viewer = view(0);
            viewer.onBackPressed();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // "D" means the dialog showed, "f" means the viewer finished, and "?" means neither
            // happened.
            exits.append(dialog != null && dialog.isShowing() ? "D" : viewer.isFinishing() ? "f" : "?");
        }
        // The dialog shows on exits 1 and 5. The count lives in shared preferences, so it carries
        // across the separate viewer instances.
        assertEquals("DfffDf", exits.toString());
    }

    @Test
    public void rateDialogButtons() {
        ViewImage viewer = view(0);
        viewer.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.tvSave).performClick();
        Intent market = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.quaronia.naturewallpaper"), market.getData());
        // Rating dismisses the dialog, but the viewer keeps running.
        assertFalse(dialog.isShowing());
        assertFalse(viewer.isFinishing());

        // Puts "isexit" back to 0 so the next back press brings the dialog up again, which the
        // cancel path needs.
        viewer.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putInt("isexit", 0).commit();
        viewer.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel both dismisses the dialog and finishes the viewer.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void rateDialogIsFullWidthOnANarrowScreen() {
        ViewImage viewer = view(0);
        viewer.onBackPressed();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ShadowDialog.getLatestDialog().getWindow().getAttributes().width);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void rateDialogIs320DpOnAWideScreen() {
        ViewImage viewer = view(0);
        viewer.onBackPressed();
        // 320 dp at xhdpi's two pixels per dp is 640 px.
        assertEquals(640, ShadowDialog.getLatestDialog().getWindow().getAttributes().width);
    }
}
