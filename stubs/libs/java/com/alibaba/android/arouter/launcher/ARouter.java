// Stand-in for ARouter (com.alibaba.android.arouter), written from its callers in this app.
// Routes are not kept in a table: on the first build() the classes under com/draveno on the class
// path are loaded without initialising them, and those annotated with @Route are kept by path.
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class ARouter {
    static final String TAG = "ARouter";
    private static final String ROOT = "com/draveno";
    private static final ARouter INSTANCE = new ARouter();
    private static Application sApp;
    private Map<String, Class<?>> mRoutes;

    private ARouter() {
    }

    public static void init(Application application) {
        sApp = application;
    }

    /**
     * Returns the router even when init was never called, unlike ARouter, which throws until init
     * has run; here a missing Application only shows when an Activity route is started without a
     * context.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        // An empty or null path is not rejected here, unlike ARouter, which throws for it; it
        // simply gets a Postcard whose target is null.
        return new Postcard(path, routes().get(path), sApp);
    }

    private synchronized Map<String, Class<?>> routes() {
        if (mRoutes == null) {
            mRoutes = scan(ARouter.class.getClassLoader());
        }
        return mRoutes;
    }

    private static Map<String, Class<?>> scan(ClassLoader loader) {
        List<String> names = new ArrayList<>();
        try {
            Enumeration<URL> urls = loader.getResources(ROOT);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                try {
                    if ("file".equals(url.getProtocol())) {
                        walk(new File(url.toURI()), ROOT.replace('/', '.'), names);
                    } else if ("jar".equals(url.getProtocol())) {
                        JarURLConnection conn = (JarURLConnection) url.openConnection();
                        conn.setUseCaches(false);
                        try (JarFile jar = conn.getJarFile()) {
                            Enumeration<JarEntry> entries = jar.entries();
                            while (entries.hasMoreElements()) {
                                String n = entries.nextElement().getName();
                                if (n.startsWith(ROOT + "/") && n.endsWith(".class")) {
                                    names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    Log.w(TAG, "cannot read " + url + ": " + e);
                }
            }
        } catch (Throwable e) {
            Log.w(TAG, "cannot list " + ROOT + ": " + e);
        }
        Map<String, Class<?>> routes = new HashMap<>();
        for (String name : names) {
            try {
                Class<?> c = Class.forName(name, false, loader);
                Route route = c.getAnnotation(Route.class);
                if (route != null) {
                    routes.put(route.path(), c);
                }
            } catch (Throwable ignored) {
                // a class that cannot be loaded here cannot be a route target either
            }
        }
        return routes;
    }

    private static void walk(File dir, String pkg, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String n = f.getName();
            if (f.isDirectory()) {
                walk(f, pkg + "." + n, names);
            } else if (n.endsWith(".class")) {
                names.add(pkg + "." + n.substring(0, n.length() - 6));
            }
        }
    }
}
