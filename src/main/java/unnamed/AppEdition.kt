/*
 * Enumerates seven edition constants, with no data or behavior of their own.
 */
package unnamed

enum class AppEdition {
  CRM_TELEPHONY,
  CRM_CXSUITE,
  CRM_MESSAGING,
  CRM_SALES,
  CRM_SALES_SUITE,
  STANDALONE,
  OMNICHANNEL;
}
