package com.zenlelio.ham.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.CommonUtils;

/**
 * Home-screen widget: the group names of stage A and B and the current talk state. The app sends
 * them with HamUtils.sendWidgetUpdate; the last values are kept so APPWIDGET_UPDATE shows them too.
 */
public class MyWidget extends AppWidgetProvider {

    private static final String ACTION_PTT_GROUP_UPDATE = "zenlelio.ham.android.appwidget.action.PTT_GROUP_UPDATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (ACTION_PTT_GROUP_UPDATE.equals(intent.getAction())) {
            String aGroupName = intent.getStringExtra("key_stage_a_group_name");
            String bGroupName = intent.getStringExtra("key_stage_b_group_name");
            String stateInfo = intent.getStringExtra("key_current_talk_state");
            CommonUtils.logInfo("ham_MyWidget", "更新widget,A=" + aGroupName + ",B=" + bGroupName + ",state=" + stateInfo);
            CommonUtils.saveString("key_stage_a_group_name", aGroupName == null ? "" : aGroupName);
            CommonUtils.saveString("key_stage_b_group_name", bGroupName == null ? "" : bGroupName);
            CommonUtils.saveString("key_current_talk_state", stateInfo == null ? "" : stateInfo);
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            int[] ids = manager.getAppWidgetIds(new ComponentName(context, MyWidget.class));
            onUpdate(context, manager, ids);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (appWidgetIds == null) {
            return;
        }
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, buildViews(context));
        }
    }

    /**
     * Fills the widget from the stored names and state. A tap opens the app's launcher screen.
     */
    private static RemoteViews buildViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), LayoutIds.my_widget);
        views.setTextViewText(ViewIds.my_widget_text_view_stage_a_group_name,
                CommonUtils.getStringPref("key_stage_a_group_name", ""));
        views.setTextViewText(ViewIds.my_widget_text_view_stage_b_group_name,
                CommonUtils.getStringPref("key_stage_b_group_name", ""));
        String stateInfo = CommonUtils.getStringPref("key_current_talk_state", "");
        views.setTextViewText(ViewIds.my_widget_text_view_talk_state, stateInfo);
        // The talk-state icon shows only while there is a state to tell.
        views.setViewVisibility(ViewIds.my_widget_image_view_talk_state,
                TextUtils.isEmpty(stateInfo) ? View.INVISIBLE : View.VISIBLE);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(ViewIds.my_widget_root, pendingIntent);
        }
        return views;
    }
}
