package app.lib.common.ad

/** The reward-ad callback under the second package its callers import. */
typealias AdRewardCallback = app.ad.AdRewardCallback
