/*
 * Drops the deleted row from the adapter's list by the position saved at delete time, then redraws
 * the whole list.
 */
package app.ui.adapter;

class RemoveCommentTask implements Runnable {
    final CommentDeleteCallback callback;

    RemoveCommentTask(CommentDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.commentAdapter.comments.remove(callback.position);
        callback.commentAdapter.notifyDataSetChanged();
    }
}
