/*
 * Two-tab pager adapter for the library, with a recent downloads page and an alphabetical page
 * that are created on demand and kept in fields. Tab titles are read from string resources, and
 * onVisible is passed on to the recent downloads page once it exists.
 */
package com.ixvotec.Mobile.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.fragments.LibraryAlphabeticalFragment;
import com.ixvotec.Mobile.fragments.LibraryRecentDownloadsFragment;

public class LibraryPagerAdapter extends FragmentStatePagerAdapter {

	LibraryRecentDownloadsFragment mFragment1;
	LibraryAlphabeticalFragment mFragment2;
	Activity mActivity;

	public LibraryPagerAdapter(Activity context, FragmentManager fm) {
		super(fm);
		this.mActivity = context;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			// The fragment is created on first request, and the same instance is returned
			// afterwards.
			if (mFragment1 == null) {
				mFragment1 = new LibraryRecentDownloadsFragment();
			}
			return mFragment1;
		case 1:
			if (mFragment2 == null) {
				mFragment2 = new LibraryAlphabeticalFragment();
			}
			return mFragment2;
		}
		return null;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		switch (position) {
		case 0:
			return mActivity.getResources().getString(
					R.string.fragment_recent_downloads_title);
		case 1:
			return mActivity.getResources().getString(
					R.string.fragment_alphabetical_fragment_title);
		}
		// Positions other than 0 and 1 get an empty title.
		return "";
	}

	public void onVisible() {
		if (mFragment1 != null) {
			mFragment1.onVisible();
		}
	}
}
