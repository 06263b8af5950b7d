/*
 * Three parts, whose handler Settings.primaryFactory builds from three element handlers.
 */
package app.converters

data class Envelope(val record: Record, val pair: NamedPair, val context: Context)
