/*
 * Answers a page's file-upload request by asking for camera and storage permissions. It then opens
 * a chooser that offers image pickers plus each camera app, and the camera apps are told to write
 * into a fresh file. The host Activity or Fragment must forward its onActivityResult here. The
 * result goes to the pending callback, which is the Uri-array one from onShowFileChooser if set,
 * otherwise the single-Uri one from openFileChooser. A delivered callback is then cleared.
 * mUriImage is shared between launch and result, so an OK result with no data can be taken as the
 * camera shot.
 */
package com.landatro.game.chess.view.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.landatro.game.chess.permission.PermissionManager;
import com.landatro.game.chess.permission.PermissionResultCallback;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 支持打开文件,先摄像再选着文件
 */
public class OpenFileChromeWebClient extends WebChromeClient {
    private Activity mActivity;
    private Fragment mFragment;
    /**
     * Used only when mUploadCallbackAboveL is null at result time.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Output file of the latest granted take(); each new request replaces it.
     */
    private Uri mUriImage;


    public OpenFileChromeWebClient(Activity activity) {
        mActivity = activity;
    }

    public OpenFileChromeWebClient(Fragment fragment) {
        // The Activity is read once here, so the fragment must already be attached; permissions,
        // the package manager and the fallback launch all use it.
        mActivity = fragment.getActivity();
        mFragment = fragment;
    }


    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        this.mUploadCallbackAboveL = valueCallback;
        take();
        // Returning true tells the WebView this request is handled and the callback will be
        // answered later.
        return true;
    }


    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        this.mUploadMessage = uploadMsg;
        take();
    }


    /**
     * acceptType is ignored; images are always offered.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        this.mUploadMessage = uploadMsg;
        take();
    }


    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        this.mUploadMessage = uploadMsg;
        take();
    }

    /**
     * 必须自行在Activity  onActivityResult中调用
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // No upload is pending, so the result is dropped. The legacy path below does not check
        // requestCode, so any result reaching it completes mUploadMessage.
        if ((mUploadMessage == null) && (mUploadCallbackAboveL == null)) {
            return;
        } else {
            Uri result = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            } else {
                result = null;
            }
            // When both callbacks are set the array one wins, and mUploadMessage stays pending.
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                if (result == null) {
                    // A null result with RESULT_OK from the legacy path is taken as the camera shot,
                    // which was written to mUriImage; a cancel sends null.
                    mUploadMessage.onReceiveValue(resultCode == Activity.RESULT_OK ? mUriImage : null);
                    mUploadMessage = null;
                } else {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            }
        }
    }


    /**
     * 申请权限后打开拍照或选择图片
     */
    @SuppressLint("NewApi")
    private void take() {
        // Nothing is opened if permission is denied; onDenied completes the pending callback as a
        // cancel.
        String[] permissions = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
        PermissionManager.getInstance().requestPermissionsIfNecessary(mActivity, permissions, new PermissionResultCallback() {
            @Override
            public void onGranted() {
                // The folder is Pictures/bdd on external storage; the mkdirs result is not
                // checked.
                File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), "bdd");
                if (imageStorageDir.exists() == false) {
                    imageStorageDir.mkdirs();
                }
                // Only a path, e.g. IMG_<millis>.jpg; the camera app is expected to create the
                // file.
                File file = new File(imageStorageDir + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg");
                mUriImage = Uri.fromFile(file);

                List<Intent> cameraIntents = new ArrayList<>();
                final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                final PackageManager packageManager = mActivity.getPackageManager();
                // One explicit intent is built per resolved camera activity, each carrying
                // EXTRA_OUTPUT pointing at mUriImage. If none resolve, the chooser offers only the
                // gallery picker.
                final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
                for (ResolveInfo res : listCam) {
                    final String packageName = res.activityInfo.packageName;
                    final Intent i = new Intent(captureIntent);
                    i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                    i.setPackage(packageName);
                    i.putExtra(MediaStore.EXTRA_OUTPUT, mUriImage);
                    cameraIntents.add(i);
                }

                // Filesystem.
                final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
                galleryIntent.setType("image/*");

                // Chooser of filesystem options.
                final Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");
                // Add the camera options.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
                // Request code 1 must match the check in onActivityResultAboveL, or the array
                // callback is never answered.
                gotoFetchImageFile(chooserIntent, 1);
            }

            @Override
            public void onDenied() {
                // Runs the result path as a cancel, so the pending callback receives null and is
                // cleared instead of leaving the page waiting.
                onActivityResult(1, Activity.RESULT_CANCELED, null);
            }
        });
    }

    private void gotoFetchImageFile(Intent intent, int code){
        // Launching through the fragment sends the result to the fragment's onActivityResult,
        // which must then forward it here.
        if(mFragment != null){
            mFragment.startActivityForResult(intent,code);
        }else{
            mActivity.startActivityForResult(intent,code);
        }
    }

    /**
     * 在Activity回调后把选择结果返回给H5页面
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param intent      intent
     */
    @TargetApi(21)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Other request codes return with the callback still pending.
        if (requestCode != 1 || mUploadCallbackAboveL == null) {
            return;
        }

        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            // A camera given EXTRA_OUTPUT may return no intent, so OK with a null intent is taken
            // as the photo in mUriImage.
            if (intent == null) {
                results = new Uri[]{mUriImage};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-item pick arrives as ClipData, e.g. three items give an array of three
                // Uris.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A data string replaces any ClipData array, so when both exist only the single
                // data Uri is delivered.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        if (results != null) {
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        } else {
            // An empty RESULT_OK is the camera shot in mUriImage; a cancel completes the callback
            // with null.
            results = resultCode == Activity.RESULT_OK ? new Uri[]{mUriImage} : null;
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        }
    }


}
