package peldavex.Managers;

import com.twilio.sdk.TwilioRestClient;
import com.twilio.sdk.TwilioRestException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.commons.codec.digest.DigestUtils;
import peldavex.Connector.JDBCConnector;

/**
 * The hash-chained node records kept in the Node columns, and text messages to phones.
 *
 * A node is "type|typeID|previousHash|date|time|hash|warrants|details": hash is the genesis
 * marker of GeneralInventoryManager.CreateInventoryHash when the record had no node before, else
 * the SHA-256 hex of previousHash + date + type + time + typeID, so it can be recomputed.
 */
public class SMSManager {

    private static String hash(String type, int typeID, String previousHash, String date, String time) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        if (previousHash.equals("")) {
            return GeneralInventoryManager.CreateInventoryHash(type, typeID, "");
        }
        return DigestUtils.sha256Hex(previousHash + date + type + time + typeID);
    }

    public static String CreateNode(String type, int typeID, String values, String details) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        String previousHash = GeneralInventoryManager.ReadInventoryHash(type, typeID);
        if (previousHash == null) {
            previousHash = "";
        }
        String date = "" + DateManager.newDate();
        String time = "" + DateManager.newTime();
        return String.join("|", type, "" + typeID, previousHash, date, time, hash(type, typeID, previousHash, date, time), values, details);
    }

    public static HashMap<String, String> ReadNode(String node) {
        HashMap<String, String> read = new HashMap<>();
        String[] parts = node == null ? new String[0] : node.split("\\|", -1);
        if (parts.length != 8 || parts[5].isEmpty()) {
            return read;
        }
        read.put("NodeType", parts[0]);
        read.put("NodeTypeID", parts[1]);
        read.put("PreviousHash", parts[2]);
        read.put("NodeDate", parts[3]);
        read.put("NodeTime", parts[4]);
        read.put("Hash", parts[5]);
        read.put("Warrants", parts[6]);
        read.put("Details", parts[7]);
        return read;
    }

    public static boolean ValidateNode(String node) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<String, String> read = ReadNode(node);
        if (read.isEmpty() || !read.get("NodeTypeID").matches("-?\\d+")) {
            return false;
        }
        String expected = hash(read.get("NodeType"), Integer.parseInt(read.get("NodeTypeID")), read.get("PreviousHash"), read.get("NodeDate"), read.get("NodeTime"));
        return expected.equals(read.get("Hash"));
    }

    // sends the message through the SMS service named in the settings; gives the message's sid
    public static String sendSMS(String message, String phone) throws TwilioRestException {
        TwilioRestClient client = new TwilioRestClient(JDBCConnector.getSetting("sms.accountsid"), JDBCConnector.getSetting("sms.authtoken"), JDBCConnector.getSetting("sms.endpoint"));
        HashMap<String, String> params = new HashMap<>();
        params.put("To", phone);
        params.put("From", JDBCConnector.getSetting("sms.from"));
        params.put("Body", message);
        try {
            return client.getAccount().getSmsFactory().create(params).getSid();
        } catch (RuntimeException e) {
            // the service could not be reached: a failure to send, as the callers catch it
            throw new TwilioRestException(e.getMessage(), 0);
        }
    }
}
