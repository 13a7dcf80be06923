/*
 * Picks an account name for the customer-service chat client, registers it, logs in with it and
 * then opens the chat screen. The account comes from stored preference values. A stored chat name
 * is reused. Otherwise a random visitor account is created when there is no user token, or a
 * random name tied to the stored user account is built when there is one. Registration success, or
 * error 203, leads to login. Login success, or code 200, leads to toChatActivity, which starts
 * ChatActivity and finishes this activity. Any other failure shows a toast and finishes.
 */
package com.ixleto.greenhorsecustomer.Huanxin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.MainActivity
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.hyphenate.chat.ChatClient
import com.hyphenate.helpdesk.callback.Callback
import com.hyphenate.helpdesk.easeui.util.IntentBuilder

class Huanxinzhuce_denglu : Activity() {
    private var selectedIndex = 0 // 要打开的Fragment的index，对应第几个Tab
    private var messageToIndex = 0 // 经由哪个Tab打开的消息界面
    /**
     * The same fixed password is sent for every account, at both registration and login.
     */
    internal var userPwd = "123456"
    internal var queueName = ""
    /**
     * Every branch of onCreate assigns this before register reads it.
     */
    lateinit var account: String
    companion object {
        // 要打开的Fragment
        fun intoChat(context: Activity, img_selected: Int) {
            // message_to is always 2 here, so a chat opened through this helper sets queueName to
            // "shouhou" in toChatActivity.
            val intent = Intent()
            intent.putExtra("img_selected", img_selected)
            intent.putExtra("message_to", 2);
            intent.setClass(context, Huanxinzhuce_denglu::class.java)
            context.startActivity(intent)
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both checks reject an empty and a null stored name. Once a name has been saved, this
        // branch wins on every later launch and the same account is reused.
        if (""!=SharedPreferencesManager.getIntance().getKefuname()&&null!=SharedPreferencesManager.getIntance().getKefuname()){
            account= SharedPreferencesManager.getIntance().getKefuname()
        }else {
            // An empty user token selects the visitor path.
            if (""==SharedPreferencesManager.getIntance().getuser_token()){
                if (""!=SharedPreferencesManager.getIntance().getKefuyouke()&&null!=SharedPreferencesManager.getIntance().getKefuyouke()){
                    account= SharedPreferencesManager.getIntance().getKefuyouke()
                }else {
                    // The new visitor name is a random lowercase string plus "_apptest". It is
                    // persisted so the next launch reuses it through the check above.
                    account = RandomCharData.getStringRandom().lowercase()+ "_apptest"
                    SharedPreferencesManager.getIntance().setKefuyouke(account)
                }

            }else {
                // The stored visitor name is cleared, so a later launch without a user token makes
                // a fresh visitor account. The new name is saved as the chat name for reuse on the
                // next launch.
                SharedPreferencesManager.getIntance().setKefuyouke("")
                account = RandomCharData.getStringRandom().lowercase() +"_" + SharedPreferencesManager.getIntance().getaccount()
                SharedPreferencesManager.getIntance().setKefuname(account)
            }
        }

        // Both extras default to 0 when absent. A messageToIndex of 0 matches neither case in
        // toChatActivity, so queueName stays "".
        selectedIndex = intent.getIntExtra("img_selected", 0)
        messageToIndex = intent.getIntExtra("message_to", 0)
        LogUtil.e("Huanxinzh123", "11111:"+selectedIndex)
        // The callbacks do their UI work inside runOnUiThread.
        ChatClient.getInstance().register(
            account, userPwd,
            object : Callback {
                override fun onSuccess() {
                    login(account, userPwd)
                    LogUtil.e("Huanxinzh123", "11111:")
                }

                override fun onError(errorCode: Int, error: String?) {
                    // 错误码为203时仍直接登录
                    if (errorCode == 203) {
                        login(account, userPwd)
                    } else {
                        runOnUiThread {
                            ToastUtil.showShort(this@Huanxinzhuce_denglu, "登录失败")
                            finish()
                        }
                    }
                }

                override fun onProgress(progress: Int, status: String?) {}
            })
    }
    /**
     * Login ends in one of three ways: success opens the chat, error code 200 is treated like
     * success, and any other code shows a toast and finishes.
     */
    fun login(account: String, userPwd: String) {
        ChatClient.getInstance()
            .login(
                account,
                userPwd,
                object : Callback {
                    override fun onSuccess() {

                        LogUtil.e("Huanxinzh123", "xg_token:"+account)
                        toChatActivity()
                    }

                    override fun onError(
                        code: Int,
                        error: String
                    ) {
                        LogUtil.e(
                            "Huanxinzh123",
                            "login fail,code:$code,error:$error"
                        )
                        // The toast and finish run on the UI thread; the code check happens inside
                        // that block.
                        runOnUiThread {
                            if (code == 200) {
                                toChatActivity()
                            } else {
                                ToastUtil.showShort(this@Huanxinzhuce_denglu,"登录失败")
                                finish()
                            }
                        }
                    }

                    override fun onProgress(
                        progress: Int,
                        status: String
                    ) {
                        LogUtil.e(
                            "Huanxinzh123",
                            "progress:$progress,status:$status"
                        )
                    }
                })
    }

    /**
     * 跳转到聊天界面
     */
    private fun toChatActivity() {
        // The whole handoff runs on the UI thread. queueName is set only while the activity is not
        // finishing, but the chat screen is started in either case.
        runOnUiThread {
            if (!isFinishing) {
            when (messageToIndex) {
                1 -> queueName = "shouqian"
                2 -> queueName = "shouhou"
            }
            }
            // selectedIndex is forwarded to ChatActivity under the same "img_selected" key it
            // arrived with.
            val bundle = Bundle()
            bundle.putInt("img_selected", selectedIndex)
            ChatClient.getInstance().chatManager().getConversation("YOUR_KEFU_CHANNEL_IM_ID")

            startActivity(
                IntentBuilder(this@Huanxinzhuce_denglu)
                    .setTargetClass(ChatActivity::class.java)
                    .setVisitorInfo(DemoMessageHelper.createVisitorInfo())
                    .setServiceIMNumber("YOUR_SERVICE_IM_NUMBER")
                    .setTitleName("示例商城客服")
                    .setShowUserNick(true)
                    .setBundle(bundle)
                    .build()
            )
            // These are static views on MainActivity; ?. skips each one that is null. Both are
            // hidden and the count text is cleared.
            MainActivity.shuliangTextView3?.visibility=View.GONE
            MainActivity.hongdianImageView3?.visibility=View.GONE
            MainActivity.shuliangTextView3?.setText("")
            // Finishing here keeps this pass-through activity out of the back stack behind the
            // chat screen.
            finish()
        }
    }
}
