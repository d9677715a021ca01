/*
 * Backs a plain list-style view with a fixed list of strings, showing one text row per entry and
 * reusing recycled rows.
 */
package pictrue.qokghi.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pictrue.qokghi.editor.R;

public class FormatAdapter extends BaseAdapter {

    /**
     * Holds its own copy of the strings, so later changes to the list passed in do not reach the
     * adapter.
     */
    private final ArrayList<String> items = new ArrayList<>();

    private final Context context;

    public FormatAdapter(Context context, List<String> data) {
        this.context = context;
        items.clear();
        items.addAll(data);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position also serves as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when no recycled view is offered; otherwise the old row
            // is reused and only its text changes.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pic_compression_format, null);
        }

        TextView tv = convertView.findViewById(R.id.tv_item);
        tv.setText(getItem(position));

        return convertView;
    }

}
