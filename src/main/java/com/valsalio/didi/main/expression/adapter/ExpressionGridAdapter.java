/*
 * Drives a RecyclerView grid of expression images: position 0 is an add tile, and each later
 * position shows expressionList[position - 1] scaled into a square whose side comes from the
 * screen width. A check mode, switched by setCheck, lets taps add beans to or remove them from
 * selectImages, and the order of that list gives the number shown on each tile. setDelete and
 * stickToTop act on that selection. Deletions clear the picture preference entry and the DAO row,
 * then send comma-joined ids to the server, while additions post a random key, the URL and the
 * size. Network calls subscribe on the io scheduler and report on the main thread. A
 * MessageViewModel must be set before tiles whose URL holds either marker are bound.
 */
package com.valsalio.didi.main.expression.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.valsalio.didi.R;
import com.valsalio.didi.api.ApiService;
import com.valsalio.didi.db.ExpressionDao;
import com.valsalio.didi.http.RetrofitClient;
import com.valsalio.didi.jpush.Logger;
import com.valsalio.didi.main.expression.model.ExpressionBean;
import com.valsalio.didi.main.expression.utils.DensityUtils;
import com.valsalio.didi.main.home.BaseObserver;
import com.valsalio.didi.main.im.message.MessageViewModel;
import com.valsalio.didi.main.organizational.ScreenUtil;
import com.valsalio.didi.utils.GsonUtils;
import com.luck.picture.lib.tools.SPUtils;
import com.luck.picture.lib.widget.SquareRelativeLayout;
import com.wl.vod.UGCPublishTypeDef;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class ExpressionGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 存储选中的图片
     */
    public List<ExpressionBean> selectImages = new ArrayList<>();
    private boolean isCheckVisible = false;
    public int fixedPosition = -1;

    /**
     * The view type for adapter position 0 only, as getItemViewType decides.
     */
    int TYPE_EXPRESSION = 1;// 添加标签
    int TYPE_LIST = 2;// 内容
    private Activity mContext;
    private int itemImgWidth = 0;
    private List<ExpressionBean> expressionList;

    public void setExpressionList(List<ExpressionBean> expressionList) {
        this.expressionList = expressionList;
    }

    public ExpressionGridAdapter(Activity context, List<ExpressionBean> data) {
        this.mContext = context;
        this.expressionList = data;
        // The tile side in pixels. For example, if getScreenWidth returns 1080 and dp2px(26)
        // returns 78, the side is (1080 - 312) / 4 = 192.
        itemImgWidth = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(26) * 4) / 4;
    }

    MessageViewModel messageViewModel = null;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int ViewType) {

        if (ViewType == TYPE_EXPRESSION) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.add_item_expression, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_gridview, parent, false);
            return new ViewHolder(view);
        }
    }

    public void setMessageViewModel(MessageViewModel viewModel) {
        messageViewModel = viewModel;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder contentHolder, int directVideoPostion) {
        int videoPostion = 0;

        // The header is not backed by a bean, so data positions below are shifted down by one.
        if (getItemViewType(directVideoPostion) == TYPE_EXPRESSION) {
            HeaderViewHolder holder = (HeaderViewHolder) contentHolder;
            // In check mode the add tile is dimmed and its click does nothing, so new images can't
            // be added while a selection is in progress.
            if (isCheckVisible) {  // 选中就微透明
                holder.iv_expression_add.setAlpha(0.5f);
            } else {
                holder.iv_expression_add.setAlpha(1.0f);
            }
            holder.headerView.setOnClickListener(v -> {
                if (isCheckVisible) {

                } else {
                    if (mListener != null) mListener.onTakeExpression();
                }
            });
        } else {
            ViewHolder holder = (ViewHolder) contentHolder;
            // Position 3 reads expressionList[2], because the header holds position 0.
            videoPostion = directVideoPostion - 1;
            ExpressionBean bean = expressionList.get(videoPostion);

            if (isCheckVisible) {
                holder.tvCheck.setVisibility(View.VISIBLE);
            } else {
                holder.tvCheck.setVisibility(View.GONE);
            }

            String url = bean.getBaseUrl();
            boolean isSelected;
            // Selection is matched by baseUrl here, but selectImage numbers the tile by matching
            // id.
            isSelected = isSelected(url);
            selectImage(holder, isSelected, bean);

            // If the size is missing, not numeric, not positive or cannot be applied, the view is
            // reset to an itemImgWidth square.
            try {
                int width = Integer.parseInt(expressionList.get(videoPostion).getWidth());
                int height = Integer.parseInt(expressionList.get(videoPostion).getHeight());
                if (width > 0 && height > 0) {
                    setImageViewParams(width, height, holder.ivPicture);
                } else {
                    resetImageViewParams(holder.ivPicture);
                }
            }catch (Exception e){
                resetImageViewParams(holder.ivPicture);
            }

            // A tap toggles selection only in check mode. Outside it, a tap is ignored.
            holder.btnCheck.setOnClickListener(view -> {
                if (isCheckVisible) {
                    changeCheckboxState(holder, bean);
                }
            });

            // URLs with either marker are first looked up in the picture preferences under the URL
            // itself. On a hit, the stored string is loaded in place of the URL.
            if (url.contains("prvzhiyun-prd") || url.contains("zhiyun-uat-private")) {
                String str = SPUtils.getPictureSpUtils().getString(url);
                if (!TextUtils.isEmpty(str)) {
                    loadAsBitmapGridImage(mContext, str, holder.ivPicture, R.drawable.picture_image_placeholder);
                } else {
                    holder.ivPicture.setImageDrawable(mContext.getResources().getDrawable(R.drawable.picture_image_placeholder));
                    // Needs setMessageViewModel to have been called first, or this line throws a
                    // NullPointerException. The placeholder stays shown until the view model fills
                    // the view.
                    messageViewModel.downloadImage2(url, holder.ivPicture, mContext);
                }
            } else {
                loadAsBitmapGridImage(mContext, url, holder.ivPicture, R.drawable.picture_image_placeholder);
            }

            holder.btnCheck.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mListener != null) mListener.onItemLongClick(holder);
                    // Returning true consumes the long press, so it does not also fire the click
                    // listener.
                    return true;
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {// 引导
            return TYPE_EXPRESSION;
        } else {// 数据
            return TYPE_LIST;
        }
    }

    /**
     * 列表数量
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // A null list gives 0 items, so even the add tile is hidden. An empty list still gives 1
        // item, the add tile.
        return expressionList != null ? expressionList.size() + 1 : 0;
    }

    /**
     * Renders a tile's check state. A selected tile shows its 1-based place in selectImages, found
     * by id, and places of 100 or more show "99+" and hide tvCheck. Every call also reports the
     * current selection size through onDeleteTotal, so each bind refreshes the count.
     */
    public void selectImage(ViewHolder contentHolder, boolean isChecked, ExpressionBean item) {
        contentHolder.tvCheck.setSelected(isChecked);
        int count = 0;
        if (isChecked) {
            for (int i = 0; i < selectImages.size(); i++) {
                if (selectImages.get(i).getId() == (item.getId())) {
                    // If the id is absent from selectImages, count stays 0 and "0" is shown.
                    count = i + 1;
                    break;
                }
            }
            String value = count >= 100 ? "99+" : String.valueOf(count);
            contentHolder.count_view.setText(value);
            if (count >= 100) {
                contentHolder.tvCheck.setVisibility(View.GONE);
            } else {
                contentHolder.tvCheck.setVisibility(View.VISIBLE);
            }
            contentHolder.count_view.setVisibility(View.VISIBLE);
        } else {
            contentHolder.count_view.setVisibility(View.GONE);
            contentHolder.count_view.setText("");
        }
        if (mListener != null) {
            mListener.onDeleteTotal(selectImages.size());
        }
    }


    /**
     * Reads the old state from tvCheck's selected flag rather than from selectImages, then flips
     * it and redraws the holder with the new state.
     */
    private void changeCheckboxState(ViewHolder contentHolder, ExpressionBean item) {

        boolean isChecked = contentHolder.tvCheck.isSelected();
        if (isChecked) {
            selectImages.remove(item);
            notifyDataSetChanged();
        } else {
            selectImages.add(item);
        }

        notifyItemChanged(contentHolder.getAdapterPosition());
        /**
         * 取反
         */
        isChecked = !isChecked;

        selectImage(contentHolder, isChecked, item);
    }

    /**
     * Rebinds every tile so the check marks and the header alpha follow the new mode.
     */
    public void setCheck(boolean isCheckVisible) {
        this.isCheckVisible = isCheckVisible;
        notifyDataSetChanged();
    }


    /**
     * With 999 or more items, an old entry is removed on the server first and the add runs only
     * after that removal succeeds. The id removed is that of the bean with the same baseUrl, or
     * else the last bean's id. With fewer items the add is sent at once. expressionList must be
     * non-null.
     */
    public void addNewPic(String url, UGCPublishTypeDef.ImagePublishInfo imagePublishInfo) {
        ExpressionBean expressionBean = null;
        for (int i = 0; i < expressionList.size(); i++) {
            if (expressionList.get(i).getBaseUrl().equals(url)) {
                expressionBean = expressionList.get(i);
                break;
            }
        }
        List<Long> ids = new ArrayList<>();
        if (expressionList.size() > 0) {
            if (expressionBean != null) {
                ids.add(expressionBean.getId());
            } else {
                ids.add(expressionList.get(expressionList.size() - 1).getId());
            }
        }
        if (expressionList.size() >= 999) {
            removeExpression(ids, url, imagePublishInfo);
        } else {
            addExpression(url, imagePublishInfo);
        }
    }


    /**
     * Each selected bean must be in expressionList, because indexOf returns -1 otherwise and get
     * then throws. Ids are sent as strings, and the selection is cleared before the request is
     * made.
     */
    public void stickToTop() {

        JSONArray array = new JSONArray();
        for (ExpressionBean item: selectImages) {
            int index = expressionList.indexOf(item);
            array.add(""+expressionList.get(index).getId());
        }
        selectImages.clear();
        expressionTopCallback(array);
    }

    /**
     * removeNumbers reports a selection total of 0. After that, this method reports the remaining
     * list size through onDeleteSuccess.
     */
    public void setDelete()
    {

        removeNumbers(expressionList, selectImages);
        notifyDataSetChanged();
        selectImages.clear();
        if (mListener != null) {
            mListener.onDeleteSuccess(expressionList.size());
        }
    }

    /**
     * Does the same cache, DAO and server cleanup as removeNumbers, but leaves expressionList and
     * selectImages unchanged and notifies nothing.
     */
    public void deleteExpression(List<ExpressionBean> expressionBeans)
    {
        List<Long> ids = new ArrayList<>();
        ExpressionDao dao = new ExpressionDao();
        for (int i = 0;i < expressionBeans.size();i++) {
            ids.add(expressionBeans.get(i).getId());
            SPUtils.getPictureSpUtils().remove(expressionBeans.get(i).getBaseUrl());
            dao.deleteExpr2Id(""+expressionBeans.get(i).getId());
        }
        removeExpression(ids);
    }

    /**
     * The tiles are not rebound here, so their check marks stay as they are until the next notify.
     */
    public void setClearSelect()
    {
        selectImages.clear();
    }
    /**
     * 是否选中
     *
     * @param image
     * @return
     */
    public boolean isSelected(String image) {
        int len = selectImages.size();
        for (int i = 0; i < len; i++) {
            ExpressionBean di = selectImages.get(i);
            // Null entries are skipped. A bean's baseUrl must be non-null for equals to be called.
            if (di != null && di.getBaseUrl().equals(image))
                return true;
        }
        return false;
    }

    /**
     * Moves each target found in numbers to the front, in target order, so the last target ends up
     * first. For example, numbers [a,b,c,d] with targets [c,d] becomes [c,a,b,d] and then
     * [d,c,a,b].
     */
    private void moveNumbersToFirstPosition(List<String> numbers, List<String> targetNumbers) {
        for (int i = 0; i < targetNumbers.size(); i++) {
            String number = targetNumbers.get(i);
            if (numbers.contains(number)) {
                numbers.remove(number);
                numbers.add(0, number);
            }
        }
    }


    private void removeNumbers(List<ExpressionBean> numbers, List<ExpressionBean> targetNumbers) {

        List<Long> ids = new ArrayList<>();
        ExpressionDao dao = new ExpressionDao();
        for (int i = 0; i < targetNumbers.size(); i++) {
            ids.add(targetNumbers.get(i).getId());
            SPUtils.getPictureSpUtils().remove(targetNumbers.get(i).getBaseUrl());
            dao.deleteExpr2Id(""+targetNumbers.get(i).getId());
        }
        // removeAll matches by equals, so each selected bean is dropped from the list the adapter
        // renders.
        numbers.removeAll(targetNumbers);
        removeExpression(ids);
        if (mListener != null) {
            mListener.onDeleteTotal(0);
        }
    }

    public void removeExpression(List<Long> ids, String url, UGCPublishTypeDef.ImagePublishInfo imagePublishInfo) {
        // The ids are joined with commas, so [5, 7] is sent as "5,7".
        String str = ids.stream()
                .map(String::valueOf)
                .collect(Collectors.joining(","));
        ApiService apiService = RetrofitClient.get().getRetrofit().create(ApiService.class);
        Observable object = apiService.expressionRemoveCallback(str);
        object.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new BaseObserver<Object>() {
            @Override
            public void onNext(@NonNull Object o) {
                super.onNext(o);

            }

            @Override
            public void onSuccess(Object object) {
                try {
                    // Runs only after the server confirms the removal, which keeps the add and the
                    // delete in order.
                    addExpression(url, imagePublishInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                Log.e("TAG", "onError: "+msg );
            }

        });
    }



    public void removeExpression(List<Long> ids) {
        // Unlike the three-argument overload, nothing follows a successful removal. Failures are
        // only logged.
        String str = ids.stream()
                .map(String::valueOf)
                .collect(Collectors.joining(","));
        ApiService apiService = RetrofitClient.get().getRetrofit().create(ApiService.class);
        Observable object = apiService.expressionRemoveCallback(str);
        object.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new BaseObserver<Object>() {
            @Override
            public void onNext(@NonNull Object o) {
                super.onNext(o);

            }

            @Override
            public void onSuccess(Object object) {
                try {
                    JSONObject jsonObject = new JSONObject(GsonUtils.buildGson().toJson(object));
                    String data = jsonObject.optString("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                Log.e("TAG", "onError: "+msg );
            }

        });
    }

    public void expressionTopCallback(JSONArray array) {

        ApiService apiService = RetrofitClient.get().getRetrofit().create(ApiService.class);
        // The array holds id strings from stickToTop. Neither the list order nor the view changes
        // here, whatever the response.
        Observable object = apiService.expressionTopCallback(array);
        object.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new BaseObserver<Object>() {
            @Override
            public void onNext(@NonNull Object o) {
                super.onNext(o);

            }


            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onError(String msg) {
                Log.e("TAG", "onError: "+msg );
            }

        });
    }


    /**
     * 图片适配
     *
     * @param context
     * @param path
     * @param imageView
     * @param placeholder
     */
    public void loadAsBitmapGridImage(Context context, String path, @NonNull ImageView imageView,
                                      @DrawableRes int placeholder) {

        // The corner radius is 4 dp, converted with mContext, while Glide is bound to the context
        // passed in.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtil.dip2px(mContext, 4)));
        options.transform(new FitCenter(), new RoundedCorners(ScreenUtil.dip2px(mContext, 4)));
        // DiskCacheStrategy.ALL caches both the source data and the transformed bitmap. The
        // placeholder is shown until the load completes.
        Glide.with(context)
                .asBitmap()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder).apply(options).load(path).into(imageView);
    }


    /**
     * Each callback is guarded by a null check, so an adapter with no listener still works
     * silently.
     */
    private OnItemClickListener mListener = null;

    public void setOnItemClickListener(OnItemClickListener webRTCActivity) {
        mListener = webRTCActivity;
    }

    /**
     * imagePublishInfo must be non-null, since its width and height are read directly. Each call
     * sends a fresh random UUID as "pk", so repeated calls with the same URL send different keys.
     */
    public void addExpression(String url, UGCPublishTypeDef.ImagePublishInfo imagePublishInfo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pk", UUID.randomUUID().toString());
        map.put("baseUrl", url);
        map.put("width", imagePublishInfo.width);
        map.put("height", imagePublishInfo.height);
        ApiService apiService = RetrofitClient.get().getRetrofit().create(ApiService.class);
        Observable object = apiService.expressionAddCallback(map);
        object.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new BaseObserver<Object>() {
            @Override
            public void onNext(@NonNull Object o) {
                super.onNext(o);

            }


            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onError(String msg) {
                Log.e("TAG", "onError: "+msg );
            }

        });
    }


    public interface OnItemClickListener {

        void onItemClick(int p);

        void onTakeExpression();

        void onDeleteTotal(int number);

        void onDeleteSuccess(int number);

        void onItemLongClick(ViewHolder holder);
    }

    /**
     * 单独布局
     *
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        View headerView;
        ConstraintLayout srlAddItemRoot;
        ImageView iv_expression_add;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            headerView = itemView;
            srlAddItemRoot = itemView.findViewById(R.id.srl_expression_item_add);
            iv_expression_add = headerView.findViewById(R.id.iv_expression_add);
            // Forces the add tile to the same square side as the image tiles.
            srlAddItemRoot.setLayoutParams(new ViewGroup.LayoutParams(itemImgWidth, itemImgWidth));
        }


    }

    /**
     * 列表布局
     *
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        TextView count_view;
        TextView textView;
        ImageView ivPicture;
        TextView tvCheck;
        View btnCheck;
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
            // The root becomes an itemImgWidth square, and ivPicture is then sized inside it by
            // setImageViewParams or resetImageViewParams.
            srlAddImageRoot.setLayoutParams(new ViewGroup.LayoutParams(itemImgWidth, itemImgWidth));
        }
    }


    /**
     * 配置图片宽高等比例
     *
     * @param width
     * @param height
     * @param imageView
     */
    private void setImageViewParams(int width, int height, ImageView imageView) {
        // 以itemImgWidth为长边，等比例缩放图片宽高
        int newW, newH;
        // The longer side becomes itemImgWidth and the other side is scaled to keep the ratio.
        // Equal sides take the else branch. For example, with 400x200 and a side of 192, newW =
        // 192 and newH = 200 * 192 / 400 = 96. The multiply comes before the integer divide, so
        // the result is truncated.
        if (height < width) {
            newW = itemImgWidth;
            newH = height * newW / width;
        } else {
            newH = itemImgWidth;
            newW = width * newH / height;
        }
        // This cast requires ivPicture's parent to be a RelativeLayout. Otherwise a
        // ClassCastException is caught in onBindViewHolder and the view is reset.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        lp.width = newW;
        lp.height = newH;
        Logger.d("图片缩放比", "newW->" + newW + "-newH->" + newH);
        imageView.setLayoutParams(lp);
    }

    /**
     * Uses the generic LayoutParams, so this works whatever the parent layout is, and restores the
     * full square.
     */
    private void resetImageViewParams(ImageView imageView) {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = itemImgWidth;
        lp.height = itemImgWidth;
        imageView.setLayoutParams(lp);
    }

}
