package obvotec.old;

import java.io.Serializable;

/**
 * A slot of the schedule: day, lesson and room indexes. new PointL() is no slot.
 */
public class PointL implements Serializable {

	private static final long serialVersionUID = 1L;

	private int day;
	private int lesson;
	private int room;
	private boolean point;

	public PointL() {
	}

	public PointL(int day, int lesson, int room) {
		this.day = day;
		this.lesson = lesson;
		this.room = room;
		point = true;
	}

	public boolean isPointL() {
		return point;
	}

	public int getDay() {
		return day;
	}

	public int getLesson() {
		return lesson;
	}

	public int getRoom() {
		return room;
	}
}
