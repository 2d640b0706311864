/*
 * Renders one lazy-list entry: invoking an instance draws a "Sector and Actor" SectionCard, padded
 * horizontally by the given amount, whose body is SectorAndActorContent.
 */
package com.example.slurp_v0.ui.submit

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** Lazy list item showing the sector and actor section card. */
class SectorAndActorItem(
    private val cardHorizontalPadding: Dp,
    private val viewModel: SubmitRatingViewModel,
    private val stateDelegate: State<SubmitRatingState>,
) {
    /**
     * As an operator, an instance is called directly like a function with a LazyItemScope.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        SectionCard(
            title = "Sector and Actor",
            modifier = Modifier.padding(horizontal = cardHorizontalPadding),
        ) {
            // Hands over the State holder itself, not its current value, together with the view
            // model.
            SectorAndActorContent(viewModel = viewModel, stateDelegate = stateDelegate)
        }
    }
}
