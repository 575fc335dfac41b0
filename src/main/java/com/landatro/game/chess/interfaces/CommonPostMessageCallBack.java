/*
 * Empty default receiver for posted message strings, which subclasses can override to handle them.
 */
package com.landatro.game.chess.interfaces;

public class CommonPostMessageCallBack {
    public void postMessage(String data) {
    }
}
