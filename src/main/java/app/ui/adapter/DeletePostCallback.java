/*
 * Handles the server's reply to a post-delete request started by HomeFeedAdapter. The progress
 * dialog is dismissed whichever way the call ends. Only a non-null body that reports success shows
 * a toast and, 300 ms later, runs DeletePostRunnable to drop the row at the stored position.
 */
package app.ui.adapter;

import android.os.Handler;
import android.widget.Toast;

import com.pellelix.blufff.models.FollowStatusResponse;
import com.pellelix.blufff.utils.AppUtils;

class DeletePostCallback implements retrofit2.Callback<FollowStatusResponse> {
    final HomeFeedAdapter homeFeedAdapter;
    /**
     * Index into the adapter's posts list that DeletePostRunnable removes. It is fixed when the
     * request is sent.
     */
    final int position;

    DeletePostCallback(HomeFeedAdapter homeFeedAdapter, int position) {
        this.homeFeedAdapter = homeFeedAdapter;
        this.position = position;
    }


    @Override
    public void onFailure(retrofit2.Call<FollowStatusResponse> call, Throwable t) {
        AppUtils.dismissProgressDialog();
    }

    @Override
    public void onResponse(retrofit2.Call<FollowStatusResponse> call, retrofit2.Response<FollowStatusResponse> response) {
        AppUtils.dismissProgressDialog();
        FollowStatusResponse followStatusResponse = response.body();

        if (followStatusResponse != null) {
            if (followStatusResponse.getSuccess()) {
                Toast.makeText(homeFeedAdapter.activity, "Post deleted successfully .. !", Toast.LENGTH_SHORT).show();
                // remove the row shortly after the toast appears
                new Handler().postDelayed(new DeletePostRunnable(this), 300);
            }
        }
    }
}
