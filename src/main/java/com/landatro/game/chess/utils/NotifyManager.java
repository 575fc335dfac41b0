/*
 * Broadcasts coded messages to observers through one shared Observable. Each overload packs its
 * code and optional data into a NotifyMsgEntity. The notification itself runs inside a Runnable
 * handed to AppHandlerUtil.runInUiThread.
 */
package com.landatro.game.chess.utils;

import java.util.Observable;

public class NotifyManager extends Observable {
    /**
     * volatile lets double-checked locking publish a fully built instance to other threads.
     */
    private static volatile NotifyManager mInstance;

    private NotifyManager() {
    }

    public static NotifyManager getNotifyManager() {
        if (null == mInstance) {
            synchronized (NotifyManager.class) {
                if (null == mInstance) {
                    mInstance = new NotifyManager();
                }
            }
        }
        return mInstance;
    }

    public void notifyChange(int tag) {
        NotifyMsgEntity msgEntity = new NotifyMsgEntity();
        msgEntity.setCode(tag);
        notifyChange(msgEntity);
    }

    public void notifyChange(int tag, Object data) {
        NotifyMsgEntity msgEntity = new NotifyMsgEntity();
        msgEntity.setCode(tag);
        msgEntity.setData(data);
        notifyChange(msgEntity);
    }

    public void notifyChange(final NotifyMsgEntity msgEntity) {
        AppHandlerUtil.runInUiThread(new Runnable() {
            @Override
            public void run() {
                // setChanged must come first, since Observable delivers nothing to observers
                // unless its changed flag is set.
                setChanged();
                notifyObservers(msgEntity);
            }
        });
    }
}
