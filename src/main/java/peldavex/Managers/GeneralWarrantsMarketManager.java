package peldavex.Managers;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import peldavex.Tables.Tables;

/**
 * The warrants of the market.
 */
public class GeneralWarrantsMarketManager {

    // the Warrants row of that id, or an empty map
    public static HashMap<String, String> GetWarrantDetails(int warrantID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<HashMap<String, String>> rows = DBManager.select("SELECT * FROM " + Tables.Warrants.Table + " WHERE " + Tables.Warrants.ID + " = ?", warrantID);
        return rows.isEmpty() ? new HashMap<>() : rows.get(0);
    }
}
