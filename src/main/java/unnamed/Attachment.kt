/*
 * Holds a named attachment's bytes and size label, and overrides equality and hashing so
 * attachments with the same name, byte contents and size string compare equal.
 */
package unnamed

data class Attachment(val name: String, val content: ByteArray, val sizeInBytes: String) {

    /** The size in bytes, as the attachment list shows it. */
    val sizeLabel: String get() = sizeInBytes

    override fun equals(other: Any?) = when {
        this === other -> true
        other !is Attachment -> false
        name != other.name -> false
        !content.contentEquals(other.content) -> false
        sizeInBytes != other.sizeInBytes -> false
        else -> true
    }

    override fun hashCode() = 31 * (31 * name.hashCode() + content.contentHashCode()) + sizeInBytes.hashCode()
}
