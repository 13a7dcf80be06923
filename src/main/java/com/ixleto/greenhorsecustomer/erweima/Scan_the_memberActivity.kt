/*
 * Shows a product report for a scanned product id. onCreate reads "pidcanshu", sets up a
 * one-column list, and posts a request whose infos.data entries become list rows. The entry keyed
 * "Pro_jiance" becomes pdfUrl instead, and that triggers a storage-permission check and a download
 * to external storage, named by the MD5 of the URL. tishiyu carries the download state from the
 * download callbacks to the report button. The button opens the PDF in PDFActivity once the file
 * exists, retries after a failure, or shows a toast while loading.
 */
package com.ixleto.greenhorsecustomer.erweima

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.PDFzhanshi.util.Md5Util
import com.ixleto.greenhorsecustomer.PDFzhanshi.util.NoScrollWebView
import com.ixleto.greenhorsecustomer.R
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.ixleto.greenhorsecustomer.erweima.erweimabean.InfosBean
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

import java.io.File

import kotterknife.bindView

import org.json.JSONException
import org.json.JSONObject

class Scan_the_memberActivity : BaseActivity() {
    /**
     * The rows shown by the adapter. The same list is handed over at setup and again after
     * parsing, and a successful response only appends to it and never clears it.
     */
    val infos = arrayListOf<InfosBean>()

    private val dianjiBaogaoTextView: TextView by bindView(R.id.dianji_baogaoTextView)
    private val fenjianRecyclerView: RecyclerView by bindView(R.id.fenjian_RecyclerView)
    private val ZlanmuFanhui: ImageView by bindView(R.id.Zlanmu_fanhui)
    private val ZlanmuTextView: TextView by bindView(R.id.Zlanmu_TextView)
    /**
     * Set to this activity in onCreate before anything else uses it; recyclerviewchushihua
     * dereferences it with !!.
     */
    @JvmField
    var oThis: Activity? = null

    lateinit var scan_the_memberadapter: Scan_the_memberAdapter

    /**
     * Holds the MD5 of pdfUrl once download() runs; the button uses it to find the downloaded
     * file.
     */
    var pdfName: String = ""
    /**
     * Set only when infos.data contains a "Pro_jiance" key, which is why onSuccess checks
     * isInitialized before downloading.
     */
    lateinit var pdfUrl: String
    private lateinit var gridLayoutManager: GridLayoutManager
    private var alertDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_the_member)
        oThis = this
        // Without the extra this is null, and string interpolation then puts the text "null" into
        // the pdid query parameter.
        pid = intent.getStringExtra("pidcanshu")
        ZlanmuTextView.text = "产品报告详情"
        ZlanmuFanhui.setOnClickListener {
            finish()
        }
        // The adapter has to be created before the request starts, because onSuccess calls
        // setListData on this lateinit property.
        recyclerviewchushihua()
        OKGOchanpinbaogao()

        dianjiBaogaoTextView.setOnClickListener {
            // This is the same path that download() writes to: the external storage root, then the
            // MD5 name, then ".pdf".
            val file = File("${Environment.getExternalStorageDirectory()}/${pdfName}.pdf")
            if (file.exists()) {
                val intent = Intent(this, PDFActivity::class.java)
                // Loads the bundled pdf.js viewer from assets and passes the local file path as
                // its file query parameter.
                intent.putExtra("dizhiurl", "file:///android_asset/pdfjs/web/viewer.html?file=${Environment.getExternalStorageDirectory()}/${pdfName}.pdf")
                startActivity(intent)

            } else {

                // A missing file triggers a new download only in the failure state. Any other
                // value of tishiyu takes no action.
                if (tishiyu == "加载失败") {
                    ToastUtil.showShort(oThis, "$tishiyu" + "重新获取")
                    downLoadDatabase()
                } else if (tishiyu == "正在加载中") {
                    ToastUtil.showShort(oThis, tishiyu)
                }
            }

        }
    }

    private var webView: NoScrollWebView? = null

    /**
     * Download state text: onStart sets loading, onSuccess sets success, onError sets failure, and
     * onFinish sets done unless the download failed.
     */
    var tishiyu: String = ""

    /**
     * recyclerview配置，设置布局管理器和适配器等等
     */
    private fun recyclerviewchushihua() {
        gridLayoutManager = GridLayoutManager(oThis, 1)
        fenjianRecyclerView.layoutManager = gridLayoutManager
        scan_the_memberadapter = Scan_the_memberAdapter(oThis!!)
        fenjianRecyclerView.adapter = scan_the_memberadapter
        scan_the_memberadapter.setListData(infos)
    }

    private var pid: String? = null


    /**
     * 提交网络请求，获取产品报告数据
     */
    fun OKGOchanpinbaogao() {
        // The installation id, the two tokens and the area id all come from shared preferences and
        // are sent as request headers.
        val installationId = SharedPreferencesManager.getIntance().getinstallationId()
        val access_token = SharedPreferencesManager.getIntance().getaccess_token()
        val user_token = SharedPreferencesManager.getIntance().getuser_token()
        val quyuid = SharedPreferencesManager.getIntance().getQuyuid()
        OkGo.post<String>("https://api.produce-portal.example/v5/product/index.aspx?action=erweima&pdid=$pid") // 请求方式和请求url
                .tag(oThis) // 请求的 tag, 主要用于取消对应的请求
                .retryCount(3) // 超时重连次数
                .cacheTime(60000)
                .headers("xg_token", installationId)
                .headers("user_token", user_token)
                .headers("access_token", access_token)
                .headers("quyuid", quyuid)
                .execute(object : StringDialogCallback(oThis, true, "加载数据中...") {
                    override fun onSuccess(response: Response<String>) {
                        val body = response.body()
                        LogUtil.e("Scan_the_memberActivity12", "$body 充值参数")
                        try {
                            // getString throws JSONException when result or message is absent.
                            // Control then skips to the catch block, which only logs the error.
                            val jsonObject = JSONObject(body)
                            val result = jsonObject.getString("result")
                            val message = jsonObject.getString("message")
                            // Parsed on first use, in the success branch: a failure's infos may be plain text.
                            val infosJson by lazy { JSONObject(jsonObject.getString("infos")) }
                            val status = MyUtil.readResult(body, oThis)

                            // The first element of readResult's array is the status string. Only
                            // "success" leads to parsing infos.data.
                            if ("success" == status[0]) {
                                val infosdata = JSONObject(infosJson.getString("data"))
                                val keys = infosdata.keys()
                                // Each key in data becomes one row, with the key as title and the
                                // value as info. For example, {"name":"A","Pro_jiance":"u"} yields
                                // one row titled "name" and sets pdfUrl to "u".
                                while (keys.hasNext()) {
                                    val infosBean = InfosBean()
                                    val next = keys.next()
                                    if ("Pro_jiance" == next) {
                                        pdfUrl = infosdata.getString(next)

                                    } else {
                                        infosBean.setTitle(next)
                                        infosBean.setInfo(infosdata.getString(next))
                                        infos.add(infosBean)
                                    }
                                }

                                // Only a product with a report ("Pro_jiance") has a PDF to
                                // download; download() hashes pdfUrl for the file name.
                                if (::pdfUrl.isInitialized) downLoadDatabase()
                                // The list is refreshed after the download starts, so the rows
                                // appear whether or not a PDF exists.
                                scan_the_memberadapter.setListData(infos)
                            } else {
                                // Status 40021 repeats the whole request. Any other non-success
                                // status shows the server's message in a toast.
                                if ("40021" == MyUtil.readResult(body, oThis)[0]) {
                                    OKGOchanpinbaogao()
                                } else {
                                    ToastUtil.showShort(oThis, message)
                                }
                            }
                        } catch (e: JSONException) {

                            // Parsing errors are only logged, so rows already appended before the
                            // failing key stay in the list.
                            e.printStackTrace()
                            LogUtil.e("Scan_the_memberActivity12", "${e.message}  错误参数")
                        }

                    }

                    // Network errors are only logged, and the list and tishiyu stay unchanged.
                    override fun onError(response: Response<String>) {
                        LogUtil.e("Scan_the_memberActivity12", response.body() + "  错误")
                    }
                })
    }

    fun downLoadDatabase() {
        // Passes download() to checkPermission together with the read and write storage
        // permissions and a rationale string resource.
        checkPermission({ download() }, R.string.permission_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun download() {

        // Hashing the URL gives a stable file name, so the same report URL maps to the same file
        // and a later visit can find it already downloaded.
        pdfName = Md5Util.getMD5(pdfUrl)
        // If the file already exists, no request is made and tishiyu keeps its current value.
        if (!File("${Environment.getExternalStorageDirectory()}/${pdfName}.pdf").exists()) {

            LogUtil.e("下载文件完成DDDDD" + "${Environment.getExternalStorageDirectory()}/${pdfName}.pdf")
            OkGo.get<File>(pdfUrl)
                    .tag(oThis)
                    .execute(object : FileCallback("${Environment.getExternalStorageDirectory()}", "${pdfName}.pdf") {
                        override fun onStart(request: Request<File, out Request<Any, Request<*, *>>>?) {
                            super.onStart(request)
                            LogUtil.e("开始下载文件DDDDD")
                            tishiyu = "正在加载中"
                        }

                        override fun onSuccess(response: Response<File>) {
                            val file = response.body()
                            LogUtil.e("下载文件成功DDDDD" + file.length())
                            tishiyu = "加载成功"
                        }

                        override fun onFinish() {
                            super.onFinish()
                            LogUtil.e("下载文件完成DDDDD")
                            // onFinish follows onError too; a failed download keeps "加载失败" for the retry tap.
                            if (tishiyu != "加载失败") tishiyu = "加载完成"
                        }

                        override fun onError(response: Response<File>) {
                            super.onError(response)
                            LogUtil.e("下载文件出错DDDDD" + response.message())
                            tishiyu = "加载失败"
                        }

                        override fun downloadProgress(progress: Progress?) {
                            super.downloadProgress(progress)
                            // The !! means a null progress would throw here; fraction is only
                            // logged.
                            LogUtil.e("文件下载的进度DDDDD" + progress!!.fraction)
                        }
                    })
        }
    }
}
