/*
 * Holds the settings of the Bayes run and runs it when its inherited set() from MethodParamsBean
 * is called. Its values also feed the Property of runs started by the other method beans, except
 * mbayes_on, which those runs pass as 0.
 */
package obvotec.beans;

import obvotec.old.Bayes;
import obvotec.old.Property;
import obvotec.old.Schedule;

public class ParamsBayesBean extends MethodParamsBean {

    /**
     * Passed as the SA iteration count of every run except one started by the SA bean, which
     * passes its own count instead.
     */
    private int mIterationsSa = 100;
    private int mIterationsBayes =5;
    private int mbayes_on = 1;
    private int mbayes_x1 = 10;
    private int mbayes_x2 = 10000;
    private int mbayes_y1 = 1;
    private int mbayes_y2 = 10;
    private int bayes_best = 1;
    /**
     * Like the other Bayes values read there, this is passed into the Property of every run,
     * whichever method bean starts it.
     */
    private int bayes_best_current = 0;

    public void setmBayes_on(int mbayes_on) {
        this.mbayes_on = mbayes_on;
    }
    public int getmBayes_on() { return mbayes_on; }


    public void setBayesX1(int pbayes_x1) {
        this.mbayes_x1 = pbayes_x1;
    }
    public int getBayesX1() { return mbayes_x1; }

    public void setBayesY1(int pbayes_y1) {
        this.mbayes_y1 = pbayes_y1;
    }
    public int getBayesY1() { return mbayes_y1; }

    public void setBayesX2(int pbayes_x2) {
        this.mbayes_x2= pbayes_x2;
    }
    public int getBayesX2() { return mbayes_x2; }

    public void setBayesY2(int pbayes_y2) {
        this.mbayes_y2= pbayes_y2;
    }
    public int getBayesY2() { return mbayes_y2; }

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

    public int getIterationsSa() {
        return mIterationsSa;
    }

    public void setIterationsSa(int pIterationsSa) {
        this.mIterationsSa = pIterationsSa;
    }

    public int getIterationsBayes() {
        return mIterationsBayes;
    }

    public void setIterationsBayes(int pIterationsBayes) {
        this.mIterationsBayes = pIterationsBayes;
    }

    @Override
    protected Schedule execute(Schedule pSchedule, Property pProperty) {
        // Receives the deep copy of the initial schedule made in set(); the schedule returned here
        // is copied again before the results are stored.
        return new Bayes(pSchedule, pProperty).getBest();
    }
}
