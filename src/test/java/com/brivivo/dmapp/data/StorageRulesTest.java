/*
 * Checks the storage rules the offline and exam screens rely on, by driving the app's database
 * helpers directly instead of the screens. One test inserts download rows into the course download
 * table and reads them back with the raw where-clause query. The other copies the 执业药师 question
 * bank from the test server into the app's database folder and fills two question entities from
 * it.
 */
package com.brivivo.dmapp.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivivo.dmapp.AppTest;
import com.brivivo.dmapp.entitys.DownloadCourseEntity;
import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.exam.utils.ExamStaticUtils;
import com.brivivo.dmapp.greendao.DownloadCourseEntityDao;
import com.brivivo.dmapp.mydatabase.GreenDaoManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

public class StorageRulesTest extends AppTest {

    /** The offline lists rest on grouping finished rows by course and ordering lessons by their sort. */
    @Test
    public void downloadRowsGroupByCourseAndSortBySection() {
        // Four rows of total 100: course c1 has v1 (sort 2) and v2 (sort 1), both finished; course
        // c2 has v3 (sort 1) finished and v4 (sort 2) at 40.
        DownloadCourseEntityDao dao = GreenDaoManager.getInstance().getNewSession().getDownloadCourseEntityDao();
        // The rows go in with the higher sort first, so the lesson order below comes from the sort
        // column and not from insertion order.
        dao.insertWithoutSettingPk(row("v1", "c1", 2L, 100));
        dao.insertWithoutSettingPk(row("v2", "c1", 1L, 100));
        dao.insertWithoutSettingPk(row("v3", "c2", 1L, 100));
        dao.insertWithoutSettingPk(row("v4", "c2", 2L, 40));

        // PERCENT = TOTAL keeps v1, v2 and v3; grouping by COURSE_ID folds them into one row for
        // c1 and one for c2, hence 2.
        List<DownloadCourseEntity> done = GreenDaoManager.getInstance().queryDownloadCourseSql("where PERCENT = TOTAL group by COURSE_ID", null);
        assertEquals(2, done.size());
        List<DownloadCourseEntity> lessons = GreenDaoManager.getInstance()
                .queryDownloadCourseSql("where COURSE_ID = ? order by SECTION_SORT", new String[]{"c1"});
        // Sorting c1 by SECTION_SORT puts v2 (sort 1) ahead of v1 (sort 2).
        assertEquals(Arrays.asList("v2", "v1"), Arrays.asList(lessons.get(0).getVid(), lessons.get(1).getVid()));
        // The unfinished row is kept with its progress and is only left out of the finished query.
        DownloadCourseEntity unfinished = dao.queryBuilder().where(DownloadCourseEntityDao.Properties.Vid.eq("v4")).build().unique();
        assertEquals(40, unfinished.getPercent());
    }

    /** Questions are filled from the subject's bank by id; the user's state stays, ids the bank lacks stay as they were. */
    @Test
    public void questionsAreFilledFromTheBank() throws Exception {
        // The subject setting ends in yaoshi, the same name as the bank file copied below.
        put("professionSubject", "1&执业药师&yaoshi");
        File bank = RuntimeEnvironment.getApplication().getDatabasePath("yaoshi_exam.db");
        // A fresh test app may not have its databases folder yet, and Files.copy fails if the
        // parent folder is missing.
        bank.getParentFile().mkdirs();
        // REPLACE_EXISTING stops the copy from failing when a bank is already there.
        try (InputStream in = new URL(server.base + "db/yaoshi_exam.db").openStream()) {
            Files.copy(in, bank.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Question 102 is in the bank; 999 is not, so it shows the case where nothing matches.
        ExamEntity known = question("102", "A");
        ExamEntity unknown = question("999", "C");

        // The entities are changed in place, so the checks read them and not a return value.
        ExamStaticUtils.getDbQuestionList(RuntimeEnvironment.getApplication(), Arrays.asList(known, unknown));

        assertEquals("A,B", known.getAnswer());
        assertEquals("2", known.getType());
        // The bank supplies answer, type and options, but the user's own answer is not
        // overwritten.
        assertEquals("A", known.getUserAnswer());
        assertEquals(Arrays.asList("A", "B", "C", "D"), Arrays.asList(known.getOptionList().get(0).getOptionChar(),
                known.getOptionList().get(1).getOptionChar(), known.getOptionList().get(2).getOptionChar(),
                known.getOptionList().get(3).getOptionChar()));
        assertEquals("青霉素", known.getOptionList().get(0).getOptionContent());
        // An id the bank lacks gets no content and keeps its user answer.
        assertNull(unknown.getContent());
        assertEquals("C", unknown.getUserAnswer());
    }

    /**
     * Every row has total 100, so a percent of 100 marks it finished for the PERCENT = TOTAL
     * queries.
     */
    private static DownloadCourseEntity row(String vid, String courseId, long sort, long percent) {
        DownloadCourseEntity entity = new DownloadCourseEntity();
        entity.setVid(vid);
        entity.setCourseId(courseId);
        entity.setSectionSort(sort);
        entity.setTotal(100);
        entity.setPercent(percent);
        return entity;
    }

    private static ExamEntity question(String id, String userAnswer) {
        ExamEntity question = new ExamEntity();
        question.setId(id);
        question.setUserAnswer(userAnswer);
        return question;
    }
}
