/*
 * Reason values passed to the session and view delegates' onDisConnect callbacks.
 */
package com.evmevex.qysdk;

public enum QyDisconnectReason {
    Unknown, Initiative, Passive,Bassive
}
