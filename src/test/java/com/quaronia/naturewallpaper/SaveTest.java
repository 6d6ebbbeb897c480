/*
 * Exercises the pager's download, share and set-as-wallpaper buttons against files under external
 * storage. Download writes a lossless PNG once, announces it to the media scanner and toasts the
 * path. Share and set-as-wallpaper write the same file and open a chooser. They delete the file
 * when the result comes back, unless the file was downloaded. The delete must also work after the
 * activity has been recreated.
 */
package com.quaronia.naturewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.quaronia.naturewallpaper.activity.MainActivity;
import com.quaronia.naturewallpaper.activity.Singleimageact;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

public class SaveTest extends AppTest {
    private static File fileOf(int page) {
        // Files are named by zero-based page index, the same index as the pager's current item.
        return new File(Environment.getExternalStorageDirectory(), "Nature Wallpaper/wallpaper_" + page + ".png");
    }

    private static String saveAndToast(Singleimageact activity) throws Exception {
        // Clears any earlier toast, so settle waits for this save's toast.
        ShadowToast.reset();
        activity.findViewById(R.id.button_download).performClick();
        // Waits up to five seconds, since the toast appears only once the save is done.
        settle(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the button, waits for the chooser and checks the page's file is there. */
    private static ShadowActivity.IntentForResult choose(Singleimageact activity, int button, int page) throws Exception {
        activity.findViewById(button).performClick();
        ShadowActivity shadow = shadowOf(activity);
        settle(() -> shadow.peekNextStartedActivityForResult() != null);
        // The file already exists by the time the chooser starts.
        assertTrue(fileOf(page).exists());
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        return chooser;
    }

    @Test
    public void downloadWritesThePageAsPngOnce() throws Exception {
        Singleimageact activity = PagerTest.open(PagerTest.LAST);
        File file = fileOf(PagerTest.LAST);
        assertEquals("Image Saved . \r\n " + file.getPath(), saveAndToast(activity));
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(file)) {
            saved = BitmapFactory.decodeStream(in);
        }
        Bitmap page = BitmapFactory.decodeResource(activity.getResources(), MainActivity.imageResIds[PagerTest.LAST]);
        assertEquals(page.getWidth(), saved.getWidth());
        // PNG is lossless, so the saved pixel equals the resource's exactly.
        assertEquals(page.getPixel(0, 0), saved.getPixel(0, 0));
        // The first broadcast the app sent is the media-scanner request for the new file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());

        long written = file.lastModified();
        assertEquals("Image Already Saved .\r\n" + file.getPath(), saveAndToast(activity));
        // An unchanged modification time shows the second tap did not rewrite the file.
        assertEquals(written, file.lastModified());
    }

    @Test
    public void shareOffersTheFileAndDeletesItOnReturn() throws Exception {
        Singleimageact activity = PagerTest.open(1);
        ShadowActivity.IntentForResult chooser = choose(activity, R.id.button_share, 1);
        // The chooser wraps the real SEND intent in EXTRA_INTENT.
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(fileOf(1).getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The request code lets onActivityResult know which chooser returned.
        assertEquals(activity.shareRequestCode, chooser.requestCode);

        // Any result deletes the file. RESULT_OK is used here and RESULT_CANCELED in the wallpaper
        // test.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertFalse(fileOf(1).exists());
    }

    @Test
    public void setAsWallpaperOffersTheFileAndDeletesItOnReturn() throws Exception {
        Singleimageact activity = PagerTest.open(1);
        ShadowActivity.IntentForResult chooser = choose(activity, R.id.button_wallpaper, 1);
        Intent attach = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertEquals(fileOf(1).getPath(), attach.getData().getPath());
        assertEquals(activity.setWallpaperRequestCode, chooser.requestCode);

        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertFalse(fileOf(1).exists());
    }

    @Test
    public void choosersKeepADownloadedFile() throws Exception {
        Singleimageact activity = PagerTest.open(1);
        saveAndToast(activity);
        for (int button : new int[]{R.id.button_share, R.id.button_wallpaper}) {
            ShadowActivity.IntentForResult chooser = choose(activity, button, 1);
            shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
            assertTrue(fileOf(1).exists());
        }
    }

    @Test
    public void shareDeletesItsFileAfterTheScreenTurns() throws Exception {
        ActivityController<Singleimageact> controller = PagerTest.start(1);
        ShadowActivity.IntentForResult chooser = choose(controller.get(), R.id.button_share, 1);
        // The result arrives at a new activity instance, so what to delete must survive the
        // recreation.
        controller.recreate();
        shadowOf(controller.get()).callOnActivityResult(chooser.requestCode, Activity.RESULT_OK, null);
        assertFalse(fileOf(1).exists());
    }
}
