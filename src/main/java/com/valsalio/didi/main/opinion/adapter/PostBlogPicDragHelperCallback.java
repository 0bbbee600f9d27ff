/*
 * Drives long-press dragging of the picture list with ItemTouchHelper. onSelectedChanged starts a
 * drag and resets the flags. onMove reorders the adapter's list, and onChildDraw tracks whether
 * the dragged item's centre is over the delete area. clearView then applies the result: a removal
 * when the item is released inside, followed by the final listener calls. The up flag bridges the
 * release: getAnimationDuration sets it, and after that onChildDraw freezes the inside state
 * instead of measuring again.
 */
package com.valsalio.didi.main.opinion.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

/**
 * 发帖图片的长按拖动: 在图片之间拖动改变顺序, 拖到删除区 (deleteArea) 松手即删除该图片.
 * 拖动中的图片按 scale / alpha 放大变淡; 进出删除区和拖动起止经 DragListener 告知界面.
 */
public class PostBlogPicDragHelperCallback extends ItemTouchHelper.Callback {

    public interface DragListener {
        /** 开始拖动 */
        void onDragStart();

        /** 拖动中的图片进入 (isInside) 或离开删除区; isIdle 为松手后的通知 */
        void onDragAreaChange(boolean isInside, boolean isIdle);

        /** 拖动结束; isInside 时位置 pos 的图片已删除 */
        void onDragFinish(boolean isInside, int pos);
    }

    private final PostBlogPicAdapter adapter;
    private final View deleteArea;
    private DragListener dragListener;
    /**
     * Applied only while the finger is active. clearView always restores 1.0, so these values last
     * only for one drag.
     */
    private float scale = 1.0f;
    private float alpha = 1.0f;
    /**
     * up marks that the release has happened, and inside is the last reported over-delete state.
     * dragging is true from drag start until clearView finishes that drag.
     */
    private boolean up;
    private boolean inside;
    private boolean dragging;

    public PostBlogPicDragHelperCallback(PostBlogPicAdapter adapter, View deleteArea) {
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
        int pos = viewHolder.getAdapterPosition();
        // Only pictures move; the add cell (past the end of the list) stays put.
        if (pos < 0 || pos >= adapter.getList().size()) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags;
        // A grid allows all four directions, and any other layout manager allows only horizontal
        // moves. Swipe flags are always 0, so no swipe is ever started.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        int size = adapter.getList().size();
        // Refuses any move that involves a position outside the picture list, so pictures never
        // trade places with the trailing cell.
        if (from < 0 || to < 0 || from >= size || to >= size) {
            return false;
        }
        // Adjacent swaps shift every item between the two positions by one, which matches what
        // notifyItemMoved describes. For example, [A,B,C,D] moving 0 to 2 gives B,A,C,D and then
        // B,C,A,D.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(adapter.getList(), i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(adapter.getList(), i, i - 1);
            }
        }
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
        // Only the start of a drag resets state. The idle call at release has a null holder and
        // skips this block.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            up = false;
            inside = false;
            dragging = true;
            if (dragListener != null) {
                dragListener.onDragStart();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public long getAnimationDuration(@NonNull RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        // The finger is up: the release is reported in the next onChildDraw / clearView.
        up = true;
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View item = viewHolder.itemView;
        // During the settle animation isCurrentlyActive is false, so the item keeps the last scale
        // and alpha until clearView resets them.
        if (isCurrentlyActive) {
            item.setScaleX(scale);
            item.setScaleY(scale);
            item.setAlpha(alpha);
        }
        if (deleteArea != null && dragging) {
            // Before release the centre is measured on every frame. After release inside is
            // frozen, so the item animating back cannot flip the result.
            boolean nowInside = up ? inside : isOver(item, dX, dY);
            // The listener hears only changes, not every frame.
            if (nowInside != inside) {
                inside = nowInside;
                if (dragListener != null) {
                    dragListener.onDragAreaChange(inside, false);
                }
            }
            if (up && inside) {
                // Released over the delete area: the picture leaves the list at once.
                item.setVisibility(View.INVISIBLE);
            }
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
        // Returns early when no drag is in progress, so the removal and the listener calls happen
        // once per drag.
        if (!dragging) {
            return;
        }
        dragging = false;
        // Read after any reordering in onMove, so this is the item's final slot.
        int pos = viewHolder.getAdapterPosition();
        boolean wasInside = inside;
        if (wasInside) {
            adapter.removeItemFromDrag(pos);
        }
        if (dragListener != null) {
            // The idle area notice always goes out first with isInside false; onDragFinish then
            // carries the real outcome and position.
            dragListener.onDragAreaChange(false, true);
            dragListener.onDragFinish(wasInside, pos);
        }
        // Cleared for the next drag; onSelectedChanged also clears them when a drag starts.
        inside = false;
        up = false;
    }

    /** Whether the moved item's centre lies within the delete area on screen. */
    private boolean isOver(View item, float dX, float dY) {
        // A hidden delete area, or one that has not been laid out yet, never counts as hit.
        if (deleteArea.getVisibility() != View.VISIBLE || deleteArea.getWidth() == 0) {
            return false;
        }
        int[] itemLoc = new int[2];
        item.getLocationOnScreen(itemLoc);
        // The on-screen location already includes the current translation, so it is subtracted and
        // dX added. Example: the item at screen x 100 with translation 40, dX 40 and width 80
        // gives cx = 100 - 40 + 40 + 40 = 140.
        int cx = (int) (itemLoc[0] - item.getTranslationX() + dX + item.getWidth() / 2f);
        int cy = (int) (itemLoc[1] - item.getTranslationY() + dY + item.getHeight() / 2f);
        int[] areaLoc = new int[2];
        deleteArea.getLocationOnScreen(areaLoc);
        // Rect.contains excludes the right and bottom edges, so a centre exactly on either edge
        // counts as outside.
        Rect area = new Rect(areaLoc[0], areaLoc[1], areaLoc[0] + deleteArea.getWidth(), areaLoc[1] + deleteArea.getHeight());
        return area.contains(cx, cy);
    }
}
