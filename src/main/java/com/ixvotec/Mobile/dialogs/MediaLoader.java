/*
 * Sends a "load media" message through SmartConnector, but only once the media's desktop is
 * connected and any current playback has been confirmed for replacement. loadMedia picks the
 * media, either from the table or as passed in. It then checks the paired-and-connected adapter
 * for the media's keystoneId. If the desktop is missing, it either shows a toast or shows a
 * connecting dialog and watches the adapter until that keystone appears. mMediaToLoad and
 * mIsObserverRegistered are shared by loadMedia, the observer and the dialog's dismiss listener,
 * which clears them.
 */
package com.ixvotec.Mobile.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.widget.Toast;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.adapters.keystone.KeystonePairedAndConnectedAdapter;
import com.ixvotec.Mobile.servicepipe.activity.PlaybackControllerConnector;
import com.ixvotec.keystone.IMediaTable;
import com.ixvotec.keystone.Media;
import com.ixvotec.servicepipe.SmartConnector;

import javax.inject.Inject;

public class MediaLoader {
	
	Activity mActivity;
	PlaybackControllerConnector mPlaybackControllerConnector;
	SmartConnector mSmartConnector;
	IMediaTable mMediaTable;
	DesktopConnectingDialog mDesktopConnectingDialog;
	
	/**
	 * This is field-injected, so it is still null inside the constructor and is only usable
	 * afterwards.
	 */
	@Inject
	KeystonePairedAndConnectedAdapter mDesktopAdapter;
	Media mMediaToLoad;
	
	boolean mIsObserverRegistered = false;

	private Toast mMediaUnavailableToast;

	@Inject
	public MediaLoader(Activity activity, PlaybackControllerConnector playbackControllerConnector,
			SmartConnector smartConnector, IMediaTable mediaTable, DesktopConnectingDialog desktopConnectingDialog) {
		this.mActivity = activity;
		this.mPlaybackControllerConnector = playbackControllerConnector;
		this.mSmartConnector = smartConnector;
		this.mMediaTable = mediaTable;
		this.mMediaUnavailableToast = Toast.makeText(this.mActivity, 
				R.string.media_unavailable_toast, Toast.LENGTH_SHORT);
		this.mDesktopConnectingDialog = desktopConnectingDialog;
		this.mDesktopConnectingDialog.setOnDismissListener(mOnDismissListener);
	}

	public void loadMedia(Media media, boolean skipDatabaseCheck) {	
		if (!skipDatabaseCheck) {
			this.mMediaToLoad = this.mMediaTable.getMediaById(media.id);			
		} else {
			this.mMediaToLoad = media;
		}
		// Availability is checked with the keystoneId of the argument, not of the row looked up
		// above.
		boolean mediaAvailable = this.mDesktopAdapter.contains(media.keystoneId);
		
		if (!mediaAvailable) {
			// The toast shows only when the table was consulted and the toast is not already on
			// screen. With skipDatabaseCheck true, or with the toast already visible, the
			// connecting dialog opens instead.
			if (!skipDatabaseCheck && !this.mMediaUnavailableToast.getView().isShown()) {
				this.mMediaUnavailableToast.show();
			} else {		
				this.mDesktopConnectingDialog.show();
				// The flag is set before registering so that the dismiss listener knows there is
				// an observer to remove.
				this.mIsObserverRegistered = true;
				this.mDesktopAdapter.registerDataSetObserver(this.mDesktopObserver);
			}
			return;
		}
		
		if (this.mPlaybackControllerConnector.isPlaying()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.mActivity);
			builder
					.setMessage(
							String.format(this.mActivity.getResources().getString(
									R.string.confirm_play_video_dialog_text),
									media.getDescriptiveName(this.mActivity.getResources())))
					.setPositiveButton(R.string.confirm_play_video_dialog_yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// mMediaToLoad is read at click time, so whatever the field
									// holds then is what gets loaded.
									completeLoad(mMediaToLoad);
								}
							})
					.setNegativeButton(R.string.confirm_play_video_dialog_no, null).show();
			return;
		}
		
		completeLoad(this.mMediaToLoad);
	}
	
	public void loadMedia(Media media) {
		loadMedia(media, false);
	}
	
	private void completeLoad(Media media) {
		Bundle messageData = new Bundle();
		messageData.putSerializable("media", media);
		this.mSmartConnector.sendMessage(R.string.load_media, messageData);
	}

	/**
	 * Closing the connecting dialog, by the user or by the observer, drops the pending media. It
	 * also unregisters the observer unless the observer already did so itself.
	 */
	private DialogInterface.OnDismissListener mOnDismissListener =  
			new DialogInterface.OnDismissListener() {  
	     public void onDismiss(DialogInterface dialog) {  
	    	 mMediaToLoad = null;
	    	 if (mIsObserverRegistered) {
	    		 mIsObserverRegistered = false;
	    		 mDesktopAdapter.unregisterDataSetObserver(mDesktopObserver);
	    	 }
	     }  
	};
	
	private DataSetObserver mDesktopObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// This runs on every change to the adapter and does nothing until the awaited keystone
			// is listed.
			if (mMediaToLoad != null && 
					mDesktopAdapter.contains(mMediaToLoad.keystoneId)) {
				if (mIsObserverRegistered) {
					mIsObserverRegistered = false;
					mDesktopAdapter.unregisterDataSetObserver(mDesktopObserver);
				}
				// completeLoad runs before dismiss, because the dismiss listener sets mMediaToLoad
				// to null.
				completeLoad(mMediaToLoad);
				mDesktopConnectingDialog.dismiss();
			}
		}
	};
}
