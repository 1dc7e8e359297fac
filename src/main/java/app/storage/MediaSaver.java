/*
 * Copies one document Uri from a list into the shared media store under the DCIM Saved Status
 * folder, as an image or as a video. Each save inserts a pending media entry named and typed after
 * the source document and streams the source bytes into it. It then clears the pending flag and
 * closes both streams. Any failure, checked I/O exceptions included, reaches the caller unchanged
 * through sneakyThrow.
 */
package app.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.documentfile.provider.DocumentFile;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class MediaSaver {
    public static final Companion instance = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * position must be a valid index into filesUri; an out-of-range value throws from
         * filesUri.get and propagates. The list itself is only read.
         */
        public final void saveImage(Context context, ArrayList<Uri> filesUri, int position) {
            try {
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(filesUri, "filesUri");
                ContentValues contentValues = new ContentValues();
                DocumentFile nameSource = DocumentFile.fromSingleUri(context, filesUri.get(position));
                Intrinsics.checkNotNull(nameSource);
                // Name and MIME type come from the source document, so the new entry keeps the
                // original file name and type.
                contentValues.put("_display_name", nameSource.getName());
                DocumentFile typeSource = DocumentFile.fromSingleUri(context, filesUri.get(position));
                Intrinsics.checkNotNull(typeSource);
                contentValues.put("mime_type", typeSource.getType());
                // relative_path places the entry in a Saved Status subfolder of the public DCIM
                // directory.
                contentValues.put("relative_path", Environment.DIRECTORY_DCIM + "/Saved Status");
                // is_pending set to true keeps the new entry hidden from other apps while its
                // bytes are still being written.
                contentValues.put("is_pending", Boolean.TRUE);
                Uri insert = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                InputStream openInputStream = context.getContentResolver().openInputStream(filesUri.get(position));
                ContentResolver contentResolver = context.getContentResolver();
                Intrinsics.checkNotNull(insert);
                OutputStream openOutputStream = contentResolver.openOutputStream(insert);
                // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the
                // loop through the read <= 0 test.
                byte[] buffer = new byte[1024];
                while (true) {
                    Intrinsics.checkNotNull(openInputStream);
                    int read = openInputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    Intrinsics.checkNotNull(openOutputStream);
                    openOutputStream.write(buffer, 0, read);
                }
                // The update resends every value in contentValues, now with is_pending false,
                // which publishes the finished entry.
                contentValues.put("is_pending", Boolean.FALSE);
                context.getContentResolver().update(insert, contentValues, null, null);
                Intrinsics.checkNotNull(openOutputStream);
                openOutputStream.flush();
                openOutputStream.close();
                openInputStream.close();
            } catch (Throwable thrown) {
                // Caught as Throwable so that checked exceptions from the content resolver and the
                // streams reach the caller as they were thrown, without wrapping.
                throw sneakyThrow(thrown);
            }
        }

        /**
         * Same steps as saveImage, but the entry is inserted into the video collection.
         */
        public final void saveVideo(Context context, ArrayList<Uri> filesUri, int position) {
            try {
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(filesUri, "filesUri");
                ContentValues contentValues = new ContentValues();
                DocumentFile nameSource = DocumentFile.fromSingleUri(context, filesUri.get(position));
                Intrinsics.checkNotNull(nameSource);
                contentValues.put("_display_name", nameSource.getName());
                DocumentFile typeSource = DocumentFile.fromSingleUri(context, filesUri.get(position));
                Intrinsics.checkNotNull(typeSource);
                contentValues.put("mime_type", typeSource.getType());
                contentValues.put("relative_path", Environment.DIRECTORY_DCIM + "/Saved Status");
                contentValues.put("is_pending", Boolean.TRUE);
                Uri insert = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                InputStream openInputStream = context.getContentResolver().openInputStream(filesUri.get(position));
                ContentResolver contentResolver = context.getContentResolver();
                Intrinsics.checkNotNull(insert);
                OutputStream openOutputStream = contentResolver.openOutputStream(insert);
                byte[] buffer = new byte[1024];
                while (true) {
                    Intrinsics.checkNotNull(openInputStream);
                    int read = openInputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    Intrinsics.checkNotNull(openOutputStream);
                    openOutputStream.write(buffer, 0, read);
                }
                contentValues.put("is_pending", Boolean.FALSE);
                context.getContentResolver().update(insert, contentValues, null, null);
                Intrinsics.checkNotNull(openOutputStream);
                openOutputStream.flush();
                openOutputStream.close();
                openInputStream.close();
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows checked exceptions without declaring them.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased and unchecked, so it does nothing at run time. At the call
            // site T is inferred as RuntimeException, which lets a checked exception escape
            // undeclared. The return type only lets callers write throw; no value is ever
            // returned.
            throw (T) thrown;
        }
    }
}
