/*
 * Wires three text fields to one watcher that keeps the get-code and commit buttons enabled only
 * when the input allows it. After the server accepts a code request, it runs a 60-second TimeModel
 * countdown. getCode asks for a reset code (type 1). commit sends the phone, code and new
 * password, and on failure only shows the server's message. The countdown writes its text into the
 * get-code button through the TimeListner callbacks and is cleared in onDestroy.
 */
package com.draveno.main.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.business.TimeModel;
import com.draveno.common.server.entity.Data;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.server.observer.DialogObserver;
import com.draveno.common.utils.ToastUtil;
import com.draveno.common.utils.ValidatePhoneUtil;
import com.draveno.main.R;
import com.draveno.main.api.MainAPI;

/**
 * Resets the password: phone, the SMS code sent to it and a new password. On success it returns
 * RESULT_OK with the "phone" and "pwd" extras, so the login page can fill them in.
 */
public class ForgetPwdActivity extends BaseActivity implements TimeModel.TimeListner {
    private EditText mEtPhone;
    private EditText mEtCode;
    private EditText mEtPwd;
    private TextView mBtnGetCode;
    private Button mBtnCommit;
    /**
     * Null until the first successful code request, then reused for later countdowns.
     */
    private TimeModel mTimeModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        // The views are looked up with findViewById in init instead.
        return false;
    }

    @Override
    public void init() {
        setTabTitle(R.string.forget_pwd);
        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_code);
        mEtPwd = findViewById(R.id.et_pwd);
        mBtnGetCode = findViewById(R.id.btn_get_code);
        mBtnCommit = findViewById(R.id.btn_commit);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // While the countdown runs, the get-code button stays disabled whatever the phone
                // field holds. Otherwise it follows whether the phone is valid.
                if (mTimeModel == null || !mTimeModel.isRunning()) {
                    mBtnGetCode.setEnabled(ValidatePhoneUtil.validateMobileNumber(text(mEtPhone)));
                }
                // Commit needs only non-empty trimmed phone, code and password. The phone's format
                // is not checked for this button.
                mBtnCommit.setEnabled(!TextUtils.isEmpty(text(mEtPhone)) && !TextUtils.isEmpty(text(mEtCode))
                        && !TextUtils.isEmpty(text(mEtPwd)));
            }
        };
        // One watcher serves all three fields, so any edit re-evaluates both buttons.
        mEtPhone.addTextChangedListener(watcher);
        mEtCode.addTextChangedListener(watcher);
        mEtPwd.addTextChangedListener(watcher);
        mBtnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    /**
     * The text is trimmed, so input of only whitespace counts as empty.
     */
    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    private void getCode() {
        String phone = text(mEtPhone);
        // The phone is checked again on click; an invalid phone shows the field error and focuses
        // it instead of sending a request.
        if (!ValidatePhoneUtil.validateMobileNumber(phone)) {
            mEtPhone.setError(getString(R.string.login_phone_error));
            mEtPhone.requestFocus();
            return;
        }
        // Type 1 requests a code for a password reset. The subscription ends with the activity's
        // destroy event.
        MainAPI.getCode(phone, 1).compose(this.<Data<JSONObject>>bindUntilOnDestoryEvent())
                .subscribe(new DefaultObserver<Data<JSONObject>>() {
                    @Override
                    public void onNext(Data<JSONObject> data) {
                        // The server's message is shown for success and failure alike.
                        ToastUtil.show(data.getMsg());
                        if (data.isSucc()) {
                            if (mTimeModel == null) {
                                // The model is built once, with a total of 60 and an "s" suffix.
                                // The listener is added only here, so later starts don't register
                                // it twice.
                                mTimeModel = new TimeModel().setTotalUseTime(60L).setState(1).setAfterString("s");
                                mTimeModel.addTimeListner(ForgetPwdActivity.this);
                            }
                            mTimeModel.start();
                            // The button is disabled at once so it can't be tapped again before
                            // the first tick.
                            mBtnGetCode.setEnabled(false);
                        }
                    }
                });
    }

    private void commit() {
        // Phone and pwd are final so the callback can put them into the result intent.
        final String phone = text(mEtPhone);
        final String pwd = text(mEtPwd);
        MainAPI.findPwd(phone, text(mEtCode), pwd).compose(this.<Data<JSONObject>>bindUntilOnDestoryEvent())
                .subscribe(new DialogObserver<Data<JSONObject>>(this) {
                    @Override
                    public void onNextTo(Data<JSONObject> data) {
                        if (!data.isSucc()) {
                            ToastUtil.show(data.getMsg());
                            return;
                        }
                        ToastUtil.show(R.string.forget_pwd_succ);
                        // The extras carry the trimmed values, the same ones sent to the server.
                        setResult(RESULT_OK, new Intent().putExtra("phone", phone).putExtra("pwd", pwd));
                        finish();
                    }
                });
    }

    @Override
    public void time(String time) {
        mBtnGetCode.setText(time);
    }

    /**
     * The remaining time is unused; the text passed to time() is enough for the button.
     */
    @Override
    public void remainTime(long time) {
    }

    @Override
    public void compelete() {
        // After the countdown, the button gets its label back and is enabled only for a valid
        // phone, the same rule the watcher applies.
        mBtnGetCode.setText(R.string.login_get_code);
        mBtnGetCode.setEnabled(ValidatePhoneUtil.validateMobileNumber(text(mEtPhone)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a model created by a successful code request exists to be cleared.
        if (mTimeModel != null) {
            mTimeModel.clear();
        }
    }
}
