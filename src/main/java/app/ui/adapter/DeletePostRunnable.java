/*
 * Removes the post at the callback's stored index from the adapter's list, then redraws every row.
 */
package app.ui.adapter;

class DeletePostRunnable implements Runnable {


    final DeletePostCallback callback;

    DeletePostRunnable(DeletePostCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.homeFeedAdapter.posts.remove(callback.position);
        callback.homeFeedAdapter.notifyDataSetChanged();
    }

}
