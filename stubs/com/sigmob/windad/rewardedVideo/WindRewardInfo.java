/*
 * Stand-in for the Sigmob ad SDK's reward information (the SDK is not available here): what the
 * close callback carries about the reward; the adapters read nothing from it.
 */
package com.sigmob.windad.rewardedVideo;

public class WindRewardInfo {
}
