/*
 * Reads product category names and ids through DBManager.select, with the values bound as
 * parameters.
 */
package peldavex.Managers;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import peldavex.Tables.Tables;

/**
 * Product categories (Product_Category rows).
 */
public class GeneralCategoryManager {

    /**
     * Gives "none" when no category has that id; a NULL name comes back as null.
     */
    public static String GetCategoryName(int categoryID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<HashMap<String, String>> rows = DBManager.select("SELECT " + Tables.Product_Category.Name + " FROM " + Tables.Product_Category.Table
                + " WHERE " + Tables.Product_Category.ID + " = ?", categoryID);
        return rows.isEmpty() ? "none" : rows.get(0).get(Tables.Product_Category.Name);
    }

    // the ids of the categories of that Type, or of all categories for ""
    public static ArrayList<Integer> GetAllCategories(String type) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> ids = new ArrayList<>();
        // type is bound twice, so one query serves both cases: for "" the first test is true for
        // every row, and otherwise only rows whose Type equals it pass. The ids come back in
        // ascending order.
        for (HashMap<String, String> row : DBManager.select("SELECT " + Tables.Product_Category.ID + " FROM " + Tables.Product_Category.Table
                + " WHERE ? = '' OR " + Tables.Product_Category.Type + " = ? ORDER BY " + Tables.Product_Category.ID, type, type)) {
            ids.add(Integer.parseInt(row.get(Tables.Product_Category.ID)));
        }
        return ids;
    }
}
