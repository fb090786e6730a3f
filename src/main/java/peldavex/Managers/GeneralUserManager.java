/*
 * Looks up user names, contact details and groups with ids and values bound as parameters. The
 * group name found through UserGroups picks the table that holds the display name: Business, the
 * agency's type, Admin, or otherwise Member. Lookups give "none" when no row matches, and e-mail
 * or phone lookups map back to a user id, or 0. GetTableOptions fills location pick-lists from the
 * state, LGA, town, bus stop and street tables.
 */
package peldavex.Managers;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import peldavex.Tables.Tables;

/**
 * Users: UserTable holds the group, e-mail and phone of each user id; the Member, Business,
 * AgencyTable and Admin rows of that user id hold the names.
 */
public class GeneralUserManager {

    /**
     * Returns the first column of the first row: "none" when no row matches, and null when that
     * value is NULL.
     */
    private static String value(String sql, Object... values) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<HashMap<String, String>> rows = DBManager.select(sql, values);
        return rows.isEmpty() ? "none" : rows.get(0).values().iterator().next();
    }

    /**
     * Each table passed here needs id and Name columns.
     */
    private static String name(String table, int id) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        return value("SELECT Name FROM " + table + " WHERE id = ?", id);
    }

    public static String GetUserGroupNameByUserID(int userID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        String group = value("SELECT g." + Tables.UserGroups.Name + " FROM " + Tables.UserTable.Table + " u JOIN " + Tables.UserGroups.Table
                + " g ON g." + Tables.UserGroups.ID + " = u." + Tables.UserTable.UserGroupID + " WHERE u." + Tables.UserTable.ID + " = ?", userID);
        // An unknown user, a user with no matching group, or a NULL group name falls back to
        // "Member".
        return group == null || group.equals("none") ? "Member" : group;
    }

    public static String getUserName(int userID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        // Group names are matched exactly, case included, and any other name takes the Member
        // path. An agency's name is its agency type's name. CONCAT_WS skips NULL parts, so "Ada"
        // with a NULL last name gives "Ada" rather than NULL.
        switch (GetUserGroupNameByUserID(userID)) {
            case "Business":
                return value("SELECT " + Tables.Business.Name + " FROM " + Tables.Business.Table + " WHERE " + Tables.Business.UserID + " = ?", userID);
            case "Agency":
                return value("SELECT t.Name FROM " + Tables.AgencyTable.Table + " a JOIN " + Tables.AgencyType.Table + " t ON t.id = a." + Tables.AgencyTable.AgencyTypeID
                        + " WHERE a." + Tables.AgencyTable.UserID + " = ?", userID);
            case "Admin":
                return value("SELECT CONCAT_WS(' ', " + Tables.Admin.FirstName + ", " + Tables.Admin.LastName + ") FROM " + Tables.Admin.Table + " WHERE " + Tables.Admin.UserID + " = ?", userID);
            default:
                return value("SELECT CONCAT_WS(' ', " + Tables.Member.FirstName + ", " + Tables.Member.LastName + ") FROM " + Tables.Member.Table + " WHERE " + Tables.Member.UserID + " = ?", userID);
        }
    }

    public static String getUserPhone(int userID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        return value("SELECT " + Tables.UserTable.Phone + " FROM " + Tables.UserTable.Table + " WHERE " + Tables.UserTable.ID + " = ?", userID);
    }

    public static String getUserEmail(int userID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        return value("SELECT " + Tables.UserTable.Email + " FROM " + Tables.UserTable.Table + " WHERE " + Tables.UserTable.ID + " = ?", userID);
    }

    // the id of the user whose e-mail or phone column holds the value, or 0
    private static int userID(String column, String value) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        // When several users hold the same value, the first row returned wins; the query has no
        // ORDER BY to fix which one that is.
        String id = value("SELECT " + Tables.UserTable.ID + " FROM " + Tables.UserTable.Table + " WHERE " + column + " = ?", value);
        return id.equals("none") ? 0 : Integer.parseInt(id);
    }

    /**
     * Gives the id of the matching user or 0, so callers test it against 0 rather than reading it
     * as a boolean.
     */
    public static int checkVerifyingEmail(String email) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        return userID(Tables.UserTable.Email, email);
    }

    public static int checkVerifyingPhone(String phone) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        return userID(Tables.UserTable.Phone, phone);
    }

    public static String GetBusinessIndustryName(int industryID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        return name(Tables.BusinessIndustry.Table, industryID);
    }

    public static String GetBusinessTypeName(int typeID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        return name(Tables.BusinessType.Table, typeID);
    }

    public static String getAgencyTypeName(int agencyTypeID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        return name(Tables.AgencyType.Table, agencyTypeID);
    }

    // the user's UserTable row with its name and group
    public static HashMap<String, Object> getUserDetails(int userID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<String, Object> details = new HashMap<>();
        for (HashMap<String, String> row : DBManager.select("SELECT * FROM " + Tables.UserTable.Table + " WHERE " + Tables.UserTable.ID + " = ?", userID)) {
            // All column values go in as strings. user_name and usertype are put in afterwards, so
            // they override any columns of the same name. An unknown id gives only these two
            // entries: "none" and "Member".
            details.putAll(row);
        }
        details.put("user_name", getUserName(userID));
        details.put("usertype", GetUserGroupNameByUserID(userID));
        return details;
    }

    // id -> name of the states, or of the LGAs, towns, bus stops or streets under parentID
    public static HashMap<Integer, String> GetTableOptions(int parentID, String type) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        String sql;
        switch (type) {
            case "State":
                sql = "SELECT id, Name FROM " + Tables.StateTable.Table + " ORDER BY Name";
                break;
            case "LGA":
                sql = "SELECT id, Name FROM " + Tables.LGATable.Table + " WHERE " + Tables.LGATable.State + " = ? ORDER BY Name";
                break;
            case "TownfromState":
                sql = "SELECT id, Name FROM " + Tables.TownTable.Table + " WHERE " + Tables.TownTable.State + " = ? ORDER BY Name";
                break;
            case "BstopfromLGA":
                sql = "SELECT id, Name FROM " + Tables.BusStopTable.Table + " WHERE " + Tables.BusStopTable.LGA + " = ? ORDER BY Name";
                break;
            case "StreetfromTown":
                sql = "SELECT id, Name FROM " + Tables.StreetTable.Table + " WHERE " + Tables.StreetTable.Town + " = ? ORDER BY Name";
                break;
            default:
                return new HashMap<>();
        }
        HashMap<Integer, String> options = new LinkedHashMap<>();
        // The State query has no ? mark, so nothing is bound and parentID is ignored; the other
        // queries each take exactly one value.
        Object[] values = type.equals("State") ? new Object[0] : new Object[]{parentID};
        for (HashMap<String, String> row : DBManager.select(sql, values)) {
            // The LinkedHashMap keeps the ORDER BY Name order, so the pick-list comes out
            // alphabetical.
            options.put(Integer.parseInt(row.get("id")), row.get("Name"));
        }
        return options;
    }
}
