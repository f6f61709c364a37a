/*
 * Turns incoming link-mic socket messages into SimpleWheatLisnter callbacks and sends the
 * student's own link-mic messages. handle switches on the numeric action: applies and cancels are
 * reported by uid, and teacher decisions and leaving by a parsed UserBean. A student apply first
 * calls the HTTP applyLink request and sends the socket message only once that request reports
 * true, while cancelling and leaving send their socket messages at once. After release the
 * listener is null, so later messages are dropped.
 */
package com.draveno.detail.live.business.socket.teaching.mannger;

import com.alibaba.fastjson.JSONObject;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.bean.UserBean;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.detail.live.api.LiveAPI;
import com.draveno.detail.live.bean.SocketSendBean;
import com.draveno.detail.live.business.socket.base.ILiveSocket;
import com.draveno.detail.live.business.socket.base.SuccessListner;
import com.draveno.detail.live.business.socket.base.mannger.SocketManager;
import com.draveno.detail.live.business.socket.teaching.callback.SimpleWheatLisnter;

import io.reactivex.Observable;

public class SimpleWheatMannger extends SocketManager {
    /**
     * Action codes carried in the "action" field; the outgoing messages reuse 1, 4 and 9, and
     * handle matches incoming messages against the same values.
     */
    private final static int STUDENT_APPLY_WHEAT = 1;// 学生自己主动发起连麦
    private final static int TEACHER_AGREE_UP_WHEAT = 2;// 老师主动发起同意连麦(分成同意和拒绝)
    private final static int TEACHER_REFUSE_UP_WHEAT = 3;// 老师主动发起拒绝连麦
    private final static int STUDENT_SELF_DOWN_WHEAT = 4;// 学生主动下麦
    private final static int TEACHER_LET_STUDENT_DOWN_WHEAT = 5;// 老师让学生下麦
    private final static int TEACHER_LET_STUDENT_UP_WHEAT = 6;// 老师让学生上麦
    private final static int STUDENT_AGREE_UP_WHEAT=7;//学生同意上麦
    private final static int STUDENT_REFUSE_UP_WHEAT=8;//学生拒绝互动
    private final static int STUDENT_CANCLE_APPLY=9;//拒绝弹框出来，学生取消上麦申请

    private SimpleWheatLisnter mSimpleWheatLisnter;

    public SimpleWheatMannger(ILiveSocket iLiveSocket, SimpleWheatLisnter simpleWheatLisnter) {
        super(iLiveSocket);
        this.mSimpleWheatLisnter = simpleWheatLisnter;
    }

    @Override
    public void handle(JSONObject o) {
        // Drops the message once release has run or when no payload arrived; the per-case null
        // checks below repeat this guard.
        if (mSimpleWheatLisnter == null || o == null) {
            return;
        }
        int action = getAction(o);
        switch (action) {
            case STUDENT_APPLY_WHEAT:
                String stuUid = o.getString("uid");
                if (mSimpleWheatLisnter != null) {
                    mSimpleWheatLisnter.applyWheat(stuUid, true);
                }
                break;
            // A cancel is reported through the same callback as an apply, with false, so the
            // listener keys both on the student's uid.
            case STUDENT_CANCLE_APPLY:
                stuUid = o.getString("uid");
                if (mSimpleWheatLisnter != null) {
                    mSimpleWheatLisnter.applyWheat(stuUid, false);
                }
                break;
            case TEACHER_AGREE_UP_WHEAT:
                UserBean userBean = SocketSendBean.parseToUserBean(o);
                if (mSimpleWheatLisnter != null) {
                    mSimpleWheatLisnter.argreeUpWheat(userBean, true);
                }
                break;
            case TEACHER_REFUSE_UP_WHEAT:
                userBean = SocketSendBean.parseToUserBean(o);
                if (mSimpleWheatLisnter != null) {
                    mSimpleWheatLisnter.argreeUpWheat(userBean, false);

                }
                break;
            // The boolean given to downWheat tells who ended the link: true when the student left,
            // false when the teacher removed them.
            case STUDENT_SELF_DOWN_WHEAT:
                userBean = SocketSendBean.parseUserBean(o);
                if (mSimpleWheatLisnter != null) {
                    mSimpleWheatLisnter.downWheat(userBean, true);
                }
                break;
            case TEACHER_LET_STUDENT_DOWN_WHEAT:
                userBean = SocketSendBean.parseToUserBean(o);
                if (mSimpleWheatLisnter != null) {
                    mSimpleWheatLisnter.downWheat(userBean, false);
                }
                break;
            // A teacher invitation reaches the listener exactly like action 2, through
            // argreeUpWheat with true, so the listener cannot tell the two apart.
            case TEACHER_LET_STUDENT_UP_WHEAT:
                userBean = SocketSendBean.parseToUserBean(o);
                if (mSimpleWheatLisnter != null) {
                    mSimpleWheatLisnter.argreeUpWheat(userBean, true);
                }
                break;
            default:
        }
    }

    /**
     * 学生端申请连麦的方法
     * 请求接口成功后，发送socket通知老师
     */
    public void applyUpWheat(String stream, String pullUrl, LifecycleProvider provider, SuccessListner successListner) {
        // bindToLifecycle ends the subscription with the given lifecycle. The listener hears the
        // HTTP result whether it is true or false, but the socket notice with action 1 goes out
        // only when it is true.
        requestHttpApplyUpWheat(stream, pullUrl).compose(provider.<Boolean>bindToLifecycle())
                .subscribe(new DefaultObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean succ) {
                        if (successListner != null) {
                            successListner.success(succ);
                        }
                        if (succ) {
                            sendApplyUpWheat(succ);
                        }
                    }
                });
    }

    /**
     * Protected, so a subclass can swap the HTTP call that backs an apply.
     */
    protected Observable<Boolean> requestHttpApplyUpWheat(String stream, String pullUrl) {
        return LiveAPI.applyLink(stream, pullUrl);
    }

    /**
     * Reports success as soon as the cancel message has been handed to the socket; unlike
     * applyUpWheat, no HTTP call is made here.
     */
    public void cancleApplyUpWheat(String stream, String pullUrl, SuccessListner successListner) {
        sendApplyUpWheat(false);
        if (successListner != null) {
            successListner.success(true);
        }
    }

    /**
     * Shared by apply and cancel: true sends action 1 and false sends action 9, each tagged with
     * the current user from CommonAppConfig.
     */
    private void sendApplyUpWheat(boolean apply) {
        SocketSendBean socketSendBean = new SocketSendBean();
        socketSendBean.param("_method_", "LinkMic");
        int action = apply ? STUDENT_APPLY_WHEAT : STUDENT_CANCLE_APPLY;
        socketSendBean.param("action", action);
        socketSendBean.param(CommonAppConfig.getUserBean());
        mILiveSocket.send(socketSendBean);
    }

    /**
     * Sends action 4 with the current user; it does not wait for a reply or call the listener.
     */
    public void sendSocketSelfDownWheat() {
        SocketSendBean socketSendBean = new SocketSendBean();
        socketSendBean.param("_method_", "LinkMic");
        socketSendBean.param("action", STUDENT_SELF_DOWN_WHEAT);
        socketSendBean.param(CommonAppConfig.getUserBean());
        mILiveSocket.send(socketSendBean);
    }

    @Override
    public void release() {
        super.release();
        mSimpleWheatLisnter = null;
    }

}
