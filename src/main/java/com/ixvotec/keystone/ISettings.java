package com.ixvotec.keystone;

/**
 * Settings of the keystone library.
 */
public interface ISettings {
}
