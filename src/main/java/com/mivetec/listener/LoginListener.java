/*
 * Single-method callback that reports a boolean outcome to its implementer.
 */
package com.mivetec.listener;

public interface LoginListener {
	void login(boolean result);
}
