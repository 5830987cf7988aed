/*
 * Holds the iteration count and on value of the LD run and starts it through the inherited set().
 * Both values are passed into the Property of every run, whichever method bean starts it.
 */
package obvotec.beans;

import obvotec.old.LD;
import obvotec.old.Property;
import obvotec.old.Schedule;

public class ParamsLDBean extends MethodParamsBean{
    private int mIterations = 100;
    private int mK = 2;
    private int ld = 1;

    public int getIterations() {
        return mIterations;
    }

    public void setIterations(int pIterations) {
        this.mIterations = pIterations;
    }

    public int getK() {
        return mK;
    }

    public void setK(int pK) {
        this.mK = pK;
    }

    public int getLD_on() {
        return ld;
    }

    public void setLD_on(int ld) {
        this.ld = ld;
    }

    @Override
    protected Schedule execute(Schedule pSchedule, Property pProperty) {
        return new LD(pSchedule, pProperty).getBest();
    }
}
