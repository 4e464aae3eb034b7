/*
 * Shows a screen that only inflates the policy layout and has no logic of its own.
 */
package com.gartario.jinse.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.gartario.jinse.R;

public class PolicyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
    }
}
