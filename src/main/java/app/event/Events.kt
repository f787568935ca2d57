package app.event

/** The user's balance changed: screens showing it reload it. */
class BalanceChangedEvent

/** Asks the main screen to show tab [tab] (0 home, 1 task, 2 cash). */
class RefreshTabEvent(val tab: Int)

/** The day's large-withdraw page was reloaded into UserHolder.largeWithdraw. */
class LotteryPageUpdatedEvent

/** Task rewards worth [amount] can be claimed. */
class RewardEarnedEvent(val amount: Int)

/** Asks the main screen to open the luck-draw wheel on the home tab. */
class LotteryEvent
