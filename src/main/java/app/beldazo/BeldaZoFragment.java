/*
 * Shows saved status images (.jpg and .gif) in a two-column grid and lets the user open, share,
 * delete or save them, singly or as a selection. On Android Q and later, LoadStatusesTask reads a
 * document tree URI from preferences and fills uris; below Q it lists File objects into files. The
 * adapter, the click handlers and most actions repeat the same SDK check, so adapter positions
 * index whichever list was filled. Reloading means detaching and re-attaching the fragment, which
 * reruns onCreateView and starts a fresh task. Selection state lives in the SelectableAdapter, and
 * the floating menu is visible only while something is selected.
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

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.documentfile.provider.DocumentFile;
import app.selection.SelectableAdapter;
import app.storage.FileSorter;
import app.storage.MediaSaver;
import app.storage.StorageUtils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sj.statussaver.DownloaderActivity;
import sj.statussaver.ImageviewActivity;
import sj.statussaver.R;

public class BeldaZoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    FloatingActionButton selectAllButton;
    /**
     * Status document URIs, filled only on Q and later; adapter positions index into this list,
     * and it is handed whole to ImageviewActivity and MediaSaver along with a position.
     */
    ArrayList<Uri> uris;
    /**
     * Set in onCreateView; the task tries this first and falls back to requireContext() and then
     * getContext() only when a call with it throws.
     */
    Context context;
    /**
     * Status files below Q, replaced on each load; adapter positions index into it, and
     * copyToSavedFolder reads from it.
     */
    private ArrayList<File> files;
    private StatusAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView emptyText;
    private Button refreshButton;
    private ProgressBar progressBar;
    private FloatingActionsMenu fabMenu;
    /**
     * Static, so every instance shares it; it is set in onCreateView from the "status_location"
     * preference. Below Q it is appended to the storage root to find statuses, and on Q it only
     * chooses which preference key holds the tree URI.
     */
    private static String statusLocation;
    /**
     * Folder under the storage root that receives copies below Q; SaveRunnable also reads it, and
     * the delete handler builds its scan path from it.
     */
    static String savedFolder= "/Saved Status/";

    /**
     * Loads the status list off the main thread; doInBackground returns "" on success or
     * "something_wrong" on failure, and onPostExecute turns that into either the adapter or an
     * error message.
     */
    class LoadStatusesTask extends app.async.BaseAsyncTask<Void, Void, String>{

        public LoadStatusesTask(String task) {
            super(task);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown for the whole load; onPostExecute sets it to GONE on error and INVISIBLE on
            // success.
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        public String doInBackground(Void... arg0) {
            try{
                // On Q and later, statuses are read through a tree URI granted earlier and stored
                // in preferences, not through file paths.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        SharedPreferences locationPref;
                        try {
                            // requireContext() throws when the fragment is not attached; the catch
                            // falls back to the preferences cached in StorageUtils.
                            locationPref = requireContext().getSharedPreferences("Location", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                            locationPref = StorageUtils.locationPrefs;
                        }

                        // The business statuses location reads the "business_statuses_uri" key,
                        // and any other location reads "statuses_uri".
                        Uri uri = Uri.parse(locationPref.getString(statusLocation.equals("/WhatsApp Business/Media/.Statuses") ? "business_statuses_uri" : "statuses_uri", ""));
                        DocumentFile documentFile;
                        // Three attempts with different contexts; each later one runs only if the
                        // earlier one threw.
                        try {
                            documentFile = DocumentFile.fromTreeUri(context, uri);
                        } catch (Exception e) {
                            try {
                                documentFile = DocumentFile.fromTreeUri(requireContext(), uri);
                            } catch (Exception ee) {
                                documentFile = DocumentFile.fromTreeUri(getContext(), uri);
                            }
                        }

                        DocumentFile[] files;
                        try {
                            // A successful listing is cached in StorageUtils.documentFiles, and if
                            // listing throws, the last cached listing is reused.
                            files = documentFile.listFiles();
                            StorageUtils.documentFiles = files;
                        } catch (Exception ex) {
                            files = StorageUtils.documentFiles;
                        }

                        uris = new ArrayList<>();
                        // Keeps names ending exactly in .jpg, .gif, .JPG or .GIF, so mixed case
                        // such as ".Jpg" is left out; an entry whose name check throws is skipped.
                        for (int i = 0; i < files.length; i++) {
                            try {
                                if (!files[i].getName().equals(".nomedia") && (files[i].getName().endsWith(".jpg") || files[i].getName().endsWith(".gif") || files[i].getName().endsWith(".JPG") || files[i].getName().endsWith(".GIF"))) {
                                    uris.add(files[i].getUri());
                                }
                            } catch (Exception ee) {
                            }
                        }
                        try {
                            // Sorting by modification time is needed only with two or more
                            // entries; if all three context attempts throw, the outer catch leaves
                            // the list unsorted rather than failing the load.
                            if (uris.size() > 1) {
                                try {
                                    FileSorter.instance.sortUrisByModified(context, uris);
                                } catch (Exception e) {
                                    try {
                                        FileSorter.instance.sortUrisByModified(requireContext(), uris);
                                    } catch (Exception ee) {
                                        FileSorter.instance.sortUrisByModified(getContext(), uris);
                                    }
                                }
                            }
                        } catch (Exception ee) {
                        }
                    } catch (Exception e) {
                        // Any other failure in the Q branch, such as a null documentFile, becomes
                        // the error result.
                        return "something_wrong";
                    }
                }else {
                    // Below Q, two directories are scanned: statusLocation under the storage root,
                    // then the same relative path under an /Android/media folder, whose results
                    // are appended after the first; this code does not sort them.
                    files = StorageUtils.listFilesWithSuffixes(new File(StorageUtils.getStorageRoot(requireContext()) + statusLocation),".jpg",".gif",".JPG",".GIF");
                    files.addAll(StorageUtils.listFilesWithSuffixes(new File(StorageUtils.getStorageRoot(requireContext()) + "/Android/media/com.whatsapp" + statusLocation),".jpg",".gif",".JPG",".GIF"));
                }


            }catch (Exception e){
                return "something_wrong";
            }
            // Empty string means success; onPostExecute compares against "something_wrong" only.
            return "";
        }

        @Override
        public void onPostExecute(String value){
            super.onPostExecute(value);
            // Error path: the message goes into emptyText, and if the resource lookup throws, a
            // toast is shown instead, in Portuguese for "pt" and in English for every other
            // language.
            if(value.equals("something_wrong")){
                emptyText.setVisibility(View.VISIBLE);
                try {
                    emptyText.setText(context.getResources().getString(R.string.something_went_wrong_illigalex_error));
                }catch (Exception er){
                    try {
                        if(Locale.getDefault().getLanguage().equals("en")){
                            Toast.makeText(context, "Something went wrong. Please go back and click again on Status Saver.", Toast.LENGTH_LONG).show();
                        }else if(Locale.getDefault().getLanguage().equals("pt")){
                            Toast.makeText(context, "Algo deu errado. Volte e clique novamente em Status Saver.", Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(context, "Something went wrong. Please go back and click again on Status Saver.", Toast.LENGTH_LONG).show();
                        }

                    }catch (Exception nn){
                        Toast.makeText(context, "Something went wrong. Please go back and click again on Status Saver.", Toast.LENGTH_LONG).show();
                    }
                }

                // The refresh button is hidden on error, so only swipe-to-refresh can retry.
                refreshButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }else{
                // Picks the list with the same SDK check doInBackground used to fill it.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (uris.size() != 0) {
                        emptyText.setVisibility(View.GONE);
                        refreshButton.setVisibility(View.GONE);
                        // A new adapter is built on every successful load; its listener keeps the
                        // floating menu and the select-all title in step with the selection.
                        adapter = new StatusAdapter();
                        adapter.setSelectionListener(new SelectableAdapter.SelectionListener() {
                            @SuppressLint("RestrictedApi")
                            @Override
                            public void onItemSelected(int position, int selectedCount, int itemCount) {
                                fabMenu.setVisibility(View.VISIBLE);
                                if (selectedCount == uris.size()) {
                                    selectAllButton.setTitle(getString(R.string.deselect_all));
                                }
                            }

                            @SuppressLint("RestrictedApi")
                            @Override
                            public void onItemDeselected(int position, int selectedCount, int itemCount) {
                                if (selectedCount < uris.size()) {
                                    selectAllButton.setTitle(getString(R.string.select_all));
                                }
                                if (selectedCount == 0) {
                                    fabMenu.setVisibility(View.INVISIBLE);
                                }
                            }

                            @Override
                            public void onAllDeselected(int selectedCount, int totalCount) {
                                if (selectedCount < uris.size()) {
                                    selectAllButton.setTitle(getString(R.string.select_all));
                                }
                            }

                            @Override
                            public void onAllSelected(int selectedCount, int totalCount) {
                                if (selectedCount == uris.size()) {
                                    selectAllButton.setTitle(getString(R.string.deselect_all));
                                }
                                Toast.makeText(requireContext(), getString(R.string.all_selected), Toast.LENGTH_SHORT).show();
                            }
                        });
                        recyclerView.setAdapter(adapter);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        emptyText.setVisibility(View.VISIBLE);
                        refreshButton.setVisibility(View.VISIBLE);
                        refreshButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The same detach-and-attach reload that onRefresh() performs.
                                getParentFragmentManager().beginTransaction().detach(BeldaZoFragment.this).commit();
                                getParentFragmentManager().beginTransaction().attach(BeldaZoFragment.this).commit();
                            }
                        });

                        try {
                            // If the lookup throws, emptyText keeps whatever text the layout gave
                            // it.
                            emptyText.setText(getResources().getString(R.string.no_image));
                        } catch (Exception e) {

                        }
                    }
                }else{
                    // Same handling as the Q branch, but sized against files.
                    if (files.size() != 0) {
                        emptyText.setVisibility(View.GONE);
                        refreshButton.setVisibility(View.GONE);
                        adapter = new StatusAdapter();
                        adapter.setSelectionListener(new SelectableAdapter.SelectionListener() {
                            @SuppressLint("RestrictedApi")
                            @Override
                            public void onItemSelected(int position, int selectedCount, int itemCount) {
                                fabMenu.setVisibility(View.VISIBLE);
                                if (selectedCount == files.size()) {
                                    selectAllButton.setTitle(getString(R.string.deselect_all));
                                }
                            }

                            @SuppressLint("RestrictedApi")
                            @Override
                            public void onItemDeselected(int position, int selectedCount, int itemCount) {
                                if (selectedCount < files.size()) {
                                    selectAllButton.setTitle(getString(R.string.select_all));
                                }
                                if (selectedCount == 0) {
                                    fabMenu.setVisibility(View.INVISIBLE);
                                }
                            }

                            @Override
                            public void onAllDeselected(int selectedCount, int totalCount) {
                                if (selectedCount < files.size()) {
                                    selectAllButton.setTitle(getString(R.string.select_all));
                                }
                            }

                            @Override
                            public void onAllSelected(int selectedCount, int totalCount) {
                                if (selectedCount == files.size()) {
                                    selectAllButton.setTitle(getString(R.string.deselect_all));
                                }
                                Toast.makeText(requireContext(), getString(R.string.all_selected), Toast.LENGTH_SHORT).show();
                            }
                        });
                        recyclerView.setAdapter(adapter);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        emptyText.setVisibility(View.VISIBLE);
                        refreshButton.setVisibility(View.VISIBLE);
                        refreshButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getParentFragmentManager().beginTransaction().detach(BeldaZoFragment.this).commit();
                                getParentFragmentManager().beginTransaction().attach(BeldaZoFragment.this).commit();
                            }
                        });

                        try {
                            emptyText.setText(getResources().getString(R.string.no_image));
                        } catch (Exception e) {

                        }
                    }
                }
                // Runs after both the empty and the non-empty success cases, so a menu left
                // expanded from before the reload is closed.
                fabMenu.collapse();
                progressBar.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Grid adapter over uris or files, picked by SDK version; selection bookkeeping comes from
     * SelectableAdapter.
     */
    class StatusAdapter extends SelectableAdapter<StatusAdapter.ViewHolder> {

        /**
         * Lets ItemClickListener and SaveRunnable reach the fragment through
         * listener.adapter.fragment.
         */
        final BeldaZoFragment fragment = BeldaZoFragment.this;

        @Override
        @SuppressLint("RestrictedApi")
        public void updateSelectionView(View viewHolder, boolean selected) {
            ImageView tickImage = viewHolder.findViewById(R.id.tick_image_status);

            ImageView saveImage = viewHolder.findViewById(R.id.saveimg);

            if(selected){

                saveImage.setEnabled(false);
                tickImage.setVisibility(View.VISIBLE);
            }else{
                saveImage.setEnabled(true);
                tickImage.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        protected View.OnClickListener createItemClickListener(final ViewHolder holder, final int position) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only clicks whose view id matches holder.itemView open the viewer.
                    if (v.getId() == holder.itemView.getId()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            try {
                                // The extension is checked again on the live document; any
                                // exception, for example a document that no longer exists, shows a
                                // not-found toast.
                                if(DocumentFile.fromSingleUri(requireContext(), uris.get(position)).getName().endsWith(".jpg") || DocumentFile.fromSingleUri(requireContext(), uris.get(position)).getName().endsWith(".gif") || DocumentFile.fromSingleUri(requireContext(), uris.get(position)).getName().endsWith(".GIF") || DocumentFile.fromSingleUri(requireContext(), uris.get(position)).getName().endsWith(".JPG")) {
                                    Intent intent = new Intent(requireContext(), ImageviewActivity.class);
                                    intent.putParcelableArrayListExtra("files", uris);
                                    intent.putExtra("position", position);
                                    intent.putExtra("bool", false);
                                    startActivity(intent);
                                }
                            }catch (Exception e){
                                Toast.makeText(requireContext(), "Something went wrong, file not found.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if(files.get(position).getName().endsWith(".jpg") || files.get(position).getName().endsWith(".gif") || files.get(position).getName().endsWith(".GIF") || files.get(position).getName().endsWith(".JPG")) {
                                Intent intent = new Intent(requireContext(), ImageviewActivity.class);
                                // Below Q the ArrayList of File goes in as a Serializable extra.
                                intent.putExtra("files", files);
                                intent.putExtra("position", position);
                                intent.putExtra("bool", false);
                                startActivity(intent);
                            }
                        }
                    }
                }
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder,final int pos) {
            super.onBindViewHolder(holder, pos);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                com.bumptech.glide.Glide.with(BeldaZoFragment.this)
                        .load(uris.get(pos))
                        .into(holder.thumbnail);
            }else{
                com.bumptech.glide.Glide.with(BeldaZoFragment.this)
                        .load(files.get(pos))
                        .into(holder.thumbnail);
            }

            holder.saveButton.setOnClickListener(new ItemClickListener(this, pos));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.images_layout, parent, false);


            return new ViewHolder(root);
        }

        @Override
        public int getItemCount() {
            // The count must follow the same SDK check as the task, or positions would index the
            // wrong list.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return uris.size();
            }else{
                return files.size();
            }
        }


        /**
         * Holds the two lookups each row needs, done once per inflated row.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            ImageView saveButton;

            ViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.waimage);
                saveButton = itemView.findViewById(R.id.saveimg);
            }
        }
    }

    /**
     * Removes the item from the active list, then notifies the removal and a change from position
     * to the end so later rows rebind with new positions. Example: with 5 items, removing position
     * 1 calls notifyItemRangeChanged(1, 3) on the remaining positions 1 to 3. Any exception, such
     * as a bad index or a null adapter, is swallowed.
     */
    public void removeItem(int position){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) uris.remove(position); else files.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);
        }catch (Exception e){

        }
    }

    // Detaching and re-attaching the fragment reloads the statuses
    @Override public void onRefresh() {
        // Two separate transactions: detaching destroys the view and attaching rebuilds it through
        // onCreateView. Commits run asynchronously, so the spinner is stopped here instead of when
        // the new load ends.
        getParentFragmentManager().beginTransaction().detach(BeldaZoFragment.this).commit();
        getParentFragmentManager().beginTransaction().attach(BeldaZoFragment.this).commit();
        if(swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            adapter.clearSelection();
            fabMenu.setVisibility(View.INVISIBLE);
        }catch (Exception e){}
    }

    private void saveSelected(View view){
        // On Q each selected index is handed to MediaSaver with the whole uris list. Below Q the
        // saved folder is created when missing, and each copy runs silently.
        List<Integer> selectedList = adapter.getSelectedItems();
        for (int i = 0; i < selectedList.size() ; i++) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                MediaSaver.instance.saveImage(requireContext(), uris, selectedList.get(i));
            }else {
                try {
                    // The folder check repeats for every item, but only the first pass can find it
                    // missing.
                    if (StorageUtils.fileExists(StorageUtils.getStorageRoot(requireContext()) + savedFolder)) {
                        copyToSavedFolder(selectedList.get(i), true);
                    } else {
                        StorageUtils.makeDirectory(StorageUtils.getStorageRoot(requireContext()) + savedFolder);
                        copyToSavedFolder(selectedList.get(i), true);
                    }
                } catch (Exception e) {
                    // A failed copy shows its own toast, and the loop goes on with the remaining
                    // items.
                    e.printStackTrace();
                    Toast.makeText(requireContext(), getString(R.string.something_went_wrong_cant_save_image), Toast.LENGTH_LONG).show();
                }
            }
        }


        // One summary toast for the whole batch, with the wording chosen by the same SDK branch.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Toast.makeText(requireContext(), getString(R.string.saved_successfully_in_dcim_saved_status_folder), Toast.LENGTH_LONG).show();
        }else {
            Toast.makeText(requireContext(), getString(R.string.save_image_successful_in_saved_status_folder), Toast.LENGTH_SHORT).show();
        }

        // Saving ends selection mode: selection is cleared and the menu is collapsed and hidden.
        adapter.clearSelection();
        fabMenu.collapse();
        fabMenu.setVisibility(View.INVISIBLE);
    }

    /**
     * Copies under the original file name into the saved folder. A toast is shown only when
     * silent is false; saveSelected passes true and shows one summary toast itself.
     */
    final void copyToSavedFolder(int index, boolean silent){



        // Reads from files, so it is valid only below Q; both callers call it only in their
        // below-Q branches. The copy keeps the source file name inside savedFolder.
        StorageUtils.copyFile(files.get(index).getPath(), new File(StorageUtils.getStorageRoot(requireContext()) + savedFolder + files.get(index).getName()).getPath());

        try {
            // The media scan broadcast makes the new copy known to the media index; a failure to
            // send it is ignored.
            requireContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + new File(StorageUtils.getStorageRoot(requireContext()) + savedFolder + files.get(index).getName()).getAbsolutePath())));
        } catch (Exception e) {
        }
        if(!silent) {
            Toast.makeText(requireContext(), getString(R.string.save_image_successful_in_saved_status_folder), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on first show and after every detach and attach: it reads the location, marks the
     * navigation item, wires the views and starts a new load.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one, container, false);
        // Captured here so the background task has a context to try first.
        context = requireContext();
        SharedPreferences locationPref = StorageUtils.getLocationPreferences(requireContext());
        // Missing preference means the default statuses location.
        statusLocation = locationPref.getString("status_location","/WhatsApp/Media/.Statuses");
        if(DownloaderActivity.navigationView != null) {
            // post() defers the check to the navigation view's message queue; the default location
            // marks "statuses", and any other marks "business_statuses".
            if (locationPref.getString("status_location", "/WhatsApp/Media/.Statuses").equals("/WhatsApp/Media/.Statuses")) {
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
        swipeRefreshLayout = view.findViewById(R.id.swipe_container_fragment_one);
        swipeRefreshLayout.setOnRefreshListener(this);

        progressBar = view.findViewById(R.id.pb);
        fabMenu = view.findViewById(R.id.fab_action_image);
        FloatingActionButton deleteButton = view.findViewById(R.id.delete_image);
        selectAllButton = view.findViewById(R.id.selectall_image);
        FloatingActionButton shareButton = view.findViewById(R.id.share_image);
        FloatingActionButton saveButton = view.findViewById(R.id.save_image);
        emptyText = view.findViewById(R.id.not_seen_image_status);
        refreshButton = view.findViewById(R.id.fragment_one_refresh_button);

        recyclerView = view.findViewById(R.id.recycle1);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));

        LoadStatusesTask queryTask = new LoadStatusesTask("load_seen_image");
        // The load runs asynchronously; adapter and the list are set only in onPostExecute.
        queryTask.execute();

        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (adapter.getSelectedItemCount() == uris.size()) {
                        adapter.clearSelection();
                        fabMenu.collapse();
                        fabMenu.setVisibility(View.INVISIBLE);
                    } else if (adapter.getSelectedItemCount() > 0) {
                        adapter.selectAll();
                    }
                }else{
                    if (adapter.getSelectedItemCount() == files.size()) {
                        adapter.clearSelection();
                        fabMenu.collapse();
                        fabMenu.setVisibility(View.INVISIBLE);
                    } else if (adapter.getSelectedItemCount() > 0) {
                        adapter.selectAll();
                    }
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> selectedList = adapter.getSelectedItems();
                ArrayList<Uri> shareUris = new ArrayList<>();
                for (int i = 0; i < selectedList.size(); i++) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        shareUris.add(uris.get(selectedList.get(i)));
                    }else{
                        shareUris.add(FileProvider.getUriForFile(requireContext(), getString(R.string.file_provider_authority), files.get(selectedList.get(i))));
                    }
                }
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setType("*/*");
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareUris);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_with)));
                adapter.clearSelection();
                fabMenu.collapse();
                fabMenu.setVisibility(View.INVISIBLE);

            }

        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override public void onClick(View v) {
                // Not cancelable, so only Yes or No closes the dialog.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
                builder.setMessage(R.string.are_you_sure_want_to_delete_selected_images_status);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.yes_txt, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id) {
                        List<Integer> selectedList = adapter.getSelectedItems();

                        // Highest position first, so each removal leaves the lower selected
                        // positions in place.
                        for (int i = selectedList.size() - 1; i >= 0; i--) {
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                                // On Q the document is deleted through its URI.
                                DocumentFile file = DocumentFile.fromSingleUri(requireContext(), uris.get(selectedList.get(i)));
                                file.delete();
                            }else {
                                files.get(selectedList.get(i)).delete();
                            }
                            try {
                                // A media scan is sent for the same name inside savedFolder; any
                                // exception is ignored.
                                requireContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + new File(StorageUtils.getStorageRoot(requireContext()) + savedFolder +files.get(selectedList.get(i)).getName()).getAbsolutePath())));
                            } catch (Exception e) {
                            }
                            // Removes the row from the list and notifies the adapter before the
                            // next, lower position is handled.
                            removeItem(selectedList.get(i));
                        }
                        adapter.clearSelection();
                        fabMenu.collapse();
                        fabMenu.setVisibility(View.INVISIBLE);
                        // After all deletions the fragment reloads, so the grid is rebuilt from
                        // what remains in storage.
                        getParentFragmentManager().beginTransaction().detach(BeldaZoFragment.this).commit();
                        getParentFragmentManager().beginTransaction().attach(BeldaZoFragment.this).commit();
                        Toast.makeText(requireContext(), getString(R.string.delete_success),Toast.LENGTH_SHORT).show();
                    }
                });
                builder.setNegativeButton(R.string.no_txt, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        // The save button forwards to saveSelected.
        saveButton.setOnClickListener(v -> {
            saveSelected(v);
        });
        return view;
    }

}
