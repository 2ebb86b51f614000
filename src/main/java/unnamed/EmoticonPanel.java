/*
 * Shows a grid of emoticon images and writes the picked emoticon's text into an EditText, then
 * re-renders that text with emoji spans. The constructor fixes the cell size, and setupAdapter
 * must run before clicks or getEmoticonText can return anything. A click goes from the shared
 * listener in the ViewHolder, through the position tag, to getEmoticonText and insertEmoticon.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

public class EmoticonPanel {

    private Context context;
    private EditText editText;
    private GridView gridView;
    private EmoticonAdapter adapter;
    private int itemSize;

    public EmoticonPanel(Context context, EditText editText, GridView gridView) {
        this.editText = editText;
        this.context = context;
        this.gridView = gridView;
        // Seven cells fit across the screen: on a 1080-pixel-wide screen, integer division gives
        // 154 pixels per cell.
        itemSize = ScreenUtils.getScreenWidth(context) / 7;
    }

    @SuppressLint("NewApi")
    @TargetApi(11)
    public void setupAdapter() {
        // The adapter is attached while empty and then filled. ArrayAdapter.addAll needs API 11,
        // so older devices add the items one at a time.
        adapter = new EmoticonAdapter(context,
                new ArrayList<EmojiUtils.Emoticon>());
        gridView.setAdapter(adapter);
        if (ScreenUtils.isHoneycombOrLater()) {
            adapter.addAll(EmojiUtils.getEmoticons());
        } else {
            for (EmojiUtils.Emoticon emoticon : EmojiUtils.getEmoticons()) {
                adapter.add(emoticon);
            }
        }
    }

    class EmoticonAdapter extends ArrayAdapter<EmojiUtils.Emoticon> {

        // Enclosing panel, used by the item click listener
        final EmoticonPanel panel = EmoticonPanel.this;

        private RelativeLayout.LayoutParams lp;

        /**
         * One listener instance is shared by every cell; it tells cells apart by each image's
         * position tag.
         */
        private View.OnClickListener clickListener = new EmoticonClickListener(
                this);

        public EmoticonAdapter(Context context, List<EmojiUtils.Emoticon> objects) {
            super(context, 0, objects);
            this.context = context;
        }

        protected Context context;

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            EmojiUtils.Emoticon item = getItem(position);
            ViewHolder holder = null;
            // A new cell is inflated only when there is no recycled view; otherwise the holder
            // stored in its tag is reused.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.grid_item_emoticon, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The position is set again on every bind, because a recycled image may still carry
            // its old position.
            holder.imageView.setTag(position);

            // Each bind forces the image to a square of itemSize by itemSize.
            lp = (RelativeLayout.LayoutParams) holder.imageView
                    .getLayoutParams();
            lp.width = itemSize;
            lp.height = itemSize;
            holder.imageView.setLayoutParams(lp);
            holder.imageView.setImageResource(item.resId);
            return view;
        }

        class ViewHolder {
            public ImageView imageView;

            public ViewHolder(View view) {
                imageView = (ImageView) view
                        .findViewById(R.id.emticon_image);
                imageView.setOnClickListener(clickListener);
            }
        }
    }

    public String getEmoticonText(int index) {
        // Returns "" when setupAdapter has not run yet or when the index is past the last item.
        if (adapter != null && index < adapter.getCount()) {
            return ((EmojiUtils.Emoticon) adapter.getItem(index)).text;
        }
        return "";
    }

    public void insertEmoticon(String text) {
        if (context != null && editText != null) {
            int index = editText.getSelectionStart();
            Editable edit = editText.getText();
            // Inserts at the cursor, or at the start of the selection.
            edit.insert(index, text);
            String commentStr = editText.getText().toString();
            if (!StringUtils.isEmpty(text)) {
                // The whole text is rebuilt with emoji spans, and the cursor then goes to the end
                // of the text, not to just after the insert.
                editText.setText(EmojiUtils.parseEmoji(context, commentStr));
                edit = editText.getText();
                Selection.setSelection(edit, edit.length());
            }
        }
    }
}
