package obvotec.old;

import java.io.Serializable;

/**
 * A room; its number is also its slot index in the schedule arrays.
 */
public class Room implements Serializable {

	private static final long serialVersionUID = 1L;

	private int room;

	public Room(int room) {
		this.room = room;
	}

	public int getRoom() {
		return room;
	}
}
