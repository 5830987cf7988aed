/*
 * Improves a timetable by simulated annealing and writes reports on the result. The constructor
 * does all the work: it saves the starting schedule to initial.ser, then runs steps that each try
 * to close a random teacher's window and free a day off for the next teacher in turn. Each move is
 * kept or undone by a temperature-driven probability, and every improvement is saved to best.ser.
 * After the loop it reloads both files, closes student windows on the best schedule and saves it
 * again. In SA mode it then writes the reports through pares_SA; pares_bayes writes the Bayes-mode
 * report. Settings come from, and results go back into, the shared Property object.
 */
package obvotec.old;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Random;

public class SA1
{
	/**
	 * initial is cloned before student windows are closed, so it holds the schedule as passed in.
	 * current is the caller's own object, changed in place. best is the last improvement, reloaded
	 * from best.ser after the search.
	 */
	private Schedule initial;
	private Schedule current;
	private Schedule best;

	private ScheduleData data;
	private XmlFileOut analize;
	private XmlFileOut summary;
	private Teacher[] teachers;
	private Property prop;

	/**
	 * These defaults are replaced from prop in the constructor. This class itself uses these
	 * weights only when writing them into the summary report.
	 */
	private int PStud = 5;

	private int PTeach = 8;

	private int POff = 10;

	private int PMax = 8;

	private int didac = 5;

	private int MaxLimit = 11;

	private int GrSumai = 0;

	/**
	 * Holds the acceptance probability computed in the most recent step.
	 */
	private double prob = 0.5;

	/**
	 * RoomCount is the number of rooms in the loaded data, while RoomSeted is the room count
	 * configured in prop; both appear in the summary.
	 */
	private int RoomCount;

	private int RoomSeted;

	public SA1(Schedule start, Property prop)
	{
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
		
		// A value of 0 selects SA mode, which creates the analysis log. Any other value is Bayes
		// mode, where analize stays null and only Summary_BA.xml is opened.
		int method_on = prop.getBayes_on();
		RoomCount = data.getRoomsCount();
		
		if(method_on == 0)
			{
			analize = new XmlFileOut(start.getFolder() +"/Analysis_SA.xml", prop.getRootdir());
			summary = new XmlFileOut(start.getFolder() +"/Summary_SA.xml", prop.getRootdir());
			printXML_1Ln("Iter", "Curent PP", "Best PP");
			}
		else
			{
				summary = new XmlFileOut(start.getFolder() +"/Summary_BA.xml", prop.getRootdir());
			}
		System.out.println();
		System.out.println("Starting Optimization Process... ");
		
		data = start.getData();
		teachers = data.getTeachers();
		// The clone is taken before StudentWindowClose below, so initial.ser keeps the unmodified
		// start.
		initial = start.clone();
		serialize(initial, prop.getRootdir() +"/" +initial.getFolder() +"/initial.ser");
		current = start;
		best = new Schedule();
		
		
		int iterations = 0;
		int n = 0;
		
		int Penalty = current.countPenalty(prop);
		
		
		System.out.println("Data collected... Process Started... ");
		System.out.println();
		System.out.println("Baudos taskai pries mokiniu langu uzdaryma:   " +Penalty);
		
		// start and current are the same object, so the recount on the next line sees the closed
		// student windows.
		start.StudentWindowClose(prop);
		Penalty = current.countPenalty(prop);
		System.out.println("Baudos taskai po mokiniu langu uzdarymo:   " +Penalty);
		
		int initialPP = Penalty;
		int lastPenalty = Penalty;
		int CurPenalty = 0;
		
		prop.setPPInitial(Penalty);
		System.out.println();
		System.out.println("Initial SA PP = " +Penalty);
		System.out.println("Starting Optimization Process... ");
		System.out.println();
		
		if(method_on == 0)
		{
		print1XML(iterations, CurPenalty, Penalty);
		
		// The two tests together reduce to PPInitial > Penalty. When that holds, the stored
		// initial figure is lowered to Penalty and copied into bayes_best.
		if((prop.getPPInitial() >= Penalty)&&(prop.getPPInitial() > Penalty))
		{
			prop.setPPInitial(Penalty);
			prop.setbayes_best(prop.getPPInitial());
		}
		}
		
		best = current.clone();
		serialize(best, prop.getRootdir() +"/" +initial.getFolder() +"/best.ser");
		// A large starting value that is overwritten at each improvement in the loop and again
		// after it.
		prop.setbayes_best(1000000);
		// iterations counts steps across both loops and stops them. For example, with getIter1() =
		// 10 and 4 teachers, steps run for iterations 1 to 9: four for i = 0, four for i = 1, one
		// for i = 2. The i used in cooling is the outer counter, not the step count.
		for (int i = 0; i < prop.getIter1(); i++)
		{
			if(iterations >= prop.getIter1()) break;
			for (int j = 0; j < teachers.length; j++)
			{
				boolean inFlag = false;
				
				iterations++;
				if(iterations >= prop.getIter1()) break;
				
				// ProbTest is drawn once per step and reused for both accept-or-undo decisions
				// below.
				Random rnd = new Random();
				double ProbTest = rnd.nextDouble();
				
				
				/**
				 * Uzdaryti atsitiktinio mokytojo langa.
				 */
				int rndTeach = rnd.nextInt((teachers.length));
				// The teacher here is chosen at random, independent of j. A PointL whose
				// isPointL() is false means no window was found, so nothing moves.
				PointL wind = current.findTeachWindow(rndTeach);
				if (wind.isPointL())
				{
					closeWindow(rndTeach, wind);
					// inFlag is reset each step, so n and the log row advance at most once per
					// step, either here or in the day-off block. The logged CurPenalty is still
					// the count from the previous step.
					if(!inFlag)
					{
						n++;
						inFlag = true;
						
						if(method_on == 0)
						{
							print1XML(iterations, CurPenalty, Penalty);
							
							if((prop.getPPInitial() >= Penalty)&&(prop.getPPInitial() > Penalty))
							{
								prop.setPPInitial(Penalty);
								prop.setbayes_best(prop.getPPInitial());
							}
						}
					}
				}
				
				CurPenalty = current.countPenalty(prop);
				
				// An improvement is copied to best and saved to best.ser before the accept-or-undo
				// test below. Because lastPenalty already equals CurPenalty at that point, h is 0
				// for this step and the move is kept.
				if ((Penalty > CurPenalty)&&(lastPenalty > CurPenalty))
				{
					n = 0;
					
					System.out.println("\t\t\t\t\t\tGot better: " +(Penalty - CurPenalty) + " points");
					
					Penalty = CurPenalty;
					lastPenalty = CurPenalty;
					
					best = current.clone();
					serialize(best, prop.getRootdir() +"/" +initial.getFolder() +"/best.ser");
					prop.setbayes_best(Penalty);
				}
				double log;
				int h = CurPenalty-lastPenalty; 
				// prob = (1 + cool*i)^(-h/init) for a move that raises the penalty. For example, with
				// h = 4, init = 2, cool = 1 and i = 1, this gives 2^-2 = 0.25. Any h <= 0 sets prob
				// to 1.
				if(h > 0)
				{	log = -h*Math.log(1.0+(double) prop.getCool()*i)/prop.getInit();
					prob = Math.pow(Math.E,log);}
				else 
					{prob = 1.0;}
				
				// The move stays when ProbTest, which lies in [0,1), is below prob, so a move that
				// does not raise the penalty always stays. Otherwise UnDoMove reverts it.
				if(ProbTest < prob)
				{
					if(h > 0)
					System.out.println("                            Got Worse with probability: " +(lastPenalty - CurPenalty) + " Points");
					lastPenalty = CurPenalty;
				}
				
				else{current.UnDoMove();}
				
				// Recounted after any undo, so the day-off move below is judged against the state
				// that actually stands.
				CurPenalty = current.countPenalty(prop);
				
				/**
				 * Atlaisvinti mokytojo laisvas dienas.
				 */
				int off[] = teachers[j].getOff();
				// off holds 1-based day numbers, with zero entries skipped; off[0] == 0 is read as
				// the teacher having no days off. Unlike the window move, this teacher is j, so
				// every teacher is visited in turn.
				if (off[0] != 0)
				{
					if(!inFlag)
					{
						n++;
						inFlag = true;
						
						if(method_on == 0)
						{
							print1XML(iterations, CurPenalty, Penalty);
						
							if((prop.getPPInitial() >= Penalty)&&(prop.getPPInitial() > Penalty))
							{
								prop.setPPInitial(Penalty);
								prop.setbayes_best(prop.getPPInitial());
							}
						}
					}
					// flag limits this to one FreeDay per step: the first listed day and earliest
					// lesson where the teacher is busy. For example, with off = {2, 5} and the
					// teacher busy at day index 1, lesson 3, FreeDay gets PointL(1, 3, 0) and
					// later matches are skipped.
					boolean flag = false;
					for (int z = 0; z < off.length; z++)
					{
						for (int lesson = 0; lesson < current.getLpd(); lesson++)
						{
							if(off[z] != 0)
							if (current.getData().getTeachers()[j].isBusy(off[z] - 1, lesson) && !flag)
							{
								current.FreeDay(teachers[j].getNr(), new PointL(off[z] - 1, lesson, 0), prop);
								flag = true;
							}
						}
					}
				}
				// Same improvement check as above, now applied after the day-off move.
				CurPenalty = current.countPenalty(prop);
				if ((Penalty > CurPenalty)&&(lastPenalty > CurPenalty))
				{
					n = 0;
					
					System.out.println("\t\t\t\t\t\tGot better: " +(Penalty - CurPenalty) + " points");
					
					Penalty = CurPenalty;
					lastPenalty = CurPenalty;
					
					best = current.clone();
					serialize(best, prop.getRootdir() +"/" +initial.getFolder() +"/best.ser");
					prop.setbayes_best(Penalty);
				}
				 // Same acceptance rule with the same ProbTest, so one random draw decides both
				 // moves of the step.
				 h = CurPenalty-lastPenalty; 
				if(h > 0)
				{	log = -h*Math.log(1.0+(double) prop.getCool()*i)/prop.getInit();
					prob = Math.pow(Math.E,log);}
				else {prob = 1.0;}
				
				if(ProbTest < prob)
				{
					if(h > 0)
					System.out.println("                            Got Worse with probability: " +(lastPenalty - CurPenalty) + " Points");
					lastPenalty = CurPenalty;
				}
				
				else{current.UnDoMove();}
				// This takes the count after any undo just above.
				lastPenalty = current.countPenalty(prop);
			}// end of for j
			
			
		}// end for i

		// Both schedules are read back from disk. best is whatever best.ser last received, and the
		// final state of current is not used further.
		prop.setbayes_best(prop.getPPInitial());
		initial = readSerialized(prop.getRootdir() +"/" +initial.getFolder() +"/initial.ser");
		best = readSerialized(prop.getRootdir() +"/" +initial.getFolder() +"/best.ser");
		
		System.out.println();
		System.out.println("SA po optimizavimo best.countPenalty(prop) = " +best.countPenalty(prop));
		
		prop.setbayes_best(best.countPenalty(prop));
		
		
		System.out.println("SA po optimizavimo prop.getbayes_best = " +prop.getbayes_best());
		System.out.println();
		System.out.println("Baudos taskai pries mokiniu langu uzdaryma:   " +best.countPenalty(prop));
		
		 // Student windows are closed on best only after the search. It is then saved again at the
		 // end so that pares_SA and pares_bayes read this version.
		 best.StudentWindowClose(prop);
		System.out.println("Baudos taskai po mokiniu langu uzdarymo:   " +best.countPenalty(prop));
		System.out.println();
		
		lastPenalty = best.countPenalty(prop);
		prop.setbayes_best(lastPenalty);
		System.out.println("SA po optimizavimo prop.getbayes_best = " +prop.getbayes_best());
		System.out.println();
		serialize(best, prop.getRootdir() +"/" +initial.getFolder() +"/best.ser");
		
		if(method_on == 0)
		{
			pares_SA();
		}
		
		prop.setbayes_best_current(best.countPenalty(prop));
		
	}
	
	/**
	 * Reloads both schedules from disk, so the report reflects the saved files. It closes analize
	 * and summary, so it can run once and only in SA mode, where analize exists. Output folders go
	 * under rootdir plus the schedule's folder.
	 */
	public void pares_SA()
	{

		initial = readSerialized(prop.getRootdir() +"/" +initial.getFolder() +"/initial.ser");
		best = readSerialized(prop.getRootdir() +"/" +initial.getFolder() +"/best.ser");
		
		
		System.out.println("                  spausdinime SA                ;");
		System.out.println("best.countPenalty(prop) = " +best.countPenalty(prop));
		
		System.out.print("Testing Teachers: ");
		if (best.testTeach())
		{
			System.out.println("Pass");
		}else
		{
			System.out.println("Fail");
		}
		System.out.print("Testing Students: ");
		if (best.testStud())
		{
			System.out.println("Pass");
		} else
		{
			System.out.println("Fail");
		}
		
		System.out.println("Process Finished... ");
		
		printXML("Fixed SA Summary: ");
		printXML("Initial parametes (from step 2)");
		printXML("");
		printXML("ClassRooms  - " +RoomSeted +";");
		printXML("Max hour limit per day - " +MaxLimit+ ";");
		printXML("Penalty for Teacher window - " +PTeach + ";");
		printXML("Penalty for Student window - " +PStud+ ";");
		printXML("Penalty for dayoff violation - " +POff+ ";");
		printXML("Penalty for Hour Limit - " +PMax);
		printXML("Penalty for Pedagogical didactic - " +didac+ ";");
		printXML("Penalty for Mixing students in the group - " +GrSumai+ ";");		
		printXML("");        
		printXML("Nuber of volations:" );
		printXML("Teacher Windows - " +best.teachWindow() );
		printXML("Student Windows - " +best.studWindow());
		printXML("Teacher OFF - " +best.countOff());
		printXML("Over Max Limit - " +best.overMaxLimit(MaxLimit));
		printXML("Pedagogical didactic - " +best.PedagDidPazeid());
		printXML("Mixing students in the group - " +best.GrupiuSumaisymas2());
		printXML("");
		printXML("Rooms on initial data file - " +RoomCount );
		printXML("");
		printXML("Iterations - " +prop.getIter1());
		printXML("Initial temperature   X1 - " +prop.getInit());
		printXML("Initial cooling rate  X2 - " +prop.getCool());
		printXML("");
		printXML("Initial Penalty Points................."+ initial.countPenalty(prop)); 
		printXML("Optimized Penalty Points.........."+best.countPenalty(prop));
		
		best.printSubjGroupsXML("SubjGroups_optimal.xml");
		best.printSubjectsXML("Subjects_optimal");
		best.printGroupsXML("Groups_optimal");
		best.printTeachersXML("Teacher_optimal");
		best.printTinklelisXML("Tinklelis_optimal.xml");
		
		analize.close();
		summary.close();
		
		File f = new File(prop.getRootdir() +"/" +best.getFolder() +"/" + "students_optimized");
		// mkdir returns false both when the directory exists and when it cannot be made. The
		// per-student files are printed either way.
		if(f.mkdir())
		System.out.println("Dir /" +best.getFolder() +"/" + "students_optimized" +" Created");
		else
		System.out.println("Dir /" +best.getFolder() +"/" + "students_optimized" +" NOT Created OR it already  Exists");
		
		for (int i = 0; i < data.getStudents().length; i++)
		{
			best.printStudentXML(data.getStudents()[i] , "students_optimized");
		}
		
		f = new File(prop.getRootdir() +"/" +best.getFolder() +"/" + "teachers_optimized");
		if(f.mkdir())
		System.out.println("Dir /" +best.getFolder() +"/" + "teachers_optimized" +" Created");
		else
		System.out.println("Dir /" +best.getFolder() +"/" + "teachers_optimized" +" NOT Created OR it already Exists");
		
		for (int i = 0; i < data.getTeachers().length; i++)
		{
			best.printTeacherXML(data.getTeachers()[i] , "teachers_optimized");
		}
		
		f = new File(prop.getRootdir() +"/" +best.getFolder() +"/" + "rooms_optimized");
		if(f.mkdir())
		System.out.println("Dir /" +best.getFolder() +"/" + "rooms_optimized" +" Created");
		else
		System.out.println("Dir /" +best.getFolder() +"/" + "rooms_optimized" +" NOT Created OR it already Exists");
		
		for (int i = 0; i < data.getRooms().length; i++)
		{
			best.printRoomXML(data.getRooms()[i] , "rooms_optimized");
		}
		
	}
	
	/**
	 * Bayes-mode counterpart of pares_SA. It touches only summary, reports the optimized figure
	 * from bayes_best rather than recounting it, and resets Bayes_on to 0 after closing the
	 * summary.
	 */
	public void pares_bayes()
	{

		initial = readSerialized(prop.getRootdir() +"/" +initial.getFolder() +"/initial.ser");
		best = readSerialized(prop.getRootdir() +"/" +initial.getFolder() +"/best.ser");
		
		System.out.print("Testing Teachers: ");
		if (best.testTeach())
		{
			System.out.println("Pass");
		}else
		{
			System.out.println("Fail");
		}
		System.out.print("Testing Students: ");
		if (best.testStud())
		{
			System.out.println("Pass");
		} else
		{
			System.out.println("Fail");
		}
		
		System.out.println("Process Finished... ");
		
		printXML("Fixed Bayes Summary: ");
		printXML("Initial parametes (from step 2)");
		printXML("");
		printXML("ClassRooms  - " +RoomSeted +";");
		printXML("Max hour limit per day - " +MaxLimit+ ";");
		printXML("Penalty for Teacher window - " +PTeach + ";");
		printXML("Penalty for Student window - " +PStud+ ";");
		printXML("Penalty for dayoff violation - " +POff+ ";");
		printXML("Penalty for Hour Limit - " +PMax);
		printXML("Penalty for Pedagogical didactic - " +didac+ ";");
		printXML("Penalty for Mixing students in the group - " +GrSumai+ ";");		
		printXML("");        
		printXML("Nuber of volations:" );
		printXML("Teacher Windows - " +best.teachWindow() );
		printXML("Student Windows - " +best.studWindow());
		printXML("Teacher OFF - " +best.countOff());
		printXML("Over Max Limit - " +best.overMaxLimit(MaxLimit));
		printXML("Pedagogical didactic - " +best.PedagDidPazeid());
		printXML("Mixing students in the group - " +best.GrupiuSumaisymas2());
		printXML("");
		printXML("Rooms on initial data file - " +RoomCount );
		printXML("");
		printXML("Iterations SA - " +prop.getIter1());
		printXML("Iterations BA - " +prop.getIter_bayes());
		printXML("Parameters of Bayes: ");
		printXML(" X1 = " +prop.getBayesX1() +" ... " +prop.getBayesX2());
		printXML(" X2 = " +prop.getBayesY1() +" ... " +prop.getBayesY2());
		printXML("");
		printXML("Initial Penalty Points................."+ initial.countPenalty(prop)); 
		printXML("Optimized Penalty Points.........."+prop.getbayes_best());
		
		best.printSubjGroupsXML("SubjGroups_optimal.xml");
		best.printSubjectsXML("Subjects_optimal");
		best.printGroupsXML("Groups_optimal");
		best.printTeachersXML("Teacher_optimal");
		best.printTinklelisXML("Tinklelis_optimal.xml");
		
		summary.close();
		
		prop.setBayes_on(0);
		
		File f = new File(prop.getRootdir() +"/" +best.getFolder() +"/" + "students_optimized");
		if(f.mkdir())
		System.out.println("Dir /" +best.getFolder() +"/" + "students_optimized" +" Created");
		else
		System.out.println("Dir /" +best.getFolder() +"/" + "students_optimized" +" NOT Created OR it already  Exists");
		
		for (int i = 0; i < data.getStudents().length; i++)
		{
			best.printStudentXML(data.getStudents()[i] , "students_optimized");
		}
		
		f = new File(prop.getRootdir() +"/" +best.getFolder() +"/" + "teachers_optimized");
		if(f.mkdir())
		System.out.println("Dir /" +best.getFolder() +"/" + "teachers_optimized" +" Created");
		else
		System.out.println("Dir /" +best.getFolder() +"/" + "teachers_optimized" +" NOT Created OR it already Exists");
		
		for (int i = 0; i < data.getTeachers().length; i++)
		{
			best.printTeacherXML(data.getTeachers()[i] , "teachers_optimized");
		}
		
		f = new File(prop.getRootdir() +"/" +best.getFolder() +"/" + "rooms_optimized");
		if(f.mkdir())
		System.out.println("Dir /" +best.getFolder() +"/" + "rooms_optimized" +" Created");
		else
		System.out.println("Dir /" +best.getFolder() +"/" + "rooms_optimized" +" NOT Created OR it already Exists");
		
		for (int i = 0; i < data.getRooms().length; i++)
		{
			best.printRoomXML(data.getRooms()[i] , "rooms_optimized");
		}
		
	}
	
	/**
	 * Leaves prop, data and all schedules null, so only serialize and readSerialized, which use
	 * just their arguments, work on an object made this way.
	 */
	public SA1()
	{

	}

	/**
	 * Writes the schedule with Java serialization, replacing any existing file. An IOException is
	 * printed and not rethrown, so the caller goes on either way.
	 */
	public void serialize(Schedule serial, String filename)
	{
		FileOutputStream fos = null;
		ObjectOutputStream out = null;
		try
		{
			fos = new FileOutputStream(filename);
			out = new ObjectOutputStream(fos);
			out.writeObject(serial);

			out.close();

		} catch (IOException ex)
		{

			ex.printStackTrace();
		}
	}

	/**
	 * Returns a fresh empty Schedule instead of throwing when the file cannot be read or its class
	 * is unknown.
	 */
	public Schedule readSerialized(String filename)
	{
		Schedule ret = new Schedule();
		FileInputStream fis = null;
		ObjectInputStream in = null;
		try
		{
			fis = new FileInputStream(filename);
			in = new ObjectInputStream(fis);
			ret =  (Schedule) in.readObject();

			in.close();
		} catch (IOException ex)
		{
			ex.printStackTrace();
		} catch (ClassNotFoundException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * First tries the single fill chosen by FindBestFill and moves it only if testMoveTeacher
	 * allows. If that fill is valid but the test fails, nothing moves.
	 */
	public void closeWindow(int i, PointL wind)
	{
		if (wind.isPointL())
		{
			PointL fill = current.FindBestFill(wind, i, prop);
			if (fill.isPointL())
			{
				if (current.testMoveTeacher(fill, wind))
				{
					current.moveTeacher(fill, wind);
				}
			}
			if (!fill.isPointL())
			{
				// Used only when no best fill exists: the first candidate that passes
				// testMoveTeacher is moved, and flag blocks every later one.
				PointL[] points = current.findAnyFill(wind, i);
				boolean flag = true;
				for (int k = 0; k < points.length; k++)
				{
					if (current.testMoveTeacher(points[k], wind))
					{
						if (flag)
						{
							flag = false;
							current.moveTeacher(points[k], wind);
						}
					}
				}
			}
		}
	}

	

	/**
	 * Appends one row of iteration, current and best penalty to the analysis log. It needs SA
	 * mode, since analize is created only then.
	 */
	public void print1XML(int iter, int curpenalty, int penalty)
	{
		analize.startRow();
		analize.addTag(Integer.toString(iter));
		analize.addTag(Integer.toString(curpenalty));
		analize.addTag(Integer.toString(penalty));
		analize.endRow();
	}

	/**
	 * Writes the column header row of the analysis log, called once from the constructor in SA
	 * mode.
	 */
	public void printXML_1Ln(String iter, String CurPenalty, String Penalty)
	{
		analize.startRow();
		analize.addTag(iter);
		analize.addTag(CurPenalty);
		analize.addTag(Penalty);
		analize.endRow();
	}

	/**
	 * Adds a one-cell row to the summary, which exists in both modes until pares_SA or pares_bayes
	 * closes it.
	 */
	public void printXML(String in)
	{
		summary.startRow();
		summary.addTag(in);
		summary.endRow();
	}

	/**
	 * After construction this is the schedule reloaded from best.ser with student windows closed.
	 */
	public Schedule getBest()
	{
		return best;
	}

	public Schedule getInitial()
	{
		return initial;
	}
}
