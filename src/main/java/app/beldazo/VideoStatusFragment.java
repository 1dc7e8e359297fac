/*
 * Lists status video files from a configured folder and shows them in a two-column selectable grid
 * with share, delete and save actions. onCreateView reads the status location from preferences,
 * wires the views and buttons, and starts LoadVideosTask. On API 29 and above the task lists a
 * stored document-tree URI into videoUris. Below API 29 it scans two file-system folders into
 * videoFiles. onPostExecute builds VideoAdapter over whichever list is active, and the adapter,
 * the selection listeners, the button handlers and removeVideoAt choose between the two lists with
 * the same SDK check, so an adapter position indexes the list that was loaded. Refreshing,
 * deleting and bulk saving rebuild the screen by detaching and re-attaching the fragment, which
 * runs onCreateView and the load again.
 */
package app.beldazo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.documentfile.provider.DocumentFile;
import app.async.BaseAsyncTask;
import app.selection.SelectableAdapter;
import app.storage.FileSorter;
import app.storage.MediaSaver;
import app.storage.StorageUtils;

import com.bumptech.glide.Glide;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sj.statussaver.DownloaderActivity;
import sj.statussaver.R;
import sj.statussaver.VideoActivity;

public class VideoStatusFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Filled only below API 29, by the load task. Its indexes are the adapter positions on that
     * path.
     */
    private ArrayList<File> videoFiles;
    /**
     * Filled only on API 29 and above, as a new list on each load. The adapter reads this field
     * directly rather than holding its own copy.
     */
    ArrayList<Uri> videoUris;
    private RecyclerView recyclerView;
    private VideoAdapter videoAdapter;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Static, so every instance of this fragment shares it. It is set in onCreateView before the
     * load task starts, and the task compares it with the business status path to pick a
     * preference key.
     */
    private static String statusLocation;
    /**
     * Captured in onCreateView. The load task tries it first when it needs a Context, and the
     * error toasts in onPostExecute use it.
     */
    Context context;
    private Button refreshButton;

    /**
     * Hidden until the first item is selected. It is hidden again whenever the selection becomes
     * empty or is cleared by an action.
     */
    private FloatingActionsMenu actionMenu;
    /**
     * Its title switches between select-all and deselect-all as the selected count reaches or
     * drops below the list size.
     */
    FloatingActionButton selectAllButton;

    /**
     * Shows the no-video text when the list is empty and the error text when loading fails. It is
     * hidden when videos are shown.
     */
    private TextView notSeenText;

    /**
     * Shown in onPreExecute. It is set to GONE on failure and INVISIBLE on success.
     */
    private ProgressBar progressBar;

    // Detaching and re-attaching the fragment reloads the status list.
    @Override
    public void onRefresh() {
        // These are two separate transactions, detach first and then attach. Re-attaching inflates
        // the view again through onCreateView, which starts a fresh LoadVideosTask.
        getParentFragmentManager().beginTransaction().detach(this).commit();
        getParentFragmentManager().beginTransaction().attach(this).commit();
        // Stops the swipe spinner here, because the reload itself never clears it.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Loads the list for the current SDK path. The String result is only a status flag: "" means
     * the load finished and "something_wrong" means it failed. The loaded items themselves are
     * left in videoUris or videoFiles for onPostExecute to read.
     */
    class LoadVideosTask extends BaseAsyncTask<Void, Void, String> {

        /**
         * The name is passed straight to the base class; onCreateView uses "load_seen_video".
         */
        public LoadVideosTask(String name) {
            super(name);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Stays visible until onPostExecute hides it on either outcome.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(Void... params) {
            // This outer catch covers both branches. For example, a requireContext() failure in
            // the pre-29 branch lands here and returns "something_wrong".
            try {
                // Scoped storage path: the folder is reached through a document-tree URI that was
                // stored in the "Location" preferences.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        SharedPreferences sp;
                        try {
                            // If reading preferences through requireContext() throws, the shared
                            // StorageUtils.locationPrefs instance is used instead.
                            sp = requireContext().getSharedPreferences("Location", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                            sp = StorageUtils.locationPrefs;
                        }
                        String locationUri = "";
                        // The business status path reads the "business_statuses_uri" key; any
                        // other location, including the default, reads "statuses_uri".
                        if (statusLocation.equals("/WhatsApp Business/Media/.Statuses")) {
                            locationUri = sp.getString("business_statuses_uri", "");
                        } else {
                            locationUri = sp.getString("statuses_uri", "");
                        }
                        DocumentFile tree = null;
                        // The contexts are tried in turn: the context field, then requireContext(), then getContext().
                        // If the last one throws, the outer catch returns "something_wrong".
                        try {
                            tree = DocumentFile.fromTreeUri(context, Uri.parse(locationUri));
                        } catch (Exception e) {
                            try {
                                tree = DocumentFile.fromTreeUri(requireContext(), Uri.parse(locationUri));
                            } catch (Exception e1) {
                                tree = DocumentFile.fromTreeUri(getContext(), Uri.parse(locationUri));
                            }
                        }
                        DocumentFile[] documentFiles = null;
                        try {
                            // The last successful listing is cached in StorageUtils.documentFiles.
                            // If tree.listFiles() throws, or tree is null, the cached array is shown. If
                            // the cache is also null, the length access below throws and the load
                            // ends in "something_wrong".
                            documentFiles = tree.listFiles();
                            StorageUtils.documentFiles = documentFiles;
                        } catch (Exception e) {
                            documentFiles = StorageUtils.documentFiles;
                        }
                        // A fresh list replaces the previous one, so an existing adapter sees only
                        // the newest listing.
                        videoUris = new ArrayList<>();
                        // Keeps only names ending in lower-case ".mp4", skipping ".nomedia". An
                        // entry whose name lookup throws, such as one with a null name, is skipped
                        // silently and the loop continues.
                        for (int i = 0; i < documentFiles.length; i++) {
                            try {
                                if (!documentFiles[i].getName().equals(".nomedia")) {
                                    if (documentFiles[i].getName().endsWith(".mp4")) {
                                        videoUris.add(documentFiles[i].getUri());
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                        try {
                            // Sorting only runs when there are two or more items. It uses the same
                            // context fallback chain as above, and any failure leaves the items in
                            // listing order.
                            if (videoUris.size() > 1) {
                                try {
                                    FileSorter.instance.sortUrisByModified(context, videoUris);
                                } catch (Exception e) {
                                    try {
                                        FileSorter.instance.sortUrisByModified(requireContext(), videoUris);
                                    } catch (Exception e1) {
                                        try {
                                            FileSorter.instance.sortUrisByModified(getContext(), videoUris);
                                        } catch (Exception e2) {

                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    } catch (Exception e) {
                        return "something_wrong";
                    }
                } else {
                    // Below API 29 two folders are scanned: storage root plus statusLocation, then
                    // storage root plus the app-specific Android/media path plus statusLocation.
                    // Both calls use the same suffix list, which also matches the upper-case
                    // ".MP4" and ".3GP".
                    videoFiles = StorageUtils.listFilesWithSuffixes(new File(StorageUtils.getStorageRoot(requireContext()) + statusLocation), ".mp4", ".3gp", ".flv", ".mkv", ".avi", ".mov", ".MP4", ".3GP");
                    // The second folder's matches are appended after the first's; nothing in this
                    // method reorders them.
                    videoFiles.addAll(StorageUtils.listFilesWithSuffixes(new File(StorageUtils.getStorageRoot(requireContext()) + "/Android/media/com.whatsapp" + statusLocation), ".mp4", ".3gp", ".flv", ".mkv", ".avi", ".mov", ".MP4", ".3GP"));

                }
                // Success is reported even when nothing was found. onPostExecute checks the list
                // size to tell the empty case apart.
                return "";
            } catch (Exception e) {
                return "something_wrong";
            }
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // On failure no adapter is set, so the grid keeps whatever it showed before, and only
            // the message area changes.
            if (result.equals("something_wrong")) {
                notSeenText.setVisibility(View.VISIBLE);
                try {
                    // If the resource string cannot be read, a toast is chosen by the default
                    // locale's language: "pt" gets the Portuguese text, and every other language
                    // gets the English one.
                    notSeenText.setText(context.getResources().getString(R.string.something_went_wrong_illigalex_error));
                } catch (Exception e) {
                    try {
                        if (Locale.getDefault().getLanguage().equals("en")) {
                            Toast.makeText(context, "Something went wrong. Please go back and click again on Status Saver.", Toast.LENGTH_LONG).show();
                        } else if (Locale.getDefault().getLanguage().equals("pt")) {
                            Toast.makeText(context, "Algo deu errado. Volte e clique novamente em Status Saver.", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "Something went wrong. Please go back and click again on Status Saver.", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(context, "Something went wrong. Please go back and click again on Status Saver.", Toast.LENGTH_LONG).show();
                    }
                }
                // The refresh button is hidden on failure, so the user recovers by leaving the
                // screen, as the message asks.
                refreshButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

            } else {
                // Both success branches are the same except for which list they size and count
                // against.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // A non-empty list gets a new adapter each load, with a listener that keeps
                    // the menu and button title in step with the selection.
                    if (videoUris.size() != 0) {
                        notSeenText.setVisibility(View.GONE);
                        refreshButton.setVisibility(View.GONE);
                        videoAdapter = new VideoAdapter();
                        // Example with 5 videos: selecting the fifth gives selectedCount 5, equal
                        // to the size, so the title becomes deselect-all. Deselecting one gives 4,
                        // which is less than 5, so the title reverts. Reaching 0 hides the action
                        // menu.
                        videoAdapter.setSelectionListener(new SelectableAdapter.SelectionListener() {
                            @SuppressLint("RestrictedApi")
                            @Override
                            public void onItemDeselected(int position, int selectedCount, int itemCount) {
                                if (selectedCount < videoUris.size()) {
                                    selectAllButton.setTitle(getString(R.string.select_all));
                                }
                                if (selectedCount == 0) {
                                    actionMenu.setVisibility(View.INVISIBLE);
                                }
                            }

                            @SuppressLint("RestrictedApi")
                            @Override
                            public void onItemSelected(int position, int selectedCount, int itemCount) {
                                // Any selection makes the action menu visible, even if it was
                                // already shown.
                                actionMenu.setVisibility(View.VISIBLE);
                                if (selectedCount == videoUris.size()) {
                                    selectAllButton.setTitle(getString(R.string.deselect_all));
                                }
                            }

                            @Override
                            public void onAllSelected(int selectedCount, int itemCount) {
                                if (selectedCount == videoUris.size()) {
                                    selectAllButton.setTitle(getString(R.string.deselect_all));
                                }
                                // The toast only appears for the select-all path, not for
                                // item-by-item selection.
                                Toast.makeText(requireContext(), getString(R.string.all_selected), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onAllDeselected(int selectedCount, int itemCount) {
                                if (selectedCount < videoUris.size()) {
                                    selectAllButton.setTitle(getString(R.string.select_all));
                                }
                            }
                        });
                        recyclerView.setAdapter(videoAdapter);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        // Empty list: the message and a refresh button are shown. The button
                        // reloads through the same detach and attach as onRefresh.
                        notSeenText.setVisibility(View.VISIBLE);
                        refreshButton.setVisibility(View.VISIBLE);
                        refreshButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getParentFragmentManager().beginTransaction().detach(VideoStatusFragment.this).commit();
                                getParentFragmentManager().beginTransaction().attach(VideoStatusFragment.this).commit();
                            }
                        });
                        try {
                            // Fragment.getResources() needs an attached fragment; if it throws,
                            // the text is simply left unchanged.
                            notSeenText.setText(getResources().getString(R.string.no_video));
                        } catch (Exception e) {

                        }
                    }
                } else {
                    // Same handling as above, driven by videoFiles for devices below API 29.
                    if (videoFiles.size() != 0) {
                        notSeenText.setVisibility(View.GONE);
                        refreshButton.setVisibility(View.GONE);
                        videoAdapter = new VideoAdapter();
                        videoAdapter.setSelectionListener(new SelectableAdapter.SelectionListener() {
                            @SuppressLint("RestrictedApi")
                            @Override
                            public void onItemDeselected(int position, int selectedCount, int itemCount) {
                                if (selectedCount < videoFiles.size()) {
                                    selectAllButton.setTitle(getString(R.string.select_all));
                                }
                                if (selectedCount == 0) {
                                    actionMenu.setVisibility(View.INVISIBLE);
                                }
                            }

                            @SuppressLint("RestrictedApi")
                            @Override
                            public void onItemSelected(int position, int selectedCount, int itemCount) {
                                actionMenu.setVisibility(View.VISIBLE);
                                if (selectedCount == videoFiles.size()) {
                                    selectAllButton.setTitle(getString(R.string.deselect_all));
                                }
                            }

                            @Override
                            public void onAllSelected(int selectedCount, int itemCount) {
                                if (selectedCount == videoFiles.size()) {
                                    selectAllButton.setTitle(getString(R.string.deselect_all));
                                }
                                Toast.makeText(requireContext(), getString(R.string.all_selected), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onAllDeselected(int selectedCount, int itemCount) {
                                if (selectedCount < videoFiles.size()) {
                                    selectAllButton.setTitle(getString(R.string.select_all));
                                }
                            }
                        });
                        recyclerView.setAdapter(videoAdapter);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        notSeenText.setVisibility(View.VISIBLE);
                        refreshButton.setVisibility(View.VISIBLE);
                        refreshButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getParentFragmentManager().beginTransaction().detach(VideoStatusFragment.this).commit();
                                getParentFragmentManager().beginTransaction().attach(VideoStatusFragment.this).commit();
                            }
                        });
                        try {
                            notSeenText.setText(getResources().getString(R.string.no_video));
                        } catch (Exception e) {

                        }
                    }
                }
                // Runs only on the success path, after either the adapter or the empty message has
                // been set up.
                actionMenu.collapse();
                progressBar.setVisibility(View.INVISIBLE);
            }


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_two, container, false);
        // Stored before the load starts, because the task and its error handling read this field.
        context = requireContext();
        SharedPreferences locationPreferences = StorageUtils.getLocationPreferences(requireContext());
        // When the key is unset, the location falls back to the default status path. That default
        // is also the value compared with the business path in the load task.
        statusLocation = locationPreferences.getString("status_location", "/WhatsApp/Media/.Statuses");
        // The navigation view is a static on DownloaderActivity and may be null. post() defers
        // setCheckedItem until that view's queue runs. The default location checks the statuses
        // item; any other value checks the business item.
        if (DownloaderActivity.navigationView != null) {
            if (locationPreferences.getString("status_location", "/WhatsApp/Media/.Statuses").equals("/WhatsApp/Media/.Statuses")) {
                DownloaderActivity.navigationView.post(new Runnable() {
                    @Override
                    public void run() {
                        DownloaderActivity.navigationView.setCheckedItem(R.id.statuses);
                    }
                });
            } else {
                DownloaderActivity.navigationView.post(new Runnable() {
                    @Override
                    public void run() {
                        DownloaderActivity.navigationView.setCheckedItem(R.id.business_statuses);
                    }
                });
            }
        }
        swipeRefresh = v.findViewById(R.id.swipe_container_fragment_two);
        // A swipe runs onRefresh, which reloads by re-attaching the fragment.
        swipeRefresh.setOnRefreshListener(VideoStatusFragment.this);

        progressBar = v.findViewById(R.id.pb2);
        actionMenu = v.findViewById(R.id.fab_action_video);
        FloatingActionButton deleteButton = v.findViewById(R.id.delete_video);
        selectAllButton = v.findViewById(R.id.selectall_video);
        FloatingActionButton shareButton = v.findViewById(R.id.share_video);
        FloatingActionButton saveButton = v.findViewById(R.id.save_video);
        notSeenText = v.findViewById(R.id.not_seen_video_status);
        refreshButton = v.findViewById(R.id.fragment_two_refresh_button);
        // Fixes the grid at two columns.
        int numberOfColumns = 2;
        recyclerView = v.findViewById(R.id.recycle2);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), numberOfColumns));
        // The load starts on each inflate, so every re-attach reloads the list.
        new LoadVideosTask("load_seen_video").execute();


        // If every item is selected, the selection is cleared and the menu is hidden. If some are
        // selected, all are selected. With none selected, nothing happens. Example with 5 videos:
        // 3 selected leads to selectAll, and 5 selected leads to clearSelection.
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (videoAdapter.getSelectedItemCount() == videoUris.size()) {
                        videoAdapter.clearSelection();
                        actionMenu.collapse();
                        actionMenu.setVisibility(View.INVISIBLE);
                    } else if (videoAdapter.getSelectedItemCount() > 0) {
                        videoAdapter.selectAll();
                    }
                } else {
                    if (videoAdapter.getSelectedItemCount() == videoFiles.size()) {
                        videoAdapter.clearSelection();
                        actionMenu.collapse();
                        actionMenu.setVisibility(View.INVISIBLE);
                    } else if (videoAdapter.getSelectedItemCount() > 0) {
                        videoAdapter.selectAll();
                    }
                }

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getSelectedItems() returns selected positions, which index the same list the adapter counts.
                List<Integer> selectedFilesId = videoAdapter.getSelectedItems();
                // On API 29 and above the document URIs are shared as they are. Below that, each
                // File is turned into a content URI through FileProvider, using the authority
                // string resource.
                ArrayList<Uri> files = new ArrayList<>();
                for (int i = 0; i < selectedFilesId.size(); i++) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        files.add(videoUris.get(selectedFilesId.get(i)));
                    } else {
                        files.add(FileProvider.getUriForFile(requireContext(), getString(R.string.file_provider_authority), videoFiles.get(selectedFilesId.get(i))));
                    }
                }
                // Several items are sent in one intent with a wildcard MIME type, and a chooser is
                // shown so the user picks the target app.
                Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setType("*/*");
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_with)));
                // The selection is cleared once the chooser is started; the URIs were already
                // placed in the intent.
                videoAdapter.clearSelection();
                actionMenu.collapse();
                actionMenu.setVisibility(View.INVISIBLE);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View view) {
                // The dialog cannot be dismissed by tapping outside it, so the user must answer
                // YES or No.
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                builder.setMessage(R.string.are_you_sure_want_to_delete_selected_videos_status);
                builder.setCancelable(false);
                builder.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Each selected item is deleted through DocumentFile on API 29 and
                                // above, and through File.delete below.
                                List<Integer> selectedFilesId = videoAdapter.getSelectedItems();
                                // Highest position first, so each removal leaves the lower
                                // selected positions in place.
                                for (int j = selectedFilesId.size() - 1; j >= 0; j--) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        // The boolean result of delete() is not checked. The item
                                        // is removed from the list below either way.
                                        DocumentFile doc = DocumentFile.fromSingleUri(requireContext(), videoUris.get(selectedFilesId.get(j)));
                                        doc.delete();
                                    } else {
                                        File file = videoFiles.get(selectedFilesId.get(j));
                                        file.delete();
                                    }
                                    try {
                                        // Asks the media scanner to rescan a path under the saved
                                        // folder with the same file name. Any exception from
                                        // building or sending this broadcast is swallowed, so the
                                        // list removal below still runs.
                                        requireContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + new File(StorageUtils.getStorageRoot(requireContext()) + savedFolderName + videoFiles.get(selectedFilesId.get(j)).getName()).getAbsolutePath())));
                                    } catch (Exception e) {

                                    }
                                    // Keeps the list and the adapter in step after each deletion.
                                    removeVideoAt(selectedFilesId.get(j));
                                }
                                videoAdapter.clearSelection();
                                actionMenu.collapse();
                                actionMenu.setVisibility(View.INVISIBLE);
                                // The re-attach reloads from storage, replacing the list edited by
                                // removeVideoAt.
                                getParentFragmentManager().beginTransaction().detach(VideoStatusFragment.this).commit();
                                getParentFragmentManager().beginTransaction().attach(VideoStatusFragment.this).commit();
                                Toast.makeText(requireContext(), getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                            }
                        });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves each selected item in turn. A per-item failure on the pre-29 path shows a
                // toast and moves on to the next item.
                List<Integer> selectedFilesId = videoAdapter.getSelectedItems();
                for (int i = 0; i < selectedFilesId.size(); i++) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // On API 29 and above, saveVideo receives the whole list plus the index
                        // of the item to save.
                        MediaSaver.instance.saveVideo(requireContext(), videoUris, selectedFilesId.get(i));
                    } else {
                        try {
                            // The saved folder is created on first use. copyToSavedFolder gets
                            // silent true, so the single toast after the loop replaces per-file
                            // toasts.
                            if (StorageUtils.fileExists(StorageUtils.getStorageRoot(requireContext()) + savedFolderName)) {
                                copyToSavedFolder(selectedFilesId.get(i), true);
                            } else {
                                StorageUtils.makeDirectory(StorageUtils.getStorageRoot(requireContext()) + savedFolderName);
                                copyToSavedFolder(selectedFilesId.get(i), true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(requireContext(), getString(R.string.something_went_wrong_cant_save_video), Toast.LENGTH_LONG).show();
                        }
                    }
                }
                // The success toast follows the loop on every pass through it, whatever the
                // individual items returned.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Toast.makeText(requireContext(), getString(R.string.saved_successfully_in_dcim_saved_status_folder), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(requireContext(), getString(R.string.save_video_successful_in_saved_status_folder), Toast.LENGTH_SHORT).show();
                }
                videoAdapter.clearSelection();
                actionMenu.collapse();
                actionMenu.setVisibility(View.INVISIBLE);
                // Reloads the list after saving, the same way onRefresh does.
                getParentFragmentManager().beginTransaction().detach(VideoStatusFragment.this).commit();
                getParentFragmentManager().beginTransaction().attach(VideoStatusFragment.this).commit();
            }
        });
        return v;
    }

    /**
     * Reads videoUris or videoFiles directly from the fragment. It supplies the selected look, the
     * item click, the item count, binding, and the per-item save button on top of
     * SelectableAdapter.
     */
    class VideoAdapter extends SelectableAdapter<VideoAdapter.VideoViewHolder> {

        @SuppressLint("RestrictedApi")
        @Override
        public void updateSelectionView(View v, boolean isSelected) {
            ImageView tick = v.findViewById(R.id.tick_video_status);
            ImageView save = v.findViewById(R.id.savevid);
            if (isSelected) {
                save.setEnabled(false);
                tick.setVisibility(View.VISIBLE);
            } else {
                save.setEnabled(true);
                tick.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        protected View.OnClickListener createItemClickListener(final VideoViewHolder holder, final int position) {

            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks from views other than the item's root view are ignored here.
                    if (view.getId() == holder.itemView.getId()) {
                        Context fragmentContext = VideoStatusFragment.this.requireContext();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            try {
                                // Each suffix test builds a new DocumentFile for the same URI.
                                // Because the API 29 listing keeps only ".mp4" names, the first
                                // test is the one that matches. Any exception shows a not-found
                                // toast instead of opening the player.
                                if (DocumentFile.fromSingleUri(fragmentContext, videoUris.get(position)).getName().endsWith(".mp4") || DocumentFile.fromSingleUri(fragmentContext, videoUris.get(position)).getName().endsWith(".3gp") || DocumentFile.fromSingleUri(fragmentContext, videoUris.get(position)).getName().endsWith(".flv") || DocumentFile.fromSingleUri(fragmentContext, videoUris.get(position)).getName().endsWith(".mkv") || DocumentFile.fromSingleUri(fragmentContext, videoUris.get(position)).getName().endsWith(".avi") || DocumentFile.fromSingleUri(fragmentContext, videoUris.get(position)).getName().endsWith(".mov") || DocumentFile.fromSingleUri(fragmentContext, videoUris.get(position)).getName().endsWith(".MP4") || DocumentFile.fromSingleUri(fragmentContext, videoUris.get(position)).getName().endsWith(".3GP")) {
                                    Intent mi = new Intent(fragmentContext, VideoActivity.class);
                                    mi.putExtra("position", position);
                                    // On API 29 and above the Uri list goes as a parcelable list;
                                    // below, the ArrayList of File goes through putExtra as a
                                    // Serializable.
                                    mi.putParcelableArrayListExtra("files", videoUris);
                                    mi.putExtra("bool", false);
                                    startActivity(mi);
                                }
                            } catch (Exception e) {
                                Toast.makeText(fragmentContext, "Something went wrong, status not found", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if ((videoFiles.get(position).getName().endsWith(".mp4") || videoFiles.get(position).getName().endsWith(".3gp")) || videoFiles.get(position).getName().endsWith(".flv") || videoFiles.get((position)).getName().endsWith(".mkv") || videoFiles.get((position)).getName().endsWith(".avi") || videoFiles.get((position)).getName().endsWith(".mov") || videoFiles.get((position)).getName().endsWith(".MP4") || videoFiles.get((position)).getName().endsWith(".3GP")) {
                                Intent mi = new Intent(fragmentContext, VideoActivity.class);
                                mi.putExtra("position", position);
                                mi.putExtra("files", videoFiles);
                                mi.putExtra("bool", false);
                                startActivity(mi);
                            }
                        }
                    }

                }
            };
        }

        /**
         * getItemCount uses the same SDK test as onBindViewHolder, so counts and bound data come
         * from one list.
         */
        @Override
        public int getItemCount() {
            // Must count the same list that onBindViewHolder binds from, or positions and data drift apart.
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ? videoUris.size() : videoFiles.size();
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each grid cell is inflated from videos_layout; the holder then looks up the
            // thumbnail and save views.
            View v = LayoutInflater.from((parent.getContext())).inflate(R.layout.videos_layout, parent, false);
            return new VideoViewHolder(v);
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Glide.with(this fragment) ties the thumbnail load to the fragment's lifecycle.
                // It loads from a Uri on API 29 and above and from a File below that.
                Glide.with(VideoStatusFragment.this).load(videoUris.get(position)).into(holder.thumbnailView);
            } else {
                Glide.with(VideoStatusFragment.this).load(videoFiles.get(position)).into(holder.thumbnailView);
            }

            // A new listener is made on every bind, so the saved position follows rebinds after a
            // removal.
            holder.saveButton.setOnClickListener(new ThumbClickListener(this, position));
        }

        /**
         * Handles the per-item save icon. The position is fixed at bind time, and the save runs at
         * once on the click thread, because run() is called directly rather than started on a new
         * thread.
         */
        class ThumbClickListener implements View.OnClickListener {

            final VideoAdapter adapter;
            final int position;

            ThumbClickListener(VideoAdapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                new SaveVideoRunnable(this).run();
            }

            class SaveVideoRunnable implements Runnable {
                final ThumbClickListener listener;

                SaveVideoRunnable(ThumbClickListener listener) {
                    this.listener = listener;
                }

                @Override
                public void run() {
                    // requireContext() throws if the fragment is no longer attached, and this call
                    // sits outside the try blocks below.
                    Context fragmentContext = VideoStatusFragment.this.requireContext();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try {
                            // MediaSaver receives the full list and the bound position; a failure
                            // shows a not-found toast instead of the success toast.
                            MediaSaver.instance.saveVideo(fragmentContext, videoUris, listener.position);
                            Toast.makeText(fragmentContext, getString(R.string.saved_successfully_in_dcim_saved_status_folder), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(fragmentContext, "Something went wrong, status not found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        try {
                            // Creates the saved folder if it is missing. silent is false, so
                            // copyToSavedFolder shows its own success toast.
                            if (StorageUtils.fileExists(StorageUtils.getStorageRoot(fragmentContext) + savedFolderName)) {
                                VideoStatusFragment.this.copyToSavedFolder(listener.position, false);
                            } else {
                                StorageUtils.makeDirectory(StorageUtils.getStorageRoot(fragmentContext) + savedFolderName);
                                VideoStatusFragment.this.copyToSavedFolder(listener.position, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(fragmentContext, getString(R.string.something_went_wrong_cant_save_video), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }

        /**
         * Looks up the thumbnail and save views once per inflated cell, so binding does not search
         * the layout again.
         */
        class VideoViewHolder extends RecyclerView.ViewHolder {

            ImageView thumbnailView;
            ImageView saveButton;

            VideoViewHolder(View itemView) {
                super(itemView);
                thumbnailView = itemView.findViewById(R.id.wavideo);
                saveButton = itemView.findViewById(R.id.savevid);
            }
        }
    }


    /**
     * Removes the item from the active list, then tells the adapter the item is gone and rebinds
     * everything after it. Example: 6 items, removing position 2 leaves 5 items, so
     * notifyItemRangeChanged(2, 3) rebinds positions 2 to 4 with their new indexes. Any exception
     * is swallowed.
     */
    private void removeVideoAt(int position) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) videoUris.remove(position); else videoFiles.remove(position);
            videoAdapter.notifyItemRemoved(position);
            videoAdapter.notifyItemRangeChanged(position, videoAdapter.getItemCount() - position);
        } catch (Exception e) {

        }
    }


    /**
     * Leaving the screen drops the selection and hides the menu. The try covers the case where no
     * adapter was ever built, because the load failed or found nothing.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            videoAdapter.clearSelection();
            actionMenu.setVisibility(View.INVISIBLE);
        } catch (Exception e) {

        }
    }

    // Shows its own success toast only when silent is false.
    final void copyToSavedFolder(int position, boolean silent) {
        // The destination is the storage root plus savedFolderName plus the source file's name.
        // For example, a source named "a.mp4" is copied to root + "/Saved Status/a.mp4".
        StorageUtils.copyFile(videoFiles.get(position).getPath(), new File(StorageUtils.getStorageRoot(requireContext()) + savedFolderName + videoFiles.get(position).getName()).getPath());
        try {
            // Asks the media scanner to index the new copy; a failure here does not undo the copy.
            requireContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + new File(StorageUtils.getStorageRoot(requireContext()) + savedFolderName + videoFiles.get(position).getName()).getAbsolutePath())));
        } catch (Exception e) {

        }
        // Bulk saves pass true and show one toast after the loop; the single-item save icon passes
        // false.
        if (!silent) {
            Toast.makeText(requireContext(), getString(R.string.save_video_successful_in_saved_status_folder), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The leading and trailing slashes let it sit directly between the storage root and a file
     * name. It is static, so all instances share it.
     */
    static String savedFolderName = "/Saved Status/";
}
