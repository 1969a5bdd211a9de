/*
 * Checks how the media manager applies a desktop's change sets to the media tables and how the
 * table cursors that screens read present the result. setUp registers a paired desktop "desk".
 * sync sends change sets under that id and waits for the total the manager reports. Tests then
 * read the grouped, recent, search and per-series cursors, and check that playback progress
 * survives a full resync.
 */
package com.ixvotec.keystone.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.ixvotec.TestModule;
import com.ixvotec.keystone.Desktop;
import com.ixvotec.keystone.IDesktopTable;
import com.ixvotec.keystone.IMediaManager;
import com.ixvotec.keystone.IMediaTable;
import com.ixvotec.keystone.Media;
import com.ixvotec.keystone.MediaChangeSet;
import com.ixvotec.keystone.MediaGroup;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaManagerTest {
    /**
     * Five entries written with single quotes, which org.json accepts: two episodes of one series
     * under two spellings, two movies, and a subtitle file that counts in the sync total but is
     * not a media item.
     */
    static final String FIRST_SYNC = "["
            + "{'path':'/v/Show/S01E01.mkv','shortPath':'Show/S01E01.mkv','series':'The Show','title':'Pilot','episodes':['1'],'season':'1','dateModified':1000},"
            + "{'path':'/v/Show/S01E02.mkv','shortPath':'Show/S01E02.mkv','series':'Show, The','title':'Second','episodes':['2'],'season':'1','dateModified':2000},"
            + "{'path':'/v/Movies/Alien.mp4','shortPath':'Movies/Alien.mp4','title':'Alien','year':1979,'dateModified':3000},"
            + "{'path':'/v/Movies/Alien.srt','shortPath':'Movies/Alien.srt','documentType':'subtitle'},"
            + "{'path':'/v/Old/Brazil.mp4','shortPath':'Old/Brazil.mp4','title':'Brazil','year':1985,'dateModified':500}]";

    IMediaManager mManager;
    IMediaTable mMediaTable;
    Context mContext;

    @Before
    public void setUp() throws Exception {
        ObjectGraph graph = TestModule.graph();
        mManager = graph.get(IMediaManager.class);
        mMediaTable = graph.get(IMediaTable.class);
        mContext = graph.get(Context.class);
        Desktop desktop = new Desktop();
        desktop.keystoneId = "desk";
        desktop.name = "Desk";
        graph.get(IDesktopTable.class).addPairedDesktop(desktop);
    }

    /**
     * Builds a change set for "desk" with resync passed through as given. It then waits until the
     * manager's callback stores its total in the AtomicReference, which stays null until then, and
     * returns that total unboxed.
     */
    int sync(String changes, boolean resync) throws Exception {
        MediaChangeSet changeSet = new MediaChangeSet();
        changeSet.resync = resync;
        changeSet.changes = new JSONArray(changes);
        AtomicReference<Integer> total = new AtomicReference<>();
        mManager.applyChangeSet("desk", changeSet, total::set);
        TestModule.await(() -> total.get() != null);
        return total.get();
    }

    /**
     * Reads one column from every row and closes the cursor, so each call needs a fresh cursor.
     */
    List<String> rows(Cursor cursor, int column) {
        List<String> out = new ArrayList<>();
        while (cursor.moveToNext()) out.add(cursor.getString(column));
        cursor.close();
        return out;
    }

    @Test
    public void syncFillsTheCursorsTheScreensRead() throws Exception {
        // Five entries give a total of 5 but a media count of 4, because the subtitle is not
        // counted.
        assertEquals(5, sync(FIRST_SYNC, false));
        assertEquals(4, mManager.getMediaCount());

        // alphabetical: a letter header before each series, both episodes under one series name
        Cursor groups = mMediaTable.getMediaGroupCursorAlphabeticalHeaders();
        List<String> titles = new ArrayList<>();
        while (groups.moveToNext()) {
            MediaGroup group = mMediaTable.cursorToMediaGroup(groups);
            // Headers are marked with "#", so the expected list shows where each letter header
            // falls.
            titles.add((group.isHeader ? "#" : "") + group.seriesName);
            // "The Show" and "Show, The" end up as one group of two episodes in one season, listed
            // under "The Show" and the "#T" header.
            if ("The Show".equals(group.seriesName) && !group.isHeader) {
                assertEquals(2, group.mediaCount);
                assertEquals(1, group.seasonCount);
                assertTrue(group.keystoneList.contains("desk"));
            }
        }
        groups.close();
        assertEquals(List.of("#A", "Alien", "#B", "Brazil", "#T", "The Show"), titles);

        // recently added: a header, then the newest first
        assertEquals(List.of("Recent", "Alien", "The Show", "The Show", "Brazil"),
                rows(mMediaTable.getMediaListRecentlyAddedCursor("Recent", 10000L, 0L), 5));

        // search, and a search that finds nothing
        assertEquals(List.of("B", "Brazil"), rows(mMediaTable.getMediaGroupCursorAlphabeticalHeaders("braz"), 2));
        // A search with no match returns no rows at all, not even a letter header.
        assertEquals(0, mMediaTable.getMediaGroupCursorAlphabeticalHeaders("zzz").getCount());

        // a later sync deletes a file and a folder and adds one
        assertEquals(8, sync("[{'changeType':'DELETED','path':'/v/Movies/Alien.mp4'},"
                + "{'changeType':'DELETED_DIRECTORY','path':'/v/Old/'},"
                + "{'path':'/v/Movies/Zardoz.mp4','shortPath':'Movies/Zardoz.mp4','title':'Zardoz','dateModified':4000}]", false));
        // The sync total is 8, the earlier 5 plus these 3 entries. Recent rows run newest
        // dateModified first: before this sync, Alien 3000, the episodes 2000 and 1000, then
        // Brazil 500. This sync deletes Alien, removes Brazil through its folder /v/Old/ and adds
        // Zardoz at 4000, which now heads the list.
        assertEquals(List.of("Recent", "Zardoz", "The Show", "The Show"),
                rows(mMediaTable.getMediaListRecentlyAddedCursor("Recent", 10000L, 0L), 5));
    }

    /**
     * Turns a series' cursor into strings: rows with viewType 0 are season headers, shown as
     * "Season n", and the rest use the episode's short subtitle.
     */
    List<String> rowsOfSeries(String seriesName) {
        Cursor cursor = mMediaTable.getMediaGroupMediaListCursor(seriesName);
        List<String> out = new ArrayList<>();
        while (cursor.moveToNext()) {
            Media media = mMediaTable.cursorToMedia(cursor);
            out.add(media.viewType == 0 ? "Season " + media.season : media.getShortSubtitle(mContext.getResources()));
        }
        cursor.close();
        return out;
    }

    @Test
    public void aSeriesListsItsSeasonThenItsEpisodes() throws Exception {
        sync(FIRST_SYNC, false);
        // Episodes from both spellings of the series follow their season header in episode order.
        assertEquals(List.of("Season 1", "Episode 1: Pilot", "Episode 2: Second"), rowsOfSeries("The Show"));
    }

    @Test
    public void progressIsKeptAcrossAResync() throws Exception {
        sync(FIRST_SYNC, false);
        // Progress is recorded for Alien before the same five entries are resynced. The total is
        // 5, not 10, so the resync restarts the count, and the stored progress of 5000 is still
        // there afterwards.
        mMediaTable.updateMediaProgress("/v/Movies/Alien.mp4", 5000, 0.5f, 123);
        assertEquals(5, sync(FIRST_SYNC, true));
        assertEquals(4, mManager.getMediaCount());
        Media alien = mManager.getMediaById("/v/Movies/Alien.mp4");
        assertEquals(5000, alien.progress);
        // The name with extras joins the title to the year given in the sync.
        assertEquals("Alien (1979)", alien.getSeriesNameWithExtras(mContext.getResources()));
    }
}
