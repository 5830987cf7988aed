package obvotec.old;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;

/**
 * A report of rows of cells, written as XML to rootdir/file. The rows are kept until close(),
 * which writes the whole file, so a report that is never closed leaves no file behind.
 */
public class XmlFileOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String path;
	private StringBuilder text = new StringBuilder();

	public XmlFileOut(String file, String rootdir) {
		path = rootdir + "/" + file;
		text.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<table>\n");
	}

	public void startRow() {
		text.append("<row>");
	}

	public void addTag(String tag) {
		text.append("<cell>").append(tag.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;")).append("</cell>");
	}

	public void endRow() {
		text.append("</row>\n");
	}

	public void close() {
		text.append("</table>\n");
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
			out.write(text.toString());
			out.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
