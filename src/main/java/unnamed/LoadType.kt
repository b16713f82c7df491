/*
 * Three load kinds, REFRESH, PREPEND and APPEND, carrying no data.
 */
package unnamed

enum class LoadType {
    REFRESH,

    PREPEND,

    APPEND
}
