/*
 * Provides one shared Guava Equivalence that compares and hashes annotation values by content
 * rather than by object identity. Both hashing and equality dispatch on the kind of value through
 * visitors. Arrays are handled element by element with this same equivalence, type values with the
 * MoreTypes equivalence and nested annotations with the AnnotationMirrors equivalence. All other
 * constants fall back to their own equals and hashCode. The class is not instantiable and exposes
 * the instance only through its getter.
 */
package unnamed;

import com.google.auto.common.AnnotationMirrors;

import com.google.auto.common.MoreTypes;

import com.google.common.base.Equivalence;

import java.util.List;

import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.AnnotationValue;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.SimpleAnnotationValueVisitor6;

public final class AnnotationValues {
  private AnnotationValues() {}
  
  /**
   * Each kind of value uses the same delegate for hashing as for equality, so values that are
   * judged equivalent also get equal hashes.
   */
  private static final Equivalence<AnnotationValue> annotationValueEquivalence = new Equivalence<AnnotationValue>() {
      @Override
      public int doHash(AnnotationValue value) {
        return value.accept(new SimpleAnnotationValueVisitor6<Integer, Void>() {
              public Integer visitArray(List<? extends AnnotationValue> list, Void unused) {
                // The recursion through the getter hashes nested arrays by the same rules. The
                // pairwise hash depends on element order, and the cast is needed because
                // pairwise() works on List<AnnotationValue>.
                return AnnotationValues.getAnnotationValueEquivalence().pairwise().hash((List<AnnotationValue>) list);
              }
              
              public Integer visitType(TypeMirror typeMirror, Void unused) {
                return MoreTypes.equivalence().hash(typeMirror);
              }
              
              public Integer visitAnnotation(AnnotationMirror annotationMirror, Void unused) {
                return AnnotationMirrors.equivalence().hash(annotationMirror);
              }
              
              public Integer defaultAction(Object object, Void unused) {
                // Boolean, numeric, char, string and enum-constant values arrive here already
                // boxed, so the hash is that of the boxed value.
                return object.hashCode();
              }
            }, null).intValue();
      }
      
      @Override
      public boolean doEquivalent(AnnotationValue left, AnnotationValue right) {
        // This is double dispatch: the kind of left is found first, then right is visited by a
        // visitor that only matches that same kind. Any other kind of right falls into its
        // defaultAction and yields false, so an array compared with a string is not equivalent.
        return left
          .accept(new SimpleAnnotationValueVisitor6<Boolean, AnnotationValue>() {
              public Boolean visitArray(List<? extends AnnotationValue> leftList, AnnotationValue other) {
                return other.accept(new SimpleAnnotationValueVisitor6<Boolean, List<? extends AnnotationValue>>() {
                      public Boolean visitArray(List<? extends AnnotationValue> rightList, List<? extends AnnotationValue> expected) {
                        // The lists are compared in order, element by element, with this
                        // equivalence, so lists of different lengths or in a different order are
                        // not equivalent.
                        return AnnotationValues.getAnnotationValueEquivalence().pairwise().equivalent((List<AnnotationValue>) expected, (List<AnnotationValue>) rightList);
                      }
                      
                      public Boolean defaultAction(Object object, List<? extends AnnotationValue> expected) {
                        return Boolean.valueOf(false);
                      }
                    }, leftList);
              }
              
              public Boolean visitType(TypeMirror leftType, AnnotationValue other) {
                return other.accept(new SimpleAnnotationValueVisitor6<Boolean, TypeMirror>() {
                      public Boolean visitType(TypeMirror rightType, TypeMirror expected) {
                        return MoreTypes.equivalence().equivalent(expected, rightType);
                      }
                      
                      public Boolean defaultAction(Object object, TypeMirror expected) {
                        return Boolean.valueOf(false);
                      }
                    }, leftType);
              }
              
              public Boolean visitAnnotation(AnnotationMirror leftAnnotation, AnnotationValue other) {
                return other.accept(new SimpleAnnotationValueVisitor6<Boolean, AnnotationMirror>() {
                      public Boolean visitAnnotation(AnnotationMirror rightAnnotation, AnnotationMirror expected) {
                        return AnnotationMirrors.equivalence().equivalent(expected, rightAnnotation);
                      }
                      
                      public Boolean defaultAction(Object object, AnnotationMirror expected) {
                        return Boolean.valueOf(false);
                      }
                    }, leftAnnotation);
              }
              
              public Boolean defaultAction(Object object, AnnotationValue other) {
                // Right is unwrapped by a visitor that returns its raw value for every kind, and
                // left's raw value then decides through equals. For example, Integer 1 against
                // Long 1 gives false, and a constant against an array's List also gives false.
                return Boolean.valueOf(object.equals(other
                      .accept(new SimpleAnnotationValueVisitor6<Object, Void>()
                        {
                          public Object defaultAction(Object rawValue, Void unused) {
                            return rawValue;
                          }
                        }, 
                        null)));
              }
            }, right).booleanValue();
      }
    };
  
  public static Equivalence<AnnotationValue> getAnnotationValueEquivalence() {
    return annotationValueEquivalence;
  }
}
