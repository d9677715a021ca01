package pictrue.qokghi.editor.activty

import com.qmuiteam.qmui.widget.dialog.b
import com.qmuiteam.qmui.widget.dialog.c

internal object CancelDialogListener : c.b {
    /**
     * Closes the dialog whichever action index was pressed.
     */
    override fun a(dialog: b, index: Int) {
        dialog.dismiss()
    }
}
