package unnamed

/** The Timber tree the application plants to keep its log lines for upload. */
typealias LogTimberTree = LogCollector
