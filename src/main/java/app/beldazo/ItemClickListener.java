/*
 * Handles a tap on one row's save icon: it keeps the adapter and the bound position and runs a
 * SaveRunnable directly, so the save runs on the clicking thread.
 */
package app.beldazo;

import android.view.View;

class ItemClickListener implements View.OnClickListener{


    final int position;

    final BeldaZoFragment.StatusAdapter adapter;

    ItemClickListener(BeldaZoFragment.StatusAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Runnable myRunnable = new SaveRunnable(this);

        myRunnable.run();
    }


}
