/*
 * Single-method callback that passes one string to its implementer.
 */
package com.mivetec.listener;

public interface ReceiveListener {
    void receive(String result);
}
