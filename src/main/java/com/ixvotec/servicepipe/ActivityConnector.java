package com.ixvotec.servicepipe;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ixvotec.servicepipe.annotations.ServiceMethod;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * This class handles the communication between a client activity and a
 * service.
 */
public class ActivityConnector {

	/**
	 * Set before the system call, so repeated bindService calls bind only once, even before the
	 * connection arrives.
	 */
	boolean _isBound = false;

	// This represents the service to which we wish to talk
	Messenger mService;
	// Reference to the parent Activity
	Activity mActivity;
	// Hash map that stores all activity methods which can be called by the
	// service.
	private HashMap<Integer, Method> _serviceMethodMap;

	/**
	 * Interface for getting called when the service disconnects and
	 * connects.
	 */
	private ServiceConnection _connection = new ServiceConnection() {
		// This instance of the service connector.
		ActivityConnector self = ActivityConnector.this;

		// Registration must come after mService is assigned, because sendMessage drops everything
		// while it is null.
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Set message receiver for this activity. The client will send
			// message to mService which is a messenger assign to the binder
			// when we started the service using the bindService function.
			self.mService = new Messenger(service);
			// Register with the service so it can send us incomming message.
			registerToService();
		}

		// The service's client registry is not updated here, and _isBound stays true.
		public void onServiceDisconnected(ComponentName className) {
			// This is called when the connection with the service has been
			// unexpectedly disconnected -- that is, its process crashed.
			self.mService = null;
		}
	};
	/**
	 * Messages are moved to the activity's UI thread before dispatch, so annotated methods may
	 * touch views.
	 */
	private Handler _incomingHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					onMessage(msg);
				}
				
			});
		}
	};

	// Target we publish for clients to send messages to IncomingHandler.
	final Messenger _messenger = new Messenger(_incomingHandler);

	/**
	 * Constructor for the ServiceConnector.
	 * 
	 * @param activity
	 *            This parent of this connector
	 */
	@Inject
	public ActivityConnector(Activity activity) {
		_serviceMethodMap = new HashMap<Integer, Method>();
		mActivity = activity;

		// Initializing the map that keeps track of activity method that can be
		// called by the service. For this we travel through the parent child
		// looking for the ServiceMethod annotation.
		Method[] methodList = this.getClass().getMethods();
		// getClass() is the runtime class, so public methods a subclass annotates are found. Other
		// annotations are passed over, and a later method with the same name replaces an earlier one.
		for (Method m : methodList) {
			ServiceMethod serviceMethod = m.getAnnotation(ServiceMethod.class);
			if (serviceMethod != null) {
				_serviceMethodMap.put(serviceMethod.name(), m);
			}
		}
	}

	/**
	 * event handler when a message is received.
	 * 
	 * @param message
	 *            Message that was send by the service.
	 * @return "true" if a method was invoked for the message, otherwise "false"
	 */
	public final boolean onMessage(Message message) {
		// Check to see if the client have mehod action
		if (_serviceMethodMap.containsKey(message.what)) {
			// Get the method
			Method method = _serviceMethodMap.get(message.what);
			// A method with parameters receives the message Bundle as its only argument. A method
			// without parameters never sees the data.
			try {
				// Check if it is a method with or without parameter.
				if (method.getParameterTypes().length == 0)
					method.invoke(this);
				else
					// If it is method with parameter the message Data will be
					// given as the parameter.
					method.invoke(this, message.getData());
				
				return true;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		// Also returned when the invocation threw; the exception is only printed.
		return false;
	}

	/**
	 * Send message to the service
	 * 
	 * @param message
	 *            Message to send
	 */
	public void sendMessage(Message message) {
		// Messages sent before the connection is up, or after it dropped, are silently discarded.
		if (mService != null) {
			try {
				mService.send(message);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Send message to the service.
	 * 
	 * @param messageType
	 *            Type of message to send
	 * @param bundle
	 *            Data that will be send with the message
	 */
	public void sendMessage(int messageType, Bundle bundle) {
		// Create the message
		Message message = Message.obtain(null, messageType);
		// Make reference to the client (this)
		message.replyTo = _messenger;
		if (bundle != null)
			message.setData(bundle);
		// Send the message
		sendMessage(message);
	}

	/**
	 * Send empty message to service
	 * 
	 * @param messageType
	 */
	public void sendMessage(int messageType) {
		this.sendMessage(messageType, null);
	}

	/**
	 * Create a bind between the client and the service.
	 */
	public void bindService(Class cls) {
		// Prevents double binding. unbindService resets the flag.
		if (!_isBound) {
			_isBound = true;
			// BIND_ABOVE_CLIENT asks the system to treat the service as more important than this
			// activity.
			mActivity.bindService(new Intent(mActivity.getApplicationContext(), cls),
					_connection, Context.BIND_ABOVE_CLIENT);
		}
	}

	/**
	 * Unbind the client and the service.
	 */
	public void unbindService() {
		if (_isBound) {
			_isBound = false;
			// The unregister message goes out before unbinding, while mService may still be set.
			unregisterFromService();
			mActivity.unbindService(_connection);
		}
	}

	/**
	 * Register the client to the service connector.
	 */
	private void registerToService() {
		Message message;
		Bundle bundle = new Bundle();
		// The service uses these message ids to decide which broadcasts reach this client.
		bundle.putIntegerArrayList("methodList", new ArrayList<Integer>(
				_serviceMethodMap.keySet()));
		message = Message
				.obtain(null, R.id.onClientRegistered);
		message.replyTo = _messenger;
		message.setData(bundle);
		sendMessage(message);
	}

	/**
	 * unregister the client from the service connector.
	 */
	private void unregisterFromService() {
		Message message;
		message = Message.obtain(null, R.id.onClientUnregistered);
		message.replyTo = _messenger;
		sendMessage(message);
	}
}
