package com.ixvotec.Mobile.adapters.keystone;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.adapters.KeystoneAdapter;
import com.ixvotec.Mobile.services.VideostreamService;
import com.ixvotec.Mobile.servicepipe.activity.EditFoldersDialogConnector;
import com.ixvotec.Mobile.servicepipe.activity.KeystoneAdapterConnector;
import com.ixvotec.Mobile.servicepipe.activity.MainActivityConnector;
import com.ixvotec.TestClient;
import com.ixvotec.TestModule;
import com.ixvotec.keystone.Desktop;
import com.ixvotec.keystone.IKeystone;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.DesktopStandIn;

@RunWith(RobolectricTestRunner.class)
public class KeystoneAdaptersTest {
    DesktopStandIn mDesktop;
    IKeystone mKeystone;
    Activity mActivity;

    @Before
    public void setUp() throws Exception {
        mDesktop = TestModule.desktop("Alien (1979).mp4");
        VideostreamService service = TestModule.service();
        mKeystone = service.getServiceGraph().plus(new TestModule()).get(IKeystone.class);
        // routes the screens' bindService to this service
        new TestClient(service);
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        mDesktop.stop();
    }

    @Test
    public void eachAdapterShowsTheDesktopsOfItsMode() throws Exception {
        KeystoneAdapterConnector connector = new KeystoneAdapterConnector(mActivity);
        KeystoneAdapter unpaired = new KeystoneUnpairedAdapter(mActivity, connector);
        KeystoneAdapter connected = new KeystoneConnectedAdapter(mActivity, connector);
        KeystoneAdapter paired = new KeystonePairedAdapter(mActivity, connector);
        KeystoneAdapter pairedAndConnected = new KeystonePairedAndConnectedAdapter(mActivity, connector);
        KeystoneScanningAdapter scanning = new KeystoneScanningAdapter(mActivity, connector);
        KeystoneAdapter stuck = new KeystoneStuckAdapter(mActivity, connector);
        KeystoneAdapter premium = new KeystonePremiumAdapter(mActivity, connector);

        TestModule.await(() -> unpaired.getCount() == 1 && connected.getCount() == 1);
        assertEquals(0, paired.getCount() + pairedAndConnected.getCount() + stuck.getCount() + premium.getCount());
        TextView name = unpaired.getView(0, null, new FrameLayout(mActivity)).findViewById(R.id.desktop_name);
        assertEquals("Desk", name.getText().toString());

        mKeystone.startPairProcess();
        TestModule.await(() -> paired.getCount() == 1 && pairedAndConnected.getCount() == 1 && unpaired.getCount() == 0);

        mDesktop.mAsleep = true;
        TestModule.await(() -> pairedAndConnected.getCount() == 0 && connected.getCount() == 0);
        assertEquals(1, paired.getCount());

        String keystoneId = ((Desktop) paired.getItem(0)).keystoneId;
        mKeystone.unpairDesktop(keystoneId);
        TestModule.await(() -> paired.getCount() == 0 && connector.getDesktopList().isEmpty());

        // what the stand-in never reports, as a desktop update
        Desktop busy = new Desktop();
        busy.keystoneId = keystoneId;
        busy.ip = "127.0.0.1";
        busy.isPaired = busy.isScanning = busy.isStuck = busy.isPremium = true;
        busy.totalFiles = 42;
        Bundle bundle = new Bundle();
        bundle.putSerializable("desktop", busy);
        connector.onDesktopUpdated(bundle);
        assertEquals(1, stuck.getCount());
        assertEquals(1, premium.getCount());
        assertEquals(42, scanning.getScanTotals());
    }

    @Test
    public void aScreenConnectorsCallReachesTheServiceAndItsAnswerTheHandler() throws Exception {
        mKeystone.startPairProcess();
        TestModule.await(() -> !mKeystone.getDesktopList().isEmpty() && mKeystone.getDesktopList().iterator().next().isPaired);
        EditFoldersDialogConnector dialog = new EditFoldersDialogConnector(mActivity);
        AtomicBoolean shown = new AtomicBoolean();
        dialog.setHandler(() -> shown.set(true));
        dialog.bindService(VideostreamService.class);
        MainActivityConnector library = new MainActivityConnector(mActivity);
        library.bindService(VideostreamService.class);
        ShadowLooper.idleMainLooper();
        library.editFolders();
        TestModule.await(shown::get);
        assertEquals(1, mDesktop.mEditFoldersCount);
    }
}
