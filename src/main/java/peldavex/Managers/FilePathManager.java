package peldavex.Managers;

import java.io.File;

import peldavex.Connector.JDBCConnector;

/**
 * The folders of the portal and the manager site where account statements, contract attachments
 * and unlisted product images are written, read from the settings (each ends with a separator).
 */
public class FilePathManager {

    private static FilePathManager instance;

    private FilePathManager() {
    }

    public static synchronized FilePathManager getInstance() {
        if (instance == null) {
            instance = new FilePathManager();
        }
        return instance;
    }

    private static String folder(String key) {
        String folder = JDBCConnector.getSetting(key);
        new File(folder).mkdirs();
        return folder;
    }

    public String getpdfAccountStmtsPortalAddress() {
        return folder("pdf.accountstatements.portal");
    }

    public String getpdfAccountStmtsManagerAddress() {
        return folder("pdf.accountstatements.manager");
    }

    public String getpdfAttachmentsPortalAddress() {
        return folder("pdf.attachments.portal");
    }

    public String getpdfAttachmentsManagerAddress() {
        return folder("pdf.attachments.manager");
    }

    public String getPortalUnlistedProductImageAddress() {
        return folder("images.unlisted.portal");
    }

    public String getManagerUnlistedProductImageAddress() {
        return folder("images.unlisted.manager");
    }

    public boolean deletepdfAccountStmtFile(String fileName, String dir) {
        return new File(dir + fileName).delete();
    }
}
