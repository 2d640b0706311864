/*
 * Callable that clears the view model's error whenever it's invoked.
 */
package com.example.slurp_v0.ui.submit

internal class ClearErrorAction(
    private val viewModel: SubmitRatingViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.clearError()
    }
}
