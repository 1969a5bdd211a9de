/*
 * Turns a hardware media key press into the app's own broadcast. onReceive reads the KeyEvent from
 * an ACTION_MEDIA_BUTTON intent and maps its key code to one of MediaButtonReceiver's ACTION_*
 * strings. It then broadcasts INTENT_NAME with that string under INTENT_FIELD, and a registered
 * MediaButtonReceiver passes it on to its handler.
 */
package com.ixvotec.Mobile.mediabuttons.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Listens for ACTION_MEDIA_BUTTON from the headphone controls and broadcasts the matching
 * action again so that MediaButtonReceiver can handle it
 */
public class MediaButtonProxyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			// If a button was pressed
			KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			// Only key-down events are forwarded, so one press sends one command rather than one
			// for the press and one for the release.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				String method = null;
				switch (event.getKeyCode()) {
					case KeyEvent.KEYCODE_MEDIA_PLAY:
						method = MediaButtonReceiver.ACTION_PLAY;
						break;

					case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
						method = MediaButtonReceiver.ACTION_PLAY_PAUSE;
						break;

					case KeyEvent.KEYCODE_MEDIA_PAUSE:
						method = MediaButtonReceiver.ACTION_PAUSE;
						break;

					case KeyEvent.KEYCODE_MEDIA_STOP:
						method = MediaButtonReceiver.ACTION_STOP;
						break;

					case KeyEvent.KEYCODE_MEDIA_CLOSE:
						method = MediaButtonReceiver.ACTION_CLOSE;
						break;

					case KeyEvent.KEYCODE_MEDIA_REWIND:
						method = MediaButtonReceiver.ACTION_REWIND_30;
						break;

					// Any other key code, such as KEYCODE_MEDIA_NEXT, leaves method null, so
					// nothing is broadcast for it.
					default:
						break;
				}

				if (method != null) {
					Intent sentIntent = new Intent(
						MediaButtonReceiver.INTENT_NAME);
					sentIntent.putExtra(MediaButtonReceiver.INTENT_FIELD,
						method);
					// The broadcast goes out through the application context, so it does not
					// depend on the lifetime of the context that delivered the key event.
					context.getApplicationContext().sendBroadcast(sentIntent);
				}
			}
		}
	}
}
