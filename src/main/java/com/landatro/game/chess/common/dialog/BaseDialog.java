/*
 * Dialog base that will not show over a finishing or destroyed Activity, and that registers every
 * shown dialog with RunningDialogManager and unregisters it on dismiss unless it is marked as
 * auto-dismissed.
 */
package com.landatro.game.chess.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;

import com.landatro.game.chess.common.manager.RunningDialogManager;

/**
 *
 * description: 统一的dialog
 */
public class BaseDialog extends Dialog {

    Context context;
    /**
     * Once setIsAutoDismiss is called this stays true; nothing clears it again.
     */
    boolean isAuto = false;//是否自动取消

    public BaseDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @NonNull DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }


    @Override
    public void dismiss() {
        if (!isAuto)
            RunningDialogManager.removeDialog(context,this);
        // Any exception from the platform dismiss is swallowed, so dismiss never throws to the
        // caller.
        try {
            super.dismiss();
        } catch (Exception e) {

        }

    }

    public void setIsAutoDismiss() {
        isAuto = true;
    }

    @Override
    public void show() {
        if (this.context != null && this.context instanceof Activity) {
            Activity activity = (Activity) this.context;
            if (activity.isFinishing()) {
                return;
            }
            // isDestroyed exists only from API 17, so older devices are checked with isFinishing
            // alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return;
            }
        }
        super.show();
        // Registration comes after super.show, and the early returns above skip it, so only
        // dialogs that were actually shown are tracked.
        RunningDialogManager.addDialog(context,this);
    }

}
