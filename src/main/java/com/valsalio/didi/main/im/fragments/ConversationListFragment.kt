/*
 * Shows the conversation list on a tab and reloads it from ConversationListViewModel whenever the
 * view is created, the fragment resumes, or ChatManager reports received messages. It registers
 * with ChatManager and with EventBus for sticky EventNewMessage events, and drops both in
 * onDestroyView. Each event's JSON is parsed, filtered by msgType, acknowledged through
 * MessageViewModel, then routed by fromType to a MessageDbHelper handler, the red packet history
 * table or receiverMsg. The inner adapter picks a single or group view holder from each holder
 * class's ConversationInfoType annotation and builds it by reflection.
 */
package com.valsalio.didi.main.im.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.db.FullRedHistoryTable
import com.valsalio.didi.db.MessageDbHelper
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.main.im.annotation.ConversationInfoType
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.im.message.ConversationListViewModel
import com.valsalio.didi.main.im.message.MessageContentType
import com.valsalio.didi.main.im.message.MessageStatus
import com.valsalio.didi.main.im.message.MessageViewModel
import com.valsalio.didi.main.im.message.OnReceiveMessageListener
import com.valsalio.didi.main.im.viewholder.ConversationViewHolder
import com.valsalio.didi.main.im.viewholder.GroupConversationViewHolder
import com.valsalio.didi.main.im.viewholder.SingleConversationViewHolder
import com.valsalio.didi.model.BaseDBJson
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.ConversationInfo
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.MessageResponse
import com.valsalio.didi.model.event.EventNewMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页第一个标签: 会话列表。列表来自最后消息表 (ConversationListViewModel), 有新消息时刷新;
 * 首页存在时, 长连接收到的聊天消息由这里交给 MessageViewModel 处理。
 */
class ConversationListFragment : Fragment(), OnReceiveMessageListener {

    /**
     * Public because onViewCreated hands this same instance to MainActivity.
     */
    lateinit var conversationListViewModel: ConversationListViewModel
    private lateinit var messageViewModel: MessageViewModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: TextView
    private val adapter = ConversationListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_conversation_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.recyclerView)
        emptyView = view.findViewById(R.id.emptyTextView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        conversationListViewModel = ViewModelProvider(this).get(ConversationListViewModel::class.java)
        // Scoped to this fragment, not its view, so it outlives a recreated view along with the
        // list view model.
        messageViewModel = ViewModelProvider(this).get(MessageViewModel::class.java)
        (activity as? MainActivity)?.fragmentConversaListViewModel = conversationListViewModel
        // Observed with the view's lifecycle, so updates stop once the view is destroyed. A null
        // list is shown as empty.
        conversationListViewModel.conversationListLiveData().observe(viewLifecycleOwner) { list ->
            adapter.setConversationInfos(list ?: emptyList())
            emptyView.visibility = if (list.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        ChatManager.Instance().addOnReceiveMessageListener(this)
        // The check avoids the exception EventBus throws on a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Loads at once when the view is created; onResume loads it again each time the fragment
        // comes back.
        conversationListViewModel.reloadConversationList()
    }

    override fun onResume() {
        super.onResume()
        conversationListViewModel.reloadConversationList()
    }

    override fun onDestroyView() {
        ChatManager.Instance().removeOnReceiveMessageListener(this)
        // While unregistered, EventBus keeps the latest sticky EventNewMessage and delivers it on
        // the next registration.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Both ChatManager callbacks ignore the messages and offline flag and only reload the list.
     */
    override fun onReceiveMessage(messages: MutableList<Message>?, offline: Boolean) {
        conversationListViewModel.reloadConversationList()
    }

    override fun onReceiveMessage(messages: MutableList<Message>?, offline: Boolean, hasMore: Boolean) {
        conversationListViewModel.reloadConversationList()
    }

    /**
     * 首页存在时由首页处理长连接的消息: 发送回执 (29) 由 MessageDbHelper 处理, 聊天消息回 ACK 后入库。
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun onReceiveMessage(event: EventNewMessage) {
        // Removed first so the same sticky message is not delivered again after the view is
        // recreated.
        EventBus.getDefault().removeStickyEvent(event)
        val content = event.message ?: return
        try {
            // The first parse only reads msgType. A null result ends handling with no ACK.
            val base = Gson().fromJson(content, BaseDBJson::class.java) ?: return
            // Any of these five msgType values returns before the ACK, so such a message is
            // neither acknowledged nor stored here.
            if (base.msgType == 20 || base.msgType == 29 || base.msgType == 1000 || base.msgType == 38 || base.msgType == 2100000) {
                return
            }
            val response = Gson().fromJson(content, MessageResponse::class.java) ?: return
            // A message with msgId 0 or msgType 35 also stops here, without an ACK.
            if (response.msgId == 0L || response.msgType == 35) {
                return
            }
            // The ACK goes out before the branch, so a message is acknowledged even if its handler
            // below throws.
            messageViewModel.sendReceiveAck(response)
            // 不入聊天记录的通知, 交给 MessageDbHelper: 记账码付款 (12000, 转为 EventBusBean 1007), 消息内容更新 (9800), 群公告设置和清空 (9900/9901)
            when (response.fromType) {
                // Each MessageDbHelper branch returns, so these fromType values never reach
                // receiverMsg.
                MessageContentType.FROMTYPE_12000 -> return MessageDbHelper.onReceive12000(response)
                MessageContentType.FROMTYPE_9800 -> return MessageDbHelper.onReceive9800(response)
                MessageContentType.FROMTYPE_9900 -> return MessageDbHelper.onReceive9900(response)
                MessageContentType.FROMTYPE_9901 -> return MessageDbHelper.onReceive9901(response)
                // 全站红包 (374/375): 存入红包雨队列, 首页按队列播报
                MessageContentType.CONTENT_TYPE_FULL_RED_IMMEDIATELY, MessageContentType.CONTENT_TYPE_FULL_RED_DELAY -> {
                    // Status is set before insertHistory, so the stored row reads as Sent.
                    response.messageStatus = MessageStatus.Sent
                    FullRedHistoryTable.getInstance(MainApp.getContext()).insertHistory(response)
                    // Returns after posting, so a red packet message never goes to receiverMsg.
                    return EventBus.getDefault().post(EventBusBean(EventBusBean.UPDATE_FULL_RED_PACKET_DELAY_CLICK))
                }
            }
            // Every other message, for example one whose fromType matches no branch, is handed to
            // receiverMsg.
            messageViewModel.receiverMsg(response)
        } catch (e: RuntimeException) {
            android.util.Log.e("ConversationList", "onReceiveMessage", e)
        }
    }

    /** 会话列表: 单聊和群聊的列表项按 @ConversationInfoType 选出 */
    inner class ConversationListAdapter : RecyclerView.Adapter<ConversationViewHolder>() {
        /**
         * List order defines the view types: 0 is the single holder, 1 the group holder.
         */
        private val holders = listOf(SingleConversationViewHolder::class.java, GroupConversationViewHolder::class.java)
        private var infos: List<ConversationInfo> = emptyList()

        fun setConversationInfos(list: List<ConversationInfo>) {
            infos = list
            // The whole list is redrawn on every update, with no per-item diffing.
            notifyDataSetChanged()
        }

        override fun getItemViewType(position: Int): Int {
            // A conversation that is null counts as Single.
            val type = infos[position].conversation?.type ?: Conversation.ConversationType.Single
            // Finds the first holder whose annotation type matches. For a type neither holder
            // declares, indexOfFirst gives -1, which becomes 0, the single holder.
            return holders.indexOfFirst { it.getAnnotation(ConversationInfoType::class.java)?.type == type }.coerceAtLeast(0)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.conversationlist_item_conversation, parent, false)
            // Each holder class needs a public constructor taking (Fragment, RecyclerView.Adapter,
            // View); without one getConstructor throws.
            val holder = holders[viewType]
                .getConstructor(Fragment::class.java, RecyclerView.Adapter::class.java, View::class.java)
                .newInstance(this@ConversationListFragment, this, view)
            // 点击打开聊天
            view.setOnClickListener {
                // The holder's info is read at click time, so the listener follows whatever the
                // holder is bound to now.
                val info = holder.conversationInfo ?: return@setOnClickListener
                val intent = com.valsalio.didi.main.im.ConversationActivity.buildConversationIntent(
                    requireContext(), info.conversation, null, -1)
                if (intent != null) {
                    // Passes the conversation's unread count on to the chat screen, or 0 when it
                    // has none.
                    intent.putExtra("unreadCount", info.unreadCount?.unread ?: 0)
                    startActivity(intent)
                }
            }
            return holder
        }

        override fun onBindViewHolder(holder: ConversationViewHolder, position: Int) {
            holder.onBind(infos[position])
        }

        override fun getItemCount(): Int = infos.size
    }
}
