/*
 * Handles an incoming cloud message by reading the method field of its JSON. joinSession starts
 * VideostreamService with the session id, and downloadComplete reports a finished download through
 * the injected notification. Messages with no method, or with any other method, are ignored.
 */
package com.ixvotec.Mobile.services;

import android.content.Intent;
import android.util.Log;

import com.ixvotec.Mobile.notifications.IDownloadNotification;
import com.ixvotec.keystone.Media;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudBotMessageService extends BaseGcmIntentService
{
	@Inject IDownloadNotification mDownloadNotification;

	// Private members.
	boolean isBound = false;
	String mFrom, mData, mCallbackId;

	@Override
	public void gotMessage(String from, String data, String callbackId)
	{
		// The sender is kept and later becomes the media keystone id or the argument of the trial
		// notice.
		mFrom = from;
		mData = data;
		mCallbackId = callbackId;

		try
		{
			JSONObject json = new JSONObject(mData);
			if (!json.has("method") || json.isNull("method"))
				return;

			final String method = json.getString("method");
			switch (method)
			{
				case "joinSession":
					Log.e("GcmIntentService", "LAUNCHING SERVICE");
					Intent i = new Intent(CloudBotMessageService.this, VideostreamService.class);
					i.putExtra("method", "joinSession");
					// A missing sessionId makes getString throw JSONException, which is caught
					// below, so the service is not started.
					i.putExtra("sessionId", json.getString("sessionId"));
					startService(i);
					break;
				case "downloadComplete":
					// trialExpired is checked first, so mediaMetadata is ignored when it is true.
					if (json.has("trialExpired") && json.getBoolean("trialExpired"))
						mDownloadNotification.onTrialExpiredDownloadComplete(mFrom);
					else if (json.has("mediaMetadata") && !json.isNull("mediaMetadata"))
					{
						Media media = Media.parseJSON(json.getJSONObject("mediaMetadata"));
						media.keystoneId = mFrom;
						mDownloadNotification.onDownloadComplete(media);
					}
					break;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (NullPointerException e)
		{
		}
	}

	@Override
	public void onDestroy()
	{
		Log.e("GcmIntentService", "onDestroy()");
		
		super.onDestroy();
	}
}
