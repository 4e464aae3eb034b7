/*
 * Starts AlbumsActivity straight from onCreate and finishes itself, so this activity shows no
 * layout and drops out of the back stack.
 */
package com.gartario.jinse.album.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.gartario.jinse.main.AlbumsActivity;

public class SplashActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, AlbumsActivity.class));
        finish();
    }
}
