package com.ixvotec.Mobile.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.ixvotec.Mobile.R;

/**
 * What premium gives, with a close button, like PremiumActivity.
 */
public class UpgradeActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}

		setContentView(R.layout.activity_upgrade);

		findViewById(R.id.close_upgrade).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
