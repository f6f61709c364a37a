/*
 * Describes one courseware file by its download URL and name, and tracks the file's download on
 * the client. The URL is written under the key "url" for both Gson and fastjson. The progress,
 * listener and progress view are transient and are left out of fastjson serialization. The
 * listener from getDownLoadPositionListner is created once and pushes every progress update into
 * this bean, refreshing an attached ProgressPieView and greying it out when the download finishes.
 * getFile and getFilePath derive the local location from name through DownLoadModel and cache the
 * first result.
 */
package com.draveno.detail.live.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lzy.okgo.model.Progress;
import com.draveno.common.CommonAppContext;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.common.utils.ToastUtil;
import com.draveno.common.utils.WordUtil;
import com.draveno.detail.R;
import com.draveno.detail.business.download.DownLoadModel;
import com.draveno.detail.business.download.DownLoadParser;
import com.draveno.detail.business.download.DownLoadPositionListner;
import com.draveno.detail.widet.ProgressPieView;

import java.io.File;

public class CoursewareBean {
    @SerializedName("url")
    @JSONField(name = "url")
    private String fileUrl;

    @JSONField(serialize = false)
    @Expose
    private transient DownLoadPositionListner downLoadPositionListner;


    /**
     * Cached by getFile, as filePath is by getFilePath; both are computed once from the name at
     * the first call, so a later setName does not change them.
     */
    private File file;
    private String filePath;

    @JSONField(serialize = false)
    @Expose
    private transient Progress mProgress;
    @JSONField(serialize = false)
    @Expose
    private transient ProgressPieView mProgressPieView;


    public CoursewareBean() {
    }

    public CoursewareBean(String fileUrl, String name) {
        this.fileUrl = fileUrl;
        this.name = name;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public Progress getProgress() {
        return mProgress;
    }

    public void setProgress(Progress mProgress) {
        this.mProgress = mProgress;
    }

    public ProgressPieView getProgressPieView() {
        return mProgressPieView;
    }

    /**
     * Reports Progress.NONE until the listener has delivered its first update.
     */
    public int getState() {
        return mProgress == null ? Progress.NONE : mProgress.status;
    }

    public DownLoadPositionListner getDownLoadPositionListner() {
        if (downLoadPositionListner == null) {
            // Built once per bean and keyed to the fileUrl held at that moment; a later setFileUrl
            // does not re-key it.
            downLoadPositionListner = new DownLoadPositionListner(fileUrl) {
                @Override
                public void progressChange(Progress progress) {
                    // The progress is stored even when no view is attached, so getState stays
                    // current without a ProgressPieView.
                    CoursewareBean.this.mProgress = progress;
                    if (mProgressPieView != null) {
                        mProgressPieView.setText(DownLoadParser.parseProgress(mProgress));
                        if (mProgress.status == Progress.FINISH) {
                            ToastUtil.show(WordUtil.getString(R.string.courseware_download_succ_));
                            mProgressPieView.setTextColor(ResourceUtil.getColor(CommonAppContext.sInstance, R.color.gray_dc));
                            mProgressPieView.setBackground(ResourceUtil.getDrawable(R.drawable.bound_color_graydc_radius_2, true));
                        }
                    }


                }
            };
        }


        return downLoadPositionListner;
    }

    public void setProgressPieView(ProgressPieView mProgressPieView) {
        this.mProgressPieView = mProgressPieView;
    }

    public File getFile() {
        if (file == null) {
            file = DownLoadModel.getInstance().getFile(name);
        }
        return file;
    }

    public String getFilePath() {
        if (filePath == null) {
            filePath = DownLoadModel.getInstance().getBasePath() + File.separator + name;
        }
        return filePath;
    }

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
