package com.wp.host.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wp.host.R;

import unnamed.StringDecoder;

/**
 * A view binding class for the file {@code fragment_fuli_wrapper.xml}.
 */
public final class FragmentFuliWrapperBinding implements ViewBinding {

  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final FrameLayout fuliContainer;

  private FragmentFuliWrapperBinding(@NonNull FrameLayout root, @NonNull FrameLayout rootFrame,
      @NonNull FrameLayout fuliContainer) {
    this.root = root;
    this.rootFrame = rootFrame;
    this.fuliContainer = fuliContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentFuliWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateAttached(inflater, null, false);
  }

  /**
   * Inflates an instance of {@link FragmentFuliWrapperBinding} from the
   * provided {@code LayoutInflater} and optionally attaches it to the provided {@code ViewGroup}.
   *
   * @param inflater the layout inflater.
   * @param parent the parent group or null if it's not attached to a parent element.
   * @param attachToParent flag indicating whether or not to attach the inflated view to the parent
   * element.
   * @return a {@link FragmentFuliWrapperBinding} instance.
   */
  @NonNull
  public static FragmentFuliWrapperBinding inflateAttached(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fuli_wrapper, parent, false);

    if(attachToParent){
      parent.addView(root);
    }

    return bind(root);
  }

  /**
   * Binds a {@code View}, returning an instance of {@link FragmentFuliWrapperBinding}.
   *
   * @param rootView The {@code View} to bind to with its descendant views.
   * @return the {@link FragmentFuliWrapperBinding} instance to access the view hierarchy.
   * @throws NullPointerException thrown if the {@code View} is null or if one or more required
   * views are missing from it.
   */
  @NonNull
  public static FragmentFuliWrapperBinding bind(@NonNull View rootView) {
    int id;

    missingId:{
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.fuli_fr_container;
      FrameLayout fuliContainer = rootView.findViewById(id);
      if (fuliContainer == null) {
        break missingId;
      }

      return new FragmentFuliWrapperBinding((FrameLayout) rootView, rootFrame, fuliContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
