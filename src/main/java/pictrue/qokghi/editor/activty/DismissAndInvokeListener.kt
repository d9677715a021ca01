package pictrue.qokghi.editor.activty

import com.qmuiteam.qmui.widget.dialog.b
import com.qmuiteam.qmui.widget.dialog.c

internal class DismissAndInvokeListener(private val action: () -> Unit) : c.b {
    /**
     * Dismisses before running the action, so the action runs with the dialog already closed.
     */
    override fun a(dialog: b, index: Int) {
        dialog.dismiss()
        action.invoke()
    }
}
