/*
 * Marks itself changed before every notify, since Observable otherwise skips notifying its
 * observers.
 */
package unnamed;

import java.util.Observable;

/** Tells the chains above a loader chain of its events (AdEvent). */
public class AdObservable extends Observable {
    @Override
    public void notifyObservers(Object event) {
        setChanged();
        super.notifyObservers(event);
    }
}
