/*
 * Exposes device and app features as string-in, string-out functions: each public method takes a
 * String array of arguments and returns a string, usually "" or "true", and results that arrive
 * later go to named script callbacks through FunctionFactory. onCreate must run first, because it
 * sets the activity and context inherited from FunctionAndroidCall and builds the audio player.
 * Picking or shooting an image stores the target URL in uploadPath and starts an activity for a
 * result. onActivityResult later hands the file to uploadFile, which uploads it on a background
 * thread and reports the returned URL to "upload_callback". The camera, recorder and player are
 * kept in fields so that separate start and stop calls act on the same object.
 */
package com.landatro.android.extras;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.landatro.android.interfaces.IVerified;
import com.landatro.android.util.AndroidUtil;
import com.landatro.android.util.AudioPlayer;
import com.landatro.android.util.AudioRecorder;
import com.landatro.android.util.BitmapUtil;
import com.landatro.android.util.ContentUtil;
import com.landatro.android.util.HandlerUtil;
import com.landatro.android.util.PreferencesUtil;
import com.landatro.android.util.RomUtils;
import com.landatro.android.util.SDCardUtil;
import com.landatro.android.util.ToastUtil;
import com.landatro.javase.lang.ArrayUtil;
import com.landatro.javase.lang.StringUtil;
import com.landatro.javase.util.FileUtil;
import com.landatro.javase.util.HttpUtil;
import com.landatro.javase.util.UniqueID;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.milavia.FunctionFactory;
import org.json.JSONException;
import org.json.JSONObject;

public class FunctionAndroidPlatform extends FunctionAndroidCall {

    /**
     * Shared instance created lazily by getInstance; volatile so that a thread that sees it
     * non-null also sees it fully constructed.
     */
    private static   volatile FunctionAndroidPlatform        INSTANCE=null;
    /**
     * Receiver for realNameAuthentication; while it is null that call does nothing but return
     * "true".
     */
    private                   IVerified                      iVerified;
    /**
     * Upload URL set by uploadPictures or captureImage and read later in onActivityResult, so a
     * picked or captured image goes to the address from the most recent of those calls.
     */
    private String uploadPath;
    AudioPlayer     audioPlayer     = null;
    /**
     * Created on the first audioRecorder call and reused, so stop, cancel and measure act on the
     * recording that start began.
     */
    AudioRecorder   audioRecorder;
    /**
     * Held open between flash calls: "on" opens it if needed, and "off" releases it and clears the
     * field so the next call opens it again.
     */
    Camera          camera;
    Location        location;
    private String  channel;
    public FunctionAndroidPlatform(String channel) {
        // The stored channel is returned unchanged by channel().
        this.channel = channel;
    }

    /**
     * Double-checked locking: the unsynchronized test skips the lock once the instance exists, and
     * the second test inside the lock stops two racing threads from both creating one. The channel
     * argument matters only on the call that creates the instance, and later calls get the
     * existing instance whatever channel they pass.
     */
    public static FunctionAndroidPlatform getInstance(String channel){
        if(INSTANCE==null){
            synchronized (FunctionAndroidPlatform.class){
                if(INSTANCE==null){
                    INSTANCE=new FunctionAndroidPlatform(channel);
                }
            }
        }
        return INSTANCE;
    }

    @Override public void onCreate(Activity activity) {
        // The parent runs first so the activity is set before the player is built with it; the
        // listener reports "playing <path>" and "finish <path>" to the script function
        // audioPlayer_callback.
        super.onCreate(activity);
        audioPlayer = new AudioPlayer(activity);
        audioPlayer.setAudioPlayerListener(new AudioPlayer.AudioPlayerListener() {
            @Override public void onPlayerStarted(String path) {
                FunctionFactory.callFunction("audioPlayer_callback", "playing " + path);
            }

            @Override public void onPlayerStopped(String path) {
                FunctionFactory.callFunction("audioPlayer_callback", "finish " + path);
            }
        });
    }

    public String versionName(String[] args){
        // Returns the version name of this package, or "" if the package manager cannot find it.
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String versionCode(String[] args){
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // Same lookup as versionName but returns the integer version code as a decimal string,
            // so 42 becomes "42".
            int version = info.versionCode;
            return String.valueOf(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 震动
     */
    public String vibrator(String[] vv) {
        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        // The first argument is the duration in milliseconds; a non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        vibrator.vibrate(Long.parseLong(vv[0]));
        return "";
    }

    public String toast(String[] v){
        Toast.makeText(context, v[0], Toast.LENGTH_LONG).show();
        return "";
    }

    public String channel(String[] args){
        return channel;
    }

    public String feature(String[] vl) {
        // Maps the config value named by the first argument to "true" or "false": "true" must
        // match exactly while "yes" matches in any case, so "YES" gives "true" but "TRUE" gives
        // "false", and null gives "false".
        String valueString = getConfig(vl[0]);
        if ("true".equals(valueString) || "yes".equalsIgnoreCase(valueString)) {
            return "true";
        }else {
            return "false";
        }
    }

    /**
     * 输出调试信息
     */
    public String debug(String[] v) {
        Log.d("FunctionDebug", v[0]);
        return "";
    }
    public String info(String[] info){
        Log.i("FunctionDebug", info[0]);
        return "";
    }

    //打开网页
    public String browser(String[] array){
        // Opens the first argument as a URI with the VIEW action and lets the system choose an app
        // to show it.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url =Uri.parse(array[0]);
        intent.setData(content_url);
        context.startActivity(intent);
        return "";
    }
    public String minibrowser(String[] array){return browser(array);}

    public String pasteBoard(final String[] args){
        if(args!=null&&args.length>0){
            // The clipboard write is posted to the main thread and any error there is only
            // printed, so the method returns "true" before the text is set and even if setting it
            // fails.
            HandlerUtil.postMain(new Runnable() {
                @Override public void run() {
                    try {
                        ClipboardManager cmb= (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(args[0]);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return "true";
    }

    public String location(String[] args){
        return "";
    }

    public String appDisplayName(String[] args){
        return getApplicationName();
    }

    public String getApplicationName() {
        PackageManager packageManager;
        ApplicationInfo applicationInfo = null;
        packageManager = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    /**
     * Both support checks answer "true" unconditionally.
     */
    public String sendSmsSupport(String[] args){
        return "true";
    }
    public String shareSupport(String[] args){
        return "true";
    }

    public String sendSms(String[] args){
        if(args!=null&&args.length>0){
            // Opens the SMS app with no recipient and with the first argument prefilled as the
            // message body under the "sms_body" extra.
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));//启动手机的短信系统
            smsIntent.putExtra("sms_body",args[0]);
            context.startActivity(smsIntent);
        }
        return "true";
    }

    public String flash(String[] args){
        if(camera==null){
            camera = Camera.open();
        }
        // Only "on" and "off", compared ignoring case, change the flash.
        String action=args[0];
        if("on".equalsIgnoreCase(action)){
            camera.startPreview();
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);

        }else if("off".equalsIgnoreCase(action)){
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            // Release frees the camera device; the field is cleared so the next call opens it
            // again.
            camera.release();
            camera=null;
        }
        return "";
    }

    @Override protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        Log.i("Platform", "onActivityResult " + requestCode + " " + resultCode);
        // Cancelled or failed results are ignored, so no callback fires for them.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_QRCODE) {
            // A scan that returns a valid "result" extra is passed to the script function
            // qrcode_callback.
            String result = data.getStringExtra("result");
            Log.i("Platform", "scan qrcode " + result);
            if (StringUtil.isValid(result)) {
                FunctionFactory.getInstance().call("qrcode_callback", result);
            }
        }
        if (requestCode == REQUEST_CODE_GET_IMAGE) {
            // Resolves the picked content URI to a file path; the upload goes to uploadPath from
            // the preceding uploadPictures call, with resizing on and the URL reported to
            // upload_callback.
            String path = ContentUtil.getFilePath(activity, data.getData());
            if (StringUtil.isValid(path)) {
                uploadFile(activity, uploadPath, new File(path), "upload_callback", "", true);
            }
        }
        // Without EXTRA_OUTPUT the camera hands back a thumbnail in the "data" extra.
        if (requestCode == REQUEST_CODE_TAKE_IMAGE && data != null && data.getExtras() != null) {
            Bitmap photo = data.getExtras().getParcelable("data");
            if (photo != null) {
                // The thumbnail is written to a JPEG file first because uploadFile works on files.
                uploadFile(activity, uploadPath, new File(BitmapUtil.saveBitmap2Jpeg(activity, photo)), "upload_callback", "", true);
            }
        }
    }

    public String openScanQR(String[] vv) {
        // Starts the scanner activity by its action string; the answer arrives in onActivityResult
        // under REQUEST_CODE_QRCODE.
        Intent intent = new Intent("com.landatro.android.qrcode.ScanQRCode");
        activity.startActivityForResult(intent, REQUEST_CODE_QRCODE);
        return "";
    }

    public String version(String[] args){
        try {
            // Same value as versionName, read through the activity instead of the context.
            return this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取唯一机器码:
     1)首先从外部SDCard上读取,读取成功则返回,
     2)否则,再到自己的preference文件中读取,读取成功则返回
     3)否则,根据TelephonyManager.getDeviceId()等设备信息生成,
     4)失败则生成随机UUID,然后保存到preference和外部的SDCard中,然后返回
     5) 下次再读的时候将走(1)
     */
    public String uid(String[] args){
        String uid;
        uid = SDCardUtil.readFile("uuid");
        if (StringUtil.isValid(uid)) {
            Log.d("AndroidPlatform", uid);
            return uid;
        }
        uid = PreferencesUtil.getString(activity, "uuid"); //获取保存的preference id
        if (StringUtil.isValid(uid)) {
            Log.d("AndroidPlatform", "read uuid from pref " + uid);
            return uid;
        }
        try {
            uid = getMyUUID();
        } catch (Throwable e) {
            e.printStackTrace();
            uid = UUID.randomUUID().toString();
        }
        // Trimming before the check keeps surrounding whitespace out of the stored id.
        uid = StringUtil.trim(uid);
        if (StringUtil.isInvalid(uid)) {
            uid = UUID.randomUUID().toString();
        }
        if (StringUtil.isInvalid(uid)) {
            uid = UniqueID.nextCode();
        }
        // Once a value is generated it is written to both stores, so later calls return it from
        // the external file, or from the preference if that file cannot be read.
        PreferencesUtil.put(activity, "uuid", uid);
        SDCardUtil.saveFile("uuid", uid);
        Log.d("AndroidPlatform", "write save pref uid1=" + uid + "==");
        return uid;
    }

    public String os(String[] args){
        // For example, release 9 gives "android9", with no separator.
        return "android" + android.os.Build.VERSION.RELEASE;
    }

    public String dm(String[] args){
        return android.os.Build.MODEL;
    }

    public String op(String[] args){
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Compares the SIM operator code with fixed values and returns the matching display name;
        // null or any other code gives "".
        String IMSI = telephonyManager.getSimOperator();
        if(IMSI!=null){
            if(IMSI.equals("46000") || IMSI.equals("46002") || IMSI.equals("46007")){
                return "中国移动";
            }else if(IMSI.equals("46001")){
                return "中国联通";
            }else if(IMSI.equals("46003")){
                return "中国电信";
            }
        }
        return "";
    }

    //返回IMEI
    public String aid(String[] args) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String szImei = tm.getDeviceId();  //取出IMEI
        // Appending "" turns a null device id into the text "null" instead of returning null.
        return szImei+"";
    }

    /**
     * 根据设备号、SIM卡序列号和ANDROID_ID生成UUID
     */
    private String getMyUUID(){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        tmDevice = tm.getDeviceId();
        // Appending "" turns a null serial or ANDROID_ID into the text "null" so that hashCode can
        // be taken.
        tmSerial = tm.getSimSerialNumber()+"";
        androidId = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID)+"";

        // The high 64 bits are the ANDROID_ID string's hash, and the low 64 bits hold the device
        // id hash in the top 32 bits OR-ed with the SIM serial hash; for example, device hash 1
        // and serial hash 2 give low bits 0x0000000100000002. String hashes are deterministic, so
        // the same inputs always give the same UUID.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String uniqueId = deviceUuid.toString();
        Log.d("debug","uuid="+uniqueId);
        return uniqueId;
    }

    //选择图片上传
    public String uploadPictures(String[] args){
        // Stores the upload URL for onActivityResult, then opens a picker for any image type.
        uploadPath=args[0];
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        /* 取得相片后返回本画面 */
        activity.startActivityForResult(intent, REQUEST_CODE_GET_IMAGE);
        return "";
    }

    public String upload(String[] args) {
        if (args != null && args.length > 1) {
            // Uploads an existing file directly, with the URL as the first argument and the local
            // path as the second; fewer than two arguments does nothing.
            uploadFile(activity, args[0], new File(args[1]), "upload_callback", "", true);
        }
        return "";
    }

    //调用系统相机拍照
    public String captureImage(String[] args){
        // Keeps the URL for onActivityResult, which uploads the captured photo there.
        uploadPath=args[0];
        Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(in, REQUEST_CODE_TAKE_IMAGE);
        return "";
    }

    public String audioPlayer(String[] args) {
        // "start" plays the path in the second argument, "stop" stops, "check" answers "yes", and
        // anything else returns ""; onCreate must already have built the player.
        if ("start".equals(args[0])) {
            audioPlayer.play(args[1]);
        } else if ("stop".equals(args[0])) {
            audioPlayer.stop();
        } else if ("check".equals(args[0])) {
            return "yes";
        }
        return "";
    }

    public String audioRecorder(String[] args) {
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder(activity);
        }
        if ("start".equals(args[0])) {
            // From API 23 the microphone permission is checked at run time; while it is not
            // granted, the call only requests it under code 1028 and does not start recording.
            if (Build.VERSION.SDK_INT >= 23) {
                //获取麦克风权限
                boolean hasRecordAudioPermission = ContextCompat.checkSelfPermission(context,Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED;
                if (hasRecordAudioPermission) {
                    ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.RECORD_AUDIO},1028);
                }else {
                    audioRecorder.start();
                }
            }else {
                audioRecorder.start();
            }
        } else if ("stop".equals(args[0])) {
            // With an upload URL in the second argument, a listener is set before stopping so that
            // the finished file is uploaded; without one, any listener from an earlier stop stays
            // in place.
            if (args.length > 1) {
                final String uploadPath = args[1];
                audioRecorder.setAudioRecorderListener(new AudioRecorder.AudioRecorderListener() {
                    @Override public void onRecorderStarted(MediaRecorder mediaRecorder) {
                        Log.i("AndroidPlatform", "onRecorderStarted ");
                    }

                    @Override public void onRecorderStopped(File file, long length) {
                        Log.i("AndroidPlatform", "onRecorderStopped " + file);
                        String path = uploadPath;
                        // Makes sure a query string exists so the extra parameters can be appended
                        // with "&": "/up" becomes "/up?1=1&volume=6&volumeValue=50", and "/up?a=b"
                        // becomes "/up?a=b&volume=6&volumeValue=50".
                        if (path.indexOf("?") == -1) {
                            path = path + "?1=1";
                        }
                        path += "&volume="+6+"&volumeValue="+50;
                        // Resizing is off, and the returned URL goes to audioRecorder_callback.
                        uploadFile(activity, path, file, "audioRecorder_callback", "", false);
                    }
                });
            }
            audioRecorder.stop();
        } else if ("cancel".equals(args[0])) {
            // Clearing the listener first means the stop that follows uploads nothing.
            audioRecorder.setAudioRecorderListener(null);
            audioRecorder.stop();
        } else if ("measure".equals(args[0])) {
            // Returns the recorder's current level as a decimal string.
            return String.valueOf(audioRecorder.getDecibels());
        } else if ("check".equals(args[0])) {
            return "yes";
        }
        return "";
    }

    public static void uploadFile(final Context context, final String uploadPath, final File file, final String callback, final String action, final boolean resize) {
        // The upload runs on an AsyncTask worker and the result comes back on the main thread; the
        // method returns at once, and a failed upload or an unparsable response produces no
        // callback.
        Log.i("AndroidPlatform", " uploadFile  " + uploadPath + " " + file + " " + callback);
        new AsyncTask<Void, Integer, String>(){
            @Override protected String doInBackground(Void... params) {
                final String ext = FileUtil.getExtFromName(file);
                File uploadFile = file;
                // Only files with an image extension, compared ignoring case, are resized, and
                // only when resize is set; for example, "photo.JPG" is resized while "clip.amr" is
                // sent as is.
                if (resize && StringUtil.isValid(ext)
                        && ("png".equalsIgnoreCase(ext)
                        || "jpg".equalsIgnoreCase(ext)
                        || "bmp".equalsIgnoreCase(ext)
                        || "jpeg".equalsIgnoreCase(ext)
                )) {
                    uploadFile = BitmapUtil.resizeForUpload(context, file);
                    Log.i("AndroidPlatform", " upload resize  " + uploadFile);
                }
                // The file is sent in the form field named "file"; the JSON response's "file"
                // member, trimmed, becomes the URL handed to the callback.
                String uploadResult = HttpUtil.uploadFile(uploadPath, "file", uploadFile);
                Log.i("AndroidPlatform", " upload result " + uploadResult);
                String result = null;
                if (StringUtil.isValid(uploadResult)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(uploadResult);
                        result = jsonObject.optString("file").trim(); //获取上传后的文件URL，给js调用
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }

            @Override protected void onPostExecute(String url) {
                // Runs on the main thread; with an action the callback gets "<action> <url>",
                // otherwise just the URL, and an invalid callback name skips the call.
                if (StringUtil.isValid(url)) {
                    if (StringUtil.isValid(callback)) {
                        if (StringUtil.isValid(action)) {
                            FunctionFactory.callFunction(callback, action + " " + url);
                        } else {
                            FunctionFactory.callFunction(callback, url);
                        }
                    }
                }
            }
        }.execute();
    }

    //分享
    public String share(String[] args){
        if(args!=null&&args.length>0){
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, args[0]);
            sendIntent.setType("text/plain");
            activity.startActivity(Intent.createChooser(sendIntent, "分享到"));
        }
        return "true";
    }

    public String shareText(String[] args){
        // Same chooser-based text share as share.
        if(args!=null&&args.length>0){
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, args[0]);
            sendIntent.setType("text/plain");
            activity.startActivity(Intent.createChooser(sendIntent, "分享到"));
        }
        return "true";
    }

    public String shareImage(String[] args){
        if(args== null || args.length ==0 ){
            return "true";
        }
        // Devices whose RomUtils version reports 11 use shareImageToWX, and all others use
        // shareImage.
        if (RomUtils.getMiuiVersion() ==11){
            ShareFileUtils.shareImageToWX(activity,args[0]);
        }else {
            ShareFileUtils.shareImage(activity,args[0]);
        }
        return "true";
    }

    /**
     * 选择可用的定位方式，优先网络定位，其次 GPS
     * @param locationManager
     * @return 可用的 provider 名称，没有可用的返回 null
     */
    private String judgeProvider(LocationManager locationManager){
        // Passing true limits the list to enabled providers.
        List<String> prodiverList=locationManager.getProviders(true);
        if(prodiverList.contains(LocationManager.NETWORK_PROVIDER)){
            return LocationManager.NETWORK_PROVIDER;
        }else if(prodiverList.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }else{
            return null;
        }
    }

    /*
     * 保存 到相册 + 刷新相册
     * @参数一： file
     * @参数二：文件地址
     * @return
     * */
    public String download(String[] keyvalue){
        if(ArrayUtil.isInvalid(keyvalue)){
            return "false";
        }
        String key=keyvalue[0];
        // Only the "file" key is handled, copying the image at the second argument into the
        // gallery; other keys return "true" and do nothing.
        if("file".equals(key)){
            File file=new File(keyvalue[1]);
            saveImageToGallery(activity, file);
        }
        return "true";
    }

    public static void saveImageToGallery(Context context, File original) {

        File appDir = AndroidUtil.getExternalStorage("images");
        // The copy is named from the current time in milliseconds, so repeated saves get distinct
        // names unless they fall in the same millisecond.
        File file = new File(appDir, System.currentTimeMillis()+".png");
        try {
            FileUtil.copyTo(original,file);
            ToastUtil.postShow(context, "图片保存成功！");
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The scan broadcast is sent whether or not the copy succeeded, asking the media scanner
        // to index the images folder.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file.getParentFile()));
        context.sendBroadcast(intent);
    }

    public String newApp(String[] data) {
        if(ArrayUtil.isInvalid(data)){
            return "false";
        }
        String url=data[0];
        ToastUtil.postShow(activity,"升级版本正在下载过程中请稍后...");
        // The toast is posted first, and the update helper then runs on the main thread through
        // HandlerUtil.
        HandlerUtil.postMain(new Runnable() {
            @Override public void run() {
                FunctionAppUpdateUtil.showVersionUpgrade(activity,url,false);
            }
        });

        return "true";
    }

    public String realNameAuthentication(String[] data) {
        if(iVerified!=null){
            // Passes the first two arguments through; when a receiver is set, fewer than two
            // arguments throws ArrayIndexOutOfBoundsException.
            iVerified.realNameAuthentication(data[0],data[1]);
        }
        return "true";
    }

    public String exit(String[] quit) {
        if(activity!=null){
            // Finishes only the current activity, and returns "" either way.
            activity.finish();
        }
        return "";
    }

    public IVerified getiVerified() {
        return iVerified;
    }

    public void setiVerified(IVerified iVerified) {
        this.iVerified = iVerified;
    }
}
