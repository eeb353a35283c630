/*
 * Shows a full-screen, title-less screen with one centred white line of text from the launching
 * intent. When the intent also gives a positive duration in milliseconds, the screen closes itself
 * after that time with an OK result. Settings read at creation decide the key of the result extra;
 * onCreate starts the timer and onDestroy cancels it.
 */
package com.quatenor.londonpicture;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class nose extends Activity {


    long durationMillis;
    String text;
    Bundle extras;
    SharedPreferences prefs;
    String resultKey;
    CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extras = getIntent().getExtras();
        // Without extras the duration is 0, so no timer starts and the screen stays until the user
        // leaves it.
        if (extras == null) {
            durationMillis = 0;
            text = "";
        } else {
            // A missing duration key reads as 0, which also skips the timer.
            durationMillis = extras.getLong("erotic");
            text = extras.getString("orthopedic");
        }


        prefs = getSharedPreferences("themselves", MODE_PRIVATE);
        // A missing setting gives an empty key, which is still used for the result extra.
        resultKey = prefs.getString("pantyhose", "");
        // Copies one stored setting into another on every creation; apply writes it
        // asynchronously.
        prefs.edit().putString("lighthouse", prefs.getString("jovi","")).apply();

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout layout = new RelativeLayout(this);
        TextView textView = new TextView(this);

        layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTextColor(Color.WHITE);

        RelativeLayout.LayoutParams textViewParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        layout.addView(textView, textViewParams);

        setContentView(layout);

        if(durationMillis > 0)
        {

            // Closes the screen with an OK result once the duration has passed
            timer = new CountDownTimer(durationMillis, durationMillis) {

                // The interval equals the whole duration, so ticks do no work and only onFinish
                // matters.
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    Intent returnIntent = new Intent();
                    // Only the key carries information here, because the value is always empty.
                    returnIntent.putExtra(resultKey, "");
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy()
    {
        // A screen left or rotated before the duration ends gives no result from its timer
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
