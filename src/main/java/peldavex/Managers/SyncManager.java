/*
 * Applies row changes sent as JSON to database tables and reads back sync state, all through
 * DBManager. checkChangeGroup can be run over a batch to confirm that each non-"new" change points
 * at an existing row. parseChange then takes name, action, rowid and cols from one change and
 * passes them to implementChanges, which updates, inserts or deletes. The remaining methods read
 * the stored sync report, database info with the last sync date, and saved unsaved changes.
 */
package peldavex.Managers;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import peldavex.Tables.Tables;

public class SyncManager {
    public static String res = "success";
    public static String new_last_record = "";
    public static String getErrorMessage(){
        return res;
    }
    public static String getNewLastRecord(){
        return new_last_record;
    }
    /**
     * After the first failure, result is no longer "success", so later changes are skipped and
     * only the first missing row is reported. "new" changes are not checked because their row does
     * not exist yet. A rowid that does not parse as an int throws NumberFormatException.
     */
    public static String checkChangeGroup(org.json.simple.JSONArray changes) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
        String result = "success";
        for (Object item : changes) {
            org.json.simple.JSONObject change = (org.json.simple.JSONObject) item;
            if(result.equals("success")){
                String table_name = change.get("name")+"";
                String table_action = change.get("action")+"";
                int table_row_id = Integer.parseInt(change.get("rowid")+"");
                
                if(!table_action.equalsIgnoreCase("new")){
                    if(!validateChange(table_row_id, table_name)){
                        result = "There is a problem in row "+table_row_id+" of '"+table_name+"' table. "
                            + "The row might not exist anymore on the server.";
                    }
                }
            }
        }
        return result;
    }
    /**
     * The starting "failed" value is always replaced by the result of implementChanges, which is
     * "" for "new" and "delete" actions.
     */
    public static String parseChange(org.json.simple.JSONObject change) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
        String result = "failed";
        String table_name = change.get("name")+"";
        String table_action = change.get("action")+"";
        int table_row_id = Integer.parseInt(change.get("rowid")+"");
        org.json.simple.JSONObject cols = (org.json.simple.JSONObject)change.get("cols");
        
        result = implementChanges(cols,table_row_id,table_name,table_action);
        
        return result;
    }
    public static boolean validateChange(int rowid,String table_name) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
        // A row counts as present only when GetInt gives back a positive id for it.
        int check=DBManager.GetInt("id", table_name, "where id = "+rowid);
        return (check>0);
    }
    @SuppressWarnings({ "null", "rawtypes" })
    public static String implementChanges(org.json.simple.JSONObject cols,int rowid,String table_name,String action) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
        String result = "";
        String condition = "where id = "+rowid;
        HashMap<String, Object> Data = new HashMap<String, Object>();
        
        Set<String> keys = cols.keySet();
        Iterator<String> iter = keys.iterator();
        while(iter.hasNext()){
            String column = iter.next();
            Object value = cols.get(column);
            // collected for inserts; the id column and null or "null" values are left out
            if(!column.equalsIgnoreCase("id") && !String.valueOf(value).equals("null")){
                Data.put(column, value);
            }
            
            if(action.equalsIgnoreCase("update")){
                if(value instanceof String){
                    result = DBManager.UpdateStringData(table_name, column, value+"", condition);
                }else if (value instanceof Integer || value instanceof Long){
                    // A Long outside the int range, for example 3000000000, makes parseInt throw
                    // NumberFormatException.
                    int val = Integer.parseInt(value+"");
                    result = DBManager.UpdateIntData(column,val, table_name, condition);
                }
            }
           
        }
        // Insert and delete run once, after every column has been seen. Data is used only for the
        // insert.
        if(action.equalsIgnoreCase("new")){
            DBManager.insertTableDataReturnID(table_name, Data, "");
        }else if(action.equalsIgnoreCase("delete")){
            DBManager.DeleteObject(table_name, condition);
        }
        
        return result;
    }
    public static String GetSyncReport() throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
        // The id read here with no condition selects the report row whose fields are returned.
        int lastReportID = DBManager.GetInt(Tables.SyncReport.ID, Tables.SyncReport.Table, "");
        HashMap<String,String> data = DBManager.GetTableData(Tables.SyncReport.Table, "where "+Tables.SyncReport.ID+" = "+lastReportID);
        String report = data.get(Tables.SyncReport.Report);
        String date = data.get(Tables.SyncReport.Date);
        String time = data.get(Tables.SyncReport.Time);
        date = DateManager.readDate(date);
        time = DateManager.readTime(time);
        
        String dt = date+"#"+time;
        // Gson turns the joined text into a quoted JSON string, so "a#b" becomes "\"a#b\"" and can
        // sit as the third array element.
        dt = new Gson().toJson(dt);
        
        // stored report holds the report list and the update part separated by "#/#"
        String reportlist = report.split("#/#")[0];
        String updates = report.split("#/#")[1];
        
        String result = "["+reportlist+","+updates+","+dt+"]";
        return result;
    }
    public static HashMap<String,String> GetDbData() throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
        HashMap<String,String> result = DBManager.GetTableData(Tables.DBInfo.Table, "");
        String last_date = DBManager.GetLastString(Tables.SyncReport.Date, Tables.SyncReport.Table, "");
        
        last_date = DateManager.readDate(last_date);
        
        // Adds the formatted date of the last sync report to the DBInfo columns under the key
        // "last_update".
        result.put("last_update",last_date);
        
        return result;
    }
    public static ArrayList<String> GetPendingChanges() throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
        ArrayList<String> result = new ArrayList<String>();
        // Ids come in descending order, so the highest id is listed first. An empty table gives an
        // empty list.
        ArrayList<Integer> ids = DBManager.GetIntArrayListDescending(Tables.SyncUnsavedChanges.ID,Tables.SyncUnsavedChanges.Table, "");
        
        
        if(!ids.isEmpty()){
            
            for (int id : ids) {
                String det = DBManager.GetString(Tables.SyncUnsavedChanges.Details, Tables.SyncUnsavedChanges.Table, "where "+Tables.SyncUnsavedChanges.ID+" = "+id);
                String date = DBManager.GetString(Tables.SyncUnsavedChanges.Date, Tables.SyncUnsavedChanges.Table, "where "+Tables.SyncUnsavedChanges.ID+" = "+id);
                String time = DBManager.GetString(Tables.SyncUnsavedChanges.Time, Tables.SyncUnsavedChanges.Table, "where "+Tables.SyncUnsavedChanges.ID+" = "+id);
                // Each entry is details, date and time joined with ":#:". Each id costs three
                // separate queries.
                result.add(det+":#:"+date+":#:"+time);
            }
        }
        
        
        return result;
    }
}
