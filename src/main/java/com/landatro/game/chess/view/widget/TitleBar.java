/*
 * Android title bar widget that inflates its layout into itself and keeps references to the status
 * bar background, the title row, the left buttons, the title text, the right area with image and
 * text, a numeric dot badge and a bottom divider. Every constructor runs initView, which looks up
 * those views, wires one shared click listener and sizes text and padding for the device. The
 * public setters and show methods then act on those views directly. Clicks go through a single
 * dispatcher that picks one of four optional callback interfaces by view id.
 */
package com.landatro.game.chess.view.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatro.game.chess.base.R;
import com.landatro.game.chess.utils.ScreenUtil;

public class TitleBar extends RelativeLayout {
    /**
     * Receives top padding equal to the status bar height in initView on KitKat and later.
     */
    private FrameLayout fl_content;
    /**
     * Only used by justShowStatusBar, which gives it the status bar margins once the title row is
     * hidden.
     */
    private View mViewPlaceholder;
    private Context mContext;
    private RelativeLayout mRelayoutTitle;
    /**
     * Status bar background strip, colored by setCustomStatusBarColor or
     * setCustomStatusBarResource and hidden by setTitleTran.
     */
    private FrameLayout mFrlayoutCustomStatusbarBg;

    /**
     * Target of the overridden setBackgroundColor and setBackgroundResource, so callers color this
     * inner view instead of the RelativeLayout itself.
     */
    private View mTitleBarBgV;
    private ImageView mLeftImgBtn;
    private ImageView mLeftSecondBtn;
    private TextView mTitelText;
    /**
     * 右边布局
     */
    private LinearLayout mTitleRightLl;
    private ImageView mRightImgBtn;
    private TextView mRightBtnTv;
    /**
     * dot布局
     */
    private RelativeLayout mRlDotLayout;
    /**
     * dot  徽标
     */
    private TextView mTvDot;
    private ImageView mIvDot;
    private View mBottomDivider;

    /**
     * Each callback stays null until its setter runs, and a click on the matching view is ignored
     * while it is null.
     */
    private LeftBtnOnClickListener mLeftBtnOnClickListener;
    private RightBtnOnClickListener mRightBtnOnClickListener;
    private LeftSecondBtnOnClickListener mLeftSecondBtnOnClickListener;
    private RightDotOnClickListener mRightDotOnClickListener;

    /**
     * All three constructors call initView right after super, so the child views exist once
     * construction returns.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleBar(Context context) {
        super(context);
        initView(context);
    }

    /**
     * inflate with attachToRoot true adds the layout's children to this view and returns this
     * view, so the findViewById calls below search those children.
     */
    public void initView(Context context) {
        mContext = context;
        View v = LayoutInflater.from(mContext).inflate(R.layout.widget_title_bar, this, true);
        mFrlayoutCustomStatusbarBg = (FrameLayout) v.findViewById(R.id.f_custom_statusBarBg);
        mViewPlaceholder = v.findViewById(R.id.view_placeholder);
        mRelayoutTitle = (RelativeLayout) v.findViewById(R.id.rl_titleBarWidget_titleBar);
        mTitleBarBgV = v.findViewById(R.id.v_titleBarWidget_titleBarBg);
        mLeftImgBtn = (ImageView) v.findViewById(R.id.imgBtn_titleBarWidget_leftImgBtn);
        // Only four views get mOnClickListener: the left image, the left second image, the whole
        // right LinearLayout and the dot image. The right image and right text have no listener of
        // their own here.
        mLeftImgBtn.setOnClickListener(mOnClickListener);
        mLeftSecondBtn = (ImageView) v.findViewById(R.id.iv_titleBarWidget_leftSecondBtn);
        mLeftSecondBtn.setOnClickListener(mOnClickListener);
        mTitelText = (TextView) v.findViewById(R.id.tv_titleBarWidget_titelText);
        mTitleRightLl = (LinearLayout) v.findViewById(R.id.ll_widgetTitleBar_right);
        fl_content = (FrameLayout) v.findViewById(R.id.fl_content);
        mTitleRightLl.setOnClickListener(mOnClickListener);
        mRightImgBtn = (ImageView) v.findViewById(R.id.imgBtn_titleBarWidget_rightImgBtn);
        mRightBtnTv = (TextView) v.findViewById(R.id.tv_titleBarWidget_rightBtn);
        mTvDot = (TextView) v.findViewById(R.id.tv_titleBarWidget_dot_number);
        mIvDot = (ImageView) v.findViewById(R.id.iv_titleBarWidget_dot_img);
        mRlDotLayout = (RelativeLayout) v.findViewById(R.id.rl_titleBarWidget_message);
        mIvDot.setOnClickListener(mOnClickListener);
        mBottomDivider = v.findViewById(R.id.v_titleBarWidget_bottomDivider);
        //小屏幕手机需要适配
        if (ScreenUtil.getScreenWidth(mContext) <= 480) {
            mTitelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2pxNew(10));
            mRightBtnTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2pxNew(9));
        }
        // Pushes the content down by the status bar height. Below KitKat no padding is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fl_content.setPadding(0, ScreenUtil.getStatusBarHeight(mContext), 0, 0);
        }
    }


    public TextView getmRightBtnTv() {
        return mRightBtnTv;
    }

    /**
     * TextView.setTextSize(float) reads the value as sp, unlike the pixel sizes set in initView.
     */
    public void setRightTextSize(int size) {
        mRightBtnTv.setTextSize(size);
    }

    public void setRightLlOrientation(int orientation) {
        mTitleRightLl.setOrientation(orientation);
        // Redraws the right container after its child orientation changes.
        mTitleRightLl.invalidate();
    }

    public void setRightImgBtnVisibility(int visible) {
        mRightImgBtn.setVisibility(visible);
    }

    public void setTitleVisibility(int visible) {
        mTitelText.setVisibility(visible);

    }

    public void setRightBtnTvVisibility(int visible) {

        mRightBtnTv.setVisibility(visible);
    }

    /**
     * 显示状态栏
     */
    public void showStatusBar() {
        ScreenUtil.showStatusBarByLayoutMargins(mContext, mRelayoutTitle);
    }

    /**
     * 隐藏状态栏
     */
    public void hideStatusBar() {
        ScreenUtil.hideStatusBarByLayoutMargins(mContext, mRelayoutTitle);
    }

    /**
     * Hides the whole title row and leaves only the placeholder, which is given the status bar
     * margins.
     */
    public void justShowStatusBar() {
        ScreenUtil.showStatusBarByLayoutMargins(mContext, mViewPlaceholder);
        mRelayoutTitle.setVisibility(GONE);
    }

    /**
     * 设置标题栏透明
     */
    public void setTitleTran() {
        // No method in this class makes the background view or the status bar strip visible again.
        // Only the divider can come back, through showBottomDivider.
        mTitleBarBgV.setVisibility(View.GONE);
        mBottomDivider.setVisibility(View.GONE);
        mFrlayoutCustomStatusbarBg.setVisibility(View.GONE);
    }

    public void setCustomStatusBarColor(int color) {
        // The null guards across these setters return silently when initView's lookup found no
        // view for that id.
        if (mFrlayoutCustomStatusbarBg == null) {
            return;
        }
        mFrlayoutCustomStatusbarBg.setBackgroundColor(color);
    }

    /**
     * Despite the parameter name, this takes a drawable or color resource id, not a color value.
     */
    public void setCustomStatusBarResource(int color) {
        if (mFrlayoutCustomStatusbarBg == null) {
            return;
        }
        mFrlayoutCustomStatusbarBg.setBackgroundResource(color);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // If mTitleBarBgV is still null, as it is before initView runs, the call falls back to
        // this layout's own background.
        if (mTitleBarBgV == null) {
            super.setBackgroundResource(resid);
            return;
        }
        mTitleBarBgV.setBackgroundResource(resid);
    }

    @Override
    public void setBackgroundColor(int color) {
        if (mTitleBarBgV == null) {
            super.setBackgroundColor(color);
            return;
        }
        mTitleBarBgV.setBackgroundColor(color);
    }

    /**
     * Exposes the inner background view so callers can style it beyond color or resource.
     */
    public View getTitleBarBackgroundView() {
        return mTitleBarBgV;
    }

    public View getStatusBarBackgroundView() {
        return mFrlayoutCustomStatusbarBg;
    }


    /**
     * 设置左边图标按钮图片
     *
     * @param resId
     */
    public void setLeftImgBtnImg(int resId) {
        if (mLeftImgBtn == null) {
            return;
        }
        mLeftImgBtn.setImageResource(resId);
    }

    /**
     * 设置右边点图标的图片
     *
     * @param resId
     */
    public void setRightDotImg(int resId) {
        if (mIvDot == null) {
            return;
        }
        mIvDot.setImageResource(resId);

    }


    /**
     * 设置标题文字大小
     *
     * @param textSize
     */
    public void setTitleTextSize(float textSize) {
        if (mTitelText == null) {
            return;
        }
        // The value is read as sp, the default unit of TextView.setTextSize(float).
        mTitelText.setTextSize(textSize);

    }

    /**
     * 设置标题
     *
     * @param text
     */
    public void setTitelText(String text) {
        if (mTitelText == null) {
            return;
        }
        mTitelText.setText(text);
    }

    /**
     * 设置标题颜色
     *
     * @param color
     */
    public void setTitelTextColor(int color) {
        if (mTitelText == null) {
            return;
        }
        mTitelText.setTextColor(color);
    }

    /**
     * 设置标题文字颜色
     *
     * @param color
     */
    public void setContentTitleTextColor(int color) {
        if (mTitelText == null) {
            return;
        }
        // Takes a color resource id and resolves it, whereas setTitelTextColor takes a color value
        // directly.
        mTitelText.setTextColor(getResources().getColor(color));

    }

    /**
     * 获取标题文字
     *
     * @return
     */
    public View getTitleText() {
        return mTitelText;
    }

    /**
     * 获取右边 点 图标
     *
     * @return
     */
    public View getRightDotImg() {
        return mIvDot;
    }

    /**
     * 获取右边点的数字
     *
     * @return
     */
    public View getRightDotNumber() {
        return mTvDot;
    }

    /**
     * 设置右侧的图片
     *
     * @param resId
     */
    public void setRightImgBtn(int resId) {
        if (mRightImgBtn == null) {
            return;
        }
        mRightImgBtn.setImageResource(resId);
    }

    /**
     * 设置右边文本
     *
     * @param text
     */
    public void setRightBtnText(String text) {
        if (mRightBtnTv == null) {
            return;
        }
        mRightBtnTv.setText(text);
    }

    /**
     * 设置右边字体颜色
     *
     * @param color
     */
    public void setRightBtnTextColor(int color) {
        if (mRightBtnTv == null) {
            return;
        }
        mRightBtnTv.setTextColor(color);

    }

    /**
     * 设置右边文字颜色
     *
     * @param color
     */
    public void setRightTextColor(int color) {
        if (mRightBtnTv == null) {
            return;
        }
        // Takes a color resource id, unlike setRightBtnTextColor, which takes a color value.
        mRightBtnTv.setTextColor(getResources().getColor(color));

    }

    /**
     * 设置右侧按钮的背景
     */
    public void setRightBtnBackgroundResource(int resId) {
        if (mRightBtnTv == null) {
            return;
        }
        mRightBtnTv.setBackgroundResource(resId);
    }

    /**
     * 设置右侧按钮的内边距
     */
    public void setRightBtnPadding(int left, int top, int right, int bottom) {
        if (mRightBtnTv == null) {
            return;
        }
        mRightBtnTv.setPadding(left, top, right, bottom);
    }


    /**
     * 左边图片按钮最左
     *
     * @param isShow
     */
    public void showLeftImgBtn(boolean isShow) {
        if (mLeftImgBtn == null) {
            return;
        }
        if (isShow) {
            mLeftImgBtn.setVisibility(View.VISIBLE);
        } else {
            mLeftImgBtn.setVisibility(View.GONE);
        }
    }

    //左边第二个图片按钮
    public void showLeftSecondBtn(boolean isShow) {
        if (mLeftSecondBtn == null) {
            return;
        }
        if (isShow) {
            mLeftSecondBtn.setVisibility(VISIBLE);
        } else {
            mLeftSecondBtn.setVisibility(GONE);
        }
    }

    public void setLeftSecondBtnImg(int resId) {
        if (mLeftSecondBtn == null) {
            return;
        }
        mLeftSecondBtn.setImageResource(resId);
    }

    /**
     * 显示标题
     * 供控制标题显示和隐藏逻辑使用
     *
     * @param isShow
     */
    public void showTitelText(boolean isShow) {
        if (mTitelText == null) {
            return;
        }
        if (isShow) {
            mTitelText.setVisibility(View.VISIBLE);
        } else {
            mTitelText.setVisibility(View.GONE);
        }
    }

    /**
     * 显示右边的图片
     *
     * @param isShow
     */
    public void showRightImgBtn(boolean isShow) {
        // The right image and the right text are mutually exclusive. Showing one hides the other,
        // while hiding one leaves the other's visibility unchanged.
        if (mRightImgBtn == null) {
            return;
        }
        if (isShow) {
            mRightImgBtn.setVisibility(View.VISIBLE);
            mRightBtnTv.setVisibility(View.GONE);
        } else {
            mRightImgBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 显示右边的文字
     *
     * @param isShow
     */
    public void showRightBtn(boolean isShow) {
        if (mRightBtnTv == null) {
            return;
        }
        if (isShow) {
            // Showing the text hides the right image, mirroring showRightImgBtn.
            mRightBtnTv.setVisibility(View.VISIBLE);
            mRightImgBtn.setVisibility(View.GONE);
        } else {
            mRightBtnTv.setVisibility(View.GONE);
        }
    }

    /**
     * 显示工具条最底部的那根分割线
     *
     * @param isShow
     */
    public void showBottomDivider(boolean isShow) {
        if (mBottomDivider == null) {
            return;
        }
        if (isShow) {
            mBottomDivider.setVisibility(View.VISIBLE);
        } else {
            mBottomDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 显示右边的dot布局
     */
    public void showRightDot(boolean isShow) {

        if (mRlDotLayout == null) {
            return;
        }

        // Controls the whole dot container. The number inside is shown or hidden separately by
        // refreshDot.
        if (isShow) {
            mRlDotLayout.setVisibility(VISIBLE);
        } else {
            mRlDotLayout.setVisibility(GONE);
        }
    }

    /**
     * 刷新控件
     * 显示数字
     */
    public void refreshDot(int number) {
        // The result depends on the number: zero or less hides the number view, 1 to 99 shows the
        // digits, and more than 99 shows a fixed placeholder string. For example, 0 or -3 hides
        // it, 42 shows "42", and 100 shows the placeholder. Only the number view changes; the
        // container follows showRightDot.
        if (mTvDot == null) {
            return;
        }
        if (number <= 0) {
            mTvDot.setVisibility(GONE);
        } else {
            mTvDot.setVisibility(VISIBLE);
            if (number > 99) {
                //用···符号替换超过两位数的数
                mTvDot.setText("···");
            } else {
                String str = String.valueOf(number);
                mTvDot.setText(str);
            }
        }
    }

    /**
     * Each callback takes no arguments, so the receiver learns which button was pressed only from
     * which interface it registered.
     */
    public interface LeftBtnOnClickListener {
        public abstract void onClick();
    }

    public interface LeftSecondBtnOnClickListener {
        public abstract void onClick();
    }

    public interface RightBtnOnClickListener {
        public abstract void onClick();
    }

    public interface RightDotOnClickListener {
        public abstract void onClick();
    }


    /**
     * Replaces any earlier listener, and passing null turns off the callback for that view.
     */
    public void setLeftBtnOnClickListener(LeftBtnOnClickListener onClickListener) {
        mLeftBtnOnClickListener = onClickListener;
    }

    public void setLeftSecondBtnOnClickListener(LeftSecondBtnOnClickListener onClickListener) {
        mLeftSecondBtnOnClickListener = onClickListener;
    }

    public void setRightBtnOnClickListener(RightBtnOnClickListener onClickListener) {
        mRightBtnOnClickListener = onClickListener;
    }

    public void setRightDotOnClickListener(RightDotOnClickListener onClickListener) {
        mRightDotOnClickListener = onClickListener;
    }

    // sp 转 px
    private int sp2pxNew(float spValue) {
        final float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * The field initializer runs after super returns and before initView in each constructor, so
     * the listener already exists when initView attaches it.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Picks the callback by the clicked view's id. A null callback returns early, and an
            // unknown id falls through with no action.
            if (v.getId() == R.id.imgBtn_titleBarWidget_leftImgBtn) {
                if (mLeftBtnOnClickListener == null) {
                    return;
                }
                mLeftBtnOnClickListener.onClick();

            } else if (v.getId() == R.id.iv_titleBarWidget_leftSecondBtn) {
                if (mLeftSecondBtnOnClickListener == null) {
                    return;
                }
                mLeftSecondBtnOnClickListener.onClick();

            } else if (v.getId() == R.id.ll_widgetTitleBar_right) {
                if (mRightBtnOnClickListener == null) {
                    return;
                }
                mRightBtnOnClickListener.onClick();

            } else if (v.getId() == R.id.iv_titleBarWidget_dot_img) {
                if (mRightDotOnClickListener == null) {
                    return;
                }
                mRightDotOnClickListener.onClick();
            }
        }
    };

}
