// Stands in for the device's MediaStore provider (authority "media") under Robolectric, which keeps
// nothing: each insert becomes a row and a file at <root>/<relative_path>/<display_name>, as on a device.
package device.stub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
    public static final String AUTHORITY = MediaStore.AUTHORITY;

    /** One inserted item: the URI it was given, its values, and the file that holds its bytes. */
    public static final class Entry {
        public final Uri uri;
        public final ContentValues values;
        public final File file;

        Entry(Uri uri, ContentValues values, File file) {
            this.uri = uri;
            this.values = values;
            this.file = file;
        }

        public String relativePath() {
            return values.getAsString(MediaColumns.RELATIVE_PATH);
        }

        public String displayName() {
            return values.getAsString(MediaColumns.DISPLAY_NAME);
        }

        public String mimeType() {
            return values.getAsString(MediaColumns.MIME_TYPE);
        }

        public boolean isPending() {
            // Callers put it as a Boolean or as 0/1.
            Object pending = values.get(MediaColumns.IS_PENDING);
            return Boolean.TRUE.equals(pending) || (pending instanceof Number && ((Number) pending).intValue() != 0);
        }

        public byte[] bytes() {
            try {
                return Files.readAllBytes(file.toPath());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private final File root;
    private final Map<Long, Entry> entries = new LinkedHashMap<>();
    private long nextId = 1;

    public MediaStoreProvider(File root) {
        this.root = root;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** All items inserted so far, oldest first. */
    public synchronized List<Entry> entries() {
        return new ArrayList<>(entries.values());
    }

    /** The bytes written for the item under relativePath (e.g. "DCIM/Saved Status") with that name, or null. */
    public synchronized byte[] find(String relativePath, String displayName) {
        String path = normalize(relativePath);
        for (Entry entry : entries.values()) {
            if (path.equals(entry.relativePath()) && displayName.equals(entry.displayName())) {
                return entry.bytes();
            }
        }
        return null;
    }

    private static String normalize(String relativePath) {
        return relativePath.endsWith("/") ? relativePath : relativePath + "/";
    }

    // Collection of a MediaStore URI, e.g. "images" for content://media/external/images/media/3.
    private static String collectionOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) {
            throw new IllegalArgumentException("Unknown MediaStore URI " + uri);
        }
        return segments.get(1);
    }

    private static String defaultDirectory(String collection) {
        switch (collection) {
            case "images":
                return "Pictures/";
            case "video":
                return "Movies/";
            case "audio":
                return "Music/";
            default:
                return "Download/";
        }
    }

    // The checks MediaStore makes: a type that fits the collection and a top folder it allows.
    private static void checkFits(Uri uri, String collection, String mimeType, String relativePath) {
        String top = relativePath.substring(0, relativePath.indexOf('/'));
        List<String> allowed;
        switch (collection) {
            case "images":
                allowed = List.of("DCIM", "Pictures");
                break;
            case "video":
                allowed = List.of("DCIM", "Movies", "Pictures");
                break;
            case "audio":
                allowed = List.of("Alarms", "Music", "Notifications", "Podcasts", "Ringtones");
                break;
            case "downloads":
                allowed = List.of("Download");
                break;
            default:
                allowed = List.of("DCIM", "Pictures", "Movies", "Music", "Download", "Documents",
                        "Alarms", "Notifications", "Podcasts", "Ringtones", "Audiobooks", "Recordings");
        }
        if (!allowed.contains(top)) {
            throw new IllegalArgumentException("Primary directory " + top + " not allowed for " + uri
                    + "; allowed directories are " + allowed);
        }
        String expected = collection.equals("images") ? "image/" : collection.equals("video") ? "video/"
                : collection.equals("audio") ? "audio/" : null;
        if (expected != null && (mimeType == null || !mimeType.startsWith(expected))) {
            throw new IllegalArgumentException("MIME type " + mimeType + " cannot be inserted into " + uri
                    + "; expected MIME type under " + expected + "*");
        }
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String collection = collectionOf(uri);
        ContentValues row = new ContentValues(values);
        String relativePath = row.getAsString(MediaColumns.RELATIVE_PATH);
        relativePath = normalize(relativePath != null ? relativePath : defaultDirectory(collection));
        checkFits(uri, collection, row.getAsString(MediaColumns.MIME_TYPE), relativePath);
        String name = row.getAsString(MediaColumns.DISPLAY_NAME);
        File dir = new File(root, relativePath);
        dir.mkdirs();
        // Like MediaStore, a name already taken gets " (1)", " (2)", ... before its extension.
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        for (int n = 1; file.exists(); n++) {
            file = new File(dir, dot < 0 ? name + " (" + n + ")"
                    : name.substring(0, dot) + " (" + n + ")" + name.substring(dot));
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        row.put(MediaColumns.RELATIVE_PATH, relativePath);
        row.put(MediaColumns.DISPLAY_NAME, file.getName());
        long id = nextId++;
        Uri itemUri = ContentUris.withAppendedId(uri, id);
        entries.put(id, new Entry(itemUri, row, file));
        return itemUri;
    }

    private Entry entryFor(Uri uri) throws FileNotFoundException {
        Entry entry = null;
        try {
            entry = entries.get(ContentUris.parseId(uri));
        } catch (RuntimeException ignored) {
        }
        if (entry == null) {
            throw new FileNotFoundException("No MediaStore item " + uri);
        }
        return entry;
    }

    /** Merges the values into the item; its file stays where insert put it. */
    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Entry entry;
        try {
            entry = entryFor(uri);
        } catch (FileNotFoundException e) {
            return 0;
        }
        for (String key : values.keySet()) {
            if (!key.equals(MediaColumns.RELATIVE_PATH) && !key.equals(MediaColumns.DISPLAY_NAME)) {
                entry.values.putObject(key, values.get(key));
            }
        }
        return 1;
    }

    /** Rows of one item, or of every item in the URI's collection ("file" lists all); selection is ignored. */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        List<Entry> rows = new ArrayList<>();
        try {
            rows.add(entryFor(uri));
        } catch (FileNotFoundException e) {
            String collection = collectionOf(uri);
            for (Entry entry : entries.values()) {
                if (collection.equals("file") || collection.equals(collectionOf(entry.uri))) {
                    rows.add(entry);
                }
            }
        }
        String[] columns = projection != null ? projection : new String[] {
                MediaColumns._ID, MediaColumns.DISPLAY_NAME, MediaColumns.MIME_TYPE, MediaColumns.RELATIVE_PATH,
                MediaColumns.IS_PENDING, MediaColumns.SIZE, MediaColumns.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Entry entry : rows) {
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : columns) {
                switch (column) {
                    case MediaColumns._ID:
                        row.add(ContentUris.parseId(entry.uri));
                        break;
                    case MediaColumns.SIZE:
                        row.add(entry.file.length());
                        break;
                    case MediaColumns.DATA:
                        row.add(entry.file.getAbsolutePath());
                        break;
                    default:
                        row.add(entry.values.get(column));
                }
            }
        }
        return cursor;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            Entry entry = entryFor(uri);
            entries.remove(ContentUris.parseId(uri));
            entry.file.delete();
            return 1;
        } catch (FileNotFoundException e) {
            return 0;
        }
    }

    @Override
    public synchronized String getType(Uri uri) {
        try {
            return entryFor(uri).mimeType();
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file;
        synchronized (this) {
            file = entryFor(uri).file;
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }
}
