/*
 * Feedback screen. Typed text is copied into a FeedBackCommitBean, whose completion callback
 * enables the commit button. Tapping the image lets the user pick a photo by camera or album; the
 * photo is shown in the view and kept on the bean. Commit sends the feedback directly, or, when a
 * file is attached, first uploads it through UploadQnImpl, stores the remote name as the thumb,
 * clears the file and then sends. A one-time permission notice per picker option is remembered
 * through SPUtil, and the screen closes when the server returns true.
 */
package com.draveno.main.view.activity;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.draveno.common.activity.BaseActivity;
import com.draveno.common.bean.DataListner;
import com.draveno.common.glide.ImgLoader;
import com.draveno.common.interfaces.ImageResultCallback;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.upload.UploadBean;
import com.draveno.common.upload.UploadCallback;
import com.draveno.common.upload.UploadQnImpl;
import com.draveno.common.upload.UploadStrategy;
import com.draveno.common.utils.ClickUtil;
import com.draveno.common.utils.DialogUitl;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.ProcessImageUtil;
import com.draveno.main.R;
import com.draveno.main.R2;
import com.draveno.main.api.MainAPI;
import com.draveno.main.bean.FeedBackCommitBean;
import com.zfg.privacyview.SPUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户反馈
 */
public class FeedBackActivity extends BaseActivity {

    @BindView(R2.id.et_content)
    EditText mEtContent;
    @BindView(R2.id.img)
    ImageView mImg;
    @BindView(R2.id.btn_commit)
    Button mBtnCommit;
    private ProcessImageUtil mImageUtil;

    /**
     * Prefix joined with the chosen string resource id, giving one stored flag per picker option.
     */
    private String SP_PRIVACY = "fper_";
    private Dialog mTipDialog;

    private FeedBackCommitBean mFeedBackCommitBean;
    /**
     * Created on the first upload and reused for later ones.
     */
    private UploadStrategy mUploadStrategy;
    private Dialog mLoadingDialog;

    @Override
    public void init() {
        setTabTitle(getString(R.string.feedback));
        mFeedBackCommitBean = new FeedBackCommitBean();
        // The button follows whatever completeness rule the bean applies; this callback is the
        // only code here that enables it.
        mFeedBackCommitBean.setDataListner(new DataListner() {
            @Override
            public void compelete(boolean compelete) {
                mBtnCommit.setEnabled(compelete);
            }
        });
    }

    private void initImageUitl() {
        // Each image tap creates a new ProcessImageUtil, replacing the previous one and its
        // callback.
        mImageUtil = new ProcessImageUtil(this);
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {

            }

            @Override
            public void onSuccess(File file) {
                // Null results are ignored; a newer pick replaces the file kept on the bean.
                if (file!=null){
                    ImgLoader.display(mContext,file,mImg);
                    mFeedBackCommitBean.setFile(file);
                }
            }

            @Override
            public void onFailure() {

            }
        });

    }


    @OnTextChanged(value = R2.id.et_content, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void watchContentTextChange(CharSequence s, int start, int before, int count) {
        String content = s.toString();
        mFeedBackCommitBean.setContent(content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @OnClick(R2.id.btn_commit)
    public void commit() {
        // ClickUtil.canClick throttles rapid taps, in addition to the binder's debounced listener.
        if (!ClickUtil.canClick()) {
            return;
        }
        File file = mFeedBackCommitBean.getFile();
        // A file still on the bean has not been uploaded yet. A successful upload clears it, so
        // after a failed upload the next commit uploads again.
        if (file!=null){
            uploadConver(file);
        }else{
            feedBack();
        }
    }

    private void feedBack() {
        if (mFeedBackCommitBean==null){
            return;
        }
        // The thumb is set only by a successful upload; the request is bound to the activity's
        // destruction.
        MainAPI.feedBack(mFeedBackCommitBean.getThumb(),mFeedBackCommitBean.getContent()).compose(bindUntilOnDestoryEvent())
                .subscribe(new DefaultObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // A false result keeps the screen open, and no message is shown here.
                        if (aBoolean){
                            finish();
                        }
                    }
                });
    }

    @OnClick(R2.id.img)
    public void openImage() {
        // Created before the dialog so whichever option is chosen can call it at once.
        initImageUitl();

        DialogUitl.showStringArrayDialog(mContext,new Integer[]{
                R.string.camera, R.string.alumb
        }, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, final int tag) {

                // Example key: SP_PRIVACY followed by the camera string id. The default false
                // means the notice has not yet been shown for this option.
                Object isTipShown = SPUtil.get(FeedBackActivity.this, SP_PRIVACY + tag, false);
                if ((Boolean) isTipShown == true) {
                    // 对于该条目，已经提醒过了，不再询问，直接获取图片
                    if (tag == (R.string.camera)) {
                        mImageUtil.getImageByCamera();
                    } else {
                        mImageUtil.getImageByAlumb();
                    }
                    return;
                }

                String tipNameFT = "照片、媒体内容、文件";

                // The camera option gets its own wording; any other tag, here the album, gets the
                // media wording.
                String tipName = tag == (R.string.camera) ? "拍摄照片" : tipNameFT;
                mTipDialog = new DialogUitl.Builder(FeedBackActivity.this)
                        .setContent("为确保正常使用该功能，APP需要获取“" + tipName + "”权限")
                        .setClickCallback(new DialogUitl.SimpleCallback2() {
                            @Override
                            public void onConfirmClick(Dialog dialog, String content) {
                                System.out.println("***confirm");
                                // The flag is stored on both confirm and cancel, so the notice
                                // appears at most once per option. Only confirm continues to the
                                // picker.
                                SPUtil.put(FeedBackActivity.this, SP_PRIVACY + tag, true);
                                if (tag == (R.string.camera)) {
                                    mImageUtil.getImageByCamera();
                                } else {
                                    mImageUtil.getImageByAlumb();
                                }
                            }

                            @Override
                            public void onCancelClick() {
                                System.out.println("***cancel");
                                SPUtil.put(FeedBackActivity.this, SP_PRIVACY + tag, true);
                            }
                        })
                        .setConfrimString("确定").build();
                mTipDialog.show();
            }
        });
    }
    private void uploadConver(File file) {
        // The loading dialog covers the upload and is dismissed in onFinish whatever the outcome.
        mLoadingDialog = DialogUitl.loadingDialog(mContext);
        mLoadingDialog.show();
        if (mUploadStrategy == null) {
            mUploadStrategy = new UploadQnImpl(mContext);
        }
        // A one-element list, because only one image is attached.
        List<UploadBean> uploadBeans = new ArrayList<>(1);
        uploadBeans.add(new UploadBean(file));
        mUploadStrategy.upload(uploadBeans, true, new UploadCallback() {
            @Override
            public void onFinish(List<UploadBean> uploadBeans, boolean isSuccess) {
                dimissLoadingDialog();
                // On failure nothing is sent and the file stays on the bean, so the user can
                // commit again.
                if (isSuccess && ListUtil.haveData(uploadBeans)) {
                    UploadBean uploadBean = uploadBeans.get(0);
                    String thumbName = uploadBean.getRemoteFileName();
                    mFeedBackCommitBean.setThumb(thumbName);
                    // Clearing the file makes a later commit send directly with the stored thumb
                    // instead of uploading again.
                    mFeedBackCommitBean.setFile(null);
                    feedBack();
                }
            }
        });
    }
    private void dimissLoadingDialog() {
        // Checking isShowing avoids dismissing a dialog that has already closed.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
