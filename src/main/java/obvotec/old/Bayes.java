package obvotec.old;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Tunes SA1: runs it Iter_bayes times on clones of the start, each time with the initial
 * temperature in [BayesX1, BayesX2] and the cooling rate in [BayesY1, BayesY2] that a short
 * Bayesian rule picks from the trials so far. The best schedule is kept and reported through
 * SA1's pares_bayes().
 */
public class Bayes implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Random candidates weighed for every trial after the first. */
	private static final int CANDIDATES = 40;

	private Schedule best;
	/** {temperature, cooling rate, penalty} of every trial, both rates scaled to [0, 1]. */
	private List<double[]> trials = new ArrayList<double[]>();
	private Random rnd = new Random();

	public Bayes(Schedule start, Property prop) {
		SA1 bestSA = null;
		int bestPenalty = 0;
		for (int t = 0; t < prop.getIter_bayes(); t++) {
			double[] point = next();
			prop.setInit(scale(point[0], prop.getBayesX1(), prop.getBayesX2()));
			prop.setCool(scale(point[1], prop.getBayesY1(), prop.getBayesY2()));
			SA1 sa = new SA1(start.clone(), prop);
			int penalty = prop.getbayes_best_current();
			trials.add(new double[] { point[0], point[1], penalty });
			if (bestSA == null || penalty < bestPenalty) {
				bestSA = sa;
				bestPenalty = penalty;
				best = sa.getBest();
			}
		}
		// pares_bayes reads the best schedule from best.ser and reports bayes_best as its penalty.
		bestSA.serialize(best, prop.getRootdir() + "/" + best.getFolder() + "/best.ser");
		prop.setbayes_best(bestPenalty);
		bestSA.pares_bayes();
	}

	/**
	 * The next trial point: the middle of the box first, then of a few dozen random candidates the
	 * one whose predicted penalty (the trials' penalties weighted by inverse squared distance) less
	 * a spread growing with the distance to the nearest trial is lowest.
	 */
	private double[] next() {
		if (trials.isEmpty()) {
			return new double[] { 0.5, 0.5 };
		}
		double low = Double.MAX_VALUE;
		double high = -Double.MAX_VALUE;
		for (double[] trial : trials) {
			low = Math.min(low, trial[2]);
			high = Math.max(high, trial[2]);
		}
		double[] chosen = null;
		double lowest = Double.MAX_VALUE;
		for (int c = 0; c < CANDIDATES; c++) {
			double[] point = { rnd.nextDouble(), rnd.nextDouble() };
			double weights = 0;
			double mean = 0;
			double nearest = Double.MAX_VALUE;
			for (double[] trial : trials) {
				double distance = Math.hypot(point[0] - trial[0], point[1] - trial[1]);
				double weight = 1 / (distance * distance + 1e-9);
				weights += weight;
				mean += weight * trial[2];
				nearest = Math.min(nearest, distance);
			}
			double score = mean / weights - (high - low + 1) * nearest;
			if (score < lowest) {
				lowest = score;
				chosen = point;
			}
		}
		return chosen;
	}

	private static int scale(double u, int low, int high) {
		return (int) Math.round(low + u * (high - low));
	}

	public Schedule getBest() {
		return best;
	}
}
