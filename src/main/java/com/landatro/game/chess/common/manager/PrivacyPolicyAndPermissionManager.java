/*
 * Gates startup on the privacy policy. If the stored flag shows consent was given, it calls
 * alreadySuccess at once. Otherwise it shows a PrivacyPolicyDialog and routes the user's choice to
 * the Callback. Agreeing clears the flag, which ChessApplication also reads to decide whether to
 * start the SDK functions.
 */
package com.landatro.game.chess.common.manager;

import android.app.Activity;

import com.landatro.game.chess.base.R;
import com.landatro.game.chess.common.Constants;
import com.landatro.game.chess.utils.CacheUtils;
import com.landatro.game.chess.view.dialog.PrivacyPolicyDialog;

/**
 * Asks for privacy policy consent once; the answer is kept under Constants.KEY_SHOW_PRIVACY_POLICY.
 */
public class PrivacyPolicyAndPermissionManager {

    public interface Callback {
        /** The user agreed just now. */
        void success();

        /** Consent was given earlier; no dialog was shown. */
        void alreadySuccess();

        /** The user refused; the activity is finished. */
        void faile();
    }

    public static void checkPrivacyPolicyAndPermission(final Activity activity, final Callback callback) {
        // The flag means the dialog is still needed and defaults to true, so a fresh install
        // always shows the dialog.
        if (!CacheUtils.getBoolean(Constants.KEY_SHOW_PRIVACY_POLICY, true)) {
            callback.alreadySuccess();
            return;
        }
        final PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity, R.style.CommonDialog);
        dialog.setCallBack(new PrivacyPolicyDialog.Callback() {
            @Override
            public void disagree() {
                dialog.dismiss();
                // The callback runs before finish, while the activity is still alive.
                callback.faile();
                activity.finish();
            }

            @Override
            public void agreePrivacyPolicy() {
                // Stored before success, so both the next launch and anything run inside success
                // see the consent.
                CacheUtils.putBoolean(Constants.KEY_SHOW_PRIVACY_POLICY, false);
                dialog.dismiss();
                callback.success();
            }
        });
        dialog.show();
    }
}
