package com.brivivo.dmapp.application;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities, kept by BaseActivity, so that a screen can close another one by
 * class or go back to one.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    /**
     * Oldest first, in the order BaseActivity.onCreate adds them.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open instance of the class.
     */
    public void finishActivity(Class<?> cls) {
        // Loops over a copy, so removals during the loop cannot break the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every activity above the newest instance of the class; when none is open, it is
     * started and all the others are finished.
     */
    public void returnToActivity(Class<?> cls) {
        int index = -1;
        // Searches from the top, so the newest instance is the one kept.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().equals(cls)) {
                index = i;
                break;
            }
        }
        // When none is found, index stays -1 and every listed activity is finished. The started
        // one is not in the list yet. An empty list starts and finishes nothing. For example, [A,
        // B, C] returning to A finishes B and C.
        if (index < 0 && !activities.isEmpty()) {
            Activity top = activities.get(activities.size() - 1);
            top.startActivity(new Intent(top, cls));
        }
        for (Activity activity : new ArrayList<>(activities.subList(index + 1, activities.size()))) {
            activity.finish();
        }
    }
}
