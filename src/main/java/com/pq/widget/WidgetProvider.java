/*
 * Ties the home-screen widget to GameplayService: the service is started when the first widget
 * appears and on each update, and stopped when the last one is removed. Updates also wire the
 * three status views to open the gameplay activity.
 */
package com.pq.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.pq.R;
import com.pq.service.GameplayService;
import com.pq.ui.PhoneGameplayActivity;

public class WidgetProvider extends AppWidgetProvider {
	@Override
    public void onDisabled(Context context) {
    	context.stopService(new Intent(context, GameplayService.class));
    	super.onDisabled(context);
    }
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		
		// Enabling starts the service and sets every widget of this provider to the bare layout,
		// without click handlers.
		final Intent intent = new Intent(context, GameplayService.class);
		context.startService(intent);
		
		RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.widget);
		ComponentName widget = new ComponentName(context, WidgetProvider.class);
		AppWidgetManager.getInstance(context).updateAppWidget(widget, widgetView);
	}
	@Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    	//user added widget or update interval triggers
       	final Intent intent = new Intent(context, GameplayService.class);
    	// Starting an already running service does not create a second instance; it only delivers
    	// another start request.
    	context.startService(intent);
    	
    	RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget);
    	Intent clickIntent = new Intent(context, PhoneGameplayActivity.class);
    	clickIntent.setPackage(context.getPackageName());
    	clickIntent.setAction(Intent.ACTION_MAIN);
    	// With CLEAR_TOP, if the activity already runs in the task, the activities above it are
    	// closed.
    	clickIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	final PendingIntent clickPendingIntent = PendingIntent.getActivity(context, 0, clickIntent, 0);
    	updateViews.setOnClickPendingIntent(R.id.wg_status1, clickPendingIntent);
    	updateViews.setOnClickPendingIntent(R.id.wg_status2, clickPendingIntent);
    	updateViews.setOnClickPendingIntent(R.id.wg_status3, clickPendingIntent);
        appWidgetManager.updateAppWidget(appWidgetIds, updateViews);
    }
}
