/*
 * Checks that Robolectric builds the Application from the manifest as a VideostreamApplication,
 * and that the test graph supplies that same instance as its Context.
 */
package com.ixvotec.Mobile;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.ixvotec.TestModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideostreamApplicationTest {

    @Test
    public void theAppStartsFromTheManifestWithItsGraph() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof VideostreamApplication);
        assertSame(app, TestModule.graph().get(Context.class));
    }
}
