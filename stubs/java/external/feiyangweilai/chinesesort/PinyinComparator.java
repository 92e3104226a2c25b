/*
 * Stand-in for the bundled chinese-sort helper's PinyinComparator: orders entries by index
 * letter, "#" (and no letter) last; within a letter by the name's pinyin.
 */
package external.feiyangweilai.chinesesort;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

	public PinyinComparator() {
	}

	@Override
	public int compare(SortModel a, SortModel b) {
		String la = letter(a);
		String lb = letter(b);
		boolean ha = "#".equals(la);
		boolean hb = "#".equals(lb);
		if (ha != hb) {
			return ha ? 1 : -1;
		}
		int c = la.compareTo(lb);
		if (c != 0) {
			return c;
		}
		CharacterParser p = CharacterParser.getInstance();
		return p.getSelling(a.getName()).compareTo(p.getSelling(b.getName()));
	}

	private static String letter(SortModel m) {
		String s = m.getSortLetters();
		return s == null || s.length() == 0 ? "#" : s.toUpperCase();
	}
}
