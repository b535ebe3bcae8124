/*
 * Singleton keeping a weak reference to one activity, so holding it does not keep that activity
 * from being collected. init() drops the reference and setActivity replaces it.
 */
package com.mitavio.sdk.utils.lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActLifecycle {

    private static final ActLifecycle INSTANCE = new ActLifecycle();
    private WeakReference<Activity> activity;

    public static ActLifecycle getInstance() {
        return INSTANCE;
    }

    public void init() {
        activity = null;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

}
