/*
 * Dialog action listener that dismisses the dialog first and only then runs the supplied callback.
 */
package pictrue.qokghi.editor.activty

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal class DismissAndInvokeListener(private val action: () -> Unit) : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
        action.invoke()
    }
}
