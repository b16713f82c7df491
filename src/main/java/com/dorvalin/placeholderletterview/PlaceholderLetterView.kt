/*
 * Draws a circular placeholder: a circle filled with a color picked at random from a palette, with
 * one centered character. Init reads only the text size attribute, and in edit mode it picks a
 * random letter for the preview. setPlaceHolderFromCharSequence chooses the character from text
 * and passes it to setPlaceHolderChar, which invalidates only on change. While the character is
 * NUL, onDraw draws nothing. onMeasure forces a square size.
 */
package com.dorvalin.placeholderletterview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.dorvalin.freshcaller.R
import java.util.Random
import kotlin.math.min

class PlaceholderLetterView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private lateinit var bgPaint: Paint
    private lateinit var textPaint: Paint

    private val bounds = RectF()
    /**
     * NUL marks "not set", and onDraw returns early while it holds.
     */
    private var placeHolderChar: Char = Character.MIN_VALUE

    private val random = Random()

    companion object {
        private val colors =
            intArrayOf(
                Color.parseColor("#a2a6eb"),
                Color.parseColor("#7fbaff"),
                Color.parseColor("#b7d7ad"),
                Color.parseColor("#efa1a9")
            )
    }

    init {
        var textSize = resources.getDimension(R.dimen.placeholder_letter_view_text_size)
        if (attrs != null) {

            val typedArray =
                context.theme.obtainStyledAttributes(attrs, R.styleable.PlaceholderLetterView, 0, 0)

            textSize =
                typedArray.getDimension(
                    R.styleable.PlaceholderLetterView_placeholder_dimension,
                    textSize
                )

            typedArray.recycle()
        }

        val fillColor = colors[random.nextInt(colors.size)]

        bgPaint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.FILL
                color = fillColor
            }

        textPaint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                this.textSize = textSize
                color = Color.WHITE
                style = Paint.Style.FILL
            }

        if (isInEditMode) {
            // i falls in 0..51: values below 26 map to uppercase and the rest to lowercase, so i =
            // 30 gives 'a' + 4 = 'e'.
            val i = (Math.random() * (26 * 2)).toInt()
            val base = if (i < 26) 'A' else 'a'
            placeHolderChar = base + i % 26
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (placeHolderChar == Character.MIN_VALUE) {
            return
        }

        // The diameter is the smaller side, and the circle is centered at half of it.
        val d = min(width, height)

        bounds.left = 0f
        bounds.top = 0f
        bounds.bottom = d.toFloat()
        bounds.right = d.toFloat()

        // draw initial circle
        canvas.drawCircle(bounds.width() / 2, bounds.height() / 2, bounds.width() / 2, bgPaint)

        val c = placeHolderChar

        val clipHeight = canvas.clipBounds.height()
        val clipWidth = canvas.clipBounds.width()

        val textBounds = Rect()
        textPaint.textAlign = Paint.Align.LEFT

        // Get the size of the text based on the paint above
        textPaint.getTextBounds(c.toString(), 0, 1, textBounds)

        // x shifts by half the glyph width and the left bearing. y is the baseline, placed so the
        // glyph's visual center sits on the clip center.
        val x = clipWidth / 2f - textBounds.width() / 2f - textBounds.left
        val y = clipHeight / 2f + textBounds.height() / 2f - textBounds.bottom
        canvas.drawText(c.toString(), x, y, textPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // Compute view size
        val viewSize = min(widthSize, heightSize)

        // MUST call this to store the measurements
        setMeasuredDimension(viewSize, viewSize)
    }

    /**
     * Skips invalidate when the character is unchanged.
     */
    fun setPlaceHolderChar(c: Char) {
        if (placeHolderChar != c) {
            placeHolderChar = c
            invalidate()
        }
    }

    /**
     * Scans for the first letter or digit and skips spaces and punctuation: "(ana)" gives 'A' and
     * "+1 555" gives '#'. If no letter or digit is found, the current placeholder is kept.
     */
    fun setPlaceHolderFromCharSequence(charSequence: CharSequence) {
        var char: Char? = null
        for (i in charSequence.indices) {
            val currentChar = charSequence[i]
            if (currentChar.isLetterOrDigit()) {
                char = currentChar
                break
            }
        }
        char?.let {
            when {
                it.isLetter() -> setPlaceHolderChar(it.uppercaseChar())
                it.isDigit() -> setPlaceHolderChar('#')
            }
        }
    }
}
