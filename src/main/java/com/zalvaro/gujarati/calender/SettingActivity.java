/*
 * An empty activity that adds nothing to AppCompatActivity's behaviour.
 */
package com.zalvaro.gujarati.calender;

import androidx.appcompat.app.AppCompatActivity;

public class SettingActivity extends AppCompatActivity {
}
