/*
 * Exercises the keystone's desktop discovery, pairing, library sync, folder editing and media
 * loading against a DesktopStandIn on the loopback address that holds four files. setUp builds a
 * fresh object graph and adds a handler that turns every keystone callback into a string in
 * mEvents. It then waits for the desktop to be listed. Tests act on the keystone and poll mEvents,
 * the media manager and the desktop table until the expected state appears, and pair is shared by
 * the tests that need a paired desktop.
 */
package com.ixvotec.keystone.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvotec.TestModule;
import com.ixvotec.keystone.Desktop;
import com.ixvotec.keystone.IDesktopTable;
import com.ixvotec.keystone.IKeystone;
import com.ixvotec.keystone.IMediaManager;
import com.ixvotec.keystone.Media;
import com.ixvotec.keystone.SimpleKeystoneHandler;

import dagger.ObjectGraph;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.DesktopStandIn;

@RunWith(RobolectricTestRunner.class)
public class KeystoneTest {
    DesktopStandIn mDesktop;
    IKeystone mKeystone;
    IMediaManager mMediaManager;
    IDesktopTable mDesktopTable;
    /**
     * A CopyOnWriteArrayList, because the await polls read it while the handler callbacks add to
     * it; entries keep the order the events arrived in.
     */
    List<String> mEvents = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Of the four files, the .mkv and the .mp4 count as media, which is why totals of 2 and 4
        // are asserted and pair waits for two media.
        mDesktop = TestModule.desktop("Show S01E01 Pilot.mkv", "Alien (1979).mp4", "Alien (1979).srt", "notes.txt");
        ObjectGraph graph = TestModule.graph();
        mKeystone = graph.get(IKeystone.class);
        mMediaManager = graph.get(IMediaManager.class);
        mDesktopTable = graph.get(IDesktopTable.class);
        mKeystone.addHandler(new SimpleKeystoneHandler() {
            @Override public void desktopAdded(Desktop desktop) { mEvents.add("added " + desktop.name); }
            @Override public void desktopRemoved(Desktop desktop) { mEvents.add("removed " + desktop.name); }
            @Override public void pairSuccess() { mEvents.add("pairSuccess"); }
            @Override public void pairCancelled() { mEvents.add("pairCancelled"); }
            @Override public void rescanComplete() { mEvents.add("rescanComplete"); }
            @Override public void showFolderDialog() { mEvents.add("showFolderDialog"); }
            @Override public void showFolderNoComputersDialog() { mEvents.add("showFolderNoComputersDialog"); }
            @Override public void loadMediaSuccess() { mEvents.add("loadMediaSuccess"); }
            @Override public void loadMediaFailure(String reason) { mEvents.add("loadMediaFailure " + reason); }
        });
        // the service found the desktop as it started, before this handler was added
        TestModule.await(() -> !mKeystone.getDesktopList().isEmpty());
    }

    @After
    public void tearDown() {
        mDesktop.stop();
    }

    Desktop desktop() {
        return mKeystone.getDesktopList().iterator().next();
    }

    /**
     * Returns only after both the pairSuccess event and both videos reaching the library.
     */
    void pair() throws Exception {
        mKeystone.startPairProcess();
        TestModule.await(() -> mEvents.contains("pairSuccess"));
        TestModule.await(() -> mMediaManager.getMediaCount() == 2);
    }

    @Test
    public void aDesktopFoundIsListedWithItsStatusAndDropsOutWhenItStopsAnswering() throws Exception {
        Desktop desktop = desktop();
        assertEquals("127.0.0.1", desktop.ip);
        assertEquals(String.valueOf(mDesktop.getHttpPort()), desktop.port);
        assertFalse(desktop.isPaired);
        assertEquals(2, desktop.totalMediaFiles);
        assertEquals(4, desktop.totalFiles);
        // The unpaired desktop counts here until pairing, after which the count drops to 0.
        assertEquals(1, mKeystone.getUnpairedConnectedComputerCount());

        mDesktop.stop();
        // Once the desktop stops answering, the keystone fires desktopRemoved with its name and
        // the list empties.
        TestModule.await(() -> mEvents.contains("removed Desk"));
        assertTrue(mKeystone.getDesktopList().isEmpty());
    }

    @Test
    public void pairingRefusedThenAcceptedStoresTheDesktopAndSyncsItsLibrary() throws Exception {
        // A refused request ends in pairCancelled and leaves the desktop out of the table; the
        // same keystone can still pair once the desktop accepts.
        mDesktop.setPairAnswer(false);
        mKeystone.startPairProcess();
        TestModule.await(() -> mEvents.contains("pairCancelled"));
        assertFalse(mDesktopTable.isPaired(desktop().keystoneId));

        mDesktop.setPairAnswer(true);
        pair();
        assertTrue(desktop().isPaired);
        assertTrue(mDesktopTable.isPaired(desktop().keystoneId));
        assertEquals(0, mKeystone.getUnpairedConnectedComputerCount());
        // Media ids are the file's full path on the desktop; the series name and season come from
        // the file name "Show S01E01 Pilot.mkv".
        Media pilot = mMediaManager.getMediaById(new File(mDesktop.mFolder, "Show S01E01 Pilot.mkv").getPath());
        assertEquals("Show", pilot.seriesName);
        assertEquals("1", pilot.season);
    }

    @Test
    public void aRescanSyncsAFileAddedAndOneRemoved() throws Exception {
        pair();
        // One file is added and one deleted before the rescan, so the count stays at 2: the pilot
        // and Brazil, with Alien gone.
        new File(mDesktop.mFolder, "Brazil (1985).mp4").createNewFile();
        new File(mDesktop.mFolder, "Alien (1979).mp4").delete();
        mKeystone.rescan();
        TestModule.await(() -> mEvents.contains("rescanComplete"));
        String brazil = new File(mDesktop.mFolder, "Brazil (1985).mp4").getPath();
        // The test waits for Brazil itself as well as for the rescanComplete event.
        TestModule.await(() -> mMediaManager.getMediaById(brazil) != null);
        assertEquals(2, mMediaManager.getMediaCount());
        assertEquals(null, mMediaManager.getMediaById(new File(mDesktop.mFolder, "Alien (1979).mp4").getPath()));
    }

    @Test
    public void unpairingForgetsTheDesktopAndItsMedia() throws Exception {
        pair();
        String keystoneId = desktop().keystoneId;
        // Unpairing removes the media and the table entry, keeps the desktop listed as unpaired,
        // and tells the desktop, whose paired phones become empty.
        mKeystone.unpairDesktop(keystoneId);
        TestModule.await(() -> mMediaManager.getMediaCount() == 0);
        assertFalse(mDesktopTable.isPaired(keystoneId));
        assertFalse(desktop().isPaired);
        assertTrue(mDesktop.mPairedPhones.isEmpty());
    }

    @Test
    public void editFoldersNeedsAConnectedDesktop() throws Exception {
        // Before pairing, editFolders raises showFolderNoComputersDialog; after pairing it raises
        // showFolderDialog, and the desktop records exactly one edit request.
        mKeystone.editFolders();
        TestModule.await(() -> mEvents.contains("showFolderNoComputersDialog"));
        pair();
        mKeystone.editFolders();
        TestModule.await(() -> mEvents.contains("showFolderDialog"));
        assertEquals(1, mDesktop.mEditFoldersCount);
    }

    @Test
    public void aPingerWithNoAddressToTryReportsThatNoneAnswered() throws Exception {
        CompletableFuture<Boolean> answered = new CompletableFuture<>();
        // The pinger gets an empty address set; idling the main looper for three seconds lets its
        // scheduled work run, after which the callback receives false.
        new DesktopPinger(Set.of(), answered::complete);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(answered.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void loadMediaJoinsTheSessionAndLoadsOrReportsWhyNot() throws Exception {
        pair();
        Media alien = mMediaManager.getMediaById(new File(mDesktop.mFolder, "Alien (1979).mp4").getPath());
        mKeystone.loadMedia("session-1", alien);
        TestModule.await(() -> mEvents.contains("loadMediaSuccess"));
        assertEquals("session-1", mDesktop.mSessionId);
        assertEquals(alien.id, mDesktop.mPlayingMediaId);

        // Pointing the media at a path the desktop lacks gives a NOT_FOUND failure, and pointing
        // it at an unknown keystone id gives LoadMediaOffline.
        alien.id = "/gone.mp4";
        mKeystone.loadMedia("session-1", alien);
        TestModule.await(() -> mEvents.contains("loadMediaFailure NOT_FOUND"));
        alien.keystoneId = "unknown";
        mKeystone.loadMedia("session-1", alien);
        TestModule.await(() -> mEvents.contains("loadMediaFailure LoadMediaOffline"));
    }
}
