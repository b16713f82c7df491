/*
 * Parallel color and position arrays for a gradient, where positions[i] is the stop for colors[i].
 */
package unnamed;

import java.util.List;

public final class GradientStops
{
  public final int[] colors;
  public final float[] positions;
  
  /**
   * Two colors placed at the ends, 0 and 1.
   */
  public GradientStops(int startColor, int endColor)
  {
    colors = new int[] { startColor, endColor };
    positions = new float[] { 0.0F, 1.0F };
  }
  
  /**
   * The center color sits exactly halfway, at 0.5.
   */
  public GradientStops(int startColor, int centerColor, int endColor)
  {
    colors = new int[] { startColor, centerColor, endColor };
    positions = new float[] { 0.0F, 0.5F, 1.0F };
  }
  
  /**
   * The size comes from colorList. positionList needs at least as many entries, and any extra
   * entries are ignored. A null element throws when it is unboxed.
   */
  public GradientStops(List<Integer> colorList, List<Float> positionList)
  {
    int size = colorList.size();
    colors = new int[size];
    positions = new float[size];
    for (int i = 0; i < size; i++)
    {
      colors[i] = colorList.get(i).intValue();
      positions[i] = positionList.get(i).floatValue();
    }
  }
}
