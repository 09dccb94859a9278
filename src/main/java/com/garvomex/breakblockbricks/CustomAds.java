/*
 * Full-screen promotion that picks one random index in onCreate and uses it both for the banner
 * background and for the package whose store page opens when the banner is tapped. The close area
 * finishes the activity with a fade transition. SplashScreenActivity starts it for a result and
 * moves on once it returns.
 */
package com.garvomex.breakblockbricks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Random;

public class CustomAds extends AppCompatActivity  {

    RelativeLayout ads_image;
    RelativeLayout close_image;
    /**
     * bannerimage and clickPkg are read with the same index and both have three entries, so they
     * pair up by position.
     */
    int[] bannerimage = {R.drawable.ads,R.drawable.ads1,R.drawable.ads3};
    String[] clickName = {"candyfever","brickbreaker","FruitBomb"};
    String[] clickPkg = {"com.cybersoft.brickbreaker.bricksbrakerswip","com.knifehitswip.knifehitthrow","com.colorswitcher.bestcolorswitch"};

    int number = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_ads);
        Random r = new Random();
        // nextInt(3) yields 0, 1 or 2, a valid index into both arrays.
        number = r.nextInt(clickPkg.length);

        ads_image = findViewById(R.id.ads_image);
        ads_image.setBackgroundResource(bannerimage[number]);
        ads_image.setOnClickListener(new AdClickListener());

        close_image = findViewById(R.id.layout_close);
        close_image.setOnClickListener(new CloseClickListener());
    }
    class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
            overridePendingTransition(R.anim.fadeout, R.anim.fadein);
        }
    }

    class AdClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            try {
                // Tries the web store URL first; if no activity can handle it, the market: URI is
                // tried instead.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + clickPkg[number])));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + clickPkg[number])));

            }

        }
    }


}
