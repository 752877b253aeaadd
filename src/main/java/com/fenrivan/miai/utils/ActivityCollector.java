/*
 * Two independent static registries of activities, activities and myActivities, which callers add
 * to and remove from. The finish methods walk them to close several screens at once. Finishing an
 * activity does not take it off a list; entries leave only through the remove methods.
 */
package com.fenrivan.miai.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityCollector {

    public static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 从最后一个页面开始向前finish掉n个页面
     */
    public static void finishLastSize(int n) {
        // Index size-1-i walks back from the newest entry: with 5 entries and n = 2 it finishes
        // indices 4 and 3. An n larger than the list size makes get throw
        // IndexOutOfBoundsException.
        for (int i = 0; i < n; i++) {
            if (!activities.get(activities.size() - i - 1).isFinishing()) {
                activities.get(activities.size() - i - 1).finish();
            }
        }
    }

    /**
     * 跳过最后一个页面，从倒数第二个页面开始向前finish掉n个页面
     */
    public static void finishLastSize2(int n) {
        for (int i = 0; i < n; i++) {
            // Needs n to be at most size-1. With 5 entries and n = 2 it finishes indices 3 and 2,
            // leaving the newest open.
            if (!activities.get(activities.size() - i - 2).isFinishing()) {
                activities.get(activities.size() - i - 2).finish();
            }
        }
    }

    public static List<Activity> myActivities = new ArrayList<>();

    public static void addMyActivity(Activity activity) {
        myActivities.add(activity);
    }

    public static void removeMyActivity(Activity activity) {
        myActivities.remove(activity);
    }

    public static void finishMyAll() {
        for (Activity activity : myActivities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }


    public static void finishToActivity(Class<?> cls) {
        // Starts below the newest entry and stops at the first entry of exactly cls (not a
        // subclass), which stays open. For [A, B, C, D] and cls B, only C is finished; if cls is
        // absent, everything except D is finished.
        for (int i = activities.size() - 2; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass().equals(cls)) {
                return;
            }
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static int getActivitySize() {
        return activities.size();
    }
}
