/*
 * Runs a paid purchase. buy stores the project list and opens a charge dialog. Picking an option
 * there calls onChargeClick, which sends the option id, address id, method and a JSON list of the
 * goods to the server. It then hands the returned ali order info and wx data to a PayPresenter,
 * together with the summed price. The pay callback reports success or error to the listener. clear
 * drops the activity, releases the presenter and cancels requests tagged "Cart.Buy". After that,
 * onChargeClick reports an error because the presenter is null.
 */
package com.draveno.detail.business.buy;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draveno.common.bean.CoinPayBean;
import com.draveno.common.pay.PayCallback;
import com.draveno.common.pay.PayPresenter;
import com.draveno.common.server.RequestFactory;
import com.draveno.common.server.entity.Data;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.ToastUtil;
import com.draveno.common.utils.WordUtil;
import com.draveno.detail.R;
import com.draveno.detail.api.DetailApi;
import com.draveno.detail.view.dialog.ChargePayDialogFragment;
import com.draveno.inside.bean.ProjectBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 产品购买---支付
 */

public class MoneyBuyer implements IBuyer {


    private FragmentActivity mContext;
    /**
     * Set by buy and read later by onChargeClick, getGoodsData and getGoodsPrice, so buy must run
     * before a charge click.
     */
    private List<? extends ProjectBean> mProjectBeanList;
    private PayPresenter mPayPresenter;
    /**
     * Sent unchanged with the pay request. It is null unless setAddressId runs before charging,
     * and mMethod stays 0 unless setMethod runs.
     */
    private String mAddressId;
    private int mMethod;

    public MoneyBuyer(@Nullable FragmentActivity context) {
        mContext = context;
        mPayPresenter = new PayPresenter(context);
    }

    @Override
    public void buy(List<? extends ProjectBean> projectBeanList, final Listner listner) {
        if (projectBeanList == null || mContext == null) {
            return;
        }
        // Stored before the dialog opens, because the charge click only arrives later through the
        // dialog listener.
        mProjectBeanList = projectBeanList;
        ChargePayDialogFragment chargePayDialogFragment = new ChargePayDialogFragment();
        chargePayDialogFragment.setActionListener(new ChargePayDialogFragment.ActionListener() {
            @Override
            public void onChargeClick(CoinPayBean bean) {
                //执行项目购买
                MoneyBuyer.this.onChargeClick(bean, listner);
            }
        });
        chargePayDialogFragment.show(mContext.getSupportFragmentManager());
    }

    @Override
    public void clear() {
        mContext = null;
        if (mPayPresenter != null) {
            mPayPresenter.release();
            mPayPresenter = null;
        }
        RequestFactory.getRequestManager().cancle("Cart.Buy");
    }

    /**
     * 点击付钱支付购买项目
     */
    public void onChargeClick(CoinPayBean coinPayBean, final Listner listner) {
        // An empty project list, a cleared presenter or no chosen option is reported as an error,
        // so the caller still gets an answer.
        if (!ListUtil.haveData(mProjectBeanList) || mPayPresenter == null || coinPayBean == null) {
            if (listner != null) {
                listner.onError();
            }
            return;
        }
        String goodsData = getGoodsData();
        DetailApi.getPayMessage(coinPayBean.getId(), mAddressId, mMethod, goodsData).subscribe(new DefaultObserver<Data<JSONObject>>() {
            @Override
            public void onNext(Data<JSONObject> data) {
                ToastUtil.show(data.getMsg());
                // The order id, the ali order info and the wx object all come from the first info
                // entry of the reply.
                JSONObject m = data.getInfo_0();
                String orderId = m.getString("orderid");
                JSONObject ali = m.getJSONObject("ali");
                JSONObject wx = m.getJSONObject("wx");

                mPayPresenter.setAliOrderInfo(ali.getString("orderinfo"));
                mPayPresenter.setWxAppID(wx.getString("appid"));
                // Only this callback reaches the listener, so success or failure is known only
                // after the payment step itself ends.
                mPayPresenter.setPayCallback(new PayCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.show(R.string.pay_success);
                        if (listner != null) {
                            listner.onSuccess();
                        }
                    }

                    @Override
                    public void onFailed() {
                        if (listner != null) {
                            listner.onError();
                        }
                    }
                });
                // The price is summed from the stored list at this moment and passed as a plain
                // decimal string.
                mPayPresenter.pay2(coinPayBean.getId(), getGoodsPrice(), WordUtil.getString(R.string.goods), wx, orderId);
            }
        });

    }

    /**
     * 得到购买商品的 JSON数据
     */
    private String getGoodsData() {
        JSONArray jsonArray = new JSONArray();
        for (ProjectBean bean : mProjectBeanList) {
            JSONObject object = new JSONObject();
            // Project type 4 is sent as goods type 1 and every other project type as 0. For
            // example, beans of types 4 and 2 give
            // [{"type":1,"typeid":id1},{"type":0,"typeid":id2}].
            if (bean.getProjectType() == 4) {
                object.put("type", 1);
            } else {
                object.put("type", 0);
            }
            object.put("typeid", bean.getId());
            jsonArray.add(object);
        }
        return jsonArray.toJSONString();

    }

    /**
     * 得到商品的总价格
     */
    private String getGoodsPrice() {
        // Summing with BigDecimal and writing with toPlainString gives a decimal string without
        // exponent notation.
        BigDecimal price = BigDecimal.ZERO;
        for (ProjectBean bean : mProjectBeanList) {
            price = price.add(BigDecimal.valueOf(bean.getNumberPrice()));
        }
        return price.toPlainString();
    }

    public void setAddressId(String addressId) {
        mAddressId = addressId;
    }

    public void setMethod(int method) {
        mMethod = method;
    }
}
