/*
 * Protobuf enum naming the build kind as DEFAULT, STAGING or PRODUCTION with wire numbers 0, 1 and
 * 2; fromValue returns null for any other number.
 */
package com.dorvalin.freshcaller.backend.model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum BuildType implements WireEnum {
  DEFAULT(0),
  STAGING(1),
  PRODUCTION(2);

  public static final ProtoAdapter<BuildType> ADAPTER = ProtoAdapter.newEnumAdapter(BuildType.class);

  private final int value;

  private BuildType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static BuildType fromValue(int value) {
    switch (value) {
      case 0: return DEFAULT;
      case 1: return STAGING;
      case 2: return PRODUCTION;
      default: return null;
    }
  }
}
