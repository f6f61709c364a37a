/*
 * Keeps one SurfaceView per user id string, creating it with RtcEngine.CreateRendererView the
 * first time it is requested. Each creation and removal is reported to an optional
 * SurfaceChangeListner. addSufaceViewToParent fetches or creates the view and moves it into the
 * given ViewGroup, and removeSurfaceView drops it from the cache and detaches it. clear sets the
 * map to null, so no other method may be called afterwards.
 */
package com.draveno.detail.live.business.live.presenter;

import android.content.Context;
import android.util.ArrayMap;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import io.agora.rtc.RtcEngine;

public class SufaceViewProvider {
    private ArrayMap<String, SurfaceView> map;

    public SurfaceView getSurfaceView(Context context, String uid) {
        SurfaceView surfaceView = map.get(uid);
        // isAdd fires only when a view is newly created, not when the cached view is returned.
        if (surfaceView == null) {
            surfaceView = RtcEngine.CreateRendererView(context);
            map.put(uid, surfaceView);

            if(mSurfaceChangeListner!=null){
                mSurfaceChangeListner.isAdd(uid);
            }
        }
        return surfaceView;
    }
    /**
     * Looks the view up without creating one, returning null for an unknown uid.
     */
    public SurfaceView getNotInitSurfaceView(String uid){
        return map.get(uid);
    }

    public SufaceViewProvider() {
        this.map = new ArrayMap<>();
    }

    public void removeSurfaceView(String uid) {
        SurfaceView surfaceView = map.remove(uid);
        if (surfaceView == null) {
            return;
        }


        // isRemove fires only if a view was cached, and before the view leaves its parent.
        if(mSurfaceChangeListner!=null){
            mSurfaceChangeListner.isRemove(uid);
        }
        clearToParent(surfaceView);


    }

    /**
     * parent is dereferenced at once, so it must be non-null. index -1 appends; any other value
     * is the child index. If the view is already in this parent, nothing changes.
     */
    public SurfaceView addSufaceViewToParent(@Nullable ViewGroup parent, @Nullable String uid, int index) {
        SurfaceView surfaceView = getSurfaceView(parent.getContext(), uid);

        if (surfaceView != null && parent != surfaceView.getParent()) {

            // A View can have only one parent, so it is detached from any old parent before
            // addView.
            clearToParent(surfaceView);

            if (index==-1)
                parent.addView(surfaceView);
            else parent.addView(surfaceView,index);

        }


        return surfaceView;
    }


    public void clear() {
        if(map!=null) {
            map.clear();
            map=null;
        }
    }


    public static void clearToParent(SurfaceView surfaceView) {
        ViewParent parent = surfaceView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(surfaceView);
        }
    }

    private SurfaceChangeListner mSurfaceChangeListner;

    public void setSurfaceChangeListner(SurfaceChangeListner surfaceChangeListner) {
        this.mSurfaceChangeListner = surfaceChangeListner;
    }

    public interface SurfaceChangeListner {
        void isRemove(String uid);
        void isAdd(String uid);
    }
}
