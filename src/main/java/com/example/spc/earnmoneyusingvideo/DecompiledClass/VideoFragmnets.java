/*
 * Hosts a four-page ViewPager and keeps it in step with a bottom navigation bar. Page 0 is home, 1
 * is category, 2 is popular and 3 is download. Choosing a navigation item moves the pager, and
 * settling on a page selects the matching item. The same index-to-item mapping is written out in
 * getItem, the navigation listener and onPageSelected, so all three must change together. Two
 * static fields on VideoStatus are shared: videos receives back presses, and is_download_fragment
 * opens the download page first.
 */
package com.example.spc.earnmoneyusingvideo.DecompiledClass;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.spc.earnmoneyusingvideo.R;

public class VideoFragmnets extends Fragment {

    ImageView back;
    BottomNavigationView navigation;
    private ViewPager pagerHome;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_status, container, false);
        setHasOptionsMenu(true);
        back = view.findViewById(R.id.back);
        this.navigation = view.findViewById(R.id.navigationnavigation);
        this.pagerHome = view.findViewById(R.id.pagerHome);
        this.back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // VideoStatus.videos is a static reference that may be unset, so the back press is
                // only forwarded when it exists.
                if (VideoStatus.videos != null) {
                    VideoStatus.videos.onBackPressed();
                }
            }
        });
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        this.pagerHome.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        // This runs before either listener is attached, so moving to page 3 and selecting the
        // download item here trigger neither callback below.
        if (VideoStatus.is_download_fragment) {
            this.pagerHome.setCurrentItem(3);
            this.navigation.setSelectedItemId(R.id.navigation_download);
        }
        this.navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Returning true marks the item as selected. Unknown ids return false and leave
                // the selection unchanged.
                switch (item.getItemId()) {
                    case R.id.navigation_catgory:
                        pagerHome.setCurrentItem(1);
                        return true;
                    case R.id.navigation_download:
                        pagerHome.setCurrentItem(3);
                        return true;
                    case R.id.navigation_latest:
                        pagerHome.setCurrentItem(0);
                        return true;
                    case R.id.navigation_popular:
                        pagerHome.setCurrentItem(2);
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.pagerHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Selecting an item here also runs the navigation listener above, which asks the pager
            // for the page that was just selected.
            public void onPageSelected(int position) {
                if (position == 0) {
                    navigation.setSelectedItemId(R.id.navigation_latest);
                }
                if (position == 1) {
                    navigation.setSelectedItemId(R.id.navigation_catgory);
                }
                if (position == 2) {
                    navigation.setSelectedItemId(R.id.navigation_popular);
                }
                if (position == 3) {
                    navigation.setSelectedItemId(R.id.navigation_download);
                }
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        return view;
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when it has no fragment for the position yet. Each
         * newInstance argument equals its page index.
         */
        public Fragment getItem(int pos) {
            switch (pos) {
                case 0:
                    return HomeVideoFragment.newInstance(0);
                case 1:
                    return CategoryVideoFragment.newInstance(1);
                case 2:
                    return PopularVideoFragment.newInstance(2);
                case 3:
                    return DownloadFragment.newInstance(3);
                default:
                    return null;
            }
        }

        public int getCount() {
            // This count must cover indices 0 to 3, the positions handled in getItem and both
            // listeners.
            return 4;
        }
    }
}
