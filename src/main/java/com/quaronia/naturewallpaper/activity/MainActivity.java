/*
 * Launches into a single CardsFragment that holds the wallpaper grid.
 */
package com.quaronia.naturewallpaper.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quaronia.naturewallpaper.R;
import com.quaronia.naturewallpaper.fragment.CardsFragment;

/**
 * The launcher: shows the grid of wallpapers. imageResIds is the one list of wallpapers that the
 * grid, the pager and the viewer index.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * An index into this array is the "id" extra passed between screens, and its length of six is
     * the N in the pager's "n/N" counter.
     */
    public static int[] imageResIds = {R.drawable.wallpaper1, R.drawable.wallpaper2,
            R.drawable.wallpaper3, R.drawable.wallpaper4, R.drawable.wallpaper5,
            R.drawable.wallpaper6};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On a recreation the fragment manager restores the CardsFragment already added, so adding
        // another here would stack a second grid.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new CardsFragment()).commit();
        }
    }
}
