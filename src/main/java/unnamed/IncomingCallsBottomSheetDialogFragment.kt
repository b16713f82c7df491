package unnamed

/** The sheet of the incoming calls waiting to be answered, under the name the home screen knows it by. */
typealias IncomingCallsBottomSheetDialogFragment = IncomingCallsBottomSheet
