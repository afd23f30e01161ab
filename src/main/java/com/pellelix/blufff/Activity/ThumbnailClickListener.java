/*
 * Handles a tap on one filter thumbnail: it shows a progress dialog, then posts a
 * DelayedClickRunnable to the main looper 80 milliseconds later, which leads to SelectionRunnable
 * applying the filter and dismissing the dialog. The final fields hold the adapter, item and
 * position that those later steps read.
 */
package com.pellelix.blufff.Activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.pellelix.blufff.utils.AppUtils;

import com.zomato.photofilters.utils.ThumbnailItem;

class ThumbnailClickListener implements View.OnClickListener{
        final ThumbnailAdapter adapter;
        final ThumbnailItem photo;
        final int position;

        ThumbnailClickListener(ThumbnailAdapter adapter, ThumbnailItem photo, int position){
                this.adapter=adapter;
                this.photo=photo;
                this.position=position;
        }
        @Override
        public void onClick(View v) {
                AppUtils.showProgressDialog(adapter.context);
                // Short delay so the progress dialog is shown before the filter is applied
                Handler delayHandler = new Handler(Looper.getMainLooper());
                Runnable delayRunnable = new DelayedClickRunnable(this);
                delayHandler.postDelayed(delayRunnable,80);
        }
}
