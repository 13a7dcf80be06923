/*
 * Shows a category browser: a ListView of categories beside a RecyclerView of products whose
 * header holds a banner, all inside a pull-to-refresh layout. The host hands in banner and
 * category lists through OKgoqingqiu, which builds the header, loads the first category's products
 * and picks one of two product adapters by whether that category's cid is "1". Tapping a category
 * resets the page, swaps banner, title and typestr, and reloads. Load-more advances page and posts
 * the same query. Cart changes go out through OKGOtinajiagouwu or OKGOtinajiagouwudanjia, and
 * separate callback objects that get this fragment and its activity handle every response.
 */
package com.ixleto.greenhorsecustomer.Homeshouye1

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import butterknife.ButterKnife

import com.ixleto.greenhorsecustomer.R
import com.ixleto.greenhorsecustomer.Gonggongyemian.Sousuo2Javabean
import com.ixleto.greenhorsecustomer.Gonggongyemian.SousuoActivity
import com.ixleto.greenhorsecustomer.Gongjulei.Guanggao_H5Activity
import com.ixleto.greenhorsecustomer.Gongjulei.HeaderViewAdapter
import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.Gongjulei.RoundImageView
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.Guige.GuigeAdapter
import com.ixleto.greenhorsecustomer.Homeshouye.Activity.Online_top_upActivity
import com.ixleto.greenhorsecustomer.Homeshouye.Activity.Understand_the_zerothActivity
import com.ixleto.greenhorsecustomer.Homeshouye.Javabean.BlankFragmentJavabean.InfosBean.FocusBean
import com.ixleto.greenhorsecustomer.Homeshouye.Javabean.BlankFragmentJavabean.InfosBean.TypesBean
import com.ixleto.greenhorsecustomer.Homeshouye1.Adapterbuju.BlankFragmentAdapter0
import com.ixleto.greenhorsecustomer.Homeshouye1.Adapterbuju.BlankFragmentAdapter1
import com.ixleto.greenhorsecustomer.Homeshouye1.Adapterbuju.LnternationMainAdapter
import com.ixleto.greenhorsecustomer.Homeshouye3.xiangqing.Qarticulars_chanpinActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.chongzhi.RechargeActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.shouhuodizhi.Delivery2Activity
import com.ixleto.greenhorsecustomer.MainActivity
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.footer.LoadingView
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView
import com.lzy.okgo.OkGo
import com.lzy.okgo.request.GetRequest
import com.lzy.okgo.request.PostRequest

import java.util.ArrayList

import kotlin.jvm.internal.Ref

import kotterknife.bindView

/**
 * The views bound here through bindView exist only between onCreateView and onDestroyView, so
 * every method that touches them must run inside that span.
 */
class BlankFragment1 : Fragment() {

    private val fenleiTwinklingRefreshLayout: TwinklingRefreshLayout by bindView(R.id.fenlei_TwinklingRefreshLayout)
    private val fenleiSousuo: TextView by bindView(R.id.fenlei_Sousuo)
    private val fenleiListView: ListView by bindView(R.id.fenlei_ListView)
    private val fenleiRecyclerView: RecyclerView by bindView(R.id.fenlei_RecyclerView)
    //轮播图片
    private lateinit var bannerBanner1: RoundImageView
    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so the first
     * read must happen while attached; after that the cached activity is reused as context and as
     * the request tag.
     */
    internal val oThis: FragmentActivity by lazy {
        requireActivity()
    }

    /**
     * Replaced wholesale by OKgoqingqiu; indexed by dijige and by ListView positions, so those
     * positions must stay within its size.
     */
    internal var typesbeans = ArrayList<TypesBean>()
    private var focusbeans = ArrayList<FocusBean>()
    /**
     * Product rows for the shown category; click handlers index it by adapter position and it is
     * passed whole to the adapters on each redraw.
     */
    internal val databeans = ArrayList<Sousuo2Javabean.InfosBean.DataBean>()
    private var pid: String = ""
    private var names: String = ""
    private var cartsquanshu: String = ""
    /**
     * 1-based page index put into pageindex; pagesize is fixed at 100.
     */
    private var page: Int = 1 //页面的第几页

    internal lateinit var blankfragmentadapter1: BlankFragmentAdapter1
    internal lateinit var blankfragmentadapter0: BlankFragmentAdapter0
    //头布局
    private lateinit var view2: View
    internal lateinit var chanpinTextView: TextView
    /**
     * While 0, load-more moves page forward and re-reads typestr from dijige; any other value
     * leaves both as they are.
     */
    internal var xiagefenlei = 0

    //ListView菜单分类
    private lateinit var lnternationmainadapter: LnternationMainAdapter

    /**
     * Index into typesbeans of the selected category, also passed to the adapter constructors.
     */
    internal var dijige: Int = 0//第几个分类
    /**
     * Category id used as the type query parameter; lateinit, so code that can run before
     * OKgoqingqiu checks isInitialized first.
     */
    internal lateinit var typestr: String//那种分类
    private var guigeidduo = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.blank_fragment1, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dianjishijian()
        shanglaxiala()
    }

    /**
     * Handles a category tap; needs typesbeans filled and chushihualei already run, because it
     * uses lnternationmainadapter and the header views.
     */
    fun yinyuejuyuan(zhuangtai: Int) {
        page = 1//页面的第几页
        dijige = zhuangtai//更新点击的是第几个分类
        lnternationmainadapter.setSelectItem(dijige)
        lnternationmainadapter.notifyDataSetChanged()
        //更新轮播图
        val image = typesbeans[dijige].imgurlinner
        val inner_title = typesbeans[dijige].target//外链 跳转类型 类型为外链的时候跳转h5页面
        val inner_did = typesbeans[dijige].pid//跳转ID
        lunbotu(image, inner_title, inner_did.toInt())
        //更新分类拉菜单的查询商品Cid ，
        typestr = typesbeans[dijige].cid
        chanpinTextView.setText(Html.fromHtml(typesbeans[dijige].name))

        OKGOqingqiuwupin()

        // Smooth scroll takes 300 ms; the setSelection posted 350 ms later lands after it and pins
        // the tapped row to the top.
        fenleiListView.smoothScrollToPositionFromTop(zhuangtai, 0, 300)

        fenleiListView.postDelayed(Runnable { fenleiListView.setSelection(zhuangtai) }, 350)
    }

    private fun dianjishijian() {
        //搜索框
        fenleiSousuo.setOnClickListener {
            val intent = Intent(oThis, SousuoActivity::class.java)
            // Before the categories come the search covers them all ("-1"), as from the home tab.
            intent.putExtra("typec", if (::typestr.isInitialized) typestr else "-1")  //分类列表的 分类id
            startActivity(intent)
        }
    }

    fun OKgoqingqiu(focusbeans2: ArrayList<FocusBean>, typesbeans2: ArrayList<TypesBean>) {
        typesbeans = typesbeans2
        focusbeans = focusbeans2
        // An empty typesbeans2 makes this index throw IndexOutOfBoundsException, so callers must
        // pass at least one category.
        typestr = typesbeans2[0].cid//分类表的 分类ID

        toubu()
    }


    //轮播图
    private fun lunbotu(tupian: String, s: String, pid: Int) {
        val hostActivity =
            activity
        // Glide here is tied to the host activity, so no load starts once it is gone or finishing.
        if (hostActivity == null || hostActivity.isFinishing)
            return
        if (!this.isDetached  && this.isAdded) {
            try {
                if (tupian.contains("http")) {
                    Glide.with(hostActivity)
                        .load(tupian)
                        .apply(
                            RequestOptions().placeholder(R.mipmap.zhengzaijia)
                        )
                        .into(bannerBanner1)

                    // The listener can fire long after setup, so it checks again whether the host
                    // is finishing.
                    bannerBanner1.setOnClickListener {
                        if (hostActivity.isFinishing) {
                            return@setOnClickListener
                        }
                        if (s.contains("http")) {
                            val guanggao_h5Activity = Intent(hostActivity, Guanggao_H5Activity::class.java)
                            guanggao_h5Activity.putExtra("Guanggao_H5123", s)  //H5内容Id
                            startActivity(guanggao_h5Activity)

                        } else {
                            (hostActivity as MainActivity).tiaozhuanyemian(s, pid)//跳转普通的详情页面
                        }

                    }
                } else {
                    // Relative image paths are appended to the API host, for example "img/a.jpg"
                    // becomes the host URL followed by "img/a.jpg".
                    Glide.with(hostActivity)
                        .load("https://api.shop-backend.example/" + tupian)
                        .apply(
                            RequestOptions().placeholder(R.mipmap.zhengzaijia)

                        )
                        .into(bannerBanner1)

                    bannerBanner1.setOnClickListener {
                        if (hostActivity.isFinishing) {
                            return@setOnClickListener
                        }
                        if (s.contains("http")) {
                            val guanggao_h5Activity = Intent(hostActivity, Guanggao_H5Activity::class.java)
                            guanggao_h5Activity.putExtra("Guanggao_H5123", s)  //H5内容Id
                            startActivity(guanggao_h5Activity)

                        } else {
                            (hostActivity as MainActivity).tiaozhuanyemian(s, pid)//跳转普通的详情页面
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure during loading or listener setup is dropped silently, leaving the
                // banner as it was.
                return
            }
        }
    }

    //菜单分类商品请求数据
    fun OKGOqingqiuwupin() {
        val installationId = SharedPreferencesManager.getIntance().getinstallationId()
        val access_token = SharedPreferencesManager.getIntance().getaccess_token()
        val user_token = SharedPreferencesManager.getIntance().getuser_token()
        val quyuid = SharedPreferencesManager.getIntance().getQuyuid()

        // Clamps any page below 1 back to 1, for example 0 becomes 1, so pageindex never goes
        // below 1.
        if (page < 1) {
            page = 1
        }

        val oKhttp: GetRequest<String> =
            OkGo.get("https://api.shop-backend.example/v5/product/index.aspx?action=class&type=$typestr&searchkey=&pageindex=${page}&pagesize=100")
        oKhttp.tag(oThis)
        oKhttp.retryCount(3)//超时重连的次数
        // Cache lifetime in milliseconds: 60 * 1000 = 60000, one minute.
        oKhttp.cacheTime((60 * 1000).toLong())
        oKhttp.headers("xg_token", installationId)
        oKhttp.headers("user_token", user_token)                      //发送用户token
        oKhttp.headers("access_token", access_token)
        oKhttp.headers("quyuid", quyuid)

        oKhttp.execute(
            OKGOqingqiuwupinCallback(
                this,
                oThis
            )
        )

    }

    //下啦刷新
    private fun shanglaxiala() {
        val baseSinaRefreshHeaderView = SinaRefreshView(oThis)
        baseSinaRefreshHeaderView.setArrowResource(R.drawable.arrow)

        val fanfu = LoadingView(oThis)

        fenleiTwinklingRefreshLayout.setEnableRefresh(true)
        fenleiTwinklingRefreshLayout.setEnableLoadmore(true)
        fenleiTwinklingRefreshLayout.setHeaderView(baseSinaRefreshHeaderView)
        fenleiTwinklingRefreshLayout.setBottomView(fanfu)
        fenleiTwinklingRefreshLayout.setOverScrollRefreshShow(false)
        fenleiTwinklingRefreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout) {
                // A zero delay runs the body on a later pass of the main looper, after the
                // listener returns; the spinner is closed at once, without waiting for the
                // response.
                Handler().postDelayed(Runnable {
                    refreshLayout.finishRefreshing()
                    // Until the categories come there is no category to reload.
                    if (!::typestr.isInitialized) return@Runnable
                    page = 1
                    OKGOqingqiuwupin()
                }, 0)
            }

            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {
                Handler().postDelayed({
                    refreshLayout.finishLoadmore()
                    if (!::typestr.isInitialized) return@postDelayed
                    // Example: with rows already shown on page 1, page becomes 2; with an empty
                    // list it restarts at 1.
                    if (xiagefenlei == 0) {
                        if (databeans.size == 0) {
                            page = 1//页面的第几页
                        } else {
                            page += 1//页面的第几页
                        }
                        typestr = typesbeans[dijige].cid
                    }
                    OKGOqingqiuwupinshuaxin()
                }, 0)
            }
        })

    }

    //菜单分类商品请求刷新数据
    fun OKGOqingqiuwupinshuaxin() {
        val installationId = SharedPreferencesManager.getIntance().getinstallationId()
        val access_token = SharedPreferencesManager.getIntance().getaccess_token()
        val user_token = SharedPreferencesManager.getIntance().getuser_token()
        val quyuid = SharedPreferencesManager.getIntance().getQuyuid()
        val oKhttp: PostRequest<String> = OkGo.post("https://api.shop-backend.example/v5/product/index.aspx?action=class&type=$typestr&searchkey=&pageindex=${page}&pagesize=100")
        oKhttp.tag(oThis)
        oKhttp.retryCount(3)//超时重连的次数
        oKhttp.cacheTime((60 * 1000).toLong())
        oKhttp.headers("xg_token", installationId)
        oKhttp.headers("user_token", user_token)                      //发送用户token
        oKhttp.headers("access_token", access_token)
        oKhttp.headers("quyuid", quyuid)

        oKhttp.execute(OKGOqingqiuwupinshuaxinCallback(
            this,
            oThis))
    }

    //头布局
    private fun toubu() {

        if (this.isAdded &&this.activity != null && !this.isDetached) {
            val hostActivity = this.activity
            if (hostActivity != null) {
                if (hostActivity.isFinishing)
                    return
            }
            // Inflated against fenleiRecyclerView for layout params but not attached;
            // HeaderViewAdapter adds it later as the list header.
            view2 = LayoutInflater.from(oThis).inflate(R.layout.toubu_home1_fenlei, fenleiRecyclerView, false)
            bannerBanner1 = view2.findViewById(R.id.banner_RoundImageView)
            chanpinTextView = view2.findViewById(R.id.chanpin_TextView)

            val image = typesbeans[0].imgurlinner
            val inner_path = typesbeans[0].target//外链 跳转类型 类型为外链的时候跳转h5页面
            val inner_did = typesbeans[0].pid//跳转ID
            lunbotu(image, inner_path, inner_did.toInt())

            typestr = typesbeans[0].cid//分类ID

            OKGOqingqiuwupin()//菜单分类请求数据
            chushihualei()
            // Reruns the badge marking in onResume now that lnternationmainadapter exists; on the
            // first real onResume it did not exist yet and was skipped.
            onResume()
        }
    }

    override fun onResume() {
        super.onResume()
        // Until the categories and their adapter exist there is nothing to mark.
        if (!typesbeans.isEmpty() && ::lnternationmainadapter.isInitialized) {
            val biaozhi = SharedPreferencesManager.getIntance().gettuijian()
            // With flag "1" only the category named "推荐产品" gets isShow = 1 and the rest get 0; any
            // other flag clears every category.
            if("1" == biaozhi){
                for (i in typesbeans.indices) {
                    if ("推荐产品" == typesbeans.get(i).name) {
                        typesbeans.get(i).isShow = 1
                    } else {
                        typesbeans.get(i).isShow = 0
                    }
                }
                lnternationmainadapter.notifyDataSetChanged()
            }else{
                for (i in typesbeans.indices) {
                    typesbeans.get(i).isShow = 0
                }
                lnternationmainadapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The product adapter is chosen once, from the cid current here: "1" gives
     * BlankFragmentAdapter0, anything else BlankFragmentAdapter1. Later category taps keep the
     * adapter chosen here.
     */
    private fun chushihualei() {
        //初始化布局
        if (typestr == "1") {
            di00ge()
        } else {
            disouyge()
        }

        lnternationmainadapter = LnternationMainAdapter(oThis, typesbeans)
        lnternationmainadapter.setSelectItem(dijige)
        fenleiListView.setAdapter(lnternationmainadapter)
        //点击分类事件
        fenleiListView.setOnItemClickListener { parent, view, position, id ->
            yinyuejuyuan(position)
        }

    }

    /**
     * Wires BlankFragmentAdapter1, whose rows take plus, minus and detail clicks. The bare adapter
     * set first is replaced by the header wrapper at the end, so only the wrapper is shown.
     */
    internal fun disouyge() {
        blankfragmentadapter1 = BlankFragmentAdapter1(oThis, dijige)
        fenleiRecyclerView.setAdapter(blankfragmentadapter1)

        blankfragmentadapter1.setOnClicHomeAdapter(object : BlankFragmentAdapter1.OnClicGonggyueAdapter {
            override fun onClicxuanjiajia(position: Int) {
                //加1份
                val num = databeans[position].cartsquantity.toDouble()
                val size = databeans[position].pro_Groupguiges.size
                // Products with spec groups go through the spec dialog; plain products send the
                // amount MyUtil.Jia returns from the cart amount and pro_MinWeight, with that same
                // value as the row total.
                if (size > 0) {
                    //有规格，弹出规格选择
                    tanchuchangtishi(position, num, databeans[position].pro_Groupguiges)
                } else {
                    //没有规格
                    val tinakagoupid = databeans[position].pro_id
                    val quantity = databeans[position].pro_MinWeight
                    val shuzhi = MyUtil.Jia(num, quantity.toDouble())
                    OKGOtinajiagouwu(tinakagoupid, shuzhi, 0, position, shuzhi, "no")
                }
            }

            override fun onClicxuanjianjian(position: Int) {
                val size = databeans[position].pro_Groupguiges.size
                if (size == 0) {
                    //没有规格，减去购物车的数量
                    val num = databeans[position].cartsquantity.toDouble()

                    val tinakagoupid = databeans[position].pro_id
                    val quantity = databeans[position].pro_MinWeight
                    val shuzhi = MyUtil.jian(num, quantity.toDouble())
                    // When the lowered amount reaches zero or below, count -1.0 is sent with a row
                    // total of 0.0; otherwise the lowered amount is sent as both values.
                    if (shuzhi <= 0) {
                        OKGOtinajiagouwu(tinakagoupid, -1.0, 0, position, 0.0, "no")
                    } else {
                        OKGOtinajiagouwu(tinakagoupid, shuzhi, 0, position, shuzhi, "no")
                    }

                } else {
                    // Products with specs cannot be lowered from the list.
                    ToastUtil.showShort(oThis, "该物品请到购物车删除")
                }
            }

            override fun onClicxuanxiangping(position: Int) {
                pid = databeans[position].pro_id
                cartsquanshu = databeans[position].cartsquantity
                val qarticularsChanpinActivity = Intent(oThis, Qarticulars_chanpinActivity::class.java)
                qarticularsChanpinActivity.putExtra("proid", pid)  //商品pId
                qarticularsChanpinActivity.putExtra("cartsquanshu", cartsquanshu)
                qarticularsChanpinActivity.putExtra("yesno单价", "no")  //
                qarticularsChanpinActivity.putExtra("DIJIGE", "" + position)  //第几个
                // Request code 666; the row position goes out as "DIJIGE" and comes back as
                // "DIJIGESgeshu" in onActivityResult, which updates that row.
                startActivityForResult(qarticularsChanpinActivity, 666)
            }
        })

        blankfragmentadapter1.fnotifyDataSetChanged(databeans)

        val recyclerViewHeader = HeaderViewAdapter(blankfragmentadapter1)//让布局支持头部
        recyclerViewHeader.addHeaderView(view2)//添加头
        fenleiRecyclerView.setAdapter(recyclerViewHeader)
    }

    /**
     * Wires BlankFragmentAdapter0 for category "1". Plus posts buy0price only for rows whose
     * pro_Groupproid is empty or null, and minus only shows a toast.
     */
    internal fun di00ge() {
        blankfragmentadapter0 = BlankFragmentAdapter0(oThis, dijige)
        fenleiRecyclerView.setAdapter(blankfragmentadapter0)

        blankfragmentadapter0.setOnClicHomeAdapter(object : BlankFragmentAdapter0.OnClicGonggyueAdapter {
            override fun onClicjiawupin(position: Int, num1: Double) {
                if ("" == databeans[position].pro_Groupproid || databeans[position].pro_Groupproid==null) {
                    val tinajiagouid: String = databeans[position].pro_id
                    //单份购物车信息提交
                    OKGOtinajiagouwudanjia(tinajiagouid, position)

                }
            }

            override fun onClicxiangqing(position: Int) {
                pid = databeans[position].pro_id
                cartsquanshu = databeans[position].cartsquantity
                val qarticularsChanpinActivity = Intent(oThis, Qarticulars_chanpinActivity::class.java)
                qarticularsChanpinActivity.putExtra("proid", pid)  //商品pId
                qarticularsChanpinActivity.putExtra("cartsquanshu", cartsquanshu)
                // "yes" here, against "no" from BlankFragmentAdapter1, tells the detail screen
                // which kind of list opened it.
                qarticularsChanpinActivity.putExtra("yesno单价", "yes")  //
                qarticularsChanpinActivity.putExtra("DIJIGE", "" + position)  //第几个
                startActivityForResult(qarticularsChanpinActivity, 666)
            }

            override fun onClicjianwupin(position: Int) {
                ToastUtil.showShort(oThis, "请到购物车删除")
            }
        })

        blankfragmentadapter0.fnotifyDataSetChanged(databeans)

        val recyclerViewHeader = HeaderViewAdapter(blankfragmentadapter0)//让布局支持头部
        recyclerViewHeader.addHeaderView(view2)//添加头
        fenleiRecyclerView.setAdapter(recyclerViewHeader)

    }

    //弹出，请选择规格
    private lateinit var alertDialog: AlertDialog
    internal lateinit var guigeadapter: GuigeAdapter


    /**
     * Shows a bottom spec picker for row rowPosition; shushu is that row's current total.
     */
    private fun tanchuchangtishi(rowPosition: Int, shushu: Double, progroupguigesbeans: List<Sousuo2Javabean.InfosBean.DataBean.ProGroupguigesBean>) {
        // A shared mutable int: the same IntRef goes to BlankFragment1TanchuchangtishiCallback and
        // is read by the OK button, starting at 0, the first spec.
        val xuanzhong = Ref.IntRef()
        xuanzhong.element = 0

        var quantity1 = 0.0
        alertDialog = AlertDialog.Builder(oThis).create()

        val window = alertDialog.window!!
        window.setBackgroundDrawable(ContextCompat.getDrawable(oThis, R.drawable.dialog_bantouming))

        val window2 = alertDialog.window!!
        window2.setGravity(Gravity.BOTTOM)
        alertDialog.show()

        val window1 = alertDialog.window!!
        // Content and size are set after show(), once the dialog window exists, so this layout
        // replaces the default dialog content.
        window1.setContentView(R.layout.tishiguige_wuqin)
        val window0 = alertDialog.window!!
        window0.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val viewRecyclerView = window1.findViewById<RecyclerView>(R.id.RecyclerView_tishiguige)
        val haoleButton = window1.findViewById<Button>(R.id.xuanzhe_haoleButton)

        viewRecyclerView.setLayoutManager(StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL))
        guigeadapter = GuigeAdapter(oThis)
        viewRecyclerView.setAdapter(guigeadapter)

        //定义规格点击方法
        guigeadapter.setOnClicHomeAdapter(BlankFragment1TanchuchangtishiCallback(xuanzhong, this))
        //点击方法
        haoleButton.setOnClickListener {
            alertDialog.dismiss()

            // The chosen spec's pro_ID becomes the product id sent to the server.
            guigeidduo = progroupguigesbeans[xuanzhong.element].pro_ID
            //修改之前的数量
            val switchui = progroupguigesbeans[xuanzhong.element].cartsquantity.toDouble()
            //单位的份数
            val danxiangshu = progroupguigesbeans[xuanzhong.element].pro_MinWeight

            // quantity1 is the chosen spec's cart amount plus one step, for example 2.0 + 1.0 =
            // 3.0. pSquan is the row total grown by the same step, for example 2.0 + 1.0 = 3.0.
            quantity1 = MyUtil.Jia(switchui, danxiangshu.toDouble())

            val pSquan = MyUtil.Jia(shushu, danxiangshu.toDouble())

            // Shadows the field with the value current when OK is pressed.
            val typestr: String = typestr
            // For category "1" only the spec id goes to buy0price; otherwise cartmodify gets the
            // spec's new amount, the spec index, the row index, the new row total and "yes".
            if (typestr == "1") {
                //单份购物车信息提交
                OKGOtinajiagouwudanjia(guigeidduo, rowPosition)
            } else {
                //规格ID, 单独的份数
                OKGOtinajiagouwu(guigeidduo, quantity1, xuanzhong.element, rowPosition, pSquan, "yes")
            }
        }


        // Fills the grid after its listeners are wired, so the first tap is already handled.
        guigeadapter.setListData(progroupguigesbeans)
    }

    /**
     * Posts the new absolute count for one product or spec; a Double is written into the query as
     * text, so 2.0 is sent as count=2.0 and removal as count=-1.0. The callback gets rowPosition,
     * guigePosition, zongshu and yesno to update the list afterwards.
     */
    fun OKGOtinajiagouwu(guigeid: String, count: Double, guigePosition: Int, rowPosition: Int, zongshu: Double, yesno:String) {

        val installationId = SharedPreferencesManager.getIntance().getinstallationId()
        val access_token = SharedPreferencesManager.getIntance().getaccess_token()
        val user_token = SharedPreferencesManager.getIntance().getuser_token()
        val quyuid = SharedPreferencesManager.getIntance().getQuyuid()

        val oKhttp: PostRequest<String> = OkGo.post("https://api.shop-backend.example/v5/order/index.aspx?action=cartmodify&pid=$guigeid&count=$count")
        oKhttp.tag(oThis)
        oKhttp.retryCount(3)//超时重连的次数
        oKhttp.cacheTime((60 * 1000).toLong())
        oKhttp.headers("xg_token", installationId)
        oKhttp.headers("user_token", user_token)                      //发送用户token
        oKhttp.headers("access_token", access_token)
        oKhttp.headers("quyuid", quyuid)

        oKhttp.execute(
            OKGOtinajiagouwuCallback(
                this,
                rowPosition,
                count,
                zongshu,
                guigePosition,
                user_token,
                guigeid,
                yesno,
            oThis))
    }

    /**
     * Full-screen notice; confirming with targets "addaddress" opens Delivery2Activity for request
     * 630, and any other target only closes the dialog.
     */
    fun tanchhenabaopim(infoss: String, targets: String) {
        val alertDialoghenbaozhun = AlertDialog.Builder(oThis).create()
        alertDialoghenbaozhun.window!!.setBackgroundDrawable(ContextCompat.getDrawable(oThis, R.drawable.dialog_bantouming))
        alertDialoghenbaozhun.window!!.setGravity(Gravity.CENTER)
        alertDialoghenbaozhun.show()
        val window = alertDialoghenbaozhun.window!!
        alertDialoghenbaozhun.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window.setContentView(R.layout.tishi_henbaopian)
        val wenxintishiTextView = window.findViewById<TextView>(R.id.Wenxintishi_TextView)
        val wenxintishiQuerenButton = window.findViewById<Button>(R.id.Wenxintishi_QuerenButton)
        wenxintishiTextView.setText(infoss)
        wenxintishiQuerenButton.setOnClickListener {
            if ("" != targets) {
                if ("addaddress" == targets) {
                    val intent = Intent(oThis, Delivery2Activity::class.java)
                    startActivityForResult(intent, 630)
                }
            }
            alertDialoghenbaozhun.dismiss()
        }
    }

    //单独的购物车信息提交
    fun OKGOtinajiagouwudanjia(guigeid: String, rowPosition: Int) {

        val installationId = SharedPreferencesManager.getIntance().getinstallationId()
        val access_token = SharedPreferencesManager.getIntance().getaccess_token()
        val user_token = SharedPreferencesManager.getIntance().getuser_token()
        val quyuid = SharedPreferencesManager.getIntance().getQuyuid()

        val oKhttp: PostRequest<String> = OkGo.post("https://api.shop-backend.example/v5/product/index.aspx?action=buy0price&pid=$guigeid")
        oKhttp.tag(oThis)
        oKhttp.retryCount(3)//超时重连的次数
        oKhttp.cacheTime((60 * 1000).toLong())
        oKhttp.headers("xg_token", installationId)
        oKhttp.headers("user_token", user_token)                      //发送用户token
        oKhttp.headers("access_token", access_token)
        oKhttp.headers("quyuid", quyuid)

        oKhttp.execute(
            OKGOtinajiagouwudanjiaCallback(
            this,
            rowPosition, guigeid,
            oThis))
    }

    /**
     * Handles results from the detail screen opened with request 666. Result 666 switches
     * MainActivity to "cart", and result 888 writes the returned quantity into one row.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //resultCode请确保和返回的一致
        if (requestCode == 666 && resultCode == 666) {
            //跳转购物车
            (oThis as MainActivity).tiaozhuanyemian("cart", 0)

        } else if (requestCode == 666 && resultCode == 888) {
            // Result 888 must carry data; a null intent throws here.
            val shuliang = data!!.getStringExtra("shuliang")
            //第几个商品
            val dijigesgeshu = data.getStringExtra("DIJIGESgeshu")

            if (!TextUtils.isEmpty(dijigesgeshu)) {
                val intx = dijigesgeshu.toString().toInt()
                // An index outside databeans is ignored, for example index 5 when only 3 rows are
                // loaded.
                if (databeans.size > intx) {

                    databeans[intx].cartsquantity = shuliang
                    //修改加号数量
                    // typestr may already name a category whose list has not come, so each adapter
                    // built so far is told; only the one shown redraws.
                    if (::blankfragmentadapter0.isInitialized) {
                        blankfragmentadapter0.fnotifyDataSetChanged(databeans)
                    }
                    if (::blankfragmentadapter1.isInitialized) {
                        blankfragmentadapter1.fnotifyDataSetChanged(databeans)
                    }
                }
            }

        }

    }

    /**
     * Shows the reminder dialog and holds chushihua at 2 while it is open; only the close icon
     * sets it back to 1, since the other two buttons leave the dialog open.
     */
    internal fun tanchukuang() {
        chushihua = 2
        alertDialoglingdan = AlertDialog.Builder(oThis).create()
        alertDialoglingdan.window!!.setBackgroundDrawable(ContextCompat.getDrawable(oThis, R.drawable.dialog_bantouming))
        alertDialoglingdan.window!!.setGravity(Gravity.CENTER)
        alertDialoglingdan.show()

        val window = alertDialoglingdan.window!!
        window.setContentView(R.layout.lingdanjia_tixing)
        val window2 = alertDialoglingdan.window!!
        window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val guanbiImageView = window.findViewById<ImageView>(R.id.guanbi_ImageView)
        val lingdanliaojiedilingButton = window.findViewById<Button>(R.id.lingdan_liaojiedilingButton)
        val lingdanmashangchongzhiButton = window.findViewById<Button>(R.id.lingdan_mashangchongzhiButton)

        //关闭
        guanbiImageView.setOnClickListener {
            chushihua = 1
            alertDialoglingdan.dismiss()
        }
        //了解第零
        lingdanliaojiedilingButton.setOnClickListener {
            val intent = Intent(oThis, Understand_the_zerothActivity::class.java)
            intent.putExtra("tile", "了解第零")  //内容
            startActivity(intent)
        }
        //马上充值
        lingdanmashangchongzhiButton.setOnClickListener {
            // An empty user token opens Online_top_upActivity; any other token opens
            // RechargeActivity.
            if ("" == SharedPreferencesManager.getIntance().getuser_token()) {
                //在线开户
                val onlineTopUpActivity = Intent(oThis, Online_top_upActivity::class.java)
                startActivity(onlineTopUpActivity)

            } else {
                //充值余额
                val rechargeActivity = Intent(oThis, RechargeActivity::class.java)
                startActivity(rechargeActivity)
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Requests are tagged with oThis, the activity.
        OkGo.getInstance().cancelTag(oThis)
    }
    /**
     * Companion members are shared by every instance of this fragment and live as long as the
     * class is loaded.
     */
    companion object {
        lateinit var alertDialoglingdan: AlertDialog
        var chushihua: Int = 1
    }
}
