/*
 * Runs LD, MIG, SA1 and Bayes on the bundled sample, each in a fresh temporary root. One shared
 * helper then checks that the best schedule keeps or lowers the start's penalty, has no teacher or
 * student clash, and leaves its summary, analysis and per-owner timetables under root/run. A
 * hand-made file with two teacher windows checks that SA1 keeps its improving moves. Each test
 * must call read before it builds a method, because read sets the start schedule and its penalty.
 */
package obvotec.old;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each method run from the sample file as MethodParamsBean runs it: the best schedule is no worse
 * than the start, holds no clash, and the method's reports are written.
 */
class MethodsTest {

	@TempDir
	Path root;

	private Schedule start;
	private int startPenalty;

	/** The sample read into its own run folder, and the parameters' page defaults. */
	private Property read(int bayesOn) throws IOException {
		// The last argument names the run folder, so every report of this run lands under
		// root/run, where check looks for it.
		start = new Schedule("samples/timetable.xml", root.toString(), 60, "run");
		Property prop = new Property(5, 300, 5, 5, 10, 2000, 5, root.toString(), 1000, 100, 100,
				30, 3, 1, 2, bayesOn, 1, 10, 1, 10000, 10, 1, 0, 0, 60);
		// This is taken before any method is built, so later comparisons are made against the
		// schedule as read.
		startPenalty = start.countPenalty(prop);
		return prop;
	}

	private void check(Schedule best, Property prop, String summary, String... reports)
			throws IOException {
		assertTrue(best.countPenalty(prop) <= startPenalty);
		assertTrue(best.testTeach() && best.testStud());
		for (String report : new String[] { summary, "students_initial/Petras.xml",
				"students_optimized/Petras.xml", "teachers_optimized/Jonaitis.xml",
				"rooms_optimized/1.xml", "Tinklelis_optimal.xml", "Teacher_optimal.xml" }) {
			assertTrue(new File(root.toFile(), "run/" + report).isFile(), report);
		}
		for (String report : reports) {
			assertTrue(new File(root.toFile(), "run/" + report).isFile(), report);
		}
		String text = new String(Files.readAllBytes(root.resolve("run/students_optimized/Petras.xml")),
				"UTF-8");
		assertTrue(text.contains("MAT Jonaitis 5a"), text);
		text = new String(Files.readAllBytes(root.resolve("run/" + summary)), "UTF-8");
		// The sample holds four rooms. The trailing </table> line shows the summary was closed,
		// because XmlFileOut writes nothing until close.
		assertTrue(text.contains("Rooms on initial data file - 4"), text);
		assertTrue(text.endsWith("</table>\n"));
	}

	@Test
	void ldImprovesTheSample() throws IOException {
		Property prop = read(0);
		LD ld = new LD(start, prop);
		// Only LD must strictly lower the penalty on the sample; the other methods need only not
		// raise it.
		assertTrue(ld.getBest().countPenalty(prop) < startPenalty);
		check(ld.getBest(), prop, "Summary_LD.xml", "Analysis_LD.xml");
	}

	@Test
	void mcRunsOnTheSample() throws IOException {
		Property prop = read(0);
		check(new MIG(start, prop).getBest(), prop, "Summary_LA.xml", "Analysis_LA.xml");
	}

	@Test
	void saRunsOnTheSample() throws IOException {
		Property prop = read(0);
		check(new SA1(start, prop).getBest(), prop, "Summary_SA.xml", "Analysis_SA.xml");
	}

	/** Two teachers' windows, each closed by one move: SA keeps the first move and closes both. */
	@Test
	void saKeepsItsImprovingMoves() throws IOException {
		Property prop = read(0);
		Path file = root.resolve("windows.xml");
		Files.write(file, ("<schedule lessonsPerDay=\"3\"><room number=\"1\"/><room number=\"2\"/>"
				+ "<teacher nr=\"1\" name=\"A\"/><teacher nr=\"2\" name=\"B\"/>"
				+ "<student name=\"P\" class=\"5a\"/><student name=\"R\" class=\"5b\"/>"
				+ "<lesson day=\"1\" hour=\"1\" room=\"1\" subject=\"MAT\" teacher=\"1\" classes=\"5a\"/>"
				+ "<lesson day=\"1\" hour=\"3\" room=\"2\" subject=\"LIT\" teacher=\"1\" classes=\"5b\"/>"
				+ "<lesson day=\"2\" hour=\"1\" room=\"1\" subject=\"ANG\" teacher=\"2\" classes=\"5a\"/>"
				+ "<lesson day=\"2\" hour=\"3\" room=\"2\" subject=\"IST\" teacher=\"2\" classes=\"5b\"/>"
				+ "</schedule>").getBytes("UTF-8"));
		Schedule windows = new Schedule(file.toString(), root.toString(), 60, "windows");
		// A's lessons at hours 1 and 3 of day 1 leave a gap at hour 2, and B's lessons on day 2 do
		// the same, giving two windows.
		assertEquals(2, windows.teachWindow());
		assertEquals(0, new SA1(windows, prop).getBest().teachWindow());
	}

	@Test
	void bayesReportsItsBestTrial() throws IOException {
		Property prop = read(1);
		Schedule best = new Bayes(start, prop).getBest();
		check(best, prop, "Summary_BA.xml");
		String text = new String(Files.readAllBytes(root.resolve("run/Summary_BA.xml")), "UTF-8");
		// The summary's optimized penalty must equal the penalty of the schedule that getBest
		// returns.
		assertTrue(text.contains("Optimized Penalty Points.........." + best.countPenalty(prop)));
	}
}
