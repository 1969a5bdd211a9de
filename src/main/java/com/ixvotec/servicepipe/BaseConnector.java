package com.ixvotec.servicepipe;

import android.app.Service;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One instance per object graph, shared by all ExtendedConnectors, so they all see the same client
 * registry.
 */
@Singleton
public class BaseConnector {
	// Keep track of all the registered clients.
	ArrayList<Messenger> mClientList = new ArrayList<Messenger>();
	// This is the object that receives interactions from clients.
	Messenger mMessenger = new Messenger(new IncomingHandler());
	// Keep track of all the service connectors.
	ArrayList<ExtendedConnector> mConnectorList = new ArrayList<ExtendedConnector>();
	// Keep track what client listen to what.
	HashMap<Integer, Set<Messenger>> mClientMethodMap = new HashMap<Integer, Set<Messenger>>();
	/**
	 * Reverse of mClientMethodMap. Unregistering uses it to find which sets to remove the client
	 * from.
	 */
	HashMap<Messenger, List<Integer>> mClientConnectorMap = new HashMap<Messenger, List<Integer>>();
	
	Service mService;
	
	private void log(String thingToLog) {
		Log.e("ServiceConnector", "[ServiceConnector] " + thingToLog);
	}

	/**
	 * Handler of incoming messages from clients.
	 */
	class IncomingHandler extends Handler {
		/**
		 * Message handler entry point. Look at onMessage for the full
		 * documentation.
		 */
		@Override
		public void handleMessage(Message msg) {
			onMessage(msg);
		}
	}

	@Inject
	public BaseConnector(Service service) {
		mService = service;
	}
	
	public void addServiceConnector(ExtendedConnector serviceConnector) {
		mConnectorList.add(serviceConnector);
	}

	/**
	 * When a message is received.
	 * 
	 * @param message
	 *            Message received.
	 * @return Return "true" if event message was for the ServiceConnector
	 *         otherwise "false"
	 */
	public boolean onMessage(Message message) {
		// checking if the message has event for the service connector
		boolean handled = false;
		switch (message.what) {
		// Registration expects a "methodList" in the data. The same message is still passed on to
		// the extended connectors below.
		case R.id.onClientRegistered:
			// Is event client related.
			// Remember the client
			mClientList.add(message.replyTo);
			// Remember what events the client is listening to.
			// Get action list from data
			ArrayList<Integer> methodList = message.getData()
					.getIntegerArrayList("methodList");
			// Make the client listen to events.
			for (int methodId : methodList) {
				// Sets are created per message id on first use. Because they are sets, a client
				// appears only once per id.
				if (mClientMethodMap.get(methodId) == null) {
					mClientMethodMap.put(methodId, new HashSet<Messenger>());
				}
				mClientMethodMap.get(methodId).add(message.replyTo);
			}
			// Remembering what action the client is listening too, with those of an earlier
			// registration, so unregistering drops them all.
			if (mClientConnectorMap.containsKey(message.replyTo)) {
				methodList.addAll(mClientConnectorMap.get(message.replyTo));
			}
			mClientConnectorMap.put(message.replyTo, methodList);
			handled = true;
			break;
		// Only the ids listed at registration are cleaned up. Emptied sets stay in the map.
		case R.id.onClientUnregistered:
			// Is event client related.
			// Stop keep track of the client.
			mClientList.remove(message.replyTo);
			// Remove client from getting the data they were listening to.
			// A client that never registered has nothing to drop.
			List<Integer> methods = mClientConnectorMap.get(message.replyTo);
			if (methods != null) {
				for (int methodId : methods) {
					mClientMethodMap.get(methodId).remove(message.replyTo);
				}
			}
			handled = true;
			break;
		}
		// Send the event to all the service connectors to further process the
		// message.
		for (ExtendedConnector sc : mConnectorList) {
			Method method = sc.getServiceMethod(message.what);
			if (method != null) {
				try {
					// Check is it a method with a data field.
					if (method.getGenericParameterTypes().length == 1) {
						method.invoke(sc, message.getData());
					} else if (method.getGenericParameterTypes().length == 0) {
						method.invoke(sc);
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}

		// True only for the two registration messages; connector dispatch does not affect it.
		return handled;
	}

	/**
	 * Mandatory for the client to get the binder.
	 * 
	 * @return Binder of messenger.
	 */
	public IBinder getBinder() {
		return mMessenger.getBinder();
	}

	/**
	 * Send message to clients.
	 * 
	 * @param msg
	 *            Message to send to the client.
	 */
	public void sendMessage(Message msg) {
		// Only clients that listed this id at registration receive it. Ids nobody listed are
		// dropped.
		int type = msg.what;
		if (mClientMethodMap.containsKey(type)) {
			for (Messenger client : mClientMethodMap.get(type)) {
				try {
					// Each listening client gets its own copy: within one process a Message can be
					// queued only once.
					client.send(Message.obtain(msg));
				} catch (DeadObjectException e) {
					// The client is gone; skip it.
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Fastest way to send message with data.
	 * 
	 * @param messageType
	 *            Type of message to send
	 * @param bundle
	 *            Data to send with message.
	 */
	public void sendMessage(int messageType, Bundle bundle) {
		Message message = Message.obtain(null, messageType);
		// replyTo lets clients answer through the service's incoming handler.
		message.replyTo = mMessenger;
		if (bundle != null)
			message.setData(bundle);
		sendMessage(message);
	}

	/**
	 * Fastest way to send empty message.
	 * 
	 * @param messageType
	 */
	public void sendMessage(int messageType) {
		this.sendMessage(messageType, null);
	}
}
