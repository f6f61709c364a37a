package com.draveno.detail.live.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.bean.UserBean;
import com.draveno.common.utils.StringUtil;
import com.draveno.inside.bean.LiveBean;

import java.io.File;

/**
 * One message of a live room's chat, as the chat API stores it and the socket's "SendMsg" frames
 * carry it: the sender, text or voice, whether it is a question, and the room it belongs to. Its
 * list row follows from the sender and the kind (see getItemType).
 */
public class LiveChatBean implements MultiItemEntity {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_VOICE = 1;
    public static final int TYPE_SYSTEM = 5;

    /** Rows: someone else's message, the user's own, a system notice, an enter notice, the host's. */
    public static final int ITEM_OTHER = 0;
    public static final int ITEM_SELF = 1;
    public static final int ITEM_SYSTEM = 5;
    public static final int ITEM_ENTER = 6;
    public static final int ITEM_HOST = 7;

    private String id;
    private String uid;
    @JSONField(name = "user_nickname")
    private String userNickName;
    private String avatar;
    private String content;
    /** 0 text, 1 voice, 5 system notice. */
    private int type;
    /** 0 normal, 1 a question (marked important), 2 a question answered. */
    private int status;
    /** The voice clip's address. */
    private String url;
    /** The voice clip's length in seconds. */
    private long voiceLength;
    private String liveUid;
    private String liveId;
    private String lessionId;
    private String stream;
    @JSONField(serialize = false, deserialize = false)
    private boolean self;
    @JSONField(serialize = false, deserialize = false)
    private File file;
    @JSONField(serialize = false, deserialize = false)
    private int itemType = -1;

    /** The sender's fields. */
    public void load(UserBean user) {
        if (user != null) {
            uid = user.getId();
            userNickName = user.getUserNiceName();
            avatar = user.getAvatar();
        }
    }

    /** The room's fields. */
    public void load(LiveBean liveBean) {
        if (liveBean != null) {
            liveUid = liveBean.getLiveUid();
            liveId = liveBean.getId();
            lessionId = liveBean.getLessionId();
            stream = liveBean.getStream();
        }
    }

    /** Sent by the room's owner (the lecturer). */
    @JSONField(serialize = false)
    public boolean isTeacher() {
        return !TextUtils.isEmpty(uid) && uid.equals(liveUid);
    }

    /** A voice message needs its address, any other its text. */
    @JSONField(serialize = false)
    public boolean isHaveContent() {
        return type == TYPE_VOICE ? !TextUtils.isEmpty(url) : !TextUtils.isEmpty(content);
    }

    /** Set while being sent by this user, or sent by the signed-in user. */
    public boolean isSelf() {
        return self || (!TextUtils.isEmpty(uid) && StringUtil.equals(uid, CommonAppConfig.getUid()));
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    /** The row set with setItemType, else a system notice, the user's own message or another's. */
    @Override
    public int getItemType() {
        if (itemType >= 0) {
            return itemType;
        }
        if (type == TYPE_SYSTEM) {
            return ITEM_SYSTEM;
        }
        return isSelf() ? ITEM_SELF : ITEM_OTHER;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(long voiceLength) {
        this.voiceLength = voiceLength;
    }

    public String getLiveUid() {
        return liveUid;
    }

    public void setLiveUid(String liveUid) {
        this.liveUid = liveUid;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLessionId() {
        return lessionId;
    }

    public void setLessionId(String lessionId) {
        this.lessionId = lessionId;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
