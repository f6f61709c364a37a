/*
 * Screen for adding a wrong question: it shows the main photo passed in the intent, collects up to
 * three answer photos from camera or album, and takes a note. Photo slots live in mThumList and
 * are shown by AddQuestionAdapter, where a slot with no file acts as the add tile. Each photo
 * change and note edit is mirrored into mCommitBean, whose reported flag enables the commit
 * button. Commit uploads the main file and then the answers, stores the returned remote names, and
 * calls the add API. On success it posts "change_wrong_question" and finishes.
 */
package com.draveno.homework.wrongtopic.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.bean.DataListner;
import com.draveno.common.glide.ImgLoader;
import com.draveno.common.interfaces.ImageResultCallback;
import com.draveno.common.server.observer.DialogObserver;
import com.draveno.common.upload.UploadBean;
import com.draveno.common.upload.UploadCallback;
import com.draveno.common.upload.UploadQnImpl;
import com.draveno.common.upload.UploadStrategy;
import com.draveno.common.utils.DialogUitl;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.ProcessImageUtil;
import com.draveno.detail.live.view.dialog.GalleryDialogFragment;
import com.draveno.homework.R;
import com.draveno.homework.R2;
import com.draveno.homework.wrongtopic.adapter.AddQuestionAdapter;
import com.draveno.homework.wrongtopic.api.WrongQuestionAPI;
import com.draveno.homework.wrongtopic.bean.AddQuestionThumBean;
import com.draveno.homework.wrongtopic.bean.AddWrongQuestionCommitBean;
import com.draveno.inside.bean.GalleryBean;
import com.draveno.inside.widet.linear.ListPool;
import com.draveno.inside.widet.linear.PoolLinearListView;
import com.draveno.inside.widet.linear.ViewGroupLayoutBaseAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddWrongQuestionActivity extends BaseActivity implements ViewGroupLayoutBaseAdapter.OnItemClickListener<AddQuestionThumBean>, ViewGroupLayoutBaseAdapter.OnItemChildClickListener<AddQuestionThumBean> {
    /**
     * Maximum slot count in mThumList. checkDataAndNotiyAdapter appends an empty slot only while
     * the count is below this value.
     */
    private static final int LIMIT_SIZE = 3;
    @BindView(R2.id.vp_image)
    PoolLinearListView mVpImage;
    @BindView(R2.id.img_thumb)
    ImageView mImgThumb;
    @BindView(R2.id.tv_mask)
    EditText mTvMask;
    @BindView(R2.id.btn_commit)
    Button mBtnCommit;
    private List<AddQuestionThumBean> mThumList;
    private ProcessImageUtil mImageUtil;
    private AddQuestionAdapter mAdapter;
    private String mMainThumbPath;
    private AddWrongQuestionCommitBean mCommitBean;
    private UploadStrategy mUploadStrategy;
    private Dialog mLoadingDialog;


    @Override
    public void init() {
        setTabTitle(R.string.add_wrong_question);

        // Main photo path, put under the "data" key by forward.
        mMainThumbPath = getIntent().getStringExtra("data");

        ImgLoader.display(this, mMainThumbPath, mImgThumb);
        initList();

        initPhotoUtil();

        mCommitBean = new AddWrongQuestionCommitBean();
        mCommitBean.setContent(new File(mMainThumbPath));
        // The commit button follows whatever flag the bean reports. The null check covers
        // callbacks that arrive after the views are unbound.
        mCommitBean.setDataListner(new DataListner() {
            @Override
            public void compelete(boolean compelete) {
                if (mBtnCommit != null) {
                    mBtnCommit.setEnabled(compelete);
                }
            }
        });
    }


    private void initPhotoUtil() {
        mImageUtil = new ProcessImageUtil(this);
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {

            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(File imageFile) {

                if (imageFile != null) {

                    // A new photo always fills the last slot, which is the empty add tile when one
                    // exists; for example, slots [file, empty] give index 1.
                    int index = ListUtil.size(mThumList) - 1;

                    if (index <= -1)
                        return;

                    mThumList.get(index).setThumb(imageFile);

                    // The file reaches the bean only when the adapter exists. By then the slot has
                    // been filled and a fresh empty slot may have been appended.
                    if (mAdapter != null) {

                        mAdapter.notifyDataChanged(index);
                        checkDataAndNotiyAdapter();
                        if(mCommitBean != null){
                            mCommitBean.addFile(imageFile);
                        }
                    }

                }
            }
        });
    }

    private void initList() {

        // Starts with a single empty slot, which acts as the add tile.
        mThumList = ListUtil.asList(new AddQuestionThumBean[]{new AddQuestionThumBean()});
        mAdapter = new AddQuestionAdapter(mThumList);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mVpImage.setListPool(new ListPool());
        mVpImage.setAdapter(mAdapter);

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_wrong_question;
    }

    @OnClick(R2.id.img_thumb)
    public void lookThumb() {

        lookThumb(mMainThumbPath);

    }


    @OnClick(R2.id.btn_commit)
    public void commitWrongQuestion() {


        if (mCommitBean == null) return;


        // If an earlier upload stored a remote main name and no answer change cleared it, only the
        // API request is repeated.
        if (mCommitBean.isUpLoadFile()) {

            request();
        }else {

            if (mUploadStrategy == null) {
                mUploadStrategy = new UploadQnImpl(mContext);
            }

            // Upload order matters: index 0 is the main content, followed by the answers in list
            // order. onFinish relies on this order.
            List<UploadBean> uploadList = new ArrayList<>();

            File content = mCommitBean.getContent();
            uploadList.add(new UploadBean(content));

            List<File> answerList = mCommitBean.getAnswerList();
            for (File file : answerList) {
                uploadList.add(new UploadBean(file));
            }
            mLoadingDialog = DialogUitl.loadingDialog(this);
            mLoadingDialog.show();
            mUploadStrategy.upload(uploadList, true, new UploadCallback() {
                @Override
                public void onFinish(List<UploadBean> data, boolean success) {

                    DialogUitl.dismiss(mLoadingDialog);

                    // On failure or an empty result, the dialog closes and nothing else happens,
                    // so the button can be pressed again.
                    if (success && ListUtil.haveData(data)) {

                        // the first uploaded file is the main content, the rest are answers
                        UploadBean bean = data.remove(0);

                        if (bean != null) {
                            mCommitBean.setRemoteContent(bean.getRemoteFileName());
                        }

                        for (UploadBean uploadBean : data) {
                            mCommitBean.addRemoteFile(uploadBean.getRemoteFileName());
                        }

                        request();

                    }

                }
            });
        }

    }

    private void request() {


        // The remote answer names are sent as a single JSON string.
        String answerJson = ListUtil.listToJson(mCommitBean.getRemoteAnswerFile());

        WrongQuestionAPI.addWrongQuestion(mCommitBean.getRemoteContent(), answerJson, mCommitBean.getMark())
                .compose(bindUntilOnDestoryEvent())
                .subscribe(new DialogObserver<Boolean>(this) {
                    @Override
                    public void onNextTo(Boolean date) {
                        // Only a true result announces the change on the bus and closes the
                        // screen.
                        if(date){
                            LiveEventBus.get("change_wrong_question").post(true);

                            finish();
                        }
                    }
                });
    }

    public void lookThumb(String thumb) {

        GalleryDialogFragment dialogFragment = new GalleryDialogFragment();

        GalleryBean bean = new GalleryBean();
        bean.setThumb(thumb);
        dialogFragment.setGalleryViewProxy(ListUtil.asList(new GalleryBean[]{bean}), 0, getViewProxyMannger());
        dialogFragment.show(getSupportFragmentManager());
    }


    @Override
    public void onItemClicked(ViewGroupLayoutBaseAdapter<AddQuestionThumBean> adapter, View convertView, AddQuestionThumBean object, int position) {


        // An empty slot opens the photo picker, while a filled slot previews its file.
        if (object.mThumb == null) {


            openSelectPhoto();
        } else {

            lookThumb(object.mThumb.getAbsolutePath());
        }


    }


    private void openSelectPhoto() {

        DialogUitl.showStringArrayDialog(mContext, new Integer[]{R.string.camera,
                R.string.alumb}, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int tag) {

                // Any choice other than the camera opens the album.
                if (tag == R.string.camera) {

                    mImageUtil.getImageByCamera();

                } else {

                    mImageUtil.getImageByAlumb();
                }

            }
        });

    }


    @OnTextChanged(value = R2.id.tv_mask, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void wathMark(CharSequence s, int start, int before, int count) {


        // Each text change stores the whole current text as the note.
        String mark = s.toString();


        if (mCommitBean != null) {

            mCommitBean.setMark(mark);
        }

    }

    @Override
    public void onItemClick(int position, AddQuestionThumBean item, View convertView) {

        // Only taps on the delete button remove a slot; other child clicks are ignored.
        if (convertView.getId() == R.id.btn_delete)
            delete(position);
    }


    private void delete(int position) {

        // Positions at or past the end of the list are ignored.
        if (position >= ListUtil.size(mThumList)) return;


        // The slot is removed before the re-check, so deleting one of three full slots brings back
        // an add tile. Deleting the empty tile passes a null file, which only clears the upload
        // state.
        AddQuestionThumBean bean = mThumList.remove(position);

        checkDataAndNotiyAdapter();

        if(mCommitBean != null){
            mCommitBean.removeFile(bean.mThumb);
        }
    }

    // appends an empty slot for adding a photo when none is left and the limit isn't reached
    private void checkDataAndNotiyAdapter() {

        int size = ListUtil.size(mThumList);
        // Stops at the first empty slot so that at most one add tile exists. For example, three
        // full slots add nothing, while two full slots get one empty slot appended.
        for (int i = 0; i < size; i++) {

            boolean isHaveNullThumb = mThumList.get(i).mThumb == null;

            if (isHaveNullThumb){
                mAdapter.notifyDataChanged();
                return;
            }
        }

        if (size < LIMIT_SIZE) {
            mThumList.add(new AddQuestionThumBean());
        }

        mAdapter.notifyDataChanged();
    }

    public static void forward(Context c, String photo) {

        // Starts this screen with the main photo path stored under "data", which init reads back.
        Intent intent = new Intent(c, AddWrongQuestionActivity.class);

        intent.putExtra("data", photo);
        c.startActivity(intent);
    }
}
