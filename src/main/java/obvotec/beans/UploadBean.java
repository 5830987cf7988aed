package obvotec.beans;

import java.io.IOException;

import org.apache.myfaces.custom.fileupload.UploadedFile;

import obvotec.jsf.JsfUtils;

/**
 * Keeps the upload as a byte array in the session, so later requests and the run can still read
 * it.
 */
public class UploadBean {
    private static final String SER_KEY_BYTES = "uploaded_bytes";

    public UploadBean() {
    }

    /**
     * Always null; the upload survives only through setFile().
     */
    public UploadedFile getFile() {
        return null;
    }

    public byte[] getBytes() {
        return (byte[]) JsfUtils.loadFromSession(SER_KEY_BYTES);
    }

    /**
     * Read errors are rethrown unchecked because this setter's signature cannot declare
     * IOException.
     */
    public void setFile(UploadedFile file) {
        try {
            // convert to serializable bytes array; an upload without a file (null) stores null,
            // so the pages that need a file restart
            final byte[] bytes = file == null ? null : file.getBytes();
            JsfUtils.persistInSession(bytes, SER_KEY_BYTES);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String upload() {
        return JsfUtils.Outcome.PARAMETERS;
    }
}
