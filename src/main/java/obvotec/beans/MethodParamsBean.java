package obvotec.beans;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import obvotec.jsf.JsfUtils;
import obvotec.old.Property;
import obvotec.old.Schedule;

/**
 * Shared run flow for every method page. Subclasses supply only execute(), while set() builds the
 * input schedule and Property from all the parameter beans.
 */
public abstract class MethodParamsBean {
    private UploadBean mUploadBean;
    private ParametersBean mParametersBean;
    private ParamsLDBean mParamsLDBean;
    private ParamsMCBean mParamsMCBean;
    private ParamsBayesBean mParamsBayesBean;
    private ParamsSABean mParamsSABean;
    private ResultsBean mResultsBean;

    /**
     * An absent bean value counts as 0 instead of failing on unboxing.
     */
    private static int toInt(Number pNumber) {
        if (pNumber == null) {
            return 0;
        } else {
            return pNumber.intValue();
        }
    }

    /**
     * Resolves the collaborating beans by their EL names each time set() runs. Each name must
     * match the managed-bean name.
     */
    public void loadBeans() {
        mUploadBean = JsfUtils.getValue("#{uploadBean}", UploadBean.class);
        mParametersBean = JsfUtils.getValue("#{parametersBean}", ParametersBean.class);
        mParamsLDBean = JsfUtils.getValue("#{paramsLdBean}", ParamsLDBean.class);
        mParamsMCBean = JsfUtils.getValue("#{paramsMcBean}", ParamsMCBean.class);
        mParamsBayesBean = JsfUtils.getValue("#{paramsBayesBean}", ParamsBayesBean.class);
        mParamsSABean = JsfUtils.getValue("#{paramsSaBean}", ParamsSABean.class);
        mResultsBean = JsfUtils.getValue("#{resultsBean}", ResultsBean.class);
    }

    protected abstract Schedule execute(Schedule pSchedule, Property pProperty);

    /**
     * Final so every method follows the same steps: work folder, input file, copy, execute, then
     * results.
     */
    public final String set() throws IOException {
        loadBeans();

        String tempDir = System.getProperty("java.io.tmpdir");
        // A random UUID gives each run its own folder under the temp dir, so separate runs keep
        // their output files apart.
        File folder = new File(tempDir + "/" + UUID.randomUUID().toString()).getAbsoluteFile();
        folder.mkdir();
        // A null outcome keeps the user on the current page when the folder could not be made or a
        // plain file holds that name.
        if(!folder.exists() || folder.isFile()) {
            return null;
        }

        // The upload is written beside the run folder, under its name, so concurrent runs each read
        // their own file and the run's zip of reports does not take it in.
        String fileName = folder.getPath() + ".xml";
        FileOutputStream os = new FileOutputStream(fileName);
        try {
            os.write(mUploadBean.getBytes());
        } finally {
            os.close();
        }

        // The room count is unboxed directly, unlike the other values, so a null room count throws
        // here rather than becoming 0.
        Schedule initialSchedule = new Schedule(fileName, folder.getParent(), mParametersBean.getNumberOfRooms().intValue(), folder.getName());
        // The algorithm gets a copy, so initialSchedule stays as loaded for the before/after
        // comparison.
        Schedule tempInitialSchedule = cloneSchedule(initialSchedule);

        // Arguments are positional and must follow the Property constructor order. Every bean's
        // values are passed whatever method runs, but for two: Bayes_on is passed only when the
        // Bayes bean runs set() and is 0 otherwise, and SA iterations come from the SA bean only
        // when it is the bean running set(); otherwise they come from the Bayes bean's SA count.
        Property property = new Property(toInt(mParametersBean.getStudentGap()),
                toInt(mParametersBean.getTeacherGap()),
                toInt(mParametersBean.getpedagoginesDidaktikos()),
                toInt(mParametersBean.getgrupiuSumaisymas()),
                toInt(mParametersBean.getDayOffViolation()),
                toInt(mParametersBean.getExceedingHourLimit()),
                toInt(mParametersBean.getHourLimit()),
                folder.getParent(),
                toInt(mParamsSABean.getInitialTemperature()),
                toInt(mParamsMCBean.getIterations()),
                toInt(mParamsLDBean.getIterations()),
                toInt(this == mParamsSABean ? mParamsSABean.getIterations() : mParamsBayesBean.getIterationsSa()), // SA iterations
                toInt(mParamsBayesBean.getIterationsBayes()),
                toInt(mParamsSABean.getCoolingRate()),
                toInt(mParamsMCBean.getK()),
                toInt(this == mParamsBayesBean ? mParamsBayesBean.getmBayes_on() : 0), // Bayes_on
                toInt(mParamsLDBean.getLD_on()),
                toInt(mParamsBayesBean.getBayesX1()),
                toInt(mParamsBayesBean.getBayesY1()),
                toInt(mParamsBayesBean.getBayesX2()),
                toInt(mParamsBayesBean.getBayesY2()),
                toInt(mParamsBayesBean.getbayes_best()),
                toInt(mParamsBayesBean.getbayes_best_current()),
                toInt(mParametersBean.getPPInitial()),
                toInt(mParametersBean.getNumberOfRooms()));


        Schedule tempNewSchedule = execute(tempInitialSchedule, property);

        // deep copy of the resulting schedule
        Schedule newSchedule = cloneSchedule(tempNewSchedule);

        // Results receive the unchanged input and the copied result, so both versions can be
        // shown.
        mResultsBean.setSchedules(initialSchedule, newSchedule, property);

        return JsfUtils.Outcome.RESULTS;
    }

    /**
     * Deep copy made by serialising into memory and reading back. Schedule and everything it
     * references must be serialisable.
     */
    private Schedule cloneSchedule(Schedule pSchedule) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        JsfUtils.serialize(pSchedule, bos);
        return (Schedule) JsfUtils.deserialize(new ByteArrayInputStream(bos.toByteArray()));
    }
}
