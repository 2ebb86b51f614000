/*
 * Builds the multi-video layout templates from a static table in the background and shows them as
 * a row of icon radio buttons. Each table row lists a template's slots, and the slot count becomes
 * the template title. onPostExecute replaces the activity's template list and rebuilds the layout
 * with one 50dp button per template, up to the number of icons. It then initializes the first
 * template and checks the first button.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yixia.girl.ui.record.VideoMultiActivity;

import java.util.ArrayList;
import java.util.List;

public class TemplateLoadTask extends AsyncTask<Void, Void, List<MultiTemplate>> {

	/**
	 * Each slot is {x, y, width, height} as fractions of the frame; for example, the first row
	 * splits the frame into left and right halves of width 0.5. Thirds use 0.3333, 0.3334 and
	 * 0.3333 so the three widths add up to exactly 1.
	 */
	private static final float[][][] TEMPLATES = {
			{{0f, 0f, 0.5f, 1f}, {0.5f, 0f, 0.5f, 1f}},
			{{0f, 0f, 1f, 0.5f}, {0f, 0.5f, 1f, 0.5f}},
			{{0f, 0f, 0.5f, 0.5f}, {0.5f, 0f, 0.5f, 0.5f}, {0f, 0.5f, 0.5f, 0.5f}, {0.5f, 0.5f, 0.5f, 0.5f}},
			{{0f, 0f, 0.5f, 1f}, {0.5f, 0f, 0.5f, 0.5f}, {0.5f, 0.5f, 0.5f, 0.5f}},
			{{0f, 0f, 1f, 0.5f}, {0f, 0.5f, 0.5f, 0.5f}, {0.5f, 0.5f, 0.5f, 0.5f}},
			{{0f, 0f, 0.3333f, 1f}, {0.3333f, 0f, 0.3334f, 1f}, {0.6667f, 0f, 0.3333f, 1f}},
			{{0f, 0f, 1f, 0.3333f}, {0f, 0.3333f, 1f, 0.3334f}, {0f, 0.6667f, 1f, 0.3333f}},
			{{0f, 0f, 0.5f, 1f}, {0.5f, 0f, 0.5f, 0.3333f}, {0.5f, 0.3333f, 0.5f, 0.3334f}, {0.5f, 0.6667f, 0.5f, 0.3333f}},
			{{0f, 0f, 1f, 0.5f}, {0f, 0.5f, 0.3333f, 0.5f}, {0.3333f, 0.5f, 0.3334f, 0.5f}, {0.6667f, 0.5f, 0.3333f, 0.5f}},
			{{0f, 0f, 0.5f, 0.5f}, {0.5f, 0f, 0.5f, 0.5f}, {0f, 0.5f, 1f, 0.5f}},
			{{0f, 0f, 0.5f, 0.5f}, {0f, 0.5f, 0.5f, 0.5f}, {0.5f, 0f, 0.5f, 1f}},
			{{0f, 0f, 0.25f, 1f}, {0.25f, 0f, 0.25f, 1f}, {0.5f, 0f, 0.25f, 1f}, {0.75f, 0f, 0.25f, 1f}}
	};

	public final VideoMultiActivity activity;

	public TemplateLoadTask(VideoMultiActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<MultiTemplate> doInBackground(Void... params) {
		List<MultiTemplate> templates = new ArrayList<MultiTemplate>();
		for (float[][] define : TEMPLATES) {
			MultiTemplate template = new MultiTemplate();
			// title holds the slot count, for example 4 for the 2x2 grid.
			template.title = define.length;
			for (float[] rect : define) {
				template.items.add(new MultiTemplate.Slot(rect[0], rect[1], rect[2], rect[3]));
			}
			templates.add(template);
		}
		return templates;
	}

	@Override
	protected void onPostExecute(List<MultiTemplate> templates) {
		// Nothing is rebuilt when the activity is closing or no template was built.
		if (activity.isFinishing() || templates == null || templates.isEmpty()) {
			return;
		}
		ArrayList<MultiTemplate> templateList = VideoMultiActivity.getTemplateList(activity);
		templateList.clear();
		templateList.addAll(templates);

		LinearLayout layout = VideoMultiActivity.getTemplatesLayout(activity);
		layout.removeAllViews();
		RadioGroup group = new RadioGroup(activity);
		group.setOrientation(LinearLayout.HORIZONTAL);
		int[] icons = VideoMultiActivity.getTemplateIcons();
		int size = DensityUtils.dipToPx(activity, 50f);
		int margin = DensityUtils.dipToPx(activity, 5f);
		RadioButton first = null;
		// The loop stops at the shorter of templates and icons, so any extra template gets no
		// button.
		for (int i = 0; i < templates.size() && i < icons.length; i++) {
			RadioButton button = new RadioButton(activity);
			// Ids start at 1, so the third template's button has id 3. Button i uses icons[i] and
			// carries its template in the tag, where MultiTemplateCheckListener can read it.
			button.setId(i + 1);
			// A transparent button drawable hides the radio circle, so only the icon background
			// shows.
			button.setButtonDrawable(android.R.color.transparent);
			button.setBackgroundResource(icons[i]);
			button.setTag(templates.get(i));
			button.setOnCheckedChangeListener(new MultiTemplateCheckListener(this));
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(size, size);
			lp.leftMargin = margin;
			lp.rightMargin = margin;
			group.addView(button, lp);
			if (first == null) {
				first = button;
			}
		}
		layout.addView(group, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// initFirstTemplate runs before the first button is checked, so the check listener fires
		// only after that setup is done.
		VideoMultiActivity.initFirstTemplate(activity);
		if (first != null) {
			first.setChecked(true);
		}
	}
}
