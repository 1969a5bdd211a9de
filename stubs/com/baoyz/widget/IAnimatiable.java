package com.baoyz.widget;

/**
 * Stand-in for PullRefreshLayout's progress listener (that fork is not served here): how far the
 * refresh has come, 0 to 1.
 */
public interface IAnimatiable {
    void setPercentage(float percentage);
}
