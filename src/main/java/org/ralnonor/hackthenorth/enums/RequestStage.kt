/*
 * Integer codes for request stages, read as plain constants.
 */
package org.ralnonor.hackthenorth.enums

object RequestStage {
    val SUBMITTED = 1410
    val CLAIMED = 1411
    val RESOLVED = 1412
    val DELETED = 1414
}
