/*
 * Volume popup for a connected Chromecast. The connector reports route and volume through the
 * Handler callbacks, and updateView draws the stored values onto the slider and the volume icon.
 * Input from the slider, the mute button and the hardware volume keys goes out through
 * mService.setVolume rather than changing the stored volume directly. Each input restarts a 2.5
 * second timer that hides the popup unless it was opened with showSticky. onResume and onPause
 * bind and unbind the video stream service and must be called in pairs.
 */
package com.ixvotec.Mobile.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.servicepipe.activity.ChromecastVolumeDialogConnector;
import com.ixvotec.Mobile.services.VideostreamService;
import com.ixvotec.chromecast.SerializableRoute;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ChromecastVolumeDialog extends Dialog implements ChromecastVolumeDialogConnector.Handler {
    public static String TAG = "ChromecastDialog";

    private enum State {
        Disconnected, Connecting, Connected
    }

    ChromecastVolumeDialogConnector mService;
    Context mContext;

    TextView mConnectedChromecastName;

    State mCurrentState = State.Disconnected;

    SerializableRoute mCurrentRoute;
    /**
     * Last volume reported by the connector, used as a fraction where 1.0 fills the slider;
     * volumeUp and volumeDown step from this value, not from the last one requested.
     */
    double mCurrentVolume;
    boolean mIsMuted;
    boolean mIsSticky;
    ImageView mButtonVolume;
    SeekBar mVolumeSlider;

    @Inject
    public ChromecastVolumeDialog(final Activity activity, ChromecastVolumeDialogConnector service) {
        super(activity);
        mContext = activity;

        mService = service;
        // Registers this dialog for the connector's callbacks from construction on.
        mService.setHandler(this);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_chromecast_volume);

        mConnectedChromecastName = (TextView) super.findViewById(R.id.chromecast_connected_name);
        mButtonVolume = (ImageView) super.findViewById(R.id.chromecast_dialog_volume_button);
        mVolumeSlider = (SeekBar) super.findViewById(R.id.chromecast_volume_slider);
        mButtonVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVolumeButtonClick();
            }
        });

        mVolumeSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are sent, so the setProgress in updateVolumeControls does not
                // echo back; progress 37 becomes volume 0.37.
                if (fromUser) {
                    setVolume(progress / 100d);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        updateView();
    }

    public void onResume() {
        mService.bindService(VideostreamService.class);
    }

    public void onPause() {
        mService.unbindService();
    }

    private void updateView() {
        // Views exist only after onCreate; callbacks received earlier are stored and drawn on the
        // first updateView.
        if (mConnectedChromecastName != null) {

            if (mCurrentRoute != null)
                mConnectedChromecastName.setText(mCurrentRoute.getName());

            updateVolumeControls();
        }
    }

    private void updateVolumeControls() {
        // The cast truncates, so a volume of 0.456 puts the slider at 45.
        mVolumeSlider.setProgress((int) (mCurrentVolume * 100));
        // Mute takes priority over level; otherwise 0.04 shows the off icon, 0.3 the min icon, and
        // 0.5 or more the max icon.
        if (mIsMuted) {
            mButtonVolume.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_volumemute));
        } else if (mCurrentVolume < 0.05) {
            mButtonVolume.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_volumeoff));
        } else if (mCurrentVolume < 0.5) {
            mButtonVolume.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_volumemin));
        } else {
            mButtonVolume.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_volumemax));
        }
    }


    @Override
    public void onChromecastConnected(SerializableRoute route) {

        // A fresh connection closes an open popup; a repeated callback while already Connected
        // leaves it.
        if (isShowing() && mCurrentState != State.Connected)
            hide();

        mCurrentState = State.Connected;
        mCurrentRoute = route;
        updateView();
    }

    @Override
    public void onChromecastVolumeChanged(double currentVolume, boolean isMuted) {
        mCurrentVolume = currentVolume;
        mIsMuted = isMuted;
        updateView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Volume keys are consumed on both press and release so the phone's own volume is not
        // changed; each press steps the cast volume instead.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    volumeUp();
                    return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    volumeDown();
                    return true;
                default:
                    return super.dispatchKeyEvent(event);
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void onVolumeButtonClick() {
        // Toggles mute while keeping the current level.
        mService.setVolume(mCurrentVolume, !mIsMuted);
        setTimeout();
    }

    private void setVolume(double volume) {
        // Clamps to the range 0.0 to 1.0; for example 0.95 + 0.1 = 1.05 is sent as 1.0, and 0.05 -
        // 0.1 is sent as 0.0.
        volume = Math.min(Math.max(volume, 0.0), 1.0);
        mService.setVolume(volume, false);
        setTimeout();
    }

    public void volumeUp() {
        setVolume(mCurrentVolume + 0.1d);
        setTimeout();
    }

    public void volumeDown() {
        setVolume(mCurrentVolume - 0.1d);
        setTimeout();
    }

    Timer volumeTimer;
    /**
     * Cancelling the pending timer first means the popup hides 2500 ms after the last interaction;
     * a sticky popup never starts one.
     */
    private void setTimeout() {
        if (volumeTimer != null) {
            volumeTimer.cancel();
            volumeTimer = null;
        }

        if (!mIsSticky) {
            final Timer timer = new Timer();
            volumeTimer = timer;
            volumeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Ends the timer's thread once this run returns.
                    timer.cancel();
                    // The TimerTask runs on the timer's background thread, so hide is posted to
                    // the main looper, where the window may be touched.
                    new Handler(mContext.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            hide();
                        }
                    });
                }
            }, 2500);
        }
    }

    public void showSticky() {
        // Sticky mode lasts until the next plain show call, which clears it.
        mIsSticky = true;
        super.show();
    }

    @Override
    public void show() {
        mIsSticky = false;
        super.show();
    }
}
