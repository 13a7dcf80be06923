package com.ixleto.greenhorsecustomer.Gongjulei

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the added header views above the rows of an inner adapter. The inner adapter's own
 * notify calls reach the RecyclerView shifted by the number of headers.
 */
class HeaderViewAdapter(private val inner: RecyclerView.Adapter<RecyclerView.ViewHolder>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val headerViews = ArrayList<View>()

    private val observer = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            notifyDataSetChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            notifyItemRangeChanged(positionStart + headerViews.size, itemCount)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            notifyItemRangeChanged(positionStart + headerViews.size, itemCount, payload)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            notifyItemRangeInserted(positionStart + headerViews.size, itemCount)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            notifyItemRangeRemoved(positionStart + headerViews.size, itemCount)
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            for (i in 0 until itemCount) {
                notifyItemMoved(fromPosition + headerViews.size + i, toPosition + headerViews.size + i)
            }
        }
    }

    fun addHeaderView(view: View) {
        headerViews.add(view)
        notifyItemInserted(headerViews.size - 1)
    }

    // Header types count up from Int.MIN_VALUE, so they never meet the inner adapter's types
    // (its positions).
    override fun getItemViewType(position: Int): Int =
        if (position < headerViews.size) HEADER_TYPE + position
        else inner.getItemViewType(position - headerViews.size)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headerViews.size) {
            val header = headerViews[viewType - HEADER_TYPE]
            // The same header view is handed to each new wrapper; it may still hang in the last
            // list it was shown in.
            (header.parent as? ViewGroup)?.removeView(header)
            return object : RecyclerView.ViewHolder(header) {}
        }
        return inner.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position >= headerViews.size) {
            inner.onBindViewHolder(holder, position - headerViews.size)
        }
    }

    override fun getItemCount(): Int = headerViews.size + inner.itemCount

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        inner.registerAdapterDataObserver(observer)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        inner.unregisterAdapterDataObserver(observer)
    }

    companion object {
        private const val HEADER_TYPE = Int.MIN_VALUE
    }
}
