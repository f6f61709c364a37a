/*
 * Unlocks a password-protected project. buy takes the first project of the list and shows an input
 * dialog. Each confirm that ClickUtil allows sends the project id and the typed password to the
 * server. A true reply marks the project bought, notifies success and closes the dialog. A false
 * reply or a failed request notifies an error and leaves the dialog open for another try. clear
 * drops the context and cancels requests tagged "Course.CheckPass".
 */
package com.draveno.detail.business.buy;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.Nullable;

import com.draveno.common.server.RequestFactory;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.ClickUtil;
import com.draveno.common.utils.DialogUitl;
import com.draveno.common.utils.WordUtil;
import com.draveno.detail.R;
import com.draveno.detail.api.DetailApi;
import com.draveno.inside.bean.ProjectBean;

import java.util.List;

/**
 * 受密码保护的项目执行器
 */

public class PasswordBuyer implements IBuyer {

    private ProjectBean mProjectBean;
    private Context mContext;

    public PasswordBuyer(@Nullable Context context) {
        mContext = context;
    }

    @Override
    public void buy(List<? extends ProjectBean> projectBeanList, Listner listener) {
        // Only the first project is checked; the rest of the list is ignored.
        mProjectBean = projectBeanList.get(0);
        showPwdDialog(listener);
    }

    @Override
    public void clear() {
        mContext = null;
        RequestFactory.getRequestManager().cancle("Course.CheckPass");
    }

    /**
     * 输入密码
     */
    private void showPwdDialog(final Listner listner) {
        DialogUitl.showSimpleInputDialog(mContext, WordUtil.getString(R.string.login_input_pwd),
                3, 0,
                new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        // When ClickUtil.canClick refuses, the confirm is dropped and no check is
                        // sent.
                        if (ClickUtil.canClick()) {
                            checkPass(content, listner, dialog);
                        }
                    }
                });
    }

    /**
     * 检查密码
     */
    private void checkPass(String pwd, final Listner listner, final Dialog dialog) {
        DetailApi.checkPass(mProjectBean.getId(), pwd).subscribe(new DefaultObserver<Boolean>() {
            @Override
            public void onNext(Boolean flag) {
                if (flag) {
                    // Marks the bean itself as bought (flag 1), so code holding the same bean
                    // object sees the change without reloading.
                    mProjectBean.setIsBuy(1);
                    if (listner != null) {
                        listner.onSuccess();
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    // The dialog is not dismissed here, so the user can enter the password again.
                    if (listner != null) {
                        listner.onError();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network failure is reported to the listener in the same way as a wrong
                // password.
                e.printStackTrace();
                if (listner != null) {
                    listner.onError();
                }
            }
        });
    }

}
