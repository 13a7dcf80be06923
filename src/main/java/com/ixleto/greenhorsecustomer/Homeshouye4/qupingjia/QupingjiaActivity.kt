/*
 * Lets the customer review the products of one order, adding a photo to each product before
 * sending the review. The product rows come from The_order_detailsActivity and are shown through
 * QupingjiaAdapter. Tapping a row's add-image control records that row in dijige and opens an
 * action sheet for the gallery or the camera. The picked file is uploaded at once, and the
 * returned URL is stored in that row's tupianbendi. The submit button gathers the rows that have
 * an image into one JSON request, then closes this screen and the order details screen.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.qupingjia

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixleto.greenhorsecustomer.R
import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.Gongjulei.FileUtils
import com.ixleto.greenhorsecustomer.Gongjulei.GlideUtils
import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.Homeshouye4.dingdanxiangqing.The_order_detailsActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.dingdanxiangqing.The_order_detailsJavabean
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.baoyz.actionsheet.ActionSheet
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.PostRequest
import java.io.File
import kotterknife.bindView
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class QupingjiaActivity : BaseActivity() ,ActionSheet.ActionSheetListener {
    /**
     * Set in onCreate before any listener can fire; it serves as the Context, the request tag and
     * the dialog owner for both OkGo calls.
     */
    var oThis: Activity? = null
    private val tijiaoButton: Button by bindView(R.id.tijiao_Button)
    private val ZlanmuFanhui: ImageView by bindView(R.id.Zlanmu_fanhui)
    private val ZlanmuTextView: TextView by bindView(R.id.Zlanmu_TextView)
    private val qupingjiaRecyclerView: RecyclerView by bindView(R.id.qupingjia_RecyclerView)
    lateinit var qupingjiaadapter: QupingjiaAdapter
    private var zhengming: String?=null
     /**
      * Each row carries the values the submission reads: tupianbendi (the uploaded image URL),
      * info (the remark) and proid.
      */
     var productsbeans : ArrayList<The_order_detailsJavabean.InfosBean.DataBean.ProductsBean> = ArrayList()
    private val mImageList: ArrayList<String> =  ArrayList()
    /**
     * Holds the files waiting to go out as the "formdata" part of the upload; every outcome except
     * the 40021 retry empties it.
     */
    val dt_photos = ArrayList<File>()
    /**
     * Index of the row whose add-image control was tapped last. The upload success handler writes
     * the returned URL into this row, so it must be set before a photo is picked.
     */
    var dijige: Int?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qupingjia)
        oThis=this
        // Taken from a static on The_order_detailsActivity, so that screen must have filled it
        // before this one starts.
        productsbeans=The_order_detailsActivity.productsbeans

        dianjishijian()
        recyclerviewchushihua()
    }

    private fun dianjishijian() {
        ZlanmuFanhui.setOnClickListener {
            finish()
        }
        tijiaoButton.setOnClickListener {
            OKGOtijiaopingjia()
        }
    }

    private fun recyclerviewchushihua() {
        qupingjiaRecyclerView.layoutManager = LinearLayoutManager(oThis)
        // oThis is already set at this point because onCreate assigns it before calling this
        // method.
        qupingjiaadapter = QupingjiaAdapter(oThis!!)
        qupingjiaRecyclerView.adapter = qupingjiaadapter
        qupingjiaadapter.setOnClicHomeAdapter(object : QupingjiaAdapter.OnClicGonggyueAdapter {
            override fun onClictianjiatupian(position: Int) {
                dijige=position
                mImageList.add(productsbeans.get(position).tupianbendi)
                tanchukuang(position)
            }
        })
        // Loads the rows into the adapter only after the click listener is attached.
        qupingjiaadapter.fnotifyDataSetChanged(productsbeans)
    }
    private fun tanchukuang(pos: Int) {
        // The activity theme is switched just before the sheet is built from this activity.
        setTheme(R.style.ActionSheetStyleiOS7)

        showActionSheet()
    }
    private fun showActionSheet() {
        ActionSheet.createBuilder(this, supportFragmentManager)
            .setCancelButtonTitle("取消")
            .setOtherButtonTitles("本地", "拍照")
            .setCancelableOnTouchOutside(true).setListener(this).show()
    }

    /**
     * Cancelling or dismissing the sheet does nothing, so dijige keeps the tapped row even when no
     * photo follows.
     */
    override fun onDismiss(actionSheet: ActionSheet, isCancel: Boolean) {
    }

    /**
     * Index 0 is the first other button, "本地" (gallery), and 1 is "拍照" (camera); the cancel button
     * does not arrive here.
     */
    override fun onOtherButtonClick(actionSheet: ActionSheet, index: Int) {
        when(index){
            0->{
                xiangce()
            }
            1->{
                paizhao()
            }
        }
    }
    private fun xiangce() {
        // The callback takes the first path in the result, queues its file and starts the upload
        // straight away, so each pick is sent as its own request.
        GlideUtils.getCropPhoto(this, false,  1, 1, 200, 200,666,
            { result ->
                val path = GlideUtils.getPath(0, result)
                dt_photos.add(FileUtils.getFileByPath(path))
                OKGOshangchuantupian()
            })
    }
    private fun paizhao() {
        GlideUtils.getCamera(
            this, true, 1, 1, 200, 200, 666,
            { result ->
                val path = GlideUtils.getPath(0, result)
                dt_photos.add(FileUtils.getFileByPath(path))
                OKGOshangchuantupian()
            })
    }
    fun OKGOshangchuantupian(){

        var url = "https://api.shop.example/v5/sysinfo/index.aspx?action=imgs"
        val xg_token = SharedPreferencesManager.getIntance().getinstallationId()
        val access_token = SharedPreferencesManager.getIntance().getaccess_token()
        val user_token = SharedPreferencesManager.getIntance().getuser_token()
        val quyuid = SharedPreferencesManager.getIntance().quyuid
        // Up to 3 retries, and a cache time of 1000 * 60 = 60000 ms, which is one minute.
        val post = OkGo.post<String>(url).tag(oThis)
            .retryCount(3)
            .cacheTime((1000 * 60).toLong())
            .addFileParams("formdata", dt_photos)
        // Reads the first queued file; when reached from a pick, the list holds at least the file
        // just added.
        LogUtil.e("formdata"," 图库3"+dt_photos[0])

        // All four headers come from SharedPreferencesManager and are the same ones the review
        // submission sends.
        post.headers("xg_token", xg_token)
        post.headers("user_token", user_token)
        post.headers("access_token", access_token)
        post.headers("quyuid", quyuid)

        post.execute(object : StringDialogCallback(oThis, true, "加载数据中...") {


            override fun onSuccess(response: Response<String>) {
                val body = response.body()

                LogUtil.e("formdata",body+" 充值参数")
                try {
                    val jsonObject = JSONObject(body)
                    jsonObject.getString("result")
                    val message = jsonObject.getString("message")
                    val arr = MyUtil.readResult(body, oThis)


                    // The branch is chosen by the first element that MyUtil.readResult returns,
                    // not by the raw "result" field read above.
                    if ("success".equals(arr[0])) {
                        // Only the first file is deleted here, and the list is then cleared.
                        MyUtil.deleteFile(dt_photos[0])
                        dt_photos.clear()
                        val url = jsonObject.getString("ImgUrl")
                        productsbeans[dijige!!].tupianbendi= "https://api.shop.example/" +url
                        qupingjiaadapter.fnotifyDataSetChanged(productsbeans)
                    } else {
                        val resultMessage = MyUtil.readResult(body, oThis)
                        // code 40021: send the upload again
                        if ("40021" == resultMessage[0]) {
                            // The retry re-sends the same dt_photos.
                            OKGOshangchuantupian();
                        } else {
                            // The refused photo is deleted and leaves the list, so the next pick
                            // is sent alone.
                            dt_photos.forEach { MyUtil.deleteFile(it) }
                            dt_photos.clear()
                            ToastUtil.showShort(oThis, message)
                        }

                    }
                } catch (e: JSONException) {
                    // A body that is not JSON, or that lacks "result", "message" or "ImgUrl", ends
                    // here: the failure is only logged, and dt_photos keeps its files.
                    e.printStackTrace()
                    LogUtil.e("formdata", e.message+"  错误参数")
                }

            }

            override fun onError(response: Response<String>) {
                LogUtil.e("formdata", response.body()+"  错误")
                // The failed photo is deleted and leaves the list, so the next pick is sent alone.
                dt_photos.forEach { MyUtil.deleteFile(it) }
                dt_photos.clear()

            }
        })
    }

    fun OKGOtijiaopingjia(){

        var url = "https://api.shop.example/v5/order/index.aspx?action=assessment"
        val map = HashMap<String, String>()
        val xg_token = SharedPreferencesManager.getIntance().getinstallationId()
        val access_token = SharedPreferencesManager.getIntance().getaccess_token()
        val user_token = SharedPreferencesManager.getIntance().getuser_token()
        val quyuid = SharedPreferencesManager.getIntance().quyuid


        // Three parallel lists that stay aligned by index: entry k of each belongs to the same
        // product.
        var imgsurl : ArrayList<String> = ArrayList()
        var info : ArrayList<String> =  ArrayList()
        var proid : ArrayList<String> =  ArrayList()
        for (i in 0 until productsbeans.size){
            LogUtil.e("productsbeans1212",productsbeans.get(i).tupianbendi +"  tupianbendi")
            LogUtil.e("productsbeans1212",productsbeans.get(i).info +"  info")
            LogUtil.e("productsbeans1212",productsbeans.get(i).proid +"  proid")
            // Rows without an uploaded image are skipped entirely, so their remark and product id
            // are not sent either.
            if(productsbeans.get(i).tupianbendi!=null){
                imgsurl.add(productsbeans.get(i).tupianbendi)
                info.add(productsbeans.get(i).info)
                proid.add(productsbeans.get(i).proid)
            }

        }
        // For example, two rows with images "u1" and "u2", ids "p1" and "p2" and remarks "a" and
        // "b" give imgsurl "u1,u2", productid "p1,p2" and remark "a,b". With no image rows, all
        // three are empty strings.
        map["imgsurl"] = imgsurl.joinToString(",")
        map["orderid"] = The_order_detailsActivity.orderidsfs
        map["productid"] = proid.joinToString(",")
        map["remark"] = info.joinToString(",")
        val gson = Gson()
        // Gson writes the map as a flat JSON object of four string fields, and that object is sent
        // as the raw request body instead of as form fields.
        val maplist = gson.toJson(map)
        val body: RequestBody =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), maplist)

        val post: PostRequest<String> = OkGo.post<String>(url).tag(oThis)
            .retryCount(3)
            .cacheTime((1000 * 60).toLong())
            .upRequestBody(body)



        post.headers("xg_token", xg_token)
        post.headers("user_token", user_token)
        post.headers("access_token", access_token)
        post.headers("quyuid", quyuid)
        post.execute(object : StringDialogCallback(oThis, true, "加载数据中...") {
            override fun onSuccess(response: Response<String>) {
                val body = response.body()
                LogUtil.e("jiaopingjia",body+" 充值参数")
                try {
                    val jsonObject = JSONObject(body)
                    jsonObject.getString("result")
                    val message = jsonObject.getString("message")

                    val arr = MyUtil.readResult(body, oThis)
                    // As in the upload, the first element of MyUtil.readResult decides the
                    // outcome, and "message" supplies the toast text.
                    if ("success".equals(arr[0])) {
                        // Result code 500 tells whoever started this screen that the review was
                        // accepted.
                        setResult(500)
                        finish()
                        // The order details screen is closed too, because its order has now been
                        // reviewed, with result 500 so the order list reloads. This throws if
                        // The_orderoThis is null.
                        The_order_detailsActivity.The_orderoThis!!.setResult(500)
                        The_order_detailsActivity.The_orderoThis!!.finish()

                        // The toast is shown after both finish calls, using oThis as its context.
                        ToastUtil.showShort(oThis, message)
                    } else {
                        val resultMessage = MyUtil.readResult(body, oThis)
                        // code 40021: send the request again
                        if ("40021" == resultMessage[0]) {
                            // This retries the whole submission when the code is 40021.
                            OKGOtijiaopingjia();
                        } else {
                            // Any other code only shows the server message, and the user stays on
                            // the screen with the rows unchanged so they can submit again.
                            ToastUtil.showShort(oThis, message)
                        }

                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    LogUtil.e("充值", e.message+"  错误参数")
                }

            }

            // A failed request is only logged; the rows and their image URLs are kept, so pressing
            // submit sends the same data again.
            override fun onError(response: Response<String>) {
                LogUtil.e("充值", response.body()+"  错误")

            }
        })
    }
}
