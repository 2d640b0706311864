/*
 * Callable that writes false into the shared dialog flag, so composables reading it recompose.
 */
package com.example.slurp_v0.ui.submit

import androidx.compose.runtime.MutableState

internal class HideDialogAction(
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDialog.value = false
    }
}
