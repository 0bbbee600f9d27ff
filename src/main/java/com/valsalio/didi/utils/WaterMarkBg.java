/*
 * Drawable that fills its bounds with a light gray background. It then draws the given text as a
 * faint watermark, rotated 30 degrees counterclockwise, in rows that alternate their horizontal
 * offset.
 */
package com.valsalio.didi.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class WaterMarkBg extends Drawable {

    private Paint paint;
    private String logo = "";

    public WaterMarkBg(String logo) {
        this.paint = new Paint();
        this.logo = logo;
    }

    @Override
    public void setAlpha(int i) {
        //此函数用来控制绘制图形的透明度，一般用不到
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        //此函数可以控制图层的颜色和滤镜效果，一般用不到
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void draw(Canvas canvas) {

        //获取Drawable中图片的宽高
        int drawableWidth = getBounds().right;
        // Right and bottom serve as width and height, which holds only when the bounds start at
        // 0,0.
        int drawableHeight = getBounds().bottom;

        canvas.drawColor(Color.parseColor("#f6f6f6"));
        paint.setColor(Color.parseColor("#0D000000"));
        paint.setAntiAlias(true); //抗锯齿
        paint.setTextSize(38);

        canvas.save();
        //需要选择canvas来实现倾斜
        canvas.rotate(-30);

        //测量出文字的水平方向长度
        float textWidth = paint.measureText(logo);

        //显示文字
        int pj = drawableHeight / 10;//每行输入的间隔
        // Rows sit one tenth of the height apart; a height of 500 gives rows at y = 50, 100 … 500.
        // The pj > 0 check below stops the loop when the height is under 10 and pj would be 0.
        int hang = 0;//第几行

        for (int i = pj; pj > 0 && i <= drawableHeight; i += pj) {

            // Each row starts one full width left of the origin, so the rotated text reaches the
            // left side of the area.
            float left = -drawableWidth;
            float hang_pj = hang % 2 * textWidth;//奇数行偏移一个文字宽度，形成交错
            // The textWidth > 0 check keeps an empty logo from looping forever. Copies sit two
            // text widths apart, leaving gaps that the offset rows fill.
            for (float k = left + hang_pj; textWidth > 0 && k < drawableWidth; k += textWidth * 2) {
                canvas.drawText(logo, k, i, paint);
            }
            hang = hang + 1;
        }
        canvas.restore();
    }

}
