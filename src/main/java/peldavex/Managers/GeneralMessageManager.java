/*
 * Stores one message from one user to another, stamped with the JVM's current date and time, as a
 * Messages row through DBManager.
 */
package peldavex.Managers;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.HashMap;

import peldavex.Tables.Tables;

/**
 * Messages between users, kept in the Messages table.
 */
public class GeneralMessageManager {

    /**
     * Argument order puts body before subject and the recipient last. Returns "success", or throws
     * if the insert fails.
     */
    public static String sendMemberMessage(int fromUserID, String body, String subject, int toUserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<String, Object> data = new HashMap<>();
        data.put(Tables.Messages.FromUserID, fromUserID);
        data.put(Tables.Messages.ToUserID, toUserID);
        data.put(Tables.Messages.Subject, subject);
        data.put(Tables.Messages.Body, body);
        data.put(Tables.Messages.Date, UtilityManager.CurrentDate());
        data.put(Tables.Messages.Time, UtilityManager.CurrentTime());
        return DBManager.insertTableData(Tables.Messages.Table, data, "");
    }
}
