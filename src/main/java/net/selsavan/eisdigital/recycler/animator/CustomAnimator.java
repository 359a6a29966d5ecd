/*
 * Supplies a RecyclerView item animator that runs no animations. Each animate callback returns
 * false, so RecyclerView is never asked to call runPendingAnimations. isRunning always reports
 * false, so layout changes are treated as finished at once.
 */
package net.selsavan.eisdigital.recycler.animator;

import android.support.v7.widget.RecyclerView;

public class CustomAnimator extends RecyclerView.ItemAnimator{
    @Override
    public void runPendingAnimations() {

    }

    @Override
    public boolean animateDisappearance(RecyclerView.ViewHolder viewHolder, ItemHolderInfo preLayoutInfo, ItemHolderInfo postLayoutInfo) {
        // Returning false tells RecyclerView that no animation was scheduled for this holder, so
        // the view is placed directly.
        return false;
    }

    @Override
    public boolean animateAppearance(RecyclerView.ViewHolder viewHolder, ItemHolderInfo preLayoutInfo, ItemHolderInfo postLayoutInfo) {
        return false;
    }

    @Override
    public boolean animatePersistence(RecyclerView.ViewHolder viewHolder, ItemHolderInfo preLayoutInfo, ItemHolderInfo postLayoutInfo) {
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, ItemHolderInfo preLayoutInfo, ItemHolderInfo postLayoutInfo) {
        return false;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {

    }

    @Override
    public void endAnimations() {

    }

    @Override
    public boolean isRunning() {
        return false;
    }
}
