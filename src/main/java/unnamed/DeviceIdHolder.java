package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Supplies the id stored in the given preferences, generating a random one on first use.
 */
public final class DeviceIdHolder {

  public static LazyValue<String> deviceId = new LazyValue() {
    @Override public Object compute(Object[] args) {
      SharedPreferences mPrefs = (SharedPreferences) args[0];
      String _deviceId = mPrefs.getString("cdid", "");
      if (TextUtils.isEmpty(_deviceId)) {
        _deviceId = UUID.randomUUID().toString();
        PrefsKeys.putString(mPrefs, "cdid", _deviceId);
      }
      return _deviceId;
    }
  };
}
