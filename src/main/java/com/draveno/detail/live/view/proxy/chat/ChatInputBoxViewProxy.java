/*
 * Chat input bar with a text field, an emoji panel, a hold-to-record voice button and a "question"
 * checkbox. The configuration setters must run before `initView`, because that method reads their
 * flags only once. Outgoing content goes to the `ActionListner`: `readyAction` fires before the
 * face panel or input takes over, while `sendText` and `sendVoice` also carry the question
 * checkbox state. Keyboard height reports from `KeyBoardHeightUtil` set `isShowBoard` and size the
 * `mVpSpace` spacer; `showSoftInput` consults `isShowBoard`. One `Handler` times both the delayed
 * face panel and the one-minute recording cap.
 */
package com.draveno.detail.live.view.proxy.chat;

import android.Manifest;
import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.draveno.common.CommonAppConfig;
import com.draveno.common.adapter.ImChatFacePagerAdapter;
import com.draveno.common.custom.DrawableCheckBox;
import com.draveno.common.interfaces.CommonCallback;
import com.draveno.common.interfaces.KeyBoardHeightChangeListener;
import com.draveno.common.interfaces.OnFaceClickListener;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.utils.DateFormatUtil;
import com.draveno.common.utils.KeyBoardHeightUtil;
import com.draveno.common.utils.L;
import com.draveno.common.utils.ProcessResultUtil;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.common.utils.ToastUtil;
import com.draveno.common.utils.ViewUtil;
import com.draveno.common.utils.WordUtil;
import com.draveno.detail.R;
import com.draveno.detail.R2;
import com.draveno.im.utils.ImTextRender;
import com.draveno.im.utils.MediaRecordUtil;

import java.io.File;

public class ChatInputBoxViewProxy extends RxViewProxy implements OnFaceClickListener, KeyBoardHeightChangeListener {

    @BindView(R2.id.mBtnFace)
    DrawableCheckBox mBtnFace;
    @BindView(R2.id.btn_add)
    ImageView mBtnAdd;
    @BindView(R2.id.btn_voice)
    DrawableCheckBox mBtnVoice;
    @BindView(R2.id.voiceRecordEdit)
    TextView mVoiceRecordEdit;
    @BindView(R2.id.edittext)
    EditText mEditText;
    @BindView(R2.id.chat_face_container)
    FrameLayout mFaceContainer;
    @BindView(R2.id.bottom)
    LinearLayout mBottom;
    @BindView(R2.id.cx_questioin)
    CheckBox mCxQuestioin;
    @BindView(R2.id.vp_space)
    ViewGroup mVpSpace;
    private View mFaceView;
    private ProcessResultUtil mProcessResultUtil;
    private ActionListner mActionListner;
    private MediaRecordUtil mMediaRecordUtil;
    /**
     * The file being recorded, or the last recorded one. `deleteVoiceFile` sets it back to null.
     */
    private File mRecordVoiceFile;
    private long mRecordVoiceDuration;//录音时长
    /**
     * Created in `initView`. `stopRecordVoice` removes every pending callback on it, which also
     * cancels a `showFace` still waiting from `faceClick`.
     */
    private Handler mHandler;
    private boolean mDefaultOpen;//默认不打开键盘,控制是不是要在viewcreate的时候拉起键盘
    /**
     * Stays -1 until a keyboard taller than 100 px is reported. After that it keeps the last such
     * height even when the keyboard closes.
     */
    private int mKeyBoardHeight=-1;
    private boolean mIsShowQuestion = true;//是否显示提问
    private boolean mIsShowRecord = true;//是否显示语音
    /**
     * Read only in `initView`; setting it false beforehand means no `KeyBoardHeightUtil` is
     * created at all.
     */
    private boolean isShouldKeyBoardHeightChanged=true;//默认是需要监听键盘高度的
    Instrumentation mInstrumentation;
    /**
     * True while the last reported keyboard height was above 100. In that state `showSoftInput`
     * makes no request.
     */
    private boolean isShowBoard;
    private InputMethodManager imm;

    /**
     * Mirrors the text field's focus; the spacer is made visible only while this is true.
     */
    private boolean mIsHaveFocus;
    private boolean mNeedFace=true;
    private KeyBoardHeightUtil mKeyBoardHeightUtil;
    private boolean mDefaultOpenFace;

    @Override
    public void onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        super.onCreateView(inflater, parent);
    }

    @Override
    protected void initView(ViewGroup container) {
        super.initView(container);
        LayoutTransition lt = new LayoutTransition();
        //布局内容变化时启用过渡动画
        lt.enableTransitionType(LayoutTransition.CHANGING);
        container.setLayoutTransition(lt);
        // `checkVoiceRecordPermission` returns without calling its callback when this is still
        // null, i.e. before `initView`.
        mProcessResultUtil = new ProcessResultUtil(getActivity());
        mHandler = new Handler();
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //根据属性隐藏一些view
        if (!mIsShowQuestion) {
            mCxQuestioin.setVisibility(View.GONE);
        }
        if (!mNeedFace){
            ViewUtil.setVisibility(mBtnFace,View.GONE);
        }

        if (!mIsShowRecord) {
            mBtnVoice.setVisibility(View.GONE);
        }
        // When default-open is set, either the face panel is shown at once, or the text field is
        // focused and the keyboard is requested.
        if (mDefaultOpen) {
            if (mDefaultOpenFace){
                showFace();
            }else {
                mEditText.setFocusable(true);
                mEditText.setFocusableInTouchMode(true);
                mEditText.requestFocus();
                showSoftInput();
            }
        }
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mIsHaveFocus=hasFocus;
            }
        });
        // Returning true for every event makes the view consume the whole gesture. A press starts
        // recording, a release or cancel stops it, and moves are ignored.
        mVoiceRecordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecordVoice();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        stopRecordVoice();
                        break;
                }
                return true;
            }
        });
        Activity activity=getActivity();
        if (isShouldKeyBoardHeightChanged){
            // Listens on the activity's content view; `onDestroy` releases it.
            mKeyBoardHeightUtil = new KeyBoardHeightUtil(activity,
                    activity.findViewById(android.R.id.content),this);
            mKeyBoardHeightUtil.start();
        }

    }


    /**
     * 通过 MotionEvent 执行点击操作
     *
     * @param action MotionEvent.ACTION_DOWN、MotionEvent.ACTION_UP 或者 MotionEvent.ACTION_MOVE
     * @param point  点击事件的坐标
     */
    public void sendPointerEvent(int action, Point point) {
        // The Instrumentation is created lazily on first use. Its `sendPointerSync` throws if
        // called from the application's main thread.
        if (mInstrumentation == null) mInstrumentation = new Instrumentation();
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),  // event time
                action,     // action
                point.x,    // x
                point.y,    // y
                0       // meta state
        );
        mInstrumentation.sendPointerSync(event);
        // The event is returned to the pool after the synchronous dispatch, so it must not be used
        // afterwards.
        event.recycle();
    }

    /**
     * 底部业务执行前的接口
     */
    @OnClick(R2.id.edittext)
    public void clickInput() {
        //隐藏表情
        hideFace();
        if (mActionListner != null) {
            mActionListner.readyAction();
        }
    }


    @OnEditorAction(R2.id.edittext)
    public boolean watchSendAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME send action is consumed. Returning false for other actions leaves them to
        // the default editor handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendText();
            return true;
        }
        return false;
    }

    /**
     * All three permissions are requested together; the callback receives a single Boolean for the
     * whole set.
     */
    private void checkVoiceRecordPermission(CommonCallback<Boolean> callback) {
        if (mProcessResultUtil == null) {
            return;
        }
        mProcessResultUtil.requestPermissions(
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO}, callback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_chat_bottom;
    }

    @OnClick(R2.id.mBtnFace)
    public void faceClick() {
        // The click has already flipped the box, so checked means the panel is being opened. The
        // keyboard is hidden first, and the panel appears 200 ms later, not at the same moment.
        if (mBtnFace.isChecked()){
            hideSoftInput();
            hideVoiceRecord();
            if (mActionListner != null) {
                //输入法消失的时候通知外部去做一些东西！
                mActionListner.readyAction();
            }
            if (mHandler!=null){
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showFace();
                    }
                },200);
            }
        }else {
            // Unchecked means the user is going back to typing: the panel is hidden and the
            // keyboard requested.
            hideFace();
            showSoftInput();
        }

    }

    /**
     * Hides both the keyboard and the face panel; voice mode is left as it is.
     */
    public void hindAll(){
        hideSoftInput();
        hideFace();
    }

    public void clear() {
        mEditText.setText(null);
        hindAll();
    }

    private void showSoftInput() {
        // Skips the request while the last height report says the keyboard is already up.
        if (!isShowBoard) {
            if (imm != null && mEditText != null) {
                // 只是请求显示输入法,具体能否显示由系统决定,而且显示输入法的时候会有延迟;
                imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
                mEditText.requestFocus();
            }
        }
    }

    @Override
    public boolean isSoftInputShowed() {
        return false;
    }

    /**
     * Returns true only if the panel was visible and is now hidden. The face button is also
     * unchecked here, so button and panel stay in step.
     */
    public boolean hideFace() {

        if (isFaceShowing()) {
            mFaceContainer.setVisibility(View.GONE);
            if (mBtnFace!=null){
                mBtnFace.setChecked(false);
            }
            return true;
        }
        return false;
    }

    private void showFace() {
        if (isFaceShowing()) {
            return;
        }
        // The face view is inflated once, on the first show, and kept. Later shows only change the
        // container's visibility.
        if (mFaceView == null) {
            mFaceView = initFaceView();
            mFaceContainer.addView(mFaceView);
        }
        mFaceContainer.setVisibility(View.VISIBLE);

    }

    public boolean isFaceShowing() {
        return mFaceContainer != null && mFaceContainer.getVisibility() == View.VISIBLE;
    }

    public void sendText(String content) {
        // Empty content shows a toast and never reaches the listener.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(com.draveno.im.R.string.content_empty);
            return;
        }
        // Without a listener nothing is sent and the input stays open. Even with one, the field
        // text is not emptied here; `clear` does that.
        if (mActionListner != null) {
            mActionListner.sendText(content, mCxQuestioin.isChecked());
            hindAll();
        }
    }

    private void sendText() {
        // Trimming means whitespace-only input counts as empty.
        String content = mEditText.getText().toString().trim();
        sendText(content);
    }

    private boolean hideSoftInput() {
        try {
            if (imm != null && mEditText != null) {
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(),
                        0);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private View initFaceView() {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with the container only for layout params and not attached; `showFace` adds it.
        final View view = inflater.inflate(com.draveno.im.R.layout.view_chat_face, mFaceContainer, false);
        view.findViewById(com.draveno.im.R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        final RadioGroup radioGroup = view.findViewById(com.draveno.im.R.id.radio_group);
        ViewPager viewPager = view.findViewById(com.draveno.im.R.id.viewPager);
        // Keeps up to 10 pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(10);
        // Passes 50 in landscape and 21 otherwise to the adapter.
        int faceSize = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 50 : 21;
        ImChatFacePagerAdapter adapter = new ImChatFacePagerAdapter(getActivity(), faceSize, this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            RadioButton radioButton = (RadioButton) inflater.inflate(com.draveno.im.R.layout.view_chat_indicator, radioGroup, false);
            // RadioGroup tracks the checked button by id, so each button needs a distinct one:
            // page 0 gets 10000, page 3 gets 10003.
            radioButton.setId(i + 10000);
            if (i == 0) {
                radioButton.setChecked(true);
            }
            radioGroup.addView(radioButton);
        }
        return view;
    }

    /**
     * Leaves voice mode and brings the text field back, focused.
     */
    private void hideVoiceRecord() {
        if (mBtnVoice == null) {
            return;
        }
        if (mBtnVoice.isChecked()) {
            mBtnVoice.setChecked(false);
            if (mEditText.getVisibility() != View.VISIBLE) {
                mEditText.setVisibility(View.VISIBLE);
                mEditText.requestFocus();
            }
            if (mVoiceRecordEdit.getVisibility() == View.VISIBLE) {
                // INVISIBLE rather than GONE, so the record view keeps its space and the two views
                // swap in place.
                mVoiceRecordEdit.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onFaceClick(String faceName, int faceRes) {
        if (mEditText != null) {
            Editable editable = mEditText.getText();
            // The span is inserted at the selection start; selected text is not replaced.
            editable.insert(mEditText.getSelectionStart(), ImTextRender.getFaceImageSpan(faceName, faceRes));
        }
    }

    public void startRecordVoice() {
        if (mVoiceRecordEdit == null) {
            return;
        }
        // The question checkbox is hidden while recording and shown again in `stopRecordVoice`.
        mCxQuestioin.setVisibility(View.INVISIBLE);
        mVoiceRecordEdit.setBackground(ResourceUtil.getDrawable(R.drawable.bg_chat_voice_record_1, true));
        mVoiceRecordEdit.setText(com.draveno.im.R.string.im_unpress_stop);
        if (mMediaRecordUtil == null) {
            mMediaRecordUtil = new MediaRecordUtil();
        }
        File file = new File(CommonAppConfig.MUSIC_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Named after the current time, with an `.m4a` extension, inside the music directory
        // created just above.
        mRecordVoiceFile = new File(file, DateFormatUtil.getCurTimeString() + ".m4a");
        mMediaRecordUtil.startRecord(mRecordVoiceFile.getAbsolutePath());
        if (mHandler != null) {
            //在没有停止录音的时候,到达了规定的最长录音时间,注意这个时间是1分,以毫秒为单位;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopRecordVoice();
                }
            }, 60 * 1000);
        }
    }

    private void stopRecordVoice() {
        if (mHandler != null) {
            // Clears every pending callback on this handler, including the 60 s cap and any
            // delayed face show.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mVoiceRecordEdit == null) {
            return;
        }
        mCxQuestioin.setVisibility(View.VISIBLE);
        mVoiceRecordEdit.setBackground(ResourceUtil.getDrawable(com.draveno.im.R.drawable.bg_chat_voice_record_0, true));
        mVoiceRecordEdit.setText(com.draveno.im.R.string.im_press_say);
        // The duration is compared in milliseconds. For example, 1500 ms gives a toast and the
        // file is deleted, while 2500 ms is passed to `sendVoice`.
        mRecordVoiceDuration = mMediaRecordUtil.stopRecord();
        if (mRecordVoiceDuration < 2000) {
            ToastUtil.show(WordUtil.getString(com.draveno.im.R.string.im_record_audio_too_short));
            deleteVoiceFile();
        } else {
            if (mActionListner != null) {
                mActionListner.sendVoice(mRecordVoiceFile, mRecordVoiceDuration, mCxQuestioin.isChecked());
            }
        }
    }

    @OnClick(R2.id.btn_voice)
    public void checkVoiceRecordPermisson() {
        checkVoiceRecordPermission(new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean result) {
                // On success the view toggles according to the checkbox state the click already
                // set.
                if (result) {
                    clickVoiceRecord();
                } else if (mBtnVoice != null) {
                    // Denied: the click's flip is undone, so the box matches the text field still shown.
                    mBtnVoice.setChecked(!mBtnVoice.isChecked());
                }
            }
        });
    }

    /**
     * voice按钮的点击事件,权限通过后在语音录制和文字输入之间切换
     */
    public void clickVoiceRecord() {
        if (mBtnVoice == null) {
            return;
        }
        // Checked means entering voice mode: keyboard and face panel are hidden, and the record
        // view replaces the text field.
        if (mBtnVoice.isChecked()) {
            hideSoftInput();
            hideFace();
            if (mEditText.getVisibility() == View.VISIBLE) {
                mEditText.setVisibility(View.INVISIBLE);
            }
            if (mVoiceRecordEdit != null && mVoiceRecordEdit.getVisibility() != View.VISIBLE) {
                mVoiceRecordEdit.setVisibility(View.VISIBLE);
            }
        } else {
            if (mVoiceRecordEdit != null && mVoiceRecordEdit.getVisibility() == View.VISIBLE) {
                mVoiceRecordEdit.setVisibility(View.INVISIBLE);
            }
            if (mEditText.getVisibility() != View.VISIBLE) {
                mEditText.setVisibility(View.VISIBLE);
                mEditText.requestFocus();
            }
        }
    }

    private void deleteVoiceFile() {
        if (mRecordVoiceFile != null && mRecordVoiceFile.exists()) {
            mRecordVoiceFile.delete();
        }
        // Reset so that a stale file or duration is never reused for the next recording.
        mRecordVoiceFile = null;
        mRecordVoiceDuration = 0;
    }

    @Override
    public void onFaceDeleteClick() {
        if (mEditText != null) {
            int selectIndex = mEditText.getSelectionStart();
            String content = mEditText.getText().toString();
            if (selectIndex > 0) {
                // When the character before the cursor is "]", everything back to the nearest "["
                // is deleted as one face token. For example, in "hi[smile]" with the cursor at 9,
                // `lastIndexOf` returns 2, leaving "hi". Without a "[", only the "]" goes; a
                // cursor at 0 deletes nothing.
                if ("]".equals(content.substring(selectIndex - 1, selectIndex))) {
                    int lastIndex = content.lastIndexOf("[", selectIndex);
                    if (lastIndex >= 0) {
                        mEditText.getText().delete(lastIndex, selectIndex);
                    } else {
                        mEditText.getText().delete(selectIndex - 1, selectIndex);
                    }
                } else {
                    mEditText.getText().delete(selectIndex - 1, selectIndex);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard and face panel are hidden here only when the view opened them by default.
        if (mDefaultOpen){
            hindAll();
        }
        //移除键盘高度变化监听
        if (mKeyBoardHeightUtil!=null){
            mKeyBoardHeightUtil.release();
        }
    }

    public void setActionListner(ActionListner actionListner) {
        mActionListner = actionListner;
    }

    public interface ActionListner {
        //底部业务发生操作前准备执行的方法
        void readyAction();

        /**
         * `isQuestion` is the question checkbox state at the moment of sending; `sendVoice` passes
         * it the same way.
         */
        void sendText(String content, boolean isQuestion);

        void sendVoice(File file, long duration, boolean isQuestion);
    }

    public void setShouldKeyBoardHeightChanged(boolean shouldKeyBoardHeightChanged) {
        isShouldKeyBoardHeightChanged = shouldKeyBoardHeightChanged;
    }

    @Override
    public void onKeyBoardHeightChanged(int visibleHeight,int keyboardHeight) {
        L.e("visibleHeight=="+visibleHeight+"&&keyboardHeight="+keyboardHeight);
        // 100 px is the open/closed threshold. For example, reports of 800 then 0 leave
        // `isShowBoard` false and `mKeyBoardHeight` at 800, so the spacer is hidden but keeps an
        // 800 px height for the next show.
        isShowBoard=keyboardHeight>100;
        mKeyBoardHeight=keyboardHeight>100?keyboardHeight:mKeyBoardHeight;
        if (mKeyBoardHeight>0){
            ViewGroup.LayoutParams layoutParams = mVpSpace.getLayoutParams();
            if (layoutParams.height!=mKeyBoardHeight){
                layoutParams.height=mKeyBoardHeight;
                mVpSpace.requestLayout();
            }
        }
        //控制是不是显示高度位置
        if (keyboardHeight>100){
            // When the keyboard opens while the text field is unfocused, the spacer's visibility
            // is left unchanged.
            if (mIsHaveFocus){
                mVpSpace.setVisibility(View.VISIBLE);
            }
        }else {
            mVpSpace.setVisibility(View.GONE);
        }
    }

    private boolean isCanSendMsg() {
        return true;
    }

    /**
     * Like the other flag setters here, this only takes effect if called before `initView`.
     */
    public void setShowQuestion(boolean showQuestion) {
        mIsShowQuestion = showQuestion;
    }

    public void setShowRecord(boolean showRecord) {
        mIsShowRecord = showRecord;
    }

    public void setOpenDefaultWindow(boolean openDefault,boolean openFace) {
        mDefaultOpen = openDefault;
        mDefaultOpenFace=openFace;
    }

    public void setHint(String hint) {
        if (mEditText!=null){
            mEditText.setHint(hint);
        }
    }

    public void setEditable(boolean editable) {
        // Passing false only clears the text field's focus; passing true does nothing.
        if (!editable){
            mEditText.clearFocus();
        }
    }

    public void setNeedFace(boolean needFace) {
        mNeedFace = needFace;
    }
}
