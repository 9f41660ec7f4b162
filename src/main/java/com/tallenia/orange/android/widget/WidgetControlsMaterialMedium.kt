/*
 * Redraws each placed instance of this provider from its minimum width and height, in the same way
 * as the other control widget providers but under its own class and log tag. Options changes and
 * updates both build views through WidgetViewBuilder and hand them to updateAppWidget. The enable,
 * disable and delete callbacks only write a log line.
 */
package com.tallenia.orange.android.widget

import views.WidgetViewBuilder
import logs.WidgetLog
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.util.Log
import java.util.Arrays

/**
 * Implementation of App Widget functionality.
 */
class WidgetControlsMaterialMedium : AppWidgetProvider() {
    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        // The newOptions argument is not read; the options are fetched again from the manager
        // before the view is built.
        val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
        val minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
        val minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
        val views = WidgetViewBuilder.buildWidgetView(context, minWidth, minHeight)
        appWidgetManager.updateAppWidget(appWidgetId, views)
        WidgetLog.log(appWidgetId, "onAppWidgetOptionsChanged ", "WidgetControlsMaterialM")

        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        Log.d("WidgetControlsMaterialM", "onDeleted ${Arrays.toString(appWidgetIds)}")
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)

        Log.d("WidgetControlsMaterialM", "onDisabled")
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        Log.d("WidgetControlsMaterialM", "onEnabled")
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        val componentName = ComponentName(context, WidgetControlsMaterialMedium::class.java)
        // Every id registered for this provider is refreshed, whatever subset the system passed in
        // appWidgetIds.
        val mAppWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
        for (appWidgetId in mAppWidgetIds) {
            val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
            // When the options hold no minimum size, getInt yields 0 for it.
            val minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
            val minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
            val views = WidgetViewBuilder.buildWidgetView(context, minWidth, minHeight)
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }

        // Logs the ids the system passed, not the list that was actually redrawn.
        Log.d("WidgetControlsMaterialM", "onUpdate ${Arrays.toString(appWidgetIds)}")
    }
}
