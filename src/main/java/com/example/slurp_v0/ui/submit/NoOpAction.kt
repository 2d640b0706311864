/*
 * Singleton callable whose invoke does nothing, for places that require a callback.
 */
package com.example.slurp_v0.ui.submit

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
