/*
 * Holds a live room's LiveBean and socket proxy for a screen and keeps its viewer count current.
 * startGetNewNum polls the server once a minute and writes each result into both the LiveBean and
 * a lazily created LiveData, while changeOnLineNum adjusts the same count locally between polls.
 * onCleared releases the socket proxy and stops the poll.
 */
package com.draveno.detail.live.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draveno.detail.live.api.LiveAPI;
import com.draveno.detail.live.business.socket.base.SocketProxy;
import com.draveno.inside.bean.LiveBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class AbsLiveModel<T extends SocketProxy> extends ViewModel {
    private LiveBean mLiveBean;
    /**
     * Last count from the server; changeOnLineNum does not touch it, so it can lag behind the
     * LiveBean until the next poll.
     */
    protected int mLiveNum;
    private Disposable mDisposable;
    private T mSocktProxy;
    private MutableLiveData<Integer> mLiveNumData;

    public LiveBean getLiveBean() {
        return mLiveBean;
    }

    public void setLiveBean(LiveBean liveBean) {
        mLiveBean = liveBean;
    }

    public T getSocketProxy() {
        return mSocktProxy;
    }

    public void setSocketProxy(T socketProxy) {
        this.mSocktProxy = socketProxy;
    }

    public MutableLiveData<Integer> getLiveNumData() {
        // Created on first request; until then the poll and changeOnLineNum skip publishing.
        if (mLiveNumData == null) {
            mLiveNumData = new MutableLiveData<>();
        }
        return mLiveNumData;
    }

    public void startGetNewNum() {
        // Cancels any earlier poll, so repeated calls never leave two timers running.
        dispose();
        // The first tick fires after one minute, not at once, and take caps the poll at 100000
        // ticks, which is about 69 days.
        mDisposable = Observable.interval(1, TimeUnit.MINUTES)
                .take(100000)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Long, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Long aLong) throws Exception {
                        // Read on each tick rather than captured once, so a LiveBean set after the
                        // poll started is used; with none set, every argument is null.
                        String liveUid = mLiveBean == null ? null : mLiveBean.getLiveUid();
                        String id = mLiveBean == null ? null : mLiveBean.getId();
                        String lessionId = mLiveBean == null ? null : mLiveBean.getLessionId();
                        String streamSourc = mLiveBean == null ? null : mLiveBean.getStream();
                        // A failed request (e.g. a timeout) is skipped; the next tick asks again.
                        return LiveAPI.getLiveNums(liveUid, id, lessionId, streamSourc)
                                .onErrorResumeNext(Observable.<Integer>empty());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Runs on the main thread because of the observeOn before subscribe, which
                        // MutableLiveData.setValue requires.
                        mLiveNum = integer;
                        if (mLiveBean != null) {
                            mLiveBean.setNums(mLiveNum);
                        }
                        if (mLiveNumData != null) {
                            mLiveNumData.setValue(mLiveNum);
                        }
                    }
                });
    }

    private void dispose() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    public void changeOnLineNum(boolean add) {
        if (mLiveBean == null) {
            return;
        }
        int nums = mLiveBean.getNums();
        if (add) {
            nums++;
        } else {
            // The count never goes below zero: with nums 0 and add false it stays 0, and with nums
            // 3 it becomes 2.
            if (nums >= 1) {
                nums--;
            }
        }
        mLiveBean.setNums(nums);
        if (mLiveNumData != null) {
            mLiveNumData.setValue(nums);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The proxy is released once and then nulled, so a second clear skips it.
        if (mSocktProxy != null) {
            mSocktProxy.release();
            mSocktProxy = null;
        }
        dispose();
        mLiveBean = null;
    }
}
