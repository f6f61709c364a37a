/*
 * Login form for phone and verification code. Text watchers keep a LoginCommitBean current and
 * enable the get-code button only for a valid mobile number, while the bean's listener toggles the
 * login button. Clicking get-code validates the number, requests a code and, on an accepted reply,
 * starts a 60-second TimeModel countdown. Its ticks label the button and its completion re-enables
 * it. createLoginRequest sends the stored phone and code once ischecked is true, and destroy
 * clears the timer.
 */
package com.draveno.main.view.proxy.login;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.bean.DataListner;
import com.draveno.common.business.TimeModel;
import com.draveno.common.server.entity.Data;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.ToastUtil;
import com.draveno.common.utils.ValidatePhoneUtil;
import com.draveno.common.utils.WordUtil;
import com.draveno.main.R;
import com.draveno.main.R2;
import com.draveno.main.api.MainAPI;
import com.draveno.main.bean.LoginCommitBean;

import io.reactivex.Observable;

public class VerifiCodeLoginProxy extends BaseLoginProxy implements TimeModel.TimeListner{

    @BindView(R2.id.et_phone)
    EditText mTvPhone;
    @BindView(R2.id.et_code)
    EditText mTvCode;
    @BindView(R2.id.btn_get_code)
    TextView mBtnGetCode;

    private LoginCommitBean mLoginCommitBean;

    private TimeModel mTimeModel;
    public boolean ischecked = false;
    @Override
    protected void initView(ViewGroup parentView) {
        super.initView(parentView);
        initCommitData();

    }

    @Override
    public Observable<Data<JSONObject>> createLoginRequest() {
        // Without ischecked set to true, the user is prompted to accept the terms, and null stops
        // login() from sending anything.
        if(!ischecked){
            ToastUtil.show("请先勾选底下的用户协议和隐私政策！");
            return null;
        }
        return MainAPI.loginByCode(mLoginCommitBean.getPhoneString(),mLoginCommitBean.getCheckString());
    }

    private void initCommitData() {
        mLoginCommitBean = new LoginCommitBean();
        mLoginCommitBean.setDataListner(new DataListner() {
            @Override
            public void compelete(boolean compelete) {
                mBtnLogin.setEnabled(compelete);
            }
        });
    }

    /**
     * 监听输入
     */
    @OnTextChanged(value = R2.id.et_phone, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void watchPhoneTextChange(CharSequence s, int start, int before, int count) {
        String phone = s.toString();
        mLoginCommitBean.setPhoneString(phone);
        // The get-code button follows the typed number on every change and is enabled only while
        // the number validates.
        mBtnGetCode.setEnabled(ValidatePhoneUtil.validateMobileNumber(phone));
    }

    @OnTextChanged(value = R2.id.et_code, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void watchCodeTextChange(CharSequence s, int start, int before, int count) {
        mLoginCommitBean.setCheckString(s.toString());
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_code_login;
    }
    @OnClick(R2.id.btn_get_code)
    public void commit(){
        String phone = mTvPhone.getText().toString();
        // The number is validated again on click; an invalid one puts an error on the field and
        // gives it focus instead of requesting a code.
        if (!ValidatePhoneUtil.validateMobileNumber(phone)) {
            mTvPhone.setError(WordUtil.getString(R.string.login_phone_error));
            mTvPhone.requestFocus();
            return;
        }
        MainAPI.getCode(phone,0).compose(bindUntilOnDestoryEvent())
                .subscribe(new DefaultObserver<Data<JSONObject>>(){
                    @Override
                    public void onNext(Data<JSONObject> data) {
                       getLoginCodeSucc(data);
                    }
                });
    }
    /**
     * 获取登录/注册的验证码成功
     */
    private void getLoginCodeSucc(Data<JSONObject> data) {
        String msg = data.getMsg();
        int code = data.getCode();
        // Codes 0 and 1002 both count as a successful send and start the countdown, while any
        // other code only shows the server message; on success, the message is toasted only when
        // it contains the substring below.
        if (code == 0 || code == 1002) {
            if (msg.contains("123456")) {
                ToastUtil.show(msg);

            }
            initTimeModel();
            mTimeModel.start();
            // The button is disabled while counting down; compelete() re-enables it and restores
            // its label.
            mBtnGetCode.setEnabled(false);
        } else {
            ToastUtil.show(msg);
        }
    }


    private void initTimeModel(){
        // The timer is created once and reused for later requests, so this proxy registers as a
        // listener only once.
        if(mTimeModel ==null){
            mTimeModel = new TimeModel().setTotalUseTime(60L).setState(TimeModel.STATE_COUNT_DOWN).setAfterString("s");
            mTimeModel.addTimeListner(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mTimeModel!=null)mTimeModel.clear();
    }

    @Override
    public void time(String time) {
        mBtnGetCode.setText(time);
    }

    @Override
    public void remainTime(long remainTime) {

    }

    @Override
    public void compelete() {
        mBtnGetCode.setEnabled(true);
        mBtnGetCode.setText(R.string.login_get_code);
    }
}
