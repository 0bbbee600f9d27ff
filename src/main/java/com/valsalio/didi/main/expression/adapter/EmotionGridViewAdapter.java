/*
 * Supplies the emoji cells of an AdapterView grid, taking the cell count and each drawable from
 * EmojiManager by position. Every getView call builds new views. The first seven positions are
 * wrapped in a 30x40dp vertical column with an empty 10dp text above a 30dp image, which lowers
 * the first row. Later positions are a bare 30dp-square ImageView.
 */
package com.valsalio.didi.main.expression.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lqr.emoji.EmojiManager;
import com.lqr.emoji.LQREmotionKit;

public class EmotionGridViewAdapter extends BaseAdapter {

    private Context context;
    private int itemWidth;

    public EmotionGridViewAdapter(Context context, int itemWidth) {
        this.context = context;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getCount() {
        // The grid shows exactly as many cells as EmojiManager reports for display.
        return EmojiManager.getDisplayCount();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed, so click handlers must use the position to find the emoji.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so scrolling creates new views for each cell.
        ImageView imageView = new ImageView(context);

        Drawable drawable = EmojiManager.getDisplayDrawable(context, position);
        imageView.setImageDrawable(drawable);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        param.width = LQREmotionKit.dip2px(30);

        // Only positions 0 to 6 get the blank text above the icon, giving those cells a total
        // height of 40dp.
        if (position < 7) {//前几项在表情上方加一个空白文本
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LQREmotionKit.dip2px(30), LQREmotionKit.dip2px(40)));
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LQREmotionKit.dip2px(10)));
            textView.setGravity(Gravity.CENTER);
            linearLayout.addView(textView);

            ImageView iv = new ImageView(context);
            iv.setLayoutParams(new LinearLayout.LayoutParams(LQREmotionKit.dip2px(30), LQREmotionKit.dip2px(30)));
            iv.setImageDrawable(EmojiManager.getDisplayDrawable(context, position));
            linearLayout.addView(iv);
            return linearLayout;
        } else {
            // Other cells are 30dp square and carry the horizontal-centering rule set above.
            param.height = LQREmotionKit.dip2px(30);
            imageView.setLayoutParams(param);
            return imageView;
        }
    }
}
