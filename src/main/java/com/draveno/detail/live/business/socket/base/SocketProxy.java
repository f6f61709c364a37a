package com.draveno.detail.live.business.socket.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draveno.common.bean.LiveInfo;
import com.draveno.common.utils.L;
import com.draveno.detail.live.bean.SocketSendBean;
import com.draveno.detail.live.business.socket.base.mannger.ChatMannger;
import com.draveno.detail.live.business.socket.base.mannger.SystemMessageMannger;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * The room's socket: a WebSocket to the room's chat server address. On open it joins the room with
 * the user's LiveInfo ("join" frame); frames sent before the server has answered the join wait and
 * go out after it. Every frame from the server reaches the main thread and is routed by its
 * "_method_": chat ("SendMsg", "SystemNot") to the chat manager, "StartEndLive"/"enter" to the
 * system manager, and then to the subclass's handle for its own topics.
 */
public abstract class SocketProxy<T extends BaseSocketMessageLisnerImpl> {
    protected ILiveSocket mILiveSocket;
    protected T mSocketMessageListner;
    protected ChatMannger mChatMannger;
    private SystemMessageMannger mSystemMessageMannger;
    private final String mUrl;
    private final LiveInfo mLiveInfo;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<String> mPending = new ArrayList<>();
    private WebSocketClient mClient;
    private boolean mJoined;
    private boolean mReleased;

    public SocketProxy(String url, T listener, LiveInfo info) {
        mUrl = url;
        mSocketMessageListner = listener;
        mLiveInfo = info;
        mILiveSocket = new ILiveSocket() {
            @Override
            public void send(SocketSendBean bean) {
                if (bean != null) {
                    sendText(bean.toString());
                }
            }
        };
    }

    /**
     * Opens the socket (once; again only after it closed). Without a chat server address nothing
     * is opened and frames stay waiting.
     */
    public void connect() {
        if (mReleased || mClient != null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        try {
            mClient = new Client(new URI(mUrl));
            mClient.connect();
        } catch (Exception e) {
            L.e("socket: cannot open " + mUrl + ": " + e);
            mClient = null;
        }
    }

    /**
     * Closes the socket and drops the chat and system managers; later frames are ignored. Calling it
     * again does nothing.
     */
    public void release() {
        if (mReleased) {
            return;
        }
        mReleased = true;
        mHandler.removeCallbacksAndMessages(null);
        mPending.clear();
        if (mClient != null) {
            mClient.close();
            mClient = null;
        }
        if (mChatMannger != null) {
            mChatMannger.release();
            mChatMannger = null;
        }
        if (mSystemMessageMannger != null) {
            mSystemMessageMannger.release();
            mSystemMessageMannger = null;
        }
    }

    /**
     * A frame of this room's own topics; method is the frame's "_method_" (never null).
     */
    protected abstract void handle(String method, JSONObject args);

    public ChatMannger getChatMannger() {
        if (mChatMannger == null) {
            mChatMannger = new ChatMannger(mILiveSocket, mSocketMessageListner);
        }
        return mChatMannger;
    }

    public SystemMessageMannger getSystemMessageMannger() {
        if (mSystemMessageMannger == null) {
            mSystemMessageMannger = new SystemMessageMannger(mILiveSocket, mSocketMessageListner);
        }
        return mSystemMessageMannger;
    }

    private void sendText(String text) {
        if (mReleased) {
            return;
        }
        if (mJoined && mClient != null && mClient.isOpen()) {
            mClient.send(text);
        } else {
            mPending.add(text);
        }
    }

    private SocketSendBean joinFrame() {
        SocketSendBean bean = new SocketSendBean().param("_method_", "join");
        if (mLiveInfo != null) {
            bean.param("uid", mLiveInfo.getUid())
                    .param("token", mLiveInfo.getToken())
                    .param("liveuid", mLiveInfo.getLiveUid())
                    .param("stream", mLiveInfo.getStream())
                    .param("courseId", mLiveInfo.getCourseId())
                    .param("lessonId", mLiveInfo.getLessonId())
                    .param("liveType", mLiveInfo.getLiveType());
        }
        return bean;
    }

    private void onOpen(WebSocketClient client) {
        if (mReleased || client != mClient) {
            return;
        }
        client.send(joinFrame().toString());
        if (mSocketMessageListner != null) {
            mSocketMessageListner.onConnect(true);
        }
    }

    private void onFrame(WebSocketClient client, String text) {
        if (mReleased || client != mClient) {
            return;
        }
        JSONObject object;
        try {
            object = JSON.parseObject(text);
        } catch (Exception e) {
            L.e("socket: not a JSON frame: " + text);
            return;
        }
        String method = object == null ? null : object.getString("_method_");
        if (method == null) {
            return;
        }
        switch (method) {
            case "join":
                // The server accepted the join: the waiting frames go out now.
                mJoined = true;
                for (String pending : mPending) {
                    client.send(pending);
                }
                mPending.clear();
                if (mSocketMessageListner != null) {
                    mSocketMessageListner.onConnect(false);
                }
                return;
            case "SendMsg":
            case "SystemNot":
                getChatMannger().handle(object);
                break;
            case "StartEndLive":
            case "enter":
                getSystemMessageMannger().handle(object);
                break;
            default:
        }
        if (!mReleased) {
            handle(method, object);
        }
    }

    private void onClosed(WebSocketClient client, String reason) {
        if (client != mClient) {
            return;
        }
        L.e("socket closed: " + reason);
        mClient = null;
        mJoined = false;
        if (!mReleased && mSocketMessageListner != null) {
            mSocketMessageListner.onDisConnect();
        }
    }

    /**
     * The WebSocket; its callbacks come on the library's thread and are posted to the main thread.
     */
    private class Client extends WebSocketClient {
        Client(URI uri) {
            super(uri);
            setDaemon(true);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            mHandler.post(() -> SocketProxy.this.onOpen(this));
        }

        @Override
        public void onMessage(String message) {
            mHandler.post(() -> onFrame(this, message));
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            mHandler.post(() -> onClosed(this, code + " " + reason));
        }

        @Override
        public void onError(Exception ex) {
            L.e("socket error: " + ex);
        }
    }
}
