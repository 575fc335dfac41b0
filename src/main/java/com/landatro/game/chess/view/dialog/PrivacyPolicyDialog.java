/*
 * Shows a non-cancelable agreement dialog with links to the service agreement and the privacy
 * policy, a disagree button, and an agree area with a selector image. The constructor inflates the
 * layout, routes clicks to this dialog, fixes the window width and sends a show tracking event.
 * Each click is debounced and tracked, and disagree or agree is then passed to the Callback set
 * through setCallBack. With no callback set, those two taps only send tracking events.
 */
package com.landatro.game.chess.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatro.game.chess.base.R;
import com.landatro.game.chess.common.dialog.BaseDialog;
import com.landatro.game.chess.utils.DensityUtil;
import com.landatro.game.chess.utils.DoubleClickUtil;
import com.landatro.game.chess.utils.ShapeDrawableUtil;
import com.landatro.game.chess.utils.SizeLabel;

import org.milavia.FunctionFactory;

public class PrivacyPolicyDialog extends BaseDialog implements View.OnClickListener {

    private Callback mCallBack;
    private Context mContext;
    private TextView mTvAgree;
    private TextView mTvServiceAgreement;
    private TextView mTvPrivacyPolicy;
    private TextView mTvDisagree;
    private ImageView mIvSelector;


    public PrivacyPolicyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflated with no parent, so the root's layout params from the XML are not applied;
        // setDialogSize sets the width instead.
        View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_agreement, null);
        // Applies a white background with 12dp rounded corners in code.
        root.setBackgroundDrawable(ShapeDrawableUtil.getShapeDrawable(mContext.getResources().getColor(R.color.white), DensityUtil.dp2px(12)));
        setContentView(root);
        mTvServiceAgreement = findViewById(R.id.tv_service_agreement);
        mTvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        mTvDisagree = findViewById(R.id.tv_disagree);
        mTvAgree = findViewById(R.id.tv_agree);
        mIvSelector = findViewById(R.id.iv_selector);
        mTvServiceAgreement.setOnClickListener(this);
        mTvPrivacyPolicy.setOnClickListener(this);
        mTvDisagree.setOnClickListener(this);
        // mTvAgree and mIvSelector get no listener of their own; agreement is taken from clicks on
        // the ll_layout container.
        findViewById(R.id.ll_layout).setOnClickListener(this);
        setDialogSize();
        // With both flags false, neither back nor an outside tap closes the dialog, so it stays
        // until a callback closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Starts unselected, so the first agree tap goes through the delayed branch below.
        mIvSelector.setSelected(false);
        // SizeLabel(8) is the tag handler for the custom size tag around the two agreement titles.
        mTvAgree.setText(Html.fromHtml("<strong> 已阅读并同意</strong><br><font><size>《服务协议》及《隐私政策》</size></font>", null, new SizeLabel(8)));

        Log.d("PrivacyPolicyDialog", ">>> event 2000050 page hlwmj show");
        FunctionFactory.getInstance().callJava("track","event 2000050 page hlwmj show");
    }

    /**
     * 设置dialog宽度与位置
     */
    private void setDialogSize() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Only the width is fixed, at 340dp; the height keeps whatever the window attributes
        // already hold.
        lp.width = DensityUtil.dp2px(340);
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Ignores a click that DoubleClickUtil rejects as following too soon after the previous
        // one.
        if (!DoubleClickUtil.isCommonClick()) {
            return;
        }

        if (v.getId() == R.id.tv_service_agreement) {
            Log.d("PrivacyPolicyDialog", ">>> event 2000050 page hlwmj click 3");
            // The two link taps only ask the "app" handler to open the named agreement; the dialog
            // stays open.
            FunctionFactory.getInstance().callJava("app","UserAgreement");
        } else if (v.getId() == R.id.tv_privacy_policy) {
            Log.d("PrivacyPolicyDialog", ">>> event 2000050 page hlwmj click 4");
            FunctionFactory.getInstance().callJava("app","PrivacyAgreement");
        } else if (v.getId() == R.id.tv_disagree) {
            Log.d("PrivacyPolicyDialog", ">>> event 2000050 page hlwmj click 1");
            FunctionFactory.getInstance().callJava("track","event 2000050 page hlwmj click 1");
            if (mCallBack != null) mCallBack.disagree();
        } else if (v.getId() == R.id.ll_layout) {
            Log.d("PrivacyPolicyDialog", ">>> event 5020 page hlwmj click 2");
            FunctionFactory.getInstance().callJava("track","event 5020 page hlwmj click 2");
            try {
                // The first tap marks the selector and delays agreement by 500 ms so the selected
                // state can be seen; any later tap agrees immediately.
                if (mIvSelector != null && !mIvSelector.isSelected()) {
                    mIvSelector.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // mCallBack is read when the delay ends, so a callback that was
                                // replaced or cleared in the meantime is the one used.
                                if (mCallBack != null) mCallBack.agreePrivacyPolicy();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 500);
                    mIvSelector.setSelected(true);
                } else {
                    if (mCallBack != null) mCallBack.agreePrivacyPolicy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface Callback {
        /**
         * 不同意
         */
        void disagree();

        /**
         * 同意并且继续
         */
        void agreePrivacyPolicy();
    }

    /**
     * Can be set after construction; taps made before then only send tracking events.
     */
    public void setCallBack(Callback callBack) {
        this.mCallBack = callBack;
    }
}
