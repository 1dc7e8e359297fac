/*
 * Sorts lists of files or document Uris in place so the most recently modified come first. Each
 * sort first records every element's modification time in a map. It then sorts ascending with a
 * comparator that looks times up in that map, and reverses the list. All the logic sits in a
 * Kotlin-style companion object exposed through the static instance field.
 */
package app.storage;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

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

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Orders by cached time, ascending; checkNotNull throws if either Uri is absent from the
         * map, which the callers avoid by building the map from the same list being sorted.
         */
        private static final int compareUris(Map<Uri, Long> lastModifiedTimes, Uri uri1, Uri uri2) {
            Intrinsics.checkNotNullParameter(lastModifiedTimes, "$constantLastModifiedTimes");
            Long firstTime = lastModifiedTimes.get(uri1);
            Intrinsics.checkNotNull(firstTime);
            long longValue = firstTime.longValue();
            Long secondTime = lastModifiedTimes.get(uri2);
            Intrinsics.checkNotNull(secondTime);
            return Intrinsics.compare(longValue, secondTime.longValue());
        }

        private static final int compareFiles(Map<File, Long> lastModifiedTimes, File file1, File file2) {
            Intrinsics.checkNotNullParameter(lastModifiedTimes, "$constantLastModifiedTimes");
            Long firstTime = lastModifiedTimes.get(file1);
            Intrinsics.checkNotNull(firstTime);
            long longValue = firstTime.longValue();
            Long secondTime = lastModifiedTimes.get(file2);
            Intrinsics.checkNotNull(secondTime);
            return Intrinsics.compare(longValue, secondTime.longValue());
        }

        /**
         * Sorts filesUri in place by the modification time from each Uri's document, then passes
         * it to CollectionsKt.reverse. Any exception is swallowed, and the list may be left in whatever order
         * it had reached.
         */
        public final void sortUrisByModified(Context context, ArrayList<Uri> filesUri) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(filesUri, "filesUri");
            try {
                // Times are read once per Uri, so the comparator sees fixed values for the whole
                // sort instead of querying the document on every comparison.
                Map hashMap = new HashMap();
                Iterator<Uri> it = filesUri.iterator();
                while (it.hasNext()) {
                    Uri next = it.next();
                    Intrinsics.checkNotNullExpressionValue(next, "f");
                    DocumentFile document = DocumentFile.fromSingleUri(context, next);
                    Intrinsics.checkNotNull(document);
                    hashMap.put(next, Long.valueOf(document.lastModified()));
                }
                // Ascending then reversed: times 100, 300 and 200 sort to 100, 200, 300 and
                // reverse to 300, 200, 100, newest first. Collections.sort is stable, so equal
                // times come out in reverse list order after the reverse.
                Collections.sort(filesUri, (uri1, uri2) -> compareUris(hashMap, uri1, uri2));
                CollectionsKt.reverse(filesUri);
            } catch (Exception ignored) {
            }
        }

        public final void sortFilesByModified(ArrayList<File> files) {
            Intrinsics.checkNotNullParameter(files, "files");
            try {
                // A missing file reports lastModified 0, so it ends up last after the reverse;
                // duplicate File entries share one map value.
                Map hashMap = new HashMap();
                Iterator<File> it = files.iterator();
                while (it.hasNext()) {
                    File next = it.next();
                    Intrinsics.checkNotNullExpressionValue(next, "f");
                    hashMap.put(next, Long.valueOf(next.lastModified()));
                }
                Collections.sort(files, (file1, file2) -> compareFiles(hashMap, file1, file2));
                CollectionsKt.reverse(files);
            } catch (Exception ignored) {
            }
        }
    }
}
