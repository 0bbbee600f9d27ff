package com.valsalio.didi.main.opinion.helper;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.main.opinion.adapter.PostPicAdapter;

import java.util.Collections;

/**
 * Long-press drag of the picked pictures: dragging between pictures reorders them, releasing one
 * over the delete area (deleteArea) removes it. The dragged picture is drawn at scale / alpha.
 * onDragFinish is told only of a removal (the screen drops that picture's uploaded URL); a drag
 * that ends elsewhere just hides the delete area again.
 */
public class PicDragHelperCallback extends ItemTouchHelper.Callback {

    public interface DragListener {
        void onDragStart();

        /** The dragged picture entered (isInside) or left the delete area; isIdle after the release. */
        void onDragAreaChange(boolean isInside, boolean isIdle);

        /** The picture that was at selected has been removed. */
        void onDragFinish(boolean isInside, int selected);
    }

    private final PostPicAdapter adapter;
    private final View deleteArea;
    private DragListener dragListener;
    private float scale = 1.0f;
    private float alpha = 1.0f;
    private boolean inside;
    private boolean dragging;

    public PicDragHelperCallback(PostPicAdapter adapter, View deleteArea) {
        this.adapter = adapter;
        this.deleteArea = deleteArea;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        int size = adapter.getList().size();
        if (from < 0 || to < 0 || from >= size || to >= size) {
            return false;
        }
        Collections.swap(adapter.getList(), from, to);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            inside = false;
            dragging = true;
            if (dragListener != null) {
                dragListener.onDragStart();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View item = viewHolder.itemView;
        if (isCurrentlyActive) {
            item.setScaleX(scale);
            item.setScaleY(scale);
            item.setAlpha(alpha);
            if (deleteArea != null && dragging) {
                boolean nowInside = isOver(item, dX, dY);
                if (nowInside != inside) {
                    inside = nowInside;
                    if (dragListener != null) {
                        dragListener.onDragAreaChange(inside, false);
                    }
                }
            }
        } else if (inside) {
            item.setVisibility(View.INVISIBLE);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        View item = viewHolder.itemView;
        item.setScaleX(1.0f);
        item.setScaleY(1.0f);
        item.setAlpha(1.0f);
        super.clearView(recyclerView, viewHolder);
        if (!dragging) {
            return;
        }
        dragging = false;
        int pos = viewHolder.getAdapterPosition();
        boolean removed = inside;
        inside = false;
        if (removed) {
            adapter.removeItemFromDrag(pos);
            if (dragListener != null) {
                dragListener.onDragFinish(true, pos);
            }
        } else if (deleteArea != null) {
            deleteArea.clearAnimation();
            deleteArea.setVisibility(View.GONE);
        }
    }

    /** Whether the moved picture's centre lies within the delete area on screen. */
    private boolean isOver(View item, float dX, float dY) {
        if (deleteArea.getVisibility() != View.VISIBLE || deleteArea.getWidth() == 0) {
            return false;
        }
        int[] itemLoc = new int[2];
        item.getLocationOnScreen(itemLoc);
        int cx = (int) (itemLoc[0] - item.getTranslationX() + dX + item.getWidth() / 2f);
        int cy = (int) (itemLoc[1] - item.getTranslationY() + dY + item.getHeight() / 2f);
        int[] areaLoc = new int[2];
        deleteArea.getLocationOnScreen(areaLoc);
        Rect area = new Rect(areaLoc[0], areaLoc[1], areaLoc[0] + deleteArea.getWidth(), areaLoc[1] + deleteArea.getHeight());
        return area.contains(cx, cy);
    }
}
