/*
 * Shows the shopping cart loaded from the server, keeps a running total, and switches between a
 * checkout mode and an edit mode where rows can be selected and removed. onCreateView starts the
 * cart request, then onActivityCreated wires the click listeners, builds the RecyclerView adapter
 * and sets up pull-to-refresh. The response is parsed into databeansment3 and handed to
 * BlankFragmentAdapter3. Selection lives in strings, in each row's Zhenjia flag, and in
 * quanxuanbuxuan and quanbuyichu; the click handlers, the adapter callbacks and the cart-modify
 * callback all read and reset these. Quantity changes and removals go through OKGOtinajiagouwu,
 * and checkout returns through onActivityResult.
 */
package com.ixleto.greenhorsecustomer.Homeshouye3

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.ixleto.greenhorsecustomer.DengluZhuce.MemberActivity
import com.ixleto.greenhorsecustomer.Gongjulei.PackageUtils
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.Homeshouye.Activity.Understand_the_zerothActivity
import com.ixleto.greenhorsecustomer.Homeshouye3.Adapterbuju.BlankFragmentAdapter3
import com.ixleto.greenhorsecustomer.Homeshouye3.querendingdan.confirm_an_orderActivity
import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.MainActivity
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

import java.math.BigDecimal

import kotterknife.bindView

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A simple [Fragment] subclass.
 */
class BlankFragment3 : Fragment() {
    /**
     * These views are looked up by id through kotterknife the first time they are read, so they
     * can only be used once onCreateView has returned the inflated view.
     */
    private val guangjieButton: Button by bindView(R.id.guangjie_Button)
    internal val meiywupinLinearLayout: LinearLayout by bindView(R.id.meiywupin_LinearLayout)
    internal val gouwucheTwinklingRefreshLayout: TwinklingRefreshLayout by bindView(R.id.gouwuche_TwinklingRefreshLayout)
    internal val dazongshuTextView: TextView by bindView(R.id.dazongshu_TextView)
    internal val anniuBianhuaImageView: ImageView by bindView(R.id.anniu_bianhuaImageView)
    internal val quanxuanLinearLayout: LinearLayout by bindView(R.id.quanxuan_LinearLayout)
    internal val bianhuaTextView: TextView by bindView(R.id.bianhua_TextView)
    internal val gouwuHejiLinearLayout: LinearLayout by bindView(R.id.gouwu_hejiLinearLayout)
    internal val gouwuBianji: TextView by bindView(R.id.gouwu_bianji)
    private val gouwucheRecyclerView: RecyclerView by bindView(R.id.gouwuche_RecyclerView)

    /**
     * Resolved on first use with requireActivity, which throws if the fragment is not attached;
     * several handlers also cast it to MainActivity.
     */
    internal val oThis by lazy {requireActivity()}
    /**
     * Sum of price times quantity over the rows of the last cart load. The plus and minus
     * responses change only the shown total text, not this field.
     */
    internal var Dazongjia = 0.0
    //  是否编辑完成
    internal var bianjiwancheng: Boolean = false
    internal lateinit var blankfragmentadapter3: BlankFragmentAdapter3
    private lateinit var gridLayoutManager: GridLayoutManager
    /**
     * True after the select-all row has selected every row. Each tap of quanxuanLinearLayout flips
     * it; the edit toggle and the emptied-cart reset set it back to false.
     */
    internal var quanxuanbuxuan: Boolean = false
    /**
     * The pro_id of each selected row; removal joins them with commas into one request.
     */
    internal var strings: MutableList<String> = ArrayList()
    /**
     * The rows shown by the adapter and read by position in its callbacks; checkout also
     * serializes this list into the order activity's extras.
     */
    var databeansment3: ArrayList<BlankFragment3Jvabean.InfosBean.DataBean> = ArrayList()
    //  全选选中剔除
    internal var quanbuyichu = 120
    /**
     * The last total text produced by a plus or minus response.
     */
    internal var zongshu: String = ""

    /**
     * OnCreateView fragment被创建时调用
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.blank_fragment3, container, false)
        ButterKnife.bind(this, view)
        // The request is sent before onActivityCreated assigns blankfragmentadapter3, and its
        // success path uses that adapter.
        OKGOqingqiuguowuche()
        return view
    }


    /**
     * Activity被创建并且OnCreateView执行之后调用
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // chushihua creates the adapter that the listeners from anniushijian call; those listeners
        // only run on taps, which come after both setup calls.
        anniushijian()
        chushihua()
        shanglaxiala()
    }

    //      请求购物车
    fun OKGOqingqiuguowuche() {
        // The identifiers and tokens are read from SharedPreferencesManager on every call and sent
        // as request headers.
        val xgtoken = SharedPreferencesManager.getIntance().installationId//客户端唯一标识
        val accesstoken = SharedPreferencesManager.getIntance().access_token
        val usertoken = SharedPreferencesManager.getIntance().user_token
        val versionCode = PackageUtils.getVersionCode(oThis)//版本号
        val quyuid = SharedPreferencesManager.getIntance().quyuid
        // Tagged with this fragment so onDestroyView can cancel it; OkGo retries up to 3 times,
        // and cacheTime is in milliseconds (60000).
        val getRequst = OkGo.get<String>("https://api.shop.example/v5/order/index.aspx?action=cart")
                .tag(this)
                .retryCount(3)
                .cacheTime(60000)

        getRequst.headers("xg_token", xgtoken)
        getRequst.headers("user_token", usertoken)
        getRequst.headers("access_token", accesstoken)
        getRequst.headers("quyuid", quyuid)

        getRequst.execute(object : StringDialogCallback(oThis, true, "加载数据中...") {


            override fun onSuccess(response: Response<String>) {
                val jsont = response.body()
                LogUtil.e("shouye112", jsont + "  33333")
                try {
                    // A malformed body, or any missing key in a getString or getInt call below,
                    // throws JSONException. The catch at the end then skips the rest of this
                    // handler, including the adapter update.
                    var jsonObject = JSONObject(jsont)
                    var result = jsonObject.getString("result")
                    // readResult returns an array whose first element is compared with "success"
                    // here and with "40021" in the else branch.
                    var re = MyUtil.readResult(jsont, oThis)
                    // The status comes from MyUtil.readResult rather than from the "result" field
                    // read above.
                    if ("success".equals(re[0])) {
                        // The cart view is shown before the data is checked; the empty-array
                        // branch below switches back to the empty-state layout.
                        meiywupinLinearLayout.visibility = View.GONE
                        gouwucheTwinklingRefreshLayout.visibility = View.VISIBLE
                        result = jsonObject.getString("result")
                        var message = jsonObject.getString("message")
                        var infos = JSONObject(jsonObject.getString("infos"))
                        var dataja = JSONArray(infos.getString("data"))
                        var total = infos.getInt("total")
                        // The cart count feeds the two MainActivity views: a total of 3 shows both
                        // views with the text "3", and a total of 0 hides them.
                        if (total > 0) {
                            MainActivity.hongdianImageView?.visibility = View.VISIBLE
                            MainActivity.shuliangTextView?.visibility = View.VISIBLE
                            MainActivity.shuliangTextView?.setText(total.toString())
                        } else {
                            MainActivity.hongdianImageView?.visibility = View.GONE
                            MainActivity.shuliangTextView?.visibility = View.GONE
                        }
                        // Clearing first keeps a reload from appending to the rows of the previous
                        // load.
                        if (databeansment3.size > 0) {
                            databeansment3.clear()
                            Dazongjia = 0.0
                        }

                        // An empty array is detected by comparing the raw data text with "[]".
                        // That path sets the total text to "0.00" and does not notify the adapter.
                        if ("[]".equals(infos.getString("data"))) {
                            meiywupinLinearLayout.visibility = View.VISIBLE
                            gouwucheTwinklingRefreshLayout.visibility = View.GONE
                            LogUtil.e("shouye112", "  没有数据")
                            dazongshuTextView.setText("0.00")
                        } else {

                            // Each element is parsed again from its string form, and every field
                            // is stored as a string.
                            for (i in 0 until dataja.length()) {
                                var objectData = JSONObject(dataja.get(i).toString())
                                var beansment3 = BlankFragment3Jvabean.InfosBean.DataBean()
                                beansment3.setPro_id(objectData.getString("pro_id"))
                                beansment3.setPro_name(objectData.getString("pro_name"))
                                beansment3.setPro_ShopPrice(objectData.getString("pro_ShopPrice"))
                                beansment3.setPro_unit(objectData.getString("pro_unit"))
                                beansment3.setPro_MinWeight(objectData.getString("pro_MinWeight"))
                                beansment3.setPro_GapWeight(objectData.getString("pro_GapWeight"))
                                beansment3.setPro_Standart(objectData.getString("pro_Standart"))
                                beansment3.setPro_Intro(objectData.getString("pro_Intro"))
                                beansment3.setPronum(objectData.getString("pronum"))
                                beansment3.setPro_Audit(objectData.getString("pro_Audit"))
                                beansment3.setPro_Images(objectData.getString("pro_Images"))
                                beansment3.setCartkey(objectData.getString("cartkey"))
                                beansment3.setPro_DisplayPrice(objectData.getString("pro_DisplayPrice"))
                                // A row still selected before the reload stays ticked.
                                beansment3.setZhenjia(strings.contains(beansment3.getPro_id()))

                                //                                将大总加
                                var pro_ShopPrice = beansment3.getPro_ShopPrice()
                                var parseDouble = pro_ShopPrice.toDouble()
                                var pronum = beansment3.getPronum()
                                var parseDouble1 = pronum.toDouble()
                                // Both branches produce the running sum. For example, rows at 12.5
                                // × 2 and 3.0 × 1 give 25.0 and then 28.0.
                                if (Dazongjia > 0) {
                                    Dazongjia += parseDouble * parseDouble1
                                } else {
                                    Dazongjia = parseDouble * parseDouble1
                                }


                                databeansment3.add(beansment3)

                            }
                            // BigDecimal(Double) keeps the exact binary value before HALF_UP
                            // rounding to two places. So 28.0 becomes "28.00", while 2.675, stored
                            // just below 2.675, becomes "2.67".
                            val big = BigDecimal(Dazongjia).setScale(2, BigDecimal.ROUND_HALF_UP)
                            dazongshuTextView.setText(big.toString())
                            // The rebuilt list is passed to the adapter only when the data array
                            // is not empty.
                            blankfragmentadapter3.fnotifyDataSetChanged(databeansment3)
                        }
                    } else {
                        // When the code is 40021 the whole cart request is sent again; any other
                        // failure code shows the empty-state layout.
                        var re = MyUtil.readResult(jsont, oThis)
                        if ("40021" == re[0]) {
                            OKGOqingqiuguowuche()
                        }else{

                            meiywupinLinearLayout.visibility = View.VISIBLE
                            gouwucheTwinklingRefreshLayout.visibility = View.GONE
                        }

                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                    LogUtil.e("shouye112", e.message + "  2522")
                }
            }

            // A failed request leaves the current list, the total and the badge unchanged.
            override fun onError(response: Response<String>) {
                val str = response.body()


            }
        })
    }

    private fun anniushijian() {
//                        编辑 1
        gouwuBianji.setOnClickListener(View.OnClickListener {
            Log.e("bianjifa", bianjiwancheng.toString() + "   123")
            // Every tap, whether entering or leaving edit mode, starts from no selection and an
            // unchecked select-all icon.
            anniuBianhuaImageView.setImageResource(R.drawable.checkbox_false)
            // The checkboxes are redrawn unchecked, so the selection behind them is cleared too.
            strings.clear()
            databeansment3.forEach { it.setZhenjia(false) }
            quanbuyichu = 120
            quanxuanbuxuan = false
//                        编辑 2
            if (bianjiwancheng) {
                // shuaxin gets 100 when leaving edit mode and 101 when entering it. This matches
                // the other calls: the select-all row passes 101, and the emptied-cart reset
                // passes 100.
                blankfragmentadapter3.shuaxin(false, 100)
                gouwuBianji.setText("编辑")
                bianhuaTextView.setText("去结算")
                gouwuHejiLinearLayout.visibility = View.VISIBLE
                quanxuanLinearLayout.visibility = View.INVISIBLE
            } else {
                blankfragmentadapter3.shuaxin(false, 101)
                gouwuBianji.setText("完成")
                bianhuaTextView.setText("移除")
                quanxuanLinearLayout.visibility = View.VISIBLE
                gouwuHejiLinearLayout.visibility = View.GONE
            }
            // Flipped after the labels change, so true means the screen now shows "完成" and the
            // remove action.
            bianjiwancheng = !bianjiwancheng

        })
//                        去结算 3

        bianhuaTextView.setOnClickListener {
            // An empty user_token sends the user to MemberActivity with the extra "重新" instead of
            // checking out.
            var accessToken = SharedPreferencesManager.getIntance().user_token
            // The action is chosen from the label text. The labels set by the edit toggle and by
            // the emptied-cart reset therefore decide what a tap does.
            var gouwubian = bianhuaTextView.getText().toString()
            if ("去结算".equals(gouwubian)) {
                if ("" == accessToken) {
                    val intent = Intent(oThis, MemberActivity::class.java)
                    intent.putExtra("重新", "重新登录")
                    startActivity(intent)
                } else {
                    LogUtil.e("dsajjdj1去结算", "   去结算  " + dazongshuTextView.getText())
                    // With no rows loaded, the tap does nothing.
                    if (databeansment3.size > 0) {
                        val bundle = Bundle()
                        // The whole row list is serialized under "liebiao", including unselected
                        // rows, and the shown total text goes under "Dazongjiaa".
                        bundle.putSerializable("liebiao", databeansment3)

                        var intent = Intent(oThis, confirm_an_orderActivity::class.java)
                        intent.putExtra("Dazongjiaa", dazongshuTextView.getText())
                        intent.putExtras(bundle)

                        // Request code 6000 is the only one onActivityResult handles.
                        startActivityForResult(intent, 6000)
                    }
                }
            } else if ("移除".equals(gouwubian)) {
                // Selected ids "7" and "9" become "7,9". They are sent with count -1.0 and "减", so
                // the response takes the final branch of OKGOtinajiagouwu, where count is not
                // above 0.
                var join = strings.joinToString(",")
                if (!"".equals(join) && join != null) {
                    OKGOtinajiagouwu(join, -1.0, 0, "减")
                } else {
                    // Nothing is sent when no row is selected.
                    ToastUtil.showShort(oThis, "请选择您要删除的物品")
                }

                LogUtil.e("添加到购物车14", "   删除id  " + join)
            }

        }

//                        全选
        quanxuanLinearLayout.setOnClickListener(View.OnClickListener {
            // quanxuanbuxuan true means everything is selected, so the next tap clears. It is
            // flipped at the end and starts false, so the first tap selects all.
            if (!quanxuanbuxuan) {
//                                全选 1

                // Rows ticked one by one are already in strings, so it is cleared first.
                strings.clear()
                // Every row's id is added and its Zhenjia flag is set, so the list and the flags
                // agree.
                for (i in 0 until databeansment3.size  ) {
                    strings.add(databeansment3[i].getPro_id())
                    databeansment3.get(i).setZhenjia(true)
                }
                // 150 marks that every row is selected. A removal response with this value clears
                // the list locally instead of reloading the cart.
                quanbuyichu = 150
                anniuBianhuaImageView.setImageResource(R.drawable.checkbox_true)
                // The first argument tells the adapter that all rows are ticked; 101 keeps edit
                // mode.
                blankfragmentadapter3.shuaxin(true, 101)

            } else {
//                                全选 2
                strings.clear()
                // 120 is the value whenever not every row is selected.
                quanbuyichu = 120
                for (i in 0 until databeansment3.size) {
                    databeansment3.get(i).setZhenjia(false)
                }
                anniuBianhuaImageView.setImageResource(R.drawable.checkbox_false)
                blankfragmentadapter3.shuaxin(false, 101)
            }
            quanxuanbuxuan = !quanxuanbuxuan

        })

        // The host must be MainActivity, because the cast throws otherwise.
        guangjieButton.setOnClickListener {

            (oThis as MainActivity).tiaozhuanyemian("1", 0)

        }

    }

    private fun shanglaxiala() {
        // The header shows the arrow drawable; load-more is turned off, and over-scroll does not
        // show the refresh header.
        val headerView = SinaRefreshView(oThis)
        headerView.setArrowResource(R.drawable.arrow)
        val bottomView = LoadingView(oThis)
        gouwucheTwinklingRefreshLayout.setEnableRefresh(true)
        gouwucheTwinklingRefreshLayout.setEnableLoadmore(false)
        gouwucheTwinklingRefreshLayout.setHeaderView(headerView)
        gouwucheTwinklingRefreshLayout.setBottomView(bottomView)
        gouwucheTwinklingRefreshLayout.setOverScrollRefreshShow(false)
        gouwucheTwinklingRefreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout) {

                // After a 2000 ms delay the refresh animation ends and the cart is reloaded;
                // Handler() posts to the looper of the thread that created it.
                Handler().postDelayed({
                    refreshLayout?.finishRefreshing()
                    OKGOqingqiuguowuche()
                }, 2000)
            }

            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {
                // Only ends the loading animation after 2000 ms; nothing is loaded.
                Handler().postDelayed({ refreshLayout?.finishLoadmore() }, 2000)
            }
        })
    }

    private fun chushihua() {
        // A span count of 1 lays the rows out in a single column.
        gridLayoutManager = GridLayoutManager(oThis, 1)

        gouwucheRecyclerView.setLayoutManager(gridLayoutManager)
        blankfragmentadapter3 = BlankFragmentAdapter3(oThis)
        gouwucheRecyclerView.setAdapter(blankfragmentadapter3)
//                购物车列表中 的操作：
        blankfragmentadapter3.setOnClicHomeAdapter(object : BlankFragmentAdapter3.OnClicGonggyueAdapter {
            override fun onClicxuanzhong(position: Int, zhongbuzhong: Boolean) {
                // The scan reads each row's Zhenjia flag, so the tapped row counts only if its
                // flag is already true here. For example, with rows 0 and 2 ticked and row 1 not,
                // the scan stops at row 1 with 120 and an unchecked icon.
                if (zhongbuzhong) {

                    strings.add(databeansment3.get(position).getPro_id())
                    for (i in 0.. databeansment3.size-1  ) {
                        if (!databeansment3.get(i).getZhenjia()) {
                            quanbuyichu = 120
                            anniuBianhuaImageView.setImageResource(R.drawable.checkbox_false)
                            break
                        } else {
                            quanbuyichu = 150
                            anniuBianhuaImageView.setImageResource(R.drawable.checkbox_true)
                            continue
                        }
                    }
                } else {
                    // Unticking any row drops the select-all state and removes the first matching
                    // id from strings.
                    quanbuyichu = 120
                    strings.remove(databeansment3.get(position).getPro_id())
                    anniuBianhuaImageView.setImageResource(R.drawable.checkbox_false)
                }
            }

            // The row's current quantity is sent as count with "加". The response then adds price
            // times MinWeight to the shown total.
            override fun onClictinajia(position: Int) {
                var pronum = databeansment3.get(position).getPronum()
                var parseDouble1 = pronum.toDouble()
                LogUtil.e("添加到购物车15  ", "   111       222   " + parseDouble1)
                var t = databeansment3.get(position).getPro_id()
                OKGOtinajiagouwu(t, parseDouble1, position, "加")
            }

            // A quantity of 0 or less is sent as -1.0, which takes the removal branch of the
            // response. For example, pronum "2" is sent as 2.0 and takes the subtract branch.
            override fun onClicshanchu(position: Int) {
                var pronum = databeansment3.get(position).getPronum()

                var parseDouble1 = pronum.toDouble()
                var t = databeansment3.get(position).getPro_id()
                if(parseDouble1<=0){
                    OKGOtinajiagouwu(t, -1.0, position, "减")
                }else{
                    OKGOtinajiagouwu(t, parseDouble1, position, "减")
                }

            }

        })
        // Binds the list, which is still empty unless the first cart response has already filled
        // it.
        blankfragmentadapter3.fnotifyDataSetChanged(databeansment3)
    }



    /**
     * @param guigeid     id
     * @param position 点的哪个
     */
    fun OKGOtinajiagouwu(guigeid: String, count: Double, position: Int, jiajian: String) {
        val xgtoken = SharedPreferencesManager.getIntance().installationId//客户端唯一标识
        val accesstoken = SharedPreferencesManager.getIntance().access_token
        val usertoken = SharedPreferencesManager.getIntance().user_token
        val quyuid = SharedPreferencesManager.getIntance().quyuid


        val getRequst = OkGo.post<String>("https://api.shop.example/v5/order/index.aspx?action=cartmodify&pid=" + guigeid + "&count=" + count)
                .tag(this)
                .retryCount(3)
                .cacheTime(60000)
        getRequst.headers("xg_token", xgtoken)
        getRequst.headers("user_token", usertoken)
        getRequst.headers("access_token", accesstoken)
        getRequst.headers("quyuid", quyuid)

        getRequst.execute(object : StringDialogCallback(oThis, true, "加载数据中...") {
            override fun onSuccess(response: Response<String>) {
                var str = response.body()
                LogUtil.e("添加到购物车16", str + "  000")
                try {
                    var jsonObject1 = JSONObject(str)
                    var re = MyUtil.readResult(str, oThis)
                    // Only a "success" result updates the badge and the total.
                    if ("success" == re[0]) {
                        var result = jsonObject1.getString("result")
                        var message = jsonObject1.getString("message")
                        var infos1 = jsonObject1.getString("infos")
                        // carts drives the MainActivity badge: "" or "0" hides it, and any other
                        // value is shown as the count.
                        var carts = jsonObject1.getString("carts")
                        ToastUtil.showShort(oThis, infos1)
                        if ("" == carts || carts == null || "0" == carts) {
                            MainActivity.hongdianImageView?.visibility = View.GONE
                            MainActivity.shuliangTextView?.visibility = View.GONE
                        } else {
                            MainActivity.shuliangTextView?.setText(carts)
                            MainActivity.hongdianImageView?.visibility = View.VISIBLE
                            MainActivity.shuliangTextView?.visibility = View.VISIBLE
                        }
                        // The selection is cleared, and price times MinWeight, formatted with
                        // "%.2f", is combined with the shown total by MyUtil.Jia. For example,
                        // price 12.5 and MinWeight 0.5 give "6.25". Dazongjia is left unchanged.
                        if (jiajian == "加") {
                            strings.clear()

                            LogUtil.e("添加到购物车17", "  aaaaa1  " + dazongshuTextView.getText().toString().toDouble())

                            val pro_ShopPrice = databeansment3.get(position).getPro_ShopPrice()
                            LogUtil.e("添加到购物车18", "  aaaaa2  " + pro_ShopPrice.toDouble())

                            val format = String.format(
                                    "%.2f", databeansment3.get(position).getPro_ShopPrice().toDouble()
                                    * databeansment3.get(position).getPro_MinWeight().toDouble()
                            )
                            zongshu = MyUtil.Jia(dazongshuTextView.getText().toString().toDouble(), format.toDouble()).toString()
                            dazongshuTextView.setText(zongshu)

                        } else if (count > 0) {

                            // Same as the plus branch, but combined through MyUtil.jian.
                            strings.clear()
//              总数大于购买数，减
                            LogUtil.e("添加到购物车19", "  bbbbb1  " + dazongshuTextView.getText().toString().toDouble())


                            val pro_ShopPrice = databeansment3.get(position).getPro_ShopPrice()
                            LogUtil.e("添加到购物车20", "  bbbbb2  " + pro_ShopPrice.toDouble())
                            val format = String.format("%.2f", databeansment3.get(position).getPro_ShopPrice().toDouble()
                                    * databeansment3.get(position).getPro_MinWeight().toDouble()
                            )
                            zongshu = MyUtil.jian(dazongshuTextView.getText().toString().toDouble(), format.toDouble()).toString()
                            dazongshuTextView.setText(zongshu)

                        } else {
//                      全选选中  为150时，点 删除，下边是反悔全选123  所以上来是全部剔除
                            if (quanbuyichu == 150) {
                                // With every row selected, the list is cleared locally and no
                                // reload is sent.
                                strings.clear()
                                databeansment3.clear()
                                blankfragmentadapter3.notifyDataSetChanged()
                                LogUtil.e("添加到购物车21", "555 " + databeansment3.size)
                            } else {
                                // The reload is asynchronous, so the size check below still sees
                                // the old rows on this path.
                                OKGOqingqiuguowuche()

                            }
                            // An empty cart resets the screen to checkout mode: labels,
                            // visibility, icon and all three selection fields.
                            if (databeansment3.size <= 0) {
                                dazongshuTextView.setText("0.00")
                                meiywupinLinearLayout.visibility = View.VISIBLE
                                gouwucheTwinklingRefreshLayout.visibility = View.GONE
                                anniuBianhuaImageView.setImageResource(R.drawable.checkbox_false)
                                blankfragmentadapter3.shuaxin(false, 100)
                                gouwuBianji.setText("编辑")
                                bianhuaTextView.setText("去结算")

                                gouwuHejiLinearLayout.visibility = View.VISIBLE
                                quanxuanLinearLayout.visibility = View.INVISIBLE
                                quanxuanbuxuan = false
                                bianjiwancheng = false
                                quanbuyichu = 120
                            }
                        }
                    } else {
                        var re = MyUtil.readResult(str, oThis)
                        // For 40021, an empty user_token from when this call started sends the
                        // host to "myindex"; otherwise the same request is sent again with the
                        // same arguments.
                        if ("40021" == re[0]) {

                            if ("" == usertoken) {

                                (oThis as MainActivity).tiaozhuanyemian("myindex", 0)
                            } else {
                                OKGOtinajiagouwu(guigeid, count, position, jiajian)
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    LogUtil.e("添加到购物车23", e.message + "  2522")
                }

            }

            override fun onError(response: Response<String>) {
                // A failed modification is only logged; the total and the list are unchanged.
                LogUtil.e("添加到购物车24", response.body() + "  错误")
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 6000 is handled. Each result code maps to a tiaozhuanyemian target or
        // an activity, and 0, the standard RESULT_CANCELED, reloads the cart.
        if (requestCode == 6000 && resultCode == 6000) {
            (oThis as MainActivity).tiaozhuanyemian("services", 0)
        } else if (requestCode == 6000 && resultCode == 0) {
            OKGOqingqiuguowuche()
        } else if (requestCode == 6000 && resultCode == 100) {
            (oThis as MainActivity).tiaozhuanyemian("indexs", 0)
        } else if (requestCode == 6000 && resultCode == 110) {

            (oThis as MainActivity).tiaozhuanyemian("proclass", 0)
        } else if (requestCode == 6000 && resultCode == 120) {
            (oThis as MainActivity).tiaozhuanyemian("myindex", 0)
        } else if (requestCode == 6000 && resultCode == 130) {
            (oThis as MainActivity).tiaozhuanyemian("cart", 0)
        } else if (requestCode == 6000 && resultCode == 140) {
            (oThis as MainActivity).tiaozhuanyemian("orders", 0)
        } else if (requestCode == 6000 && resultCode == 150) {
            // Codes 150 and 160 open the same activity with different "tile" text.
            var intent = Intent(oThis, Understand_the_zerothActivity::class.java)
            intent.putExtra("tile", "了解第零")
            startActivity(intent)
        } else if (requestCode == 6000 && resultCode == 160) {
            var intent = Intent(oThis, Understand_the_zerothActivity::class.java)
            intent.putExtra("tile", "问答解答")
            startActivity(intent)
        } else if (requestCode == 6000 && resultCode == 170) {
            (oThis as MainActivity).tiaozhuanyemian("recharge", 0)
        }


    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels pending requests tagged with this fragment, which covers both the cart load and
        // the cart modification.
        OkGo.getInstance().cancelTag(this)
    }
}
