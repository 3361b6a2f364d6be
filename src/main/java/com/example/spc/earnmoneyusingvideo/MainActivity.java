/*
 * Home screen: it shows the stored coin balance, a horizontal strip of payout records read from a
 * bundled JSON asset, a navigation drawer and a set of tiles that each open another screen.
 * onCreate parses the asset into mArrayListModelVideo, shuffles it and hands that same list to
 * PaymentAdapter, then routes every tile to the shared onClick handler. Both onClick and
 * onNavigationItemSelected check ConnectivityReceiver first and only show a toast when offline.
 * The static adsClass is created in onCreate and reused by the exit dialog, which replaces the
 * default back action. onResume re-reads the avatar and coin count from Preferenc.
 */
package com.example.spc.earnmoneyusingvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.example.spc.earnmoneyusingvideo.DecompiledClass.VideoStatus;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener,NavigationView.OnNavigationItemSelectedListener {

    private static final int RECORD_VIDEO = 2;
    RecyclerView list;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    PaymentAdapter payment_adapter;
     FrameLayout inflate_view;
    private static final String TAG = "MainActivity";
    private ImageView btnOpenDrawer;


    TextView total_coin,coins;
    LottieAnimationView rate_app;
    LinearLayout watch_video;
    LinearLayout spin_circle;
    LinearLayout invite_earn;
    LinearLayout daily_check;
    LinearLayout download;
    LinearLayout new_offer;
    LinearLayout extra_coin;
    LinearLayout rate_us;

    View imgView;
    Preferenc preferenc;
    KProgressHUD pDialog;
    String imageBanner;
    ImageView offer;
    ImageView user,share_app,redeem_reward,redeem_money;
    CircleImageView user_image;
    TextView user_name;
    /**
     * Static, so it outlives this instance; the exit dialog reuses it when set and otherwise
     * builds a new one.
     */
    public static AdsClass adsClass;
    RecyclerView recyclerView;
    /**
     * Payout records parsed from paid_user.json. PaymentAdapter keeps this same list, so it is
     * filled and shuffled before the adapter is created in onCreate.
     */
    public ArrayList<ModelVideoMoreApp> mArrayListModelVideo = new ArrayList<>();

    private Uri mVideoUri;

    /**
     * Back never closes the screen directly; it opens the exit dialog, and only that dialog's exit
     * button calls finish.
     */
    @Override
    public void onBackPressed() {
        exitAppDialog();
    }
    private void exitAppDialog() {
        final Dialog dialog = new Dialog(this,R.style.creativeDialogTheme);
        dialog.setContentView(R.layout.exit_app_dialog);
        dialog.setCancelable(true);

        TextView title = dialog.findViewById(R.id.txtTitle);
        title.setTypeface(typeface);
        TextView msg = dialog.findViewById(R.id.exithint1);
        msg.setTypeface(typeface);
        LinearLayout ad_layout = dialog.findViewById(R.id.ads_layout);

        // With an existing ad helper a native ad is placed into the dialog's ad area; otherwise a
        // new helper is made and only full-screen ads are preloaded, so the ad area stays empty
        // for this showing.
        if (adsClass != null) {
            adsClass.loadFacebookNativeAds(this, ad_layout, 400);
        } else {
            adsClass = new AdsClass(this);
            adsClass.loadFacebookFullScreenAd();
            adsClass.loadGoogleFullScreenAd();
        }

        final Button btnExitApp = dialog.findViewById(R.id.btnexitapp);
        btnExitApp.setTypeface(typeface);
        btnExitApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });

        final Button btnCancelShare = dialog.findViewById(R.id.btncancelexit);
        btnCancelShare.setTypeface(typeface);
        btnCancelShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        // An empty stored value leaves the header image as inflated; otherwise the stored Base64
        // text is turned into a bitmap by decodeBase64.
        if (user_image != null) {
            if (preferenc != null && !preferenc.getString("user_image").equals("") && !preferenc.getString("user_image").equals(null)) {
                user_image.setImageBitmap(decodeBase64(preferenc.getString("user_image")));

            }

        }

        // Re-read on every resume so the balance matches the stored reward_coins value after
        // returning from another screen; shows 0 when the key is absent.
        if (preferenc != null) {
            coins.setText(String.valueOf(preferenc.getInt("reward_coins", 0)));
        }

        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before super.onCreate and setContentView so the first layout
        // pass already runs without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigationview);
        preferenc = new Preferenc(MainActivity.this);

        // The list is filled and then shuffled, so the payout strip shows the same records in a
        // different order on each launch.
        getPaidUser();
        Collections.shuffle(mArrayListModelVideo);


        // Replaces any helper left by an earlier instance and starts preloading ads before the
        // views are bound; the banner goes into ad_view.
        adsClass = new AdsClass(this);
        adsClass.loadFacebookFullScreenAd();
        adsClass.loadGoogleFullScreenAd();
        adsClass.loadVideAds();
        LinearLayout layout = findViewById(R.id.ad_view);
        adsClass.loadFacebookBannerNativeAds(this, layout);

        // Only a launching intent carrying splash_ad as true shows the splash ad; without the
        // extra the screen opens directly. Auto interstitials are turned off before the splash is
        // requested.
        Boolean isSplashOpen = getIntent().getBooleanExtra("splash_ad", false);
        if (isSplashOpen) {
            StartAppAd.disableAutoInterstitial();
            StartAppAd.showSplash(this, savedInstanceState,
                    new SplashConfig()
                            .setTheme(SplashConfig.Theme.OCEAN)
                            .setAppName(getResources().getString(R.string.app_name))
                            .setLogo(R.drawable.logo)
                            .setOrientation(SplashConfig.Orientation.PORTRAIT)
            );
        }


        // Applied once to the whole content tree, before individual views are looked up.
        setMyFont(findViewById(android.R.id.content));
        redeem_money=findViewById(R.id.redeem_money);
         drawer = findViewById(R.id.drawer_layout);
         spin_circle=findViewById(R.id.spin_circle);
         invite_earn=findViewById(R.id.invite_earn);
         download=findViewById(R.id.download);
         extra_coin=findViewById(R.id.extra_coin);
         coins=findViewById(R.id.coins);

        watch_video=findViewById(R.id.watch_video);
        daily_check=findViewById(R.id.daily_check);
        new_offer=findViewById(R.id.new_offer);
        rate_us=findViewById(R.id.rate_us);
        recyclerView = findViewById(R.id.mRecyclerView);


        // All tiles share this activity as listener; onClick tells them apart by view id.
        download.setOnClickListener(this);
        invite_earn.setOnClickListener(this);
        watch_video.setOnClickListener(this);
        new_offer.setOnClickListener(this);
        rate_us.setOnClickListener(this);
        spin_circle.setOnClickListener(this);
        extra_coin.setOnClickListener(this);
        redeem_money.setOnClickListener(this);
        daily_check.setOnClickListener(this);
        if (preferenc != null) {
            coins.setText(String.valueOf(preferenc.getInt("reward_coins", 0)));
        }


        // Horizontal strip backed by the same mArrayListModelVideo instance, so a later change to
        // that list shows only after the adapter is notified.
        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        payment_adapter = new PaymentAdapter(this,mArrayListModelVideo);
        recyclerView.setAdapter(payment_adapter);

        btnOpenDrawer = findViewById(R.id.open_drawer);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The name and avatar views live in the inflated drawer header, not the activity layout,
        // so they are found through imgView.
        imgView = navigationView.inflateHeaderView(R.layout.nav_header_main);
         user_image=imgView.findViewById(R.id.user_image);
         user_name=imgView.findViewById(R.id.user_name);

        if (preferenc != null) {
            user_name.setText(preferenc.getString("user_name"));
        }

        Menu m = navigationView.getMenu();
        applyFontToMenuItem(m);
        btnOpenDrawer.setOnClickListener(this);


    }
    /**
     * Each element of the payed_user array becomes one ModelVideoMoreApp with five string fields.
     * getString throws JSONException when a key is missing, which ends the loop; records added
     * before the failing one stay in the list and the error is only printed.
     */
    private void getPaidUser() {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(readJSONFromAsset());
            JSONArray jsonArray = jsonObject.getJSONArray("payed_user");
            for (int i = 0; i < jsonArray.length(); i++) {
                ModelVideoMoreApp item = new ModelVideoMoreApp();
                JSONObject jsubObject = jsonArray.getJSONObject(i);

                item.setName(jsubObject.getString("name"));
                item.setMobile_number(jsubObject.getString("mobile_number"));
                item.setAmount(jsubObject.getString("amount"));
                item.setUser_image(jsubObject.getString("user_image"));
                item.setTransaction_id(jsubObject.getString("transaction_id"));

                mArrayListModelVideo.add(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads paid_user.json from the app assets into one buffer sized by available() and decodes it
     * as UTF-8. Returns null when opening or reading throws IOException.
     */
    public String readJSONFromAsset() {
        String json;
        try {
            InputStream is;
            is = getAssets().open("paid_user.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    private void applyFontToMenuItem(Menu mi) {
        for (int i = 0; i < mi.size(); i++) {
            MenuItem mi1 = mi.getItem(i);
        }
    }


        /**
         * Every tile, including the drawer button, is gated on connectivity; offline taps only
         * show a toast and nothing opens. watch_video and download open the same VideoStatus
         * screen and differ only in the is_download_fragment extra, false versus true.
         */
        @Override
        public void onClick(View view) {
            if (ConnectivityReceiver.isConnected()) {
                switch (view.getId()) {
                    case R.id.watch_video:
                    Intent detailIntent = new Intent(MainActivity.this, VideoStatus.class);
                    detailIntent.putExtra("is_download_fragment", false);
                    startActivity(detailIntent);
                    break;

                    case R.id.spin_circle:
                    Intent intent_spin = new Intent(MainActivity.this, Spin_And_Win.class);
                    startActivity(intent_spin);
                    break;

                    case R.id.invite_earn:
                    Intent intent_fb = new Intent(MainActivity.this, Invite_User.class);
                    startActivity(intent_fb);
                    break;

                    case R.id.daily_check:
                        // DailytAttandance receives the same is_download_fragment extra, set to
                        // true here.
                        Intent daily_intent = new Intent(MainActivity.this, DailytAttandance.class);
                        daily_intent.putExtra("is_download_fragment", true);
                        startActivity(daily_intent);
                    break;

                    case R.id.extra_coin:
                    Intent intent_coin = new Intent(MainActivity.this, Get_Extra_Coins.class);
                    startActivity(intent_coin);
                    break;

                    case R.id.new_offer:
                    New_Offer();
                    break;

                    case R.id.rate_us:
                    Rate_Application();
                    break;

                    case R.id.download:
                        Intent downloadIntent = new Intent(MainActivity.this, VideoStatus.class);
                        downloadIntent.putExtra("is_download_fragment", true);
                        startActivity(downloadIntent);
                    break;
                    case R.id.redeem_money:
                    Redeem_Reward();
                    break;

                    // Opens the drawer from the start edge, which is the left side in
                    // left-to-right layouts.
                    case R.id.open_drawer:
                    drawer.openDrawer(GravityCompat.START);
                    break;


                }
            } else {
                Toast.makeText(MainActivity.this, "Please connect internet", Toast.LENGTH_SHORT).show();
            }
        }

    private void New_Offer(){
        Intent offer_intent = new Intent(MainActivity.this, NewOffer.class);
        startActivity(offer_intent);
    }

    private void Rate_Application(){
        Intent intent_rate = new Intent(MainActivity.this, Rate_App.class);
        startActivity(intent_rate);
    }

    private void Edit_User(){
        Intent intent_user = new Intent(MainActivity.this, User_Detail.class);
        startActivity(intent_user);
    }

    private void Offer_Screen() {
        inflate_view.setVisibility(View.VISIBLE);
        inflate_view.removeAllViews();
    }

        /**
         * Static so any Activity can call it. It stores rate_complete as 1 before launching, so
         * the flag is set whether or not a store page opens. The market link opens in its own task
         * and document and is not kept in history.
         */
        static void rateApp(Activity activity) {
            new Preferenc(activity).putInt("rate_complete", 1);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Fall back to the web store when no market app is installed
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }

        }

    private void Redeem_Reward(){
        Intent intent_reward = new Intent(MainActivity.this, Redeem_Activity.class);
        startActivity(intent_reward);
    }

        /**
         * Each handled item opens its screen and then closes the drawer; nav_home only closes it.
         * Unknown ids do nothing. Returning false means the tapped item is not shown as selected
         * in the drawer.
         */
        @SuppressWarnings("StatementWithEmptyBody")
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            if (ConnectivityReceiver.isConnected()) {
                switch (item.getItemId()) {
                    case R.id.nav_wallet:
                    Redeem_Reward();
                    drawer.closeDrawer(GravityCompat.START);
                    break;

                    case R.id.nav_account:

                    Edit_User();
                    drawer.closeDrawer(GravityCompat.START);
                    break;

                    case R.id.nav_invite_earn:
                    Intent intent_fb = new Intent(MainActivity.this, Invite_User.class);
                    startActivity(intent_fb);
                    drawer.closeDrawer(GravityCompat.START);
                    break;

                    case R.id.nav_watch_video:
                    Intent detailIntent = new Intent(MainActivity.this, VideoStatus.class);
                    detailIntent.putExtra("is_download_fragment", false);
                    startActivity(detailIntent);
                    drawer.closeDrawer(GravityCompat.START);
                    break;

                    case R.id.nav_rateapp:
                    Rate_Application();
                    drawer.closeDrawer(GravityCompat.START);
                    break;

                    case R.id.nav_home:
                    drawer.closeDrawer(GravityCompat.START);
                    break;


                }

            } else {
                Toast.makeText(MainActivity.this, "Please connect internet", Toast.LENGTH_SHORT).show();
            }

            return false;
        }




    }
