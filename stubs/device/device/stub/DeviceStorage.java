// Stands in for the device's storage under Robolectric: registers ExternalStorageProvider (the
// documents tree the user grants) and MediaStoreProvider (where saved items go) over one folder,
// and lists that folder as the primary storage volume (Robolectric lists none).
package device.stub;

import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ContentProviderController;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

public final class DeviceStorage {
    private final File root;
    private final MediaStoreProvider mediaStore;

    private DeviceStorage(File root, MediaStoreProvider mediaStore) {
        this.root = root;
        this.mediaStore = mediaStore;
    }

    /**
     * Registers both providers over root, the top of the shared storage ("/storage/emulated/0").
     * Call it in each test (Robolectric forgets providers between tests).
     */
    public static DeviceStorage install(File root) {
        root.mkdirs();
        ProviderInfo documentsInfo = new ProviderInfo();
        documentsInfo.authority = ExternalStorageProvider.AUTHORITY;
        documentsInfo.exported = true;
        ContentProviderController.of(new ExternalStorageProvider(root)).create(documentsInfo);
        ProviderInfo mediaInfo = new ProviderInfo();
        mediaInfo.authority = MediaStoreProvider.AUTHORITY;
        mediaInfo.exported = true;
        MediaStoreProvider mediaStore = ContentProviderController
                .of(new MediaStoreProvider(root)).create(mediaInfo).get();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolume("emulated;0", root, root, "Internal storage", true, false, true, false, false, 0,
                        Process.myUserHandle(), null, null, Environment.MEDIA_MOUNTED));
        return new DeviceStorage(root, mediaStore);
    }

    /** The folder under root for path, e.g. file("Android/media/com.whatsapp/WhatsApp/Media/.Statuses"). */
    public File file(String path) {
        return new File(root, path);
    }

    /** The tree URI the folder picker returns for path, e.g. ".../tree/primary%3AAndroid%2Fmedia%2F...". */
    public Uri treeUri(String path) {
        return DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY,
                ExternalStorageProvider.docIdFor(path));
    }

    /** The URI of the document at path, reached through the tree granted for treePath (as listFiles gives it). */
    public Uri documentUri(String treePath, String path) {
        return DocumentsContract.buildDocumentUriUsingTree(treeUri(treePath), ExternalStorageProvider.docIdFor(path));
    }

    public MediaStoreProvider mediaStore() {
        return mediaStore;
    }
}
