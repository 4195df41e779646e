package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;

public class PositionedShapeData implements ContentModelFactory {

    private final String name;
    private final PointKeyframe<PointF, PointF> position;

    private final ShapeTypeEnum shapeType;


    private final boolean hidden;
    private final boolean reversed;

    public PositionedShapeData(String name,
                              PointKeyframe<PointF, PointF> position,
                              ShapeTypeEnum shapeType,
                              boolean hidden,
                              boolean reversed) {
        this.name = name;
        this.position = position;
        this.shapeType = shapeType;
        this.hidden = hidden;
        this.reversed = reversed;
    }

    public ShapeTypeEnum getType() {
        return shapeType;
    }

    public String getName() {
        return name;
    }


    public boolean isReversed() {
        return reversed;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public Content toContent(LottieDrawable drawable, ContentLayer layer) {
        return new RectangleContent(drawable, layer, this);
    }

    public PointKeyframe<PointF, PointF> getPosition() {
        return position;
    }
}
