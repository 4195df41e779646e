package unnamed;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/** Centre crop to the target's size (Glide's CenterCrop). */
public class CropTransform extends CenterCrop {
}
