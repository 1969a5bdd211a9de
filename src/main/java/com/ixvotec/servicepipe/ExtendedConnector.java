package com.ixvotec.servicepipe;

import android.os.Bundle;
import android.os.Message;

import com.ixvotec.servicepipe.annotations.ServiceMethod;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * This class is the extension of the BaseConnector. This class
 * will help the BaseConnector to forward the clients event when needed
 * and help the clients to get the events that they are listening to.
 */
public abstract class ExtendedConnector {

	// The base connector
	protected BaseConnector mBaseConnector;

	HashMap<Integer, Method> mMethodMap = new HashMap<Integer, Method>();

	/**
	 * Constructor
	 * 
	 * @param baseConnector
	 *            Base connector
	 */
	public ExtendedConnector(BaseConnector baseConnector) {
		mBaseConnector = baseConnector;
		// Registers before the method map is filled, so the base connector holds this instance
		// before construction finishes.
		mBaseConnector.addServiceConnector(this);
		// getClass() is the subclass, so its handlers are found. If two methods share an id, the
		// later one in the array wins.
		Method[] methods = getClass().getMethods();
		for (Method method : methods) {
			ServiceMethod serviceMethod = method.getAnnotation(ServiceMethod.class);
			if (serviceMethod != null) {
				mMethodMap.put(serviceMethod.name(), method);
			}
		}
	}

	/**
	 * Send to event to all clients listed for the message type.
	 * 
	 * @param messageType
	 *            Message type
	 */
	public void sendMessage(int messageType) {
		mBaseConnector.sendMessage(messageType);
	}

	/**
	 * Send to event to all clients listed for the message type.
	 * 
	 * @param messageType
	 *            Message type
	 * @param bundle
	 *            Data to send with the event
	 */
	public void sendMessage(int messageType, Bundle bundle) {
		mBaseConnector.sendMessage(messageType, bundle);
	}

	/**
	 * Send message event.
	 * 
	 * @param message
	 */
	public void sendMessage(Message message) {
		mBaseConnector.sendMessage(message);
	}

	/**
	 * Get the method for the message type.
	 * 
	 * @param method
	 *            Message type we want the method for.
	 * @return Method that is going handle the event.
	 */
	public Method getServiceMethod(int method) {
		// Null means this connector ignores the message type.
		return (mMethodMap.containsKey(method)) ? mMethodMap.get(method) : null;
	}
}
