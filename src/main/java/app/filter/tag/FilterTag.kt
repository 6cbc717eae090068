/*
 * Pairs a display value with its code as an immutable data class.
 */
package app.filter.tag

data class FilterTag(val value: String, val code: String)
