/*
 * Callback given to asynchronous native methods so they can report results, run script in the
 * page, or signal failure.
 */
package com.landatro.game.chess.common.bridge;

/**
 * description: js 回调
 */
public interface CompletionHandler<T> {
    public void complete();

    public void complete(T retValue);

    public void setProgressData(T value);

    public void loadJS(String js);//用来加载js

    public void faile();//执行失败回调
}
