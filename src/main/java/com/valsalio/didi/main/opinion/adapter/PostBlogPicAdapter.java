/*
 * Backs a RecyclerView of picked blog pictures, where each picture's upload state decides which
 * overlay its cell shows. Callers fill the list with setList, addList or addItem, then report
 * upload progress through updateStutas, which matches pictures by name; each change ends in a
 * notify call so RecyclerView rebinds. Binding loads the image through GlideUtils and wires the
 * corner button to delete a sent picture or ask the PicClickListener to resend a failed one. The
 * row count is capped at maxCount. One reused ValueAnimator can drive an animation on the last
 * cell while there is exactly one row, passing each frame to an EmptyAnimatorListener.
 */
package com.valsalio.didi.main.opinion.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.model.BlogPostPicBean;
import com.valsalio.didi.utils.GlideUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PostBlogPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns one of these two view-type codes; onCreateViewHolder inflates the
     * same layout for both.
     */
    public static final int TYPE_PIC = 101;    // 图片类型
    public static final int TYPE_PIC_ADD = 102;
    /**
     * Default cap on rows; setMaxCount can override it.
     */
    private static final int MAX_COUNT = 9;

    private Context mContext;
    private LayoutInflater mInflater;
    private PicClickListener mPicClickListener;
    private ArrayList<BlogPostPicBean> mList = new ArrayList<>();
    private int maxCount = MAX_COUNT;   // 可填充的最大数量
    private float mProportion = 1.0f;
    /**
     * Derived as height times mProportion, truncated to int: a height of 300 with a proportion of
     * 0.5 gives 150.
     */
    private int mItemWidth;
    private int mItemHeight;

    /**
     * Created once and reused by every startEmptyAnimator call, so its isRunning check spans
     * calls.
     */
    private ValueAnimator emptyAnimator;
    private PostBlogPicAdapter.EmptyAnimatorListener mEmptyAnimatorListener;

    public PostBlogPicAdapter(Context context, int height) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mItemHeight = height;
        mItemWidth = (int) (mItemHeight * mProportion);

        emptyAnimator = new ValueAnimator();
    }

    /**
     * Only the width follows the proportion; the height passed to the constructor stays fixed.
     */
    public void setProportion(float proportion) {
        mProportion = proportion;
        mItemWidth = (int) (mItemHeight * proportion);
        notifyDataSetChanged();
    }

    /**
     * No notify call here, so a new cap shows only at the next refresh.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it appear at the
     * next refresh; a null list makes getItemCount report one row.
     */
    public void setList(ArrayList<BlogPostPicBean> list) {
        mList = list;
        this.notifyDataSetChanged();
    }

    public void addList(ArrayList<BlogPostPicBean> list) {
        if (list == null) {
            return;
        }

        // Appends at the end, so the inserted range starts at the new size minus the added count:
        // 3 existing plus 2 new gives size 5, start 3, count 2.
        mList.addAll(mList.size(), list);
        notifyItemRangeInserted(mList.size() - list.size(), list.size());
    }

    /**
     * Returns the live list, not a copy; edits to it skip the notify calls.
     */
    public ArrayList<BlogPostPicBean> getList() {
        return mList;
    }

    public void removeItem(int pos) {
        if (mList == null) {
            return;
        }
        // The range check also drops -1, which getAdapterPosition returns for a holder no longer
        // tied to a position.
        if (0 <= pos && pos < mList.size()) {
            Log.d("pos的：", pos + "");
            mList.remove(pos);
            notifyDataSetChanged();
        }
    }

    public void removeItemFromDrag(int pos) {
        if (mList == null) {
            return;
        }
        if (0 <= pos && pos < mList.size()) {
            mList.remove(pos);
            notifyItemRemoved(pos);
            // Rows after the removed one shift down by one; the non-null payload sends them down
            // the partial bind path, which only resets visibility and does not reload the image.
            notifyItemRangeChanged(pos, getItemCount() - pos, "payload"); // 优化局部刷新 后面参数随便传非空就可以了
            if (mPicClickListener != null) {
                // An empty string is passed because this path has no uploaded URL to report.
                mPicClickListener.onDelClick("");
            }
        }
    }

    public void addItem(BlogPostPicBean url) {
        if (mList == null) {
            return;
        }
        mList.add(url);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (mList == null) {
            return TYPE_PIC_ADD;
        }

        int count = mList.size();
        // At or past the cap, every row is a picture.
        if (count >= maxCount) {
            return TYPE_PIC;
        }

        if (position == count) {
            return TYPE_PIC_ADD;
        } else {
            return TYPE_PIC;
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 1;
        }

        int count = mList.size();
        // Rows are min(size, maxCount): with the default 9 and 12 pictures, only the first 9 are
        // shown.
        if (count >= maxCount) {
            return maxCount;
        } else {
            return count;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_blog_pic,parent,false);
        return new PicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind; a non-empty one comes from
        // removeItemFromDrag.
        if (payloads.isEmpty()) {  // 全局刷新
            onBindViewHolder(holder, position);
        } else { // 局部刷新
            int type = holder.getItemViewType();
            if (type == TYPE_PIC) {
                PicViewHolder viewHolder = (PicViewHolder) holder;
                viewHolder.itemView.setVisibility(View.VISIBLE);
            } else if (type == TYPE_PIC_ADD) {
                onBindViewHolder(holder, position);
            }
        }
    }

    /**
     * 更新图片发送的状态
     */
    public void updateStutas(BlogPostPicBean picBean, int stutas) {
        if (picBean == null) {
            return;
        }
        // Pictures are matched by name, so an unnamed bean cannot be matched and is ignored.
        if (TextUtils.isEmpty(picBean.getName())) {
            return;
        }
        if (mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                // Every entry with the same name is updated, not just the first.
                if (picBean.getName().equals(mList.get(i).getName())) {
                    mList.get(i).setUploadType(stutas);
                    // URLs are copied only when the incoming bean has an upload URL, so a
                    // status-only update keeps any URLs already stored.
                    if (!TextUtils.isEmpty(picBean.getUploadUrl())) {
                        mList.get(i).setUploadUrl(picBean.getUploadUrl());
                        mList.get(i).setUploadShortUrl(picBean.getUploadShortUrl());
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * True when any picture is in state 2, the failed state shown by onBindViewHolder.
     */
    public boolean isSendErrorPic() {
        boolean flag = false;
        if (mList.size() > 0) {
            for (BlogPostPicBean bean : mList) {
                if (bean.getUploadType() == 2) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * True while any picture is still in state 0, the sending state.
     */
    public boolean isSendPic() {
        boolean flag = false;
        if (mList.size() > 0) {
            for (BlogPostPicBean bean : mList) {
                if (bean.getUploadType() == 0) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = holder.getItemViewType();
        final BlogPostPicBean picBean;
        if (viewType == TYPE_PIC) {
            picBean = mList.get(position);
            final PicViewHolder viewHolder = (PicViewHolder) holder;
            viewHolder.itemView.setVisibility(View.VISIBLE);
            // The target size comes from a third of QMUIDisplayHelper.getScreenWidth passed
            // through dp2px, the same value for both width and height.
            GlideUtils.loadFixedSize(viewHolder.pic,picBean.getPath(),QMUIDisplayHelper.dp2px(mContext,QMUIDisplayHelper.getScreenWidth(mContext)/3),QMUIDisplayHelper.dp2px(mContext,QMUIDisplayHelper.getScreenWidth(mContext)/3));
            // Codes other than 0, 1 and 2 match no case, so the overlay views keep whatever
            // visibility they already had.
            switch (picBean.getUploadType()){
                case 0://发送中
                    viewHolder.progress_bg.setVisibility(View.VISIBLE);
                    viewHolder.progress_item.setVisibility(View.VISIBLE);
                    viewHolder.edit.setVisibility(View.GONE);
                    viewHolder.img_edit_ll.setVisibility(View.GONE);
                    break;
                case 1://发送成功
                    viewHolder.progress_bg.setVisibility(View.GONE);
                    viewHolder.progress_item.setVisibility(View.GONE);
                    viewHolder.edit.setVisibility(View.VISIBLE);
                    viewHolder.img_edit_ll.setVisibility(View.VISIBLE);
                    viewHolder.edit.setBackgroundResource(R.mipmap.delete_rtop_icon);
                    break;
                case 2://发送失败
                    viewHolder.progress_bg.setVisibility(View.GONE);
                    viewHolder.progress_item.setVisibility(View.GONE);
                    viewHolder.edit.setVisibility(View.VISIBLE);
                    viewHolder.img_edit_ll.setVisibility(View.VISIBLE);
                    viewHolder.edit.setBackgroundResource(R.drawable.jmui_send_error_normal);
                    break;
            }
            //点击图片右上角：成功时删除，失败时重发
            viewHolder.img_edit_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The upload type is read at click time from the bean captured during binding,
                    // so a state change made by updateStutas on that same object is seen here.
                    if (picBean.getUploadType() == 1){
                        // The current adapter position is used instead of the bound position,
                        // because earlier removals may have shifted this row.
                        removeItem(viewHolder.getAdapterPosition());
                        if (mPicClickListener != null){
                            mPicClickListener.onDelClick(picBean.getUploadUrl());
                        }
                    }else if (picBean.getUploadType() == 2){
                        if (mPicClickListener != null){
                            mPicClickListener.onAgainClick(picBean);
                        }
                    }
                }
            });
        }
    }

    class PicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView pic;
        private ImageView edit;
        private RelativeLayout img_edit_ll;
        private ImageView progress_bg;
        private ProgressBar progress_item;
        private TextView txt;
        public PicViewHolder(View itemView) {
            super(itemView);
            // These three views are looked up through a different R class from the rest of the
            // layout.
            edit = (ImageView) itemView.findViewById(com.vonechain.zhiyun.R.id.img_edit);
            img_edit_ll = (RelativeLayout) itemView.findViewById(R.id.img_edit_ll);
            pic = (ImageView) itemView.findViewById(R.id.img_pic);
            progress_bg = (ImageView) itemView.findViewById(com.vonechain.zhiyun.R.id.progress_bg);
            progress_item = (ProgressBar) itemView.findViewById(com.vonechain.zhiyun.R.id.progress_item);
            itemView.setOnClickListener(this);
        }



        @Override
        public void onClick(View v) {
            // May be -1 if the holder was detached from its position; that value is forwarded to
            // the listener unchanged.
            int position = getAdapterPosition();
            if (v == itemView) {
                if (mPicClickListener != null) {
                    mPicClickListener.onPicClick(v, position);
                }
            }
        }
    }

    public class PicAddViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public PicAddViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mPicClickListener != null) {
                mPicClickListener.onAddClick(v);
            }
        }
    }

    public interface PicClickListener {
        void onPicClick(View view, int position);

        void onAddClick(View view);

        void onDelClick(String pic);

        void onAgainClick(BlogPostPicBean picBean);
    }

    public void setPicClickListener(PicClickListener listener) {
        this.mPicClickListener = listener;
    }


    private PicAddViewHolder getPicAddViewHolder(RecyclerView recyclerView) {
        // Only the last row is checked; null comes back when that row is not laid out or its
        // holder is not a PicAddViewHolder.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(getItemCount() - 1);
        if (holder == null) {
            return null;
        }

        if (holder instanceof PostBlogPicAdapter.PicAddViewHolder) {
            return (PostBlogPicAdapter.PicAddViewHolder) holder;
        }
        return null;
    }

    /**
     * 开始动画效果
     */
    public void startEmptyAnimator(RecyclerView recyclerView, long duration, float... values) {
        // 只在仅有一项时执行
        if (getItemCount() != 1) {
            // Counted through getItemCount, so this passes with one picture or with a null list.
            return;
        }

        if (emptyAnimator.isRunning()) {
            return;
        }

        PostBlogPicAdapter.PicAddViewHolder picAddViewHolder = getPicAddViewHolder(recyclerView);
        if (picAddViewHolder == null) {
            return;
        }

        // Clears listeners from earlier runs so frames reach only the holder found this time.
        emptyAnimator.removeAllUpdateListeners();
        // The values are passed straight to setFloatValues, so a call like (1f, 1.2f, 1f) animates
        // from 1 up to 1.2 and back to 1 over the given duration.
        emptyAnimator.setFloatValues(values);
        emptyAnimator.setDuration(duration);
        emptyAnimator.addUpdateListener(new PostBlogPicAdapter.EmptyAnimatorUpdateListener(picAddViewHolder));
        emptyAnimator.start();
    }

    public interface EmptyAnimatorListener {
        void onAnimationUpdate(ValueAnimator value, PostBlogPicAdapter.PicAddViewHolder holder);
    }

    public void setEmptyAnimatorListener(PostBlogPicAdapter.EmptyAnimatorListener listener) {
        mEmptyAnimatorListener = listener;
    }

    class EmptyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        // 使用弱引用持有 ViewHolder
        private WeakReference<PostBlogPicAdapter.PicAddViewHolder> reference;

        public EmptyAnimatorUpdateListener(PostBlogPicAdapter.PicAddViewHolder picAddViewHolder) {
            // A weak reference, so the animator does not keep a recycled or detached holder
            // reachable.
            reference = new WeakReference<>(picAddViewHolder);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The listener field is read on every frame, so one set or cleared during a run takes
            // effect on the next frame.
            if (mEmptyAnimatorListener != null) {
                PostBlogPicAdapter.PicAddViewHolder holder = reference.get();
                // Once the holder has been collected, frames are skipped until the animation ends.
                if (holder == null) {
                    return;
                }
                mEmptyAnimatorListener.onAnimationUpdate(animation, holder);
            }
        }
    }

}
