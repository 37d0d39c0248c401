/*
 * Lets RecyclerView items be reordered by long-press drag in all four directions. Each move, and
 * the start and end of a drag, go to the DragListener passed in. Every callback uses that listener
 * without a check, so it must not be null. Swiping is disabled.
 */
package com.gardador.wehome.widget;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.gardador.wehome.utils.Logger;

public class DragTouchCallback extends ItemTouchHelper.Callback {
    DragListener listener;
    public DragTouchCallback(DragListener listener) {
        this.listener=listener;
    }
    public interface DragListener{
        void onItemMove(int fromPosition, int toPosition);
        void onDragStart();
        void onDragEnd();
    }
    @Override//设置拖动方向
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //允许上下左右拖拽
       return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }
    /**
     * Returning true tells ItemTouchHelper the item now sits at the target position, so the
     * listener must move the item in its data and notify the adapter.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        //移动并更新UI
        listener.onItemMove(viewHolder.getAdapterPosition(),target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }
    @Override
    public boolean isLongPressDragEnabled() {
        //是否支持拖动
        return true;
    }
    @Override
    public boolean isItemViewSwipeEnabled() {
        //是否支持滑动
        return false;
    }

    /**
     * Runs once the dragged view is released and settles, so onDragEnd follows the last
     * onItemMove.
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        Logger.logDebug("拖动好像结束了");
        listener.onDragEnd();
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Idle means the selection was released; that case is left to clearView, so onDragStart
        // fires only when a drag begins.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            Logger.logDebug("拖动好像开始了");
            listener.onDragStart();
        }
        super.onSelectedChanged(viewHolder, actionState);

    }
}
