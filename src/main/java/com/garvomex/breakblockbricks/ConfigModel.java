/*
 * Holds a service configuration: an enabled flag, a daily total and a list of rollout time
 * strings, set by the constructor and read through getters.
 */
package com.garvomex.breakblockbricks;

import java.util.ArrayList;

public class ConfigModel {
    boolean isServiceEnabled;
    int totalInDay;
    ArrayList<String> timeRollout = new ArrayList<>();

    public ConfigModel(boolean isServiceEnabled, int totalInDay, ArrayList<String> timeRollout) {
        this.isServiceEnabled = isServiceEnabled;
        this.totalInDay = totalInDay;
        // Keeps the caller's list itself, so later changes made through that reference appear in
        // getTimeRollout.
        this.timeRollout = timeRollout;


    }

    public boolean isServiceEnabled() {
        return isServiceEnabled;
    }

    public ArrayList<String> getTimeRollout() {
        return timeRollout;
    }

    public int getTotalInDay() {
        return totalInDay;
    }
}
