/*
 * Shows one full-screen wallpaper, chosen by its index, and decides what leaving the screen does.
 * onCreate starts loading an interstitial ad, reads the "id" extra, decodes the matching drawable
 * from MainActivity.imageResIds into the zoomable view and wires up the close button. A back press
 * goes through handleExit, which keeps an exit counter in the "MyPrefs" preferences and either
 * shows a rate dialog or finishes; the interstitial is then shown if it has loaded. The close
 * button shows the ad and finishes without touching the counter.
 */
package com.quaronia.naturewallpaper.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.quaronia.naturewallpaper.R;

import me.alexrs.circularbutton.lib.CircularButton;

public class ViewImage extends AppCompatActivity {
    TouchImageView imageView;
    int position;
    CircularButton closeButton;
    SharedPreferences prefs;
    private InterstitialAd interstitialAd = null;

    // Shows the rate dialog on the first exit, otherwise advances the exit counter (wrapping after 3) and finishes.
    private void handleExit() {
        // The stored counter cycles 0, 1, 2, 3, 0, and the dialog is shown only at 0, so it
        // appears on every fourth back press, starting with the first.
        int count = prefs.getInt("isexit", 0);
        Log.e("", "Count Rate " + count);
        if (count == 0) {
            SharedPreferences.Editor editor = prefs.edit();
            count = count + 1;
            editor.putInt("isexit", count);
            editor.commit();

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.dialog_rate_us);
            dialog.setCancelable(false);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            int screenWidth = DisplayUtils.getScreenWidth();
            // Screens 720 px wide or more get a fixed 320 dp dialog, e.g. 640 px at density 2.0,
            // while narrower screens fill the full width.
            if (screenWidth >= 720) {
                screenWidth = DisplayUtils.dpToPx(320);
            } else {
                screenWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            lp.width = screenWidth;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            window.setAttributes(lp);

            TextView cancelNoThanks = (TextView) dialog.findViewById(R.id.tvCancel);
            TextView rate5Stars = (TextView) dialog.findViewById(R.id.tvSave);

            cancelNoThanks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ViewImage.this.finish();
                }
            });


            rate5Stars.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The market scheme opens only if a store app can handle it; otherwise
                    // startActivity throws ActivityNotFoundException, which is caught so the
                    // dialog still closes. Unlike the cancel button, this button does not finish
                    // the activity.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
            // Returning here skips finish, so the activity stays open behind the dialog and only
            // the cancel button closes it.
            return;
        } else if (count == 3) {
            count = 0;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("isexit", count);
            editor.commit();
        } else {
            count = count + 1;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("isexit", count);
            editor.commit();
        }

        this.finish();

    }

    @Override
    public void onBackPressed() {
        handleExit();


        // This ad check runs after handleExit whichever branch it took, including the branch that
        // only shows the dialog.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_view);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.inter_id));
        AdRequest adRequest = new AdRequest.Builder().a(true).build();
        interstitialAd.loadAd(adRequest);
        // The "id" extra must be present and be a valid index into MainActivity.imageResIds.
        position = getIntent().getExtras().getInt("id");
        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        imageView = (TouchImageView) findViewById(R.id.imgDisplay);
        // The bitmap is decoded synchronously on the main thread from the same resource array that
        // the grid uses.
        final Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), MainActivity.imageResIds[position]);
        imageView.setImageBitmap(bitmap);
        closeButton = (CircularButton) findViewById(R.id.button_close);
        closeButton.setShadowColor(getResources().getColor(R.color.colorPrimary));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this way shows the ad if it is ready and bypasses both the exit counter
                // and the rate dialog.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }

                ViewImage.this.finish();
            }
        });

    }
}
