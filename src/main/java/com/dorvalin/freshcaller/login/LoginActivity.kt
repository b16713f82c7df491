package com.dorvalin.freshcaller.login

import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import butterknife.ButterKnife
import com.dorvalin.freshcaller.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject
import unnamed.AccountRepository
import unnamed.DomainUrlStore
import unnamed.InjectableActivity
import unnamed.LoginObserver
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

    @Inject
    lateinit var accountRepository: AccountRepository

    @Inject
    lateinit var domainUrlStore: DomainUrlStore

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
        viewModel.urlInvalid.observe(this) { invalid -> if (invalid) findViewById<View>(R.id.loginfreshcallererrormsg).isVisible = true }
        findViewById<View>(R.id.loginButton).setOnClickListener { checkUrl() }
    }

    /**
     * Checks the typed URL: a malformed one shows the error state; a well-formed one is validated
     * with the backend, kept as the domain, and its web sign-in page opens (LoginObserver 1); a
     * domain the backend does not know shows the error (LoginObserver 0).
     */
    fun checkUrl() {
        val (url, isValid) = typedUrl()
        // A valid URL hides the error text, and urlInvalid always gets the inverse of the flag.
        if (isValid)
            findViewById<TextView>(R.id.loginfreshcallererrormsg).visibility = View.GONE
        viewModel.urlInvalid.update(!isValid)
        // The field outline uses the focus colour when valid and grey when invalid.
        findViewById<TextInputEditText>(R.id.loginFreshcallerUrl).setBoxColor(if (isValid) focusColor else greyColor)
        if (!isValid) return
        showProgress(true)
        compositeDisposable.add(accountRepository.validateDomain(url)
            .flatMap { domainUrlStore.getByName(url).toSingleDefault(Pair(url, true)) }
            .onErrorReturnItem(Pair(url, false))
            .observeOn(schedulerProvider.ui())
            .subscribe { result -> if (result.second) LoginObserver(this, 1).accept(result.first) else LoginObserver(this, 0).accept(result) })
    }

    /**
     * The URL to sign in at, and whether it is one: text ending with one of the known domains only
     * gets a scheme; any other text gets the spinner's selected domain appended.
     */
    private fun typedUrl(): Pair<String, Boolean> {
        val text = findViewById<TextInputEditText>(R.id.loginFreshcallerUrl).text.toString()
        val rawUrl = text.trim()
        val baseUrl = if (!rawUrl.startsWith("https://") && !rawUrl.startsWith("http://")) "https://$rawUrl" else rawUrl
        val url = if (KNOWN_DOMAINS.any { rawUrl.endsWith(it, ignoreCase = true) }) baseUrl
        else "$baseUrl${findViewById<Spinner>(R.id.spinnerbaseurl).selectedItem}"
        // False for empty text or text that Patterns.WEB_URL rejects after trimming.
        return Pair(url, !TextUtils.isEmpty(rawUrl) && Patterns.WEB_URL.matcher(url.trim()).matches())
    }

    private fun TextInputEditText.setBoxColor(color: Int) {
        (parent?.parent as? TextInputLayout)?.boxStrokeColor = color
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
        viewModel.loginEnabled.update(!show)
        findViewById<View>(R.id.loginButton).isVisible = !show
    }

    fun setLoading(loading: Boolean) {
        showProgress(loading)
    }

    companion object {
        const val DOMAIN_URL = "domainurl"
        const val LOGGED_OUT_EXTRA_IS_NORMAL_FLOW = 1
        private val KNOWN_DOMAINS = listOf(".accounts-dev.example", ".accounts.example", ".callstaging.example", ".voiceapp.example")
    }
}
