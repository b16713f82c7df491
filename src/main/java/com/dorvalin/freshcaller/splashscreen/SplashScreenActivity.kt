package com.dorvalin.freshcaller.splashscreen

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dorvalin.freshcaller.R
import java.util.Objects
import unnamed.InjectableActivity
import unnamed.SplashScreenRequestListener
import unnamed.d60
import unnamed.de
import unnamed.di1
import unnamed.gp0
import unnamed.oj0
import unnamed.v22

class SplashScreenActivity : InjectableActivity() {

    override val layoutResId: Int
    get() = R.layout.layout_activity_splashscreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val myGifDrawable = R.drawable.ic_fc_logo

        val dd = oj0.b(this).q.a(this)
            .p(myGifDrawable).f(SplashScreenRequestListener(this))

        val img = findViewById<AppCompatImageView>(R.id.imGifAnimation)
        v22.a()
        // findViewById returns null when the layout has no such view, so this fails immediately
        // with a clear message.
        Objects.requireNonNull(img, "Argument must not be null")
        var q = dd.q
        // Derive the transformation from the view's scale type unless one was already set
        if (!di1.g(q.l, 2048) && q.y && img.scaleType != null) {
            // FIT_XY takes the same option as CENTER_INSIDE, and the three FIT variants share one.
            // Any other scale type leaves q unchanged.
            when (img.scaleType) {
                ImageView.ScaleType.CENTER_CROP -> q = q.c_4().i()
                ImageView.ScaleType.CENTER_INSIDE -> q = q.c_4().j()
                ImageView.ScaleType.FIT_CENTER,
                ImageView.ScaleType.FIT_START,
                ImageView.ScaleType.FIT_END -> q = q.c_4().k()
                ImageView.ScaleType.FIT_XY -> q = q.c_4().j()
                else -> { }
            }
        }

        val t = dd.p
        val n = dd.n
        Objects.requireNonNull(t.c)
        var gp: gp0
        // The target depends on n: exactly Bitmap selects de, any Drawable subtype selects d60,
        // and any other class throws.
        if (Bitmap::class.java == n) {
            gp = de(img)
        } else {
            if (!Drawable::class.java.isAssignableFrom(n)) {
                throw IllegalArgumentException(
                    "Unhandled class: " + n + ", try .as*(Class).transcode(ResourceTranscoder)"
                )
            }
            gp = d60(img)
        }
        // This passes q, which may have been adjusted above for the scale type, rather than dd.q.
        dd.e(gp, null, q)
    }

}
