/*
 * Lets the user pick an address on a map and returns it to the calling activity. After the
 * location fix the camera centres on the user and a pin is fixed at that screen point. Each time a
 * drag ends, the pin jumps and a nearby POI search runs around the spot under it. Typing a keyword
 * and pressing search runs a paged keyword search instead; both searches report to onPoiSearched,
 * which picks a list by whether the query had a keyword. Tapping an item in either list packs it
 * into an AddrBean result and closes the screen.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.shouhuodizhi

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.R
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.animation.AlphaAnimation
import com.amap.api.maps.model.animation.AnimationSet
import com.amap.api.maps.model.animation.ScaleAnimation
import com.amap.api.maps.model.animation.TranslateAnimation
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItemV2
import com.amap.api.services.poisearch.PoiResultV2
import com.amap.api.services.poisearch.PoiSearchV2
import com.hyphenate.helpdesk.easeui.runtimepermission.PermissionsManager
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.jallerex.yunlibrary.tools.setDpNum
import com.jallerex.yunlibrary.tools.setEdit

import kotterknife.bindView

class AddChooseMapActivity : BaseActivity(), PoiSearchV2.OnPoiSearchListener {
    companion object {
        lateinit var oThisDelivery : Activity
    }
    //布局控件
    private val cityTextView: TextView by bindView(R.id.tvCity)
    private val refresh : TwinklingRefreshLayout by bindView(R.id.refresh)
    private val backTextView: TextView by bindView(R.id.tvCancel)
    private val cleanIV: ImageView by bindView(R.id.ivClean)
    private val etKeywords: EditText by bindView(R.id.etKeywords)
    private val mapView: MapView by bindView(R.id.mMapView)
    private var aMap: AMap? = null
    private var oThis : Activity ? = null
    /**
     * Keyword result page to request next: reset to 0 by a new IME search and raised by one on
     * each pull to refresh; onPoiSearched also reads it to decide between clearing and appending.
     */
    private var page = 0

    /*Nearby*/
    private val recyclerNearby : RecyclerView by bindView(R.id.recyclerNearby)
    /**
     * Nearby results, replaced whole by each nearby search rather than appended to.
     */
    private var listInfo : ArrayList<PoiItemV2> = ArrayList()
    /**
     * Both lists use the same adapter type, so only the click callbacks set in onCreate tell them
     * apart.
     */
    private val adapterInfo  by lazy{
        AddrMapInfoAdapter(this)
    }

    /*Search*/
    private val recyclerSearch : RecyclerView by bindView(R.id.recyclerSearch)
    /**
     * Category filter passed unchanged to both the nearby and the keyword query.
     */
    private val searchType = "190000|060000|050000|020000|070000|080000|090000|100000|110000|170000|130000|120000"
    private var listSearch : ArrayList<PoiItemV2> = ArrayList()
    private val adapterSearch  by lazy{
        AddrMapInfoAdapter(this)
    }
    /**
     * Kept in step with the edit box by the setEdit callback, so the IME action and
     * getPoiSearchByKeyword read the current text without querying the view.
     */
    private var keyword = ""

    /**
     * The first marker is the animated circle and the second a still copy drawn above it; both are
     * made once, when the first is null.
     */
    private var breatheMarker: Marker? = null
    private var breatheMarker_center: Marker? = null
    /**
     * Pinned to a screen pixel in changeCamera; startJumpAnimation does nothing until it is set,
     * so drags before the first location fix trigger no search.
     */
    var screenMarker: Marker? = null

    //POI检索工具类
    var poiSearch: PoiSearchV2? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("TAG", "onCreate: ===============================" )
        setContentView(R.layout.activity_addr_add_map)
        oThis = this
        // The MapView must get onCreate before its map is read on the next lines.
        mapView.onCreate(savedInstanceState)
        if (aMap == null) {
            aMap = mapView.map
        }

        /*Search*/
        recyclerSearch.adapter = adapterSearch
        adapterSearch.setOnClicHomeAdapter(object : AddrMapInfoAdapter.OnClicGonggyueAdapter {
            override fun onClicxuanzhong(position: Int) {
                getAdCode(listSearch[position])
            }
        })

        /*Nearby*/
        recyclerNearby.adapter = adapterInfo
        adapterInfo.setOnClicHomeAdapter(object : AddrMapInfoAdapter.OnClicGonggyueAdapter {
            //获取城市编码
            override fun onClicxuanzhong(position: Int) {
                getAdCode(listInfo[position])
            }
        })

        //定位当前位置
        if (PermissionsManager.getInstance().hasAllPermissions(this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))) {
            // With both permissions already granted, the map centres on the location fix at once,
            // with no dialog.
            AMLocation.getInstance().setLocation(this) { location -> changeCamera(LatLng(location.latitude, location.longitude)) }
        } else {
            // Without them, the explanation dialog comes first and the system request only follows
            // its confirm button; the camera moves only when the callback receives 1.
            reqPermission("定位权限使用说明：\n 用于地图定位") {
                checkPermission({ i ->
                    if (i == 1) AMLocation.getInstance().setLocation(this) { location -> changeCamera(LatLng(location.latitude, location.longitude)) }
                }, R.string.permission_location, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            }
        }
        // Fixed label; both searches also use the same fixed city string.
        cityTextView.text = "北京市"
        //下拉刷新
        refresh.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                Handler().postDelayed({
                    refreshLayout!!.finishRefreshing()
                    // The page number is advanced before the query is built, so the search reads
                    // the incremented value of page.
                    page++
                    getPoiSearchByKeyword()
                }, 1)
            }

            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
                Handler().postDelayed({ refreshLayout!!.finishLoadmore() }, 1)
            }
        })

        etKeywords.setEdit {
            Log.e("TAG", "onCreate: ======11111"+it )
            keyword = it.toString()
            // The search list is shown only while there is a keyword.
            refresh.visibility = if (keyword.isNotEmpty()) View.VISIBLE else View.GONE
            cleanIV.visibility = if (keyword.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        }
        // Returning false lets the editor's default action handling go on after this listener
        // runs.
        etKeywords.setOnEditorActionListener { v, actionId, event ->
            Log.e("TAG", "onCreate: =====22222" )
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (keyword.isNotEmpty()){
                    page = 0
                    getPoiSearchByKeyword()
                    refresh.visibility = View.VISIBLE
                    KeyboardUtils.hide(oThis)
                }
            }
            false
        }


        //监听移动地图
        aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            //拖动地图结束后
            override fun onCameraChangeFinish(postion: CameraPosition) {
                startJumpAnimation()
            }
            override fun onCameraChange(position: CameraPosition) {}
        })

        // Wires the cancel and clear buttons.
        dianjishijian()
    }

    //权限说明弹窗，点击确认后执行回调
    private fun reqPermission(hintText: String, function: () -> Unit) {
        val dialog = AlertDialog.Builder(this).create()
        dialog.window!!.setBackgroundDrawableResource(R.color.trans)
        dialog.window!!.setGravity(Gravity.CENTER)
        // The custom layout and size are set on the window after show(), once the dialog's window
        // has been built.
        dialog.show()
        dialog.window!!.setContentView(R.layout.dialog_tips_again)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window!!.findViewById<TextView>(R.id.dialog_tips).text = hintText
        dialog.window!!.findViewById<TextView>(R.id.dialog_title).text = "权限说明"
        // With cancel hidden, the confirm button is the only control that runs the callback;
        // closing the dialog any other way never calls it.
        dialog.window!!.findViewById<View>(R.id.dialog_cancel).visibility = View.GONE
        dialog.window!!.findViewById<TextView>(R.id.dialog_sure).apply {
            text = "知道了"
            setOnClickListener {
                dialog.dismiss()
                function()
            }
        }
    }

    private fun dianjishijian() {
        backTextView.setOnClickListener { finish() }

        // Clearing the text lets the setEdit callback empty keyword and hide the list and clear
        // icon.
        cleanIV.setOnClickListener { etKeywords.text = null }
    }

    /**
     * 通过附近搜索
     */
    fun getPoiSearch(lp: LatLonPoint) {
        // The empty keyword is what onPoiSearched uses to send these results to the nearby list.
        val query = PoiSearchV2.Query("", searchType, "北京市")
        query.pageSize = 25// 设置每页最多返回多少条poi item
        query.pageNum = 0//设置查询页码

        try {
            poiSearch = PoiSearchV2(this, query)
            poiSearch?.setOnPoiSearchListener(this)
            // Limits results to 2000 metres around lp; each call replaces poiSearch with a new
            // instance that reports to this activity.
            poiSearch?.bound = PoiSearchV2.SearchBound(lp, 2000, true)//设置周边搜索的中心点以及区域
            poiSearch?.searchPOIAsyn()//异步搜索
        } catch (e: AMapException) {
            e.printStackTrace()
        }
    }

    /**
     * 通过POI搜索
     */
    fun getPoiSearchByKeyword() {
        val query = PoiSearchV2.Query(keyword, searchType, "北京市")
        query.pageSize = 15// 设置每页最多返回多少条poi item
        // page starts at 0 on a new keyword search and is incremented on each pull to refresh, which
        // requests the next page.
        query.pageNum = page//设置查询页码

        try {
            poiSearch = PoiSearchV2(this, query)
            poiSearch?.setOnPoiSearchListener(this)
            poiSearch?.searchPOIAsyn()//异步搜索
            refresh.visibility =View.VISIBLE
        } catch (e: AMapException) {
            e.printStackTrace()
        }

    }

    //实现PoiSearch.OnPoiSearchListener接口后 复写该方法
    override fun onPoiSearched(result: PoiResultV2?, rcode: Int) {
        // On any failure code or a null result nothing changes, and both lists keep their previous
        // contents.
        if (rcode == AMapException.CODE_AMAP_SUCCESS) {
            //返回结果成功或者失败的响应码。1000为成功，其他为失败
            if (result!= null) {
                val lpoiItem = result.pois //取得搜索到的poiitems有分页数据
                if(lpoiItem != null){
                    // The query decides which list a result belongs to: a keyword means keyword
                    // search results, an empty one nearby results from dragging the map.
                    if (result.query.queryString.isNotEmpty()){
                        // Uses the current page field, not the page of the returned query: on page
                        // 0 the list is cleared first, while page 2 appends up to 15 more items to
                        // those already shown.
                        if (page == 0){
                            listSearch.clear()
                        }
                        listSearch.addAll(lpoiItem)
                        adapterSearch.fnotifyDataSetChanged(listSearch)
                        Log.e("TAG", "onPoiSearched: ========================"+listSearch )
                        refresh.finishLoadmore()
                    }else{
                        // Nearby results replace the list outright, so the nearby list shows only
                        // the last drag position.
                        listInfo = lpoiItem
                        adapterInfo.fnotifyDataSetChanged(listInfo)
                    }
                }
            }
        }
    }

    override fun onPoiItemSearched(poiItem: PoiItemV2?, rCode: Int) {
        TODO("Not yet implemented")
    }


    /**
     * 根据定位结果移动地图
     */
    fun changeCamera(latLng: LatLng) {

        //设置当前地图显示为当前位置
        aMap!!.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 18f, 30f, 0f)))
        //清除地图上所有覆盖物
        aMap!!.clear()
        //添加覆盖圈
        startBreatheAnimation(latLng)

        //添加固定的点
        screenMarker = aMap!!.addMarker(MarkerOptions().anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.purple_pin)))
        //设置屏幕中心点
        val point = aMap!!.projection.toScreenLocation(latLng)
        // Setting the marker by pixels keeps it at that screen spot while the map moves, so its
        // position becomes the place beneath it, which startJumpAnimation reads.
        screenMarker!!.setPositionByPixels(point.x, point.y)


    }

    /**
     * 开始移动屏幕中心点标记动画
     */
    fun startJumpAnimation() {

        if (screenMarker != null) {
            //获取标记当前所在位置
            val latLng = screenMarker!!.position

            //添加定点检索
            getPoiSearch(LatLonPoint(latLng.latitude, latLng.longitude))

            //根据屏幕距离计算需要移动的目标点
            val point = aMap!!.projection.toScreenLocation(latLng)
            // Reduces y by the value setDpNum returns for 125, moving the target upward on screen
            // before it is turned back into a LatLng.
            point.y -= setDpNum(this, 125.0f)
            val target = aMap!!.projection.fromScreenLocation(point)
            //使用TranslateAnimation,填写一个需要移动的目标点
            val animation = TranslateAnimation(target)
            // Rises fast and falls back: input 0 gives 0, 0.25 gives 0.375, 0.5 gives the top at
            // 0.5, 0.75 gives about 0.067 (0.5 minus the root of 0.1875) and 1 gives 0, so the pin
            // ends where it started.
            animation.setInterpolator(Interpolator { input ->
                // 模拟重加速度的interpolator
                (if (input <= 0.5) {
                    (0.5f - 2 * (0.5 - input) * (0.5 - input)).toFloat()
                } else {
                    (0.5f - Math.sqrt(((input - 0.5f) * (1.5f - input)).toDouble())).toFloat()
                })
            })
            //整个移动所需要的时间
            animation.setDuration(600)
            //设置动画
            screenMarker!!.setAnimation(animation)
            //开始动画
            screenMarker!!.startAnimation()

        }
    }

    /**
     * 开始圆圈扩散动画
     */
    private fun startBreatheAnimation(latLng: LatLng) {

        //动态创建圆圈
        if (breatheMarker == null) {
            // Lower z index, so the still copy added next is drawn over the animated circle.
            breatheMarker = aMap!!.addMarker(MarkerOptions()
                    .position(latLng)
                    .zIndex(1f)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_circle_64)))

            breatheMarker_center = aMap!!.addMarker(MarkerOptions()
                    .position(latLng)
                    .zIndex(2f)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_circle_64)))
        }

        // The true argument makes the set's own interpolator apply to both child animations.
        val animationSet = AnimationSet(true)
        //透明度，从半透明到不显示
        val alphaAnimation = AlphaAnimation(0.5f, 0.0f)
        alphaAnimation.setDuration(2000)
        alphaAnimation.setRepeatCount(-1)//无限循环
        //范围缩放，从最小范围到最大范围
        val scaleAnimation = ScaleAnimation(1.0f, 3.5f, 1.0f, 3.5f)
        scaleAnimation.setDuration(2000)
        scaleAnimation.setRepeatCount(-1)//无限循环
        // 加入集合
        animationSet.run {
            addAnimation(alphaAnimation)
            addAnimation(scaleAnimation)
            setInterpolator(LinearInterpolator())
        }
        //开始动画
        breatheMarker!!.run {
            setAnimation(animationSet)
            startAnimation()
        }

    }

    /**
     * 获取城市编码
     */
    fun getAdCode(item : PoiItemV2) {
        val bean = AddrBean().apply {
            provinceId = item.provinceCode
            province = item.provinceName
            cityId = item .cityCode
            city = item.cityName
            district = item.adName
            adCode = item.adCode
            // Coordinates are stored as text in the bean.
            longitude = item.latLonPoint.longitude.toString()
            latitude = item.latLonPoint.latitude.toString()
            // The address string is the snippet followed directly by the title, with no separator.
            address = item.snippet+item.title
        }
        // The caller receives the selected address under the "addr" key.
        setResult(RESULT_OK, Intent().putExtra("addr",bean))

        // Finishing right after setResult hands the bean back to the caller at once.
        finish()

    }




    override fun onResume() {
        super.onResume()
        // The map's pause, resume, save and destroy calls follow the activity's own lifecycle.
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 666) {  //返回的地址
            if (data != null) {
                data.getSerializableExtra("data")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }
}
