/*
 * Final UI-thread step of a thumbnail tap: it reports the tapped item's filter to the adapter's
 * listener, marks that position as selected, redraws every thumbnail so the border moves, and
 * closes the progress dialog opened on click.
 */
package com.pellelix.blufff.Activity;

import com.pellelix.blufff.utils.AppUtils;

class SelectionRunnable implements Runnable{
    final DelayedClickRunnable delayedClickRunnable;
    SelectionRunnable(DelayedClickRunnable delayedClickRunnable){
        this.delayedClickRunnable=delayedClickRunnable;
    }
    @Override
    public void run() {
        delayedClickRunnable.clickListener.adapter.listener.onFilterApplied(delayedClickRunnable.clickListener.photo.filter);
        delayedClickRunnable.clickListener.adapter.selectedPosition=delayedClickRunnable.clickListener.position;
        delayedClickRunnable.clickListener.adapter.notifyDataSetChanged();
        AppUtils.dismissProgressDialog();

    }
}
