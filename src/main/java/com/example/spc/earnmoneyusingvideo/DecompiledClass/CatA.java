/*
 * Screen that lists the videos of one category, whose name comes from the "video_id" intent extra
 * or from saved state and is sent as the "category_name" POST parameter. onCreate wires the views
 * and picks a one-column TradingVideoListAdapter for "Duet_Video" or a two-column
 * VideoListAdapterNew for anything else, then calls getVideoOnline. The response's "data" array is
 * parsed and appended to mArrayListModelVideo, the one list both adapters read, and failures swap
 * the list for a retry panel. Swipe-to-refresh clears the list and fetches again, and a floating
 * button scrolls back to the top.
 */
package com.example.spc.earnmoneyusingvideo.DecompiledClass;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.spc.earnmoneyusingvideo.EndlessRecyclerOnScrollListenerNewGrid;
import com.example.spc.earnmoneyusingvideo.ModelVideo;
import com.example.spc.earnmoneyusingvideo.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so the swipe layout calls onRefresh on this activity directly.
 */
public class CatA extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {


    private Activity activity;
    /**
     * Backing list shared by reference with whichever adapter is created; every change here is
     * followed by notifyDataSetChanged on that adapter.
     */
    private ArrayList<ModelVideo> mArrayListModelVideo = new ArrayList<>();
    private RecyclerView mRecyclerView;
    /**
     * Only one of mTradingAdapter and mVideoListAdapterNew is created, chosen by categoryName in
     * onCreate, so every use of them repeats the same "Duet_Video" test.
     */
    private TradingVideoListAdapter mTradingAdapter;
    GridLayoutManager gridLayoutManager;
    private KProgressHUD pDialog;
    private VideoListAdapterNew mVideoListAdapterNew;
    /**
     * Null when the activity was started without extras.
     */
    String categoryName;
    private ImageView imgBack;
    private FloatingActionButton mFloatingActionButton;
    private ImageView imgInternetNetwork;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout llInternetNetwork;
    private LinearLayout adView;
    private RelativeLayout nativeBannerAdContainer;
    /**
     * Created on the first fetch and reused by later ones; stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aac);


        activity = this;

        // A fresh launch reads the category from the intent, while a re-created activity reads the
        // value onSaveInstanceState stored under the same key.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                categoryName = null;
            } else {
                categoryName = extras.getString("video_id");
            }
        } else {
            categoryName = (String) savedInstanceState.getSerializable("video_id");
        }

        TextView tvTitle = findViewById(R.id.tvTitle);

        // String concatenation turns a null category into the text "null" instead of throwing.
        tvTitle.setText("" + categoryName);
        tvTitle.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        imgBack = findViewById(R.id.imgBack);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mFloatingActionButton = findViewById(R.id.mFloatingActionButton);
        mFloatingActionButton.setVisibility(View.GONE);

        imgInternetNetwork = findViewById(R.id.imgInternetNetwork);

        imgInternetNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the offline image fetches again; the new results are appended to
                // whatever the list already holds.
                getVideoOnline();
            }
        });

        llInternetNetwork = findViewById(R.id.llInternetNetwork);

        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Posted rather than run at once, so it runs after onCreate returns and turns the refresh
        // indicator off.
        mSwipeRefreshLayout.post(new StopRefreshRunnable());

        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Both branches share the same list; only the column count and the adapter class differ.
        if ("Duet_Video".equals(categoryName)) {
            gridLayoutManager = new GridLayoutManager(activity, 1);
            mTradingAdapter = new TradingVideoListAdapter(activity, mArrayListModelVideo);
        } else {

            gridLayoutManager = new GridLayoutManager(activity, 2);
            mVideoListAdapterNew = new VideoListAdapterNew(activity, mArrayListModelVideo);
        }

        mRecyclerView.setLayoutManager(gridLayoutManager);

        // The page number passed to onLoadMore is not used; the loaded list is simply extended.
        mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListenerNewGrid(gridLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Repeat the already loaded videos in shuffled order
                Collections.shuffle(mArrayListModelVideo, new Random(System.nanoTime()));
                // addAll on the list itself copies the current contents before appending, so the
                // list doubles: 10 shuffled videos become 20, and the second half repeats the
                // shuffled first half in the same order.
                mArrayListModelVideo.addAll(mArrayListModelVideo);

                if ("Duet_Video".equals(categoryName)) {
                    mTradingAdapter.notifyDataSetChanged();
                } else {
                    mVideoListAdapterNew.notifyDataSetChanged();
                }
            }

            public void onFirstVisibleItem(int firstVisible) {

                // The back-to-top button shows once the first visible adapter position reaches 3
                // and hides again nearer the top.
                if (firstVisible >= 3) {
                    mFloatingActionButton.setVisibility(View.VISIBLE);
                } else {
                    mFloatingActionButton.setVisibility(View.GONE);
                }
            }
        });

        // One scroller is reused for every tap. SNAP_TO_START lines position 0 up with the top
        // edge, and the override also hides the button while the scroll runs.
        final LinearSmoothScroller smoothScroller = new LinearSmoothScroller(activity) {

            @Override
            protected int getVerticalSnapPreference() {
                mFloatingActionButton.setVisibility(View.GONE);
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The target is set again before each run because a finished smooth scroll clears
                // its target position.
                smoothScroller.setTargetPosition(0);
                gridLayoutManager.startSmoothScroll(smoothScroller);
            }
        });

        System.out.println("FBNativeAdCustomAdapter................................" + categoryName);

        getVideoOnline();
    }

    /**
     * Each call creates and shows a new cancellable progress HUD and queues one POST. All result
     * handling is left to the listeners below, which Volley runs on the main thread.
     */
    public void getVideoOnline() {

        pDialog = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f);
        pDialog.setCancellable(true);
        pDialog.show();

        StringRequest strReqVideoParticular = new StringRequest(Request.Method.POST, "http://videoapp.example/api/api2.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            // optString returns an empty string when "success" is missing, so a
                            // missing flag takes the failure branch like any value other than "1".
                            String success = jsonResponse.optString("success");
                            if (success.equals("1")) {

                                try {

                                    // A success without a "data" key leaves the list and views
                                    // unchanged but still dismisses the HUD.
                                    if (jsonResponse.has("data")) {
                                        JSONArray jsonArray = jsonResponse.getJSONArray("data");
                                        ArrayList<ModelVideo> arrayList = Utility.parseVideos(jsonArray);
                                        // Appended, not replaced: a caller that wants a fresh
                                        // list, like onRefresh, clears it first.
                                        mArrayListModelVideo.addAll(arrayList);

                                        if ("Duet_Video".equals(categoryName)) {
                                            mTradingAdapter.notifyDataSetChanged();
                                        } else {
                                            mVideoListAdapterNew.notifyDataSetChanged();
                                        }

                                        mRecyclerView.setVisibility(View.VISIBLE);
                                        // Only the adapter of this category exists.
                                        mRecyclerView.setAdapter("Duet_Video".equals(categoryName) ? mTradingAdapter : mVideoListAdapterNew);
                                        llInternetNetwork.setVisibility(View.GONE);

                                    }

                                } catch (JSONException e) {
                                    // getJSONArray throws here when "data" is not an array, which
                                    // shows the retry panel; the HUD is still dismissed below.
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

                        } catch (final Exception ex) {
                            // A body that is not valid JSON, or any other exception while handling
                            // the response, ends here with the same offline panel.
                            pDialog.dismiss();
                            mRecyclerView.setVisibility(View.GONE);
                            imgInternetNetwork.setVisibility(View.VISIBLE);
                            llInternetNetwork.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts end here, after Volley's retries are used up, with
                // the same panel as a failed response.
                pDialog.dismiss();
                llInternetNetwork.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                imgInternetNetwork.setVisibility(View.VISIBLE);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Volley sends these pairs form-encoded as the POST body.
                params.put("category_name", categoryName);

                return params;
            }
        };

        // Each attempt may wait up to 60 seconds; Volley then retries with its default retry count
        // and backoff multiplier.
        int MY_SOCKET_TIMEOUT_MS = 60000;
        strReqVideoParticular.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // Adding request to the activity's one request queue, which onDestroy stops
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(activity);
        }
        mRequestQueue.add(strReqVideoParticular);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the key onCreate reads back with getSerializable; a String is Serializable,
        // so the cast there holds.
        outState.putString("video_id", categoryName);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRequestQueue != null) {
            // Stops the queue's dispatcher threads when the activity is destroyed.
            mRequestQueue.stop();
        }
    }

    /**
     * Builds a HomeVideoFragment that carries the position under the "pos" argument key; it reads
     * and changes none of this activity's state.
     */
    public static HomeVideoFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("pos", position);
        HomeVideoFragment videoFragment = new HomeVideoFragment();
        videoFragment.setArguments(bundle);
        return videoFragment;
    }

    @Override
    public void onRefresh() {

        // Both branches clear the list and notify the adapter first, so old rows disappear even
        // when no fetch follows.
        if (isNetworkConnected()) {
            mArrayListModelVideo.clear();

            if ("Duet_Video".equals(categoryName)) {
                mTradingAdapter.notifyDataSetChanged();
            } else {
                mVideoListAdapterNew.notifyDataSetChanged();
            }
            getVideoOnline();

            mSwipeRefreshLayout.setRefreshing(true);
        } else {
            mArrayListModelVideo.clear();
            if ("Duet_Video".equals(categoryName)) {
                mTradingAdapter.notifyDataSetChanged();
            } else {
                mVideoListAdapterNew.notifyDataSetChanged();
            }
            mSwipeRefreshLayout.setRefreshing(false);
            llInternetNetwork.setVisibility(View.VISIBLE);
            imgInternetNetwork.setVisibility(View.VISIBLE);
            Toast.makeText(activity, "No Network Present!!", Toast.LENGTH_SHORT).show();
        }

        mSwipeRefreshLayout.setRefreshing(false);
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only the presence of an active network is tested.
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Posted from onCreate to reset the swipe layout's refreshing state.
     */
    class StopRefreshRunnable implements Runnable {

        @Override
        public void run() {

            mSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
