/*
 * Base for injected fragments: a subclass calls initialize from onCreateView, which has the
 * hosting BaseActivity inject the fragment and sets mIsInitialized; onResume throws if that flag
 * is still false.
 */
package com.ixvotec.Mobile.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixvotec.Mobile.activities.BaseActivity;

public class BaseFragment extends Fragment {

    boolean mIsInitialized;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Casts the host, so the fragment must be attached to a BaseActivity.
     */
    public void initialize() {
        ((BaseActivity)getActivity()).inject(this);

        mIsInitialized = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!mIsInitialized) {
            throw new RuntimeException("BaseFragment.initialize not called during onCreateView() step");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
