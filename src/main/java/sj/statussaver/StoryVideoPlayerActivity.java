/*
 * Plays one story video from the "video_url" extra in a VideoView, shows a banner, preloads one
 * interstitial ad, and offers save and close buttons. Save runs DownloadStoryTask: onPreExecute
 * shows a dialog the user cannot dismiss, doInBackground picks a file name and MIME type and calls
 * saveFile to stream the URL into Downloads/Story Saver, and onPostExecute dismisses that dialog
 * and reports the result. The interstitialAd field is shared by the close, back and
 * download-complete paths. Each path attaches a FullScreenContentCallback before show(), and that
 * callback nulls the field once the ad shows or fails. The ad is loaded only from onCreate, so
 * after one use every later path takes its no-ad branch.
 */
package sj.statussaver;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.async.BaseAsyncTask;

public class StoryVideoPlayerActivity extends AppCompatActivity {
    VideoView videoView;
    com.google.android.gms.ads.AdView adView;
    ImageView saveButton, closeButton;
    /**
     * Null until onAdLoaded delivers an ad, and set back to null when that ad shows or fails to
     * show, so one loaded ad is shown at most once.
     */
    private InterstitialAd interstitialAd;

    private void saveStory(View view) {
        // The download uses the same extra the VideoView plays, so the saved file is the video on
        // screen.
        new DownloadStoryTask("download_story_task").execute(getIntent().getStringExtra("video_url"));
    }

    /**
     * When an interstitial is held, finish() is left to the listener's callbacks. Without one,
     * the activity finishes at once.
     */
    private void closeStory(View view) {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // An ad that cannot show is dropped, and the screen still closes.
                    interstitialAd = null;
                    finish();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Clearing the field once the ad is up stops the back or download path from
                    // showing this ad again.
                    interstitialAd = null;
                }
            });
            // The listener is attached before show() is called, so its callbacks are in place when
            // they fire.
            interstitialAd.show(StoryVideoPlayerActivity.this);
        } else {
            finish();
        }


    }

    /**
     * Loading is asynchronous. The field stays null until onAdLoaded delivers an ad, so a close before
     * then finishes directly.
     */
    private void loadInterstitialAd() {
        // The ad unit id comes from string resources, and the request carries no extra targeting.
        InterstitialAd.load(this, getString(R.string.interstitial_adUnit), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        StoryVideoPlayerActivity.this.interstitialAd = interstitialAd;
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Playback stops before the ad or finish() so the video's sound does not keep playing
        // under a full-screen ad.
        videoView.stopPlayback();
        // Same ad-then-finish flow as closeStory, so back and the close button behave alike.
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // An ad that cannot show is dropped, and the screen still closes.
                    interstitialAd = null;
                    finish();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    interstitialAd = null;
                }
            });
            interstitialAd.show(StoryVideoPlayerActivity.this);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_video_player);

        // The listener is empty, and the banner and interstitial requests below are sent without
        // waiting for initialization to complete.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView = findViewById(R.id.ad_view_container_story_video);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        loadInterstitialAd();

        videoView = findViewById(R.id.story_video_view);
        // The extra is passed straight to setVideoPath, so it may be a local path or a remote URL.
        videoView.setVideoPath(getIntent().getStringExtra("video_url"));
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.requestFocus();
        // Playback starts at once, and onResume calls start() again each time the activity comes
        // back to the front.
        videoView.start();

        saveButton = findViewById(R.id.save_story);
        saveButton.setOnClickListener((view) -> saveStory(view));

        closeButton = findViewById(R.id.close_story_video);
        closeButton.setOnClickListener((view) -> closeStory(view));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here and starting in onResume keeps the video from playing while the screen is
        // hidden.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();
    }

    /**
     * Takes the media URL as params[0] and hands "success" or "not success" from saveFile on to
     * onPostExecute.
     */
    class DownloadStoryTask extends BaseAsyncTask<String, String, String> {
        TextView messageView;
        AlertDialog progressDialog;
        View dialogView;

        public DownloadStoryTask(String tag) {
            super(tag);
        }

        /**
         * Streams downloadUrl into a file named filename. On Android 10 and above it goes through
         * a pending MediaStore Downloads entry. Below that it writes a plain file under the
         * external storage root and asks the media scanner to index it. The return value is
         * "success" or "not success"; onPostExecute compares it against "success" exactly.
         */
        private String saveFile(String downloadUrl, String filename, String mimeType) {
            String result = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try { // running on android 10 and above
                    URL url = new URL(downloadUrl);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    // Both timeouts are 8000 ms. A timeout surfaces as an exception and ends in
                    // the catch below, which gives "not success".
                    urlConnection.setConnectTimeout(8000);
                    urlConnection.setReadTimeout(8000);
                    InputStream inputStream = urlConnection.getInputStream();
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Downloads.DISPLAY_NAME, filename);
                    values.put(MediaStore.Downloads.MIME_TYPE, mimeType);

                    // The relative path puts the file in a "Story Saver" subfolder of the shared
                    // Downloads collection.
                    values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS
                            + "/Story Saver/"); // the folder name
                    // A pending entry stays hidden from other apps until IS_PENDING is cleared
                    // after the bytes are written.
                    values.put(MediaStore.Downloads.IS_PENDING, true);

                    Uri uri = getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                    if (uri != null) {
                        OutputStream outputStream = getContentResolver().openOutputStream(uri);
                        if (outputStream != null) {
                            BufferedOutputStream bufferedOutputStream =
                                    new BufferedOutputStream(outputStream);
                            byte[] buffer = new byte[1024];

                            int len;
                            // read returns -1 only at end of stream, so the loop stops there. A
                            // read of 0 bytes just writes nothing. Each chunk is at most 1024
                            // bytes and is flushed right after it is written.
                            while ((len = bufferedInputStream.read(buffer)) >= 0) {
                                bufferedOutputStream.write(buffer, 0, len);
                                bufferedOutputStream.flush();
                            }
                            bufferedOutputStream.close();
                        }
                    }
                    bufferedInputStream.close();
                    result = "success";
                    // Clearing IS_PENDING through update makes the finished download visible to
                    // other apps.
                    values.put(MediaStore.Downloads.IS_PENDING, false);
                    getContentResolver().update(uri, values, null, null);
                } catch (Exception e) {
                    // Any exception in this branch, from the network, the resolver or the streams,
                    // maps to "not success".
                    result = "not success";
                }
            } else { // runs below android 10
                try {
                    URL url = new URL(downloadUrl);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setConnectTimeout(8000);
                    urlConnection.setReadTimeout(8000);
                    InputStream inputStream = urlConnection.getInputStream();
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                    File storageRoot = Environment.getExternalStorageDirectory();
                    // The folder is built by hand as "<storage root>/Download/Story Saver", the
                    // same place the Android 10+ branch targets.
                    File directory = new File(storageRoot.toString() + "/Download/Story Saver");

                    // The result of mkdirs is ignored. If the folder is still missing, opening the
                    // output stream throws an IOException and the method returns "not success".
                    directory.mkdirs();
                    File file = new File(directory, filename);
                    Uri uri = Uri.fromFile(file);
                    OutputStream outputStream = getContentResolver().openOutputStream(uri);
                    if (outputStream != null) {
                        BufferedOutputStream bufferedOutputStream =
                                new BufferedOutputStream(outputStream);
                        byte[] buffer = new byte[1024];

                        int len;
                        while ((len = bufferedInputStream.read(buffer)) >= 0) {
                            bufferedOutputStream.write(buffer, 0, len);
                            bufferedOutputStream.flush();
                        }
                        bufferedOutputStream.close();
                    }
                    bufferedInputStream.close();
                    result = "success";
                    try {
                        // The scan broadcast lets the gallery list the new file. Its failure is
                        // swallowed, and the result is already "success".
                        StoryVideoPlayerActivity.this.sendBroadcast(
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.parse("file://" +
                                                new File(file.getAbsolutePath()).getAbsolutePath())));
                    } catch (Exception e) {

                    }
                } catch (IOException e) {
                    // This branch catches only IOException. A runtime exception here is not turned
                    // into "not success".
                    result = "not success";
                }
            }
            return result;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AlertDialog.Builder builder = new AlertDialog.Builder(StoryVideoPlayerActivity.this);
            builder.setCancelable(true);
            dialogView = getLayoutInflater().inflate(R.layout.downloading_dialog_layout, null);
            messageView = dialogView.findViewById(R.id.message_dia);
            messageView.setText(R.string.downloading_progress);
            builder.setView(dialogView);
            progressDialog = builder.create();
            try {
                // The transparent window background lets the inflated layout supply its own look.
                // Any exception here only leaves the default background.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception e) {
            }
            // This setting overrides the builder's setCancelable(true), so back and outside taps
            // cannot close the progress dialog while the download runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            String result = "";
            String url;
            String fileName;
            // Picks the type by "mp4" appearing anywhere in the URL. Every other URL is saved as a
            // .jpg. The new name is the current time, for example
            // "<millis>.mp4".
            if (params[0].contains("mp4")) {
                url = params[0];
                fileName = System.currentTimeMillis() + ".mp4";
                result = saveFile(url, fileName, "video/*");
            } else {
                url = params[0];
                fileName = System.currentTimeMillis() + ".jpg";
                result = saveFile(url, fileName, "image/*");
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the ad or result dialog appears, so the two are never
            // on screen together.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // With an ad held, the success dialog appears only from the listener's onAdDismissedFullScreenContent callback.
            // Without one, it is shown directly.
            if (result.equals("success")) {
                // download complete callback
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Show success message
                            AlertDialog.Builder builder = new AlertDialog.Builder(StoryVideoPlayerActivity.this);
                            builder.setMessage(getString(R.string.download_complete_saved_into_story_saver_folder))
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.ok_txt, new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog dialog = builder.create();
                            dialog.setTitle(R.string.download_complete_for_dialog_title);
                            dialog.show();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            interstitialAd = null;
                            // When the ad cannot show, the callback drops it and calls the dismiss
                            // handler itself, so the success dialog still appears.
                            onAdDismissedFullScreenContent();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Nulled as soon as the ad is up, so a later close or back does not
                            // try to show it again.
                            interstitialAd = null;
                        }
                    });
                    interstitialAd.show(StoryVideoPlayerActivity.this);
                } else {
                    // Show success message
                    AlertDialog.Builder builder = new AlertDialog.Builder(StoryVideoPlayerActivity.this);
                    // This is the same success dialog the ad callback builds, shown at once
                    // because no ad is held.
                    builder.setMessage(getString(R.string.download_complete_saved_into_story_saver_folder))
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok_txt, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.setTitle(R.string.download_complete_for_dialog_title);
                    dialog.show();
                }
            } else {
                //failure callback
                Toast.makeText(StoryVideoPlayerActivity.this, getString(R.string.download_failed_please_try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
