/*
 * Holds the teacher, student and room arrays a Schedule builds from its file. Schedule.load keys
 * owners by identity, so the entries in a schedule's slots must be these same instances.
 */
package obvotec.old;

import java.io.Serializable;

/**
 * The teachers, students and rooms read from a timetable file.
 */
public class ScheduleData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Teacher[] teachers;
	private Student[] students;
	private Room[] rooms;

	public ScheduleData(Teacher[] teachers, Student[] students, Room[] rooms) {
		this.teachers = teachers;
		this.students = students;
		this.rooms = rooms;
	}

	public Teacher[] getTeachers() {
		return teachers;
	}

	public Student[] getStudents() {
		return students;
	}

	public Room[] getRooms() {
		return rooms;
	}

	/**
	 * Counts only the listed rooms; Schedule.maxClasses may be larger.
	 */
	public int getRoomsCount() {
		return rooms.length;
	}
}
