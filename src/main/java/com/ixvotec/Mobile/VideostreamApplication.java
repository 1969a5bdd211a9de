package com.ixvotec.Mobile;

import android.app.Application;

import com.ixvotec.Mobile.dagger.AndroidModule;
import com.ixvotec.Mobile.services.CrashReportService;

import dagger.ObjectGraph;

/**
 * The application: it holds the application graph that every activity and service graph extends,
 * and reports uncaught exceptions to CrashReportService.
 */
public class VideostreamApplication extends Application {

	private ObjectGraph mApplicationGraph;

	@Override
	public void onCreate() {
		super.onCreate();
		mApplicationGraph = ObjectGraph.create(new AndroidModule(this));

		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable throwable) {
				CrashReportService.logException(VideostreamApplication.this, throwable, true);
				if (defaultHandler != null) {
					defaultHandler.uncaughtException(thread, throwable);
				}
			}
		});
	}

	public ObjectGraph getApplicationGraph() {
		return mApplicationGraph;
	}
}
