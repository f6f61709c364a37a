package com.draveno.common.business.acmannger;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities and the base one (the home screen). Activities leave it when they
 * are destroyed; the base reference is released only by the activity that holds it.
 */
public class ActivityMannger {
    private static final ActivityMannger sInstance = new ActivityMannger();

    private final List<Activity> mActivities = new ArrayList<>();
    private Activity mBaseActivity;

    private ActivityMannger() {
    }

    public static ActivityMannger getInstance() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /** Makes this the base activity; it is kept in the list too. */
    public void setBaseActivity(Activity activity) {
        mBaseActivity = activity;
        addActivity(activity);
    }

    /** Clears the base reference if this activity holds it. */
    public void releaseBaseActivity(Activity activity) {
        if (mBaseActivity == activity) {
            mBaseActivity = null;
        }
    }

    /** The base activity, or null when none is alive. */
    public Activity getBaseActivity() {
        return mBaseActivity;
    }
}
