package unnamed

/**
 * Fills the application's own injected fields.
 */
interface AppInjector {
    fun inject(application: BaseApp)
}
