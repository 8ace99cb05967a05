/*
 * Holds the reward_money string of a share reward answer.
 */
package com.weltafen.def.share.bean;

public class RewardShareResult {
    public String reward_money;

    public String getReward_money() {
        return reward_money;
    }
}
