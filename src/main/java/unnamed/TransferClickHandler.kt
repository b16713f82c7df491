package unnamed

/**
 * Receives the transfer option a row of the transfer sheet was tapped for.
 */
interface TransferClickHandler {
    fun onTransferOptionSelected(option: TransferOption)
}
