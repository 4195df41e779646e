package com.wp.host.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wp.host.R;

import unnamed.StringDecoder;

/**
 * A view binding class for the file {@code layout_notification_widget_wake_page.xml}.
 */
public final class LayoutNotificationWidgetWakePageBinding implements ViewBinding {

  @NonNull
  private final LinearLayout root;

  private LayoutNotificationWidgetWakePageBinding(@NonNull LinearLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutNotificationWidgetWakePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateAttached(inflater, null, false);
  }

  /**
   * Inflates an instance of {@link LayoutNotificationWidgetWakePageBinding} from the
   * provided {@code LayoutInflater} and optionally attaches it to the provided {@code ViewGroup}.
   *
   * @param inflater the layout inflater.
   * @param parent the parent group or null if it's not attached to a parent element.
   * @param attachToParent flag indicating whether or not to attach the inflated view to the parent
   * element.
   * @return a {@link LayoutNotificationWidgetWakePageBinding} instance.
   */
  @NonNull
  public static LayoutNotificationWidgetWakePageBinding inflateAttached(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_notification_widget_wake_page, parent, false);

    if(attachToParent){
      parent.addView(root);
    }

    return bind(root);
  }

  /**
   * Binds a {@code View}, returning an instance of {@link LayoutNotificationWidgetWakePageBinding}.
   *
   * @param rootView The {@code View} to bind to with its descendant views.
   * @return the {@link LayoutNotificationWidgetWakePageBinding} instance to access the view
   * hierarchy.
   * @throws NullPointerException thrown if the {@code View} is null.
   */
  @NonNull
  public static LayoutNotificationWidgetWakePageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException(StringDecoder.decode(""));
    }

    return new LayoutNotificationWidgetWakePageBinding((LinearLayout) rootView);
  }
}
