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
import tasks.BaseAsyncTask;

import c5.k_2;

import g5.f_2;
import g5.g_2;
import g5.l_2;
import g5.o_2;

import i3.s_2;
import i3.w1_2;

import j4.g0_2;

import java.io.File;
import java.util.ArrayList;

/**
 * Plays a list of status videos from the "files" extra. Share, delete and save act on the entry at
 * index player.p().
 */
public class VideoActivity extends AppCompatActivity {
    k_2.a_2 sourceFactory;
    s_2 player;
    com.google.android.exoplayer2.ui.StyledPlayerView playerView;
    ImageView shareButton, saveButton, deleteButton;
    /**
     * Appended to StorageUtils.getStoragePath to form the folder used by saveVideo.
     */
    private static String savedStatusFolder = "/Saved Status/";
    LinearLayout saveLayout;
    private com.google.android.gms.ads.AdView adView;
    ArrayList<File> mediaFiles;
    private r5.a_2 interstitialAd;
    j4.h_2 playlist;
    ArrayList<Uri> mediaUris;
    private FrameLayout adContainer;

    private void pausePlayer() {
        player.x(false);
        player.B();
    }

    private void resumePlayer() {
        player.x(true);
        player.B();
    }

    /**
     * Determine the ad size based on the ad container width.
     */
    private g_2 getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        DisplayMetrics outMetrics = new DisplayMetrics();
        // API 30+ reads metrics through getDisplay(). On an exception it starts over with fresh
        // metrics from the default display.
        if(Build.VERSION.SDK_INT >= 30){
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

        // Pixels are converted to dp. For example, 1080 px at density 2.75 gives 392 dp, because
        // the cast truncates 392.7.
        float adWidthPixels = adContainer.getWidth();
        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);

        // Get the ad size and return it for setting on the ad view.
        return g_2.a(this, adWidth);
    }

    private void loadBannerAd() {
        // Create an ad view.
        adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_adUnit));


        // Replace ad container with new ad view.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Calculate the ad size.
        g_2 adSize = getAdSize();

        // Set the ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad.
        f_2 adRequest = new f_2.a_2().c();
        adView.b(adRequest);

    }

    private void loadInterstitialAd() {
        r5.a_2.a(this, getString(R.string.interstitial_adUnit), new f_2.a_2().c(),
                new r5.b_2() {
                    @Override
                    public void a(l_2 loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void b(r5.a_2 interstitialAd) {
                        VideoActivity.this.interstitialAd = interstitialAd;
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Playback is stopped on both branches when player.F() is true, before the ad or finish()
        // runs.
        if (interstitialAd != null) {
            if (player.F()) {
                player.stop();
                player.a();
            }
            interstitialAd.b(new g5.k_2() {
                @Override
                public void b() {
                    finish();
                }

                @Override
                public void c(g5.a_2 adError) {

                }

                @Override
                public void e() {
                    interstitialAd = null;
                }
            });
            interstitialAd.d(VideoActivity.this);
        } else {
            if (player.F()) {
                player.stop();
                player.a();
            }
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        try {
            if(Build.VERSION.SDK_INT >= 30){
                // getInsetsController can return null, hence the check.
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
        // The player must exist before setPlayer and before the load task runs.
        player = new s_2.b_2(this).e();

        o_2.a(this, new m5.c_2() {
            @Override
            public void a(m5.b_2 initializationStatus) {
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

        // Only one of mediaUris and mediaFiles is set. Every later use repeats the same SDK check
        // to pick the right one.
        if (Build.VERSION.SDK_INT >= 29) {
            mediaUris = (ArrayList<Uri>) getIntent().getSerializableExtra("files");
        } else {
            mediaFiles = (ArrayList<File>) getIntent().getSerializableExtra("files");
        }

        playerView.setPlayer(player);

        // sourceFactory and playlist must be set before the task starts, because doInBackground
        // reads both.
        sourceFactory = new c5.s_2.a_2(this);
        playlist = new j4.h_2();
        new LoadVideosTask("load_videos_for_player").execute();

        // The default is true, so the save controls are hidden when the extra is absent.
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
                // run() is called directly, so saving happens synchronously on the UI thread.
                new Runnable() {
                    @Override
                    public void run() {
                        // On API 29+, saving is left to MediaSaver with the Uri list and current
                        // index. The folder steps below apply only to the File list.
                        if(Build.VERSION.SDK_INT >= 29){
                            MediaSaver.instance.saveMedia(VideoActivity.this, mediaUris, player.p());
                            Toast.makeText(VideoActivity.this, getString(R.string.saved_successfully_in_dcim_saved_status_folder), Toast.LENGTH_LONG).show();
                            return;
                        }

                        try {
                            if (StorageUtils.fileExists(StorageUtils.getStoragePath(VideoActivity.this) + savedStatusFolder)) {
                                // do nothing
                            } else {
                                // directory does not exist, create the directory
                                StorageUtils.createDirectory(StorageUtils.getStoragePath(VideoActivity.this)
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

                if (Build.VERSION.SDK_INT >= 29) {
                    // On API 29+ the content Uri is shared as is. Below that, the File is wrapped
                    // through FileProvider so the receiving app can read it.
                    value = mediaUris.get(player.p());
                } else {
                    value = FileProvider.getUriForFile(VideoActivity.this,
                            getString(R.string.file_provider_authority),
                            mediaFiles.get(player.p()));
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
                builder.e(R.string.are_you_sure_you_want_to_delete_this_video);
                builder.b(false);
                builder.setPositiveButton(R.string.yes_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= 29) {
                            h0.a_2 documentFile = h0.a_2.b(
                                    VideoActivity.this,
                                    mediaUris.get(player.p()));
                            documentFile.a();
                        } else {
                            File file = mediaFiles.get(player.p());
                            file.delete();
                        }

                        try {
                            // On API 29+ mediaFiles is null, so this throws and the catch absorbs
                            // it. The broadcast only takes effect below API 29.
                            VideoActivity.this.sendBroadcast(
                                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.parse("file://" +
                                                    mediaFiles.get(player.p()).getAbsolutePath())));
                        } catch (Exception e) {

                        }

                        VideoActivity.this.finish();
                        StorageUtils.hasPermission = true;
                    }
                });
                builder.setNegativeButton(R.string.no_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.m();
            }
        });
    }

    /**
     * Adds one source per entry in list order, so playlist indices line up with the list indices
     * used by share, delete and save.
     */
    class LoadVideosTask extends BaseAsyncTask<Void, Void, Void> {
        public LoadVideosTask(String tag) {
            super(tag);
        }

        @Override
        public Void doInBackground(Void... params) {
            if (Build.VERSION.SDK_INT >= 29) {
                for (int i = 0; i < mediaUris.size(); i++) {
                    g0_2 mediaSource = new g0_2.b_2(sourceFactory)
                            .b(w1_2.d(mediaUris.get(i)));
                    playlist.N(mediaSource);
                }
            } else {
                for (int i = 0; i < mediaFiles.size(); i++) {
                    g0_2 mediaSource = new g0_2.b_2(sourceFactory)
                            .b(w1_2.d(Uri.fromFile(mediaFiles.get(i))));
                    playlist.N(mediaSource);
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Runs on the UI thread after every source has been added.
            player.b(playlist);
            player.d();
            // start the selected video at its default position
            player.j(getIntent().getIntExtra("position", 0), -9223372036854775807L);
            player.x(true);
        }
    }

    /**
     * Copies the current video to the Saved Status folder.
     */
    void saveVideo() {
        // Used only below API 29, since it reads mediaFiles. The copy keeps the source file name,
        // so saving the same video twice targets the same path.
        File file1 = mediaFiles.get(player.p());
        File file2 = new File(StorageUtils.getStoragePath(VideoActivity.this) + savedStatusFolder
                + mediaFiles.get(player.p()).getName()
        );
        StorageUtils.copyFile(file1.getPath(), file2.getPath());
        try {
            this.sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://"
                                    + new File(file2.getAbsolutePath()).getAbsolutePath()))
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
        pausePlayer();

        // adView stays null until the posted loadBannerAd runs, hence the null checks here and in
        // onResume.
        if (adView != null) {
            adView.c();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumePlayer();
        if (adView != null) {
            adView.d();
        }
    }
}
