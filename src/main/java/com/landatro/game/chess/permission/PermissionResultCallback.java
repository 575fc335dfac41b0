package com.landatro.game.chess.permission;

/**
 * Receives the outcome of a permission request; exactly one method is called per outcome.
 */
public interface PermissionResultCallback {
    void onGranted();

    void onDenied();
}
