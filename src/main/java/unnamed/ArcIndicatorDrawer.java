package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public final class ArcIndicatorDrawer extends n60<pm> {

  public int direction = 1;
  public float radius;
  public float strokeWidth;
  public float capRadius;

  public ArcIndicatorDrawer(pm circularIndicator) {
    super(circularIndicator);
  }

  @Override public int c() {
    return a.g + a.h * 2;
  }

  @Override public int d() {
    return a.g + a.h * 2;
  }

  @Override
  public void a(Canvas canvas, Paint paint, float offset, float progress, int color) {
    if (offset == progress) { // No need to draw anything
      return;
    }

    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeCap(Paint.Cap.BUTT);
    paint.setAntiAlias(true);
    paint.setColor(color);
    paint.setStrokeWidth(strokeWidth);

    // Offset and progress are fractions of a turn, and direction -1 mirrors the arc. For example,
    // offset 0.9 and progress 0.1 give a start of 324 and a sweep of (1.1 - 0.9) * 360 = 72
    // degrees.
    float startAngle = offset * 360.0F * direction;
    // An end before the start wraps around past a full turn
    float endAngle = ((progress >= offset ? progress : progress + 1.0F) - offset) * 360.0F * direction;
    RectF rect = new RectF(-radius, -radius, radius, radius);
    canvas.drawArc(rect, startAngle, endAngle, false, paint);

    // endAngle is the sweep. Caps are skipped when the arc is a full ring, because a full ring has
    // no ends.
    if (capRadius > 0 && Math.abs(endAngle) < 360.0F) {
      paint.setStyle(Paint.Style.FILL);
      RectF capRect = new RectF(-capRadius, -capRadius, capRadius, capRadius);
      drawRoundCap(canvas, paint, strokeWidth, capRadius, startAngle, true, capRect);
      drawRoundCap(canvas, paint, strokeWidth, capRadius, startAngle + endAngle, false, capRect);
    }
  }

  @Override public void b(Canvas canvas, Paint paint) {
    int color = d80.o(a.d, b.u);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeCap(Paint.Cap.BUTT);
    paint.setAntiAlias(true);
    paint.setColor(color);
    paint.setStrokeWidth(strokeWidth);
    RectF rect = new RectF(-radius, -radius, radius, radius);
    // The whole track ring is drawn whatever the progress is.
    canvas.drawArc(rect, 0, 360.0F, false, paint);
  }

  /**
   * Draw a round cap of stroke.
   * @param canvas Canvas to draw on
   * @param paint Paint to draw with
   * @param width Width of stroke in pixels
   * @param capRadius Radius of the cap in pixels
   * @param angle Angle in degrees for the cap
   * @param firstCap Whether this is the first cap, otherwise it is last cap
   * @param capRect RectF for drawing the arc
   */
  public final void drawRoundCap(Canvas canvas, Paint paint, float width, float capRadius, float angle,
      boolean firstCap, RectF capRect) {
    // -1 extends the start cap backward from the start angle; +1 extends the end cap forward from
    // the end angle.
    final float capOffset = firstCap ? -1.0F : 1.0F;
    canvas.save(); // Save the current canvas state
    // Rotating makes the cap's radial line lie along the x axis.
    canvas.rotate(angle);
    // Draw rectangle
    canvas.drawRect(radius - width / 2.0F + capRadius, Math.min(0, capOffset * capRadius * direction),
        radius + width / 2.0F - capRadius, Math.max(0, capOffset * capRadius * direction), paint);
    // Draw half circles
    canvas.translate(radius - width / 2.0F + capRadius, 0);
    // Quarter arcs at the inner and outer edges round the rectangle's corners.
    canvas.drawArc(capRect, 180.0F, -capOffset * 90.0F * direction, true, paint);
    // Moves from the inner corner centre to the outer one, which is width - 2 * capRadius further
    // out.
    canvas.translate(width - 2.0F * capRadius, 0);
    canvas.drawArc(capRect, 0, capOffset * 90.0F * direction, true, paint);
    canvas.restore(); // Restore the saved canvas state
  }
}
