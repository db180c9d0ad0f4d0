/*
 * Callbacks for a video ad that fails to show, or that closes with a reward.
 */
package com.talvemex.fqgamesdk.result;

public interface OnAdVideoRewardListener {
    void onAdVideoShowFailed();

    void onAdVideoCloseAndReward();
}
