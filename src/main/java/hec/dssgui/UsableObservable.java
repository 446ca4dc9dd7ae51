package hec.dssgui;

import java.util.Observable;

/**
 * an Observable that is marked as changed every time
 * notifyObservers is called
 */
class UsableObservable extends Observable {

    public UsableObservable() {
        super();
    }

    @Override
	public void notifyObservers(Object arg){
        // Marking changed first means every call reaches observers, not just the first after a
        // change.
        this.setChanged();
        super.notifyObservers(arg);
    }
}
