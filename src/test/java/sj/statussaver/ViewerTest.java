/*
 * Drives the image viewer and the video player the way the status list opens them. statuses writes
 * named files with falling modification times into the statuses folder. tapStatus stores the
 * granted tree, opens DownloaderActivity on a tab and clicks a list item, and the intent it starts
 * (the full URI list plus the position) opens the viewer. The tests then click save, share,
 * wallpaper and delete, and check the media store copy, the shared stream, the kept wallpaper
 * bitmap and the files left on disk. Background work reports through the main looper, so waitFor
 * idles it in a polling loop, and clickPositive confirms the latest alert dialog.
 */
package sj.statussaver;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import device.stub.DeviceStorage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 5, jobs 6 and 7: the image viewer and the video player, opened the way the status tabs open
 * them (the whole list of status documents and the tapped position), on files the test wrote.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {
    /**
     * The same relative path is granted as a tree by tapStatus and written into by statuses, so
     * the document URIs built from it match the ones the app lists.
     */
    private static final String STATUSES = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DeviceStorage storage;

    @Before
    public void setUp() throws Exception {
        storage = DeviceStorage.install(tmp.newFolder("storage"));
    }

    /**
     * Robolectric 4.18.1's own WallpaperManager shadow names an SDK 36 class and cannot load at SDK 35;
     * this one only keeps the bitmap the app sets.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * Static, so the test can clear it before the click and read it afterwards, whichever
         * shadow instance Robolectric created.
         */
        static Bitmap wallpaper;

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect visibleCrop, boolean allowBackup, int which) {
            wallpaper = bitmap;
            // WallpaperManager.setBitmap returns a wallpaper ID, with 0 meaning failure, so
            // returning 1 reports success.
            return 1;
        }
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void imageViewerSavesSharesSetsWallpaperAndDeletesTheCurrentImage() throws Exception {
        // The names are listed newest first, so c.jpg is at index 0 and position 1 is b.jpg. The
        // app must pass the list on in this same order for the equality below to hold.
        ArrayList<Uri> uris = statuses(jpeg(), "c.jpg", "b.jpg", "a.jpg");
        Intent tap = tapStatus(0, R.id.recycle1, 1);
        assertEquals(uris, tap.getParcelableArrayListExtra("files"));
        ImageviewActivity viewer = Robolectric.buildActivity(ImageviewActivity.class, tap).setup().get();
        // The pager holds all three images and starts on the tapped one.
        assertEquals(3, viewer.viewPager.getAdapter().getCount());
        assertEquals(1, viewer.viewPager.getCurrentItem());

        viewer.save.performClick();
        // The copy must match byte for byte, including the appended name, which proves it came
        // from b.jpg and not from a neighbour.
        assertArrayEquals(read("b.jpg"), storage.mediaStore().find("DCIM/Saved Status", "b.jpg"));
        assertEquals(viewer.getString(R.string.saved_successfully_in_dcim_saved_status_folder), ShadowToast.getTextOfLatestToast());

        viewer.share.performClick();
        // Sharing sends the current item's document URI, which is index 1.
        assertEquals(uris.get(1), sharedStream(viewer));

        // Cleared first, so a bitmap left from an earlier set cannot pass the check below.
        WallpaperShadow.wallpaper = null;
        viewer.wallpaper.performClick();
        clickPositive();
        final String done = viewer.getString(R.string.set_wallpaper_successful);
        // Setting the wallpaper completes asynchronously, so this polls until the success toast
        // appears before checking the kept bitmap.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return done.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNotNull(WallpaperShadow.wallpaper);

        viewer.delete.performClick();
        clickPositive();
        // Delete removes only the current file and leaves its neighbours, and the viewer then
        // finishes.
        assertFalse(storage.file(STATUSES + "/b.jpg").exists());
        assertTrue(storage.file(STATUSES + "/a.jpg").exists());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void videoPlayerPlaysFromThePositionAndActsOnTheCurrentVideo() throws Exception {
        // The bytes need not be a playable video, because the checks cover the playlist, the saved
        // copy and the deletion.
        ArrayList<Uri> uris = statuses("not really a video".getBytes(), "c.mp4", "b.mp4", "a.mp4");
        // Page 1 is the video tab, and position 2 is a.mp4, the oldest of the three.
        Intent tap = tapStatus(1, R.id.recycle2, 2);
        assertEquals(uris, tap.getParcelableArrayListExtra("files"));
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, tap).setup();
        final VideoActivity player = controller.get();
        // A one-element array lets the anonymous listener set a flag that the method can read,
        // because captured locals must be effectively final.
        final boolean[] released = {false};
        player.player.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onPlayerReleased(AnalyticsListener.EventTime eventTime) {
                released[0] = true;
            }
        });
        try {
            // The playlist is filled asynchronously, so this waits until all three items are in
            // it.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return player.player.getMediaItemCount() == 3;
                }
            });
            // Playback starts at the tapped item, with its document URI, and is set to play when
            // ready.
            assertEquals(2, player.player.getCurrentMediaItemIndex());
            assertEquals(uris.get(2), player.player.getCurrentMediaItem().localConfiguration.uri);
            assertTrue(player.player.getPlayWhenReady());

            player.saveButton.performClick();
            assertArrayEquals(read("a.mp4"), storage.mediaStore().find("DCIM/Saved Status", "a.mp4"));

            player.shareButton.performClick();
            assertEquals(uris.get(2), sharedStream(player));

            player.deleteButton.performClick();
            clickPositive();
            assertFalse(storage.file(STATUSES + "/a.mp4").exists());
            assertTrue(storage.file(STATUSES + "/b.mp4").exists());
            assertTrue(player.isFinishing());
            // Driving the controller through pause, stop and destroy checks that the activity
            // releases its player on the way out.
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("player released", released[0]);
        } finally {
            // Released again here, so a failed assertion does not leave the player holding
            // resources.
            player.player.release();
        }
    }

    @Test
    public void backLeavesTheViewersWhenTheirAdFailsToShow() throws Exception {
        ArrayList<Uri> images = statuses(jpeg(), "a.jpg");
        // Built by hand with only the files and position extras, skipping the downloader.
        Intent open = new Intent().putParcelableArrayListExtra("files", images).putExtra("position", 0);
        ImageviewActivity viewer = Robolectric.buildActivity(ImageviewActivity.class, open).setup().get();
        // Lets work posted during setup run before back is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        // With FailingInterstitial held in the activity, back must still finish it.
        FailingInterstitial.holdIn(viewer);
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());

        // An empty file list with no position extra is enough to open the player for the back
        // check.
        Intent play = new Intent().putParcelableArrayListExtra("files", new ArrayList<Uri>());
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        try {
            shadowOf(Looper.getMainLooper()).idle();
            FailingInterstitial.holdIn(player);
            player.onBackPressed();
            assertTrue(player.isFinishing());
        } finally {
            player.player.release();
        }
    }

    /** Writes the files (newest first) into the statuses folder; returns their document URIs under the granted tree. */
    private ArrayList<Uri> statuses(byte[] bytes, String... names) throws Exception {
        File folder = storage.file(STATUSES);
        folder.mkdirs();
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, names[i]))) {
                out.write(bytes);
                out.write(names[i].getBytes()); // after a JPEG's end marker: harmless, tells files apart
            }
            // Each later name is one minute older: c.jpg gets 1_700_000_000_000, b.jpg 60_000 ms
            // less and a.jpg 120_000 ms less. This gives the app a newest-first order to sort by.
            new File(folder, names[i]).setLastModified(1_700_000_000_000L - i * 60_000L);
            // The URI is built under the granted tree, so it can be compared with the URIs the app
            // passes to the viewers.
            uris.add(storage.documentUri(STATUSES, STATUSES + "/" + names[i]));
        }
        return uris;
    }

    private byte[] read(String name) throws Exception {
        return java.nio.file.Files.readAllBytes(storage.file(STATUSES + "/" + name).toPath());
    }

    private static byte[] jpeg() {
        // A small solid 8 by 8 image compressed to JPEG gives bytes that the viewer can decode.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Opens DownloaderActivity on the granted folder, taps the item at position in tab page; returns the intent it starts. */
    private Intent tapStatus(int page, int listId, final int position) throws Exception {
        // Stores the granted tree so the downloader lists the statuses folder without going
        // through the grant flow.
        RuntimeEnvironment.getApplication().getSharedPreferences("Location", 0).edit()
                .putString("statuses_uri", storage.treeUri(STATUSES).toString()).commit();
        final DownloaderActivity downloader = Robolectric.buildActivity(DownloaderActivity.class).setup().get();
        // false switches tab without the smooth-scroll animation.
        downloader.viewPager.setCurrentItem(page, false);
        final int id = listId;
        // The list loads in the background and holders only exist after layout, so this polls
        // until the one at position is bound.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView list = downloader.findViewById(id);
                return list != null && list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        RecyclerView list = downloader.findViewById(listId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent started = shadowOf(downloader).getNextStartedActivity();
        // The position is read with a -1 default, so a missing extra fails the check.
        assertEquals(position, started.getIntExtra("position", -1));
        return started;
    }

    /**
     * Expects a chooser that wraps an ACTION_SEND, and returns that send's EXTRA_STREAM URI.
     */
    private static Uri sharedStream(android.app.Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static void clickPositive() {
        // The cast requires the AndroidX AlertDialog; any other dialog type here throws
        // ClassCastException.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until condition holds (background tasks post their results to it). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds with 10 ms sleeps gives background threads about five seconds before
        // "timed out" is thrown.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The sleep gives background threads time to finish; idle only runs what is already
            // queued on the main looper.
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
