/*
 * Three possible outcomes of a device integrity check: secure, compromised, or unverifiable.
 */
package unnamed

enum class DeviceIntegrityStatus {
    SECURE,
    COMPROMISED,
    CANNOT_VERIFY
}
