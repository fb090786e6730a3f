/*
 * Looks up one stored record by numeric id and a type string, returning its columns as a string
 * map, a display name, or the id for a type name. getObjectDetails picks the table from the type
 * string and builds a where clause from the id. For some types it merges a second table's row or
 * adds derived keys such as user names, lookup names and reformatted dates, fetched through the
 * user, account and date managers. getObjectName reads a single title or name column the same way.
 * Each call queries through DBManager and keeps no state between calls.
 */
package peldavex.Managers;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import peldavex.Tables.Tables;

public class GeneralObjectManager {

    /**
     * Keys are column names from Tables plus any extra keys a case adds; an unmatched type returns
     * the empty map made below. A null type string throws NullPointerException at the switch.
     */
    public static HashMap<String, String> getObjectDetails(int objID, String object) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<String, String> FavDetails = new HashMap<>();

        switch (object) {
            case "Article":
                // "Article" and "Book" both read the books table by id.
                FavDetails = DBManager.GetTableData(Tables.BooksTable.Table, "where " + Tables.BooksTable.ID + " = " + objID);
                break;
            case "Book":
                FavDetails = DBManager.GetTableData(Tables.BooksTable.Table, "where " + Tables.BooksTable.ID + " = " + objID);
                break;
            case "Product":
                FavDetails = DBManager.GetTableData(Tables.Product_Definition.Table, "where " + Tables.Product_Definition.ID + " = " + objID);
                HashMap<String, String> additional = DBManager.GetTableData(Tables.ProductRecord.Table, "where " + Tables.ProductRecord.ProductDefID + " = " + objID);
                // Where both rows have a column with the same name, the product record's value
                // replaces the definition's.
                FavDetails.putAll(additional);
                break;
            case "History":
                FavDetails = DBManager.GetTableData(Tables.Activity.Table, "where " + Tables.Activity.ID + " = " + objID);
                // Integer.parseInt throws NumberFormatException if the user id column is absent
                // (null) or not numeric, so this case needs an activity row.
                int userid = Integer.parseInt(FavDetails.get(Tables.Activity.UserID));
                String usertype = GeneralUserManager.GetUserGroupNameByUserID(userid);
                String name = GeneralUserManager.getUserName(userid);
                FavDetails.put("usertype", usertype);
                // The id is stored back as decimal text, e.g. 42 becomes "42".
                FavDetails.put("userid", "" + userid);
                FavDetails.put("user_name", name);
                break;
            case "Message":
                FavDetails = DBManager.GetTableData(Tables.Messages.Table, "where " + Tables.Messages.ID + " = " + objID);
                break;
            case "Member":
                FavDetails = DBManager.GetTableData(Tables.Member.Table, "where " + Tables.Member.UserID + " = " + objID);
                // String concatenation turns a missing birth date into the text "null" before
                // readDate receives it.
                FavDetails.put(Tables.Member.DateOfBirth, DateManager.readDate("" + FavDetails.get(Tables.Member.DateOfBirth)));

                break;
            case "Business":
                FavDetails = DBManager.GetTableData(Tables.Business.Table, "where " + Tables.Business.UserID + " = " + objID);
                // The user table row is merged over the business row, so shared column names take
                // the user table's value.
                FavDetails.putAll(DBManager.GetTableData(Tables.UserTable.Table, "where " + Tables.UserTable.ID + " = " + objID));
                int bizindID = Integer.parseInt(FavDetails.get(Tables.Business.IndustryID));
                String BusinessIndustry = GeneralUserManager.GetBusinessIndustryName(bizindID);
                int biztypeID = Integer.parseInt(FavDetails.get(Tables.Business.IndustryID));
                String BusinessType = GeneralUserManager.GetBusinessTypeName(biztypeID);
                FavDetails.put("BusinessIndustry", BusinessIndustry);
                FavDetails.put("BusinessType", BusinessType);
                // user_name copies the business name column; type and usertype are fixed to
                // "Business".
                FavDetails.put("user_name", FavDetails.get(Tables.Business.Name));
                FavDetails.put("type", "Business");
                FavDetails.put("usertype", "Business");
                int TransactionPin = GeneralAccountManager.GetUserTransactionPIN(objID);
                FavDetails.put("transactionpin", "" + TransactionPin);
                // Both dates are reformatted through DateManager.readDate and stored under new
                // keys, leaving the raw columns in the map.
                FavDetails.put("date_joined", DateManager.readDate(""+ FavDetails.get(Tables.UserTable.DateJoined)));
                FavDetails.put("date_founded", DateManager.readDate(""+ FavDetails.get(Tables.Business.DateCreated)));
                break;
            // The braces scope creatorid, ownerid and the other locals to this case.
            case "Agency": {
                FavDetails = DBManager.GetTableData(Tables.AgencyTable.Table, "where " + Tables.AgencyTable.UserID + " = " + objID);
                int creatorid = Integer.parseInt(FavDetails.get(Tables.AgencyTable.CreatedBy));
                String CreatorName = GeneralUserManager.getUserName(creatorid);
                FavDetails.put("CreatorName", CreatorName);
                int agencytypeid = Integer.parseInt(FavDetails.get(Tables.AgencyTable.AgencyTypeID));
                String AgencyTypeName = GeneralUserManager.getAgencyTypeName(agencytypeid);
                FavDetails.put("AgencyTypeName", AgencyTypeName);
                // The owner is the ItemOneID of the link row whose item one is a Member and whose
                // item two is this agency.
                int ownerid = DBManager.GetInt(Tables.LinksManager.ItemOneID, Tables.LinksManager.Table, "where "+Tables.LinksManager.ItemOneType+" = 'Member' and "+Tables.LinksManager.ItemTwoType+" = 'Agency' AND "+Tables.LinksManager.ItemTwoID+ " = "+objID);
                String ownername = GeneralUserManager.getUserName(ownerid);
                FavDetails.put("OwnerName",ownername);
                FavDetails.put("AGDate", DateManager.readDate(""+ FavDetails.get(Tables.AgencyTable.Date)));

                break;
            }
            case "Admin":
                FavDetails = DBManager.GetTableData(Tables.Admin.Table, "where " + Tables.Admin.UserID + " = " + objID);
                break;
            case "Contact":
                // getUserDetails returns Object values; only String values are copied, so entries
                // of any other type are left out.
                HashMap<String, Object> map = GeneralUserManager.getUserDetails(objID);
                HashMap<String, String> newMap = new HashMap<>();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    if (entry.getValue() instanceof String) {
                        newMap.put(entry.getKey(), (String) entry.getValue());
                    }
                }
                // FavDetails is still the empty map created at the top here, so the result holds
                // just the filtered entries.
                FavDetails.putAll(newMap);
                break;
            case "Staff":
                 // map and newMap were declared in the Contact case; a switch's cases share one
                 // scope, so they are only reassigned here.
                 map = GeneralUserManager.getUserDetails(objID);
                newMap = new HashMap<>();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    if (entry.getValue() instanceof String) {
                        newMap.put(entry.getKey(), (String) entry.getValue());
                    }
                }
                FavDetails.putAll(newMap);
                break;
            default:
                break;
        }

        return FavDetails;
    }

    public static String getObjectName(int objID, String object) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        // Stays empty when the type string matches no case; matching is case-sensitive, so "index"
        // must be lower case.
        String name = "";

        switch (object) {
            case "Article":
                name = DBManager.GetString(Tables.BooksTable.Title, Tables.BooksTable.Table, "where " + Tables.BooksTable.ID + " = " + objID);
                break;
            case "Book":
                name = DBManager.GetString(Tables.BooksTable.Title, Tables.BooksTable.Table, "where " + Tables.BooksTable.ID + " = " + objID);
                break;
            case "Product":
                name = DBManager.GetString(Tables.Product_Definition.Name, Tables.Product_Definition.Table, "where " + Tables.Product_Definition.ID + " = " + objID);
                break;
            case "Section":
                name = DBManager.GetString(Tables.SectionsTable.Name, Tables.SectionsTable.Table, "where " + Tables.SectionsTable.ID + " = " + objID);
                break;
            case "Tag":
                name = DBManager.GetString(Tables.Tags.Name, Tables.Tags.Table, "where " + Tables.Tags.ID + " = " + objID);
                break;
            case "index":
                name = DBManager.GetString(Tables.Indexes.Header, Tables.Indexes.Table, "where " + Tables.Indexes.ID + " = " + objID);
                break;
            default:
                break;
        }
        return name;
    }

    public static int GetObjectTypeID(String objectName) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        // escape the name so it cannot break out of the quoted SQL literal
        String safeName = objectName == null ? null : objectName.replace("\\", "\\\\").replace("'", "''");
        // The name is wrapped in single quotes as an SQL string literal; a null name concatenates
        // to the text null.
        int objid = DBManager.GetInt(Tables.ObjectTypes.ID, Tables.ObjectTypes.Table, "where " + Tables.ObjectTypes.Name + " = '" + safeName + "'");
        return objid;
    }
}
