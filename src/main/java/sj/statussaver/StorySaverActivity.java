/*
 * Shows a three-column grid of accounts and, when one is tapped, fetches that account's current
 * stories from Instagram's GraphQL endpoint, sending the cookies held by the app's WebView cookie
 * manager. The accounts arrive as three index-aligned lists of names, profile picture URLs and
 * ids. FetchStoriesTask parses the JSON reply into StoriesResponse and collects a thumbnail URL
 * and a media URL for each item of the first reel. On success it hands both lists to
 * StoriesListActivity; any failure ends in an alert. A banner ad is sized after layout and paused
 * and resumed along with the screen.
 */
package sj.statussaver;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.GsonBuilder;

import model.StoriesResponse;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import app.async.BaseAsyncTask;

import java.util.ArrayList;

public class StorySaverActivity extends AppCompatActivity {
    RecyclerView usersRecyclerView;
    /**
     * These empty lists are replaced in onCreate by the intent extras; getItemCount counts
     * usernames, so thumbUrls and userIds must be at least as long.
     */
    ArrayList<String> usernames = new ArrayList<>();
    ArrayList<String> thumbUrls = new ArrayList<>();
    ArrayList<String> userIds = new ArrayList<>();
    ImageView goBackButton;

    private AdView adView;
    private FrameLayout adViewContainer;

    /**
     * Converts the container width from pixels to dp; for example, 720 px at density 2.0 gives 360
     * dp. When the container has not been laid out yet, it falls back to the full screen width.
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

        float adWidthPixels = adViewContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Replaces any previous banner in the container and sets the size before the load request,
     * which the ad view requires.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_saver2);
        // The empty callback means the banner load does not wait for initialization to finish.
        MobileAds.initialize(this,  new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        adViewContainer = this.findViewById(R.id.ad_view_container_story_saver2);
        // Posted so that the container has a measured width when getAdSize reads it.
        adViewContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        });

        usersRecyclerView = findViewById(R.id.users);
        goBackButton = findViewById(R.id.go_back_story2);
        goBackButton.setOnClickListener(v -> goBack(v));
        // Unchecked casts of the serializable extras into the three parallel lists.
        usernames = (ArrayList<String>) getIntent().getSerializableExtra("users_name");
        thumbUrls = (ArrayList<String>) getIntent().getSerializableExtra("thumb");
        userIds = (ArrayList<String>) getIntent().getSerializableExtra("users_id");
        // A grid of three columns; a position maps to the same index in all three lists.
        usersRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        usersRecyclerView.setAdapter(new UsersAdapter());
    }

    private void goBack(View view) {
        onBackPressed();
    }

    @Override
    protected void onPause() {
        // The banner runs only while the screen is in the foreground, as on the other screens.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adView stays null until the posted runnable has run, so a resume that comes before the
        // first layout skips it.
        if (adView != null) {
            adView.resume();
        }
    }


    /**
     * Binds each grid cell to one account: profile picture, name and a tap that fetches that
     * account's stories.
     */
    class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.UserViewHolder> {

        @Override
        public void onBindViewHolder(UserViewHolder holder, int position) {
            // If creating the spinner placeholder throws, the catch loads the picture without one.
            try {
                CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(StorySaverActivity.this);
                circularProgressDrawable.setCenterRadius(60f);
                circularProgressDrawable.setStrokeWidth(15f);
                circularProgressDrawable.start();

                Glide.with(StorySaverActivity.this)
                        .load(thumbUrls.get(position))
                        .placeholder(circularProgressDrawable)
                        .into(holder.profilePic);
            } catch (Exception e) {
                Glide.with(StorySaverActivity.this).load(thumbUrls.get(position))
                        .into(holder.profilePic);
            }
            holder.usernameText.setText(usernames.get(position));
            // The tapped account's id is the task's only argument, and each tap creates a fresh
            // task whose result lists start empty.
            holder.itemView.setOnClickListener(v -> {
                FetchStoriesTask fetchStoriesTask = new FetchStoriesTask("get_story");
                fetchStoriesTask.execute(new String[]{userIds.get(position)});
            });

        }

        @Override
        public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.user_story_list_view, parent, false);
            return new UserViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return usernames.size();
        }

        class UserViewHolder extends  RecyclerView.ViewHolder {
            ShapeableImageView profilePic;
            TextView usernameText;
            public UserViewHolder(View itemView) {
                super(itemView);
                usernameText = itemView.findViewById(R.id.user_name);
                profilePic = itemView.findViewById(R.id.profile_pic);
            }
        }


    }
    /**
     * Its own thumbUrls field shadows the activity's list of profile pictures, so inside the task
     * thumbUrls means story thumbnails. Both lists fill in doInBackground and are read in
     * onPostExecute.
     */
    private class FetchStoriesTask extends BaseAsyncTask<String, String, String> {

        AlertDialog progressDialog;
        View dialogView;
        TextView messageView;
        ArrayList<String> storyUrls = new ArrayList<>();
        ArrayList<String> thumbUrls = new ArrayList<>();

        public FetchStoriesTask(String task) {
            super(task);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The builder's cancelable flag is overridden by the later setCancelable(false) on the
            // dialog, so the wait dialog blocks input until the fetch ends.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(StorySaverActivity.this);
            dialogBuilder.setCancelable(true);
            dialogView = getLayoutInflater().inflate(R.layout.downloading_dialog_layout, null);
            messageView = dialogView.findViewById(R.id.message_dia);
            messageView.setText(R.string.please_wait_progress);
            dialogBuilder.setView(dialogView);
            progressDialog = dialogBuilder.create();
            try {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception ignored) {
            }
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... data) {
            String cookie = null;
            String storiesCookie = null;
            try {
                CookieSyncManager.getInstance().sync();
            } catch (Exception ignored) { }
            try {
                cookie = CookieManager.getInstance().getCookie("https://www.instagram.com/");
                // On a null cookie this call throws, and the catch leaves cookie null, so later
                // steps send no cookie.
                cookie.toString();
            } catch (Exception ignored) { }
            try {
                // The home page is requested first; its content is not used.
                (cookie == null ? Jsoup.connect("https://www.instagram.com/")
                        : Jsoup.connect("https://www.instagram.com/").header("Cookie", cookie)).timeout(0).get().toString();
                // The account id is spliced into the already URL-encoded variables string as-is.
                String url = "https://www.instagram.com/graphql/query/?query_hash=de8017ee0a7c9c45ec4260733d81ea31&variables=%7B%22reel_ids%22%3A%5B%22" + data[0] + "%22%5D%2C%22tag_names%22%3A%5B%5D%2C%22location_ids%22%3A%5B%5D%2C%22highlight_reel_ids%22%3A%5B%5D%2C%22precomposed_overlay%22%3Afalse%2C%22show_story_viewer_list%22%3Atrue%2C%22story_viewer_fetch_count%22%3A50%2C%22story_viewer_cursor%22%3A%22%22%7D";
                Connection connection;
                Connection.Response response;
                String fetchStories;
                try {
                    CookieSyncManager.getInstance().sync();
                } catch (Exception ignored) { }
                try {
                    // The cookie is read again after the home page request, and this second value
                    // is the one sent with the query.
                    storiesCookie = CookieManager.getInstance().getCookie("https://www.instagram.com/");
                    storiesCookie.toString();
                } catch (Exception ignored) { }
                // Whether to send a cookie is decided by the first read, while the header's value
                // comes from the second read.
                if(cookie == null) {
                    connection = Jsoup.connect(url).ignoreContentType(true).timeout(0);
                } else {
                    connection = Jsoup.connect(url).header("Cookie", storiesCookie).ignoreContentType(true).timeout(0);
                }

                response = connection.execute();
                fetchStories = response.body();
                // Any missing level in the parsed object throws, which the outer catch turns into
                // "".
                StoriesResponse usersInfo = new GsonBuilder()
                        .create()
                        .fromJson(fetchStories, StoriesResponse.class);
                // Only the first reel is read; a reel with zero items still yields "success" and
                // empty lists.
                int storyCount = usersInfo.getData()
                        .getReels()
                        .get(0)
                        .getItems().size();
                for(int i = 0; i < storyCount; i++){
                    // For example, with three items where only the second is a video, thumbUrls
                    // becomes the three display images, while storyUrls becomes the first image,
                    // the video URL and the third image.
                    thumbUrls.add(usersInfo.getData()
                            .getReels()
                            .get(0)
                            .getItems()
                            .get(i)
                            .getDisplayResources()
                            .get(0)
                            .getUrl());
                    // For images the media URL is the same first display resource used as the
                    // thumbnail, so both lists hold the same URL at that index.
                    if(usersInfo.getData()
                            .getReels()
                            .get(0)
                            .getItems()
                            .get(i)
                            .isVideo()) {
                        // video
                        storyUrls.add(usersInfo.getData()
                                .getReels()
                                .get(0)
                                .getItems()
                                .get(i)
                                .getVideoResources()
                                .get(0)
                                .getUrl());

                    } else {
                        //image
                        storyUrls.add(usersInfo.getData()
                                .getReels()
                                .get(0)
                                .getItems()
                                .get(i)
                                .getDisplayResources()
                                .get(0)
                                .getUrl());
                    }
                }
                return "success";

            } catch (Exception e) {
                return "";
            }
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before any branch runs, so it closes whatever the result.
            progressDialog.dismiss();
            if(s.equals("nothing")){
                Toast.makeText(getApplicationContext(), StorySaverActivity.this.getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_LONG).show();
            } else {
                    // The lists travel under the keys "stories_list" and "thumb", which
                    // StoriesListActivity reads back as index-aligned media and thumbnail URLs.
                    if(s.equals("success")) {
                        Intent i = new Intent(StorySaverActivity.this, StoriesListActivity.class);
                        i.putExtra("stories_list", storyUrls);
                        i.putExtra("thumb", thumbUrls);
                        startActivity(i);
                    } else {
                        // A non-cancelable alert that the user closes with its button; this is
                        // where the "" failure result from doInBackground ends up.
                        AlertDialog.Builder builder = new AlertDialog.Builder(StorySaverActivity.this);
                        builder.setMessage(StorySaverActivity.this.getString(R.string.something_went_wrong_please_try_again))
                                .setCancelable(false)
                                .setPositiveButton(R.string.ok_txt, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
        }
    }

}
