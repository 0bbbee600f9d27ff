/*
 * Adapter for a horizontal strip with a fixed three items. Each item is resized to a third of the
 * RecyclerView's width, and its image is loaded through Glide with a placeholder and rounded
 * corners.
 */
package com.valsalio.didi.main.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.valsalio.didi.R;

public class HeaderAdapter extends RecyclerView.Adapter<HeaderAdapter.ViewHolder> {


    private String currenryType;
    private Activity activity;

    public HeaderAdapter() {
        super();
        // Stable ids let RecyclerView match items across data changes by id instead of position.
        setHasStableIds(true);
    }

    public HeaderAdapter(Activity activity) {
        this.activity=activity;
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comm, parent, false);
        /**
         * 此处是重设每个item的宽度
         */
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        // Example: a parent measured at 1080 px gives items 360 px wide, so exactly three fill the
        // row; the parent must already be measured when holders are created.
        layoutParams.width = parent.getMeasuredWidth() / 3;
        inflate.setLayoutParams(layoutParams);
        return new ViewHolder(inflate);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_launcher_background);
        RequestOptions.circleCropTransform();
        // Corners are rounded with a 30 px radius, and the launcher background shows while the
        // load runs.
        options.transforms(new RoundedCorners(30));
        Glide.with(holder.mImage.getContext())
                .load("")
                .apply(options)
                .into(holder.mImage);
    }



    @Override
    public int getItemCount() {
        // The count is fixed and does not depend on any data.
        return 3;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImage;
        private TextView mTvName,mTvPeople;

        private ViewHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id._image);
            mTvPeople = itemView.findViewById(R.id.tv_people);
            mTvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
