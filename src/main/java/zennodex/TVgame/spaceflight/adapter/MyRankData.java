/*
 * A RankData row that also carries a date string, which toString appends after the base fields.
 */
package zennodex.TVgame.spaceflight.adapter;

/**
 * One of the player's own records: a ranking row with the date it was played (yyyy-MM-dd).
 */
public class MyRankData extends RankData {
	private String date;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@Override
	public String toString() {
		return super.toString() + "[date=" + date + "]";
	}
}
