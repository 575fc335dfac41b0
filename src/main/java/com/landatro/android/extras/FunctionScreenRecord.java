/*
 * Records the screen through Android's MediaProjection API. start asks the user for capture
 * permission with startActivityForResult, and onActivityResult turns a granted result into a
 * projection and binds ScreenRecordService. The connection callback then configures that service
 * with the display size and density and starts recording. Later start calls reuse the bound
 * service, and stop ends recording and opens the file in a video viewer.
 */
package com.landatro.android.extras;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;

import com.landatro.android.service.ScreenRecordService;

public class FunctionScreenRecord extends FunctionAndroidCall {
	/**
	 * onActivityResult checks for this code to recognise the result of the capture-permission
	 * request.
	 */
	private static final int REQUEST_CODE_RECORD_SCREEN = 101;

	private MediaProjectionManager projectionManager;
	private MediaProjection mediaProjection;
	ScreenRecordService recordService;
	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// recordService stays null until this callback runs, so start keeps asking for
			// permission until the binding completes.
			recordService = ((ScreenRecordService.RecordBinder) service).getRecordService();
			if (recordService != null) {
				recordService.setConfig(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
				recordService.setMediaProject(mediaProjection);
				recordService.startRecord();
			}
		}

	};

	public void onDestroy(Activity activity) {
		// Only bound once a projection was granted; unbinding an unbound connection throws.
		if (mediaProjection != null) {
			activity.unbindService(connection);
		}
	}

	protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		super.onActivityResult(activity, requestCode, resultCode, data);
		Log.i("Platform", "onActivityResult " + requestCode + " " + resultCode);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CODE_RECORD_SCREEN) {
			// projectionManager is set only by start, so this path relies on start having run
			// first.
			mediaProjection = projectionManager.getMediaProjection(resultCode, data);
			if (mediaProjection != null) {
				activity.bindService(new Intent(activity, ScreenRecordService.class), connection, Context.BIND_AUTO_CREATE);
			}
		}
	}

	public String start(String[] params) {
		projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
		// A null service means no projection has been bound yet, so consent must be requested
		// before recording.
		if (recordService == null) {
			Intent intent = projectionManager.createScreenCaptureIntent();
			activity.startActivityForResult(intent, REQUEST_CODE_RECORD_SCREEN);
		} else
			recordService.startRecord();
		return "";
	}

	public String stop(String[] params) {
		if (recordService != null) {
			recordService.stopRecord();
			// The path returned by getRecordFile is parsed as a Uri and sent to a viewer as
			// video/mp4.
			Uri uri = Uri.parse(recordService.getRecordFile());
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "video/mp4");
			activity.startActivity(intent);
		}
		return "";
	}

	public String valid(String[] params) {
		return "true";
	}

}
