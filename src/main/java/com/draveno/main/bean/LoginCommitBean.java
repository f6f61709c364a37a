package com.draveno.main.bean;

import android.text.TextUtils;

import com.draveno.common.bean.commit.CommitEntity;

/**
 * A login form: the phone and its check string (the password or the SMS code). Complete when both
 * are filled in.
 */
public class LoginCommitBean extends CommitEntity {
    private String phoneString = "";
    private String checkString = "";

    public String getPhoneString() {
        return phoneString;
    }

    public void setPhoneString(String phoneString) {
        this.phoneString = phoneString == null ? "" : phoneString.trim();
        observer();
    }

    public String getCheckString() {
        return checkString;
    }

    public void setCheckString(String checkString) {
        this.checkString = checkString == null ? "" : checkString.trim();
        observer();
    }

    @Override
    public boolean observerCondition() {
        return !TextUtils.isEmpty(phoneString) && !TextUtils.isEmpty(checkString);
    }
}
