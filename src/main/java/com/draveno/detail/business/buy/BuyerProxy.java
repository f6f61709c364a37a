/*
 * Chooses a purchase strategy from the pay type of the first project in the list and forwards buy
 * and clear to it. One delegate is kept, reused while the pay type stays the same and replaced
 * when it changes.
 */
package com.draveno.detail.business.buy;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.draveno.common.utils.ListUtil;
import com.draveno.inside.bean.ProjectBean;

import java.util.List;

/**
 * 代理购买执行器
 */

public class BuyerProxy implements IBuyer {

    private Context mContext;
    private IBuyer mIBuyer;

    public BuyerProxy(Context context) {
        mContext = context;
    }

    @Override
    public void buy(@Nullable List<? extends ProjectBean> projectBeanList, Listner listener) {
        if (!ListUtil.haveData(projectBeanList)) {
            return;
        }
        // Only the first bean's pay type is read, so the whole list follows it. A value other than
        // 1 or 2 does nothing. Type 1 needs the context to be a FragmentActivity, because it is
        // cast.
        int payType = projectBeanList.get(0).getPaytype();
        // 2: 密码保护, 1: 付费购买
        if (payType == 2) {
            if (mIBuyer == null || !(mIBuyer instanceof PasswordBuyer)) {
                mIBuyer = new PasswordBuyer(mContext);
            }
            mIBuyer.buy(projectBeanList, listener);
        } else if (payType == 1) {
            if (mIBuyer == null || !(mIBuyer instanceof MoneyBuyer)) {
                mIBuyer = new MoneyBuyer((FragmentActivity) mContext);
            }
            mIBuyer.buy(projectBeanList, listener);
        }

    }

    @Override
    public void clear() {
        if(mIBuyer != null){
            mIBuyer.clear();
        }
    }
}
