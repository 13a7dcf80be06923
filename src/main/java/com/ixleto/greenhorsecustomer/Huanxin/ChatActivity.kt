/*
 * Shows one customer-service conversation and sends text to it. onCreate reads the service number,
 * the optional nick and the title from the intent, wires the send button, and may send an order
 * message first. Every send goes through send, which reports a failed hand-off and then rebuilds
 * the list from the conversation held by the chat client.
 */
package com.ixleto.greenhorsecustomer.Huanxin

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.hyphenate.chat.ChatClient
import com.hyphenate.chat.Message
import com.hyphenate.helpdesk.easeui.util.IntentBuilder
import com.hyphenate.helpdesk.model.ContentFactory
import com.ixleto.greenhorsecustomer.Homeshouye4.dingdanguanli.Order_managementActivity
import com.ixleto.greenhorsecustomer.R
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil

/**
 * 客服聊天界面：标题、消息列表和输入框。
 * Opened by Huanxinzhuce_denglu through IntentBuilder; bundle "img_selected" 4 (return/exchange from the order list)
 * first sends the chosen order as a message.
 */
class ChatActivity : AppCompatActivity() {
    /**
     * Conversation id used both for sending and for reading; it is empty when the extra is absent.
     */
    private var imNumber = ""
    private var nick: String? = null
    private val lines = ArrayList<String>()
    private lateinit var adapter: ArrayAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        imNumber = intent.getStringExtra(IntentBuilder.EXTRA_SERVICE_IM_NUMBER) ?: ""
        if (intent.getBooleanExtra(IntentBuilder.EXTRA_SHOW_NICK, false)) {
            nick = intent.getStringExtra(IntentBuilder.EXTRA_VISITOR_NICK)
        }
        findViewById<TextView>(R.id.chat_title).text = intent.getStringExtra(IntentBuilder.EXTRA_TITLE_NAME)
        // The adapter wraps the lines list itself, so showMessages only refills that list and
        // notifies the adapter.
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, lines)
        findViewById<ListView>(R.id.chat_list).adapter = adapter

        val input = findViewById<EditText>(R.id.chat_input)
        findViewById<Button>(R.id.chat_send).setOnClickListener {
            // If the trimmed text is empty, for example three spaces, nothing is sent and the
            // input is left unchanged.
            val text = input.text.toString().trim()
            if (text.isNotEmpty()) {
                send(Message.createTxtSendMessage(text, imNumber))
                input.setText("")
            }
        }

        // 退换货：先发送订单号（danhaoFormat = "%s：" + 订单号）
        if (savedInstanceState == null && intent.getBundleExtra(IntentBuilder.EXTRA_BUNDLE)?.getInt("img_selected") == 4) {
            // The savedInstanceState check means only the first creation sends the order, so a
            // rotation does not send it again.
            val message = Message.createTxtSendMessage(String.format(Order_managementActivity.danhaoFormat, "订单号"), imNumber)
            message.addContent(ContentFactory.createOrderInfo(null).title("订单号").orderTitle(Order_managementActivity.danhaoNO))
            send(message)
        }
        showMessages()
    }

    private fun send(message: Message) {
        if (!ChatClient.getInstance().chatManager().sendMessage(message)) {
            ToastUtil.showShort(this, "发送失败")
        }
        showMessages()
    }

    private fun showMessages() {
        lines.clear()
        for (m in ChatClient.getInstance().chatManager().getConversation(imNumber).allMessages) {
            // With nick "A", a stored text "hi" shows as "A：hi"; the prefix goes on every line,
            // received ones included.
            lines.add(if (nick.isNullOrEmpty()) m.text else nick + "：" + m.text)
        }
        adapter.notifyDataSetChanged()
    }
}
