/*
 * Gathers static helpers the SDK uses for resource lookup, input checks, process and foreground
 * queries, install-age windows and launching system intents. Everything relies on one application
 * context stored by init. getContext throws a NullPointerException with a hint until init has run.
 * The id lookups by name read the field directly, so before init they fail with a bare
 * NullPointerException instead. Names are resolved with getIdentifier against the host app's
 * package, so the SDK reads values the app ships under fixed names.
 */
package com.talvemex.fqgamesdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    public static String sdkVersion = "2.1.3";
    /**
     * Holds the application context rather than the passed component, so the static field does not
     * keep an activity alive.
     */
    private static Context appContext;

    /**
     * Returns false for null, for the empty string and for the literal text "null"; for example, a
     * server value of "null" counts as empty.
     */
    public static Boolean isNotEmptyString(String str){
        if(TextUtils.isEmpty(str)){
            return false;
        }
        return !str.equals("null");
    }

    public static String getStringByName(String key) {
        int sId = getStringResourceId(key);
        return getStringRes(sId);
    }

    /**
     * The pattern comes from a string resource named regex and is compiled on every call;
     * matches() needs the whole input to fit, not just a substring.
     */
    public static boolean matchesConfiguredRegex(String str) {
        int rId = getResourceId("regex", "string");
        String regex = getStringRes(rId);
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public static float getDimension(int id){
        Context context = AppUtils.getContext();
        return context.getResources().getDimension(id);
    }

    /**
     * Needs at least one letter, one digit and one of the listed symbols, with 8 or more
     * characters of any kind. For example, "abc12345" fails because it has no symbol, while
     * "abc1234!" passes.
     */
    public static boolean isValidPassword(String password) {
        // 定义密码校验的正则表达式
        String regex = "^(?=.*[A-Za-z])(?=.*\\d)(?=.*[~!@#$%^&*()_+\\-=\\[\\]{};':\"\\\\|,.<>\\/?]).{8,}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    public static Context getContext() {
        if (appContext == null)
            throw new NullPointerException("please invoke the init method first");
        return appContext;
    }

    public static int getIntegerRes(int resId) {
        Context context = getContext();
        return context.getResources().getInteger(resId);
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static int getIdByName(String key) {
        // getIdentifier returns 0 when no resource has that name, so callers get 0 rather than an
        // exception.
        return appContext.getResources().getIdentifier(key, "id", appContext.getPackageName());
    }
    public static int getLayoutIdByName(String key) {
        return appContext.getResources().getIdentifier(key, "layout", appContext.getPackageName());
    }


    public static boolean isValidPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)){
            return false;
        }
        // Accepts exactly 11 digits starting with 1. For example, "12345678901" passes, while a
        // number with a leading "+" or a country code fails.
        String regex = "^(1)\\d{10}$";
        return phoneNumber.matches(regex);
    }
    public static String getStringRes(int resId) {
        Context context = getContext();
        return context.getString(resId);
    }

    /**
     * Collects only processes whose name equals the package name exactly, so secondary processes
     * with a suffixed name are left out. The result is empty when none are found.
     */
    private static List<Integer> getAppProcessIds(Context context) {
        List<Integer> processIds = new ArrayList<>();
        Iterator<ActivityManager.RunningAppProcessInfo> runningProcesses = getRunningProcesses(context);
        if (runningProcesses != null) {
            String packageName = context.getPackageName();
            while (runningProcesses.hasNext()) {
                ActivityManager.RunningAppProcessInfo processInfo = runningProcesses.next();
                if (processInfo.processName.equals(packageName)) {
                    processIds.add(processInfo.pid);
                }
            }
        }
        return processIds;
    }

    public static <T> T requireNonNull(T t) {
        if (t == null) {
            throw new NullPointerException();
        } else {
            return t;
        }
    }

    private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();

        // Returns null for an empty or missing list; getAppProcessIds treats that as "no
        // processes".
        if (runningApps != null && !runningApps.isEmpty()) {
            return runningApps.iterator();
        } else {
            return null;
        }
    }

    public static boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) AppUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        String currentApp = AppUtils.getContext().getPackageName();
        if (runningApps != null && !runningApps.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningApps) {
                // True only when a process named exactly like the package is marked
                // IMPORTANCE_FOREGROUND; background or cached importance counts as not in the
                // foreground.
                if (runningAppProcessInfo.processName.equals(currentApp) && ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == runningAppProcessInfo.importance) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getStringFormatted(int resId, Object... formatArgs) {
        Context context = getContext();
        return context.getString(resId, formatArgs);
    }

    public static int getColorRes(int resId){
        return ContextCompat.getColor(AppUtils.getContext(), resId);
    }

    public static int getResourceId(String resName, String resType) {
        return appContext.getResources().getIdentifier(resName, resType, appContext.getPackageName());
    }


    public static boolean isInstalledSixToSevenDays() {
        // 86,400,000 ms per day fits in an int. The multiplications below are done in long,
        // because the constant is declared long.
        final long DAY_IN_MILLIS = 1000 * 60 * 60 * 24;

        long installTimeMillis = PreferenceStore.getInstance().getInstallTime();

        long currentTimeMillis = new Date().getTime();

        long differenceMillis = currentTimeMillis - installTimeMillis;

        // The window is inclusive on both ends. Example: an install 6.5 days ago gives 561,600,000
        // ms, which lies between 518,400,000 and 604,800,000, so the result is true.
        return differenceMillis >= 6 * DAY_IN_MILLIS && differenceMillis <= 7 * DAY_IN_MILLIS;
    }

    public static void dialPhone(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    public static boolean isInstalledOneToTwoDays() {
        final long DAY_IN_MILLIS = 1000 * 60 * 60 * 24;

        long installTimeMillis = PreferenceStore.getInstance().getInstallTime();

        long currentTimeMillis = new Date().getTime();

        long differenceMillis = currentTimeMillis - installTimeMillis;

        return differenceMillis >= 1 * DAY_IN_MILLIS && differenceMillis <= 2 * DAY_IN_MILLIS;
    }

    public static void exitApp(Context context) {
        try {
            // Process ids are gathered before the activity is finished and the processes are
            // killed. Any exception along the way is printed and swallowed.
            List<Integer> pids = getAppProcessIds(context);

            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }

            for (int pid : pids) {
                // A pid of 0 is skipped.
                if (pid != 0) {
                    android.os.Process.killProcess(pid);
                }
            }
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static int getStringResourceId(String resName) {
        return appContext.getResources().getIdentifier(resName, "string", appContext.getPackageName());
    }

    public static void openUrl(Activity activity,String url){
        // startActivity throws if no app can handle the URL, and that is not caught here.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
