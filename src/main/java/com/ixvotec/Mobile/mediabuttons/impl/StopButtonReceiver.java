/*
 * Reacts to a broadcast whose INTENT_FIELD is ACTION_STOP by starting VideostreamService with the
 * extra "method" set to "stopAndDisconnect"; any other value is ignored.
 */
package com.ixvotec.Mobile.mediabuttons.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvotec.Mobile.services.VideostreamService;

public class StopButtonReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String method = intent.getStringExtra(MediaButtonReceiver.INTENT_FIELD);

		if (MediaButtonReceiver.ACTION_STOP.equals(method)) {
			// Send the stop and disconnect command
			Intent i = new Intent(context, VideostreamService.class);
			i.putExtra("method", "stopAndDisconnect");
			context.startService(i);
		}
	}
}
