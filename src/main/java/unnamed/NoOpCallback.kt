/*
 * Callback implementation with no members of its own.
 */
package unnamed

public class NoOpCallback : Callback
