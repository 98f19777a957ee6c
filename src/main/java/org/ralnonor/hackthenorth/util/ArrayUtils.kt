/*
 * Joins strings with ", " between them, e.g. [a, b, c] gives "a, b, c"; a null or empty list gives
 * an empty string.
 */
package org.ralnonor.hackthenorth.util

object ArrayUtils {

    fun format(list: List<String>?): String {
        var output = ""
        list?.let {
            for (i in 0 until it.size) {
                output += it[i]
                if (i < list.size - 1) output += ", "
            }
        }
        return output
    }
}
