// Stand-in for ARouter (com.alibaba.android.arouter), written from its callers in this app:
// classes carry @Route(path = "..."), and the stand-in ARouter finds them by scanning the class path.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Route {
    String path();
}
