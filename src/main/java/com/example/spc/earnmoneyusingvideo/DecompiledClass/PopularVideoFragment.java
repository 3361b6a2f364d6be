/*
 * Shows a one-column, pull-to-refresh list of videos fetched by a form POST, shuffled on arrival
 * and stretched by endless scrolling that reshuffles and doubles the same list. onCreateView wires
 * the views, the scroll listener and the back-to-top button, then calls getVideoOnline, which
 * posts the request and on success appends parsed videos to the list the adapter shares. A refresh
 * clears that list before fetching again. An error panel with a retry image appears when the
 * request fails, when the reply lacks success "1", or when no network is present.
 */
package com.example.spc.earnmoneyusingvideo.DecompiledClass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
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
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PopularVideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    GridLayoutManager gridLayoutManager;
    private FloatingActionButton mFloatingActionButton;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TradingVideoListAdapter mTradingAdapter;
    /**
     * The adapter is given this same list object, so every add, clear or shuffle here must be
     * followed by notifyDataSetChanged for the list on screen to match.
     */
    private ArrayList<ModelVideo> mArrayListModelVideo = new ArrayList();
    private DatabaseHandler db;
    private PrefManager prefManager;
    private KProgressHUD pDialog;
    private ImageView imgInternetNetwork;
    private LinearLayout llInternetNetwork;
    /**
     * Created by the first getVideoOnline call and reused by later ones.
     */
    private RequestQueue requestQueue;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fratra, container, false);
        setHasOptionsMenu(true);
        // If the shared ad helper on MainActivity already exists, its ad is shown; otherwise it is
        // created and both full-screen ads are only loaded, so the first view creation shows
        // nothing and later ones can.
        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.show_facebook_ad();
        } else {
            MainActivity.adsClass = new AdsClass(getActivity());
            MainActivity.adsClass.loadFacebookFullScreenAd();
            MainActivity.adsClass.loadGoogleFullScreenAd();
        }

        this.prefManager = new PrefManager(getActivity());
        this.db = new DatabaseHandler(getActivity());
        mFloatingActionButton = view.findViewById(R.id.mFloatingActionButton);
        imgInternetNetwork = view.findViewById(R.id.imgInternetNetwork);
        imgInternetNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the no-network image repeats the fetch without clearing the list, so the
                // results are added to whatever is already there.
                getVideoOnline();

            }
        });
        llInternetNetwork = view.findViewById(R.id.llInternetNetwork);
        // The back-to-top button starts hidden and is only shown by the scroll position.
        this.mFloatingActionButton.setVisibility(View.GONE);
        this.mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        this.mSwipeRefreshLayout.setOnRefreshListener(this);
        // Posted so it runs once the view is laid out, leaving no refresh spinner showing at
        // start.
        this.mSwipeRefreshLayout.post(new StopRefreshTask());
        this.mRecyclerView = view.findViewById(R.id.mRecyclerView);
        this.mTradingAdapter = new TradingVideoListAdapter(getActivity(), this.mArrayListModelVideo);
        this.mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 makes the grid a single column.
        this.gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        this.mRecyclerView.setLayoutManager(this.gridLayoutManager);
        this.mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListenerNewGrid(this.gridLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Load-more fetches nothing new: it reshuffles and appends the list to itself, so
                // 10 videos become 20, then 40.
                Collections.shuffle(mArrayListModelVideo, new Random(System.nanoTime()));
                mArrayListModelVideo.addAll(mArrayListModelVideo);
                mTradingAdapter.notifyDataSetChanged();
            }

            public void onFirstVisibleItem(int firstVisibleItem) {
                // The button appears once the fourth row (index 3) or a later one is the first
                // visible row.
                if (firstVisibleItem >= 3) {
                    mFloatingActionButton.setVisibility(View.VISIBLE);
                } else {
                    mFloatingActionButton.setVisibility(View.GONE);
                }

            }
        });
        final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
            @Override
            protected int getVerticalSnapPreference() {
                mFloatingActionButton.setVisibility(View.GONE);
                // The target row lands at the top. The button is also hidden once the scroll is
                // computed.
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        this.mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Target position 0 with SNAP_TO_START scrolls smoothly back until the first video
                // sits at the top.
                smoothScroller.setTargetPosition(0);
                gridLayoutManager.startSmoothScroll(smoothScroller);
            }
        });
        getVideoOnline();
        return view;
    }

    private void getVideoOnline() {

        // A new cancellable, dimmed spinner is made on each call and is dismissed on every branch
        // of the response and on error.
        pDialog = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f);
        pDialog.setCancellable(true);
        pDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, "http://videos.example/jigo_video/api2.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject object = new JSONObject(response);
                    String status = object.optString("success");
                    // Only the string "1" counts as success; any other value or a missing field
                    // shows the error panel.
                    if (status.equals("1")) {
                        try {
                            // A success reply without "data" only closes the spinner and leaves
                            // the list and panels as they were.
                            if (object.has("data")) {
                                ArrayList<ModelVideo> videos = Utility.parseVideos(object.getJSONArray("data"));

                                mArrayListModelVideo.addAll(videos);
                                // The whole list, old and new items together, is shuffled with a
                                // Random seeded from the clock, so the order differs on each load.
                                Collections.shuffle(mArrayListModelVideo, new Random(System.nanoTime()));
                                mTradingAdapter.notifyDataSetChanged();
                                // This attaches the adapter on the first success; later successes
                                // set the same adapter again.
                                mRecyclerView.setAdapter(mTradingAdapter);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                llInternetNetwork.setVisibility(View.GONE);

                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                            llInternetNetwork.setVisibility(View.VISIBLE);

                        }
                        pDialog.dismiss();
                    } else {
                        llInternetNetwork.setVisibility(View.VISIBLE);
                        pDialog.dismiss();
                    }
                } catch (Exception e) {

                    // Any other failure, such as a reply that is not a JSON object, reaches this
                    // point and shows the error panel.
                    llInternetNetwork.setVisibility(View.VISIBLE);
                    pDialog.dismiss();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network errors, and timeouts that remain after the retry, arrive here.
                pDialog.dismiss();
                llInternetNetwork.setVisibility(View.VISIBLE);


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The body is sent as form fields, and this fixed category is its only parameter.
                params.put("category_name", "Duet_Video");

                return params;
            }
        };
        // The first attempt gets 60 s and one retry is allowed; Volley adds the current timeout
        // times 1.0 before retrying, so the second attempt gets 120 s.
        request.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                1.0f));

        // One request queue serves every call of this fragment, and onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }
        requestQueue.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stops the queue's dispatchers when the fragment is destroyed.
            requestQueue.stop();
        }
    }

    public static PopularVideoFragment newInstance(int pos) {
        // The position is kept in the arguments bundle under "pos" so it survives re-creation of
        // the fragment.
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        PopularVideoFragment fragment = new PopularVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh() {
        // Both branches clear the list first, and only a connected device starts a new fetch to
        // refill it.
        if (isNetworkConnected()) {
            this.mArrayListModelVideo.clear();
            this.mTradingAdapter.notifyDataSetChanged();
            getVideoOnline();
            this.mSwipeRefreshLayout.setRefreshing(true);
        } else {


            this.mArrayListModelVideo.clear();
            this.mTradingAdapter.notifyDataSetChanged();
            this.mSwipeRefreshLayout.setRefreshing(false);
            // Offline, the list stays empty while the error panel and a toast tell the user.
            llInternetNetwork.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
        }

        this.mSwipeRefreshLayout.setRefreshing(false);
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as connected, whether or not it can reach the server;
        // getActivity() is dereferenced, so the fragment must be attached.
        return (cm.getActiveNetworkInfo() != null);
    }

    /**
     * Posted once from onCreateView to clear the refresh indicator.
     */
    class StopRefreshTask implements Runnable {
        @Override
        public void run() {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
