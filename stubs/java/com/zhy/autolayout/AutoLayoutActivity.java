// Stand-in for zhy AutoLayout's AutoLayoutActivity (not served): layouts here are written in dp, so it is a plain AppCompatActivity.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
