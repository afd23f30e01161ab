/*
 * Triggers paging for a RecyclerView with a LinearLayoutManager. On each scroll event it checks
 * whether the end of the list is in view and, unless the subclass reports the last page or a load
 * in progress, calls loadMore.
 */
package app.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public  abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv,dx,dy);
        int pastVisibleItems = layoutManager.getChildCount();
        int visibleItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // request the next page once the end of the list is reached and nothing is loading
        if (!isLastPage() && !isLoading()) {
            // pastVisibleItems holds the attached child count and visibleItemCount holds the total
            // item count. With 20 items, 5 children and first visible position 15, 5 + 15 = 20 ≥
            // 20, so loadMore runs if getThreshold() is at most 20. An empty list gives position
            // -1 and is skipped. This check runs again on every scroll event, so isLoading must
            // turn true inside loadMore to avoid repeated requests.
            if ((pastVisibleItems + firstVisibleItemPosition) >= visibleItemCount
                    && (firstVisibleItemPosition >= 0) && visibleItemCount >= getThreshold()) {
                loadMore();
            }
        }
    }

    protected abstract void loadMore();
    public abstract boolean isLastPage();
    public abstract boolean isLoading();

    public abstract int getThreshold();

}
