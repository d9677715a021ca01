/*
 * Feeds a list of image path strings to a banner. Each page is one full-size, center-cropped
 * ImageView, and each path is loaded into it with Glide, with a placeholder shown until the image
 * arrives.
 */
package pictrue.qokghi.editor.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import pictrue.qokghi.editor.R;

public class ImageBannerAdapter extends BannerAdapter<String, ImageBannerAdapter.ImageHolder> {
    public ImageBannerAdapter(List<String> datas) {
        super(datas);
    }

    @Override
    public void onBindView(ImageHolder holder, String path, int position, int size) {
        // Glide is tied to the holder's view, so loads follow that view's lifecycle.
        Glide.with(holder.itemView)
                .load(path)
                .placeholder(R.drawable.placeholder)
                .into(holder.imageView);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // -1 is MATCH_PARENT for both width and height.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    /**
     * Keeps a typed reference to the page's ImageView, so onBindView needs no view lookup.
     */
    class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageHolder(ImageView view) {
            super(view);
            this.imageView = view;
        }
    }

}
