package com.draveno.detail.live.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draveno.common.bean.UserBean;

import java.util.Map;

/**
 * One frame for the room's socket, built field by field; toString() is its JSON text. The sender
 * of a frame is named by "uid", "user_nickname" and "avatar", the user a teacher's command is
 * about by "touid", "to_nickname" and "to_avatar".
 */
public class SocketSendBean {
    private final JSONObject mObject = new JSONObject(true);

    public SocketSendBean param(String key, Object value) {
        mObject.put(key, value);
        return this;
    }

    /**
     * Adds every field a bean serializes to.
     */
    public SocketSendBean paramObject(Object bean) {
        Object json = JSON.toJSON(bean);
        if (json instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) json).entrySet()) {
                mObject.put(String.valueOf(e.getKey()), e.getValue());
            }
        }
        return this;
    }

    /**
     * Names the user as the frame's sender.
     */
    public SocketSendBean param(UserBean user) {
        if (user != null) {
            mObject.put("uid", user.getId());
            mObject.put("user_nickname", user.getUserNiceName());
            mObject.put("avatar", user.getAvatar());
        }
        return this;
    }

    public JSONObject getObject() {
        return mObject;
    }

    @Override
    public String toString() {
        return mObject.toJSONString();
    }

    /**
     * The user a teacher's command is about ("touid"...), or null when the frame names none.
     */
    public static UserBean parseToUserBean(JSONObject o) {
        return user(o, "touid", "to_nickname", "to_avatar");
    }

    /**
     * The frame's sender ("uid"...), or null when the frame names none.
     */
    public static UserBean parseUserBean(JSONObject o) {
        return user(o, "uid", "user_nickname", "avatar");
    }

    private static UserBean user(JSONObject o, String id, String name, String avatar) {
        if (o == null || o.getString(id) == null) {
            return null;
        }
        UserBean user = new UserBean();
        user.setId(o.getString(id));
        user.setUserNiceName(o.getString(name));
        user.setAvatar(o.getString(avatar));
        return user;
    }
}
