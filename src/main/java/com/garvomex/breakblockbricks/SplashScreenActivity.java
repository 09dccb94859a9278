/*
 * Splash screen that opens two database handlers, then after 3000 ms starts CustomAds for a
 * result. When request code 0 comes back, it opens swipebrickking and finishes. Pressing back
 * during the delay removes the pending runnable, so neither screen opens. It also stores itself in
 * the static mApp field and has helpers for preference strings, network state and package
 * presence.
 */
package com.garvomex.breakblockbricks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import com.evvolia.swipebrick2.swipebrickking;

public class SplashScreenActivity extends Activity  {

    DatabaseHandler db;
    DefaultConfigDatabaseHandler configDB;
    boolean isBackPressed;
    Handler handler;
    Runnable startRunnable;

    /**
     * Returns the stored string for the key, or defaultValue when the key is absent.
     */
    public String GetData(String key, String defaultValue){

        SharedPreferences prefs = getSharedPreferences(AdData.MY_PREFS_NAME, MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    @Override
    public void onBackPressed() {
        try {
            // Removing the pending runnable stops gonext from starting CustomAds after the user
            // has backed out.
            handler.removeCallbacks(startRunnable);
        }catch (Exception e){
        }
        isBackPressed = true;
        super.onBackPressed();
    }

    public void gonext() {
        Intent intent = new Intent(this, CustomAds.class);
        // Request code 0 is what onActivityResult checks; any result code from CustomAds,
        // including canceled, leads to goHome.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            goHome();
        }
    }

    public void goHome(){

        startActivity(new Intent(this, swipebrickking.class));
        // Finishing removes the splash from the back stack, so pressing back in the game does not
        // return here.
        finish();

    }

    public static Context mApp;

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which reads as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private boolean appInstalledOrNot(Context con,String packageName) {
        PackageManager pm = con.getPackageManager();
        boolean app_installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is the false branch.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);
        mApp = this;

        db = new DatabaseHandler(this);
        configDB = new DefaultConfigDatabaseHandler(this);


        handler = new Handler();
        startRunnable = new DelayedNextRunnable();
        // The 3000 ms delay is the splash's display time before gonext runs.
        handler.postDelayed(startRunnable, 3000);

    }

    class DelayedNextRunnable implements Runnable {
        @Override
        public void run() {
            gonext();
        }
    }


}
