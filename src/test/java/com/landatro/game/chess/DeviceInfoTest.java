/*
 * Checks the device and app values the app answers through the platform, xmlog and config named
 * functions. The device id, SIM operator and ANDROID_ID are first set on Robolectric's shadows, so
 * the answers have to come from the device rather than from defaults.
 */
package com.landatro.game.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.milavia.FunctionFactory;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Device and app values, as the native engine reads them through the named functions. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    static String call(String name, String args) {
        return FunctionFactory.getInstance().callJava(name, args);
    }

    @Test
    public void platformAndLogValuesAreRealAndUidIsKept() {
        GamePage page = GamePage.open();
        TelephonyManager phone = (TelephonyManager) page.activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("860000000000001");
        shadowOf(phone).setSimOperator("46001");
        Settings.Secure.putString(page.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");

        // The first ask makes the uid and stores it under "uuid" in the default shared
        // preferences. The second call and the stored value must both match it.
        String uid = call("platform", "uid");
        assertEquals(uid, call("platform", "uid"));
        assertEquals(uid, PreferenceManager.getDefaultSharedPreferences(page.activity).getString("uuid", null));
        // version and versionName give the same text. op is the operator name the app reports for
        // the SIM operator code set above, and aid is the device id.
        assertEquals(Arrays.asList("android" + Build.VERSION.RELEASE, Build.MODEL, "1.3.3", "1.3.3", "1030300",
                        "xiaomi", "中国象棋", "中国联通", "860000000000001"),
                Arrays.asList(call("platform", "os"), call("platform", "dm"), call("platform", "version"),
                        call("platform", "versionName"), call("platform", "versionCode"), call("platform", "channel"),
                        call("platform", "appDisplayName"), call("platform", "op"), call("platform", "aid")));

        // xmlog imei and config IMEI both give the telephony device id.
        assertEquals("860000000000001", call("xmlog", "imei"));
        assertEquals("860000000000001", call("config", "get IMEI"));
        // deviceid is the ANDROID_ID written to secure settings, while oaid and aaid answer empty
        // strings here.
        assertEquals(Arrays.asList(Build.BRAND, "a1b2", "", ""), Arrays.asList(call("xmlog", "brand"),
                call("xmlog", "deviceid"), call("xmlog", "oaid"), call("xmlog", "aaid")));
        // pixel is width*height in digits. network only has to be non-empty, since its value
        // depends on the emulated connection.
        assertTrue(call("xmlog", "pixel").matches("\\d+\\*\\d+") && !call("xmlog", "network").isEmpty());
    }
}
