/*
 * Static storage helpers: copying a file through file channels, creating directories, and listing
 * a directory's files filtered by name suffix, newest first, via FileSorter. Others find the
 * primary storage root and open a fixed web page in a custom tab. The class also keeps public
 * static fields as state shared between its callers, and holds the Location preferences object in
 * locationPrefs.
 */
package app.storage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import sj.statussaver.R;

public class StorageUtils {
    public static int currentPage;
    public static boolean isRunning;
    public static SharedPreferences locationPrefs;
    public static DocumentFile[] documentFiles;
    public static boolean statusDeleted;

    public static SharedPreferences getLocationPreferences(Context context) {
        // Each call replaces the static locationPrefs.
        locationPrefs = context.getSharedPreferences("Location", Context.MODE_PRIVATE);
        return locationPrefs;
    }

    /**
     * Close failures are ignored, so cleanup in copyFile's finally block cannot change its result.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns false when source is not an existing regular file or when opening or transferring
     * throws; FileOutputStream truncates and overwrites an existing destination.
     */
    public static boolean copyFile(String source, String destination) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        File srcFile = toFile(source);

        if (!srcFile.isFile()) {
            return false;
        }
        try {
            inputStream = new FileInputStream(srcFile);
            outputStream = new FileOutputStream(new File(destination));
            FileChannel inChannel = inputStream.getChannel();
            FileChannel outChannel = outputStream.getChannel();
            inChannel.transferTo(0L, inChannel.size(), outChannel);
        } catch (Exception e) {
            return false;
        } finally {
            // Both streams are closed whether the copy succeeded or failed; either may still be
            // null if opening failed.
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
        return true;
    }

    /**
     * Returns false both when the path already exists, as a file or a directory, and when mkdirs
     * fails, so false alone does not mean an error.
     */
    public static boolean makeDirectory(String directoryPath) {
        File directory = new File(directoryPath);
        if (directory.exists()) {
            return false;
        }
        return directory.mkdirs();
    }

    public static File toFile(String path) {
        return new File(path);
    }

    /**
     * Matching is case-sensitive: with the suffixes .jpg, .png, .gif and .mp4, a file named
     * clip.mp4 matches suffixes[3], but PHOTO.JPG matches none.
     */
    public static ArrayList<File> listFilesWithSuffixes(File fileDirectory, String... suffixes) {
        ArrayList<File> filteredFiles = new ArrayList<>();
        // listFiles returns null when the path is not a directory or cannot be read, and the
        // result is then an empty list.
        File[] files = fileDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only exactly 4, 8 or 10 suffixes are checked; any other count sends every file
                // to default, so the result is empty.
                switch (suffixes.length) {
                    case 10:
                        if (file.getName().endsWith(suffixes[0]) || file.getName().endsWith(suffixes[1]) || file.getName().endsWith(suffixes[2]) || file.getName().endsWith(suffixes[3]) || file.getName().endsWith(suffixes[4]) || file.getName().endsWith(suffixes[5]) || file.getName().endsWith(suffixes[6]) || file.getName().endsWith(suffixes[7]) || file.getName().endsWith(suffixes[8]) || file.getName().endsWith(suffixes[9])) {
                            // Skips a File that is already in the list, so equal entries are added
                            // once.
                            if (filteredFiles.contains(file)) {
                                continue;
                            }
                            filteredFiles.add(file);
                        } else {
                            continue;
                        }
                        break;
                    case 8:
                        if (file.getName().endsWith(suffixes[0]) || file.getName().endsWith(suffixes[1]) || file.getName().endsWith(suffixes[2]) || file.getName().endsWith(suffixes[3]) || file.getName().endsWith(suffixes[4]) || file.getName().endsWith(suffixes[5]) || file.getName().endsWith(suffixes[6]) || file.getName().endsWith(suffixes[7])) {
                            if (filteredFiles.contains(file)) {
                                continue;
                            }
                            filteredFiles.add(file);
                        } else {
                            continue;
                        }
                        break;
                    case 4:
                        if (file.getName().endsWith(suffixes[0]) || file.getName().endsWith(suffixes[1]) || file.getName().endsWith(suffixes[2]) || file.getName().endsWith(suffixes[3])) {
                            if (filteredFiles.contains(file)) {
                                continue;
                            }
                            filteredFiles.add(file);
                        } else {
                            continue;
                        }
                        break;
                    default:
                        continue;
                }

                // The list is re-sorted (newest first) after every added file.
                try {
                    FileSorter.instance.sortFilesByModified(filteredFiles);
                } catch (Exception ignored) {
                }
            }
        }
        return filteredFiles;
    }

    public static String getStorageRoot(Context context) {
        String storageRoot = "";

        // On Android Q and later the path comes from the primary StorageVolume; older versions use
        // the external storage directory directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                StorageVolume storageVolume = storageManager.getPrimaryStorageVolume();
                try {
                    // getPath is looked up and called by reflection; if that throws, the stack
                    // trace is printed and the method returns the empty string.
                    Class<?> storageVolumeClass = Class.forName("android.os.storage.StorageVolume");
                    Method getPathMethod = storageVolumeClass.getMethod("getPath");
                    Object result = getPathMethod.invoke(storageVolume);
                    storageRoot = (String) result;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // Reached when getting the storage service or the primary volume throws, for
                // example on a null StorageManager; it falls back to the external storage
                // directory.
                return Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        } else {
            storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return storageRoot;
    }

    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Tries three ways in order, each only if the one before threw: a custom tab pinned to one
     * browser package, then any app that handles a plain view intent, then a toast asking the user
     * to install a browser.
     */
    public static void openInBrowser(Context context) {
        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            // The toolbar uses the app's colorPrimary in the default color scheme.
            CustomTabColorSchemeParams params = new CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    .build();
            builder.setDefaultColorSchemeParams(params);
            CustomTabsIntent customTabsIntent = builder.build();
            // Pinning the package makes launchUrl throw when that browser is not installed, which
            // moves on to the plain intent below.
            customTabsIntent.intent.setPackage("com.android.chrome");
            customTabsIntent.launchUrl(context, Uri.parse("https://www.gamezop.com/?id=YOUR_GAMEZOP_ID"));
        } catch (Exception e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.gamezop.com/?id=YOUR_GAMEZOP_ID")));
            } catch (Exception ex) {
                try {
                    // A failure here is swallowed as well, so openInBrowser never throws to its
                    // caller.
                    Toast.makeText(context, context.getString(R.string.please_install_any_browser), Toast.LENGTH_SHORT).show();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
