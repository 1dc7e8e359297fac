/*
 * Shows a vertical list of story items and lets the user watch videos or save any item to the
 * shared Downloads folder. The items arrive from the launching screen as two index-aligned string
 * lists: media URLs under "stories_list" and thumbnail URLs under "thumb". Each row's download
 * button creates a DownloadStoryTask, which shows a modal progress dialog, copies the URL's bytes
 * into storage, then reports the result string back to the screen. On success, a preloaded
 * interstitial ad is shown first if one is ready, and the completion dialog appears once it
 * closes; otherwise a toast reports the outcome. A banner ad is sized and loaded only after its
 * container has been laid out.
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
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.async.BaseAsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class StoriesListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Media URLs, index-aligned with thumbUrls; any URL containing "mp4" is treated as a video
     * both when binding a row and when picking the saved file's extension and MIME type.
     */
    private ArrayList<String> storyUrls;
    private ArrayList<String> thumbUrls;
    private ImageView goBackButton;
    /**
     * Null until the load callback delivers an ad, and set back to null on load failure or once
     * the ad is shown; loadInterstitialAd is called only from onCreate, so at most one
     * interstitial appears per visit to this screen.
     */
    private InterstitialAd interstitialAd;

    private AdView adView;
    private FrameLayout adViewContainer;

    /**
     * Converts the container width from pixels to dp by dividing by screen density; for example,
     * 1080 px at density 2.625 gives 411.43, which the int cast truncates to 411 dp. On Android R
     * and later it reads the real display metrics and, if that call throws, falls back to the
     * window manager's default display.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Display display = this.getDisplay();
                display.getRealMetrics(outMetrics);
            } catch (Exception ignored) {
                outMetrics = new DisplayMetrics();
                this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            }
        } else {
            this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        }

        float density = outMetrics.density;

        // The width is 0 until layout has run; onCreate posts loadBannerAd to the container so
        // that a measured width is normally available here.
        float adWidthPixels = adViewContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Builds a fresh AdView on each call and clears the container first, so repeated calls replace
     * the banner instead of stacking them; the size must be set before loadAd is called.
     */
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_adUnit));
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Loading is asynchronous: a download that finishes before onAdLoaded fires sees a null field
     * and falls back to the toast.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,getString(R.string.interstitial_adUnit), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                StoriesListActivity.this.interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                StoriesListActivity.this.interstitialAd = ad;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stories_list);
        // The initialization callback is empty, and the ad loads below do not wait for it.
        MobileAds.initialize(this,  new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        adViewContainer = this.findViewById(R.id.ad_view_container_stories_list);
        // Deferring to the container's message queue lets the container be attached and measured
        // before getAdSize reads its width.
        adViewContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        });
        loadInterstitialAd();

        recyclerView = findViewById(R.id.stories_list_recyclerview);
        // Unchecked casts of the intent extras; both lists must be the same length, because
        // getItemCount counts storyUrls while binding indexes thumbUrls at the same position.
        storyUrls = (ArrayList<String>) getIntent().getSerializableExtra("stories_list");
        thumbUrls = (ArrayList<String>) getIntent().getSerializableExtra("thumb");
        recyclerView.setLayoutManager(new LinearLayoutManager(StoriesListActivity.this));
        recyclerView.setAdapter(new StoriesListAdapter());
        goBackButton = findViewById(R.id.go_back_stories_list);
        goBackButton.setOnClickListener(v -> goBack(v));


    }

    private void goBack(View view) {
        onBackPressed();
    }


    /**
     * Produces one row per story URL, combining a thumbnail, a play icon shown only for videos,
     * and a download button.
     */
    class StoriesListAdapter extends  RecyclerView.Adapter<StoriesListAdapter.StoryViewHolder>  {


        @Override
        public void onBindViewHolder(StoryViewHolder holder, int position) {
            // A spinner placeholder is shown while Glide fetches the thumbnail; if building the
            // spinner throws, the catch loads the same image without a placeholder.
            try {
                CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(StoriesListActivity.this);
                circularProgressDrawable.setCenterRadius(60f);
                circularProgressDrawable.setStrokeWidth(15f);
                circularProgressDrawable.start();

                Glide.with(StoriesListActivity.this)
                        .load(thumbUrls.get(position))
                        .placeholder(circularProgressDrawable)
                        .into(holder.thumbnail);
            } catch (Exception e) {
                Glide.with(StoriesListActivity.this).load(thumbUrls.get(position))
                        .into(holder.thumbnail);
            }
            if(storyUrls.get(position).contains("mp4")) {
                holder.playIcon.setVisibility(View.VISIBLE);
                // The position captured at bind time selects the URL passed to the player under
                // "video_url".
                holder.thumbnail.setOnClickListener(v ->  {
                    Intent i = new Intent(StoriesListActivity.this, StoryVideoPlayerActivity.class);
                    i.putExtra("video_url", storyUrls.get(position).toString());
                    startActivity(i);
                });
            } else {
                holder.playIcon.setVisibility(View.GONE);
                // Holders are recycled, so image rows must overwrite the click listener; otherwise
                // an image row reusing a former video row's holder would still open the old video.
                holder.thumbnail.setOnClickListener(v -> {});
            }
            // Each tap creates a new task instance for the URL at this position, passed as the
            // first and only argument.
            holder.downloadButton.setOnClickListener(v -> {
                    DownloadStoryTask downloadStoryTask = new DownloadStoryTask("download_story_task");
                    downloadStoryTask.execute(new String[]{storyUrls.get(position)});
            });
        }

        @Override
        public StoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(StoriesListActivity.this).inflate(R.layout.stories_list_view, parent, false);
            return new StoryViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return storyUrls.size();
        }

        /**
         * Holds the row's views so that binding does not repeat findViewById on every scroll.
         */
        class StoryViewHolder extends  RecyclerView.ViewHolder {
            ImageView thumbnail, playIcon;
            Button downloadButton;
            public StoryViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.stories_thumbnail);
                downloadButton = itemView.findViewById(R.id.download_story_btn);
                playIcon = itemView.findViewById(R.id.play_icon_stories);
            }
        }
    }


    /**
     * Carries a string result, "success" or "not success", from doInBackground to onPostExecute;
     * the dialog fields are created in onPreExecute and dismissed in onPostExecute.
     */
    class DownloadStoryTask extends BaseAsyncTask<String, String, String> {

        AlertDialog progressDialog;
        View dialogView;
        TextView messageView;
        public DownloadStoryTask(String task) {
            super(task);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The builder is marked cancelable here, but the later setCancelable(false) on the
            // created dialog is what takes effect, so back presses cannot close it mid-download.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(StoriesListActivity.this);
            dialogBuilder.setCancelable(true);
            dialogView = getLayoutInflater().inflate(R.layout.downloading_dialog_layout, null);
            messageView = dialogView.findViewById(R.id.message_dia);
            messageView.setText(R.string.downloading_progress);
            dialogBuilder.setView(dialogView);
            progressDialog = dialogBuilder.create();
            try {
                // getWindow can return null; the catch lets the dialog still show with its default
                // background.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception ignored) {
            }
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... strings) {
            String url, name, type;
            String result;
            if(strings[0].contains("mp4")) {
                url = strings[0];
                name = String.valueOf(System.currentTimeMillis()) + ".mp4";
                type = "video/*";
                result = downloadToStorage(url, name, type);

            } else {
                url = strings[0];
                name = String.valueOf(System.currentTimeMillis()) + ".jpg";
                type = "image/*";
                result = downloadToStorage(url, name, type);
            }
            return result;
        }

        /**
         * Uses one of two storage paths, both with 8-second connect and read timeouts. On Android
         * Q and later it inserts a MediaStore Downloads row under Download/Story Saver and streams
         * the bytes into it; earlier versions write a file directly into external storage and then
         * request a media scan. The Q branch turns any Exception into "not success", while the
         * legacy branch catches only IOException.
         */
        private String downloadToStorage(String url, String name, String type) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    URL u = new URL(url);
                    HttpURLConnection con = (HttpURLConnection) u.openConnection();
                    con.setRequestMethod("GET");
                    con.setConnectTimeout(8000);
                    con.setReadTimeout(8000);
                    InputStream inputStream = con.getInputStream();

                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, type);
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/Story Saver/");
                    // Marking the entry pending keeps it hidden from other apps until its bytes
                    // are fully written.
                    contentValues.put(MediaStore.Downloads.IS_PENDING, true);
                    Uri collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
                    Uri fileUri = getContentResolver().insert(collection, contentValues);
                    if (fileUri != null) {
                        OutputStream outputStream = getContentResolver().openOutputStream(fileUri);
                        if (outputStream != null) {
                            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
                            byte[] buffer = new byte[1024];
                            int bytes;
                            // read returns -1 at the end of the stream, which ends the copy; each
                            // chunk of up to 1024 bytes is written and flushed.
                            while ((bytes = bufferedInputStream.read(buffer)) >= 0) {
                                bufferedOutputStream.write(buffer, 0, bytes);
                                bufferedOutputStream.flush();
                            }
                            bufferedOutputStream.close();
                        }
                    }
                    bufferedInputStream.close();
                    // The same ContentValues are reused, so the update rewrites the name, type and
                    // path with unchanged values and only flips IS_PENDING to false, publishing
                    // the file.
                    contentValues.put(MediaStore.Downloads.IS_PENDING, false);
                    getContentResolver().update(fileUri, contentValues, null, null);
                    return "success";
                } catch (Exception e) {
                    return "not success";
                }
            } else {
                File directory, file;
                try {
                    URL u = new URL(url);
                    HttpURLConnection con = (HttpURLConnection) u.openConnection();
                    con.setRequestMethod("GET");
                    con.setConnectTimeout(8000);
                    con.setReadTimeout(8000);
                    InputStream inputStream = con.getInputStream();

                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                    // The legacy path is built from the external storage root and matches the
                    // folder name used by the Q branch.
                    String downloadPathString = Environment.getExternalStorageDirectory().toString() + "/Download/Story Saver";
                    directory = new File(downloadPathString);
                    // The return value of mkdirs is not checked; when the folder already exists it
                    // returns false, and the write proceeds either way.
                    directory.mkdirs();
                    file = new File(directory, name);
                    Uri fileUri = Uri.fromFile(file);
                    OutputStream outputStream = getContentResolver().openOutputStream(fileUri);
                    if (outputStream != null) {
                        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
                        byte[] buffer = new byte[1024];
                        int bytes;
                        while ((bytes = bufferedInputStream.read(buffer)) >= 0) {
                            bufferedOutputStream.write(buffer, 0, bytes);
                            bufferedOutputStream.flush();
                        }
                        bufferedOutputStream.close();
                    }
                    bufferedInputStream.close();
                } catch (IOException ex) {
                    return "not success";
                }

                // A failure to broadcast the scan is swallowed, and the download still reports
                // success because the bytes are already on disk.
                try {
                    // Tell the media scanner about the new file so that it is
                    // immediately available to the user.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    String fileString = new File(file.getAbsolutePath()).getAbsolutePath();
                    Uri contentUri = Uri.parse("file://" + fileString);
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                } catch (Exception ignored) {
                }
                return "success";
            }
        }

        /**
         * Any result other than "success", including "not success", ends in the failure toast.
         */
        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            if(progressDialog != null)progressDialog.dismiss();
            if(s.equals("success")) {
                // With an ad loaded, the completion message comes from the ad callback instead of
                // a toast. Once onAdShowedFullScreenContent has cleared the field, later downloads fall back to the toast.
                if(interstitialAd != null) {
                    // The callback is installed before show, so dismissal, show failure and show
                    // start are all handled for this particular ad instance.
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(StoriesListActivity.this);
                            builder.setMessage(getString(R.string.download_complete_saved_into_story_saver_folder))
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.ok_txt, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                            AlertDialog alert = builder.create();
                            alert.setTitle(R.string.download_complete_for_dialog_title);
                            alert.show();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) { interstitialAd = null; onAdDismissedFullScreenContent(); }
                        @Override
                        public void onAdShowedFullScreenContent() {
                            interstitialAd = null;
                        }
                    });
                    interstitialAd.show(StoriesListActivity.this);
                }
                else Toast.makeText(StoriesListActivity.this, getString(R.string.download_complete_saved_into_story_saver_folder), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(StoriesListActivity.this, getString(R.string.download_failed_please_try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
