/*
 * Shows the drawables listed in MainActivity.imageResIds in a swipeable pager, starting at the
 * zero-based index passed as the "id" extra. Buttons move between pages, and three AsyncTasks
 * write the current page as a PNG into a folder named after the app on external storage. Each task
 * then shows a toast, a share chooser or an attach-data chooser. A button tap must set imagePath
 * before it starts its task, because the task and the later onActivityResult read that field along
 * with deleteOnReturn. Both fields are saved and restored across recreation, and an interstitial
 * ad is shown on page changes once it has loaded.
 */
package com.quaronia.naturewallpaper.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quaronia.naturewallpaper.ImageLoaderApplication;
import com.quaronia.naturewallpaper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.alexrs.circularbutton.lib.CircularButton;

public class Singleimageact extends AppCompatActivity {
	/**
	 * Static, and assigned in onCreate; the tasks read its current item from their background
	 * threads to pick which drawable to decode.
	 */
	private static ViewPager pager;
	/**
	 * Filled in onCreate from MainActivity.imageResIds in the same order, so a pager index is also
	 * an index into that array.
	 */
	private ArrayList<Integer> imageIds = new ArrayList<Integer>();

	private InterstitialAd interstitialAd;

	/**
	 * Opened in onCreate; holds two rolling counters, adcount_89 for page changes and adcount_45
	 * for image taps.
	 */
	SharedPreferences prefs;

	CircularButton  downloadButton, prevButton, nextButton,shareButton,wallpaperButton;
	private static int sequence;
	AdView adView;
	TextView countText;
	/**
	 * Path of the PNG for the page that was current at the last button tap; the running task
	 * writes here and onActivityResult deletes it.
	 */
	String imagePath;
	// True when the open chooser's file was written by its own task, so its return may delete it.
	boolean deleteOnReturn;
	/**
	 * Zero-based start page taken from the launch extra; it also seeds the count label and the
	 * initial button visibility.
	 */
	int position;
	Intent launchIntent;

	/**
	 * The two request codes let onActivityResult tell the choosers apart, so their values must
	 * stay different.
	 */
	public int setWallpaperRequestCode=123;
	public int shareRequestCode=122;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restoring these lets a chooser result that arrives after the activity is recreated still
		// find the file and the delete flag.
		if (savedInstanceState != null) {
			imagePath = savedInstanceState.getString("imagePath");
			deleteOnReturn = savedInstanceState.getBoolean("deleteOnReturn");
		}

		setContentView(R.layout.activity_recycler_view);
		launchIntent = getIntent();
		// Requires the launch intent to carry extras; a missing "id" key reads as 0, which opens
		// the first page.
		position = getIntent().getExtras().getInt("id");

		// Setup the Toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_recycler_view);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		// Private preferences shared by the page-change listener and the adapter's tap handler.
		prefs=getSharedPreferences("myadpref_45", MODE_PRIVATE);
		adView=(AdView)findViewById(R.id.adView);
		AdRequest bannerRequest = new AdRequest.Builder()
				.a(true)
				.build();
		adView.loadAd(bannerRequest);


		// Loaded once here; onPageSelected shows it only when isLoaded reports true, so early
		// swipes show nothing.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.inter_id));
		AdRequest adRequest = new AdRequest.Builder().a(true).build();
		interstitialAd.loadAd(adRequest);


		Log.e("==","Padding ==="+position);

		downloadButton=(CircularButton)findViewById(R.id.button_download);
		prevButton=(CircularButton)findViewById(R.id.button_prev);
		nextButton=(CircularButton)findViewById(R.id.button_next);
		shareButton=(CircularButton)findViewById(R.id.button_share);
		wallpaperButton=(CircularButton)findViewById(R.id.button_wallpaper);

		countText=(TextView)findViewById(R.id.txt_count);
		// One-based label number, for example position 4 with 20 images shows "5/20".
		int pageNumber = position + 1;
		countText.setText(pageNumber +"/" + MainActivity.imageResIds.length);

		downloadButton.setShadowColor(getResources().getColor(R.color.colorPrimary));
		prevButton.setShadowColor(getResources().getColor(R.color.colorPrimary));
		shareButton.setShadowColor(getResources().getColor(R.color.colorPrimary));
		nextButton.setShadowColor(getResources().getColor(R.color.colorPrimary));
		wallpaperButton.setShadowColor(getResources().getColor(R.color.colorPrimary));

		for(int i=0;i<MainActivity.imageResIds.length;i++){
			imageIds.add(MainActivity.imageResIds[i]);
		}

		pager = (ViewPager) findViewById(R.id.pager);
		// The adapter is set before setCurrentItem so that the start index is valid for the pager.
		pager.setAdapter(new ImagePagerAdapter(this, imageIds));
		pager.setCurrentItem(position);
		// Registered after setCurrentItem, so the initial page does not trigger this listener; the
		// visibility block after it covers the start page instead.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {


			}

			@Override
			public void onPageSelected(int page) {
				if(interstitialAd.isLoaded()){
					interstitialAd.show();
				}
				// The previous button hides on the first page and the next button hides on the last.
				if (page == 0) {
					prevButton.setVisibility(View.INVISIBLE);
				} else {
					prevButton.setVisibility(View.VISIBLE);
				}
				if (page + 1 == MainActivity.imageResIds.length) {

					nextButton.setVisibility(View.INVISIBLE);
				} else {
					nextButton.setVisibility(View.VISIBLE);
				}
				countText.setText(page + 1 + "/" + MainActivity.imageResIds.length);

				// Reads the counter, defaulting to 1, and advances it in the cycle 1→2→3→1; at 3
				// it is reset to 1, otherwise it is incremented. commit writes synchronously on
				// the UI thread.
				int adcount = prefs.getInt("adcount_89", 1);
				if (adcount == 3) {
					SharedPreferences.Editor edit = prefs.edit();
					edit.putInt("adcount_89", 1);
					edit.commit();
				} else {
					int thisadcount = adcount + 1;
					SharedPreferences.Editor edit = prefs
							.edit();
					edit.putInt("adcount_89", thisadcount);
					edit.commit();

					System.out.println("Value of Other " + thisadcount);
					Log.wtf("Value of Other ", "" + thisadcount);

				}
			}
		});
		// Applies the same first/last rule as onPageSelected to the start page, because the
		// listener did not fire for it; with one image, both buttons are hidden.
		if (position == 0) {
			prevButton.setVisibility(View.INVISIBLE);
		} else {
			prevButton.setVisibility(View.VISIBLE);
		}
		if (pageNumber == MainActivity.imageResIds.length) {

			nextButton.setVisibility(View.INVISIBLE);
		} else {
			nextButton.setVisibility(View.VISIBLE);
		}

		// Sets visibility from the page shown before the move; when the page actually changes,
		// onPageSelected sets it again for the new page.
		prevButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int pre = pager.getCurrentItem();
				if (pre == 0) {
					prevButton.setVisibility(View.INVISIBLE);
				} else {
					prevButton.setVisibility(View.VISIBLE);
				}
				if (pre + 1 == MainActivity.imageResIds.length) {

					nextButton.setVisibility(View.INVISIBLE);
				} else {
					nextButton.setVisibility(View.VISIBLE);
				}
				/** getting previous page */
				if (pre == 0) {
					pager.setCurrentItem(0);
				} else {
					pre--;
					pager.setCurrentItem(pre);
				}
			}
		});
		// Moves forward by one from the current page; the visibility set here is replaced by
		// onPageSelected once the new page is selected.
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int next = pager.getCurrentItem();

				/** Getting next page */
				next++;

				if (next == MainActivity.imageResIds.length) {
					prevButton.setVisibility(View.INVISIBLE);
				} else {
					prevButton.setVisibility(View.VISIBLE);
				}
				/** Adding a condition to check last page */
				if (next == MainActivity.imageResIds.length) {
				} else {
				}
				pager.setCurrentItem(next);
			}
		});

		downloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The file name depends only on the page index, for example page 3 gives
				// <storage>/<app_name>/<filname>3.png, so download, share and wallpaper all use
				// the same file for a page.
				int currentPosition = pager.getCurrentItem();
				createAppDirectory();
				imagePath = Environment.getExternalStorageDirectory().getPath() 
						+ "/" + getString(R.string.app_name)
						+ "/" + getResources().getString(R.string.filname) + currentPosition + ".png";

				// Starts after imagePath is assigned, since doInBackground opens that path.
				new DownloadTask().execute();

			}
		});


		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int currentPosition = pager.getCurrentItem();
				createAppDirectory();
				imagePath = Environment.getExternalStorageDirectory().getPath()
						+ "/" + getString(R.string.app_name)
						+ "/" + getResources().getString(R.string.filname) + currentPosition + ".png";

				new ShareTask().execute();

			}
		});

		wallpaperButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int currentPosition = pager.getCurrentItem();
				createAppDirectory();
				imagePath = Environment.getExternalStorageDirectory().getPath()
						+ "/" + getString(R.string.app_name)
						+ "/" + getResources().getString(R.string.filname) + currentPosition + ".png";
				new WallpaperTask().execute();


			}
		});

	}

	/**
	 * Writes the current page to imagePath, then reports whether a new file was written, or null
	 * when writing failed.
	 */
	class DownloadTask extends AsyncTask<Void, Void, Boolean> {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The non-cancelable dialog stays up until showSaveResult dismisses it after the task
			// finishes.
			progressDialog = ProgressDialog.show(Singleimageact.this, ""
					, "Downloading Image.....", true, false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Returns true when it wrote a new file, false when the file already existed and was
			// left untouched, and null when writing threw.
			createAppDirectory();
			File imageFile = new File(imagePath);
			Boolean result=true;
			if (imageFile.exists()) {
				result=false;
			} else {
				// Reads the pager index again on the background thread and decodes that drawable
				// at full size.
				int currentPosition = pager.getCurrentItem();
				Bitmap b = BitmapFactory.decodeResource(getApplicationContext().getResources(),
						MainActivity.imageResIds[currentPosition]);
				try {
					FileOutputStream out = new FileOutputStream(imagePath);
					// PNG is lossless, so the quality value 90 has no effect on the output.
					b.compress(Bitmap.CompressFormat.PNG, 90, out);
					out.flush();
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
				// Asks the media scanner to index the new file; the callback only logs the path
				// and URI.
				MediaScannerConnection.scanFile(Singleimageact.this, new String[]{imagePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {
						Log.i("ExternalStorage", "Scanned " + path + ":");
						Log.i("ExternalStorage", "-> uri=" + uri);
					}
				});

			}
			return result;
		}


		@Override
		protected void onPostExecute(Boolean result) {
			showSaveResult(result);
		}

		/**
		 * The scan broadcast is sent for every outcome, including failure, before the toast is
		 * chosen; the dialog is dismissed last.
		 */
		protected void showSaveResult(Boolean result) {
			Log.e("","Reulst ::"+result);
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			File file = new File(imagePath);
			Uri contentUri = Uri.fromFile(file);
			mediaScanIntent.setData(contentUri);
			Singleimageact.this.sendBroadcast(mediaScanIntent);

			// null means the write failed, true means a new file was saved, and false means an
			// existing file was found.
			if (result == null) {
				Toast.makeText(Singleimageact.this, "Image Not Saved .\r\n"+imagePath, Toast.LENGTH_LONG).show();
			} else if(result){

				Toast.makeText(Singleimageact.this,"Image Saved . \r\n "+imagePath, Toast.LENGTH_LONG).show();
		}else{

				Toast.makeText(Singleimageact.this, "Image Already Saved .\r\n"+imagePath, Toast.LENGTH_LONG).show();
			}
			progressDialog.dismiss();

		}
	}



	/**
	 * Writes the current page the same way as DownloadTask, then offers it to a share chooser. A
	 * file that this task wrote is deleted when the chooser returns, in onActivityResult.
	 */
	class ShareTask extends AsyncTask<Void, Void, Boolean> {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Same dialog handling as DownloadTask; here shareImage dismisses it.
			progressDialog = ProgressDialog.show(Singleimageact.this, ""
					, "Share Image.....", true, false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Same write steps and the same true/false/null results as
			// DownloadTask.doInBackground.
			createAppDirectory();
			File imageFile = new File(imagePath);
			Boolean result=true;
			if (imageFile.exists()) {
				result=false;
			} else {
				int currentPosition = pager.getCurrentItem();
				Bitmap b = BitmapFactory.decodeResource(getApplicationContext().getResources(),
						MainActivity.imageResIds[currentPosition]);
				try {
					FileOutputStream out = new FileOutputStream(imagePath);
					b.compress(Bitmap.CompressFormat.PNG, 90, out);
					out.flush();
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
				MediaScannerConnection.scanFile(Singleimageact.this, new String[]{imagePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {
						Log.i("ExternalStorage", "Scanned " + path + ":");
						Log.i("ExternalStorage", "-> uri=" + uri);
					}
				});

			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			shareImage(result);
		}
		/**
		 * Dismisses the dialog first so it is closed on every path, including the early return on
		 * failure.
		 */
		protected void shareImage(Boolean result) {

			Log.e("","Reulst ::"+result);
			progressDialog.dismiss();
			// On failure no chooser opens and deleteOnReturn keeps its earlier value, so
			// onActivityResult is not reached for this attempt.
			if (result == null) {
				Toast.makeText(Singleimageact.this, "Image Not Saved .\r\n"+imagePath, Toast.LENGTH_LONG).show();
				return;
			}
			// true only when this task created the file, so a file that was already present is
			// kept when the chooser returns.
			deleteOnReturn = result;
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			File file = new File(imagePath);
			Uri contentUri = Uri.fromFile(file);
			mediaScanIntent.setData(contentUri);
			Singleimageact.this.sendBroadcast(mediaScanIntent);
			// The file URI is built from the raw path and sent as EXTRA_STREAM with a generic
			// image type.
			Uri uri = Uri.parse("file://"+ imagePath);
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

			// Opened for a result so that onActivityResult receives shareRequestCode and can
			// remove the file.
			Singleimageact.this.startActivityForResult(Intent.createChooser(shareIntent, "Share Image"),shareRequestCode );

		}

	}

	/**
	 * Writes the current page the same way as DownloadTask, then offers it to apps that accept
	 * ACTION_ATTACH_DATA. A file that this task wrote is deleted when the chooser returns.
	 */
	class WallpaperTask extends AsyncTask<Void, Void, Boolean> {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Same dialog handling as the other tasks; showWallpaperChooser dismisses it.
			progressDialog = ProgressDialog.show(Singleimageact.this, ""
					, "Set as Wallpaper.....", true, false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Same write steps and the same true/false/null results as
			// DownloadTask.doInBackground.
			createAppDirectory();
			File imageFile = new File(imagePath);
			Boolean result=true;
			if (imageFile.exists()) {
				result=false;
			} else {
				int currentPosition = pager.getCurrentItem();
				Bitmap b = BitmapFactory.decodeResource(getApplicationContext().getResources(),
						MainActivity.imageResIds[currentPosition]);
				try {
					FileOutputStream out = new FileOutputStream(imagePath);
					b.compress(Bitmap.CompressFormat.PNG, 90, out);
					out.flush();
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
				MediaScannerConnection.scanFile(Singleimageact.this, new String[]{imagePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {
						Log.i("ExternalStorage", "Scanned " + path + ":");
						Log.i("ExternalStorage", "-> uri=" + uri);
					}
				});

			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			showWallpaperChooser(result);
		}
		/**
		 * Mirrors shareImage: it dismisses the dialog, returns early on failure and records
		 * whether this task wrote the file.
		 */
		protected void showWallpaperChooser(Boolean result) {

			Log.e("","Reulst ::"+result);
			progressDialog.dismiss();
			if (result == null) {
				Toast.makeText(Singleimageact.this, "Image Not Saved .\r\n"+imagePath, Toast.LENGTH_LONG).show();
				return;
			}
			deleteOnReturn = result;
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			File file = new File(imagePath);
			Uri contentUri = Uri.fromFile(file);
			mediaScanIntent.setData(contentUri);
			Singleimageact.this.sendBroadcast(mediaScanIntent);
			Uri uri = Uri.parse("file://"+ imagePath);
			// ACTION_ATTACH_DATA carries the image as data plus type, and the same type is
			// repeated in a "mimeType" extra for receivers that read it.
			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("mimeType", "image/*");
			// Uses setWallpaperRequestCode so the wallpaper branch of onActivityResult handles the
			// return.
			Singleimageact.this.startActivityForResult(Intent.createChooser(intent, "Set as Wallpaper"),setWallpaperRequestCode);
		}

	}


	/**
	 * Both choosers end here. The file is deleted whatever the resultCode is, so cancelling the
	 * chooser also removes it. Download, share and wallpaper use the same file name for a given
	 * page, so a file that was already there, such as a download, is kept.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode,resultCode,data);
		Log.e("","On Activity is calling"+requestCode);
		Log.e("","On Activity is calling"+resultCode);
		Log.e("","On Activity is calling"+data);
		 // imagePath still holds the path built by the last button tap, kept across a rotation.
		 if(requestCode == setWallpaperRequestCode){
			 Log.e("","On Activity is calling");
			File file = new File(imagePath);
			// Keeps the file when this task found it already present, and does nothing when it is
			// already gone.
			if (!deleteOnReturn || !file.exists()) {
				return;
			} else {
				// After deleting, the scan broadcast and scanFile run on the same path so the
				// media index can drop its entry.
				file.delete();
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(file);
				mediaScanIntent.setData(contentUri);
				sendBroadcast(mediaScanIntent);
				MediaScannerConnection.scanFile(Singleimageact.this, new String[]{imagePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {
						Log.i("ExternalStorage", "Scanned " + path + ":");
						Log.i("ExternalStorage", "-> uri=" + uri);
					}
				});
			}

		}else if(requestCode == shareRequestCode){
			 Log.e("","On Activity Wallpaper Share");
			 File file = new File(imagePath);
			 // Same keep-or-delete rule as the wallpaper branch, applied to the share chooser's
			 // return.
			 if (!deleteOnReturn || !file.exists()) {
				 return;
			 } else {
				 file.delete();
				 Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				 Uri contentUri = Uri.fromFile(file);
				 mediaScanIntent.setData(contentUri);
				 sendBroadcast(mediaScanIntent);
				 MediaScannerConnection.scanFile(Singleimageact.this, new String[]{imagePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
					 @Override
					 public void onScanCompleted(String path, Uri uri) {
						 Log.i("ExternalStorage", "Scanned " + path + ":");
						 Log.i("ExternalStorage", "-> uri=" + uri);
					 }
				 });
			 }

		 }
	}

	/**
	 * Saves the two fields that onCreate restores, so a pending chooser return still knows which
	 * file to handle and whether to delete it.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imagePath", imagePath);
		outState.putBoolean("deleteOnReturn", deleteOnReturn);
	}

	/**
	 * Builds one page per resource ID; each page is the inflated slide layout, and that view also
	 * serves as the page's key object.
	 */
	public class ImagePagerAdapter extends PagerAdapter {

		private ArrayList<Integer> imageIds;
		private LayoutInflater inflater;
		private Context context;

		public ImagePagerAdapter(Context context, ArrayList<Integer> imageIds) {
			this.context = context;
			this.imageIds = imageIds;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the view returned by instantiateItem, so removing it reverses the
			// addView done there.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imageIds.size();
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			// Inflated without attaching, then added to the container by hand below.
			View imageLayout = inflater.inflate(R.layout.slide, container, false);
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			ImageLoaderApplication.imageLoader.displayImage(
					"drawable://" + String.valueOf(imageIds.get(position)),
					imageView, ImageLoaderApplication.displayOptions);

			container.addView(imageLayout, 0);

			// A tap opens ViewImage at the same index and advances the adcount_45 counter in the
			// cycle 1→2→1.
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Singleimageact.this,
							ViewImage.class);
					intent.putExtra("id", position);
					startActivity(intent);

					int adcount = prefs.getInt("adcount_45", 1);
					// At 2 the counter resets to 1; otherwise it is incremented and logged.
					if (adcount == 2) {

						SharedPreferences.Editor edit = prefs
								.edit();
						edit.putInt("adcount_45", 1);
						edit.commit();
					} else {
						int thisadcount = adcount + 1;
						SharedPreferences.Editor edit = prefs
								.edit();
						edit.putInt("adcount_45", thisadcount);
						edit.commit();

						System.out.println("Value of Other " + thisadcount);
						Log.wtf("Value of Other ", "" + thisadcount);

					}
				}
			});

			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Matches because instantiateItem returns the page view itself as the key.
			return view.equals(object);
		}

	}

	@Override
	public void onResume() {
		super.onResume();


	}

	/**
	 * Builds <external storage>/<app_name> and creates it, with any parents, when absent; mkdirs'
	 * result is not checked, so a failure surfaces later when the task's FileOutputStream throws
	 * and the task returns null.
	 */
	void createAppDirectory() {
		String fullPath = Environment.getExternalStorageDirectory().getPath()+"/"+getString(R.string.app_name);
		File tempfull = new File(fullPath);
		if (!tempfull.exists()) {
			/** creating directory */
			tempfull.mkdirs();
		}
	}
}
