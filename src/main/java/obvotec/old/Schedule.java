package obvotec.old;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A school timetable: for every day, lesson and room the subject, teacher, room and students of
 * the lesson held there. It reads the timetable file, counts the penalty terms, makes the moves
 * that the methods use and prints the XML reports into rootDir/folder.
 */
public class Schedule implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Work days of a week. */
	private static final int DAYS = 5;

	private int lpd;
	private int maxClasses;
	private String rootDir;
	private String folder;
	private ScheduleData data;

	// [day][lesson][room]; ScheduleModel reads them through reflection under these names. The
	// students of a slot are never null where a subject is set.
	private Subject[][][] SubjectSchedule;
	private Teacher[][][] TeacherSchedule;
	private Room[][][] RoomSchedule;
	private Student[][][][] StudentSchedule;

	// The last move, which UnDoMove takes back once.
	private PointL lastFrom = new PointL();
	private PointL lastTo = new PointL();

	private interface Cell {
		String at(int row, int col);
	}

	public Schedule() {
	}

	/**
	 * Reads the timetable file (see README) and prints the initial per-student, per-teacher and
	 * per-room reports. The room index runs up to the larger of rooms and the highest room number
	 * + 1.
	 */
	public Schedule(String file, String rootDir, int rooms, String folder) throws IOException {
		this.rootDir = rootDir;
		this.folder = folder;
		Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file))
					.getDocumentElement();
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException("Malformed timetable file " + file, e);
		}
		lpd = number(root, "lessonsPerDay");

		NodeList nodes = root.getElementsByTagName("room");
		Room[] roomList = new Room[nodes.getLength()];
		maxClasses = rooms;
		for (int i = 0; i < roomList.length; i++) {
			roomList[i] = new Room(number((Element) nodes.item(i), "number"));
			maxClasses = Math.max(maxClasses, roomList[i].getRoom() + 1);
		}
		nodes = root.getElementsByTagName("teacher");
		Teacher[] teachers = new Teacher[nodes.getLength()];
		for (int i = 0; i < teachers.length; i++) {
			Element e = (Element) nodes.item(i);
			String[] days = e.getAttribute("off").trim().split("[\\s,]+");
			int[] off = new int[days.length];
			for (int z = 0; z < days.length; z++) {
				off[z] = days[z].isEmpty() ? 0 : Integer.parseInt(days[z]);
			}
			teachers[i] = new Teacher(number(e, "nr"), e.getAttribute("name"), off, DAYS, lpd);
		}
		nodes = root.getElementsByTagName("student");
		Student[] students = new Student[nodes.getLength()];
		for (int i = 0; i < students.length; i++) {
			Element e = (Element) nodes.item(i);
			students[i] = new Student(e.getAttribute("name"), e.getAttribute("class"));
		}
		data = new ScheduleData(teachers, students, roomList);

		SubjectSchedule = new Subject[DAYS][lpd][maxClasses];
		TeacherSchedule = new Teacher[DAYS][lpd][maxClasses];
		RoomSchedule = new Room[DAYS][lpd][maxClasses];
		StudentSchedule = new Student[DAYS][lpd][maxClasses][];
		Map<String, Subject> subjects = new TreeMap<String, Subject>();
		nodes = root.getElementsByTagName("lesson");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element e = (Element) nodes.item(i);
			int d = number(e, "day") - 1;
			int l = number(e, "hour") - 1;
			Room room = find(roomList, number(e, "room"));
			Teacher teacher = find(teachers, number(e, "teacher"));
			if (d < 0 || d >= DAYS || l < 0 || l >= lpd || room == null || teacher == null
					|| SubjectSchedule[d][l][room.getRoom()] != null) {
				throw new IOException("Malformed lesson " + (i + 1) + " in " + file);
			}
			String code = e.getAttribute("subject");
			if (!subjects.containsKey(code)) {
				subjects.put(code, new Subject(code));
			}
			List<String> classes = Arrays.asList(e.getAttribute("classes").trim().split("[\\s,]+"));
			List<Student> held = new ArrayList<Student>();
			for (Student s : students) {
				if (classes.contains(s.getKlass())) {
					held.add(s);
				}
			}
			int k = room.getRoom();
			SubjectSchedule[d][l][k] = subjects.get(code);
			TeacherSchedule[d][l][k] = teacher;
			RoomSchedule[d][l][k] = room;
			StudentSchedule[d][l][k] = held.toArray(new Student[0]);
			teacher.setBusy(d, l, true);
		}

		new File(rootDir + "/" + folder + "/students_initial").mkdirs();
		new File(rootDir + "/" + folder + "/teachers_initial").mkdirs();
		new File(rootDir + "/" + folder + "/rooms_initial").mkdirs();
		for (Student s : students) {
			printStudentXML(s, "students_initial");
		}
		for (Teacher t : teachers) {
			printTeacherXML(t, "teachers_initial");
		}
		for (Room r : roomList) {
			printRoomXML(r, "rooms_initial");
		}
	}

	private static int number(Element e, String name) {
		return Integer.parseInt(e.getAttribute(name).trim());
	}

	/** The room or teacher of that number, else null. */
	private static <T> T find(T[] all, int nr) {
		for (T t : all) {
			if ((t instanceof Room ? ((Room) t).getRoom() : ((Teacher) t).getNr()) == nr) {
				return t;
			}
		}
		return null;
	}

	public int getLpd() {
		return lpd;
	}

	public int getMaxClasses() {
		return maxClasses;
	}

	public ScheduleData getData() {
		return data;
	}

	public String getFolder() {
		return folder;
	}

	public String getRootDir() {
		return rootDir;
	}

	/** A deep copy, made by serialising into memory and reading back. */
	@Override
	public Schedule clone() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(this);
			out.close();
			return (Schedule) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))
					.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	// ------------------------------------------------------------ slots

	/** Every slot that holds a lesson, by day, lesson and room. */
	private List<PointL> lessons() {
		List<PointL> result = new ArrayList<PointL>();
		for (int d = 0; d < DAYS; d++) {
			for (int l = 0; l < lpd; l++) {
				for (int k = 0; k < maxClasses; k++) {
					if (SubjectSchedule[d][l][k] != null) {
						result.add(new PointL(d, l, k));
					}
				}
			}
		}
		return result;
	}

	private Subject subjectAt(PointL p) {
		return SubjectSchedule[p.getDay()][p.getLesson()][p.getRoom()];
	}

	private Teacher teacherAt(PointL p) {
		return TeacherSchedule[p.getDay()][p.getLesson()][p.getRoom()];
	}

	private Student[] studentsAt(PointL p) {
		return StudentSchedule[p.getDay()][p.getLesson()][p.getRoom()];
	}

	/** The classes of the lesson's students, sorted. */
	private Set<String> classes(PointL p) {
		Set<String> result = new TreeSet<String>();
		for (Student s : studentsAt(p)) {
			result.add(s.getKlass());
		}
		return result;
	}

	/**
	 * Whether the lesson at p is the owner's: a teacher, room, subject, student or class. They are
	 * known by number, name or code, as the owner may come from another copy of the schedule.
	 */
	private boolean holds(PointL p, Object owner) {
		if (owner instanceof Student) {
			for (Student s : studentsAt(p)) {
				if (s.getName().equals(((Student) owner).getName())
						&& s.getKlass().equals(((Student) owner).getKlass())) {
					return true;
				}
			}
			return false;
		}
		if (owner instanceof Teacher) {
			return teacherAt(p).getNr() == ((Teacher) owner).getNr();
		}
		if (owner instanceof Room) {
			return p.getRoom() == ((Room) owner).getRoom();
		}
		return owner instanceof Subject ? label(owner).equals(label(subjectAt(p)))
				: classes(p).contains(owner);
	}

	private static boolean isOff(Teacher t, int day) {
		for (int off : t.getOff()) {
			if (off == day + 1) {
				return true;
			}
		}
		return false;
	}

	// ------------------------------------------------------------ penalty

	public int countPenalty(Property prop) {
		return prop.getPTeach() * teachWindow() + prop.getPStud() * studWindow()
				+ prop.getPOff() * countOff() + prop.getPMax() * overMaxLimit(prop.getMaxLimit())
				+ prop.getPDidakt() * PedagDidPazeid() + prop.getGrSumai() * GrupiuSumaisymas2();
	}

	/** [owner][day][lesson]: the lessons each student (else each teacher) has in the slot. */
	private int[][][] load(boolean students) {
		Object[] owners = students ? data.getStudents() : data.getTeachers();
		Map<Object, Integer> index = new IdentityHashMap<Object, Integer>();
		for (int i = 0; i < owners.length; i++) {
			index.put(owners[i], i);
		}
		int[][][] load = new int[owners.length][DAYS][lpd];
		for (PointL p : lessons()) {
			for (Object o : students ? studentsAt(p) : new Object[] { teacherAt(p) }) {
				load[index.get(o)][p.getDay()][p.getLesson()]++;
			}
		}
		return load;
	}

	/** Whether lesson l of the day is empty with lessons before and after it. */
	private static boolean isWindow(int[] day, int l) {
		boolean before = false;
		boolean after = false;
		for (int i = 0; i < day.length; i++) {
			before |= day[i] > 0 && i < l;
			after |= day[i] > 0 && i > l;
		}
		return day[l] == 0 && before && after;
	}

	/** Empty slots between an owner's first and last lesson of a day. */
	private static int windows(int[][][] load) {
		int count = 0;
		for (int[][] owner : load) {
			for (int[] day : owner) {
				for (int l = 0; l < day.length; l++) {
					count += isWindow(day, l) ? 1 : 0;
				}
			}
		}
		return count;
	}

	/** Whether nobody has two lessons in one slot. */
	private static boolean single(int[][][] load) {
		for (int[][] owner : load) {
			for (int[] day : owner) {
				for (int n : day) {
					if (n > 1) {
						return false;
					}
				}
			}
		}
		return true;
	}

	public int teachWindow() {
		return windows(load(false));
	}

	public int studWindow() {
		return windows(load(true));
	}

	/** Lessons that teachers hold on their days off. */
	public int countOff() {
		int count = 0;
		for (PointL p : lessons()) {
			if (isOff(teacherAt(p), p.getDay())) {
				count++;
			}
		}
		return count;
	}

	/** Lessons a student has on a day beyond the limit. */
	public int overMaxLimit(int limit) {
		int count = 0;
		for (int[][] student : load(true)) {
			for (int[] day : student) {
				int held = 0;
				for (int n : day) {
					held += n;
				}
				count += Math.max(0, held - limit);
			}
		}
		return count;
	}

	/** A second or later lesson of one subject for one student on one day. */
	public int PedagDidPazeid() {
		int count = 0;
		Set<List<Object>> seen = new HashSet<List<Object>>();
		for (PointL p : lessons()) {
			for (Student s : studentsAt(p)) {
				if (!seen.add(Arrays.<Object> asList(s, p.getDay(), subjectAt(p)))) {
					count++;
				}
			}
		}
		return count;
	}

	/** Lessons whose students come from more than one class. */
	public int GrupiuSumaisymas2() {
		int count = 0;
		for (PointL p : lessons()) {
			if (classes(p).size() > 1) {
				count++;
			}
		}
		return count;
	}

	public boolean testTeach() {
		return single(load(false));
	}

	public boolean testStud() {
		return single(load(true));
	}

	// ------------------------------------------------------------ moves

	/** The first empty slot between the teacher's first and last lesson of a day, else none. */
	public PointL findTeachWindow(int i) {
		int[][] days = load(false)[i];
		for (int d = 0; d < DAYS; d++) {
			for (int l = 0; l < lpd; l++) {
				if (isWindow(days[d], l)) {
					return new PointL(d, l, 0);
				}
			}
		}
		return new PointL();
	}

	/** The slot at to's day and lesson in from's room, where a move keeps the lesson. */
	private static PointL target(PointL from, PointL to) {
		return new PointL(to.getDay(), to.getLesson(), from.getRoom());
	}

	/** Whether the lesson at from may move to to: its room, teacher and students are free there. */
	public boolean testMoveTeacher(PointL from, PointL to) {
		if (subjectAt(from) == null || subjectAt(target(from, to)) != null) {
			return false;
		}
		List<Student> students = Arrays.asList(studentsAt(from));
		for (int k = 0; k < maxClasses; k++) {
			PointL p = new PointL(to.getDay(), to.getLesson(), k);
			if (subjectAt(p) != null && (teacherAt(p) == teacherAt(from)
					|| !Collections.disjoint(students, Arrays.asList(studentsAt(p))))) {
				return false;
			}
		}
		return true;
	}

	/** Moves the lesson from one slot to another of the same room; to must be free. */
	private void relocate(PointL from, PointL to) {
		int fd = from.getDay();
		int fl = from.getLesson();
		int td = to.getDay();
		int tl = to.getLesson();
		int k = from.getRoom();
		Teacher t = TeacherSchedule[fd][fl][k];
		SubjectSchedule[td][tl][k] = SubjectSchedule[fd][fl][k];
		TeacherSchedule[td][tl][k] = t;
		RoomSchedule[td][tl][k] = RoomSchedule[fd][fl][k];
		StudentSchedule[td][tl][k] = StudentSchedule[fd][fl][k];
		SubjectSchedule[fd][fl][k] = null;
		TeacherSchedule[fd][fl][k] = null;
		RoomSchedule[fd][fl][k] = null;
		StudentSchedule[fd][fl][k] = null;
		t.setBusy(fd, fl, false);
		t.setBusy(td, tl, true);
	}

	/** The penalty with the lesson at from moved to to, leaving the schedule as it was. */
	private int trial(PointL from, PointL to, Property prop) {
		relocate(from, to);
		int penalty = countPenalty(prop);
		relocate(to, from);
		return penalty;
	}

	public void moveTeacher(PointL from, PointL to) {
		lastFrom = from;
		lastTo = target(from, to);
		relocate(lastFrom, lastTo);
	}

	public void UnDoMove() {
		if (lastTo.isPointL()) {
			relocate(lastTo, lastFrom);
			lastTo = new PointL();
		}
	}

	/** The lessons of teacher i that can move into the window. */
	public PointL[] findAnyFill(PointL wind, int i) {
		List<PointL> fills = new ArrayList<PointL>();
		for (PointL p : lessons()) {
			if (teacherAt(p) == data.getTeachers()[i] && testMoveTeacher(p, wind)) {
				fills.add(p);
			}
		}
		return fills.toArray(new PointL[0]);
	}

	/** The lesson of teacher i whose move into the window gives the lowest penalty below now. */
	public PointL FindBestFill(PointL wind, int i, Property prop) {
		PointL best = new PointL();
		int lowest = countPenalty(prop);
		for (PointL p : findAnyFill(wind, i)) {
			int penalty = trial(p, target(p, wind), prop);
			if (penalty < lowest) {
				lowest = penalty;
				best = p;
			}
		}
		return best;
	}

	/**
	 * Moves the lesson of teacher nr at p's day and lesson to the free slot of lowest penalty on a
	 * day that is not one of the teacher's days off.
	 */
	public void FreeDay(int nr, PointL p, Property prop) {
		for (int k = 0; k < maxClasses; k++) {
			PointL from = new PointL(p.getDay(), p.getLesson(), k);
			if (subjectAt(from) != null && teacherAt(from).getNr() == nr) {
				PointL best = new PointL();
				int lowest = Integer.MAX_VALUE;
				for (int d = 0; d < DAYS; d++) {
					for (int l = 0; l < lpd; l++) {
						PointL to = new PointL(d, l, k);
						if (!isOff(teacherAt(from), d) && testMoveTeacher(from, to)) {
							int penalty = trial(from, to, prop);
							if (penalty < lowest) {
								lowest = penalty;
								best = to;
							}
						}
					}
				}
				if (best.isPointL()) {
					moveTeacher(from, best);
				}
				return;
			}
		}
	}

	/** Moves lessons into students' windows where that does not raise the penalty. */
	public void StudentWindowClose(Property prop) {
		int penalty = countPenalty(prop);
		Student[] students = data.getStudents();
		for (int s = 0; s < students.length; s++) {
			for (int d = 0; d < DAYS; d++) {
				for (int l = 0; l < lpd; l++) {
					if (!isWindow(load(true)[s][d], l)) {
						continue;
					}
					for (PointL from : lessons()) {
						PointL to = new PointL(d, l, from.getRoom());
						if (holds(from, students[s]) && testMoveTeacher(from, to)) {
							relocate(from, to);
							if (countPenalty(prop) <= penalty) {
								penalty = countPenalty(prop);
								break;
							}
							relocate(to, from);
						}
					}
				}
			}
		}
	}

	// ------------------------------------------------------------ reports

	/** The lessons at that day and lesson that the owner takes part in, as text. */
	private String cell(int d, int l, Object owner) {
		StringBuilder text = new StringBuilder();
		for (int k = 0; k < maxClasses; k++) {
			PointL p = new PointL(d, l, k);
			if (subjectAt(p) != null && holds(p, owner)) {
				text.append(text.length() > 0 ? "; " : "").append(subjectAt(p).getSubjCode())
						.append(' ').append(teacherAt(p).getName()).append(' ')
						.append(String.join(",", classes(p))).append(" r").append(k);
			}
		}
		return text.toString();
	}

	private static String label(Object o) {
		if (o instanceof Teacher) {
			return ((Teacher) o).getName();
		}
		if (o instanceof Student) {
			return ((Student) o).getName();
		}
		if (o instanceof Subject) {
			return ((Subject) o).getSubjCode();
		}
		return o instanceof Room ? Integer.toString(((Room) o).getRoom()) : (String) o;
	}

	private static String[] labels(Object[] owners) {
		String[] result = new String[owners.length];
		for (int i = 0; i < owners.length; i++) {
			result[i] = label(owners[i]);
		}
		return result;
	}

	/** "day-lesson" for every slot of the week, both counted from 1. */
	private String[] slots() {
		String[] result = new String[DAYS * lpd];
		for (int i = 0; i < result.length; i++) {
			result[i] = (i / lpd + 1) + "-" + (i % lpd + 1);
		}
		return result;
	}

	private static String[] numbers(int n) {
		String[] result = new String[n];
		for (int i = 0; i < n; i++) {
			result[i] = Integer.toString(i + 1);
		}
		return result;
	}

	/** The one grid printer: a header row of the column labels, then a row per label. */
	private void printGrid(String file, String[] rows, String[] cols, Cell cell) {
		XmlFileOut out = new XmlFileOut(folder + "/" + file, rootDir);
		out.startRow();
		out.addTag("");
		for (String col : cols) {
			out.addTag(col);
		}
		out.endRow();
		for (int r = 0; r < rows.length; r++) {
			out.startRow();
			out.addTag(rows[r]);
			for (int c = 0; c < cols.length; c++) {
				out.addTag(cell.at(r, c));
			}
			out.endRow();
		}
		out.close();
	}

	/** A row per owner, a cell per day and lesson. */
	private void printOwners(String name, Object[] owners) {
		printGrid(name + ".xml", labels(owners), slots(), (r, c) -> cell(c / lpd, c % lpd, owners[r]));
	}

	/** The owner's own grid, a row per lesson number and a cell per day, in subfolder. */
	private void printOwn(Object owner, String subfolder) {
		printGrid(subfolder + "/" + label(owner) + ".xml", numbers(lpd), numbers(DAYS),
				(r, c) -> cell(c, r, owner));
	}

	/** The school grid: a row per day and lesson, a cell per room. */
	public void printTinklelisXML(String name) {
		Room[] rooms = data.getRooms();
		printGrid(name, slots(), labels(rooms), (r, c) -> cell(r / lpd, r % lpd, rooms[c]));
	}

	public void printTeachersXML(String name) {
		printOwners(name, data.getTeachers());
	}

	public void printGroupsXML(String name) {
		Set<String> groups = new TreeSet<String>();
		for (Student s : data.getStudents()) {
			groups.add(s.getKlass());
		}
		printOwners(name, groups.toArray());
	}

	public void printSubjectsXML(String name) {
		Map<String, Subject> subjects = new TreeMap<String, Subject>();
		for (PointL p : lessons()) {
			subjects.put(subjectAt(p).getSubjCode(), subjectAt(p));
		}
		printOwners(name, subjects.values().toArray());
	}

	/** A row per subject with its classes and teacher, and its lessons a week. */
	public void printSubjGroupsXML(String name) {
		Map<String, Integer> weekly = new TreeMap<String, Integer>();
		for (PointL p : lessons()) {
			String key = subjectAt(p).getSubjCode() + "\t" + String.join(",", classes(p)) + "\t"
					+ teacherAt(p).getName();
			weekly.put(key, weekly.containsKey(key) ? weekly.get(key) + 1 : 1);
		}
		List<String> keys = new ArrayList<String>(weekly.keySet());
		String[] rows = new String[keys.size()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = keys.get(i).split("\t")[0];
		}
		printGrid(name, rows, new String[] { "classes", "teacher", "lessons a week" },
				(r, c) -> c < 2 ? keys.get(r).split("\t", -1)[c + 1] : weekly.get(keys.get(r)).toString());
	}

	public void printStudentXML(Student student, String subfolder) {
		printOwn(student, subfolder);
	}

	public void printTeacherXML(Teacher teacher, String subfolder) {
		printOwn(teacher, subfolder);
	}

	public void printRoomXML(Room room, String subfolder) {
		printOwn(room, subfolder);
	}
}
