/*
 * Model of a named shape at an animated position that turns into Lottie rectangle content when
 * drawn. Only the name, position and hidden flag reach that content; shapeType and reversed are
 * exposed through getters alone.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.RectangleContent;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.model.content.RectangleShape;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.value.Keyframe;

import java.util.Collections;

public class PositionedShapeData implements ContentModel {

    private final String name;
    private final AnimatableValue<PointF, PointF> position;

    /**
     * Returned by getType; toContent does not use it.
     */
    private final ShapeTypeEnum shapeType;


    private final boolean hidden;
    /**
     * Read by isReversed; the rectangle built in toContent does not receive it.
     */
    private final boolean reversed;

    public PositionedShapeData(String name,
                              AnimatableValue<PointF, PointF> position,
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
    public Content toContent(LottieDrawable drawable, BaseLayer layer) {
        // Lottie draws a rectangle from its size and corner radius, which this data doesn't hold: none.
        AnimatablePointValue size = new AnimatablePointValue(Collections.singletonList(new Keyframe<>(new PointF())));
        // A single keyframe of 0, so the radius never animates and the corners stay square.
        AnimatableFloatValue cornerRadius = new AnimatableFloatValue(Collections.singletonList(new Keyframe<>(0f)));
        // The rectangle gets the zero size built above, so e.g. a position of (10, 20) yields a
        // rectangle of size (0, 0) centred there, shown or hidden as the model says.
        return new RectangleContent(drawable, layer, new RectangleShape(name, position, size, cornerRadius, hidden));
    }

    public AnimatableValue<PointF, PointF> getPosition() {
        return position;
    }
}
