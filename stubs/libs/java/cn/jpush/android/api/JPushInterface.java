// Stand-in for the JPush SDK (cn.jpush.android.api), written from its callers in this app: the push
// service's on/off state for the process. No messages arrive; the service is stopped until the app
// resumes it.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static volatile boolean sStopped = true;

    public static boolean isPushStopped(Context context) {
        return sStopped;
    }

    public static void resumePush(Context context) {
        sStopped = false;
    }
}
