/*
 * Holds the settings of the run that execute hands to SA1. Initial temperature and cooling rate go
 * into every run's Property through the inherited set().
 */
package obvotec.beans;

import obvotec.old.Property;
import obvotec.old.SA1;
import obvotec.old.Schedule;

public class ParamsSABean extends MethodParamsBean {

    /**
     * Passed as the SA iteration count only when this bean starts the run; other runs take
     * ParamsBayesBean's SA count.
     */
    private int mIterations = 100;
    private int mInitialTemperature = 1000;
    private int mCoolingRate = 1;

    public int getIterations() {
        return mIterations;
    }

    public void setIterations(int pIterations) {
        this.mIterations = pIterations;
    }

    public int getInitialTemperature() {
        return mInitialTemperature;
    }

    public void setInitialTemperature(int pInitialTemperature) {
        this.mInitialTemperature = pInitialTemperature;
    }

    public int getCoolingRate() {
        return mCoolingRate;
    }

    public void setCoolingRate(int pCoolingRate) {
        this.mCoolingRate = pCoolingRate;
    }

    @Override
    protected Schedule execute(Schedule pSchedule, Property pProperty) {
        return new SA1(pSchedule, pProperty).getBest();
    }
}
