/*
 * Process-wide mutable statics: five string lists for other apps' names, descriptions, links,
 * icons and banners, the shared-preferences file name read by SplashScreenActivity.GetData, and
 * several integer settings.
 */
package com.garvomex.breakblockbricks;

import java.util.ArrayList;

public class AdData {
    public static ArrayList<String> data_more_app_name = new ArrayList<>();
    public static ArrayList<String> data_more_app_desc = new ArrayList<>();
    public static ArrayList<String> data_more_app_link = new ArrayList<>();
    public static ArrayList<String> data_more_app_icon = new ArrayList<>();
    public static ArrayList<String> data_more_app_banner = new ArrayList<>();
    public static String MY_PREFS_NAME = "MY_PREFS_NAME";
    public static int NOTICRI_TIME_1 = 10;
    public static int NOTICRI_TIME_2 = 16;
    public static int NOTICRI_TIME_3 = 20;
    public static int MINUTE = 0;
    public static int NO_MATCH_AFTER_HOURS = 2;
}
