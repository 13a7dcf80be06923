/*
 * Extension and helper functions for views and text fields. They read trimmed text, toggle
 * visibility and convert dp to pixels. They also imitate bold by stroking the text paint, wrap
 * text and click listeners in lambdas, and measure a view once after layout. The formatting
 * helpers build on each other: showUnitPrice and showDistance both call showPrice, which drops a
 * zero fractional part.
 */
package com.jallerex.yunlibrary.tools

import android.content.Context
import android.graphics.Paint
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView

/**
 * edit及text扩展
 */
fun TextView.value(): String? {
    // Returns null when the text is null; absValue below returns a non-null string instead.
    return text?.toString()?.trim()
}

fun TextView.absValue(): String {
    return text.toString().trim()
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.hide() {
    visibility = View.INVISIBLE
}

fun setDpNum(mContext:Context, num: Float): Int {
    // Example: 10dp on a screen with density 2.0 gives 20 pixels, and toInt truncates any
    // fraction.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        num, mContext.resources.displayMetrics).toInt()
}

//是否加粗
fun TextView.setBold(isBold: Boolean) {
    this.paint?.let{
        it.style = Paint.Style.FILL_AND_STROKE
        // A 0.8 pixel stroke thickens each glyph's outline to imitate bold, and false sets the
        // width back to 0.
        it.strokeWidth = if(isBold) 0.8f else 0f
    }
}

//edittext 添加文本变化监听
fun EditText.setEdit(CallBack: (Any) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // The callback receives the Editable after each change, so it sees the full current
            // text.
            CallBack(s)
        }
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    })
}

//button点击事件
fun Array<View>.setOnClickListener(Callback: () -> Unit) {
    for (view in this){
        view.setOnClickListener { Callback() }
    }
}

//当前view大小
fun View.getSize(Callback: (Int, Int) -> Unit) {
    val vto = this.viewTreeObserver
    vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself first so the callback fires only for the first layout
            // pass and not for later ones.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            val height = this@getSize.measuredHeight
            val width = this@getSize.measuredWidth
            // Height is passed before width.
            Callback(height, width)
        }
    })
}


//view大小
fun View.setSize(height: Int?, width: Int?): ViewGroup.LayoutParams {
    // Only non-null arguments overwrite the current values, and the changed params are returned
    // without setLayoutParams being called here.
    val params = this.layoutParams
    height?.let { params.height = it }
    width?.let { params.width = it }
    return params
}

fun getVideoImg(videoUrl: String): String {
    return "$videoUrl?vframe/jpg/offset/1"
}

fun showPrice(price: Double?): String {
    return price?.let {
        // Example: 12.0 prints as "12" and 12.5 keeps "12.5", while null yields "0".
        if (price.toInt() - price == 0.0) {    //对比，如果转换成int之后等于当前数，小数位为0
            price.toInt().toString()
        } else {
            price.toString()
        }
    } ?: "0"
}

fun showUnitPrice(price: Double?): SpannableStringBuilder {
    val unitPriceStr = String.format("¥%s", showPrice(price))
    val unitPriceText = SpannableStringBuilder(unitPriceStr)
    // Shrinks only the first character, the currency sign, to 80% size.
    unitPriceText.setSpan(RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return unitPriceText
}

fun showDistance(distance: Double?): String {
    return distance?.let {
        // Example: 1500 becomes "1.5km" and 800 becomes "800m", while exactly 1000 shows as
        // "1000m" and null as an empty string.
        if (it > 1000) {
            showPrice(it / 1000) + "km"
        } else {
            showPrice(it) + "m"
        }
    } ?: ""
}
