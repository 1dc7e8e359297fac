/*
 * Exercises StorageUtils and FileSorter on real files in a temporary folder under Robolectric:
 * listing a folder by suffix, copying a file to another path, and ordering files and document URIs
 * newest first. put writes a small file and backdates its modified time, so every ordering
 * assertion is decided by whole minutes rather than by how quickly the files were written.
 */
package app.storage;

import android.net.Uri;

import device.stub.DeviceStorage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Issue 5, job 10: the parts of the below-Android-10 status and saved lists that do not depend on
 * the SDK level: listing a folder by suffix, copying a status, and sorting newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the file's own name as its content, so different files have different bytes, and sets
     * lastModified to now minus minutesAgo; for example, 40 puts it 2,400,000 ms in the past.
     * setLastModified returns false when the time cannot be set, and the assertion turns that into
     * a failure.
     */
    private static File put(File dir, String name, long minutesAgo) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("bytes of " + name).getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(file.setLastModified(System.currentTimeMillis() - minutesAgo * 60000));
        return file;
    }

    private static List<String> names(List<File> files) {
        List<String> out = new ArrayList<>();
        for (File f : files) out.add(f.getName());
        return out;
    }

    @Test
    public void listFilesWithSuffixesKeepsTheGivenSuffixesNewestFirst() throws IOException {
        File dir = tmp.newFolder(".Statuses");
        put(dir, "a.jpg", 40);
        put(dir, "b.GIF", 10);
        put(dir, "c.mp4", 30);
        put(dir, "d.3gp", 20);
        put(dir, "e.Jpg", 5);
        put(dir, ".nomedia", 5);
        // Matching is case sensitive and limited to the suffixes passed: e.Jpg and .nomedia are
        // left out. b.GIF (10 minutes old) comes before a.jpg (40 minutes old).
        assertEquals(List.of("b.GIF", "a.jpg"),
                names(StorageUtils.listFilesWithSuffixes(dir, ".jpg", ".gif", ".JPG", ".GIF")));
        assertEquals(List.of("d.3gp", "c.mp4"), names(StorageUtils.listFilesWithSuffixes(dir,
                ".mp4", ".3gp", ".flv", ".mkv", ".avi", ".mov", ".MP4", ".3GP")));
        // A folder that does not exist gives an empty list rather than null or an exception.
        assertTrue(StorageUtils.listFilesWithSuffixes(new File(dir, "missing"), ".jpg", ".gif", ".JPG", ".GIF").isEmpty());
    }

    @Test
    public void copyFileCopiesTheBytesAndRefusesAMissingSource() throws IOException {
        File dir = tmp.newFolder("src");
        File source = put(dir, "s.jpg", 1);
        File saved = new File(tmp.newFolder("Saved Status"), "s.jpg");
        assertTrue(StorageUtils.copyFile(source.getPath(), saved.getPath()));
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(saved.toPath()));
        // A missing source returns false and must not leave a destination file behind.
        assertFalse(StorageUtils.copyFile(new File(dir, "gone.jpg").getPath(), new File(dir, "x.jpg").getPath()));
        assertFalse(new File(dir, "x.jpg").exists());
    }

    @Test
    public void fileSorterPutsTheNewestFirst() throws IOException {
        File dir = tmp.newFolder("statuses");
        ArrayList<File> files = new ArrayList<>(List.of(put(dir, "mid.jpg", 20), put(dir, "new.jpg", 10),
                put(dir, "old.jpg", 30)));
        FileSorter.instance.sortFilesByModified(files);
        assertEquals(List.of("new.jpg", "mid.jpg", "old.jpg"), names(files));

        // Document URIs are ordered by the time their documents report.
        DeviceStorage storage = DeviceStorage.install(tmp.newFolder("storage"));
        // DeviceStorage roots the device storage in a temporary folder, so document URIs under
        // this tree resolve to real files whose times the sort reads through the application
        // context.
        String tree = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
        File statuses = storage.file(tree);
        statuses.mkdirs();
        put(statuses, "x.jpg", 30);
        put(statuses, "y.jpg", 10);
        put(statuses, "z.jpg", 20);
        ArrayList<Uri> uris = new ArrayList<>();
        for (String name : List.of("x.jpg", "y.jpg", "z.jpg")) uris.add(storage.documentUri(tree, tree + "/" + name));
        // Expected order from the put times: y (10 minutes ago), z (20), x (30).
        List<Uri> newestFirst = List.of(uris.get(1), uris.get(2), uris.get(0));
        FileSorter.instance.sortUrisByModified(RuntimeEnvironment.getApplication(), uris);
        assertEquals(newestFirst, uris);
    }
}
