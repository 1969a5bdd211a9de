/*
 * Shows search results for a query in a list backed by the injected adapter. onCreateView inflates
 * the layout, attaches the adapter, sets a wrapper as the list's empty view and appends a footer.
 * setQuery then shows a blank placeholder for an empty query or a no-results placeholder
 * otherwise, before passing the query to the adapter.
 */
package com.ixvotec.Mobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.adapters.media.AlphabeticalMediaGroupSearchAdapter;

import javax.inject.Inject;

public class SearchFragment extends BaseFragment
{
  @Inject AlphabeticalMediaGroupSearchAdapter mAdapter;

  /*package*/ ListView mListView;
  /*package*/ View mView;
  /*package*/ View mNoResultsView;
  /*package*/ View mBlankView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState)
  {
    super.initialize();
    mView = inflater.inflate(R.layout.fragment_search, null);

    mListView = (ListView) mView.findViewById(R.id.list_view);
    mNoResultsView = mView.findViewById(R.id.search_no_results);
    mBlankView = mView.findViewById(R.id.search_blank);
    // Setting a listener, even an empty one, makes each placeholder clickable, so it consumes taps
    // instead of letting them pass to views beneath.
    mNoResultsView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    mBlankView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });

    View noResultsWrapper = mView.findViewById(R.id.search_no_results_wrapper);

    mListView.setAdapter(mAdapter);
    // The list shows this wrapper in place of its rows while the adapter is empty.
    mListView.setEmptyView(noResultsWrapper);

    View dummyFooter = inflater.inflate(R.layout.fragment_search_dummy_footer, null);
    mListView.addFooterView(dummyFooter);

    return mView;
  }

  public void setQuery(String query)
  {
    // Null and the empty string are both treated as blank. A query such as "a" hides the blank
    // view and shows the no-results view.
    if (query == null || query.length() == 0) {
      mBlankView.setVisibility(View.VISIBLE);
      mNoResultsView.setVisibility(View.GONE);
    }
    else {
      mBlankView.setVisibility(View.GONE);
      mNoResultsView.setVisibility(View.VISIBLE);
    }

    mAdapter.setQuery(query);
  }
}
