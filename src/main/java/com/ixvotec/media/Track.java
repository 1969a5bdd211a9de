/*
 * Serializable fields shared by audio and subtitle tracks parsed from JSON.
 */
package com.ixvotec.media;

import java.io.Serializable;

public abstract class Track implements Serializable {

	public String identifier;
	public String language;
	public String description;
	public boolean isSupported;
}
