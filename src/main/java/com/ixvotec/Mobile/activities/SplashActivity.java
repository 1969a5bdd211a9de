package com.ixvotec.Mobile.activities;

import android.content.Intent;
import android.os.Bundle;

import com.ixvotec.Mobile.settings.VideostreamSettings;

import javax.inject.Inject;

/**
 * The launcher: the intro until setup is complete, then the library, as the user's launch.
 */
public class SplashActivity extends BaseActivity {

	@Inject
	VideostreamSettings mSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent;
		if (mSettings.hasCompletedSetup()) {
			intent = new Intent(this, MainActivity.class);
			intent.putExtra("userLaunched", true);
		} else {
			intent = new Intent(this, IntroActivity.class);
		}
		startActivity(intent);
		finish();
	}
}
