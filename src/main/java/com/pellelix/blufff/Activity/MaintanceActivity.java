/*
 * Shows a fixed maintenance layout with no way onward; back closes every activity in the task's
 * affinity instead of returning to an earlier screen.
 */
package com.pellelix.blufff.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pellelix.blufff.R;
import com.pellelix.blufff.utils.AppUtils;

public class MaintanceActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintance);

        AppUtils.applyNavigationBarColor(this);
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
