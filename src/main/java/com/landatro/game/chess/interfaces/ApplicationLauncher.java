/*
 * Declares the launcher's hooks: an SDK initialization step and a list of permission names.
 */
package com.landatro.game.chess.interfaces;

import java.util.List;

public interface ApplicationLauncher {

    /**
     * 初始化SDK
     */
    void initSDK();

    List<String> getPermissions();
}
