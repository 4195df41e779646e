package unnamed;

import com.airbnb.lottie.value.Keyframe;

import android.graphics.Path;

import com.airbnb.lottie.model.content.Mask;

import java.util.ArrayList;
import java.util.List;

public class MaskAnimations {

    private final List<Mask> masks;
    private final List<Keyframe<MaskShape, Path>> maskPaths;
    private final List<Keyframe<Integer, Integer>> maskOpacities;

    public MaskAnimations(List<Mask> masks) {
        this.masks = masks;
        maskPaths = new ArrayList<>(masks.size());
        maskOpacities = new ArrayList<>(masks.size());
        for (int i = 0; i < masks.size(); i++) {
            maskPaths.add(masks.get(i).getMaskPath().createAnimation());
            maskOpacities.add(masks.get(i).getOpacity().createAnimation());
        }
    }

    public List<Mask> getMasks() {
        return masks;
    }

    public List<Keyframe<MaskShape, Path>> getMaskPaths() {
        return maskPaths;
    }

    public List<Keyframe<Integer, Integer>> getMaskOpacities() {
        return maskOpacities;
    }
}
