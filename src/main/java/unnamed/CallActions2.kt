package unnamed

/**
 * Only two members: hang up a call by id, and read the active call's id.
 */
interface CallActions2 {
  fun hangUp(callId: String): co
  val activeCallId: hq1<String>
}
