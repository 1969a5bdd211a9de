/*
 * Holds a series id and name as plain public fields.
 */
package com.ixvotec.media;

public class Series {

	public String id;
	public String name;
}
