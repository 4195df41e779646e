package unnamed;

import androidx.annotation.Nullable;

/**
 * 状态监听器
 */
public interface StatusListener {
    /**
     * @param statusInfo 状态信息
     */
    void onStatus(@Nullable StatusInfo statusInfo);
}
