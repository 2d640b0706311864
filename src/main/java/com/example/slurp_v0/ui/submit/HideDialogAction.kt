package com.example.slurp_v0.ui.submit

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

/**
 * Writing false recomposes whatever reads showDialog, closing the dialog.
 */
internal class HideDialogAction(
    private val showDialog: MutableState<Boolean>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        this.showDialog.value = false
    }
}
