/*
 * Single no-argument callback; the implementer defines the action taken.
 */
package com.mivetec.listener;

public interface HeartBeatListener {
    void checkHeart();
}
