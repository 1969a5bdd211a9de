/*
 * First intro step screen: on view creation it runs the base initialize step, then inflates its
 * layout without a parent and returns that as the whole view.
 */
package com.ixvotec.Mobile.fragments.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixvotec.Mobile.R;

import javax.inject.Inject;

public class IntroStep1 extends BaseIntroStepFragment {
	
	Button mNextButton;
	View mView;
	
	@Inject
	public IntroStep1() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.initialize();
	
		mView = inflater.inflate(R.layout.fragment_intro_step_1, null);
	    
		return mView;
	}

}
