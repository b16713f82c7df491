/*
 * Declares a class implementing ProviderState with an empty body.
 */
package unnamed

class NoOpCallback2 : ProviderState
