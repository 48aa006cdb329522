/*
 * Handles incoming push messages. Each message is appended to a process-wide list in
 * MiliSourceApplication, and its deal and benefit identifiers are stored there as well. A single
 * notification is then rebuilt from the whole list, and tapping it opens NavigationActivity with
 * the payload as extras.
 */
package net.priterex.milisource.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.application.MiliSourceApplication;

public class MessageListenerService extends GcmListenerService {

    /**
     * Every notification is posted under this one id, so each new message replaces the previous
     * notification instead of adding another.
     */
    private static final int SUMMARY_ID = 0;
    private static final String GROUP_ID = "milisource";

    @Override
    public void onMessageReceived(String from, Bundle data) {
       String message = data.getString("message");
       String appScreen = data.getString("appscreen");
       String dealId = data.getString("dealid");
       // Empty identifiers become null, so the stored values and the extras carry null rather than
       // an empty string.
       if (dealId != null && dealId.isEmpty()) dealId = null;
       String benefitNumber = data.getString("benefitnumber");
       if (benefitNumber != null && benefitNumber.isEmpty()) benefitNumber = null;
        
        Log.d("GCM_MESSAGE", message);
        
        // Nothing here clears this list, so the summary below covers every message it still holds.
        MiliSourceApplication.messages.add(message);
        MiliSourceApplication.dealId = dealId;
        MiliSourceApplication.benefitNumber = benefitNumber;
        
	    Intent resultIntent = new Intent(this, NavigationActivity.class);
	    // With SINGLE_TOP, a NavigationActivity already on top receives the intent through
	    // onNewIntent instead of being recreated.
	    resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    resultIntent.putExtra("message", message);
	    resultIntent.putExtra("appScreen", appScreen);
	    resultIntent.putExtra("dealId", dealId);
	    resultIntent.putExtra("benefitNumber", benefitNumber);
	    // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code, so the
	    // extras of the latest message are the ones delivered.
	    PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	    
	    NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

	    Notification.Builder builder = new Notification.Builder(this)
		    .setSmallIcon(R.drawable.message)
		    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.app_icon))
		    .setContentIntent(resultPendingIntent);

		// only one message - just add simple notification
	    if (MiliSourceApplication.messages.size() == 1) {
	    	builder.setContentTitle("Message received");
	    	builder.setContentText(message);
		// 2 or more messages - create Inbox Style notification
	    } else {
		    Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
			 
		    for (String msg : MiliSourceApplication.messages) {
		    	inboxStyle.addLine(msg);
		    }
		    
		    // Example: with three stored messages, the expanded view lists all three lines under
		    // the title "3 new messages".
		    inboxStyle.setBigContentTitle(MiliSourceApplication.messages.size() + " new messages");
		    builder.setStyle(inboxStyle);
	    }
	    
	    Notification notification = builder.build();
	    // Sound and vibration are added to the built Notification's defaults after build.
	    notification.defaults |= Notification.DEFAULT_SOUND;
	    notification.defaults |= Notification.DEFAULT_VIBRATE;
	    
		notificationManager.notify(SUMMARY_ID, notification);
    }

}
