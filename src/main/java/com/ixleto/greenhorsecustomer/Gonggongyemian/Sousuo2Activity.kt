/*
 * Shows a product search result list that pages through a remote search endpoint and lets the user
 * change cart quantities from each row. onCreate reads the category id and keyword from the
 * launching intent, starts the first page request, then wires the back button, keyboard and
 * search-button handlers, the list adapter and pull-to-refresh. OKGOqingqiu builds its query from
 * the search box text and the shared `page` counter, parses each product and its nested specs into
 * `databeans`, and hands that list to the adapter; page 1 replaces the list, later pages append to
 * it. Plus and minus taps reach OKGOtinajiagouwu, either directly or through a bottom dialog for
 * picking a spec, and a successful reply writes the new quantity into that row and refreshes only
 * that row. New search terms are stored in a local SQLite `records` table before they are
 * searched.
 */
package com.ixleto.greenhorsecustomer.Gonggongyemian

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.Gongjulei.RecordSQLiteOpenHelper
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.Guige.GuigeAdapter
import com.ixleto.greenhorsecustomer.Guige.GuigeJavabean
import com.ixleto.greenhorsecustomer.Homeshouye3.xiangqing.Qarticulars_chanpinActivity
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

import java.net.URLEncoder
import java.util.ArrayList

import kotterknife.bindView

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps the result list and paging counter on the instance, so the refresh listener, the search
 * handlers and the network callbacks all read and change the same state.
 */
class Sousuo2Activity : BaseActivity() {

    // 刷新加载控件
    private val sousuoTwinklingRefreshLayout2 by bindView<TwinklingRefreshLayout>(R.id.sousuo_TwinklingRefreshLayout2)

    // 返回按钮控件
    private val fanhuiLinearLayout by bindView<LinearLayout>(R.id.fanhui_LinearLayout)

    // 搜索框 控件
    private val EditTextSearch2 by bindView<EditText>(R.id.EditText_search2)

    // 搜索按钮 控件
    private val sousuoSeek2 by bindView<TextView>(R.id.sousuo_seek2)

    // 商品列表 控件
    private val sousuoSeek2RecyclerView by bindView<RecyclerView>(R.id.sousuo_seek2RecyclerView)


    /**
     * Assigned in onCreate and then used as the Context for views, dialogs, toasts and intents,
     * and as the OkGo request tag; it stays null until onCreate has run.
     */
    var oThis: Activity? = null

    //分类的搜索接口的分类id
    private lateinit var typecssf: String

    //商品列表的布局展示方式
    private lateinit var gridLayoutManager: GridLayoutManager

    //商品列表的的适配器
    lateinit var sousuo2adapter: Sousuo2Adapter

    //规格界面的参数适配器
    lateinit var guigeadapter: GuigeAdapter

    //提示的选择规格的对话框
    private lateinit var alertDialog: AlertDialog

    //搜索关键字
    private lateinit var sousuof: String

    // 引用SQLite 的父类的帮助类
    private val helper = RecordSQLiteOpenHelper(this)

    // 操作数据库的类
    private lateinit var db: SQLiteDatabase

    // 分页的页码
    var page = 1

    /**
     * The one list behind the adapter: positions passed back by Sousuo2Adapter and GuigeAdapter
     * callbacks and by onActivityResult index straight into it, so it must keep the same order as
     * the rows on screen.
     */
    val databeans = ArrayList<Sousuo2Javabean.InfosBean.DataBean>()

    private val guigeids = ArrayList<GuigeJavabean.Guigeid>()
    private val guigenames = ArrayList<GuigeJavabean.Guigename>()

    override fun onCreate(savedInstanceState: Bundle?) {

        val sousuo_seek2 = findViewById<TextView>(R.id.sousuo_seek2)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sousuo2)

        // String templates turn a missing extra into the text "null", so without a "typecss" extra
        // typecssf is "null" and is sent as type=null in the search URL.
        typecssf = "${intent.getStringExtra("typecss")}"
        sousuof = "${intent.getStringExtra("sousuo")}"

        oThis = this

        // The box is filled before the first request because OKGOqingqiu takes its keyword from
        // the box text, not from sousuof.
        EditTextSearch2.setText(sousuof)

        // Only the request starts here; its reply is parsed later in a callback that uses
        // sousuo2adapter, which recyclerviewchushihua assigns further down in this method.
        OKGOqingqiu()

        // 返回按钮 跳转页面
        dianjishijian()

        // 商品列表的初始化
        recyclerviewchushihua()

        // 商品列表的上下拉动
        shanglaxiala()
    }

    /***
     * 商品列表的上下拉动
     */
    private fun shanglaxiala() {

        // header
        val headerView: SinaRefreshView = SinaRefreshView(oThis)
        headerView.setArrowResource(R.drawable.arrow)

        // bottom
        val bottomView: LoadingView = LoadingView(oThis)

        sousuoTwinklingRefreshLayout2.setEnableRefresh(true)
        sousuoTwinklingRefreshLayout2.setEnableLoadmore(true)
        sousuoTwinklingRefreshLayout2.setHeaderView(headerView)
        sousuoTwinklingRefreshLayout2.setBottomView(bottomView)
        sousuoTwinklingRefreshLayout2.setOverScrollRefreshShow(false)
        // Pull-down sets page back to 1, so the reply clears the list and replaces it; pull-up
        // raises page by one, so the reply is appended after the rows already shown.
        sousuoTwinklingRefreshLayout2.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                // A zero delay still posts the block to the main thread's message queue, so it
                // runs after the library's listener call has returned.
                Handler().postDelayed({
                    // The refresh header is closed before the request is sent, not when the reply
                    // arrives.
                    refreshLayout!!.finishRefreshing()
                    page = 1

                    // 这里去请求网络
                    OKGOqingqiu()
                }, 0)
            }

            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
                // 再次加载时得到的新数据

                Handler().postDelayed({
                    refreshLayout!!.finishLoadmore()
                    // For example, after page 1 has been shown, one pull-up asks for pageindex=2
                    // with pagesize=10 and appends whatever that page holds.
                    page = page + 1

                    // 这里去请求网络
                    OKGOqingqiu()
                }, 0)
            }
        })
    }

    /**
     * 搜索数据的网络请求
     */
    fun OKGOqingqiu() {
        val hashMap = HashMap<String, Any>()

        // Identity and region values are read from preferences on every call, so a repeated
        // request picks up whatever they hold at that moment.
        val activationid =
                SharedPreferencesManager.getIntance().getinstallationId()
        val accesstoken =
                SharedPreferencesManager.getIntance().getaccess_token()
        val usertoken =
                SharedPreferencesManager.getIntance().getuser_token()
        val quyuid = SharedPreferencesManager.getIntance().quyuid

        // The keyword is always taken again from the box and trimmed, overwriting whatever the
        // click and editor handlers stored in sousuof just before.
        sousuof = EditTextSearch2.text.toString().trim()

        //接口地址
        val urlString = ("https://api.shop.example/v5/"
                + "product/index.aspx?action=class&type=" + typecssf + "&searchkey=" + URLEncoder.encode(sousuof, "UTF-8") + "&pageindex=" + page + "&pagesize=10")
        // Only the keyword is URL-encoded as UTF-8; the type id and page number go into the query
        // string as they are. The tag lets OkGo requests be found by this activity, and
        // retryCount(3) lets OkGo retry a failed call up to three times.
        val postRequest = OkGo.post<String>(urlString)
                .tag(oThis) // 设定tag
                .retryCount(3)
                .cacheTime(1000 * 60)

        //请求头中信息部分
        postRequest.headers("xg_token",activationid)
        postRequest.headers("user_token",usertoken)
        postRequest.headers("access_token",accesstoken)
        postRequest.headers("quyuid",quyuid)

        // The logged URL uses the raw keyword, so it differs from the sent one when the keyword
        // holds spaces or non-ASCII text.
        LogUtil.e("shousuo:  ", "https://api.shop.example/v5/"
                + "product/index.aspx?action=class&type=" + typecssf + "&searchkey=" + sousuof + "&pageindex=" + page + "&pagesize=10")
        postRequest.execute(object : StringDialogCallback(oThis, true, "加载数据中...") {
            override fun onSuccess(response: Response<String>) {
                val body = response.body()

                LogUtil.e("shousuo", body + "  111")

                // The page-1 clear runs before any parsing, so it happens whatever the reply turns
                // out to contain; later pages keep the existing rows.
                if (page == 1) {
                    if (databeans.size > 0) {
                        databeans.clear()
                    }
                }

                try {
                    // getString throws JSONException when a key is missing, which jumps to the
                    // catch below; message is kept for the toast shown on a failed status.
                    val jsonObject = JSONObject(body)
                    val result = jsonObject.getString("result")
                    val message = jsonObject.getString("message")
                    val infos = jsonObject.getString("infos")

                    // The infos field is itself a JSON object, and the product array sits in its
                    // "data" field.
                    val infosbean = JSONObject(infos)

                    val status = MyUtil.readResult(body, oThis)

                    // MyUtil.readResult classifies the response body; only "success" reads the data
                    // array, and any other code leaves the list unchanged apart from the page-1
                    // clear above.
                    if ("success" == status[0]) {
                        // Each element becomes one DataBean appended to databeans; every field
                        // read below is required, and a missing key throws, which stops the loop
                        // and leaves the items appended so far in the list.
                        val dataarray = JSONArray(infosbean.getString("data"))
                        for (j in 0 until dataarray.length()) {

                            // Each element is turned back into text and parsed again as a
                            // JSONObject.
                            val dataobject = JSONObject(dataarray[j].toString())

                            val databean: Sousuo2Javabean.InfosBean.DataBean = Sousuo2Javabean.InfosBean.DataBean()


                            databean.setROWID(dataobject.getString("ROWID"))
                            databean.setPro_App_sort(dataobject.getString("pro_App_sort"))
                            databean.setPro_id(dataobject.getString("pro_id"))
                            databean.setPro_name(dataobject.getString("pro_name"))
                            databean.setPro_ShopPrice(dataobject.getString("pro_ShopPrice"))
                            databean.setPro_DisplayPrice(dataobject.getString("pro_DisplayPrice"))
                            databean.setPro_unit(dataobject.getString("pro_unit"))
                            databean.setPro_Audit(dataobject.getString("pro_Audit"))
                            databean.setPro_MinWeight(dataobject.getString("pro_MinWeight"))
                            databean.setPro_GapWeight(dataobject.getString("pro_GapWeight"))
                            databean.setPro_Standart(dataobject.getString("pro_Standart"))
                            databean.setPro_Intro(dataobject.getString("pro_Intro"))
                            databean.setPro_Images(dataobject.getString("pro_Images"))
                            databean.setPro_PutoutType(dataobject.getString("pro_PutoutType"))
                            databean.setNewproduct(dataobject.getString("newproduct"))
                            databean.setSpecialproduct(dataobject.getString("specialproduct"))
                            databean.setPro_Images1(dataobject.getString("pro_Images1"))
                            databean.setPro_Video(dataobject.getString("pro_Video"))
                            databean.setPro_Vedio_url(dataobject.getString("pro_Vedio_url"))
                            databean.setPro_Groupproid(dataobject.getString("pro_Groupproid"))
                            databean.setPro_Groupproname(dataobject.getString("pro_Groupproname"))
                            databean.setCartsquantity(dataobject.getString("cartsquantity"))

                            // pro_Groupguiges is a nested array of specs; an empty array leaves
                            // the product with an empty spec list, which the plus and minus
                            // handlers treat as a product without specs.
                            val pro_groupguigesarray = JSONArray(dataobject.getString("pro_Groupguiges"))

                            val progroupguigesbeans: MutableList<Sousuo2Javabean.InfosBean.DataBean.ProGroupguigesBean> = java.util.ArrayList()

                            for (k in 0 until pro_groupguigesarray.length()) {
                                val proGroupguigesBean: Sousuo2Javabean.InfosBean.DataBean.ProGroupguigesBean = Sousuo2Javabean.InfosBean.DataBean.ProGroupguigesBean()

                                val groupguigesobject = JSONObject(pro_groupguigesarray[k].toString())

                                proGroupguigesBean.setPro_DisplayPrice(groupguigesobject.getString("pro_DisplayPrice"))
                                proGroupguigesBean.setPro_GapWeight(groupguigesobject.getString("pro_GapWeight"))
                                proGroupguigesBean.setPro_ID(groupguigesobject.getString("pro_ID"))
                                proGroupguigesBean.setPro_MinWeight(groupguigesobject.getString("pro_MinWeight"))
                                proGroupguigesBean.setCartsquantity(groupguigesobject.getString("cartsquantity"))
                                proGroupguigesBean.setPro_Name(groupguigesobject.getString("pro_Name"))

                                progroupguigesbeans.add(proGroupguigesBean)
                            }
                            databean.setPro_Groupguiges(progroupguigesbeans)

                            databeans.add(databean)
                        }
                        // The adapter is handed the whole accumulated list each time, not just the
                        // items from this page.
                        sousuo2adapter.fnotifyDataSetChanged(databeans)
                    } else {
                        // Status 40021 sends the same search again with the current page and box
                        // text; any other status shows the server's message as a toast.
                        val status = MyUtil.readResult(body, oThis)
                        if ("40021" == status[0]
                                    ) {
                            OKGOqingqiu()
                        } else {
                            ToastUtil.showShort(oThis, message)
                        }

                    }
                } catch (e: JSONException) {
                    // A parse failure is only logged; the list keeps whatever was cleared or
                    // appended before the exception.
                    e.printStackTrace()
                    LogUtil.e("首页", e.message + "  2522")
                }
            }

            override fun onError(response: Response<String>) {
                val body = response.body()
            }
        })
    }

    /***
     * 界面点击跳转
     */
    private fun dianjishijian() {

        // 返回按钮 跳转页面
        fanhuiLinearLayout.setOnClickListener(object : View.OnClickListener {
            // Going back opens SousuoActivity with the category id under the key "typec" and then
            // finishes this screen.
            override fun onClick(v: View?) {
                val intent = Intent(oThis, SousuoActivity::class.java)
                intent.putExtra("typec", typecssf)
                startActivity(intent)
                // 销毁当前页面
                finish()
            }
        })

        // 输入法监听控件
        EditTextSearch2.setOnEditorActionListener(object : OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // 0 equals EditorInfo.IME_NULL, reported for an Enter key press, and 3 equals
                // EditorInfo.IME_ACTION_SEARCH, the keyboard's search action.
                if (actionId == 0 || actionId == 3) {
                    // The keyboard's search key comes without a key event; a key press searches on
                    // its down event only.
                    if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                        val tempName: String = EditTextSearch2.getText().toString()
                        // This trim predicate strips spaces and all characters up to and including
                        // the space code point from both ends.
                        val temp1 = tempName.trim {it <= ' '}
                        // page goes back to 1 before any request, so a new search replaces the
                        // list instead of appending to it.
                        page = 1
                        // A term already in records is searched again without a second insert; a
                        // new non-empty term is stored first and then searched.
                        if (!hasData(temp1)) {
                            if (temp1 == "" || temp1 == null) {
                                Toast.makeText(
                                    oThis,
                                    "您还没输入哦！",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                insertData(tempName.trim { it <= ' ' })
                                sousuof = temp1
                                OKGOqingqiu()
                            }
                        } else {
                            sousuof = temp1
                            OKGOqingqiu()
                        }
                    }
                }
                // Returning false reports the action as not consumed, so the EditText still runs
                // its default handling for it.
                return false
            }
        })

        // 搜索按钮 控件的点击监听事件
        sousuoSeek2.setOnClickListener(object : View.OnClickListener {
            // 点击搜索按钮时响应
            override fun onClick(v: View?) {
                // Same rules as the keyboard handler, except that the empty check comes first, so
                // an empty box never touches the database.
                val tempName: String =
                    EditTextSearch2.getText().toString()
                val temp1 = tempName.trim { it <= ' ' }

                sousuof = temp1
                page = 1

                if (temp1 == "") {
                    Toast.makeText(
                        oThis,
                        "您还没输入哦！",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // Both branches send the search; they differ only in whether the term is
                    // stored first.
                    if (!hasData(sousuof)) {
                        insertData(sousuof)
                        OKGOqingqiu()
                    } else {
                        OKGOqingqiu()
                    }
                }
            }
        })
    }

    // 查询数据
    private fun hasData(tempName: String): Boolean {
        // The name is bound as a query argument and compared exactly, so "Apple" and "apple" count
        // as different terms.
        val reader = helper.readableDatabase

        // 查询数据的Cursor
        val cursor = reader.rawQuery(
            "select id as _id,name from records where name = ?", arrayOf(
                tempName
            )
        )
        // cursor.use closes the cursor after the check; moveToNext returns true when at least one
        // row matches.
        return cursor.use { it.moveToNext() }
    }

    // 插入数据
    private fun insertData(tempName: String) {
        // Opens the writable database, inserts one row with the name bound as an argument and
        // closes it; duplicates are kept out only because callers check hasData first.
        db = helper.writableDatabase
        db.execSQL("insert into records(name) values(?)", arrayOf<Any>(tempName))
        db.close()
    }

    // 删除数据
    private fun deleteData() {
        db = helper.writableDatabase
        db.execSQL("delete from records")
        db.close()
    }

    // 删除单条记录
    private fun deletdantiao(name: String) {
        db = helper.writableDatabase
        db.delete("records", "name=?", arrayOf(name))
    }

    /***
     * 商品列表的初始化
     */
    private fun recyclerviewchushihua() {

        //分类详情界面的栏目的商品列表
        gridLayoutManager = GridLayoutManager(oThis, 1)
        // A GridLayoutManager with a span count of 1 lays the products out in a single column.
        sousuoSeek2RecyclerView.setLayoutManager(gridLayoutManager)

        // oThis is already set, since onCreate assigns it before calling this method.
        sousuo2adapter = Sousuo2Adapter(oThis!!)
        sousuoSeek2RecyclerView.setAdapter(sousuo2adapter)

        sousuo2adapter.setOnClicHomeAdapter(object : Sousuo2Adapter.OnClicGonggyueAdapter{
            /**
             * 跳转商品详情
             */
            override fun onClicxuantiaozhuang(position: Int) {
                // The detail screen is opened for a result with request code 666, and "DIJIGE"
                // carries the row index as text so onActivityResult can write a changed quantity
                // back to the same row.
                val pro_id = databeans[position].pro_id
                val cartsquantity = databeans[position].cartsquantity

                val intent = Intent(oThis, Qarticulars_chanpinActivity::class.java)
                intent.putExtra("proid", pro_id)
                intent.putExtra("cartsquanshu",cartsquantity)
                intent.putExtra("yesno单价", "no")
                intent.putExtra("DIJIGE", position.toString() + "")
                startActivityForResult(intent, 666)
            }

            /***
             * 增加数量
             */
            override fun onClicxuanjiajia(position: Int, positionshu: Double) {
                // Products with specs go through the spec dialog, starting from the row's current
                // total; products without specs send positionshu, the count handed over by the
                // adapter, as both the server count and the new row total.
                if (databeans[position].pro_Groupguiges.size>0){
                    val cartsquantity = databeans[position].cartsquantity
                    val quantity = cartsquantity.toDouble()

                    //打开对话框选择添加规格
                    tanchuchangtishi(
                        position, quantity,
                        databeans[position].pro_Groupguiges
                    )
                }else{
                    val pro_GapWeight = databeans[position].pro_GapWeight
                    val incrementWeight = pro_GapWeight.toDouble() //增量规格

                    val pro_id = databeans[position].pro_id

                    OKGOtinajiagouwu(
                        pro_id, positionshu,
                        0, position, positionshu, "no"
                    )
                }
            }

            /***
             * 减少数量
             */
            override fun onClicxuanjianjian(position: Int) {
                // Only products without specs can be reduced here; a product with specs shows a
                // toast instead.
                if (databeans[position].pro_Groupguiges.size == 0) {
                    val cartsquantity = databeans[position].cartsquantity
                    val quantity = cartsquantity.toDouble()
                        val pro_id = databeans[position].pro_id

                        val pro_MinWeight = databeans[position].pro_MinWeight
                        // The new quantity is MyUtil.jian applied to the current row quantity and
                        // pro_MinWeight.
                        val min_weight = MyUtil.jian(
                            quantity,
                            pro_MinWeight.toDouble()
                        )
                        // A result of zero or below sends count -1.0 and sets the row total to
                        // 0.0; any positive result is sent as the count and also becomes the row
                        // total.
                        if (min_weight <= 0) {
                            OKGOtinajiagouwu(pro_id, -1.0, 0, position, 0.0, "no")
                        } else {
                            OKGOtinajiagouwu(pro_id, min_weight, 0, position, min_weight, "no")
                        }
                } else {
                    ToastUtil.showShort(oThis, "该物品请到购物车删除")
                }
            }

        })

        // Binds the list as it stands now, which is empty at this point in onCreate; the first
        // search reply fills it later.
        sousuo2adapter.fnotifyDataSetChanged(databeans)
    }

    /**
     * 选择规格的对话框
     */
    private fun tanchuchangtishi(
        rowPosition: Int,
        shushu: Double,
        progroupguigesbeans: List<Sousuo2Javabean.InfosBean.DataBean.ProGroupguigesBean>
    ) {
        //选中的规格位置
        var guigePosition = 0

        // 增量规格的数量
        var xinagshushu = 0.0

        //选择规格的对话框
        alertDialog = AlertDialog.Builder(oThis).create()
        // The dialog is shown before its window gets the custom layout and the full-width size,
        // because AlertDialog installs its own content when it is first shown and would otherwise
        // replace this layout.
        alertDialog.window!!.setBackgroundDrawable(
            ContextCompat.getDrawable(
                oThis!!,
                R.drawable.dialog_bantouming
            )
        )
        alertDialog.window!!.setGravity(Gravity.BOTTOM) // 设置在下方
        alertDialog.show()
        val window = alertDialog.window!!
        window.setContentView(R.layout.tishiguige_wuqin)
        alertDialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )

        //列表
        val recyclerView_tishiguige = window.findViewById<RecyclerView>(R.id.RecyclerView_tishiguige)

        //好了按钮
        val xuanzhe_haoleButton = window.findViewById<Button>(R.id.xuanzhe_haoleButton)

        //两列的瀑布流布局
        recyclerView_tishiguige.setLayoutManager(
            StaggeredGridLayoutManager(
                2,
                StaggeredGridLayoutManager.VERTICAL
            )
        )

        // Each dialog gets a new GuigeAdapter, and the guigeadapter field is replaced with it.
        guigeadapter = GuigeAdapter(oThis!!)
        recyclerView_tishiguige.setAdapter(guigeadapter)

        guigeadapter.setOnClicHomeAdapter(object : GuigeAdapter.OnClicGonggyueAdapter {
            // The tapped position is stored in guigePosition, which the button handler reads; if
            // nothing is tapped, it stays 0 and the first spec is used.
            override fun onClicxuanzhong(position: Int) {
                guigePosition = position

                // 刷新规格对话框中的数量的显示的机制
                guigeadapter.shuaxin(position)
            }
        })

        xuanzhe_haoleButton.setOnClickListener {
            alertDialog.dismiss()
            // guigePosition indexes progroupguigesbeans, the same list handed to the adapter
            // below, so adapter positions and this list line up.
            val guigeid = progroupguigesbeans[guigePosition].pro_ID
            val cartsquantity = progroupguigesbeans[guigePosition].cartsquantity
            val cartsquantity2 = cartsquantity.toDouble()

            val pro_MinWeight =
                progroupguigesbeans[guigePosition].pro_MinWeight
            val min_weight = pro_MinWeight.toDouble()
            // The count sent for the chosen spec id is MyUtil.Jia of that spec's own quantity and
            // its pro_MinWeight, while zongshu below applies the same step to the row total.
            xinagshushu = MyUtil.Jia(cartsquantity2, min_weight)
            // The row total grows by the same step, e.g. 1.0 + 0.5 = 1.5, and this value is written
            // into the row on success.
            val zongshu = MyUtil.Jia(shushu, min_weight)
            OKGOtinajiagouwu(
                guigeid, xinagshushu, guigePosition,
                rowPosition, zongshu, "yes"
            )
        }
        // The spec list is handed to the adapter only after the listener and the button handler
        // are set.
        guigeadapter.setListData(progroupguigesbeans)
    }

    /**
     * 添加到购物车的网络请求
     */
    fun OKGOtinajiagouwu(
        guigeid: String, count: Double,
        guigePosition: Int, rowPosition: Int, zongshu: Double, yesno: String
    ) {
        // Sends the same identity and region headers as the search request.
        val activationid =
                SharedPreferencesManager.getIntance().getinstallationId()
        val accesstoken =
                SharedPreferencesManager.getIntance().getaccess_token()
        val usertoken =
                SharedPreferencesManager.getIntance().getuser_token()
        val quyuid = SharedPreferencesManager.getIntance().quyuid


        //接口地址
        val urlString = ("https://api.shop.example/v5/"
                + "order/index.aspx?action=cartmodify&pid=" + guigeid + "&count=" + count )

        // count is appended through Double.toString, so 3 goes out as "3.0" and the decrease case
        // as "-1.0"; the spec or product id is not URL-encoded.
        val postRequest = OkGo.post<String>(urlString)
                .tag(oThis) // 设定tag
                .retryCount(3)
                .cacheTime(1000 * 60)
        //请求头中信息部分
        postRequest.headers("xg_token",activationid)
        postRequest.headers("user_token",usertoken)
        postRequest.headers("access_token",accesstoken)
        postRequest.headers("quyuid",quyuid)

        Log.e("TAG", "添加到购物车1=======")
        LogUtil.e("添加到购物车1=======", count.toString() + "  数量")
        postRequest.execute(object : StringDialogCallback(oThis, true, "加载数据中...") {
            override fun onSuccess(response: Response<String>) {
                val body = response.body()
                LogUtil.e("添加到购物车2", body + "  111")
                try {
                    val jsonObject = JSONObject(body)

                    val status = MyUtil.readResult(body, oThis) //判断请求结果是否成功

                    // On success, infos holds the text shown as a toast and carts holds the cart
                    // count for the badge.
                    if ("success" == status[0]) {
                        val result = jsonObject.getString("result")
                        val message = jsonObject.getString("message")

                        // 提示信息
                        val infos = jsonObject.getString("infos")

                        // 购物车数量
                        val carts = jsonObject.getString("carts")

                        ToastUtil.showShort(oThis, infos)

                        // The cart badge views are nullable static fields of MainActivity, so each
                        // one is changed only when it is set.
                        if ("" != carts && null != carts) {
                            val imageView = MainActivity.hongdianImageView
                            if (imageView != null) {
                                imageView.visibility = View.VISIBLE
                            }
                            val textView = MainActivity.shuliangTextView
                            if (textView != null) {
                                textView.visibility = View.VISIBLE
                            }
                            MainActivity.shuliangTextView?.setText(carts)
                        }

                        // 改变点击加入购物车的数量数值
                        databeans[rowPosition].setCartsquantity(zongshu.toString())
                        // For a spec add, the spec's own quantity is set to count, so the next
                        // dialog for this row starts from the new value; the row total was set to
                        // zongshu just above.
                        if ("yes" == yesno) {
                            databeans[rowPosition].pro_Groupguiges[guigePosition].setCartsquantity(count.toString())
                        }

                        // 刷新列表
                        sousuo2adapter.notifyItemChanged(rowPosition)

                    } else {
                        //判断请求结果是否失败
                        val status = MyUtil.readResult(body, oThis)
                        // Status 40021 sends the same cart change again with the same arguments;
                        // any other status shows the reply's infos text.
                        if ("40021" == status[0]
                                    ) {
                            OKGOtinajiagouwu(guigeid, count, guigePosition, rowPosition, zongshu, yesno)
                        } else {
                            val infos = jsonObject.getString("infos")
                            ToastUtil.showShort(oThis, infos)
                        }
                    }
                } catch (e: JSONException) {
                    // A parse failure is only logged, and the row keeps its old quantity.
                    e.printStackTrace()
                    LogUtil.e("添加到购物车7", e.message + "  2522")
                }
            }

            override fun onError(response: Response<String>) {
                val body = response.body()
            }
        })
    }

    /**
     * 调用下级页面回调回来的方法
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 666 from the detail screen calls MainActivity.tiaozhuanyemiannaye with
        // "cart" and closes this screen.
        if (requestCode == 666 && resultCode == 666) {
            LogUtil.e("dsjajdjsja1", "加入购物车")
            MainActivity.tiaozhuanyemiannaye("cart") // 刷新购物车
            finish()
        }else if (requestCode == 666 && resultCode == 888){
            // Result code 888 must come with data holding "shuliang", the new quantity, and
            // "DIJIGESgeshu", the row index.
            val shuliang = data!!.getStringExtra("shuliang")

            val DIJIGESgeshu = data.getStringExtra("DIJIGESgeshu") //点击的条目的第几个

            // The index must be a decimal string; for example "3" writes the returned quantity
            // into databeans[3].
            val dijige = DIJIGESgeshu.toString().toInt() //点击的条目的第几个
            databeans[dijige].cartsquantity = shuliang

            //刷新数据到列表
            sousuo2adapter.fnotifyDataSetChanged(databeans)
        }
    }
}
