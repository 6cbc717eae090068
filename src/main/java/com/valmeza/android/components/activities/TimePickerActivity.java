/*
 * Lets the user pick a time, starting from the HOURS and MINUTES extras, and returns the chosen
 * values under the same keys with RESULT_OK. A click on the view with id activity_main cancels
 * instead, and either way the activity then closes.
 */
package com.valmeza.android.components.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import com.valmeza.android.mywork1610.R;

public class TimePickerActivity extends RflxActivity implements View.OnClickListener
{
    public static final String HOURS   = "HOURS";
    public static final String MINUTES = "MINUTES";
    TimePicker timePicker;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_time_picker);
        ImageButton btnApply = findViewById(R.id.btn_apply);
        // SRC_IN tints the apply icon white so only the icon's shape takes the colour.
        btnApply.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
        btnApply.setOnClickListener(this);

        timePicker = findViewById(R.id.timePicker);
        // Only the display is 12-hour; the hour read back still runs from 0 to 23, so 3 PM comes
        // back as 15.
        timePicker.setIs24HourView(false);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            // A bundle without these keys yields 0 for each, so the picker opens at 12:00 AM.
            int hours = bundle.getInt(HOURS);
            int minutes = bundle.getInt(MINUTES);
            // setHour and setMinute exist from API 23; older releases need the deprecated
            // setCurrentHour and setCurrentMinute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                timePicker.setHour(hours);
                timePicker.setMinute(minutes);
            }
            else
            {
                timePicker.setCurrentHour(hours);
                timePicker.setCurrentMinute(minutes);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        // Any clicked view other than activity_main is treated as apply.
        if (id == R.id.activity_main)
        {
            setResult(RESULT_CANCELED);

        }
        else
        {
            Intent intent = new Intent();
            final int hour;
            final int minutes;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                hour = timePicker.getHour();
                minutes = timePicker.getMinute();
            }
            else
            {
                hour = timePicker.getCurrentHour();
                minutes = timePicker.getCurrentMinute();
            }

            intent.putExtra(HOURS, hour);
            intent.putExtra(MINUTES, minutes);
            setResult(RESULT_OK, intent);
        }
        // Closes the screen in both branches, after the result has been set.
        onBackPressed();
    }

}
