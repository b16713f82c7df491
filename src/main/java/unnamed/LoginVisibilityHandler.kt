/*
 * Copies each Boolean it receives onto the login activity's isVisible property.
 */
package unnamed

import com.dorvalin.freshcaller.login.LoginActivity

internal class LoginVisibilityHandler(private val loginActivity: LoginActivity) : (Boolean) -> Unit {
    override fun invoke(show: Boolean) {
        loginActivity.isVisible = show
    }
}
