/*
 * Base for configs that fill themselves from a JSONObject through parseFromJson. It carries public
 * flags for caching, persistence and forced reload, plus a ready flag that starts false; the
 * two-argument constructor leaves forceReload false.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonParseConfig {
    public boolean cacheable = false;
    public boolean persistent = false;
    public boolean forceReload = false;
    public boolean ready = false;

    public JsonParseConfig(boolean cacheable, boolean persistent) {
        this.cacheable = cacheable;
        this.persistent = persistent;
        this.forceReload = false;
    }

    public JsonParseConfig(boolean cacheable, boolean persistent, boolean forceReload) {
        this.cacheable = cacheable;
        this.persistent = persistent;
        this.forceReload = forceReload;
    }

    public abstract boolean parseFromJson(JSONObject jsonObject) throws JSONException;
}
