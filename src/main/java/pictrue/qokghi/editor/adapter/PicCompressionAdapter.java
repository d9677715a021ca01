/*
 * Binds picked media items to rows, each showing a thumbnail loaded by Glide, the file name, and a
 * line with the size text and pixel dimensions.
 */
package pictrue.qokghi.editor.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quexin.pickmedialib.MediaModel;

import pictrue.qokghi.editor.R;

public class PicCompressionAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public PicCompressionAdapter() {
        // Starts with no data; items are supplied later through the base adapter's data methods.
        super(R.layout.item_pic_compression);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        ImageView iv = (ImageView) helper.getView(R.id.iv_item1);
        Glide.with(getContext()).load(item.getPath()).into(iv);

        helper.setText(R.id.tv_item1, item.getName());
        // For example, "2MB", width 1080 and height 1920 give "2MB，1080*1920".
        String s = item.getSizeText() + "，" + item.getWidth() + "*" + item.getHeight();
        helper.setText(R.id.tv_item2, s);
    }
}
