/*
 * Reads a ROM version property by reflection, because SystemProperties is hidden from the public
 * SDK.
 */
package com.landatro.android.util;

public class RomUtils {

    /**
     * MIUI major version from ro.miui.ui.version.name ("V11" gives 11); -1 when not MIUI.
     */
    public static int getMiuiVersion() {
        try {
            String name = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            if (name != null && name.startsWith("V")) {
                // A value such as "V12.5" makes parseInt throw, and the catch then gives -1.
                return Integer.parseInt(name.substring(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
