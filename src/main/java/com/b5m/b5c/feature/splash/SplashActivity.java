/*
 * Launch screen that shows the app name in white on the home color. After 1500 ms it opens
 * MainActivity and finishes itself, so back does not return to it.
 */
package com.b5m.b5c.feature.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

import com.b5m.b5c.R;
import com.b5m.b5c.feature.home.ui.MainActivity;

/**
 * 启动页: 显示片刻后打开首页
 */
public class SplashActivity extends Activity {

    private static final long SPLASH_MILLIS = 1500;

    /**
     * Built during field initialization on the main thread, so openHome runs on the main looper.
     */
    private final Handler handler = new Handler();

    private final Runnable openHome = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView splash = new TextView(this);
        splash.setText(R.string.app_name);
        splash.setTextSize(32);
        splash.setGravity(Gravity.CENTER);
        splash.setTextColor(getResources().getColor(R.color.color_white));
        splash.setBackgroundColor(getResources().getColor(R.color.home_bg));
        setContentView(splash);
        handler.postDelayed(openHome, SPLASH_MILLIS);
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending openHome, so a splash closed early does not still start MainActivity
        // later.
        handler.removeCallbacks(openHome);
        super.onDestroy();
    }
}
