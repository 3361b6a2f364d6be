/*
 * Shows the favourites read from DatabaseHandler in a RecyclerView and lets the user open, refresh
 * or delete them. onCreateView wires the views, adapter and listeners. getFavVideo then clears the
 * shared list and starts a LoadFavoritesTask, which reads all favourites off the UI thread and
 * refills the list. The fragment and DownloadAdapter share one ArrayList, so every change is made
 * in place and followed by notifyDataSetChanged. After a confirmation dialog, deleting removes the
 * database row, the list entry and the matching file on disk. llInternetNetwork is shown whenever
 * the list ends up empty.
 */
package com.example.spc.earnmoneyusingvideo.DecompiledClass;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.spc.earnmoneyusingvideo.AdsClass;
import com.example.spc.earnmoneyusingvideo.MainActivity;
import com.example.spc.earnmoneyusingvideo.ModelVideo;
import com.example.spc.earnmoneyusingvideo.PrefManager;
import com.example.spc.earnmoneyusingvideo.R;

import java.io.File;
import java.util.ArrayList;

public class DownloadFragment extends Fragment {
    private RecyclerView recyclerViewVideo;
    private SwipeRefreshLayout swipeToRefreshVideo;
    private LinearLayout llInternetNetwork;
    private LinearLayoutManager mLayoutManager;
    private DownloadAdapter adapterVideo;
    private DatabaseHandler db;
    /**
     * Handed to DownloadAdapter in onCreateView. After that it must only change in place (clear,
     * addAll, remove), since reassigning it would leave the adapter on the old object.
     */
    private ArrayList<ModelVideo> list = new ArrayList<>();
    private String TAG;
    /**
     * Set on the first touch of the list and never reset; scroll direction is only tracked once it
     * is true.
     */
    private boolean didUserTouchRecycler = false;
    /**
     * hasAnimatedUp and hasAnimatedDown are kept opposite, so each scroll direction is logged once
     * per change of direction.
     */
    private boolean hasAnimatedUp = false;
    private boolean hasAnimatedDown = false;
    private PrefManager prefManager;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragvideo, container,false);
        db = new DatabaseHandler(getActivity());
        // Reuses the shared MainActivity.adsClass to show an ad when it exists. Otherwise it
        // creates it and starts loading both full-screen ads, without showing one on this pass.
        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.show_facebook_ad();
        } else {
            MainActivity.adsClass  = new AdsClass(getActivity());
            MainActivity.adsClass.loadFacebookFullScreenAd();
            MainActivity.adsClass.loadGoogleFullScreenAd();
        }
        prefManager = new PrefManager(getActivity());
        // This read runs on the UI thread and fills the list before the adapter is created;
        // getFavVideo below clears it and reloads it in the background.
        list = db.getAllFav();
        llInternetNetwork = view.findViewById(R.id.llInternetNetwork);
        swipeToRefreshVideo = view.findViewById(R.id.swipeToRefreshVideo);
        recyclerViewVideo = view.findViewById(R.id.recyclerViewVideo);
        adapterVideo = new DownloadAdapter(getActivity(), list);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewVideo.setLayoutManager(mLayoutManager);
        recyclerViewVideo.setItemAnimator(new DefaultItemAnimator());
        initRecyclerViewItems();
        recyclerViewVideo.setOnTouchListener(new UserTouchListener());

        recyclerViewVideo.addOnScrollListener(new ScrollDirectionListener());
        swipeToRefreshVideo.setOnRefreshListener(new RefreshListener());

        adapterVideo.setOnClickListenerItem(new AdapterClickListener());
        getFavVideo();
        return view;
    }

    /**
     * Hides llInternetNetwork, empties the list and redraws at once. Whatever
     * getAfterHeaderAppCount returns, the spinner is then shown and a LoadFavoritesTask is
     * started.
     */
    private void getFavVideo() {
        llInternetNetwork.setVisibility(View.GONE);
        list.clear();
        // Clearing the recycled pool along with the notify makes the RecyclerView build fresh
        // holders instead of reusing pooled ones.
        recyclerViewVideo.getRecycledViewPool().clear();
        adapterVideo.notifyDataSetChanged();
        if (prefManager.getAfterHeaderAppCount()  != 5 && prefManager.getAfterHeaderAppCount() != 11) {
            swipeToRefreshVideo.setRefreshing(true);
            new LoadFavoritesTask().execute();
        } else {
            swipeToRefreshVideo.setRefreshing(true);
            new LoadFavoritesTask().execute();
        }
    }

    private void initRecyclerViewItems() {
        recyclerViewVideo.setAdapter(adapterVideo);
    }

    /**
     * Stores the given position under the "pos" argument key.
     */
    public static DownloadFragment newInstance(int currentItemPosition) {
        Bundle args = new Bundle();
        args.putInt("pos", currentItemPosition);
        DownloadFragment fragment = new DownloadFragment();
        fragment.setArguments(args);
        return fragment;
    }
    class LoadFavoritesTask extends AsyncTask<Void, Void, ArrayList<ModelVideo>> {

        @Override
        protected ArrayList<ModelVideo> doInBackground(Void... params) {

            // The rows are read on a worker thread. onPostExecute puts them into the adapter's list
            // on the UI thread.
            return db.getAllFav();
        }

        @Override
        protected void onPostExecute(ArrayList<ModelVideo> favorites) {
            super.onPostExecute(favorites);
            // Replaces the contents rather than the list object, keeping the adapter's reference
            // valid. The spinner stops, and llInternetNetwork is shown only when nothing was
            // loaded.
            list.clear();
            list.addAll(favorites);
            swipeToRefreshVideo.setRefreshing(false);
            recyclerViewVideo.getRecycledViewPool().clear();
            adapterVideo.notifyDataSetChanged();
            if (list.isEmpty()) {
                llInternetNetwork.setVisibility(View.VISIBLE);
            }
        }
    }
    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // A pull to refresh runs the same clear-and-reload path as the first load.
            getFavVideo();
        }
    }
    class ScrollDirectionListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int lastItem = mLayoutManager.findLastCompletelyVisibleItemPosition();
            // dy above zero counts as one direction, and zero or below as the other. Nothing is
            // logged until the user has touched the list, and a direction is logged only when it
            // differs from the last one.
            if (dy > 0) {
                if (didUserTouchRecycler) {
                    if (!hasAnimatedDown) {
                        hasAnimatedDown = true;
                        hasAnimatedUp = false;
                        Log.e("scroll", "up");
                    }
                }
            } else {
                if (didUserTouchRecycler) {
                    if (!hasAnimatedUp) {
                        hasAnimatedUp = true;
                        hasAnimatedDown = false;
                        Log.e("scroll", "down");
                    }
                }

            }

        }
    }
    class UserTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            didUserTouchRecycler = true;
            // Returning false leaves the event unconsumed, so the RecyclerView still handles its
            // own scrolling.
            return false;
        }
    }
    class AdapterClickListener implements DownloadAdapter.OnClickListenerItem {

        @Override
        public void onClickedItem(int position) {
            // position is the one captured when the row was bound. The whole ModelVideo is passed
            // under the "video_id" key, not just its ID.
            ModelVideo modelVideo = list.get(position);
            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
            intent.putExtra("video_id", modelVideo);
            startActivity(intent);
        }

        @Override
        public void onDeleteButtonClicked(final int position, ImageView imgDeleted) {

                AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                builder.setTitle("Delete");
                builder.setMessage("Are you sure you want to delete?");
                // Not cancelable, so back presses and outside taps do nothing; the user must press
                // Yes or No.
                builder.setCancelable(false);
                builder.setNegativeButton("No",new DismissListener());
                builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                dialogInterface.dismiss();
                                // The item is read before list.remove so its ID and path are still
                                // at hand for the database and file deletes.
                                ModelVideo modelVideo = list.get(position);
                                // The database row goes first, then the shared list entry, then
                                // the redraw. The file, named by the part of the video path after
                                // the last slash, is removed last and only if it exists.
                                db.deleteFav(modelVideo.getVideoID());
                                list.remove(position);
                                recyclerViewVideo.getRecycledViewPool().clear();
                                adapterVideo.notifyDataSetChanged();
                                if (list.isEmpty()) {
                                    llInternetNetwork.setVisibility(View.VISIBLE);
                                }
                                String videoName = modelVideo.getVideoPath().substring(modelVideo.getVideoPath().lastIndexOf('/') + 1);
                                File file = Utility.createFile(videoName);
                                if (file != null && file.exists()) {
                                    file.delete();
                                }
                            }
                        });
                AlertDialog alert=builder.create();

                alert.show();
            // getIdentifier returns 0 when the platform has no such id, so a lookup can give null
            // and throw; the catch then leaves the default styling in place.
            try {
                Resources resources=alert.getContext().getResources();
                int alertTitleId=resources.getIdentifier("alertTitle","id","android");
                TextView alertTitle=alert.getWindow().getDecorView().findViewById(alertTitleId);
                alertTitle.setTextColor(Color.MAGENTA); // change title text color

                int titleDividerId=resources.getIdentifier("titleDivider","id","android");
                View titleDivider=alert.getWindow().getDecorView().findViewById(titleDividerId);
                titleDivider.setBackgroundColor(Color.YELLOW);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Buttons are colored after show, when getButton can return them.
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);


        }
        /**
         * Closes the dialog without changing the list, the database or any file.
         */
        class DismissListener implements DialogInterface.OnClickListener{

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }
    }
}
