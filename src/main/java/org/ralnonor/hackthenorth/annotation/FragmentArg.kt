package org.ralnonor.hackthenorth.annotation

/**
 * Marks a fragment field that FragmentArgsHelper fills from the argument of the same name.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentArg
