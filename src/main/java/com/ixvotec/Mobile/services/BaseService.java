package com.ixvotec.Mobile.services;

import android.app.Service;

import com.ixvotec.Mobile.VideostreamApplication;
import com.ixvotec.Mobile.dagger.ServiceModule;

import dagger.ObjectGraph;

import java.util.Arrays;
import java.util.List;

/**
 * The base class for all Services. All services are responsible for extending this class.
 */
public abstract class BaseService extends Service
{
	private ObjectGraph mServiceGraph;

	@Override
	public void onCreate()
	{
		super.onCreate();

		VideostreamApplication app = (VideostreamApplication)getApplication();
		// The service graph extends the application graph with getModules(); overrides run before
		// injection, so they cannot use @Inject fields.
		mServiceGraph = app.getApplicationGraph().plus(getModules().toArray());
		mServiceGraph.inject(this);
	}

	@Override
	public void onDestroy()
	{
		// After this, inject() throws NullPointerException and getServiceGraph() returns null.
		mServiceGraph = null;
		super.onDestroy();
	}

	/**
	 * @return A list of modules to use for the individual service graph.
	 */
	protected List<Object> getModules()
	{
		// An override replaces this list entirely, so it must include a ServiceModule itself if
		// one is still needed.
		return Arrays.asList((Object)new ServiceModule(this));
	}

	/**
	 * Injects the given object into the Dagger object graph.
	 *
	 * @param object - The object.
	 */
	public void inject(Object object)
	{
		mServiceGraph.inject(object);
	}

	/**
	 * @return The {@link ObjectGraph} for this {@link Service}
	 */
	public ObjectGraph getServiceGraph()
	{
		return mServiceGraph;
	}
}
