/*
 * Receives anti-addiction pushes from the XM SDK and caches the over-time value. It forwards all
 * four fields to the FunctionFactory target and posts a NotifyManager change with code 2 when the
 * status differs from the previous push. It then hands the message to the IndulgeWorker singleton.
 * IndulgeWorker passes its shared static instance of this class to the SDK on login, so the
 * last-status field lives across logins.
 */
package com.landatro.android.extras.xmlog;

import android.util.Log;

import com.landatro.game.chess.utils.CacheUtils;
import com.landatro.game.chess.utils.NotifyManager;
import com.landatro.game.chess.utils.NotifyMsgEntity;
import com.xm.xmantiaddiction.bean.AntiAddictionMsg;
import com.xm.xmantiaddiction.interfaces.IAntiAddictionCallback;

import org.milavia.FunctionFactory;

import java.util.Objects;

public class IAntiAddictionCallbackClass implements IAntiAddictionCallback {

    /**
     * Status of the previous push. It starts as "", so the first message triggers the code-2
     * notification unless its status is also "".
     */
    String status = "";

    @Override
    public void onMessage(AntiAddictionMsg antiAddictionMsg) {
        if (antiAddictionMsg == null) {
            Log.e("aaa", "onMessage: antiAddictionMsg == null");
            return;
        }
        Log.e("aaa", "onMessage: Status:" + antiAddictionMsg.getStatus() + "，OverTime：" + antiAddictionMsg.getOverTime()
                + ", onlineTime:" + antiAddictionMsg.getOnlineTime() + ", totalTime:" + antiAddictionMsg.getTotalTime());
        CacheUtils.putString("binding_status_overtime", antiAddictionMsg.getOverTime());

        // The payload joins status, overTime, onlineTime and totalTime with commas, in that order.
        FunctionFactory.callFunction("real_name_authentication_msg"
                , antiAddictionMsg.getStatus() + "," + antiAddictionMsg.getOverTime() + "," + antiAddictionMsg.getOnlineTime() + "," + antiAddictionMsg.getTotalTime());

        if (!Objects.equals(status, antiAddictionMsg.getStatus())) {
            NotifyMsgEntity entity = new NotifyMsgEntity();
            entity.setCode(2);
            NotifyManager.getNotifyManager().notifyChange(entity);
        }
        // The message is stored before changeAntiAddiction runs, because that method reads the
        // stored copy. The status field is updated last so that the comparison above always sees
        // the previous push.
        IndulgeWorker.getInstance().setAntiAddictionMsg(antiAddictionMsg);
        IndulgeWorker.getInstance().changeAntiAddiction();
        status = antiAddictionMsg.getStatus();
    }
}
