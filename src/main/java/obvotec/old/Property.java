/*
 * Carries one run's settings in a single mutable instance that the schedule and the methods share.
 * Schedule.countPenalty multiplies six penalty counts by the weights held here. Bayes rewrites
 * Init and Cool before each SA1 trial and then reads bayes_best_current back as that trial's
 * penalty, so the order set, run, read matters.
 */
package obvotec.old;

import java.io.Serializable;

/**
 * Penalty weights, limits and method parameters of one run, in the order MethodParamsBean passes
 * them. The methods read them and write back the penalties they reach.
 */
public class Property implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Weights of countPenalty: PTeach for teacher windows, PStud for student windows, POff for
	 * lessons on days off, PMax for lessons over MaxLimit, PDidakt for a repeated subject on one
	 * day, GrSumai for mixed-class lessons.
	 */
	private int PStud;
	private int PTeach;
	private int PDidakt;
	private int GrSumai;
	private int POff;
	private int PMax;
	/**
	 * For each student and day, every lesson beyond this limit adds PMax; with a limit of 6 and a
	 * day of 8 lessons that is 2 × PMax.
	 */
	private int MaxLimit;
	/**
	 * Bayes writes best.ser under rootdir/folder.
	 */
	private String rootdir;
	/**
	 * Bayes sets these from u in [0, 1] as round(low + u·(high − low)), over BayesX1..BayesX2 for
	 * Init and BayesY1..BayesY2 for Cool; the first trial, u = 0.5 with bounds 100 and 500, gives
	 * Init 300.
	 */
	private int Init;
	private int Iter;
	private int IterLD;
	private int Iter1;
	private int Iter_bayes;
	private int Cool;
	private int K;
	private int Bayes_on;
	private int LD_on;
	private int BayesX1;
	private int BayesY1;
	private int BayesX2;
	private int BayesY2;
	/**
	 * Bayes stores its lowest trial penalty in bayes_best before pares_bayes runs.
	 */
	private int bayes_best;
	private int bayes_best_current;
	private int PPInitial;
	private int NumberOfRooms;

	public Property(int PStud, int PTeach, int PDidakt, int GrSumai, int POff, int PMax,
			int MaxLimit, String rootdir, int Init, int Iter, int IterLD, int Iter1,
			int Iter_bayes, int Cool, int K, int Bayes_on, int LD_on, int BayesX1, int BayesY1,
			int BayesX2, int BayesY2, int bayes_best, int bayes_best_current, int PPInitial,
			int NumberOfRooms) {
		this.PStud = PStud;
		this.PTeach = PTeach;
		this.PDidakt = PDidakt;
		this.GrSumai = GrSumai;
		this.POff = POff;
		this.PMax = PMax;
		this.MaxLimit = MaxLimit;
		this.rootdir = rootdir;
		this.Init = Init;
		this.Iter = Iter;
		this.IterLD = IterLD;
		this.Iter1 = Iter1;
		this.Iter_bayes = Iter_bayes;
		this.Cool = Cool;
		this.K = K;
		this.Bayes_on = Bayes_on;
		this.LD_on = LD_on;
		this.BayesX1 = BayesX1;
		this.BayesY1 = BayesY1;
		this.BayesX2 = BayesX2;
		this.BayesY2 = BayesY2;
		this.bayes_best = bayes_best;
		this.bayes_best_current = bayes_best_current;
		this.PPInitial = PPInitial;
		this.NumberOfRooms = NumberOfRooms;
	}

	public int getPStud() {
		return PStud;
	}

	public int getPTeach() {
		return PTeach;
	}

	public int getPDidakt() {
		return PDidakt;
	}

	public int getGrSumai() {
		return GrSumai;
	}

	public int getPOff() {
		return POff;
	}

	public int getPMax() {
		return PMax;
	}

	public int getMaxLimit() {
		return MaxLimit;
	}

	public String getRootdir() {
		return rootdir;
	}

	public int getInit() {
		return Init;
	}

	public void setInit(int Init) {
		this.Init = Init;
	}

	public int getIter() {
		return Iter;
	}

	public int getIterLD() {
		return IterLD;
	}

	public int getIter1() {
		return Iter1;
	}

	public int getIter_bayes() {
		return Iter_bayes;
	}

	public int getCool() {
		return Cool;
	}

	public void setCool(int Cool) {
		this.Cool = Cool;
	}

	public int getK() {
		return K;
	}

	public int getBayes_on() {
		return Bayes_on;
	}

	public void setBayes_on(int Bayes_on) {
		this.Bayes_on = Bayes_on;
	}

	public void setLD_on(int LD_on) {
		this.LD_on = LD_on;
	}

	public int getBayesX1() {
		return BayesX1;
	}

	public int getBayesY1() {
		return BayesY1;
	}

	public int getBayesX2() {
		return BayesX2;
	}

	public int getBayesY2() {
		return BayesY2;
	}

	public int getbayes_best() {
		return bayes_best;
	}

	public void setbayes_best(int bayes_best) {
		this.bayes_best = bayes_best;
	}

	public int getbayes_best_current() {
		return bayes_best_current;
	}

	public void setbayes_best_current(int bayes_best_current) {
		this.bayes_best_current = bayes_best_current;
	}

	public int getPPInitial() {
		return PPInitial;
	}

	public void setPPInitial(int PPInitial) {
		this.PPInitial = PPInitial;
	}

	public int getNumberOfRooms() {
		return NumberOfRooms;
	}
}
