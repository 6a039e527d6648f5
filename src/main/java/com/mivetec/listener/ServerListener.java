/*
 * Single-method callback that passes one string result to its implementer.
 */
package com.mivetec.listener;

public interface ServerListener {
	void server(String result);
}
