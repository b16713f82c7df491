/*
 * Holds an origin, a list of entries, metadata and a label in final fields. Builder starts with a
 * null origin and null metadata, an empty mutable list and an empty label.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SourceInfo {

  public static final int DEFAULT_VALUE;

  public final kx1 origin;

  public final List<cw0> entries;

  public final ak0 metadata;

  public final String label;

  static {
    DEFAULT_VALUE = 0;
    Collections.unmodifiableList(new ArrayList<>());
  }

  public SourceInfo(kx1 origin, List<cw0> entries, ak0 metadata, String label) {
    this.origin = origin;
    // The list reference is stored as given, so later changes made through the caller's list show
    // up here.
    this.entries = entries;
    this.metadata = metadata;
    this.label = label;
  }

  public static final class Builder {
    public kx1 origin = null;
    public List<cw0> entries = new ArrayList<>();
    public ak0 metadata = null;
    public String label = "";
  }
}
