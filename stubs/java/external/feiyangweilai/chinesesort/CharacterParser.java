/*
 * Stand-in for the bundled chinese-sort helper's CharacterParser: the pinyin spelling of a
 * string, lowercase, from ICU's "Han-Latin; Latin-ASCII" transliterator (android.icu, Android 29+
 * and Robolectric). Chinese characters become toneless syllables with no spaces between them
 * ("张三" -> "zhangsan"); other characters are kept, lowercased ("Tom 1" -> "tom 1").
 */
package external.feiyangweilai.chinesesort;

import android.icu.text.Transliterator;

public class CharacterParser {

	private static final CharacterParser INSTANCE = new CharacterParser();

	private Transliterator hanToLatin;
	private boolean failed;

	private CharacterParser() {
	}

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	// "" for null
	public String getSelling(String chs) {
		if (chs == null) {
			return "";
		}
		StringBuilder out = new StringBuilder(chs.length() * 3);
		int i = 0;
		while (i < chs.length()) {
			int cp = chs.codePointAt(i);
			if (!isHan(cp)) {
				out.append(chs.substring(i, i + Character.charCount(cp)).toLowerCase());
				i += Character.charCount(cp);
				continue;
			}
			// a run of Chinese characters, spelled together
			int end = i;
			while (end < chs.length() && isHan(chs.codePointAt(end))) {
				end += Character.charCount(chs.codePointAt(end));
			}
			out.append(spell(chs.substring(i, end)));
			i = end;
		}
		return out.toString();
	}

	private static boolean isHan(int cp) {
		return Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN;
	}

	private synchronized String spell(String han) {
		if (hanToLatin == null && !failed) {
			try {
				hanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
			} catch (RuntimeException e) {
				failed = true;
			}
		}
		if (hanToLatin == null) {
			return han;
		}
		return hanToLatin.transliterate(han).replaceAll("\\s+", "").toLowerCase();
	}
}
