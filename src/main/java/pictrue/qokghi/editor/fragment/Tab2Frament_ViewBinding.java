/*
 * Binds a Tab2Frament to its layout. The masaike button is both stored in the masaike field and
 * given a click listener, while five more tool buttons only get listeners. All six listeners call
 * target.onClick, which records the view, so the button id is what later decides the action.
 */
package pictrue.qokghi.editor.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import pictrue.qokghi.editor.R;

public class Tab2Frament_ViewBinding implements Unbinder {
  public Tab2Frament_ViewBinding(final Tab2Frament target, View source) {
    View view;
    // One lookup serves both the field and the listener. castView then checks that the view really
    // is a QMUIAlphaImageButton and fails with the description string if it is not.
    view = Utils.findRequiredView(source, R.id.masaike, "field 'masaike' and method 'onClick'");
    target.masaike = Utils.castView(view, R.id.masaike, "field 'masaike'", QMUIAlphaImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // If any of these ids is missing from the layout, the constructor throws, since the lookups
    // are required.
    view = Utils.findRequiredView(source, R.id.tuya, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tiezhi, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lvjing, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wenzi, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yasuo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
