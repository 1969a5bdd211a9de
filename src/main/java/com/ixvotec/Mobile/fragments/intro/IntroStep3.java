/*
 * Third intro step screen, which waits for a computer to appear in the injected
 * connected-computers adapter. An observer is registered on that adapter each time the fragment
 * resumes and removed on pause. Data changes, the resume itself and the end of a 20-second
 * countdown started at view creation all call resetButtonStatus. That method redraws the button,
 * texts and image for the found or not-found state, tracks a discovery once, and shows a firewall
 * hint only after the countdown has run out. The enabled button opens the main activity through
 * the base class.
 */
package com.ixvotec.Mobile.fragments.intro;

import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.adapters.keystone.KeystoneConnectedAdapter;
import com.ixvotec.Mobile.analytics.VideostreamAnalytics;

import javax.inject.Inject;

public class IntroStep3 extends BaseIntroStepFragment {
	
	Button mInstalledVSButton;
	LinearLayout mSearchingLayout;
	TextView mGetVideostreamTitle;
	TextView mGetVideostreamSubtitle;
	TextView mGetVideostreamUrl;
	ImageView mComputerImage;
	TextView mFirewallFix;
	
	/**
	 * Becomes true when the countdown finishes and is never reset in this class, so from then on
	 * every not-found redraw shows the firewall hint.
	 */
	boolean mTimerCompleted;
	/**
	 * Set once a found computer is tracked, and cleared when none is listed, so one discovery is
	 * tracked once.
	 */
	boolean mComputerFound;
	CountDownTimer mCountDownTimer;
	
	@Inject KeystoneConnectedAdapter mConnectedComputersAdapter;
	@Inject VideostreamAnalytics mAnalytics;
	
	View mView;
	
	@Inject
	public IntroStep3() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.initialize();
		
		mView = inflater.inflate(R.layout.fragment_intro_step_3, null);
	
		mInstalledVSButton = (Button) mView.findViewById(R.id.installed_vs_button);
		mSearchingLayout = (LinearLayout) mView.findViewById(R.id.searching_text);
		mGetVideostreamTitle = (TextView) mView.findViewById(R.id.get_videostream_title);
		mGetVideostreamSubtitle = (TextView) mView.findViewById(R.id.get_videostream_subtitle);
		mGetVideostreamUrl = (TextView) mView.findViewById(R.id.get_videostream_url);
		mComputerImage = (ImageView) mView.findViewById(R.id.videostream_computer_image);
		mFirewallFix = (TextView) mView.findViewById(R.id.fix_text);
		 
		mInstalledVSButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			   	startMainActivity();
			}
		});
		
		// Hidden at start; only resetButtonStatus makes it visible again, and only after the
		// countdown.
		mFirewallFix.setVisibility(View.GONE);
		
		// Without an injected adapter no countdown is created, so mTimerCompleted stays false and
		// the firewall hint never appears.
		if(mConnectedComputersAdapter == null)
			return mView;
		
		// Runs 20000 ms with 1000 ms ticks that are ignored. For example, if no computer is listed
		// 20 s after the view is created, onFinish sets the flag and the redraw shows the hint.
		mCountDownTimer = new CountDownTimer(20000, 1000){
			@Override public void onTick(long millisUntilFinished) {/*do nothing*/}
			@Override
			public void onFinish() {
				mTimerCompleted = true;
				resetButtonStatus();
			}
		};
		
		mCountDownTimer.start();
		
	    return mView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A countdown still running would update views that are gone.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Registering on resume and unregistering on pause limits list-driven redraws to when the
		// fragment is resumed. The direct call then applies the current count at once instead of
		// waiting for the next change.
		mConnectedComputersAdapter.registerDataSetObserver(mConnectedComputersDataSetObserver);
		
		resetButtonStatus();
	}
	@Override
	public void onPause() {
		super.onPause();
		
		mConnectedComputersAdapter.unregisterDataSetObserver(mConnectedComputersDataSetObserver);
	}
	
	/**
	 * Redraws the screen whenever the adapter reports that its data changed.
	 */
	private DataSetObserver mConnectedComputersDataSetObserver = new DataSetObserver(){
		@Override
		public void onChanged() {
			super.onChanged();
			
			resetButtonStatus();
		}
		
	};

	@SuppressWarnings("deprecation")
	public synchronized void resetButtonStatus(){
		
		try{
			// Any count above zero counts as found. The analytics call below runs once for each
			// time a computer shows up.
			if(mConnectedComputersAdapter.getCount() > 0){
				//-------- Computer connected
				
				//track analytics when we detect videostream
				if (!mComputerFound) {
					mComputerFound = true;
					mAnalytics.trackComputerFoundOnNetwork();
				}
				
				mInstalledVSButton.setEnabled(true);
				
				// setBackground exists only from API 16, so older versions go through
				// setBackgroundDrawable; the method's SuppressWarnings covers that call and the
				// getDrawable and getColor calls.
				if(Build.VERSION.SDK_INT > 15){
					mInstalledVSButton.setBackground(getResources().getDrawable(R.drawable.button_indigo_effect));
		    	}else{
		    		mInstalledVSButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_indigo_effect));
		    	}
				mInstalledVSButton.setTextColor(getResources().getColor(R.color.text_white));
			
				mInstalledVSButton.setText(getString(R.string.intro_step_3_installed_button_detected));
				
				mGetVideostreamTitle.setText(getString(R.string.intro_step_3_title2));
				mGetVideostreamSubtitle.setText(getString(R.string.intro_step_3_text2));
				mGetVideostreamUrl.setVisibility(View.GONE);

				mComputerImage.setImageResource(R.drawable.vec_happy_face);
				
				mSearchingLayout.setVisibility(View.GONE);
				
				mInstalledVSButton.setAlpha(1);
				// INVISIBLE keeps the hint's layout space, unlike the GONE set when the view is
				// created.
				mFirewallFix.setVisibility(View.INVISIBLE);
			}else{
				//------ Computer not connected
				mComputerFound = false;
				
				mInstalledVSButton.setEnabled(false);
				mInstalledVSButton.setText(getString(R.string.intro_step_3_installed_button));
				mInstalledVSButton.setTextColor(getResources().getColor(R.color.text));
				mInstalledVSButton.setBackgroundColor(getResources().getColor(R.color.material_indigo_200));
				mGetVideostreamTitle.setText(getString(R.string.intro_step_3_title));
				mGetVideostreamSubtitle.setText(getString(R.string.intro_step_3_text));
				mGetVideostreamUrl.setVisibility(View.VISIBLE);

				mComputerImage.setImageResource(R.drawable.vec_welcome_2);

				mSearchingLayout.setVisibility(View.VISIBLE);
				
				mInstalledVSButton.setAlpha((float) 0.4);
				
				// Before the countdown ends, a missing computer shows only the searching state,
				// with no firewall hint.
				if(mTimerCompleted)
					mFirewallFix.setVisibility(View.VISIBLE);
			}
		}catch(Exception e){} 
		
	}
}
