/*
 * Cycles three status messages in a connecting header while a computer is searched for. start
 * schedules a Timer that fires every 5 seconds after an initial 5-second delay; each tick is
 * posted to the main thread, bumps mNumTicks and calls updateView, which slides the visible
 * message out and the next one in. stop cancels and drops the timer, so the next start builds a
 * new one and resets the tick count. Until setComputerFound(true) is called, the first message
 * stays in place.
 */
package com.ixvotec.Mobile.helpers;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixvotec.Mobile.R;

import java.util.Timer;
import java.util.TimerTask;

public class ConnectingHeaderHelper {
    View mView;
    View mMessage1, mMessage2, mMessage3;
    Timer mCurrentTimer;
    boolean mComputerFound;
    int mNumTicks;
    Context mContext;
    boolean mIsEnabled;

    public ConnectingHeaderHelper(Context context, View view) {
        mContext = context;
        mView = view;
        mMessage1 = mView.findViewById(R.id.activity_main_searching_for_vs);
        mMessage2 = mView.findViewById(R.id.activity_main_no_computers_ping);
        mMessage3 = mView.findViewById(R.id.activity_main_open_videostream);
    }

    public void start() {
        mIsEnabled = true;

        // A second start while the timer runs keeps the existing timer and tick count.
        if (mCurrentTimer == null) {
            mNumTicks = 0;
            mCurrentTimer = new Timer();
            mCurrentTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer tasks run on the timer's background thread, so the view work is posted
                    // to the main looper.
                    new Handler(mContext.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mNumTicks++;
                            updateView();
                        }
                    });
                }
            }, 5000, 5000);
        }


    }

    public void stop() {
        mIsEnabled = false;

        if (mCurrentTimer != null) {
            mCurrentTimer.cancel();
            mCurrentTimer = null;
        }
    }

    public void setComputerFound(boolean computerFound) {
        mComputerFound = computerFound;
    }

    public void updateView() {
        // Example after setComputerFound(true) with message 1 showing: tick 1 swaps 1 for 2; tick
        // 2 (not above 3) swaps 2 back to 1; tick 3 gives 2; tick 4 gives 3; tick 5 gives 1; tick
        // 6 goes straight to 3. If no message is visible, nothing changes.
        if (mMessage1.getVisibility() == View.VISIBLE) {
            if (mComputerFound) {
                animateOut(mMessage1);
                if (mNumTicks > 3)
                    animateIn(mMessage3);
                else
                    animateIn(mMessage2);
            }
        }
        else if (mMessage2.getVisibility() == View.VISIBLE) {
            if (mNumTicks > 3) {
                animateOut(mMessage2);
                animateIn(mMessage3);
            }
            else {
                animateOut(mMessage2);
                animateIn(mMessage1);
            }
        }
        else if (mMessage3.getVisibility() == View.VISIBLE) {
            animateOut(mMessage3);
            animateIn(mMessage1);
        }
    }

    public void animateIn(View view) {
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.transition_right_in);
        view.startAnimation(animation);
    }

    public void animateOut(final View view) {
        // The outgoing view stays visible while it slides out and becomes GONE only when the
        // animation ends, so updateView treats it as gone only from then on.
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.transition_left_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }
}
