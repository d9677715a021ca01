package pictrue.qokghi.editor.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quexin.pickmedialib.j_2;

import pictrue.qokghi.editor.R;

/**
 * Rows show a thumbnail, a title, and a line of detail values.
 */
public class PicCompressionAdapter extends BaseQuickAdapter<j_2, BaseViewHolder> {

    public PicCompressionAdapter() {
        super(R.layout.item_pic_compression);
    }

    @Override
    protected void convert(BaseViewHolder helper, j_2 item) {
        ImageView iv = (ImageView) helper.getView(R.id.iv_item1);
        Glide.with(getContext()).load(item.h()).into(iv);

        helper.setText(R.id.tv_item1, item.g());
        // For example, i "2MB", j 1080 and f 1920 give "2MB，1080*1920".
        String s = item.i() + "，" + item.j() + "*" + item.f();
        helper.setText(R.id.tv_item2, s);
    }
}
