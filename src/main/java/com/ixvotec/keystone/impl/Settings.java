/*
 * A singleton ISettings with no state; injection builds it through the empty constructor.
 */
package com.ixvotec.keystone.impl;

import com.ixvotec.keystone.ISettings;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class Settings implements ISettings {

	@Inject
	public Settings(
	) {
	}

}
