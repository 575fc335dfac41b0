/*
 * Subclasses FileProvider without adding any behavior, giving the app its own provider class.
 */
package com.landatro.game.chess;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {

}
