/*
 * Shows a looping frame animation on the splash image, plus a button that opens
 * LocationModeSourceActivity.
 */
package com.bridarix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bridarix.socket.LocationModeSourceActivity;

public class NewSplashActivity extends Activity {

    private Button bt_s;
    private ImageView iv_newsplash;
    private AnimationDrawable animaition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_splash);
        bt_s = (Button) findViewById(R.id.bt_s);

        bt_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The splash activity is not finished, so it stays on the back stack under the
                // next screen.
                Intent intent = new Intent(NewSplashActivity.this, LocationModeSourceActivity.class);
                startActivity(intent);
            }
        });
        iv_newsplash = (ImageView) findViewById(R.id.iv_newsplash);

        // The background resource is an animation list, so getBackground returns an
        // AnimationDrawable. setOneShot(false) makes its frames repeat.
        iv_newsplash.setBackgroundResource(R.anim.animation_list);
          animaition = (AnimationDrawable) iv_newsplash.getBackground();
        animaition.setOneShot(false);
        // A drawable that has just been loaded is not running, so on creation the else branch
        // starts it.
        if (animaition.isRunning()) { //是否正在运行？
            animaition.stop();
        } else {
            animaition.start();
        }
    }

}
