/*
 * Drives the deployed web app through HtmlUnit, using one WebClient per test and closing it
 * afterwards, along the flow of upload, method choice, parameters, run and results. The helpers
 * choose and run chain those pages, so each test starts from a fresh upload. Tests then check the
 * penalties shown before and after a run, the redirect to index.jsp when a page is reached without
 * the steps before it, per-owner timetable listings, the parameters page, and the zipped reports
 * download.
 */
package obvotec.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.htmlunit.WebClient;
import org.htmlunit.attachment.Attachment;
import org.htmlunit.attachment.CollectingAttachmentHandler;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlFileInput;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Walks the pages as a browser does, against the Jetty that the build starts on port it.port.
 */
class WebIT {
    /**
     * Falls back to port 8080 when it.port is unset, so the tests can also run against a server
     * started by hand.
     */
    private static final String BASE = "http://localhost:" + System.getProperty("it.port", "8080") + "/jsf/";

    private final WebClient mClient = new WebClient();

    @AfterEach
    void close() {
        mClient.close();
    }

    private static HtmlPage click(HtmlPage pPage, String pId) throws IOException {
        return pPage.getHtmlElementById(pId).click();
    }

    private static String text(HtmlPage pPage, String pId) {
        return pPage.getHtmlElementById(pId).asNormalizedText();
    }

    /**
     * Uploads the sample timetable, keeps the default parameters and picks pMethod; returns the
     * page that follows.
     */
    private HtmlPage choose(String pMethod) throws IOException {
        HtmlPage page = mClient.getPage(BASE + "upload.jsp");
        page.<HtmlFileInput>getHtmlElementById("f:file").setFiles(new File("samples/timetable.xml"));
        // f:upload submits the file and f:next leaves the upload page; the method is then picked
        // by the value of its radio input.
        page = click(click(page, "f:upload"), "f:next");
        page.<HtmlInput>getFirstByXPath("//input[@value='" + pMethod + "']").setChecked(true);
        return click(page, "f:next");
    }

    /**
     * Runs pMethod with 3 iterations in each of its iteration fields; returns the results page.
     */
    private HtmlPage run(String pMethod) throws IOException {
        HtmlPage page = choose(pMethod);
        assertEquals(pMethod + " parameters", page.getTitleText().toLowerCase());
        for (String id : new String[] {"f:iterations", "f:iterationsSa", "f:iterationsBayes"}) {
            DomElement field = page.getElementById(id);
            // Each method's page shows only the iteration fields it uses, so missing ids are
            // skipped instead of failing the test.
            if (field != null) {
                ((HtmlInput) field).setValue("3");
            }
        }
        page = click(page, "f:run");
        assertEquals("Results", page.getTitleText());
        return page;
    }

    @ParameterizedTest
    @ValueSource(strings = {"ld", "mc", "sa", "bayes"})
    void eachMethodRunsToResults(String pMethod) throws IOException {
        HtmlPage page = run(pMethod);
        int before = Integer.parseInt(text(page, "before"));
        int after = Integer.parseInt(text(page, "after"));
        // A run may leave the penalty unchanged, but it must not raise it or make it negative.
        assertTrue(0 <= after && after <= before, before + " -> " + after);
    }

    @Test
    void uploadWithoutFileRestarts() throws IOException {
        HtmlPage page = click(mClient.getPage(BASE + "upload.jsp"), "f:upload");
        // Pressing upload with no file chosen lands back on index.jsp, the start of the flow.
        assertEquals(BASE + "index.jsp", page.getUrl().toString());
    }

    @Test
    void bookmarkedResultsWithoutRunRestart() throws IOException {
        HtmlPage page = mClient.getPage(BASE + "results.jsp");
        assertEquals(BASE + "index.jsp", page.getUrl().toString());
    }

    /**
     * Shows the timetables of the first teacher and the first student, before and after: the
     * same number of lessons in both, each titled.
     */
    @Test
    void resultsForOneTeacherAndOneStudent() throws IOException {
        HtmlPage page = run("ld");
        page.<HtmlInput>getFirstByXPath("//input[@value='Both']").setChecked(true);
        for (String owner : new String[] {"Teacher", "Student"}) {
            page.<HtmlSelect>getHtmlElementById("f:owner").setSelectedAttribute(owner, true);
            // The first option's value is the owner id; for a teacher it must appear as the
            // teacher field of every listed lesson.
            String id = page.<HtmlSelect>getHtmlElementById("f:" + owner.toLowerCase()).getOption(0).getValueAttribute();
            // page is replaced by the answer, so the second owner is set on the current form.
            page = click(page, "f:show");
            List<DomElement> initial = page.getByXPath("//div[@id='initial']//li");
            List<DomElement> optimised = page.getByXPath("//div[@id='final']//li");
            assertFalse(initial.isEmpty());
            // Lessons are moved, not added or dropped, so the initial and optimised lists must be
            // equally long.
            assertEquals(initial.size(), optimised.size());
            String teacher = owner.equals("Teacher") ? Pattern.quote(id) : ".+";
            for (DomElement lesson : initial) {
                String title = lesson.asNormalizedText();
                // The expected form is a word, a number and a colon, then subject, teacher and
                // class separated by commas, ending with room and its number.
                assertTrue(title.matches("\\w+ \\d+: .+, " + teacher + ", .+, room \\d+"), title);
            }
        }
    }

    @Test
    void resultParametersShowTheRun() throws IOException {
        HtmlPage results = run("ld");
        HtmlPage page = click(results, "params");
        assertEquals("ld", text(page, "method"));
        // The parameters page echoes the method, the 3 iterations the run set, and the same before
        // and after penalties as the results page.
        assertEquals("3", text(page, "ldIterations"));
        assertEquals(text(results, "before"), text(page, "before"));
        assertEquals(text(results, "after"), text(page, "after"));
        assertEquals("Results", click(page, "results").getTitleText());
    }

    @Test
    void zipHoldsTheReports() throws IOException {
        HtmlPage page = run("ld");
        List<Attachment> attachments = new ArrayList<>();
        // The collecting handler must be set before the click, so the download is captured as an
        // attachment instead of being opened as a page.
        mClient.setAttachmentHandler(new CollectingAttachmentHandler(attachments));
        page.getHtmlElementById("f:download").click();
        assertEquals(1, attachments.size());
        List<String> names = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(attachments.get(0).getPage().getWebResponse().getContentAsStream())) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
                names.add(entry.getName());
            }
        }
        // Names are read from the zip stream; the LD summary and at least one XML report in each
        // of the three folders must be among them.
        assertTrue(names.contains("Summary_LD.xml"), names::toString);
        for (String folder : new String[] {"teachers_optimized/", "students_initial/", "rooms_optimized/"}) {
            assertTrue(names.stream().anyMatch(n -> n.startsWith(folder) && n.endsWith(".xml")), folder);
        }
    }
}
