/*
 * Builds a two-page pager with tabs. A FragmentStateAdapter creates the pages, and
 * TabLayoutMediator keeps the tabs in step with swipes and labels them by position. Position 0 is
 * images and position 1 is videos, in both the adapter and the tab titles, so the two must agree.
 */
package app.beldazo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import savedstatus.SavedVideosFragment;
import sj.statussaver.R;

/**
 * DownloaderActivity's "saved" tab below Android 10: the saved images and the saved videos, each
 * in its own tab.
 */
public class SavedStatusFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved_status, container, false);
        ViewPager2 viewPager = view.findViewById(R.id.saved_view_pager);
        TabLayout tabLayout = view.findViewById(R.id.saved_tabs);
        // Passing this fragment makes the pages children tied to this fragment's lifecycle, not
        // the activity's.
        viewPager.setAdapter(new SavedPagerAdapter(this));
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Every position other than 0 gets the videos title; with a count of 2 that is
                // only position 1.
                tab.setText(position == 0 ? R.string.images_tab : R.string.videos_tab);
            }
        }).attach();
        return view;
    }

    static class SavedPagerAdapter extends FragmentStateAdapter {

        SavedPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            if (position == 0) {
                // Fully qualified because the images page has the same simple name as this class,
                // in another package.
                return new savedstatus.SavedStatusFragment();
            }
            return new SavedVideosFragment();
        }

        @Override
        public int getItemCount() {
            // Fixed at 2. A third page would also need changes in createFragment and the tab
            // titles, which both send every non-zero position to videos.
            return 2;
        }
    }
}
