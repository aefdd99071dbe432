/*
 * Shows and hides a full-screen loading view (R.id.loading) inside an Activity and counts show
 * requests per Activity class name, so nested calls need matching dismissals. getProgressDialog
 * increments the count and makes the view visible. dimissProgressDialog decrements it and, once it
 * reaches zero, schedules the shared runnable to hide the view 500 ms later. The delayed runnable
 * reads the most recently passed context from a weak reference, and a new show cancels any pending
 * hide.
 */
package com.example.userappdemo.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.draterex.mm.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

//加载动画

public class LoadingViewManager {

    private static WeakReference<Context> contextRef;

    private static Handler timeH = new Handler();

    /**
     * If the context was collected or is not an Activity, the resulting exception is swallowed and
     * the view stays as it is.
     */
    static Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                ((Activity) contextRef.get()).findViewById(R.id.loading).setVisibility(
                        View.GONE);
                timeH.removeCallbacks(runnable);
            } catch (Exception e) {
            }
        }
    };

    // 防止重复show
    static HashMap<String, Integer> lodingmap;

    private LoadingViewManager() {
    }

    public static void getProgressDialog(Context context) {
        try {
            contextRef = new WeakReference<Context>(context);
            if (lodingmap == null) {
                lodingmap = new HashMap<String, Integer>();
            }
            String key = context.getClass().getName();
            // The key is the class name, so two instances of one Activity share a counter; two
            // shows then one dismiss leave 1 and the view stays visible.
            if (!lodingmap.containsKey(key)) {
                lodingmap.put(key, 1);
            } else {
                int count = lodingmap.get(key);
                lodingmap.put(key, count + 1);
            }
            createProgressDialog(context);
        } catch (Exception e) {
        }
    }

    public static void dimissProgressDialog(Context context) {
        try {
            contextRef = new WeakReference<Context>(context);
            if (lodingmap != null) {
                String key = context.getClass().getName();
                // A dismiss with no earlier show only records 0 and schedules no hide.
                if (lodingmap.get(key) == null) {
                    lodingmap.put(key, 0);
                } else {
                    int count = lodingmap.get(key);
                    count--;
                    lodingmap.put(key, count);

                    if (count <= 0) {
                        timeH.postDelayed(runnable, 500);
                        // Both posts queue the same runnable, so removeCallbacks(runnable) in
                        // createProgressDialog cancels either.
                        timeH.postAtTime(runnable, context, SystemClock.uptimeMillis() + 500);
                        // Resetting to 0 keeps extra dismissals from driving the count negative.
                        lodingmap.put(key, 0);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    private static void createProgressDialog(Context context) {
        try {
            contextRef = new WeakReference<Context>(context);
            // Cancels a hide still pending from an earlier dismiss, so a quick dismiss then show
            // leaves the view visible.
            timeH.removeCallbacks(runnable);
            View view = ((Activity) context).findViewById(R.id.loading);
            if (view.getVisibility() != View.VISIBLE) {
                // Consuming every touch keeps views under the loading overlay from reacting while
                // it is shown.
                view.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                view.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
        }

    }
}
