/*
 * Captures a view as a bitmap, and makes a resized, blurred copy of a bitmap with RenderScript's
 * intrinsic blur. screenShotView builds the view's drawing cache and returns a bitmap made from
 * it. blur scales the source to the requested size, blurs it at the strongest radius, and frees
 * every RenderScript object it created before returning.
 */
package com.valsalio.didi.appupdate.update;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

public class ImageUtil {
    public static Bitmap screenShotView(View view){
        // The cache is built on demand here and stays enabled after this method returns.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bm = view.getDrawingCache();
        return Bitmap.createBitmap(bm);
    }
    public static Bitmap blur(Context context,Bitmap mBackground,int width,int height){
        Bitmap outBitmap = Bitmap.createScaledBitmap(mBackground, width, height, false);//将该对象转为预先设定大小的bitmap
        Bitmap bitmap = Bitmap.createBitmap(outBitmap);//创建一个与该对像相同的bitmap对像
        RenderScript mRenderScript = RenderScript.create(context);//定义一个RenderScript对像
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(mRenderScript, Element.U8_4(mRenderScript));//创建一个需要的模糊效果的RenderScript的工具对象
        Allocation tmpIn = Allocation.createFromBitmap(mRenderScript,outBitmap);//分别定义输入和输出的内存分配
        Allocation tmpOut = Allocation.createFromBitmap(mRenderScript, bitmap);
        // ScriptIntrinsicBlur accepts radii above 0 up to 25, so 25F is the heaviest blur it can
        // apply.
        blurScript.setRadius(25F);//设置模糊半径
        blurScript.setInput(tmpIn);//设置输入模糊的内存分配，也就是说对那个内存进行模糊
        blurScript.forEach(tmpOut);//执行模糊操作，把结果放入这个内存中
        tmpOut.copyTo(bitmap);//把内存里的数据填充到指定对像里
        // These frees happen only after copyTo has written the result into bitmap, so the returned
        // bitmap keeps the blurred pixels.
        tmpIn.destroy();
        tmpOut.destroy();
        blurScript.destroy();
        mRenderScript.destroy();
        return bitmap;
    }
}
