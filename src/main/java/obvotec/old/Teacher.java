package obvotec.old;

import java.io.Serializable;

/**
 * A teacher with its number, name, days off (1-based, {0} when none) and the slots it holds a
 * lesson in, which the schedule keeps current through every move.
 */
public class Teacher implements Serializable {

	private static final long serialVersionUID = 1L;

	private int nr;
	private String name;
	private int[] off;
	private boolean[][] busy;

	public Teacher(int nr, String name, int[] off, int days, int lpd) {
		this.nr = nr;
		this.name = name;
		this.off = off;
		busy = new boolean[days][lpd];
	}

	public int getNr() {
		return nr;
	}

	public String getName() {
		return name;
	}

	public int[] getOff() {
		return off;
	}

	public boolean isBusy(int day, int lesson) {
		return busy[day][lesson];
	}

	public void setBusy(int day, int lesson, boolean value) {
		busy[day][lesson] = value;
	}
}
