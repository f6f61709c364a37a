/*
 * Login form for phone and password. Text-change callbacks copy both fields into a
 * LoginCommitBean, and the bean's listener enables the login button when it reports the data
 * complete. createLoginRequest turns the stored values into a password-login call once ischecked
 * is true. The forgot-password link opens ForgetPwdActivity with request code 1, and a successful
 * result refills both fields, which then feed the bean through the same callbacks.
 */
package com.draveno.main.view.proxy.login;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.bean.DataListner;
import com.draveno.common.server.entity.Data;
import com.draveno.common.utils.ToastUtil;
import com.draveno.main.R;
import com.draveno.main.R2;
import com.draveno.main.api.MainAPI;
import com.draveno.main.bean.LoginCommitBean;
import com.draveno.main.view.activity.ForgetPwdActivity;

import io.reactivex.Observable;

public class PasswordLoginProxy extends BaseLoginProxy {

    @BindView(R2.id.et_phone)
    EditText mTvPhone;
    @BindView(R2.id.et_pwd)
    EditText mTvPwd;
    @BindView(R2.id.btn_forget_psw)
    TextView mBtnForgetPwd;

    private LoginCommitBean mLoginCommitBean;
    public boolean ischecked = false;

    @Override
    public int getLayoutId() {
        return R.layout.view_login_proxy;
    }


    @Override
    protected void initView(ViewGroup parentView) {
        super.initView(parentView);
        // The text watchers below write into mLoginCommitBean, so the bean is created here, right
        // after the base view setup.
        initCommitData();
    }

    @Override
    public Observable<Data<JSONObject>> createLoginRequest() {
        // Until ischecked is true, a toast asks the user to tick the user agreement and privacy
        // policy, and null tells login() to send nothing.
        if(!ischecked){
            ToastUtil.show("请先勾选底下的用户协议和隐私政策！");
            return null;
        }
        return MainAPI.loginByPassward(mLoginCommitBean.getPhoneString(), mLoginCommitBean.getCheckString());
    }


    /**
     * 监听输入
     */
    @OnTextChanged(value = R2.id.et_phone, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void watchPhoneTextChange(CharSequence s, int start, int before, int count) {
        mLoginCommitBean.setPhoneString(s.toString());
    }

    @OnTextChanged(value = R2.id.et_pwd, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void watchPwdTextChange(CharSequence s, int start, int before, int count) {
        mLoginCommitBean.setCheckString(s.toString());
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

    @OnClick(R2.id.btn_forget_psw)
    public void forgetPwd(){
        Intent mIntent = new Intent(getActivity(), ForgetPwdActivity.class);
        startActivityForResult(mIntent,1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 1 with RESULT_OK is handled; setting the text fires the
        // watchers, so the bean also receives the returned phone and password.
        if(requestCode == 1&& resultCode == Activity.RESULT_OK){
            String phone =  data.getStringExtra("phone");
            String pwd = data.getStringExtra("pwd");
            mTvPhone.setText(phone);
            mTvPwd.setText(pwd);
        }
    }

}
