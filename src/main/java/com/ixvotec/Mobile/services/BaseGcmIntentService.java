package com.ixvotec.Mobile.services;

import com.ixvotec.Mobile.VideostreamApplication;
import com.ixvotec.Mobile.dagger.ServiceModule;
import com.ixvotec.cloudbot.impl.GcmIntentService;

import dagger.ObjectGraph;

import java.util.Arrays;
import java.util.List;

/**
 * The base GCM intent service. All GCMServices are responsible for extending this class.
 */
public abstract class BaseGcmIntentService extends GcmIntentService
{
	private ObjectGraph mServiceGraph;

	@Override
	public void onCreate()
	{
		// The graph is still null during super.onCreate(), so inject() or getServiceGraph()
		// reached from there would fail or return null.
		super.onCreate();

		VideostreamApplication app = (VideostreamApplication)getApplication();
		// The service graph is the application graph plus getModules(), so an override of
		// getModules() runs here, before any @Inject field of this service is set.
		mServiceGraph = app.getApplicationGraph().plus(getModules().toArray());
		// @Inject fields, including those of subclasses, are only usable after this line.
		mServiceGraph.inject(this);
	}

	/**
	 * @return A list of modules to use for the individual service graph.
	 */
	protected List<Object> getModules()
	{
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
	 * @return The {@link ObjectGraph} for this service
	 */
	public ObjectGraph getServiceGraph()
	{
		return mServiceGraph;
	}
}
