/*
 * Downloads an APK over one HTTP connection on a background thread and hands it to the system
 * installer, with a horizontal progress dialog driven by a StreamInterceptor. showVersionUpgrade
 * runs an AsyncTask whose background step picks a storage directory, deletes any earlier copy, and
 * calls saveContent; saveContent passes Content-Length to begin and reports each copied chunk
 * through accept, and a false return from accept ends the copy. The UI thread and the worker share
 * the total size and a cancel flag. Around this sit helpers for installed-version lookup, a JSON
 * version check, text fetching and bounded stream copying.
 */
package com.landatro.android.extras;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.landatro.android.util.ToastUtil;
import com.landatro.javase.lang.ArrayUtil;
import com.landatro.javase.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;

import org.json.JSONObject;

/**
 * 
 *下载原理，自主下载，单线程
 */
public class FunctionAppUpdateUtil {
    /**
     * 版本信息
     */
    private static class VersionInfo {
        /** 版本 更新说明 */
        String changes   = "";

        /** apk地址 */
        String apkURL;

        /** 是否新版本 */
        boolean newVersion = false;
        
    }
    /**
     * 下载升级包并启动安装
     * @param context
     * @param updateUrl apk下载地址
     * @param force
     */
    public static void showVersionUpgrade(final Context context,final String updateUrl,final boolean force){
        
        // Task parameter is the URL itself, Long progress values are bytes copied so far, and the
        // result is the APK file or null after any throwable.
        new AsyncTask<String, Long, File>() {
            // Byte count taken from Content-Length; it stays 0 when the server sends none, and
            // then the progress bar never moves.
            long    total  = 0;

            ProgressDialog progressDialog = null;

            // Set on the UI thread by the dialog's cancel listener and polled by the worker after
            // every chunk, so a cancel stops the copy at the next chunk boundary, not at once.
            boolean    canceled     = false;

            protected void onPreExecute() {
                progressDialog = new ProgressDialog(context,ProgressDialog.THEME_HOLO_LIGHT);
                // The bar works in percent, so onProgressUpdate converts bytes to a value from 0
                // to 100 before setting it.
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgress(0);
                progressDialog.show();
                progressDialog.onStart();
                // Touches outside do not cancel; only a real cancel, such as the back key, reaches
                // the listener below.
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        canceled = true;
                    }
                });
            }

            protected void onProgressUpdate(Long... values) {
                long v = values[0];
                // 未知总大小时不更新进度
                if (total > 0) {
                    // Multiplying before dividing keeps integer precision: 2,048 of 8,192 bytes
                    // gives 2048*100/8192 = 25.
                    progressDialog.setProgress((int) (v * 100 / total));
                }
                
                Log.d("showVersionUpgrade", v + "");
                super.onProgressUpdate(values);
            }

            protected File doInBackground(String... params) {
                try {
                    // Guards against execute being called with no URL; here the task always
                    // receives updateUrl from the execute call below.
                    if (ArrayUtil.isInvalid(params)) {
                        return null;
                    }
                    
                    File storage = getExternalStorage();

                    File apkFile = new File(storage, FileUtil.getCacheName(updateUrl, "apk"));// 文件
                    // Any earlier file at this path is removed so the installer is not handed a
                    // package left over from a previous run.
                    if (apkFile.exists())
                        apkFile.delete();

                    // After the delete this is normally true; if the delete failed, the old file
                    // is returned without downloading.
                    if (!apkFile.exists() && params.length > 0) {
                        Log.d("showVersionUpgrade", "doInBackground2");
                        // The count returned by saveContent is ignored; success is judged later
                        // only by whether the file exists. The file exists after a full or a
                        // cancelled copy, and is absent after a non-200 reply or a caught
                        // IOException.
                        saveContent(new URL(params[0]), apkFile, new StreamInterceptor() {
                            @Override
                            public boolean begin(long totalSize) {
                                total = totalSize;
                                // Always continues; begin is only reached when Content-Length is
                                // present.
                                return true;
                            }

                            @Override
                            public boolean accept(long v) {
                                publishProgress(v);
                                // Once the user cancels, returning false makes streamCopy0 stop
                                // after the current chunk.
                                return !canceled;
                            }
                        });
                    }

                    return apkFile;

                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }

            }

            protected void onPostExecute(File apkfile) {
                // Cancelling already dismissed the dialog, so dismiss is only called while it is
                // still visible.
                if (progressDialog.isShowing()) {
                    Log.d("showVersionUpgrade", "onPostExecute");

                    progressDialog.dismiss();
                }
                // A cancelled download is dropped silently: no installer and no toast, even though
                // a partial file may remain on disk.
                if(!canceled){
                    if (apkfile != null&&apkfile.exists()) {
                        Log.d("showVersionUpgrade", "apkFile size="+apkfile.length()+" url="+apkfile.getAbsolutePath());
        
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // From API 24, file URIs may not be passed to other apps, so a
                        // FileProvider content URI is used under the authority packageName +
                        // ".fileProvider". That authority must match the provider the app
                        // declares.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName()+ ".fileProvider", apkfile);
                            // setFlags replaces all flags, so it must run before addFlags or the
                            // read grant would be lost. NEW_TASK is needed because context need
                            // not be an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            //添加这一句表示对目标应用临时授权该Uri所代表的文件
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            //设置Uri和类型
                            intent.setDataAndType(apkUri,"application/vnd.android.package-archive");
                        }else{
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
                            
                        }
                        
                        // Only launches the system installer; the installation itself and its
                        // outcome happen outside this code.
                        context.startActivity(intent);
                        
                    }else{
                        ToastUtil.postShow(context, "升级包下载失败，请稍后再试");
                    }

                }
            }

        }.execute(updateUrl);

    }
    
    /**
     * Returns a base directory for downloads. Listed models get fixed paths; otherwise the primary
     * external storage is used when mounted, then the first existing writable fallback, else null.
     * The listed-model paths are returned without checking that they exist or are writable.
     */
    public static File getExternalStorage(){
        if (Build.MODEL.equals("SCH-I939")||Build.MODEL.equals("GT-I9300")) {// 三星手机
            return new File("/mnt/extSdCard");
        } else if (Build.MODEL.equals("XT882")) {// 摩托罗拉手机
            return new File("/sdcard-ext/");
        } else if (Build.MODEL.equals("ZTE U930")) {// 中兴手机
            return new File("/sdcard-ext/");
        } else if (Build.MODEL.equals("XT3X")) {
            return new File("/sdcard/external_sd/");
        } else if ("mounted".equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory();
        } else {
            File file = null;
            file = new File("/sdcard-ext/");
            if (file.exists() && file.canWrite())
                return file;

            file = new File("/sdcard/external_sd/");
            if (file.exists() && file.canWrite())
                return file;

            file = new File("/mnt/extSdCard");
            if (file.exists() && file.canWrite())
                return file;

            return  null;
        }
        
    }

    /**
     * Convenience overload whose close button just dismisses the dialog; the OK listener is passed
     * through unchanged.
     */
    public static AlertDialog showAlert(Context context, String title, String msg, String closeText,
                                        String okText, DialogInterface.OnClickListener onClickListener) {
        return showAlert(context, title, msg, closeText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, okText, onClickListener);
    }

    public static AlertDialog showAlert(Context context, String title, String message,
                                        String closeText, DialogInterface.OnClickListener onCloseClickListener, String okText,
                                        DialogInterface.OnClickListener onOkClickListener) {
        // The dialog is shown before it is returned, so callers keep a handle to dismiss it later.
        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setNegativeButton(closeText, onCloseClickListener)
                .setPositiveButton(okText, onOkClickListener).create();

        alertDialog.show();
        return alertDialog;
    }

    /**
     * Flags 0 asks for the basic package record only; an unknown package name gives null instead
     * of an exception.
     */
    public static PackageInfo getPackageInfo(Context context,String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }

    }

    public static String getPackageVersionName(Context context) {
        return getPackageVersionName(context, context.getPackageName());
    }

    public static String getPackageVersionName(Context context,String packageName) {
        PackageInfo info = getPackageInfo(context,packageName);
        if (info != null)
            return info.versionName;
        // Null means the package was not found.
        return null;
    }

    public static int getPackageVersionCode(Context context,String packageName) {
        PackageInfo info = getPackageInfo(context,packageName);
        if (info != null)
            return info.versionCode;
        // -1 marks a package that was not found, so callers can tell it apart from a real version
        // code.
        return -1;
    }

    public static int getPackageVersionCode(Context context) {
        return getPackageVersionCode(context, context.getPackageName());
    }



    /**
     * 检查版本
     *
     * <pre>
     *          版本内容：
     *          {"path":"app.apk","versionCode":123,"changes":"..."}
     * </pre>
     *
     * @param ctx
     * @param updateUrl
     * @return
     */
    private static VersionInfo checkVersion(Context ctx, String updateUrl) {
        // Starts with newVersion false and empty changes, which is what callers get on any
        // network, JSON or other exception.
        VersionInfo vi = new VersionInfo();
        try {
            Log.i("Upgrade", "check version " + updateUrl);
            String s = FunctionAppUpdateUtil.getTextContent(new URL(updateUrl), "UTF8");
            if (s != null) {
                JSONObject versionData = new JSONObject(s);
                // A versionCode missing from the JSON reads as 0 through optInt; if the installed
                // code is also unavailable (-1), that 0 still counts as newer.
                int currentVersion = getPackageVersionCode(ctx);
                int remoteVersion = versionData.optInt("versionCode");
                vi.changes = versionData.optString("changes");
                // Only a strictly newer code counts: remote 124 against installed 123 sets
                // newVersion and takes apkURL from "path", while 123 against 123 sets neither.
                // changes is filled either way.
                if (remoteVersion > currentVersion) {
                    vi.newVersion = true;
                    vi.apkURL = versionData.optString("path");
                    
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }

    public static String getTextContent(String url, String defaultCharset) throws IOException {
        return getTextContent(new URL(url), defaultCharset);

    }

    /**
     * return null if the response is not 200 or the charset is unsupported
     *
     * @param url
     * @param defaultCharset
     * @return
     * @throws IOException
     */
    public static String getTextContent(URL url, String defaultCharset) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        InputStream is = null;
        is = new BufferedInputStream(connection.getInputStream());
        // Only a 200 reply is read; any other code falls through to disconnect and null.
        if (connection.getResponseCode() == 200) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                // A length of -1 means copy until end of stream.
                FunctionAppUpdateUtil.streamCopy(is, baos, -1);
                // The Content-Encoding header value is used as the charset name, with
                // defaultCharset used when the header is absent.
                String encoding = connection.getContentEncoding();
                if (encoding == null) {
                    encoding = defaultCharset;
                }

                // An unknown charset name throws UnsupportedEncodingException, which is swallowed,
                // so the method falls through and returns null.
                return new String(baos.toByteArray(), encoding);
            } catch (UnsupportedEncodingException uee) {

            } finally {
                baos.close();
                is.close();
            }
        }

        connection.disconnect();

        return null;
    }

    /**
     * 负数表示没输出，否则表示输出了多少个字节
     * 复制数据
     *
     * @param is
     * @param os
     * @param length
     * @return
     */
    public static final int streamCopy(InputStream is, OutputStream os, int length)
                                                                                   throws IOException {

        // Null streams yield -1 and a zero length yields 0 without reading. Any negative length
        // becomes Integer.MAX_VALUE, which streamCopy0 treats as unbounded.
        if (is == null || os == null)
            return -1;
        if (length < 0)
            length = Integer.MAX_VALUE;
        if (length == 0)
            return 0;

        byte[] buffer = getByteBuffer().array();

        return streamCopy0(is, os, length, buffer);

    }

    protected static ByteBuffer getByteBuffer() {
        // A new 4 KB heap buffer on every call, so separate copies never share one; only its
        // backing array is used.
        return ByteBuffer.allocate(4 * 1024);
    }

    /**
     * 负数表示没输出，否则表示输出了多少个字节
     *
     * @param is
     * @param os
     * @param length
     * @param buffer
     * @return
     * @throws IOException
     */
    private static final int streamCopy0(InputStream is, OutputStream os, int length, byte[] buffer)
            throws IOException {
        return streamCopy0(is, os, 0, length, buffer);
    }

    /**
     * 负数表示没输出，否则表示输出了多少个字节
     *
     * @param is
     * @param os
     * @param skip
     * @param length
     * @param buffer
     * @return
     * @throws IOException
     */
    private static final int streamCopy0(InputStream is, OutputStream os, int skip, int length,
                                         byte[] buffer) throws IOException {
        if (is == null || os == null || buffer == null)
            return -1;

        int totalRead = 0;
        int size = buffer.length;

        if (skip > 0) {
            is.skip(skip);
        }

        // Each pass reads at most min(length, 4096) bytes: a length of 10,000 reads 4,096, 4,096,
        // then 1,808 and stops. With the Integer.MAX_VALUE sentinel, length is never decremented,
        // so the loop ends only at end of stream.
        while (length > 0) {
            int rest = length > size ? size : length;

            int read = is.read(buffer, 0, rest);
            // read returns -1 at end of stream; a 0 result also ends the copy.
            if (read <= 0) {
                break;
            }
            os.write(buffer, 0, read);
            // Flushing after every chunk pushes data through buffered outputs as it arrives.
            os.flush();

            totalRead += read;
            if (length != Integer.MAX_VALUE)
                length -= read;
        }

        // An empty input returns 0, not -1; -1 is kept for null arguments.
        return totalRead;

    }

    public static final int streamCopy(InputStream is, OutputStream os, int length,
                                StreamInterceptor listener) throws IOException {
        if (is == null || os == null)
            return -1;

        if (length < 0)
            length = Integer.MAX_VALUE;

        if (length == 0)
            return 0;

        byte[] buffer = getByteBuffer().array();

        // Same preconditions as the plain overload, but the copy runs through the listener variant
        // with no skip.
        return streamCopy0(is, os, 0, length, buffer, listener);

    }

    /**
     * 负数表示没输出，否则表示输出了多少个字节
     *
     * @param is
     * @param os
     * @param skip
     * @param length
     * @param buffer
     * @param listener
     * @return
     * @throws IOException
     */
    private static final int streamCopy0(InputStream is, OutputStream os, int skip, int length,
                                         byte[] buffer, StreamInterceptor listener)
                                                                                   throws IOException {
        if (is == null || os == null || buffer == null)
            return -1;

        int totalRead = 0;
        int size = buffer.length;

        if (skip > 0) {
            is.skip(skip);
        }

        while (length > 0) {
            int rest = length > size ? size : length;

            int read = is.read(buffer, 0, rest);
            if (read <= 0) {
                break;
            }
            // Unlike the plain variant there is no flush per chunk; the caller's close flushes any
            // buffered tail.
            os.write(buffer, 0, read);
            totalRead += read;
            if (length != Integer.MAX_VALUE)
                length -= read;

            // The listener sees the running total, not the chunk size. A false return stops the
            // copy only after that chunk was written, so the output keeps it.
            if (listener != null) {
                boolean rc = listener.accept(totalRead);
                if (!rc)
                    break;
            }

        }

        return totalRead;

    }

    /**
     *
     * return -1  if any error
     *
     * @param url
     * @param file
     * @param streamInterceptor
     * @return
     * @throws IOException
     */
    public static int saveContent(URL url,File file,FunctionAppUpdateUtil.StreamInterceptor streamInterceptor) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        InputStream is = null;
        is = new BufferedInputStream(connection.getInputStream());
        if (connection.getResponseCode() == 200) {
            OutputStream baos = new BufferedOutputStream(new FileOutputStream(file)) ;
            try {
                // getHeaderFieldInt gives -1 when Content-Length is absent or unparsable; begin is
                // then skipped, and the listener only sees accept calls.
                long length = connection.getHeaderFieldInt("Content-Length", -1);
                if( length >= 0 ) {
                    if(streamInterceptor!=null){
                        boolean rc = streamInterceptor.begin(length);
                        // A refusing begin returns -1 after the finally block closes both streams,
                        // leaving an empty file behind.
                        if(!rc)
                            return -1;
                    }
                }
                // Returns the bytes written, which equals Content-Length only if the stream ran to
                // its end and accept never returned false.
                int totalRead = FunctionAppUpdateUtil.streamCopy(is, baos, -1,streamInterceptor);
                return totalRead;
            } catch (IOException  e){
                // A broken download leaves no partial file for the caller to install.
                file.delete();

            } finally {
                // Closing the buffered stream flushes the last partial chunk to the file; this
                // also runs on the early return above.
                baos.close();
                is.close();
            }
        }

        connection.disconnect();
        // -1 covers a non-200 reply and a caught IOException. An IOException from opening the
        // connection or its input stream still propagates to the caller.
        return -1;
    }

    /**
     * 复制拦截器
     *
     */
    public static  interface StreamInterceptor{
        /**
         * 开始复制拦截器，如果返回true则继续复制，否则停止复制
         * @param totalSize totalSize 复制的内容大小，单位:字节
         * @return 是否继续复制
         */
        boolean begin(long totalSize);
        /**
         *
         * 复制过程拦截器，如果返回true则继续复制，否则停止复制
         * @param copySize copySize个字节已经复制
         * @return 是否继续复制
         */
        boolean accept(long copySize);
    }

}
