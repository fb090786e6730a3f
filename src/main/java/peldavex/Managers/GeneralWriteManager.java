package peldavex.Managers;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.simple.JSONArray;
import peldavex.Tables.Tables;

public class GeneralWriteManager {
    
    public static HashMap<Integer, ArrayList<String>> sectionUpdates = new HashMap<Integer, ArrayList<String>>();
    public static HashMap<String, ArrayList<String>> newSection = new HashMap<String, ArrayList<String>>();
    
    public static void populateSectionContent(int sectionid, String content) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, UnsupportedEncodingException {
        HashMap data = new HashMap();
        data.put(Tables.TemporarySectionContent.SectionId, sectionid);
        data.put(Tables.TemporarySectionContent.Content, content);
        DBManager.insertTableData(Tables.TemporarySectionContent.Table, data, "");
    }
    
    public static HashMap<Integer, Object> getSectionVersions(int sectionid) throws SQLException, ClassNotFoundException, UnsupportedEncodingException {
        HashMap<Integer, Object> data = new HashMap<Integer, Object>();
        ArrayList<Integer> versionIDs = DBManager.GetIntArrayList(Tables.ExtraSectionContent.VersionID, Tables.ExtraSectionContent.Table, "where " +Tables.ExtraSectionContent.SectionId + " = " + sectionid);
        if (!versionIDs.isEmpty()) {
           for (int vid : versionIDs) {
               HashMap<String, String> versionData = DBManager.GetTableData(Tables.SectionContentVersions.Table, "where "+Tables.SectionContentVersions.ID + " = "+vid);
               String date = versionData.get(Tables.SectionContentVersions.Date);
               date = DateManager.readDate(date);
               versionData.put(Tables.SectionContentVersions.Date, date);
               String userid = versionData.get(Tables.SectionContentVersions.UserID);
               int uid = Integer.parseInt(userid);
               String username = GeneralUserManager.getUserName(uid);
               versionData.put("user_name",username);
               data.put(vid, versionData);
           }
        }
        return data;
    }
    
    public static HashMap<Integer, Object> getObjectHistory(int objid, String obj) throws SQLException, ClassNotFoundException, UnsupportedEncodingException {
        HashMap<Integer, Object> data = new HashMap<Integer, Object>();
        //escape quotes for the SQL string literal
        String safeObj = obj == null ? null : obj.replace("\\", "\\\\").replace("'", "''");
        ArrayList<Integer> reportIDs = DBManager.GetIntArrayList(Tables.WriteObjectReports.ID, Tables.WriteObjectReports.Table, "where " +Tables.WriteObjectReports.OtherID + " = " + objid + " and " + Tables.WriteObjectReports.OtherType + " = '"+safeObj+"'");
        if (!reportIDs.isEmpty()) {
           for (int rid : reportIDs) {
               HashMap<String, String> reportData = DBManager.GetTableData(Tables.WriteObjectReports.Table, "where "+Tables.WriteObjectReports.ID + " = "+rid);
               String date = reportData.get(Tables.WriteObjectReports.Date);
               date = DateManager.readDate(date);
               reportData.put(Tables.WriteObjectReports.Date, date);
               String time = reportData.get(Tables.WriteObjectReports.Time);
               time = DateManager.readTime(time);
               reportData.put(Tables.WriteObjectReports.Time, time);
               data.put(rid, reportData);
           }
        }
        return data;
    }
    
    public static void populateSectionUpdate(int sectionid, String content) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        if (sectionUpdates.get(sectionid) == null) {
            ArrayList<String> cnt = new ArrayList<String>();
            cnt.add(content);
            sectionUpdates.put(sectionid, cnt);
        }
        else {
           sectionUpdates.get(sectionid).add(content);    
        }
    }
    
    public static void populateNewSection(String randomid, String content) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        if (newSection.get(randomid) == null) {
            ArrayList<String> cnt = new ArrayList<String>();
            cnt.add(content);
            newSection.put(randomid, cnt);
        }
        else {
           newSection.get(randomid).add(content);    
        }
    }
    
    public static String checkSectionAvailability(int sectid, int userid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException,ParseException {
        String result = "true";
        int locked = DBManager.GetInt(Tables.SectionsTable.CheckStatus, Tables.SectionsTable.Table, "where "+Tables.SectionsTable.ID+" = "+sectid);
        if (locked == 0) {
            result = "false";
            checkOutSection(sectid, userid);
        }
        else {
               //Section is locked
               int lockedUser = DBManager.GetInt(Tables.SectionsTable.CheckUser, Tables.SectionsTable.Table, "where "+Tables.SectionsTable.ID+" = "+sectid);
               if (lockedUser == userid) {
                   //User locked section
                   result = "false";
                   checkOutSection(sectid, userid);
               }
               else {
                   String oldDate = DBManager.GetString(Tables.SectionsTable.CheckDate, Tables.SectionsTable.Table, "where "+Tables.SectionsTable.ID+" = "+sectid);
                   String oldtime = DBManager.GetString(Tables.SectionsTable.CheckTime, Tables.SectionsTable.Table, "where "+Tables.SectionsTable.ID+" = "+sectid);
                   //yyyy-[m]m-[d]d hh:mm:ss[.f...]
                   Timestamp old_timestamp = Timestamp.valueOf(oldDate +" "+ oldtime);
                   Timestamp old = DateManager.getTimestamp(old_timestamp);
                   Timestamp curr = DateManager.newTimestamp();
                   long difference = DateManager.calculateTimeDifferenceReturnMilliseconds(old, curr);
                   //lock expires after 15 minutes
                   if (difference > 15 * 60000) {
                       result = "false";
                       checkOutSection(sectid, userid);
                   }
               }
        }
        return result;
    }
    
    public static String CheckInAndOutSection(int sectionid, int value) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {

        String result = DBManager.UpdateIntData(Tables.SectionsTable.CheckStatus, value, Tables.SectionsTable.Table,  "where " + Tables.SectionsTable.ID + "= " + sectionid);
        return result;
    }
    
    public static ArrayList<Integer> findCheckedInSectionsWithoutLimit(String searchtxt) throws ClassNotFoundException, SQLException, UnsupportedEncodingException  {
        ArrayList<Integer> Ids = new ArrayList<Integer>();
        //escape quotes for the LIKE literal
        String safeText = searchtxt == null ? null : searchtxt.replace("\\", "\\\\").replace("'", "''");
          Ids = DBManager.GetIntArrayListDescending(Tables.SectionsTable.ID, Tables.SectionsTable.Table, "where "+Tables.SectionsTable.CheckStatus+" = "+1+" And (Name LIKE '%"+safeText+"%' OR Content LIKE '%"+safeText+"%') ORDER by Name ASC");
        return Ids;
    }
    
    public static String checkOutSection(int sectid, int userid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
       //check out user's old section
       ArrayList<Integer> userChecks = DBManager.GetIntArrayList(Tables.SectionsTable.ID, Tables.SectionsTable.Table , "where "+Tables.SectionsTable.CheckUser+" = "+userid+" and "+Tables.SectionsTable.CheckStatus+" = 1");
       if (!userChecks.isEmpty()) {
           for (int usID : userChecks) {
               uncheckSection(usID);    
           }
       }
       //check out section
       DBManager.UpdateIntData(Tables.SectionsTable.CheckStatus, 1, Tables.SectionsTable.Table , "where "+Tables.SectionsTable.ID+" = "+sectid);
       DBManager.UpdateIntData(Tables.SectionsTable.CheckUser, userid, Tables.SectionsTable.Table , "where "+Tables.SectionsTable.ID+" = "+sectid);
       DBManager.UpdateCurrentTime(Tables.SectionsTable.Table, Tables.SectionsTable.CheckTime, "where "+Tables.SectionsTable.ID+" = "+sectid);
       String result = DBManager.UpdateCurrentDate(Tables.SectionsTable.Table, Tables.SectionsTable.CheckDate, "where "+Tables.SectionsTable.ID+" = "+sectid);
       return result;
    }
    
    public static String uncheckSection(int sectid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
      DBManager.UpdateIntData(Tables.SectionsTable.CheckStatus, 0, Tables.SectionsTable.Table , "where "+Tables.SectionsTable.ID+" = "+sectid);
      String result = DBManager.UpdateIntData(Tables.SectionsTable.CheckUser, 0, Tables.SectionsTable.Table , "where "+Tables.SectionsTable.ID+" = "+sectid);
      return result;
    }
    
    public static ArrayList<String> updateSection(int sectionid, String title, int userid, int latest) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<String> packs = new ArrayList<String>();
        String result = "failed";
        String tableData = "";
        JSONArray tabData = new JSONArray();
        HashMap<String, Object> colData = new HashMap<String, Object>();
        //collect temporary content
        String SectionContent = ""; 
        int cursor = 0;
        int step = 16000000;
        int next = cursor + step;
        String subcontent = "";
        HashMap data = new HashMap();
        ArrayList<Integer> ids = DBManager.GetIntArrayListDescending(Tables.TemporarySectionContent.ID, Tables.TemporarySectionContent.Table, "where "+Tables.TemporarySectionContent.SectionId +" = "+ sectionid);
        for (int id : ids) {
            String cnt = DBManager.GetString(Tables.TemporarySectionContent.Content, Tables.TemporarySectionContent.Table, "where "+Tables.TemporarySectionContent.ID +" = "+ id);
            SectionContent = SectionContent + cnt;
        }
        int total = SectionContent.length();
        //clear temporary content
         DBManager.DeleteObject(Tables.TemporarySectionContent.Table, "where "+Tables.TemporarySectionContent.SectionId +" = "+ sectionid);
        //search and retrieve old version
            int versionid = DBManager.GetInt(Tables.SectionsTable.LatestVersionID, Tables.SectionsTable.Table ,"where "+Tables.SectionsTable.ID+" = "+sectionid);
            //handle conflict if it happens
            if (latest < versionid) {
                //conflict
                DBManager.UpdateStringData(Tables.SectionsTable.Table, Tables.SectionsTable.Status,"conflicted", "where "+Tables.SectionsTable.ID+" = "+sectionid);
                //set new data as well
                int nextVersion = DBManager.GetFirstInt(Tables.ExtraSectionContent.VersionID, Tables.ExtraSectionContent.Table, "where "+Tables.ExtraSectionContent.SectionId+" = "+sectionid+" and "+Tables.ExtraSectionContent.VersionID+" > "+ latest);
                DBManager.UpdateStringData(Tables.SectionContentVersions.Table, Tables.SectionContentVersions.Status,"conflicted", "where "+Tables.SectionContentVersions.ID+" = "+nextVersion);
                //add addTableData history
                colData.clear();
                colData.put(Tables.SectionsTable.Status, "conflicted");
                tabData.add(addTableData(Tables.SectionsTable.Table, "update", sectionid, colData));
                colData.clear();
                colData.put(Tables.SectionContentVersions.Status, "conflicted");
                tabData.add(addTableData(Tables.SectionContentVersions.Table, "update", nextVersion, colData));
            }
            double version = 0;
          if (latest > 0) {
              String versinNumber = DBManager.GetString(Tables.SectionContentVersions.VersionNumber, Tables.SectionContentVersions.Table, "where "+Tables.SectionContentVersions.ID+" = "+latest);
              version = Double.parseDouble(versinNumber);
          }
            double new_version = version + 0.01;
            data.clear();
            data.put(Tables.SectionContentVersions.VersionNumber, new_version);
            data.put(Tables.SectionContentVersions.UserID, userid);
         int vid = DBManager.insertTableDataReturnID(Tables.SectionContentVersions.Table, data, "");
         DBManager.UpdateCurrentDate(Tables.SectionContentVersions.Table, Tables.SectionContentVersions.Date,"where "+Tables.SectionContentVersions.ID+" = "+vid); 
         DBManager.UpdateCurrentTime(Tables.SectionContentVersions.Table, Tables.SectionContentVersions.Time,"where "+Tables.SectionContentVersions.ID+" = "+vid); 
              //update section latest version number
        DBManager.UpdateIntData(Tables.SectionsTable.LatestVersionID, vid, Tables.SectionsTable.Table ,"where "+Tables.SectionsTable.ID+" = "+sectionid);
        //add addTableData history
                colData.clear();
                colData = DBManager.GetTableObjectData(Tables.SectionContentVersions.Table,"where "+Tables.SectionContentVersions.ID+" = "+vid);
                int usid = Integer.parseInt(""+colData.get(Tables.SectionContentVersions.UserID));
                colData.put(Tables.SectionContentVersions.UserID, Tables.UserTable.Table+"#ref#"+usid);
                tabData.add(addTableData(Tables.SectionContentVersions.Table, "new", vid, colData));
                colData.clear();
                colData.put(Tables.SectionsTable.LatestVersionID, Tables.SectionContentVersions.Table+"#ref#"+vid);
                tabData.add(addTableData(Tables.SectionsTable.Table, "update", sectionid, colData));
                //conflict
                if (latest < versionid) {
                    //conflict
                    DBManager.UpdateStringData(Tables.SectionContentVersions.Table, Tables.SectionContentVersions.Status,"conflicted", "where "+Tables.SectionContentVersions.ID+" = "+vid);
                    colData.clear();
                    colData.put(Tables.SectionContentVersions.Status, "conflicted");
                    tabData.add(addTableData(Tables.SectionContentVersions.Table, "update", vid, colData));
                }
                
        //update section title
        DBManager.UpdateStringData(Tables.SectionsTable.Table, Tables.SectionsTable.Name, title,  "where " + Tables.SectionsTable.ID + " = " + sectionid);
        //update date
        DBManager.UpdateCurrentDate(Tables.SectionsTable.Table, Tables.SectionsTable.LastEdited,"where "+Tables.SectionsTable.ID+" =" + sectionid);
       //reset status
        uncheckSection(sectionid);
        //add addTableData history
                colData.clear();
                colData.put(Tables.SectionsTable.Name, title);
                String ledit = DBManager.GetString(Tables.SectionsTable.LastEdited, Tables.SectionsTable.Table, "where "+Tables.SectionsTable.ID+" =" + sectionid);
                colData.put(Tables.SectionsTable.LastEdited, ledit);
                tabData.add(addTableData(Tables.SectionsTable.Table, "update", sectionid, colData));
        //update books lastUpdate
        int bookid = getSectionBook(sectionid);
        DBManager.UpdateCurrentTimeStamp(Tables.BooksTable.Table, Tables.BooksTable.LastUpdated,"where "+Tables.BooksTable.ID+" =" + bookid);
        //add addTableData history
                colData.clear();
                String tstamp = DBManager.GetString(Tables.BooksTable.LastUpdated, Tables.BooksTable.Table, "where "+Tables.BooksTable.ID+" =" + bookid);
                colData.put(Tables.BooksTable.LastUpdated, tstamp);
                tabData.add(addTableData(Tables.BooksTable.Table, "update", bookid, colData));
         //store content in chunks
         while (cursor < total) {
            data.clear();
            next = cursor + step;
            if (next > total) {
                next = total;
            }
            subcontent = SectionContent.substring(cursor, next);
            
            data.put(Tables.ExtraSectionContent.SectionId, sectionid);
            data.put(Tables.ExtraSectionContent.Content, subcontent);
            data.put(Tables.ExtraSectionContent.VersionID, vid);
            int exid = DBManager.insertTableDataReturnID(Tables.ExtraSectionContent.Table, data, "");
            //addTableData data
                colData.clear();
                colData = DBManager.GetTableObjectData(Tables.ExtraSectionContent.Table,"where "+Tables.ExtraSectionContent.ID+" = "+exid);
                int secid = Integer.parseInt(""+colData.get(Tables.ExtraSectionContent.SectionId));
                colData.put(Tables.ExtraSectionContent.SectionId, Tables.SectionsTable.Table+"#ref#"+secid);
                colData.put(Tables.ExtraSectionContent.VersionID, Tables.SectionContentVersions.Table+"#ref#"+vid);
                tabData.add(addTableData(Tables.ExtraSectionContent.Table, "new", exid, colData));
            
            cursor = next;
        }
        result = "finished";
        //addTableData description
         tableData = tabData.toJSONString();
         CreateObjectDescription(userid, sectionid, "Section", 0, "", "edited", "", tableData);
        packs.add(result);
        packs.add(""+vid);
        return packs;
    }
    
    public static ArrayList<Integer> getBooksWithoutLimit() throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> Ids = new ArrayList<Integer>();
            Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table, "where "+Tables.BooksTable.IsArticle+" = "+0+" ORDER by "+Tables.BooksTable.LastUpdated+" DESC");
        return Ids;
    }
    
    public static ArrayList<Integer> getBooksWithLimit(int start, int limit) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> Ids = new ArrayList<Integer>();
            Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table, "where "+Tables.BooksTable.IsArticle+" = "+0+" ORDER by "+Tables.BooksTable.LastUpdated+" DESC LIMIT "+start+", " + limit);
        return Ids;
    }
    
    public static ArrayList<Integer> getPublishedArticlesWithoutLimit() throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> Ids = new ArrayList<Integer>();
            Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table, "where "+Tables.BooksTable.IsArticle+" = "+1+" And "+Tables.BooksTable.Status+ " = "+1+" ORDER by "+Tables.BooksTable.LastUpdated+" DESC");
        return Ids;
    }
    
    public static ArrayList<Integer> getPublishedBooksWithoutLimit() throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> Ids = new ArrayList<Integer>();
            Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table, "where "+Tables.BooksTable.IsArticle+" = "+0+" And "+Tables.BooksTable.Status+ " = "+1+" ORDER by Title ASC");
        return Ids;
    }
    
    public static ArrayList<Integer> getUnPublishedBooksWithoutLimit() throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> Ids = new ArrayList<Integer>();
            Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table, "where "+Tables.BooksTable.IsArticle+" = "+0+" And "+Tables.BooksTable.Status+ " = "+0+" ORDER by Title ASC");
        return Ids;
    }
    
    public static ArrayList<Integer> getUnPublishedArticlesWithoutLimit() throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> Ids = new ArrayList<Integer>();
            Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table, "where "+Tables.BooksTable.IsArticle+" = "+1+" And "+Tables.BooksTable.Status+ " = "+0+" ORDER by Title ASC");
        return Ids;
    }
    
    public static ArrayList<Integer> findUnPublishedArtilcesWithoutLimit(String searchtxt) throws ClassNotFoundException, SQLException, UnsupportedEncodingException  {
        ArrayList<Integer> Ids = new ArrayList<Integer>();
        //escape quotes for the LIKE literal
        String safeText = searchtxt == null ? null : searchtxt.replace("\\", "\\\\").replace("'", "''");
            Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table, "where "+Tables.BooksTable.Status+ " = "+0+ " AND "+Tables.BooksTable.IsArticle+" = "+1+" And (Title LIKE '%"+safeText+"%' OR Summary LIKE '%"+safeText+"%') ORDER by Title ASC");
        return Ids;
    }
    
    public static ArrayList<Integer> getArticlesWithoutLimit() throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> Ids = new ArrayList<Integer>();
            Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table, "where "+Tables.BooksTable.IsArticle+" = "+1+" ORDER by "+Tables.BooksTable.LastUpdated+" DESC");
        return Ids;
    }
    
    public static ArrayList<Integer> GetBooksWithLimitByCreated(int start, int limit) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> Ids = new ArrayList<Integer>();
            Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table, "ORDER by "+Tables.BooksTable.DateCreated+" ASC LIMIT " + start  + ", "+ limit);
        return Ids;
    }
    
    public static ArrayList<Integer> GetBooksWithLimitByModified(int start, int limit) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> Ids = new ArrayList<Integer>();
            Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table, "ORDER by "+Tables.BooksTable.LastUpdated+" ASC LIMIT " + start  + ", "+ limit);
        return Ids;
    }
    
}
