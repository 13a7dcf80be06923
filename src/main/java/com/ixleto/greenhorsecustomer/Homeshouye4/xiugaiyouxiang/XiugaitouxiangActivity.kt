/*
 * Lets the user change their avatar and nickname. The avatar URL comes from
 * SharedPreferencesManager and the current name from the launching intent. Tapping the avatar or
 * its row opens an action sheet. Its gallery or camera choice runs after a permission check, with
 * an explanatory dialog first if needed, then adds the picked file to xdt_photos and uploads it at
 * once. A successful upload replaces touxiang with the server's image path, stores it and reloads
 * the view. The confirm button posts the chosen nickname with touxiang, stores the name, returns
 * result code 3000 and closes.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.xiugaiyouxiang

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.ButterKnife
import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.Gongjulei.FileUtils
import com.ixleto.greenhorsecustomer.Gongjulei.GlideUtils
import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.Gongjulei.RoundImageView
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.R
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.baoyz.actionsheet.ActionSheet
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.hyphenate.helpdesk.easeui.runtimepermission.PermissionsManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import kotterknife.bindView
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * Acts as its own click listener for the avatar, its row and the confirm button, and as the
 * listener for the photo-source action sheet, so every choice routes back into this class.
 */
class XiugaitouxiangActivity : BaseActivity(), View.OnClickListener, ActionSheet.ActionSheetListener {

    /**
     * Set to this activity in onCreate and dereferenced with !! in the network and image
     * callbacks, so those callbacks rely on onCreate having run first.
     */
    private var oThis: Activity? = null
    private val ZlanmuFanhui: ImageView by bindView(R.id.Zlanmu_fanhui)
    private val ZlanmuTextView: TextView by bindView(R.id.Zlanmu_TextView)
    private val tuquDenglu: RoundImageView by bindView(R.id.tuqu_denglu)
    private val tuquDengluLinearLayout: LinearLayout by bindView(R.id.tuqu_dengluLinearLayout)
    private val EditTextMingziName: EditText by bindView(R.id.EditText_mingzi_name)
    private val mingziNameLinearLayout: LinearLayout by bindView(R.id.mingzi_name_LinearLayout)
    private val guzhufinanceChongzhi: Button by bindView(R.id.guzhufinance_chongzhi)

    /**
     * Name taken from the launching intent; it is shown as the field's hint and sent instead when
     * the field is left empty.
     */
    internal var nicknames: String = ""
    /**
     * Avatar URL: read from preferences in onCreate, replaced after each successful upload, and
     * sent as the photo field by okgoxiugaitouxiang.
     */
    internal var touxiang: String = ""
    private var mImageList = ArrayList<String>()

    /**
     * Files waiting to be uploaded. Each pick appends one, and every upload sends the whole list.
     * The list is cleared after success, after a refusal other than 40021, and after a network
     * error.
     */
    private val xdt_photos: ArrayList<File> = ArrayList()//上传照片
    private var zhengmings: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xiugaitouxiang)
        ButterKnife.bind(this)
        oThis = this

        // If the extra is absent, calling toString on the null result gives the text "null", which
        // then becomes both the hint and the fallback name.
        nicknames = intent.getStringExtra("mingzi").toString()

        touxiang = SharedPreferencesManager.getIntance().gettouxiang()

        // The placeholder image stays in the view until the stored avatar URL has loaded.
        Glide.with(oThis!!)
                .load(touxiang)
                .apply(RequestOptions().placeholder(R.mipmap.zhengzaijia))
                .into(tuquDenglu)

        EditTextMingziName.setHint(nicknames)

        // The cursor stays hidden until the field is tapped, when the click listener set below
        // turns it on.
        EditTextMingziName.setCursorVisible(false)


        guzhufinanceChongzhi.setOnClickListener(this)
        tuquDenglu.setOnClickListener(this)
        tuquDengluLinearLayout.setOnClickListener(this)
        EditTextMingziName.setOnClickListener { EditTextMingziName.setCursorVisible(true) }

        ZlanmuTextView.text = "个人中心"
        ZlanmuFanhui.setOnClickListener { finish() }

    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.tuqu_dengluLinearLayout //设置头像
            -> tanchukuang()

            R.id.tuqu_denglu//设置头像
            -> tanchukuang()

            R.id.guzhufinance_chongzhi//确定修改图片跟昵称

            -> {

                // Only an exactly empty field falls back to nicknames, and a name made of spaces
                // is sent unchanged. For example, with hint A and nothing typed, A is sent.
                val Newname = EditTextMingziName.text.toString()

                if ("" != Newname) {
                    okgoxiugaitouxiang(Newname)

                } else {
                    okgoxiugaitouxiang(nicknames)
                }


            }
        }

    }

    /**
     * This saves the nickname together with the current touxiang. A new avatar must therefore be
     * uploaded through OKGOshangchuantouxiang before the confirm button for it to be included.
     */
    private fun okgoxiugaitouxiang(mingzi: String) {

        LogUtil.e("tupiantupiantupian1", "$touxiang  tupian")
        LogUtil.e("tupiantupiantupian1", "$mingzi  mingzi")

        // The same four values, read from preferences, go as headers on both requests, with
        // installationId sent under the name xg_token.
        val installationId = SharedPreferencesManager.getIntance().getinstallationId()

        val access_token = SharedPreferencesManager.getIntance().getaccess_token()
        val user_token = SharedPreferencesManager.getIntance().getuser_token()
        val quyuid = SharedPreferencesManager.getIntance().quyuid

        val gson = Gson()
        val hashMap = HashMap<String, String>()

        hashMap["nickname"] = mingzi

        hashMap["photo"] = touxiang

        // The body is a JSON object with only the nickname and photo keys, the photo being
        // whatever touxiang holds at this moment.
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(hashMap))


        // cacheTime takes milliseconds, so 5 * 1000 gives 5000 ms, and retryCount(3) lets OkGo
        // repeat a failed request up to three times.
        OkGo.post<String>("https://api.shop-backend.example/v5/user/index.aspx?action=changephoto").tag(this).retryCount(3).cacheTime((5 * 1000).toLong()).upRequestBody(requestBody)
                .headers("xg_token", installationId)
                .headers("user_token", user_token)
                .headers("access_token", access_token)
                .headers("quyuid", quyuid).execute(object : StringDialogCallback(oThis, true, "加载数据中...") {
                    public override fun onSuccess(response: Response<String>) {

                        val result = response.body()
                        LogUtil.e("Xiugaitouxiang111", "$result  信息状态")

                        val geturl = MyUtil.readResult(result, oThis)
                        // MyUtil.readResult puts the status string in slot 0. Only "success" stores
                        // the new nickname locally.
                        if ("success" == geturl[0]) {

                            val objectStatus = JSONObject(result)
                            val payload = objectStatus.getString("result")

                            // The new name is kept locally and result code 3000 is returned to the
                            // calling screen before this one closes.
                            SharedPreferencesManager.getIntance().setNickname(mingzi)
                            setResult(3000)

                            finish()

                        }else{
                            val resultMessage=MyUtil.readResult(result,oThis)
                            // A "40021" status makes this method call itself again with the same
                            // name. Any other failure status is dropped without a message.
                            if ("40021" == resultMessage[0]){
                                okgoxiugaitouxiang(mingzi)
                            }
                        }
                    }

                    // A network or HTTP failure only logs and shows a toast. The screen stays
                    // open, so the user can press confirm again.
                    override fun onError(response: Response<String>) {
                        LogUtil.e("Xiugaitouxiang111", "${response.body()}  信息失败")
                        ToastUtil.showShort(oThis, "主人：请求失败了，再来一次吧")
                    }
                })
    }

    private fun tanchukuang() {
        // The theme is applied before the sheet is built, so the sheet created next takes its
        // styling from it.
        setTheme(R.style.ActionSheetStyleiOS7)
        showActionSheet()
    }

    private fun showActionSheet() {
        // Other buttons are indexed in the order given here. Index 0 is the 本地 entry and index 1
        // the 拍照 entry, both handled in onOtherButtonClick.
        ActionSheet.createBuilder(this, supportFragmentManager)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("本地", "拍照")
                .setCancelableOnTouchOutside(true).setListener(this).show()
    }

    /**
     * Cancelling or dismissing the sheet does nothing, so xdt_photos and touxiang stay as they
     * were.
     */
    override fun onDismiss(actionSheet: ActionSheet, isCancel: Boolean) {
    }

    override fun onOtherButtonClick(actionSheet: ActionSheet, index: Int) {


        when (index) {
            0 -> {
                // The gallery path checks camera as well as both storage permissions. If any is
                // missing, the explanation dialog comes first, and only a callback value of 1
                // opens the picker.
                if (PermissionsManager.getInstance().hasAllPermissions(
                                this, arrayOf(CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE))) {
                    //已有权限存储权限，相机权限权限
                    xiangce()
                } else {
                    reqPermission("相机权限、存储权限使用说明：\n 用于拍照、访问照片媒体内容、保存图片") {
                        checkPermission({
                            if (it == 1) {
                                xiangce()
                            }
                        }, R.string.permission_storage, CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
                    }
                }
            }

            1 -> {
                // The camera path needs only CAMERA here, and paizhao checks it once more before
                // opening the camera.
                if (PermissionsManager.getInstance().hasAllPermissions(this, arrayOf(CAMERA))) {//已有拍照权限
                    paizhao()

                } else {
                    reqPermission("相机权限使用说明：用于拍摄照片。") {
                        checkPermission({
                            if (it == 1) {
                                paizhao()
                            }
                        }, R.string.permission_storage, CAMERA)
                    }
                }
            }
        }
    }

    private fun xiangce() {
        // Requests one image with request code 333. The first path of the result is turned into a
        // File, queued, and uploaded straight away.
        GlideUtils.getPhoto(this,
                1, 1, false, false,
                null, 333) { result ->
            val path = GlideUtils.getPath(0, result)
            xdt_photos.add(FileUtils.getFileByPath(path))
            OKGOshangchuantouxiang()

        }

    }

    /**
     * Opens the camera with request code 666 only when checkPermission reports 1. The captured
     * path is queued and uploaded the same way as a gallery pick.
     */
    private fun paizhao() {
        checkPermission({
            if (it == 1) {
                GlideUtils.getCamera(this, false, 0, 0,
                        0, 0, 666) { result ->
                    val path = GlideUtils.getPath(0, result)
                    xdt_photos.add(FileUtils.getFileByPath(path))
                    OKGOshangchuantouxiang()
                }
            }
        }, R.string.permission_storage, CAMERA)


    }

    private fun reqPermission(hintText: String, function: () -> Unit) {
        // Shows a single-button notice and runs function only when 知道了 is pressed. Closing the
        // dialog another way, such as with the back key, skips the permission request.
        val dialog = AlertDialog.Builder(this).create()
        dialog.window!!.setBackgroundDrawableResource(R.color.trans)
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.show()
        // The layout is placed on the window after show(), because AlertDialog installs its own
        // content when first shown and would replace a layout set earlier.
        dialog.window!!.setContentView(R.layout.dialog_tips_again)
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.window!!.findViewById<TextView>(R.id.dialog_content).text = hintText
        dialog.window!!.findViewById<TextView>(R.id.dialog_title).text = "权限说明"
        dialog.window!!.findViewById<View>(R.id.dialog_cancel).visibility = View.GONE
        val sure = dialog.window!!.findViewById<TextView>(R.id.dialog_sure)
        sure.text = "知道了"
        sure.setOnClickListener {
            dialog.dismiss()
            function()
        }
    }

    /**
     * Uploads every queued file as the multipart field formdata. On success it turns the returned
     * ImgUrl into the new avatar URL, which the nickname request later sends.
     */
    fun OKGOshangchuantouxiang() {


        val installationId = SharedPreferencesManager.getIntance().getinstallationId()

        val access_token = SharedPreferencesManager.getIntance().getaccess_token()
        val user_token = SharedPreferencesManager.getIntance().getuser_token()
        val quyuid = SharedPreferencesManager.getIntance().quyuid

        // 60 * 1000 sets a 60000 ms cache time, and the request is tagged with the activity.
        val post = OkGo.post<String>("https://api.shop-backend.example/v5/sysinfo/index.aspx?action=imgs").tag(oThis).retryCount(3).cacheTime((60 * 1000).toLong()).addFileParams("formdata", xdt_photos)

        // Reads the first queued file, so this method expects at least one entry; each caller adds
        // one just before calling.
        LogUtil.e("formdata", " 图库3" + xdt_photos[0].toString())

        post.headers("xg_token", installationId)
                .headers("user_token", user_token)
                .headers("access_token", access_token)
                .headers("quyuid", quyuid).execute(object : StringDialogCallback(oThis, true, "加载数据中...") {

                    public override fun onSuccess(response: Response<String>) {

                        val result = response.body()
                        LogUtil.e("formdata", "$result 充值参数")
                        try {


                            // result and message are read before the status check. If either key
                            // is missing, a JSONException ends the handling here and the queue is
                            // left as it is.
                            val objectStatus = JSONObject(result)
                            val payload = objectStatus.getString("result")
                            val message = objectStatus.getString("message")

                            val geturl = MyUtil.readResult(result, oThis)
                            if ("success" == geturl[0]) {

                                // Only the first file is passed to MyUtil.deleteFile, and the list
                                // is then emptied for the next pick.
                                MyUtil.deleteFile(xdt_photos[0])
                                xdt_photos.clear()

                                val imgUrl = objectStatus.getString("ImgUrl")



                                // The host prefix already ends in a slash and ImgUrl is appended
                                // as it is, so an ImgUrl of img/a.jpg makes the URL end in
                                // /img/a.jpg.
                                touxiang = "https://api.shop-backend.example/" + imgUrl

                                // Stored at once, so onCreate reads the new URL back on the next
                                // visit even if confirm is never pressed.
                                SharedPreferencesManager.getIntance().settouxiang(touxiang)


                                Glide.with(oThis!!).load(touxiang).into(tuquDenglu)

                            }else{
                                val resultMessage = MyUtil.readResult(result, oThis)
                                // As with the nickname request, "40021" retries the same upload.
                                // Other statuses show the server's message.
                                if ("40021" == resultMessage[0]) {
                                    OKGOshangchuantouxiang()
                                } else {
                                    // The refused file leaves the queue, so the next pick is sent
                                    // alone.
                                    xdt_photos.clear()
                                    ToastUtil.showShort(oThis, message)
                                }

                            }
                        } catch (e: JSONException) {
                            // A parse failure is only logged. No toast appears, and the queued
                            // file stays in xdt_photos, so the next pick is uploaded alongside it.
                            e.printStackTrace()
                            LogUtil.e("formdata", "${e.message}  错误参数")

                        }
                    }

                    override fun onError(response: Response<String>) {
                        LogUtil.e("formdata", "${response.body()}  错误")
                        // The failed file leaves the queue, so the next pick is sent alone.
                        xdt_photos.clear()
                    }
                })
    }


}
