/*
 * Static helpers that start activities through intents, open a package's app store page, and track
 * activities on a shared static stack. Every start overload ends in the four-argument
 * startActivity, which calls startActivityForResult with the given request code. push creates the
 * stack lazily, so it must run before removeActivity or finishActivity. finishActivity is an
 * instance method reached through getInstance.
 */
package com.rendano.mxx.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import java.util.Stack;

public class ActivityUtil {
    private static Stack<Activity> activityStack;

    /**
     * The holder's static field is created when SingleApp is first initialised, which gives one
     * shared instance.
     */
    public static class SingleApp {
        public static ActivityUtil instance = new ActivityUtil();
    }

    public static ActivityUtil getInstance() {
        return SingleApp.instance;
    }

    public static void push(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    /**
     * Passes -1 as the request code, and a negative code means no result comes back to
     * onActivityResult.
     */
    public static void startActivity(Activity activity, Class<? extends Activity> claz) {
        startActivity(activity, claz, null, -1);
    }

    public static void startActivityForResult(Activity activity, Class<? extends Activity> claz, int requestCode) {
        startActivity(activity, claz, null, requestCode);
    }

    public static void startActivity(Activity activity, Class<? extends Activity> claz, @Nullable Bundle data) {
        startActivity(activity, claz, data, -1);
    }

    public static void startActivity(Activity activity, Class<? extends Activity> claz, Bundle data, int requestCode) {
        Intent intent = new Intent(activity, claz);
        if (data != null) {
            intent.putExtras(data);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param activity 当前activity
     * @param appPackageName 跳转的APP应用包名
     */
    public static void openMarket(Activity activity, String appPackageName){
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // onActivityResult sees request code 10500. When no app store handles the market URI,
            // the toast is shown instead.
            activity.startActivityForResult(goMarket, 10500);
        } catch (ActivityNotFoundException e){
            Toast.makeText(activity, "打开应用市场失败，请检查手机是否安装应用市场", Toast.LENGTH_LONG).show();
        }
    }

    public static void removeActivity(Activity activity) {
        // Requires an earlier push, since the stack is null until then.
        activityStack.remove(activity);
    }

    public final void finishActivity(Class<?> claz) {
        // Matches the exact class, so subclasses are skipped, and handles only the first match.
        // The break right after remove also ends the loop before the changed stack is read again.
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(claz)) {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                    activityStack.remove(activity);
                }
                break;
            }
        }
    }
}
