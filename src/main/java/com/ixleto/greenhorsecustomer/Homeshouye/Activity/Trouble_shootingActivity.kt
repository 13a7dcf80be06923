/*
 * Builds a tabbed screen whose pages come from ten locally generated categories. onCreate titles
 * the bar and wires the back arrow, then okgoleixinggongren fills dataBeans and calls
 * initFragments, which creates one MyFragment per category and binds the pager and tab strip to
 * them. Pager swiping is turned off, so pages change through the tabs, and pull-to-refresh only
 * dismisses its spinner.
 */
package com.ixleto.greenhorsecustomer.Homeshouye.Activity

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.Gongjulei.NoScrollViewPager
import com.ixleto.greenhorsecustomer.Homeshouye.Adapterbuju.MyFragment
import com.ixleto.greenhorsecustomer.Homeshouye.MyPagerAdapter
import com.ixleto.greenhorsecustomer.Homeshouye.leibiebean
import com.ixleto.greenhorsecustomer.R
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener

import kotterknife.bindView

class Trouble_shootingActivity : BaseActivity(), OnTabSelectListener {

    private lateinit var oThis: Activity
    private val ZlanmuFanhuijiantou: ImageView by bindView(R.id.Zlanmu_fanhuijiantou)
    private val ZlanmuFanhuijiantoubiaoti: TextView by bindView(R.id.Zlanmu_fanhuijiantoubiaoti)
    private val ZlanmuFanhuijian: TextView by bindView(R.id.Zlanmu_fanhuijian)
    private val tablayout: SlidingTabLayout by bindView(R.id.tablayout)
    private val viewpager: NoScrollViewPager by bindView(R.id.viewpager)
    private val refreshSwipeRefreshLayout: SwipeRefreshLayout by bindView(R.id.refresh_SwipeRefreshLayout)
    private var mFragments = ArrayList<MyFragment>()
    private val dataBeans = ArrayList<leibiebean.DataBean>()


    private var mAdapter: MyPagerAdapter?= null

    private var index = 0


    /**
     * Returns the activity's own list, so callers see and can change the same categories the tabs
     * were built from.
     */
    fun getDataBeans(): ArrayList<leibiebean.DataBean> {
        return dataBeans
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trouble_shooting)
        oThis = this
        ZlanmuFanhuijiantoubiaoti.text = "问题解答"
        ZlanmuFanhuijiantou.setOnClickListener { this@Trouble_shootingActivity.finish() }

        //拿到工具类集合模拟数据
        okgoleixinggongren()

        // 1取消滑动
        viewpager.setScroll(false)

        // 2开启刷新
        refreshSwipeRefreshLayout.setOnRefreshListener { shua() }

    }

    private fun okgoleixinggongren() {

        // 模拟
        for (i in 0..9) {
            //创建
            var bean = leibiebean.DataBean()
            bean.category_id = "${i}"
            bean.category_tetle = "分类${i}"
            dataBeans.add(bean)
        }
        initFragments()
    }

    private fun initFragments() {
        // Replaces the list, so each call starts from an empty fragment set; position i in
        // mFragments matches position i in dataBeans, and both lists go to the adapter in that
        // order.
        mFragments = ArrayList<MyFragment>()
        val size = dataBeans.size
        for (i in 0 until size) {
            val mFragment = MyFragment()
            val category_id = dataBeans[i].category_id
            val category_tetle = dataBeans[i].category_tetle
            // The fragment returned by newInstance, not mFragment itself, is the one kept as the
            // page.
            val fragment = mFragment.newInstance(category_id, category_tetle)
            mFragments.add(fragment)
        }


        //4.设置适配器
        mAdapter = MyPagerAdapter(getSupportFragmentManager(), dataBeans, mFragments)
        viewpager.adapter = mAdapter
        // The tab strip reads its tabs from the pager, so it is bound only after the adapter has
        // been set.
        tablayout.setViewPager(viewpager)
        tablayout.setOnTabSelectListener(this)
    }

    override fun onTabSelect(position: Int) {
        index = position
    }

    override fun onTabReselect(position: Int) {

    }

    private fun shua() {
        // Clears the spinner at once, so pulling to refresh reloads no data.
        refreshSwipeRefreshLayout.isRefreshing = false
    }


}
