/*
 * A client-side proxy for the binder service named by the measurement service descriptor. Each
 * method packs its arguments into a request parcel from obtainRequest and sends it under a fixed
 * transaction code. Methods without a result use call. Methods with a result use callForReply,
 * read the reply with the matching creator or reader, and then recycle the reply parcel. The order
 * in which each method writes its arguments must match the order the service reads them for that
 * code.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends ServiceProxyBase implements MeasurementServiceApi {
    @Override
    public final void setConditionalUserProperty(Bundle bundle, ParcelableCallInfo callInfo)
    {
      // Parcelables are written with ParcelCodec in argument order, so code 19 carries the bundle
      // first and then the call info.
      Parcel data = this.obtainRequest();
      ParcelCodec.writeParcelable(data, bundle);
      ParcelCodec.writeParcelable(data, callInfo);
      this.call(19, data);
    }

    @Override
    public final void uploadBatch(MeasurementEvent event, ParcelableCallInfo callInfo) {
      Parcel data = this.obtainRequest();
      ParcelCodec.writeParcelable(data, event);
      ParcelCodec.writeParcelable(data, callInfo);
      // Code 1 carries one event followed by call info; no reply is read here.
      this.call(1, data);
    }


    @Override
    public final List<UserAttribute> getUserProperties(String appId, String origin, String name, boolean includeInternal)
    {
      Parcel data = this.obtainRequest();
      data.writeString( null );
      data.writeString( origin );
      data.writeString( name );
      ClassLoader classLoader = ParcelCodec.CLASS_LOADER;
      // The boolean is sent as an int: 1 for true, 0 for false.
      data.writeInt( includeInternal ? 1 : 0 );
      Parcel reply = this.callForReply( 15, data );
      // The reply is recycled only after the typed list has been rebuilt from it, since a recycled
      // parcel must not be read.
      ArrayList<UserAttribute> properties = reply.createTypedArrayList( UserAttribute.CREATOR );
      reply.recycle();
      return properties;
    }


    @Override
    public final List<UserAttribute> getUserPropertiesFiltered(
        String originFiltered,
        String origin,
        boolean includeInternal,
        ParcelableCallInfo callInfo)
        {
        Parcel data = this.obtainRequest();
        data.writeString( originFiltered );
        data.writeString( origin );
        ClassLoader classLoader = ParcelCodec.CLASS_LOADER;
        data.writeInt( includeInternal ? 1 : 0 );
        // For code 14, the call info goes last, after the two strings and the flag.
        ParcelCodec.writeParcelable( data, callInfo );
        Parcel reply = this.callForReply( 14, data );
        ArrayList<UserAttribute> properties = reply.createTypedArrayList( UserAttribute.CREATOR );
        reply.recycle();
        return properties;
    }

    @Override
    public final void resetAnalyticsData(ParcelableCallInfo callInfo)
    {
    Parcel data = this.obtainRequest();
    ParcelCodec.writeParcelable(data, callInfo);
    // Codes 20, 18, 6, 11 and 4 each send only the call info.
    this.call(20, data);
  }


  @Override
  public final void getSessionId(ParcelableCallInfo callInfo) {
    Parcel data = this.obtainRequest();
    ParcelCodec.writeParcelable(data, callInfo);
    this.call(18, data);
  }


  @Override
  public final List<ConditionalProperty> getConditionalUserProperties(String appId, String origin, ParcelableCallInfo callInfo) {
    Parcel data = this.obtainRequest();
    data.writeString(appId);
    data.writeString(origin);
    ParcelCodec.writeParcelable(data, callInfo);
    Parcel reply = this.callForReply(16, data);
    ArrayList<ConditionalProperty> properties = reply.createTypedArrayList(ConditionalProperty.CREATOR);
    reply.recycle();
    return properties;
  }


  @Override
  public final byte[] performEventTransform(MeasurementEvent event, String appId) {
    Parcel data = this.obtainRequest();
    ParcelCodec.writeParcelable(data, event);
    data.writeString(appId);
    Parcel reply = this.callForReply(9, data);
    // The reply's byte array is returned exactly as it was read.
    byte[] bytes = reply.createByteArray();
    reply.recycle();
    return bytes;
  }


  @Override
  public final List<ConditionalProperty> getConditionalUserPropertiesFiltered(String appId, String origin, String name) {
    Parcel data = this.obtainRequest();
    data.writeString((String)null);
    data.writeString(origin);
    data.writeString(name);
    Parcel reply = this.callForReply(17, data);
    ArrayList<ConditionalProperty> properties = reply.createTypedArrayList(ConditionalProperty.CREATOR);
    reply.recycle();
    return properties;
  }


  @Override
  public final void setUserProperty(UserAttribute attribute, ParcelableCallInfo callInfo) {
    Parcel data = this.obtainRequest();
    ParcelCodec.writeParcelable(data, attribute);
    ParcelCodec.writeParcelable(data, callInfo);
    this.call(2, data);
  }


  @Override
  public final String getAppInstanceId(ParcelableCallInfo callInfo) {
    Parcel data = this.obtainRequest();
    ParcelCodec.writeParcelable(data, callInfo);
    Parcel reply = this.callForReply(11, data);
    // The reply carries a single string, which is null if the service wrote a null.
    String instanceId = reply.readString();
    reply.recycle();
    return instanceId;
  }


  @Override
  public final void initialize(ParcelableCallInfo callInfo) {
    Parcel data = this.obtainRequest();
    ParcelCodec.writeParcelable(data, callInfo);
    this.call(6, data);
  }


  @Override
  public final void logEventAtTime(
    long timestamp,
    String appId,
    String locale,
    String event) {
    Parcel data = this.obtainRequest();
    // Code 10 carries a long and three strings, in this order, with no call info.
    data.writeLong( timestamp );
    data.writeString( appId );
    data.writeString( locale );
    data.writeString( event );
    this.call( 10, data );
  }


  @Override
  public final void addConditionalUserProperty(ConditionalProperty property, ParcelableCallInfo callInfo) {
    Parcel data = this.obtainRequest();
    ParcelCodec.writeParcelable(data, property);
    ParcelCodec.writeParcelable(data, callInfo);
    this.call(12, data);
  }


  @Override
  public final void beginSession(ParcelableCallInfo callInfo) {
    Parcel data = this.obtainRequest();
    ParcelCodec.writeParcelable(data, callInfo);
    this.call(4, data);
  }

  public MeasurementServiceProxy(IBinder binder){
    super( binder, "com.google.android.gms.measurement.internal.IMeasurementService", 1 );
  }

}
