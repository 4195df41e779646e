package unnamed;

/** A network's notice that an extra reward was earned. */
public class RewardVerifyEvent {
}
