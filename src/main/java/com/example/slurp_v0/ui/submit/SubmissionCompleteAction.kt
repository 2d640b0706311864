package com.example.slurp_v0.ui.submit

import kotlin.Unit
import kotlin.jvm.internal.Lambda

internal class SubmissionCompleteAction(
    private val viewModel: SubmitRatingViewModel,
    private val onSubmissionComplete: Function0<Unit>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // The success flag is reset before the caller's callback runs.
        this.viewModel.resetSuccess()
        this.onSubmissionComplete.invoke()
    }
}
