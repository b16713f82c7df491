/*
 * A preset GoException for a logic error that uses that type's value as its code.
 */
package com.dorvalin.freshcaller.util.exceptions

import com.dorvalin.freshcaller.backend.model.Error

class OperationFailedException : GoException(
    Error.ErrorType.LOGIC_ERROR,
    Error.ErrorType.LOGIC_ERROR.value,
    "Operation Failed"
)
