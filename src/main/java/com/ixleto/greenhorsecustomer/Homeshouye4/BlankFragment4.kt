/*
 * Shows the signed-in user's account page. A profile request fills the balance, rewards, name,
 * level and avatar views, and each tile opens a related screen. OKGOqingqiu is the only loader. It
 * runs from onActivityCreated, onResume, onHiddenChanged when the fragment is shown again,
 * pull-to-refresh and a successful token renewal, and it sends the credentials stored in
 * SharedPreferencesManager as headers. Parsed values go into infosbean and several are written
 * back to SharedPreferencesManager. dianjishijian wires every click listener once,
 * onActivityResult handles results 3000 and 1000 from the screens it opened, and onDestroyView
 * drops pending requests.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.ButterKnife
import com.ixleto.greenhorsecustomer.Gongjulei.CircleImageView
import com.ixleto.greenhorsecustomer.Gongjulei.Guanggao_H5Activity
import com.ixleto.greenhorsecustomer.Gongjulei.MemberRuleActivity
import com.ixleto.greenhorsecustomer.Gongjulei.OkgoUtils
import com.ixleto.greenhorsecustomer.Gongjulei.PackageUtils
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.Gongjulei.StrCallback
import com.ixleto.greenhorsecustomer.Homeshouye.Activity.Understand_the_zerothActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.BlankFragment4Javabean.BlankFragment4Javabean
import com.ixleto.greenhorsecustomer.Homeshouye4.Kaifapiao.InvoiceActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.dingdanguanli.Order_managementActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.fenxiang.ShareActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.mingxiyue.The_balanceofmyActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.shezhi.Set_upActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.shouhuodizhi.DeliveryActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.xiaoxi.XiaoxidongzhiActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.xiugaiyouxiang.XiugaitouxiangActivity
import com.ixleto.greenhorsecustomer.MainActivity
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.R
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import kotterknife.bindView
import org.json.JSONException
import org.json.JSONObject

class BlankFragment4 : Fragment() {

    /**
     * Each bindView field is looked up lazily from the fragment's view on first access, so none of
     * them may be read before onCreateView has returned.
     */
    private val yonghuXiaoxiTextView: android.widget.TextView by bindView(R.id.yonghu_xiaoxi_TextView)
    private val FUANLILinearLayout: LinearLayout by bindView(R.id.FUANLI_LinearLayout)
    private val licaiImageView: ImageView by bindView(R.id.licai_ImageView)
    private val companyIng: ImageView by bindView(R.id.company_img)
    private val licaiTextView: android.widget.TextView by bindView(R.id.licai_TextView)
    private val hpme10JianyifankuiImageView: ImageView by bindView(R.id.hpme10_jianyifankui_ImageView)
    private val hpme10JianyifankuiTextView: android.widget.TextView by bindView(R.id.hpme10_jianyifankui_TextView)

    internal val rewardsTextView: android.widget.TextView by bindView(R.id.rewards_TextView)
    internal val capitalTextView: android.widget.TextView by bindView(R.id.capital_TextView)
    internal val swipeRefreshLayoutBlankFragment4: SwipeRefreshLayout by bindView(R.id.swipeRefreshLayout_BlankFragment4)

    private val ShareActivityImageView: ImageView by bindView(R.id.ShareActivity_ImageView)
    private val ShareActivityTextView: TextView by bindView(R.id.ShareActivity_TextView)
    private val UnderstandTheZerothActivityImageView: ImageView by bindView(R.id.Understand_the_zerothActivity_ImageView)
    private val UnderstandTheZerothActivityTextView: TextView by bindView(R.id.Understand_the_zerothActivity_TextView)
    private val InvoiceActivityImageView: ImageView by bindView(R.id.InvoiceActivity_ImageView)
    private val InvoiceActivityTextView: TextView by bindView(R.id.InvoiceActivity_TextView)
    private val DeliveryActivityImageView: ImageView by bindView(R.id.DeliveryActivity_ImageView)
    private val DeliveryActivityTextView: TextView by bindView(R.id.DeliveryActivity_TextView)
    private val TheBalanceofmyActivityImageView: ImageView by bindView(R.id.The_balanceofmyActivity_ImageView)
    private val TheBalanceofmyActivityTextView: TextView by bindView(R.id.The_balanceofmyActivity_TextView)
    private val SetUpActivityImageView: ImageView by bindView(R.id.Set_upActivity_ImageView)
    private val SetUpActivityTextView: TextView by bindView(R.id.Set_upActivity_TextView)
    private val dingdanquanbuguanliTextView: android.widget.TextView by bindView(R.id.dingdanquanbuguanli_TextView)
    private val dingdanxiadanImageView: ImageView by bindView(R.id.dingdanxiadan_ImageView)
    private val dingdanxiadanTextView: android.widget.TextView by bindView(R.id.dingdanxiadan_TextView)
    private val dingdandaipeisongImageView: ImageView by bindView(R.id.dingdandaipeisong_ImageView)
    private val dingdandaipeisongTextView: android.widget.TextView by bindView(R.id.dingdandaipeisong_TextView)
    private val dingdanyiwanchengImageView: ImageView by bindView(R.id.dingdanyiwancheng_ImageView)
    private val dingdanyiwanchengTextView: android.widget.TextView by bindView(R.id.dingdanyiwancheng_TextView)

    private val yonghuXiaoxi: ImageView by bindView(R.id.yonghu_xiaoxi)
    internal val userPortraitfCircleImageView: CircleImageView by bindView(R.id.userPortraitf_CircleImageView)
    internal val yonghuMingzi: android.widget.TextView by bindView(R.id.yonghu_mingzi)
    internal val yonghuDengji: android.widget.TextView by bindView(R.id.yonghu_dengji)

    /**
     * Resolved on first read and kept afterwards; requireActivity throws IllegalStateException if
     * that first read happens while the fragment is not attached.
     */
    internal val oThis by lazy { this.requireActivity() }
    /**
     * Shared by every instance of the fragment: the badge view is replaced on each onCreateView,
     * and nickname is replaced by each successful profile response and by a 3000 result.
     */
    companion object {
        var yonghuXiaoxiImageView: ImageView? = null
        var nickname = ""
    }
    /**
     * True while no pull-to-refresh is in progress; the refresh listener clears it and both
     * request callbacks set it back.
     */
    internal var zhengjia = true
    /**
     * One bean is reused for the fragment's lifetime, and each successful response overwrites its
     * fields in place.
     */
    private var infosbean = BlankFragment4Javabean.InfosBean()
    /**
     * Mobile number from the last successful response; it stays empty until one arrives.
     */
    var dianhua = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val inflate = inflater.inflate(R.layout.blank_fragment4, container, false)
        ButterKnife.bind(this@BlankFragment4, inflate)
        // Looked up with findViewById instead of bindView and stored in the companion, so it is
        // null if the layout has no such id; the message click checks for that.
        BlankFragment4.yonghuXiaoxiImageView = inflate.findViewById(R.id.yonghu_xiaoxi_ImageView)
        return inflate
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Listeners are attached before any data arrives, so the tiles work even if the profile
        // request fails.
        dianjishijian()
        // The slogan image is loaded once here and not again on refresh or resume.
        Glide.with(requireContext())
            .load("https://api.shop-backend.example/v5/images/background_slogan.png")
            .into(companyIng)
        OKGOqingqiu()
        //设置刷新时动画的颜色
        swipeRefreshLayoutBlankFragment4.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN)
        // The spinner started by the swipe is stopped in onSuccess or onError of the request
        // started here.
        swipeRefreshLayoutBlankFragment4.setOnRefreshListener {
            zhengjia = false
            OKGOqingqiu()
        }
    }

    /**
     * Runs each time the fragment resumes, for example when the user returns from one of the
     * screens opened below, so changes made there appear.
     */
    override fun onResume() {
        super.onResume()
        Log.e("----------", "onResume")
        OKGOqingqiu()
    }

    /**
     * A show/hide switch inside the same activity does not trigger onResume, so the profile is
     * reloaded here when the fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            Log.e("----------", "onHiddenChanged")
            //当Fragment由隐藏状态变为显示状态时调用
            OKGOqingqiu()
        }
    }

    fun OKGOqingqiu() {

        // 添加空值和状态检查
        val activity = activity
        // Without a live host activity no request is sent and nothing changes.
        if (activity == null || activity.isFinishing ||
            isDetached || !isAdded) {
            return
        }
        // Credentials are read fresh on every call, so a user_token saved by the 40021 branch is
        // already used by the retry it starts.
        val installationId = SharedPreferencesManager.getIntance().getinstallationId()
        val accessToken = SharedPreferencesManager.getIntance().getaccess_token()
        val userToken = SharedPreferencesManager.getIntance().getuser_token()
        val versionCode = PackageUtils.getVersionCode(oThis)
        val quyuid = SharedPreferencesManager.getIntance().getQuyuid()
        val IndexPHP = "https://api.shop-backend.example/v5/user/index.aspx?action=profiles"
        // The request is tagged with this fragment (cancelled in onDestroyView), retried up to 3
        // times, and given a cache time of 60 * 1000 = 60000 ms, that is one minute.
        val request = OkGo.get<String>(IndexPHP).tag(this@BlankFragment4)
            .retryCount(3)
            .cacheTime((60 * 1000).toLong())

        request.headers("xg_token", installationId)
        request.headers("user_token", userToken)
        request.headers("access_token", accessToken)
        // The version code is sent followed by two spaces, exactly as this template builds it.
        request.headers("versionid", "$versionCode  ")
        request.headers("quyuid", quyuid)

        // The callback gets the host activity and a loading text; parsing happens in onSuccess and
        // failure handling in onError.
        request.execute(object : StringDialogCallback(oThis, true, "加载数据中...") {
            override fun onSuccess(response: Response<String>) {
                // 再次检查状态
                if (activity == null || activity.isFinishing ||
                    isDetached || !isAdded) {
                    LogUtil.e("BlankFragment4", "Activity 已销毁，取消后续操作")
                    return
                }
                val body = response.body()
                LogUtil.e("我的我的", "$body  4444")
                // The spinner is stopped before parsing, so a malformed body still ends a
                // pull-to-refresh.
                swipeRefreshLayoutBlankFragment4.isRefreshing = false
                // zhengjia is set to false only by the pull-to-refresh listener and set back to
                // true here once a response arrives (or in onError once the request fails).
                zhengjia = true
                try {
                    // Any missing key makes the getString call throw and jumps to the catch, so
                    // fields set before it keep their new values and later ones are skipped; with
                    // no "level", for example, capital, rewards, name, mobile and address update
                    // but level and photo do not.
                    val jsonObject = JSONObject(body)
                    val string = jsonObject.getString("result")
                    // Only "success" and "40021" are handled; any other result leaves the page
                    // unchanged.
                    if ("success".equals(string)) {
                        val string1 = jsonObject.getString("message")
                        // infos is read as text and parsed again, which works both when it is a
                        // nested object (getString returns its JSON text) and when it is a string
                        // holding JSON.
                        val string2 = jsonObject.getString("infos")
                        val jsonObject1 = JSONObject(string2)
                        infosbean.capital = jsonObject1.getString("capital")
                        // The server's text is shown after a yuan sign without formatting, so
                        // "12.50" becomes "¥12.50".
                        capitalTextView.text = "¥"+infosbean.capital
                        SharedPreferencesManager.getIntance().setqian(infosbean.capital)
                        infosbean.rewards = jsonObject1.getString("rewards")
                        rewardsTextView.text = "¥"+infosbean.rewards

                        // The companion nickname is updated here, so the avatar click passes the
                        // latest name to the edit screen.
                        nickname = jsonObject1.getString("realname")
                        SharedPreferencesManager.getIntance().setNickname(nickname)
                        infosbean.nickname = nickname
                        yonghuMingzi.text = infosbean.nickname

                        dianhua = jsonObject1.getString("mobile")
                        infosbean.mobile = dianhua

                        infosbean.address = jsonObject1.getString("address")
                        infosbean.level = jsonObject1.getString("level")
                        yonghuDengji.text = infosbean.level
                        infosbean.photo = jsonObject1.getString("photo")
                        // Saved for the avatar screen, which shows and re-sends gettouxiang().
                        SharedPreferencesManager.getIntance().settouxiang(infosbean.photo)

                        // 安全加载头像，使用FragmentActivity作为Context
                        try {
                            // Glide is bound to the host activity; any exception from the load is
                            // only logged, and the rest of the response handling goes on.
                            Glide.with(activity)
                                .load(infosbean.photo)
                                .apply(RequestOptions().placeholder(R.mipmap.zhengzaijia))
                                .into(userPortraitfCircleImageView)
                        } catch (e: Exception) {
                            LogUtil.e("BlankFragment4", "Glide 加载头像失败：${e.message}")
                        }
                    }else if ("40021".equals(string)) {
                        //刷新
                        OkgoUtils.Okgousertoken(SharedPreferencesManager.getIntance().getaccess_token(), SharedPreferencesManager.getIntance().getaccount(), "", "","","", requireContext(), object : StrCallback {
                            override fun requestOk(okchenggong: String) {
                                SharedPreferencesManager.getIntance().setuser_token(okchenggong)
                                //跳转页面并下标置0
                                (oThis as MainActivity).tiaozhuanyemian("40021", 0)
                                OKGOqingqiu()
                            }

                            override fun requestNo(noshibai: String) {
                            }
                        });
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    LogUtil.e("我的", e.message + "  2522")
                }
            }

            // Only the refresh state is reset here; the views keep whatever the last successful
            // response set.
            override fun onError(response: Response<String>) {
                val body = response.body()
                // A failed pull-to-refresh ends too: the spinner stops and zhengjia is set back.
                swipeRefreshLayoutBlankFragment4.isRefreshing = false
                zhengjia = true
            }
        });
    }

    private fun dianjishijian() {

        //头像
        userPortraitfCircleImageView.setOnClickListener {
            val intent = Intent(oThis, XiugaitouxiangActivity::class.java)
            intent.putExtra("mingzi", nickname)
            this@BlankFragment4.startActivityForResult(intent, 3000)
        }
        //会员特权
        yonghuDengji.setOnClickListener {
            val intent = Intent(oThis, MemberRuleActivity::class.java)
            intent.putExtra("url", "https://api.shop.example/app/huiyuan.html")
            startActivity(intent)
        }
        //消息
        yonghuXiaoxi.setOnClickListener {
            startActivity(Intent(oThis, XiaoxidongzhiActivity::class.java))
            if (yonghuXiaoxiImageView != null) {
                yonghuXiaoxiImageView!!.visibility = View.GONE
            }
        }
        //全部
        dingdanquanbuguanliTextView.setOnClickListener {
            val intent = Intent(oThis, Order_managementActivity::class.java)
            intent.putExtra("订单", "全部")
            startActivity(intent)
        }
        dingdanxiadanImageView.setOnClickListener {
            val intent = Intent(oThis, Order_managementActivity::class.java)
            intent.putExtra("订单", "下单")
            startActivity(intent)
        }
        dingdanxiadanTextView.setOnClickListener {
            val intent = Intent(oThis, Order_managementActivity::class.java)
            intent.putExtra("订单", "下单")
            startActivity(intent)
        }
        dingdandaipeisongImageView.setOnClickListener {
            val intent = Intent(oThis, Order_managementActivity::class.java)
            intent.putExtra("订单", "配送")
            startActivity(intent)
        }
        dingdandaipeisongTextView.setOnClickListener {
            val intent = Intent(oThis, Order_managementActivity::class.java)
            intent.putExtra("订单", "配送")
            startActivity(intent)
        }
        dingdanyiwanchengImageView.setOnClickListener {
            val intent = Intent(oThis, Order_managementActivity::class.java)
            intent.putExtra("订单", "完成")
            startActivity(intent)
        }
        dingdanyiwanchengTextView.setOnClickListener {
            val intent = Intent(oThis, Order_managementActivity::class.java)
            intent.putExtra("订单", "完成")
            startActivity(intent)
        }
        //设置
        SetUpActivityImageView.setOnClickListener {
            val intent = Intent(oThis, Set_upActivity::class.java)
            startActivityForResult(intent, 1000)
        }
        SetUpActivityTextView.setOnClickListener {
            val intent = Intent(oThis, Set_upActivity::class.java)
            startActivityForResult(intent, 1000)
        }

        // Icon and text open the same balance screen.
        TheBalanceofmyActivityImageView.setOnClickListener {
            val intent = Intent(oThis, The_balanceofmyActivity::class.java)
            startActivity(intent)
        }
        TheBalanceofmyActivityTextView.setOnClickListener {
            val intent = Intent(oThis, The_balanceofmyActivity::class.java)
            startActivity(intent)
        }
        // Both address tiles pass 我的 under 获取地址 to the delivery screen.
        DeliveryActivityImageView.setOnClickListener {
            val intent = Intent(oThis, DeliveryActivity::class.java)
            intent.putExtra("获取地址", "我的")
            startActivity(intent)
        }
        DeliveryActivityTextView.setOnClickListener {
            val intent = Intent(oThis, DeliveryActivity::class.java)
            intent.putExtra("获取地址", "我的")
            startActivity(intent)
        }

        // Icon and text open the same invoice screen.
        InvoiceActivityImageView.setOnClickListener {
            val intent = Intent(oThis, InvoiceActivity::class.java)
            startActivity(intent)
        }
        InvoiceActivityTextView.setOnClickListener {
            val intent = Intent(oThis, InvoiceActivity::class.java)
            startActivity(intent)
        }
        // Both tiles pass the page title under the key "tile".
        UnderstandTheZerothActivityImageView.setOnClickListener {
            val intent = Intent(oThis, Understand_the_zerothActivity::class.java)
            intent.putExtra("tile", "了解第零")
            startActivity(intent)
        }
        UnderstandTheZerothActivityTextView.setOnClickListener {
            val intent = Intent(oThis, Understand_the_zerothActivity::class.java)
            intent.putExtra("tile", "了解第零")
            startActivity(intent)
        }
        // Icon and text open the same share screen.
        ShareActivityImageView.setOnClickListener {
            val intent = Intent(oThis, ShareActivity::class.java)
            startActivity(intent)
        }

        ShareActivityTextView.setOnClickListener {
            val intent = Intent(oThis, ShareActivity::class.java)
            startActivity(intent)
        }

        // Feedback opens no new activity; the host switches itself to "services" at index 0 and
        // must be MainActivity for the cast to succeed.
        hpme10JianyifankuiImageView.setOnClickListener {
            (oThis as MainActivity).tiaozhuanyemian("services", 0)
        }
        hpme10JianyifankuiTextView.setOnClickListener {
            (oThis as MainActivity).tiaozhuanyemian("services", 0)
        }
        // Both tiles open the web view activity with the same page address under "Guanggao_H5123"
        // and log it.
        licaiImageView.setOnClickListener {
            val intent = Intent(oThis, Guanggao_H5Activity::class.java)
            val url = "https://api.shop-backend.example/hezuo/licai.html"
            intent.putExtra("Guanggao_H5123", url)
            startActivity(intent)
            LogUtil.i("Guanggao_H5123", "$url  gao")
        }
        licaiTextView.setOnClickListener {
            val intent = Intent(oThis, Guanggao_H5Activity::class.java)
            val url = "https://api.shop-backend.example/hezuo/licai.html"
            intent.putExtra("Guanggao_H5123", url)
            startActivity(intent)
            LogUtil.i("Guanggao_H5123", "$url  gao")
        }
    }

    /**
     * A branch runs only when the request code and the result code are both 3000 or both 1000; any
     * other pair, including a cancelled screen, does nothing here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3000 && resultCode == 3000) {
            // The avatar and name are read back from preferences instead of from data, so this
            // depends on the avatar screen having stored them before returning 3000.
            val touxiang = SharedPreferencesManager.getIntance().gettouxiang()
            nickname = SharedPreferencesManager.getIntance().getNickname()
            //刷新头像
            val requestOptions = RequestOptions()
            Glide.with(oThis)
                .load(touxiang)
                .apply(requestOptions
                    .placeholder(R.mipmap.zhengzaijia))
                .into(userPortraitfCircleImageView)
            infosbean.nickname = nickname

        } else if (requestCode == 1000 && resultCode == 1000) {
            (oThis as MainActivity).tiaozhuanyemian("services", 0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the requests tagged with this fragment keeps a late response from reaching
        // views that no longer exist.
        OkGo.getInstance().cancelTag(this)
    }

}
