package pictrue.qokghi.editor.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.c;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import pictrue.qokghi.editor.R;

public class AboutActivity_ViewBinding implements Unbinder {
    public AboutActivity_ViewBinding(AboutActivity aboutActivity, View view) {
        // The about_ui layout must contain topbar and version views of these types.
        aboutActivity.topBar = c.c(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        aboutActivity.version = c.c(view, R.id.version, "field 'version'", TextView.class);
    }
}
