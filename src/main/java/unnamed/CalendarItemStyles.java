/*
 * Builds the calendar item styles from the attributes of the resolved material calendar style.
 * Each style comes from a style resource id read at a fixed index. A stroke paint takes the
 * default colour of a colour list read at index 6. All reads happen in the constructor, before the
 * attribute array is recycled.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;

import com.dorvalin.freshcaller.R;
import com.google.android.material.datepicker.MaterialCalendar;

public final class CalendarItemStyles {

	public final CalendarItemStyle dayStyle;
	public final CalendarItemStyle yearStyle;
	public final CalendarItemStyle selectedDayStyle;
	public final CalendarItemStyle todayStyle;
	public final CalendarItemStyle rangeFillStyle;
	public final CalendarItemStyle invalidDayStyle;
	public final CalendarItemStyle selectedYearStyle;
	public final Paint strokePaint;

	public CalendarItemStyles(Context context) {
		// getResourceId below yields 0 for any index this resolved style leaves unset, and that 0
		// is passed on to fromStyleResource.
		TypedArray attributes = context.obtainStyledAttributes(
			AttributeResolver
				.resolve(context, R.attr.materialCalendarStyle, MaterialCalendar.class.getCanonicalName()),
				CallNameFormatter.MATERIAL_CALENDAR_ATTRS);
		dayStyle = CalendarItemStyle.fromStyleResource(context, attributes.getResourceId(3, 0));
		yearStyle =
				CalendarItemStyle.fromStyleResource(context, attributes.getResourceId(1, 0));
		selectedDayStyle =
				CalendarItemStyle.fromStyleResource(context, attributes.getResourceId(2, 0));
		todayStyle =
				CalendarItemStyle.fromStyleResource(context, attributes.getResourceId(4, 0));
		ColorStateList itemStrokeColor =
				ColorStateListResolver.resolve(context, attributes, 6);
		rangeFillStyle =
				CalendarItemStyle.fromStyleResource(context, attributes.getResourceId(8, 0));
		invalidDayStyle =
				CalendarItemStyle.fromStyleResource(context, attributes.getResourceId(7, 0));
		selectedYearStyle =
				CalendarItemStyle.fromStyleResource(
						context, attributes.getResourceId(9, 0));

		strokePaint = new Paint();
		strokePaint.setColor(itemStrokeColor.getDefaultColor());
		// Recycling comes after every read above, since a TypedArray must not be used once
		// recycled.
		attributes.recycle();
	}
}
