package com.wp.host.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLScrollView;
import com.noober.background.view.BLTextView;
import com.wp.host.R;
import com.wp.host.module.launch.widgets.CustomBoldTextView;

import unnamed.StringDecoder;

/**
 * A view binding class for the file {@code protocol_dialog_hzx.xml}.
 */
public final class ProtocolDialogHzxBinding implements ViewBinding {

  @NonNull
  private final BLLinearLayout root;

  @NonNull
  public final BLTextView agree;

  @NonNull
  public final BLTextView disagree;

  @NonNull
  public final BLScrollView svContent;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final CustomBoldTextView tvTitle;

  private ProtocolDialogHzxBinding(@NonNull BLLinearLayout root, @NonNull BLTextView agree,
      @NonNull BLTextView disagree, @NonNull BLScrollView svContent, @NonNull TextView tvDesc,
      @NonNull TextView tvDetail, @NonNull CustomBoldTextView tvTitle) {
    this.root = root;
    this.agree = agree;
    this.disagree = disagree;
    this.svContent = svContent;
    this.tvDesc = tvDesc;
    this.tvDetail = tvDetail;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProtocolDialogHzxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateAttached(inflater, null, false);
  }

  /**
   * Inflates an instance of {@link ProtocolDialogHzxBinding} from the
   * provided {@code LayoutInflater} and optionally attaches it to the provided {@code ViewGroup}.
   *
   * @param inflater the layout inflater.
   * @param parent the parent group or null if it's not attached to a parent element.
   * @param attachToParent flag indicating whether or not to attach the inflated view to the parent
   * element.
   * @return a {@link ProtocolDialogHzxBinding} instance.
   */
  @NonNull
  public static ProtocolDialogHzxBinding inflateAttached(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.protocol_dialog_hzx, parent, false);

    if(attachToParent){
      parent.addView(root);
    }

    return bind(root);
  }

  /**
   * Binds a {@code View}, returning an instance of {@link ProtocolDialogHzxBinding}.
   *
   * @param rootView The {@code View} to bind to with its descendant views.
   * @return the {@link ProtocolDialogHzxBinding} instance to access the view hierarchy.
   * @throws NullPointerException thrown if the {@code View} is null or if one or more required
   * views are missing from it.
   */
  @NonNull
  public static ProtocolDialogHzxBinding bind(@NonNull View rootView) {
    int id;

    missingId:{
      id = R.id.agree;
      BLTextView agree = rootView.findViewById(id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.disagree;
      BLTextView disagree = rootView.findViewById(id);
      if (disagree == null) {
        break missingId;
      }

      id = R.id.sv_content;
      BLScrollView svContent = rootView.findViewById(id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = rootView.findViewById(id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomBoldTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ProtocolDialogHzxBinding((BLLinearLayout) rootView, agree, disagree, svContent,
          tvDesc, tvDetail, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
