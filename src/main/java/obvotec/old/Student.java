package obvotec.old;

import java.io.Serializable;

/**
 * A student and the class (group) it belongs to.
 */
public class Student implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String klass;

	public Student(String name, String klass) {
		this.name = name;
		this.klass = klass;
	}

	public String getName() {
		return name;
	}

	public String getKlass() {
		return klass;
	}
}
