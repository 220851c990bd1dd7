/*
 * Shows the about screen's layout and reads nothing from its intent or saved state.
 */
package com.zennolix.rishabm.brandchamps;

import android.app.Activity;
import android.os.Bundle;

public class AboutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
