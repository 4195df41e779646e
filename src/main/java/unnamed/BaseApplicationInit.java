/*
 * Holds the Application a start step works on and leaves the step itself to onInit. The
 * Application is fixed at construction and stays the same for the object's life.
 */
package unnamed;

import android.app.Application;

/**
 * One part of the Application's start: the Application creates it and calls {@link #onInit()}.
 */
public abstract class BaseApplicationInit {
    private final Application application;

    public BaseApplicationInit(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public abstract void onInit();
}
