/*
 * Shows the splash layout and uses Glide to load the logo drawable into its image view, passing
 * load events to a SplashScreenRequestListener built with this activity.
 */
package com.dorvalin.freshcaller.splashscreen

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.dorvalin.freshcaller.R
import unnamed.InjectableActivity
import unnamed.SplashScreenRequestListener

class SplashScreenActivity : InjectableActivity() {

    override val layoutResId: Int
    get() = R.layout.layout_activity_splashscreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val myGifDrawable = R.drawable.ic_fc_logo

        val img = findViewById<AppCompatImageView>(R.id.imGifAnimation)
        Glide.with(this).load(myGifDrawable).listener(SplashScreenRequestListener(this)).into(img)
    }

}
