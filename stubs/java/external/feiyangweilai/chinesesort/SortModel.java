/*
 * Stand-in for the bundled chinese-sort helper's SortModel: a list entry (city or contact) with
 * its index letter ("A".."Z" or "#"). Serializable: lists of them travel in Intents.
 */
package external.feiyangweilai.chinesesort;

import java.io.Serializable;

public class SortModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String sortLetters;
	private String uid;
	private String imgUrl;

	public SortModel() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
