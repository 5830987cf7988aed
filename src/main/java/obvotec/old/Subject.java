package obvotec.old;

import java.io.Serializable;

/**
 * A subject, known by its code; one instance a code.
 */
public class Subject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String subjCode;

	public Subject(String subjCode) {
		this.subjCode = subjCode;
	}

	public String getSubjCode() {
		return subjCode;
	}
}
