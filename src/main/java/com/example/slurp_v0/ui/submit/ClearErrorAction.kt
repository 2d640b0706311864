package com.example.slurp_v0.ui.submit

import kotlin.jvm.internal.Lambda

/**
 * Zero-argument click handler that only calls viewModel.clearError.
 */
internal class ClearErrorAction(
    private val viewModel: SubmitRatingViewModel
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        this.viewModel.clearError()
    }
}
