package unnamed

/**
 * Get the number of CPU cores on the device
 */
val PROCESSOR_COUNT: Int = Runtime.getRuntime().availableProcessors()
