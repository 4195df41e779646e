/*
 * Model of a trim path, with start, end, trim type and hidden flag, that builds Lottie trim
 * content for a layer. toContent packs these fields, plus a constant offset, into a ShapeTrimPath
 * and wraps it in TrimPathContent.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.TrimPathContent;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.value.Keyframe;

import java.util.Collections;

public class TrimPathData implements ContentModel {

    private final String name;
    /**
     * Start and end are animatable, so the trimmed range can change frame by frame; both go to
     * ShapeTrimPath unchanged.
     */
    private final AnimatableFloatValue start;
    private final AnimatableFloatValue end;
    /**
     * Passed unchanged to ShapeTrimPath in toContent.
     */
    private final ShapeTrimPath.Type type;
    private final boolean hidden;

    public TrimPathData(String name, AnimatableFloatValue start, AnimatableFloatValue end, ShapeTrimPath.Type type, boolean hidden) {
        this.name = name;
        this.start = start;
        this.end = end;
        this.type = type;
        this.hidden = hidden;
    }

    public AnimatableFloatValue getEnd() {
        return end;
    }

    public AnimatableFloatValue getStart() {
        return start;
    }

    public ShapeTrimPath.Type getType() {
        return type;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Nullable
    @Override
    public Content toContent(LottieDrawable drawable, BaseLayer layer) {
        // No offset of its own: the trim starts where the path starts.
        AnimatableFloatValue offset = new AnimatableFloatValue(Collections.singletonList(new Keyframe<>(0f)));
        // Only the layer is handed on; the drawable argument is not used, and the offset built
        // above is one keyframe, so it never changes over time.
        return new TrimPathContent(layer, new ShapeTrimPath(name, type, start, end, offset, hidden));
    }

    public String getName() {
        return name;
    }
}
