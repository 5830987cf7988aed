package obvotec.model;

import java.io.Serializable;
import java.util.List;

import obvotec.old.Student;
import obvotec.old.Subject;
import obvotec.old.Teacher;

/**
 * One lesson of a timetable: its day and lesson indexes, subject, teacher, students and room
 * index, as ScheduleModel builds it.
 */
public class Lesson implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int mDay;
	private int mLesson;
	private Subject mSubject;
	private Teacher mTeacher;
	private List<Student> mStudents;
	private int mRoom;

	public Lesson(int pDay, int pLesson, Subject pSubject, Teacher pTeacher, List<Student> pStudents, int pRoom)
	{
		mDay = pDay;
		mLesson = pLesson;
		mSubject = pSubject;
		mTeacher = pTeacher;
		mStudents = pStudents;
		mRoom = pRoom;
	}

	public int getDay()
	{
		return mDay;
	}

	public int getLesson()
	{
		return mLesson;
	}

	public Subject getSubject()
	{
		return mSubject;
	}

	public Teacher getTeacher()
	{
		return mTeacher;
	}

	/**
	 * The class of the first student, as ScheduleModel groups the lesson; empty without students.
	 */
	public String getGroup()
	{
		return mStudents.isEmpty() ? "" : mStudents.get(0).getKlass();
	}

	public int getRoom()
	{
		return mRoom;
	}
}
