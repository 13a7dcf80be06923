/*
 * Hosts a single-column RecyclerView backed by MyFragmentAdapter. The layout is inflated and bound
 * in onCreateView. Once the activity exists, onActivityCreated stores it and builds the list,
 * starting from an empty data set.
 */
package com.ixleto.greenhorsecustomer.Homeshouye.Adapterbuju

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.ixleto.greenhorsecustomer.R
import kotterknife.bindView

class MyFragment : Fragment() {
    private lateinit var myfragmentadapter: MyFragmentAdapter
    private lateinit var gridLayoutManager: GridLayoutManager
    private val myFragmentRecyclerView: RecyclerView by bindView(R.id.MyFragment_RecyclerView)
    private var oThis: Activity? = null
    /**
     * Builds a fresh MyFragment that carries data and data1 as the "key" and "key1" arguments. It
     * is called on an existing instance and leaves that instance unchanged.
     */
    fun newInstance(data: String, data1: String): MyFragment {
        val bundle = Bundle()
        bundle.putString("key", data)
        bundle.putString("key1", data1)
        val fragment = MyFragment()
        fragment.arguments = bundle
        return fragment

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_my, container, false)
        ButterKnife.bind(this, view)
        return view

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The layout manager and adapter need a Context, and the activity is available here
        // because it has been created.
        oThis = activity
        recyclerviewchushihua()
    }
    private fun recyclerviewchushihua() {
        // A span count of 1 puts one item on each row.
        gridLayoutManager = GridLayoutManager(oThis, 1)
        view!!.findViewById<RecyclerView>(R.id.MyFragment_RecyclerView).layoutManager = gridLayoutManager
        myfragmentadapter = MyFragmentAdapter(oThis!!)
        view!!.findViewById<RecyclerView>(R.id.MyFragment_RecyclerView).adapter = myfragmentadapter
        myfragmentadapter.setOnClicHomeAdapter(object : MyFragmentAdapter.OnClicGonggyueAdapter {
            override fun onClicxuanzhong(position: Int) {

            }

        })
        // An empty list initialises the adapter's data, so getItemCount returns 0 until real data
        // arrives.
        myfragmentadapter.fnotifyDataSetChanged(ArrayList())
    }

}
