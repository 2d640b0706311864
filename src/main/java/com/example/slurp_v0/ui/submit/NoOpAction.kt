package com.example.slurp_v0.ui.submit

import kotlin.jvm.internal.Lambda

/**
 * Shared handler for callbacks that must be supplied but should do nothing.
 */
internal object NoOpAction : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
    }
}
