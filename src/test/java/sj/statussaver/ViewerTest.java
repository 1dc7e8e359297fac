package sj.statussaver;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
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
    private static final String STATUSES = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DeviceStorage storage;

    @Before
    public void setUp() throws Exception {
        storage = DeviceStorage.install(tmp.newFolder("storage"));
    }

    @Test
    public void imageViewerSavesSharesSetsWallpaperAndDeletesTheCurrentImage() throws Exception {
        ArrayList<Uri> uris = statuses(jpeg(), "a.jpg", "b.jpg", "c.jpg");
        ImageviewActivity viewer = Robolectric.buildActivity(ImageviewActivity.class, open(ImageviewActivity.class, uris, 1))
                .setup().get();
        assertEquals(3, viewer.viewPager.getAdapter().getCount());
        assertEquals(1, viewer.viewPager.getCurrentItem());

        viewer.save.performClick();
        assertArrayEquals(read("b.jpg"), storage.mediaStore().find("DCIM/Saved Status", "b.jpg"));
        assertEquals(viewer.getString(R.string.saved_successfully_in_dcim_saved_status_folder), ShadowToast.getTextOfLatestToast());

        viewer.share.performClick();
        assertEquals(uris.get(1), sharedStream(viewer));

        viewer.wallpaper.performClick();
        clickPositive();
        final WallpaperManager wallpapers = WallpaperManager.getInstance(viewer);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null;
            }
        });
        assertEquals(viewer.getString(R.string.set_wallpaper_successful), ShadowToast.getTextOfLatestToast());

        viewer.delete.performClick();
        clickPositive();
        assertFalse(storage.file(STATUSES + "/b.jpg").exists());
        assertTrue(storage.file(STATUSES + "/a.jpg").exists());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void videoPlayerPlaysFromThePositionAndActsOnTheCurrentVideo() throws Exception {
        ArrayList<Uri> uris = statuses("not really a video".getBytes(), "a.mp4", "b.mp4", "c.mp4");
        final VideoActivity player = Robolectric.buildActivity(VideoActivity.class, open(VideoActivity.class, uris, 2))
                .setup().get();
        try {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return player.player.getMediaItemCount() == 3;
                }
            });
            assertEquals(2, player.player.getCurrentMediaItemIndex());
            assertEquals(uris.get(2), player.player.getCurrentMediaItem().localConfiguration.uri);
            assertTrue(player.player.getPlayWhenReady());

            player.saveButton.performClick();
            assertArrayEquals(read("c.mp4"), storage.mediaStore().find("DCIM/Saved Status", "c.mp4"));

            player.shareButton.performClick();
            assertEquals(uris.get(2), sharedStream(player));

            player.deleteButton.performClick();
            clickPositive();
            assertFalse(storage.file(STATUSES + "/c.mp4").exists());
            assertTrue(storage.file(STATUSES + "/b.mp4").exists());
            assertTrue(player.isFinishing());
        } finally {
            player.player.release();
        }
    }

    /** Writes the files into the statuses folder; returns their document URIs under the granted tree. */
    private ArrayList<Uri> statuses(byte[] bytes, String... names) throws Exception {
        File folder = storage.file(STATUSES);
        folder.mkdirs();
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, names[i]))) {
                out.write(bytes);
                out.write(names[i].getBytes()); // after a JPEG's end marker: harmless, tells files apart
            }
            uris.add(storage.documentUri(STATUSES, STATUSES + "/" + names[i]));
        }
        return uris;
    }

    private byte[] read(String name) throws Exception {
        return java.nio.file.Files.readAllBytes(storage.file(STATUSES + "/" + name).toPath());
    }

    private static byte[] jpeg() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The intent a status tab sends on a tap: the whole list, the tapped position, saving shown. */
    private static Intent open(Class<?> activity, ArrayList<Uri> uris, int position) {
        return new Intent(RuntimeEnvironment.getApplication(), activity)
                .putExtra("files", uris).putExtra("position", position).putExtra("bool", false);
    }

    private static Uri sharedStream(android.app.Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static void clickPositive() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until condition holds (background tasks post their results to it). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
