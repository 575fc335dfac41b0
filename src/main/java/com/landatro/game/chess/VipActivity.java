/*
 * Shows a VIP offer screen for the activity id passed in the intent, and starts a purchase from
 * it. On creation it binds views and registers a pay callback. A network-thread task then fetches
 * the offer JSON and posts a UI update that fills the texts, a title image and a price image built
 * from digit drawables. Tapping the open button checks user data, picks a payment app and posts an
 * order whose response names a function to call. The registered pay callback finishes the screen
 * on success, and finish() reports the outcome and unregisters the callback.
 */
package com.landatro.game.chess;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatro.android.util.ToastUtil;
import com.landatro.game.chess.base.R;
import com.landatro.game.chess.utils.AppExecutors;
import com.landatro.game.chess.utils.NotifyManager;
import com.landatro.game.chess.utils.WXAliUtils;
import com.landatro.javase.util.URLUtil;

import java.net.URL;
import java.util.HashMap;

import org.milavia.Function;
import org.milavia.FunctionFactory;
import org.json.JSONObject;

public class VipActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Chooses how the host is read: callFunction when true, callNative otherwise.
     */
    public static boolean TEST_SERVER = false;
    private ImageView iv_vip_close;
    private RelativeLayout rl_bottom_open;
    private TextView tv_vip_addition;
    private TextView tv_vip_description;
    private TextView tv_vip_original_price;
    private ImageView iv_vip_title;
    private ImageView iv_vip_open_number;
    private String activityId;
    private String host;
    public String addition;
    public String acdescription;
    public String currentPrice;
    public String originalPrice;
    public final String GET_USER_TOKEN = "getUserToken";
    public String key;
    public final String WX_PAY_KEY = "weixinapp";
    public final String ALI_PAY_KEY = "alipay";
    public final String GET_USER_TYPE = "getUserType";
    /**
     * Second colon-separated segment of the offer's K value, so "x:42" gives "42". It is sent as
     * the product in the pay request and copied to bugId when buying.
     */
    public String buy;
    public final String PAY_CALL_BACK = "pay_callback";
    /**
     * Set only by the pay callback, and passed to NotifyManager in finish() whatever way the
     * screen closes.
     */
    private boolean hasClose;//是否关闭当前页面
    private String callbackName;
    private String callbackArg;
    /**
     * Values 1 to 4 select the weekly, monthly, yearly or permanent title image; any other value
     * leaves the title background unchanged.
     */
    public int vipType = 0;
    /**
     * Grows to the right as each further price digit is appended.
     */
    private Bitmap currentPriceBitmap = null;
    /**
     * Payment key chosen for each purchase, with WX_PAY_KEY preferred over ALI_PAY_KEY.
     */
    private String zfType = "";
    /**
     * Holds buy from the moment of purchase so the pay callback can report it after success.
     */
    private String bugId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip);
        // Views must be bound before listeners and the fetch, since both dereference the fields
        // set in initView.
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // The HTTP fetch runs on the network executor. Any exception, such as a failed request,
        // bad JSON or a K value without a colon, is printed and the UI update is skipped.
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                try {// 获取host 然后再获取activity 里面包含 W 追加信息 11:活动描述 l：原始价格 63：当前价格 16:当前类型（判断是周月年等卡段）
                    // K:以:号分割
                    if (TEST_SERVER) {
                        host = (String) FunctionFactory.callFunction("config", "get " + "HOST");
                    } else {
                        host = FunctionFactory.callNative("config", "get " + "HOST");
                    }
                    String jessionId = (String) FunctionFactory.callFunction(GET_USER_TOKEN);
                    // Builds host/rest/game2/activity/<id>;jsessionid=<token>?G=1. The host stays
                    // in the field and is reused later by the pay request.
                    URL u = new URL(host + "/rest/game2/activity/"+activityId+";jsessionid=" + jessionId + "?" + "G=1");
                    String uh = URLUtil.httpGetContent(u);
                    JSONObject jo = new JSONObject(uh);
                    // Each key is optional; an absent key keeps the field's previous value, which
                    // is null for the strings and 0 for vipType.
                    if(jo.has("W")){
                        addition = jo.getString("W");
                    }
                    if(jo.has("11")){
                        acdescription = jo.getString("11");
                    }
                    if(jo.has("l")){
                        originalPrice = jo.getString("l");
                    }
                    if(jo.has("63")){
                        currentPrice = jo.getString("63");
                    }
                    if(jo.has("16")){
                        vipType = jo.getInt("16");
                    }
                    if(jo.has("K")){
                        key = jo.getString("K");
                        String[] split = key.split(":");
                        buy =split[1];
                    }
                    // Views may only be touched on the main thread, so the fetched fields are read
                    // back there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_vip_addition.setText(addition);
                            tv_vip_description.setText(acdescription);
                            //添加删除线
                            SpannableString styleSpan = new SpannableString("(原价" +originalPrice+")");
                            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                            StyleSpan span = new StyleSpan(Typeface.ITALIC);
                            styleSpan.setSpan(strikethroughSpan, 0, styleSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            styleSpan.setSpan(span, 0, styleSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            tv_vip_original_price.setText(styleSpan);
                            if(vipType == 1){
                                iv_vip_title.setBackground(getResources().getDrawable(R.drawable.ic_vip_title_weekly_card));
                            }else if(vipType == 2){
                                iv_vip_title.setBackground(getResources().getDrawable(R.drawable.ic_vip_title_monthly_card));
                            }else if(vipType == 3){
                                iv_vip_title.setBackground(getResources().getDrawable(R.drawable.ic_vip_title_year_card));
                            }else if(vipType == 4){
                                iv_vip_title.setBackground(getResources().getDrawable(R.drawable.ic_vip_title_permanent_card));
                            }
                            // A one-character price uses its digit drawable directly as the
                            // background; longer prices are stitched into one bitmap. For "128",
                            // i=1 joins ic_number_1 and ic_number_2, then i=2 appends ic_number_8
                            // to the right.
                            if(currentPrice.length()==1){
                                iv_vip_open_number.setBackground(getResources().getDrawable(getResId("ic_number_"+currentPrice.charAt(0))));
                            }else{
                                for(int i = 1;i<currentPrice.length();i++){
                                    if(i == 1){
                                        currentPriceBitmap = splitHorizontal(BitmapFactory.decodeResource(getResources(), getResId("ic_number_"+currentPrice.charAt(0))),BitmapFactory.decodeResource(getResources(), getResId("ic_number_"+currentPrice.charAt(1))));
                                    }else{
                                        currentPriceBitmap = splitHorizontal(currentPriceBitmap,BitmapFactory.decodeResource(getResources(), getResId("ic_number_"+currentPrice.charAt(i))));
                                    }
                                }
                                iv_vip_open_number.setImageBitmap(currentPriceBitmap);
                            }

                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 从资源文件得到ID
     */
    public int getResId(String resName){
        // Looks up a drawable by name in this package; getIdentifier returns 0 when no such
        // drawable exists.
        return getResources().getIdentifier(resName, "drawable", getPackageName());
    }

    /**
     * Places secondBitmap to the right of firstBitmap on a new ARGB_8888 bitmap that is as wide as
     * both and as tall as the taller. For 30x40 and 20x50 inputs the result is 50x50, with the
     * second image drawn at x=30 and uncovered pixels left transparent.
     */
    public static final Bitmap splitHorizontal(Bitmap firstBitmap,Bitmap secondBitmap) {
        Bitmap result = Bitmap.createBitmap(firstBitmap.getWidth()+secondBitmap.getWidth(), Math.max(firstBitmap.getHeight(),secondBitmap.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(firstBitmap, 0, 0, null);
        canvas.drawBitmap(secondBitmap,firstBitmap.getWidth(), 0, null);
        return result;
    }

    private void initView() {
        // The id extra becomes the path segment of the offer URL.
        activityId = getIntent().getStringExtra("id");
        iv_vip_close = findViewById(R.id.iv_vip_close);
        rl_bottom_open = findViewById(R.id.rl_bottom_open);
        tv_vip_addition = findViewById(R.id.tv_vip_addition);
        tv_vip_description = findViewById(R.id.tv_vip_description);
        tv_vip_original_price = findViewById(R.id.tv_vip_original_price);
        iv_vip_title = findViewById(R.id.iv_vip_title);
        iv_vip_open_number = findViewById(R.id.iv_vip_open_number);
    }

    private void initListener() {
        iv_vip_close.setOnClickListener(this);
        rl_bottom_open.setOnClickListener(this);
        // Registers a named function that payment code can invoke as PAY_CALL_BACK; finish()
        // removes it again.
        FunctionFactory.getInstance().addFunction(PAY_CALL_BACK, new Function() {
            @Override
            public Object apply(Object obj) {
                // Any argument whose text contains paySuccess counts as success; null or any other
                // text leaves the screen open.
                hasClose = obj != null && obj.toString().contains("paySuccess");
                if(hasClose){
                    // Reports bugId, the buy value captured when the purchase began, before
                    // closing.
                    FunctionFactory.callFunction("vipad_callback",bugId);
                    VipActivity.this.finish();
                }
                return null;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_vip_close) {
            this.finish();
        } else if (id == R.id.rl_bottom_open) {
            // getUserData returns space-separated fields. A first field of false blocks the
            // purchase with a toast asking for real-name verification.
            String installStr = (String)FunctionFactory.callFunction("getUserData");
            String[] split = installStr.split(" ");
            if(split[0].equals("false")){
                ToastUtil.show(this,"请进行实名制认证后进行购买");
                return;
            }
            AppExecutors.getInstance().networkIO().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // WeChat is preferred when installed and Alipay is the fallback. With
                        // neither installed, a toast is posted to the UI thread and nothing is
                        // sent.
                        if(WXAliUtils.isWeixinAvilible(VipActivity.this)){
                            zfType = WX_PAY_KEY;
                        }else if(WXAliUtils.isAliPayInstalled(VipActivity.this)){
                            zfType = ALI_PAY_KEY;
                        }else{
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(VipActivity.this,"没有微信或支付宝不能进行购买");
                                }
                            });
                            return;
                        }
                        String  jessionId= (String)FunctionFactory.callFunction(GET_USER_TOKEN);
                        bugId = buy;
                        // Reuses the host fetched in initData, with the session token as a path
                        // parameter.
                        URL u = new URL(host + "/rest/game2/pay;jsessionid="
                                + jessionId);

                        // The form fields carry the product id from buy, a fixed product kind and
                        // the chosen payment key.
                        HashMap map = new HashMap<>();
                        map.put("46", buy);
                        map.put("45", "product");
                        map.put("44", zfType);
                        String uh = URLUtil.httpPostVipContent(u, map);
                        JSONObject jo = new JSONObject(uh);
                        // The response names a function (K) and its argument (q), which are then
                        // invoked through FunctionFactory to hand off to payment.
                        if(jo.has("K")){
                            callbackName = jo.getString("K");
                        }
                        if(jo.has("q")){
                            callbackArg = jo.getString("q");
                        }
                        FunctionFactory.callFunction(callbackName, callbackArg);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    @Override
    public void finish() {
        // Notifies NotifyManager with hasClose before unregistering the callback, so closing
        // without a successful payment passes false.
        NotifyManager.getNotifyManager().notifyChange(1, hasClose);
        FunctionFactory.getInstance().removeFunction(PAY_CALL_BACK);
        super.finish();
    }
}
