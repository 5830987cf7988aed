/*
 * Holds the shared weights and limits for every run, each with a default, and leads on to the
 * method choice. MethodParamsBean.set() reads each value into the Property it builds, whichever
 * method runs, and passes a null Long as 0.
 */
package obvotec.beans;

import obvotec.jsf.JsfUtils;

public class ParametersBean {
    /**
     * MethodParamsBean.set() also reads this with intValue() when it builds the Schedule, before
     * any null check. A null here therefore makes that run fail with a NullPointerException, while
     * for the Property it goes through toInt like the other values.
     */
    private Long numberOfRooms = 60L;
    private Long hourLimit = 7L;

    private Long teacherGap = 300L;
    private Long studentGap = 5L;
    private Long dayOffViolation = 10L;
    private Long exceedingHourLimit = 2000L;
    private Long pedagoginesDidaktikos = 5L;
    private Long grupiuSumaisymas = 5L;
    /**
     * This is a primitive int, so it can never be null; it is boxed when passed to toInt.
     */
    private int ppInitial = 0;

    public ParametersBean() {
    }


    public int getPPInitial() {
        return ppInitial;
    }

    public void setPPInitial(int ppInitial) {
        this.ppInitial = ppInitial;
    }

    public Long getNumberOfRooms() {
        return this.numberOfRooms;
    }

    public void setNumberOfRooms(Long numberOfRooms) {
        this.numberOfRooms = numberOfRooms;
    }

    public Long getHourLimit() {
        return this.hourLimit;
    }

    public void setHourLimit(Long hourLimit) {
        this.hourLimit = hourLimit;
    }

    public Long getTeacherGap() {
        return this.teacherGap;
    }

    public void setTeacherGap(Long teacherGap) {
        this.teacherGap = teacherGap;
    }

    public Long getStudentGap() {
        return this.studentGap;
    }

    public void setStudentGap(Long studentGap) {
        this.studentGap = studentGap;
    }

    public Long getDayOffViolation() {
        return this.dayOffViolation;
    }

    public void setDayOffViolation(Long dayOffViolation) {
        this.dayOffViolation = dayOffViolation;
    }

    public Long getExceedingHourLimit() {
        return this.exceedingHourLimit;
    }

    public void setExceedingHourLimit(Long exceedingHourLimit) {
        this.exceedingHourLimit = exceedingHourLimit;
    }

    public Long getpedagoginesDidaktikos() {
        return pedagoginesDidaktikos;
    }

    public void setpedagoginesDidaktikos(Long pedagoginesDidaktikos) {
        this.pedagoginesDidaktikos = pedagoginesDidaktikos;
    }

    public Long getgrupiuSumaisymas() {
        return grupiuSumaisymas;
    }

    public void setgrupiuSumaisymas(Long grupiuSumaisymas) {
        this.grupiuSumaisymas = grupiuSumaisymas;
    }

    /**
     * Runs no checks on the values and always returns the METHOD outcome.
     */
    public String set() {
        return JsfUtils.Outcome.METHOD;
    }
}
