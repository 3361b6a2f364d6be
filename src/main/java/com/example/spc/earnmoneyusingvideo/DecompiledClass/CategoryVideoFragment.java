/*
 * Loads a list of videos from a remote endpoint by POST with a fixed category field, turns the
 * response's "data" array into ModelVideo items, shuffles them and shows them in a one-column
 * RecyclerView. onCreateView sets up the ad helper, views and adapter, then starts the first load
 * through getVideoOnline; tapping the offline image or swiping to refresh calls it again.
 * mArrayListModelVideo is the list shared with the adapter, and each response clears and refills
 * it. Any failure hides the list and shows the offline panel, and the lazily built request queue
 * is stopped in onDestroy.
 */
package com.example.spc.earnmoneyusingvideo.DecompiledClass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.spc.earnmoneyusingvideo.AdsClass;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing OnRefreshListener lets the swipe layout call onRefresh on this fragment directly.
 */
public class CategoryVideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    GridLayoutManager gridLayoutManager;
    /**
     * Passed to CategoryAdapterNew at creation, so later changes here reach the screen only after
     * notifyDataSetChanged.
     */
    private ArrayList<ModelVideo> mArrayListModelVideo = new ArrayList<>();
    private CategoryAdapterNew mVideoListAdapterNew;
    private FloatingActionButton mFloatingActionButton;
    private ImageView imgInternetNetwork;
    /**
     * Replaced on every getVideoOnline call, and the listeners dismiss whatever dialog this field
     * holds when the response arrives.
     */
    private KProgressHUD pDialog;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout llInternetNetwork;
    private PrefManager prefManager;
    private DatabaseHandler db;
    /**
     * Stays null until the first getVideoOnline call, so onDestroy checks it before stopping.
     */
    private RequestQueue requestQueue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fracate, container, false);


        setHasOptionsMenu(true);
        // If the shared ad helper already exists an ad is shown now; otherwise one is built and
        // both full-screen ads are only loaded on this pass.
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
        // The button is found only to be hidden.
        mFloatingActionButton.setVisibility(View.GONE);
        imgInternetNetwork = view.findViewById(R.id.imgInternetNetwork);
        // The offline image doubles as a retry button for the same fetch.
        imgInternetNetwork.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                getVideoOnline();

            }
        });
        llInternetNetwork = view.findViewById(R.id.llInternetNetwork);
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Posted so it runs after the layout pass, clearing any refresh spinner left from a
        // previous state.
        mSwipeRefreshLayout.post(new StopRefreshRunnable());

        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        // The adapter is attached to the RecyclerView only in the success path of getVideoOnline.
        mVideoListAdapterNew = new CategoryAdapterNew(getActivity(), mArrayListModelVideo);
        // A span count of 1 gives a single column, one video per row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The first load runs every time the view is created, including when returning from the
        // back stack.
        getVideoOnline();


        return view;
    }


    public void getVideoOnline()
    {
        this.pDialog = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f);

        // Cancelling hides the dialog but leaves the request in the queue.
        this.pDialog.setCancellable(true);
        this.pDialog.show();
        StringRequest stringRequest =new StringRequest (com.android.volley.Request.Method.POST, "http://videoapi.example/video/api1.php",  new com.android.volley.Response.Listener < String > () {
            public void onResponse(String response) {
                // Clearing first makes each response replace the list instead of adding to it.
                mArrayListModelVideo.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns an empty string for a missing key, so a reply without
                    // "success" takes the else branch.
                    if (jsonObject.optString("success").equals("1")) {
                        try {

                            // With success "1" but no "data", the dialog is dismissed and the
                            // views keep their previous state.
                            if (jsonObject.has("data")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                System.out.println("JSONArray......................1......." + jsonArray);
                                ArrayList<ModelVideo> listPage = Utility.parseCategory(jsonArray);
                                System.out.println("listPage........................" + listPage.toString());
                                mArrayListModelVideo.addAll(listPage);
                                // Seeded from nanoTime, so each load gives a new order; items A,
                                // B, C may come out as C, A, B.
                                Collections.shuffle(mArrayListModelVideo, new Random(System.nanoTime()));
                                mVideoListAdapterNew.notifyDataSetChanged();
                                // Setting the adapter on every success is harmless and covers the
                                // first load, when none is attached yet.
                                mRecyclerView.setAdapter(mVideoListAdapterNew);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                llInternetNetwork.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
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
                    pDialog.dismiss();
                    mRecyclerView.setVisibility(View.GONE);
                    imgInternetNetwork.setVisibility(View.VISIBLE);
                    llInternetNetwork.setVisibility(View.VISIBLE);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            // Runs for network errors, HTTP error codes and timeouts once the retry below is used
            // up.
            public void onErrorResponse(VolleyError volleyError) {
                pDialog.dismiss();
                llInternetNetwork.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                imgInternetNetwork.setVisibility(View.VISIBLE);
            }
        }) {

            // Sent as form fields in the POST body; the category value is fixed, so every call
            // asks for the same set.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("category_name", "Full_Screen_Video_Status");

                return params;
            }
        };
        // Allows 60000 ms for the first attempt and one retry. Volley adds timeout × backoff (1.0)
        // before the retry, so it gets 120000 ms and the worst case is about 180 s before the
        // error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        // One request queue serves every call of this fragment, and onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        // The queue is stopped after the base class teardown, and pending callbacks are not
        // delivered once it stops.
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }



    /**
     * The position goes into the arguments bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static CategoryVideoFragment newInstance(int pos) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("pos", pos);
        CategoryVideoFragment mFragment = new CategoryVideoFragment();
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    public void onRefresh() {
        // Both branches empty the list at once, so the old items vanish before new ones arrive.
        if (isNetworkConnected()) {
            mArrayListModelVideo.clear();
            mVideoListAdapterNew.notifyDataSetChanged();
            getVideoOnline();
            // The spinner turned on here is turned off again at the end of the method, leaving the
            // progress dialog as the visible indicator.
            mSwipeRefreshLayout.setRefreshing(true);
        } else {
            // With no network the list stays empty and the offline panel and a toast explain why.
            mArrayListModelVideo.clear();
            mVideoListAdapterNew.notifyDataSetChanged();
            mSwipeRefreshLayout.setRefreshing(false);
            llInternetNetwork.setVisibility(View.VISIBLE);
            imgInternetNetwork.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
        }
        // Runs after either branch, so the swipe spinner never stays on once this method returns.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Inner (non-static) class, so it reaches the fragment's swipe layout directly.
     */
    class StopRefreshRunnable implements Runnable {
        public void run() {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Needs the fragment to be attached, since getActivity returns null otherwise and the cast
     * call would throw.
     */
    public boolean isNetworkConnected() {
        // A non-null active network means one is present, not that the server can be reached.
        return ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

}
