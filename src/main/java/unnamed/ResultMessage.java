/*
 * BaseItem carrying a load state, idle 0, loading 1 or error 2, with optional attached data.
 */
package unnamed;

public class ResultMessage extends BaseItem<Object> {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING= 1;
    public static final int STATE_ERROR= 2;

    public ResultMessage(int state) {
        super(state);
    }

    public ResultMessage(int state, Object data) {
        super(state, data);
    }
}
