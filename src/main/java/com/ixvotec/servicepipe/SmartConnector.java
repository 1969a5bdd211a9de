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
import android.util.Log;

import com.ixvotec.servicepipe.annotations.ServiceMethod;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One instance per object graph, holding the injected Activity for binding and for posting replies
 * to the UI thread.
 */
@Singleton
public class SmartConnector {
    @Inject
    public SmartConnector(Activity activity) {
        this.mActivity = activity;
    }
    //Should be in some kind of container
    Messenger mService;

    Activity mActivity;

    //Message type -> attached methods that receive it
    Map<Integer, Set<ObjectMethod>> methodSetMap = new HashMap<>();

    //Number of times binded server
    private int numBinds = 0;

    /**
     * Class for interacting with the main interface of the service.
     */
    private ServiceConnection _connection = new ServiceConnection() {
        // The registration is sent before the queued messages, so the service learns which message
        // types to route here before it gets any queued message.
        public void onServiceConnected(ComponentName className, IBinder service) {
            // This is called when the connection with the service has been
            // established, giving us the service object we can use to
            // interact with the service through a Messenger.
            mService = new Messenger(service);
            registerToService();
            emptyMessageQueue();
        }

        // Queued messages are delivered only on the next onServiceConnected.
        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            mService = null;
        }
    };

    /**
     * The no-argument Handler uses the Looper of the thread creating this object. Each message is
     * then handed to the UI thread, so handlers may touch views.
     */
    private Handler _incomingHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            //TODO: Check if that is the way to go
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onMessage(msg);
                }
            });
        }
    };

    //Allows sending messages before binding has been established
    ArrayList<Bundle> bundleList = new ArrayList<>();

    final Messenger _messenger = new Messenger(_incomingHandler);

    /**
     * Reference-counted: only the first call binds, and later calls only raise the count, so their
     * class argument is ignored.
     */
    public void bindService(Class className) {
        if (numBinds == 0) {
            mActivity.bindService(new Intent(mActivity.getApplicationContext(), className), _connection, Context.BIND_ABOVE_CLIENT);
        }
        numBinds++;
    }

    /**
     * The count never goes below zero. The unregister message is sent before unbinding, while
     * mService still points at the service; afterwards it is dropped, so ensureSendMessage queues
     * until the next connection.
     */
    public void unbindService() {
        numBinds--;
        if (numBinds < 0) {
            numBinds = 0;
        }
        if (numBinds == 0) {
            unregisterFromService();
            mActivity.unbindService(_connection);
            mService = null;
        }
    }

    /**
     * Scans public methods only, including inherited ones. Only the first ServiceMethod annotation
     * of each method counts. Re-registration sends the full set of types. If not yet bound it is
     * dropped, and onServiceConnected registers again.
     */
    public void attachConnector(Object object) {
        boolean hasMethods = false;

        Method[] methodList = object.getClass().getMethods();

        for (Method method : methodList) {

            Annotation[] annotationList = method.getAnnotations();

            for (int n = 0; n < annotationList.length; n++) {
                if (annotationList[n] instanceof ServiceMethod) {
                    ServiceMethod annotation = (ServiceMethod) annotationList[n];
                    attachMethod(annotation.name(), object, method);
                    hasMethods = true;
                    break;
                }
            }
        }

        if (hasMethods)
            registerToService();
    }

    /**
     * Clears all callbacks associated with the Object that is being detached
     * //TODO: Should always be called and not rely on the app coder to forget it
     *
     * @param object Activity/Fragment to be detached
     */
    public void detachConnector(Object object) {

        Method[] methodList = object.getClass().getMethods();

        for (Method method : methodList) {
            Annotation[] annotationList = method.getAnnotations();
            for (int n = 0; n < annotationList.length; n++) {
                if (annotationList[n] instanceof ServiceMethod) {
                    ServiceMethod annotation = (ServiceMethod) annotationList[n];

                    Log.e("SmartConnector", "Found method: " + annotation.name() + " " + method.getName());
                    detachMethod(annotation.name(), object, method);
                    break;
                }
            }
        }
    }

    /**
     * ObjectMethod has no equals or hashCode, so attaching the same object twice adds a second
     * entry and its method runs twice per message.
     */
    private void attachMethod(int name, Object object, Method method) {
        if (!methodSetMap.containsKey(name))
            methodSetMap.put(name, new HashSet<ObjectMethod>());

        Set<ObjectMethod> methodSet = methodSetMap.get(name);

        ObjectMethod objectMethod = new ObjectMethod();
        objectMethod.object = object;
        objectMethod.method = method;

        methodSet.add(objectMethod);
    }

    /**
     * Removes at most one matching entry. The break also avoids iterating on after the removal.
     * The type key stays even when its set empties, so onMessage still returns true for it.
     */
    private void detachMethod(int name, Object object, Method method) {
        if (methodSetMap.containsKey(name)) {
            Set<ObjectMethod> methodSet = methodSetMap.get(name);
            for (ObjectMethod objectMethod : methodSet) {
                if (objectMethod.object == object && objectMethod.method == method) {
                    methodSet.remove(objectMethod);
                    break;
                }
            }
        }
    }

    /**
     * @param message Message from service
     * @return true if the message was handle, otherwise false
     */
    public final boolean onMessage(Message message) {
        //Call all attached objects with that message
        if (methodSetMap.containsKey(message.what)) {
            Set<ObjectMethod> methodSet = methodSetMap.get(message.what);
            for (ObjectMethod objectMethod : methodSet) {
                try {
                    if (objectMethod.method.getParameterTypes().length == 0)
                        objectMethod.method.invoke(objectMethod.object);
                    else
                        objectMethod.method.invoke(objectMethod.object, message.getData());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Sends messages that have been stored unti binding has been established
     */
    public void emptyMessageQueue() {
        // Each bundle is removed before sending, and sendMessage never queues, so a bundle goes
        // out at most once. The "messageType" entry is still inside the sent data.
        Iterator<Bundle> iterator = bundleList.iterator();
        while (iterator.hasNext()) {
            Bundle bundle = iterator.next();
            int messageType = bundle.getInt("messageType");
            iterator.remove();
            sendMessage(messageType, bundle);
        }
    }

    /**
     * Send message wether to store until binding is established or to sent immediately if binding has already happened
     *
     * @param messageType
     * @param bundle
     */
    public void ensureSendMessage(int messageType, Bundle bundle) {
        // When unbound, the caller's bundle is changed by adding "messageType". A null bundle is
        // replaced by a new one.
        if (mService != null) {
            sendMessage(messageType, bundle);
        } else {
            if (bundle == null)
                bundle = new Bundle();

            bundle.putInt("messageType", messageType);
            bundleList.add(bundle);
        }
    }

    /**
     * Drops the message silently when not bound.
     */
    public void sendMessage(Message msg) {
        if (mService != null) {
            try {
                mService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendMessage(int messageType, Bundle bundle) {
        Message message = Message.obtain(null, messageType);

        // replyTo lets the service answer through _incomingHandler.
        message.replyTo = _messenger;

        if (bundle != null)
            message.setData(bundle);

        sendMessage(message);
    }

    public void sendMessage(int messageType) {
        sendMessage(messageType, null);
    }

    private void registerToService() {
        Bundle bundle = new Bundle();
        // The keys tell the service which message types this client handles.
        bundle.putIntegerArrayList("methodList", new ArrayList<Integer>(methodSetMap.keySet()));

        Message message = Message.obtain(null, R.id.onClientRegistered);
        message.replyTo = _messenger;
        message.setData(bundle);

        sendMessage(message);
    }

    private void unregisterFromService() {
        Message message = Message.obtain(null, R.id.onClientUnregistered);
        message.replyTo = _messenger;
        sendMessage(message);
    }

    private class ObjectMethod {
        Object object;
        Method method;
    }
}
