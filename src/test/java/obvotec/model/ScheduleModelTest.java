/*
 * Checks that ScheduleModel, built from the small timetable and separable weights of ScheduleTest,
 * files each lesson under its day and lesson slot and hands the very same Lesson object to the
 * teacher, student, room, group and subject views.
 */
package obvotec.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obvotec.old.Schedule;
import obvotec.old.ScheduleTest;

/**
 * A model built from a read schedule places the mixed lesson (day 1, lesson 0, room 2, teacher A,
 * classes x and y) in every timetable it belongs to.
 */
class ScheduleModelTest {

	@TempDir
	Path root;

	@Test
	void placesALessonInEveryTimetable() throws IOException {
		Schedule s = ScheduleTest.read(root, ScheduleTest.SMALL);
		ScheduleModel model = new ScheduleModel(s, ScheduleTest.weights(root));
		// The LIT lesson holds classes x and y, yet the entry at [1][0] carries group x;
		// assertSame below shows that s3, a student of y, sees that same object.
		Lesson lesson = model.getSchedule()[1][0].get(0);
		assertEquals("LIT", lesson.getSubject().getSubjCode());
		assertEquals("x", lesson.getGroup());
		assertEquals(2, lesson.getRoom());
		// This is the same total that Schedule.countPenalty gives for this file in ScheduleTest.
		assertEquals(311212, model.getPenalty());
		assertSame(lesson, model.getTeacherSchedule("A")[1][0].get(0));
		assertSame(lesson, model.getStudentSchedule("s3")[1][0].get(0));
		assertSame(lesson, model.getRoomSchedule("2")[1][0].get(0));
		assertSame(lesson, model.getGroupSchedule("x")[1][0].get(0));
		assertSame(lesson, model.getSubjectSchedule("LIT")[1][0].get(0));
		assertEquals(Arrays.asList("s1", "s2", "s3"), model.getStudentIds());
		assertEquals(Arrays.asList("1", "2"), model.getRoomIds());
	}
}
