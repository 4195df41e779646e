package com.wp.host.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wp.host.R;
import com.xiang.yun.component.views.RoundImageView;

import unnamed.StringDecoder;

/**
 * A view binding class for the file {@code dialog_new_user_item.xml}.
 */
public final class DialogNewUserItemBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RoundImageView ivItemImg;

  @NonNull
  public final ImageView ivSel;

  @NonNull
  public final ImageView ivSmallIcon;

  @NonNull
  public final ImageView ivSmallIcon4d;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView tvPositionName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView tvTitleImg;

  private DialogNewUserItemBinding(@NonNull RelativeLayout root, @NonNull RoundImageView ivItemImg,
      @NonNull ImageView ivSel, @NonNull ImageView ivSmallIcon,
      @NonNull ImageView ivSmallIcon4d, @NonNull RelativeLayout layout,
      @NonNull TextView tvPositionName, @NonNull TextView tvTitle, @NonNull ImageView tvTitleImg) {
    this.root = root;
    this.ivItemImg = ivItemImg;
    this.ivSel = ivSel;
    this.ivSmallIcon = ivSmallIcon;
    this.ivSmallIcon4d = ivSmallIcon4d;
    this.layout = layout;
    this.tvPositionName = tvPositionName;
    this.tvTitle = tvTitle;
    this.tvTitleImg = tvTitleImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogNewUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateAttached(inflater, null, false);
  }

  /**
   * Inflates an instance of {@link DialogNewUserItemBinding} from the
   * provided {@code LayoutInflater} and optionally attaches it to the provided {@code ViewGroup}.
   *
   * @param inflater the layout inflater.
   * @param parent the parent group or null if it's not attached to a parent element.
   * @param attachToParent flag indicating whether or not to attach the inflated view to the parent
   * element.
   * @return a {@link DialogNewUserItemBinding} instance.
   */
  @NonNull
  public static DialogNewUserItemBinding inflateAttached(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_new_user_item, parent, false);

    if(attachToParent){
      parent.addView(root);
    }

    return bind(root);
  }

  /**
   * Binds a {@code View}, returning an instance of {@link DialogNewUserItemBinding}.
   *
   * @param rootView The {@code View} to bind to with its descendant views.
   * @return the {@link DialogNewUserItemBinding} instance to access the view hierarchy.
   * @throws NullPointerException thrown if the {@code View} is null or if one or more required
   * views are missing from it.
   */
  @NonNull
  public static DialogNewUserItemBinding bind(@NonNull View rootView) {
    int id;

    missingId:{
      id = R.id.iv_item_img;
      RoundImageView ivItemImg = rootView.findViewById(id);
      if (ivItemImg == null) {
        break missingId;
      }

      id = R.id.iv_sel;
      ImageView ivSel = rootView.findViewById(id);
      if (ivSel == null) {
        break missingId;
      }

      id = R.id.iv_small_icon;
      ImageView ivSmallIcon = rootView.findViewById(id);
      if (ivSmallIcon == null) {
        break missingId;
      }

      id = R.id.iv_small_icon_4d;
      ImageView ivSmallIcon4d = rootView.findViewById(id);
      if (ivSmallIcon4d == null) {
        break missingId;
      }

      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.tv_position_name;
      TextView tvPositionName = rootView.findViewById(id);
      if (tvPositionName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_img;
      ImageView tvTitleImg = rootView.findViewById(id);
      if (tvTitleImg == null) {
        break missingId;
      }

      return new DialogNewUserItemBinding((RelativeLayout) rootView, ivItemImg, ivSel, ivSmallIcon,
          ivSmallIcon4d, layout, tvPositionName, tvTitle, tvTitleImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
