/*
 * Shows a paged list of articles with inline video playback, fetched from one of two endpoints
 * chosen by the "tile" extra, and lets the user share a row to a social platform or copy its link.
 * onCreate picks the endpoint and title, builds the adapter over the shared databeans list, loads
 * page 1 and wires pull-to-refresh and load-more, which change fenye and call OKGOqingqiuliebiao
 * again. Each load appends parsed rows to databeans, clearing it first when fenye is 1, then hands
 * the list to the adapter. A row's share control opens a bottom dialog; picking a target fetches
 * share details for that row's id and passes them to Share or the clipboard. Playing video is
 * released on the back arrow, on pause, and when its row scrolls out of view.
 */
package com.ixleto.greenhorsecustomer.Homeshouye.Activity

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.Homeshouye.Adapterbuju.Understand_the_zerothJavabean
import com.ixleto.greenhorsecustomer.Homeshouye4.chongzhi.RechargeActivity
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.R
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.footer.LoadingView
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.shuyu.gsyvideoplayer.GSYVideoManager

import kotterknife.bindView

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import java.util.ArrayList
import java.util.HashMap

/**
 * State shared between onCreate, the request callbacks and the dialog is fenye, databeans, biaori
 * and alertDialog; every request callback writes to these on the main thread.
 */
class Understand_the_zerothActivity : BaseActivity() {
    /**
     * The bindView delegates are lazy, so these views resolve only after setContentView in
     * onCreate; touching them earlier fails.
     */
    private val UnderstandTheZerothActivityRecyclerView by bindView<ListView>(R.id.Understand_the_zerothActivity_RecyclerView)
    private val UnderstandTwinklingRefreshLayout by bindView<TwinklingRefreshLayout>(R.id.Understand_TwinklingRefreshLayout)
    /**
     * Shown only for the about-us list; hidden for the "问答解答" list.
     */
    private val chongzhiyemianButton by bindView<Button>(R.id.chongzhi_yemianButton)
    private val ZlanmuFanhui by bindView<ImageView>(R.id.Zlanmu_fanhui)
    private val ZlanmuTextView by bindView<TextView>(R.id.Zlanmu_TextView)
    /**
     * Assigned in recyclerviewchushihua, which must run before the first list response arrives
     * because onSuccess calls fnotifyDataSetChanged on it.
     */
    private lateinit var simplelistvideomodeadapter: SimpleListVideoModeAdapter //列表的适配器
    /**
     * Reassigned by every fenxiangtankuang call, so Share and the cancel button always dismiss the
     * most recently opened dialog.
     */
    private lateinit var alertDialog: AlertDialog //分享的dalog
    private lateinit var gridLayoutManager: GridLayoutManager
    /**
     * Page index sent as pageindex with pagesize=10; refresh resets it to 1 and load-more adds 1,
     * so after two load-mores the request carries pageindex=3.
     */
    var fenye: Int = 1
    /**
     * Set first thing in onCreate and used as the Context for requests, dialogs and toasts and as
     * the OkGo request tag.
     */
    lateinit var oThis: Activity
    /**
     * Base list URL chosen in onCreate; OKGOqingqiuliebiao appends the paging parameters on every
     * call.
     */
    private lateinit var urldizhi: String
    /**
     * Title from the intent; it decides the list endpoint, the button visibility, the header text
     * and the frm value of the share request.
     */
    private lateinit var biaori: String
    /**
     * The same list instance is given to the adapter, and share clicks index into it by row
     * position, so rows and positions stay in step only while it is mutated in place rather than
     * replaced.
     */
    val databeans = ArrayList<Understand_the_zerothJavabean.InfosBean.DataBean>()
    /**
     * Rebuilt on every share request from the current list type and row id.
     */
    private lateinit var Urlfenxiang: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_understand_the_zeroth)
        // Must come before any use of oThis below, including the first request and the listeners.
        oThis = this
        // A missing extra becomes the string "null" through the template, which falls into the
        // about-us branch.
        biaori = "${intent.getStringExtra("tile")}"
        if ("问答解答" == biaori) {
            urldizhi = "https://api.shop.example/v5/article/index.aspx?action=questions"
            chongzhiyemianButton.visibility = View.GONE
        } else {
            urldizhi = "https://api.shop.example/v5/article/index.aspx?action=aboutus"
            chongzhiyemianButton.visibility = View.VISIBLE
        }
        // Captured so the listener lambdas can reach the activity's members and its oThis.
        var activity = this
        ZlanmuFanhui.setOnClickListener {
            // Releasing before finish stops any playing row so playback does not outlive the
            // screen.
            GSYVideoManager.releaseAllVideos()
            activity.finish() }
        ZlanmuTextView.text = biaori
        // Order matters: the adapter must exist before the request whose callback notifies it, and
        // urldizhi is already set above.
        recyclerviewchushihua()
        OKGOqingqiuliebiao()
        shanglaxiala()
        chongzhiyemianButton.setOnClickListener {
            // An empty user token sends the user to Online_top_upActivity; any other token goes to
            // RechargeActivity.
            if ("" == SharedPreferencesManager.getIntance().getuser_token()) {
                activity.startActivity(Intent(activity.oThis, Online_top_upActivity::class.java))
            } else {
                activity.startActivity(Intent(activity.oThis, RechargeActivity::class.java))
            }
        }
        UnderstandTheZerothActivityRecyclerView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // Index one past the last visible row.
                var flv = firstVisibleItem + visibleItemCount
                val position = GSYVideoManager.instance().playPosition//当前播放位置
                if (position >= 0) {
                    if (SimpleListVideoModeAdapter.TAG == GSYVideoManager.instance().playTag) {
                        // With firstVisibleItem 3 and visibleItemCount 5, flv is 8: a playing row
                        // at 2 or 9 is released, while a row at 3 through 8 keeps playing.
                        if (position < firstVisibleItem || position > flv) {
                            // In fullscreen the player stays alive even when its list row is off
                            // screen.
                            if (GSYVideoManager.isFullState(oThis)) return
                            GSYVideoManager.releaseAllVideos()
                            // Redraws the rows so none still shows an active player after release.
                            simplelistvideomodeadapter.notifyDataSetChanged()
                        }
                    }
                }
            }

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            }
        })
    }

    /**
     * Posts to urldizhi with the current page, four headers read from SharedPreferencesManager, up
     * to 3 retries and a 60000 ms cache time; StringDialogCallback is given a loading text while
     * the request runs.
     */
    fun OKGOqingqiuliebiao() {
        val installationId = SharedPreferencesManager.getIntance().getinstallationId()
        val getaccess_token = SharedPreferencesManager.getIntance().getaccess_token()
        val getuser_token = SharedPreferencesManager.getIntance().getuser_token()
        val quyuid = SharedPreferencesManager.getIntance().getQuyuid()
        OkGo.post<String>("${urldizhi}&pagesize=10&pageindex=${fenye}").tag(oThis).retryCount(3).cacheTime(1000L * 60).headers("xg_token", installationId).headers("user_token", getuser_token).headers("access_token", getaccess_token).headers("quyuid", quyuid).execute(object : StringDialogCallback(oThis, true, "加载数据中...") {
            override fun onSuccess(response: Response<String>) {
                var dataa = response.body()
                LogUtil.e("Understand12", "${dataa} 充值参数")
                // Clearing only for page 1 makes refresh replace the list while load-more appends
                // to it.
                if (fenye == 1) {
                    if (0 < databeans.size) {
                        databeans.clear()
                    }
                }
                try {
                    var jsonObject = JSONObject(dataa)
                    // getString throws JSONException when a key is missing; the catch below logs
                    // it and the list is left as it stands.
                    var result: String = jsonObject.getString("result")
                    var message: String = jsonObject.getString("message")
                    // Parsed on first use, in the success branch: a failure's infos may be plain text.
                    val infos by lazy { JSONObject(jsonObject.getString("infos")) }
                    // The branch is decided by the first element of MyUtil.readResult on the raw
                    // body, not by the result field read above.
                    var senpan = MyUtil.readResult(dataa, oThis)
                    if ("success" == senpan[0]) {
                        // The data field holds the row array as a string, so it is parsed a second
                        // time here.
                        var data = JSONArray(infos.getString("data"))
                        var len = data.length()
                        for (i in 0 until len) {
                            val bean = Understand_the_zerothJavabean.InfosBean.DataBean()
                            // Each element is re-parsed and read with getString; a missing key
                            // throws, stopping the loop with the rows added so far kept in
                            // databeans.
                            var jsonObject = JSONObject(data.get(i).toString())
                            var id = jsonObject.getString("Id")
                            var ImagesAddress = jsonObject.getString("ImagesAddress")
                            var Title = jsonObject.getString("Title")
                            var Linkurl = jsonObject.getString("Linkurl")
                            var BrowseCount = jsonObject.getString("BrowseCount")
                            bean.setId(id)
                            bean.setImagesAddress(ImagesAddress)
                            bean.setTitle(Title)
                            bean.setLinkurl(Linkurl)
                            bean.setBrowseCount(BrowseCount)
                            databeans.add(bean)
                        }
                        // The adapter receives the whole accumulated list, not just the new page.
                        simplelistvideomodeadapter.fnotifyDataSetChanged(databeans)
                    } else {
                        var senpan = MyUtil.readResult(dataa, oThis)
                        // Result code "40021" reissues the same request with the same page index.
                        if ("40021" == senpan[0]) {
                            OKGOqingqiuliebiao()
                        } else {
                            // Any other code shows the server's message as a toast.
                            ToastUtil.showShort(oThis, message)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    LogUtil.e("Understand12", "${e.message}  错误参数")
                }

            }

            override fun onError(response: Response<String>) {
                // Network errors are only logged; the list and fenye are left unchanged.
                LogUtil.e("Understand12", "${response.body()}  错误")
            }
        })
    }

    /**
     * Enables both pull-down refresh and pull-up load-more with a Sina-style header and a loading
     * footer.
     */
    private fun shanglaxiala() {
        var headerView = SinaRefreshView(oThis)
        headerView.setArrowResource(R.drawable.arrow)
        var bottomView = LoadingView(oThis)
        UnderstandTwinklingRefreshLayout.setEnableRefresh(true)
        UnderstandTwinklingRefreshLayout.setEnableLoadmore(true)
        UnderstandTwinklingRefreshLayout.setHeaderView(headerView)
        UnderstandTwinklingRefreshLayout.setBottomView(bottomView)
        UnderstandTwinklingRefreshLayout.setOverScrollRefreshShow(false)

        //上下拉监听
        UnderstandTwinklingRefreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                // Posted with zero delay so it runs on the next main-loop pass: the spinner is
                // closed at once and the request then runs on its own.
                Handler().postDelayed({
                    // The non-null assertion relies on the library always passing the layout to
                    // this callback.
                    refreshLayout!!.finishRefreshing()
                    fenye = 1
                    OKGOqingqiuliebiao()
                }, 0)
            }

            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
                Handler().postDelayed({
                    refreshLayout!!.finishLoadmore()
                    // Incremented before the request, so the callback sees the new page and
                    // appends rather than clears.
                    fenye++
                    OKGOqingqiuliebiao()
                }, 0)
            }
        })
    }

    private fun recyclerviewchushihua() {
        // Passing databeans itself lets appends in OKGOqingqiuliebiao reach the adapter's data.
        simplelistvideomodeadapter = SimpleListVideoModeAdapter(this, databeans)
        UnderstandTheZerothActivityRecyclerView.adapter = simplelistvideomodeadapter

        simplelistvideomodeadapter.setOnClicHomeAdapter(object : SimpleListVideoModeAdapter.OnClicBlank1Adapter {
            override fun onClickfenxiang(position: Int) {
                // The adapter reports a row position, which must be a valid index into databeans
                // at click time.
                var fenxiangid = databeans[position].getId()
                fenxiangtankuang(fenxiangid)
            }
        })
    }


    /**
     * 页面的点击返回控制
     */
    override fun onBackPressed() {
        // backFromWindowFull returns true when it left a fullscreen player; the activity then
        // stays open.
        if (GSYVideoManager.backFromWindowFull(this)) return
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Playback is released on every pause, so returning to the screen does not resume the
        // previous video.
        GSYVideoManager.releaseAllVideos()
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume()
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 分享软件的Dialog
     */
    private fun fenxiangtankuang(fenxiangid: String) {
        // A fresh dialog is created for each share tap and stored in alertDialog for Share and the
        // cancel button.
        alertDialog = AlertDialog.Builder(oThis).create()
        var builder = AlertDialog.Builder(oThis)
        alertDialog.window!!.setBackgroundDrawable(ContextCompat.getDrawable(oThis, R.drawable.dialog_bantouming))
        alertDialog.window!!.setGravity(Gravity.BOTTOM) //底部显示
        // The window's content and size are set after show(), so the custom share layout replaces
        // the dialog's own content view.
        alertDialog.show()
        var alertDialogwindos = alertDialog.window!!
        alertDialogwindos.setContentView(R.layout.fenxiang_jiemian)
        // Full width and content height, combined with bottom gravity above, gives a bottom sheet.
        alertDialogwindos.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        var LinearLayout1 = alertDialogwindos.findViewById<LinearLayout>(R.id.fenxiang_LinearLayout1)
        var LinearLayout2 = alertDialogwindos.findViewById<LinearLayout>(R.id.fenxiang_LinearLayout2)
        var LinearLayout3 = alertDialogwindos.findViewById<LinearLayout>(R.id.fenxiang_LinearLayout3)
        var LinearLayout4 = alertDialogwindos.findViewById<LinearLayout>(R.id.fenxiang_LinearLayout4)
        var LinearLayout5 = alertDialogwindos.findViewById<LinearLayout>(R.id.fenxiang_LinearLayout5)
        var LinearLayout6 = alertDialogwindos.findViewById<LinearLayout>(R.id.fenxiang_LinearLayout6)
        var quxiao = alertDialogwindos.findViewById<TextView>(R.id.fenxiang_TextViewquxiao)
        var activity = this
        // Each row passes a label that OkGofenxiangqingiqu compares exactly, so a label change
        // must be made in both places.
        LinearLayout1.setOnClickListener { activity.OkGofenxiangqingiqu("微信好友", fenxiangid) }
        LinearLayout2.setOnClickListener { activity.OkGofenxiangqingiqu("微信朋友圈", fenxiangid) }
        LinearLayout3.setOnClickListener { activity.OkGofenxiangqingiqu("QQ好友", fenxiangid) }
        LinearLayout4.setOnClickListener { activity.OkGofenxiangqingiqu("QQ空间", fenxiangid) }
        LinearLayout5.setOnClickListener { activity.OkGofenxiangqingiqu("微博", fenxiangid) }
        LinearLayout6.setOnClickListener { activity.OkGofenxiangqingiqu("复制链接", fenxiangid) }
        quxiao.setOnClickListener { activity.alertDialog.dismiss() }
    }

    /**
     * 分享的软件
     */
    fun OkGofenxiangqingiqu(fenxiangname: String, fenxiangidd: String) {
        val installationId = SharedPreferencesManager.getIntance().getinstallationId()
        val getaccess_token = SharedPreferencesManager.getIntance().getaccess_token()
        val getuser_token = SharedPreferencesManager.getIntance().getuser_token()
        val quyuid = SharedPreferencesManager.getIntance().getQuyuid()


        // As in onCreate, any title other than "问答解答" (or none) is the about-us list.
        if ("问答解答" != biaori) {
            Urlfenxiang = "https://api.shop.example/v5/sysinfo/index.aspx?action=shares&frm=aboutdiling&pid=${fenxiangidd}"
        } else {
            Urlfenxiang = "https://api.shop.example/v5/sysinfo/index.aspx?action=shares&frm=questions&pid=${fenxiangidd}"
        }
        // Same request options as the list request, tagged with the activity.
        OkGo.post<String>(Urlfenxiang).tag(this).retryCount(3).cacheTime(1000L * 60).headers("xg_token", installationId).headers("user_token", getuser_token).headers("access_token", getaccess_token).headers("quyuid", quyuid).execute(object : StringDialogCallback(oThis, true, "加载数据中...") {
            override fun onSuccess(response: Response<String>) {
                var dataa: String = response.body()
                LogUtil.i("fenxiangidididid", "${dataa}  登录")
                try {
                    var jsonObject = JSONObject(dataa)
                    var result: String = jsonObject.getString("result")
                    var message: String = jsonObject.getString("message")
                    // Parsed on first use, in the success branch: a failure's infos may be plain text.
                    val infos by lazy { JSONObject(jsonObject.getString("infos")) }
                    var senpan = MyUtil.readResult(dataa, oThis)
                    if ("success" == senpan[0]) {
                        // As in the list request, the data array arrives string-encoded inside
                        // infos.
                        var data = JSONArray(infos.getString("data"))
                        var len = data.length()
                        var Title = ""
                        var ImagesAddress = ""
                        var SubTitle = ""
                        var LinkUrl = ""
                        // Every element triggers its own share or copy; with several elements
                        // Share runs once per element and the clipboard ends with the last link.
                        for (i in 0 until len) {
                            var jsonObject = JSONObject(data.get(i).toString())
                            Title = jsonObject.getString("Title")
                            ImagesAddress = jsonObject.getString("ImagesAddress")
                            SubTitle = jsonObject.getString("SubTitle")
                            LinkUrl = jsonObject.getString("LinkUrl")
                            // A label matching none of these branches reads the data but neither
                            // shares nor copies.
                            if ("微信好友" == fenxiangname) {
                                Share(LinkUrl, Wechat.NAME, ImagesAddress, Title, SubTitle) //微信好友
                            } else if ("微信朋友圈" == fenxiangname) {
                                Share(LinkUrl, WechatMoments.NAME, ImagesAddress, Title, SubTitle) //微信朋友圈
                            } else if ("QQ好友" == fenxiangname) {
                                Share(LinkUrl, QQ.NAME, ImagesAddress, Title, SubTitle)
                            } else if ("QQ空间" == fenxiangname) {
                                Share(LinkUrl, QZone.NAME, ImagesAddress, Title, SubTitle)
                            } else if ("微博" == fenxiangname) {
                                Share(LinkUrl, SinaWeibo.NAME, ImagesAddress, Title, SubTitle)
                            } else if ("复制链接" == fenxiangname) {
                                LogUtil.i("Gonggyuesasas123", "${LinkUrl}  登录")

                                // Copy-link skips Share, so the dialog is not dismissed here.
                                var cm: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                // 将文本内容放到系统剪贴板里。
                                var clipData: ClipData = ClipData.newPlainText("Label", LinkUrl)
                                cm.setPrimaryClip(clipData)
                            }
                        }
                    } else {
                        var senpan = MyUtil.readResult(dataa, oThis)
                        // The same share request is reissued with the same arguments; any other
                        // failure code ends silently.
                        if ("40021" == senpan[0]) {
                            OkGofenxiangqingiqu(fenxiangname, fenxiangidd)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    LogUtil.i("fenxiangidididid", "${e.message}  信息失败")
                }

            }

            override fun onError(response: Response<String>) {
                LogUtil.i("fenxiangidididid", "${response.body()}  信息失败")
                // Unlike the list request, a share failure is also reported to the user.
                ToastUtil.showShort(oThis, "主人：请求失败了，再来一次吧")
            }
        })
    }

    /**
     * Dismisses the share dialog, which fenxiangtankuang must have created first, then shares a
     * web link to the named ShareSDK platform.
     */
    fun Share(linkUrl: String, platformName: String, tupian: String, title: String, text: String) {
        alertDialog.dismiss()
        var sp = Platform.ShareParams()
        sp.setShareType(4);//网页类型分享
        sp.setText(text)
        sp.setUrl(linkUrl)  //分享链接
        sp.setTitle(title)  //分享标题
        sp.setTitleUrl(linkUrl)  //内容链接（标题链接）
        // The image path from the server is appended to a fixed host, so it has to begin with a
        // slash.
        sp.setImageUrl("https://api.shop.example${tupian}")//分享图片网络
        var platform = ShareSDK.getPlatform(platformName)
        // 设置分享事件回调
        platform.setPlatformActionListener(object : PlatformActionListener {
            override fun onError(platform: Platform, i: Int, throwable: Throwable) {
                Log.e("分享----------no", "${throwable.message}1111");
                Log.e("分享----------no", "${throwable.cause}3333");
                Log.e("分享----------no", "${throwable.stackTrace}4444");
            }

            override fun onCancel(platform: Platform, i: Int) {
                Log.e("分享----------no", "${i}99999");
            }

            override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
            }
        })
        // share runs asynchronously; its outcome reaches only the listener set above.
        platform.share(sp)
    }
}
