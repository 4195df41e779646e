/*
 * Leaves the sending of a tracking event to a subclass and gives it the ad module's service looked
 * up through ModuleManager.
 */
package unnamed;

import android.content.Context;

import com.xiang.yun.common.base.services.IModuleSceneAdService;

import org.json.JSONObject;

/** Sends an event with its params to a tracking server, with what the ad module's service knows. */
public abstract class BaseTrackRequester {

    public abstract void sendTrack(Context context, String value, JSONObject params);

    /**
     * The service is looked up again on each call, not cached in a field.
     */
    protected IModuleSceneAdService getAdService() {
        return ModuleManager.getService(IModuleSceneAdService.class);
    }
}
