/*
 * Contract for holding an Application after init and exposing it and its context.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public interface ApplicationHolder {

    void init(Application app);

    Context getApplicationContext();

    Application getApplication();
}
