/*
 * Callable that calls resetSuccess on the view model first, then the caller's completion callback.
 */
package com.example.slurp_v0.ui.submit

internal class SubmissionCompleteAction(
    private val viewModel: SubmitRatingViewModel,
    private val onSubmissionComplete: () -> Unit
) : () -> Unit {
    override fun invoke() {
        viewModel.resetSuccess()
        onSubmissionComplete()
    }
}
