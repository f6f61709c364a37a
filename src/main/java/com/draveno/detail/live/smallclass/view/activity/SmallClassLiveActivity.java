/*
 * Runs a student's place in a live small-class lesson. `init` reads the LiveBean and puts a socket
 * proxy into the shared LiveTeachingModel. It then builds the video, whiteboard and panel view
 * proxies and registers them and the activity as socket listeners. Only after that does it connect
 * the socket, the RTC engine and the whiteboard room. Teacher commands come back as listener
 * callbacks that update the panel, switch the RTC role or open a centered dialog. The quiz,
 * rush-answer, practice and "understood?" dialogs are each held in a field, so a new one replaces
 * the old and a close command can dismiss it; mute state lives in the socket's RoomMannger and
 * applyChatState mirrors it onto the chat input.
 */
package com.draveno.detail.live.smallclass.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.bean.UserBean;
import com.draveno.common.dialog.AbsDialogFragment;
import com.draveno.common.proxy.BaseViewProxy;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.DialogUitl;
import com.draveno.common.utils.L;
import com.draveno.common.utils.StringUtil;
import com.draveno.common.utils.ToastUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.api.LiveAPI;
import com.draveno.detail.live.bean.LiveChatBean;
import com.draveno.detail.live.bean.QuestionBean;
import com.draveno.detail.live.business.socket.base.callback.BaseSocketMessageListner;
import com.draveno.detail.live.business.socket.base.mannger.SystemMessageListnter;
import com.draveno.detail.live.business.socket.teaching.TeachingSocketMessageLisnerImpl;
import com.draveno.detail.live.business.socket.teaching.TeachingSocketProxy;
import com.draveno.detail.live.business.socket.teaching.callback.ExamListner;
import com.draveno.detail.live.business.socket.teaching.callback.ExamListner2;
import com.draveno.detail.live.business.socket.teaching.callback.PracticeListner;
import com.draveno.detail.live.business.socket.teaching.callback.PraiseListner;
import com.draveno.detail.live.business.socket.teaching.callback.RoomManngerListner;
import com.draveno.detail.live.business.socket.teaching.callback.RushAnswerListner;
import com.draveno.detail.live.business.socket.teaching.callback.SimpleWheatLisnter;
import com.draveno.detail.live.business.socket.teaching.callback.UnderstandListner;
import com.draveno.detail.live.business.socket.teaching.mannger.PracticeMannger;
import com.draveno.detail.live.business.socket.teaching.mannger.RoomMannger;
import com.draveno.detail.live.model.LiveTeachingModel;
import com.draveno.detail.live.smallclass.view.proxy.LiveSmallClassViewProxy;
import com.draveno.detail.live.smallclass.view.proxy.SmallClassPannelViewProxy;
import com.draveno.detail.live.test.ClassTestingBankViewProxy;
import com.draveno.detail.live.test.QuizzesTestingViewProxy;
import com.draveno.detail.live.test.busniess.PraiseHelper;
import com.draveno.detail.live.test.dialog.PraiseDialog;
import com.draveno.detail.live.view.dialog.AbsContainerDialogFragment;
import com.draveno.detail.live.view.dialog.ContainerCenterDialogFragment;
import com.draveno.detail.live.view.proxy.ClassTestPageListViewProxy;
import com.draveno.detail.live.view.proxy.LiveCoursewareViewProxy;
import com.draveno.detail.live.view.proxy.LiveStudentViewProxy;
import com.draveno.detail.live.view.proxy.ResponderQuestionViewProxy;
import com.draveno.detail.live.view.proxy.chat.TeachRoomChatViewProxy;
import com.draveno.detail.live.whitebroad.WhiteBroadViewProxy;
import com.draveno.inside.bean.LiveBean;

import io.agora.rtc.Constants;

import java.util.List;

/**
 * 小班课直播间: the small-class room of one lesson (intent extra "data", a LiveBean). It hosts the
 * seats (video over RTC), the whiteboard and the panel (exchange chat, questions, hand,
 * courseware), opens the socket, and answers the teacher's commands: mic, whiteboard permission,
 * camera and mic control, mute and kick, praise, "understood?", rush answer, quiz and practice.
 * The top bar opens the practice again, the test papers and the member list.
 */
public class SmallClassLiveActivity extends BaseActivity implements View.OnClickListener, BaseSocketMessageListner,
        SystemMessageListnter, SimpleWheatLisnter, RoomManngerListner, ExamListner, ExamListner2, PracticeListner,
        PraiseListner, UnderstandListner, RushAnswerListner, SmallClassPannelViewProxy.ActionListner {
    /**
     * The lesson being shown, read from the intent in init; everything below depends on it.
     */
    private LiveBean mLiveBean;
    /**
     * Activity-scoped view model shared with the view proxies, which read the live bean and socket
     * proxy from it.
     */
    private LiveTeachingModel mLiveTeachingModel;
    /**
     * Fans socket messages out to the listeners set in registerListners; cleared in onDestroy.
     */
    private TeachingSocketMessageLisnerImpl mMessageLisner;
    private TeachingSocketProxy mSocketProxy;
    private LiveSmallClassViewProxy mLiveViewProxy;
    private WhiteBroadViewProxy mWhiteBroadViewProxy;
    private SmallClassPannelViewProxy mPannelViewProxy;
    private TextView mTvConnectState;
    /**
     * Holds praise names that arrive while a PraiseDialog is already showing; the dialog is given
     * this same helper.
     */
    private final PraiseHelper mPraiseHelper = new PraiseHelper();
    /**
     * Non-null only while a praise dialog is open, so later praises are queued instead of opening
     * a second dialog.
     */
    private PraiseDialog mPraiseDialog;
    private Dialog mUnderstandDialog;
    /**
     * The quiz, rush-answer and practice dialogs each keep their current fragment so a repeat
     * command replaces it and a close command can dismiss it.
     */
    private AbsContainerDialogFragment mQuizDialog;
    private AbsContainerDialogFragment mRushDialog;
    private AbsContainerDialogFragment mPracticeDialog;

    /**
     * Puts the LiveBean under the "data" key that init reads back with getParcelableExtra.
     */
    public static void forward(Context context, LiveBean liveBean) {
        Intent intent = new Intent(context, SmallClassLiveActivity.class);
        intent.putExtra("data", liveBean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_small_class_live;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    public void init() {
        // Without a LiveBean nothing else can be set up, so the screen closes at once.
        mLiveBean = getIntent().getParcelableExtra("data");
        if (mLiveBean == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(mLiveBean.getTitle());
        mTvConnectState = findViewById(R.id.tv_connect_state);
        findViewById(R.id.btn_practice).setOnClickListener(this);
        findViewById(R.id.btn_test_paper).setOnClickListener(this);
        findViewById(R.id.btn_student).setOnClickListener(this);
        mLiveTeachingModel = ViewModelProviders.of(this).get(LiveTeachingModel.class);
        mLiveTeachingModel.setLiveBean(mLiveBean);
        // Never null: a bad or missing expandParm gives an empty object, so the mute flags below
        // read as 0 (off).
        JSONObject expand = parseExpandParm();
        // The socket goes into the model first: the views below find it there.
        mMessageLisner = new TeachingSocketMessageLisnerImpl();
        // The socket proxy needs the chat server address and the parsed live info; the model and
        // the panel's mute state are read from it before connect is called.
        mSocketProxy = new TeachingSocketProxy(mLiveBean.getChatserver(), mMessageLisner, mLiveBean.parseLiveInfo());
        mLiveTeachingModel.setSocketProxy(mSocketProxy);
        RoomMannger roomMannger = mSocketProxy.getRoomMannger();
        // A value of 1 means muted; any other value or a missing key leaves the room or the user
        // unmuted.
        roomMannger.setShutUpAll(expand.getIntValue("shutup_room") == 1);
        roomMannger.setShutSelf(expand.getIntValue("shutup_me") == 1);
        // Must run after the socket proxy exists, because initViewProxy calls applyChatState,
        // which reads the proxy's RoomMannger.
        initViewProxy();
        // Listeners are registered before connect() so messages that arrive right after connecting
        // already have a receiver.
        registerListners();
        mSocketProxy.connect();
        // The RTC engine is set up with the app id from expandParm and then joins the lesson's
        // stream; the whiteboard joins separately after a network request.
        mLiveViewProxy.initSdk(StringUtil.decryptUrl(expand.getString("sound_appid")));
        mLiveViewProxy.joinRoom(mLiveBean.getStream());
        joinWhiteBoard();
    }

    private JSONObject parseExpandParm() {
        JSONObject expand = null;
        try {
            // Any parse failure is only logged; the caller still gets an empty object.
            expand = JSON.parseObject(mLiveBean.getExpandParm());
        } catch (Exception e) {
            L.e("expandParm: " + e);
        }
        return expand == null ? new JSONObject() : expand;
    }

    private void initViewProxy() {
        // The anonymous subclass hands the video proxy the big and small seat containers from this
        // activity's layout.
        mLiveViewProxy = new LiveSmallClassViewProxy() {
            @Override
            public ViewGroup getBigContainer() {
                return (ViewGroup) SmallClassLiveActivity.this.findViewById(R.id.vp_big_container);
            }

            @Override
            public ViewGroup getSmallContainer() {
                return (ViewGroup) SmallClassLiveActivity.this.findViewById(R.id.vp_small_container);
            }
        };
        // Each proxy is added through the view-proxy manager into its container view, under the
        // proxy's default tag.
        addViewProxy(R.id.vp_live_container, mLiveViewProxy);
        mWhiteBroadViewProxy = new WhiteBroadViewProxy();
        addViewProxy(R.id.vp_white_board, mWhiteBroadViewProxy);
        mPannelViewProxy = new SmallClassPannelViewProxy();
        addViewProxy(R.id.vp_live_panner, mPannelViewProxy);
        // Panel actions such as opening the courseware come back to this activity.
        mPannelViewProxy.setActionListner(this);
        // Called once the panel exists so the chat input starts with the mute state seeded in
        // init.
        applyChatState();
    }

    private void addViewProxy(int containerId, BaseViewProxy proxy) {
        getViewProxyMannger().addViewProxy((ViewGroup) findViewById(containerId), proxy, proxy.getDefaultTag());
    }

    /** Every listener the room's socket offers. */
    private void registerListners() {
        // The activity listens for connection, system, hand, room, exam, practice, praise, rush
        // and "understood?" events, while the panel takes chat and questions, the video proxy
        // takes live control and the whiteboard proxy takes whiteboard events.
        mMessageLisner.setBaseSocketMessageListner(this);
        mMessageLisner.setSystemMessageListnter(this);
        mMessageLisner.setChatMessageListner(mPannelViewProxy);
        mMessageLisner.setAskListner(mPannelViewProxy);
        mMessageLisner.addSimpleWheatLisnter(this);
        mMessageLisner.addLiveControllListner(mLiveViewProxy);
        mMessageLisner.addWhiteBroadListner(mWhiteBroadViewProxy);
        mMessageLisner.addRoomManngerListner(this);
        mMessageLisner.addPracticeListner(this);
        mMessageLisner.setExamListner(this);
        mMessageLisner.setExamListner2(this);
        mMessageLisner.setPraiseListner(this);
        mMessageLisner.setRushAnswerListner(this);
        mMessageLisner.setUnderstandListner(this);
    }

    private void joinWhiteBoard() {
        // Asks the server for the whiteboard room's uuid and token; the result is bound to the
        // activity's destroy event.
        LiveAPI.getWhiteBoard(mLiveBean.getLiveUid(), mLiveBean.getId(), mLiveBean.getLessionId())
                .compose(this.<JSONObject>bindUntilOnDestoryEvent())
                .subscribe(new DefaultObserver<JSONObject>() {
                    @Override
                    public void onNext(JSONObject info) {
                        // A null reply or a missing whiteboard proxy simply skips joining.
                        if (info != null && mWhiteBroadViewProxy != null) {
                            mWhiteBroadViewProxy.joinRoom(info.getString("uuid"), info.getString("token"));
                        }
                    }
                });
    }

    /** The exchange input follows the room's and the user's mute. */
    private void applyChatState() {
        RoomMannger roomMannger = mSocketProxy.getRoomMannger();
        // Room-wide mute wins over the user's own mute; for example, shutUpAll false and shutSelf
        // true shows the small_shut_up_self hint with input disabled.
        String hint = getString(roomMannger.isShutUpAll() ? R.string.small_shut_up_all
                : roomMannger.isShutSelf() ? R.string.small_shut_up_self : R.string.small_say_something);
        boolean enable = !roomMannger.isShutUpAll() && !roomMannger.isShutSelf();
        TeachRoomChatViewProxy chat = mPannelViewProxy == null ? null : mPannelViewProxy.getTeachRoomChatViewProxy();
        if (chat == null) {
            return;
        }
        // Before the chat proxy has built its view, the hint and enabled state go through
        // putDefaultMessage instead of being set on views that do not exist yet.
        if (chat.getContentView() == null) {
            chat.putDefaultMessage(hint, enable);
        } else {
            chat.setHint(hint);
            chat.setInputEnble(enable);
        }
    }

    /**
     * Wraps any view proxy in a centered dialog tagged with the proxy's default tag, and returns
     * the fragment so callers can keep it and dismiss it later.
     */
    private AbsContainerDialogFragment showDialogProxy(BaseViewProxy proxy) {
        ContainerCenterDialogFragment fragment = new ContainerCenterDialogFragment();
        fragment.setViewProxy(proxy, getViewProxyMannger());
        fragment.show(getSupportFragmentManager(), proxy.getDefaultTag());
        return fragment;
    }

    private void dismissDialog(AbsContainerDialogFragment fragment) {
        // Skips fragments never shown or already removed; dismissAllowingStateLoss also works when
        // a socket event arrives after the activity's state was saved.
        if (fragment != null && fragment.isAdded()) {
            fragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_practice) {
            // The practice button reopens the current practice only when the practice manager
            // reports an answer type other than ANSWER_TYPE_NONE; otherwise it shows a toast.
            if (mSocketProxy.getPracticeMannger().getAnswerType() == PracticeMannger.ANSWER_TYPE_NONE) {
                ToastUtil.show(R.string.small_class_no_practice);
            } else {
                showPractice();
            }
        } else if (id == R.id.btn_test_paper) {
            // The test-paper list and the member list are shown as fresh dialogs on each click and
            // are not kept in fields.
            showDialogProxy(new ClassTestPageListViewProxy());
        } else if (id == R.id.btn_student) {
            showDialogProxy(new LiveStudentViewProxy());
        }
    }

    @Override
    public void openCourseWare() {
        showDialogProxy(new LiveCoursewareViewProxy());
    }

    private static boolean isSelf(UserBean user) {
        // A null user is never this user; otherwise the user's id is compared with the logged-in
        // uid.
        return user != null && StringUtil.equals(user.getId(), CommonAppConfig.getUid());
    }

    // ---- connection and room ----

    @Override
    public void onConnect(boolean needVerify) {
        // The connection-state banner is visible only while the socket is disconnected.
        mTvConnectState.setVisibility(View.GONE);
    }

    @Override
    public void onDisConnect() {
        mTvConnectState.setVisibility(View.VISIBLE);
    }

    @Override
    public void onChat(LiveChatBean chat) {
        // Chat goes to the panel, set as the socket's chat listener.
    }

    @Override
    public void endLive() {
        // Marks the lesson as ended before leaving the screen.
        mLiveBean.setLiveState(LiveBean.STATE_END);
        ToastUtil.show(R.string.small_class_end);
        finish();
    }

    @Override
    public void enter(String uid, boolean add) {
        // add true raises the model's online count and false lowers it.
        mLiveTeachingModel.changeOnLineNum(add);
    }

    @Override
    public void forbiddenAllUser(boolean forbidden) {
        // Both mute commands re-read RoomMannger rather than the callback's argument, so the input
        // always shows the manager's current state.
        applyChatState();
    }

    @Override
    public void forbiddenUser(String uid, boolean forbidden) {
        applyChatState();
    }

    @Override
    public void kickUser(String uid) {
        // A kick aimed at someone else is ignored; only this user's uid closes the room.
        if (StringUtil.equals(uid, CommonAppConfig.getUid())) {
            ToastUtil.show(R.string.kick_u);
            finish();
        }
    }

    // ---- hand up: on and off the mic ----

    @Override
    public void applyWheat(String uid, boolean isApply) {
        // Other members' hands are the teacher's business.
    }

    @Override
    public void argreeUpWheat(UserBean user, boolean agree) {
        // Only the answer to this user's own hand matters here.
        if (!isSelf(user)) {
            return;
        }
        if (agree) {
            mPannelViewProxy.changeHandButtonChecked(3);
            // On approval the RTC role becomes broadcaster so this user's camera and mic are sent;
            // a refusal only resets the hand button.
            mLiveViewProxy.changeRole(Constants.CLIENT_ROLE_BROADCASTER);
            ToastUtil.show(R.string.hand_up_agree);
        } else {
            mPannelViewProxy.changeHandButtonChecked(1);
            ToastUtil.show(R.string.hand_up_refuse);
        }
    }

    @Override
    public void downWheat(UserBean user, boolean bySelf) {
        if (!isSelf(user)) {
            return;
        }
        mPannelViewProxy.changeHandButtonChecked(1);
        // Leaving the mic switches back to the audience role and puts the hand button in the same
        // state as a refused request.
        mLiveViewProxy.changeRole(Constants.CLIENT_ROLE_AUDIENCE);
        ToastUtil.show(R.string.hand_down);
    }

    // ---- praise, "understood?" ----

    @Override
    public void praise(String nickName) {
        // Empty names are dropped.
        if (TextUtils.isEmpty(nickName)) {
            return;
        }
        if (mPraiseDialog != null) {
            // While a praise dialog is open, new names go into the shared helper instead of
            // opening another dialog.
            mPraiseHelper.add(nickName);
            return;
        }
        mPraiseDialog = new PraiseDialog();
        mPraiseDialog.setPraiseHelper(mPraiseHelper);
        mPraiseDialog.setNickName(nickName);
        mPraiseDialog.setDissMissLisnter(new AbsDialogFragment.DissMissLisnter() {
            @Override
            public void close() {
                // Clearing the field lets the next praise open a new dialog.
                mPraiseDialog = null;
            }
        });
        mPraiseDialog.show(getSupportFragmentManager());
    }

    @Override
    public void understand() {
        // Any earlier prompt is dismissed first, so only one "understood?" dialog is ever shown.
        DialogUitl.dismiss(mUnderstandDialog);
        mUnderstandDialog = new DialogUitl.Builder(this)
                .setContent(getString(R.string.understand_tip))
                .setCancelable(false)
                .setCancelString(getString(R.string.understand_no))
                .setConfrimString(getString(R.string.understand_yes))
                .setClickCallback(new DialogUitl.SimpleCallback2() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        mSocketProxy.getUnderstandMannger().sendUnderStand(true);
                    }

                    @Override
                    public void onCancelClick() {
                        mSocketProxy.getUnderstandMannger().sendUnderStand(false);
                    }
                })
                .build();
        mUnderstandDialog.show();
    }

    @Override
    public void close() {
        // Called when the teacher withdraws the question; the dialog is dismissed without sending
        // an answer.
        DialogUitl.dismiss(mUnderstandDialog);
        mUnderstandDialog = null;
    }

    // ---- rush answer ----

    @Override
    public void openRush(boolean isOpen) {
        if (isOpen) {
            // On open, the responder is shown for the question the rush-answer manager currently
            // holds; showResponder ignores it if there is none.
            showResponder(mSocketProxy.getRushAnswerMannger().getQuestionBean());
        } else {
            dismissDialog(mRushDialog);
            mRushDialog = null;
        }
    }

    @Override
    public void rushSucc(UserBean userBean) {
        if (userBean != null) {
            // Shows a toast with the nickname of the user who won the rush.
            ToastUtil.show(getString(R.string.rush_succ, userBean.getUserNiceName()));
        }
    }

    @Override
    public void sendQuestion(QuestionBean bean) {
        showResponder(bean);
    }

    @Override
    public void updateExam() {
        // Posts true on the "exam_checkchange" event-bus channel for anything listening there.
        LiveEventBus.get("exam_checkchange").post(true);
    }

    private void showResponder(QuestionBean questionBean) {
        // A null question opens nothing and leaves any current responder dialog in place.
        if (questionBean == null) {
            return;
        }
        // The previous responder is dismissed before the new one opens, so at most one is shown.
        dismissDialog(mRushDialog);
        ResponderQuestionViewProxy proxy = new ResponderQuestionViewProxy();
        proxy.putArgs("data", questionBean);
        mRushDialog = showDialogProxy(proxy);
    }

    // ---- quiz and practice ----

    @Override
    public void startTest(com.draveno.detail.live.test.bean.QuestionBean bean) {
        // Each start replaces the previous quiz dialog with a fresh QuizzesTestingViewProxy.
        dismissDialog(mQuizDialog);
        mQuizDialog = showDialogProxy(new QuizzesTestingViewProxy());
    }

    @Override
    public void closeTest() {
        dismissDialog(mQuizDialog);
        mQuizDialog = null;
    }

    @Override
    public void startPractice(int type, List<com.draveno.detail.live.test.bean.QuestionBean> list) {
        showPractice();
    }

    private void showPractice() {
        dismissDialog(mPracticeDialog);
        // The practice proxy is given the socket message listener under the "listner" argument.
        ClassTestingBankViewProxy proxy = new ClassTestingBankViewProxy();
        proxy.putArgs("listner", mMessageLisner);
        mPracticeDialog = showDialogProxy(proxy);
    }

    @Override
    public void endPractice() {
        // The open result shows the final rank itself.
    }

    @Override
    public void closePractice() {
        dismissDialog(mPracticeDialog);
        mPracticeDialog = null;
    }

    @Override
    public void onBackPressed() {
        // Open view proxies get the back press first; only if none takes it does the exit
        // confirmation appear.
        if (mViewProxyMannger != null && mViewProxyMannger.onBackPressed()) {
            return;
        }
        DialogUitl.showSimpleDialog(this, getString(R.string.small_class_exit), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Not in finish(): a socket callback (a kick) may finish the room while the listeners are
        // being called.
        if (mMessageLisner != null) {
            mMessageLisner.clear();
        }
        // The understand dialog is a plain Dialog, not a fragment, so it is dismissed here to
        // avoid leaving its window open after the activity is destroyed.
        DialogUitl.dismiss(mUnderstandDialog);
        super.onDestroy();
    }
}
