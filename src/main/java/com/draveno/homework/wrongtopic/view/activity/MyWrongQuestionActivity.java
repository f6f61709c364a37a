/*
 * Shows the user's wrong-question book as a paged list filtered by a type picked from a drop-down
 * popup, with a done/total counter, and lets the user add a question from a camera or album photo
 * that is passed on to a crop screen. The refresh view pulls each page through getData, which
 * turns the JSON into beans and reads the "content" field as text or as a question-stem object
 * depending on the item type. mWrongQuestionType is shared state: the popup listener writes it and
 * reloads, and getData reads it for every page. A "change_wrong_question" bus event reloads both
 * the list and the counter. Tapping an item opens one of two detail screens chosen by the item's
 * type.
 */
package com.draveno.homework.wrongtopic.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.custom.DrawableTextView;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.interfaces.ImageResultCallback;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.DialogUitl;
import com.draveno.common.utils.ProcessImageUtil;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.detail.live.test.bean.QuestionStemBean;
import com.draveno.homework.R;
import com.draveno.homework.busniess.HomeWorkHelper;
import com.draveno.homework.wrongtopic.adapter.WrongQuestionAdapter;
import com.draveno.homework.wrongtopic.api.WrongQuestionAPI;
import com.draveno.homework.wrongtopic.bean.WrongQuestionBean;
import com.draveno.homework.wrongtopic.view.pop.SelectWrongTypePopView;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyWrongQuestionActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {


    private TextView mTvWrongQuestionNum;
    private DrawableTextView mBtnSelectClass;
    private RxRefreshView<WrongQuestionBean> mRefreshView;
    private WrongQuestionAdapter mWrongQuestionAdapter;
    private ProcessImageUtil mImageUtil;
    /**
     * Type filter sent with every list request; starts at 0 and is replaced by the type the popup
     * reports (0, 1 or 2).
     */
    private int mWrongQuestionType = 0;
    private SelectWrongTypePopView mSelectWrongTypePopView;

    @Override
    public void init() {
        setTabTitle(getString(R.string.wrong_question_book));
        mTvWrongQuestionNum = findViewById(R.id.tv_wrong_question_num);
        mBtnSelectClass = findViewById(R.id.btn_select_class);
        mRefreshView = findViewById(R.id.refreshView);
        mBtnSelectClass.setOnClickListener(this);
        // The adapter starts empty; rows arrive through the refresh view's data listener.
        mWrongQuestionAdapter = new WrongQuestionAdapter(null);
        mRefreshView.setAdapter(mWrongQuestionAdapter);
        mRefreshView.setReclyViewSetting(RxRefreshView.ReclyViewSetting.createLinearSetting(this));
        mRefreshView.setDataListner(new RxRefreshView.DataListner<WrongQuestionBean>() {
            @Override
            public Observable<List<WrongQuestionBean>> loadData(int p) {
                // HomeWorkHelper.clear() runs before every page fetch, and again in onDestroy.
                HomeWorkHelper.clear();
                return getData(p);
            }

            @Override
            public void compelete(List<WrongQuestionBean> data) {

            }

            @Override
            public void error(Throwable e) {
                // Load errors are only printed; nothing is shown to the user here.
                e.printStackTrace();
            }
        });
        mWrongQuestionAdapter.setOnItemClickListener(this);
        mRefreshView.initData();
        // The observer is bound to this activity as lifecycle owner, so each posted event reloads
        // the list from its first load and refreshes the counter.
        LiveEventBus.get("change_wrong_question").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                if (mRefreshView != null) {
                    mRefreshView.initData();
                }
                getWrongBookInfo();
            }
        });
        getWrongBookInfo();
        // A taken or picked image's path goes straight to CropPhotoActivity; a null file or a
        // failure does nothing.
        mImageUtil = new ProcessImageUtil(this);
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void onSuccess(File file) {
                if (file != null) {
                    CropPhotoActivity.forward(MyWrongQuestionActivity.this, file.getAbsolutePath());
                }
            }

            @Override
            public void beforeCamera() {

            }

            @Override
            public void onFailure() {

            }
        });
        findViewById(R.id.btn_add_wrong_question).setOnClickListener(v -> createWrongTopic());
    }

    private Observable<List<WrongQuestionBean>> getData(int p) {
        // Fetches page p for the current type filter, so a filter change followed by initData
        // reloads the list with the new type.
        return WrongQuestionAPI.getHomeworkList(mWrongQuestionType, p)
                .map(new Function<List<JSONObject>, List<WrongQuestionBean>>() {
                    @Override
                    public List<WrongQuestionBean> apply(List<JSONObject> jsonObjects) throws Exception {
                        List<WrongQuestionBean> list = new ArrayList<>(jsonObjects.size());
                        for (JSONObject json : jsonObjects) {
                            WrongQuestionBean bean = json.toJavaObject(WrongQuestionBean.class);
                            // Type 0 items carry "content" as a plain string stored in content0;
                            // every other type carries it as an object parsed into a
                            // QuestionStemBean, and a missing object leaves content1 unset.
                            if (bean.getType() == 0) {
                                bean.setContent0(json.getString("content"));
                            } else {
                                JSONObject content = json.getJSONObject("content");
                                if (content != null) {
                                    bean.setContent1(content.toJavaObject(QuestionStemBean.class));
                                }
                            }
                            list.add(bean);
                        }
                        return list;
                    }
                })
                .compose(this.<List<WrongQuestionBean>>bindToLifecycle());
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wrong_question;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_select_class) {
            openSelectWrongTypeQuestion(view);
        }
    }

    private void createWrongTopic() {
        // The tag passed back is the chosen string resource id; any tag other than R.string.camera
        // falls through to the album.
        DialogUitl.showStringArrayDialog(mContext, new Integer[]{R.string.camera, R.string.alumb}, new DialogUitl
                .StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int tag) {
                if (tag == R.string.camera) {
                    mImageUtil.getImageByCamera(false);
                } else {
                    mImageUtil.getImageByAlumb(false);
                }
            }
        });
    }


    private void getWrongBookInfo() {
        WrongQuestionAPI.getWrongBookInfo().compose(bindToLifecycle())
                .subscribe(new DefaultObserver<JSONObject>() {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // getIntValue yields 0 for a missing key, so the label reads e.g. "3/10"
                        // for ok 3 and total 10, or "0/0" if both are absent.
                        int total = jsonObject.getIntValue("total");
                        int count = jsonObject.getIntValue("ok");
                        mTvWrongQuestionNum.setText(count + "/" + total);
                    }
                });
    }


    private void openSelectWrongTypeQuestion(final View view) {
        // Taps while the popup is showing are ignored; the popup is built once and reused, so it
        // keeps its last selection between openings.
        if (mSelectWrongTypePopView != null && mSelectWrongTypePopView.isShow()) {
            return;
        }
        if (mSelectWrongTypePopView == null) {
            mSelectWrongTypePopView = new SelectWrongTypePopView(MyWrongQuestionActivity.this);
        }
        // The listener is set again on each opening; a choice updates the button label and the
        // filter, then reloads the list.
        mSelectWrongTypePopView.setSelectListner(new SelectWrongTypePopView.SelectListner() {
            @Override
            public void select(String text, int type) {
                mBtnSelectClass.setText(text);
                mWrongQuestionType = type;
                if (mRefreshView != null) {
                    mRefreshView.initData();
                }
            }
        });
        // The arrow points up while the popup is open and is switched back to down in onDismiss.
        mBtnSelectClass.setRightDrawable(ResourceUtil.getDrawable(R.drawable.icon_wrong_up, true));
        new XPopup.Builder(this).setPopupCallback(new XPopupCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onCreated() {

            }

            @Override
            public void beforeShow() {
            }

            @Override
            public void onDismiss() {
                mBtnSelectClass.setRightDrawable(ResourceUtil.getDrawable(R.drawable.icon_wrong_down, true));
            }

            @Override
            public boolean onBackPressed() {
                return false;
            }
        })
                .atView(view)
                .asCustom(mSelectWrongTypePopView)
                .show();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        WrongQuestionAdapter wrongBookAdapter = (WrongQuestionAdapter) adapter;
        WrongQuestionBean item = wrongBookAdapter.getItem(position);
        // Type 1 opens NormalWrongDeatailActivity, type 0 opens SelfWrongQuestionDetailActivity;
        // any other type does nothing.
        int type = item.getType();
        if (type == 1) {
            NormalWrongDeatailActivity.forward(this, item.getId());
        } else if (type == 0) {
            SelfWrongQuestionDetailActivity.forward(this, item.getId());
        }
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        // Views are looked up with findViewById in init rather than bound.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HomeWorkHelper.clear();
    }
}
