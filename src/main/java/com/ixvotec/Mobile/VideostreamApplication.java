package com.ixvotec.Mobile;

import android.app.Application;

import com.ixvotec.Mobile.dagger.AndroidModule;

import dagger.ObjectGraph;

/**
 * The application: it holds the application graph that every activity and service graph extends.
 */
public class VideostreamApplication extends Application {

	private ObjectGraph mApplicationGraph;

	@Override
	public void onCreate() {
		super.onCreate();
		mApplicationGraph = ObjectGraph.create(new AndroidModule(this));
	}

	public ObjectGraph getApplicationGraph() {
		return mApplicationGraph;
	}
}
