package com.wp.host.module.launch;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.wp.host.R;
import com.wp.host.databinding.LayoutNotificationWidgetWakePageBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetWakePageServiceTest {

    /** The foreground notification's layout binds through its binding and applies as RemoteViews. */
    @Test
    public void notificationLayoutBindsAndApplies() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        assertNotNull(LayoutNotificationWidgetWakePageBinding.inflate(LayoutInflater.from(app)).getRoot());
        RemoteViews views = new RemoteViews(app.getPackageName(), R.layout.layout_notification_widget_wake_page);
        assertNotNull(views.apply(app, new FrameLayout(app)));
    }
}
