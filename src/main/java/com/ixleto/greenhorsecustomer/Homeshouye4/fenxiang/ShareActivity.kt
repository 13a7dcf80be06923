/*
 * Shows a share-reward screen: on creation it loads totals, a share image and a list of share
 * results from the server into three counters, an ImageView and a RecyclerView. The share button
 * opens a bottom dialog of platform options. Picking one fetches share content and either hands
 * each item to ShareSDK through Share or copies its link to the clipboard. Shared state is
 * listbeans, which the adapter reads and each load appends to, and alertDialog, which
 * fenxiangtankuang creates and Share dismisses, so the dialog must exist before Share runs.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.fenxiang

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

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
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.R
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import kotterknife.bindView

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import java.util.HashMap

class ShareActivity : BaseActivity(){
    /**
     * Set to this activity in onCreate and used as the context for requests, dialogs, Glide and
     * the adapter; it is null until then, so the oThis!! calls below rely on onCreate having run
     * first.
     */
    var oThis: Activity? = null
    /**
     * Each bindView property finds its view on first access, so none may be read before
     * setContentView in onCreate.
     */
    private val fenxiangButton:Button by bindView(R.id.fenxiang_Button)
    val tupianfenxiangImageView:ImageView by bindView(R.id.tupianfenxiang_ImageView)//分享图片
    val yaopingTextView:TextView by bindView(R.id.yaoping_TextView)//邀评
    val goumaihuiyuanTextView:TextView by bindView(R.id.goumaihuiyuan_TextView)//购买会员
    val caijinTextView:TextView by bindView(R.id.caijin_TextView)//彩金
    private val ZlanmuFanhui:ImageView by bindView(R.id.Zlanmu_fanhui)
    private val ZlanmuTextView:TextView by bindView(R.id.Zlanmu_TextView)
    /**
     * Replaced by a new dialog on every share-button click; Share dismisses whichever dialog is
     * current.
     */
    private lateinit var alertDialog: AlertDialog
    private val RecyclerViewFenxiangyouli:RecyclerView by bindView(R.id.RecyclerView_fenxiangyouli)
    private lateinit var gridLayoutManager: GridLayoutManager
    lateinit var shareadapter: ShareAdapter
    /**
     * The same list object is passed to the adapter, so rows added here are what the RecyclerView
     * shows after a notify.
     */
    val listbeans: java.util.ArrayList<ShareActivityJavabean.InfosBean.ListBean>  = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)
        // oThis is assigned before recyclerviewchushihua and OKGOfenxiangjieguo run, because both
        // use it as a context.
        oThis=this@ShareActivity
        ZlanmuTextView.setText("分享有礼")
        dianjishijian()
        recyclerviewchushihua()
        OKGOfenxiangjieguo()//获取数据

    }

    fun OKGOfenxiangjieguo() {
        val installationId = SharedPreferencesManager.getIntance().getinstallationId()//XG_TOKEN
        val access_token = SharedPreferencesManager.getIntance().getaccess_token()//access_token
        val user_token = SharedPreferencesManager.getIntance().getuser_token()//userToken
        val quyuid=SharedPreferencesManager.getIntance().getQuyuid()

        // Sends the four stored values as headers; tag(oThis) lets OkGo cancel the request by this
        // activity's tag, and the cache time is 1000 * 60 * 1 = 60000 ms, one minute.
        OkGo.post<String>("https://api.shop.example/v5/user/index.aspx?action=shareresult").tag(oThis).retryCount(3).cacheTime(1000L * 60 * 1)
                .headers("xg_token", installationId)
                .headers("user_token", user_token)
                .headers("access_token", access_token)
                .headers("quyuid", quyuid)
                .execute(object : StringDialogCallback(oThis, true, "加载数据中...") {
                    // Any JSONException in this block, including a missing key, ends in the catch
                    // below, so the screen keeps whatever it showed before.
                    override fun onSuccess(response: Response<String>) {

                        val body = response.body()
                        LogUtil.e("ShareActivity123", body + " 充值参数")
                        try {
                            val jsonObject = JSONObject(body)
                            // getString throws when "result" or "message" is absent, so a body
                            // without either goes straight to the catch.
                            val result = jsonObject.getString("result")
                            val errorDetail = jsonObject.getString("message")
                            // "infos" is read as a string and parsed again, so it may arrive
                            // either as a nested object or as a JSON string holding one. It is
                            // parsed on first use, in the success branch, since a failure's
                            // infos may be plain text.
                            val jsonObject1 by lazy { JSONObject(jsonObject.getString("infos")) }
                            // Success is decided by the first element that MyUtil.readResult
                            // returns for the raw body.
                            val errorCodees = MyUtil.readResult(body, oThis)

                            if ("success".equals(errorCodees[0])) {

                                // All three arrays must be present; if one is missing, none of the
                                // views below are updated.
                                val list = JSONArray(jsonObject1.getString("list"))
                                val totalinfos= JSONArray(jsonObject1.getString("totalinfos"))
                                val shareimg= JSONArray(jsonObject1.getString("shareimg"))
                                // Only the first shareimg entry is used; an empty array makes
                                // get(0) throw, skipping the counters and the list.
                                val jsonObject = JSONObject(shareimg.get(0).toString())
                                // The returned ShareImg path is appended to the host, and the
                                // placeholder stays visible until the image loads.
                                Glide.with(oThis!!).load("https://api.shop.example/"+jsonObject.getString("ShareImg"))
                                        .apply(RequestOptions().placeholder(R.mipmap.zhengzaijia)).into(tupianfenxiangImageView)

                                val length = totalinfos.length()
                                // Each pass overwrites the same three TextViews, so the last entry
                                // wins: with two entries, the second one's TotalShare,
                                // SuccessShare and TotalFee are shown; with none, the texts stay
                                // unchanged.
                                for (i in 0 until length){
                                    val jsonObject = JSONObject(totalinfos.get(i).toString())
                                    yaopingTextView.setText(jsonObject.getString("TotalShare"))//邀评
                                    goumaihuiyuanTextView.setText(jsonObject.getString("SuccessShare"))//购买会员
                                    caijinTextView.setText(jsonObject.getString("TotalFee"))//彩金
                                }

                                val length1 = list.length()
                                for (i in 0 until length1) {
                                    // Each list element is read through toString and parsed again,
                                    // so it must itself be a JSON object or a string holding one.
                                    val jsonObject = JSONObject(list.get(i).toString())
                                    val listBean = ShareActivityJavabean.InfosBean.ListBean()
                                    listBean.setId(jsonObject.getString("Id"))
                                    listBean.setCreateTime(jsonObject.getString("CreateTime"))
                                    listBean.setRegUserId(jsonObject.getString("RegUserId"))
                                    listBean.setRegMobilePhone(jsonObject.getString("RegMobilePhone"))
                                    listBean.setShareResultToMe(jsonObject.getString("ShareResultToMe"))
                                    listBean.setShareResultToUser(jsonObject.getString("ShareResultToUser"))
                                    // New rows are appended to listbeans, which is the same list
                                    // the adapter was given in recyclerviewchushihua, so a repeated load adds to
                                    // the rows already shown.
                                    listbeans.add(listBean)
                                }
                                // The whole accumulated list is handed back, so the adapter shows
                                // the old rows plus the new ones.
                                shareadapter.fnotifyDataSetChanged(listbeans)

                            } else {
                                val errorCodes = MyUtil.readResult(body, oThis)
                                // When the first code is "40021", the whole request is sent again;
                                // any other code shows the server message as a toast.
                                if ("40021" == errorCodes!![0]) {
                                    OKGOfenxiangjieguo()//获取数据
                                } else {
                                    // Every code other than "40021" shows the server's message as
                                    // a toast and loads nothing.
                                    ToastUtil.showShort(oThis,errorDetail)
                                }

                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            // Parse errors are only logged; the user sees no message.
                            LogUtil.e("ShareActivity123", e.message + "  错误参数")
                        }
                    }
                    // A transport failure is only logged here; unlike the share request, no toast
                    // is shown.
                    override fun onError(response: Response<String>) {
                        LogUtil.e("ShareActivity123", response.body()+ "  错误")
                    }
                })
    }

    private fun recyclerviewchushihua() {
        /**
         *   RecyclerView
         */
        gridLayoutManager = GridLayoutManager(oThis, 1)
        // One column, so the grid lays rows out as a single vertical list.
        RecyclerViewFenxiangyouli.setLayoutManager(gridLayoutManager);//纵向
        // oThis!! needs onCreate to have assigned oThis before this method is called.
        shareadapter = ShareAdapter(oThis!!)
        RecyclerViewFenxiangyouli.setAdapter(shareadapter)
        // The adapter gets its click callback here, before any data is loaded.
        shareadapter.setOnClicHomeAdapter(object : ShareAdapter.OnClicGonggyueAdapter {
            override fun onClicxuanzhong(panduan: Int, zhongbuzhong: Boolean) {
                TODO("not implemented")
            }
        })//实现接口
        // The adapter is handed the list while it is still empty; rows appear once
        // OKGOfenxiangjieguo fills it and notifies again.
        shareadapter.fnotifyDataSetChanged(listbeans)
    }

    private fun dianjishijian() {
        // The back image closes the activity; a request still running is tagged with oThis.
        ZlanmuFanhui.setOnClickListener {
            finish()
        }

        fenxiangButton.setOnClickListener {
            // Opens the platform dialog; the string argument is not read inside fenxiangtankuang.
            fenxiangtankuang("")
        }

    }

    /*
    * 分享底部弹出框
    * */
    private fun fenxiangtankuang(gonggaoid: String?) {
        alertDialog = AlertDialog.Builder(oThis).create()//对话框实例化，通过其内部构造函数Builder().create()实现
        // The drawable is applied to the dialog window before show() so the dialog appears with
        // it.
        alertDialog.window!!.setBackgroundDrawable(ContextCompat.getDrawable(oThis!!, R.drawable.dialog_bantouming))
        alertDialog.window!!.setGravity(Gravity.BOTTOM)//底部显示
        // The dialog is shown before its window content is replaced, and the findViewById calls
        // below look up views in the layout set on the next line.
        alertDialog.show()
        val window = alertDialog.window
        //把定义好的xml在代码中设置为要显示的内容
        window!!.setContentView(R.layout.fenxiang_jiemian)//填充自定义的布局
        // Full screen width, height fitted to the layout, and with the bottom gravity set above
        // the options sit along the bottom edge.
        alertDialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)//设置窗口的宽高
        val fenxiang_LinearLayout1: LinearLayout = window.findViewById(R.id.fenxiang_LinearLayout1)//微信好友
        val fenxiang_LinearLayout2: LinearLayout = window.findViewById(R.id.fenxiang_LinearLayout2)//微信朋友圈
        val fenxiang_LinearLayout3: LinearLayout = window.findViewById(R.id.fenxiang_LinearLayout3)//QQ好友
        val fenxiang_LinearLayout4: LinearLayout = window.findViewById(R.id.fenxiang_LinearLayout4)//QQ空间
        val fenxiang_LinearLayout5: LinearLayout = window.findViewById(R.id.fenxiang_LinearLayout5)//微博
        val fenxiang_LinearLayout6: LinearLayout = window.findViewById(R.id.fenxiang_LinearLayout6)//复制链接
        val fenxiang_TextView: TextView = window.findViewById(R.id.fenxiang_TextViewquxiao)//取消

        // Each option passes a label that OkGofenxiangqingiqu compares with the same literal, so
        // the two texts must match exactly for a platform to be chosen.
        fenxiang_LinearLayout1.setOnClickListener {
            OkGofenxiangqingiqu("微信好友")
        }

        fenxiang_LinearLayout2.setOnClickListener {
            OkGofenxiangqingiqu("微信朋友圈")
        }

        fenxiang_LinearLayout3.setOnClickListener {
            OkGofenxiangqingiqu("QQ好友")
        }

        fenxiang_LinearLayout4.setOnClickListener {
            OkGofenxiangqingiqu("QQ空间")
        }

        fenxiang_LinearLayout5.setOnClickListener {
            OkGofenxiangqingiqu("微博")
        }

        fenxiang_LinearLayout6.setOnClickListener {
            OkGofenxiangqingiqu("复制链接")
        }

        fenxiang_TextView.setOnClickListener{
            // Cancel only closes the dialog; no request is sent.
            alertDialog.dismiss()
        }
    }

    /*
    *
    * 获取分享内容并分享到所选平台
    * */
    fun OkGofenxiangqingiqu(ptyptepinpai:String){
        // The same four stored values as in OKGOfenxiangjieguo are sent as headers, and a fresh
        // request is made on each platform click.
        val quyuid = SharedPreferencesManager.getIntance().getQuyuid()//小区id
        val installationId = SharedPreferencesManager.getIntance().getinstallationId()//XG_TOKEN
        val access_token = SharedPreferencesManager.getIntance().getaccess_token()//access_token
        val user_token = SharedPreferencesManager.getIntance().getuser_token()//userToken

        // The request is tagged with this activity, the same object as oThis here, and retried up
        // to three times.
        OkGo.post<String>("https://api.shop.example/v5/sysinfo/index.aspx?action=shares&frm=myindex").tag(this).retryCount(3).cacheTime(1000L * 60 * 1)
                .headers("xg_token", installationId)
                .headers("user_token", user_token)
                .headers("access_token", access_token)
                .headers("quyuid",quyuid )
                .execute(object : StringDialogCallback(oThis,true,"加载数据中...") {
                    // The share content is requested only after a platform is picked, so each
                    // click triggers a server round trip before anything is shared.
                    override fun onSuccess(response: Response<String>) {

                        val body = response.body()
                        LogUtil.i("Gonggyuesasas123",body+"  登录")
                        try {
                            val jsonObject = JSONObject(body)
                            val result = jsonObject.getString("result")
                            val errorDetail = jsonObject.getString("message")
                            // Parsed on first use, in the success branch: a failure's infos may be plain text.
                            val jsonObject1 by lazy { JSONObject(jsonObject.getString("infos")) }
                            val errorCodees = MyUtil.readResult(body,oThis)

                            // Success is decided by the first element that MyUtil.readResult returns
                            // for the raw body, not by the "result" field read above.
                            if ("success".equals(errorCodees[0])) {
                                // "data" is read as a string and parsed again, so it may arrive as
                                // an array or as a string holding one.
                                val  jsonObject2 =  jsonObject1.getString("data")
                                val gonggyneList = JSONArray(jsonObject2)
                                val length = gonggyneList.length()
                                // The chosen action runs once for every entry: with three entries
                                // and "复制链接" the clipboard ends up holding the third link, while a
                                // platform label calls Share three times.
                                for (i in 0 until length){
                                    val jsonObject3 = JSONObject(gonggyneList.get(i).toString())
                                    val lunbotietitle = jsonObject3.getString("Title")//标题
                                    val lunbotieImagesAddress = jsonObject3.getString("ImagesAddress")//图片
                                    val lunbotieSubTitle = jsonObject3.getString("SubTitle")//副标题
                                    val lunboteitieitemLinkUrl = jsonObject3.getString("LinkUrl")//链接地址
                                    // A label matching none of these branches leaves the loop
                                    // without doing anything.
                                    if("微信好友"==ptyptepinpai){
                                        Share(lunboteitieitemLinkUrl,Wechat.NAME, lunbotieImagesAddress, lunbotietitle, lunbotieSubTitle)
                                    }else if("微信朋友圈"==ptyptepinpai){
                                        Share(lunboteitieitemLinkUrl, WechatMoments.NAME, lunbotieImagesAddress, lunbotietitle, lunbotieSubTitle)
                                    }else if("QQ好友"==ptyptepinpai){
                                        Share(lunboteitieitemLinkUrl, QQ.NAME, lunbotieImagesAddress, lunbotietitle, lunbotieSubTitle)
                                    }else if("QQ空间"==ptyptepinpai){
                                        Share(lunboteitieitemLinkUrl, QZone.NAME, lunbotieImagesAddress, lunbotietitle, lunbotieSubTitle)
                                    }else if("微博"==ptyptepinpai){
                                        Share(lunboteitieitemLinkUrl, SinaWeibo.NAME, lunbotieImagesAddress, lunbotietitle, lunbotieSubTitle)
                                    }else if("复制链接"==ptyptepinpai){
                                        LogUtil.i("Gonggyuesasas123",lunboteitieitemLinkUrl+"  登录")
                                        //获取剪贴板管理器：
                                        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                        //创建普通字符型ClipData
                                        val mClipData = ClipData.newPlainText("Label", lunboteitieitemLinkUrl)
                                        //将ClipData内容放到系统剪贴板里。
                                        cm.setPrimaryClip(mClipData)
                                    }

                                }

                            }else {
                                // Only "40021" causes a retry here; any other code is silent,
                                // unlike OKGOfenxiangjieguo, which shows a toast.
                                val errorCodes = MyUtil.readResult(body, oThis)
                                // When the first code is "40021", the same request is sent again
                                // for the same platform.
                                if ("40021" == errorCodes!![0]) {
                                    // Sent again with the same label, so the chosen platform is
                                    // kept; this repeats each time the code comes back.
                                    OkGofenxiangqingiqu(ptyptepinpai)
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            // Parse failures are only logged, and the dialog stays open.
                            LogUtil.i("Xinxirenzheng123",e.message+"  信息失败")
                        }
                    }

                    override fun onError(response: Response<String>) {
                        LogUtil.i("Xinxirenzheng123",response.body()+  "  信息失败")
                        // Only transport errors reach the user as a toast.
                        ToastUtil.showShort(oThis,"主人：请求失败了，再来一次吧")
                    }
                }
                )

    }
    /**
     * wanyuan is the page link, name the ShareSDK platform name, and coverImages a path that is
     * appended to the host as the thumbnail.
     */
    fun Share( wanyuan:String, name:String, coverImages:String, titles:String, descs:String) {

        // Needs alertDialog to have been created by fenxiangtankuang; it is dismissed before the
        // share so the platform's screen is not covered.
        alertDialog.dismiss()//撤销底部弹出框

        val sp = Platform.ShareParams()
        // Sent as a webpage share, so the link, title, text and image form one card.
        sp.setShareType(Platform.SHARE_WEBPAGE) //网页类型
        sp.setText(descs) //说明

        sp.setUrl(wanyuan) //网页地址
        sp.setTitle(titles) //标题
        // The same link serves as both the page URL and the title link.
        sp.setTitleUrl(wanyuan) //标题的链接地址

        // 设置缩略图网址
        sp.setImageUrl("https://api.shop.example"+coverImages)


        // The platform is looked up by the name passed in, one of the NAME constants chosen in
        // OkGofenxiangqingiqu.
        val platform = ShareSDK.getPlatform(name)

        // The listener only logs errors and cancellations, and onComplete is empty, so the user
        // gets no feedback after sharing.
        platform.setPlatformActionListener(object: PlatformActionListener {
            override fun onError(plat: Platform, action: Int, t: Throwable) {
                Log.e("分享----------no",t.message+"1111")
                Log.e("分享----------no",t.cause.toString()+"3333")
                Log.e("分享----------no",t.stackTrace.toString()+"4444")
            }

            override fun onCancel(plat: Platform, action: Int) {
                Log.e("分享----------no",action.toString()+"99999")
            }

            override fun onComplete(plat: Platform, action: Int, res: HashMap<String, Any>) {
            }

        })
        // 第三方分享
        platform.share(sp)
    }

}
