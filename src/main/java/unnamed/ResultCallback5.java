/*
 * AdListener that also receives one untyped result object.
 */
package unnamed;

public interface ResultCallback5 extends AdListener {
    void onResult(Object result);
}
