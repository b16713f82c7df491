/*
 * Mutable data holder with index and position bounds, a count, an offset, a wrap flag, an anchor
 * LayoutItem and a list of child LayoutItems.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class FlowLayoutRow {
   public int[] indices  = null;
   public int count      = 0;
   public int offset     = 0;
   public int startIndex;
   public int endIndex;
   public int firstPosition;
   public int lastPosition;
   public int extraCount;
   public boolean wrapped;
   public LayoutItem anchor;
   public final List<LayoutItem> children = new ArrayList<LayoutItem>();
}
