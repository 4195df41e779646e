/*
 * Sync task named "up" that, while the session's sync mode is nonzero, sends the HTTP client's
 * current payload through RequestSender. A payload whose hash equals the last successfully sent
 * one is skipped. The buffer size is fixed at 60000, and a new array of that length is made on
 * each call.
 */
package unnamed;

import org.json.JSONObject;

public class SyncTask extends BaseSyncTask {
	/**
	 * Starts at 0 and changes only in onSuccess, so after a failed send the same payload is sent
	 * again on the next sync.
	 */
	public int lastSyncHash;

	public SyncTask(SessionStore sessionStore) {
		super(sessionStore);
	}

	@Override
	public String getName() {
		return "up";
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public long getBufferSize() {
		return 60000;
	}

	@Override
	public long[] getBuffer() {
		return new long[60000];
	}

	@Override
	public boolean sync() {
		try {
			SyncSettings settings = sessionStore.settings;
			final JSONObject payload = HttpClient.getPayload();
			// Only send when syncing is on and the payload changed since the last successful sync
			if (settings.getSyncMode() != 0) {
				if (payload != null && lastSyncHash != payload.hashCode()) {
					RequestSender.send(sessionStore, 1, payload,
							new ResultListener() {
								@Override
								public void onSuccess() {
									lastSyncHash = payload.hashCode();
								}

								@Override
								public void onError(int errorCode) {
									Logger3.error("sync error: " + errorCode, null);
								}
							}, null, true);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// False only when an exception is thrown here; a skipped send also returns true.
			return false;
		}
		return true;
	}
}
