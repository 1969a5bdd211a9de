package com.ixvotec.keystone.impl;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.ixvotec.cloudbot.ICloudBot;
import com.ixvotec.constants.IConstants;
import com.ixvotec.ipdiscovery.IDiscoveryManager;
import com.ixvotec.keystone.Desktop;
import com.ixvotec.keystone.DesktopStatus;
import com.ixvotec.keystone.IDesktopTable;
import com.ixvotec.keystone.IKeystone;
import com.ixvotec.keystone.IKeystoneHandler;
import com.ixvotec.keystone.IKeystonePipe;
import com.ixvotec.keystone.IMediaManager;
import com.ixvotec.keystone.Media;
import com.ixvotec.keystone.MediaChangeSet;
import com.ixvotec.utils.Callback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the desktop list: the paired desktops from the desktop table, merged with the desktops the
 * discovery finds, whose /status is polled. It syncs the library of every paired desktop that has
 * changes, and runs pairing, unpairing, rescans, folders, wake-up and media loads. The handlers
 * are told on the main looper.
 */
@Singleton
public class Keystone implements IKeystone, IDiscoveryManager.DiscoveryHandler {
	public static final String TAG = "Keystone";

	private static final long STATUS_INTERVAL = 5000;

	Context mContext;
	IKeystonePipe mKeystonePipe;
	PairManager mPairManager;
	RescanManager mRescanManager;
	LoadMediaManager mLoadMediaManager;
	IDesktopTable mDesktopTable;
	IMediaManager mMediaManager;
	ICloudBot mCloudBot;
	IConstants mConstants;
	IDiscoveryManager mDiscoveryManager;

	List<IKeystoneHandler> mHandlerList = new CopyOnWriteArrayList<IKeystoneHandler>();
	/**
	 * Desktops by keystone id. A paired desktop stays while it is offline, with a null ip.
	 */
	Map<String, Desktop> mDesktopMap = new LinkedHashMap<String, Desktop>();
	/**
	 * "ip:port" of every desktop that answered the discovery and still answers /status.
	 */
	Set<String> mAddressSet = new HashSet<String>();
	/**
	 * The last ip of each paired desktop that went offline, for the wake-up pings.
	 */
	Map<String, String> mLastIpMap = new HashMap<String, String>();
	Set<String> mSyncingSet = Collections.synchronizedSet(new HashSet<String>());

	ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();
	Handler mMainHandler;
	DesktopPinger mDesktopPinger;

	volatile String mSubscriptionId;
	volatile String mPurchaseToken;

	private interface HandlerCall {
		void call(IKeystoneHandler handler);
	}

	@Inject
	public Keystone(Context context, IKeystonePipe keystonePipe, PairManager pairManager, RescanManager rescanManager,
			LoadMediaManager loadMediaManager, IDesktopTable desktopTable, IMediaManager mediaManager, ICloudBot cloudBot,
			IConstants constants, IDiscoveryManager discoveryManager) {
		mContext = context;
		mKeystonePipe = keystonePipe;
		mPairManager = pairManager;
		mRescanManager = rescanManager;
		mLoadMediaManager = loadMediaManager;
		mDesktopTable = desktopTable;
		mMediaManager = mediaManager;
		mCloudBot = cloudBot;
		mConstants = constants;
		mDiscoveryManager = discoveryManager;
		mMainHandler = new Handler(context.getMainLooper());

		for (Desktop desktop : desktopTable.getPairedDesktopList()) {
			mDesktopMap.put(desktop.keystoneId, desktop);
		}

		mPairManager.setPairCompleteCallback(new Callback<String>() {
			@Override
			public void onResult(final String keystoneId) {
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						pairComplete(keystoneId);
					}
				});
			}
		});
		mRescanManager.setCallback(new Callback<Boolean>() {
			@Override
			public void onResult(Boolean result) {
				notifyHandlers(new HandlerCall() {
					@Override
					public void call(IKeystoneHandler handler) {
						handler.rescanComplete();
					}
				});
				// The rescan changed the libraries: the status tells which to sync.
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						pollAll();
					}
				});
			}
		});
		mLoadMediaManager.setCallbacks(new Callback<Boolean>() {
			@Override
			public void onResult(Boolean result) {
				notifyHandlers(new HandlerCall() {
					@Override
					public void call(IKeystoneHandler handler) {
						handler.loadMediaSuccess();
					}
				});
			}
		}, new Callback<String>() {
			@Override
			public void onResult(String reason) {
				loadMediaFailure(reason);
			}
		});

		mDiscoveryManager.addHandler(this);
		mExecutor.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				pollAll();
			}
		}, STATUS_INTERVAL, STATUS_INTERVAL, TimeUnit.MILLISECONDS);
	}

	@Override
	public void addHandler(IKeystoneHandler handler) {
		mHandlerList.add(handler);
	}

	@Override
	public synchronized Collection<Desktop> getDesktopList() {
		return new ArrayList<Desktop>(mDesktopMap.values());
	}

	@Override
	public void onDesktopFound(String ip, String port) {
		final String address = ip + ":" + port;
		synchronized (this) {
			if (!mAddressSet.add(address)) {
				return;
			}
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				pollStatus(address);
			}
		});
	}

	private void pollAll() {
		List<String> addressList;
		synchronized (this) {
			addressList = new ArrayList<String>(mAddressSet);
		}
		for (String address : addressList) {
			pollStatus(address);
		}
	}

	/**
	 * A desktop that answers is added or updated, and synced when paired. One that doesn't answer
	 * drops out: a paired one stays offline, an unpaired one goes.
	 */
	private void pollStatus(String address) {
		String ip = address.substring(0, address.lastIndexOf(':'));
		String port = address.substring(address.lastIndexOf(':') + 1);
		DesktopStatus status = mKeystonePipe.getStatus(ip, port, mSubscriptionId, mPurchaseToken);

		final Desktop desktop;
		boolean isNew = false;
		synchronized (this) {
			if (status == null || status.keystoneId == null) {
				mAddressSet.remove(address);
				desktop = findDesktop(ip, port);
				if (desktop == null) {
					return;
				}
				if (desktop.isPaired) {
					mLastIpMap.put(desktop.keystoneId, ip);
					desktop.ip = null;
				} else {
					mDesktopMap.remove(desktop.keystoneId);
				}
			} else {
				Desktop known = mDesktopMap.get(status.keystoneId);
				if (known == null) {
					known = new Desktop();
					known.isPaired = mDesktopTable.isPaired(status.keystoneId);
					mDesktopMap.put(status.keystoneId, known);
					isNew = true;
				}
				desktop = known;
				copyStatus(status, desktop);
				desktop.port = port;
			}
		}

		if (status == null || status.keystoneId == null) {
			if (desktop.isPaired) {
				desktopUpdated(desktop);
			} else {
				notifyHandlers(new HandlerCall() {
					@Override
					public void call(IKeystoneHandler handler) {
						handler.desktopRemoved(desktop);
					}
				});
			}
			return;
		}

		if (isNew) {
			notifyHandlers(new HandlerCall() {
				@Override
				public void call(IKeystoneHandler handler) {
					handler.desktopAdded(desktop);
				}
			});
		} else {
			desktopUpdated(desktop);
		}
		if (desktop.isPaired) {
			syncIfChanged(status, port);
		}
	}

	private Desktop findDesktop(String ip, String port) {
		for (Desktop desktop : mDesktopMap.values()) {
			if (ip.equals(desktop.ip) && port.equals(desktop.port)) {
				return desktop;
			}
		}
		return null;
	}

	private static void copyStatus(DesktopStatus status, Desktop desktop) {
		desktop.ip = status.ip;
		desktop.keystoneId = status.keystoneId;
		desktop.name = status.name;
		desktop.sessionId = status.sessionId;
		desktop.keystoneVersion = status.keystoneVersion;
		desktop.changeCount = status.changeCount;
		desktop.totalMediaFiles = status.totalMediaFiles;
		desktop.totalFiles = status.totalFiles;
		desktop.totalDirectories = status.totalDirectories;
		desktop.scanTime = status.scanTime;
		desktop.isPlaying = status.isPlaying;
		desktop.hasChanges = status.hasChanges;
		desktop.isScanning = status.isScanning;
		desktop.isStuck = status.isStuck;
		desktop.isPremium = status.isPremium;
	}

	/**
	 * The desktop counts its changes, and the desktop table counts those the phone has applied.
	 * A phone that is ahead of its desktop asks for a full sync.
	 */
	private void syncIfChanged(final DesktopStatus status, final String port) {
		final int applied = mDesktopTable.getChangeCount(status.keystoneId);
		if (applied < 0 || (!status.hasChanges && applied == status.changeCount)
				|| !mSyncingSet.add(status.keystoneId)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				MediaChangeSet changeSet = mKeystonePipe.getMediaChanges(status.ip, port, applied > status.changeCount);
				if (changeSet == null) {
					mSyncingSet.remove(status.keystoneId);
					return;
				}
				mMediaManager.applyChangeSet(status.keystoneId, changeSet, new Callback<Integer>() {
					@Override
					public void onResult(Integer result) {
						mSyncingSet.remove(status.keystoneId);
					}
				});
			}
		}).start();
	}

	private void desktopUpdated(final Desktop desktop) {
		notifyHandlers(new HandlerCall() {
			@Override
			public void call(IKeystoneHandler handler) {
				handler.desktopUpdated(desktop);
			}
		});
	}

	private void loadMediaFailure(final String reason) {
		notifyHandlers(new HandlerCall() {
			@Override
			public void call(IKeystoneHandler handler) {
				handler.loadMediaFailure(reason);
			}
		});
	}

	private void notifyHandlers(final HandlerCall call) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (IKeystoneHandler handler : mHandlerList) {
					call.call(handler);
				}
			}
		});
	}

	private synchronized Desktop getDesktop(String keystoneId) {
		return mDesktopMap.get(keystoneId);
	}

	/**
	 * Stores the desktop that accepted, or reports that none did when the id is null. Its library
	 * syncs on the next status poll, once the screen that started the pairing is back in front
	 * to hear media_table_updated.
	 */
	private void pairComplete(String keystoneId) {
		final Desktop desktop = keystoneId == null ? null : getDesktop(keystoneId);
		if (desktop == null) {
			notifyHandlers(new HandlerCall() {
				@Override
				public void call(IKeystoneHandler handler) {
					handler.pairCancelled();
				}
			});
			return;
		}
		// The table counts the changes the phone has applied: none yet.
		Desktop row = new Desktop();
		row.keystoneId = desktop.keystoneId;
		row.name = desktop.name;
		row.isPremium = desktop.isPremium;
		mDesktopTable.addPairedDesktop(row);
		desktop.isPaired = true;
		desktopUpdated(desktop);
		notifyHandlers(new HandlerCall() {
			@Override
			public void call(IKeystoneHandler handler) {
				handler.pairSuccess();
			}
		});
	}

	@Override
	public void pairDesktop(final String keystoneId) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Desktop desktop = getDesktop(keystoneId);
				boolean accepted = desktop != null && desktop.ip != null && !desktop.isPaired
						&& mKeystonePipe.pair(desktop.ip, desktop.port, Build.MODEL);
				pairComplete(accepted ? keystoneId : null);
			}
		});
	}

	/**
	 * Tells the desktop, directly or through the cloud relay when it is offline, then forgets it
	 * and its media.
	 */
	@Override
	public void unpairDesktop(final String keystoneId) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Desktop desktop = getDesktop(keystoneId);
				if (desktop == null || !desktop.isPaired) {
					return;
				}
				desktop.isPaired = false;
				if (desktop.ip != null) {
					mKeystonePipe.unpair(desktop.ip, desktop.port);
				} else {
					mCloudBot.unpair(keystoneId, null);
				}
				mDesktopTable.removePairedDesktop(keystoneId);
				mMediaManager.removeByKeystoneId(keystoneId);
				if (desktop.ip != null) {
					desktopUpdated(desktop);
				} else {
					synchronized (Keystone.this) {
						mDesktopMap.remove(keystoneId);
					}
					notifyHandlers(new HandlerCall() {
						@Override
						public void call(IKeystoneHandler handler) {
							handler.desktopRemoved(desktop);
						}
					});
				}
			}
		});
	}

	@Override
	public void startPairProcess() {
		mPairManager.pair(getDesktopList());
	}

	@Override
	public void cancelPairProcess() {
		mPairManager.cancelPair();
	}

	@Override
	public void rescan() {
		notifyHandlers(new HandlerCall() {
			@Override
			public void call(IKeystoneHandler handler) {
				handler.rescanStarted();
			}
		});
		mRescanManager.startRescan(getDesktopList());
	}

	@Override
	public void editFolders() {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				boolean isConnected = false;
				boolean isShown = false;
				for (Desktop desktop : getDesktopList()) {
					if (desktop.isPaired && desktop.ip != null) {
						isConnected = true;
						isShown |= mKeystonePipe.editFolders(desktop.ip, desktop.port);
					}
				}
				if (!isConnected) {
					notifyHandlers(new HandlerCall() {
						@Override
						public void call(IKeystoneHandler handler) {
							handler.showFolderNoComputersDialog();
						}
					});
				} else if (isShown) {
					notifyHandlers(new HandlerCall() {
						@Override
						public void call(IKeystoneHandler handler) {
							handler.showFolderDialog();
						}
					});
				}
			}
		});
	}

	/**
	 * Asks the cloud relay to wake every paired desktop that is offline, and pings the last ips
	 * they had until one answers.
	 */
	@Override
	public void wakeUpDesktops() {
		final Set<String> ipList = new HashSet<String>();
		for (Desktop desktop : getDesktopList()) {
			if (desktop.isPaired && desktop.ip == null) {
				mCloudBot.wakeUp(desktop.keystoneId, null);
				synchronized (this) {
					if (mLastIpMap.containsKey(desktop.keystoneId)) {
						ipList.add(mLastIpMap.get(desktop.keystoneId));
					}
				}
			}
		}
		// DesktopPinger needs a Looper thread.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mDesktopPinger != null) {
					mDesktopPinger.cancel();
				}
				mDesktopPinger = new DesktopPinger(ipList, new Callback<Boolean>() {
					@Override
					public void onResult(Boolean result) {
						// false: no desktop answered, so there is nothing to look for
						if (!result) {
							return;
						}
						notifyHandlers(new HandlerCall() {
							@Override
							public void call(IKeystoneHandler handler) {
								handler.pingedComputerFound();
							}
						});
						mDiscoveryManager.runOnce();
					}
				});
			}
		});
	}

	@Override
	public synchronized int getUnpairedConnectedComputerCount() {
		int count = 0;
		for (Desktop desktop : mDesktopMap.values()) {
			if (!desktop.isPaired && desktop.ip != null) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The desktop that holds the media joins the cast session, then loads the media there from its
	 * progress, in seconds.
	 */
	@Override
	public void loadMedia(String castSessionId, Media media) {
		Desktop desktop = getDesktop(media.keystoneId);
		if (desktop == null || desktop.ip == null) {
			loadMediaFailure("LoadMediaOffline");
		} else {
			mLoadMediaManager.load(desktop.ip, desktop.port, castSessionId, media.id, media.progress / 1000f);
		}
	}

	@Override
	public void setPurchaseInfo(String subscriptionId, String purchaseToken) {
		mSubscriptionId = subscriptionId;
		mPurchaseToken = purchaseToken;
	}

	@Override
	public String getKeystoneId() {
		return mConstants.getKeystoneId();
	}
}
