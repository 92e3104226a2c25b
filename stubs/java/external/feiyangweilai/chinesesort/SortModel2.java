/*
 * Stand-in for the bundled chinese-sort helper's SortModel2: a friend entry of the pick lists
 * (SortAdapter2), with the money entered for a batch transfer. It is a SortModel, so
 * PinyinComparator sorts both.
 */
package external.feiyangweilai.chinesesort;

public class SortModel2 extends SortModel {

	private static final long serialVersionUID = 1L;

	private String money;

	public SortModel2() {
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
