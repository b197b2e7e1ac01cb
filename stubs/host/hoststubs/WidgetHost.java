/*
 * Stand-in for the home screen's widget host: Robolectric's AppWidgetManager keeps views only for
 * updates by widget id. A provider-wide update reaches every widget of that provider, as the
 * system's widget service does. Named in robolectric.properties.
 */
package hoststubs;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Implements(AppWidgetManager.class)
public class WidgetHost extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
