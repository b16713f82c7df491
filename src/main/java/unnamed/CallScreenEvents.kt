package unnamed

/** Posted on the event bus each time the call screen shows its in-call keypad. */
object DialpadShownEvent

/** Posted on the event bus each time the call screen hides its in-call keypad. */
object DialpadHiddenEvent

/** Posted on the event bus each time the call screen shows the notes panel. */
object NotesShownEvent

/** Posted on the event bus each time the call screen hides the notes panel. */
object NotesHiddenEvent

/** Posted on the event bus while the call screen shows the speaker on. */
object SpeakerOnEvent

/** Posted on the event bus while the call screen shows the speaker off. */
object SpeakerOffEvent
