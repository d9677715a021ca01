/*
 * Binds the views of the picture-compression screen into the activity's fields and routes clicks
 * on three views to its onViewClick handler. The constructor does all the work in one pass: it
 * looks up seventeen views by id under the given root, casts each to the type of its target field,
 * and assigns it. It then attaches a click listener to the picker, format and save views, and each
 * listener forwards to onViewClick. The binding keeps no state of its own, and unbind is empty, so
 * the fields and listeners stay set after it is called.
 */
package pictrue.qokghi.editor.activty;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import pictrue.qokghi.editor.R;

public class PicCompressionActivity_ViewBinding implements Unbinder {
    /**
     * The view must already hold the inflated layout. Butterknife's findRequiredView methods throw
     * if an id is absent, so a layout without one of these ids fails here and not later.
     */
    public PicCompressionActivity_ViewBinding(final PicCompressionActivity picCompressionActivity, View view) {
        // Each findRequiredViewAsType call finds the view by id and casts it to the given class; the quoted string
        // names the target field and is passed along with the lookup.
        picCompressionActivity.topBar = Utils.findRequiredViewAsType(view, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        picCompressionActivity.rgType = Utils.findRequiredViewAsType(view, R.id.rg_type, "field 'rgType'", RadioGroup.class);
        picCompressionActivity.rbType1 = Utils.findRequiredViewAsType(view, R.id.rb_type1, "field 'rbType1'", RadioButton.class);
        picCompressionActivity.rbType2 = Utils.findRequiredViewAsType(view, R.id.rb_type2, "field 'rbType2'", RadioButton.class);
        picCompressionActivity.clType1 = Utils.findRequiredViewAsType(view, R.id.cl_type1, "field 'clType1'", ConstraintLayout.class);
        picCompressionActivity.clType2 = Utils.findRequiredViewAsType(view, R.id.cl_type2, "field 'clType2'", ConstraintLayout.class);
        picCompressionActivity.clType3 = Utils.findRequiredViewAsType(view, R.id.cl_type3, "field 'clType3'", ConstraintLayout.class);
        picCompressionActivity.sbQuality = Utils.findRequiredViewAsType(view, R.id.sb_quality, "field 'sbQuality'", SeekBar.class);
        picCompressionActivity.tvQuality = Utils.findRequiredViewAsType(view, R.id.tv_quality, "field 'tvQuality'", TextView.class);
        picCompressionActivity.sbProportion = Utils.findRequiredViewAsType(view, R.id.sb_proportion, "field 'sbProportion'", SeekBar.class);
        picCompressionActivity.tvProportion = Utils.findRequiredViewAsType(view, R.id.tv_proportion, "field 'tvProportion'", TextView.class);
        picCompressionActivity.tvFormat = Utils.findRequiredViewAsType(view, R.id.tv_format, "field 'tvFormat'", TextView.class);
        picCompressionActivity.etWidth = Utils.findRequiredViewAsType(view, R.id.et_width, "field 'etWidth'", EditText.class);
        picCompressionActivity.etHeight = Utils.findRequiredViewAsType(view, R.id.et_height, "field 'etHeight'", EditText.class);
        picCompressionActivity.tvPickerSize = Utils.findRequiredViewAsType(view, R.id.tv_picker_size, "field 'tvPickerSize'", TextView.class);
        picCompressionActivity.recyclerPicture = Utils.findRequiredViewAsType(view, R.id.recycler_picture, "field 'recyclerPicture'", RecyclerView.class);
        picCompressionActivity.bannerView = Utils.findRequiredViewAsType(view, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        // A DebouncingOnClickListener drops a click that arrives while the previous one is still
        // pending, so a double tap calls onViewClick only once. onViewClick must tell the three
        // sources apart by the view it receives, since all of them share one handler.
        Utils.findRequiredView(view, R.id.ll_picker, "method 'onViewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                picCompressionActivity.onViewClick(view);
            }
        });
        // The format view goes to the same handler as the picker. Only the view's id separates the
        // two cases inside onViewClick.
        Utils.findRequiredView(view, R.id.ll_format, "method 'onViewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                picCompressionActivity.onViewClick(view);
            }
        });
        Utils.findRequiredView(view, R.id.tv_save, "method 'onViewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                picCompressionActivity.onViewClick(view);
            }
        });
    }

    /**
     * Neither the activity fields nor the click listeners are cleared here. The activity keeps its
     * view references until it is destroyed.
     */
    @Override
    public void unbind() {
    }
}
