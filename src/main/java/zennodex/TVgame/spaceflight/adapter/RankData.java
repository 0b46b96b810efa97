/*
 * A plain mutable holder for one ranking row: place index, player id, score and a selected flag.
 */
package zennodex.TVgame.spaceflight.adapter;

/**
 * One row of the global ranking: its place, the player's id and score. The player's own row is
 * the selected one.
 */
public class RankData {
	/**
	 * Stored exactly as given; nothing here checks the value or orders rows by it.
	 */
	private int index;
	private String id;
	private int score;
	/**
	 * False until setSelected(true) is called, and not part of toString.
	 */
	private boolean selected;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public String toString() {
		return "RankData[index=" + index + ", id=" + id + ", score=" + score + "]";
	}
}
