/*
 * Lets script callers take or pick an image and uploads it to a path they supply. Each entry point
 * stores args[0] as uploadPath, starts a system activity with a request code, and returns at once;
 * onActivityResult later dispatches on that code. Camera captures write to imageFile through a
 * FileProvider URI, and an avatar capture first goes to the system crop activity, whose bitmap
 * result is saved as JPEG and uploaded. Every upload reports to the same imagePicker_callback and
 * imageUploadFinish names.
 */
package com.landatro.android.extras;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.landatro.android.util.AndroidUtil;
import com.landatro.android.util.BitmapUtil;
import com.landatro.android.util.ContentUtil;
import com.landatro.javase.lang.StringUtil;

import java.io.File;

/**
 * 用法  imagePicker=new function('imagePicker') ;
 *       imagePicker.take('url').then(uploadComplete).err(uploadError);
 *
 */
public class FunctionImagePicker extends FunctionAndroidCall {

    /**
     * Set by every entry point and read only when the result arrives, so a second call made before
     * the first returns sends both uploads to the newer path.
     */
    private String uploadPath;
    /**
     * Camera output file chosen in take or takeAvatar; gallery picks leave it untouched.
     */
    private File imageFile;


    @Override
    protected void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
        super.onActivityResult( activity,requestCode,resultCode,data);
        Log.i("Platform", "onActivityResult "+requestCode+" "+resultCode);

        // Cancelled or failed activities upload nothing and trigger no callback.
        if(resultCode != Activity.RESULT_OK) return;

        // 相机
        if(requestCode==REQUEST_CODE_TAKE_IMAGE){
            try {

                // Uploads only if the camera actually produced the file at imageFile.
                if (imageFile != null && imageFile.exists() ) {
                    FunctionAndroidPlatform.uploadFile(activity,uploadPath,imageFile,"imagePicker_callback","imageUploadFinish",true);

                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        // 相机
        if(requestCode==REQUEST_CODE_TAKE_AVATAR){
            try {

                if (imageFile != null && imageFile.exists() ) {
                    // Avatar captures are cropped first; the upload happens later, when the crop
                    // result arrives.
                    photoClip1(imageFile);

                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        // 相册
        if(requestCode==REQUEST_CODE_GET_IMAGE){
            // The picked content URI is resolved to a file path; a path that StringUtil rejects
            // skips the upload.
            String path = ContentUtil.getFilePath(activity,data.getData());
            if (StringUtil.isValid(path)) {
                File file = new File(path);
                FunctionAndroidPlatform.uploadFile(activity,uploadPath,file,"imagePicker_callback","imageUploadFinish",true);

            }

        }
        // Avatar gallery picks upload the file directly, without the crop step used for camera
        // avatars.
        if(requestCode==REQUEST_CODE_GET_AVATAR){
            String path = ContentUtil.getFilePath(activity,data.getData());
            if (StringUtil.isValid(path)) {
                File file = new File(path);
                FunctionAndroidPlatform.uploadFile(activity,uploadPath,file,"imagePicker_callback","imageUploadFinish",true);

            }

        }

        if(requestCode==REQUEST_CODE_CROP){
            // return-data was requested, so the cropped image arrives as a Bitmap under the "data"
            // extra rather than as a file.
            Bundle extras = data.getExtras();
            if (extras != null) {
                Log.w("test", "data");
                Bitmap photo = extras.getParcelable("data");

                if (photo != null) {
                    // The bitmap is written to a JPEG file first because uploadFile takes a File.
                    String filename = BitmapUtil.saveBitmap2Jpeg(activity,photo);

                    File file = new File(filename);
                    FunctionAndroidPlatform.uploadFile(activity,uploadPath,file,"imagePicker_callback","imageUploadFinish",true);
                }
            }
        }


    }

    /**
     * Requests a square 150 by 150 crop, returned inline as a bitmap.
     */
    public void photoClip(Uri uri) {

        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }
    /**
     * Same crop request as photoClip but for a local file: from API 22 the file URI is replaced by
     * a FileProvider content URI with read access granted, and otherwise the file URI is passed as
     * is.
     */
    public void photoClip1( File outfile) {

        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri uri = Uri.fromFile(outfile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(activity.getApplicationContext(),activity.getApplicationContext().getPackageName()+".fileProvider", outfile);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }


    /**
     * args must hold the upload path at index 0. The empty return only means the picker was
     * started; the real result arrives through the callback.
     */
    public String pick(String[] args) {
        uploadPath = args[0];
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_CODE_GET_IMAGE);

        return "";
    }
    public String pickAvatar(String[] args) {
        uploadPath = args[0];
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_CODE_GET_AVATAR);

        return "";
    }

    public String take(String[] args) {
        uploadPath = args[0];
        // A fresh temp file for each capture; the camera writes into it through the FileProvider
        // URI below, so the provider's paths must cover this location.
        imageFile = AndroidUtil.getApplicationTempFile(context, ".image", "jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName()+".fileProvider", imageFile));
        activity.startActivityForResult(intent, REQUEST_CODE_TAKE_IMAGE);

        return "";
    }

    /**
     * Same as take except for the request code, which routes the result through the crop step.
     */
    public String takeAvatar(String[] args) {
        uploadPath = args[0];
        imageFile = AndroidUtil.getApplicationTempFile(context, ".image", "jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName()+".fileProvider", imageFile));
        activity.startActivityForResult(intent, REQUEST_CODE_TAKE_AVATAR);

        return "";
    }
    /**
     * 检查
     *
     * @return
     */
    public String check(String[] args) {

        // Always reports availability, whatever the args.
        return "yes";
    }





}
