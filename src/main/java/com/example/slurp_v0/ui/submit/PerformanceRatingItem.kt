/*
 * Renders the performance rating section as a lazy list item: a titled card with the given
 * horizontal padding, whose body hands the same view model and state to PerformanceRatingContent.
 */
package com.example.slurp_v0.ui.submit

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
internal fun LazyItemScope.PerformanceRatingItem(
    cardHorizontalPadding: Dp,
    viewModel: SubmitRatingViewModel,
    state: State<SubmitRatingState>
) {
    SectionCard(
        title = "Performance Rating",
        modifier = Modifier.padding(horizontal = cardHorizontalPadding)
    ) {
        PerformanceRatingContent(
            viewModel = viewModel,
            state = state
        )
    }
}
