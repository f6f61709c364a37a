// Stand-in for ARouter (com.alibaba.android.arouter), written from its callers in this app:
// the result of ARouter.build(path), carrying extras and starting or instantiating the route target.
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Constructor;

public final class Postcard {
    private static final String TAG = "ARouter";
    private final String mPath;
    private final Class<?> mTarget;
    private final Context mAppContext;
    private final Bundle mExtras = new Bundle();

    public Postcard(String path, Class<?> target, Context appContext) {
        mPath = path;
        mTarget = target;
        mAppContext = appContext;
    }

    public Postcard withString(String key, String value) {
        mExtras.putString(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        mExtras.putInt(key, value);
        return this;
    }

    public Object navigation() {
        return navigation(null);
    }

    /** Starts an Activity target (returns null) or returns a new instance of any other target. */
    public Object navigation(Context context) {
        if (mTarget == null) {
            Log.w(TAG, "no @Route class for path " + mPath);
            return null;
        }
        if (Activity.class.isAssignableFrom(mTarget)) {
            Context ctx = context != null ? context : mAppContext;
            if (ctx == null) {
                Log.w(TAG, "no context to start " + mPath + " (ARouter.init not called)");
                return null;
            }
            Intent intent = new Intent(ctx, mTarget);
            intent.putExtras(mExtras);
            if (!(ctx instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
            return null;
        }
        // Each call builds a new instance and never calls IProvider.init or passes the extras,
        // unlike ARouter, which keeps one initialised instance per provider and gives a Fragment
        // target the extras as its arguments.
        try {
            Constructor<?> ctor = mTarget.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Exception e) {
            Log.w(TAG, "cannot create " + mTarget.getName() + " for " + mPath + ": " + e);
            return null;
        }
    }
}
