/*
 * Shows a progress dialog from an inflated layout and keeps references to its background
 * container, loading image and message text, with the window centred. The loading image's
 * background is started as a frame animation whenever window focus changes, so it only runs once
 * the dialog's window exists. The setters change the background, image size and message
 * afterwards, and each one does nothing if its view reference is null.
 */
package com.landatro.game.chess.view.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatro.game.chess.base.R;
import com.landatro.game.chess.common.dialog.BaseDialog;
import com.landatro.game.chess.utils.DensityUtil;

/**
 * 自定义的ProgressDialog
 */

public class WProgressDialogWithNoBg extends BaseDialog {
    private Context mContext;
    private ImageView mIvLoading;
    private TextView mTvMsg;
    private LinearLayout mLLBg;

    public WProgressDialogWithNoBg(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        initView(context);
    }

    /**
     * 初始化
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null parent, so any layout_ attributes on the root element
        // are not resolved against a parent; setContentView gives the root the window's own layout
        // params.
        View root = inflater.inflate(R.layout.dialog_progress_nobg, null);
        setContentView(root);
        mLLBg = (LinearLayout) root.findViewById(R.id.ll_progress_bg);
        mIvLoading = (ImageView) root.findViewById(R.id.iv_progress);
        mTvMsg = (TextView) root.findViewById(R.id.tv_msg);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (mIvLoading == null) {
            return;
        }
        // The cast requires the image's background to be an AnimationDrawable; start() runs on
        // gaining and losing focus alike.
        AnimationDrawable frameAnimation = (AnimationDrawable) mIvLoading.getBackground();
        if (null != frameAnimation) {
            frameAnimation.start();
        }
    }

    public void setBackground(int rid) {
        if (mLLBg != null) {
            mLLBg.setBackgroundResource(rid);
        }
    }

    public void setProgressImageParams() {
        if (mIvLoading != null) {
            // The cast requires the image's parent to be a LinearLayout; both sides become 17 dp,
            // and setLayoutParams is called again so the new size is applied.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIvLoading.getLayoutParams();
            layoutParams.width = DensityUtil.dp2px(17);
            layoutParams.height = DensityUtil.dp2px(17);
            mIvLoading.setLayoutParams(layoutParams);
        }
    }


    public void setMessage(String msg) {
        if (mTvMsg != null) {
            mTvMsg.setText(msg);
            // The message view is made visible whatever text is passed, including an empty string.
            mTvMsg.setVisibility(View.VISIBLE);
        }
    }

}
