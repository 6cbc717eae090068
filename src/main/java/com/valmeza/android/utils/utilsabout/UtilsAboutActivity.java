/*
 * Shows the activity_utils_about layout, makes the back navigation button visible and wires it to
 * onBackPressed, and sets the title view to the MY_ACCOUNT string.
 */
package com.valmeza.android.utils.utilsabout;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.base.RflxAppCompactActivity;

public final class UtilsAboutActivity extends RflxAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findViewById, which searches this inflated layout.
        setContentView(R.layout.activity_utils_about);

        // The button and title may be absent from the layout, so each lookup is null-checked
        // before use.
        View backNavigationButton = findViewById(R.id.ib_back_navigation);
        if(backNavigationButton != null){
            backNavigationButton.setVisibility(View.VISIBLE);
        }

        if(backNavigationButton != null){
            backNavigationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    UtilsAboutActivity.this.onBackPressed();
                }
            });
        }

        TextView headerText = findViewById(R.id.title);
        if(headerText != null){
            headerText.setText(getString(R.string.MY_ACCOUNT));
        }
    }
}
