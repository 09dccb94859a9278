/*
 * Holds one promoted app's details as strings: name, package, description, icon URL, banner, size,
 * rating, download count and version, each with a getter.
 */
package com.garvomex.breakblockbricks;

public class AdModel {
    public String appName = "";
    public String appPkg = "";
    public String appDesc = "";
    public String appIconUrl = "";
    public String appBanner = "";
    public String appSize = "";
    public String appDownload = "";
    public String appRate = "";
    public String appVer = "";

    /**
     * The parameter order differs from the field order: icon and banner come before pkg. A null
     * argument replaces the empty-string default.
     */
    public AdModel(String name, String icon, String banner,
                   String pkg, String desc, String appSiz,
                   String appRate, String download,String appVer) {
        this.appName = name;
        this.appIconUrl = icon;
        this.appPkg = pkg;
        this.appBanner = banner;
        this.appDesc = desc;
        this.appSize = appSiz;
        this.appRate = appRate;
        this.appDownload = download;
        this.appVer = appVer;
    }

    public String getAppDownload() {
        return appDownload;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public String getAppBanner() {
        return appBanner;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }


    public String getAppRate() {
        return appRate;
    }

    public String getAppSize() {
        return appSize;
    }

}
