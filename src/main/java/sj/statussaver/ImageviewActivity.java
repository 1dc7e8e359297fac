/*
 * Shows the images passed in by the intent as a full-screen, swipeable pager, with buttons that
 * save, share, delete or set as wallpaper whichever page is current. On Android Q and newer the
 * images arrive as content Uris in imageUris; on older versions they arrive as File objects in
 * imageFiles. Each button handler and the adapter branch on SDK version to pick the matching list,
 * indexed by viewPager.getCurrentItem(). A banner is loaded after the ad container is laid out and
 * an interstitial is preloaded at creation. Back shows that interstitial when one has loaded and
 * leaves once it closes or fails.
 */
package sj.statussaver;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;

import app.storage.MediaSaver;
import app.storage.StorageUtils;
import app.async.BaseAsyncTask;
import widget.PageImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class ImageviewActivity extends AppCompatActivity {
    ImageView delete, wallpaper;
    CustomViewPager viewPager;
    ImageView save, share;
    LinearLayout saveLayout;
    /**
     * Relative folder under the storage root that saves below Q copy into; the slashes on both
     * ends let it be concatenated directly between the root path and a file name.
     */
    private static String savedFolderName = "/Saved Status/";
    /**
     * Filled only below Android Q; stays null on newer versions.
     */
    ArrayList<File> imageFiles;
    /**
     * Filled only on Android Q and newer, from the same "files" extra.
     */
    ArrayList<Uri> imageUris;
    /**
     * Null until a load succeeds, and reset to null once the ad shows or fails to show, so
     * onBackPressed can test it to decide between showing an ad and leaving at once.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    private FrameLayout adContainer;
    private AdView adView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageview);
        // Hiding the status bar is best-effort: R and newer use the insets controller, older
        // versions the fullscreen window flag, and any exception leaves the bar visible.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getWindow().getInsetsController().hide(WindowInsets.Type.statusBars());

            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
        }
        // The completion callback is empty, so the banner and interstitial requests below do not
        // wait for initialization to finish.
        MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus)
            {

            }
        });
        adContainer = findViewById(R.id.ad_view_container2);

        // Banner sizing reads the container width, which is still 0 during onCreate; posting
        // defers loadBanner until the view has gone through layout.
        adContainer.post(new Runnable()
        {
            @Override
            public void run()
            {
                loadBanner();
            }
        });
        loadInterstitial();
        save = findViewById(R.id.save1);
        share = findViewById(R.id.share1);
        wallpaper = findViewById(R.id.wallpaper);
        delete = findViewById(R.id.delete1);
        saveLayout = findViewById(R.id.save1_layout);
        // The "files" extra holds Parcelable Uris on Q and newer and a serialized ArrayList of
        // File below, so the caller must send the type that matches the device version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imageUris = getIntent().getParcelableArrayListExtra("files");
        } else {
            imageFiles = (ArrayList<File>) getIntent().getSerializableExtra("files");
        }
        viewPager = findViewById(R.id.view_pager);
        final ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(imagePagerAdapter);
        // Opens at the tapped image; with no "position" extra it starts at index 0.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        // Save controls are hidden when the "bool" extra is true or missing, and shown only when
        // it is explicitly false.
        if (getIntent().getBooleanExtra("bool", true)) {
            save.setVisibility(View.GONE);
            saveLayout.setVisibility(View.GONE);
        } else {
            save.setVisibility(View.VISIBLE);
            saveLayout.setVisibility(View.VISIBLE);
        }

        save.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The Runnable is invoked directly with run(), so the save happens synchronously
                // within the click.
                new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // On Q and newer, MediaSaver receives the whole Uri list plus the
                            // current index.
                            MediaSaver.instance.saveImage(ImageviewActivity.this, imageUris, viewPager.getCurrentItem());
                            Toast.makeText(ImageviewActivity.this, getString(R.string.saved_successfully_in_dcim_saved_status_folder), Toast.LENGTH_LONG).show();
                        } else {
                            try {
                                // Creates the saved folder on first use before copying; any
                                // exception from the storage helpers or the copy is caught and
                                // reported with a toast.
                                if (StorageUtils.fileExists(StorageUtils.getStorageRoot(ImageviewActivity.this) + savedFolderName)) {
                                    saveImage();
                                } else {
                                    StorageUtils.makeDirectory(StorageUtils.getStorageRoot(ImageviewActivity.this) + savedFolderName);
                                    saveImage();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_cant_save_image), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }.run();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                // The type is image/jpeg whatever the file's actual format.
                share.setType("image/jpeg");
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    uri = imageUris.get(viewPager.getCurrentItem());
                } else {
                    // Below Q the File is wrapped as a content Uri through the FileProvider
                    // authority from resources, so the receiving app gets a content Uri rather
                    // than a file path.
                    uri = FileProvider.getUriForFile(ImageviewActivity.this, getString(R.string.file_provider_authority), imageFiles.get(viewPager.getCurrentItem()));
                }
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, getString(R.string.share_image_with)));
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ImageviewActivity.this);
                builder.setMessage(R.string.are_you_sure_you_want_to_delete_this_image);
                // Not cancelable, so only Yes or No closes the dialog.
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.yes_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            androidx.documentfile.provider.DocumentFile.fromSingleUri(ImageviewActivity.this, imageUris.get(viewPager.getCurrentItem())).delete();
                        } else {
                            imageFiles.get(viewPager.getCurrentItem()).delete();
                        }

                        // The media-scan broadcast is best-effort; any exception while building or
                        // sending it is swallowed so the delete still ends in finish().
                        try {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imageFiles.get(viewPager.getCurrentItem()).getAbsolutePath())));
                        } catch (Exception e) {
                        }
                        // After a delete the screen closes instead of moving to a neighbouring
                        // page, and the static StorageUtils.statusDeleted flag is set to true.
                        finish();
                        StorageUtils.statusDeleted = true;

                    }
                });
                builder.setNegativeButton(R.string.no_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();

            }
        });
        wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ImageviewActivity.this);
                builder.setTitle(R.string.set_wallpaper);
                builder.setMessage(R.string.set_current_image_as_wallpaper);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.yes_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On Q and newer the bitmap is decoded from the Uri by Glide inside
                        // WallpaperTask; below Q the file is decoded and set synchronously here.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            try {
                                new WallpaperTask("set_wallpaper_task").execute();
                            } catch (Exception e) {
                            }
                        } else {
                            try {
                                // Only IOException from setBitmap is caught, and then no toast is
                                // shown.
                                WallpaperManager.getInstance(ImageviewActivity.this).setBitmap(BitmapFactory.decodeFile(imageFiles.get(viewPager.getCurrentItem()).getPath()));
                                Toast.makeText(ImageviewActivity.this, getString(R.string.set_wallpaper_successful), Toast.LENGTH_SHORT).show();
                            } catch (
                                    IOException ioException) {
                            }
                        }
                    }

                });
                builder.setNegativeButton(R.string.no_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Copies the field so the null check and the callback registration use one reference,
        // since the callbacks below set the field to null.
        final com.google.android.gms.ads.interstitial.InterstitialAd localInterstitialAd = interstitialAd;
        if (localInterstitialAd != null) {
            // Leaving is handed to the ad callbacks: finish runs after the ad is dismissed, or
            // right away if it cannot be shown; super.onBackPressed is not called, so finish is
            // how back leaves.
            localInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                    // An ad that cannot show is dropped, and back still leaves.
                    interstitialAd = null;
                    finish();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Cleared once the ad shows so that same ad is not shown again.
                    interstitialAd = null;
                }
            });

            interstitialAd.show(this);
        } else {
            // No ad is available (still loading, failed, or already shown), so back leaves
            // straight away.
            finish();
        }
    }

    void saveImage() {
        // The destination is root + savedFolderName + source file name; for a root "R" and file
        // "IMG1.jpg" that is "R/Saved Status/IMG1.jpg".
        StorageUtils.copyFile(imageFiles.get(viewPager.getCurrentItem()).getPath(), new File(StorageUtils.getStorageRoot(this) + savedFolderName + imageFiles.get(viewPager.getCurrentItem()).getName()).getPath());

        try {
            // Asks the media scanner to index the new copy so galleries list it; any exception is
            // ignored.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + new File(StorageUtils.getStorageRoot(this) + savedFolderName + imageFiles.get(viewPager.getCurrentItem()).getName()).getAbsolutePath())));
        } catch (Exception e) {
        }
        Toast.makeText(getApplicationContext(), getString(R.string.save_image_successful_in_saved_status_folder), Toast.LENGTH_LONG).show();

    }

    private void loadInterstitial()
    {
        // Loads a single interstitial; loadInterstitial runs only from onCreate, so after a
        // failure the field stays null for this activity and back just finishes.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.interstitial_adUnit), new AdRequest.Builder().build(), new InterstitialAdLoadCallback()
        {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad)
            {
                interstitialAd = ad;
            }
        });
    }

    private void loadBanner()
    {
        // A new AdView is created on each call and replaces whatever the container held.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_adUnit));
        adContainer.removeAllViews();
        adContainer.addView(adView);
        // The size is computed after the view is attached and before loadAd, since the request
        // uses it.
        AdSize adSize = computeAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Converts the banner container's width from pixels to dp and asks for an anchored adaptive
     * banner of that width in the current orientation.
     */
    private AdSize computeAdSize()
    {
        DisplayMetrics displayMetrics;
        // R and newer read real metrics from getDisplay(); if that throws, or on older versions,
        // metrics come from the window manager's default display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try
            {
                Display display = getDisplay();
                displayMetrics = new DisplayMetrics();
                display.getRealMetrics(displayMetrics);
            }
            catch (Exception e) {
                Display display = getWindowManager().getDefaultDisplay();
                displayMetrics = new DisplayMetrics();
                display.getMetrics(displayMetrics);
            }
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
        }
        float density = displayMetrics.density;
        float adWidth = adContainer.getWidth();
        // The container may not be laid out yet; fall back to the screen width.
        if (adWidth == 0)
        {
            adWidth = displayMetrics.widthPixels;
        }
        // Example: a 1080 px container at density 2.75 gives 1080 / 2.75 = 392.7, truncated to 392
        // dp.
        int adWidthInDp = (int) (adWidth / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidthInDp);
    }


    /**
     * Builds one PageImageView per page on demand and loads it with Glide from the list matching
     * the SDK version; getCount reads the same list, so the page count and the loaded source
     * always agree.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PageImageView imageView = new PageImageView(ImageviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
                try {
                    // An OutOfMemoryError thrown while starting the request shows a toast, and the
                    // page is still added without an image.
                    Glide.with(ImageviewActivity.this).load(imageUris.get(position)).into(imageView);
                } catch (OutOfMemoryError e) {
                    Toast.makeText(ImageviewActivity.this, getString(R.string.error_on_loading_image_please_free_some_space), Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                try {
                    Glide.with(ImageviewActivity.this).load(imageFiles.get(position)).into(imageView);
                } catch (OutOfMemoryError e) {
                    Toast.makeText(ImageviewActivity.this, getString(R.string.error_on_loading_image_please_free_some_space), Toast.LENGTH_LONG).show();
                }

            }
            // The view itself is the page key returned to the pager; isViewFromObject matches keys
            // by identity.
            container.addView(imageView, 0);
            return imageView;
        }

        @Override
        public int getCount() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? imageUris.size(): imageFiles.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned as this page's key.
            container.removeView((ImageView) object);
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == ((ImageView) object);

        }

    }

    /**
     * Sets the wallpaper from the current page's Uri on Q and newer; doInBackground blocks on
     * Glide's submit().get() for the decoded bitmap, and onPostExecute reports the outcome.
     */
    class WallpaperTask extends BaseAsyncTask<Void, Void, Boolean> {
        public WallpaperTask(String name) {
            super(name);
        }


        @Override
        public Boolean doInBackground(Void... params) {
            try {
                // The page index is read when the task runs, so it uses whichever page is current
                // at that moment.
                WallpaperManager.getInstance(ImageviewActivity.this).setBitmap(Glide.with(ImageviewActivity.this).asBitmap().load(imageUris.get(viewPager.getCurrentItem())).submit().get());
                return Boolean.TRUE;
            } catch (Exception e) {

                // Any failure, whether in loading the bitmap or in setBitmap, becomes FALSE and
                // shows the error toast.
                return Boolean.FALSE;
            }
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            try {
                // Exceptions are swallowed in case the activity is
                // already gone.
                Toast.makeText(ImageviewActivity.this, success ? getString(R.string.set_wallpaper_successful) : getString(R.string.something_went_wrong_title), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // adView is created only when the posted loadBanner runs, so it can still be null on the
        // first resume.
        if (adView != null)
        {
            adView.resume();
        }
    }

    @Override
    public void onPause()
    {
        // The banner is paused before the activity's own pause.
        if (adView != null)
        {
            adView.pause();
        }
        super.onPause();
    }

}
