/*
 * Builds chat messages from the shapes the app receives them in (stored history rows, last-message
 * rows and server responses) and passes them between Android components as Parcelables. Each
 * static parser creates a fresh Message and decides whether the current user sent it by comparing
 * the sender id with the id from SpUtil. It then builds a Conversation for the target and hands
 * the partly filled message to MessageContentTypeManager for its content, while updateMessage
 * instead refreshes an existing instance. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.valsalio.didi.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.valsalio.didi.db.ContactFriendsDB;
import com.valsalio.didi.db.GroupChatDB;
import com.valsalio.didi.db.LastMessage;
import com.valsalio.didi.db.MessageDBDao;
import com.valsalio.didi.db.MessageHistory;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.im.message.MessageContentTypeManager;
import com.valsalio.didi.main.im.message.MessageDirection;
import com.valsalio.didi.main.im.message.MessageStatus;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.StringUtil;
import com.google.gson.Gson;

import java.util.UUID;

import org.litepal.LitePal;

public class Message implements Parcelable {
	public long messageId;
	public Conversation conversation;
	public String sender;
	public String senderIcon;// 头像图标
	public long senderId;// 发送人id
	public String[] toUsers;
	public MessageContent content;
	public MessageDirection direction;
	public MessageStatus status;
	public MessageResponse response;
	public long messageUid;
	public long serverTime = 0;
	/**
	 * Starts as "" and is replaced only by a non-null reqId. While it stays empty, equals treats
	 * this message as equal to nothing but itself.
	 */
	public String msgUuid = "";
	public long msgOrder;
	public boolean isRead;
	public boolean isDelete;
	public int fromType;
	public String[] readList;
	public boolean isUpdataSend = false;/**是否需要更新发送状态*/
	/**
	 * isShowTime and showTime, like readList and fromType, are never written to the parcel, so a
	 * copy made through CREATOR has them back at false, "", null and 0.
	 */
	public boolean isShowTime = false;/**是否需要显示时间*/
	public String showTime = "";
	public int appoInt;   /**at消息标记，1 为 at 消息*/
	public int readStatus;

	public boolean isAt(){
		// Appending "" to an int never yields an empty string, so the result depends only on
		// whether appoInt equals 1.
		return StringUtil.isNotEmptyOrNull(appoInt+"") && appoInt ==1;
	}
	public Message() {

	}

	/**
	 * Rebuilds a message from a stored history row, including appoInt, but leaves status null.
	 */
	public static Message parse(MessageHistory messageHistory) {
		Message message = new Message();
		message.senderId = messageHistory.getFromId();
		// Ids are compared as text, so a fromId of 1001 matches only a stored user id of exactly
		// "1001".
		boolean isMeSend = SpUtil.getUserId().equals(messageHistory.getFromId() + "");
		String senderName = "", senderIcon = "";
		long targetId;
		// For the user's own messages, the name and avatar go on the message and the conversation
		// gets empty ones. For other senders they go on the conversation instead, and
		// message.sender stays null.
		if (isMeSend) {
			message.sender = messageHistory.getFromNickName();
			message.senderIcon = messageHistory.getFromHeadImg();
			targetId = messageHistory.getTargetId();
		} else {
			senderName = messageHistory.getFromNickName();
			targetId = messageHistory.getTargetId();
			senderIcon = messageHistory.getFromHeadImg();
			// If either the name or the avatar is empty, both are replaced from the friend cache
			// keyed by targetId. With no cache entry, the possibly empty values remain.
			if (TextUtils.isEmpty(senderName) || TextUtils.isEmpty(senderIcon)) {
				FriendsLsitBean.RowsBean cache = ChatManager.Instance().getFriendCache(targetId);
				if (cache != null) {
					senderName = cache.getFriendNickName();
					senderIcon = cache.getFriendHeadImg();
				}
			}
		}
		message.msgOrder = messageHistory.getMsgOrder();
		message.conversation = new Conversation(
				Conversation.ConversationType.type(messageHistory.getTargetType()), senderName, targetId, senderIcon);
		// The body is stored as JSON text and wrapped with the row's msgType, so the content
		// manager receives the same shape as a live response.
		MessageResponse.MsgBodyBean msgBodyBean = new Gson().fromJson(messageHistory.getMsgBody(), MessageResponse.MsgBodyBean.class);
		MessageResponse messageResponse = new MessageResponse();
		messageResponse.setMsgType(messageHistory.getMsgType());
		messageResponse.setMsgBody(msgBodyBean);
		// Content is built before direction, serverTime and appoInt are set. At this point the
		// message carries only senderId, sender fields, msgOrder and conversation.
		message.content = MessageContentTypeManager.getMessageContent(message, messageResponse);
		message.direction = MessageDirection.direction(isMeSend);
		message.serverTime = messageHistory.getTimestamp();
		message.appoInt = messageHistory.getAppoInt();
		return message;
	}
	/**
	 * Uses the same mapping as parse(MessageHistory), but with no friend-cache fallback and no
	 * appoInt, and status is fixed to Sent.
	 */
	public static Message parse(LastMessage lastMessage) {
		Message message = new Message();
		message.senderId = lastMessage.getFromId();
		boolean isMeSend = SpUtil.getUserId().equals(lastMessage.getFromId() + "");
		String senderName = "", senderIcon = "";
		long targetId;
		if (isMeSend) {
			message.sender = lastMessage.getFromNickName();
			message.senderIcon = lastMessage.getFromHeadImg();
			targetId = lastMessage.getTargetId();
		} else {
			senderName = lastMessage.getFromNickName();
			targetId = lastMessage.getTargetId();
			senderIcon = lastMessage.getFromHeadImg();

		}
		message.msgOrder = lastMessage.getMsgOrder();
		message.conversation = new Conversation(
				Conversation.ConversationType.type(lastMessage.getTargetType()), senderName, targetId, senderIcon);
		MessageResponse.MsgBodyBean msgBodyBean = new Gson().fromJson(lastMessage.getMsgBody(), MessageResponse.MsgBodyBean.class);
		MessageResponse messageResponse = new MessageResponse();
		messageResponse.setMsgType(lastMessage.getMsgType());
		messageResponse.setMsgBody(msgBodyBean);

		message.content = MessageContentTypeManager.getMessageContent(message, messageResponse);
		message.status = MessageStatus.Sent;

		message.direction = MessageDirection.direction(isMeSend);
		message.serverTime = lastMessage.getTimestamp();
		return message;
	}

	public static Message parseData(MessageResponse messageResponse) {
		Message message = new Message();
		// A null response yields an empty Message: conversation and content are null, msgUuid is
		// "" and serverTime is 0.
		if (messageResponse == null) {
			return message;
		}
		boolean isMeSend = SpUtil.getUserId().equals(messageResponse.getFromId() + "");
		boolean isGroup = messageResponse.getTargetType() == Conversation.ConversationType.Group.getValue();
		String targetId = messageResponse.getUniqueCode();
		long deviceId = messageResponse.getTargetId();
		// A non-empty uniqueCode takes precedence; the conversation id then comes from
		// SpUtil.parseTargetId rather than the raw targetId.
		if (targetId != null && !"".equals(targetId)) {
			deviceId = SpUtil.parseTargetId(targetId);
		}

		ContactFriendsDB contactFriendsDB;
		message.senderId = messageResponse.getFromId();
		Log.d("时间测试2","111111");
		// Takes the first contact row whose friendid equals the sender id, bound as text through
		// the ? placeholder.
		contactFriendsDB = LitePal.where("friendid = ?", messageResponse.getFromId() + "").findFirst(ContactFriendsDB.class);
		Log.d("时间测试2","111111");
		// When deviceId is 0, no sender name or avatar is set at all.
		if (deviceId!=0) {
			if (isGroup) {
				// Group and one-to-one chats pick the sender the same way. They use the contact's
				// nickname and avatar when the contact exists and has a non-empty nickname;
				// otherwise they use refMsgBody's name and icon, which must then be non-null.
				if (contactFriendsDB == null){
					message.sender = messageResponse.getRefMsgBody().getFromName();
					message.senderIcon = messageResponse.getRefMsgBody().getFromIcon();
				}else {
					if (StringUtil.isNotEmptyOrNull(contactFriendsDB.getFriendNickName())){
						message.sender = contactFriendsDB.getFriendNickName();
						message.senderIcon = contactFriendsDB.getFriendHeadImg();
					}else {
						message.sender = messageResponse.getRefMsgBody().getFromName();
						message.senderIcon = messageResponse.getRefMsgBody().getFromIcon();
					}
				}
			} else {
				if (contactFriendsDB == null){
					message.sender = messageResponse.getRefMsgBody().getFromName();
					message.senderIcon = messageResponse.getRefMsgBody().getFromIcon();
				}else {
					if (StringUtil.isNotEmptyOrNull(contactFriendsDB.getFriendNickName())){
						message.sender = contactFriendsDB.getFriendNickName();
						message.senderIcon = contactFriendsDB.getFriendHeadImg();
					}else {
						message.sender = messageResponse.getRefMsgBody().getFromName();
						message.senderIcon = messageResponse.getRefMsgBody().getFromIcon();
					}
				}
				// In one-to-one chats, a message from the current user always shows the saved
				// profile nickname and avatar, overriding the lookup above.
				if (SpUtil.getUserId().equals(String.valueOf(messageResponse.getFromId()))){
					message.sender=SpUtil.readUserBean().getNickName();
					message.senderIcon=SpUtil.readUserBean().getHeadImg();
				}
			}
		}
		message.messageId = messageResponse.getMsgId();
		// A group conversation takes its group type from the stored group record. When no record
		// exists for deviceId, conversation stays null.
		if (messageResponse.getTargetType() == Conversation.ConversationType.Group.getValue()) {
			MessageDBDao dao = new MessageDBDao();
			Log.d("时间测试2","111111");
			GroupChatDB groupChatDB = dao.loadGroupInfo(deviceId + "");
			if (groupChatDB != null) {
				message.conversation = new Conversation(
						Conversation.ConversationType.type(messageResponse.getTargetType()), "", deviceId,
						"", groupChatDB.getGroupType());
			}
		} else {
			message.conversation = new Conversation(
					Conversation.ConversationType.type(messageResponse.getTargetType()), "", deviceId,
					"");
		}
		if (messageResponse.getReqId() != null) {
			message.msgUuid = messageResponse.getReqId();
		}
		message.content = MessageContentTypeManager.getMessageContent(message, messageResponse);
		message.msgOrder = messageResponse.getMsgOrder();
		MessageResponse.MsgBodyBean msgBodyBean = messageResponse.getMsgBody();
		// msgDirection is used as an ordinal index, so it must lie between 0 and the number of
		// MessageDirection constants minus one; for example, 1 selects the second constant.
		message.direction = MessageDirection.values()[messageResponse.getMsgDirection()];// 消息方向
		message.status = messageResponse.getMessageStatus();
		// The raw response is kept on the message, so it is parcelled along with it.
		message.response = messageResponse;
		message.serverTime = messageResponse.getTimestamp();
		message.appoInt = messageResponse.getAppoint();
		message.readStatus = messageResponse.getReadStatus();
		return message;
	}

	/**
	 * A lighter version of parseData with no contact or group-record lookup. The sender always
	 * comes from refMsgBody, or from the saved profile for the user's own one-to-one messages, and
	 * a conversation is always created without a group type.
	 */
	public static Message parseDataForLastMsg(MessageResponse messageResponse) {
		Message message = new Message();
		if (messageResponse == null) {
			return message;
		}
		boolean isMeSend = SpUtil.getUserId().equals(messageResponse.getFromId() + "");
		boolean isGroup = messageResponse.getTargetType() == Conversation.ConversationType.Group.getValue();
		String targetId = messageResponse.getUniqueCode();
		long deviceId = messageResponse.getTargetId();
		if (targetId != null && !"".equals(targetId)) {
			deviceId = SpUtil.parseTargetId(targetId);
		}
		message.senderId = messageResponse.getFromId();
		if (deviceId!=0) {
			if (isGroup) {
				message.sender = messageResponse.getRefMsgBody().getFromName();
				message.senderIcon = messageResponse.getRefMsgBody().getFromIcon();
			} else {
				message.sender = messageResponse.getRefMsgBody().getFromName();
				message.senderIcon = messageResponse.getRefMsgBody().getFromIcon();
				if (SpUtil.getUserId().equals(String.valueOf(messageResponse.getFromId()))){
					message.sender=SpUtil.readUserBean().getNickName();
					message.senderIcon=SpUtil.readUserBean().getHeadImg();
				}
			}
		}
		message.messageId = messageResponse.getMsgId();
		message.conversation = new Conversation(
				Conversation.ConversationType.type(messageResponse.getTargetType()), "", deviceId,
				"");
		if (messageResponse.getReqId() != null) {
			message.msgUuid = messageResponse.getReqId();
		}
		message.content = MessageContentTypeManager.getMessageContent(message, messageResponse);
		message.msgOrder = messageResponse.getMsgOrder();
		MessageResponse.MsgBodyBean msgBodyBean = messageResponse.getMsgBody();
		message.direction = MessageDirection.values()[messageResponse.getMsgDirection()];// 消息方向
		message.status = messageResponse.getMessageStatus();
		message.response = messageResponse;
		message.serverTime = messageResponse.getTimestamp();
		message.appoInt = messageResponse.getAppoint();
		message.readStatus = messageResponse.getReadStatus();
		return message;
	}
	/**
	 * Unlike the other parsers, this one has no null check and reads refMsgBody unconditionally.
	 * It also copies the sender's name and icon onto the conversation and leaves readStatus unset.
	 */
	public static Message parseRedData(MessageResponse messageResponse) {
		Message message = new Message();
		String targetId = messageResponse.getUniqueCode();
		long deviceId = messageResponse.getTargetId();
		if (targetId != null && !"".equals(targetId)) {
			deviceId = SpUtil.parseTargetId(targetId);
		}
		message.senderId = messageResponse.getFromId();
		message.sender = messageResponse.getRefMsgBody().getFromName();
		message.senderIcon = messageResponse.getRefMsgBody().getFromIcon();
		message.messageId = messageResponse.getMsgId();
		if (messageResponse.getReqId() != null) {
			message.msgUuid = messageResponse.getReqId();
		}
		message.content = MessageContentTypeManager.getMessageContent(message, messageResponse);
		message.msgOrder = messageResponse.getMsgOrder();
		message.conversation = new Conversation(
				Conversation.ConversationType.type(messageResponse.getTargetType()), messageResponse.getRefMsgBody().getFromName(), deviceId,
				messageResponse.getRefMsgBody().getFromIcon());
		MessageResponse.MsgBodyBean msgBodyBean = messageResponse.getMsgBody();
		message.direction = MessageDirection.values()[messageResponse.getMsgDirection()];// 消息方向
		message.status = messageResponse.getMessageStatus();
		message.serverTime = messageResponse.getTimestamp();
		message.response = messageResponse;
		message.appoInt = messageResponse.getAppoint();
		return message;
	}
	/**
	 * 更新消息
	 */
	public static Message updateMessage(MessageResponse messageResponse, Message mMessage) {
		// Updates mMessage in place and returns the same instance; a null response leaves it
		// untouched.
		if (messageResponse != null) {
			boolean isMeSend = SpUtil.getUserId().equals(messageResponse.getFromId() + "");
			long targetId = messageResponse.getTargetId();
			MessageResponse.RefMsgBodyBean refMsgBody = messageResponse.getRefMsgBody();
			if (refMsgBody != null) {
				// Only the user's own messages take sender and avatar from refMsgBody; other
				// senders keep whatever mMessage already held.
				if (isMeSend) {
					mMessage.sender = refMsgBody.getFromName();
					mMessage.senderIcon = refMsgBody.getFromIcon();
				} else {
					refMsgBody.getFromName();
					refMsgBody.getFromIcon();
				}	
			}
			mMessage.messageId = messageResponse.getMsgId();
			mMessage.msgOrder = messageResponse.getMsgOrder();
			// Own messages keep their existing content, and only incoming messages get their
			// content rebuilt from the response.
			if (!isMeSend) {
				mMessage.content = MessageContentTypeManager.getMessageContent(mMessage, messageResponse);
			}
			mMessage.direction = MessageDirection.values()[messageResponse.getMsgDirection()];// 消息方向
			mMessage.serverTime = messageResponse.getTimestamp();
			// status, conversation, msgUuid and readStatus are not changed by this update.
			mMessage.appoInt = messageResponse.getAppoint();
		}
		return mMessage;
	}

	/**
	 * Delegates to content, so content must be non-null before calling, which an empty Message
	 * from a null response does not satisfy.
	 */
	public String digest() {
		return content.digest(this);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here must match the reads in Message(Parcel) one for one, so a new field
		// has to be added at the same position in both. Enums go out as ordinals, with -1 standing
		// for null.
		dest.writeLong(messageId);
		dest.writeParcelable(conversation, flags);
		dest.writeString(sender);
		dest.writeString(senderIcon);
		dest.writeLong(senderId);
		dest.writeStringArray(toUsers);
		dest.writeParcelable(content, flags);
		dest.writeInt(this.direction == null ? -1 : this.direction.ordinal());// 标识，不能缺少
		dest.writeInt(this.status == null ? -1 : this.status.ordinal());// 标识，不能缺少
		dest.writeLong(messageUid);
		dest.writeLong(serverTime);
		dest.writeString(msgUuid);
		dest.writeLong(msgOrder);
		dest.writeByte((byte) (isRead ? 1 : 0));
		dest.writeByte((byte) (isDelete ? 1 : 0));
		dest.writeParcelable(response, flags);
		dest.writeByte((byte) (isUpdataSend ? 1 : 0));
		dest.writeInt(appoInt);
		dest.writeInt(readStatus);
	}

	/**
	 * Reads fields back in the exact order writeToParcel wrote them. A -1 ordinal restores a null
	 * enum, and any other value picks a constant by position.
	 */
	protected Message(Parcel in) {
		messageId = in.readLong();
		conversation = in.readParcelable(Conversation.class.getClassLoader());
		sender = in.readString();
		senderIcon = in.readString();
		senderId = in.readLong();
		toUsers = in.createStringArray();
		Log.d("kkkkkkkkk:","222222222222222222");
		content = in.readParcelable(MessageContent.class.getClassLoader());
		int tmpDirection = in.readInt();
		direction = tmpDirection == -1 ? null : MessageDirection.values()[tmpDirection];
		int tmpStatus = in.readInt();// 标识，不能缺少,不能缺少
		status = tmpStatus == -1 ? null : MessageStatus.values()[tmpStatus];
		messageUid = in.readLong();
		serverTime = in.readLong();
		msgUuid = in.readString();
		msgOrder = in.readLong();
		isRead = in.readByte() != 0;
		isDelete = in.readByte() != 0;
		response = in.readParcelable(MessageResponse.class.getClassLoader());
		isUpdataSend = in.readByte() != 0;
		appoInt = in.readInt();
		readStatus = in.readInt();
	}

	/**
	 * Two messages are equal when they share a direction and either msgUuid or messageId. For
	 * example, with the same direction, msgUuid "a" against "b" but messageId 42 on both compares
	 * equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		// A message with an empty msgUuid equals only itself, even when its messageId matches.
		if (TextUtils.isEmpty(msgUuid)) {
			return false;
		}

		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		Message message = (Message) obj;
		if (direction != message.direction) {
			return false;
		}

		if (!msgUuid.equals(message.msgUuid) && messageId != message.messageId) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// equals matches on msgUuid or on messageId, so only direction, which equal messages always share, is hashed.
		return direction != null ? direction.hashCode() : 0;
	}

	/**
	 * Returns a new random UUID on every call without storing it in msgUuid.
	 */
	public String getUUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Rebuilds messages through the Parcel constructor; newArray returns an array filled with
	 * nulls.
	 */
	public static final Creator<Message> CREATOR = new Creator<Message>() {
		@Override
		public Message createFromParcel(Parcel in) {
			return new Message(in);
		}

		@Override
		public Message[] newArray(int size) {
			return new Message[size];
		}
	};
}
