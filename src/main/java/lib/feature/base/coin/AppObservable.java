/*
 * Observable that marks itself changed so each update reaches its observers.
 */
package lib.feature.base.coin;

import java.util.Observable;

public class AppObservable extends Observable {

    public void update(Object arg) {
        setChanged();
        notifyObservers(arg);
    }
}
