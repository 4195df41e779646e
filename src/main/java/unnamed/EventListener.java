/*
 * Callback interface that receives a DataItem each time an event is delivered.
 */
package unnamed;

public interface EventListener {

    void onEvent(DataItem ev);

}
