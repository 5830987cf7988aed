/*
 * Improves a timetable by randomly gated local moves during one constructor run, then writes
 * reports. Each teacher step may close one of that teacher's windows and may move one lesson off
 * that teacher's days off. Each move is tried only when a fresh Math.random() exceeds prob. Moves
 * change the passed Schedule in place, and a clone goes to best and best.ser only when the penalty
 * drops strictly. When the search stalls or hits the step cap, initial and best are reloaded from
 * their files and written out as summary, analysis and per-student, per-teacher and per-room XML.
 */
package obvotec.old;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class MIG {

	private Schedule initial;
	private Schedule current;
	private Schedule best;
	private ScheduleData data;
	private XmlFileOut analize;
	private XmlFileOut summary;
	private Teacher[] teachers;
	private int PStud = 5;
	private int PTeach = 8;
	private int POff = 10;
	private int PMax = 8;
	private int didac = 5;
	private int MaxLimit = 11;
	private int GrSumai;
	/**
	 * A move runs only when Math.random() is greater than this, so with 0.5 about half of the
	 * window moves and half of the day-off moves are tried. The value is fixed here and not read
	 * from Property.
	 */
	private double prob = .5;
	/**
	 * Taken as is from Property when nonzero, otherwise 2. It scales the stall limit and is
	 * printed in the summary.
	 */
	private int K = 2;
	private int RoomCount;
	private int RoomSeted;
	private Property prop;
	
//------------------------------
	public MIG() {
	}
	
	/**
	 * All work happens here. prop supplies the weights, K, iteration cap and root folder, and the
	 * .ser and XML files are written under the root folder in start's folder.
	 */
	public MIG(Schedule start, Property prop) {
		this.prop = prop;
		PTeach = prop.getPTeach();
		PStud = prop.getPStud();
		POff = prop.getPOff();
		PMax = prop.getPMax();
		MaxLimit = prop.getMaxLimit();
		didac = prop.getPDidakt();
		GrSumai = prop.getGrSumai();
		RoomSeted = prop.getNumberOfRooms();

		data = start.getData();
		RoomCount = data.getRoomsCount();

		if (prop.getK() != 0) {
			K = prop.getK();
		}

		System.out.println("Starting Optimization Process... ");

		teachers = data.getTeachers();

		// Cloned before StudentWindowClose, so initial.ser keeps the schedule as passed in.
		initial = start.clone();
		serialize(initial, prop.getRootdir() + "/" + initial.getFolder()
				+ "/" + "initial.ser");
		analize = new XmlFileOut(initial.getFolder() + "/" + "Analysis_LA.xml",
				prop.getRootdir());
		printXML_1Ln("Iter", "Curent PP", "Best PP");
		summary = new XmlFileOut(start.getFolder() + "/" + "Summary_LA.xml",
				prop.getRootdir());
		// current aliases start, so the moves below change the caller's Schedule.
		current = start;
		best = new Schedule();

		System.out.println("Data collected... Process Started... ");

		int iterations = 0;
		int n = 0;

		// This acts on current through start, so the starting penalty already includes it.
		start.StudentWindowClose(prop);

		int Penalty = current.countPenalty(prop);

		System.out.println();
		System.out.println("Starting penalty = " + Penalty);
		System.out.println();

		int CurPenalty = 0;

		// Seeds best and best.ser with the starting state, so a run with no improvement still has
		// a file to reload.
		best = current.clone();
		serialize(best, prop.getRootdir() + "/" + initial.getFolder() + "/"
				+ "best.ser");

		// The cap here is getIter, and the stall test runs only before each pass. Example: with 8
		// teachers and K 3, the run ends at the start of the first pass where n is 25 or more.
		for (int i = 0; i < prop.getIter(); i++) {
			// stop after teachers * K steps without improvement
			if (n > data.getTeachers().length * K
					|| iterations >= prop.getIter())
				break;
			for (int j = 0; j < teachers.length; j++) {

				printXML(iterations, CurPenalty, Penalty);

				// Limits n to one increment per teacher step.
				boolean inFlag = false;

				PointL wind = current.findTeachWindow(j);

				// The count is raised before the cap check, so the step that reaches getIter
				// breaks before any move.
				iterations++;

				if (iterations >= prop.getIter())
					break;

				// ---- Windows check ---- Finding a "Window" and doing a
				// closeWindow()

				double Random = Math.random();

				// A window must exist and the draw must beat prob. A skipped move leaves n
				// unchanged, so steps where no move is tried do not count toward the stall limit.
				if (wind.isPointL() && Random > prob) {
					closeWindow(j, wind);
					if (!inFlag) {
						n++;
						inFlag = true;
					}
				}
				// Kept moves may raise the penalty and current is never rolled back; only a
				// strictly lower value updates best and resets n.
				CurPenalty = current.countPenalty(prop);
				if (Penalty > CurPenalty) {
					n = 0;
					System.out
							.println("\t\t\t\t\t\tGot better: -"
									+ (Penalty - CurPenalty) + " Points");
					printXML(iterations, CurPenalty, Penalty);
					// Cloned so that later moves on current cannot alter the saved best.
					best = current.clone();
					serialize(best, prop.getRootdir() + "/"
							+ initial.getFolder() + "/" + "best.ser");
					Penalty = CurPenalty;
				}

				// A fresh draw, so the day-off move is gated independently of the window move.
				Random = Math.random();

				// ----- DayOff check ----

				int[] off = teachers[j].getOff();

				// off[0] of 0 means no days off. Days in off count from 1, so off[z] - 1 gives the
				// zero-based day.
				if (off[0] != 0 && Random > prob) {
					if (!inFlag) {
						n++;
						inFlag = true;
						printXML(iterations, CurPenalty, Penalty);
					}
					// flag limits the step to one FreeDay call: at the first busy lesson on the
					// first listed day off that has one.
					boolean flag = false;
					for (int z = 0; z < off.length; z++) {
						for (int lesson = 0; lesson < current.getLpd(); lesson++) {
							if (off[z] != 0
									&& current.getData().getTeachers()[j]
											.isBusy(off[z] - 1, lesson) && !flag) {
								current.FreeDay(teachers[j].getNr(),
										new PointL(off[z] - 1, lesson, 0), prop);
								flag = true;
							}
						}
					}
				}
				// Rechecked so the day-off move is judged separately from the window move.
				CurPenalty = current.countPenalty(prop);
				if (Penalty > CurPenalty) {
					n = 0;
					System.out
							.println("\t\t\t\t\t\tGot better: -"
									+ (Penalty - CurPenalty) + " Points");
					printXML(iterations, CurPenalty, Penalty);
					best = current.clone();
					serialize(best, prop.getRootdir() + "/"
							+ initial.getFolder() + "/" + "best.ser");
					Penalty = CurPenalty;
				}
			}
			
		}
		// This runs after best.ser was last written, so the reloaded best does not include it.
		start.StudentWindowClose(prop);

		// A failed read yields a newly constructed Schedule rather than the saved one.
		initial = readSerialized(prop.getRootdir() + "/" + initial.getFolder()
				+ "/" + "initial.ser");
		best = readSerialized(prop.getRootdir() + "/" + initial.getFolder()
				+ "/" + "best.ser");

		System.out.print("Testing Teachers: ");
		if (best.testTeach()) {
			System.out.println("Pass");
		} else {
			System.out.println("Fail");
		}

		System.out.print("Testing Students: ");
		if (best.testStud()) {
			System.out.println("Pass");
		} else {
			System.out.println("Fail");
		}

		System.out.println("Process Finished... ");

		printXML("LA Summary: ");
		printXML("Initial parametes (from step 2)");
		printXML("");
		printXML("ClassRooms  - " + RoomSeted + ";");
		printXML("Max hour limit per day - " + MaxLimit + ";");
		printXML("Penalty for Teacher window - " + PTeach + ";");
		printXML("Penalty for Student window - " + PStud + ";");
		printXML("Penalty for dayoff violation - " + POff + ";");
		printXML("Penalty for Hour Limit - " + PMax);
		printXML("Penalty for Pedagogical didactic - " + didac + ";");
		printXML("Penalty for Mixing students in the group - " + GrSumai + ";");
		printXML("");
		printXML("Nuber of volations:");
		printXML("Teacher Windows - " + best.teachWindow());
		printXML("Student Windows - " + best.studWindow());
		printXML("Teacher OFF - " + best.countOff());
		printXML("Over Max Limit - " + best.overMaxLimit(MaxLimit));
		printXML("Pedagogical didactic - " + best.PedagDidPazeid());
		printXML("Mixing students in the group - " + best.GrupiuSumaisymas2());
		printXML("");
		printXML("Rooms on initial data file - " + RoomCount);
		printXML("");
		printXML("Iterations - " + iterations);
		printXML("           K - " + K);
		printXML("");
		printXML("Initial Penalty Points................."
				+ initial.countPenalty(prop));
		// Penalty is the value recorded when best.ser was last written.
		printXML("Optimized Penalty Points.........." + Penalty);

		best.printSubjGroupsXML("SubjGroups_optimal.xml");
		best.printSubjectsXML("Subjects_optimal");
		best.printGroupsXML("Groups_optimal");

		best.printTeachersXML("Teacher_optimal");
		best.printTinklelisXML("Tinklelis_optimal.xml");

		// -----------------printing a schedule-------------------------

		analize.close();
		// The XML writers are closed here, so no printXML call may follow.
		summary.close();
		File f = new File(prop.getRootdir() + "/" + best.getFolder()
				+ "/students_optimized");
		// A false result covers both an existing folder and a failed creation, and the files are
		// written regardless.
		boolean success = f.mkdir();
		if (success) {
			System.out.println("Dir /" + best.getFolder()
					+ "/students_optimized Created");
		} else {
			System.out
					.println("Dir /" + best.getFolder()
							+ "/students_optimized NOT Created OR it already  Exists");
		}

		for (int i = 0; i < data.getStudents().length; i++) {
			best.printStudentXML(data.getStudents()[i], "students_optimized");
		}

		f = new File(prop.getRootdir() + "/" + best.getFolder()
				+ "/teachers_optimized");
		success = f.mkdir();
		if (success) {
			System.out.println("Dir /" + best.getFolder()
					+ "/teachers_optimized Created");
		} else {
			System.out
					.println("Dir /" + best.getFolder()
							+ "/teachers_optimized NOT Created OR it already Exists");

		}
		for (int i = 0; i < data.getTeachers().length; i++) {
			best.printTeacherXML(data.getTeachers()[i], "teachers_optimized");
		}

		// ---------printing room allocations-----------------
		f = new File(prop.getRootdir() + "/" + best.getFolder()
				+ "/rooms_optimized");
		success = f.mkdir();
		if (success) {
			System.out.println("Dir /" + best.getFolder()
					+ "/rooms_optimized Created");
		} else {
			System.out
					.println("Dir /" + best.getFolder()
							+ "/rooms_optimized NOT Created OR it already Exists");

		}
		for (int i = 0; i < data.getRooms().length; i++) {
			best.printRoomXML(data.getRooms()[i], "rooms_optimized");
		}

	}// end constructor

	// ----------------------------------------------------------writing a class
	// in to the file
	// receaves Schedule serial and String filename
	public void serialize(Schedule serial, String filename) {
		// Closing the object stream also closes the file stream. An IOException is only printed,
		// so the caller is not told that the file was not written.
		FileOutputStream fos = null;
		ObjectOutputStream out = null;
		try {
			fos = new FileOutputStream(filename);
			out = new ObjectOutputStream(fos);
			out.writeObject(serial);
			out.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	// ----------------------------------------------------------reading a class
	// from a file
	// receaves String filename
	public Schedule readSerialized(String filename) {
		// Returned unchanged when reading fails, since both exceptions are only printed.
		Schedule ret = new Schedule();
		FileInputStream fis = null;
		ObjectInputStream in = null;
		try {
			fis = new FileInputStream(filename);
			in = new ObjectInputStream(fis);
			ret = (Schedule) in.readObject();
			in.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	// ----------------------------------------------------------filling
	// a teacher window
	public void closeWindow(int i, PointL wind) {
		// The best fill is moved when it passes testMoveTeacher. Only when FindBestFill finds no
		// point is findAnyFill used, and then the first candidate passing the test is moved. A
		// best fill that fails the test leaves the schedule unchanged.
		if (wind.isPointL()) {
			PointL fill = current.FindBestFill(wind, i, prop);
			if (fill.isPointL() && current.testMoveTeacher(fill, wind)) {
				current.moveTeacher(fill, wind);
			}
			if (!fill.isPointL()) {
				PointL[] points = current.findAnyFill(wind, i);
				boolean flag = true;
				for (int k = 0; k < points.length; k++) {
					if (current.testMoveTeacher(points[k], wind) && flag) {
						flag = false;
						current.moveTeacher(points[k], wind);
					}
				}
				return;
			}
		}
	}

	/**
	 * Appends the step count, last measured penalty and best penalty as one analysis row.
	 */
	public void printXML(int iter, int curpenalty, int penalty) {
		analize.startRow();
		analize.addTag(Integer.toString(iter));
		analize.addTag(Integer.toString(curpenalty));
		analize.addTag(Integer.toString(penalty));
		analize.endRow();
	}

	/**
	 * Writes a single-cell row to the summary table.
	 */
	public void printXML(String in) {
		summary.startRow();
		summary.addTag(in);
		summary.endRow();
	}

	/**
	 * Header row matching the three columns of printXML(int, int, int).
	 */
	public void printXML_1Ln(String iter, String CurPenalty, String Penalty) {
		analize.startRow();
		analize.addTag(iter);
		analize.addTag(CurPenalty);
		analize.addTag(Penalty);
		analize.endRow();
	}

	public Schedule getBest() {
		return best;
	}

	public Schedule getInitial() {
		return initial;
	}

}// end class
