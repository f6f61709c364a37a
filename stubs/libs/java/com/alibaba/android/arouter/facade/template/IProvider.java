// Stand-in for ARouter (com.alibaba.android.arouter), written from its callers in this app:
// a service that ARouter creates for a path (navigation() returns it), given the context to start with.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
