/*
 * Stateless dialog action listener that dismisses the dialog on click, ignoring the action index.
 */
package pictrue.qokghi.editor.activty

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal object DismissDialogListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
