/*
 * Binds R.id.splash_container into LauncherActivity.mSplashContainer. findRequiredViewAsType
 * throws if the view is missing or is not a FrameLayout, and unbind clears nothing.
 */
package pictrue.qokghi.editor.activty;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pictrue.qokghi.editor.R;

public class LauncherActivity_ViewBinding implements Unbinder {
  public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
    target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
   
  }
}
