package com.ixvotec.Mobile.helpers;

/**
 * Single callback through which a component asks its host to start a search.
 */
public interface ISearchButtonHandler {
    void activateSearch();
}
