package unnamed

/**
 * Maps the Range to the matching part of the text.
 */
class RangeStringMapper(val text: CharSequence) : Function1<IntRange, CharSequence> {
    /**
     * Both range bounds are inclusive; a range outside the text throws.
     */
    override operator fun invoke(range: IntRange): CharSequence = text.substring(range)
}
