/*
 * Shows a home screen with a top address hint, a banner carousel, a two-column category grid,
 * fixed images and shortcut views that each open another screen. `onCreateView` inflates the
 * layout, and `onActivityCreated` captures the host activity, builds the grid adapter and wires
 * every click listener. Data arrives later through `OKGOqingqiu`, which replaces the banner and
 * category lists, rebuilds the banner and refreshes the grid. An address picked in
 * `DeliveryActivity` comes back through `onActivityResult`, and `onDestroyView` cancels OkGo
 * requests tagged with this fragment.
 */
package com.ixleto.greenhorsecustomer.Homeshouye

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.ixleto.greenhorsecustomer.Gonggongyemian.SousuoActivity
import com.ixleto.greenhorsecustomer.Gongjulei.CustomData
import com.ixleto.greenhorsecustomer.Gongjulei.CustomViewHolder2
import com.ixleto.greenhorsecustomer.Gongjulei.Guanggao_H5Activity
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.Homeshouye.Activity.Online_top_upActivity
import com.ixleto.greenhorsecustomer.Homeshouye.Activity.Understand_the_zerothActivity
import com.ixleto.greenhorsecustomer.Homeshouye.Activity.What_to_eat_todayActivity
import com.ixleto.greenhorsecustomer.Homeshouye.Adapterbuju.BlankFragmentAdapter
import com.ixleto.greenhorsecustomer.Homeshouye.Javabean.BlankFragmentJavabean.InfosBean.FocusBean
import com.ixleto.greenhorsecustomer.Homeshouye.Javabean.BlankFragmentJavabean.InfosBean.TypesBean
import com.ixleto.greenhorsecustomer.Homeshouye4.chongzhi.RechargeActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.shouhuodizhi.DeliveryActivity
import com.ixleto.greenhorsecustomer.MainActivity
import com.ixleto.greenhorsecustomer.R
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.ixleto.greenhorsecustomer.erweima.TestScanActivity
import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo
import com.ms.banner.Banner
import com.ms.banner.Transformer
import kotterknife.bindView

class BlankFragment : Fragment() {
    /**
     * Created in `recyclerviewchushihua`, so calling `OKGOqingqiu` before `onActivityCreated`
     * throws `UninitializedPropertyAccessException`.
     */
    private lateinit var blankfragmentadapter: BlankFragmentAdapter
    private var blankfragmentfenleidijitiao: BlankFragmentfenleidijitiao? = null
    /**
     * Null until `onActivityCreated` assigns it, and every `oThis!!` below depends on that having
     * happened.
     */
    private var oThis: Activity? = null
    private lateinit var gridLayoutManager: GridLayoutManager
    /**
     * These bound views are resolved lazily from the inflated layout, so they may only be touched
     * after `onCreateView` has returned a view.
     */
    private val tishikuang by bindView<TextView>(R.id.tishikuang)                       //提示框
    private val dizhiHuoqu by bindView<ImageView>(R.id.dizhi_huoqu)                     //地址获取
    private val wrwenmaImageView by bindView<ImageView>(R.id.wrwenma_ImageView)         //扫码
    private val ceshiImageView by bindView<ImageView>(R.id.ceshi_ImageView)             //测试
    private val homeMiddleImg by bindView<ImageView>(R.id.home_middle_img)              //首页中间图片
    private val companyIng by bindView<ImageView>(R.id.company_img)                     //公司图片
    private val liaojieXiangqingButton by bindView<Button>(R.id.liaojie_xiangqingButton)    //了解详情按钮
    private val TextViewSousuo by bindView<TextView>(R.id.TextView_Sousuo)              //搜索
    private val wentijiedaTextView by bindView<TextView>(R.id.wentijieda_TextView)      //问题解答
    private val jintianchishaTextView by bindView<TextView>(R.id.jintianchisha_TextView)    //今天吃啥
    private val zaixianchongzhiTextView by bindView<TextView>(R.id.zaixianchongzhi_TextView)    //在线充值
    private val bannerBanner by bindView<Banner>(R.id.banner_Banner)                     //轮播图
    private val shouyeRecyclerView by bindView<RecyclerView>(R.id.shouye_RecyclerView)   //分类列表
    /**
     * Both lists start empty and are replaced wholesale by `OKGOqingqiu`, and the banner click
     * indexes `focusbeans` with the page position.
     */
    private var typesbeans = ArrayList<TypesBean>()                                      //分类
    private var focusbeans = ArrayList<FocusBean>()                                      //轮播图

    /**
     * Stores the listener, replacing any one set earlier.
     */
    fun setOnClicfenleidijitiao(blankfragmentfenleidijitiao: BlankFragmentfenleidijitiao) {
        this.blankfragmentfenleidijitiao = blankfragmentfenleidijitiao
    }

    interface BlankFragmentfenleidijitiao {
        fun onClictiaodijitiao(
            position: Int
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_blank, container, false)
        ButterKnife.bind(this, view)
        return view//返回View的view实例
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must be assigned before the setup helpers below, since they pass it to intents, the
        // layout manager and the adapter.
        oThis = activity
        recyclerviewchushihua()//分类集合
        dianjishijian()//点击事件
        // Glide with the activity ties both image loads to that activity's lifecycle.
        Glide.with(oThis!!)//公司图片
            .load("https://api.shop.example/v5/images/background_slogan.png")
            .into(companyIng)
        Glide.with(oThis!!)//首页中间图片
            .load("https://api.shop.example/v5/images/index_middle_slogan.png")
            .into(homeMiddleImg)
    }

    /*--------------------------------OKGO请求数据------------------------------------*/
    fun OKGOqingqiu(
        focusbeans1: ArrayList<FocusBean>,            //轮播图
        typesbeans1: ArrayList<TypesBean>,            //分类
        dizhiweizhi: String//地址
    ) {
        // The caller's lists are kept by reference, so later changes the caller makes to them also
        // change what banner clicks read.
        focusbeans = focusbeans1              //轮播图
        typesbeans = typesbeans1              //分类
        // An empty address hides the hint; otherwise it shows the address with its prefix and
        // hides again 10000 ms (10 s) later.
        if ("" == dizhiweizhi) {
            tishikuang.visibility = View.GONE
        } else {
            tishikuang.visibility = View.VISIBLE
            tishikuang.text = "送至：$dizhiweizhi"
            // `Handler()` binds to the calling thread's looper, so this method must run on the
            // main thread.
            Handler().postDelayed({
                tishikuang.visibility = View.GONE          //提示框
            }, 10000)
        }
        // The banner is rebuilt from the new `focusbeans` before the grid receives the new
        // categories.
        lunbotu()//轮播图
        blankfragmentadapter.setListData(typesbeans)       //集合
    }

    // 点击事件
    private fun dianjishijian() {
        wentijiedaTextView.setOnClickListener {            //问题解答
            val intent = Intent(oThis, Understand_the_zerothActivity::class.java)
            intent.putExtra("tile", "问答解答")
            startActivity(intent)
        }
        jintianchishaTextView.setOnClickListener {         //今天吃啥
            startActivity(Intent(oThis, What_to_eat_todayActivity::class.java))
        }
        zaixianchongzhiTextView.setOnClickListener {       //在线充值
            // An empty stored token opens `Online_top_upActivity`; any other token opens
            // `RechargeActivity`.
            if ("" == SharedPreferencesManager.getIntance().getuser_token()) {
                startActivity(Intent(oThis, Online_top_upActivity::class.java))
            } else {
                startActivity(Intent(oThis, RechargeActivity::class.java))
            }
        }
        liaojieXiangqingButton.setOnClickListener {           //了解详情
            val intent = Intent(oThis, Understand_the_zerothActivity::class.java)
            intent.putExtra("tile", "了解第零")
            startActivity(intent)
        }
        TextViewSousuo.setOnClickListener {                   //搜索
            val intent = Intent(oThis, SousuoActivity::class.java)
            intent.putExtra("typec", "-1")
            startActivity(intent)
        }
        wrwenmaImageView.setOnClickListener {                 //扫码
            startActivity(Intent(oThis, TestScanActivity::class.java))
        }
        dizhiHuoqu.setOnClickListener {                       //地址获取
            val intent = Intent(oThis, DeliveryActivity::class.java)
            intent.putExtra("获取地址", "首页")
            // Request code 100 is what `onActivityResult` checks for when the picked address
            // returns.
            startActivityForResult(intent, 100) //请求码
        }
        bannerBanner.setOnBannerClickListener { list, position ->
            LogUtil.e("Guanggao_H5123", "shanb1aaaaaaaa")
            // Both fields are force-unwrapped, and `pid` must parse as an integer or `parseInt`
            // throws `NumberFormatException`.
            var linkurl = focusbeans[position].linkurl!!
            val pid = focusbeans[position].pid!!
            // A link containing "http" anywhere opens in `Guanggao_H5Activity`; any other link
            // goes to the host activity's `tiaozhuanyemian` with the parsed `pid`, a cast that
            // fails if the host is not `MainActivity`.
            if (linkurl.contains("http")) {
                val intent = Intent(oThis, Guanggao_H5Activity::class.java)
                intent.putExtra("Guanggao_H5123", linkurl)
                startActivity(intent)
            } else {
                LogUtil.e("Guanggao_H5123", linkurl)
                (oThis!! as MainActivity).tiaozhuanyemian(
                    linkurl,
                    Integer.parseInt(pid)
                )
            }
        }
    }

    // 分类适配器
    private fun recyclerviewchushihua() {
        // Span count 2 lays the categories out in two columns.
        gridLayoutManager = GridLayoutManager(oThis, 2) //网格布局
        shouyeRecyclerView.layoutManager = gridLayoutManager            //设置布局管理器
        blankfragmentadapter = BlankFragmentAdapter(oThis!!)             //加载适配器
        shouyeRecyclerView.adapter = blankfragmentadapter               //设置适配器
        blankfragmentadapter.setOnClicHomeAdapter(object :
            BlankFragmentAdapter.OnClicGonggyueAdapter {           //监听事件
            override fun onClicxuanzhong(
                position: Int
            ) {
                // The tapped position is handed to the static `MainActivity.blankfragment1`, then
                // the host switches via `tiaozhuanyemian("1", 0)`.
                MainActivity.blankfragment1.yinyuejuyuan(position)
                (oThis!! as MainActivity).tiaozhuanyemian("1", 0)
            }
        })
        // This is whatever list the fragment already holds, which is empty on first creation until
        // `OKGOqingqiu` supplies data.
        blankfragmentadapter.setListData(typesbeans)
    }

    // 轮播图
    private fun lunbotu() {
        // Each focus bean becomes one page: two beans with image addresses "a.png" and "b.png"
        // give two `CustomData` items with the base URL prefixed, and each item carries the count
        // 2.
        val list = ArrayList<CustomData>()
        for (i in 0 until focusbeans.size) {
            list.add(
                CustomData(
                    "https://api.shop.example/" + focusbeans[i].imagesaddress,
                    focusbeans.size
                )
            )
        }
        LogUtil.e("Guanggao_H5123", list.size.toString())
        // The offscreen limit equals the page count, so every banner page is kept alive rather
        // than recreated while scrolling.
        bannerBanner.setAutoPlay(true)
            .setOffscreenPageLimit(list.size)
            .setPages(
                list, CustomViewHolder2()
            )
            .setBannerAnimation(Transformer.Scale)
            .start()
    }

    // 接收选中的收货地址
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 100 with result code 100 is handled; `DeliveryActivity` must return that
        // code and an "address" extra, and a null `data` throws here.
        if (requestCode == 100 && resultCode == 100) {
            tishikuang.visibility = View.VISIBLE              //提示框
            tishikuang.text = "送至：" + data!!.getStringExtra("address")               //详细地址
            // Each returned address posts its own hide, so the hint disappears 10 s after the
            // latest post fires.
            Handler().postDelayed({
                tishikuang.visibility = View.GONE              //提示框
            }, 10000)
        }
    }

    // 取消请求
    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels only OkGo requests tagged with this fragment instance, so responses do not
        // arrive after the bound views are gone.
        OkGo.getInstance().cancelTag(this)                                     //取消
    }
}
