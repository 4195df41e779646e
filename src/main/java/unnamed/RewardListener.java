package unnamed;

/** The app's reward listener named in the config. */
public interface RewardListener {
}
