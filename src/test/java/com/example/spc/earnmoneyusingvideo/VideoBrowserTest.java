/*
 * Robolectric tests for the video browser screen, VideoStatus, and the category screen, CatA, run
 * under AppRun.ServerRule. The tests switch the rule's server between refusing and unsuccessful
 * answers to reach the error paths. The static helpers do three jobs: openFromHome opens a screen
 * from the home screen and is reused by EarningScreensTest, page finds a page fragment inside the
 * pager's child fragment manager, and waitForItems waits for a list to hold a given item count.
 * Each test opens the browser, waits on a page's list, then checks its layout, adapter type, click
 * target, retry view or paging.
 */
package com.example.spc.earnmoneyusingvideo;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.example.spc.earnmoneyusingvideo.DecompiledClass.CatA;
import com.example.spc.earnmoneyusingvideo.DecompiledClass.CategoryVideoFragment;
import com.example.spc.earnmoneyusingvideo.DecompiledClass.DownloadFragment;
import com.example.spc.earnmoneyusingvideo.DecompiledClass.HomeVideoFragment;
import com.example.spc.earnmoneyusingvideo.DecompiledClass.PopularVideoFragment;
import com.example.spc.earnmoneyusingvideo.DecompiledClass.TradingVideoListAdapter;
import com.example.spc.earnmoneyusingvideo.DecompiledClass.VideoListAdapterNew;
import com.example.spc.earnmoneyusingvideo.DecompiledClass.VideoPlayerActivity;
import com.example.spc.earnmoneyusingvideo.DecompiledClass.VideoStatus;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoBrowserTest {

    /**
     * As a JUnit rule the server is prepared around each test, and server.get() reaches it inside
     * a test.
     */
    @Rule
    public final AppRun.ServerRule server = new AppRun.ServerRule();

    /** Taps the home screen's button and opens the screen it starts. */
    static <T extends android.app.Activity> T openFromHome(int button, Class<T> screen) {
        // A fresh home screen is built on every call, so each opened screen comes from its own
        // home activity.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the exact intent the button sent, so extras such as
        // is_download_fragment reach it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Fragment> T page(VideoStatus browser, Class<T> type) {
        // The pages sit in the child fragment manager of the browser's first top-level fragment,
        // not in the activity's own manager.
        for (Fragment fragment : browser.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    static RecyclerView listOf(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.mRecyclerView);
    }

    static void waitForItems(final RecyclerView list, final int count) throws Exception {
        // Needs the adapter, the exact count and at least one laid-out row; the count alone could
        // match before any row view exists.
        AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() > 0);
    }

    @Test
    public void latestListsTheFullScreenVideosInTwoColumnsWithTheirNames() throws Exception {
        VideoStatus browser = openFromHome(R.id.watch_video, VideoStatus.class);
        RecyclerView list = listOf(page(browser, HomeVideoFragment.class));
        waitForItems(list, 4);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        Set<String> names = new HashSet<>(Arrays.asList("Sunset Drive.mp4", "City Lights.mp4", "Rain Window.mp4", "Mountain Air.mp4"));
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(names.contains(((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString()));
        }
        // Tapping a video row starts VideoPlayerActivity.
        list.getChildAt(0).findViewById(R.id.layoutItemClicked).performClick();
        assertEquals(VideoPlayerActivity.class.getName(),
                shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagesAndBottomBarMoveTogether() {
        VideoStatus browser = openFromHome(R.id.watch_video, VideoStatus.class);
        ViewPager pager = (ViewPager) browser.findViewById(R.id.pagerHome);
        BottomNavigationView navigation = (BottomNavigationView) browser.findViewById(R.id.navigationnavigation);
        // From the bottom bar to the pager, popular is page 2; from the pager to the bottom bar,
        // page 1 selects the category item.
        navigation.findViewById(R.id.navigation_popular).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(R.id.navigation_catgory, navigation.getSelectedItemId());
        browser.findViewById(R.id.back).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void categoryListsEveryCategoryAndOpensEachInItsOwnLayout() throws Exception {
        VideoStatus browser = openFromHome(R.id.watch_video, VideoStatus.class);
        ((ViewPager) browser.findViewById(R.id.pagerHome)).setCurrentItem(1);
        RecyclerView categories = listOf(page(browser, CategoryVideoFragment.class));
        waitForItems(categories, 4);

        // A rotation recreates the screen, which keeps its category.
        CatA duet = openCategory(browser, categories, "Duet_Video").recreate().get();
        RecyclerView duetList = (RecyclerView) duet.findViewById(R.id.mRecyclerView);
        waitForItems(duetList, 3);
        // Duet_Video uses TradingVideoListAdapter in one column, while Love_Status below uses
        // VideoListAdapterNew in two, so the layout depends on the category name.
        assertTrue(duetList.getAdapter() instanceof TradingVideoListAdapter);
        assertEquals(1, ((GridLayoutManager) duetList.getLayoutManager()).getSpanCount());
        // After recreate the title still shows the category, which arrives by name in the video_id
        // extra.
        assertEquals("Duet_Video", ((TextView) duet.findViewById(R.id.tvTitle)).getText().toString());

        RecyclerView loveList = (RecyclerView) openCategory(browser, categories, "Love_Status").get().findViewById(R.id.mRecyclerView);
        waitForItems(loveList, 2);
        assertTrue(loveList.getAdapter() instanceof VideoListAdapterNew);
        assertEquals(2, ((GridLayoutManager) loveList.getLayoutManager()).getSpanCount());
    }

    private static ActivityController<CatA> openCategory(VideoStatus browser, RecyclerView categories, String name) throws Exception {
        for (int i = 0; i < categories.getAdapter().getItemCount(); i++) {
            // Rows off screen have no view, so each position is scrolled into view and given a
            // pass of AppRun.waitUntil before findViewByPosition.
            categories.scrollToPosition(i);
            AppRun.waitUntil(() -> true);
            View row = categories.getLayoutManager().findViewByPosition(i);
            if (((TextView) row.findViewById(R.id.tvTitle)).getText().toString().equals(name)) {
                row.findViewById(R.id.layoutItemClicked).performClick();
                Intent intent = shadowOf(browser).getNextStartedActivity();
                assertEquals(name, intent.getStringExtra("video_id"));
                return Robolectric.buildActivity(CatA.class, intent).setup();
            }
        }
        throw new AssertionError("no category " + name);
    }

    @Test
    public void popularListsTheDuetVideos() throws Exception {
        VideoStatus browser = openFromHome(R.id.watch_video, VideoStatus.class);
        ((ViewPager) browser.findViewById(R.id.pagerHome)).setCurrentItem(2);
        RecyclerView list = listOf(page(browser, PopularVideoFragment.class));
        waitForItems(list, 3);
        assertTrue(list.getAdapter() instanceof TradingVideoListAdapter);
    }

    @Test
    public void refusedRequestShowsTheRetryViewWhoseImageLoadsTheListAgain() throws Exception {
        // The server refuses from the start, so the first load fails.
        server.get().setRefusing(true);
        VideoStatus browser = openFromHome(R.id.watch_video, VideoStatus.class);
        HomeVideoFragment latest = page(browser, HomeVideoFragment.class);
        final View retryView = latest.getView().findViewById(R.id.llInternetNetwork);
        AppRun.waitUntil(() -> retryView.getVisibility() == View.VISIBLE);
        // On failure the list is hidden and the retry view is shown in its place.
        assertEquals(View.GONE, listOf(latest).getVisibility());

        server.get().setRefusing(false);
        // Counts Volley dispatcher threads before the retry, for comparison after the refresh.
        long dispatchers = volleyDispatchers();
        latest.getView().findViewById(R.id.imgInternetNetwork).performClick();
        waitForItems(listOf(latest), 4);
        assertEquals(View.GONE, retryView.getVisibility());
        assertEquals(View.VISIBLE, listOf(latest).getVisibility());

        // A pull to refresh clears the list and loads it again.
        latest.onRefresh();
        // onRefresh empties the adapter at once: the count is 0 before the reload completes.
        assertEquals(0, listOf(latest).getAdapter().getItemCount());
        waitForItems(listOf(latest), 4);
        // The swipe layout's spinner is stopped once the reload has finished.
        assertTrue(!((SwipeRefreshLayout) latest.getView().findViewById(R.id.mSwipeRefreshLayout)).isRefreshing());
        // The retry and the refresh went through the page's own request queue: no new threads.
        assertTrue(volleyDispatchers() <= dispatchers);
    }

    private static long volleyDispatchers() {
        // Counts live threads that are Volley NetworkDispatcher instances; every started request
        // queue runs its own dispatchers.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void anUnsuccessfulAnswerClosesTheSpinnerAndShowsTheRetryView() throws Exception {
        // The server answers, but unsuccessfully, which tests a different error path from a
        // refused connection.
        server.get().setUnsuccessful(true);
        VideoStatus browser = openFromHome(R.id.watch_video, VideoStatus.class);
        ((ViewPager) browser.findViewById(R.id.pagerHome)).setCurrentItem(1);
        CatA category = Robolectric.buildActivity(CatA.class,
                new Intent(browser, CatA.class).putExtra("video_id", "Love_Status")).setup().get();
        final View[] retryViews = {
                page(browser, HomeVideoFragment.class).getView().findViewById(R.id.llInternetNetwork),
                page(browser, CategoryVideoFragment.class).getView().findViewById(R.id.llInternetNetwork),
                page(browser, PopularVideoFragment.class).getView().findViewById(R.id.llInternetNetwork),
                category.findViewById(R.id.llInternetNetwork)};
        AppRun.waitUntil(() -> Arrays.stream(retryViews).allMatch(view -> view.getVisibility() == View.VISIBLE));
        // No loading dialog may still be showing after the failed answers.
        for (Dialog spinner : ShadowDialog.getShownDialogs()) {
            assertFalse(spinner.isShowing());
        }
    }

    @Test
    public void scrollingNearTheEndRepeatsTheListAndShowsTheScrollToTopButton() throws Exception {
        VideoStatus browser = openFromHome(R.id.watch_video, VideoStatus.class);
        HomeVideoFragment latest = page(browser, HomeVideoFragment.class);
        RecyclerView list = listOf(latest);
        waitForItems(list, 4);
        View toTop = latest.getView().findViewById(R.id.mFloatingActionButton);
        assertEquals(View.GONE, toTop.getVisibility());
        // Four items in two columns make two rows; scrolling 300 pixels nears the end, and the
        // list repeats to 8 items.
        list.scrollBy(0, 300);
        assertEquals(8, list.getAdapter().getItemCount());
        // At most four more scrolls, each after a wait, until the scroll-to-top button appears.
        for (int i = 0; i < 4 && toTop.getVisibility() != View.VISIBLE; i++) {
            AppRun.waitUntil(() -> true);
            list.scrollBy(0, 600);
        }
        assertEquals(View.VISIBLE, toTop.getVisibility());
    }

    @Test
    public void downloadButtonOpensTheBrowserOnTheDownloadTab() throws Exception {
        VideoStatus browser = openFromHome(R.id.download, VideoStatus.class);
        // The download button lands on page 3 with the download item selected in the bottom bar.
        assertEquals(3, ((ViewPager) browser.findViewById(R.id.pagerHome)).getCurrentItem());
        assertEquals(R.id.navigation_download,
                ((BottomNavigationView) browser.findViewById(R.id.navigationnavigation)).getSelectedItemId());
        // The download page uses the same llInternetNetwork view as the list pages, and here it
        // must become visible.
        final View emptyView = page(browser, DownloadFragment.class).getView().findViewById(R.id.llInternetNetwork);
        AppRun.waitUntil(() -> emptyView.getVisibility() == View.VISIBLE);
    }
}
