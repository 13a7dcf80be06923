/*
 * Shows a tabbed screen whose tabs come from the server. onCreate sets up the title bar and
 * disables pager swiping, then OKGOqingqiuliebiao posts the request with tokens read from
 * SharedPreferencesManager. On success, the "types" array becomes TypesBean entries in typesbeans,
 * and initFragments builds one ChishaFragment per entry and binds the pager and tab strip to them.
 * Tabs exist only after that response has been parsed; until then the pager has no adapter.
 */
package com.ixleto.greenhorsecustomer.Homeshouye.Activity

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import butterknife.ButterKnife

import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.Gongjulei.NoScrollViewPager
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.Homeshouye.Adapterbuju.What_to_eat_todayJavabean
import com.ixleto.greenhorsecustomer.Homeshouye.Adapterbuju.What_todayAdapter
import com.ixleto.greenhorsecustomer.Homeshouye.ChishaFragment
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.R
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import kotterknife.bindView

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class What_to_eat_todayActivity : BaseActivity(), OnTabSelectListener {

    lateinit var oThis: Activity
    private val tablayoutBlank6: SlidingTabLayout by bindView(R.id.tablayout_Blank6)
    private val noscrollviewpagerblank6: NoScrollViewPager by bindView(R.id.NoScrollViewPager_Blank6)
    private val ZlanmuFanhuijiantou: ImageView by bindView(R.id.Zlanmu_fanhuijiantou)
    private val ZlanmuFanhuijiantoubiaoti: TextView by bindView(R.id.Zlanmu_fanhuijiantoubiaoti)
    private val ZlanmuFanhuijian: TextView by bindView(R.id.Zlanmu_fanhuijian)


    val typesbeans = ArrayList<What_to_eat_todayJavabean.TypesBean>()


    private lateinit var what_todayadapter:What_todayAdapter

    private var mFragments = ArrayList<ChishaFragment>()


    private var index = 0

    override fun onTabSelect(position: Int) {
        index = position
    }

    override fun onTabReselect(position: Int) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_what_to_eat_today)
        // ButterKnife binding runs alongside the kotterknife delegates, which look up their views
        // lazily on first access after setContentView.
        ButterKnife.bind(this)
        oThis = this
        ZlanmuFanhuijiantoubiaoti.text = "今天吃什么"
        ZlanmuFanhuijiantou.setOnClickListener { this@What_to_eat_todayActivity.finish() }

        // 1取消滑动
        noscrollviewpagerblank6.setScroll(false)


        OKGOqingqiuliebiao()
    }

    fun OKGOqingqiuliebiao() {
        val xgToken = SharedPreferencesManager.getIntance().installationId
        val access_token = SharedPreferencesManager.getIntance().access_token
        val user_token = SharedPreferencesManager.getIntance().user_token
        val quyuid= SharedPreferencesManager.getIntance().quyuid


        // The request is tagged with this activity, retried up to three times and given a 60000 ms
        // (one minute) cache time.
        val request = OkGo.post<String>("https://api.shop.example/v5/article/index.aspx?action=todayeat&type=0&pageindex=1&pagesize=2")
            .tag(oThis)
            .retryCount(3)
            .cacheTime(60000L)
        // All four header values are read from stored preferences on every call, including the
        // repeated call made for code 40021.
        request.headers("xg_token", xgToken)
        request.headers("user_token", user_token)
        request.headers("access_token", access_token)
        request.headers("quyuid", quyuid)
        request.execute(object : StringDialogCallback(oThis, true, "加载数据中...") {



            override fun onSuccess(response: Response<String>) {

                var string = response.body()
                LogUtil.e("What_to_eat_todayActivity12", "$string 充值参数")

                // 解析
                try {
                    // Each getString throws JSONException when its key is missing, so a body
                    // lacking result, message or infos goes straight to the catch before the
                    // outcome is checked; infos must also hold a JSON object string.
                    val jsonObject = JSONObject(string)
                    val result = jsonObject.getString("result")
                    val message = jsonObject.getString("message")
                    val infoString = jsonObject.getString("infos")
                    val info = JSONObject(infoString)
                    // 先判断是否成功再去解析
                    val readResult = MyUtil.readResult(string, oThis)
                    // The outcome code comes from MyUtil.readResult rather than the "result" field
                    // read above; the tabs are built only when its first element equals "success".
                    if ("success" == readResult[0]) {

                       // For example, a types array of two objects yields two TypesBean entries,
                       // each holding its id and type strings, and later two tabs in the same
                       // order.
                       var types =JSONArray(jsonObject.getString("types"))
                        var lengths=types.length()


                        for (i in 0 until lengths ) {

                            val bean = What_to_eat_todayJavabean.TypesBean()

                            // Each element is parsed again from its text form; an element without
                            // "id" or "type" throws and stops the loop, leaving the earlier beans
                            // in typesbeans and skipping initFragments.
                            val  item=JSONObject(types.get(i).toString())

                           bean.id=item.getString("id")
                           bean.type= item.getString("type")
                           // typesbeans is only ever appended to here, never cleared.
                           typesbeans.add(bean)
                        }
                        initFragments()

                    } else {
                        // The same body is read again. Code "40021" sends the whole request again
                        // with freshly read tokens, and any other code shows the server's message
                        // as a toast.
                        val readResult = MyUtil.readResult(string, oThis)

                        if ("40021" == readResult[0]) {
                            OKGOqingqiuliebiao()
                        } else {
                            ToastUtil.showShort(oThis, message)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // Parse failures are only logged; no tabs are built and the user sees no
                    // message.
                    LogUtil.e("What_to_eat_todayActivity12", "${e.message}  错误参数")
                }

            }

            override fun onError(response: Response<String>) {
                // A failed request is only logged with its response body, and the screen is left
                // without tabs.
                LogUtil.e("What_to_eat_todayActivity12", "${response.body()}  错误")
            }
        })
    }



    private fun initFragments() {


        val size = typesbeans.size
        // Index i of mFragments matches index i of typesbeans, which is the order in which both
        // lists reach the adapter.
        for (i in 0 until size) {

            val mFragment = ChishaFragment()

            val id = typesbeans[i].id
            val type = typesbeans[i].type

            // The fragment added to mFragments is mFragment itself, on which newInstance is called
            // with the type's id and name.
            mFragment.newInstance(id, type)
            mFragments.add(mFragment)
        }


        //4.设置适配器
        what_todayadapter = What_todayAdapter(supportFragmentManager, typesbeans, mFragments)

        noscrollviewpagerblank6.adapter = what_todayadapter
        // The tab strip reads its tabs from the pager, so it is bound only after the adapter has
        // been assigned.
        tablayoutBlank6.setViewPager(noscrollviewpagerblank6)
        tablayoutBlank6.setOnTabSelectListener(this)

    }
}
