/*
 * Shows a recipe-style detail screen. onCreate inflates the layout, makes the left header arrow
 * close the screen, sets the title and then calls recyclerviewchushihua to fill two single-column
 * lists, each with its own adapter. The views are bound lazily by bindView, so they must not be
 * read before setContentView. Both adapters get click callbacks that do nothing.
 */
package com.ixleto.greenhorsecustomer.Homeshouye.Activity

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.Homeshouye.Adapterbuju.What_to_eat_todayXQAdapter1
import com.ixleto.greenhorsecustomer.Homeshouye.Adapterbuju.What_to_eat_todayXQAdapter2
import com.ixleto.greenhorsecustomer.R
import kotterknife.bindView

class What_to_eat_todayXQActivity : BaseActivity() {
    /**
     * Holds this activity once onCreate runs; the !! calls in recyclerviewchushihua rely on it
     * being set first.
     */
    private var oThis: Activity? = null
    /**
     * Reused for both lists, so after setup it refers only to the second list's manager.
     */
    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var what_to_eat_todayxqadapter1: What_to_eat_todayXQAdapter1
    private lateinit var what_to_eat_todayxqadapter2: What_to_eat_todayXQAdapter2


    private val ZlanmuLeft : ImageView by bindView(R.id.Zlanmu_Left)
    private val ZlanmuBiaoti: TextView by bindView(R.id.Zlanmu_biaoti)
    private val ZlanmuRight: ImageView by bindView(R.id.Zlanmu_Right)
    private val caipuImageView: ImageView by bindView(R.id.caipu_ImageView)
    private val caipuBiaoti: TextView by bindView(R.id.caipu_biaoti)
    private val caipuLiulanshu:TextView by bindView(R.id.caipu_liulanshu)
    private val caipuShipushicai:TextView by bindView(R.id.caipu_shipushicai)
    private val pengzhubuzhouRecyclerView: RecyclerView by bindView(R.id.pengzhubuzhou_RecyclerView)
    private val caipushicaiRecyclerView: RecyclerView by bindView(R.id.caipushicai_RecyclerView)



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any bound view is touched, because bindView looks the view up in this
        // layout on first access.
        setContentView(R.layout.activity_what_to_eat_today_xq)
        oThis = this
        ZlanmuLeft.setOnClickListener {
            finish()
        }
        ZlanmuBiaoti.text = "今天吃什么"
        recyclerviewchushihua()
    }

    /**
     * @ desc 烹煮步骤
     */
    private fun recyclerviewchushihua() {
        // A span count of 1 makes the grid lay its rows out as one vertical column.
        gridLayoutManager = GridLayoutManager(oThis, 1)
        pengzhubuzhouRecyclerView.layoutManager = gridLayoutManager
        //适配器
        what_to_eat_todayxqadapter1 = What_to_eat_todayXQAdapter1(oThis!!)
        pengzhubuzhouRecyclerView.adapter = what_to_eat_todayxqadapter1
        //点击事件
        what_to_eat_todayxqadapter1.setOnClicHomeAdapter(object : What_to_eat_todayXQAdapter1.OnClicGonggyueAdapter{
            // Empty handler, so tapping a step row has no effect on this screen.
            override fun onClicxuanzhong(position: Int) {
            }
        })
        what_to_eat_todayxqadapter1.fnotifyDataSetChanged()

        /**
         * @ desc 菜谱食材
         */
        gridLayoutManager = GridLayoutManager(oThis, 1)
        caipushicaiRecyclerView.layoutManager = gridLayoutManager
        //适配器
        what_to_eat_todayxqadapter2 = What_to_eat_todayXQAdapter2(oThis!!)
        caipushicaiRecyclerView.adapter = what_to_eat_todayxqadapter2
        //点击事件
        what_to_eat_todayxqadapter2.setOnClicHomeAdapter(object : What_to_eat_todayXQAdapter2.OnClicGonggyueAdapter{
            override fun onClicxuanzhong(position: Int) {
            }
        })
        what_to_eat_todayxqadapter2.fnotifyDataSetChanged()

    }

}
