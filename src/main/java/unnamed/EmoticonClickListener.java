/*
 * Inserts the emoticon whose grid position is stored in the clicked image's tag into the panel's
 * text field, after reporting the click to the NBS event tracer.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

// 表情
class EmoticonClickListener implements View.OnClickListener {

    final EmoticonPanel.EmoticonAdapter adapter;

    EmoticonClickListener(EmoticonPanel.EmoticonAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The tag is the Integer position that EmoticonAdapter.getView put on the image view.
        int index = (Integer) v.getTag();
        adapter.panel
                .insertEmoticon(adapter.panel.getEmoticonText(index));
    }
}
