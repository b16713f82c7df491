package unnamed

/**
 * The application as the DI code reaches it: the login scope manager that picks the app-scope or
 * the logged-in injector, and the application-scope injector.
 */
interface InjectorHost {
    var loginScopeManger: LoginScopeManager
    val appInjector: AppInjector
}
