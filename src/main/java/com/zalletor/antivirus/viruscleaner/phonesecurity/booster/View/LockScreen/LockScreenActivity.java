/*
 * Adds the fragment once and sees every touch before the views do. A down records its x, and an up
 * far enough from it finishes the activity.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.LockScreen;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.WindowManager;

/**
 * Hosts LockScreeenFragment over the lock; a slide across the screen dismisses it.
 */
public class LockScreenActivity extends AppCompatActivity {
    private float downX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // On recreation the fragment manager restores the fragment itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new LockScreeenFragment()).commit();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - downX) > getWindow().getDecorView().getWidth() / 3) {
            // Reached when the up lands more than a third of the window width from the down, e.g.
            // over 360 px on a 1080 px window; the event is consumed.
            finish();
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
