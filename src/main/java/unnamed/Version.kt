/*
 * Three-part version number whose components must lie in 0..255 and are packed into one Int code;
 * comparison, equality and hashing all use that code.
 */
package unnamed

class Version(val major: Int, val minor: Int, val patch: Int) : Comparable<Version> {
    init {
        require(major in 0..255 && minor in 0..255 && patch in 0..255) {
            "Version components are out of range: $major.$minor.$patch"
        }
    }

    /**
     * Each component gets its own byte, so 1.5.30 packs to 65536 + 1280 + 30 = 66846. Codes then
     * order by major, then minor, then patch, and since the largest code is 0xFFFFFF, the
     * subtraction in compareTo cannot overflow.
     */
    val code = major shl 16 or (minor shl 8) or patch

    override fun compareTo(other: Version) = code - other.code
    override fun equals(other: Any?) = if (other is Version) this.code == other.code else false
    override fun hashCode() = code
    override fun toString() = "$major.$minor.$patch"

    companion object {
        val VERSION_1_5_30 = Version(1, 5, 30)
    }
}
