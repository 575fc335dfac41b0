/*
 * Posts and cancels status-bar notifications through the system NotificationManager. One
 * showNotification overload fills a bare Notification whose layout is the given RemoteViews. The
 * other builds title and text with Notification.Builder. Both then apply the same steps: the sound
 * or vibrate defaults, the caller's flags, a tap intent, a count and a timestamp. Finally both
 * post under notificationID. cancel and cancelNotification do the same thing.
 */
package com.landatro.android.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

public class NotificationUtil {

	public static void cancel(Context context,int id){
		 NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		 mNotificationManager.cancel(id);
	}

	public static void showNotification(Context context,Intent intent,
			                            Integer iconId,RemoteViews contentView,
			                            int flag,int notificationID,int number,
			                            Uri sound,boolean vibrate){
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification mNotification = new Notification();
		// iconId must not be null, because it is unboxed into the int icon field.
		mNotification.icon = iconId;
		mNotification.contentView = contentView;
		// A given sound replaces the default. With no sound, DEFAULT_SOUND is OR-ed in so that any
		// other default bits stay set.
		if(sound != null) {
			mNotification.sound = sound;
		}else{
			mNotification.defaults |= Notification.DEFAULT_SOUND;
		}
		if (vibrate) {
			mNotification.defaults |= Notification.DEFAULT_VIBRATE;
		}
		//FLAG_AUTO_CANCEL 该通知能被状态栏的清除按钮给清除掉
		//FLAG_NO_CLEAR 该通知不能被状态栏的清除按钮给清除掉
		//FLAG_ONGOING_EVENT 通知放置在正在运行 不能够被清除
		//FLAG_INSISTENT 是否一直进行 比如音乐一直播放 知道用户响应
		mNotification.flags = flag;
		// Request code 0 with FLAG_UPDATE_CURRENT makes calls with an equal intent share one
		// PendingIntent, whose extras are replaced by those of the newest intent.
		mNotification.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.number = number;
		// when is stamped at post time, so the status bar treats each post as new.
		mNotification.when = System.currentTimeMillis();
		// Posting again with the same notificationID replaces the earlier notification instead of
		// adding a second one.
		mNotificationManager.notify(notificationID, mNotification);
	}

	/**
	 * Shows title and text. On Jelly Bean and later the builder result is used. Older releases take
	 * it through getNotification, with tickerText, which only takes effect there.
	 */
	public static void showNotification(Context context,Intent intent,
			                            Integer iconId,CharSequence tickerText,CharSequence contentTitle,
                                        CharSequence contentText,int flag,
                                        int notificationID,int number,Uri sound,boolean vibrate){
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(iconId)
                .setContentTitle(contentTitle)
                .setContentText(contentText);

        Notification mNotification;
        // JELLY_BEAN is API 16, where Builder.build() appeared; getNotification is the older name
        // for the same step.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            mNotification = builder.build();
        }else{
            mNotification = builder.setTicker(tickerText).getNotification();
        }
		if(sound != null) {
			mNotification.sound = sound;
		}else{
			mNotification.defaults |= Notification.DEFAULT_SOUND;
		}
		if (vibrate) {
			mNotification.defaults |= Notification.DEFAULT_VIBRATE;
		}
		//FLAG_AUTO_CANCEL 该通知能被状态栏的清除按钮给清除掉
		//FLAG_NO_CLEAR 该通知不能被状态栏的清除按钮给清除掉
		//FLAG_ONGOING_EVENT 通知放置在正在运行 不能够被清除
		//FLAG_INSISTENT 是否一直进行 比如音乐一直播放 知道用户响应
		mNotification.flags = flag;
		// This uses the same request code 0 as the other overload, so equal intents from either
		// overload update one shared PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.contentIntent = contentIntent;
		mNotification.number = number;
		mNotification.when = System.currentTimeMillis();
		mNotificationManager.notify(notificationID, mNotification);
	}

	/**
	 * This does the same as cancel. If nothing is showing under the id, the call has no effect.
	 */
	public static void cancelNotification(Context context,int notificationID){
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(notificationID);
	}

}
