/*
 * An event holding one integration-details value; equality follows that value.
 */
package unnamed

data class LaunchFreshsalesEvent(val freshSalesIntegrationDetails: CallParams.IntegrationDetails.FreshSalesIntegrationDetails)
