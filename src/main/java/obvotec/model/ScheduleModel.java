package obvotec.model;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obvotec.old.Property;
import obvotec.old.Room;
import obvotec.old.Schedule;
import obvotec.old.Student;
import obvotec.old.Subject;
import obvotec.old.Teacher;

/**
 * This class is an implementation of {@link Serializable}, which is initialized from an
 * original schedule of type {@link Schedule}. The timetables are represented in the form of
 * two-dimensional arrays indexed by day and lesson, each slot holding a list of lessons.
 * Empty values are present where lesson is absent.
 * Further timetables are accessed by student, teacher, room, group or subject. They contain
 * empty values where lesson is absent in a given time interval. Another lists are dedicated for
 * indexes - available student names, teacher names, group names, room names and subject codes.
 * Lesson numbers are also preserved in a specialized array. All arrays are up to the developer whether to use them.
 */
public class ScheduleModel implements Serializable 
{
	private static final long serialVersionUID = 1124862758899783671L;

	/**
	 * The number of work days.
	 */
	public static final int NUMBER_OF_DAYS = 5;
	
	/**
	 * The number of lessons in a single day.
	 */
	private int mLessonsPerDay;
	
	/**
	 * The number of rooms.
	 */
	private int mRooms;
	
	/**
	 * The number of subjects.
	 */
	private int mSubject;
	
	/**
	 * The array of enumerated lesson numbers.
	 */
	private Integer[] mLessonsNumbers;
	
	/**
	 * Penalty value.
	 */
	private int mPenalty;
	
	/**
	 * Original schedule instance.
	 */
	private Schedule mOriginalSchedule;
	
	/**
	 * These are read by reflection from Schedule and indexed [day][lesson][room]. The student
	 * array has one more dimension for the students in that slot.
	 */
	private Subject[][][] mOriginalSubjectSchedule;
	private Teacher[][][] mOriginalTeacherSchedule;
	private Student[][][][] mOriginalStudentSchedule; 
	private Room[][][] mOriginalRoomSchedule;
	
	/**
	 * The timetable. Data is represented as a 2D-array of lesson lists: day and lesson.
	 */
	private List<Lesson>[][] mSchedule;
	
	/**
	 * Timetable for every student.
	 */
	private Map<String, List<Lesson>[][]> mStudentSchedule;
	
	/**
	 * Timetable for every teacher.
	 */
	private Map<String, List<Lesson>[][]> mTeacherSchedule;
	
	/**
	 * Timetable for every room.
	 */
	private Map<String, List<Lesson>[][]> mRoomSchedule;
	
	/**
	 * Timetable for every group.
	 */
	private Map<String, List<Lesson>[][]> mGroupSchedule;
	
	/**
	 * Timetable for every subject.
	 */
	private Map<String, List<Lesson>[][]> mSubjectSchedule;
	
	/**
	 * Index for student information.
	 */
	private List<String> mStudentIds;
	
	/**
	 * Index for teacher information.
	 */
	private List<String> mTeacherIds;
	
	/**
	 * Index for room information.
	 */
	private List<String> mRoomIds;
	
	/**
	 * Index for group information.
	 */
	private List<String> mGroupIds;
	
	/**
	 * Index for subject information.
	 */
	private List<String> mSubjectIds;
	
	/**
	 * Returns a three-dimensional array of subjects.
	 */
	public Subject[][][] getSubjectSchedule()
	{
		// This is the same array read from the original schedule, so changes to it affect both.
		return mOriginalSubjectSchedule;
	}
	
	/**
	 * Returns an array of enumerated lesson numbers.
	 */
	public Integer[] getLessonNumbers()
	{
		return mLessonsNumbers;
	}
	
	/**
	 * Obtains a field from any object.
	 */
	private static <T> T getField(Object pObject, String pField, Class<T> pType)
	{
		try
		{
			// getDeclaredField sees only fields declared on the runtime class itself, so an
			// instance of a Schedule subclass would not find these fields. Any failure is rethrown
			// unchecked.
			Field f = pObject.getClass().getDeclaredField(pField);
			f.setAccessible(true);
			
			return pType.cast(f.get(pObject));
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Stores information about original schedule, penalty and performs conversion of the schedule to a 
	 * serializable form.
	 *  
	 * @param pOriginalSchedule
	 * 		A reference to the schedule to be modeled.
	 * @param pProperty
	 * 		Properties for schedule.
	 */
	public ScheduleModel(Schedule pOriginalSchedule, Property pProperty)
	{
		// Store and decompose the original schedule.
		mOriginalSchedule = pOriginalSchedule;
		
		// These fields must be set before the calc calls below, which size their arrays from
		// mLessonsPerDay and read the original arrays. getMaxClasses bounds the room index k.
		mLessonsPerDay = pOriginalSchedule.getLpd();
		mRooms = pOriginalSchedule.getMaxClasses();
		mSubject= pOriginalSchedule.getMaxClasses();
		// The penalty is computed once here, so later changes to the original schedule are not
		// reflected.
		mPenalty = pOriginalSchedule.countPenalty(pProperty);
		// These names must match the private fields declared in Schedule exactly; a rename there
		// fails only at run time.
		mOriginalSubjectSchedule = getField(mOriginalSchedule, "SubjectSchedule", Subject[][][].class);
		mOriginalTeacherSchedule = getField(mOriginalSchedule, "TeacherSchedule", Teacher[][][].class);
		mOriginalStudentSchedule = getField(mOriginalSchedule, "StudentSchedule", Student[][][][].class);
		mOriginalRoomSchedule = getField(mOriginalSchedule, "RoomSchedule", Room[][][].class);
		
		
		// Calculate arrays of lesson numbers.
		calcLessonNumbers();

		// Calculate lesson information.
		calcLessonInfos();
	}
	
	/**
	 * Stores the list of lesson numbers in a separate array. Lesson numbers
	 * are numbered from 1 despite the fact that Java arrays
	 * are always numbered from 0.
	 */
	private void calcLessonNumbers()
	{
		// For example, 4 lessons per day gives {1, 2, 3, 4}.
		mLessonsNumbers = new Integer[mLessonsPerDay];
		for (int i = 0; i < mLessonsPerDay; i++)
		{
			mLessonsNumbers[i] = i + 1;
		}
	}

	/**
	 * Converts an array of objects to a list by copying references. Null references are dismissed.
	 */
	private static <T> List<T> toList(T[] pArray)
	{
		// An empty array gives an empty list.
		List<T> result = new ArrayList<T>();
		for (T t : pArray)
		{
			if (t != null)
			{
				result.add(t);
			}
		}
		return result;
	}
	
	/**
	 * Creates a single time table.
	 */
	@SuppressWarnings("rawtypes")
	private List<Lesson>[][] createTT()
	{
		// Every slot stays null until addLesson fills it, so readers must treat null as an empty
		// slot. The array is NUMBER_OF_DAYS by mLessonsPerDay.
		List[][] result = new List[NUMBER_OF_DAYS][mLessonsPerDay];
		for (int i = 0; i < NUMBER_OF_DAYS; i++)
		{
			for (int j = 0; j < mLessonsPerDay; j++)
			{
				// items are set to null by default 
			}
		}
		
		return result;
	}
	
	/**
	 * Calculates the arrays of lesson information and initialize data for passing to client 
	 * side code.
	 */
	@SuppressWarnings("unchecked")
	private void calcLessonInfos()
	{
		// Initialize schedules for different views.
		mSchedule = createTT();
		
		// Per-entity timetables are created lazily on their first lesson, so an entity with no
		// lessons has no entry and its getter returns null.
		mStudentSchedule = new HashMap<String, List<Lesson>[][]>();
		mTeacherSchedule = new HashMap<String, List<Lesson>[][]>();
		mRoomSchedule = new HashMap<String, List<Lesson>[][]>();
		mGroupSchedule = new HashMap<String, List<Lesson>[][]>();
		mSubjectSchedule = new HashMap<String, List<Lesson>[][]>();
		
		
		
		// Go over the whole schedule, day by day, lesson by lesson, room by room.
		for (int i = 0; i < NUMBER_OF_DAYS; i++)
		{
			for (int j = 0; j < mLessonsPerDay; j++)
			{
				for (int k = 0; k < mRooms; k++)
				{
					// If there is a lesson in this time and room - initialize its info.
					if (mOriginalSubjectSchedule[i][j][k] != null)
					{	
						// Wherever a subject is set, the teacher and room at the same index must
						// be non-null, since their names are read below.
						Teacher teacher = mOriginalTeacherSchedule[i][j][k];
						Subject subject = mOriginalSubjectSchedule[i][j][k]; 
						Room room = mOriginalRoomSchedule[i][j][k];
						// The student list can be empty; such a lesson still enters every
						// timetable except the student and group ones.
						List<Student> students = toList(mOriginalStudentSchedule[i][j][k]);
						
						// Lesson info object.
						Lesson lessonInfo = new Lesson(i, j, subject, teacher, students, k);

						// Add lesson information to the global schedule.
						addLesson(mSchedule, i, j, lessonInfo);

						// Update teacher schedule.
						
						String teacherId = teacher.getName();
						// Teachers are keyed by name, so two teachers sharing a name share one
						// timetable.
						List<Lesson>[][] teacherTT = mTeacherSchedule.get(teacherId);
						if (teacherTT == null)
						{
							teacherTT = createTT();
							mTeacherSchedule.put(teacherId, teacherTT);
						}
						
						addLesson(teacherTT, i, j, lessonInfo);
						
						// Update room schedule.
						
						String roomId = Integer.toString(room.getRoom()); 
						// Rooms are keyed by their number as a decimal string, e.g. room 12 gives
						// "12".
						List<Lesson>[][] roomTT = mRoomSchedule.get(roomId);
						if (roomTT == null)
						{
							roomTT = createTT();
							mRoomSchedule.put(roomId, roomTT);
						}
						
						addLesson(roomTT, i, j, lessonInfo);						

						// Update subject schedule.
						
						String subjectId = subject.getSubjCode(); 
						List<Lesson>[][] subjectTT = mSubjectSchedule.get(subjectId);
						if (subjectTT == null)
						{
							subjectTT = createTT();
							mSubjectSchedule.put(subjectId, subjectTT);
						}
						
						addLesson(subjectTT, i, j, lessonInfo);						
						

						// Update students' schedules.
						
						for (Student student : students)
						{
							String studentId = student.getName(); 
							List<Lesson>[][] studentTT = mStudentSchedule.get(studentId);
							if (studentTT == null)
							{
								studentTT = createTT();
								mStudentSchedule.put(studentId, studentTT);
							}
							
							addLesson(studentTT, i, j, lessonInfo);
						}						

						// Update group schedule.
						
						Student student = students.isEmpty() ? null : students.iterator().next();
						// Some of the lessons can have no students.  
						if (student != null)
						{
							// The group comes from the first student only; the other students'
							// groups do not receive this lesson.
							String groupId = student.getKlass();
							List<Lesson>[][] groupTT = mGroupSchedule.get(groupId);
							if (groupTT == null)
							{
								groupTT = createTT();
								mGroupSchedule.put(groupId, groupTT);
							}
							addLesson(groupTT, i, j, lessonInfo);
						}
					}
				}
			}
		}
		
		// The indexes are built after every lesson is processed, so they list exactly the entities
		// with at least one lesson.
		mStudentIds = new ArrayList<String>(mStudentSchedule.keySet());
		mTeacherIds = new ArrayList<String>(mTeacherSchedule.keySet());
		mGroupIds = new ArrayList<String>(mGroupSchedule.keySet());
		mRoomIds = new ArrayList<String>(mRoomSchedule.keySet());
		mSubjectIds = new ArrayList<String>(mSubjectSchedule.keySet());
		
		// String order is lexicographic and case-sensitive, so room "10" sorts before room "9".
		Collections.sort(mStudentIds);
		Collections.sort(mTeacherIds);
		Collections.sort(mGroupIds);
		Collections.sort(mRoomIds);
		Collections.sort(mSubjectIds);
	}
	
	/**
	 * Adds a {@link Lesson} to a slot specified by indexes. If slot is null, it creates an empty
	 * list to hold {@link Lesson} objects.
	 */
	private static void addLesson(List<Lesson>[][] pTimeTable, int pDayIndex, int pLessonIndex, Lesson pLessonInfo)
	{
		List<Lesson> listOfLessons = pTimeTable[pDayIndex][pLessonIndex];
		
		// ...if list is not created ...
		if (listOfLessons == null)
		{
			// Create it.
			listOfLessons = new ArrayList<Lesson>(1);
			// The list is created on first use with capacity 1. Lessons sharing a slot are
			// appended in ascending room order, following the k loop.
			pTimeTable[pDayIndex][pLessonIndex] = listOfLessons;
		}
		
		listOfLessons.add(pLessonInfo);		
	}

	/**
	 * Returns the list of lesson information.
	 * @return
	 * 		Array of lesson infos.
	 */
	public List<Lesson>[][] getSchedule()
	{
		return mSchedule;
	}
	
	/**
	 * Returns a timetable for a particular student.
	 */
	public List<Lesson>[][] getStudentSchedule(String pStudentId)
	{
		// Returns null for an unknown ID.
		return mStudentSchedule.get(pStudentId);
	}
	
	/**
	 * Returns a timetable for a particular teacher.
	 */
	public List<Lesson>[][] getTeacherSchedule(String pTeacherId)
	{
		return mTeacherSchedule.get(pTeacherId);
	}

	/**
	 * Returns a timetable for a particular group.
	 */
	public List<Lesson>[][] getGroupSchedule(String pGroupId)
	{
		return mGroupSchedule.get(pGroupId);
	}

	/**
	 * Returns a timetable for a particular room.
	 */
	public List<Lesson>[][] getRoomSchedule(String pRoomId)
	{
		return mRoomSchedule.get(pRoomId);
	}

	/**
	 * Returns a timetable for a particular subject.
	 */
	public List<Lesson>[][] getSubjectSchedule(String pSubjectId)
	{
		return mSubjectSchedule.get(pSubjectId);
	}
	
	
	/**
	 * Returns an original schedule instance.
	 */
	public Schedule getOriginalSchedule()
	{
		return mOriginalSchedule;
	}
	
	/**
	 * Returns an index for students.
	 */
	public List<String> getStudentIds()
	{
		return mStudentIds;
	}

	/**
	 * Returns an index for teachers.
	 */
	public List<String> getTeacherIds()
	{
		return mTeacherIds;
	}

	/**
	 * Returns an index for groups.
	 */
	public List<String> getGroupIds()
	{
		return mGroupIds;
	}

	/**
	 * Returns an index for rooms.
	 */
	public List<String> getRoomIds()
	{
		return mRoomIds;
	}

	/**
	 * Returns an index for subjects.
	 */
	public List<String> getSubjectIds()
	{
		return mSubjectIds;
	}
	
	/**
	 * Returns penalty value.
	 */
	public int getPenalty()
	{
		return mPenalty;
	}
}
