package org.ralnonor.hackthenorth.annotation

/**
 * Marks a fragment that LaunchableActivity hosts through its generated _Launcher class.
 */
@Target(AnnotationTarget.CLASS)
annotation class LaunchableFragment
