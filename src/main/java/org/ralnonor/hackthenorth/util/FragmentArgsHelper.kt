/*
 * Copies values from a fragment's arguments Bundle into its fields annotated with FragmentArg,
 * using each field's name as the bundle key. Only fields declared on the fragment's own class are
 * seen, not inherited ones.
 */
package org.ralnonor.hackthenorth.util

import org.ralnonor.hackthenorth.annotation.FragmentArg
import org.ralnonor.hackthenorth.ui.common.HTNFragment

object FragmentArgsHelper {

    fun inject(fragment: HTNFragment) {
        val args = fragment.arguments
        val fragmentClass = fragment.javaClass

        // Find all injectable fields
        val argFields = fragmentClass.declaredFields.toMutableList()
        argFields.retainAll {
            it.isAnnotationPresent(FragmentArg::class.java)
        }

        // Inject the fields with the args
        for (field in argFields) {
            try {
                val isAccessible = field.isAccessible
                // Non-public fields are made writable for the assignment and their flag is then
                // restored.
                field.isAccessible = true
                field.set(fragment, args[field.name])
                field.isAccessible = isAccessible
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }
}
