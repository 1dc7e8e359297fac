package app.storage;

import android.content.Context;
import android.net.Uri;

import ja.g_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class FileSorter {
    public static final Companion instance = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(ja.e_2 marker) {
            this();
        }

        /**
         * Reads from the map filled before sorting, so each Uri's time is fetched once and stays
         * fixed throughout the sort.
         */
        private static final int compareUris(Map<Uri, Long> lastModifiedTimes, Uri uri1, Uri uri2) {
            g_2.f(lastModifiedTimes, "$constantLastModifiedTimes");
            Long firstTime = lastModifiedTimes.get(uri1);
            g_2.c(firstTime);
            long longValue = firstTime.longValue();
            Long secondTime = lastModifiedTimes.get(uri2);
            g_2.c(secondTime);
            return g_2.i(longValue, secondTime.longValue());
        }

        private static final int compareFiles(Map<File, Long> lastModifiedTimes, File file1, File file2) {
            g_2.f(lastModifiedTimes, "$constantLastModifiedTimes");
            Long firstTime = lastModifiedTimes.get(file1);
            g_2.c(firstTime);
            long longValue = firstTime.longValue();
            Long secondTime = lastModifiedTimes.get(file2);
            g_2.c(secondTime);
            return g_2.i(longValue, secondTime.longValue());
        }

        /**
         * Sorts filesUri in place by the modification time from each Uri's document, then passes
         * it to y9.g_2.h. Any exception is swallowed, and the list may be left in whatever order
         * it had reached.
         */
        public final void sortUrisByModified(Context context, ArrayList<Uri> filesUri) {
            g_2.f(context, "context");
            g_2.f(filesUri, "filesUri");
            try {
                Map hashMap = new HashMap();
                Iterator<Uri> it = filesUri.iterator();
                while (it.hasNext()) {
                    Uri next = it.next();
                    g_2.e(next, "f");
                    h0.a_2 document = h0.a_2.b(context, next);
                    g_2.c(document);
                    // Duplicate Uris share one map entry, and so the same time.
                    hashMap.put(next, Long.valueOf(document.g()));
                }
                Collections.sort(filesUri, (uri1, uri2) -> compareUris(hashMap, uri1, uri2));
                y9.g_2.h(filesUri);
            } catch (Exception ignored) {
            }
        }

        /**
         * Same as sortUrisByModified, but for Files. Times are captured first so a file changed
         * mid-sort can't make the comparator inconsistent.
         */
        public final void sortFilesByModified(ArrayList<File> files) {
            g_2.f(files, "files");
            try {
                Map hashMap = new HashMap();
                Iterator<File> it = files.iterator();
                while (it.hasNext()) {
                    File next = it.next();
                    g_2.e(next, "f");
                    hashMap.put(next, Long.valueOf(next.lastModified()));
                }
                Collections.sort(files, (file1, file2) -> compareFiles(hashMap, file1, file2));
                y9.g_2.h(files);
            } catch (Exception ignored) {
            }
        }
    }
}
