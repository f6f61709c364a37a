/*
 * Fans teaching-room socket callbacks out to the listeners that screens register here. The class
 * implements each callback interface it forwards, so the socket layer calls one object. Each call
 * is passed on in one of two ways: to every entry of a per-area list (mic linking, live control,
 * whiteboard, room management, practice), or to one single-listener slot (praise, exam, ask, rush
 * answer, test, understand). Lists are made on the first add and null-checked on each dispatch, so
 * a call with nothing registered returns at once. After clear() every registration is gone and
 * events are dropped until listeners are added again.
 */
package com.draveno.detail.live.business.socket.teaching;

import com.draveno.common.bean.UserBean;
import com.draveno.detail.live.bean.QuestionBean;
import com.draveno.detail.live.business.socket.base.BaseSocketMessageLisnerImpl;
import com.draveno.detail.live.business.socket.teaching.callback.AskListner;
import com.draveno.detail.live.business.socket.teaching.callback.ExamListner;
import com.draveno.detail.live.business.socket.teaching.callback.ExamListner2;
import com.draveno.detail.live.business.socket.teaching.callback.LiveControllListner;
import com.draveno.detail.live.business.socket.teaching.callback.PracticeListner;
import com.draveno.detail.live.business.socket.teaching.callback.PraiseListner;
import com.draveno.detail.live.business.socket.teaching.callback.RoomManngerListner;
import com.draveno.detail.live.business.socket.teaching.callback.RushAnswerListner;
import com.draveno.detail.live.business.socket.teaching.callback.SimpleWheatLisnter;
import com.draveno.detail.live.business.socket.teaching.callback.UnderstandListner;
import com.draveno.detail.live.business.socket.teaching.callback.WhiteBroadListner;
import com.draveno.detail.live.smallclass.bean.AskQuestionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：  监听回调 把回调分层 ，方便使用者用自己的监听指定方法
 */
public class TeachingSocketMessageLisnerImpl extends BaseSocketMessageLisnerImpl
        implements SimpleWheatLisnter, LiveControllListner, WhiteBroadListner,
        RoomManngerListner, ExamListner, ExamListner2, PracticeListner, PraiseListner,
        UnderstandListner, AskListner, RushAnswerListner {

    //添加多一层回调 用于方便不同的消息实现类处理回调

    //简单连麦
    private List<SimpleWheatLisnter> mSimpleWheatLisnterList;

    //直播控制
    private List<LiveControllListner> mControllListnerList;

    //白板广播
    private List<WhiteBroadListner> mWhiteBroadListnerList;

    //房间管理
    private List<RoomManngerListner> mRoomManngerListnerList;

    //课堂练习
    private List<PracticeListner> mPracticeListnerList;

    //点赞
    private PraiseListner mPraiseListner;

    //课堂抢答
    private ExamListner mRobanListner;

    //课堂提问
    private AskListner mAskListner;

    //抢答
    private RushAnswerListner mRushAnswerListner;

    //课堂测试
    private ExamListner2 mExamListner2;

    //是否听懂
    private UnderstandListner mUnderstandListner;

    //增加简单连麦观察者 一般情况下只有一个
    public void addSimpleWheatLisnter(SimpleWheatLisnter lisnter) {
        // The list is made on the first add, not up front, so until then every mic-link dispatch
        // sees null and returns; capacity 1 fits the usual single observer.
        if (mSimpleWheatLisnterList == null) {
            mSimpleWheatLisnterList = new ArrayList<>(1);
        }
        // Neither null nor duplicates are checked: adding the same listener twice puts it in the
        // list twice, and it is then called twice per event.
        mSimpleWheatLisnterList.add(lisnter);
    }

    public void removeSimpleWheatLisnter(SimpleWheatLisnter lisnter) {
        // contains() before remove() only guards the call; List.remove(Object) drops just the
        // first match, so a listener added twice must be removed twice.
        if (mSimpleWheatLisnterList!=null&&lisnter!=null&&mSimpleWheatLisnterList.contains(lisnter)){
            mSimpleWheatLisnterList.remove(lisnter);
        }
    }
    //使用者 如直播间操作      主播收集 Control
    public void addLiveControllListner(LiveControllListner listner) {
        // Same lazy creation as the mic-link list; several screens may register here, and all of
        // them receive every live-control event.
        if (mControllListnerList == null) {
            mControllListnerList = new ArrayList<>(1);
        }
        mControllListnerList.add(listner);
    }

    public void removeLiveControllListner(LiveControllListner listner) {
        if (mControllListnerList!=null&&listner!=null&&mControllListnerList.contains(listner)){
            mControllListnerList.remove(listner);
        }
    }

    //添加白板广播
    public void addWhiteBroadListner(WhiteBroadListner listner) {
        if (mWhiteBroadListnerList == null) {
            mWhiteBroadListnerList = new ArrayList<>(1);
        }
        mWhiteBroadListnerList.add(listner);
    }

    public void removeWhiteBroadListner(WhiteBroadListner listner) {
        if (mWhiteBroadListnerList!=null&&listner!=null&&mWhiteBroadListnerList.contains(listner)){
            mWhiteBroadListnerList.remove(listner);
        }
    }

    //房间管理 全员禁言 和单独禁言
    public void addRoomManngerListner(RoomManngerListner listner) {
        // One list serves mute-all, mute-one and kick alike, so a listener registered here gets
        // all three kinds of event.
        if (mRoomManngerListnerList == null) {
            mRoomManngerListnerList = new ArrayList<>(1);
        }
        mRoomManngerListnerList.add(listner);
    }

    public void removeRoomManngerListner(RoomManngerListner listner) {
        if (mRoomManngerListnerList!=null&&listner!=null&&mRoomManngerListnerList.contains(listner)){
            mRoomManngerListnerList.remove(listner);
        }
    }

    //课堂测试
    public void setExamListner2(ExamListner2 mExamListner2) {
        // Replaces any earlier test listener rather than adding to it; passing null turns test
        // events off.
        this.mExamListner2 = mExamListner2;
    }

    //点赞
    public void setPraiseListner(PraiseListner mPraiseListner) {
        this.mPraiseListner = mPraiseListner;
    }

    //直播控制
    @Override
    public void switchCamera(String action, boolean live_mode) {
        // The early return covers both "never added" and "after clear()", because clear() sets the
        // list back to null.
        if (mControllListnerList == null) {
            return;
        }
        // Listeners are called in the order they were added. Adding or removing a live-control
        // listener from inside this callback would change the list while the for-each iterator
        // walks it, which ArrayList reports with ConcurrentModificationException.
        for (LiveControllListner lisnter : mControllListnerList) {
            lisnter.switchCamera(action, live_mode);
        }
    }

    @Override
    public void muteAudio(String action, boolean live_mode) {
        if (mControllListnerList == null) {
            return;
        }
        for (LiveControllListner lisnter : mControllListnerList) {
            lisnter.muteAudio(action, live_mode);
        }
    }

    @Override
    public void muteVideo(String action, boolean live_mode) {
        if (mControllListnerList == null) {
            return;
        }
        for (LiveControllListner lisnter : mControllListnerList) {
            lisnter.muteVideo(action, live_mode);
        }
    }

    //简单连麦 申请连麦
    @Override
    public void applyWheat(String uid, boolean isApply) {
        if (mSimpleWheatLisnterList == null) {
            return;
        }
        // Every mic-link listener gets the same uid and flag unchanged; this class adds no
        // filtering or state of its own.
        for (SimpleWheatLisnter lisnter : mSimpleWheatLisnterList) {
            lisnter.applyWheat(uid, isApply);
        }
    }

    //允许连麦
    @Override
    public void argreeUpWheat(UserBean user, boolean agree) {
        if (mSimpleWheatLisnterList == null) {
            return;
        }
        for (SimpleWheatLisnter lisnter : mSimpleWheatLisnterList) {
            lisnter.argreeUpWheat(user, agree);
        }
    }

    //下麦
    @Override
    public void downWheat(UserBean user, boolean bySelf) {
        if (mSimpleWheatLisnterList == null) {
            return;
        }
        for (SimpleWheatLisnter lisnter : mSimpleWheatLisnterList) {
            lisnter.downWheat(user, bySelf);
        }
    }

    //设置白板权限
    @Override
    public void setPermisson(String action, boolean permission) {
        if (mWhiteBroadListnerList == null) {
            return;
        }
        // Whiteboard permission changes reach every registered whiteboard listener, in add order.
        for (WhiteBroadListner lisnter : mWhiteBroadListnerList) {
            lisnter.setPermisson(action, permission);
        }
    }

    //全员禁言
    @Override
    public void forbiddenAllUser(boolean forbidden) {
        if (mRoomManngerListnerList == null) {
            return;
        }
        for (RoomManngerListner lisnter : mRoomManngerListnerList) {
            lisnter.forbiddenAllUser(forbidden);
        }
    }

    //禁言
    @Override
    public void forbiddenUser(String uid, boolean forbidden) {
        if (mRoomManngerListnerList == null) {
            return;
        }
        for (RoomManngerListner lisnter : mRoomManngerListnerList) {
            lisnter.forbiddenUser(uid, forbidden);
        }
    }

    //踢出
    @Override
    public void kickUser(String uid) {
        if (mRoomManngerListnerList == null) {
            return;
        }
        for (RoomManngerListner lisnter : mRoomManngerListnerList) {
            lisnter.kickUser(uid);
        }
    }

    @Override
    public void clear(){
        // super.clear() runs first so the base class drops its own registrations. Each list is
        // then emptied and set to null, so later dispatches return early and a later add builds a
        // fresh list.
        super.clear();
        if (mSimpleWheatLisnterList!=null){
            mSimpleWheatLisnterList.clear();
            mSimpleWheatLisnterList=null;
        }
        if (mControllListnerList!=null){
            mControllListnerList.clear();
            mControllListnerList=null;
        }
        if (mWhiteBroadListnerList!=null){
            mWhiteBroadListnerList.clear();
            mWhiteBroadListnerList=null;
        }
        if (mRoomManngerListnerList!=null){
            mRoomManngerListnerList.clear();
            mRoomManngerListnerList=null;
        }
        if (mPracticeListnerList!=null){
            mPracticeListnerList.clear();
            mPracticeListnerList=null;
        }
        // Single slots are only set to null; their dispatch methods null-check, so events after
        // clear() are silently dropped.
        mPraiseListner=null;
        mRobanListner=null;
        mAskListner=null;
        mRushAnswerListner=null;
        mExamListner2=null;
        mUnderstandListner=null;
    }

    //课堂抢答
    public void setExamListner(ExamListner mRobanListner) {
        // mRobanListner is the only target for sendQuestion and updateExam; a new call replaces
        // the old listener.
        this.mRobanListner = mRobanListner;
    }

    @Override
    public void sendQuestion(QuestionBean bean) {
        // Single-slot dispatch: with no listener set, the question is discarded, not queued for a
        // later listener.
        if (mRobanListner != null) {
            mRobanListner.sendQuestion(bean);
        }
    }

    @Override
    public void updateExam() {
        if (mRobanListner != null) {
            mRobanListner.updateExam();
        }
    }

    //测试
    @Override
    public void startTest(com.draveno.detail.live.test.bean.QuestionBean bean) {
        // startTest takes the test package's QuestionBean, a different type from the one
        // sendQuestion passes on.
        if (mExamListner2 != null) {
            mExamListner2.startTest(bean);
        }
    }

    @Override
    public void closeTest() {
        if (mExamListner2 != null) {
            mExamListner2.closeTest();
        }
    }

    //课堂练习
    @Override
    public void startPractice(int type, List<com.draveno.detail.live.test.bean.QuestionBean> list) {
        if (mPracticeListnerList == null) {
            return;
        }
        for (PracticeListner lisnter : mPracticeListnerList) {
            // Every practice listener receives the same list instance, in add order.
            lisnter.startPractice(type, list);
        }
    }

    public void addPracticeListner(PracticeListner listner) {
        if (mPracticeListnerList == null) {
            // Unlike the other lists, this one uses ArrayList's default capacity.
            mPracticeListnerList = new ArrayList<>();
        }
        mPracticeListnerList.add(listner);
    }

    public void removePracticeListner(PracticeListner listner) {
        // Here the listener itself is not null-checked; passing null removes something only if a
        // null was added earlier.
        if (mPracticeListnerList != null && mPracticeListnerList.contains(listner)) {
            mPracticeListnerList.remove(listner);
        }
    }

    //抢答
    public void setRushAnswerListner(RushAnswerListner mRushAnswerListner) {
        this.mRushAnswerListner = mRushAnswerListner;
    }

    @Override
    public void endPractice() {
        if (mPracticeListnerList == null) {
            return;
        }
        for (PracticeListner lisnter : mPracticeListnerList) {
            lisnter.endPractice();
        }
    }

    @Override
    public void closePractice() {
        if (mPracticeListnerList == null) {
            return;
        }
        for (PracticeListner lisnter : mPracticeListnerList) {
            lisnter.closePractice();
        }
    }

    @Override
    public void praise(String nums) {
        // The count arrives as a String and is passed on unchanged.
        if (mPraiseListner != null) {
            mPraiseListner.praise(nums);
        }
    }

    //是否听懂
    public void setUnderstandListner(UnderstandListner mUnderstandListner) {
        this.mUnderstandListner = mUnderstandListner;
    }

    @Override
    public void understand() {
        if (mUnderstandListner != null) {
            mUnderstandListner.understand();
        }
    }

    @Override
    public void close() {
        // Forwards only to the understand listener; it does not tear down this object, which is
        // what clear() is for.
        if (mUnderstandListner != null) {
            mUnderstandListner.close();
        }
    }

    //课堂提问
    public void setAskListner(AskListner mAskListner) {
        this.mAskListner = mAskListner;
    }

    @Override
    public void ask(AskQuestionBean bean) {
        // ask and sameAsk share the one mAskListner slot, so both go to whichever listener was set
        // last.
        if (mAskListner != null) {
            mAskListner.ask(bean);
        }
    }

    @Override
    public void sameAsk(String id, String uid) {
        if (mAskListner != null) {
            mAskListner.sameAsk(id, uid);
        }
    }

    @Override
    public void openRush(boolean isSucc) {
        // openRush and rushSucc both go to the single rush-answer slot set by
        // setRushAnswerListner.
        if (mRushAnswerListner != null) {
            mRushAnswerListner.openRush(isSucc);
        }
    }

    @Override
    public void rushSucc(UserBean userBean) {
        if (mRushAnswerListner != null) {
            mRushAnswerListner.rushSucc(userBean);
        }
    }
}
