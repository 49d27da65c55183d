// Stand-in for Anko Commons (org.jetbrains.anko, not served on Maven Central): starting an
// activity with extras given as pairs.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Starts activity T with the pairs as intent extras.
 */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)
