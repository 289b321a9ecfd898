/*
 * Lets the user point the app at one of two servers and then restart it so the choice takes
 * effect. Picking a radio option writes the same base URL under both "javaHost" and "phpHost" in
 * shared preferences. The restart button schedules SplashActivity through AlarmManager and then
 * ends the process, while the back button only closes this screen. On creation, the option
 * matching the stored javaHost is checked.
 */
package com.b5m.b5c.feature.home.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.b5m.b5c.R;
import com.b5m.b5c.feature.splash.SplashActivity;
import com.b5m.b5c.utils.helper.SharedPrefsHelper;

public class HostConfigActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_host_config);
        final RadioGroup mHostOptions = (RadioGroup)findViewById(R.id.rg_host_options);
        mHostOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_release:
                        SharedPrefsHelper.put("javaHost","https://m.shop.example/");
                        SharedPrefsHelper.put("phpHost","https://m.shop.example/");
                        break;
                    case R.id.rb_stage:
                        SharedPrefsHelper.put("javaHost","https://m.shop-stage.example/");
                        SharedPrefsHelper.put("phpHost","https://m.shop-stage.example/");
                        break;
                }
            }
        });

        findViewById(R.id.tv_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_restart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartApp();
            }
        });

        // The option is checked after the listener is attached, so checking it also fires
        // onCheckedChanged and rewrites both keys; when nothing is stored yet, this saves the
        // release URLs.
        String host = SharedPrefsHelper.get("javaHost","");
        // Any non-empty value other than the release URL counts as stage; an empty value or the
        // release URL selects release.
        if (!TextUtils.isEmpty(host)&&!"https://m.shop.example/".equals(host)){
            mHostOptions.check(R.id.rb_stage);
        }else {
            mHostOptions.check(R.id.rb_release);
        }
    }

    private void restartApp() {
        Intent intent = new Intent(this, SplashActivity.class);
        // With FLAG_UPDATE_CURRENT, a PendingIntent that already exists for request code 0 is
        // reused and given this intent's extras.
        PendingIntent restartIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // The alarm must be set before exit(0), because nothing here can relaunch the app once the
        // process ends; the RTC alarm at the current time fires at once and opens SplashActivity
        // in a new process.
        alarmMgr.set(AlarmManager.RTC, System.currentTimeMillis(), restartIntent);
        Runtime.getRuntime().exit(0);
    }


}
