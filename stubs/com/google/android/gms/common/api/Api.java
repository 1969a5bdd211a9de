package com.google.android.gms.common.api;

/**
 * Stand-in for a Play services API key (Play services are not served here), such as Cast.API.
 */
public final class Api<O> {
}
