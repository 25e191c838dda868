package com.prisario.base.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.lb.library.RtlUtils;

/**
 * Base of the activities that host BFragments; each is created in the app's chosen language.
 */
public class BActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(RtlUtils.attachLocale(newBase));
    }
}
