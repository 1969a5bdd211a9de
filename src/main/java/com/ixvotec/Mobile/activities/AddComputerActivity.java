/*
 * Screen that walks the user through pairing a computer by showing one of four step views at a
 * time. onResume registers this activity as the connector's handler, binds it to
 * VideostreamService and, once per activity instance, starts pairing half a second later. Three
 * seconds after each resume it leaves the first step for the found or not-found step, depending on
 * the adapter's count. Connector callbacks close the screen on success or show the cancelled step,
 * and onDestroy cancels pairing and unbinds.
 */
package com.ixvotec.Mobile.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.adapters.keystone.KeystoneUnpairedAdapter;
import com.ixvotec.Mobile.servicepipe.activity.AddComputerConnector;
import com.ixvotec.Mobile.services.VideostreamService;

import javax.inject.Inject;

public class AddComputerActivity extends BaseActivity implements AddComputerConnector.Handler {

	/**
	 * Step codes for showStep; each code makes exactly one of the four step views visible.
	 */
	private static final int NO_COMPUTERS_FOUND = 2;
	private static final int FIRST_SCREEN = 1;
	private static final int GO_TO_COMPUTER = 3;
	private static final int PAIRING_CANCELLED = 4;
	
	@Inject
	AddComputerConnector mService;
	@Inject
	KeystoneUnpairedAdapter mAdapter;

	private View mStep1View;
	private View mStep1aView;
	private View mStep2View;
	private View mStep2eView;
	
    /**
     * Not saved in the bundle, so a recreated activity starts pairing again, but repeated onResume
     * calls on the same instance do not.
     */
    private boolean mPairingStarted = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getResources().getBoolean(R.bool.portrait_only)){ 
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    	}
		
		setContentView(R.layout.activity_add_computer);
		
		mStep1View = super.findViewById(R.id.add_activity_step_1);
		mStep1aView = super.findViewById(R.id.add_activity_step_1a);
		mStep2View = super.findViewById(R.id.add_activity_step_2);
		mStep2eView = super.findViewById(R.id.add_activity_step_2e);
		
		super.findViewById(R.id.add_computer_1_cancel_button).setOnClickListener(mCancelOrCloseButtonListener);
		super.findViewById(R.id.add_computer_1a_close_button).setOnClickListener(mCancelOrCloseButtonListener);
		super.findViewById(R.id.add_computer_2_cancel_button).setOnClickListener(mCancelOrCloseButtonListener);
		super.findViewById(R.id.add_computer_2e_close_button).setOnClickListener(mCancelOrCloseButtonListener);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		mService.cancelPairProcess();
		mService.unbindService();
		super.onDestroy();
	}

	@Override
	public void onResume(){
		super.onResume();
		
		// The handler is set before binding so onPairSuccess and onPairCancelled reach this
		// activity.
		mService.setHandler(this);
        mService.bindService(VideostreamService.class);

        if (!mPairingStarted){
        	mPairingStarted = true;
        	// The 500 ms delay puts startPairProcess after the bind request made just above.
        	new Handler().postDelayed(new Runnable(){

				@Override
				public void run() {
		        	mService.startPairProcess();
				}
        		
        	}, 500);
        }
        // Every resume resets the view to step one, even if a later step was showing before.
        showStep(AddComputerActivity.FIRST_SCREEN);
        new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				// Acts only if step one is still shown, so a cancelled step already set by
				// onPairCancelled is left alone; with 2 entries in the adapter it shows step 2,
				// with 0 it shows step 1a.
				if (mStep1View.getVisibility() == View.VISIBLE){
					if (mAdapter.getCount() > 0){
						showStep(AddComputerActivity.GO_TO_COMPUTER);
					} else {
						showStep(AddComputerActivity.NO_COMPUTERS_FOUND);
					}
				}
			}
        	
        }, 3000);
	}
	
	/**
	 * Shared by all four cancel and close buttons; finishing leads to onDestroy, which cancels
	 * pairing.
	 */
	private View.OnClickListener mCancelOrCloseButtonListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * Hides every step first so at most one stays visible; a code outside the four cases leaves
	 * them all hidden.
	 */
	private void showStep(int step){
		mStep1View.setVisibility(View.GONE);
		mStep1aView.setVisibility(View.GONE);
		mStep2View.setVisibility(View.GONE);
		mStep2eView.setVisibility(View.GONE);
		
		switch (step){
			case FIRST_SCREEN:
				mStep1View.setVisibility(View.VISIBLE);
				break;
			case NO_COMPUTERS_FOUND:
				mStep1aView.setVisibility(View.VISIBLE);
				break;
			case GO_TO_COMPUTER:
				mStep2View.setVisibility(View.VISIBLE);
				break;
			case PAIRING_CANCELLED:
				mStep2eView.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void onPairSuccess() {
		finish();
	}

	@Override
	public void onPairCancelled() {
		showStep(PAIRING_CANCELLED);
	}
}
