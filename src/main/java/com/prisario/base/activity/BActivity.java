package com.prisario.base.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the activities that host BFragments.
 */
public class BActivity extends AppCompatActivity {
}
