/*
 * A titled group of items shown under one header row.
 */
package org.ralnonor.hackthenorth.ui.common

data class Section<T>(
  val title: String?,
  val data: List<T>
)
