/*
 * Robolectric tests for the earning screens reached from the home screen. Each test opens a screen
 * through VideoBrowserTest.openFromHome, taps its action view with tap, and checks two things: the
 * message text and the coin count stored under reward_coins. One Preferenc instance both seeds and
 * reads the stored keys, and the expected balances assume a fresh, empty store for each test. Time
 * limits are tested by rewriting the stored day or minute instead of waiting for time to pass.
 */
package com.example.spc.earnmoneyusingvideo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EarningScreensTest {

    /**
     * Built on the test application, so the tests can seed and read the same values the screens
     * check.
     */
    private final Preferenc preferenc = new Preferenc(RuntimeEnvironment.getApplication());

    /**
     * Every earning screen is driven the same way: click the view with id action, then read the
     * view with id message, which holds the screen's result.
     */
    private static String tap(Activity screen) {
        screen.findViewById(R.id.action).performClick();
        return ((TextView) screen.findViewById(R.id.message)).getText().toString();
    }

    private int coins() {
        // Balance key; it reads 0 when nothing has been earned yet.
        return preferenc.getInt("reward_coins", 0);
    }

    @Test
    public void spinWinsOneOfTheFixedPrizes() {
        Activity spin = VideoBrowserTest.openFromHome(R.id.spin_circle, Spin_And_Win.class);
        String message = tap(spin);
        // The prize is random, so the pattern accepts any of the four amounts and ties the shown
        // balance to the stored one.
        assertTrue(message, message.matches("You won (5|10|20|50) coins\nBalance: " + coins() + " coins"));
        // Splitting "You won 20 coins" on spaces gives "20" at index 2; on a fresh store the prize
        // equals the balance.
        assertEquals(message.split(" ")[2], String.valueOf(coins()));
    }

    @Test
    public void checkInPaysOncePerCalendarDay() {
        Activity daily = VideoBrowserTest.openFromHome(R.id.daily_check, DailytAttandance.class);
        assertEquals("Checked in: 10 coins added\nBalance: 10 coins", tap(daily));
        // A second tap on the same day pays nothing, as the unchanged total of 10 shows.
        assertEquals("You have already checked in today", tap(daily));
        assertEquals(10, coins());
        // The last check-in was on another day.
        preferenc.putString("last_check_in", "2026-01-01");
        // With the stored day moved to a past date, this tap counts as a new day and adds another
        // 10, giving 20.
        tap(daily);
        assertEquals(20, coins());
    }

    @Test
    public void extraCoinsOnceAnHour() {
        Activity extra = VideoBrowserTest.openFromHome(R.id.extra_coin, Get_Extra_Coins.class);
        assertEquals("5 coins added\nBalance: 5 coins", tap(extra));
        // Minutes since the epoch, the unit compared against extra_coin_minute.
        int now = (int) (System.currentTimeMillis() / 60000);
        preferenc.putInt("extra_coin_minute", now - 20);
        // Claimed 20 minutes ago, and the wait is an hour, so 60 − 20 = 40 minutes remain.
        assertEquals("Come back in 40 minutes", tap(extra));
        // A claim exactly 60 minutes old allows a second one, so the balance becomes 5 + 5 = 10.
        preferenc.putInt("extra_coin_minute", now - 60);
        tap(extra);
        assertEquals(10, coins());
    }

    @Test
    public void theNewUserOfferIsClaimedOnce() {
        Activity offer = VideoBrowserTest.openFromHome(R.id.new_offer, NewOffer.class);
        assertEquals("100 coins added\nBalance: 100 coins", tap(offer));
        // The offer is one-time rather than timed: the second tap is refused and the balance stays
        // at 100.
        assertEquals("You have claimed this offer already", tap(offer));
        assertEquals(100, coins());
    }

    @Test
    public void inviteSharesTheStoreLink() {
        Activity invite = VideoBrowserTest.openFromHome(R.id.invite_earn, Invite_User.class);
        tap(invite);
        // The screen wraps an ACTION_SEND intent in a chooser, and the inner intent travels as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.example.spc.earnmoneyusingvideo"));
    }

    @Test
    public void rateOpensTheStorePageOrTheWebPageWithoutAStore() {
        Activity rate = VideoBrowserTest.openFromHome(R.id.rate_us, Rate_App.class);
        tap(rate);
        // A tap also records rate_complete as 1.
        assertEquals(1, preferenc.getInt("rate_complete", 0));
        // Until activity checking is turned on, Robolectric starts any intent without resolving
        // it, so the market: link goes through first.
        assertEquals("market://details?id=com.example.spc.earnmoneyusingvideo",
                shadowOf(rate).getNextStartedActivity().getDataString());

        // Only a browser is installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true), an intent that no registered activity handles cannot start;
        // only this http page gets a handler, so the screen must fall back to it.
        Uri webPage = Uri.parse("http://play.google.com/store/apps/details?id=com.example.spc.earnmoneyusingvideo");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, webPage), browser);
        tap(rate);
        assertEquals(webPage, shadowOf(rate).getNextStartedActivity().getData());
    }

    @Test
    public void accountKeepsANameAndAPickedPictureButNoEmptyName() throws Exception {
        // The account screen is reached from the drawer menu, not from a button, so openFromHome
        // does not apply.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_account, 0);
        User_Detail account = Robolectric.buildActivity(User_Detail.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Saving with an empty name shows a toast and keeps the screen open.
        account.findViewById(R.id.save).performClick();
        assertEquals("Enter your name", ShadowToast.getTextOfLatestToast());
        assertFalse(account.isFinishing());

        account.findViewById(R.id.pick_picture).performClick();
        Intent picker = shadowOf(account).getNextStartedActivity();
        // Writes a real 400 × 200 PNG to a temp file; its file Uri is then returned as the
        // picker's result.
        File picture = File.createTempFile("picked", ".png");
        FileOutputStream output = new FileOutputStream(picture);
        Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, output);
        output.close();
        // receiveResult delivers the file Uri to the screen as the picker's RESULT_OK answer.
        shadowOf(account).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ((EditText) account.findViewById(R.id.name)).setText("Mira");
        account.findViewById(R.id.save).performClick();
        assertTrue(account.isFinishing());
        assertEquals("Mira", preferenc.getString("user_name"));
        Bitmap kept = account.decodeBase64(preferenc.getString("user_image"));
        // The kept picture is 256 × 128: both sides are scaled by 256/400 = 0.64, which keeps the
        // 2:1 shape.
        assertEquals(256, kept.getWidth());
        assertEquals(128, kept.getHeight());
    }

    @Test
    public void redeemNeedsATenDigitNumberAndAThousandCoins() {
        // 500 coins is enough to reach the balance check but below the 1000 needed.
        preferenc.putInt("reward_coins", 500);
        Activity redeem = VideoBrowserTest.openFromHome(R.id.redeem_money, Redeem_Activity.class);
        EditText number = (EditText) redeem.findViewById(R.id.mobile_number);
        number.setText("98765");
        // The number is checked before the balance, so five digits fail first.
        assertEquals("Enter a 10-digit mobile number", tap(redeem));
        number.setText("9876543210");
        assertEquals("You need at least 1000 coins to redeem\nBalance: 500 coins", tap(redeem));
        preferenc.putInt("reward_coins", 1200);
        // 1200 − 1000 = 200, so a redeem deducts exactly 1000 coins.
        assertEquals("Redeem request sent for 9876543210\nBalance: 200 coins", tap(redeem));
        assertEquals(200, coins());
    }
}
