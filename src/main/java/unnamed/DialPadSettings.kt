package unnamed

import javax.inject.Inject

/** The dial pad's settings; the dial pad injects it and reads nothing from it yet. */
class DialPadSettings @Inject constructor()
