/*
 * Names the only kind of positioned shape an animation may hold.
 */
package unnamed;

/** The kind of a positioned shape in an animation's JSON; PositionedShapeData draws rectangles. */
public enum ShapeTypeEnum {
    RECTANGLE
}
