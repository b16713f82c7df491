/*
 * Handles the login and logout deep links that come back from the browser. A login link with a
 * token and no error sends a Login action to the LoginViewModel. That model's results open the
 * home screen in a fresh task, or close this activity on failure. Any other login link shows an
 * unauthorized toast, opens the domain's logout page and closes. A logout link hides the login
 * sheet or restarts LoginActivity, and the model's navigation events drive a device-security
 * dialog.
 */
package com.dorvalin.freshcaller.login

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import com.dorvalin.freshcaller.R
import javax.inject.Inject
import unnamed.DeviceIntegrityStatus
import unnamed.DomainUrlStore
import unnamed.ErrorEventObserver
import unnamed.InjectableActivity
import unnamed.KnowMoreClickListener
import unnamed.LoginHandler
import unnamed.LoginViewModel
import unnamed.ProceedClickListener
import unnamed.RedirectUrl
import unnamed.Resource
import unnamed.isInjectable
import androidx.lifecycle.ViewModelProvider
import unnamed.openUrl

class LoginDeepLinkActivity : InjectableActivity() {
    @Inject
    internal lateinit var domainUrlStore: DomainUrlStore

    @Inject
    lateinit var loginHandler: LoginHandler

    private val viewModel: LoginViewModel by lazy {
        ViewModelProvider(this, defaultViewModelProviderFactory).get(LoginViewModel::class.java)
    }

    /**
     * Success clears the back stack and starts the home screen by class name; Failure only closes
     * this activity; Loading and any other result change nothing.
     */
    private val onResultChanged = { result: Resource<Boolean> ->
        when (result) {
            is Resource.Loading -> {
            }
            is Resource.Failure -> finish()
            // HomeActivity.createIntent(this) once HomeActivity is in the build; named by class meanwhile.
            is Resource.Success -> startActivity(Intent().setClassName(this, "com.dorvalin.freshcaller.home.HomeActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            else -> {
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_helper
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        with(viewModel) {
            loginResults.observe(this@LoginDeepLinkActivity, onResultChanged)
            errorEvents.observe(this@LoginDeepLinkActivity, ErrorEventObserver(this@LoginDeepLinkActivity))
            navigationEvents.observe(this@LoginDeepLinkActivity, onActionChanged)
        }
        if (intent != null && intent.data != null) {
            val data = intent.data
            val host = data?.host
            if (host == "login") {
                val token = data.getQueryParameter("token")
                val error = data.getQueryParameter("error")
                // Blocks this call until the domain store emits its first name; the name goes with
                // the login action and builds the logout URL.
                val domain = domainUrlStore.names.blockingFirst()
                // Log in only with a token and no error; otherwise log out in the browser
                if ((error == null || error.isBlank()) && !token.isNullOrEmpty()) {
                    // A blank error counts as none: token "abc" with error "" logs in, while error
                    // "denied" or an empty token goes to the else branch.
                    viewModel.loginActions.onNext(LoginViewModel.LoginAction.Login(token, domain))
                } else {
                    // The toast starts with empty text and gets the custom layout, whose message
                    // view then shows the unauthorized string.
                    val mToast = Toast.makeText(this, "", Toast.LENGTH_LONG)
                    mToast.view = View.inflate(this, R.layout.toast_custom_layout, null)
                    val view = mToast.view
                    if (view != null) view.findViewById<AppCompatTextView>(R.id.toastMessage).setText(R.string.unauthorized_user)
                    // densityDpi / 160 is pixels per dp, so the offset is 72 dp above the bottom:
                    // at 480 dpi, 72 × 3 = 216 px.
                    mToast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, (72 * (resources.displayMetrics.densityDpi / 160f)).toInt())
                    mToast.show()
                    openUrl(this, RedirectUrl("$domain/sessions/freshid_logout?isMobileApp=true", "fc://logout"))
                    finish()
                }
            } else if (host == "logout") {

                // If isInjectable() holds, only the sheet is hidden; otherwise LoginActivity
                // starts in a new task with the old one cleared.
                if (this.isInjectable()) {
                    loginHandler.hideSheet()
                } else {
                    val intent = Intent(this, LoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                }
            }
        } else {
            finish()
        }
    }

    /**
     * As a property this is set in the constructor, before onCreate uses it. COMPROMISED shows a
     * dialog whose buttons go to the two click listeners; every other status resets the login
     * action to Idle.
     */
    private val onActionChanged = { action: DeviceIntegrityStatus ->
        this@LoginDeepLinkActivity.run {
            when (action) {
                DeviceIntegrityStatus.SECURE -> viewModel.actionSubject.onNext(LoginViewModel.LoginAction.Idle)
                DeviceIntegrityStatus.COMPROMISED -> {
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle(R.string.device_security_check_title)
                    builder.setMessage(getString(R.string.device_security_compromised))
                    builder.setPositiveButton(R.string.proceed, ProceedClickListener(this, 1))
                    builder.setNegativeButton(R.string.know_more, KnowMoreClickListener(this))
                    builder.create().show()
                }
                else -> viewModel.actionSubject.onNext(LoginViewModel.LoginAction.Idle)
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
