/*
 * Robolectric tests drive VipActivity, the offer screen opened with an "id" extra, against a local
 * GameServer. setUp points the HOST config at that server and registers the functions the screen
 * calls: a fixed user token, user data read from the mutable userData field, and vipad_callback,
 * which records its argument. Each test builds the activity through open(), which waits for the
 * offer text, then checks its views or clicks the buy button. The payment result and the installed
 * apps are faked through MiCommplatform's test pay code and the shadow package manager, and
 * until() waits out the asynchronous steps.
 */
package com.landatro.game.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatro.game.chess.base.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.milavia.Function;
import org.milavia.FunctionFactory;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class VipTest {

    private GameServer server;
    /**
     * Every argument passed to vipad_callback, in call order; a paid order leaves exactly "1002"
     * here and an unpaid one leaves it empty.
     */
    private final List<String> vipCalls = new ArrayList<>();
    /**
     * Read by getUserData at each call rather than copied at registration, so a test can change it
     * between clicks; "false 0" makes the next buy click show the real-name toast.
     */
    private String userData = "true 1";

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, stopped again in tearDown.
        server = new GameServer(0);
        GamePage.open();
        // Set before any VipActivity is built, so the activity created in open() already sees this
        // test's server as HOST.
        FunctionFactory.getInstance().callJava("config", "set HOST " + server.url());
        FunctionFactory.registerFunction("getUserToken", new Function<String, String>() {
            @Override public String apply(String s) { return "s1"; }
        });
        FunctionFactory.registerFunction("getUserData", new Function<String, String>() {
            @Override public String apply(String s) { return userData; }
        });
        FunctionFactory.registerFunction("vipad_callback", new Function<String, String>() {
            @Override public String apply(String s) { vipCalls.add(s); return ""; }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 500 times, running GamePage.idle(10) and sleeping 10 ms between tries, so it
     * waits a little over 5 seconds at most; the final assertTrue turns a timeout into a test
     * failure instead of a silent return.
     */
    private static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            GamePage.idle(10);
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /**
     * setup() takes the activity through create, start and resume, but the offer text arrives
     * later, so this returns only once tv_vip_addition is non-empty and callers can read every
     * offer view at once.
     */
    private static VipActivity open(String id) throws Exception {
        final VipActivity vip = Robolectric.buildActivity(VipActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VipActivity.class).putExtra("id", id)).setup().get();
        until(() -> ((TextView) vip.findViewById(R.id.tv_vip_addition)).length() > 0);
        return vip;
    }

    /**
     * A bare PackageInfo with just the package name is enough for the package manager to list the
     * app as installed; nothing is installed by default, which the buy test relies on for its
     * second toast.
     */
    private static void installed(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void showsTheOfferAndClosesOncePaid() throws Exception {
        VipActivity vip = open("2");
        assertEquals("加赠30天去广告", ((TextView) vip.findViewById(R.id.tv_vip_addition)).getText().toString());
        assertEquals("月卡：每日领取元宝", ((TextView) vip.findViewById(R.id.tv_vip_description)).getText().toString());
        CharSequence original = ((TextView) vip.findViewById(R.id.tv_vip_original_price)).getText();
        assertEquals("(原价30)", original.toString());
        // The original price must carry exactly one StrikethroughSpan, so it shows crossed out.
        assertEquals(1, ((Spanned) original).getSpans(0, original.length(), StrikethroughSpan.class).length);
        int digit = BitmapFactory.decodeResource(vip.getResources(), R.drawable.ic_number_1).getWidth();
        ImageView price = vip.findViewById(R.id.iv_vip_open_number);
        // The price is one bitmap as wide as two digit images, taking ic_number_1's width as that
        // of every digit: if it is 20 px, the bitmap must be 40 px.
        assertEquals(2 * digit, ((BitmapDrawable) price.getDrawable()).getBitmap().getWidth());

        installed("com.tencent.mm");
        MiCommplatform.setTestPayCode(MiCommplatform.CODE_SUCCESS);
        // With a payment app present and a success code, one click runs the whole purchase, and
        // the activity finishes by itself.
        vip.findViewById(R.id.rl_bottom_open).performClick();
        until(vip::isFinishing);
        assertEquals("[1002]", vipCalls.toString());
    }

    @Test
    public void cardTypesShowTheirTitleAndPriceImages() throws Exception {
        // Indexed by type - 1, so ids 1 to 4 must show the weekly, monthly, year and permanent
        // titles in that order.
        int[] titles = {R.drawable.ic_vip_title_weekly_card, R.drawable.ic_vip_title_monthly_card,
                R.drawable.ic_vip_title_year_card, R.drawable.ic_vip_title_permanent_card};
        for (int type = 1; type <= 4; type++) {
            VipActivity vip = open(String.valueOf(type));
            ImageView title = vip.findViewById(R.id.iv_vip_title);
            assertEquals(titles[type - 1], shadowOf(title.getBackground()).getCreatedFromResId());
            ImageView price = vip.findViewById(R.id.iv_vip_open_number);
            if (type == 1) { // price "6": one digit image as background
                assertEquals(R.drawable.ic_number_6, shadowOf(price.getBackground()).getCreatedFromResId());
            } else {
                // The other types get a composed BitmapDrawable as the image content instead of a
                // single digit resource as the background.
                assertTrue(price.getDrawable() instanceof BitmapDrawable);
            }
        }
    }

    @Test
    public void buyNeedsRealNameAPaymentAppAndAPaidOrder() throws Exception {
        final VipActivity vip = open("3");
        userData = "false 0";
        vip.findViewById(R.id.rl_bottom_open).performClick();
        // The real-name toast is asserted right after the click with no waiting, so that check
        // must happen before anything asynchronous.
        assertEquals("请进行实名制认证后进行购买", ShadowToast.getTextOfLatestToast());

        userData = "true 1";
        vip.findViewById(R.id.rl_bottom_open).performClick();
        // Here the toast comes only after the click's asynchronous work, hence until instead of a
        // direct assert.
        until(() -> "没有微信或支付宝不能进行购买".equals(ShadowToast.getTextOfLatestToast()));

        installed("com.eg.android.AlipayGphone");
        MiCommplatform.setTestPayCode(MiCommplatform.CODE_PAY_UNPAID);
        // The current handler is fetched before being replaced, so the wrapper below can record
        // each answer and still pass it on, leaving the screen's own reaction unchanged.
        final Function<String, String> payCallback = FunctionFactory.getInstance().getFunction("pay_callback");
        final List<String> answers = new ArrayList<>();
        FunctionFactory.registerFunction("pay_callback", new Function<String, String>() {
            @Override public String apply(String s) { answers.add(s); return payCallback.apply(s); }
        });
        vip.findViewById(R.id.rl_bottom_open).performClick();
        until(() -> answers.contains("payFault xiaomigame"));
        // An unpaid order must leave the screen open and never reach vipad_callback.
        assertFalse(vip.isFinishing());
        assertTrue(vipCalls.isEmpty());
    }
}
