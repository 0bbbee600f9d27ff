/*
 * Collects static helpers for Android views: number formatting, reading trimmed text from a
 * TextView as a string or number, stepping numbers in an EditText, setting drawables and colors,
 * loading images with Glide, limiting decimal input, drawing a fixed-text bitmap, and building
 * short labels from group names. The text readers all trim with the same manual loop, and the
 * stepping helpers build on isEmpty, getInt and getDouble. The only mutable state is
 * lastClickTime, which fastDoubleClick reads and writes. The DecimalFormat properties build a new
 * instance on every access.
 */
package com.valsalio.didi.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.valsalio.didi.R
import com.valsalio.didi.jpush.Logger

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.text.ParseException
import java.util.Locale

object ViewUtil {

    /**
     * One timestamp shared by every caller in the process, so a tap on one view can suppress a tap
     * on another; starting at 0 makes the first call return false.
     */
    private var lastClickTime = 0L

    /**
     * True when called again within 500 ms of the last accepted click, so the repeated tap can be
     * dropped.
     */
    @JvmStatic
    fun fastDoubleClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < 500) {
            return true
        }
        // Only accepted clicks move the timestamp, so taps at 0, 400 and 800 ms give false, true,
        // false (800 − 0 ≥ 500).
        lastClickTime = now
        return false
    }
    /*提供一下方便方法，方便使用*/
    fun formatStr(fm: NumberFormat, v: String): String {
        return fm.format(v.toDouble())
    }

    fun formatStr(fm: NumberFormat, v: Double): String {
        return fm.format(v)
    }

    fun formatNum(fm: NumberFormat, v: String): Double {
        return fm.format(v.toDouble()).toDouble()
    }

    fun formatNum(fm: NumberFormat, v: Double): Double {
        return try {
            // Round-trips through fm itself, so the value is rounded to fm's digits, e.g. max 2
            // fraction digits turns 3.14159 into "3.14" and then 3.14; a ParseException gives 0.0.
            fm.parse(fm.format(v)).toDouble()
        } catch (e: ParseException) {
            0.0
        }

    }

    fun remain1Places(str: String): String {
        // Always exactly two fraction digits with grouping off, e.g. "1234.5" becomes "1234.50"
        // (decimal mark from the default locale).
        val instance = NumberFormat.getInstance(Locale.getDefault())
        instance.minimumFractionDigits = 2
        instance.maximumFractionDigits = 2
        instance.isGroupingUsed = false
        return instance.format(str.toDouble())
    }

    fun getFormat(fm: String): NumberFormat {
        // With no '.' in the pattern the format falls back to two fraction digits; grouping is
        // left at the locale default in both branches.
        if (fm.indexOf(".") == -1) {
            val instance = NumberFormat.getInstance(Locale.getDefault())
            instance.minimumFractionDigits = 2
            instance.maximumFractionDigits = 2
            return instance
        } else {
            val dotIndex = fm.indexOf(".")
            // The digit count is the number of characters after the first '.', e.g. "0.0000" gives
            // 6 − 1 − 1 = 4.
            val diff = fm.length - dotIndex - 1
            val instance = NumberFormat.getInstance(Locale.getDefault())
            instance.minimumFractionDigits = diff
            instance.maximumFractionDigits = diff
            return instance
        }
    }

    val format: DecimalFormat
        get() {
            // "##0.00" keeps at least one integer digit and exactly two decimals, so 0.5 becomes
            // "0.50"; the decimal mark is forced to '.' whatever the locale.
            val numberFmt = DecimalFormat("##0.00")
            val decimalFormatSymbols = DecimalFormatSymbols()
            decimalFormatSymbols.decimalSeparator = '.'
            numberFmt.decimalFormatSymbols = decimalFormatSymbols
            return numberFmt
        }
    val format4: DecimalFormat
        get() {
            // Same construction as format with four fixed decimals.
            val numberFmt = DecimalFormat("##0.0000")
            val decimalFormatSymbols = DecimalFormatSymbols()
            decimalFormatSymbols.decimalSeparator = '.'
            numberFmt.decimalFormatSymbols = decimalFormatSymbols
            return numberFmt
        }
    val format6: DecimalFormat
        get() {
            // Same construction with six fixed decimals.
            val numberFmt = DecimalFormat("##0.000000")
            val decimalFormatSymbols = DecimalFormatSymbols()
            decimalFormatSymbols.decimalSeparator = '.'
            numberFmt.decimalFormatSymbols = decimalFormatSymbols
            return numberFmt
        }
    val format8: DecimalFormat
        get() {
            // Same construction with eight fixed decimals.
            val numberFmt = DecimalFormat("##0.00000000")
            val decimalFormatSymbols = DecimalFormatSymbols()
            decimalFormatSymbols.decimalSeparator = '.'
            numberFmt.decimalFormatSymbols = decimalFormatSymbols
            return numberFmt
        }

    fun clearDraw(view: TextView) {
        // Removes the drawables on all four sides.
        view.setCompoundDrawables(null, null, null, null)
    }

    fun leftDraw(view: TextView, resId: Int) {
        val drawable = view.resources.getDrawable(resId)
        // Intrinsic bounds size the drawable without a setBounds call; passing null for the other
        // sides removes any drawable already on them.
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    fun rightDraw(view: TextView, resId: Int) {
        val drawable = view.resources.getDrawable(resId)
        // Only the right side is set; left, top and bottom are cleared.
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

    fun backDraw(view: TextView, resId: Int) {
        val drawable = view.resources.getDrawable(resId)
        view.background = drawable
    }

    fun textColor(view: TextView, resId: Int) {
        // Resolves the color resource to an ARGB int before applying it.
        val drawable = view.resources.getColor(resId)
        view.setTextColor(drawable)
    }

    fun getText(textView: TextView): String {
        val str = textView.text.toString()
        val len = str.length
        var st = 0

        var end = len - 1
        val chars = str.toCharArray()
        var next = false
        // Manual trim: st moves forward over chars ≤ 0x20, then next flips and end moves back. For
        // "  ab \n" this ends with st = 2, end = 3, giving "ab". An all-blank string pushes st to
        // len and yields ""; an empty string skips the loop with end = −1.
        while (st <= end) {
            var empty = chars[if (next) end else st].code <= 0x20
            if (next) {
                if (empty)
                    end--
                else
                    break
            } else {
                if (empty)
                    st++
                else
                    next = true
            }
        }
        return str.toString().subSequence(st, end + 1).toString()
    }

    fun isEmpty(textView: TextView): Boolean {
        val str = textView.text.toString()
        val len = str.length
        var st = 0

        var end = len - 1
        val chars = str.toCharArray()
        var next = false
        while (st <= end) {
            var empty = chars[if (next) end else st].code <= 0x20
            if (next) {
                if (empty)
                    end--
                else
                    break
            } else {
                if (empty)
                    st++
                else
                    next = true
            }
        }
        // Whitespace-only text counts as empty because the trimmed slice is tested.
        return TextUtils.isEmpty(str.toString().subSequence(st, end + 1).toString())
    }

    fun isNotEmpty(textView: TextView): Boolean {
        val str = textView.text.toString()
        val len = str.length
        var st = 0

        var end = len - 1
        val chars = str.toCharArray()
        var next = false
        while (st <= end) {
            var empty = chars[if (next) end else st].code <= 0x20
            if (next) {
                if (empty)
                    end--
                else
                    break
            } else {
                if (empty)
                    st++
                else
                    next = true
            }
        }
        // Inverse of isEmpty, using the same trim.
        return !TextUtils.isEmpty(str.toString().subSequence(st, end + 1).toString())
    }

    fun showPasswd(textView: EditText, show: Boolean) {
        // The caret index is read before the transformation changes and restored afterwards;
        // HideReturnsTransformationMethod shows the text in plain form.
        val index = textView.selectionStart
        if (show) {
            textView.transformationMethod = HideReturnsTransformationMethod.getInstance()
            textView.setSelection(index)
        } else {
            textView.transformationMethod = PasswordTransformationMethod.getInstance()
            textView.setSelection(index)
        }
    }

    fun endFocus(textView: EditText) {
        val str = textView
        if (isNotEmpty(str)) {
            // The caret goes to the trimmed text's length, which equals the end only when the text
            // has no surrounding whitespace.
            textView.setSelection(getText(str).length)
        }
    }

    //样式比例尺多少差几位
    fun getFormat(digit: Int): DecimalFormat {
        return if (digit > 0) {
            // Builds a pattern of digit zeros after "0.", e.g. 3 gives "0.000"; zero or negative
            // gives "0" with no decimals.
            DecimalFormat("0." + String(CharArray(digit).apply { fill('0') }))
        } else {
            DecimalFormat("0")
        }
    }

    fun getInt(textView: TextView): Int {
        val str = textView.text.toString()
        val len = str.length
        var st = 0

        var end = len - 1
        val chars = str.toCharArray()
        var next = false
        while (st <= end) {
            var empty = chars[if (next) end else st].code <= 0x20
            if (next) {
                if (empty)
                    end--
                else
                    break
            } else {
                if (empty)
                    st++
                else
                    next = true
            }
        }
        val subSequence = str.toString().subSequence(st, end + 1).toString()
        // Text that is not a plain integer, such as "1.5" or a value beyond Int range, leaves the
        // default 0.
        var defvalue = 0
        if (!TextUtils.isEmpty(subSequence)) {
            try {
                defvalue = (subSequence.toInt())
            } catch (e: NumberFormatException) {
            }
        }
        return defvalue
    }


    fun getFloat(textView: TextView): Float {
        val str = textView.text.toString()
        val len = str.length
        var st = 0

        var end = len - 1
        val chars = str.toCharArray()
        var next = false
        while (st <= end) {
            var empty = chars[if (next) end else st].code <= 0x20
            if (next) {
                if (empty)
                    end--
                else
                    break
            } else {
                if (empty)
                    st++
                else
                    next = true
            }
        }
        val subSequence = str.toString().subSequence(st, end + 1).toString()
        var defvalue = 0.0f
        if (!TextUtils.isEmpty(subSequence)) {
            try {
                // Unparseable text leaves 0.0f; toFloat also accepts forms such as "1e3".
                defvalue = (subSequence.toFloat())
            } catch (e: NumberFormatException) {
            }
        }
        return defvalue
    }

    fun getDouble(textView: TextView): Double {
        val str = textView.text.toString()
        val len = str.length
        var st = 0

        var end = len - 1
        val chars = str.toCharArray()
        var next = false
        while (st <= end) {
            var empty = chars[if (next) end else st].code <= 0x20
            if (next) {
                if (empty)
                    end--
                else
                    break
            } else {
                if (empty)
                    st++
                else
                    next = true
            }
        }
        val subSequence = str.toString().subSequence(st, end + 1).toString()
        var defvalue = 0.0
        if (!TextUtils.isEmpty(subSequence)) {
            try {
                defvalue = (subSequence.toDouble())
            } catch (e: NumberFormatException) {
            }
        }
        return defvalue.toDouble()
    }

    fun getTag(textView: View): String {
        // A null tag becomes an empty string.
        val tag = textView.tag ?: return ""
        return tag.toString()
    }

    fun getParent(child: View): ViewGroup {
        // The cast throws when the parent is null or not a ViewGroup.
        return child.parent as ViewGroup
    }


    fun plusValue(edit: EditText, step: Double, max: Double) {
        // Locale.US fixes '.' as the decimal mark and "0.##" drops trailing zeros, so 2.5 + 0.1
        // with max 3 shows "2.6".
        val format = DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US))
        if (isEmpty(edit)) {
            // An empty field receives step itself, without the max cap.
            edit.setTextKeepState(format.format(step))
        } else {
            // setTextKeepState keeps the view's selection state while replacing the text.
            edit.setTextKeepState(format.format(Math.min(getDouble(edit) + step, max)))
        }
    }

    fun plusValueInt(edit: EditText, step: Int) {
        if (isEmpty(edit)) {
            // No upper bound is applied here.
            edit.setTextKeepState("" + step)
        } else {
            edit.setTextKeepState("" + (getInt(edit) + step))
        }
    }


    fun minusValueInt(edit: EditText, step: Int, min: Int) {
        if (isEmpty(edit)) {
            // An empty field receives step, not min.
            edit.setTextKeepState("" + step)
        } else {
            // Floors at min, e.g. 3 − 5 with min 0 shows "0".
            edit.setTextKeepState("" + Math.max(getInt(edit) - step, min))
        }
    }


    fun plusValue(edit: EditText, step: Double, defvalue: Double, nf: NumberFormat) {
        if (isEmpty(edit)) {
            // Empty fields start at defvalue; neither direction of this pair is bounded.
            edit.setTextKeepState(nf.format(defvalue))
        } else {
            edit.setTextKeepState(nf.format(getDouble(edit) + step))
        }
    }

    fun minusValue(edit: EditText, step: Double, defvalue: Double, nf: NumberFormat) {
        if (isEmpty(edit)) {
            edit.setTextKeepState(nf.format(defvalue))
        } else {
            edit.setTextKeepState(nf.format(getDouble(edit) - step))
        }
    }


    fun plusValue(edit: EditText, step: Int, defvalue: Int, max: Int) {
        if (isEmpty(edit)) {
            edit.setTextKeepState(defvalue.toString())
        } else {
            // Caps at max, e.g. 9 + 2 with max 10 shows "10".
            edit.setTextKeepState(Math.min((getInt(edit) + step), max).toString())
        }
    }

    fun minusValue(edit: EditText, step: Int, defvalue: Int, min: Int) {
        if (isEmpty(edit)) {
            edit.setTextKeepState(defvalue.toString())
        } else {
            // Floors at min, mirroring the increment above.
            edit.setTextKeepState(Math.max(getInt(edit) - step, min).toString())
        }
    }


    fun changeHeader(holder: ImageView, bean: String) {
        if (bean.contains("data:image/svg+xml;base64,")) {
            Base64.decode(bean.replace("data:image/svg+xml;base64,", ""), Base64.NO_WRAP)
        } else if (TextUtils.isEmpty(bean)) {
            // An empty string loads the bundled default drawable.
            Glide.with(holder.context).load(R.drawable.ic_currency_def).into(holder)
        } else {
            // Any other string is handed to Glide as the image source.
            Glide.with(holder.context).load(bean).into(holder)
        }
    }

    fun loadCurrencyIcon(activity: Activity,imageview:ImageView,url:String){
        // An empty url leaves the ImageView unchanged; Glide's request follows the activity's
        // lifecycle.
        if (!TextUtils.isEmpty(url)){
            Glide.with(activity).load(url).into(imageview)
        }
    }

    /**
     * 小数点后面保留几位
     * @param edit
     * @param point
     */
    fun setFilter(edit: EditText,point:Int){
        val oldfilter = edit.filters
        // Copies the existing filters into an array one slot larger so they keep running, and
        // appends the new filter last.
        val newfilter =  arrayOfNulls<InputFilter>(oldfilter.size + 1)
        System.arraycopy(oldfilter, 0, newfilter, 0, oldfilter.size)
        // Returning null accepts the input unchanged and "" drops it; a "." typed into an empty
        // field becomes "0.".
        newfilter[oldfilter.size] = InputFilter { source, start, end, dest, dstart, dend ->
            if (source == "." && dest.toString().length == 0) {
                return@InputFilter "0."
            }
            if (dest.toString().contains(".")) {
                val index = dest.toString().indexOf(".")
                val mlength = dest.toString().substring(index)
                // The measured part includes the dot, so with point = 2, "1.2" (".2", length 2)
                // still accepts a digit, but "1.23" (length 3) rejects all further input, wherever
                // the caret is.
                if (mlength.length > point) {
                    return@InputFilter ""
                }
            }
            return@InputFilter null
        }
        edit.filters = newfilter
    }


    fun getBitmap(): Bitmap {
        // A 240×240 white square with translucent gray text.
        val bitmap = Bitmap.createBitmap(240, 240,Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)

        val paint = Paint()
        paint.setColor(Color.GRAY)
        // The alpha must follow setColor, since setColor replaces the whole ARGB value; 0x50 is 80
        // of 255.
        paint.setAlpha(0x50)
        paint.setAntiAlias(true)
        paint.setTextAlign(Paint.Align.LEFT)
        paint.setTextSize(40f)

        val path = Path()
        // The path runs from (30,150) to (300,0) and exits past the right edge, so the text is
        // clipped there; the 30f vertical offset shifts it off the line.
        path.moveTo(30f, 150f)
        path.lineTo(300f, 0f)
        canvas.drawTextOnPath("演示公司", path, 0f, 30f, paint)
        return bitmap
    }

    /**
     * 由组名生成两行、每行两个字符的显示文字
     */
    fun getDisGroupName1(groupName: String): String {
        Logger.d("讨论组名称","groupName->" + groupName)
        // Newlines become spaces before splitting on "、", so firstName never contains a line
        // break.
        var list  = groupName.replace("\n"," ").split("、").toMutableList()
        var firstName = list[0]
        var reault = ""
        if(list.size > 1){//多个组名
            // Padding with "、 、 、 " guarantees indices 1 to 3 exist. For "ab、cd" this gives
            // ["ab","cd"," "," "," "] and the result "ac\n  ".
            var list1  = (groupName + "、 、 、 ").split("、").toMutableList()
            // The first name's initial is one UTF-16 unit; the other names take a full code point
            // via offsetByCodePoints.
            reault =reault + (if(firstName.isNotEmpty()) firstName.substring(0, 1)  else "".trim())
            reault =reault + (if(list1[1].isNotEmpty()) list1[1].substring(list1[1].offsetByCodePoints(0, 0), list1[1].offsetByCodePoints(0, 1))  else "".trim())+ "\n"
            reault =reault + (if(list1[2].isNotEmpty()) list1[2].substring(list1[2].offsetByCodePoints(0, 0), list1[2].offsetByCodePoints(0, 1))  else "".trim())
            reault =reault + (if(list1[3].isNotEmpty()) list1[3].substring(list1[3].offsetByCodePoints(0, 0), list1[3].offsetByCodePoints(0, 1)) else "".trim())

        } else {// 一个组名
            var gN = firstName + "    "
            // Four spaces of padding let a short name still yield four code points, e.g. "abc"
            // becomes "ab\nc ".
            reault =gN.substring(  gN.offsetByCodePoints(0, 0), gN.offsetByCodePoints(0, 1)) + gN.substring(gN.offsetByCodePoints(0, 1), gN.offsetByCodePoints(0, 2)) + "\n" + gN.substring(gN.offsetByCodePoints(0, 2), gN.offsetByCodePoints(0, 3)) + gN.substring(gN.offsetByCodePoints(0, 3), gN.offsetByCodePoints(0, 4))
        }
        if(reault.length == 3){
            // A length-3 result, such as "a\n " from "a、、", gets a space so its second line has
            // two characters.
            reault = reault + " "
        }
        val strings = reault.split("\n").toMutableList()
        // Every branch inserts "\n", so strings[1] exists; a blank second line is dropped, turning
        // "ac\n  " into "ac".
        if(strings[1].trim().isEmpty()){
            reault = strings[0]
        }
        Logger.d("讨论组名称","groupName---result-->" + reault)

        return reault
    }

}
