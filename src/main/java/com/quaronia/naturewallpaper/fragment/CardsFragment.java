/*
 * Shows every wallpaper thumbnail in a two-column grid with a banner ad and opens the tapped image
 * in Singleimageact. onCreateView inflates the layout and starts loading the banner and an
 * interstitial. onActivityCreated then sizes the grid from the display width and attaches
 * ImageAdapter, whose square cells use that column width. Each tap passes the position as the "id"
 * extra, shows the interstitial if it has loaded, and steps a tap counter kept in the "myadpref_l"
 * preferences.
 */
package com.quaronia.naturewallpaper.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quaronia.naturewallpaper.ImageLoaderApplication;
import com.quaronia.naturewallpaper.R;
import com.quaronia.naturewallpaper.activity.MainActivity;
import com.quaronia.naturewallpaper.activity.Singleimageact;

public class CardsFragment extends Fragment implements View.OnClickListener {
    View rootView;
    GridView gridView;
    SharedPreferences adPrefs;
    AdView adView;
    private int columnWidth;
    private InterstitialAd interstitialAd = null;

    public CardsFragment() {
    }
    private void setupGrid() {

        // Eight dp becomes pixels for this display, e.g. 16 px at density 2.0; the same value is
        // used for the grid padding and for both spacings below.
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        // Three gaps are subtracted before halving (left padding, the spacing between the two
        // columns, right padding), so on a 1080 px display at density 2.0 each column is (1080 -
        // 48) / 2 = 516 px.
        columnWidth = (int) ((getDisplayWidth() - (3 * padding)) / 2);


        gridView.setNumColumns(2);
        gridView.setColumnWidth(columnWidth);
        // NO_STRETCH keeps the columns at exactly columnWidth, which the adapter also uses as the
        // thumbnail side.
        gridView.setStretchMode(GridView.NO_STRETCH);
        Log.e("==","Padding ==="+padding);
        gridView.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
        gridView.setHorizontalSpacing((int) padding);
        gridView.setVerticalSpacing((int) padding);
    }

    public int getDisplayWidth() {
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            try {
                // Display.getSize is missing on old platform versions, where the call throws
                // NoSuchMethodError and the older width and height getters are used instead; only
                // the width is returned.
                display.getSize(size);
            } catch (java.lang.NoSuchMethodError ignore) {
                size.x = display.getWidth();
                size.y = display.getHeight();
            }
            return size.x;

        }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cards, container, false);
        gridView = (GridView) rootView.findViewById(R.id.grid_view);
        adView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest bannerRequest = new AdRequest.Builder().a(true).build();
        adView.loadAd(bannerRequest);
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getResources().getString(R.string.inter_id));
        AdRequest adRequest = new AdRequest.Builder().a(true).build();
        interstitialAd.loadAd(adRequest);
        return rootView;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the adapter is created, because the adapter is given columnWidth. It
        // also uses gridView, which onCreateView assigns.
        setupGrid();

        adPrefs = getActivity().getSharedPreferences("myadpref_l", Context.MODE_PRIVATE);
        gridView.setAdapter(new ImageAdapter(getActivity(), columnWidth));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {

                Intent intent = new Intent(getActivity(), Singleimageact.class);
                // The grid position is passed as "id" and indexes MainActivity.imageResIds, the same
                // array getItem uses.
                intent.putExtra("id", pos);
                startActivity(intent);
                // Show Interstitial Ad
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                // The counter starts at 1 when absent and runs 1, 2, 3, 4, then back to 1,
                // advancing once per tap; the ad above is shown whenever it has loaded,
                // independent of this value.
                int adCount = adPrefs.getInt("adcount_l", 1);

                if (adCount == 4) {
                    SharedPreferences.Editor editor = adPrefs.edit();
                    editor.putInt("adcount_l", 1);
                    editor.commit();
                } else {
                    adCount = adCount + 1;
                    SharedPreferences.Editor editor = adPrefs.edit();
                    editor.putInt("adcount_l", adCount);
                    editor.commit();

                    System.out.println("Value of Other " + adCount);
                    Log.wtf("Value of Other ", "" + adCount);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }

    }

    /**
     * Feeds the grid one square thumbnail per drawable ID from MainActivity.imageResIds, loaded
     * through the application's shared Universal Image Loader instance.
     */
    public static class ImageAdapter extends BaseAdapter {

        private Context context;
        private int imageSize;
        private LayoutInflater inflater;
        private DisplayImageOptions displayOptions;

        public ImageAdapter(Context c, int imageSize) {
            context = c;
            this.imageSize = imageSize;

            // These options use the loader icon while loading, for an empty URI and on failure,
            // cache in memory and on disk, respect EXIF orientation, and use 16-bit RGB_565 to
            // halve bitmap memory compared with ARGB_8888.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ico_loader)
                    .showImageForEmptyUri(R.drawable.ico_loader)
                    .showImageOnFail(R.drawable.ico_loader).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        public int getCount() {
            // The grid shows exactly one cell per entry in MainActivity.imageResIds.
            return MainActivity.imageResIds.length;
        }

        public Object getItem(int position) {
            return MainActivity.imageResIds[position];
        }

        public long getItemId(int position) {
            // Every row reports ID 0, so IDs cannot tell items apart; the click listener relies on
            // the position instead.
            return 0;
        }

        // returns the square thumbnail view for the item at the given position
        public View getView(int position, View convertView, ViewGroup parent) {

            // The inflater is fetched once, on the first getView call, and then reused.
            if (inflater == null)
                inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A recycled cell is reused as it is; only a new cell is inflated, and with a null
            // parent its root layout params are not applied.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.grid_item_photo, null);
            }

            ImageView image = (ImageView) convertView
                    .findViewById(R.id.thumbnail2);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Every thumbnail is forced into an imageSize square (the fragment's columnWidth), and
            // CENTER_CROP crops the image to fill it.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    imageSize, imageSize);
            image.setLayoutParams(layoutParams);

            ImageLoaderApplication.imageLoader.displayImage("drawable://"
                    + MainActivity.imageResIds[position], image, ImageLoaderApplication.options);
            return convertView;
        }

    }



}
