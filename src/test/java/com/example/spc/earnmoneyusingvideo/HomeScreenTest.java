/*
 * Robolectric tests for the home screen, MainActivity. They cover the coin display, the paid-users
 * strip and its detail dialog, and the screen each button and drawer item starts. They also cover
 * the behaviour without a network, the exit dialog and the drawer header. Started screens are
 * checked by reading the next started intent from the activity's shadow rather than launching
 * them. Stored values are seeded through a Preferenc on the test application before the activity
 * is built or resumed, so the screen reads them on creation or on return.
 */
package com.example.spc.earnmoneyusingvideo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.spc.earnmoneyusingvideo.DecompiledClass.VideoStatus;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Writes the values the home screen shows: reward_coins, user_name and user_image.
     */
    private final Preferenc preferenc = new Preferenc(RuntimeEnvironment.getApplication());

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void balanceShowsTheStoredCoinsAndTheirChangeOnReturn() {
        // setup() runs the activity through create, start and resume, so the balance view is
        // filled before the first check.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("0", text(controller.get().findViewById(R.id.coins)));
        // Pausing, changing the stored coins, then resuming shows the balance is read again on
        // resume, not only at creation.
        controller.pause();
        preferenc.putInt("reward_coins", 65);
        controller.resume();
        assertEquals("65", text(controller.get().findViewById(R.id.coins)));
    }

    @Test
    public void paidUsersStripListsTheAssetsUsersAndTheirDialog() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.mRecyclerView);
        // The strip's adapter must report four items, but the test first waits until at least one
        // row has been laid out.
        AppRun.waitUntil(() -> strip.getChildCount() > 0);
        assertEquals(4, strip.getAdapter().getItemCount());
        // Expected amount for each listed user; only row 0 is checked, so its name selects the
        // entry.
        Map<String, String> amounts = new LinkedHashMap<>();
        amounts.put("Asha Verma", "RS. 150");
        amounts.put("Ravi Kumar", "RS. 200");
        amounts.put("Neha Singh", "RS. 100");
        amounts.put("Imran Shaikh", "RS. 250");
        View row = strip.getChildAt(0);
        String name = text(row.findViewById(R.id.title));
        assertEquals(amounts.get(name), text(row.findViewById(R.id.tvAmount)));

        row.findViewById(R.id.thumbnail).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(name, text(dialog.findViewById(R.id.title)));
        // substring(4) drops "RS. ", so "RS. 150" becomes "150" and the dialog line reads "Amount
        // :  150".
        assertEquals("Amount  :  " + amounts.get(name).substring(4), text(dialog.findViewById(R.id.tvGetAmount)));
        // Only the prefixes of the transaction id and the phone number are fixed.
        assertTrue(text(dialog.findViewById(R.id.tvGetTransactionID)).startsWith("Transaction ID  :  TXN1000"));
        assertTrue(text(dialog.findViewById(R.id.titlePhone)).startsWith("Mobile      :  9"));
        dialog.findViewById(R.id.btnExit).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void buttonsAndDrawerItemsOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // LinkedHashMap keeps the buttons in click order; each click's intent is taken from the
        // shadow before the next click.
        Map<Integer, Class<?>> buttons = new LinkedHashMap<>();
        buttons.put(R.id.watch_video, VideoStatus.class);
        buttons.put(R.id.download, VideoStatus.class);
        buttons.put(R.id.spin_circle, Spin_And_Win.class);
        buttons.put(R.id.invite_earn, Invite_User.class);
        buttons.put(R.id.daily_check, DailytAttandance.class);
        buttons.put(R.id.extra_coin, Get_Extra_Coins.class);
        buttons.put(R.id.new_offer, NewOffer.class);
        buttons.put(R.id.rate_us, Rate_App.class);
        buttons.put(R.id.redeem_money, Redeem_Activity.class);
        for (Map.Entry<Integer, Class<?>> button : buttons.entrySet()) {
            activity.findViewById(button.getKey()).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(button.getValue().getName(), started.getComponent().getClassName());
            // Both video buttons start the same browser; only download sets is_download_fragment
            // to true.
            if (button.getValue() == VideoStatus.class) {
                assertEquals(button.getKey() == R.id.download, started.getBooleanExtra("is_download_fragment", false));
            }
        }

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        final List<Integer> drawerStates = new ArrayList<>();
        // Records each drawer state change, so opening can be checked without waiting for the
        // animation to finish.
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerStates.add(newState);
            }
        });
        activity.findViewById(R.id.open_drawer).performClick();
        // The drawer starts sliding open.
        assertEquals(DrawerLayout.STATE_SETTLING, (int) drawerStates.get(0));

        NavigationView navigationView = (NavigationView) activity.findViewById(R.id.nav_view);
        Map<Integer, Class<?>> items = new LinkedHashMap<>();
        items.put(R.id.nav_wallet, Redeem_Activity.class);
        items.put(R.id.nav_account, User_Detail.class);
        items.put(R.id.nav_invite_earn, Invite_User.class);
        items.put(R.id.nav_watch_video, VideoStatus.class);
        items.put(R.id.nav_rateapp, Rate_App.class);
        for (Map.Entry<Integer, Class<?>> item : items.entrySet()) {
            navigationView.getMenu().performIdentifierAction(item.getKey(), 0);
            assertEquals(item.getValue().getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // Unlike the five other items, home leaves the started-intent queue empty.
        navigationView.getMenu().performIdentifierAction(R.id.nav_home, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withNoNetworkButtonsAndDrawerItemsOnlySayConnect() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the shadow ConnectivityManager report no connection; it is
        // set before the activity is built.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{R.id.watch_video, R.id.download, R.id.redeem_money, R.id.open_drawer}) {
            // Resetting before each click ensures the toast checked is the one this click raised.
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            assertEquals("Please connect internet", ShadowToast.getTextOfLatestToast());
        }
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_account, 0);
        // Drawer items are blocked too: with no network, nav_account starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeExitCancelKeepsTheAppExitFinishesIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back does not finish at once; it shows the exit dialog.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and leaves the activity running.
        dialog.findViewById(R.id.btncancelexit).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // A second back opens a new dialog, and its exit button finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnexitapp).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerHeaderShowsTheStoredNameAndPicture() {
        // An 8 × 8 red PNG, Base64-encoded, is stored before the activity is built, so the header
        // can read it at creation.
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        preferenc.putString("user_name", "Mira");
        preferenc.putString("user_image", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Mira", text(header.findViewById(R.id.user_name)));
        assertNotNull(((ImageView) header.findViewById(R.id.user_image)).getDrawable());
        // A width of 8 matches the stored picture, so the header image came from decoding the
        // stored Base64 string.
        assertEquals(8, ((android.graphics.drawable.BitmapDrawable) ((ImageView) header.findViewById(R.id.user_image))
                .getDrawable()).getBitmap().getWidth());
    }
}
