/*
 * Draws a circular avatar placeholder: a circle filled with a color picked at random from a
 * palette, a border ring, and either one or two centered characters or, for '#', an optional
 * scaled drawable. The attributes read once in init set the text size, the drawable, whether to
 * use it and its scale. setColors later changes the paints built there. setPlaceHolderFromText
 * works text out from a name and passes it to setPlaceHolderChar or setPlaceHolderString, and both
 * invalidate only when the text changes, so onDraw runs again. onMeasure forces a square size.
 */
package com.dorvalin.placeholderletterview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.dorvalin.freshcaller.R
import java.util.Locale
import java.util.Random
import java.util.UUID
import kotlin.math.min
import timber.log.Timber

class DualCharsPlaceholderLetterView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val tag = "DualCharsPlaceHolderLetterView"
    private lateinit var bgPaint: Paint
    private lateinit var borderPaint: Paint
    private lateinit var textPaint: Paint

    private val bounds = RectF()
    /**
     * The NUL character marks "nothing set yet", and onDraw draws nothing while text still equals
     * it. In edit mode init replaces it with sample text.
     */
    private var text: String = Character.MIN_VALUE.toString()

    private val random = Random()

    /**
     * The share of the clip size the placeholder drawable covers. It must lie within 0..1 or init
     * throws.
     */
    private var drawableScale = .5f
    private var placeholderDrawable: Drawable? = null
    /**
     * True only when the attribute asked for it and a drawable was found. onDraw checks it only
     * when the text is "#".
     */
    private var useDrawable = false

    companion object {
        /**
         * Palette from which init picks one background color at random for each instance.
         */
        private val colors =
            intArrayOf(
                Color.parseColor("#a2a6eb"),
                Color.parseColor("#7fbaff"),
                Color.parseColor("#b7d7ad"),
                Color.parseColor("#efa1a9")
            )
    }

    init {
        // The default comes from the dimension resource, and the placeholder_dimension attribute
        // overrides it when attrs are present.
        var textSize = resources.getDimension(R.dimen.placeholder_letter_view_text_size)
        if (attrs != null) {

            val typedArray =
                context.theme.obtainStyledAttributes(attrs, R.styleable.DualCharsPlaceholderLetterView, 0, 0)

            textSize =
                typedArray.getDimension(
                    R.styleable.DualCharsPlaceholderLetterView_placeholder_dimension,
                    textSize
                )
            placeholderDrawable =
                typedArray.getDrawable(R.styleable.DualCharsPlaceholderLetterView_placeholder_drawable)
            useDrawable =
                typedArray.getBoolean(
                    R.styleable.DualCharsPlaceholderLetterView_use_placeholder_drawable,
                    false
                )
            // With base and pbase of 1, getFraction returns the plain fraction, so "50%" gives
            // 0.5. The current 0.5 is used when the attribute is absent.
            drawableScale =
                typedArray.getFraction(
                    R.styleable.DualCharsPlaceholderLetterView_drawable_scale,
                    1,
                    1,
                    drawableScale
                )

            // Falls back to text rather than failing, so a '#' placeholder is drawn as the
            // character.
            if (useDrawable && placeholderDrawable == null) {
                useDrawable = false
                Timber.tag(tag).w(
                    "Requested a drawable for placeholder, but cannot find one! Falling back to # for digits"
                )
            }

            // Values outside 0..1 abort construction of the view.
            if (drawableScale < 0f || drawableScale > 1f) {
                throw IllegalArgumentException("Drawable size should be from 0% to 100%")
            }

            typedArray.recycle()
        }

        // Chosen once per instance. setColors can replace it later.
        val fillColor = colors[random.nextInt(colors.size)]

        bgPaint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.FILL
                color = fillColor
            }

        borderPaint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#2912344D")
                style = Paint.Style.FILL
            }

        textPaint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                this.textSize = textSize
                color = Color.WHITE
                style = Paint.Style.FILL
            }

        if (isInEditMode) {
            // Gives the layout preview visible content: the first two characters of a random UUID
            // are hex digits, shown uppercased.
            text = UUID.randomUUID().toString().take(2).uppercase()
        }
    }

    /**
     * The background color applies to both fill circles. The border paint keeps its color.
     */
    fun setColors(bgColor: Int, textColor: Int) {
        bgPaint.color = bgColor
        textPaint.color = textColor
        invalidate()
    }

    /**
     * With splitWords false, the first character of the sequence is used (null becomes "#"): a
     * letter is uppercased and anything else shows '#'. An empty sequence leaves the view
     * unchanged. With splitWords true, "ada lovelace" gives "AL", while "ada  lovelace" (two
     * spaces) gives '#', because the second part starts with a space.
     */
    fun setPlaceHolderFromText(sequence: CharSequence?, splitWords: Boolean) {
        fun setPlaceHolderFromChar(seq: CharSequence) {
            val char = if (seq.isEmpty()) null else seq.first()
            char?.let {
                when {
                    char.isLetter() -> setPlaceHolderChar(char.uppercaseChar())
                    else -> setPlaceHolderChar('#')
                }
            }
        }

        if (splitWords.not()) {
            setPlaceHolderFromChar(sequence ?: "#")
        } else {
            // Trimming makes the first part start, and the second part end, with a non-space, so
            // neither part is empty and first() cannot fail. limit 2 keeps the rest of the name in
            // the second part.
            val words = (sequence ?: "#").trim().split(" ", limit = 2)
            when (words.size) {
                0,
                1 -> {
                    // Passes the untrimmed sequence, so " ada" yields '#' from its leading space,
                    // not 'A'.
                    setPlaceHolderFromChar(sequence ?: "#")
                }
                else -> {
                    val char1 = words.first().first()
                    val char2 = words.last().first()
                    if (char1.isLetter() && char2.isLetter()) {
                        // Locale.ENGLISH keeps the uppercasing independent of the device locale.
                        setPlaceHolderString("$char1$char2".uppercase(Locale.ENGLISH))
                    } else {
                        // A single '#' lets onDraw switch to the drawable when it is enabled.
                        setPlaceHolderChar('#')
                    }
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (text.contentEquals(Character.MIN_VALUE.toString())) {
            return
        }

        // Uses the smaller side as the diameter. onMeasure already makes the view square.
        val d = min(width, height)

        bounds.left = 0f
        bounds.top = 0f
        bounds.bottom = d.toFloat()
        // All three circles below share this center. The border circle covers the first fill, then
        // a fill circle 2 px smaller leaves a 2-pixel ring in the border color at the edge.
        bounds.right = d.toFloat()

        // draw initial circle
        canvas.drawCircle(
            bounds.width() / 2,
            bounds.height() / 2,
            bounds.width() / 2,
            bgPaint
        )

        // draw border circle
        canvas.drawCircle(
            bounds.width() / 2,
            bounds.height() / 2,
            bounds.width() / 2,
            borderPaint
        )

        // draw bg circle
        canvas.drawCircle(
            bounds.width() / 2,
            bounds.height() / 2,
            bounds.width() / 2 - 2,
            bgPaint
        )

        // Only '#' is replaced by the drawable. Letters are always drawn as text.
        if (useDrawable && text.contentEquals("#")) {
            val clipHeight = canvas.clipBounds.height()
            val clipWidth = canvas.clipBounds.width()

            // Center the drawable, scaled by drawableScale of the clip bounds
            val targetWidth = clipWidth * drawableScale
            // Example: clipWidth 100 and scale 0.5 give target 50 and scaledWidth 75, so offsetX
            // is 25 and the drawable spans 25..75, centered.
            val scaledWidth = ((clipWidth - targetWidth) / 2) + targetWidth
            val offsetX = (clipWidth - scaledWidth)

            val targetHeight = clipHeight * drawableScale
            val scaledHeight = ((clipHeight - targetHeight) / 2) + targetHeight
            val offsetY = (clipHeight - scaledHeight)

            val left = offsetX.toInt()
            val top = offsetY.toInt()
            val right = (left + targetWidth).toInt()
            val bottom = (top + targetHeight).toInt()

            placeholderDrawable?.run {
                setBounds(left, top, right, bottom)
                draw(canvas)
            }
        } else {
            val txt = text

            val clipHeight = canvas.clipBounds.height()
            val clipWidth = canvas.clipBounds.width()

            val textBounds = Rect()
            textPaint.textAlign = Paint.Align.LEFT

            // Get the size of the text based on the paint above
            textPaint.getTextBounds(txt, 0, txt.length, textBounds)

            // Calculate the offsets so the text is centered
            val x = clipWidth / 2f - textBounds.width() / 2f - textBounds.left
            // y is the text baseline. Adding half the text height and subtracting
            // textBounds.bottom puts the glyphs' visual center on the clip center.
            val y = clipHeight / 2f + textBounds.height() / 2f - textBounds.bottom

            // Draw the text
            canvas.drawText(txt, x, y, textPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // Compute view size
        val viewSize = min(widthSize, heightSize)

        // MUST call this to store the measurements
        setMeasuredDimension(viewSize, viewSize)
    }

    fun setPlaceHolderChar(c: Char) {
        // Redraws only on an actual change, so repeated calls with the same character cost
        // nothing.
        if (text != c.toString()) {
            text = c.toString()
            invalidate()
        }
    }

    /**
     * Always invalidates, but it does not set useDrawable, so the new drawable appears only if the
     * attribute enabled drawable use.
     */
    fun setPlaceHolderDrawable(drawable: Drawable) {
        placeholderDrawable = drawable
        invalidate()
    }

    /**
     * Any string is accepted as given. A value of "#" takes the drawable path in onDraw.
     */
    fun setPlaceHolderString(placeHolder: String) {
        if (text != placeHolder) {
            text = placeHolder
            invalidate()
        }
    }
}
