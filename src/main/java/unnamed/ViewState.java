package unnamed;

/** A view's state, as a StateListener hears it. */
public class ViewState {
}
