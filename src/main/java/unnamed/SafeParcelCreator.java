/*
 * Rebuilds a ParcelableCallInfo from a parcel written in the field-id format read by
 * SafeParcelReader. Each field's header int selects a local variable to fill. Fields that are
 * absent keep their initial defaults, and the collected values go to the constructor in a fixed
 * order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class SafeParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.p(parcel);
    long callStartTime = 0L;
    long callEndTime = 0L;
    long durationMiliSeconds = 0L;
    long conferenceStartTime = 0L;
    long durationTimeStamp = 0L;
    String phoneNumber = null;
    String callerNumber = null;
    String status = null;
    String callDirection = null;
    String endMessage = null;
    String conferenceType = null;
    String active_call_id = null;
    Boolean isInboundCall = null;
    ArrayList<String> accessToken = null;
    String contactNumber = null;
    // Defaults for fields absent from the parcel: version starts at Integer.MIN_VALUE, and
    // externalCall and externalCallAnswered start true.
    String labl = "";
    long version = -2147483648L;
    boolean externalCall = true;
    boolean autoRecordFlag = false;
    int systemCallId = 0;
    boolean externalCallAnswered = true;
    boolean curentCall = false;
    // Reads fields until the data position reaches end, so fields may arrive in any order. A field
    // that appears twice keeps its last value.
    while (parcel.dataPosition() < end) {
      int readInt = parcel.readInt();
      // The cast to char keeps the header's low 16 bits as the field id. For example, 0x00080005
      // becomes 5 and fills callDirection.
      switch ((char) readInt) {
        case 2:
          phoneNumber = SafeParcelReader.e(parcel, readInt);
          break;
        case 3:
          callerNumber = SafeParcelReader.e(parcel, readInt);
          break;
        case 4:
          status = SafeParcelReader.e(parcel, readInt);
          break;
        case 5:
          callDirection = SafeParcelReader.e(parcel, readInt);
          break;
        case 6:
          callStartTime = SafeParcelReader.m(parcel, readInt);
          break;
        case 7:
          callEndTime = SafeParcelReader.m(parcel, readInt);
          break;
        case 8:
          endMessage = SafeParcelReader.e(parcel, readInt);
          break;
        case 9:
          externalCall = SafeParcelReader.j(parcel, readInt);
          break;
        case 10:
          autoRecordFlag = SafeParcelReader.j(parcel, readInt);
          break;
        case 11:
          version = SafeParcelReader.m(parcel, readInt);
          break;
        case 12:
          conferenceType = SafeParcelReader.e(parcel, readInt);
          break;
        case 13:
          durationMiliSeconds = SafeParcelReader.m(parcel, readInt);
          break;
        case 14:
          conferenceStartTime = SafeParcelReader.m(parcel, readInt);
          break;
        case 15:
          systemCallId = SafeParcelReader.l(parcel, readInt);
          break;
        case 16:
          externalCallAnswered = SafeParcelReader.j(parcel, readInt);
          break;
        case 18:
          curentCall = SafeParcelReader.j(parcel, readInt);
          break;
        case 19:
          active_call_id = SafeParcelReader.e(parcel, readInt);
          break;
        case 21: {
          // Nullable boolean: a zero size means the value is absent
          int size = SafeParcelReader.n(parcel, readInt);
          // With a non-zero size the value is read as an int: 0 gives false and any other value
          // gives true.
          if (size == 0) {
            isInboundCall = null;
            break;
          }
          SafeParcelReader.q(parcel, readInt, size, 4);
          isInboundCall = parcel.readInt() != 0;
          break;
        }
        case 22:
          durationTimeStamp = SafeParcelReader.m(parcel, readInt);
          break;
        case 23:
          accessToken = SafeParcelReader.f(parcel, readInt);
          break;
        case 24:
          contactNumber = SafeParcelReader.e(parcel, readInt);
          break;
        case 25:
          labl = SafeParcelReader.e(parcel, readInt);
          break;
        // Ids without a case here, such as 1, 17 and 20, go to the default branch so that reading
        // continues past them.
        default:
          SafeParcelReader.o(parcel, readInt);
          break;
      }
    }
    SafeParcelReader.i(parcel, end);
    // Argument order must match the ParcelableCallInfo constructor, which is not the order of the
    // field ids.
    return new ParcelableCallInfo(
        phoneNumber, callerNumber, status, callDirection, callStartTime, callEndTime,
        endMessage, externalCall, autoRecordFlag, version, conferenceType, durationMiliSeconds,
        conferenceStartTime, systemCallId, externalCallAnswered, curentCall, active_call_id,
        isInboundCall,
        durationTimeStamp,
        accessToken,
        contactNumber,
        labl);
  }

  @Override
  public final Object[] newArray(int size) {
    // Returns a typed array of the requested size with every slot null.
    return new ParcelableCallInfo[size];
  }
}
