/*
 * Shows the files in the Saved Status folder under the storage root in a three-column grid, and
 * lets the user select, share or delete them. Each onResume starts a LoadImagesTask, which lists
 * matching files in doInBackground and, in onPostExecute, replaces savedFiles and builds a fresh
 * SavedStatusAdapter wired to a selection listener. The adapter, the floating buttons and that
 * listener all index into savedFiles by position, so the list and the adapter's rows must change
 * together, as onFileRemoved does. onCreateView runs before onResume in the fragment lifecycle, so
 * the views the task's callbacks touch are already looked up.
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

import app.selection.SelectableAdapter;
import com.bumptech.glide.Glide;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import app.storage.StorageUtils;
import app.async.BaseAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sj.statussaver.ImageviewActivity;
import sj.statussaver.R;

public class SavedStatusFragment extends Fragment {

    /**
     * Appended to the storage root both when listing files and when building the media-scan path
     * after a delete; the leading and trailing slashes let plain concatenation form the path.
     */
    private static String savedStatusPath = "/Saved Status/";
    /**
     * Replaced on each load and null until the first LoadImagesTask reaches onPostExecute.
     */
    private ArrayList<File> savedFiles;
    ProgressBar progressBar;
    FloatingActionButton selectAllButton;
    private RecyclerView recyclerView;
    private FloatingActionsMenu selectionMenu;
    /**
     * Rebuilt on each non-empty load; every position it reports as selected is an index into
     * savedFiles.
     */
    private SavedStatusAdapter adapter;
    private TextView emptyText;

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list each time the fragment resumes, so the grid reflects the folder's
        // current contents; the string is the name handed to BaseAsyncTask.
        new LoadImagesTask("load_image_saved").execute();
    }

    /**
     * The range-changed call rebinds every later row, since each of them moved down by one.
     * Example: removing position 2 of 6 files leaves 5, so rows 2 to 4 (count 5 - 2 = 3) are
     * rebound.
     */
    public void onFileRemoved(int position){
        savedFiles.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, savedFiles.size() - position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_image_saved_status, container, false);
        recyclerView =view.findViewById(R.id.recyclerview_for_image_saved_status);
        selectionMenu =  view.findViewById(R.id.fab_action_image_saved);
        progressBar = view.findViewById(R.id.pb3_image_saved);
        emptyText = view.findViewById(R.id.no_saved_status_images_saved);
        FloatingActionButton deleteButton = view.findViewById(R.id.delete_saved_image_saved);
        selectAllButton = view.findViewById(R.id.selectall_image_saved);
        FloatingActionButton shareButton = view.findViewById(R.id.share_saved_image_saved);
        // The grid stays invisible until LoadImagesTask's onPostExecute shows it together with the
        // loaded result.
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        recyclerView.setVisibility(View.INVISIBLE);

        selectAllButton.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When every file is selected, a tap clears the selection and hides the menu;
                // otherwise it selects all, but only when at least one item is already selected.
                if (adapter.getSelectedItemCount() == savedFiles.size()) {
                    // Already all items selected, so deselect all now:

                    adapter.clearSelection();
                    selectionMenu.collapse();
                    selectionMenu.setVisibility(View.INVISIBLE);
                } else {
                    // Some/none items selected. Need to select all items now:

                    if (adapter.getSelectedItemCount() > 0) {
                        adapter.selectAll();

                    }
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each selected position indexes savedFiles and is turned into a content URI
                // through FileProvider, using the authority string from resources.
                List<Integer> sel = adapter.getSelectedItems();

                ArrayList<Uri> files = new ArrayList<>();

                for (int i = 0; i < sel.size(); i++) {
                    files.add(FileProvider.getUriForFile(requireContext(), getString(R.string.file_provider_authority), savedFiles.get(sel.get(i))));
                }

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                // ACTION_SEND_MULTIPLE with a wildcard type lets the chooser offer any app that
                // accepts several streams of any kind.
                shareIntent.setType("*/*");
                shareIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, files);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_with)));

                // Once the chooser is started, the selection is cleared and the menu hidden,
                // returning the grid to its unselected state.
                adapter.clearSelection();
                selectionMenu.collapse();
                selectionMenu.setVisibility(View.INVISIBLE);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                // Not cancelable, so the dialog closes only through its yes or no button.
                builder.setMessage(R.string.are_you_sure_for_delete).setCancelable(false).setPositiveButton(R.string.yes_txt, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        List<Integer> sel = adapter.getSelectedItems();
                        // Highest position first, so removing one file leaves the lower
                        // selected positions in place.
                        for (int i = sel.size() - 1; i >= 0; i--) {
                            // For each selected file: delete it, send a media-scan broadcast for
                            // its path, then drop its row. Any exception while building or sending
                            // the broadcast is swallowed so the loop goes on to the next file.
                            savedFiles.get(sel.get(i)).delete();
                            try {

                                // The path is rebuilt from the storage root, the folder name and
                                // the file's name; the scan request lets the media store notice
                                // the file is gone.
                                requireContext().sendBroadcast( new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                                        + new File(StorageUtils.getStorageRoot(requireContext()) + savedStatusPath + savedFiles.get(sel.get(i)).getName()).getAbsolutePath()
                                )));
                            } catch (Exception ignored) {
                            }
                            // Removing the row only after the broadcast keeps
                            // savedFiles.get(sel.get(i)) pointing at this file while its path is
                            // built above.
                            onFileRemoved(sel.get(i));
                        }

                        adapter.clearSelection();
                        selectionMenu.collapse();
                        selectionMenu.setVisibility(View.INVISIBLE);
                        // Detaching and then reattaching the fragment in two commits destroys and
                        // recreates its view, so onCreateView runs again and rewires the buttons.
                        getParentFragmentManager().beginTransaction().detach(SavedStatusFragment.this).commit();
                        getParentFragmentManager().beginTransaction().attach(SavedStatusFragment.this).commit();
                        Toast.makeText(requireContext(), getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                    }
                })
                        .setNegativeButton(R.string.no_txt, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
            }
        });
        return view;
    }


    /**
     * Adapter over savedFiles. Selection state comes from SelectableAdapter, and updateSelectionView
     * shows the tick image on selected items.
     */
    class SavedStatusAdapter extends SelectableAdapter<SavedStatusAdapter.StatusViewHolder> {

        /**
         * INVISIBLE rather than GONE keeps the tick's space in the cell, so the layout does not
         * shift as selection changes.
         */
        @SuppressLint("RestrictedApi")
        @Override
        public void updateSelectionView(View view, boolean selected) {
            ImageView selectTick = view.findViewById(R.id.tick_image);
            if (selected)
                selectTick.setVisibility(View.VISIBLE);
            else
                selectTick.setVisibility(View.INVISIBLE);
        }

        /**
         * Looks up the thumbnail and play icon once per inflated cell, so binding does not repeat
         * findViewById.
         */
        class StatusViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            ImageView playIcon;

            StatusViewHolder(View view) {
                super(view);
                thumbnail =  view.findViewById(R.id.thumbnail);
                playIcon =  view.findViewById(R.id.play_playthumbnail);

            }
        }


        /**
         * Opens the image viewer only for names ending in .jpg or .gif, all lower or all upper
         * case; any other file does nothing on tap. The whole savedFiles list, this position and a
         * true flag under "bool" are passed as extras. The id check limits handling to clicks on a
         * view with the same id as the item's root view.
         */
        @Override
        protected View.OnClickListener createItemClickListener(final StatusViewHolder holder, final int position) {
            return new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (view.getId() ==  holder.itemView.getId()) {
                        if (savedFiles.get(position).getName().endsWith(".jpg") || savedFiles.get(position).getName().endsWith(".gif") ||  savedFiles.get(position).getName().endsWith(".GIF") ||  savedFiles.get(position).getName().endsWith(".JPG")) {
                            Intent intent = new Intent(requireContext(), ImageviewActivity.class);
                            intent.putExtra("files", savedFiles);
                            intent.putExtra("position", position);
                            intent.putExtra("bool", true);
                            startActivity(intent);

                        }
                    }
                }
            };
        }

        @Override
        public StatusViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.saved_status_items_views, viewGroup, false);
            return new StatusViewHolder(v);
        }


        @Override
        public void onBindViewHolder(StatusViewHolder holder, int i) {
            // The base class does its part of the binding first, then this method adds the
            // thumbnail and play icon.
            super.onBindViewHolder(holder, i);

            try {
                // Glide is bound to the fragment, so the load follows its lifecycle. The play icon
                // is hidden for the four image suffixes and shown for any other name; a position
                // past the end of savedFiles is caught and leaves the cell as it was.
                Glide.with(SavedStatusFragment.this)
                        .load(savedFiles.get(i))
                        .into(holder.thumbnail);
                if ((savedFiles.get(i).getName().endsWith(".jpg")) ||
                        (savedFiles.get(i).getName().endsWith(".gif")) ||
                        (savedFiles.get(i).getName().endsWith(".JPG")) ||
                        (savedFiles.get(i).getName().endsWith(".GIF"))) {
                    holder.playIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder.playIcon.setVisibility(View.VISIBLE);
                }
            } catch (IndexOutOfBoundsException ignored) {
            }
        }

        /**
         * The row count reads savedFiles directly, so every change to that list must be announced
         * to the adapter, as onFileRemoved does.
         */
        @Override
        public int getItemCount() {
            return savedFiles.size();
        }
    }


    /**
     * onPreExecute shows progress and hides the menu and empty text, doInBackground fills
     * loadedFiles, and onPostExecute publishes it to savedFiles and the views.
     */
    class LoadImagesTask extends BaseAsyncTask<Void, Void, Void> {
        /**
         * Written by doInBackground and read by onPostExecute, which makes savedFiles refer to
         * this same list.
         */
        private ArrayList<File> loadedFiles;

        public LoadImagesTask(String n) {
            super(n);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            selectionMenu.collapse();
            selectionMenu.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.GONE);
        }

        @Override
        public Void doInBackground(Void... params) {
            // Lists only the four suffixes, in lower and upper case. onPostExecute hands this
            // list to the adapter on the main thread.
            loadedFiles = StorageUtils
                    .listFilesWithSuffixes(
                            new File(StorageUtils.getStorageRoot(requireContext()) +
                                    savedStatusPath), ".jpg",".gif",".JPG",".GIF");
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            savedFiles = loadedFiles;

            // With files present, a new adapter replaces any earlier one, so the old selection
            // state is dropped.
            if (savedFiles.size() != 0) {
                emptyText.setVisibility(View.GONE);

                adapter = new SavedStatusAdapter();
                // Keeps the select-all title and the menu's visibility in step with the selection
                // count. Example with 4 files: selecting the fourth makes the title deselect-all;
                // deselecting one leaves 3 < 4, so it reads select-all again, and at 0 the menu
                // hides.
                adapter.setSelectionListener(new SelectableAdapter.SelectionListener() {
                    @Override
                    public void onAllSelected(int selectedCount, int itemCount) {
                        if (selectedCount == savedFiles.size()) {
                            selectAllButton.setTitle(getString(R.string.deselect_all));
                        }
                        // Shown on every all-selected event, whatever the count.
                        Toast.makeText(requireContext(), getString(R.string.all_selected), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAllDeselected(int selectedCount, int itemCount) {

                        if (selectedCount < savedFiles.size()) {
                            selectAllButton.setTitle(getString(R.string.select_all));
                        }
                    }

                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onItemDeselected(int position, int selectedCount, int itemCount) {
                        if (selectedCount < savedFiles.size()) {
                            selectAllButton.setTitle(getString(R.string.select_all));
                        }
                        if (selectedCount == 0) {
                            selectionMenu.setVisibility(View.INVISIBLE);
                        }

                    }

                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onItemSelected(int position, int selectedCount, int itemCount) {
                        selectionMenu.setVisibility(View.VISIBLE);

                        if (selectedCount == savedFiles.size()) {
                            selectAllButton.setTitle(getString(R.string.deselect_all));
                        }
                    }
                });
                recyclerView.setAdapter(adapter);
            } else {
                // An adapter from an earlier load no longer has any rows to show.
                if (adapter != null) adapter.notifyDataSetChanged();
                emptyText.setVisibility(View.VISIBLE);
                try {
                    emptyText.setText(R.string.no_saved_status);
                } catch (Exception ignored) {
                }
            }
            // Both branches end with progress hidden and the grid visible, even when it has no
            // rows.
            progressBar.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

}
