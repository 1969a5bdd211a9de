/*
 * Intro walkthrough: a ViewPager fed by the injected adapter, with a circle indicator, a Next
 * button and a background that blends colours as the user swipes. Scroll events move the indicator
 * and recolour the root view and, on Lollipop and later, a darker status bar. Page selection hides
 * Next on the last page and logs the step to analytics. startMainActivity records completion,
 * opens MainActivity and finishes this screen only once.
 */
package com.ixvotec.Mobile.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.adapters.IntroPagerAdapter;
import com.ixvotec.Mobile.analytics.VideostreamAnalytics;
import com.ixvotec.Mobile.settings.VideostreamSettings;
import com.ixvotec.servicepipe.SmartConnector;
import com.viewpagerindicator.CirclePageIndicator;

import javax.inject.Inject;

public class IntroActivity extends BaseActivity {

	View mView;
	View mNextButton;
	ViewPager mViewPager;
	CirclePageIndicator mPageIndicator;
	
	@Inject
	SmartConnector mSmartConnector;
	@Inject
	VideostreamSettings mSettings;
	@Inject
	IntroPagerAdapter mPagerAdapter;
	@Inject
	VideostreamAnalytics mAnalytics;
	
	/**
	 * Set by closeSelf so finish runs at most once per instance.
	 */
	boolean mIsClosed = false;
	
	/**
	 * Picks a start and end colour for the page being scrolled from and blends them by percent,
	 * the fraction moved toward the next page. Page 0 runs from the grey resource to the first
	 * parsed colour, page 1 to the second, and page 2 back to the first; any other position leaves
	 * both at 0, which is transparent black. At percent 0 the start colour comes back unchanged.
	 */
	public int getColor(int position, float percent){
		int color1 = getResources().getColor(R.color.material_grey_50);
		int color2 = Color.parseColor("#B0E9EF");
		int color3 = Color.parseColor("#7FD2F7");
		
		int startColor = 0, endColor = 0;
		if (position == 0){
			startColor = color1;
			endColor = color2;
		} else if (position == 1 && percent >= 0.0f){
			startColor = color2;
			endColor= color3;
		} else if (position == 2){
			startColor = color3;
			endColor = color2;
		}
		
		return mixTwoColors(endColor, startColor, percent);
	}
	
	/**
	 * Blends each 8-bit ARGB channel as color1*amount + color2*(1-amount), truncated toward zero
	 * and masked to a byte. Amount 1 gives color1 and 0 gives color2; a red of 200 and 100 at 0.25
	 * gives 200*0.25 + 100*0.75 = 125.
	 */
	public static int mixTwoColors(int color1, int color2, float amount) {
		
	    final byte ALPHA_CHANNEL = 24;
	    final byte RED_CHANNEL = 16;
	    final byte GREEN_CHANNEL = 8;
	    final byte BLUE_CHANNEL = 0;

	    final float inverseAmount = 1.0f - amount;

	    int a = ((int)(((float)(color1 >> ALPHA_CHANNEL & 0xff )*amount) + ((float)(color2 >> ALPHA_CHANNEL & 0xff )*inverseAmount))) & 0xff;
	    int r = ((int)(((float)(color1 >> RED_CHANNEL & 0xff )*amount) + ((float)(color2 >> RED_CHANNEL & 0xff )*inverseAmount))) & 0xff;
	    int g = ((int)(((float)(color1 >> GREEN_CHANNEL & 0xff )*amount) + ((float)(color2 >> GREEN_CHANNEL & 0xff )*inverseAmount))) & 0xff;
	    int b = ((int)(((float)(color1 & 0xff )*amount) + ((float)(color2 & 0xff )*inverseAmount))) & 0xff;

	    return a << ALPHA_CHANNEL | r << RED_CHANNEL | g << GREEN_CHANNEL | b << BLUE_CHANNEL;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getResources().getBoolean(R.bool.portrait_only)){ 
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    	}
		
		// activity_intro.xml holds the intro walkthrough;
		// IntroPagerAdapter supplies its pages.
		super.setContentView(R.layout.activity_intro);
		mView = findViewById(R.id.activity_intro);
		
		// The page-change listener is attached only further down, so the first page's step is
		// logged here directly.
		mAnalytics.trackIntroActivity();
		mAnalytics.trackIntroStep1();
				
		// Setup our view pages
		mViewPager = (ViewPager) super.findViewById(R.id.view_pager);
		mViewPager.setAdapter(mPagerAdapter);
		
		// Setup the "Next" button
		mNextButton = super.findViewById(R.id.next_button);
		mNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextScreen();
			}
		});
		
		// Setup the View Pager indicator
		mPageIndicator = (CirclePageIndicator)findViewById(R.id.titles);
		mPageIndicator.setViewPager(mViewPager);
		// This listener takes the pager's single listener slot, so each callback forwards to
		// mPageIndicator to keep the dots in step.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mPageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
				int color = getColor(position, positionOffset);
				mView.setBackgroundColor(color);				

		        // The status bar gets the same hue with its HSV value scaled to 80%;
		        // setStatusBarColor exists only from Lollipop.
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		        	float[] outHsv = new float[3];
		        	Color.colorToHSV(color, outHsv);
		        	outHsv[2] *= 0.8f;
		        	color = Color.HSVToColor(outHsv);
		        	getWindow().setStatusBarColor(color);
		        }
			}
			@Override
			public void onPageSelected(int position) {
				mPageIndicator.onPageSelected(position);
				// On the last page Next is made fully transparent instead of being removed from
				// the layout.
				if (position == mPagerAdapter.getCount() - 1){
					mNextButton.setAlpha(0.0f);
				} else {
					mNextButton.setAlpha(1.0f);
				}
				
				// Only the first three positions are tracked; any further page logs nothing.
				switch (position){
					case 0:
						mAnalytics.trackIntroStep1();
						break;
					case 1:
						mAnalytics.trackIntroStep2();
						break;
					case 2:
						mAnalytics.trackIntroStep3();
						break;
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				mPageIndicator.onPageScrollStateChanged(state);
			}
		});
	}
	
	/**
	 * Moves the screen to the next page.
	 */
	public void nextScreen(){
		int currentScreen = mViewPager.getCurrentItem();
		if (mPagerAdapter.getCount() > currentScreen) {
			mViewPager.setCurrentItem(currentScreen + 1, true);
		}		
	}
	
	/**
	 * Moves the screen to the previous page.
	 */
	public void previousScreen(){
		// Does nothing on the first page.
		int currentScreen = mViewPager.getCurrentItem();
		if (currentScreen > 0){
			mViewPager.setCurrentItem(currentScreen - 1, true);
		}
	}
	
	/**
	 * Closes the intro activity and opens the main activity.
	 */
	public void startMainActivity(){
		// Completion is sent, saved and tracked before MainActivity is started.
		mSmartConnector.sendMessage(R.string.intro_complete);
		mSettings.setHasCompletedSetup(true);
		mAnalytics.trackIntroComplete();
		
		Intent intent = new Intent(this, MainActivity.class);
		super.startActivity(intent);
		closeSelf();
	}
	
	/**
	 * Closes the intro activity.
	 */
	public void closeSelf(){
		// Makes repeated calls harmless, for example when startMainActivity and another path both
		// close the screen.
		if (!mIsClosed) {
			super.finish();
			mIsClosed = true;
		}
	}
	
}
