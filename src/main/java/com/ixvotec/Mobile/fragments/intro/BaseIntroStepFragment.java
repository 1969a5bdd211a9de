/*
 * Keeps a reference to the host IntroActivity, cast once the activity is created, and forwards
 * next, previous and start-main requests to it for the intro step fragments.
 */
package com.ixvotec.Mobile.fragments.intro;

import android.os.Bundle;

import com.ixvotec.Mobile.activities.IntroActivity;
import com.ixvotec.Mobile.fragments.BaseFragment;

public class BaseIntroStepFragment extends BaseFragment {
	IntroActivity mActivity;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mActivity = (IntroActivity) getActivity();
	}
	
	//flow shortcut methods
	public void nextScreen(){
		// A call made before onActivityCreated does nothing, because the reference is still null.
		if(mActivity != null)
			mActivity.nextScreen();
	}
	public void previousScreen(){
		if(mActivity != null)
			mActivity.previousScreen();
	}
	public void startMainActivity(){
		if(mActivity != null)
			mActivity.startMainActivity();
	}
}
