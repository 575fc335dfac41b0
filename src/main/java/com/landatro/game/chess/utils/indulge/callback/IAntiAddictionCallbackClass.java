/*
 * Handles messages the anti-addiction SDK pushes during a login session. It caches overTime,
 * forwards four values as one comma-joined string to a script function, and hands the message to
 * IndulgeWorker. It remembers the last status so that a code-2 notification goes out only when the
 * status changes.
 */
package com.landatro.game.chess.utils.indulge.callback;

import android.util.Log;

import com.landatro.game.chess.utils.CacheUtils;
import com.landatro.game.chess.utils.NotifyManager;
import com.landatro.game.chess.utils.NotifyMsgEntity;
import com.landatro.game.chess.utils.indulge.IndulgeWorker;
import com.xm.xmantiaddiction.bean.AntiAddictionMsg;
import com.xm.xmantiaddiction.interfaces.IAntiAddictionCallback;

import org.milavia.FunctionFactory;

public class IAntiAddictionCallbackClass implements IAntiAddictionCallback {
    /**
     * Starts empty, so the first message with a non-empty status raises code 2.
     */
    String status = "";

    @Override
    public void onMessage(AntiAddictionMsg antiAddictionMsg) {
        if (antiAddictionMsg == null) {
            Log.e("aaa", "onMessage: antiAddictionMsg == null");
            return;
        }
        Log.e("aaa", "onMessage: Status:" + antiAddictionMsg.getStatus() + "，OverTime：" + antiAddictionMsg.getOverTime() + ", onlineTime:" + antiAddictionMsg.getOnlineTime() + ", totalTime:" + antiAddictionMsg.getTotalTime());
        CacheUtils.putString("binding_status_overtime", antiAddictionMsg.getOverTime());
        // The string has the form "status,overTime,onlineTime,totalTime"; a null field appears as
        // the text "null".
        FunctionFactory.callFunction("real_name_authentication_msg", antiAddictionMsg.getStatus() + "," + antiAddictionMsg.getOverTime() + "," + antiAddictionMsg.getOnlineTime() + "," + antiAddictionMsg.getTotalTime());
        if (!status.equals(antiAddictionMsg.getStatus())) {
            NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
            notifyMsgEntity.setCode(2);
            NotifyManager.getNotifyManager().notifyChange(notifyMsgEntity);
        }
        IndulgeWorker.getInstance().setAntiAddictionMsg(antiAddictionMsg);
        IndulgeWorker.getInstance().changeAntiAddiction();
        // The status is recorded last, after the worker has processed the message.
        status = antiAddictionMsg.getStatus();
    }
}
