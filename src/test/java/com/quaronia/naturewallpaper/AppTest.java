/*
 * Base class for the app's Robolectric tests. It gives them a polling wait (settle) and checks of
 * which bitmap a view is showing. The image loader singleton is destroyed after each test, so the
 * next test's Application.onCreate can initialise it again.
 */
package com.quaronia.naturewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric with real bitmaps; Universal Image Loader starts anew each test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    @After
    public void destroyImageLoader() {
        // Without this, the singleton stays configured across tests, and the next init would be
        // skipped.
        ImageLoader.getInstance().destroy();
    }

    /** Lets background threads and the main looper run until done holds, for five seconds at most. */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms make the five seconds. The loop returns quietly on timeout, and the
        // caller's assertions then fail.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Runs the tasks posted to the main thread, which is where the loader hands over
            // decoded bitmaps.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Whether each child of parent shows a loaded image in its view imageId, not the loader. */
    public static boolean allLoaded(ViewGroup parent, int imageId) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            int color = shownColor((ImageView) parent.getChildAt(i).findViewById(imageId));
            // A colour of 0 means no bitmap is shown yet.
            if (color == 0 || color == 0xFFBDBDBD) {
                return false;
            }
        }
        // An empty parent answers false, so settle keeps waiting until children are laid out.
        return parent.getChildCount() > 0;
    }

    /** The colour at the middle of the bitmap an ImageView shows, or 0 when it shows none. */
    public static int shownColor(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
