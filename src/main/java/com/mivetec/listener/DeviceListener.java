/*
 * Single-method callback that passes one string result to its implementer.
 */
package com.mivetec.listener;

public interface DeviceListener {
	void getDevice(String result);
}
