package unnamed

/** The app's preferences store under the name the dial pad injects it by; the same store as MiscellaneousStore. */
typealias AppPreferences = MiscellaneousStore
