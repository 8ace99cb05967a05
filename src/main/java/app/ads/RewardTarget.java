package app.ads;

/**
 * What a reward manager hands its playback events to (RewardAdActivity).
 */
public interface RewardTarget {
}
