/*
 * Models one IM message for Gson. The outer fields route the message, and MsgHeaderBean,
 * MsgBodyBean and RefMsgBodyBean hold the nested header, body and reference-body objects;
 * UsersBean and CrmcontentBean sit inside the reference body. Each Parcelable class here writes
 * itself to a Parcel as one Gson JSON string, and its CREATOR parses that string back, so the
 * Parcel form and the JSON form share a single field list. Because of that, a field added to any
 * of these classes crosses a Parcel with no extra code, while renaming a field changes the JSON
 * key it reads. The only statics are the CREATORs, and they hold no state; each write and each
 * read builds a new Gson instance.
 */
package com.valsalio.didi.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.valsalio.didi.main.im.message.MessageStatus;
import com.valsalio.didi.model.cardmsg.CardLinkBean;
import com.valsalio.didi.model.cardmsg.ConfigBean;
import com.valsalio.didi.model.cardmsg.ElementsBean;
import com.valsalio.didi.model.cardmsg.HeaderBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One IM message as the socket and the history API deliver it: routing fields, a header, the body
 * (msgBody, whose fields depend on msgType) and the reference body (refMsgBody, used by notices).
 * messageStatus, msgDirection, receiveMsg and lastMsg are set locally.
 */
public class MessageResponse implements Parcelable {

    // The sender's invite code and rank, copied from the friend cache when a message is forwarded.
    private String inviteCode;
    /**
     * All four are Strings, so Gson keeps whatever text the JSON holds, and a missing key leaves
     * null.
     */
    private String inviteCodeType;
    private String userRank;
    private String vipType;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getInviteCodeType() {
        return inviteCodeType;
    }

    public void setInviteCodeType(String inviteCodeType) {
        this.inviteCodeType = inviteCodeType;
    }

    public String getUserRank() {
        return userRank;
    }

    public void setUserRank(String userRank) {
        this.userRank = userRank;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }


    /**
     * Gson fills every field below by matching its exact name to a JSON key, so a key spelled
     * differently is silently ignored.
     */
    private String reqId;
    /**
     * targetType, fromType and msgType are int codes. A missing key leaves 0, which cannot be told
     * apart from a 0 that was sent.
     */
    private int targetType;
    /**
     * The ids, msgOrder and timestamp are longs, so values beyond the int range still fit, e.g. an
     * id of 3000000000.
     */
    private long targetId;
    private int fromType;
    private long fromId;
    private int msgType;
    private long msgId;
    private long msgOrder;
    /**
     * uniqueCode is a String kept beside the numeric msgId; this class never derives one from the
     * other.
     */
    private String uniqueCode;
    private String targetName;
    private String targetIcon;
    private String snapshotId;
    private long timestamp;
    /**
     * appoint and readStatus are int codes kept as sent, with 0 when absent.
     */
    private int appoint;
    private int readStatus;
    /**
     * Declared as ArrayList, so Gson builds an ArrayList directly. A missing key leaves null, not
     * an empty list, so a reader checks for null before calling size().
     */
    private ArrayList<String> readList;
    /**
     * These local fields are ordinary fields all the same, so any toJson of this bean writes them,
     * including writeToParcel. They therefore survive a Parcel round trip along with the server
     * fields.
     */
    private int msgDirection;
    private MessageStatus messageStatus;
    /**
     * receiveMsg and lastMsg are primitive booleans, so they read false until something sets them.
     */
    private boolean receiveMsg;
    private boolean lastMsg;
    /**
     * The outer message and MsgHeaderBean each have their own effectiveTimeDate field, read from
     * the JSON key at their own level; setting one leaves the other unchanged.
     */
    private long effectiveTimeDate;
    /**
     * The header, body and reference body are nested JSON objects. Any of them is null when its
     * key is absent, so a reader checks before dereferencing.
     */
    private MsgHeaderBean msgHeader;
    /**
     * The body's fields are a union over all message types; for any one msgType only some keys
     * arrive, and the rest stay null or 0, so a reader picks fields according to msgType.
     */
    private MsgBodyBean msgBody;
    private RefMsgBodyBean refMsgBody;
    /**
     * otcOrderId and ack are Strings stored as sent and read back unchanged.
     */
    private String otcOrderId;
    private String ack;

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public long getFromId() {
        return fromId;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getMsgOrder() {
        return msgOrder;
    }

    public void setMsgOrder(long msgOrder) {
        this.msgOrder = msgOrder;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetIcon() {
        return targetIcon;
    }

    public void setTargetIcon(String targetIcon) {
        this.targetIcon = targetIcon;
    }

    public String getSnapshotId() {
        return snapshotId;
    }

    public void setSnapshotId(String snapshotId) {
        this.snapshotId = snapshotId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getAppoint() {
        return appoint;
    }

    public void setAppoint(int appoint) {
        this.appoint = appoint;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public ArrayList<String> getReadList() {
        return readList;
    }

    public void setReadList(ArrayList<String> readList) {
        this.readList = readList;
    }

    public int getMsgDirection() {
        return msgDirection;
    }

    public void setMsgDirection(int msgDirection) {
        this.msgDirection = msgDirection;
    }

    public MessageStatus getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(MessageStatus messageStatus) {
        this.messageStatus = messageStatus;
    }

    public boolean isReceiveMsg() {
        return receiveMsg;
    }

    public void setReceiveMsg(boolean receiveMsg) {
        this.receiveMsg = receiveMsg;
    }

    public boolean isLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(boolean lastMsg) {
        this.lastMsg = lastMsg;
    }

    public long getEffectiveTimeDate() {
        return effectiveTimeDate;
    }

    public void setEffectiveTimeDate(long effectiveTimeDate) {
        this.effectiveTimeDate = effectiveTimeDate;
    }

    public MsgHeaderBean getMsgHeader() {
        return msgHeader;
    }

    public void setMsgHeader(MsgHeaderBean msgHeader) {
        this.msgHeader = msgHeader;
    }

    public MsgBodyBean getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(MsgBodyBean msgBody) {
        this.msgBody = msgBody;
    }

    public RefMsgBodyBean getRefMsgBody() {
        return refMsgBody;
    }

    public void setRefMsgBody(RefMsgBodyBean refMsgBody) {
        this.refMsgBody = refMsgBody;
    }

    public String getOtcOrderId() {
        return otcOrderId;
    }

    public void setOtcOrderId(String otcOrderId) {
        this.otcOrderId = otcOrderId;
    }

    public String getAck() {
        return ack;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    /**
     * Returns 0 because the Parcel holds only a string and never a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    // The whole bean travels in a Parcel as its JSON, the same form it has on the wire.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson walks every non-static, non-transient field, including the nested beans and the
        // local status fields. Null fields are left out of the JSON by default and come back null,
        // while primitives are always written. Exactly one string is written, so createFromParcel
        // must read exactly one string.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Static, so Gson skips it when serializing. Android finds it by the name CREATOR when it
     * rebuilds the object from a Parcel.
     */
    public static final Creator<MessageResponse> CREATOR = new Creator<MessageResponse>() {
        @Override
        public MessageResponse createFromParcel(Parcel source) {
            // Reads back the single string written above. Gson creates the object through the
            // implicit no-arg constructor and sets the keys it finds, so every value set before
            // writing comes back, nested beans included.
            return new Gson().fromJson(source.readString(), MessageResponse.class);
        }

        @Override
        public MessageResponse[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Creator contract asks; the
            // framework fills in the entries.
            return new MessageResponse[size];
        }
    };

    /**
     * Header object for the message. Every field except pubKeyVersion is a primitive, so missing
     * keys read as 0.
     */
    public static class MsgHeaderBean implements Parcelable {

        /**
         * effectiveTimeDate and effectiveTime are two distinct long keys, each read and written on
         * its own; neither is computed from the other.
         */
        private long effectiveTimeDate;
        private long effectiveTime;
        /**
         * msgSeqTotal and msgSeqNo are kept exactly as sent; this class does no range check
         * between them.
         */
        private int msgSeqTotal;
        private int msgSeqNo;
        /** The version of the receiver's key a text is encrypted for; "1": plain (MessageViewModel.createMsgHeader). */
        private String pubKeyVersion;

        /**
         * pubKeyVersion has only a getter, so its value comes solely from JSON. Gson sets fields
         * directly through reflection and needs no setter to do it.
         */
        public String getPubKeyVersion() {
            return pubKeyVersion;
        }

        public long getEffectiveTimeDate() {
            return effectiveTimeDate;
        }

        public void setEffectiveTimeDate(long effectiveTimeDate) {
            this.effectiveTimeDate = effectiveTimeDate;
        }

        public long getEffectiveTime() {
            return effectiveTime;
        }

        public void setEffectiveTime(long effectiveTime) {
            this.effectiveTime = effectiveTime;
        }

        public int getMsgSeqTotal() {
            return msgSeqTotal;
        }

        public void setMsgSeqTotal(int msgSeqTotal) {
            this.msgSeqTotal = msgSeqTotal;
        }

        public int getMsgSeqNo() {
            return msgSeqNo;
        }

        public void setMsgSeqNo(int msgSeqNo) {
            this.msgSeqNo = msgSeqNo;
        }

        /**
         * Returns 0: the header crosses a Parcel as text only.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        // The whole bean travels in a Parcel as its JSON, the same form it has on the wire.
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes only this header's JSON. When the header is nested in a MessageResponse, the
            // outer writeToParcel already includes it in its own JSON, and this method is not
            // called for it.
            dest.writeString(new Gson().toJson(this));
        }

        public static final Creator<MsgHeaderBean> CREATOR = new Creator<MsgHeaderBean>() {
            @Override
            public MsgHeaderBean createFromParcel(Parcel source) {
                // Rebuilds a header parcelled on its own; primitives missing from the string stay
                // 0.
                return new Gson().fromJson(source.readString(), MsgHeaderBean.class);
            }

            @Override
            public MsgHeaderBean[] newArray(int size) {
                // An array of nulls of the given size, for the framework to fill.
                return new MsgHeaderBean[size];
            }
        };

    }

    /**
     * MsgBodyBean is also the type of each record in msgs and of the nested msgBody, so one class
     * describes a body at any depth. The object graph must be a tree: a body that reached itself
     * would make toJson recurse without end.
     */
    public static class MsgBodyBean implements Parcelable {

        // One record of a merged forward: its sender, time, origin and the sender's rank.
        private String fromId;
        /**
         * fromIcon is the sender's picture for a record, kept as a String just as sent.
         */
        private String fromIcon;
        /**
         * timestamp is a long here, as on the outer message, so a time in milliseconds fits
         * without overflow.
         */
        private long timestamp;
        /**
         * fromType and targetId are Strings here, while the outer message holds them as int and
         * long. Gson reads a JSON number into a String field as its text, e.g. 12000 becomes
         * "12000".
         */
        private String fromType;
        private String targetId;
        /**
         * The rank fields repeat the outer message's names at the record level, so each record in
         * a merged forward carries its own copy.
         */
        private String inviteCode;
        private String inviteCodeType;
        private String vipType;
        private String userRank;

        public String getFromId() {
            return fromId;
        }

        public void setFromId(String fromId) {
            this.fromId = fromId;
        }

        public String getFromIcon() {
            return fromIcon;
        }

        public void setFromIcon(String fromIcon) {
            this.fromIcon = fromIcon;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public String getFromType() {
            return fromType;
        }

        public void setFromType(String fromType) {
            this.fromType = fromType;
        }

        public String getTargetId() {
            return targetId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public String getInviteCodeType() {
            return inviteCodeType;
        }

        public void setInviteCodeType(String inviteCodeType) {
            this.inviteCodeType = inviteCodeType;
        }

        public String getVipType() {
            return vipType;
        }

        public void setVipType(String vipType) {
            this.vipType = vipType;
        }

        public String getUserRank() {
            return userRank;
        }

        public void setUserRank(String userRank) {
            this.userRank = userRank;
        }

        /** The group a vote message belongs to (its voters are looked up among the group's members). */
        private String groupId;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }


        /**
         * id and type are Strings, apart from the int msgType and String msgId below; the body's
         * msgId is text while the outer msgId is a long.
         */
        private String id;
        private String type;
        /**
         * msgType inside a body is an int and is read from the body's own key, separate from the
         * outer msgType; the two need not match, e.g. in a forwarded record.
         */
        private int msgType;
        private String msgId;
        /**
         * text holds the readable text. encryptText, declared further down, is a separate field,
         * and nothing in this class copies one into the other.
         */
        private String text;
        /**
         * title, subtitle, content and body are independent Strings. Which of them a message type
         * fills is decided by the sender, and the rest stay null.
         */
        private String title;
        private String subtitle;
        private String content;
        private String body;
        private String name;
        private String code;
        /**
         * msgUrl, url, imgUrl, webUrl and appUrl are separate keys, and Gson matches names
         * case-sensitively, so appUrl here and appurl in RefMsgBodyBean are different keys.
         */
        private String msgUrl;
        private String url;
        private String imgUrl;
        private String source;
        private String image;
        private String webUrl;
        private String appUrl;
        private String appId;
        private String buttonText;
        /**
         * authMode and topbar are int codes, 0 when absent.
         */
        private int authMode;
        /**
         * auth is a primitive boolean, so a missing key reads as false. Its getter is getAuth
         * rather than isAuth, which does not matter to Gson because Gson reads fields, not
         * accessors.
         */
        private boolean auth;
        private int topbar;
        /**
         * cardLink, config and header are nested card objects from the cardmsg package, and each
         * is null when its key is absent.
         */
        private CardLinkBean cardLink;
        private ConfigBean config;
        private HeaderBean header;
        /**
         * Gson builds List-typed fields as ArrayList. A missing key leaves null rather than an
         * empty list, so iterating elements or form needs a null check first.
         */
        private List<ElementsBean> elements;
        private List<DivContentMsgBean> form;
        /**
         * These media fields use the same names as MediaMsgBean, so that bean's JSON parses into
         * them key for key. fsize is a long, e.g. 3000000000 bytes fits.
         */
        private String fileId;
        private String fileNo;
        private String fname;
        private long fsize;
        private String format;
        /**
         * fromDisk, dur, width and height are ints that read 0 when absent, so a duration or size
         * of 0 can mean either "not sent" or a real zero.
         */
        private int fromDisk;
        private int dur;
        private String localUrl;
        /**
         * localImagePath has no counterpart in MediaMsgBean and is set only through its setter or
         * a JSON key of the same name.
         */
        private String localImagePath;
        private String mediaId;
        private String mediaCondenseId;
        private int width;
        private int height;
        /**
         * Typed as the nested FirstFrameBean below, which keeps only the three ids.
         */
        private FirstFrameBean firstFrame;
        /**
         * moneyId, remark and delayTime are Strings kept as sent; delayTime is not parsed here.
         */
        private String moneyId;
        private String remark;
        private String delayTime;
        private String currency;
        /**
         * amount is a String, so its text is kept exactly as sent; e.g. 0.10 keeps its trailing
         * zero, which a double would lose. Arithmetic needs an explicit parse, such as BigDecimal.
         */
        private String amount;
        /**
         * fromWaterId and toWaterId are String ids stored side by side and never compared here.
         */
        private String fromWaterId;
        private String toWaterId;
        /**
         * Read from the JSON key "map" into OtcMsgBean, not into a java.util.Map; RefMsgBodyBean's
         * field of the same name has a different type.
         */
        private OtcMsgBean map;
        private String fromName;
        /**
         * Each entry is a full MsgBodyBean, so one record can itself hold msgs or a nested
         * msgBody.
         */
        private List<MsgBodyBean> msgs;
        private String quoteFromName;
        private String quoteDescribe;
        /**
         * quoteMsgType is an int and reads 0 when a body quotes nothing; quoteFromName and
         * quoteDescribe then stay null.
         */
        private int quoteMsgType;
        /**
         * The operator, commentator and creator fields come as name and id pairs of Strings, so an
         * id stays text, e.g. "1024", and is not a long like the outer fromId.
         */
        private String operator;
        private String operatorId;
        private String operatorName;
        private String operatorTo;
        private String operatorToId;
        private String commentator;
        private String commentatorId;
        private String creator;
        private String creatorId;
        /**
         * time is a String here, while RefMsgBodyBean.time is an int, so the same key is read with
         * different types depending on the level.
         */
        private String time;
        private String taskId;
        private String taskName;
        private String taskHeadName;
        private String headName;
        private String headImg;
        private String followUsers;
        private String participants;
        private String address;
        private String bizId;
        private String bizType;
        private String bizName;
        private String reason;
        /**
         * scheduleConflict is an int code, 0 when absent.
         */
        private int scheduleConflict;
        private String nodeName;
        private String botName;
        private String customerTitle;
        /**
         * actionType, gender and age are ints and read 0 when missing, so an age of 0 cannot be
         * told apart from an absent age.
         */
        private int actionType;
        /**
         * userId is a long here and in RefMsgBodyBean but a String in UsersBean, so the same key
         * name is read with a different type at each level.
         */
        private long userId;
        private String userName;
        private String resumeId;
        private String position;
        private String education;
        private int gender;
        private int age;
        private String h5Url;
        /**
         * reqId inside the body is separate from the outer message's reqId, and each is read from
         * its own level.
         */
        private String reqId;
        /**
         * A single nested body. With msgs it makes the class recursive, so a deep chain costs one
         * stack frame per level in both toJson and fromJson.
         */
        private MsgBodyBean msgBody;
        private String quoteMsgId;
        private String voteTheme;
        private String fileName;
        private String mediaminId;
        private String jsonURL;
        /**
         * wd, amt, rv and sbl are Strings kept exactly as sent, and ct is the only long among
         * these short keys.
         */
        private String wd;
        private String amt;
        private long ct;
        private String rv;
        private String sbl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public String getText() {
            return text;
        }

        /** A shared link's kind ("1": a post) and the id of the share, for a rich-text message. */
        private String cardType;
        private String shareClientId;

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public String getShareClientId() {
            return shareClientId;
        }

        public void setShareClientId(String shareClientId) {
            this.shareClientId = shareClientId;
        }

        /** The text as it arrived encrypted, kept when it could not be decrypted. */
        private String encryptText;

        public String getEncryptText() {
            return encryptText;
        }

        public void setEncryptText(String encryptText) {
            this.encryptText = encryptText;
        }

        /**
         * setText sits apart from getText in the file and writes only the readable text field.
         */
        public void setText(String text) {
            this.text = text;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsgUrl() {
            return msgUrl;
        }

        public void setMsgUrl(String msgUrl) {
            this.msgUrl = msgUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public void setAppUrl(String appUrl) {
            this.appUrl = appUrl;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public int getAuthMode() {
            return authMode;
        }

        public void setAuthMode(int authMode) {
            this.authMode = authMode;
        }

        /**
         * Returns false both when the key was false and when it was absent.
         */
        public boolean getAuth() {
            return auth;
        }

        public void setAuth(boolean auth) {
            this.auth = auth;
        }

        public int getTopbar() {
            return topbar;
        }

        public void setTopbar(int topbar) {
            this.topbar = topbar;
        }

        public CardLinkBean getCardLink() {
            return cardLink;
        }

        public void setCardLink(CardLinkBean cardLink) {
            this.cardLink = cardLink;
        }

        public ConfigBean getConfig() {
            return config;
        }

        public void setConfig(ConfigBean config) {
            this.config = config;
        }

        public HeaderBean getHeader() {
            return header;
        }

        public void setHeader(HeaderBean header) {
            this.header = header;
        }

        public List<ElementsBean> getElements() {
            return elements;
        }

        public void setElements(List<ElementsBean> elements) {
            this.elements = elements;
        }

        public List<DivContentMsgBean> getForm() {
            return form;
        }

        public void setForm(List<DivContentMsgBean> form) {
            this.form = form;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public String getFileNo() {
            return fileNo;
        }

        public void setFileNo(String fileNo) {
            this.fileNo = fileNo;
        }

        public String getFname() {
            return fname;
        }

        public void setFname(String fname) {
            this.fname = fname;
        }

        public long getFsize() {
            return fsize;
        }

        public void setFsize(long fsize) {
            this.fsize = fsize;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public int getFromDisk() {
            return fromDisk;
        }

        public void setFromDisk(int fromDisk) {
            this.fromDisk = fromDisk;
        }

        public int getDur() {
            return dur;
        }

        public void setDur(int dur) {
            this.dur = dur;
        }

        public String getLocalUrl() {
            return localUrl;
        }

        public void setLocalUrl(String localUrl) {
            this.localUrl = localUrl;
        }

        public String getLocalImagePath() {
            return localImagePath;
        }

        public void setLocalImagePath(String localImagePath) {
            this.localImagePath = localImagePath;
        }

        public String getMediaId() {
            return mediaId;
        }

        public void setMediaId(String mediaId) {
            this.mediaId = mediaId;
        }

        public String getMediaCondenseId() {
            return mediaCondenseId;
        }

        public void setMediaCondenseId(String mediaCondenseId) {
            this.mediaCondenseId = mediaCondenseId;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public FirstFrameBean getFirstFrame() {
            return firstFrame;
        }

        public void setFirstFrame(FirstFrameBean firstFrame) {
            this.firstFrame = firstFrame;
        }

        public String getMoneyId() {
            return moneyId;
        }

        public void setMoneyId(String moneyId) {
            this.moneyId = moneyId;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getDelayTime() {
            return delayTime;
        }

        public void setDelayTime(String delayTime) {
            this.delayTime = delayTime;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getFromWaterId() {
            return fromWaterId;
        }

        public void setFromWaterId(String fromWaterId) {
            this.fromWaterId = fromWaterId;
        }

        public String getToWaterId() {
            return toWaterId;
        }

        public void setToWaterId(String toWaterId) {
            this.toWaterId = toWaterId;
        }

        public OtcMsgBean getMap() {
            return map;
        }

        public void setMap(OtcMsgBean map) {
            this.map = map;
        }

        public String getFromName() {
            return fromName;
        }

        public void setFromName(String fromName) {
            this.fromName = fromName;
        }

        public List<MsgBodyBean> getMsgs() {
            return msgs;
        }

        public void setMsgs(List<MsgBodyBean> msgs) {
            this.msgs = msgs;
        }

        public String getQuoteFromName() {
            return quoteFromName;
        }

        public void setQuoteFromName(String quoteFromName) {
            this.quoteFromName = quoteFromName;
        }

        public String getQuoteDescribe() {
            return quoteDescribe;
        }

        public void setQuoteDescribe(String quoteDescribe) {
            this.quoteDescribe = quoteDescribe;
        }

        public int getQuoteMsgType() {
            return quoteMsgType;
        }

        public void setQuoteMsgType(int quoteMsgType) {
            this.quoteMsgType = quoteMsgType;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getOperatorId() {
            return operatorId;
        }

        public void setOperatorId(String operatorId) {
            this.operatorId = operatorId;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public String getOperatorTo() {
            return operatorTo;
        }

        public void setOperatorTo(String operatorTo) {
            this.operatorTo = operatorTo;
        }

        public String getOperatorToId() {
            return operatorToId;
        }

        public void setOperatorToId(String operatorToId) {
            this.operatorToId = operatorToId;
        }

        public String getCommentator() {
            return commentator;
        }

        public void setCommentator(String commentator) {
            this.commentator = commentator;
        }

        public String getCommentatorId() {
            return commentatorId;
        }

        public void setCommentatorId(String commentatorId) {
            this.commentatorId = commentatorId;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public String getTaskHeadName() {
            return taskHeadName;
        }

        public void setTaskHeadName(String taskHeadName) {
            this.taskHeadName = taskHeadName;
        }

        public String getHeadName() {
            return headName;
        }

        public void setHeadName(String headName) {
            this.headName = headName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        // A bookkeeping payment's notice (fromType 12000): payStatus 1 paying, 2 paid, 3 failed; priPay the amount.
        // Read from the notice's JSON only (not written to a Parcel).
        private String payStatus;
        /**
         * Both are Strings, so a status of 2 sent as a number or as "2" is stored as the String
         * "2"; a check must compare against "2", not against the int 2.
         */
        private String priPay;

        /**
         * The status is returned exactly as stored, with no mapping onto the codes.
         */
        public String getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        public String getPriPay() {
            return priPay;
        }

        public void setPriPay(String priPay) {
            this.priPay = priPay;
        }

        public String getFollowUsers() {
            return followUsers;
        }

        public void setFollowUsers(String followUsers) {
            this.followUsers = followUsers;
        }

        public String getParticipants() {
            return participants;
        }

        public void setParticipants(String participants) {
            this.participants = participants;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBizId() {
            return bizId;
        }

        public void setBizId(String bizId) {
            this.bizId = bizId;
        }

        public String getBizType() {
            return bizType;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public String getBizName() {
            return bizName;
        }

        public void setBizName(String bizName) {
            this.bizName = bizName;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public int getScheduleConflict() {
            return scheduleConflict;
        }

        public void setScheduleConflict(int scheduleConflict) {
            this.scheduleConflict = scheduleConflict;
        }

        public String getNodeName() {
            return nodeName;
        }

        public void setNodeName(String nodeName) {
            this.nodeName = nodeName;
        }

        public String getBotName() {
            return botName;
        }

        public void setBotName(String botName) {
            this.botName = botName;
        }

        public String getCustomerTitle() {
            return customerTitle;
        }

        public void setCustomerTitle(String customerTitle) {
            this.customerTitle = customerTitle;
        }

        public int getActionType() {
            return actionType;
        }

        public void setActionType(int actionType) {
            this.actionType = actionType;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getResumeId() {
            return resumeId;
        }

        public void setResumeId(String resumeId) {
            this.resumeId = resumeId;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getH5Url() {
            return h5Url;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }

        public String getReqId() {
            return reqId;
        }

        public void setReqId(String reqId) {
            this.reqId = reqId;
        }

        public MsgBodyBean getMsgBody() {
            return msgBody;
        }

        public void setMsgBody(MsgBodyBean msgBody) {
            this.msgBody = msgBody;
        }

        public String getQuoteMsgId() {
            return quoteMsgId;
        }

        public void setQuoteMsgId(String quoteMsgId) {
            this.quoteMsgId = quoteMsgId;
        }

        public String getVoteTheme() {
            return voteTheme;
        }

        public void setVoteTheme(String voteTheme) {
            this.voteTheme = voteTheme;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getMediaminId() {
            return mediaminId;
        }

        public void setMediaminId(String mediaminId) {
            this.mediaminId = mediaminId;
        }

        public String getJsonURL() {
            return jsonURL;
        }

        public void setJsonURL(String jsonURL) {
            this.jsonURL = jsonURL;
        }

        public String getWd() {
            return wd;
        }

        public void setWd(String wd) {
            this.wd = wd;
        }

        public String getAmt() {
            return amt;
        }

        public void setAmt(String amt) {
            this.amt = amt;
        }

        public long getCt() {
            return ct;
        }

        public void setCt(long ct) {
            this.ct = ct;
        }

        public String getRv() {
            return rv;
        }

        public void setRv(String rv) {
            this.rv = rv;
        }

        public String getSbl() {
            return sbl;
        }

        public void setSbl(String sbl) {
            this.sbl = sbl;
        }

        /**
         * Returns 0: only a string goes into the Parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        // The whole bean travels in a Parcel as its JSON, the same form it has on the wire.
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A body parcelled on its own writes its whole subtree, so every record in msgs and
            // any nested msgBody goes into one string, and the string grows with the number of
            // records.
            dest.writeString(new Gson().toJson(this));
        }

        public static final Creator<MsgBodyBean> CREATOR = new Creator<MsgBodyBean>() {
            @Override
            public MsgBodyBean createFromParcel(Parcel source) {
                // Rebuilds the body and its nested records from the single string; lists come back
                // as ArrayList.
                return new Gson().fromJson(source.readString(), MsgBodyBean.class);
            }

            @Override
            public MsgBodyBean[] newArray(int size) {
                // An array of nulls of the given size, filled by the framework.
                return new MsgBodyBean[size];
            }
        };

        /**
         * Keeps only the three ids. When JSON carrying the cover's format, width, height or fsize
         * (as MediaMsgBean.FirstFrameBean has them) is read into this class, Gson skips those keys
         * because no field matches them.
         */
        public static class FirstFrameBean implements Parcelable {

            private String mediaId;
            private String mediaCondenseId;
            private String localUrl;

            /**
             * The getters return the stored values unchanged, null when the key was absent.
             */
            public String getMediaId() {
                return mediaId;
            }

            public void setMediaId(String mediaId) {
                this.mediaId = mediaId;
            }

            public String getMediaCondenseId() {
                return mediaCondenseId;
            }

            public void setMediaCondenseId(String mediaCondenseId) {
                this.mediaCondenseId = mediaCondenseId;
            }

            public String getLocalUrl() {
                return localUrl;
            }

            public void setLocalUrl(String localUrl) {
                this.localUrl = localUrl;
            }

            @Override
            public int describeContents() {
                // Returns 0 because no file descriptors are written.
                return 0;
            }

            // The whole bean travels in a Parcel as its JSON, the same form it has on the wire.
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes only the three ids as JSON, and a null id is left out.
                dest.writeString(new Gson().toJson(this));
            }

            public static final Creator<FirstFrameBean> CREATOR = new Creator<FirstFrameBean>() {
                @Override
                public FirstFrameBean createFromParcel(Parcel source) {
                    // Missing ids come back null after the round trip.
                    return new Gson().fromJson(source.readString(), FirstFrameBean.class);
                }

                @Override
                public FirstFrameBean[] newArray(int size) {
                    // An array of nulls of the given size.
                    return new FirstFrameBean[size];
                }
            };

        }
    }

    /**
     * Holds the reference body as a union of keys for many notice kinds. Which keys are filled
     * depends on the notice, and the rest stay null or 0, so readers choose fields by the
     * message's type codes.
     */
    public static class RefMsgBodyBean implements Parcelable {

        // The group (id) or friend (friendId) a notice is about.
        private String id;
        /**
         * friendId and id are both Strings, so ids stay text even when they are numeric.
         */
        private String friendId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFriendId() {
            return friendId;
        }

        public void setFriendId(String friendId) {
            this.friendId = friendId;
        }


        /**
         * fromName, fromIcon and fromUser are Strings kept as sent.
         */
        private String fromName;
        private String fromIcon;
        private String fromUser;
        private String title;
        private String detailTitle;
        private String content;
        private String nickName;
        /**
         * gwmc is read by its exact key name and stored as a String.
         */
        private String gwmc;
        private String groupName;
        private String newOwnerName;
        private String memberNotes;
        /**
         * membersNumber, authStatus and the three status ints below read 0 when absent.
         */
        private int membersNumber;
        private int authStatus;
        /**
         * Gson matches the field name exactly, so renaming copyMessagesStauts changes the key it
         * reads and drops values sent under the current key.
         */
        private int copyMessagesStauts;
        private int sendConnectionStatus;
        private int sendPicturesStatus;
        private String deviceName;
        /**
         * dt is a String, and time is an int here, unlike the String time in MsgBodyBean.
         */
        private String dt;
        private int time;
        /**
         * version is a String, so a value such as "1.10" keeps its exact text and is not reduced
         * to 1.1.
         */
        private String version;
        /**
         * remindType is an int code, 0 when absent.
         */
        private int remindType;
        /**
         * crmcontent is null unless the notice carries that object.
         */
        private CrmcontentBean crmcontent;
        /**
         * The key "map" here is read into OtcRefMsgBean, a different type from the OtcMsgBean
         * behind the body's map.
         */
        private OtcRefMsgBean map;
        /**
         * The rank fields repeat the names used on the outer message and in UsersBean, and each
         * level reads its own key.
         */
        private String vipType;
        private String userRank;
        private String inviteCode;
        private String inviteCodeType;
        /**
         * UsersBean does not implement Parcelable; it crosses a Parcel only inside this bean's
         * JSON. A missing key leaves null, not an empty list.
         */
        private List<UsersBean> users;
        /**
         * userId is a long here, unlike the String userId inside each UsersBean.
         */
        private long userId;
        private String url;
        /**
         * appurl is lowercase here; Gson is case-sensitive, so it does not read a JSON key
         * "appUrl".
         */
        private String appurl;
        private String message;
        /**
         * The remaining String fields, from subTitle on, are stored as sent and never parsed;
         * startTime and endTime stay text.
         */
        private String subTitle;
        private String organizer;
        private String startTime;
        private String endTime;
        private String linkMobileUrl;
        private String fromEmail;
        /**
         * timeStemp is a String and is read by this exact name.
         */
        private String timeStemp;
        private String mailId;
        private String workflowname;
        private String creatorName;
        private String createdateTime;
        private String nodename;
        private String requestId;
        /**
         * dwtx, ewm and szdw are read by their exact key names and stored as Strings.
         */
        private String dwtx;
        private String ewm;
        private String szdw;
        /**
         * groupType and st are ints, 0 when absent.
         */
        private int groupType;
        private int st;
        /**
         * msgIds holds the ids as Strings; a missing key leaves null.
         */
        private List<String> msgIds;
        /**
         * Gson fills Object values by their JSON shape: numbers become Double, objects become maps
         * and arrays become lists. A value of 5 is therefore read as 5.0, and written back as 5.0
         * on the next toJson, including through a Parcel.
         */
        private HashMap<String,Object> atus;
        /**
         * read is a long, 0 when absent.
         */
        private long read;
        /**
         * groupId is a String here; the int groupType and groupStatus are kept separately.
         */
        private String groupId;
        /**
         * snapshot is null unless the notice carries that object.
         */
        private SnapshotModel snapshot;
        /**
         * The groupProfile fields are Strings, so the creation time stays text and is not parsed.
         */
        private String groupProfile;
        private String groupProfileId;
        private String groupProfileCreateTime;
        private String groupProfileCreateName;
        private String groupAvatar;
        /**
         * groupStatus, people and maxPeople are ints kept as sent; nothing here checks people
         * against maxPeople.
         */
        private int groupStatus;
        private int people;
        private int maxPeople;
        /**
         * saveTime and pinyinName are Strings stored as sent.
         */
        private String saveTime;
        private String pinyinName;
        /**
         * enabled, noNoticeFlag and topFlag are ints, not booleans, so the JSON must hold numbers
         * for them; a JSON true in one of these keys makes fromJson throw JsonSyntaxException.
         */
        private int enabled;
        private int noNoticeFlag;
        private int topFlag;

        public String getFromName() {
            return fromName;
        }

        public void setFromName(String fromName) {
            this.fromName = fromName;
        }

        public String getFromIcon() {
            return fromIcon;
        }

        public void setFromIcon(String fromIcon) {
            this.fromIcon = fromIcon;
        }

        public String getFromUser() {
            return fromUser;
        }

        public void setFromUser(String fromUser) {
            this.fromUser = fromUser;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDetailTitle() {
            return detailTitle;
        }

        public void setDetailTitle(String detailTitle) {
            this.detailTitle = detailTitle;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getGwmc() {
            return gwmc;
        }

        public void setGwmc(String gwmc) {
            this.gwmc = gwmc;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getNewOwnerName() {
            return newOwnerName;
        }

        public void setNewOwnerName(String newOwnerName) {
            this.newOwnerName = newOwnerName;
        }

        public String getMemberNotes() {
            return memberNotes;
        }

        public void setMemberNotes(String memberNotes) {
            this.memberNotes = memberNotes;
        }

        public int getMembersNumber() {
            return membersNumber;
        }

        public void setMembersNumber(int membersNumber) {
            this.membersNumber = membersNumber;
        }

        public int getAuthStatus() {
            return authStatus;
        }

        public void setAuthStatus(int authStatus) {
            this.authStatus = authStatus;
        }

        public int getCopyMessagesStauts() {
            return copyMessagesStauts;
        }

        public void setCopyMessagesStauts(int copyMessagesStauts) {
            this.copyMessagesStauts = copyMessagesStauts;
        }

        public int getSendConnectionStatus() {
            return sendConnectionStatus;
        }

        public void setSendConnectionStatus(int sendConnectionStatus) {
            this.sendConnectionStatus = sendConnectionStatus;
        }

        public int getSendPicturesStatus() {
            return sendPicturesStatus;
        }

        public void setSendPicturesStatus(int sendPicturesStatus) {
            this.sendPicturesStatus = sendPicturesStatus;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDt() {
            return dt;
        }

        public void setDt(String dt) {
            this.dt = dt;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getRemindType() {
            return remindType;
        }

        public void setRemindType(int remindType) {
            this.remindType = remindType;
        }

        public CrmcontentBean getCrmcontent() {
            return crmcontent;
        }

        public void setCrmcontent(CrmcontentBean crmcontent) {
            this.crmcontent = crmcontent;
        }

        public OtcRefMsgBean getMap() {
            return map;
        }

        public void setMap(OtcRefMsgBean map) {
            this.map = map;
        }

        public String getVipType() {
            return vipType;
        }

        public void setVipType(String vipType) {
            this.vipType = vipType;
        }

        public String getUserRank() {
            return userRank;
        }

        public void setUserRank(String userRank) {
            this.userRank = userRank;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public String getInviteCodeType() {
            return inviteCodeType;
        }

        public void setInviteCodeType(String inviteCodeType) {
            this.inviteCodeType = inviteCodeType;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        public void setUsers(List<UsersBean> users) {
            this.users = users;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAppurl() {
            return appurl;
        }

        public void setAppurl(String appurl) {
            this.appurl = appurl;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getOrganizer() {
            return organizer;
        }

        public void setOrganizer(String organizer) {
            this.organizer = organizer;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getLinkMobileUrl() {
            return linkMobileUrl;
        }

        public void setLinkMobileUrl(String linkMobileUrl) {
            this.linkMobileUrl = linkMobileUrl;
        }

        public String getFromEmail() {
            return fromEmail;
        }

        public void setFromEmail(String fromEmail) {
            this.fromEmail = fromEmail;
        }

        public String getTimeStemp() {
            return timeStemp;
        }

        public void setTimeStemp(String timeStemp) {
            this.timeStemp = timeStemp;
        }

        public String getMailId() {
            return mailId;
        }

        public void setMailId(String mailId) {
            this.mailId = mailId;
        }

        public String getWorkflowname() {
            return workflowname;
        }

        public void setWorkflowname(String workflowname) {
            this.workflowname = workflowname;
        }

        public String getCreatorName() {
            return creatorName;
        }

        public void setCreatorName(String creatorName) {
            this.creatorName = creatorName;
        }

        public String getCreatedateTime() {
            return createdateTime;
        }

        public void setCreatedateTime(String createdateTime) {
            this.createdateTime = createdateTime;
        }

        public String getNodename() {
            return nodename;
        }

        public void setNodename(String nodename) {
            this.nodename = nodename;
        }

        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public String getDwtx() {
            return dwtx;
        }

        public void setDwtx(String dwtx) {
            this.dwtx = dwtx;
        }

        public String getEwm() {
            return ewm;
        }

        public void setEwm(String ewm) {
            this.ewm = ewm;
        }

        public String getSzdw() {
            return szdw;
        }

        public void setSzdw(String szdw) {
            this.szdw = szdw;
        }

        public int getGroupType() {
            return groupType;
        }

        public void setGroupType(int groupType) {
            this.groupType = groupType;
        }

        public int getSt() {
            return st;
        }

        public void setSt(int st) {
            this.st = st;
        }

        public List<String> getMsgIds() {
            return msgIds;
        }

        public void setMsgIds(List<String> msgIds) {
            this.msgIds = msgIds;
        }

        public HashMap<String,Object> getAtus() {
            return atus;
        }

        public void setAtus(HashMap<String,Object> atus) {
            this.atus = atus;
        }

        public long getRead() {
            return read;
        }

        public void setRead(long read) {
            this.read = read;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public SnapshotModel getSnapshot() {
            return snapshot;
        }

        public void setSnapshot(SnapshotModel snapshot) {
            this.snapshot = snapshot;
        }

        public String getGroupProfile() {
            return groupProfile;
        }

        public void setGroupProfile(String groupProfile) {
            this.groupProfile = groupProfile;
        }

        public String getGroupProfileId() {
            return groupProfileId;
        }

        public void setGroupProfileId(String groupProfileId) {
            this.groupProfileId = groupProfileId;
        }

        public String getGroupProfileCreateTime() {
            return groupProfileCreateTime;
        }

        public void setGroupProfileCreateTime(String groupProfileCreateTime) {
            this.groupProfileCreateTime = groupProfileCreateTime;
        }

        public String getGroupProfileCreateName() {
            return groupProfileCreateName;
        }

        public void setGroupProfileCreateName(String groupProfileCreateName) {
            this.groupProfileCreateName = groupProfileCreateName;
        }

        public String getGroupAvatar() {
            return groupAvatar;
        }

        public void setGroupAvatar(String groupAvatar) {
            this.groupAvatar = groupAvatar;
        }

        public int getGroupStatus() {
            return groupStatus;
        }

        public void setGroupStatus(int groupStatus) {
            this.groupStatus = groupStatus;
        }

        public int getPeople() {
            return people;
        }

        public void setPeople(int people) {
            this.people = people;
        }

        public int getMaxPeople() {
            return maxPeople;
        }

        public void setMaxPeople(int maxPeople) {
            this.maxPeople = maxPeople;
        }

        public String getSaveTime() {
            return saveTime;
        }

        public void setSaveTime(String saveTime) {
            this.saveTime = saveTime;
        }

        public String getPinyinName() {
            return pinyinName;
        }

        public void setPinyinName(String pinyinName) {
            this.pinyinName = pinyinName;
        }

        public int getEnabled() {
            return enabled;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public int getNoNoticeFlag() {
            return noNoticeFlag;
        }

        public void setNoNoticeFlag(int noNoticeFlag) {
            this.noNoticeFlag = noNoticeFlag;
        }

        public int getTopFlag() {
            return topFlag;
        }

        public void setTopFlag(int topFlag) {
            this.topFlag = topFlag;
        }

        /**
         * Returns 0: the reference body goes into a Parcel as a string only.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        // The whole bean travels in a Parcel as its JSON, the same form it has on the wire.
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the whole reference body, with users, crmcontent and snapshot, as one JSON
            // string.
            dest.writeString(new Gson().toJson(this));
        }

        public static final Creator<RefMsgBodyBean> CREATOR = new Creator<RefMsgBodyBean>() {
            @Override
            public RefMsgBodyBean createFromParcel(Parcel source) {
                // Rebuilds the reference body; values in atus come back in Gson's generic forms,
                // such as Double for numbers.
                return new Gson().fromJson(source.readString(), RefMsgBodyBean.class);
            }

            @Override
            public RefMsgBodyBean[] newArray(int size) {
                // An array of nulls of the given size, for the framework to fill.
                return new RefMsgBodyBean[size];
            }
        };

        /**
         * A plain Gson bean that crosses a Parcel only inside RefMsgBodyBean's JSON, so it needs
         * no CREATOR of its own.
         */
        public static class UsersBean {

            // A user's profile as friend, group member or frequent contact notices carry it.
            private String friendNotes;
            /**
             * isFriend, isColleague, authStatus, t, forbiddenWordsStatus and status are ints that
             * read 0 when absent.
             */
            private int isFriend;
            private int isColleague;
            private String companyName;
            private String departmentName;
            private String userGender;
            /**
             * userUserName and userUsername differ only in case, and Gson matches names
             * case-sensitively, so they are two separate keys; each is filled only by its own
             * spelling.
             */
            private String userUserName;
            private String userUsername;
            private String email;
            /**
             * pingyinName and pinyinName are likewise two separate keys, and a reader has to check
             * both to find whichever one was sent.
             */
            private String pingyinName;
            private String pinyinName;
            private String operatingPost;
            private int authStatus;
            /**
             * t is read by this exact name as an int.
             */
            private int t;
            private int forbiddenWordsStatus;
            /**
             * contactId and headImg are Strings kept as sent.
             */
            private String contactId;
            private String headImg;
            private int status;

            public String getFriendNotes() {
                return friendNotes;
            }

            public void setFriendNotes(String friendNotes) {
                this.friendNotes = friendNotes;
            }

            public int getIsFriend() {
                return isFriend;
            }

            public void setIsFriend(int isFriend) {
                this.isFriend = isFriend;
            }

            public int getIsColleague() {
                return isColleague;
            }

            public void setIsColleague(int isColleague) {
                this.isColleague = isColleague;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public String getDepartmentName() {
                return departmentName;
            }

            public void setDepartmentName(String departmentName) {
                this.departmentName = departmentName;
            }

            public String getUserGender() {
                return userGender;
            }

            public void setUserGender(String userGender) {
                this.userGender = userGender;
            }

            public String getUserUserName() {
                return userUserName;
            }

            public void setUserUserName(String userUserName) {
                this.userUserName = userUserName;
            }

            public String getUserUsername() {
                return userUsername;
            }

            public void setUserUsername(String userUsername) {
                this.userUsername = userUsername;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getPingyinName() {
                return pingyinName;
            }

            public void setPingyinName(String pingyinName) {
                this.pingyinName = pingyinName;
            }

            public String getPinyinName() {
                return pinyinName;
            }

            public void setPinyinName(String pinyinName) {
                this.pinyinName = pinyinName;
            }

            public String getOperatingPost() {
                return operatingPost;
            }

            public void setOperatingPost(String operatingPost) {
                this.operatingPost = operatingPost;
            }

            public int getAuthStatus() {
                return authStatus;
            }

            public void setAuthStatus(int authStatus) {
                this.authStatus = authStatus;
            }

            public int getT() {
                return t;
            }

            public void setT(int t) {
                this.t = t;
            }

            public int getForbiddenWordsStatus() {
                return forbiddenWordsStatus;
            }

            public void setForbiddenWordsStatus(int forbiddenWordsStatus) {
                this.forbiddenWordsStatus = forbiddenWordsStatus;
            }

            public String getContactId() {
                return contactId;
            }

            public void setContactId(String contactId) {
                this.contactId = contactId;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }


            /**
             * These ids are Strings, unlike the long userId in RefMsgBodyBean and MsgBodyBean, so
             * a numeric id arrives here as text, e.g. "1024".
             */
            private String id;
            private String userId;
            private String friendId;
            private String name;
            private String nickName;
            /**
             * nickName, userNickName and name are three separate keys; nothing here picks one over
             * another.
             */
            private String userNickName;
            /**
             * userHeadImg is a separate key from headImg above, and each is filled only by its own
             * name.
             */
            private String userHeadImg;
            private String vipType;
            /**
             * vipExpireTime is a String, so it is not parsed into a time here.
             */
            private String vipExpireTime;
            private String inviteCode;
            private String inviteCodeType;
            /**
             * The rank fields match the names used at the outer and body levels, so one profile
             * JSON can feed either.
             */
            private String userRank;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getFriendId() {
                return friendId;
            }

            public void setFriendId(String friendId) {
                this.friendId = friendId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getUserNickName() {
                return userNickName;
            }

            public void setUserNickName(String userNickName) {
                this.userNickName = userNickName;
            }

            public String getUserHeadImg() {
                return userHeadImg;
            }

            public void setUserHeadImg(String userHeadImg) {
                this.userHeadImg = userHeadImg;
            }

            public String getVipType() {
                return vipType;
            }

            public void setVipType(String vipType) {
                this.vipType = vipType;
            }

            public String getVipExpireTime() {
                return vipExpireTime;
            }

            public void setVipExpireTime(String vipExpireTime) {
                this.vipExpireTime = vipExpireTime;
            }

            public String getInviteCode() {
                return inviteCode;
            }

            public void setInviteCode(String inviteCode) {
                this.inviteCode = inviteCode;
            }

            public String getInviteCodeType() {
                return inviteCodeType;
            }

            public void setInviteCodeType(String inviteCodeType) {
                this.inviteCodeType = inviteCodeType;
            }

            public String getUserRank() {
                return userRank;
            }

            public void setUserRank(String userRank) {
                this.userRank = userRank;
            }

        }

        /**
         * A plain Gson bean inside crmcontent. Like UsersBean, it is not Parcelable and travels
         * only inside its parent's JSON.
         */
        public static class CrmcontentBean {

            /**
             * names is null when the key is absent, not an empty list.
             */
            private List<String> names;
            /**
             * remark and the four role fields are Strings stored as sent.
             */
            private String remark;
            private String director;
            private String approver;
            private String initiator;
            private String operator;

            public List<String> getNames() {
                return names;
            }

            public void setNames(List<String> names) {
                this.names = names;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getDirector() {
                return director;
            }

            public void setDirector(String director) {
                this.director = director;
            }

            public String getApprover() {
                return approver;
            }

            public void setApprover(String approver) {
                this.approver = approver;
            }

            public String getInitiator() {
                return initiator;
            }

            public void setInitiator(String initiator) {
                this.initiator = initiator;
            }

            public String getOperator() {
                return operator;
            }

            public void setOperator(String operator) {
                this.operator = operator;
            }

        }
    }
}
