/*
 * Shows the videos found in the Saved Status folder under the storage root as a three-column grid
 * that supports multi-selection, sharing and deletion. Each onResume starts a LoadVideosTask,
 * which lists the files in doInBackground and, in onPostExecute, swaps in the new videoFiles and
 * builds a new VideoAdapter. The adapter and the click handlers made in onCreateView share
 * videoFiles by index: selected positions from the adapter are looked up in that list to share,
 * delete or open a file. The floating action menu appears once an item is selected and is hidden
 * after sharing, deleting, clearing all, or deselecting the last item.
 */
package savedstatus;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.selection.SelectableAdapter;
import sj.statussaver.R;
import sj.statussaver.VideoActivity;
import app.storage.StorageUtils;
import app.async.BaseAsyncTask;

public class SavedVideosFragment extends Fragment {

    /**
     * Its title switches between select all and deselect all as the selection listener reports
     * counts.
     */
    FloatingActionButton selectAllButton;
    /**
     * Set only in onPostExecute; the adapter's item count, the click handlers and the selection
     * callbacks all index into this one list.
     */
    private ArrayList<File> videoFiles;
    ProgressBar progressBar;
    /**
     * Appended to the storage root both when listing files and when building the media-scan path
     * for a deleted file.
     */
    private static String savedStatusPath = "/Saved Status/";
    private RecyclerView recyclerView;
    private VideoAdapter adapter;
    private FloatingActionsMenu fabMenu;
    private TextView emptyView;


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the grid is rebuilt each time the fragment comes back to the
        // foreground, for example after VideoActivity closes.
        new LoadVideosTask("load_video_saved").execute(new Void[0]);
    }

    /**
     * The position is an index into videoFiles. The file there is dropped from the list.
     */
    public void onItemDeleted(int position) {
        videoFiles.remove(position);
        adapter.notifyItemRemoved(position);
        // Rows after the removed one shift down by one and are rebound with their new index; for
        // example, with 5 files, removing position 1 leaves 4 and refreshes positions 1 to 3.
        adapter.notifyItemRangeChanged(position, videoFiles.size() - position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_saved_status, container, false);
        recyclerView = v.findViewById(R.id.recyclerview_for_video_saved_status);

        fabMenu = v.findViewById(R.id.fab_action_video_saved);
        progressBar = v.findViewById(R.id.pb3_video_saved);
        emptyView = v.findViewById(R.id.no_saved_status_video_saved);

        FloatingActionButton deleteStatus = v.findViewById(R.id.delete_saved_video_saved);
        selectAllButton = v.findViewById(R.id.selectall_video_saved);
        FloatingActionButton shareMedia = v.findViewById(R.id.share_saved_video_saved);

        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        // Kept hidden until the load task finishes and shows it.
        recyclerView.setVisibility(View.INVISIBLE);

        selectAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // When every file is selected, a tap clears the selection and hides the menu; when
                // only some are, it selects the rest; with none selected the tap does nothing.
                if (adapter.getSelectedItemCount() == videoFiles.size()) {
                    adapter.clearSelection();
                    fabMenu.collapse();
                    fabMenu.setVisibility(View.INVISIBLE);
                } else if (adapter.getSelectedItemCount() > 0) {
                    adapter.selectAll();
                }
            }
        });

        shareMedia.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Each selected position is an index into videoFiles.
                List<Integer> allSelections = adapter.getSelectedItems();
                ArrayList<Uri> files = new ArrayList<>();

                for (int i = 0; i < allSelections.size(); i++) {
                    // FileProvider turns each file into a content URI under the app's provider
                    // authority, so the receiving app can read it.
                    Uri shareData = FileProvider.getUriForFile(requireContext(), getString(R.string.file_provider_authority),
                            videoFiles.get(allSelections.get(i)));
                    files.add(shareData);

                }

                Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                // A wildcard type leaves the choice of target app to the chooser.
                shareIntent.setType("*/*");
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_with)));

                // The selection is cleared as soon as the chooser starts, not when sharing ends.
                adapter.clearSelection();

                fabMenu.collapse();
                fabMenu.setVisibility(View.INVISIBLE);
            }
        });

        deleteStatus.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(requireContext());

                alertBuilder.setMessage(R.string.are_you_sure_for_delete);
                // The dialog can only be closed with its yes or no button.
                alertBuilder.setCancelable(false);

                alertBuilder.setPositiveButton(R.string.yes_txt, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<Integer> allSelections = adapter.getSelectedItems();

                        // For each selected file: delete it, ask the media scanner to rescan the
                        // same path so galleries stop listing it, then update the adapter.
                        // Highest position first, so each removal leaves the lower selected
                        // positions in place.
                        for (int i = allSelections.size() - 1; i >= 0; i--) {
                            videoFiles.get(allSelections.get(i)).delete();

                            try {
                                // The file's name is read from videoFiles here, before
                                // onItemDeleted removes that entry, and any exception from the
                                // broadcast is swallowed so the loop carries on.
                                requireContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.parse("file://" + new File(StorageUtils.getStorageRoot(requireContext()) + savedStatusPath + videoFiles.get(allSelections.get(i)).getName()).getAbsolutePath())));
                            } catch (Exception e) {
                            }
                            // Removes the entry from videoFiles and tells the adapter, so the
                            // next, lower position still points at the right file.
                            onItemDeleted(allSelections.get(i));
                        }

                        adapter.clearSelection();
                        fabMenu.collapse();
                        fabMenu.setVisibility(View.INVISIBLE);

                        // use this for refreshing fragment
                        getParentFragmentManager().beginTransaction().detach(SavedVideosFragment.this).commit();
                        // Detaching drops the fragment's view and attaching builds it again; both
                        // commits run later on the main thread, not right away.
                        getParentFragmentManager().beginTransaction().attach(SavedVideosFragment.this).commit();

                        Toast.makeText(requireContext(), getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                    }
                });

                alertBuilder.setNegativeButton(R.string.no_txt, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alertBuilder.show();
            }
        });

        return v;
    }

    class LoadVideosTask extends BaseAsyncTask<Void, Void, Void> {
        /**
         * Kept apart from videoFiles so the shared list changes only in onPostExecute.
         */
        private ArrayList<File> loadedFiles;

        public LoadVideosTask(String tag) {
            super(tag);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // While loading, the spinner shows and both the action menu and the empty message are
            // hidden.
            progressBar.setVisibility(View.VISIBLE);

            fabMenu.collapse();
            fabMenu.setVisibility(View.INVISIBLE);

            emptyView.setVisibility(View.GONE);

        }

        @Override
        public Void doInBackground(Void... voids) {

            // These eight suffixes are the same ones checked again before a tap opens
            // VideoActivity.
            loadedFiles = StorageUtils.listFilesWithSuffixes(new File(StorageUtils.getStorageRoot(requireContext()) + savedStatusPath), ".mp4", ".3gp", ".flv", ".mkv", ".avi", ".mov", ".MP4", ".3GP");

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The list is swapped here, on the main thread, where the adapter reads it.
            videoFiles = loadedFiles;
            // A non-empty result gets a fresh adapter, so any earlier selection is dropped.
            if (videoFiles.size() != 0) {
                emptyView.setVisibility(View.GONE);
                adapter = new VideoAdapter();
                // The callbacks drive the select-all title and the menu's visibility from the
                // selected count.
                adapter.setSelectionListener(new SelectableAdapter.SelectionListener() {

                    @Override
                    public void onAllSelected(int selectedCount, int itemCount) {
                        // getItemCount returns videoFiles.size(), so this checks that every row is
                        // selected; with 4 of 4 selected the title becomes deselect all.
                        if (selectedCount == videoFiles.size()) {
                            selectAllButton.setTitle(getString(R.string.deselect_all));
                        }

                        // The toast shows even when the count check above fails.
                        Toast.makeText(requireContext(), getString(R.string.all_selected), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAllDeselected(int selectedCount, int itemCount) {
                        if (selectedCount < videoFiles.size()) {
                            selectAllButton.setTitle(getString(R.string.select_all));
                        }
                    }

                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onItemDeselected(int position, int selectedCount, int itemCount) {
                        // Any count below the total, for example 3 of 4, restores the select all
                        // title.
                        if (selectedCount < videoFiles.size()) {
                            selectAllButton.setTitle(getString(R.string.select_all));
                        }

                        // Deselecting the last selected item hides the menu.
                        if (selectedCount == 0) {
                            fabMenu.setVisibility(View.INVISIBLE);
                        }
                    }

                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onItemSelected(int position, int selectedCount, int itemCount) {

                        // Any selection, even a single item, shows the menu.
                        fabMenu.setVisibility(View.VISIBLE);

                        if (selectedCount == videoFiles.size()) {
                            selectAllButton.setTitle(getString(R.string.deselect_all));
                        }
                    }
                });

                recyclerView.setAdapter(adapter);
            } else {
                // An adapter from an earlier load no longer has any rows to show.
                if (adapter != null) adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
                // An exception from setting the text is swallowed, so the spinner is still hidden
                // and the grid shown below.
                try {
                    emptyView.setText(R.string.no_saved_status);
                } catch (Exception e) {
                }

            }

            progressBar.setVisibility(View.INVISIBLE);
            // Made visible in both branches; with no files it shows no rows and only the empty
            // message stands out.
            recyclerView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Reads videoFiles directly for its rows, while the selection state is kept by
     * SelectableAdapter.
     */
    class VideoAdapter extends SelectableAdapter<VideoAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView thumbnail;
            ImageView playThumbnail;

            ViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.thumbnail);
                playThumbnail = view.findViewById(R.id.play_playthumbnail);

            }
        }

        @SuppressLint("RestrictedApi")
        @Override
        public void updateSelectionView(View itemView, boolean showSelectionIndicator) {
            // Each row's tick image shows or hides to match whether that row is selected.
            itemView.findViewById(R.id.tick_image)
                    .setVisibility(showSelectionIndicator ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        protected View.OnClickListener createItemClickListener(final SavedVideosFragment.VideoAdapter.ViewHolder holder, final int position) {
            return new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Only a click whose view id matches the row's root view is acted on.
                    if (v.getId() == holder.itemView.getId()) {

                        // Only names ending in one of the listed video suffixes open the player;
                        // any other file is ignored.
                        if (videoFiles.get(position).getName().endsWith(".mp4") ||
                                videoFiles.get(position).getName().endsWith(".3gp") ||
                                videoFiles.get(position).getName().endsWith(".flv") ||
                                videoFiles.get(position).getName().endsWith(".mkv") ||
                                videoFiles.get(position).getName().endsWith(".avi") ||
                                videoFiles.get(position).getName().endsWith(".mov") ||
                                videoFiles.get(position).getName().endsWith(".MP4") ||
                                videoFiles.get(position).getName().endsWith(".3GP")) {

                            Intent mainIntent = new Intent(requireContext(), VideoActivity.class);
                            // The whole list goes along with the tapped index, so VideoActivity
                            // receives every file, not just this one.
                            mainIntent.putExtra("files", videoFiles);
                            mainIntent.putExtra("position", position);
                            mainIntent.putExtra("bool", true);
                            startActivity(mainIntent);

                        }
                    }
                }
            };
        }

        @Override
        public void onBindViewHolder(VideoAdapter.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // A bind for a position past the end of videoFiles throws IndexOutOfBoundsException,
            // which is caught, leaving that row as it was.
            try {
                // Glide loads the thumbnail from the file itself, tied to this fragment's
                // lifecycle.
                com.bumptech.glide.Glide.with(SavedVideosFragment.this)
                        .load(videoFiles.get(position))
                        .into(holder.thumbnail);

                // The play icon is hidden only for image suffixes; every other name, which covers
                // all the loaded video types, shows it.
                if (videoFiles.get(position).getName().endsWith(".jpg") ||
                        videoFiles.get(position).getName().endsWith(".gif") ||
                        videoFiles.get(position).getName().endsWith(".JPG") ||
                        videoFiles.get(position).getName().endsWith(".GIF")) {

                    holder.playThumbnail.setVisibility(View.INVISIBLE);


                } else
                    holder.playThumbnail.setVisibility(View.VISIBLE);

            } catch (IndexOutOfBoundsException ex) {

            }


        }

        @Override
        public VideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.saved_status_items_views, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public int getItemCount() {
            // The row count follows videoFiles, so it changes as soon as onItemDeleted removes an
            // entry.
            return videoFiles.size();
        }
    }
}
