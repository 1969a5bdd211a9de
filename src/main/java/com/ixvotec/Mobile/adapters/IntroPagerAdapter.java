/*
 * Three-page pager adapter for the intro, whose pages are the step fragments injected into its
 * fields.
 */
package com.ixvotec.Mobile.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixvotec.Mobile.fragments.intro.IntroStep1;
import com.ixvotec.Mobile.fragments.intro.IntroStep2;
import com.ixvotec.Mobile.fragments.intro.IntroStep3;

import javax.inject.Inject;

public class IntroPagerAdapter extends FragmentStatePagerAdapter {

    @Inject
    IntroStep1 mStep1;
    @Inject
    IntroStep2 mStep2;
    @Inject
    IntroStep3 mStep3;

    @Inject
    public IntroPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {

        // Positions 0, 1 and 2 map to the three injected steps; any other position yields null,
        // and a getCount of 3 keeps the pager from asking for one.
        switch (position) {
            case 0:
                return this.mStep1;
            case 1:
                return this.mStep2;
            case 2:
                return this.mStep3;
        }

        return null;
    }
}
