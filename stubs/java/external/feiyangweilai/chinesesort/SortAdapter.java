/*
 * Stand-in for the bundled chinese-sort helper's SortAdapter: a list of SortModel entries (in
 * the caller's order, already sorted) with a letter header over the first entry of each letter.
 * Rows are built in code: a header TextView over a row with an avatar ImageView and the name.
 * setType() switches to city rows (name only).
 * SectionIndexer: the sections are the entries' letters in list order; getPositionForSection
 * takes a section index or a letter's char code ('A', '#') and gives -1 for an absent letter.
 */
package external.feiyangweilai.chinesesort;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {

	private final Context context;
	private final List<SortModel> list;
	private boolean cityType;

	public SortAdapter(Context context, List<SortModel> list) {
		this.context = context;
		this.list = list != null ? list : new ArrayList<SortModel>();
	}

	// city rows: no avatar
	public void setType() {
		cityType = true;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SortModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Row row = convertView != null ? (Row) convertView.getTag() : new Row(context);
		SortModel item = list.get(position);
		row.bind(item, isFirstOfSection(list, position));
		row.avatar.setVisibility(cityType ? View.GONE : View.VISIBLE);
		return row.root;
	}

	@Override
	public Object[] getSections() {
		return sections(list);
	}

	@Override
	public int getPositionForSection(int section) {
		return positionForSection(list, section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionForPosition(list, position);
	}

	// --- shared with SortAdapter2 ---

	static String letterOf(SortModel m) {
		String s = m.getSortLetters();
		return s == null || s.length() == 0 ? "#" : s.toUpperCase();
	}

	static String[] sections(List<? extends SortModel> list) {
		List<String> out = new ArrayList<String>();
		for (SortModel m : list) {
			String l = letterOf(m);
			if (!out.contains(l)) {
				out.add(l);
			}
		}
		return out.toArray(new String[0]);
	}

	static int positionForSection(List<? extends SortModel> list, int section) {
		String[] secs = sections(list);
		String letter = section >= 0 && section < secs.length ? secs[section]
				: String.valueOf((char) section).toUpperCase();
		for (int i = 0; i < list.size(); i++) {
			if (letterOf(list.get(i)).equals(letter)) {
				return i;
			}
		}
		return -1;
	}

	static int sectionForPosition(List<? extends SortModel> list, int position) {
		if (position < 0 || position >= list.size()) {
			return 0;
		}
		String letter = letterOf(list.get(position));
		String[] secs = sections(list);
		for (int i = 0; i < secs.length; i++) {
			if (secs[i].equals(letter)) {
				return i;
			}
		}
		return 0;
	}

	static boolean isFirstOfSection(List<? extends SortModel> list, int position) {
		return position == 0 || !letterOf(list.get(position - 1)).equals(letterOf(list.get(position)));
	}

	// One row built in code: letter header, then avatar, name (and money, check box).
	static class Row {

		final LinearLayout root;
		final TextView letter;
		final LinearLayout body;
		final ImageView avatar;
		final TextView name;

		Row(Context c) {
			float d = c.getResources().getDisplayMetrics().density;
			root = new LinearLayout(c);
			root.setOrientation(LinearLayout.VERTICAL);
			letter = new TextView(c);
			letter.setBackgroundColor(0xFFEEEEEE);
			letter.setTextColor(Color.GRAY);
			letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			letter.setPadding((int) (12 * d), (int) (3 * d), (int) (12 * d), (int) (3 * d));
			root.addView(letter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			body = new LinearLayout(c);
			body.setOrientation(LinearLayout.HORIZONTAL);
			body.setGravity(Gravity.CENTER_VERTICAL);
			body.setPadding((int) (12 * d), (int) (8 * d), (int) (12 * d), (int) (8 * d));
			root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			avatar = new ImageView(c);
			avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams ap = new LinearLayout.LayoutParams((int) (40 * d), (int) (40 * d));
			ap.rightMargin = (int) (10 * d);
			body.addView(avatar, ap);
			name = new TextView(c);
			name.setTextColor(Color.BLACK);
			name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			body.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			root.setTag(this);
		}

		void bind(SortModel item, boolean header) {
			letter.setText(letterOf(item));
			letter.setVisibility(header ? View.VISIBLE : View.GONE);
			name.setText(item.getName());
			// no image loader here: the url is left on the view for one
			avatar.setTag(item.getImgUrl());
		}
	}
}
