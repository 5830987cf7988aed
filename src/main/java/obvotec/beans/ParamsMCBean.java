/*
 * Holds the iteration count and K of the run that execute hands to MIG. Both values are passed
 * into every run's Property, whichever method bean calls the inherited set().
 */
package obvotec.beans;

import obvotec.old.MIG;
import obvotec.old.Property;
import obvotec.old.Schedule;

public class ParamsMCBean extends MethodParamsBean {
    private int mIterations = 100;
    private int mK = 2;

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

    @Override
    protected Schedule execute(Schedule pSchedule, Property pProperty) {
        return new MIG(pSchedule, pProperty).getBest();
    }
}
