/*
 * Shows the user's balance with two switchable lists in one RecyclerView: fund movements and a
 * monthly report. onCreate loads page 1 of the fund list, and the radio group then swaps the
 * visible panel and the adapter and reloads page 1 of the chosen list. shuxin records which list
 * is active (200 for funds, 300 for the monthly report), so pull-to-refresh and load-more know
 * which request to repeat; fenye is the page index both lists share. Each response adds its parsed
 * rows to a list kept by the activity, emptying it first when fenye is 1, and passes the whole
 * list to the adapter.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.mingxiyue

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.qqtheme.framework.picker.OptionPicker

import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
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

import java.util.Calendar

import kotterknife.bindView

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class The_balanceofmyActivity : BaseActivity() {

    /**
     * Set to this in onCreate and then used as the Context for views, adapters, pickers, toasts,
     * the request tag and the request callbacks.
     */
    internal var oThis: Activity? = null
    /**
     * Replaced with a new instance each time recyclerviewchushihua runs; the fund-list response
     * writes into whichever instance is current.
     */
    internal lateinit var the_balanceofmyadapter: The_balanceofmyAdapter

    /**
     * Created only in yuedu(), so it exists only after the monthly tab has been chosen once; the
     * monthly response uses it.
     */
    internal lateinit var the_balanceofmyyueduadapter: The_balanceofmyyueduAdapter


    /**
     * 1-based page index sent as pageindex. It is reset to 1 on a tab switch, a pull-to-refresh or
     * a month pick, and raised by one on load-more. Page 1 replaces the list contents; any other
     * page appends to them.
     */
    internal var fenye = 1
    /**
     * Fund rows from every loaded page. The list outlives adapter swaps, so switching back to the
     * fund tab shows the old rows until page 1 arrives.
     */
    internal val databeans = ArrayList<The_balanceofmyJavabean.InfosBean.DataBean>()
    /**
     * Monthly detail rows; like databeans, they collect across pages and are emptied only when
     * page 1 succeeds.
     */
    internal val detailsbeans = ArrayList<The_balanceofmyYueduJavabean.InfosBean.DetailsBean>()
    /**
     * Monthly total rows. They are only collected here; the on-screen totals come from the last
     * element parsed.
     */
    internal val toalsbeans = ArrayList<The_balanceofmyYueduJavabean.InfosBean.ToalsBean>()

    private lateinit var gridLayoutManager: GridLayoutManager

    /**
     * kotterknife's bindView looks each view up by id on first access, so none of these may be
     * read before setContentView in onCreate.
     */
    private val mingxiyuTwinklingRefreshLayout: TwinklingRefreshLayout by bindView(R.id.mingxiyu_TwinklingRefreshLayout)
    private val zhanghaoTextView: TextView by bindView(R.id.zhanghao_TextView)
    private val mingxiYyue: TextView by bindView(R.id.mingxi_yyue)
    internal val bishuTextView: TextView by bindView(R.id.bishu_TextView)
    internal val jineshuTextView: TextView by bindView(R.id.jineshu_TextView)
    private val nianyueLinearLayout: LinearLayout by bindView(R.id.nianyue_LinearLayout)
    private val lijiChongzhi: Button by bindView(R.id.liji_chongzhi)
    private val zijinLinearLayout: LinearLayout by bindView(R.id.zijin_LinearLayout)
    private val wodeyueyuduRiqi: TextView by bindView(R.id.wodeyueyudu_riqi)
    private val benyueleijiTextView: TextView by bindView(R.id.benyueleiji_TextView)
    private val benyuexiaofeiTextView: TextView by bindView(R.id.benyuexiaofei_TextView)
    private val yueduRelativeLayout: RelativeLayout by bindView(R.id.yuedu_RelativeLayout)

    private val mingxiyuRecyclerView: RecyclerView by bindView(R.id.mingxiyu_RecyclerView)
    private val ZlanmuFanhui:ImageView by bindView(R.id.Zlanmu_fanhui)
    private val ZlanmuTextView:TextView by bindView(R.id.Zlanmu_TextView)
    private val chonghzitu1:ImageView by bindView(R.id.chonghzitu1)
    private val chonghzizhanghao:TextView by bindView(R.id.chonghzizhanghao)
    private val chongzhiyuezhanghu:TextView by bindView(R.id.chongzhiyuezhanghu)
    private val chongzhifuhao:TextView by bindView(R.id.chongzhifuhao)
    private val ItemsButton:RadioButton by bindView(R.id.Items_Button)
    private val ItemsButton1:RadioButton by bindView(R.id.Items_Button1)
    private val itemsRadiogroup:RadioGroup by bindView(R.id.items_radiogroup)

    /**
     * The current year, set once in onCreate. It is used for the header text and the monthly
     * request, and the picker never changes it.
     */
    private var mYear = 0
    /**
     * Month 1–12, set from the calendar and later replaced by each month the picker returns.
     */
    private var mMonth = 0
    private var mDay = 0
    /**
     * The picker's month as two characters, e.g. "03"; it is the value sent in the monthly
     * request.
     */
    private var replace:String = ""
    /**
     * 200 selects the fund list and 300 the monthly report when a refresh or load-more fires; any
     * other value would make both do nothing.
     */
    private var shuxin = 200

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_the_balanceofmy)
        oThis = this
        val mCalendar = Calendar.getInstance()
        mYear = mCalendar.get(Calendar.YEAR)

        mMonth = mCalendar.get(Calendar.MONTH) + 1
        mDay = mCalendar.get(Calendar.DAY_OF_MONTH)

        // The header shows this month (Calendar.MONTH counts from 0), before any month is picked.
        wodeyueyuduRiqi.text = mYear.toString() + "年" + mMonth + "月"
        // The back icon closes the activity.
        ZlanmuFanhui.setOnClickListener { finish() }


        ZlanmuTextView.text = "我的余额"
        // The balance and account text come from values already stored in preferences, not from
        // either request.
        mingxiYyue.text = SharedPreferencesManager.getIntance().getqian()
        zhanghaoTextView.text = SharedPreferencesManager.getIntance().getaccount()
        // This request is sent before recyclerviewchushihua() below creates
        // the_balanceofmyadapter, which its onSuccess uses.
        OKGOzijinmingxi()
        itemsRadiogroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {

                // Fund tab: a new adapter is attached with the rows already held, and then page 1
                // is requested again.
                R.id.Items_Button -> {
                    fenye = 1
                    shuxin = 200
                    zijinLinearLayout.setVisibility(View.VISIBLE)
                    yueduRelativeLayout.setVisibility(View.GONE)
                    recyclerviewchushihua()
                    OKGOzijinmingxi()
                }
                // Monthly tab: the monthly adapter is attached, and the report for mMonth is
                // requested, e.g. 3 is formatted as "03".
                R.id.Items_Button1 -> {
                    fenye = 1
                    shuxin = 300
                    zijinLinearLayout.setVisibility(View.GONE)
                    yueduRelativeLayout.setVisibility(View.VISIBLE)
                    yuedu()
                    OKGOyuduzhangdan("%02d".format(mMonth))
                }
            }
        }
        recyclerviewchushihua()
        dianjishijian()
        shanglaxiala()

    }

    //    刷新加载
    private fun shanglaxiala() {
        val headerView = SinaRefreshView(oThis)
        headerView.setArrowResource(R.drawable.arrow)
        val bottomView = LoadingView(oThis)

        mingxiyuTwinklingRefreshLayout.setEnableRefresh(true)
        mingxiyuTwinklingRefreshLayout.setEnableLoadmore(true)
        mingxiyuTwinklingRefreshLayout.setHeaderView(headerView)
        mingxiyuTwinklingRefreshLayout.setBottomView(bottomView)
        mingxiyuTwinklingRefreshLayout.setOverScrollRefreshShow(false)
        mingxiyuTwinklingRefreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                // Both handlers stop the refresh animation first and then request data. The
                // request chosen by shuxin runs after the page index changes, so a refresh always
                // fetches page 1 and a load-more fetches fenye+1.
                Handler().postDelayed({
                    refreshLayout!!.finishRefreshing()
                    fenye = 1
                    if (shuxin==200){
                        OKGOzijinmingxi()
                    }else if (shuxin==300){
                        // mMonth holds the month shown: this month, or the last one picked.
                        OKGOyuduzhangdan("%02d".format(mMonth))
                    }
                }, 1)
            }

            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
                Handler().postDelayed({
                    refreshLayout!!.finishLoadmore()
                    // One counter serves both tabs, e.g. two load-mores after a tab switch request
                    // pageindex 2 and then 3, with 10 rows per page.
                    fenye++
                    if (shuxin==200){
                        OKGOzijinmingxi()
                    }else if (shuxin==300){
                        OKGOyuduzhangdan("%02d".format(mMonth))
                    }
                }, 1)
            }
        })
    }

    /**
     * Wires the recharge button and the month picker.
     */
    private fun dianjishijian() {
        lijiChongzhi.setOnClickListener {
            // Opens RechargeActivity; this activity stays on the back stack.
            startActivity(Intent(oThis, RechargeActivity::class.java))//充值
        }
        nianyueLinearLayout.setOnClickListener {
            val picker = OptionPicker(oThis,
                    arrayOf("1月",
                            "2月",
                            "3月",
                            "4月",
                            "5月",
                            "6月",
                            "7月",
                            "8月",
                            "9月",
                            "10月",
                            "11月",
                            "12月"
                    ))
            // The picker starts on index 0, "1月", whatever month is on screen.
            picker.setOffset(2)
            picker.setSelectedIndex(0)
            picker.setTextSize(14)
            picker.setOnOptionPickListener { option ->
                // two-digit month for the request
                replace = when (option) {
                    "10月", "11月", "12月" -> option.replace("月", "")

                    else -> "0" + option.replace("月", "")

                }
                // The header keeps the current year and shows the picked label, e.g. "3月".
                wodeyueyuduRiqi.setText(mYear.toString() + "年" + option)
                // Storing the picked month lets later refreshes and load-mores ask for that same
                // month, e.g. "03" becomes 3 and is formatted back as "03".
                mMonth = replace.toInt()
                // A month pick always reloads the monthly report from page 1 but does not change
                // shuxin or the visible panel.
                fenye = 1
                OKGOyuduzhangdan(replace)
            }
            picker.show()
        }
    }

    //    月度
    private fun yuedu() {
        // A one-column grid gives a plain vertical list. A new layout manager and adapter are
        // built on every switch to this tab, and the item-click callback does nothing.
        gridLayoutManager = GridLayoutManager(oThis, 1)
        mingxiyuRecyclerView.setLayoutManager(gridLayoutManager)
        the_balanceofmyyueduadapter = The_balanceofmyyueduAdapter(oThis!!)
        mingxiyuRecyclerView.setAdapter(the_balanceofmyyueduadapter)
        the_balanceofmyyueduadapter.setOnClicHomeAdapter (object : The_balanceofmyyueduAdapter.OnClicGonggyueAdapter{
            override fun onClicxuanzhong(position: Int) {

            }

        })
        // The adapter starts with whatever detail rows were loaded before; the request made after
        // this call replaces them.
        the_balanceofmyyueduadapter.fnotifyDataSetChanged(detailsbeans)
    }

    //    Recyclerview
    private fun recyclerviewchushihua() {
        // Same setup as yuedu() but for the fund adapter, which is fed databeans.
        gridLayoutManager = GridLayoutManager(oThis, 1)
        mingxiyuRecyclerView.setLayoutManager(gridLayoutManager)
        the_balanceofmyadapter = The_balanceofmyAdapter(oThis!!)
        mingxiyuRecyclerView.setAdapter(the_balanceofmyadapter)
        the_balanceofmyadapter.setOnClicHomeAdapter (object : The_balanceofmyAdapter.OnClicGonggyueAdapter{
            override fun onClicxuanzhong(position: Int) {

            }

        })
        the_balanceofmyadapter.fnotifyDataSetChanged(databeans)
    }

    //    请求网络 资金明细
    fun OKGOzijinmingxi() {
        // All four headers come from stored preferences and are read again on every call, so a
        // retry picks up any updated token.
        val installationId = SharedPreferencesManager.getIntance().getinstallationId()
        val accessToken = SharedPreferencesManager.getIntance().getaccess_token()
        val userToken = SharedPreferencesManager.getIntance().getuser_token()
        val quyuid = SharedPreferencesManager.getIntance().getQuyuid()
        // The page is taken from fenye when the URL is built, so it must be set before this call.
        val request = OkGo.post<String>("https://api.balance-demo.example/v5/user/index.aspx?action=fees&pageindex=$fenye&pagesize=10")
        request.tag(oThis)
                .retryCount(3)
                .cacheTime((30 * 2000).toLong())
        request.headers("xg_token", installationId)
        request.headers("user_token", userToken)
        request.headers("access_token", accessToken)
        request.headers("quyuid", quyuid)
        request.execute(object :
                StringDialogCallback(oThis, true,
                        "加载数据中...") {
            override fun onSuccess(response: Response<String>) {
                val body = response.body()
                LogUtil.e("资金明细", body.toString() + " 资金明细参数")
                try {
                    val `object` = JSONObject(body)
                    // On page 1 the list is emptied as soon as the body parses as JSON, before the
                    // success check, so a failed page 1 still clears the rows.
                    if (fenye == 1) {
                        if (databeans.size > 0) {
                            databeans.clear()
                        }
                    }
                    // getString throws JSONException if "result" or "message" is missing, and the
                    // catch below only logs it.
                    val result = `object`.getString("result")
                    val message = `object`.getString("message")
                    val readResult = MyUtil.readResult(body, oThis)
                    // Success is judged by the first element that MyUtil.readResult returns for the
                    // body, not by the "result" field read above.
                    if ("success" == readResult[0]) {
                        val infos = `object`.getString("infos")
                        val infosobject = JSONObject(infos)
                        val datajson = infosobject.getString("data")
                        val jsonArray = JSONArray(datajson)
                        val length = jsonArray.length()

                        // Each element becomes one DataBean. A missing key throws, which ends the
                        // loop and skips the adapter update, though the rows already added stay in
                        // databeans.
                        for (i in 0..length - 1) {
                            val datalist = jsonArray.get(i).toString()
                            val datalistobjecct = JSONObject(datalist)
                            val databean = The_balanceofmyJavabean.InfosBean.DataBean()
                            databean.row = datalistobjecct.getString("Row")
                            databean.id = datalistobjecct.getString("ID")
                            databean.adsummoney = datalistobjecct.getString("adsummoney")
                            databean.adsummoneydate = datalistobjecct.getString("adsummoneydate")
                            databean.afterUserCapital = datalistobjecct.getString("afterUserCapital")
                            databean.type = datalistobjecct.getString("Type")
                            databeans.add(databean)
                        }
                        // The whole accumulated list is passed each time, not just the new page.
                        the_balanceofmyadapter.fnotifyDataSetChanged(databeans)
                    } else {
                        val urlbuhefa = MyUtil.readResult(body, oThis)
                        // Code 40021 re-issues the same request with the same page number.
                        if ("40021" == urlbuhefa[0]) {
                            OKGOzijinmingxi()
                        } else {
                            ToastUtil.showShort(oThis, message)
                        }
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                    LogUtil.e("资金明细", e.message + "  错误参数")
                }

            }


            // A failed request is only logged; the list and the screen stay as they were.
            override fun onError(response: Response<String>) {
                val body = response.body()
                LogUtil.e("资金明细", body.toString() + "  错误")
            }
        })

    }

    //    OKGO月度账单
    fun OKGOyuduzhangdan(yuuee:String) {

        val installationId = SharedPreferencesManager.getIntance().getinstallationId()
        val accessToken = SharedPreferencesManager.getIntance().getaccess_token()
        val userToken = SharedPreferencesManager.getIntance().getuser_token()
        val quyuid = SharedPreferencesManager.getIntance().getQuyuid()
        // The year parameter is the four-digit mYear immediately followed by the two-digit month,
        // e.g. month "03" adds "03" after the year digits.
        val request = OkGo.post<String>("https://api.balance-demo.example/v5/user/index.aspx?action=monthreport&year="+ mYear.toString()+ yuuee+"&pageindex="+fenye+"&pagesize=10")
        request.tag(oThis)
                .retryCount(3)
                .cacheTime((30 * 2000).toLong())
        request.headers("xg_token", installationId)
        request.headers("user_token", userToken)
        request.headers("access_token", accessToken)
        request.headers("quyuid", quyuid)
        request.execute(object : StringDialogCallback(oThis, true,
                "加载数据中...") {
            override fun onSuccess(response: Response<String>) {
                val body = response.body()
                LogUtil.e("月度账单", body + "  月度账单错误")

                try {
                    val `object` = JSONObject(body)
                    val result = `object`.getString("result")
                    val message = `object`.getString("message")
                    val infos = `object`.getString("infos")
                    // Parsed on first use, in the success branch: a failure's infos may be plain text.
                    val info by lazy { JSONObject(infos) }
                    val readResult = MyUtil.readResult(body, oThis)

                    // On success the server's message is shown as a toast as well, so every
                    // successful page load shows one.
                    if ("success" == readResult[0]) {
                        ToastUtil.showShort(oThis,message)
                        // Unlike the fund list, emptying here happens only after a successful
                        // page-1 response.
                        if (fenye == 1) {
                            if (toalsbeans.size > 0) {
                                toalsbeans.clear()
                            }
                            if (detailsbeans.size > 0) {
                                detailsbeans.clear()
                            }
                        }
                        val toals = info.getString("toals")
                        val details = info.getString("details")

                        val JSONtoals = JSONArray(toals)
                        val JSONdetails = JSONArray(details)
                        val length = JSONtoals.length()
                        // Each totals row overwrites the count and amount text, so the last row
                        // wins; if the array is empty, the previous values stay on screen.
                        for (i in 0..length - 1) {
                            val datalist = JSONtoals.get(i).toString()
                            val datalistobjecct = JSONObject(datalist)
                            val bean = The_balanceofmyYueduJavabean.InfosBean.ToalsBean()
                            bean.months=datalistobjecct.getString("Months")
                            bean.totalFee=datalistobjecct.getString("TotalFee")
                            bean.totalOrders=datalistobjecct.getString("TotalOrders")

                            bishuTextView.setText(bean.totalOrders+"笔")
                            jineshuTextView.setText(bean.totalFee+"元")
                            toalsbeans.add(bean)
                        }

                        val detailsLength = JSONdetails.length()
                        // Detail rows are appended in server order; a missing key aborts the
                        // remaining rows through the catch below.
                        for (i in 0..detailsLength - 1) {
                            val datalist = JSONdetails.get(i).toString()
                            val datalistobjecct = JSONObject(datalist)

                            val detailsBean = The_balanceofmyYueduJavabean.InfosBean.DetailsBean()
                            detailsBean.id=datalistobjecct.getString("id")
                            detailsBean.adsummoneydate=datalistobjecct.getString("adsummoneydate")
                            detailsBean.adsummoney=datalistobjecct.getString("adsummoney")
                            detailsBean.remitmode=datalistobjecct.getString("remitmode")
                            detailsBean.remitbank=datalistobjecct.getString("remitbank")
                            detailsbeans.add(detailsBean)
                        }
                        // Passes all accumulated detail rows to the monthly adapter.
                        the_balanceofmyyueduadapter.fnotifyDataSetChanged(detailsbeans)
                    } else {
                        val urlbuhefa = MyUtil.readResult(body, oThis)
                        // As with the fund list, 40021 repeats this request with the same month
                        // and page.
                        if ("40021" == urlbuhefa[0]) {
                            OKGOyuduzhangdan(yuuee)
                        } else {
                            ToastUtil.showShort(oThis, message)
                        }
                    }


                } catch (e: JSONException) {
                    e.printStackTrace()
                    LogUtil.e("月度账单", e.message + "  月度账单错误")


                }

            }

            // As with the fund list, errors are only logged.
            override fun onError(response: Response<String>) {
                val body = response.body()
                LogUtil.e("月度账单", body.toString() + "  错误")
            }
        })
    }


}
