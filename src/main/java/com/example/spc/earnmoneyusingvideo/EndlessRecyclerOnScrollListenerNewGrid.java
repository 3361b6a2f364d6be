package com.example.spc.earnmoneyusingvideo;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for more items once each time a downward scroll brings the end of the list within a few
 * items, and reports the first visible position on every scroll.
 */
public abstract class EndlessRecyclerOnScrollListenerNewGrid extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 4;
    private final GridLayoutManager gridLayoutManager;
    private int previousTotal = 0;
    private boolean loading = true;
    private int currentPage = 1;

    public EndlessRecyclerOnScrollListenerNewGrid(GridLayoutManager gridLayoutManager) {
        this.gridLayoutManager = gridLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
        onFirstVisibleItem(firstVisibleItem);
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = gridLayoutManager.getItemCount();
        // A cleared list (a refresh) starts the count again.
        if (totalItemCount < previousTotal) {
            previousTotal = totalItemCount;
            currentPage = 1;
            loading = true;
        }
        // The load asked for last is over once the list has grown.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        if (!loading && dy > 0 && totalItemCount - visibleItemCount <= firstVisibleItem + VISIBLE_THRESHOLD) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int current_page);

    public void onFirstVisibleItem(int firstVisibleItem) {
    }
}
