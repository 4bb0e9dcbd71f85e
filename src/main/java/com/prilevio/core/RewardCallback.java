/*
 * A single-method interface, so games and tests can pass a lambda or a method reference.
 */
package com.prilevio.core;

/**
 * Implemented by the game and passed to GMAdManager.openVideoAd. isGiveReward tells whether the
 * video was watched to the end and the reward is to be given.
 */
public interface RewardCallback {
    void isGiveReward(boolean isGive);
}
