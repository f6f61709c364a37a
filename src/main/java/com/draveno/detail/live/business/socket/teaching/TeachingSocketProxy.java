/*
 * Turns incoming teaching-room socket messages into manager calls: handle() takes the message's
 * method name and passes its JSON data to the manager for that feature. Each manager is built on
 * first need from the inherited socket mILiveSocket and, for most, the shared
 * TeachingSocketMessageLisnerImpl listener, through whose registrations events reach screens. The
 * getters are public, so outside code gets the same cached instance that handle() uses. release()
 * first lets the base class release, then releases each manager that was created and nulls its
 * field, so a later getter would build a new one.
 */
package com.draveno.detail.live.business.socket.teaching;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.bean.LiveInfo;
import com.draveno.detail.live.business.socket.base.SocketProxy;
import com.draveno.detail.live.business.socket.base.mannger.ChatMannger;
import com.draveno.detail.live.business.socket.base.mannger.SocketManager;
import com.draveno.detail.live.business.socket.teaching.mannger.AskMannger;
import com.draveno.detail.live.business.socket.teaching.mannger.ExamListnerMannger;
import com.draveno.detail.live.business.socket.teaching.mannger.ExamListnerMannger2;
import com.draveno.detail.live.business.socket.teaching.mannger.ExchangeMannger;
import com.draveno.detail.live.business.socket.teaching.mannger.LiveControllMannger;
import com.draveno.detail.live.business.socket.teaching.mannger.PracticeMannger;
import com.draveno.detail.live.business.socket.teaching.mannger.PraiseMannger;
import com.draveno.detail.live.business.socket.teaching.mannger.RoomMannger;
import com.draveno.detail.live.business.socket.teaching.mannger.RushAnswerMannger;
import com.draveno.detail.live.business.socket.teaching.mannger.SimpleWheatMannger;
import com.draveno.detail.live.business.socket.teaching.mannger.UnderstandMannger;
import com.draveno.detail.live.business.socket.teaching.mannger.WhiteBroadMannger;

/**
 * 直播间协议委托类
*/

public class TeachingSocketProxy extends SocketProxy<TeachingSocketMessageLisnerImpl> {

    //简单连麦
    private SimpleWheatMannger mSimpleWheatMannger;

    /**
     * Manager for "setLiveModel" messages; null until the first such message or getter call.
     */
    private LiveControllMannger mLiveControllMannger;

    //白板广播
    private WhiteBroadMannger mWhiteBroadMannger;

    //房间管理类
    private RoomMannger mRoomMannger;

    /**
     * Manager for "roomChat" messages, the one teaching manager built without the message
     * listener.
     */
    private ExchangeMannger mExchangeMannger;
    //直播页测试
    private ExamListnerMannger2 mExamListnerMannger2;

    //课堂抢答
    private ExamListnerMannger mRobanMannger;


    //点赞
    private PraiseMannger mPraiseMannger;

    //课堂练习
    private PracticeMannger mPracticeMannger;

    //是否听懂
    private UnderstandMannger mUnderstandMannger;

    //课堂提问
    private AskMannger mAskMannger;

    //课堂抢答
    private RushAnswerMannger mRushAnswerMannger;

    /**
     * Each method is sent to the manager for that area, and the manager is created on first use.
     * Methods not listed are ignored. Switching on a String throws NullPointerException when
     * method is null, so callers must pass a non-null method.
     */
    @Override
    protected void handle(String method, JSONObject data) {

        // Names are matched exactly and case-sensitively, so a name spelled differently falls to
        // default and the message is dropped.
        switch (method) {
            case "LinkMic":
                getSimpleWheatMannger().handle(data);
                break;
            case "setWhite":
                getWhiteBroadMannger().handle(data);
                break;
            case "setLiveModel":
                getLiveControllMannger().handle(data);
                break;
            //房间管理 对用户操作的命令 全员禁言 个人禁言 踢人
            case "roomShutup":
            case "Shutup":
            case "Kick":
                getRoomMannger().handle(data);
                break;
            // "exam" goes to the test manager ExamListnerMannger2, not to the ExamListnerMannger
            // held in mRobanMannger.
            case "exam":
                //测试
                getExamMannger2().handle(data);
                break;
            case "practice":
                //课堂练习
                getPracticeMannger().handle(data);
                break;
            case "praise":
                //点赞
                getPraiseMannger().handle(data);
                break;
            case "know":
                //是否听懂
                getUnderstandMannger().handle(data);
                break;
            case "roomChat":
                //课堂交流
                getExchangeMannger().handle(data);
                break;
            // "rob" is routed to RushAnswerMannger.
            case "rob":
                //课堂抢答
                getRushAnswerMannger().handle(data);
                break;

            case "ask":
                //课堂提问
                getAskMannger().handle(data);
                break;
            default:
                break;
        }

    }

    public TeachingSocketProxy(String url, TeachingSocketMessageLisnerImpl lisner, LiveInfo info) {
        // All arguments go to SocketProxy; no manager is built here, each is created lazily later.
        super(url, lisner, info);

    }

    @Override
    public ChatMannger getChatMannger() {
        // Overrides the base getter so the teaching room's chat manager has filtering off; it is
        // cached in the inherited mChatMannger, so the flag is set once, at creation.
        if (mChatMannger == null) {
           //不做屏蔽
            mChatMannger=new ChatMannger(mILiveSocket,mSocketMessageListner);
            mChatMannger.setNeedFilter(false);
        }
        return mChatMannger;
    }

    //课堂交流 chat
    public ExchangeMannger getExchangeMannger() {
        if (mExchangeMannger == null) {
            // Built from the socket alone, so exchange messages do not go through
            // mSocketMessageListner.
            mExchangeMannger = new ExchangeMannger(mILiveSocket);
        }
        return mExchangeMannger;
    }

    //抢答
    public RushAnswerMannger getRushAnswerMannger() {
        if (mRushAnswerMannger == null) {
            mRushAnswerMannger = new RushAnswerMannger(mILiveSocket, mSocketMessageListner);
        }
        return mRushAnswerMannger;
    }

    //课堂提问
    public AskMannger getAskMannger() {
        if (mAskMannger == null) {
            mAskMannger = new AskMannger(mILiveSocket, mSocketMessageListner);
        }
        return mAskMannger;
    }

    //是否听懂
    public UnderstandMannger getUnderstandMannger() {
        if (mUnderstandMannger == null) {
            mUnderstandMannger = new UnderstandMannger(mILiveSocket, mSocketMessageListner);
        }
        return mUnderstandMannger;
    }

    //测试
    public ExamListnerMannger2 getExamMannger2() {
        if (mExamListnerMannger2 == null) {
            mExamListnerMannger2 = new ExamListnerMannger2(mILiveSocket, mSocketMessageListner);
        }
        return mExamListnerMannger2;
    }

    //点赞
    public PraiseMannger getPraiseMannger() {
        if (mPraiseMannger == null) {
            mPraiseMannger = new PraiseMannger(mILiveSocket, mSocketMessageListner);
        }
        return mPraiseMannger;
    }

    //课堂练习
    public PracticeMannger getPracticeMannger() {
        if (mPracticeMannger == null) {
            mPracticeMannger = new PracticeMannger(mILiveSocket, mSocketMessageListner);
        }
        return mPracticeMannger;
    }

    //课堂抢答
    private SocketManager getExamMannger() {
        // Lazily builds the ExamListnerMannger kept in mRobanMannger, returned as the base
        // SocketManager type.
        if (mRobanMannger == null) {
            mRobanMannger = new ExamListnerMannger(mILiveSocket, mSocketMessageListner);
        }
        return mRobanMannger;
    }

    //白板广播
    public WhiteBroadMannger getWhiteBroadMannger() {
        if (mWhiteBroadMannger == null) {
            mWhiteBroadMannger = new WhiteBroadMannger(mILiveSocket, mSocketMessageListner);
        }
        return mWhiteBroadMannger;
    }

    //房间控制
    public RoomMannger getRoomMannger() {
        if (mRoomMannger == null) {
            mRoomMannger = new RoomMannger(mILiveSocket, mSocketMessageListner);
        }
        return mRoomMannger;
    }

    //简单屏幕连麦
    public SimpleWheatMannger getSimpleWheatMannger() {
        if (mSimpleWheatMannger == null) {
            mSimpleWheatMannger = new SimpleWheatMannger(mILiveSocket, mSocketMessageListner);
        }
        return mSimpleWheatMannger;
    }

    //直播间控制
    public LiveControllMannger getLiveControllMannger() {
        if (mLiveControllMannger == null) {
            mLiveControllMannger = new LiveControllMannger(mILiveSocket, mSocketMessageListner);
        }
        return mLiveControllMannger;
    }

    @Override
    public void release() {
        // The base class releases its own resources before any teaching manager is released.
        super.release();
        if (mSimpleWheatMannger != null) {
            mSimpleWheatMannger.release();
            mSimpleWheatMannger = null;
        }

        if (mLiveControllMannger != null) {
            mLiveControllMannger.release();
            mLiveControllMannger = null;
        }

        if (mWhiteBroadMannger != null) {
            mWhiteBroadMannger.release();
            mWhiteBroadMannger = null;
        }
        if (mRoomMannger != null) {
            mRoomMannger.release();
            mRoomMannger = null;
        }

        // Each manager is released only if it was created; one that was never needed stays null
        // and is skipped.
        if (mRobanMannger != null) {
            mRobanMannger.release();
            mRobanMannger = null;
        }
        // The other managers too (the practice's countdown would otherwise keep running).
        for (SocketManager mannger : new SocketManager[]{mExchangeMannger, mExamListnerMannger2, mPraiseMannger,
                mPracticeMannger, mUnderstandMannger, mAskMannger, mRushAnswerMannger}) {
            // The array holds the fields' values at this moment, so never-created managers appear
            // as null and are skipped by this check.
            if (mannger != null) {
                mannger.release();
            }
        }
        // Fields are nulled only after every manager in the array has been released, so a later
        // getter call starts a fresh manager instead of reusing a released one.
        mExchangeMannger = null;
        mExamListnerMannger2 = null;
        mPraiseMannger = null;
        mPracticeMannger = null;
        mUnderstandMannger = null;
        mAskMannger = null;
        mRushAnswerMannger = null;
    }
}
