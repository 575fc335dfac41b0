/*
 * Reads a version string for a jar in one of two ways: from the first line of an HTTP response
 * body, or from the Implementation-Version main attribute of a local jar's manifest. Both methods
 * return null instead of throwing, and they pass any caught exception to LoggerUtil.error.
 */
package com.landatro.javase.util;

import com.landatro.javase.lang.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

public class JarUtil
{
    public static String getJarVersionDesc(URL url)
    {
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            // Only a 200 response is used. Any other status, or a first line that
            // StringUtil.isValid rejects, falls through to null.
            if (conn.getResponseCode() == 200) {
                String ret = br.readLine();
                if (StringUtil.isValid(ret)) {
                    return ret;
                }
            }
            conn.disconnect();
        }
        catch (IOException e) {
            LoggerUtil.error(e);
        }
        return null;
    }

    public static String getJarVersion(File file)
    {
        // A missing file returns null without logging anything.
        if(!file.exists()) {
            return null;
        }

        try
        {
            FileInputStream fis = new FileInputStream(file);
            try {
                JarInputStream jis = new JarInputStream(fis);
                // getManifest returns null when the jar has no manifest, and that path ends in the
                // final null.
                Manifest manifest = jis.getManifest();
                if(manifest != null)
                {
                    Attributes ma = manifest.getMainAttributes();
                    return ma.getValue("Implementation-Version");
                }
            }
            finally {
                // This closes the FileInputStream that the JarInputStream wraps on every path,
                // including the early return of the attribute value.
                StreamUtil.close(fis);
            }
        }
        catch (Exception e)
        {
            LoggerUtil.error(e);
        }

        return null;
    }
}
