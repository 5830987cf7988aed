package obvotec.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ResultsBeanTest {

    /**
     * A zip entry name: each listed sequence becomes its one letter, and a name that holds only
     * one character of a sequence keeps it.
     */
    @Test
    void transformReplacesWholeSequences() {
        ResultsBean bean = new ResultsBean();
        assertEquals("Iveta.xml", bean.transform("\u0106\u201e\u0100\u00aeveta.xml"));
        assertEquals("students_initial/\u0106osi\u0107.xml", bean.transform("students_initial/\u0106osi\u0107.xml"));
    }
}
