/*
 * Handles the server's answer to a comment delete. In every case the shared progress dialog is
 * dismissed. Only a non-null body reporting success schedules a RemoveCommentTask, which uses the
 * adapter and position stored here.
 */
package app.ui.adapter;

import android.os.Handler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.pellelix.blufff.models.FollowStatusResponse;
import com.pellelix.blufff.utils.AppUtils;

class CommentDeleteCallback implements Callback<FollowStatusResponse> {
    final CommentAdapter commentAdapter;
    final int position;

    CommentDeleteCallback(CommentAdapter commentAdapter,int position) {
        this.commentAdapter = commentAdapter;
        this.position = position;
    }

    @Override
    public void onFailure(Call<FollowStatusResponse> call, Throwable t) {
        AppUtils.dismissProgressDialog();
    }

    @Override
    public void onResponse(Call<FollowStatusResponse> call, Response<FollowStatusResponse> response) {
        AppUtils.dismissProgressDialog();
        FollowStatusResponse followResponse = response.body();
        if (followResponse != null && followResponse.getSuccess()) {
            // Handler() binds to the calling thread's looper, which is the main thread where
            // Retrofit delivers callbacks on Android, so the removal runs there about 100 ms
            // later.
            new Handler().postDelayed(new RemoveCommentTask(this), 100);
        }
    }
}
