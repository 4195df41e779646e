package unnamed;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

public class TrimPathData implements ContentModelFactory {

    private final String name;
    private final Vector2Keyframe start;
    private final Vector2Keyframe end;
    private final TrimPathEnd type;
    private final boolean hidden;

    public TrimPathData(String name, Vector2Keyframe start, Vector2Keyframe end, TrimPathEnd type, boolean hidden) {
        this.name = name;
        this.start = start;
        this.end = end;
        this.type = type;
        this.hidden = hidden;
    }

    public Vector2Keyframe getEnd() {
        return end;
    }

    public Vector2Keyframe getStart() {
        return start;
    }

    public TrimPathEnd getType() {
        return type;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Nullable
    @Override
    public Content toContent(LottieDrawable drawable, ContentLayer layer) {
        return new MaskContent(drawable, layer, this);
    }

    public String getName() {
        return name;
    }
}
