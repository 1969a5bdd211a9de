package com.ixvotec.Mobile.services;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.ixvotec.Mobile.analytics.VideostreamAnalytics;

import javax.inject.Inject;

public class CrashReportService extends BaseService
{
	// Intent extras.
	public static final String EXTRA_STACK_TRACE = "STACK_TRACE";
	public static final String EXTRA_IS_FATAL = "IS_FATAL";

	// Dagger services.
	@Inject VideostreamAnalytics mAnalytics;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.e("CrashReportService", "Received Crash");
		// A null intent, as on a sticky restart, is not reported and the service is not kept
		// sticky.
		if (intent == null)
			return START_NOT_STICKY;

		// Parse the params from the intent.
		String stackTrace = intent.getStringExtra(EXTRA_STACK_TRACE);
		// Counts as non-fatal when the extra is absent.
		boolean isFatal = intent.getBooleanExtra(EXTRA_IS_FATAL, false);

		// Log the report; the service is done once the last report it was given is logged.
		mAnalytics.logException(stackTrace, isFatal);
		stopSelf(startId);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/**
	 * Logs an exception.
	 *
	 * @param context - The context.
	 * @param throwable - The error.
	 * @param isFatal - True if this error is fatal
	 */
	public static void logException(Context context, Throwable throwable, boolean isFatal)
	{
		// Create an intent carrying the crash report.
		Intent intent = new Intent(context, CrashReportService.class);
		// The Throwable is flattened to text before it is put into the intent.
		intent.putExtra(EXTRA_STACK_TRACE, Log.getStackTraceString(throwable));
		intent.putExtra(EXTRA_IS_FATAL, isFatal);

		// Hand the report to the service.
		context.startService(intent);
	}
}
