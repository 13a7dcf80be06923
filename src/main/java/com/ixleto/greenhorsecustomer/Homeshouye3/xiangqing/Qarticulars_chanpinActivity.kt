/*
 * Shows one product's detail screen and lets the user add it to the cart, buy it at zero price,
 * share it or watch its video. onCreate reads the product id and a mode string from the launching
 * intent. It then loads the product's web page into a WebView and sends the detail and follow-up
 * requests, each handled by a separate callback object that receives this activity. The mode,
 * compared against "yes", "no" and "首页", decides what the add-to-cart tap sends and whether
 * closing returns quantity extras. Several lateinit fields (guigeid, proMinWeight, the video and
 * image strings) must be set before the click handlers or shipinbofang read them, or the read
 * throws.
 */
package com.ixleto.greenhorsecustomer.Homeshouye3.xiangqing

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import butterknife.ButterKnife

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK

import com.ixleto.greenhorsecustomer.Gonggongyemian.Sousuo2Javabean
import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.Gongjulei.CustomData
import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.Guige.GuigeAdapter
import com.ixleto.greenhorsecustomer.Guige.GuigeJavabean
import com.ixleto.greenhorsecustomer.Homeshouye.Activity.Online_top_upActivity
import com.ixleto.greenhorsecustomer.Homeshouye.Activity.Understand_the_zerothActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.chongzhi.RechargeActivity
import com.ixleto.greenhorsecustomer.Huanxin.Huanxinzhuce_denglu
import com.ixleto.greenhorsecustomer.R
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo
import com.ms.banner.Banner
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

import kotterknife.bindView

class Qarticulars_chanpinActivity : BaseActivity() {
    /**
     * Set to true in the player's onPrepared callback; no shown code resets it.
     */
    private var isPlay: Boolean = false
    private var isPause: Boolean = false
    /**
     * Created in shipinbofang and null before then; every later use inside the player callbacks
     * and the fullscreen button depends on that method having run.
     */
    private var orientationUtils: OrientationUtils? = null
    /**
     * Mode string from the "yesno单价" extra. A missing extra becomes the text "null" through
     * toString(), which matches none of "yes", "no" or "首页", so the add-to-cart tap then sends
     * nothing.
     */
    private lateinit var yesdanjias: String
    var oThis: Activity? = null
    /**
     * Product or spec id sent by the cart, zero-price and share requests; reading it before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    lateinit var guigeid: String
    private val guigeids = ArrayList<GuigeJavabean.Guigeid>()
    private val guigenames = ArrayList<GuigeJavabean.Guigename>()
    /**
     * Shared by the spec dialog and the share dialog, so it holds whichever of the two was opened
     * last; Share dismisses this field.
     */
    private lateinit var alertDialog: AlertDialog
    /**
     * The add-to-cart handler reads only element 0 and its pro_Groupguiges, and returns early
     * while the list is empty.
     */
    val xinxiangingdatabeans = ArrayList<Sousuo2Javabean.InfosBean.DataBean>()
    /**
     * Follow-up rows handed to zhuizongadapter1 in chushihua.
     */
    val databeans = ArrayList<Zhuizong_javabean.InfosBean.DataBean>()
    private lateinit var guigeadapter: GuigeAdapter  //适配器
    private val indicatorImages = ArrayList<ImageView>()
    /**
     * Assigned in chushihua, which onCreate calls last.
     */
    internal lateinit var zhuizongadapter1: Zhuizong_Adapter1

    /**
     * Cart quantity string from the "cartsquanshu" extra, set only outside "首页" mode. The "no"
     * cart path parses it as a Double, and the back arrow returns it unchanged with result 888.
     */
    lateinit var cartsquanshus: String
    private var proGapWeight: String? = null
    /**
     * From the "DIJIGE" extra, set under the same mode condition as cartsquanshus, and returned as
     * "DIJIGESgeshu" on close.
     */
    private lateinit var DIJIGES: String
    /**
     * proVideo1, proImages1 and proVideobiaoti are read by shipinbofang as the video URL, cover
     * path and title, so they must be set before it is called.
     */
    lateinit var proVideo1: String
    lateinit var proImages1: String
    lateinit var proVideobiaoti: String



    /**
     * Starts empty and is replaced in onCreate before initView builds the product page URL from
     * it.
     */
    private var proid: String = ""
    /**
     * Parsed with parseDouble on every add-to-cart path, so a non-numeric value throws
     * NumberFormatException.
     */
    lateinit var proMinWeight: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qarticulars_chanpin)
        ButterKnife.bind(this)
        oThis = this
        // A missing "proid" extra becomes the string "null" here and goes into the WebView and
        // request URLs as is.
        proid = intent.getStringExtra("proid").toString()


        yesdanjias = intent.getStringExtra("yesno单价").toString()

        // Only launches outside "首页" mode carry quantity extras. Every path that reads
        // cartsquanshus or DIJIGES checks the same mode first, so in "首页" mode they stay
        // uninitialized without being read.
        if ("首页" != yesdanjias) {
            cartsquanshus = intent.getStringExtra("cartsquanshu").toString()
            DIJIGES = intent.getStringExtra("DIJIGE").toString()
        }

        // Views are set up and listeners attached before the requests go out; chushihua then binds
        // the follow-up list adapter before onCreate returns.
        initView()
        dianjishijian()
        OKGOqingqiuwupin()//请求商品详情
        OKGOqingqiugenzong()//请求商品追踪  订单追踪列表
        chushihua()
    }
    /**
     * Configures detailPlayer with a cover image, the product video URL and title, and the
     * rotation rules. Orientation tracking stays off until the video is prepared and follows the
     * lock button after that.
     */
    fun shipinbofang() {
        val source1 = proVideo1
        val videoOptionBuilder = GSYVideoOptionBuilder()
        //增加封面
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // The cover path proImages1 is appended to the fixed API host after a slash, so it is
        // expected to be a relative path.
        Glide.with(this).load("https://api.dilingfarm.com/$proImages1").into(imageView)

        detailPlayer.titleTextView.visibility = View.GONE
        detailPlayer.backButton.visibility = View.GONE
        //设置旋转
        orientationUtils = OrientationUtils(this, detailPlayer)
        // Kept off so the screen cannot rotate before playback is ready; onPrepared turns it on.
        orientationUtils!!.isEnable = false
        videoOptionBuilder.setThumbImageView(imageView)
            .setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setAutoFullWithSize(true)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setUrl(source1)
            .setCacheWithPlay(false)
            .setVideoTitle(proVideobiaoti)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onPrepared(url: String?, vararg objects: Any) {
                    super.onPrepared(url, *objects)
                    //开始播放了才能旋转和全屏
                    orientationUtils!!.isEnable = true
                    isPlay = true
                }

                override fun onQuitFullscreen(url: String?, vararg objects: Any) {
                    super.onQuitFullscreen(url, *objects)
                    if (orientationUtils != null) {
                        // Returns the screen to portrait when the player leaves fullscreen.
                        orientationUtils!!.backToProtVideo()
                    }
                }
            }).setLockClickListener { view, lock ->
                if (orientationUtils != null) {
                    // Locking the player turns orientation tracking off, and unlocking turns it
                    // back on.
                    orientationUtils!!.isEnable = !lock
                }
            }.build(detailPlayer)

        //设置全屏按键功能
        detailPlayer.getFullscreenButton().setOnClickListener {
            //直接横屏
            orientationUtils!!.resolveByClick()
            // 第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
            detailPlayer.startWindowFullscreen(oThis, true, true)
        }
    }
    private fun chushihua() {
        // A one-span grid, so follow-up rows stack as a single vertical column.
        RecyclerViewDingdan.layoutManager = GridLayoutManager(oThis, 1)
        zhuizongadapter1 = Zhuizong_Adapter1(oThis!!)
        RecyclerViewDingdan.adapter = zhuizongadapter1
        // The adapter receives the databeans list at startup.
        zhuizongadapter1.fnotifyDataSetChanged(databeans)
    }
    private fun dianjishijian() {
        // The back arrow: in "首页" mode it just finishes. Otherwise it hands back the quantity
        // strings received at launch, unchanged, with result code 888.
        ZlanmuLeft.setOnClickListener {
            if ("首页" == yesdanjias) {
                finish()
            } else {
                val intent = Intent()
                intent.putExtra("shuliang", cartsquanshus)
                intent.putExtra("DIJIGESgeshu", DIJIGES)
                setResult(888, intent)
                finish()
            }
        }
        changpinxiangqingButton.setOnClickListener {
            // The two radio buttons switch between the detail panel and the follow-up panel, so
            // exactly one of them is visible after each tap.
            xiangqingLinearLayout.visibility = View.VISIBLE
            zhuizongLinearLayout.visibility = View.GONE
        }
        changpinzhuizongButton.setOnClickListener {
            xiangqingLinearLayout.visibility = View.GONE
            zhuizongLinearLayout.visibility = View.VISIBLE
        }
        jiaruGouwucheTextView.setOnClickListener {
            // guigeid and xinxiangingdatabeans come with the detail reply, so a tap before it does
            // nothing.
            if (xinxiangingdatabeans.isEmpty()) return@setOnClickListener
            // In "yes" mode the tap sends a zero-price purchase for guigeid with no quantity.
            if ("yes" == yesdanjias) {
                OKGOtinajiagouwudanjia(guigeid)//请求添加商品到购物车  传商品id
            } else if ("no" == yesdanjias) {
                // In "no" mode the new count comes from MyUtil.Jia applied to the launch quantity
                // and proMinWeight. With no spec group it is sent straight for guigeid; otherwise
                // the spec dialog opens and the chosen spec's pro_ID is sent instead.
                if (xinxiangingdatabeans.get(0).pro_Groupguiges.size <= 0) {
                    var positionshu = java.lang.Double.parseDouble(cartsquanshus)
                    positionshu = MyUtil.Jia(positionshu, java.lang.Double.parseDouble(proMinWeight))
                    OKGOtinajiagouwu(guigeid, positionshu)
                } else {
                    var positionshu = java.lang.Double.parseDouble(cartsquanshus)
                    positionshu = MyUtil.Jia(positionshu, java.lang.Double.parseDouble(proMinWeight))
                    tanchuchangtishi(positionshu, xinxiangingdatabeans.get(0).pro_Groupguiges)
                }
            } else if ("首页" == yesdanjias) {
                // "首页" mode has no cart quantity from launch, so the count starts from
                // proMinWeight alone.
                var positionshu = java.lang.Double.parseDouble(proMinWeight)
                val guiges = xinxiangingdatabeans.get(0).pro_Groupguiges
                if (guiges.size <= 0) {
                    OKGOtinajiagouwu(guigeid, positionshu)
                } else {
                    tanchuchangtishi(positionshu, guiges)
                }
            }
        }
        jiarugouwucheLinearLayout.setOnClickListener {
            // Closes with result 666 and no extras.
            setResult(666)
            finish()
        }
        lianxikefuLinearLayout.setOnClickListener {
            // Opens the chat through Huanxinzhuce_denglu with this activity and 0.
            Huanxinzhuce_denglu.intoChat(oThis!!, 0)
        }
    }
    lateinit var proGroupproname: String
    lateinit var proGroupproid: String
    // 规格选择弹框
    private fun tanchuchangtishi(positionshu: Double, guiges: List<Sousuo2Javabean.InfosBean.DataBean.ProGroupguigesBean>) {
        // Builds a bottom-anchored, full-width dialog. The window's content is set after show(),
        // replacing the default alert layout with the spec layout.
        alertDialog = AlertDialog.Builder(oThis).create()
        alertDialog.window!!.setBackgroundDrawable(ContextCompat.getDrawable(oThis!!, R.drawable.dialog_bantouming))
        alertDialog.window!!.setGravity(Gravity.BOTTOM)
        alertDialog.show()
        val window = alertDialog.window
        window!!.setContentView(R.layout.tishiguige_wuqin)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val RecyclerView_tishiguige = window.findViewById<RecyclerView>(R.id.RecyclerView_tishiguige)
        val xuanzhehaole = window.findViewById<Button>(R.id.xuanzhe_haoleButton)
        // Specs are laid out in two staggered vertical columns.
        RecyclerView_tishiguige.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        guigeadapter = GuigeAdapter(oThis!!)
        RecyclerView_tishiguige.adapter = guigeadapter
        // If the user confirms without tapping a spec, this defaults to the first spec; an empty
        // spec list makes get(xuanzhong) throw.
        var xuanzhong = 0
        guigeadapter.setOnClicHomeAdapter(object : GuigeAdapter.OnClicGonggyueAdapter {
            override fun onClicxuanzhong(position: Int) {
                // Remembers the tapped position for the confirm button and passes it to
                // guigeadapter.shuaxin.
                xuanzhong = position
                guigeadapter.shuaxin(position)
            }
        })
        xuanzhehaole.setOnClickListener {
            alertDialog.dismiss()
            // Sends the count computed before the dialog opened, together with the selected spec's
            // pro_ID instead of guigeid.
            OKGOtinajiagouwu(guiges.get(xuanzhong).pro_ID, positionshu)
        }
        // Data is supplied after both listeners are attached.
        guigeadapter.setListData(guiges)
    }
    private fun initView() {
        ZlanmuBiaoti.text = "商品详情"
        // The right header icon opens the share dialog.
        ZlanmuRight.setOnClickListener { view ->  fenxiangtankuang("") }
        //        在 Activity 的 OnCreate 方法中调用该方法：
        //在 WebViewClient 中接收 Url 回调并拦截 Url：
        WebViewGonggong.settings.javaScriptEnabled = true
        WebViewGonggong.settings.setSupportZoom(true)
        WebViewGonggong.settings.builtInZoomControls = true
        // Wide viewport together with overview mode and single-column layout fits the product page
        // to the screen width, with zoom controls available.
        WebViewGonggong.settings.useWideViewPort = true
        WebViewGonggong.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        WebViewGonggong.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        WebViewGonggong.settings.loadWithOverviewMode = true
        WebViewGonggong.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.i("dsjajdj21", url)
                // A navigation to any URL containing the checked text is redirected to this
                // product's page and consumed. Every other URL loads normally inside the WebView
                // because false is returned.
                if (url.contains("sina.cn")) {
                    view.loadUrl("https://api.dilingfarm.com/app/productinfo.aspx?PID=$proid")
                    return true
                }
                return false
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val url = request.url.toString()
                    // Same redirect in the request-based overload, checked only on API 21 and up;
                    // after loading the product page it returns the superclass's default result.
                    if (url.contains("sina.cn")) {
                        view.loadUrl("https://api.dilingfarm.com/app/productinfo.aspx?PID=$proid")
                        return super.shouldOverrideUrlLoading(view, request)
                    }
                }
                return false
            }
        }
        WebViewGonggong.loadUrl("https://api.dilingfarm.com/app/productinfo.aspx?PID=" + proid)
    }
    //    添加商品到购物车
    fun OKGOtinajiagouwu(guigeid: String, positionshu: Double) {
        // Every request in this class sends the same four headers read from
        // SharedPreferencesManager.
        val installationId = SharedPreferencesManager.getIntance().installationId
        val accessToken = SharedPreferencesManager.getIntance().access_token
        val userToken = SharedPreferencesManager.getIntance().user_token
        val quyuid = SharedPreferencesManager.getIntance().quyuid
        // count is the Double's string form, so 2.5 is sent as "2.5" and 1.0 as "1.0".
        val url = "https://api.dilingfarm.com/v5/order/index.aspx?action=cartmodify&pid=" + guigeid + "&count=" + positionshu
        // Grouped under the activity tag, retried up to three times, with a cache time of 1000 *
        // 60 = 60000 ms.
        val request = OkGo.post<String>(url)
            .tag(oThis)
            .retryCount(3)
            .cacheTime(1000 * 60
            .toLong()) // 缓存过期时间
        request.headers("xg_token", installationId) // 设备号
        request.headers("user_token", userToken) // 用户凭证
        request.headers("access_token", accessToken) // 用户凭证
        request.headers("quyuid", quyuid) // 地区id
        // The callback gets the activity, the sent count and the id, so its handling can refer
        // back to this exact request.
        request.execute(OKGOtinajiagouwuCallback(this@Qarticulars_chanpinActivity,positionshu,guigeid,this))
    }
    //    请求商品
    fun OKGOqingqiuwupin() {
        val installationId = SharedPreferencesManager.getIntance().installationId
        val accessToken = SharedPreferencesManager.getIntance().access_token
        val userToken = SharedPreferencesManager.getIntance().user_token
        val quyuid = SharedPreferencesManager.getIntance().quyuid
        // Fetches the detail record for the proid read in onCreate.
        val url = "https://api.dilingfarm.com/v5/product/index.aspx?action=detail&pid=" + proid
        val request = OkGo.get<String>(url)
            .tag(oThis)
            .retryCount(3)
            .cacheTime(1000 * 60
            .toLong()) // 缓存过期时间
        request.headers("xg_token", installationId) // 设备号
        request.headers("user_token", userToken) // 用户凭证
        request.headers("access_token", accessToken) // 用户凭证
        request.headers("quyuid", quyuid) // 地区id
        LogUtil.e("chanpin123", "$proid  type")
        LogUtil.e("chanpin123", "$url  pagesize")
        request.execute(OKGOqingqiuwupinCallback(this@Qarticulars_chanpinActivity,this))
    }
    //    请求商品追踪
    fun OKGOqingqiugenzong() {
        val installationId = SharedPreferencesManager.getIntance().installationId
        val accessToken = SharedPreferencesManager.getIntance().access_token
        val userToken = SharedPreferencesManager.getIntance().user_token
        val quyuid = SharedPreferencesManager.getIntance().quyuid
        // orderid is sent empty, so the request is scoped by product id only.
        val url = "https://api.dilingfarm.com/v5/order/index.aspx?action=productfollow&pid=" + proid + "&orderid="
        val request = OkGo.get<String>(url)
            .tag(oThis)
            .retryCount(3)
            .cacheTime(1000 * 60
            .toLong()) // 缓存过期时间
        request.headers("xg_token", installationId) // 设备号
        request.headers("user_token", userToken) // 用户凭证
        request.headers("access_token", accessToken) // 用户凭证
        request.headers("quyuid", quyuid) // 地区id
        request.execute(OKGOqingqiugenzongCallback(this@Qarticulars_chanpinActivity,this))
    }
    /**
     * Builds the banner pages from a "|"-separated image list. Entries containing "http" are used
     * as is, and others are prefixed with the API host. For example "a.jpg|b.jpg" gives two pages,
     * both prefixed and both carrying the total count 2. An empty string still yields one page
     * with just the host prefix.
     */
    fun lunbottu(proOriginal: String) {
        val paths = proOriginal.split("|")
        val IMAGES = ArrayList<CustomData>()
        for (i in paths.indices) {
            if (paths[i].contains("http")) {
                IMAGES.add(CustomData(paths[i], paths.size))
            } else {
                IMAGES.add(CustomData("https://api.dilingfarm.com/" + paths[i], paths.size))
            }
        }
        // The offscreen limit equals the page count, so every banner page stays loaded.
        banner.setAutoPlay(true) //自动轮播
            .setOffscreenPageLimit(IMAGES.size)
            .setPages(IMAGES, CustomViewHolder3())
            .start()
    }
    private fun fenxiangtankuang(fenxiangid: String) {
        // Replaces alertDialog with the share dialog, anchored at the bottom and full width, with
        // its custom layout set after show().
        alertDialog = AlertDialog.Builder(oThis).create()
        AlertDialog.Builder(oThis)
        val window = alertDialog.window
        window!!.setBackgroundDrawable(ContextCompat.getDrawable(oThis!!, R.drawable.dialog_bantouming))
        window.setGravity(Gravity.BOTTOM)
        alertDialog.show()
        window.setContentView(R.layout.fenxiang_jiemian)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val fenxiang_weixinhaoyou = window.findViewById<LinearLayout>(R.id.fenxiang_LinearLayout1)
        val fenxiang_weixinpengyouquan = window.findViewById<LinearLayout>(R.id.fenxiang_LinearLayout2)
        val fenxiang_QQhaoyou = window.findViewById<LinearLayout>(R.id.fenxiang_LinearLayout3)
        val fenxiang_QQkongjian = window.findViewById<LinearLayout>(R.id.fenxiang_LinearLayout4)
        val fenxiang_weibo = window.findViewById<LinearLayout>(R.id.fenxiang_LinearLayout5)
        val fenxiang_fuzhilianjie = window.findViewById<LinearLayout>(R.id.fenxiang_LinearLayout6)
        val fenxiang_quxiao = window.findViewById<TextView>(R.id.fenxiang_TextViewquxiao)

        // Each option passes its platform label to OkGofenxiangqingiqu; the dialog stays open
        // until Share dismisses it or cancel is tapped.
        fenxiang_weixinhaoyou.setOnClickListener { view -> OkGofenxiangqingiqu("微信好友") }
        fenxiang_weixinpengyouquan.setOnClickListener { view -> OkGofenxiangqingiqu("微信朋友圈") }
        fenxiang_QQhaoyou.setOnClickListener { view -> OkGofenxiangqingiqu("QQ好友") }
        fenxiang_QQkongjian.setOnClickListener { view -> OkGofenxiangqingiqu("QQ空间") }
        fenxiang_weibo.setOnClickListener { view -> OkGofenxiangqingiqu("微博") }
        fenxiang_fuzhilianjie.setOnClickListener { view -> OkGofenxiangqingiqu("复制链接") }

        fenxiang_quxiao.setOnClickListener { view -> alertDialog.dismiss() }
    }
    //    分享接口
    fun OkGofenxiangqingiqu(platform: String) {
        val quyuid = SharedPreferencesManager.getIntance().quyuid
        val installationId = SharedPreferencesManager.getIntance().installationId
        val access_token = SharedPreferencesManager.getIntance().access_token
        val userToken = SharedPreferencesManager.getIntance().user_token
        // The share record is requested for guigeid, so this throws if guigeid has not been
        // assigned yet.
        val request = OkGo.post<String>("https://api.dilingfarm.com/v5/sysinfo/index.aspx?action=shares&frm=&pid=" + guigeid)
            .tag(this)
            .retryCount(3)
            .cacheTime(1000 * 60
            .toLong()) // 缓存过期时间
        request.headers("xg_token", installationId) // 设备号
        request.headers("user_token", userToken) // 用户凭证
        request.headers("access_token", access_token) // 用户凭证
        request.headers("quyuid", quyuid) // 地区id
        // The platform label travels with the callback, so the label chosen in the dialog reaches
        // its handling.
        request.execute(OkGofenxiangqingiquCallback(this@Qarticulars_chanpinActivity,platform,this))
    }
    /**
     * Dismisses whatever alertDialog holds, then shares a webpage through the ShareSDK platform
     * found by name. url is used both as the link and as the title link.
     */
    fun Share(url: String, name: String, coverImages: String, titles: String, descs: String) {

        alertDialog.dismiss()
        val sp = Platform.ShareParams()
        sp.setShareType(Platform.SHARE_WEBPAGE)
        sp.text = descs
        sp.url = url
        sp.title = titles
        sp.titleUrl = url
        // The host is concatenated with no slash, so coverImages must begin with "/".
        sp.imageUrl = "https://api.dilingfarm.com$coverImages"
        val plat = ShareSDK.getPlatform(name)
        plat.platformActionListener = ShareActionListener()

        plat.share(sp)

    }
    //    零单价购买
    fun OKGOtinajiagouwudanjia(guigeid: String) {
        val installationId = SharedPreferencesManager.getIntance().installationId
        val accessToken = SharedPreferencesManager.getIntance().access_token
        val userToken = SharedPreferencesManager.getIntance().user_token
        val quyuid = SharedPreferencesManager.getIntance().quyuid
        // Zero-price purchase for one id, with no quantity.
        val url = "https://api.dilingfarm.com/v5/product/index.aspx?action=buy0price&pid=$guigeid"
        val request = OkGo.post<String>(url)
            .tag(oThis)
            .retryCount(3)
            .cacheTime(1000 * 60
            .toLong()) // 缓存过期时间
        request.headers("xg_token", installationId) // 设备号
        request.headers("user_token", userToken) // 用户凭证
        request.headers("access_token", accessToken) // 用户凭证
        request.headers("quyuid", quyuid) // 地区id
        request.execute(OKGOtinajiagouwudanjiaCallback(this@Qarticulars_chanpinActivity,guigeid,this))
    }
    //    零单价提示框
    fun tanchukuang() {
        // Flag kept in the companion: 2 while this dialog is open, reset to 1 only by the close
        // icon.
        chushihuaxiang = 2
        val dialog=AlertDialog.Builder(oThis).create()
        // Stored in the companion so the open dialog can be reached without an activity instance.
        alertDialoglingdanxiang = dialog
        dialog.window!!.setBackgroundDrawable(ContextCompat.getDrawable(oThis!!, R.drawable.dialog_bantouming))
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.show()
        val window = dialog.window!!
        window.setContentView(R.layout.lingdanjia_tixing)
        // The layout fills the whole screen; the learn-more and recharge buttons leave it open,
        // and only the close icon dismisses it.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val guanbi_ImageView = window.findViewById<ImageView>(R.id.guanbi_ImageView)
        val liaojiedilingButton = window.findViewById<Button>(R.id.lingdan_liaojiedilingButton)
        val mashangchongzhiButton = window.findViewById<Button>(R.id.lingdan_mashangchongzhiButton)
        val lingdanjiatishi_TextView = window.findViewById<TextView>(R.id.lingdanjiatishi_TextView)


        guanbi_ImageView.setOnClickListener {
            chushihuaxiang = 1
            alertDialoglingdanxiang.dismiss()
        }
        liaojiedilingButton.setOnClickListener {
            val intent = Intent(oThis, Understand_the_zerothActivity::class.java)
            intent.putExtra("tile", "了解第零")
            startActivity(intent)
        }
        mashangchongzhiButton.setOnClickListener {
            val userToken = SharedPreferencesManager.getIntance().user_token
            // An empty user_token opens Online_top_upActivity; any other value opens
            // RechargeActivity.
            if ("" == userToken) {
                startActivity(Intent(oThis, Online_top_upActivity::class.java))
            } else {
                startActivity(Intent(oThis, RechargeActivity::class.java))
            }
        }
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back closes the screen as the back arrow does (with the 888 quantity result outside
        // "首页" mode), before the default handling runs; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) ZlanmuLeft.performClick()
        return super.onKeyDown(keyCode, event)
    }
    companion object {
        /**
         * Shared by all instances of this activity; reading it before tanchukuang has run throws.
         */
        lateinit var alertDialoglingdanxiang: AlertDialog
        var chushihuaxiang = 1
    }
    /**
     * kotterknife looks each view up lazily on first access, so none of these may be read before
     * setContentView in onCreate.
     */
    val detailPlayer: StandardGSYVideoPlayer by bindView(R.id.detail_player)
    val wupinxiangqingImageView: ImageView by bindView(R.id.wupinxiangqing_ImageView)
    val wupinshuliangTextView: TextView by bindView(R.id.wupinshuliang_TextView)
    private val lianxikefuLinearLayout: LinearLayout by bindView(R.id.lianxikefu_LinearLayout)
    private val jiarugouwucheLinearLayout: LinearLayout by bindView(R.id.jiarugouwuche_LinearLayout)
    private val jiaruGouwucheTextView: TextView by bindView(R.id.jiaru_gouwucheTextView)
    val diyigeTextView: TextView by bindView(R.id.diyige_TextView)
    val diyigeshijianTextView: TextView by bindView(R.id.diyigeshijian_TextView)
    private val xiangqingLinearLayout: RelativeLayout by bindView(R.id.xiangqing_LinearLayout)
    private val zhuizongLinearLayout: RelativeLayout by bindView(R.id.zhuizong_LinearLayout)
    private val RecyclerViewDingdan: RecyclerView by bindView(R.id.RecyclerView_dingdan)
    private val changpinxiangqingButton: RadioButton by bindView(R.id.changpinxiangqing_button)
    private val changpinzhuizongButton: RadioButton by bindView(R.id.changpinzhuizong_button)
    private val WebViewGonggong: WebView by bindView(R.id.WebView_gonggong)
    private val ZlanmuLeft: ImageView by bindView(R.id.Zlanmu_Left)
    private val ZlanmuBiaoti: TextView by bindView(R.id.Zlanmu_biaoti)
    private val ZlanmuRight: ImageView by bindView(R.id.Zlanmu_Right)
    val banner: Banner by bindView(R.id.banner)
    val proNameTextView: TextView by bindView(R.id.pro_nameTextView)
    val proIntroTextView: TextView by bindView(R.id.pro_IntroTextView)
    val proStandartTextView: TextView by bindView(R.id.pro_StandartTextView)
    val proShopPriceTextView: TextView by bindView(R.id.pro_ShopPriceTextView)
    private val proUnitTextView: TextView by bindView(R.id.pro_unitTextView)
}
