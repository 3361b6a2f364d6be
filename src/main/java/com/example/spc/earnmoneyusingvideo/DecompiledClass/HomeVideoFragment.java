/*
 * Shows a two-column grid of videos fetched with Volley by POSTing a fixed category name to a
 * server. The reply's "data" array is parsed into ModelVideo items and shuffled into the list that
 * the adapter shares. onCreateView builds the views, wires swipe-to-refresh, the endless scroll
 * listener and a scroll-to-top button, then starts the first fetch. Each reply either fills the
 * grid or swaps it for a retry panel whose image refetches on tap. Pull-to-refresh clears the list
 * before refetching, and onDestroy stops the request queue that every fetch reuses.
 */
package com.example.spc.earnmoneyusingvideo.DecompiledClass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.spc.earnmoneyusingvideo.AdsClass;
import com.example.spc.earnmoneyusingvideo.EndlessRecyclerOnScrollListenerNewGrid;
import com.example.spc.earnmoneyusingvideo.MainActivity;
import com.example.spc.earnmoneyusingvideo.ModelVideo;
import com.example.spc.earnmoneyusingvideo.PrefManager;
import com.example.spc.earnmoneyusingvideo.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeVideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private LatestVideoListAdapter mVideoListAdapterNew;
    private PrefManager prefManager;
    private DatabaseHandler db;
    /**
     * The only list the adapter holds; fetches, refreshes and load-more all change it in place and
     * then notify the adapter, so replacing it with a new list would leave the adapter showing the
     * old one.
     */
    private ArrayList<ModelVideo> mArrayListModelVideo = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private FloatingActionButton fab1;
    private FloatingActionMenu fam;
    private FloatingActionButton fab3;
    private FloatingActionButton fab2;
    private FloatingActionButton fab4;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Spinner shown during a fetch; the success, failure, exception and error paths of the
     * listeners each dismiss it.
     */
    private KProgressHUD pDialog;
    private android.support.design.widget.FloatingActionButton mFloatingActionButton;
    /**
     * Shared by the endless scroll listener and the scroll-to-top click, which both drive this
     * same manager.
     */
    GridLayoutManager gridLayoutManager;
    private LinearLayout llInternetNetwork;
    private ImageView imgInternetNetwork;
    private RequestQueue requestQueue;

    private View.OnClickListener onButtonClick() {

        return new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                if (v == fab1) {

                    showToast("1");

                } else if (v == fab2) {

                    showToast("2");

                } else if (v == fab3) {

                    showToast("3");

                } else {

                    showToast("4");

                }

                fam.close(true);

            }

        };

    }

    private void showToast(String msg) {

        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fralest, container, false);
        setHasOptionsMenu(true);
        // If MainActivity already holds an ad helper, a full-screen ad is shown; otherwise one is
        // created and both full-screen ads are only preloaded, so nothing is shown on that pass.
        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.show_facebook_ad();
        } else {
            MainActivity.adsClass = new AdsClass(getActivity());
            MainActivity.adsClass.loadFacebookFullScreenAd();
            MainActivity.adsClass.loadGoogleFullScreenAd();
        }


        prefManager = new PrefManager(getActivity());
        db = new DatabaseHandler(getActivity());

        mFloatingActionButton = view.findViewById(R.id.mFloatingActionButton);
        // Starts hidden; the scroll listener reveals it once the first visible position reaches 3.
        mFloatingActionButton.setVisibility(View.GONE);


        imgInternetNetwork = view.findViewById(R.id.imgInternetNetwork);
        imgInternetNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVideoOnline();
            }
        });
        llInternetNetwork = view.findViewById(R.id.llInternetNetwork);

        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Runs after the layout is attached, so the swipe spinner starts switched off while
        // getVideoOnline shows its own progress dialog.
        mSwipeRefreshLayout.post(new RefreshRunnable());

        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mVideoListAdapterNew = new LatestVideoListAdapter(getActivity(), mArrayListModelVideo);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListenerNewGrid(gridLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Shuffles, then appends the list to itself, doubling it on each load-more so
                // scrolling keeps finding items: 10 fetched videos become 20, then 40.
                // ArrayList.addAll copies its argument to an array first, so adding a list to
                // itself is well defined.
                Collections.shuffle(mArrayListModelVideo, new Random(System.nanoTime()));
                mArrayListModelVideo.addAll(mArrayListModelVideo);
                mVideoListAdapterNew.notifyDataSetChanged();
            }

            public void onFirstVisibleItem(int mFirstVisibleItem) {

                // Positions 0 to 2 keep the button hidden; position 3 or beyond shows it.
                if (mFirstVisibleItem >= 3)
                    mFloatingActionButton.setVisibility(View.VISIBLE);
                else
                    mFloatingActionButton.setVisibility(View.GONE);

            }
        });

        // SNAP_TO_START puts the target item at the top edge, and the override also hides the
        // button while the scroll to the top runs.
        final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {

            @Override
            protected int getVerticalSnapPreference() {
                mFloatingActionButton.setVisibility(View.GONE);
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the top of the grid; the same scroller object is reused on every
                // tap.
                smoothScroller.setTargetPosition(0);
                gridLayoutManager.startSmoothScroll(smoothScroller);
            }
        });
        mRecyclerView.setAdapter(mVideoListAdapterNew);
        getVideoOnline();
        return view;
    }

    //Get The All Videos From The Server
    public void getVideoOnline() {
        pDialog = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f);
        // Lets the user dismiss the spinner with back while the request is still in flight.
        pDialog.setCancellable(true);
        pDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://media-host.example/app/api2.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("stringRequest........................." + response);
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply whose "success" flag is missing or is any value but "1"
                            // takes the else branch and shows the retry panel.
                            if (jsonObject.optString("success").equals("1")) {
                                try {

                                    // A success reply with no "data" key leaves the list and views
                                    // unchanged and only dismisses the dialog.
                                    if (jsonObject.has("data")) {
                                        ArrayList<ModelVideo> videos = Utility.parseVideos(jsonObject.getJSONArray("data"));
                                        // Appends instead of replacing, which is why onRefresh
                                        // clears the list first; the whole list, old items and
                                        // new, is shuffled afterwards.
                                        mArrayListModelVideo.addAll(videos);
                                        Collections.shuffle(mArrayListModelVideo, new Random(System.nanoTime()));
                                        mVideoListAdapterNew.notifyDataSetChanged();
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                        llInternetNetwork.setVisibility(View.GONE);
                                    }
                                } catch (JSONException e) {
                                    // Reached on a JSONException while reading or parsing the
                                    // "data" array; it shows the retry panel and then falls
                                    // through to the dismiss below.
                                    e.printStackTrace();
                                    imgInternetNetwork.setVisibility(View.VISIBLE);
                                    llInternetNetwork.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                                pDialog.dismiss();
                            } else {
                                pDialog.dismiss();
                                mRecyclerView.setVisibility(View.GONE);
                                imgInternetNetwork.setVisibility(View.VISIBLE);
                                llInternetNetwork.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            // Catches a reply that is not valid JSON, or any other exception in
                            // the handler, and shows the same retry panel.
                            pDialog.dismiss();
                            mRecyclerView.setVisibility(View.GONE);
                            imgInternetNetwork.setVisibility(View.VISIBLE);
                            llInternetNetwork.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this on network failure, on timeout after its retries, or on an
                // HTTP error status.
                pDialog.dismiss();
                llInternetNetwork.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                imgInternetNetwork.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // the POST parameters:
                map.put("category_name", "Full_Screen_Video_Status");
                return map;
            }

        };
        // Each attempt waits up to 60000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // One request queue serves every call of this fragment, and onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }
        requestQueue.add(stringRequest);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue stays null if no fetch ever ran, so it is checked before stopping it and its
        // dispatcher threads.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    public static HomeVideoFragment newInstance(int pos) {
        Bundle args = new Bundle();
        // Stores pos under the key "pos" in the fragment's arguments bundle.
        args.putInt("pos", pos);
        HomeVideoFragment fragment = new HomeVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh() {
        // Without a connection the grid is emptied and the retry panel shown, and no request is
        // sent.
        if (isNetworkConnected()) {
            // Clearing first keeps the append in getVideoOnline from stacking the new reply on top
            // of the old items.
            mArrayListModelVideo.clear();
            mVideoListAdapterNew.notifyDataSetChanged();
            getVideoOnline();
            mSwipeRefreshLayout.setRefreshing(true);
        } else {
            mArrayListModelVideo.clear();
            mVideoListAdapterNew.notifyDataSetChanged();
            mSwipeRefreshLayout.setRefreshing(false);
            llInternetNetwork.setVisibility(View.VISIBLE);
            imgInternetNetwork.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    class RefreshRunnable implements Runnable {

        @Override
        public void run() {
            // Make sure the SwipeRefreshLayout is not refreshing

            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    public boolean isNetworkConnected() {
        // Any active network counts as connected, since getActiveNetworkInfo returns null only
        // when there is none; getActivity() requires the fragment to be attached.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }
}
