/*
 * Abstract list adapter over the desktops held by KeystoneAdapterConnector; each subclass supplies
 * a row layout and a view mode that decides which desktops are shown. getFilteredList builds the
 * filtered list on first use and caches it until the connector's desktopListUpdated callback
 * clears it. Between updates, getCount, getItem, getView and the lookup helpers therefore all read
 * the same snapshot. The constructor registers the adapter with the connector, which starts those
 * callbacks.
 */
package com.ixvotec.Mobile.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.servicepipe.activity.KeystoneAdapterConnector;
import com.ixvotec.keystone.Desktop;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Base adapter listing desktops filtered by view mode.
 */
public abstract class KeystoneAdapter extends BaseAdapter implements KeystoneAdapterConnector.Handler {
    Activity mActivity;
    KeystoneAdapterConnector mService;
    /**
     * Cached result of filtering; null means it must be rebuilt from the connector's current list.
     */
    List<Desktop> mFilteredList;

    /**
     * Each mode is a filter rule applied in getFilteredList, where a non-null ip is what counts as
     * connected.
     */
    public enum VIEW_MODE {
        PAIRED,
        PAIRED_AND_CONNECTED,
        PAIRED_OR_CONNECTED,
        UNPAIRED,
        PLAYING,
        CONNECTED,
        SCANNING,
        STUCK,
        PREMIUM
    }

    public abstract int getLayoutId();

    public abstract VIEW_MODE getViewMode();

    public KeystoneAdapter(Activity activity, KeystoneAdapterConnector service) {
        mActivity=activity;
        mService = service;
        mService.addHandler(this);
    }

    @Override
    public void desktopListUpdated() {
        // Dropping the cache makes the next read rebuild it, and notifying the list view triggers
        // those reads.
        mFilteredList=null;
        super.notifyDataSetChanged();
    }

    public int getIndexByKeystoneId(String keystoneId) {
        List<Desktop> desktopList = getFilteredList();
        for (int i=0; i<desktopList.size(); i++) {
            Desktop desktop = desktopList.get(i);
            if (desktop.keystoneId.equals(keystoneId)) {
                return i;
            }
        }
        // A keystone id that is not in the filtered list also yields 0, the same result as a match
        // at the first position.
        return 0;
    }

    protected List<Desktop> getFilteredList() {
        if (mFilteredList == null) {
            mFilteredList = new ArrayList<Desktop>();
            List<Desktop> desktopList = mService.getDesktopList();
            for (Desktop desktop : desktopList) {
                // The mode is read once per desktop, not once per rebuild.
                switch (getViewMode()) {
                    case PAIRED:
                        if (desktop.isPaired) {
                            mFilteredList.add(desktop);
                        }
                        break;
                    case UNPAIRED:
                        if (!desktop.isPaired) {
                            mFilteredList.add(desktop);
                        }
                        break;
                    case STUCK:
                        // STUCK needs both an ip and the stuck flag, so a stuck desktop with a
                        // null ip is left out.
                        if (desktop.ip != null && desktop.isStuck) {
                            mFilteredList.add(desktop);
                        }
                        break;
                    case PLAYING:
                        if (desktop.isPlaying && desktop.sessionId != null) {
                            mFilteredList.add(desktop);
                        }
                        break;
                    case PAIRED_AND_CONNECTED:
                        if (desktop.isPaired && desktop.ip != null) {
                            mFilteredList.add(desktop);
                        }
                        break;
                    case PAIRED_OR_CONNECTED:
                        if (desktop.isPaired || desktop.ip != null) {
                            mFilteredList.add(desktop);
                        }
                        break;
                    case CONNECTED:
                        if (desktop.ip != null) {
                            mFilteredList.add(desktop);
                        }
                        break;
                    case SCANNING:
                        // For example, a paired desktop with an ip that is not scanning but has
                        // changes is listed; the same desktop with a null ip is not.
                        if (desktop.ip != null && desktop.isPaired && (desktop.isScanning || desktop.hasChanges)) {
                            mFilteredList.add(desktop);
                        }
                        break;
                    case PREMIUM:
                        if (desktop.isPremium && desktop.isPaired) {
                            mFilteredList.add(desktop);
                        }
                        break;
                }
            }
        }
        return mFilteredList;
    }

    /**
     * Returns true as soon as one listed desktop's id is in the set; an empty set or an empty
     * filtered list gives false.
     */
    public boolean containsAny(Set<String> keystoneList) {
        List<Desktop> desktopList = getFilteredList();
        for (Desktop desktop : desktopList) {
            if (keystoneList.contains(desktop.keystoneId)) {
                return true;
            }
        }
        return false;
    }

    public boolean contains(String keystoneId) {
        List<Desktop> desktopList = getFilteredList();
        for (Desktop desktop : desktopList) {
            if (desktop.keystoneId.equals(keystoneId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return getFilteredList().size();
    }

    @Override
    public Object getItem(int position) {
        return getFilteredList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        Desktop desktop = getFilteredList().get(position);
        // A recycled view is reused as it is, since getLayoutId is consulted only when inflating.
        if(v == null) {
            LayoutInflater inflater = (LayoutInflater) mActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(getLayoutId(), parent, false);
        }

        TextView desktopName = (TextView) v.findViewById(R.id.desktop_name);
        TextView desktopIp = (TextView) v.findViewById(R.id.desktop_ip);
        View desktopConnectedLabel = v.findViewById(R.id.desktop_is_connected);
        View desktopPairedLabel= v.findViewById(R.id.desktop_is_paired);
        // Each widget is optional, so a subclass layout may leave out any of these ids and that
        // part of the row is skipped.
        if (desktopName != null) {
            desktopName.setText(desktop.name);
        }
        if (desktopIp != null) {
            desktopIp.setText(desktop.ip);
        }
        if (desktopConnectedLabel != null) {
            // INVISIBLE rather than GONE keeps the label's space, so rows stay aligned whether or
            // not the desktop has an ip.
            desktopConnectedLabel.setVisibility(desktop.ip != null ? View.VISIBLE : View.INVISIBLE);
        }
        if (desktopPairedLabel != null) {
            desktopPairedLabel.setVisibility(desktop.isPaired ? View.VISIBLE : View.INVISIBLE);
        }
        return v;
    }
}
