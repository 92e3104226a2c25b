/*
 * Stand-in for the bundled chinese-sort helper's SortAdapter2: the friend pick list (batch
 * transfer, group members). Rows as in SortAdapter plus the entered money and a check box;
 * checks are kept by uid (getCheckMaps). The listener (BatchTransferMoneyActivity's
 * CheckBoxAndLinearListener) gets onChecked(count of checked) after a check box tap and
 * onLinearClicked(index in the given list) after a tap on the row.
 * updateListView(uids) marks present group members: shown checked, not tappable, not counted.
 * getFilter() keeps entries whose name contains the text or whose pinyin starts with it.
 */
package external.feiyangweilai.chinesesort;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.calvatro.client.account.money.BatchTransferMoneyActivity.CheckBoxAndLinearListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SortAdapter2 extends BaseAdapter implements SectionIndexer, Filterable {

	private final Context context;
	private final List<SortModel2> all;
	private List<SortModel2> shown;
	private final CheckBoxAndLinearListener listener;
	private final Set<String> checked = new LinkedHashSet<String>();
	private final Set<String> members = new HashSet<String>();
	private Filter filter;

	public SortAdapter2(Context context, List<SortModel2> list, CheckBoxAndLinearListener listener) {
		this.context = context;
		this.all = list != null ? list : new ArrayList<SortModel2>();
		this.shown = this.all;
		this.listener = listener;
	}

	// uids of the checked entries, in check order
	public List<String> getCheckMaps() {
		return new ArrayList<String>(checked);
	}

	// uids already in the group (null: none)
	public void updateListView(List<String> memberUids) {
		members.clear();
		if (memberUids != null) {
			members.addAll(memberUids);
		}
		checked.removeAll(members);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public SortModel2 getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Row2 row = convertView != null ? (Row2) convertView.getTag() : new Row2(context);
		final SortModel2 item = shown.get(position);
		final String uid = String.valueOf(item.getUid());
		row.bind(item, SortAdapter.isFirstOfSection(shown, position));
		String money = item.getMoney();
		row.money.setText(money != null && money.length() > 0 ? money + "元" : "");
		boolean member = members.contains(uid);
		row.check.setChecked(member || checked.contains(uid));
		row.check.setEnabled(!member);
		row.check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					checked.add(uid);
				} else {
					checked.remove(uid);
				}
				if (listener != null) {
					listener.onChecked(checked.size());
				}
			}
		});
		row.body.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onLinearClicked(indexInAll(item));
				}
			}
		});
		return row.root;
	}

	@Override
	public Object[] getSections() {
		return SortAdapter.sections(shown);
	}

	@Override
	public int getPositionForSection(int section) {
		return SortAdapter.positionForSection(shown, section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return SortAdapter.sectionForPosition(shown, position);
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence text) {
					String q = text == null ? "" : text.toString().trim().toLowerCase();
					List<SortModel2> out = new ArrayList<SortModel2>();
					CharacterParser parser = CharacterParser.getInstance();
					for (SortModel2 m : new ArrayList<SortModel2>(all)) {
						String name = m.getName() == null ? "" : m.getName();
						if (q.length() == 0 || name.toLowerCase().contains(q)
								|| parser.getSelling(name).startsWith(q)) {
							out.add(m);
						}
					}
					FilterResults r = new FilterResults();
					r.values = out;
					r.count = out.size();
					return r;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence text, FilterResults results) {
					shown = (List<SortModel2>) results.values;
					notifyDataSetChanged();
				}
			};
		}
		return filter;
	}

	private int indexInAll(SortModel2 item) {
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i) == item) {
				return i;
			}
		}
		return -1;
	}

	// SortAdapter's row plus money and check box
	private static class Row2 extends SortAdapter.Row {

		final TextView money;
		final CheckBox check;

		Row2(Context c) {
			super(c);
			float d = c.getResources().getDisplayMetrics().density;
			money = new TextView(c);
			money.setTextColor(Color.RED);
			money.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			LinearLayout.LayoutParams mp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mp.rightMargin = (int) (8 * d);
			body.addView(money, mp);
			check = new CheckBox(c);
			body.addView(check, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
}
