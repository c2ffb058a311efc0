package app.events

/** Posted after the rewarded ad that unlocks full-text search. */
class FulltextRewardedSuccessEvent
