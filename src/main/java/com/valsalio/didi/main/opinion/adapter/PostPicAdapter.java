package com.valsalio.didi.main.opinion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsalio.didi.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The pictures picked for a post or a report, one thumbnail each, in the order picked. The list
 * handed to setList is kept (not copied), so the screen and the drag helper share it.
 */
public class PostPicAdapter extends RecyclerView.Adapter<PostPicAdapter.PicViewHolder> {

    private final Context mContext;
    /** Side of a thumbnail in px; 0 keeps the row layout's size. */
    private final int mItemSize;
    private ArrayList<File> mList = new ArrayList<>();

    public PostPicAdapter(Context context, int itemSize) {
        mContext = context;
        mItemSize = itemSize;
    }

    public void setList(ArrayList<File> list) {
        mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public ArrayList<File> getList() {
        return mList;
    }

    /** Drops the picture at pos (a drag onto the delete area); out-of-range positions are ignored. */
    public void removeItemFromDrag(int pos) {
        if (0 <= pos && pos < mList.size()) {
            mList.remove(pos);
            notifyItemRemoved(pos);
            notifyItemRangeChanged(pos, getItemCount() - pos);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public PicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_post_pic, parent, false);
        if (mItemSize > 0) {
            view.getLayoutParams().width = mItemSize;
            view.getLayoutParams().height = mItemSize;
        }
        return new PicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PicViewHolder holder, int position) {
        holder.itemView.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(mList.get(position)).centerCrop().into(holder.pic);
    }

    static class PicViewHolder extends RecyclerView.ViewHolder {
        final ImageView pic;

        PicViewHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.img_pic);
        }
    }
}
