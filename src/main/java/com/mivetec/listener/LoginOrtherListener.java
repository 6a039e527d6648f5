/*
 * Single no-argument callback; the implementer defines what it does.
 */
package com.mivetec.listener;

public interface LoginOrtherListener {
	void loginOrther();
}
