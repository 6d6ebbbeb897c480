/*
 * Opens Singleimageact directly with an "id" extra and checks the ViewPager. It checks the
 * starting page, the wallpaper on each laid-out page, the "n/N" counter and the prev and next
 * buttons. It also checks the ad count kept in shared preferences on each page change, and the up
 * navigation. start, open and pager are shared with SaveTest and ViewImageTest.
 */
package com.quaronia.naturewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaronia.naturewallpaper.activity.MainActivity;
import com.quaronia.naturewallpaper.activity.Singleimageact;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class PagerTest extends AppTest {
    /**
     * Index of the last page, 5 for the six wallpapers.
     */
    static final int LAST = MainActivity.imageResIds.length - 1;

    /**
     * Returns the controller, not just the activity, so SaveTest can recreate the activity.
     */
    static ActivityController<Singleimageact> start(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Singleimageact.class).putExtra("id", id);
        return Robolectric.buildActivity(Singleimageact.class, intent).setup();
    }

    static Singleimageact open(int id) {
        return start(id).get();
    }

    static ViewPager pager(Singleimageact activity) {
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    /** "n/N prev next": the counter and which of prev and next show. */
    private static String state(Singleimageact activity) {
        return ((TextView) activity.findViewById(R.id.txt_count)).getText()
                + (activity.findViewById(R.id.button_prev).getVisibility() == View.VISIBLE ? " prev" : "")
                + (activity.findViewById(R.id.button_next).getVisibility() == View.VISIBLE ? " next" : "");
    }

    private static void click(Singleimageact activity, int id) {
        activity.findViewById(id).performClick();
        // Gives the pager's scroll a second to finish, so the current item and the counter have
        // moved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pagesOpenAtTheIdAndEachShowsItsWallpaper() throws Exception {
        Singleimageact activity = open(3);
        ViewPager pager = pager(activity);
        assertEquals(MainActivity.imageResIds.length, pager.getAdapter().getCount());
        assertEquals(3, pager.getCurrentItem());
        settle(() -> allLoaded(pager, R.id.image));
        boolean current = false;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Pages sit side by side, each one pager width. With the pager on item 3, scrollX is 3
            // widths, so a page whose left edge is at 4 widths is position 3 + 1 = 4.
            int position = 3 + (page.getLeft() - pager.getScrollX()) / pager.getWidth();
            current |= position == 3;
            int expected = BitmapFactory.decodeResource(activity.getResources(), MainActivity.imageResIds[position]).getPixel(0, 0);
            assertEquals(expected, shownColor((ImageView) page.findViewById(R.id.image)));
        }
        // The current page must be among the children that were checked.
        assertTrue(current);
    }

    @Test
    public void counterAndButtonsFollowThePage() {
        // The counter is one-based. prev is hidden on the first page and next on the last.
        assertEquals("1/6 next", state(open(0)));
        assertEquals("3/6 prev next", state(open(2)));
        Singleimageact activity = open(LAST);
        assertEquals("6/6 prev", state(activity));
        click(activity, R.id.button_prev);
        assertEquals("5/6 prev next", state(activity));
        click(activity, R.id.button_next);
        assertEquals("6/6 prev", state(activity));
        activity = open(1);
        click(activity, R.id.button_prev);
        assertEquals(0, pager(activity).getCurrentItem());
        assertEquals("1/6 next", state(activity));
        // Moving the pager in code, not with a button, updates the counter and buttons too.
        pager(activity).setCurrentItem(LAST);
        assertEquals("6/6 prev", state(activity));
    }

    @Test
    public void eachPageChangeCyclesTheAdCount() {
        Singleimageact activity = open(0);
        StringBuilder counts = new StringBuilder();
        for (int page = 1; page <= 4; page++) {
            pager(activity).setCurrentItem(page);
            counts.append(activity.getSharedPreferences("myadpref_45", Context.MODE_PRIVATE).getInt("adcount_89", 0));
        }
        // The count read after each of the four page changes goes 2, 3, 1, 2, so it cycles within
        // 1 to 3.
        assertEquals("2312", counts.toString());
    }

    @Test
    public void upGoesToTheGrid() {
        Singleimageact activity = open(2);
        // Robolectric's navigateUpTo does nothing: the home click is followed to the parent it resolves.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), activity.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
