/*
 * Plays a list of status videos in ExoPlayer and offers share, delete and (when allowed) save for
 * the video on screen. onCreate builds the player, starts the banner and interstitial loads, and
 * reads the "files" extra as Uris on Android 10 and above or as Files below. It then runs
 * LoadVideosTask, which fills a ConcatenatingMediaSource in the background and in onPostExecute
 * prepares the player at the "position" extra. Because sources are added in list order, playlist
 * item i is list entry i, and the button handlers index mediaUris or mediaFiles with
 * player.getCurrentMediaItemIndex(). The interstitial is loaded once and is shown only from
 * onBackPressed.
 */
package sj.statussaver;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.storage.MediaSaver;
import app.storage.StorageUtils;
import app.async.BaseAsyncTask;

import com.google.android.exoplayer2.upstream.DataSource;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import java.io.File;
import java.util.ArrayList;

/**
 * Plays a list of status videos from the "files" extra. Share, delete and save act on the entry at
 * index player.getCurrentMediaItemIndex().
 */
public class VideoActivity extends AppCompatActivity {
    /**
     * Created in onCreate before LoadVideosTask starts, because the task builds every media source
     * from it.
     */
    DataSource.Factory sourceFactory;
    ExoPlayer player;
    com.google.android.exoplayer2.ui.StyledPlayerView playerView;
    ImageView shareButton, saveButton, deleteButton;
    /**
     * Appended to StorageUtils.getStorageRoot to form the folder used by saveVideo.
     */
    private static String savedStatusFolder = "/Saved Status/";
    LinearLayout saveLayout;
    private com.google.android.gms.ads.AdView adView;
    /**
     * Only one of mediaFiles and mediaUris is filled, chosen by SDK level in onCreate, and the
     * other stays null.
     */
    ArrayList<File> mediaFiles;
    private com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    /**
     * Filled by LoadVideosTask and handed to the player only in its onPostExecute.
     */
    com.google.android.exoplayer2.source.ConcatenatingMediaSource playlist;
    ArrayList<Uri> mediaUris;
    private FrameLayout adContainer;

    private void pausePlayer() {
        // With playWhenReady false, ExoPlayer holds its position and stays prepared, so
        // resumePlayer continues from the same frame.
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }

    private void resumePlayer() {
        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }

    /**
     * Determine the ad size based on the ad container width.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        DisplayMetrics outMetrics = new DisplayMetrics();
        // On Android 11 and above the real metrics of the activity's display are used. If that
        // throws, the older default-display metrics are read into a fresh DisplayMetrics.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            try {
                Display display = getDisplay();
                display.getRealMetrics(outMetrics);
            } catch(Exception e){
                outMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            }
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        }

        float density = outMetrics.density;

        // The container width is 0 until layout has run. onCreate posts loadBannerAd to the
        // container's queue so this width is normally already measured.
        float adWidthPixels = adContainer.getWidth();
        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to dp, since the adaptive size API expects dp. For example, 1080 px at
        // density 2.625 gives 411 dp.
        int adWidth = (int) (adWidthPixels / density);

        // Get the ad size and return it for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Builds a new AdView each time and replaces whatever the container held. It must run after
     * adContainer is assigned and laid out, which the post in onCreate ensures.
     */
    private void loadBannerAd() {
        // Create an ad view.
        adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_adUnit));


        // Replace ad container with new ad view.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Calculate the ad size.
        AdSize adSize = getAdSize();

        // Set the ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    private void loadInterstitialAd() {
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.interstitial_adUnit), new AdRequest.Builder().build(),
                new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        // The parameter shadows the field, so the outer instance is named
                        // explicitly to store the loaded ad.
                        VideoActivity.this.interstitialAd = interstitialAd;
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Playback is stopped on both branches when player.isPlaying() is true, before the ad or finish()
        // runs.
        if (interstitialAd != null) {
            // The player is stopped and released only if it is playing. A paused player is left
            // for onDestroy to release.
            if (player.isPlaying()) {
                player.stop();
                player.release();
            }
            interstitialAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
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
                    interstitialAd = null;
                }
            });
            interstitialAd.show(VideoActivity.this);
        } else {
            if (player.isPlaying()) {
                player.stop();
                player.release();
            }
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        // Hides the status bar for full-screen playback, using the insets controller on Android 11
        // and above and the window flag below. Any exception leaves the bar shown.
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                final WindowInsetsController insetsController = getWindow().getInsetsController();

                if (insetsController != null) {
                    insetsController.hide(WindowInsets.Type.statusBars());
                }
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch(Exception e){

        }

        playerView = findViewById(R.id.video_view);
        shareButton = findViewById(R.id.share2);
        saveButton = findViewById(R.id.save2);
        deleteButton = findViewById(R.id.delete2);
        saveLayout = findViewById(R.id.save2_layout);
        player = new ExoPlayer.Builder(this).build();

        MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
            }
        });

        adContainer = findViewById(R.id.ad_view_container3);
        // ad view
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        });

        loadInterstitialAd();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The extra holds Uris on Android 10 and above and Files below. The sender must use
            // the type that matches the SDK, or the cast fails.
            mediaUris = getIntent().getParcelableArrayListExtra("files");
        } else {
            mediaFiles = (ArrayList<File>) getIntent().getSerializableExtra("files");
        }

        playerView.setPlayer(player);

        sourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSource.Factory(this);
        playlist = new com.google.android.exoplayer2.source.ConcatenatingMediaSource();
        // Must run after mediaUris or mediaFiles, sourceFactory and playlist are assigned above,
        // since the background work reads all three.
        new LoadVideosTask("load_videos_for_player").execute();

        // The extra defaults to true, so save is shown only when the sender passes false
        // explicitly.
        if (getIntent().getBooleanExtra("bool", true)) {
            saveButton.setVisibility(View.GONE);
            saveLayout.setVisibility(View.GONE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
            saveLayout.setVisibility(View.VISIBLE);
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Runnable is built and run at once on the UI thread, so the save runs
                // synchronously inside the click.
                new Runnable() {
                    @Override
                    public void run() {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                            // On Android 10 and above saving is handed to MediaSaver with the Uri
                            // list and current index. The toast shows right after that call
                            // returns.
                            MediaSaver.instance.saveVideo(VideoActivity.this, mediaUris, player.getCurrentMediaItemIndex());
                            Toast.makeText(VideoActivity.this, getString(R.string.saved_successfully_in_dcim_saved_status_folder), Toast.LENGTH_LONG).show();
                            return;
                        }

                        try {
                            // Below Android 10 the Saved Status folder is created if missing
                            // before saveVideo copies into it.
                            if (StorageUtils.fileExists(StorageUtils.getStorageRoot(VideoActivity.this) + savedStatusFolder)) {
                                // do nothing
                            } else {
                                // directory does not exist, create the directory
                                StorageUtils.makeDirectory(StorageUtils.getStorageRoot(VideoActivity.this)
                                        + savedStatusFolder);
                            }
                            saveVideo();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_cant_save_video), Toast.LENGTH_LONG).show();
                        }
                    }
                }.run();
            }
        });


        // ON SHARE BUTTON CLICK
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pausePlayer();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("video/mp4");

                Parcelable value = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Android 10 and above the stored Uri is shared as is. Below that the File
                    // is wrapped by the FileProvider whose authority is in resources, so the
                    // receiving app is given a content URI rather than a raw path.
                    value = mediaUris.get(player.getCurrentMediaItemIndex());
                } else {
                    value = FileProvider.getUriForFile(VideoActivity.this,
                            getString(R.string.file_provider_authority),
                            mediaFiles.get(player.getCurrentMediaItemIndex()));
                }

                sendIntent.putExtra(Intent.EXTRA_STREAM, value);
                startActivity(Intent.createChooser(sendIntent, getString(R.string.share_video_txt)));
            }
        });

        // on delete button click
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pausePlayer();
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoActivity.this);
                builder.setMessage(R.string.are_you_sure_you_want_to_delete_this_video);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.yes_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // On Android 10 and above the content Uri is deleted through
                            // DocumentFile. Below that the File is deleted directly.
                            androidx.documentfile.provider.DocumentFile documentFile = androidx.documentfile.provider.DocumentFile.fromSingleUri(
                                    VideoActivity.this,
                                    mediaUris.get(player.getCurrentMediaItemIndex()));
                            documentFile.delete();
                        } else {
                            File file = mediaFiles.get(player.getCurrentMediaItemIndex());
                            file.delete();
                        }

                        try {
                            VideoActivity.this.sendBroadcast(
                                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.parse("file://" +
                                                    mediaFiles.get(player.getCurrentMediaItemIndex()).getAbsolutePath())));
                        } catch (Exception e) {

                        }

                        // After a delete the activity closes instead of moving on in the playlist.
                        // It also sets the shared static StorageUtils.statusDeleted flag.
                        VideoActivity.this.finish();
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
    }

    /**
     * Builds the playlist off the main thread, then prepares and starts the player on the main
     * thread once the list is complete.
     */
    class LoadVideosTask extends BaseAsyncTask<Void, Void, Void> {
        public LoadVideosTask(String tag) {
            super(tag);
        }

        @Override
        public Void doInBackground(Void... params) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                for (int i = 0; i < mediaUris.size(); i++) {
                    // One progressive source per entry, added in list order, so playlist index i
                    // matches list index i for share, delete and save.
                    ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(sourceFactory)
                            .createMediaSource(MediaItem.fromUri(mediaUris.get(i)));
                    playlist.addMediaSource(mediaSource);
                }
            } else {
                for (int i = 0; i < mediaFiles.size(); i++) {
                    ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(sourceFactory)
                            .createMediaSource(MediaItem.fromUri(Uri.fromFile(mediaFiles.get(i))));
                    playlist.addMediaSource(mediaSource);
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            player.setMediaSource(playlist);
            player.prepare();
            // start the selected video at its default position
            player.seekTo(getIntent().getIntExtra("position", 0), C.TIME_UNSET);
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Copies the current video to the Saved Status folder.
     */
    void saveVideo() {
        // Used only below Android 10. The copy keeps the source file's name. For example, "a.mp4"
        // goes to "<storage root>/Saved Status/a.mp4", where a file of the same name may already
        // exist.
        File sourceFile = mediaFiles.get(player.getCurrentMediaItemIndex());
        File savedFile = new File(StorageUtils.getStorageRoot(VideoActivity.this) + savedStatusFolder
                + mediaFiles.get(player.getCurrentMediaItemIndex()).getName()
        );
        StorageUtils.copyFile(sourceFile.getPath(), savedFile.getPath());
        try {
            // Asks the media scanner to index the copy so galleries list it. Any failure of the
            // broadcast is ignored.
            this.sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://"
                                    + new File(savedFile.getAbsolutePath()).getAbsolutePath()))
            );
        } catch (Exception e) {

        }

        Toast.makeText(
                getApplicationContext(),
                getString(R.string.save_video_successful_in_saved_status_folder),
                Toast.LENGTH_LONG
        ).show();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here keeps the video from playing while the activity is hidden, and the banner
        // is paused as well.
        pausePlayer();

        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes automatically whenever the activity returns to the front, including
        // right after the share chooser closes.
        resumePlayer();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // However the activity ends, the player's decoders and threads are let go.
        player.release();
    }
}
