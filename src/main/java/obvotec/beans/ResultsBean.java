/*
 * Turns the initial and optimised schedules of a run into view models, keeps them in the session,
 * and serves them to result pages and as a zip download. setSchedules stores both models in the
 * request and the session. getInitial and getFinal read the request copy first and fall back to
 * the session, caching what they load for the rest of the request. getSchedule slices a model by
 * the owner kind and id chosen on the page, and getAsZip packs the XML files found in the run
 * folder named by the initial model's original schedule.
 */
package obvotec.beans;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import obvotec.jsf.JsfUtils;
import obvotec.model.Lesson;
import obvotec.model.ScheduleModel;
import obvotec.old.Property;
import obvotec.old.Schedule;

public class ResultsBean {

    public enum DisplayMode {
        Initial,
        Final,
        Both;

        /**
         * The instance getters expose every constant, and the isIs methods a test per constant, as
         * bean properties. A page can then write, for example, displayMode.isBoth or
         * displayMode.both.
         */
        public DisplayMode getInitial() {
            return Initial;
        }

        public DisplayMode getFinal() {
            return Final;
        }

        public DisplayMode getBoth() {
            return Both;
        }

        public boolean isIsInitial() {
            return equals(Initial);
        }

        public boolean isIsFinal() {
            return equals(Final);
        }

        public boolean isIsBoth() {
            return equals(Both);
        }
    }

    /**
     * Picks which slice getSchedule returns; every constant but School needs its matching id field
     * set. Its getters and isIs tests work as in DisplayMode.
     */
    public enum ScheduleOwner {
        School,
        Room,
        Teacher,
        Student,
        Group,
        Subject;



        public ScheduleOwner getSchool() {
            return School;
        }

        public ScheduleOwner getRoom() {
            return Room;
        }

        public ScheduleOwner getTeacher() {
            return Teacher;
        }

        public ScheduleOwner getStudent() {
            return Student;
        }

        public ScheduleOwner getGroup() {
            return Group;
        }

        public ScheduleOwner getSubject() {
            return Subject;
        }

        public boolean isIsSchool() {
            return equals(School);
        }

        public boolean isIsRoom() {
            return equals(Room);
        }

        public boolean isIsTeacher() {
            return equals(Teacher);
        }

        public boolean isIsStudent() {
            return equals(Student);
        }

        public boolean isIsGroup() {
            return equals(Group);
        }

        public boolean isIsSubject() {
            return equals(Subject);
        }
    }

    private static final Log sLog = LogFactory.getLog(ResultsBean.class);
    /**
     * The session and request keys share their strings but live in separate scopes, so they do not
     * collide.
     */
    private static final String SER_KEY_INITIAL = "initial_model";
    private static final String SER_KEY_FINAL = "final_model";
    private static final String REQ_KEY_INITIAL = "initial_model";
    private static final String REQ_KEY_FINAL = "final_model";

    /**
     * By default the final schedule is shown for the whole school.
     */
    private DisplayMode mDisplayMode = DisplayMode.Final;
    private ScheduleOwner mScheduleOwner = ScheduleOwner.School;
    /**
     * Each id is read only while the owner is of its kind; the other ids are not cleared when the
     * owner changes.
     */
    private String mStudentId;
    private String mTeacherId;
    private String mGroupId;
    private String mRoomId;
    private String mSubjectId;

    public List<Lesson>[][] getInitialSchedule() {
        return getSchedule(getInitial());
    }

    public List<Lesson>[][] getFinalSchedule() {
        return getSchedule(getFinal());
    }

    /**
     * Needs a loaded model, because pModel is dereferenced; isEmpty lets a page check for one
     * first. A null owner throws IllegalStateException. Otherwise the owner picks both the model
     * call and its id, so Teacher with mTeacherId "T1" returns pModel.getTeacherSchedule("T1").
     */
    private List<Lesson>[][] getSchedule(ScheduleModel pModel) {
        if (mScheduleOwner == null) {
            throw new IllegalStateException();
        }
        List<Lesson>[][] result;

        if (mScheduleOwner.isIsSchool()) {
            result = pModel.getSchedule();
        } else if (mScheduleOwner.isIsStudent()) {
            result = pModel.getStudentSchedule(mStudentId);
        } else if (mScheduleOwner.isIsTeacher()) {
            result = pModel.getTeacherSchedule(mTeacherId);
        } else if (mScheduleOwner.isIsRoom()) {
            result = pModel.getRoomSchedule(mRoomId);
        } else if (mScheduleOwner.isIsGroup()) {
            result = pModel.getGroupSchedule(mGroupId);
        } else if (mScheduleOwner.isIsSubject()) {
            result = pModel.getSubjectSchedule(mSubjectId);
        } else {
            throw new IllegalStateException();
        }
        return result;
    }


    /**
     * The first call in a request loads the model from the session and stores it as a request
     * attribute. Later calls in the same request, such as those from getInitialSchedule, getAsZip
     * and isEmpty, then reuse that one object. isEmpty and getAsZip treat a null result as no run.
     */
    public ScheduleModel getInitial() {
        if (JsfUtils.containsRequestAttribute(REQ_KEY_INITIAL)) {
            return (ScheduleModel) JsfUtils.getRequestAttribute(REQ_KEY_INITIAL);
        } else {
            ScheduleModel model = (ScheduleModel) JsfUtils.loadFromSession(SER_KEY_INITIAL);
            JsfUtils.setRequestAttribute(model, REQ_KEY_INITIAL);
            return model;
        }
    }

    /**
     * Same two-step lookup as getInitial, for the final model.
     */
    public ScheduleModel getFinal() {
        if (JsfUtils.containsRequestAttribute(REQ_KEY_FINAL)) {
            return (ScheduleModel) JsfUtils.getRequestAttribute(REQ_KEY_FINAL);
        } else {
            ScheduleModel model = (ScheduleModel) JsfUtils.loadFromSession(SER_KEY_FINAL);
            JsfUtils.setRequestAttribute(model, REQ_KEY_FINAL);
            return model;
        }
    }

    /**
     * Called from MethodParamsBean.set() after a run. The request attributes let the results page
     * of this same request render without reading the session back, and the session copies serve
     * later requests such as the download.
     */
    public void setSchedules(Schedule pInitial, Schedule pFinal, Property pProperty) {

        ScheduleModel initialModel = new ScheduleModel(pInitial, pProperty);
        ScheduleModel finalModel = new ScheduleModel(pFinal, pProperty);

        JsfUtils.setRequestAttribute(initialModel, REQ_KEY_INITIAL);
        JsfUtils.setRequestAttribute(finalModel, REQ_KEY_FINAL);

        JsfUtils.persistInSession(initialModel, SER_KEY_INITIAL);
        JsfUtils.persistInSession(finalModel, SER_KEY_FINAL);
    }

    /**
     * Returns an empty array when no initial model exists. Otherwise it collects the .xml files,
     * with the suffix in any case, from the run folder and six fixed subfolders, without going
     * deeper. A folder that is missing makes listFiles return null and is skipped.
     */
    public byte[] getAsZip() throws IOException {

        if (getInitial() == null) {
            return new byte[0];
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream jos = new ZipOutputStream(bos);

        File baseDir = new File(getInitial().getOriginalSchedule().getRootDir() + "/" + getInitial().getOriginalSchedule().getFolder());

        File[] dirs = new File[] {
                baseDir,
                new File(baseDir.getAbsolutePath() + "/students_initial"),
                new File(baseDir.getAbsolutePath() + "/students_optimized"),
                new File(baseDir.getAbsolutePath() + "/teachers_initial"),
                new File(baseDir.getAbsolutePath() + "/teachers_optimized"),
                new File(baseDir.getAbsolutePath() + "/rooms_initial"),
                new File(baseDir.getAbsolutePath() + "/rooms_optimized") };

        List<File> files = new ArrayList<File>();

        for (File dir : dirs) {
            File[] array = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File pDir, String pName) {
                    return pName.toUpperCase().endsWith(".XML");
                }
            });
            if (array != null) {
                files.addAll(Arrays.asList(array));
            }
        }

        sLog.debug("Adding files to archive");

        // Each file is read whole into memory before its entry is written.
        for (File f : files) {
            FileInputStream fis = new FileInputStream(f);
            byte[] bytes = new byte[fis.available()];
            fis.read(bytes);
            fis.close();

            String name = f.getName();
            File parent = f.getParentFile();
            // Files directly in the run folder keep their bare name, and files in a subfolder get
            // its name as a prefix. For example, baseDir/rooms_optimized/r1.xml becomes
            // "rooms_optimized/r1.xml", so files with the same name in different folders don't
            // clash in the archive.
            if (!baseDir.equals(parent)) {
                name = parent.getName() + "/" + name;
            }

            // putNextEntry also closes the previous entry, so no closeEntry call is needed between
            // files.
            ZipEntry entry = new ZipEntry(transform(name));
            jos.putNextEntry(entry);
            jos.write(bytes);
            sLog.debug("Added file " + f.getName());
        }
        // Closing writes the archive's central directory into bos, so calling toByteArray before
        // this would give an incomplete zip. Closing bos as well leaves its bytes readable.
        jos.close();

        return bos.toByteArray();
    }

    /**
     * Sends getAsZip() as the download results.zip and completes the response, so no page is
     * rendered after it.
     */
    public String download() throws IOException {
        FacesContext ctx = FacesContext.getCurrentInstance();
        HttpServletResponse resp = (HttpServletResponse) ctx.getExternalContext().getResponse();
        // Clears the status, headers and any buffered output already set, so the body holds only
        // the zip bytes. It throws IllegalStateException if the response is already committed.
        resp.reset();
        resp.setContentType("application/zip");
        resp.setHeader("Content-Disposition", "attachment; filename=\"results.zip\"");
        resp.getOutputStream().write(getAsZip());
        resp.getOutputStream().flush();
        ctx.responseComplete();
        return null;
    }

    // replaces each listed character sequence in entry names with a plain ASCII letter
    public String transform(String in) {

        in = in.replaceAll("\u0106\u201e\u0100\u00ae", "I");
        in = in.replaceAll("\u0106\u201e\u0100\u00c6", "i");
        in = in.replaceAll("\u0106\u201e\u00c5\u2019", "C");
        in = in.replaceAll("\u0106\u201e\u013c\u00e6\u00bd", "c");
        in = in.replaceAll("\u0106\u201e\u0101\u20ac\u02db", "A");
        in = in.replaceAll("\u0106\u201e\u0101\u20ac\u00a6", "a");
        in = in.replaceAll("\u0106\u201e\u0116\ufffd", "E");
        in = in.replaceAll("\u0106\u201e\u0101\u201e\u00a2", "e");
        in = in.replaceAll("\u0106\u201e\u0101\u20ac\u201c", "E");
        in = in.replaceAll("\u0106\u201e\u0101\u20ac\u201d", "e");
        in = in.replaceAll("\u0106\u2026\u0100\u00a0", "S");
        in = in.replaceAll("\u0106\u2026\u0100\ufffd", "s");
        in = in.replaceAll("\u0106\u2026\u0100\u00b2", "u");
        in = in.replaceAll("\u0106\u2026\u0100\u00b3", "u");
        in = in.replaceAll("\u0106\u2026\u0100\u0156", "U");
        in = in.replaceAll("\u0106\u2026\u0100\u00ab", "u");
        in = in.replaceAll("\u0106\u2026\u0100\u00bd", "Z");
        in = in.replaceAll("\u0106\u2026\u0100\u00be", "z");

        // The sequences are replaced in the listed order. None of the patterns holds a regex
        // metacharacter, so each matches literally, and a name with none of them is returned
        // unchanged.
        return in;
    }

    public DisplayMode getDisplayMode() {
        return mDisplayMode;
    }

    public void setDisplayMode(DisplayMode pMode) {
        mDisplayMode = pMode;
    }

    public ScheduleOwner getScheduleOwner() {
        return mScheduleOwner;
    }

    public void setScheduleOwner(ScheduleOwner pOwner) {
        mScheduleOwner = pOwner;
    }

    public String getStudentId() {
        return mStudentId;
    }

    public void setStudentId(String pStudentId) {
        mStudentId = pStudentId;
    }

    public String getTeacherId() {
        return mTeacherId;
    }

    public void setTeacherId(String pTeacherId) {
        mTeacherId = pTeacherId;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public void setRoomId(String pRoomId) {
        mRoomId = pRoomId;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String pGroupId) {
        mGroupId = pGroupId;
    }

    public String getSubjectId() {
        return mSubjectId;
    }

    public void setSubjectId(String pSubjectId) {
        mSubjectId = pSubjectId;
    }

    /**
     * True when neither the request nor the session holds an initial model, as before the first
     * setSchedules call in the session.
     */
    public boolean isEmpty() {
        if (getInitial() == null) {
            return true;
        }
        else {
            return false;
        }
    }
}
