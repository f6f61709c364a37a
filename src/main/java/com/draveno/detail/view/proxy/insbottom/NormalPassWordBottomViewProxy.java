/*
 * Bottom bar that buys the project through a password buyer. initView wires the commit button and
 * creates the buyer. A click hands the project and the listener to the buyer, and onDestroy clears
 * the buyer.
 */
package com.draveno.detail.view.proxy.insbottom;

import android.view.View;
import android.view.ViewGroup;

import com.draveno.detail.R;
import com.draveno.detail.business.buy.IBuyer;
import com.draveno.detail.business.buy.PasswordBuyer;
import com.draveno.inside.bean.ProjectBean;

import java.util.Arrays;

public class NormalPassWordBottomViewProxy extends AbsBottomInsViewProxy implements View.OnClickListener {
    private IBuyer mIBuyer;
    /**
     * Shadows the base class field of the same name: setProject writes here and onClick reads
     * here.
     */
    private ProjectBean mProjectBean;

    @Override
    public int getLayoutId() {
        return R.layout.view_normal_type_ins_bottom;
    }

    @Override
    protected void initView(ViewGroup viewGroup) {
        super.initView(viewGroup);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        mIBuyer = new PasswordBuyer(getActivity());
    }

    @Override
    public void onClick(View v) {
        // The buy is for a one-item list holding the project. mIBuyer exists only once initView
        // has run, and mProjectBean stays null until setProject is called.
        mIBuyer.buy(Arrays.asList(mProjectBean), mListner);
    }


    @Override
    public void setProject(ProjectBean bean) {
        mProjectBean = bean;
    }

    @Override
    public void setSuccessListner(IBuyer.Listner listner) {
        mListner = listner;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The buyer is created in initView, so it may still be null if that never ran.
        if (mIBuyer != null) {
            mIBuyer.clear();
        }
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }
}
