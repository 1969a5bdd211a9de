/*
 * Static premium screen that locks to portrait when the portrait_only resource says so, and closes
 * when its button is pressed.
 */
package com.ixvotec.Mobile.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixvotec.Mobile.R;

public class PremiumActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getResources().getBoolean(R.bool.portrait_only)){ 
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    	}
		
		setContentView(R.layout.activity_premium);
		
		// The close button only finishes this activity, so whatever screen is below it in the back
		// stack shows again.
		Button closeButton = (Button) findViewById(R.id.close_premium);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
