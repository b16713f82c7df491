/*
 * Protobuf-lite style message holding a name, a label, a timestamp, a ratio, a score and a
 * repeated list of nested events of the same type. Static setters and clearers change a given
 * instance in place and update bitField0_, so the has-methods report which scalar fields were set.
 * The children list starts as a shared empty list and is copied into a mutable one on the first
 * add. One default instance is created and registered in the static initializer, and it backs
 * newBuilder and getDefaultInstance.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public final class NestedEvent extends LiteMessage<NestedEvent, NestedEventBuilder> implements LiteMessageContract
{
  private static final NestedEvent defaultInstance;

  public NestedEvent() {
    this.name_ = "";
    this.label_ = "";
    this.children_ = (LiteList<NestedEvent>) (LiteList) LiteArrayList.EMPTY;
  }
  
  /**
   * Presence bits: 0x1 name, 0x2 label, 0x4 timestamp, 0x8 ratio, 0x10 score.
   */
  private int bitField0_;
  private double score_;
  private float ratio_;
  private long timestamp_;
  private String name_;
  private String label_;
  private LiteList<NestedEvent> children_;
  
  public final double getScore() {
    return this.score_;
  }
  
  public static void setScore(final NestedEvent event, final double value) {
    event.bitField0_ |= 0x10;
    event.score_ = value;
  }
  
  public static void clearScore(final NestedEvent event) {
    // 0xFFFFFFEF is the complement of 0x10, so only the score bit is cleared; the other clear
    // methods use the matching complements.
    event.bitField0_ &= 0xFFFFFFEF;
    event.score_ = 0.0;
  }
  
  public final float getRatio() {
    return this.ratio_;
  }
  
  public final long getTimestamp() {
    return this.timestamp_;
  }
  
  public static void setTimestamp(final NestedEvent event, final long value) {
    event.bitField0_ |= 0x4;
    event.timestamp_ = value;
  }
  
  public static void clearTimestamp(final NestedEvent event) {
    event.bitField0_ &= 0xFFFFFFFB;
    event.timestamp_ = 0L;
  }
  
  public final String getName() {
    return this.name_;
  }
  
  /**
   * A null value throws NullPointerException before the presence bit or the field changes;
   * setLabel behaves the same way.
   */
  public static void setName(final NestedEvent event, final String value) {
    Objects.requireNonNull(value);
    event.bitField0_ |= 0x1;
    event.name_ = value;
  }
  
  public final String getLabel() {
    return this.label_;
  }
  
  public static void setLabel(final NestedEvent event, final String value) {
    Objects.requireNonNull(value);
    event.bitField0_ |= 0x2;
    event.label_ = value;
  }
  
  public static void clearLabel(final NestedEvent event) {
    event.bitField0_ &= 0xFFFFFFFD;
    // The label falls back to the default instance's value, which the constructor sets to the
    // empty string.
    event.label_ = NestedEvent.defaultInstance.label_;
  }
  
  public final List<NestedEvent> getChildrenList() {
    return this.children_;
  }
  
  public final int getChildrenCount() {
    return this.children_.size();
  }
  
  /**
   * Copy-on-write: an unmodifiable list, such as the shared empty one, is replaced by a mutable
   * copy before adding, so these methods never change the shared list.
   */
  public static void addChildren(final NestedEvent event, final NestedEvent value) {
    final LiteList<NestedEvent> current = event.children_;
    if (!current.isModifiable()) {
      event.children_ = LiteMessage.mutableCopy(current);
    }
    event.children_.add(value);
  }
  
  public static void addAllChildren(final NestedEvent event, final Iterable values) {
    final LiteList<NestedEvent> current = event.children_;
    if (!current.isModifiable()) {
      event.children_ = LiteMessage.mutableCopy(current);
    }
    BaseLiteMessage.addAll(values, event.children_);
  }
  
  /**
   * Children have no presence bit, so clearing only points the field back at the shared empty
   * list.
   */
  public static void clearChildren(final NestedEvent event) {
    event.children_ = (LiteList<NestedEvent>) (LiteList) LiteArrayList.EMPTY;
  }
  
  public final boolean hasScore() {
    return (this.bitField0_ & 0x10) != 0x0;
  }
  
  public final boolean hasRatio() {
    return (this.bitField0_ & 0x8) != 0x0;
  }
  
  public final boolean hasTimestamp() {
    return (this.bitField0_ & 0x4) != 0x0;
  }
  
  public final boolean hasName() {
    return (this.bitField0_ & 0x1) != 0x0;
  }
  
  public final boolean hasLabel() {
    return (this.bitField0_ & 0x2) != 0x0;
  }
  
  public static NestedEventBuilder newBuilder() {
    return (NestedEventBuilder)NestedEvent.defaultInstance.createBuilder();
  }
  
  public static NestedEvent getDefaultInstance() {
    return NestedEvent.defaultInstance;
  }
  
  // Runtime hooks selected by index: initialization flag, schema info, new instance, builder, default instance.
  @Override
  public final Object dynamicMethod(final int method, final Object arg0, final Object arg1) {
    // Example: method 4 lands in case 3 and returns a fresh NestedEvent, while method 2 matches no
    // case and returns null.
    switch (method - 1) {
      case 0: {
        return (byte)1;
      }
      case 2: {
        return new MessageSchemaInfo(NestedEvent.defaultInstance, "", new Object[] { "", "", "", "", "", "", "", NestedEvent.class });
      }
      case 3: {
        return new NestedEvent();
      }
      case 4: {
        return new NestedEventBuilder(null);
      }
      case 5: {
        return NestedEvent.defaultInstance;
      }
    }
    return null;
  }
  
  static {
    // Runs once at class load, so defaultInstance is set before any static method can use it.
    LiteMessage.registerDefaultInstance(NestedEvent.class, defaultInstance = new NestedEvent());
  }
}
