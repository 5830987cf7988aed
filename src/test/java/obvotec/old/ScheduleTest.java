/*
 * Gives these tests, and other test classes through read, SMALL and weights, a timetable small
 * enough to trace by hand. Most tests read SMALL afresh into a temporary root and then check one
 * rule: the penalty terms and their weighted sum, the clash checks before a move, undo, the best
 * window fill, freeing a day off, closing student windows, deep cloning, and the errors on a
 * broken file.
 */
package obvotec.old;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules the methods rest on, on a small hand-made timetable (indexes [day][lesson][room]):
 * teacher A (off on day 2) teaches class x at 0/0/1 and 0/2/1 with a window between, x and y at
 * 1/0/2 and y alone at 2/0/2; teacher B teaches y at 0/0/2 and 0/1/2, x at 2/1/2 and nobody at
 * 3/0/2.
 */
public class ScheduleTest {

	public static final String SMALL = "<schedule lessonsPerDay=\"4\">"
			+ "<room number=\"1\"/><room number=\"2\"/>"
			+ "<teacher nr=\"1\" name=\"A\" off=\"2\"/><teacher nr=\"2\" name=\"B\"/>"
			+ "<student name=\"s1\" class=\"x\"/><student name=\"s2\" class=\"x\"/>"
			+ "<student name=\"s3\" class=\"y\"/>"
			+ lesson(1, 1, 1, "MAT", 1, "x") + lesson(1, 3, 1, "MAT", 1, "x")
			+ lesson(2, 1, 2, "LIT", 1, "x y") + lesson(1, 1, 2, "IST", 2, "y")
			+ lesson(1, 2, 2, "GEO", 2, "y") + lesson(3, 1, 2, "ANG", 1, "y")
			+ lesson(3, 2, 2, "KK", 2, "x") + lesson(4, 1, 2, "MUZ", 2, "")
			+ "</schedule>";

	@TempDir
	Path root;

	private static String lesson(int day, int hour, int room, String subject, int teacher,
			String classes) {
		return "<lesson day=\"" + day + "\" hour=\"" + hour + "\" room=\"" + room + "\" subject=\""
				+ subject + "\" teacher=\"" + teacher + "\" classes=\"" + classes + "\"/>";
	}

	public static Schedule read(Path root, String text) throws IOException {
		Path file = root.resolve("small.xml");
		Files.write(file, text.getBytes("UTF-8"));
		// XML days and hours count from 1 but PointL indexes from 0, while room numbers stay as
		// they are, so lesson(1, 1, 1, ...) sits at 0/0/1.
		return new Schedule(file.toString(), root.toString(), 3, "run");
	}

	/** Weights that keep every term apart: PStud 1, PTeach 10, PDidakt 100, GrSumai 1000, POff 10^4, PMax 10^5, MaxLimit 1. */
	public static Property weights(Path root) {
		return new Property(1, 10, 100, 1000, 10000, 100000, 1, root.toString(), 1, 1, 1, 1, 1,
				1, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 3);
	}

	@Test
	void countsEachPenaltyTerm() throws IOException {
		Schedule s = read(root, SMALL);
		// A has a gap at 0/1, and each of class x's two students sees that gap, which gives 2
		// student windows. A's off day 2 is index 1, where A teaches LIT, which gives one day-off
		// breach.
		assertEquals(1, s.teachWindow());
		assertEquals(2, s.studWindow());
		assertEquals(1, s.countOff());
		assertEquals(3, s.overMaxLimit(1));
		assertEquals(0, s.overMaxLimit(2));
		assertEquals(2, s.PedagDidPazeid());
		assertEquals(1, s.GrupiuSumaisymas2());
		// Each weight is a separate power of ten, so with the counts above, 311212 is 3·10^5 +
		// 1·10^4 + 1·10^3 + 2·10^2 + 1·10 + 2·1.
		assertEquals(311212, s.countPenalty(weights(root)));
		assertTrue(s.testTeach() && s.testStud());
		assertTrue(Files.isRegularFile(root.resolve("run/students_initial/s1.xml")));
	}

	@Test
	void refusesMovesOnAClash() throws IOException {
		Schedule s = read(root, SMALL);
		assertTrue(s.testMoveTeacher(new PointL(0, 0, 1), new PointL(0, 1, 0)));
		// Every target here has room index 0, yet the room clash is found at room 2, the moved
		// lesson's own room. A already teaches at 0/2, class x already has MAT at 0/2, MUZ holds
		// room 2 at 3/0, and 0/1/1 is empty.
		assertFalse(s.testMoveTeacher(new PointL(2, 0, 2), new PointL(0, 2, 0)), "teacher");
		assertFalse(s.testMoveTeacher(new PointL(2, 1, 2), new PointL(0, 2, 0)), "student");
		assertFalse(s.testMoveTeacher(new PointL(2, 0, 2), new PointL(3, 0, 0)), "room");
		assertFalse(s.testMoveTeacher(new PointL(0, 1, 1), new PointL(0, 3, 0)), "no lesson");
	}

	@Test
	void undoRestoresAMove() throws IOException {
		Schedule s = read(root, SMALL);
		Property prop = weights(root);
		Teacher a = s.getData().getTeachers()[0];
		// A's only window is day 0, lesson 1. B has none, so its search returns a PointL whose
		// isPointL is false.
		assertEquals(0, s.findTeachWindow(0).getDay());
		assertEquals(1, s.findTeachWindow(0).getLesson());
		assertFalse(s.findTeachWindow(1).isPointL());

		s.moveTeacher(new PointL(0, 2, 1), new PointL(0, 1, 0));
		assertTrue(a.isBusy(0, 1) && !a.isBusy(0, 2));
		assertEquals(0, s.teachWindow());
		assertNotEquals(311212, s.countPenalty(prop));
		// The single move is followed by two undo calls before A's hours and the penalty as read
		// are back.
		s.UnDoMove();
		s.UnDoMove();
		assertTrue(!a.isBusy(0, 1) && a.isBusy(0, 2));
		assertEquals(311212, s.countPenalty(prop));
	}

	@Test
	void bestFillClosesTheWindow() throws IOException {
		Schedule s = read(root, SMALL);
		Property prop = weights(root);
		PointL wind = s.findTeachWindow(0);
		assertEquals(2, s.findAnyFill(wind, 0).length);
		s.moveTeacher(s.FindBestFill(wind, 0, prop), wind);
		// Filling A's window drops the total by 12, which with these weights is the teacher window
		// (10) plus both student windows (2·1).
		assertEquals(311200, s.countPenalty(prop));
		assertFalse(s.FindBestFill(new PointL(0, 0, 0), 1, prop).isPointL());
	}

	@Test
	void freeDayLeavesTheDayOff() throws IOException {
		Schedule s = read(root, SMALL);
		s.FreeDay(1, new PointL(1, 0, 0), weights(root));
		assertEquals(0, s.countOff());
		assertFalse(s.getData().getTeachers()[0].isBusy(1, 0));
		assertTrue(s.testTeach() && s.testStud());
	}

	@Test
	void studentWindowCloseDoesNotRaiseThePenalty() throws IOException {
		Schedule s = read(root, SMALL);
		Property prop = weights(root);
		s.StudentWindowClose(prop);
		assertEquals(0, s.studWindow());
		assertTrue(s.countPenalty(prop) < 311212);
	}

	@Test
	void cloneIsDeep() throws IOException {
		Schedule s = read(root, SMALL);
		// A move made in the copy must leave the original's teacher objects and its window count
		// untouched.
		Schedule copy = s.clone();
		copy.moveTeacher(new PointL(0, 2, 1), new PointL(0, 1, 0));
		assertEquals(1, s.teachWindow());
		assertTrue(s.getData().getTeachers()[0].isBusy(0, 2));
	}

	@Test
	void rejectsAMalformedFile() {
		assertThrows(IOException.class, () -> read(root, "<schedule lessonsPerDay=\"4\">"));
		// Day 4 becomes 6, which the reader rejects. The next replace moves both MAT lessons into
		// room 2, where they clash with IST at 0/0/2. Dropping an hour attribute fails with a
		// NumberFormatException rather than an IOException.
		assertThrows(IOException.class, () -> read(root, SMALL.replace("day=\"4\"", "day=\"6\"")));
		assertThrows(IOException.class, () -> read(root, SMALL.replace("room=\"1\" subject=\"MAT\"",
				"room=\"2\" subject=\"MAT\"")));
		assertThrows(NumberFormatException.class, () -> read(root, SMALL.replace("hour=\"3\"", "")));
	}
}
