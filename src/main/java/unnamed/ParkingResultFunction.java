/*
 * Turns an error from a parking call (mode 0) or an unparking call (any other mode) into a failure
 * Result rather than an error. Parking swaps OperationFailedException for a Throwable carrying the
 * localized parking failure text, and unparking does the same for TimeoutException; other errors
 * are wrapped unchanged.
 */
package unnamed;

import com.dorvalin.freshcaller.util.exceptions.OperationFailedException;

import java.util.concurrent.TimeoutException;
import kotlin.jvm.internal.Intrinsics;

public final class ParkingResultFunction implements Converter {

    public final int mode;

    public final TwilioCallingProvider provider;

    public ParkingResultFunction(TwilioCallingProvider twilioCallingProvider, int mode) {
        this.mode = mode;
        this.provider = twilioCallingProvider;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                TwilioCallingProvider parkingProvider = this.provider;
                // obj must be a Throwable; anything else throws ClassCastException.
                Throwable parkError = (Throwable) obj;
                Intrinsics.checkNotNullParameter(parkingProvider, "this$0");
                Intrinsics.checkNotNullParameter(parkError, "err");
                if (parkError instanceof OperationFailedException) {
                    // The replacement keeps only the string message; the original exception and
                    // its stack trace are not attached.
                    parkError = new Throwable(parkingProvider.application.getString(com.dorvalin.freshcaller.R.string.parking_failed_desc));
                }
                return new Result<>(new Outcome.Failure<>(parkError));
            // Every mode other than 0 takes the unparking path, not only mode 1.
            default:
                TwilioCallingProvider unparkingProvider = this.provider;
                Throwable unparkError = (Throwable) obj;
                Intrinsics.checkNotNullParameter(unparkingProvider, "this$0");
                Intrinsics.checkNotNullParameter(unparkError, "err");
                if (unparkError instanceof TimeoutException) {
                    unparkError = new Throwable(unparkingProvider.application.getString(com.dorvalin.freshcaller.R.string.unparking_failed_desc));
                }
                return new Result<>(new Outcome.Failure<>(unparkError));
        }
    }
}
