package unnamed

/**
 * App-wide events about the contacts.
 */
sealed class AppEvent {
    /**
     * A contact changed: the contact lists load again.
     */
    object ReloadContacts : AppEvent()
}

/**
 * A contact screen opened (true) or closed (false) over the home screen.
 */
class ViewStateEvent(val isVisible: Boolean)

/**
 * The add or edit contact screen closed: the dial pad may show again.
 */
class ShowDialPadEvent
