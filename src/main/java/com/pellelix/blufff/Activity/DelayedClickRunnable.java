/*
 * Second stage of a thumbnail tap: the main-thread handler runs it after the delay, and it posts a
 * SelectionRunnable that carries this click's data onto the UI thread.
 */
package com.pellelix.blufff.Activity;

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;

class DelayedClickRunnable implements Runnable{
        final ThumbnailClickListener clickListener;
        DelayedClickRunnable(ThumbnailClickListener clickListener){
                this.clickListener=clickListener;
        }
        @Override
        public void run() {
                ThreadUtils.runOnUiThread(new SelectionRunnable(this));
        }
}
