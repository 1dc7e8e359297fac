/*
 * Saves the single status behind a tapped save icon, reaching the fragment through
 * listener.adapter.fragment and using listener.position as the index. On Q and later it hands the
 * fragment's uris and that position to MediaSaver and shows its own success toast. Below Q it
 * creates the saved folder when missing and calls copyToSavedFolder with silent set to false, so
 * that method shows the toast.
 */
package app.beldazo;

import android.os.Build;
import android.widget.Toast;

import app.storage.MediaSaver;
import app.storage.StorageUtils;

import sj.statussaver.R;

class SaveRunnable implements Runnable{

    private final ItemClickListener listener;

    SaveRunnable(ItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            try {
                // The return skips nothing else, since no code follows the branch; any exception
                // from the save or the toast shows the not-found message instead.
                MediaSaver.instance.saveImage(listener.adapter.fragment.requireContext(), listener.adapter.fragment.uris, listener.position);
                Toast.makeText(listener.adapter.fragment.requireContext(), listener.adapter.fragment.getString(R.string.saved_successfully_in_dcim_saved_status_folder), Toast.LENGTH_LONG).show();
                return;
            }catch (Exception e){
                Toast.makeText(listener.adapter.fragment.requireContext(), "Something went wrong, status not found", Toast.LENGTH_SHORT).show();
            }
        }else {
            try {
                if (StorageUtils.fileExists(StorageUtils.getStorageRoot(listener.adapter.fragment.requireContext()) + BeldaZoFragment.savedFolder)) {
                    listener.adapter.fragment.copyToSavedFolder(listener.position, false);
                } else {
                    StorageUtils.makeDirectory(StorageUtils.getStorageRoot(listener.adapter.fragment.requireContext()) + BeldaZoFragment.savedFolder);
                    listener.adapter.fragment.copyToSavedFolder(listener.position, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure in folder creation or the copy is printed and reported with the
                // cannot-save message.
                Toast.makeText(listener.adapter.fragment.requireContext(), listener.adapter.fragment.getString(R.string.something_went_wrong_cant_save_image), Toast.LENGTH_LONG).show();
            }
        }

    }
}
