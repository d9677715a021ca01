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
import butterknife.b.b;
import butterknife.b.c;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import pictrue.qokghi.editor.R;

/**
 * Wires the views and click handlers of the compression screen onto the activity's fields; each
 * lookup uses the id declared in R and the field name quoted in its description string.
 */
public class PicCompressionActivity_ViewBinding implements Unbinder {
    public PicCompressionActivity_ViewBinding(final PicCompressionActivity picCompressionActivity, View view) {
        // Each c.c call finds the view by id and casts it to the given class; the quoted string
        // names the target field and is passed along with the lookup.
        picCompressionActivity.topBar = c.c(view, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        picCompressionActivity.rgType = c.c(view, R.id.rg_type, "field 'rgType'", RadioGroup.class);
        picCompressionActivity.rbType1 = c.c(view, R.id.rb_type1, "field 'rbType1'", RadioButton.class);
        picCompressionActivity.rbType2 = c.c(view, R.id.rb_type2, "field 'rbType2'", RadioButton.class);
        picCompressionActivity.clType1 = c.c(view, R.id.cl_type1, "field 'clType1'", ConstraintLayout.class);
        picCompressionActivity.clType2 = c.c(view, R.id.cl_type2, "field 'clType2'", ConstraintLayout.class);
        picCompressionActivity.clType3 = c.c(view, R.id.cl_type3, "field 'clType3'", ConstraintLayout.class);
        picCompressionActivity.sbQuality = c.c(view, R.id.sb_quality, "field 'sbQuality'", SeekBar.class);
        picCompressionActivity.tvQuality = c.c(view, R.id.tv_quality, "field 'tvQuality'", TextView.class);
        picCompressionActivity.sbProportion = c.c(view, R.id.sb_proportion, "field 'sbProportion'", SeekBar.class);
        picCompressionActivity.tvProportion = c.c(view, R.id.tv_proportion, "field 'tvProportion'", TextView.class);
        picCompressionActivity.tvFormat = c.c(view, R.id.tv_format, "field 'tvFormat'", TextView.class);
        picCompressionActivity.etWidth = c.c(view, R.id.et_width, "field 'etWidth'", EditText.class);
        picCompressionActivity.etHeight = c.c(view, R.id.et_height, "field 'etHeight'", EditText.class);
        picCompressionActivity.tvPickerSize = c.c(view, R.id.tv_picker_size, "field 'tvPickerSize'", TextView.class);
        picCompressionActivity.recyclerPicture = c.c(view, R.id.recycler_picture, "field 'recyclerPicture'", RecyclerView.class);
        picCompressionActivity.bannerView = c.c(view, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        // The picker row, the format row and the save button all route to the same onViewClick, so
        // that method must tell them apart by the clicked view's id.
        c.b(view, R.id.ll_picker, "method 'onViewClick'").setOnClickListener(new b() {
            @Override
            public void a(View view) {
                picCompressionActivity.onViewClick(view);
            }
        });
        c.b(view, R.id.ll_format, "method 'onViewClick'").setOnClickListener(new b() {
            @Override
            public void a(View view) {
                picCompressionActivity.onViewClick(view);
            }
        });
        c.b(view, R.id.tv_save, "method 'onViewClick'").setOnClickListener(new b() {
            @Override
            public void a(View view) {
                picCompressionActivity.onViewClick(view);
            }
        });
    }
}
