/*
 * A preset GoException for an expired session, which GoException.toThrowable returns for
 * SESSION_EXPIRED errors.
 */
package com.dorvalin.freshcaller.util.exceptions

import com.dorvalin.freshcaller.backend.model.Error

class SessionExpiredException : GoException(
    Error.ErrorType.SESSION_EXPIRED,
    Error.ErrorType.SESSION_EXPIRED.value,
    "Session expired"
)
