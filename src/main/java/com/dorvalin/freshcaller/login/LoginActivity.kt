package com.dorvalin.freshcaller.login

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import butterknife.ButterKnife
import com.dorvalin.freshcaller.R
import unnamed.InjectableActivity
import unnamed.LoginViewModel
import unnamed.LoginVisibilityHandler
import unnamed.NetworkStatusObserver

/**
 * The login screen: the user types the organisation's URL (the spinner adds the domain when only a
 * name is typed), and the web sign-in page of that organisation opens.
 */
class LoginActivity : InjectableActivity() {

    @JvmField
    var greyColor: Int = 0

    @JvmField
    var errorColor: Int = 0

    @JvmField
    var focusColor: Int = 0

    /** Whether the screen is in front of the user; set from the lifecycle. */
    @get:JvmName("isLoginVisible")
    @set:JvmName("setLoginVisible")
    var isVisible: Boolean = false

    val viewModel: LoginViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[LoginViewModel::class.java]
    }

    fun loginViewModel(): LoginViewModel = viewModel

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
        intent.getStringExtra(DOMAIN_URL)?.let { findViewById<android.widget.EditText>(R.id.loginFreshcallerUrl).setText(it) }
        viewModel.networkStatus.observe(this) { connected -> NetworkStatusObserver(this).invoke(connected) }
        viewModel.loginEnabled.observe(this) { enabled -> findViewById<View>(R.id.loginButton).isEnabled = enabled }
    }

    override fun onStart() {
        super.onStart()
        LoginVisibilityHandler(this).invoke(true)
    }

    override fun onStop() {
        LoginVisibilityHandler(this).invoke(false)
        super.onStop()
    }

    /** Shows the progress bar in place of the login button while the URL is checked. */
    fun showProgress(show: Boolean) {
        findViewById<View>(R.id.loginProgress).isVisible = show
        findViewById<View>(R.id.loginButton).isVisible = !show
    }

    fun setLoading(loading: Boolean) {
        showProgress(loading)
    }

    companion object {
        const val DOMAIN_URL = "domainurl"
        const val LOGGED_OUT_EXTRA_IS_NORMAL_FLOW = 1
    }
}
