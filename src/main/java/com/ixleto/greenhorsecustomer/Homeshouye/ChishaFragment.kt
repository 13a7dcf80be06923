/*
 * Loads a paged list of todayeat entries from a POST endpoint for one type and shows them in a
 * single-column RecyclerView. onCreateView restores the two arguments and finds the views. onStart
 * then builds the adapter, requests page 1 and sets up pull-to-refresh and load-more. Each request
 * reads the shared page counter fenye and the type id, and parses the JSON into TodayeatsBean
 * objects, each holding a ProductsBean list. It then hands the whole todayeatsbeans list back to
 * the adapter. Refresh sets fenye to 1, so the next response replaces the list, while load-more
 * raises fenye, so the response is appended.
 */
package com.ixleto.greenhorsecustomer.Homeshouye

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.ixleto.greenhorsecustomer.ChishaShiPin.SimplePlayer
import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.Homeshouye.Adapterbuju.What_to_eat_todayAdapter
import com.ixleto.greenhorsecustomer.Homeshouye.Adapterbuju.What_to_eat_todayJavabean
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

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Fragment showing a paged list of TodayeatsBean, loaded from the todayeat endpoint and filled by
 * pull-to-refresh and load-more. Its parameters come from newInstance, which keeps them in the
 * arguments.
 */
class ChishaFragment : Fragment() {
    /**
     * Host activity, set in onStart and null until then. The code uses it as a context, as the
     * request tag and as the owner of the callback.
     */
    var oThis: Activity? = null

    private lateinit var jintianchishenmeRecyclerView: RecyclerView
    private lateinit var jintianchishenmeTwinklingRefreshLayout: TwinklingRefreshLayout

    private lateinit var gridLayoutManager: GridLayoutManager
    lateinit var what_to_eat_todayAdapter: What_to_eat_todayAdapter
    /**
     * Rows collected across pages. After each successful parse this same list instance goes to the
     * adapter, so later pages show up together with earlier ones.
     */
    val todayeatsbeans = ArrayList<What_to_eat_todayJavabean.InfosBean.TodayeatsBean>()
    internal var foyuanshimian = ""
    internal var foyuanshimianid = ""
    /**
     * Page index, starting at 1, sent as pageindex. onStart, refresh and load-more all write it,
     * and the request URL reads it, so it must be set before OKGOqingqiuliebiao is called.
     */
    internal var fenye = 1


    /**
     * This only sets fields on an existing instance and returns nothing. Call it before the
     * fragment starts, because onStart sends foyuanshimianid as the "type" query parameter.
     * The values are kept in the arguments too, so a recreated fragment reads them back.
     */
    fun newInstance(data: String,data1:String) {
        this.foyuanshimianid = data
        this.foyuanshimian = data1
        arguments = Bundle().apply { putString("key", data); putString("key1", data1) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Arguments take precedence over the fields set directly by newInstance. Missing keys
        // become empty strings, so the request then sends an empty type.
        arguments?.let { foyuanshimianid = it.getString("key", ""); foyuanshimian = it.getString("key1", "") }
        val rootView = inflater.inflate(R.layout.fragment_chisha, container, false)
        ButterKnife.bind(this, rootView)
        jintianchishenmeRecyclerView = rootView.findViewById(R.id.jintianchishenme_RecyclerView)
        jintianchishenmeTwinklingRefreshLayout = rootView.findViewById(R.id.jintianchishenme_TwinklingRefreshLayout)
        return rootView
    }

    /**
     * All setup runs on every onStart, not just once. Each return to the foreground builds a new
     * adapter, reloads from the first page and adds the refresh listener again.
     */
    override fun onStart() {
        super.onStart()
        // Must come first, because recyclerviewchushihua applies !! to oThis and shanglaxiala
        // builds views with it as the context.
        oThis = activity
        fenye = 1
        // The adapter must exist before the request, because onSuccess calls
        // what_to_eat_todayAdapter.
        recyclerviewchushihua()
        OKGOqingqiuliebiao()
        shanglaxiala()
    }

    fun OKGOqingqiuliebiao() {
        // All four header values come from SharedPreferencesManager and are read again for every
        // request, not cached in the fragment.
        val xgToken = SharedPreferencesManager.getIntance().getinstallationId()
        val access_token = SharedPreferencesManager.getIntance().getaccess_token()
        val user_token = SharedPreferencesManager.getIntance().getuser_token()
        val quyuid = SharedPreferencesManager.getIntance().quyuid
        // The page size is fixed at 10. The cache time is 1 * 60 * 1000 = 60000 ms, and up to 3
        // retries are set on the request, which is tagged with the activity.
        val request = OkGo.post<String>("https://api.shop-backend.example/v5/article/index.aspx?action=todayeat&type="
                + foyuanshimianid + "&pageindex=" + fenye + "&pagesize=" + 10).tag(oThis).retryCount(3).cacheTime(1 * 60 * 1000.toLong())

        request.headers("xg_token", xgToken)
        request.headers("user_token", user_token)
        request.headers("access_token", access_token)
        request.headers("quyuid", quyuid)
        request.execute(object : StringDialogCallback(oThis, true, "加载数据中...") {
            override fun onSuccess(s: Response<String>) {
                val data = s.body()
                LogUtil.e("What_to_eat_todayActivity12", "$data 充值参数")
                LogUtil.e("What_to_eat_todayActivity12", "$foyuanshimianid 121212")
                try {
                    // A missing result, message or infos key throws JSONException here. The catch
                    // only logs it, and the list is left untouched because the clear comes later.
                    val obj = JSONObject(data)
                    obj.getString("result")

                    val message = obj.getString("message")
                    val info = obj.getString("infos")

                    val root = JSONObject(info)

                    // First page replaces the list instead of appending to it
                    if (fenye == 1 && todayeatsbeans.size > 0) {
                        todayeatsbeans.clear()

                    }
                    var geshu1 = 0

                    // The status is index 0 of the array that MyUtil.readResult returns for the
                    // raw body. Only "success" leads to parsing.
                    if ("success" != MyUtil.readResult(data, oThis)[0]) {
                        // On status 40021 the same request is sent again with the same fenye.
                        if ("40021" == MyUtil.readResult(data, oThis)[0]) {
                            OKGOqingqiuliebiao()
                        } else {
                            ToastUtil.showShort(oThis, message)
                        }
                    } else {
                        // todayeats is read as a string and parsed again, so it must hold a JSON
                        // array. An element without Id, Title or products stops the loop. Rows
                        // added before it stay in the list, but the adapter is not told.
                        val todayeatList = JSONArray(root.getString("todayeats"))

                        geshu1 = todayeatList.length()
                        for (i1 in 0 until geshu1) {
                            val bean = What_to_eat_todayJavabean.InfosBean.TodayeatsBean()
                            // This root shadows the outer one and holds the current todayeat
                            // element.
                            val root = JSONObject(todayeatList[i1].toString())
                            bean.setId(root.getString("Id"))
                            bean.setTitle(root.getString("Title"))


                            var productsList = JSONArray(root.getString("products"))
                            // This geshu1 shadows the outer count and only bounds the product
                            // loop.
                            val geshu1 = productsList.length()
                            val products = ArrayList<What_to_eat_todayJavabean.InfosBean.TodayeatsBean.ProductsBean>()
                            for (i in 0 until geshu1) {
                                val product = What_to_eat_todayJavabean.InfosBean.TodayeatsBean.ProductsBean()
                                // This root is the current product, with Id, Title, ImagesAddress
                                // and LinkUrl all required.
                                val root = JSONObject(productsList[i].toString())
                                product.setId(root.getString("Id"))
                                product.setTitle(root.getString("Title"))
                                product.setImagesAddress(root.getString("ImagesAddress"))
                                product.setLinkUrl(root.getString("LinkUrl"))
                                products.add(product)
                            }
                            bean.setProducts(products)
                            todayeatsbeans.add(bean)
                        }
                        // Called once per page after all rows are added. If page 1 comes back with
                        // an empty array, the cleared list is passed and the view shows empty.
                        what_to_eat_todayAdapter.fnotifyDataSetChanged(todayeatsbeans)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    LogUtil.e("What_to_eat_todayActivity12", e.message + "  错误参数")
                }

            }

            // Failures are only logged: no toast and no change to the list.
            override fun onError(response: Response<String>) {
                LogUtil.e("What_to_eat_todayActivity12", response.body() + "  错误")
            }
        })


    }

    private fun shanglaxiala() {
        // New header and footer views are made on each call, with the activity as the context.
        val headerView = SinaRefreshView(oThis)
        headerView.setArrowResource(R.drawable.arrow)
        val bottomView = LoadingView(oThis)
        jintianchishenmeTwinklingRefreshLayout.setEnableRefresh(true)
        jintianchishenmeTwinklingRefreshLayout.setEnableLoadmore(true)
        jintianchishenmeTwinklingRefreshLayout.setHeaderView(headerView)
        jintianchishenmeTwinklingRefreshLayout.setBottomView(bottomView)
        jintianchishenmeTwinklingRefreshLayout.setOverScrollRefreshShow(false)
        jintianchishenmeTwinklingRefreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                // A delay of 0 still defers the block to a later pass of this thread's looper,
                // after the callback returns. The indicator closes before the request starts.
                val handler = Handler()
                handler.postDelayed({
                    refreshLayout!!.finishRefreshing()
                    // Resetting to 1 makes the response clear the list rather than append to it.
                    fenye = 1
                    OKGOqingqiuliebiao()
                }, 0)
            }

            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
                val handler = Handler()
                handler.postDelayed({
                    refreshLayout!!.finishLoadmore()
                    // For example, with pages 1 and 2 shown, load-more sets fenye to 3 and the
                    // response is appended, because fenye is not 1.
                    fenye = fenye + 1
                    OKGOqingqiuliebiao()
                }, 0)

            }
        })

    }

    private fun recyclerviewchushihua() {
        // A span count of 1 makes the grid a single column.
        gridLayoutManager = GridLayoutManager(oThis, 1)
        jintianchishenmeRecyclerView.layoutManager = gridLayoutManager
        what_to_eat_todayAdapter = What_to_eat_todayAdapter(oThis!!)
        jintianchishenmeRecyclerView.adapter = what_to_eat_todayAdapter
        what_to_eat_todayAdapter.setOnClicHomeAdapter(object : What_to_eat_todayAdapter.OnClicGonggyueAdapter {
            // Only the fourth argument decides whether SimplePlayer opens. The other two are
            // passed on as extras unchanged.
            override fun onClicxuanzhong(position: Int, shipinmm: String, shipintt: String, shipinqq: String) {
                if ("" != shipinqq) {
                    val intent = Intent(oThis, SimplePlayer::class.java)
                    intent.putExtra("dizhishipin", shipinqq)
                    intent.putExtra("biaotishipin", shipinmm)
                    intent.putExtra("tupianshipin", shipintt)
                    startActivity(intent)
                }
            }
        })
        // Gives the existing list to the new adapter, so rows already held show at once, before
        // the page 1 response replaces them.
        what_to_eat_todayAdapter.fnotifyDataSetChanged(todayeatsbeans)
    }


}
