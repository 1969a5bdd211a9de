/*
 * Base for the app's activities: it gives each activity its own Dagger graph and keeps
 * VideostreamService bound while the activity is in the foreground. onCreate extends the
 * application graph with getModules and injects this activity, so a subclass must call
 * super.onCreate before it touches injected fields. onResume binds the connector and starts the
 * service; onPause unbinds it.
 */
package com.ixvotec.Mobile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixvotec.Mobile.VideostreamApplication;
import com.ixvotec.Mobile.dagger.ActivityModule;
import com.ixvotec.Mobile.services.VideostreamService;
import com.ixvotec.servicepipe.SmartConnector;

import dagger.ObjectGraph;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public abstract class BaseActivity extends AppCompatActivity {

    @Inject
    SmartConnector mSmartConnector;
    
    private ObjectGraph mActivityGraph;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideostreamApplication application = (VideostreamApplication) getApplication();
        // plus layers the activity's modules over the application graph; subclasses can override
        // getModules to add more.
        mActivityGraph = application.getApplicationGraph().plus(getModules().toArray());
		mActivityGraph.inject(this);
	}
    
    @Override
    protected void onResume(){
    	mSmartConnector.bindService(VideostreamService.class);
        // Starting the service as well as binding to it keeps it running after onPause unbinds.
        startService(new Intent(getApplicationContext(), VideostreamService.class));
    	super.onResume();
    }
    
    @Override
    protected void onPause() {
    	mSmartConnector.unbindService();
    	super.onPause();
    }

    @Override
    protected void onDestroy() {
        // From here on, inject silently does nothing and getActivityGraph returns null.
        mActivityGraph = null;
        super.onDestroy();
    }

    protected List<Object> getModules() {
        return Arrays.<Object>asList(new ActivityModule(this));
    }

    public void inject(Object object) {
        if (mActivityGraph != null) {
            mActivityGraph.inject(object);
        }
    }
    
    public ObjectGraph getActivityGraph(){
    	return mActivityGraph;
    }

}
