/*
 * Builds a compound banner that inflates its own layout holding an icon and a title. Two styled
 * attributes are read once at construction to pick the icon, its accessibility description and the
 * initial title, and afterwards the title is reached only through the setText overloads and
 * getText. The attribute array is recycled in a finally block, so it is released even if a lookup
 * throws.
 */
package com.dorvalin.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvalin.freshcaller.R
import com.google.android.material.textview.MaterialTextView

class AlertBanner(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

  private val alertIcon: ImageView
  private val alertTitle: MaterialTextView

  init {
    // Inflating with this view as root attaches the layout's children directly to it, which is
    // what lets the findViewById lookups below succeed; a missing view fails construction at once
    // and names its resource.
    LayoutInflater.from(context).inflate(R.layout.alert_banner, this)
    alertIcon = findViewById<ImageView>(R.id.alert_icon)
      ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.alert_icon)))
    alertTitle = findViewById<MaterialTextView>(R.id.alert_title)
      ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.alert_title)))

    val theme = context.theme

    setBackgroundResource(R.drawable.bg_ripple)

    val typedArray = theme.obtainStyledAttributes(
      attrs, R.styleable.AlertBanner, 0, 0)

    try {
      // Index 0 is the title and is null when the attribute is absent, which leaves the title text
      // empty.
      val titleText = typedArray.getString(0)

      // Defaults to true, so a banner without the attribute shows the warning icon; the drawable
      // and the content description both follow this one flag.
      val showWarningIcon = typedArray.getBoolean(1, true)

      alertIcon.setBackgroundResource(
          if (showWarningIcon) R.drawable.ic_warning_icon else R.drawable.ic_info_icon
      )

      alertIcon.contentDescription = context.getString(
          if (showWarningIcon) R.string.content_desc_warning_icon else R.string.content_desc_info_icon
      )

      alertTitle.text = titleText

    } finally {
      typedArray.recycle()
    }
  }

  fun setText(text: CharSequence){
    alertTitle.text = text
  }
  fun setText(@StringRes textId: Int){
    alertTitle.setText(textId)
  }
  fun getText(): CharSequence {
    return alertTitle.text
  }
}
