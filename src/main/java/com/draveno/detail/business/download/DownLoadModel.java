/*
 * Wraps OkDownload as a singleton created on first use. Files go to
 * CommonAppConfig.DOWN_LOAD_PATH, using a core pool of three threads. Each task is keyed by its
 * URL and carries the current user id in extra1. Most methods look up the task by URL to start,
 * pause, resume, remove or listen to it. getProgressAll keeps only the stored records of the
 * current user. getTaskProgress calls clearNoUsedTask to drop tasks whose finished file has gone
 * or which failed, and then answers null so the caller can download again.
 */
package com.draveno.detail.business.download;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.utils.L;
import com.draveno.common.utils.StringUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载的Model
 */
public class DownLoadModel {

    /**
     * These constants are compared directly with Progress.status, so they must keep the same
     * numbers as the status codes OkDownload stores.
     */
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;
    /**
     * Only stored and returned here; no method of this class reads it.
     */
    private Context mContext;

    private static DownLoadModel downLoadModel;
    private DownLoadModel(){

        OkDownload.getInstance().setFolder(CommonAppConfig.DOWN_LOAD_PATH);
        OkDownload.getInstance().getThreadPool().setCorePoolSize(3);
    }

    public String getBasePath(){
        return CommonAppConfig.DOWN_LOAD_PATH;
    }
    public static DownLoadModel getInstance(){
        if(downLoadModel == null){
            synchronized (DownLoadModel.class){
                L.e("调用了DownLoadModel构造方法");
                downLoadModel  = new DownLoadModel();
            }
        }
        return downLoadModel;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     *
     * 下载的开始方法
     *
     */
    public void startDownload(String url, String fileName, DownloadListener downloadListener) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) return;
        // An existing task for the URL is started again with the extra listener instead of
        // creating a second task. In that case the fileName argument is not applied.
        DownloadTask downloadTask = OkDownload.getInstance().getTask(url);
        if (downloadTask != null){
            downloadTask.register(downloadListener);
            downloadTask.start();
            return;
        }
        OkDownload.getInstance().setFolder(getBasePath());
        // save stores the task record before start. extra1 holds the uid that getProgressAll later
        // filters by.
        OkDownload.request(url, OkGo.get(url))
                .fileName(fileName)
                .save()
                .register(downloadListener)
                .extra1(CommonAppConfig.getUid())
                .start();


    }

    /**
     *
     * 将下载的任务停止
     *
     */
    public void pauseTask(String url) {
        DownloadTask downloadTask = OkDownload.getInstance().getTask(url);
        if (downloadTask != null) {
            downloadTask.pause();
            // Saving after the pause keeps the paused state in the stored record, so restoreAll
            // will not start it again.
            downloadTask.save();
        }
    }
    /**
     *
     * 将下载的任务删除
     *
     */
    public void removeTask(String  url){
        DownloadTask downloadTask = OkDownload.getInstance().getTask(url);
        if (downloadTask != null) {
            downloadTask.remove();
        }
    }

    public List<Progress> getProgressAll(){
        List<Progress> progresses = new ArrayList<>();
        for(Progress progress:DownloadManager.getInstance().getAll()){
            Serializable extra1 = progress.extra1;
            // Records with no String in extra1, or with another user's id, are left out.
            if(extra1 != null && extra1 instanceof String) {
                String uid = (String) extra1;
                if (StringUtil.equals(uid, CommonAppConfig.getUid())) {
                    progresses.add(progress);
                }
            }
        }
        return  progresses;
    }
    public List<DownloadTask> restoreAll(){
        List<DownloadTask> tasks = OkDownload.restore(DownloadManager.getInstance().getAll());
        for (DownloadTask task : tasks) {
            // Only tasks stored as LOADING are started again. Waiting, paused, failed and finished
            // tasks are returned but not started.
            if (task.progress != null && task.progress.status == LOADING) {
                task.start();
            }
        }
        return tasks;
    }

    /**
     *
     * 获取下载任务的状态
     *
     */
    public int getTaskState(String url){
        DownloadTask downloadTask = OkDownload.getInstance().getTask(url);
        if(downloadTask == null){
            return NONE;
        }
        // Returns the stored status, one of the constants above, for example 3 for a paused task.
        return downloadTask.progress.status;
    }

    /**
     *
     * 获取下载的进度条
     *
     */
    public Progress getTaskProgress(String url,String fileName) {

        DownloadTask downloadTask = OkDownload.getInstance().getTask(url);
        if(downloadTask == null){
            return null;
        }
      // A cleared stale task counts as never downloaded, so null is returned even though a task
      // was found above.
      if(clearNoUsedTask(url,fileName)){
        return null;
      }else{
          return downloadTask.progress;
      }
    }

    /**
     *
     * 清除没有使用的Task
     *
     */
    public boolean clearNoUsedTask(String url,String fileName){
        DownloadTask downloadTask = OkDownload.getInstance().getTask(url);
        if (downloadTask == null) return false;
        // A finished task (5) whose file is gone is only dropped from OkDownload. A failed task
        // (4) also has its partial file deleted. A finished task whose file still exists, or any
        // other status, is kept and gives false.
        if(downloadTask.progress.status == FINISH && !isExit(fileName)){
            OkDownload.getInstance().removeTask(url);
            return true;
        }else if(downloadTask.progress.status == ERROR){
            deteteFile(fileName);
            removeTask(url);
            return true;
        }

        return false;
    }

    /**
     *
     * 删除链接下载的文件
     *
     */
    private void deteteFile(String mFileName){
        // Looks only in the fixed download folder, by file name.
        File file = new File(CommonAppConfig.DOWN_LOAD_PATH,mFileName);
        if(file.exists()){
            file.delete();
        }
    }
    /**
     *
     * 查看文件是否存在
     *
     */
    public  boolean isExit(String mFileName){
        File file = getFile(mFileName);
        return  file != null && file.exists();
    }


    public File getFile(String mFileName){
        // An empty name gives null, so isExit returns false for it.
        if(TextUtils.isEmpty(mFileName)){
            return null;
        }
        return  new File(CommonAppConfig.DOWN_LOAD_PATH,mFileName);
    }

    public void removeListner(String url, DownloadListener downloadListener){
        DownloadTask downloadTask = OkDownload.getInstance().getTask(url);
        if(downloadTask != null && downloadListener != null){
            downloadTask.unRegister(downloadListener);
        }
    }
    public void addListner(String url, DownloadListener downloadListener){
        DownloadTask downloadTask = OkDownload.getInstance().getTask(url);
        if(downloadTask != null && downloadListener != null){
            downloadTask.register(downloadListener);
        }
    }

    public void resume(String url){
        DownloadTask downloadTask = OkDownload.getInstance().getTask(url);
        if(downloadTask == null) return;
        // Only a paused task is started; a task that is loading, waiting, failed or finished is
        // left as it is.
        if(downloadTask.progress.status == PAUSE){
            downloadTask.start();
        }
    }
}
