/*
 * Reads and writes rows of the object review table, mostly limited to rows whose object type is
 * "Product". Listing methods return review ids, object ids or rating strings, with paging written
 * into the where clause as ORDER BY date DESC LIMIT start, limit. GetProductAverageRating builds
 * on GetProductRatings, and GetReviewDetails adds user and product names to a single row.
 * PostProductReview inserts a row and then stamps its date and time with two further updates.
 */
package peldavex.Managers;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

import peldavex.Tables.Tables;

public class GeneralReviewManager {

    public static ArrayList<Integer> userReviewProdIds(int UserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        // Returns the reviewed products' object ids, not review ids; a product reviewed twice by
        // the user appears twice.
        ArrayList<Integer> res = DBManager.GetIntArrayList(Tables.ObjectReview.ObjectID, Tables.ObjectReview.Table, "where "+Tables.ObjectReview.UserID+" = "+UserID+" and "+Tables.ObjectReview.ObjectType+" = 'Product'");
        return res;
    }

    public static HashMap<Integer, HashMap<String, String>> getUserProductReviews(int ProId,int userId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        // Fetches at most 100 rows starting at offset 0 for this user and product pair.
        HashMap<Integer, HashMap<String, String>> result = DBManager.GetAllCollumnsLimitNumberOfRows(0, 100, Tables.ObjectReview.Table, "where "+Tables.ObjectReview.UserID+" = "+userId+" and "+ Tables.ObjectReview.ObjectID+" = "+ProId+" and "+Tables.ObjectReview.ObjectType+" = 'Product'");
        return result;
    }
    
    public static HashMap<String,String> GetReviewDetails (int Id) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        // Integer.parseInt on the user and object id columns throws NumberFormatException if no
        // matching Product review exists, since both values are then null.
        HashMap<String, String> res = DBManager.GetTableData(Tables.ObjectReview.Table,"where "+Tables.ObjectReview.ID+" = "+Id+" and "+Tables.ObjectReview.ObjectType+" = 'Product'" );
        String userid = res.get(Tables.ObjectReview.UserID);
        int UserID = Integer.parseInt(userid);
        String UserName = GeneralUserManager.getUserName(UserID);
        res.put("Username",UserName);
       String objectid = res.get(Tables.ObjectReview.ObjectID);
       int ObjID = Integer.parseInt(objectid);
        String ProductName = GeneralProductManager.GetProductName(ObjID);
        res.put("ProductName",ProductName);
      return res;
    }
    
    /**
     * The object type comes from the caller and is stored as given. Returns "success" only when
     * both the date and time updates report "successful", otherwise "error".
     */
    public static String PostProductReview(int UserId,int RateIndex,String Comment, int ProdId,String ObjectType) throws ParseException, ClassNotFoundException, SQLException, UnsupportedEncodingException {

        HashMap<String, Object> data = new HashMap<>();
        data.put(Tables.ObjectReview.UserID, UserId);
        data.put(Tables.ObjectReview.Rate, RateIndex);
        data.put(Tables.ObjectReview.Comment, Comment);
        data.put(Tables.ObjectReview.ObjectID, ProdId);
        data.put(Tables.ObjectReview.ObjectType, ObjectType);
        int rowid = DBManager.insertTableDataReturnID(Tables.ObjectReview.Table, data, "");


        // The id returned by the insert targets exactly the new row for the date and time stamps.
        String result = DBManager.UpdateCurrentDate(Tables.ObjectReview.Table, Tables.ObjectReview.Date, "where " + Tables.ObjectReview.ID + " = " + rowid);
        if (result.equals("successful")) {
            // The time update runs only if the date update succeeded.
            result = DBManager.UpdateCurrentTime(Tables.ObjectReview.Table, Tables.ObjectReview.Time, "where " + Tables.ObjectReview.ID + " = " + rowid);
        }

        // A result of "error" still leaves the inserted row in the table.
        if (result.equals("successful")) {
            result = "success";
        } else {
            result = "error";
        }
        return result;
    }

    public static ArrayList<Integer> GetProductReviewIds(int ProdId, int start, int limit) throws ParseException, ClassNotFoundException, SQLException, UnsupportedEncodingException {

        // LIMIT start, limit skips start rows and returns the next limit, e.g. start 20 and limit
        // 10 give the 21st to 30th newest reviews.
        ArrayList<Integer> data = DBManager.GetIntArrayListDescending(Tables.ObjectReview.ID, Tables.ObjectReview.Table, "where " + Tables.ObjectReview.ObjectID + " = " + ProdId + " and " + Tables.ObjectReview.ObjectType + " = 'Product' ORDER BY " + Tables.ObjectReview.Date + " DESC LIMIT " + start + ", " + limit);

        return data;
    }
    
    public static int  GetNumberOfReviews(int ProdId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
      // Counts by loading every matching review id and taking the list size.
      ArrayList<Integer> data = DBManager.GetIntArrayList(Tables.ObjectReview.ID, Tables.ObjectReview.Table, "where " + Tables.ObjectReview.ObjectID + " = "+ProdId+" and "+Tables.ObjectReview.ObjectType+" = 'Product'");
       int res = data.size();
        return res;
    }

    public static ArrayList<String> GetProductRatings(int ProductId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {

        ArrayList<String> ratings = DBManager.GetStringArrayList(Tables.ObjectReview.Rate, Tables.ObjectReview.Table, "where " + Tables.ObjectReview.ObjectID + " = " + ProductId+" and "+ Tables.ObjectReview.ObjectType+" = 'Product'");

        return ratings;
    }

    /**
     * Sums the parsed rating strings and divides by their count, e.g. "4", "5", "3" give 12 / 3 =
     * 4.0. No ratings return 0.0, and a non-numeric rating throws NumberFormatException.
     */
    public static Double GetProductAverageRating(int ProductId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<String> ratings = GetProductRatings(ProductId);

        
        double totalRating = 0;
        double avRating = 0;
        if (!ratings.isEmpty()) {
            for (String rate : ratings) {
                totalRating += Double.parseDouble(rate);
            }

            avRating = totalRating / ratings.size();
        }
        return avRating;
    }

    
    public static ArrayList<Integer> GetServiceReviewIds(int serviceId, int start, int limit) throws ParseException, ClassNotFoundException, SQLException, UnsupportedEncodingException {

        // Same paging as GetProductReviewIds, but for rows whose object type is 'Service'.
        ArrayList<Integer> data = DBManager.GetIntArrayListDescending(Tables.ObjectReview.ID, Tables.ObjectReview.Table, "where " + Tables.ObjectReview.ObjectID + " = " + serviceId + " and " + Tables.ObjectReview.ObjectType + " = 'Service' ORDER BY " + Tables.ObjectReview.Date + " DESC LIMIT " + start + ", " + limit);

        return data;
    }
      public static ArrayList<Integer> getUserProductReviewIDs(int userId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        // Unlike userReviewProdIds, this returns the review row ids for the user's Product
        // reviews.
        ArrayList<Integer> result = DBManager.GetIntArrayList(Tables.ObjectReview.ID, Tables.ObjectReview.Table, "where "+Tables.ObjectReview.UserID+" = "+userId+" and "+Tables.ObjectReview.ObjectType+" = 'Product'");
        return result;
    }
}
