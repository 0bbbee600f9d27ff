/*
 * Shows a grid of custom emoticons: adapter position 0 is a fixed "add" tile, and each later
 * position shows the ExpressionBD entry one index earlier. Each image tile gets an ImageView sized
 * to the picture's own aspect ratio within a square whose side comes from the screen width, then
 * loads the picture through Glide with rounded corners. URLs containing either of two marker
 * strings first look up a stored value keyed by the URL; without one, they show a placeholder and
 * hand the download to MessageViewModel. Taps reach OnItemClickListener: the add tile calls
 * onTakeExpression and an image tile calls onItemClick with its list index.
 */
package com.valsalio.didi.main.expression.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.valsalio.didi.R;
import com.valsalio.didi.db.ExpressionBD;
import com.valsalio.didi.jpush.Logger;
import com.valsalio.didi.main.expression.utils.DensityUtils;
import com.valsalio.didi.main.im.message.MessageViewModel;
import com.valsalio.didi.main.organizational.ScreenUtil;
import com.luck.picture.lib.tools.SPUtils;
import com.luck.picture.lib.widget.SquareRelativeLayout;

import java.util.List;

public class CustomEmotionGridViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Entries shown after the add tile. When null, getItemCount returns 0, so not even the add
     * tile appears.
     */
    private List<ExpressionBD> channelList;
    private Activity mContext;
    private OnItemClickListener mListener = null;

    /**
     * Side, in pixels, of the square box each picture is fitted into. setImageViewParams reads it.
     */
    private int itemImgWidth = 0; //Item图标宽度

    MessageViewModel messageViewModel=null;



    public CustomEmotionGridViewAdapter(Activity context, List<ExpressionBD> channelList) {
        mContext = context;

        this.channelList = channelList;

        // Four columns, each losing the value of dp2px(26). Example: on a 1080px-wide screen where
        // dp2px(26) returns 78, the side is (1080 - 312) / 4 = 192.
        itemImgWidth = (ScreenUtil.getScreenWidth(context) - DensityUtils.dp2px(26) * 4)/4;
    }

    public void setExpressionList(List<ExpressionBD> channelList) {
        this.channelList = channelList;

        // The whole list is replaced, so every item is rebound rather than only changed ranges.
        notifyDataSetChanged();
    }

    public void setMessageViewModel(MessageViewModel messageViewModel) {
        this.messageViewModel = messageViewModel;
    }

    /**
     * Instance fields rather than constants. getItemViewType returns these values and
     * onCreateViewHolder compares against them.
     */
    int TYPE_EXPRESSION = 1;
    int TYPE_LIST = 2;

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the add tile, so with N entries there are N + 1 items.
        if (position == 0) {
            return TYPE_EXPRESSION;
        }
        return TYPE_LIST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_EXPRESSION) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.add_item_expression1, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_gridview1, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
        int position = p;

        if (getItemViewType(p) == TYPE_EXPRESSION) {

            HeaderViewHolder  holder1 =  (HeaderViewHolder)holder;

            holder1.headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mListener != null) {

                        mListener.onTakeExpression();
                    }

                }
            });
        }else {

            ViewHolder holder1 = (ViewHolder) holder;

            // Subtract one to skip the add tile: adapter position 3 shows channelList.get(2).
            String image_url = channelList.get(position - 1).getImage_url();

            // Both selection widgets in the shared item layout are hidden, because this grid has
            // no selection mode.
            holder1.tvCheck.setVisibility(View.GONE);
            holder1.btnCheck.setVisibility(View.GONE);

            // Stored width and height are cast to int before sizing. The view is resized on every
            // bind, because recycled holders keep the previous entry's size.
            setImageViewParams((int) channelList.get(position - 1).getWidth(), (int) channelList.get(position - 1).getHeight(), holder1.ivPicture);

            // Links with either marker string take the stored-copy-or-download path. Every other
            // URL goes straight to Glide.
            if(image_url.contains("prvzhiyun-prd") || image_url.contains("zhiyun-uat-private") && !TextUtils.isEmpty(image_url)){

                // Value saved earlier for this exact URL. When present, it is loaded instead of
                // the remote link.
                String downLoadImage=SPUtils.getPictureSpUtils().getString(image_url);

                if(!TextUtils.isEmpty(downLoadImage)){

                    loadAsBitmapGridImage(mContext,downLoadImage,holder1.ivPicture,R.drawable.picture_image_placeholder);

                }else {

                    //如果是私有域的链接，先放一张占位图，再下载图片
                    holder1.ivPicture.setImageDrawable(mContext.getResources().getDrawable(R.drawable.picture_image_placeholder));
                    // Needs setMessageViewModel to have been called first. It receives the target
                    // ImageView and the activity so it can fill the tile after the download.
                    messageViewModel.downloadImage2(image_url,holder1.ivPicture,mContext);

                }

            }else {

                loadAsBitmapGridImage(mContext, image_url, holder1.ivPicture, R.drawable.picture_image_placeholder);
            }

            holder1.ivPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mListener != null) {
                        // Reports the list index, not the adapter position, so the listener can
                        // index channelList directly.
                        mListener.onItemClick(position - 1);
                    }

                }
            });

        }


    }



    @Override
    public long getItemId(int position) {
        if (channelList != null) {

            // Ids are just positions, so they do not follow an entry when the list changes.
            return position;

        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add tile, which sits at position 0.
        return channelList != null ? channelList.size() + 1 : 0;
    }

    public void loadAsBitmapGridImage(Context context, String url, ImageView imageView, int placeholderId){
        // Corner radius is 4dp, converted with the adapter's activity rather than the context
        // argument.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtil.dip2px(mContext,4)));

        requestOptions.transform(new FitCenter(),new RoundedCorners(ScreenUtil.dip2px(mContext,4)));

        // DiskCacheStrategy.ALL caches both the downloaded data and the transformed bitmap, so
        // rebinding the same URL can skip both network and transform.
        Glide.with(context)
                .asBitmap()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholderId)
                .apply(requestOptions)
                .load(url)
                .into(imageView);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * This adapter only calls onTakeExpression and onItemClick.
     */
    public interface OnItemClickListener {

        void onDeleteTotal(int position);

        void onItemClick(int position);

        void onItemLongClick(final ExpressionGridAdapter.ViewHolder holder);


        void onTakeExpression();
    }



    /**
     * Holds one image tile's views. Binding only touches ivPicture, tvCheck and btnCheck.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        TextView count_view;
        TextView textView;
        ImageView ivPicture;
        TextView tvCheck;
        View btnCheck;
        RelativeLayout mRelativeLayout;
        SquareRelativeLayout srlAddImageRoot;

        public ViewHolder(View itemView) {
            super(itemView);

            contentView = itemView;
            count_view = itemView.findViewById(R.id.count_view);
            textView = itemView.findViewById(R.id.tv_league);

            ivPicture = itemView.findViewById(R.id.ivPicture);
            tvCheck = itemView.findViewById(R.id.tvCheck);
            btnCheck = itemView.findViewById(R.id.btnCheck);

            srlAddImageRoot = itemView.findViewById(R.id.srl_expression_item_image);
        }
    }

    /**
     * Holds the add tile. The whole item view is the click target for onTakeExpression.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        View headerView;
        ImageView ivExpressionAdd;
        ConstraintLayout srlAddItemRoot;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            headerView = itemView;
            srlAddItemRoot = itemView.findViewById(R.id.srl_expression_item_add);
            ivExpressionAdd = headerView.findViewById(R.id.iv_expression_add);
        }
    }


    /**
     * 设置Item图片宽高比例，为实际图片宽高比例
     * @param picWidth
     * @param picHeight
     * @param pictureImg
     */
    private void setImageViewParams(int picWidth, int picHeight, ImageView pictureImg){

        // Fit the picture inside an itemW square, keeping its ratio. Multiply before dividing so
        // integer truncation happens only once.
        int itemW = itemImgWidth;
        int newW = 0;
        int newH = 0;
        // Wide picture: full width, scaled height. Example with itemW 192: 400x200 gives 192x96.
        if (picHeight < picWidth) { //宽图
            newW = itemW;
            newH = itemW * picHeight/picWidth;
        } else {
            // Tall or square picture: full height, scaled width. Example: 300x600 gives 96x192,
            // and 500x500 gives 192x192.
            newH = itemW;
            newW = itemW * picWidth/picHeight;
        }

        // The cast requires ivPicture's parent to be a RelativeLayout, otherwise it throws
        // ClassCastException.
        ViewGroup.LayoutParams lp = pictureImg.getLayoutParams();//获取ImageView的布局参数
        ((RelativeLayout.LayoutParams) lp).width = newW;
        ((RelativeLayout.LayoutParams) lp).height = newH;
        Logger.d("图片缩放比", "newW->" +  newW + "-newH->" + newH);
        // Setting the params again makes the view lay itself out with the new size.
        pictureImg.setLayoutParams(lp);
    }
}
