/*
 * Reads and writes the content of a book-and-section editing database through DBManager and
 * JDBCConnector. It covers books and articles, a section tree stored as parent/child rows in the
 * articles join table, tags, indexes, clips, comments, notes and resources. Many writing methods
 * change rows, collect addTableData records in a JSONArray and pass them to
 * CreateObjectDescription, which stores an HTML report through WriteObjectDescription and a
 * pending change through WriteSyncData. compileSyncData turns those pending rows into a JSON
 * payload, and processSyncResponse clears them and applies received change groups through
 * processSyncUpdate, implementChanges and SyncManager. Static maps buffer content chunks between
 * calls, and section locks live in the CheckStatus, CheckUser, CheckDate and CheckTime columns.
 */
package peldavex.Managers;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.simple.JSONArray;
import peldavex.Tables.Tables;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.BreakIterator;
import java.util.Locale;
import peldavex.Connector.JDBCConnector;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import peldavex.Tables.Tables.ArticlesJoin;
import peldavex.Tables.Tables.Clips;
import peldavex.Tables.Tables.Comment;
import peldavex.Tables.Tables.Indexes;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.Set;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * All members are static, so callers use the class directly without an instance. The chunk buffers
 * and sync change lists declared here are shared by every thread that calls into the class.
 */
public class GeneralWriteManager {
    
    /**
     * Holds chunks of updated section text keyed by section id, appended in call order by
     * populateSectionUpdate. Being static, an entry outlives the request that added it and is
     * visible to all callers.
     */
    public static HashMap<Integer, ArrayList<String>> sectionUpdates = new HashMap<Integer, ArrayList<String>>();
    /**
     * Works like sectionUpdates, but it is keyed by a caller-supplied string id instead of a
     * numeric section id. populateNewSection fills it.
     */
    public static HashMap<String, ArrayList<String>> newSection = new HashMap<String, ArrayList<String>>();
    
    /**
     * Stores one chunk of section text as its own TemporarySectionContent row. updateSection and
     * createSection later read these rows ordered by row id, join them and delete them, so chunks
     * must arrive in order: the first call's text ends up first. The same column holds a real
     * section id for updateSection and the caller's chosen id for createSection.
     */
    public static void populateSectionContent(int sectionid, String content) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, UnsupportedEncodingException {
        HashMap data = new HashMap();
        data.put(Tables.TemporarySectionContent.SectionId, sectionid);
        data.put(Tables.TemporarySectionContent.Content, content);
        DBManager.insertTableData(Tables.TemporarySectionContent.Table, data, "");
    }
    
    /**
     * Builds a map from version id to that version's SectionContentVersions row. Date is rewritten
     * by DateManager.readDate, and the author's name is added under user_name. Version ids come
     * from ExtraSectionContent, so only versions that stored at least one content chunk appear; an
     * empty save leaves its version out.
     */
    public static HashMap<Integer, Object> getSectionVersions(int sectionid) throws SQLException, ClassNotFoundException, UnsupportedEncodingException {
        HashMap<Integer, Object> data = new HashMap<Integer, Object>();
        // A version whose text was split into several ExtraSectionContent rows is listed once per
        // row. For example, a 20,000,000-character save in updateSection stores two chunks, so its
        // id appears twice. The repeated lookups produce the same data, and the map key collapses
        // them into one entry.
        ArrayList<Integer> versionIDs = DBManager.GetIntArrayList(Tables.ExtraSectionContent.VersionID, Tables.ExtraSectionContent.Table, "where " +Tables.ExtraSectionContent.SectionId + " = " + sectionid);
        if (!versionIDs.isEmpty()) {
           for (int vid : versionIDs) {
               HashMap<String, String> versionData = DBManager.GetTableData(Tables.SectionContentVersions.Table, "where "+Tables.SectionContentVersions.ID + " = "+vid);
               String date = versionData.get(Tables.SectionContentVersions.Date);
               date = DateManager.readDate(date);
               versionData.put(Tables.SectionContentVersions.Date, date);
               String userid = versionData.get(Tables.SectionContentVersions.UserID);
               // UserID arrives as text. parseInt throws NumberFormatException if it is null or
               // not a whole number, which ends the whole call.
               int uid = Integer.parseInt(userid);
               String username = GeneralUserManager.getUserName(uid);
               versionData.put("user_name",username);
               data.put(vid, versionData);
           }
        }
        return data;
    }
    
    /**
     * Returns the WriteObjectReports rows whose other-object columns match, keyed by report id,
     * with Date and Time reformatted. CreateObjectDescription fills those columns with the parent
     * when a parent type is given and with the object itself otherwise. The result therefore lists
     * actions on the object made without a parent, plus actions that named this object as their
     * parent.
     */
    public static HashMap<Integer, Object> getObjectHistory(int objid, String obj) throws SQLException, ClassNotFoundException, UnsupportedEncodingException {
        HashMap<Integer, Object> data = new HashMap<Integer, Object>();
        //escape quotes for the SQL string literal
        String safeObj = obj == null ? null : obj.replace("\\", "\\\\").replace("'", "''");
        // A null obj concatenates as the text null inside the quotes, so the query then compares
        // OtherType with the word null.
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
    
    /**
     * static synchronized locks on the GeneralWriteManager class object, so two requests appending
     * to the same section cannot both create a list and lose a chunk. populateNewSection and
     * processSyncUpdate hold the same lock, so a long sync apply holds up these appends.
     */
    public static synchronized void populateSectionUpdate(int sectionid, String content) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        if (sectionUpdates.get(sectionid) == null) {
            ArrayList<String> chunks = new ArrayList<String>();
            chunks.add(content);
            sectionUpdates.put(sectionid, chunks);
        }
        else {
           sectionUpdates.get(sectionid).add(content);    
        }
    }
    
    public static synchronized void populateNewSection(String randomid, String content) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        if (newSection.get(randomid) == null) {
            ArrayList<String> chunks = new ArrayList<String>();
            chunks.add(content);
            newSection.put(randomid, chunks);
        }
        else {
           newSection.get(randomid).add(content);    
        }
    }
    
    /**
     * Returns "false" when the caller may edit and has just been given the lock, and "true" when
     * another user holds a lock that is still fresh. Three cases take the lock: the section is
     * free, the caller already holds it, or the other user's lock is older than 15 minutes. Each
     * of those paths calls checkOutSection, which also restamps the check date and time.
     */
    public static String checkSectionAvailability(int sectid, int userid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException,ParseException {
        String result = "true";
        int locked = DBManager.GetInt(Tables.SectionsTable.CheckStatus, Tables.SectionsTable.Table, "where "+Tables.SectionsTable.ID+" = "+sectid);
        // CheckStatus 0 is the released state that uncheckSection writes. Any other value is
        // treated as locked and the owner is checked.
        if (locked == 0) {
            result = "false";
            checkOutSection(sectid, userid);
        }
        else {
               //Section is locked
               int lockedUser = DBManager.GetInt(Tables.SectionsTable.CheckUser, Tables.SectionsTable.Table, "where "+Tables.SectionsTable.ID+" = "+sectid);
               // Re-entering a section the caller already holds renews its timestamp instead of
               // refusing the caller.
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
    
    /**
     * Writes value straight into CheckStatus and returns DBManager's result text. Unlike
     * checkOutSection and uncheckSection, it leaves CheckUser, CheckDate and CheckTime unchanged,
     * so the row keeps whatever owner and timestamp were stored before.
     */
    public static String CheckInAndOutSection(int sectionid, int value) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {

        String result = DBManager.UpdateIntData(Tables.SectionsTable.CheckStatus, value, Tables.SectionsTable.Table,  "where " + Tables.SectionsTable.ID + "= " + sectionid);
        return result;
    }
    
    /**
     * Lists sections with CheckStatus 1 whose name or content contains the text, sorted by name.
     * Quotes and backslashes are escaped, but % and _ are not, so they still act as LIKE
     * wildcards. An empty search matches every section in that state whose name or content is not
     * null.
     */
    public static ArrayList<Integer> findCheckedInSectionsWithoutLimit(String searchtxt) throws ClassNotFoundException, SQLException, UnsupportedEncodingException  {
        ArrayList<Integer> Ids = new ArrayList<Integer>();
        //escape quotes for the LIKE literal
        String safeText = searchtxt == null ? null : searchtxt.replace("\\", "\\\\").replace("'", "''");
          // The parentheses keep the OR inside the status filter. Without them, a content match
          // alone would return sections in any check state.
          Ids = DBManager.GetIntArrayListDescending(Tables.SectionsTable.ID, Tables.SectionsTable.Table, "where "+Tables.SectionsTable.CheckStatus+" = "+1+" And (Name LIKE '%"+safeText+"%' OR Content LIKE '%"+safeText+"%') ORDER by Name ASC");
        return Ids;
    }
    
    /**
     * Gives the section to userid. It first releases every section the user currently holds, then
     * sets status 1, the owner, and the current time and date. Releasing first keeps a user to one
     * held section at a time. The order matters because the release query would otherwise also
     * pick up sectid once it is claimed. Returns the date update's result.
     */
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
    
    /**
     * Releases a section by writing 0 to CheckStatus and CheckUser; CheckDate and CheckTime keep
     * their last values. Only the second update's result is returned, so the outcome of the first
     * one is not passed on.
     */
    public static String uncheckSection(int sectid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
      DBManager.UpdateIntData(Tables.SectionsTable.CheckStatus, 0, Tables.SectionsTable.Table , "where "+Tables.SectionsTable.ID+" = "+sectid);
      String result = DBManager.UpdateIntData(Tables.SectionsTable.CheckUser, 0, Tables.SectionsTable.Table , "where "+Tables.SectionsTable.ID+" = "+sectid);
      return result;
    }
    
    /**
     * Saves an edit. It joins the temporary chunks for the section, records a new version, stores
     * the text on the section row and in ExtraSectionContent chunks, updates the book's last-edit
     * data, releases the lock and logs one history entry. latest is the version id the editor
     * started from. If the section has had a newer save since then, both the first later version
     * and the new one are marked conflicted. Returns ["finished", new version id].
     */
    public static ArrayList<String> updateSection(int sectionid, String title, int userid, int latest) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<String> packs = new ArrayList<String>();
        String result = "failed";
        String tableData = "";
        JSONArray tabData = new JSONArray();
        HashMap<String, Object> colData = new HashMap<String, Object>();
        //collect temporary content
        String SectionContent = ""; 
        int cursor = 0;
        // Chunk size for ExtraSectionContent rows, in characters. With 20,000,000 characters the
        // loop below writes [0, 16,000,000) and [16,000,000, 20,000,000). Empty content writes no
        // chunk row. createSection uses 65,000 instead.
        int step = 16000000;
        int next = cursor + step;
        String subcontent = "";
        HashMap data = new HashMap();
        // ORDER BY the row id restores the order in which populateSectionContent stored the
        // chunks.
        ArrayList<Integer> ids = DBManager.GetIntArrayList(Tables.TemporarySectionContent.ID, Tables.TemporarySectionContent.Table, "where "+Tables.TemporarySectionContent.SectionId +" = "+ sectionid+" ORDER BY "+Tables.TemporarySectionContent.ID);
        for (int id : ids) {
            String chunk = DBManager.GetString(Tables.TemporarySectionContent.Content, Tables.TemporarySectionContent.Table, "where "+Tables.TemporarySectionContent.ID +" = "+ id);
            SectionContent = SectionContent + chunk;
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
          // The new number is the starting version's number plus 0.01, read from row latest, not
          // from the section's current version. latest 0 gives 0.01, the same as createSection's
          // first version. In a conflict, two versions can therefore carry the same number.
          if (latest > 0) {
              String versionNumber = DBManager.GetString(Tables.SectionContentVersions.VersionNumber, Tables.SectionContentVersions.Table, "where "+Tables.SectionContentVersions.ID+" = "+latest);
              version = Double.parseDouble(versionNumber);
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
                // The version row is read back so the history record holds every stored column.
                // UserID is then replaced by a table#ref#id string, so the record names the user
                // row instead of a bare number.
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
                
        //update section title and content
        DBManager.UpdateStringData(Tables.SectionsTable.Table, Tables.SectionsTable.Name, title,  "where " + Tables.SectionsTable.ID + " = " + sectionid);
        // The full text is also kept on the section row itself, and getSectionContentWithoutLimit
        // reads it from there, not from the chunks.
        DBManager.UpdateStringData(Tables.SectionsTable.Table, Tables.SectionsTable.Content, SectionContent,  "where " + Tables.SectionsTable.ID + " = " + sectionid);
        //update date
        DBManager.UpdateCurrentDate(Tables.SectionsTable.Table, Tables.SectionsTable.LastEdited,"where "+Tables.SectionsTable.ID+" =" + sectionid);
       //reset status
        uncheckSection(sectionid);
        //add addTableData history
                colData.clear();
                colData.put(Tables.SectionsTable.Name, title);
                colData.put(Tables.SectionsTable.Content, SectionContent);
                // LastEdited is read back from the row so the history holds the value the database
                // stored.
                String ledit = DBManager.GetString(Tables.SectionsTable.LastEdited, Tables.SectionsTable.Table, "where "+Tables.SectionsTable.ID+" =" + sectionid);
                colData.put(Tables.SectionsTable.LastEdited, ledit);
                tabData.add(addTableData(Tables.SectionsTable.Table, "update", sectionid, colData));
        //update books lastUpdate
        int bookid = getSectionBook(sectionid);
        DBManager.UpdateCurrentTimeStamp(Tables.BooksTable.Table, Tables.BooksTable.LastUpdated,"where "+Tables.BooksTable.ID+" =" + bookid);
        DBManager.UpdateIntData(Tables.BooksTable.LastEditorsID, userid, Tables.BooksTable.Table, "where "+Tables.BooksTable.ID+" =" + bookid);
        //add addTableData history
                colData.clear();
                String tstamp = DBManager.GetString(Tables.BooksTable.LastUpdated, Tables.BooksTable.Table, "where "+Tables.BooksTable.ID+" =" + bookid);
                colData.put(Tables.BooksTable.LastUpdated, tstamp);
                colData.put(Tables.BooksTable.LastEditorsID, Tables.UserTable.Table+"#ref#"+userid);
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
         // One history entry, typed as an edit of the section, carries every table record gathered
         // above in the order they were added.
         CreateObjectDescription(userid, sectionid, "Section", 0, "", "edited", "", tableData);
        packs.add(result);
        packs.add(""+vid);
        return packs;
    }
    
    /**
     * IsArticle 0 selects books and 1 selects articles throughout these list queries. This one
     * returns every book, most recently updated first.
     */
    public static ArrayList<Integer> getBooksWithoutLimit() throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> Ids = new ArrayList<Integer>();
            Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table, "where "+Tables.BooksTable.IsArticle+" = "+0+" ORDER by "+Tables.BooksTable.LastUpdated+" DESC");
        return Ids;
    }
    
    /**
     * LIMIT start, limit skips start rows and returns up to limit rows. start 0 and limit 10 gives
     * the ten most recently updated books.
     */
    public static ArrayList<Integer> getBooksWithLimit(int start, int limit) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> Ids = new ArrayList<Integer>();
            Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table, "where "+Tables.BooksTable.IsArticle+" = "+0+" ORDER by "+Tables.BooksTable.LastUpdated+" DESC LIMIT "+start+", " + limit);
        return Ids;
    }
    
    /**
     * Status 1 marks a published item, the value PublishBook sets.
     */
    public static ArrayList<Integer> getPublishedArticlesWithoutLimit() throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> Ids = new ArrayList<Integer>();
            Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table, "where "+Tables.BooksTable.IsArticle+" = "+1+" And "+Tables.BooksTable.Status+ " = "+1+" ORDER by "+Tables.BooksTable.LastUpdated+" DESC");
        return Ids;
    }
    
    public static ArrayList<Integer> getPublishedBooksWithoutLimit() throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> Ids = new ArrayList<Integer>();
            // Published books are sorted by title, not by update time.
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
    
    /**
     * Returns unpublished articles (Status 0, IsArticle 1) whose title or summary contains the
     * text, sorted by title. % and _ keep their wildcard meaning.
     */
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
    
    /**
     * There is no IsArticle filter here, so books and articles are paged together, oldest creation
     * date first.
     */
    public static ArrayList<Integer> GetBooksWithLimitByCreated(int start, int limit) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> Ids = new ArrayList<Integer>();
            Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table, "ORDER by "+Tables.BooksTable.DateCreated+" ASC LIMIT " + start  + ", "+ limit);
        return Ids;
    }
    
    /**
     * Also mixes books and articles. It orders by LastUpdated ascending, so the least recently
     * updated come first.
     */
    public static ArrayList<Integer> GetBooksWithLimitByModified(int start, int limit) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> Ids = new ArrayList<Integer>();
            Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table, "ORDER by "+Tables.BooksTable.LastUpdated+" ASC LIMIT " + start  + ", "+ limit);
        return Ids;
    }


	// escapes backslashes and single quotes so search text stays inside its SQL string literal
	private static String escapeSearchText(String text) {
		// A null search text is returned as null, so the concatenated query then contains the
		// literal word null as the LIKE pattern.
		if (text == null) {
			return null;
		}
		// Example: it's becomes it''s, and each backslash becomes two.
		return text.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * LIMIT start, limit takes an offset and then a row count. For example, start 20 and limit 10
	 * returns rows 21 through 30 of the ordered result.
	 */
	public static ArrayList<Integer> getArticlesWithLimit(int start, int limit) throws ClassNotFoundException,
			SQLException, UnsupportedEncodingException {
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table,
				"where " + Tables.BooksTable.IsArticle + " = " + 1 + " ORDER by " + Tables.BooksTable.LastUpdated
						+ " DESC LIMIT " + start + ", " + limit);

		return Ids;

	}

	/**
	 * Pages over every section, most recently edited first.
	 */
	public static ArrayList<Integer> getSectionsWithLimit(int start, int limit) throws ClassNotFoundException,
			SQLException, UnsupportedEncodingException {
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.SectionsTable.ID, Tables.SectionsTable.Table,
				"ORDER by " + Tables.SectionsTable.LastEdited + " DESC LIMIT " + start + ", " + limit);

		return Ids;

	}

	public static ArrayList<Integer> getSectionsWithLimitByRecent(int start, int limit) throws ClassNotFoundException,
			SQLException, UnsupportedEncodingException {
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		// Sorts by LastEdited ascending, so the least recently edited sections come first.
		Ids = DBManager.GetIntArrayListDescending(Tables.SectionsTable.ID, Tables.SectionsTable.Table,
				"ORDER by " + Tables.SectionsTable.LastEdited + " ASC LIMIT " + start + ", " + limit);

		return Ids;

	}

	public static ArrayList<Integer> findPublishedBooksWithoutLimit(String searchtxt) throws ClassNotFoundException,
			SQLException, UnsupportedEncodingException {
		searchtxt = escapeSearchText(searchtxt);
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		// Status = 1 with IsArticle = 0 is the published-book filter. Results are ordered by title
		// rather than by update time.
		Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table,
				"where " + Tables.BooksTable.Status + " = " + 1 + " And " + Tables.BooksTable.IsArticle + " = " + 0
						+ " AND (Title LIKE '%" + searchtxt + "%' OR Summary LIKE '%" + searchtxt + "%') ORDER by Title "
						+ "ASC");
		return Ids;

	}

	/**
	 * Published articles are selected by Status 1 with IsArticle 1, searched in title and summary,
	 * and sorted by title.
	 */
	public static ArrayList<Integer> findPublishedArticlesWithoutLimit(String searchtxt) throws ClassNotFoundException,
			SQLException, UnsupportedEncodingException {
		searchtxt = escapeSearchText(searchtxt);
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table,
				"where " + Tables.BooksTable.Status + " = " + 1 + " AND " + Tables.BooksTable.IsArticle + " = " + 1
						+ " And (Title LIKE '%" + searchtxt + "%' OR Summary LIKE '%" + searchtxt
						+ "%') ORDER by Title ASC");
		return Ids;

	}

	/**
	 * Unpublished books are selected by Status 0 and IsArticle 0.
	 */
	public static ArrayList<Integer> findUnPublishedBooksWithoutLimit(String searchtxt) throws ClassNotFoundException,
			SQLException, UnsupportedEncodingException {
		searchtxt = escapeSearchText(searchtxt);
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table,
				"where " + Tables.BooksTable.Status + " = " + 0 + " AND " + Tables.BooksTable.IsArticle + " = " + 0
						+ " AND (Title LIKE '%" + searchtxt + "%' OR Summary LIKE '%" + searchtxt
						+ "%') ORDER by Title ASC");
		return Ids;

	}

	/**
	 * CheckStatus 1 selects checked-in sections and 0 selects checked-out ones. Both lists are
	 * sorted by name.
	 */
	public static ArrayList<Integer> getCheckedInSectionsWithoutLimit() throws ClassNotFoundException, SQLException,
			UnsupportedEncodingException {
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.SectionsTable.ID, Tables.SectionsTable.Table,
				"where " + Tables.SectionsTable.CheckStatus + " = " + 1 + " ORDER by Name ASC");
		return Ids;

	}

	public static ArrayList<Integer> getCheckedOutSectionsWithoutLimit() throws ClassNotFoundException, SQLException,
			UnsupportedEncodingException {
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.SectionsTable.ID, Tables.SectionsTable.Table,
				"where " + Tables.SectionsTable.CheckStatus + " = " + 0 + " ORDER by Name ASC");
		return Ids;

	}

	/**
	 * Returns every section, most recently edited first, with no paging.
	 */
	public static ArrayList<Integer> getSectionsWithoutLimit() throws ClassNotFoundException, SQLException,
			UnsupportedEncodingException {
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.SectionsTable.ID, Tables.SectionsTable.Table,
				"ORDER by " + Tables.SectionsTable.LastEdited + " DESC");

		return Ids;

	}

	/**
	 * The parentheses group the two LIKE tests, so the IsArticle = 0 filter applies to both.
	 */
	public static ArrayList<Integer> findBooksWithoutLimit(String searchtxt) throws ClassNotFoundException,
			SQLException, UnsupportedEncodingException {
		searchtxt = escapeSearchText(searchtxt);
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table,
				"where (" + Tables.BooksTable.Title + " LIKE '%" + searchtxt + "%' OR Summary LIKE '%" + searchtxt
						+ "%') and " + Tables.BooksTable.IsArticle + " = " + 0 + " ORDER by "
						+ Tables.BooksTable.LastUpdated + " DESC");

		return Ids;

	}

	/**
	 * Paged form of findBooksWithoutLimit, where start is the row offset and limit the row count.
	 */
	public static ArrayList<Integer> findBooksWithLimit(String searchtxt, int start, int limit)
			throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
		searchtxt = escapeSearchText(searchtxt);
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table,
				"where (" + Tables.BooksTable.Title + " LIKE '%" + searchtxt + "%' OR Summary LIKE '%" + searchtxt
						+ "%') and " + Tables.BooksTable.IsArticle + " = " + 0 + " ORDER by "
						+ Tables.BooksTable.LastUpdated + " DESC LIMIT " + start + ", " + limit);

		return Ids;

	}

	/**
	 * Without parentheses, AND binds before OR, so this reads (IsArticle = 1 and title matches) or
	 * (summary matches and IsArticle = 1). Both branches still require an article.
	 */
	public static ArrayList<Integer> findArticlesWithoutLimit(String searchtxt) throws ClassNotFoundException,
			SQLException, UnsupportedEncodingException {
		searchtxt = escapeSearchText(searchtxt);
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table,
				"where " + Tables.BooksTable.IsArticle + " = " + 1 + " And Title LIKE '%" + searchtxt
						+ "%' OR Summary LIKE '%" + searchtxt + "%' and " + Tables.BooksTable.IsArticle + " = " + 1
						+ " ORDER by " + Tables.BooksTable.LastUpdated + " DESC");

		return Ids;

	}

	/**
	 * Buffers comment text in chunks, keyed by the id the caller chooses. It is shared by every
	 * caller, and an entry stays until createComment removes it.
	 */
	public static HashMap<String, ArrayList<String>> newComment = new HashMap<String, ArrayList<String>>();

	public static void populateNewComment(String random, String Content) throws ClassNotFoundException, SQLException,
			UnsupportedEncodingException {

		// The first chunk for an id creates its list; later chunks are appended in call order.
		if (newComment.get(random) == null) {
			ArrayList<String> chunks = new ArrayList<String>();
			chunks.add(Content);
			newComment.put(random, chunks);

		} else {
			newComment.get(random).add(Content);

		}

	}

	/**
	 * Joins the buffered chunks for randomid, inserts the comment, stamps its date and time, then
	 * links it to the loaded item. Returns the new comment id, or 0 if the insert gave none.
	 */
	public static int createComment(String randomid, String LoadedType, int LoadedId, int UserID)
			throws ClassNotFoundException, SQLException, UnsupportedEncodingException, IOException {
		String CommentContent = "";
		ArrayList<String> contents = newComment.get(randomid);

		// An unknown randomid gives a null list. This loop sits outside the try, so the
		// NullPointerException reaches the caller.
		for (String chunk : contents) {
			CommentContent += chunk;
		}
		HashMap data = new HashMap();
		int commentId = 0;
		// Any exception thrown inside this block is discarded. The method still returns whatever
		// commentId had been set, which may be nonzero even if a later step threw.
		try {

			data.put(Tables.Comment.Comment, CommentContent);
			data.put(Tables.Comment.UserID, UserID);
			commentId = DBManager.insertTableDataReturnID(Tables.Comment.Table, data, "");

			// A returned id of 0 is treated as a failed insert, and none of the later steps run.
			if (commentId != 0) {
				String res = DBManager.UpdateCurrentDate(Tables.Comment.Table, Tables.Comment.Date,
						"where " + Tables.Comment.ID + " =" + commentId);
				// The time is stamped only if the date update reported success. The join row is
				// written only if both did.
				if (res.equals("successful")) {
					res = DBManager.UpdateCurrentTime(Tables.Comment.Table, Tables.Comment.Time,
							"where " + Tables.Comment.ID + " =" + commentId);

				}
				if (res.equals("successful")) {
					data.clear();
					// The loaded item is stored as item one and the comment as item two, under
					// type "Comment". The Comment counts in getBookDetails and getSectionDetails
					// look for that type.
					data.put(Tables.ArticlesJoin.LinkID, 1);
					data.put(Tables.ArticlesJoin.ItemOneType, LoadedType);
					data.put(Tables.ArticlesJoin.ItemOneID, LoadedId);
					data.put(Tables.ArticlesJoin.ItemTwoType, "Comment");
					data.put(Tables.ArticlesJoin.ItemTwoID, commentId);
					data.put(Tables.ArticlesJoin.ThreadID, 1);

					res = DBManager.insertTableData(Tables.ArticlesJoin.Table, data, "");

				}

				// The buffered chunks are removed only when the last result equals "success".
				// Otherwise they stay in newComment under randomid.
				if (res.equals("success")) {
					newComment.remove(randomid);
				}

			}
		} catch (Exception e) {

		}

		return commentId;
	}

	/**
	 * Paged article search. Unlike findArticlesWithoutLimit, it groups the LIKE tests in
	 * parentheses.
	 */
	public static ArrayList<Integer> findArticlesWithLimit(String searchtxt, int start, int limit)
			throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
		searchtxt = escapeSearchText(searchtxt);
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table,
				"where (" + Tables.BooksTable.Title + " LIKE '%" + searchtxt + "%' OR Summary LIKE '%" + searchtxt
						+ "%') and " + Tables.BooksTable.IsArticle + " = " + 1 + " ORDER by "
						+ Tables.BooksTable.LastUpdated + " DESC LIMIT " + start + ", " + limit);

		return Ids;
	}

	public static ArrayList<Integer> getBookTagsWithLimit(int start, int limit, int bookid)
			throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		// There is no ORDER BY here, so which rows fall into a page depends on the database's row
		// order. The type strings 'Book' and 'Tag' must match the values stored in ArticlesJoin
		// exactly.
		Ids = DBManager.GetIntArrayListDescending(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table, "where "
				+ Tables.ArticlesJoin.ItemOneType + " = 'Book' and " + Tables.ArticlesJoin.ItemTwoType + " = 'Tag' and "
				+ Tables.ArticlesJoin.ItemOneID + " = " + bookid + " LIMIT " + start + ", " + limit);

		return Ids;

	}

	public static ArrayList<Integer> getBookIndexesWithLimit(int start, int limit, int bookid)
			throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		// The item-two type here is lower-case 'index', matching countLinkedObject("Book", bookid,
		// "index") in getBookDetails.
		Ids = DBManager.GetIntArrayListDescending(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table, "where "
				+ Tables.ArticlesJoin.ItemOneType + " = 'Book' and " + Tables.ArticlesJoin.ItemTwoType + " = 'index' and "
				+ Tables.ArticlesJoin.ItemOneID + " = " + bookid + " LIMIT " + start + ", " + limit);

		return Ids;

	}

	/**
	 * Only the section name is searched here, while the checked-in and checked-out searches also
	 * look in Content.
	 */
	public static ArrayList<Integer> findSectionsWithoutLimit(String searchtxt) throws ClassNotFoundException,
			SQLException, UnsupportedEncodingException {
		searchtxt = escapeSearchText(searchtxt);
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending("id", Tables.SectionsTable.Table,
				"where " + Tables.SectionsTable.Name + " LIKE '%" + searchtxt + "%' ORDER by "
						+ Tables.SectionsTable.LastEdited + " DESC");
		return Ids;

	}

	public static String PublishBook(int bookid) throws ClassNotFoundException, SQLException,
			UnsupportedEncodingException {
		// Status 1 is the value findPublishedBooksWithoutLimit matches. UnpublishBook sets it back
		// to 0.
		String result = DBManager.UpdateIntData(Tables.BooksTable.Status, 1, Tables.BooksTable.Table,
				"where " + Tables.BooksTable.ID + "= " + bookid);
		return result;

	}

	/**
	 * It filters on CheckStatus = 1, the same filter as findCheckedInSectionsWithoutLimit, so for
	 * the same text both return the same ids.
	 */
	public static ArrayList<Integer> findUnCheckedSectionsWithoutLimit(String searchtxt)
			throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
		searchtxt = escapeSearchText(searchtxt);
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.SectionsTable.ID, Tables.SectionsTable.Table,
				"where " + Tables.SectionsTable.CheckStatus + " = " + 1 + " And (Name LIKE '%" + searchtxt
						+ "%' OR Content LIKE '%" + searchtxt + "%') ORDER by Name ASC");
		return Ids;

	}

	/**
	 * Returns sections with CheckStatus 0 whose name or content contains the text, sorted by name.
	 */
	public static ArrayList<Integer> findCheckedOutSectionsWithoutLimit(String searchtxt)
			throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
		searchtxt = escapeSearchText(searchtxt);
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.SectionsTable.ID, Tables.SectionsTable.Table,
				"where " + Tables.SectionsTable.CheckStatus + " = " + 0 + " And (Name LIKE '%" + searchtxt
						+ "%' OR Content LIKE '%" + searchtxt + "%') ORDER by Name ASC");
		return Ids;

	}

	/**
	 * Sets Status back to 0, which removes the book from the published lists.
	 */
	public static String UnpublishBook(int bookid) throws ClassNotFoundException, SQLException,
			UnsupportedEncodingException {
		String result = DBManager.UpdateIntData(Tables.BooksTable.Status, 0, Tables.BooksTable.Table,
				"where " + Tables.BooksTable.ID + "= " + bookid);
		return result;

	}

	public static HashMap<String, String> getBookDetails(int bookid) throws ClassNotFoundException, SQLException,
			UnsupportedEncodingException {
		HashMap<String, String> data = new HashMap<String, String>();
		data = DBManager.GetTableData(Tables.BooksTable.Table, "WHERE " + Tables.BooksTable.ID + " = " + bookid);

		// No matching book row returns the empty map, and no lookups are made.
		if (!data.isEmpty()) {
			// LastUpdated is read again through its own query instead of being taken from the row
			// map above.
			String last_edited = getBookLastEditedDateByID(bookid);

			if (!last_edited.isEmpty()) {
				// Drops the last two characters of the stored timestamp. A value shorter than two
				// characters makes substring throw StringIndexOutOfBoundsException.
				last_edited = last_edited.substring(0, last_edited.length() - 2);
				data.put(Tables.BooksTable.LastUpdated, last_edited);

				// The offsets assume a 19-character value after trimming. The first 10 characters
				// become the date; length minus 9 is 10. The time runs from index 11, which skips
				// the separator at index 10 and leaves 8 characters.
				String LUpdatedDate = last_edited.substring(0, last_edited.length() - 9);
				String LUpdatedTime = last_edited.substring(11, last_edited.length());
				String lastUpdatedDate = DateManager.readDate(LUpdatedDate);
				data.put("LastUpdatedDate", lastUpdatedDate);
				String lastupdatedTime = DateManager.readTime(LUpdatedTime);
				data.put("LastUpdatedTime", lastupdatedTime);

			}

			// parseInt throws NumberFormatException if the column is null or not numeric. The
			// creator and editor ids below follow the same rule.
			int catid = Integer.parseInt(data.get(Tables.BooksTable.Category));
			// The category id selects a row of the article categories table; createBook stores 3
			// by default.
			String CategoryName = getCategoryNameByID(catid);
			data.put("CategoryName", CategoryName);

			String datecreated = data.get(Tables.BooksTable.DateCreated);
			String DateCreated = DateManager.readDate(datecreated);
			data.put(Tables.BooksTable.DateCreated, DateCreated);

			// get References Data
			HashMap<String, String> References = new HashMap<String, String>();

			// get_creator Name
			int creatorid = Integer.parseInt(data.get(Tables.BooksTable.CreatorID));
			String CreatorName = GeneralUserManager.getUserName(creatorid);
			data.put("CreatorName", CreatorName);

			// BookID is added as text alongside the row's own columns.
			data.put("BookID", "" + bookid);

			// get editor name
			int editorid = Integer.parseInt(data.get(Tables.BooksTable.LastEditorsID));
			String EditorName = GeneralUserManager.getUserName(editorid);
			data.put("EditorName", EditorName);

			// get number of Indexes
			References.put("Indexes", "" + countLinkedObject("Book", bookid, "index"));

			// get number of comments
			References.put("Comments", "" + countLinkedObject("Book", bookid, "Comment"));

			// get number of Sections
			// get sections in the book

			ArrayList<Integer> sections = getBookSections(bookid);
			// get number of bookmarks in each sction and merge them
			int bkmks = 0;
			// The per-section bookmark counts are summed. A book with no sections reports "0" for
			// both Sections and Bookmarks.
			if (!sections.isEmpty()) {
				for (int sectid : sections) {
					bkmks += countSectionBookmarks(sectid);

				}

			}

			References.put("Sections", "" + sections.size());

			// get number of bookmarks

			References.put("Bookmarks", "" + bkmks);

			// get number of tags
			References.put("Tags", "" + countLinkedObject("Book", bookid, "Tag"));

			// References is merged last, so its count keys overwrite any column of the same name
			// in data.
			data.putAll(References);

		}

		return data;

	}

	public static String getCategoryNameByID(int catid) throws ClassNotFoundException, SQLException,
			UnsupportedEncodingException {
		String catName = DBManager.GetString(Tables.ArticleCategoiesTables.Name,
				Tables.ArticleCategoiesTables.Table, "WHERE " + Tables.ArticleCategoiesTables.ID + " = " + catid);
		return catName;
	}

	public static HashMap<String, String> getSectionDetails(int sectionid) throws ClassNotFoundException, SQLException,
			UnsupportedEncodingException {
		HashMap<String, String> data = new HashMap<String, String>();
		data = DBManager.GetTableData(Tables.SectionsTable.Table, "WHERE " + Tables.SectionsTable.ID + " = " + sectionid);

		// Unlike getBookDetails, the raw LastEdited value is replaced by the formatted date, and
		// no separate time key is added.
		if (!data.isEmpty()) {
			// getSectionLastEditedDateByID reads LastEdited through DBManager.GetDate before
			// readDate formats it.
			String last_edited = getSectionLastEditedDateByID(sectionid);
			if (!last_edited.isEmpty()) {
				String lastUpdatedDate = DateManager.readDate(last_edited);
				data.put(Tables.SectionsTable.LastEdited, lastUpdatedDate);

			}

			// get section index
			String indexNum = calculateIndexNumber(sectionid);
			data.put("indexNum", indexNum);

			// get References Data
			HashMap<String, String> References = new HashMap<String, String>();

			// get book title of the section
			int bookid = getSectionBook(sectionid);
			String sectionBooktitle = getBookTitleByID(bookid);
			data.put("sectionBookTitle", sectionBooktitle);

			// get indexes
			References.put("Indexes", "" + countLinkedObject("Section", sectionid, "index"));

			// get bookmarks
			References.put("Bookmarks", "" + countSectionBookmarks(sectionid));

			// get comments

			References.put("Comments", "" + countLinkedObject("Section", sectionid, "Comment"));

			// get Tags
			References.put("Tags", "" + countLinkedObject("Section", sectionid, "Tag"));

			data.putAll(References);

		}

		return data;

	}

	public static ArrayList<Integer> findSectionsWithLimit(String searchtxt, int start, int limit)
			throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
		searchtxt = escapeSearchText(searchtxt);
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.SectionsTable.ID, Tables.SectionsTable.Table,
				"where " + Tables.SectionsTable.Name + " LIKE '%" + searchtxt + "%' ORDER by "
						+ Tables.SectionsTable.LastEdited + " DESC LIMIT " + start + ", " + limit);

		return Ids;

	}

	/**
	 * Returns every tag id, sorted by name.
	 */
	public static ArrayList<Integer> getTagsWithoutLimit() throws ClassNotFoundException, SQLException,
			UnsupportedEncodingException {
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.Tags.ID, Tables.Tags.Table, "ORDER by name ASC");

		return Ids;

	}

	public static ArrayList<Integer> getTagsWithLimitByRecent(int start, int limit) throws ClassNotFoundException,
			SQLException, UnsupportedEncodingException {
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		// Orders by tag name descending, not by any date column.
		Ids = DBManager.GetIntArrayListDescending(Tables.Tags.ID, Tables.Tags.Table,
				"ORDER by " + Tables.Tags.Name + " DESC LIMIT " + start + ", " + limit);

		return Ids;

	}

	public static ArrayList<Integer> getTagsWithLimit(int start, int limit) throws ClassNotFoundException,
			SQLException, UnsupportedEncodingException {
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.Tags.ID, Tables.Tags.Table,
				"ORDER by " + Tables.Tags.Name + " ASC LIMIT " + start + ", " + limit);

		return Ids;

	}

	/**
	 * Keywords are paged in id order here, while the unpaged list is sorted by name.
	 */
	public static ArrayList<Integer> getKeywordsWithLimit(int start, int limit) throws ClassNotFoundException,
			SQLException, UnsupportedEncodingException {
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.Keywords.ID, Tables.Keywords.Table,
				"ORDER by id ASC LIMIT " + start + ", " + limit);

		return Ids;

	}

	public static ArrayList<Integer> getKeywordsWithoutLimit() throws ClassNotFoundException, SQLException,
			UnsupportedEncodingException {
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.Keywords.ID, Tables.Keywords.Table,
				"ORDER by " + Tables.Keywords.Name + " ASC");

		return Ids;

	}

	public static ArrayList<Integer> findKeywordsWithLimit(String searchtxt, int start, int limit)
			throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
		searchtxt = escapeSearchText(searchtxt);
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.Keywords.ID, Tables.Keywords.Table,
				"where " + Tables.Keywords.Name + " LIKE '%" + searchtxt + "%' ORDER by " + Tables.Keywords.Name
						+ " ASC LIMIT " + start + ", " + limit);

		return Ids;

	}

	public static ArrayList<Integer> findKeywordsWithoutLimit(String searchtxt) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		// escape backslashes and quotes for the SQL string literal
		searchtxt = searchtxt == null ? null : searchtxt.replace("\\", "\\\\").replace("'", "''");
		Ids = DBManager.GetIntArrayListDescending(Tables.Keywords.ID, Tables.Keywords.Table,"where "+Tables.Keywords.Name+" LIKE '%"+searchtxt+"%' ORDER by "+Tables.Keywords.Name+" ASC");
		return Ids;
	}
	public static ArrayList<Integer> findTagsWithoutLimit(String searchtxt) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		// escape backslashes and quotes for the SQL string literal
		searchtxt = searchtxt == null ? null : searchtxt.replace("\\", "\\\\").replace("'", "''");
		Ids = DBManager.GetIntArrayListDescending(Tables.Tags.ID, Tables.Tags.Table,"where "+Tables.Tags.Name+" LIKE '%"+searchtxt+"%' ORDER by "+Tables.Tags.Name+" ASC");
		return Ids;
	}
	public static ArrayList<Integer> findTagsWithLimit(String searchtxt,int start,int limit) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		// escape backslashes and quotes for the SQL string literal
		searchtxt = searchtxt == null ? null : searchtxt.replace("\\", "\\\\").replace("'", "''");
		Ids = DBManager.GetIntArrayListDescending(Tables.Tags.ID, Tables.Tags.Table,"where "+Tables.Tags.Name+" LIKE '%"+searchtxt+"%' ORDER by "+Tables.Tags.Name+" ASC LIMIT "+start+", "+limit);
		return Ids;
	}
	// one page of a section's list, gathered from its clips and itself before it is paged
	private static ArrayList<Integer> pageOf(ArrayList<Integer> ids, int start, int limit) {
		// subList takes [from, to). With 7 ids, start 5 and limit 5 give the ids at positions 5
		// and 6, and start 10 gives an empty page. The copy detaches the page from the source
		// list. start + limit is int arithmetic, so a limit near Integer.MAX_VALUE overflows to a
		// negative end, and a negative start throws IndexOutOfBoundsException.
		return new ArrayList<Integer>(ids.subList(Math.min(start, ids.size()), Math.min(start + limit, ids.size())));
	}
	/**
	 * For a Section, in any letter case, tags come from two sources in order: the tags on each
	 * clip of the section, then the section's own tags. The combined list is then paged in memory,
	 * while other object types page directly in SQL. A tag linked in more than one place appears
	 * more than once.
	 */
	public static ArrayList<Integer> getObjectTagsWithLimit(int start,int limit, int objectid, String object) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		if(object.equalsIgnoreCase("Section"))
		{
			ArrayList<Integer> clipids = getSectionBookmarks(objectid);
			if(!clipids.isEmpty())
			{
				for(int clipid : clipids)
				{
					Ids.addAll(DBManager.GetIntArrayListDescending(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = 'Clip' and "+Tables.ArticlesJoin.ItemTwoType+" = 'Tag' and "+Tables.ArticlesJoin.ItemOneID+" = "+clipid));
				}
			}
			Ids.addAll(DBManager.GetIntArrayListDescending(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = '"+object+"' and "+Tables.ArticlesJoin.ItemTwoType+" = 'Tag' and "+Tables.ArticlesJoin.ItemOneID+" = "+objectid));
			// Paging happens after both sources are combined, so start and limit count clip tags
			// first and the section's own tags after them.
			Ids = pageOf(Ids, start, limit);
		}
		else
		{
			// escape backslashes and quotes for the SQL string literal
			object = object.replace("\\", "\\\\").replace("'", "''");
			Ids= DBManager.GetIntArrayListDescending(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = '"+object+"' and "+Tables.ArticlesJoin.ItemTwoType+" = 'Tag' and "+Tables.ArticlesJoin.ItemOneID+" = "+objectid+" LIMIT "+start+", "+limit);
		}
		return Ids;
	}
	/**
	 * Finds comment ids linked with the object as item one. The reverse direction is not searched,
	 * unlike countLinkedObject.
	 */
	public static ArrayList<Integer> getObjectCommentsWithLimit(int start,int limit, int objectid, String object) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		// escape backslashes and quotes for the SQL string literal
		object = object == null ? null : object.replace("\\", "\\\\").replace("'", "''");
		Ids= DBManager.GetIntArrayListDescending(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = '"+object+"' and "+Tables.ArticlesJoin.ItemTwoType+" = 'Comment' and "+Tables.ArticlesJoin.ItemOneID+" = "+objectid+" LIMIT "+start+", "+limit);
		return Ids;
	}
	public static ArrayList<Integer> getObjectCommentsWithoutLimit(int objectid, String object) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		// escape backslashes and quotes for the SQL string literal
		object = object == null ? null : object.replace("\\", "\\\\").replace("'", "''");
		Ids= DBManager.GetIntArrayListDescending(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = '"+object+"' and "+Tables.ArticlesJoin.ItemTwoType+" = 'Comment' and "+Tables.ArticlesJoin.ItemOneID+" = "+objectid);
		return Ids;
	}
	public static ArrayList<Integer> getIndexesWithoutLimit() throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.Indexes.ID, Tables.Indexes.Table,"ORDER by "+Tables.Indexes.Header+" ASC");
		return Ids;
	}
	/**
	 * Clips are listed newest id first.
	 */
	public static ArrayList<Integer> getBookmarksWithoutLimit() throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.Clips.ID, Tables.Clips.Table,"ORDER by "+Tables.Clips.ID+" DESC");
		return Ids;
	}
	public static ArrayList<Integer> getIndexesWithLimit(int start, int limit) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.Indexes.ID, Tables.Indexes.Table,"ORDER by "+Tables.Indexes.Header+" ASC LIMIT "+start+", "+limit);
		return Ids;
	}
	/**
	 * Comments are ordered by date ascending, oldest first. Rows sharing a date have no further
	 * sort key.
	 */
	public static ArrayList<Integer> getCommentsWithoutLimit() throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.Comment.ID, Tables.Comment.Table,"ORDER by "+Tables.Comment.Date+" ASC");
		return Ids;
	}
	public static ArrayList<Integer> getCommentsWithLimit(int start, int limit) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.Comment.ID, Tables.Comment.Table,"ORDER by "+Tables.Comment.Date+" ASC LIMIT "+start+", "+limit);
		return Ids;
	}
	public static ArrayList<Integer> findCommentsWithoutLimit(String searchtxt) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		// escape backslashes and quotes for the SQL string literal
		searchtxt = searchtxt == null ? null : searchtxt.replace("\\", "\\\\").replace("'", "''");
		// Matches are sorted by the comment text itself.
		Ids = DBManager.GetIntArrayListDescending(Tables.Comment.ID, Tables.Comment.Table,"where "+Tables.Comment.Comment+" LIKE '%"+searchtxt+"%' ORDER by "+Tables.Comment.Comment+" ASC");
		return Ids;
	}
	public static ArrayList<Integer> findIndexesWithoutLimit(String searchtxt) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		// escape backslashes and quotes for the SQL string literal
		searchtxt = searchtxt == null ? null : searchtxt.replace("\\", "\\\\").replace("'", "''");
		// Matches in either header or subheader, with no other filter, so no grouping parentheses
		// are needed.
		Ids = DBManager.GetIntArrayListDescending(Tables.Indexes.ID, Tables.Indexes.Table,"where "+Tables.Indexes.Header+" LIKE '%"+searchtxt+"%' OR "+Tables.Indexes.SubHeader+" LIKE '%"+searchtxt+"%' ORDER by "+Tables.Indexes.Header+" ASC");
		return Ids;
	}
	public static ArrayList<Integer> findBookmarksWithoutLimit(String searchtxt) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		// escape backslashes and quotes for the SQL string literal
		searchtxt = searchtxt == null ? null : searchtxt.replace("\\", "\\\\").replace("'", "''");
		// Searches the clip's stored text.
		Ids = DBManager.GetIntArrayListDescending(Tables.Clips.ID, Tables.Clips.Table,"where "+Tables.Clips.ObjectText+" LIKE '%"+searchtxt+"%' ORDER by "+Tables.Clips.ObjectText+" ASC");
		return Ids;
	}
	public static ArrayList<Integer> findIndexesWithLimit(String searchtxt,int start,int limit) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		// escape backslashes and quotes for the SQL string literal
		searchtxt = searchtxt == null ? null : searchtxt.replace("\\", "\\\\").replace("'", "''");
		Ids = DBManager.GetIntArrayListDescending(Tables.Indexes.ID, Tables.Indexes.Table,"where "+Tables.Indexes.Header+" LIKE '%"+searchtxt+"%' OR "+Tables.Indexes.SubHeader+" LIKE '%"+searchtxt+"%' ORDER by "+Tables.Indexes.Header+" ASC LIMIT "+start+", "+limit);
		return Ids;
	}
	/**
	 * Mirrors getObjectTagsWithLimit for the lower-case type 'index'. For a Section it gathers
	 * index ids from its clips and then its own links before paging in memory; other types page in
	 * SQL.
	 */
	public static ArrayList<Integer> getObjectIndexesWithLimit(int start,int limit, int objectid, String object) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		if(object.equalsIgnoreCase("Section"))
		{
			ArrayList<Integer> clipids = getSectionBookmarks(objectid);
			if(!clipids.isEmpty())
			{
				for(int clipid : clipids)
				{
					Ids.addAll(DBManager.GetIntArrayListDescending(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = 'Clip' and "+Tables.ArticlesJoin.ItemTwoType+" = 'index' and "+Tables.ArticlesJoin.ItemOneID+" = "+clipid));
				}
			}
			Ids.addAll(DBManager.GetIntArrayListDescending(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = '"+object+"' and "+Tables.ArticlesJoin.ItemTwoType+" = 'index' and "+Tables.ArticlesJoin.ItemOneID+" = "+objectid));
			Ids = pageOf(Ids, start, limit);
		}
		else 
		{
			// escape backslashes and quotes for the SQL string literal
			object = object.replace("\\", "\\\\").replace("'", "''");
			Ids = DBManager.GetIntArrayListDescending(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = '"+object+"' and "+Tables.ArticlesJoin.ItemTwoType+" = 'index' and "+Tables.ArticlesJoin.ItemOneID+" = "+objectid+" LIMIT "+start+", "+limit);
		}
		return Ids;
	}
	/**
	 * Gathers index ids for a whole book. For each section in its tree, it collects the indexes on
	 * that section's clips and then on the section. It finally adds those linked directly to
	 * objectid under the type object. Nothing is deduplicated, so an index linked twice is listed
	 * twice.
	 */
	public static ArrayList<Integer> getAllBookIndexesWithoutLimit(int objectid, String object) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		ArrayList<Integer> Sectionids = getBookSections(objectid);
		if(!Sectionids.isEmpty())
		{
			for(int secid : Sectionids)
			{
					ArrayList<Integer> clipids = getSectionBookmarks(secid);
					if(!clipids.isEmpty())
					{
						for(int clipid:clipids)
						{
							Ids.addAll(DBManager.GetIntArrayListDescending(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = 'Clip' and "+Tables.ArticlesJoin.ItemTwoType+" = 'index' and "+Tables.ArticlesJoin.ItemOneID+" = "+clipid));
						}
					}
					Ids.addAll(DBManager.GetIntArrayListDescending(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = 'Section' and "+Tables.ArticlesJoin.ItemTwoType+" = 'index' and "+Tables.ArticlesJoin.ItemOneID+" = "+secid));
			}
		}
		// escape backslashes and quotes for the SQL string literal
		object = object == null ? null : object.replace("\\", "\\\\").replace("'", "''");
		Ids.addAll(DBManager.GetIntArrayListDescending(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = '"+object+"' and "+Tables.ArticlesJoin.ItemTwoType+" = 'index' and "+Tables.ArticlesJoin.ItemOneID+" = "+objectid));
		return Ids;
	}
	/**
	 * Same walk as getAllBookIndexesWithoutLimit, but it returns the ids of the join rows
	 * themselves, so each link can be told apart even when one index is linked in several places.
	 */
	public static ArrayList<Integer> getAllBookIndexRecordsWithoutLimit(int objectid, String object) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		ArrayList<Integer> Sectionids = getBookSections(objectid);
		if(!Sectionids.isEmpty())
		{
			for(int secid : Sectionids)
			{
				ArrayList<Integer> clipids = getSectionBookmarks(secid);
				if(!clipids.isEmpty())
				{
					for(int clipid:clipids)
					{
						Ids.addAll(DBManager.GetIntArrayListDescending(Tables.ArticlesJoin.ID, Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = 'Clip' and "+Tables.ArticlesJoin.ItemTwoType+" = 'index' and "+Tables.ArticlesJoin.ItemOneID+" = "+clipid));
					}
				}
				Ids.addAll(DBManager.GetIntArrayListDescending(Tables.ArticlesJoin.ID, Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = 'Section' and "+Tables.ArticlesJoin.ItemTwoType+" = 'index' and "+Tables.ArticlesJoin.ItemOneID+" = "+secid));
			}
		}
		// escape backslashes and quotes for the SQL string literal
		object = object == null ? null : object.replace("\\", "\\\\").replace("'", "''");
		Ids.addAll(DBManager.GetIntArrayListDescending(Tables.ArticlesJoin.ID, Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = '"+object+"' and "+Tables.ArticlesJoin.ItemTwoType+" = 'index' and "+Tables.ArticlesJoin.ItemOneID+" = "+objectid));
		return Ids;
	}
	/**
	 * Same walk as getAllBookIndexesWithoutLimit, collecting Tag links instead of index links.
	 */
	public static ArrayList<Integer> getAllBookTagsWithoutLimit(int objectid, String object) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		ArrayList<Integer> Sectionids = getBookSections(objectid);
		if(!Sectionids.isEmpty())
		{
			for(int secid : Sectionids)
			{
					ArrayList<Integer> clipids = getSectionBookmarks(secid);
					if(!clipids.isEmpty())
					{
						for(int clipid:clipids)
						{
							Ids.addAll(DBManager.GetIntArrayListDescending(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = 'Clip' and "+Tables.ArticlesJoin.ItemTwoType+" = 'Tag' and "+Tables.ArticlesJoin.ItemOneID+" = "+clipid));
						}
					}
					Ids.addAll(DBManager.GetIntArrayListDescending(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = 'Section' and "+Tables.ArticlesJoin.ItemTwoType+" = 'Tag' and "+Tables.ArticlesJoin.ItemOneID+" = "+secid));
			}
		}
		// escape backslashes and quotes for the SQL string literal
		object = object == null ? null : object.replace("\\", "\\\\").replace("'", "''");
		Ids.addAll(DBManager.GetIntArrayListDescending(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = '"+object+"' and "+Tables.ArticlesJoin.ItemTwoType+" = 'Tag' and "+Tables.ArticlesJoin.ItemOneID+" = "+objectid));
		return Ids;
	}
	public static String getBookTitleByID(int bookid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		String title = "";
		title = DBManager.GetString(Tables.BooksTable.Title, Tables.BooksTable.Table, "where "+Tables.BooksTable.ID+" = "+bookid);
		return title;
	}
	public static String getSectionNameByID(int id) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		String name = "";
		name = DBManager.GetString(Tables.SectionsTable.Name, Tables.SectionsTable.Table, "where "+Tables.SectionsTable.ID+" = "+id);
		return name;
	}
	public static String getKeywordNameByID(int id) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		String name = "";
		name = DBManager.GetString(Tables.Keywords.Name, Tables.Keywords.Table, "where "+Tables.Keywords.ID+" = "+id);
		return name;
	}
	public static String getBookSummaryByID(int bookid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		return DBManager.GetString(Tables.BooksTable.Summary, Tables.BooksTable.Table, "where "+Tables.BooksTable.ID+" = "+bookid);
	}
	/**
	 * Returns LastUpdated as raw text, which getBookDetails trims and splits into date and time.
	 */
	public static String getBookLastEditedDateByID(int bookid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		return DBManager.GetString(Tables.BooksTable.LastUpdated, Tables.BooksTable.Table,"where "+Tables.BooksTable.ID+" ="+bookid);
	}
	public static String getSectionLastEditedDateByID(int id) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		return DBManager.GetDate(Tables.SectionsTable.LastEdited, Tables.SectionsTable.Table, "where "+Tables.SectionsTable.ID+" = "+id);
	}
	/**
	 * Sections keep only a date in LastEdited, so the time comes from the version row that
	 * LatestVersionID points to. With no version (0 or below), the result is empty text.
	 */
	public static String getSectionLastEditedTimeByID(int id) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		String time = "";
		int latest_version = DBManager.GetInt(Tables.SectionsTable.LatestVersionID, Tables.SectionsTable.Table, "where "+Tables.SectionsTable.ID+" = "+id);
		if(latest_version>0)
		{
			time = DBManager.GetTime(Tables.SectionContentVersions.Time, Tables.SectionContentVersions.Table,"where "+Tables.SectionContentVersions.ID+" = "+latest_version);
		}
		return time;
	}
	/**
	 * The status is returned as the stored text, such as 1 after PublishBook or 0 after
	 * UnpublishBook.
	 */
	public static String getBookPubStatusByID(int bookid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		String status = "";
		status = DBManager.GetString(Tables.BooksTable.Status, Tables.BooksTable.Table, "where "+Tables.BooksTable.ID+" = "+bookid);
		return status;
	}
	public static String getTagNameByID(int tagid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		String name = "";
		name = DBManager.GetString(Tables.Tags.Name, Tables.Tags.Table, "where "+Tables.Tags.ID+" = "+tagid);
		// A tag named none, in any letter case, is shown as N/A.
		if(name.equalsIgnoreCase("none"))
		{
			name = "N/A";
		}
		return name;
	}
	/**
	 * Renames the tag and logs an edit holding just the new name. The log is written whatever the
	 * update returned.
	 */
	public static String updateTagNameByID(int tagid, String tagname,int UserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		String result = "";
		String tableData = "";
		JSONArray tabData = new JSONArray();
		HashMap<String,Object> colData = new HashMap<String,Object>();
		result = DBManager.UpdateStringData(Tables.Tags.Table, Tables.Tags.Name, tagname, "where "+Tables.Tags.ID+" = "+tagid);
		colData.put(Tables.Tags.Name, tagname);
		tabData.add(addTableData(Tables.Tags.Table, "update", tagid, colData));
		tableData = tabData.toJSONString();
		CreateObjectDescription(UserID, tagid, "Tag", 0, "", "edited", "", tableData);
		return result;
	}
	public static ArrayList<Integer> getBookSections(int bookid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = GetBookSections(bookid);
		// GetBookSections already removes duplicates before returning, so this second pass leaves
		// the list unchanged.
		Ids = removeIntegerDuplicates(Ids);
		return Ids;
	}
	/**
	 * Returns the raw section row, without the formatting and counts that getSectionDetails adds.
	 */
	public static HashMap<String,String> getSectionDataByID(int sectionid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		HashMap<String,String> data = new HashMap<String,String>();
		data = DBManager.GetTableData(Tables.SectionsTable.Table, "WHERE "+Tables.SectionsTable.ID+" = "+sectionid);
		return data;
	}
	/**
	 * Only a join row whose parent side is a Section matches, so a section placed directly in a
	 * book has no section parent here.
	 */
	public static int getSectionParentID(int sectionid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		int parentid = 0;
		parentid = DBManager.GetInt(Tables.ArticlesJoin.ItemOneID, Tables.ArticlesJoin.Table, "WHERE "+Tables.ArticlesJoin.ItemOneType+" = 'Section' and "+Tables.ArticlesJoin.ItemTwoType+" = 'Section' and "+Tables.ArticlesJoin.ItemTwoID+" = "+sectionid);
		return parentid;
	}


    /**
     * Escapes the same way as escapeSearchText, doubling backslashes and single quotes. A null
     * value passes through and then concatenates as the word null.
     */
    private static String sqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    public static String getSectionParentType(int sectionid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        String type = "";
        // The join row naming this section as item two gives the type of its parent, such as Book
        // or Section.
        type = DBManager.GetString(Tables.ArticlesJoin.ItemOneType, Tables.ArticlesJoin.Table, "WHERE "+Tables.ArticlesJoin.ItemTwoType+"= 'Section' and "+Tables.ArticlesJoin.ItemTwoID+" = "+sectionid);
        return type;
    }
    public static String getSectionContentWithoutLimit(int sectionid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        String content = "";
        content = DBManager.GetString(Tables.SectionsTable.Content, Tables.SectionsTable.Table, "where "+Tables.SectionsTable.ID+" = "+sectionid);
        return content;
    }
    public static String getSectionContentWithLimit(int sectionid, int start, int limit) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        String content = "";
        // start and limit are passed to DBManager.GetLimitedString unchanged.
        content = DBManager.GetLimitedString(Tables.SectionsTable.Content, Tables.SectionsTable.Table, "where "+Tables.SectionsTable.ID+" = "+sectionid, start, limit);
        return content;
    }
    public static int findBooks(String searchtxt) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        int num = 0;
        ArrayList<Integer> ids = new ArrayList<>();
        String text = sqlLiteral(searchtxt);
        // Counts matches in both books and articles, since there is no IsArticle filter.
        ids = DBManager.GetIntArrayList("id", "books", "where Title LIKE '%"+text+"%' OR Summary LIKE '%"+text+"%'");
        num = ids.size();
        return num;
    }
    public static int findSections(String searchtxt) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        int num = 0;
        ArrayList<Integer> ids = new ArrayList<>();
        String text = sqlLiteral(searchtxt);
        ids = DBManager.GetIntArrayList(Tables.SectionsTable.ID, Tables.SectionsTable.Table, "where Name LIKE '%"+text+"%' OR Content LIKE '%"+text+"%'");
        num = ids.size();
        return num;
    }
    public static int findTags(String searchtxt) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        int num = 0;
        ArrayList<Integer> ids = new ArrayList<>();
        ids = DBManager.GetIntArrayList(Tables.Tags.ID, Tables.Tags.Table, "where name LIKE '%"+sqlLiteral(searchtxt)+"%'");
        num = ids.size();
        return num;
    }
    public static int findIndexes(String searchtxt) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        int num = 0;
        ArrayList<Integer> ids = new ArrayList<>();
        String text = sqlLiteral(searchtxt);
        ids = DBManager.GetIntArrayList(Tables.Indexes.ID, Tables.Indexes.Table, "where header LIKE '%"+text+"%' OR subheader LIKE '%"+text+"%'");
        num = ids.size();
        return num;
    }
    /**
     * Counts links in both directions: rows with the partner as item one and ObjectType as item
     * two, plus rows the other way round. For Book 5 with rows (Book 5, Tag 8), (Book 5, Tag 9)
     * and (Tag 3, Book 5), asking for Tag gives 2 + 1 = 3. Duplicate links are each counted.
     */
    public static int countLinkedObject(String partnerType, int partnerId, String ObjectType) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        int num = 0;
        ArrayList<Integer> ids = new ArrayList<>();
        ids = DBManager.GetIntArrayList(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ItemOneType+" = '"+sqlLiteral(partnerType)+"' and "+Tables.ArticlesJoin.ItemTwoType+" = '"+sqlLiteral(ObjectType)+"' and "+Tables.ArticlesJoin.ItemOneID+" = "+partnerId);
        ArrayList<Integer> newids = new ArrayList<>();
        newids = DBManager.GetIntArrayList(Tables.ArticlesJoin.ItemOneID, Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ItemTwoType+" = '"+sqlLiteral(partnerType)+"' and "+Tables.ArticlesJoin.ItemOneType+" = '"+sqlLiteral(ObjectType)+"' and "+Tables.ArticlesJoin.ItemTwoID+" = "+partnerId);
        ids.addAll(newids);
        num = ids.size();
        return num;
    }
    public static ArrayList<Integer> getLinkedObject(String partnerType, int partnerId, String ObjectType) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> ids = new ArrayList<>();
        // The Book-to-Section pair uses the tree walk in GetBookSections, so nested subsections
        // are included. Other pairs read direct links in both directions without removing
        // duplicates.
        if (partnerType.equals("Book") && ObjectType.equals("Section")) {
            ids = GetBookSections(partnerId);
        } else {
            ids = DBManager.GetIntArrayList(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ItemOneType+" = '"+sqlLiteral(partnerType)+"' and "+Tables.ArticlesJoin.ItemTwoType+" = '"+sqlLiteral(ObjectType)+"' and "+Tables.ArticlesJoin.ItemOneID+" = "+partnerId);
            ids.addAll(DBManager.GetIntArrayList(Tables.ArticlesJoin.ItemOneID, Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ItemTwoType+" = '"+sqlLiteral(partnerType)+"' and "+Tables.ArticlesJoin.ItemOneType+" = '"+sqlLiteral(ObjectType)+"' and "+Tables.ArticlesJoin.ItemTwoID+" = "+partnerId));
        }
        return ids;
    }
    public static int findKeywords(String searchtxt) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        int num = 0;
        ArrayList<Integer> ids = new ArrayList<>();
        ids = DBManager.GetIntArrayList(Tables.Keywords.ID, Tables.Keywords.Table, "where name LIKE '%"+sqlLiteral(searchtxt)+"%'");
        num = ids.size();
        return num;
    }
    public static ArrayList<Integer> getSectionBookmarks(int sectionid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> ids = new ArrayList<>();
        // Clips point at their object through object_type and object_id, not through the join
        // table.
        ids = DBManager.GetIntArrayList("id", "clips", "where object_type = 'Section' and object_id="+sectionid);
        return ids;
    }

    public static int countSectionBookmarks(int sectionid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> ids = new ArrayList<>();
        ids = DBManager.GetIntArrayList("id", "clips", "where object_type = 'Section' and object_id="+sectionid);
        return ids.size();
    }
    /**
     * Moves a section one place up or down among its siblings by swapping the section ids held by
     * two join rows, then renumbers the parent's children in join row order. Example: rows 10 -> A
     * and 12 -> B; moving B up turns them into 10 -> B and 12 -> A, and ArrangeIndexNumbers gives
     * B 1 and A 2. Any command other than up moves down. With no neighbour nothing is swapped or
     * logged, but the renumbering still runs and its result is returned.
     */
    public static String swapSections(String moveCommand, int sectid, int UserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, IOException {
        String result = "failed";
        String tableData = "";
        JSONArray tabData = new JSONArray();
        HashMap<String,Object> colData = new HashMap<>();

        int secondRowid = 0;
        int rowid = DBManager.GetInt("id", "articlesjoin", "where ItemTwoType = 'Section' and ItemTwoId = "+sectid);
        String parentType = DBManager.GetString("ItemOneType", "articlesjoin", "where ItemTwoType = 'Section' and ItemTwoId = "+sectid);
        int parentId = DBManager.GetInt("ItemOneId", "articlesjoin", "where ItemTwoType = 'Section' and ItemTwoId = "+sectid);

        if (moveCommand.equals("up")) {
            // parentType is passed as its own argument for the ? placeholder, while the numeric
            // parts are concatenated into the condition.
            secondRowid = DBManager.GetInt("id", "articlesjoin", "where ItemOneType = ? and ItemOneId = "+parentId+" and ItemTwoType = 'Section' and id < "+rowid, parentType);

        } else {
            // GetFirstInt picks a row with a larger id, which is a following sibling in join
            // order.
            secondRowid = DBManager.GetFirstInt("id", "articlesjoin", "where ItemOneType = ? and ItemOneId = "+parentId+" and ItemTwoType = 'Section' and id > "+rowid, parentType);
        }
        if (secondRowid > 0) {
            int secondSection = DBManager.GetInt(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table, "where id = "+secondRowid);
            // The two rows exchange their ItemTwoId values; the rows themselves and their parent
            // columns stay in place.
            DBManager.UpdateIntData("ItemTwoId",sectid,"articlesjoin", "where id = "+secondRowid);
            DBManager.UpdateIntData("ItemTwoId",secondSection,"articlesjoin", "where id = "+rowid);
            
            colData.clear();
            colData.put(Tables.ArticlesJoin.ItemTwoID, Tables.SectionsTable.Table+"#ref#"+sectid);
            tabData.add(addTableData(Tables.ArticlesJoin.Table, "update", secondRowid, colData));
            colData.clear();
            colData.put(Tables.ArticlesJoin.ItemTwoID, Tables.SectionsTable.Table+"#ref#"+secondSection);
            tabData.add(addTableData(Tables.ArticlesJoin.Table, "update", rowid, colData));
            
            
            tableData = tabData.toJSONString();
            CreateObjectDescription(UserID, sectid, "Section", 0, "", "swapped", "", tableData);
        }

        result = ArrangeIndexNumbers(parentType, parentId);
        return result;
    }

    public static HashMap<Integer, Object> getObjectLinks(int objid, String objtype) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<Integer, Object> links = new HashMap<>();
        ArrayList<Integer> objectIds = new ArrayList<>();
        objectIds = DBManager.GetIntArrayList(Tables.ObjectTypes.ID, Tables.ObjectTypes.Table, "");
        for (int id : objectIds) {
            DBManager.GetString(Tables.ObjectTypes.Name, Tables.ObjectTypes.Table, "where "+Tables.ObjectTypes.ID+" = "+id);
        }
        return links;
    }
    /**
     * Re-parents the loaded item by rewriting the ItemOne side of its join row to the selected
     * object. It then renumbers the children of both the old and the new parent and logs a move.
     * The old parent is looked up as the parent of a Section with id loadedID, so it is read
     * before the join row changes. loadedID and selectedID must parse as integers; otherwise
     * parseInt throws NumberFormatException after the database changes are made.
     */
    public static String moveObject(String loadedType, String loadedID, String selectedType, String selectedID, int UserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, IOException {
        String result = "failed";
        String tableData = "";
        JSONArray tabData = new JSONArray();
        HashMap<String,Object> colData = new HashMap<>();
        int oldParentId = DBManager.GetInt(Tables.ArticlesJoin.ItemOneID, Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ItemTwoType+" = 'Section' and "+Tables.ArticlesJoin.ItemTwoID+" = '"+sqlLiteral(loadedID)+"'" );
        String oldParentType = DBManager.GetString(Tables.ArticlesJoin.ItemOneType, Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ItemTwoType+" = 'Section' and "+Tables.ArticlesJoin.ItemTwoID+" = '"+sqlLiteral(loadedID)+"'" );
        
        int id = DBManager.GetInt(Tables.ArticlesJoin.ID, Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ItemTwoType+" = '"+sqlLiteral(loadedType)+"' AND "+Tables.ArticlesJoin.ItemTwoID+" = '"+sqlLiteral(loadedID)+"'");
        DBManager.UpdateStringData(Tables.ArticlesJoin.Table, Tables.ArticlesJoin.ItemOneType, selectedType, "where "+Tables.ArticlesJoin.ItemTwoType+" = '"+sqlLiteral(loadedType)+"' AND "+Tables.ArticlesJoin.ItemTwoID+" = '"+sqlLiteral(loadedID)+"'");
        DBManager.UpdateStringData(Tables.ArticlesJoin.Table, Tables.ArticlesJoin.ItemOneID, selectedID, "where "+Tables.ArticlesJoin.ItemTwoType+" = '"+sqlLiteral(loadedType)+"' AND "+Tables.ArticlesJoin.ItemTwoID+" = '"+sqlLiteral(loadedID)+"'");
        ArrangeIndexNumbers(oldParentType, oldParentId);
        result = ArrangeIndexNumbers(selectedType, Integer.parseInt(selectedID));
        colData.clear();
        colData.put(Tables.ArticlesJoin.ItemOneType, selectedType);
        // A Book parent is logged as a books reference; any other selected type is logged as a
        // sections reference.
        colData.put(Tables.ArticlesJoin.ItemOneID, (selectedType.equalsIgnoreCase("Book") ? Tables.BooksTable.Table : Tables.SectionsTable.Table)+"#ref#"+selectedID);
        tabData.add(addTableData(Tables.ArticlesJoin.Table, "update", id, colData));
        tableData = tabData.toJSONString();
        CreateObjectDescription(UserID, Integer.parseInt(loadedID), loadedType, Integer.parseInt(selectedID), selectedType, "moved", "to", tableData);
        return result;
    }
    /**
     * Creates one join row with the loaded item as item one and the selected item as item two,
     * then logs it with each id written as table#ref#id. Section, Clip, index and Tag map to their
     * own tables, ignoring letter case; any other type, Book included, maps to books. Returns the
     * history write's result.
     */
    public static String linkObjects(String loadedType, String loadedID, String selectedType, String selectedID, int UserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, IOException {
        String result = "failed";
        String tableData = "";
        JSONArray tabData = new JSONArray();
        HashMap<String,Object> colData = new HashMap<>();
        HashMap data = new HashMap();
        data.put(Tables.ArticlesJoin.LinkID, 1);
        data.put(Tables.ArticlesJoin.ItemOneType, loadedType);
        data.put(Tables.ArticlesJoin.ItemOneID, loadedID);
        data.put(Tables.ArticlesJoin.ItemTwoType, selectedType);
        data.put(Tables.ArticlesJoin.ItemTwoID, selectedID);
        data.put(Tables.ArticlesJoin.ThreadID, 1);
        int id = DBManager.insertTableDataReturnID(Tables.ArticlesJoin.Table, data, "");
        String obj1_table = Tables.BooksTable.Table;
        if (loadedType.equalsIgnoreCase("Section")) {
            obj1_table = Tables.SectionsTable.Table;
        } else if (loadedType.equalsIgnoreCase("Clip")) {
            obj1_table = Tables.Clips.Table;
        } else if (loadedType.equalsIgnoreCase("index")) {
            obj1_table = Tables.Indexes.Table;
        } else if (loadedType.equalsIgnoreCase("Tag")) {
            obj1_table = Tables.Tags.Table;
        }
        String obj2_table = Tables.BooksTable.Table;
        if (selectedType.equalsIgnoreCase("Section")) {
            obj2_table = Tables.SectionsTable.Table;
        } else if (selectedType.equalsIgnoreCase("Clip")) {
            obj2_table = Tables.Clips.Table;
        } else if (selectedType.equalsIgnoreCase("index")) {
            obj2_table = Tables.Indexes.Table;
        } else if (selectedType.equalsIgnoreCase("Tag")) {
            obj2_table = Tables.Tags.Table;
        }
        colData.clear();
        colData = DBManager.GetTableObjectData(Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ID+" = "+id);
        colData.put(Tables.ArticlesJoin.ItemTwoID, obj2_table+"#ref#"+selectedID);
        colData.put(Tables.ArticlesJoin.ItemOneID, obj1_table+"#ref#"+loadedID);
        tabData.add(addTableData(Tables.ArticlesJoin.Table, "new", id, colData));
        tableData = tabData.toJSONString();
        result = CreateObjectDescription(UserID, Integer.parseInt(loadedID), loadedType, Integer.parseInt(selectedID), selectedType, "linked", "to", tableData);
            
        return result;
    }
    /**
     * Lifts a section one level. If its parent is a Section, a new join row attaches it to that
     * parent's own parent and the old row is deleted. The new row has the highest id, so after
     * renumbering the section comes last among its new siblings. Example: section 7 under section
     * 3 under book 1 gains the row (Book 1, Section 7). A section whose parent is not a Section is
     * left alone, and "failed" is returned.
     */
    public static String promoteSection(int sectionid, int UserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, IOException {
        String result = "failed";
        String tableData = "";
        JSONArray tabData = new JSONArray();
        HashMap<String,Object> colData = new HashMap<>();
        // rowid is the section's own parent link, and its parent type and id are then read from
        // that row.
        int rowid = DBManager.GetInt(Tables.ArticlesJoin.ID, Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ItemTwoType+" = 'Section' and "+Tables.ArticlesJoin.ItemTwoID+" = "+sectionid);
        String current_parent_type = DBManager.GetString(Tables.ArticlesJoin.ItemOneType, Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ID+" = "+rowid);
        int current_parent_id = DBManager.GetInt(Tables.ArticlesJoin.ItemOneID, Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ID+" = "+rowid);
        if (current_parent_type.equals("Section")) {
            String new_parent_type = DBManager.GetString(Tables.ArticlesJoin.ItemOneType, Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ItemTwoType+" = 'Section' and "+Tables.ArticlesJoin.ItemTwoID+" = "+current_parent_id);
            int new_parent_id = DBManager.GetInt(Tables.ArticlesJoin.ItemOneID, Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ItemTwoType+" = 'Section' and "+Tables.ArticlesJoin.ItemTwoID+" = "+current_parent_id);
            
            HashMap data = new HashMap();
            data.put(Tables.ArticlesJoin.LinkID, 1);
            data.put(Tables.ArticlesJoin.ItemOneType, new_parent_type);
            data.put(Tables.ArticlesJoin.ItemOneID, new_parent_id);
            data.put(Tables.ArticlesJoin.ItemTwoType, "Section");
            data.put(Tables.ArticlesJoin.ItemTwoID, sectionid);
            data.put(Tables.ArticlesJoin.ThreadID, 1);
            // The insert comes before the delete, so between the two steps the section has two
            // parent rows rather than none.
            int id = DBManager.insertTableDataReturnID(Tables.ArticlesJoin.Table, data, "");
            DBManager.DeleteObject(Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ID+" = "+rowid);
            ArrangeIndexNumbers(new_parent_type, new_parent_id);
            // Both the new and the former parent are renumbered, and the former parent's result is
            // returned.
            result = ArrangeIndexNumbers(current_parent_type, current_parent_id);
            String parent_table = Tables.SectionsTable.Table;
            if (new_parent_type.equalsIgnoreCase("Book")) {
                parent_table = Tables.BooksTable.Table;
            }
            colData.clear();
            colData = DBManager.GetTableObjectData(Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ID+" = "+id);
            colData.put(Tables.ArticlesJoin.ItemTwoID, Tables.SectionsTable.Table+"#ref#"+sectionid);
            colData.put(Tables.ArticlesJoin.ItemOneID, parent_table+"#ref#"+new_parent_id);
            tabData.add(addTableData(Tables.ArticlesJoin.Table, "new", id, colData));
            colData.clear();
            tabData.add(addTableData(Tables.ArticlesJoin.Table, "delete", rowid, colData));
            tableData = tabData.toJSONString();
            CreateObjectDescription(UserID, sectionid, current_parent_type, 0, "", "promoted", "", tableData);
            
        } 
        return result;
    }
    /**
     * Nests a section under the sibling just above it. The sibling whose IndexNumber is one less
     * becomes the new parent, the section is attached as its last child, and the old join row is
     * removed. A section numbered 1 looks for 0, finds none, and "failed" comes back with nothing
     * changed. Example: the section at position 3 moves under the sibling at position 2.
     */
    public static String demoteSection(int sectionid, int UserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, IOException {
        String result = "failed";
        String tableData = "";
        JSONArray tabData = new JSONArray();
        HashMap<String,Object> colData = new HashMap<>();
        int rowid = DBManager.GetInt(Tables.ArticlesJoin.ID, Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ItemTwoType+" = 'Section' and "+Tables.ArticlesJoin.ItemTwoID+" = "+sectionid);
        String current_parent_type = DBManager.GetString(Tables.ArticlesJoin.ItemOneType, Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ID+" = "+rowid);
        int current_parent_id = DBManager.GetInt(Tables.ArticlesJoin.ItemOneID, Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ID+" = "+rowid);
        int index_number = DBManager.GetInt(Tables.SectionsTable.IndexNumber, Tables.SectionsTable.Table, "where "+Tables.SectionsTable.ID+" = "+sectionid);
        int new_parent_id = 0;
        // the new parent is the sibling directly above this section
        index_number--;
        String new_parent_type = "Section";
        // Sibling ids come from the current parent's child links.
        ArrayList<Integer> subs = DBManager.GetIntArrayList(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ItemOneType+" = '"+current_parent_type+"' and "+Tables.ArticlesJoin.ItemTwoType+" = 'Section' and "+Tables.ArticlesJoin.ItemOneID+" = "+current_parent_id);
        if (!subs.isEmpty()) {
            for (int sub : subs) {
                int ind_num = DBManager.GetInt(Tables.SectionsTable.IndexNumber, Tables.SectionsTable.Table, "where "+Tables.SectionsTable.ID+" = "+sub);
                // If several siblings share the target number, the last one in the list wins.
                if (ind_num == index_number) {
                    new_parent_id = sub;
                }
            }
        }
        if (new_parent_id != 0) {
            HashMap data = new HashMap();
            data.put(Tables.ArticlesJoin.LinkID, 1);
            data.put(Tables.ArticlesJoin.ItemOneType, new_parent_type);
            data.put(Tables.ArticlesJoin.ItemOneID, new_parent_id);
            data.put(Tables.ArticlesJoin.ItemTwoType, "Section");
            data.put(Tables.ArticlesJoin.ItemTwoID, sectionid);
            data.put(Tables.ArticlesJoin.ThreadID, 1);
            int id = DBManager.insertTableDataReturnID(Tables.ArticlesJoin.Table, data, "");
            DBManager.DeleteObject(Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ID+" = "+rowid);
            ArrangeIndexNumbers(new_parent_type, new_parent_id);
            result = ArrangeIndexNumbers(current_parent_type, current_parent_id);
            colData.clear();
            colData = DBManager.GetTableObjectData(Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ID+" = "+id);
            colData.put(Tables.ArticlesJoin.ItemTwoID, Tables.SectionsTable.Table+"#ref#"+sectionid);
            colData.put(Tables.ArticlesJoin.ItemOneID, Tables.SectionsTable.Table+"#ref#"+new_parent_id);
            tabData.add(addTableData(Tables.ArticlesJoin.Table, "new", id, colData));
            colData.clear();
            tabData.add(addTableData(Tables.ArticlesJoin.Table, "delete", rowid, colData));
            tableData = tabData.toJSONString();
            CreateObjectDescription(UserID, sectionid, "Section", 0, "", "demoted", "", tableData);
            
        } 
        return result;
    }

    
     /**
      * Creates a section from the TemporarySectionContent rows stored under randomid and gives it
      * a first version numbered 0.01. It writes the text in 65,000-character ExtraSectionContent
      * chunks, joins the section under LoadedType/LoadedId, renumbers that parent's children and
      * deletes the temporary rows. Example: 150,000 characters become chunks of 65,000, 65,000 and
      * 20,000. Returns the new section id.
      */
     public static int createSection(String SectionName,String randomid,String LoadedType,int LoadedId,int userid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, IOException{
        int SectionId;        
        String SectionContent = "";
        String tableData="";
        JSONArray tabData = new JSONArray();
        HashMap<String,Object> colData = new HashMap<>();
        HashMap data = new HashMap();
        int cursor = 0;
        int step = 65000;
        int next = cursor + step;
        String subcontent="";
        int id,vid;
        // randomid fills the SectionId condition here, so it must be the value that was passed as
        // the section id to populateSectionContent.
        ArrayList<Integer> ids = DBManager.GetIntArrayList(Tables.TemporarySectionContent.ID,Tables.TemporarySectionContent.Table,"where "+Tables.TemporarySectionContent.SectionId+" = "+randomid+" ORDER BY "+Tables.TemporarySectionContent.ID);
        for (int chunkId : ids) {
            String chunk = DBManager.GetString(Tables.TemporarySectionContent.Content,Tables.TemporarySectionContent.Table , "where "+Tables.TemporarySectionContent.ID+" = "+chunkId);
            SectionContent += chunk;
        }
        int total = SectionContent.length();
        if (next > total){
               next = total;
        } 
            data.clear();
            data.put(Tables.SectionsTable.Name, SectionName);
            data.put(Tables.SectionsTable.Content, SectionContent);
            // IndexNumber starts at 0 and is corrected by ArrangeIndexNumbers once the join row
            // exists.
            data.put(Tables.SectionsTable.IndexNumber, 0);
            SectionId = DBManager.insertTableDataReturnID(Tables.SectionsTable.Table, data, "");
            DBManager.UpdateCurrentDate(Tables.SectionsTable.Table, Tables.SectionsTable.LastEdited , "where id ="+SectionId);
            data.clear();
            data.put(Tables.SectionContentVersions.VersionNumber, 0.01);
            data.put(Tables.SectionContentVersions.UserID, userid);
            vid = DBManager.insertTableDataReturnID(Tables.SectionContentVersions.Table, data, "");
            DBManager.UpdateCurrentDate(Tables.SectionContentVersions.Table, Tables.SectionContentVersions.Date , "where "+Tables.SectionContentVersions.ID+" = "+vid);
            DBManager.UpdateCurrentTime(Tables.SectionContentVersions.Table, Tables.SectionContentVersions.Time, "where "+Tables.SectionContentVersions.ID+" = "+vid);
            // LatestVersionID is set so the first updateSection call compares against this
            // version.
            DBManager.UpdateIntData(Tables.SectionsTable.LatestVersionID, vid, Tables.SectionsTable.Table, "where "+Tables.SectionsTable.ID+" = " + SectionId);
            colData.clear();
            colData = DBManager.GetTableObjectData(Tables.SectionsTable.Table,"where "+Tables.SectionsTable.ID+" = "+SectionId);
            colData.put(Tables.SectionsTable.LatestVersionID, Tables.SectionContentVersions.Table+ "#ref#"+vid);
            tabData.add(addTableData(Tables.SectionsTable.Table, "new", SectionId, colData));
            colData.clear();
            colData = DBManager.GetTableObjectData(Tables.SectionContentVersions.Table, "where "+Tables.SectionContentVersions.ID+" = "+vid);
            colData.put(Tables.SectionContentVersions.UserID, Tables.UserTable.Table+ "#ref#"+userid);
            tabData.add(addTableData(Tables.SectionContentVersions.Table, "new", vid, colData));
            // The loop starts at cursor 0, so empty content writes no chunk row.
            while (cursor < total) {
                data.clear();
                next = cursor + step;
                if (next > total) {
                    next = total;
                }
                subcontent = SectionContent.substring(cursor, next);
                data.put(Tables.ExtraSectionContent.SectionId, SectionId);
                data.put(Tables.ExtraSectionContent.Content, subcontent);
                data.put(Tables.ExtraSectionContent.VersionID, vid);
                id = DBManager.insertTableDataReturnID(Tables.ExtraSectionContent.Table, data, "");
                colData.clear();
                colData = DBManager.GetTableObjectData(Tables.ExtraSectionContent.Table, "where "+Tables.ExtraSectionContent.ID+ " = "+ id);
                colData.put(Tables.ExtraSectionContent.VersionID,Tables.SectionContentVersions.Table+ "#ref#"+vid);
                colData.put(Tables.ExtraSectionContent.SectionId, Tables.SectionsTable.Table+ "#ref#"+SectionId);
                tabData.add(addTableData(Tables.ExtraSectionContent.Table, "new", id, colData));
                cursor = next;
            }
            data.clear();
            data.put(Tables.ArticlesJoin.LinkID, 1);
            data.put(Tables.ArticlesJoin.ItemOneType, LoadedType);
            data.put(Tables.ArticlesJoin.ItemOneID, LoadedId);
            data.put(Tables.ArticlesJoin.ItemTwoType, "Section");
            data.put(Tables.ArticlesJoin.ItemTwoID, SectionId);
            data.put(Tables.ArticlesJoin.ThreadID, 1);
            // The new join row has the highest id under the parent, so renumbering places the new
            // section last.
            int artid = DBManager.insertTableDataReturnID(Tables.ArticlesJoin.Table, data, "");
            String loaded_table = Tables.SectionsTable.Table;
            if(LoadedType.equalsIgnoreCase("Book")){
                loaded_table= Tables.BooksTable.Table;
            }
            colData.clear();
            colData = DBManager.GetTableObjectData(Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ID+" = "+artid);
            colData.put(Tables.ArticlesJoin.ItemTwoID, Tables.SectionsTable.Table+"#ref#"+SectionId);
            colData.put(Tables.ArticlesJoin.ItemOneID,loaded_table+"#ref#"+LoadedId);
            tabData.add(addTableData(Tables.ArticlesJoin.Table, "new", artid, colData));
            tableData = tabData.toJSONString();
            ArrangeIndexNumbers(LoadedType, LoadedId);
         // The temporary chunks are removed after the section, version, chunks and join row are
         // written. An exception earlier leaves them in the table.
         DBManager.DeleteObject(Tables.TemporarySectionContent.Table, "where "+Tables.TemporarySectionContent.SectionId+" = "+randomid);
         CreateObjectDescription(userid, SectionId, "Section", LoadedId, LoadedType, "created a new", "in", tableData);
         return SectionId;
    }
    
    /**
     * Deletes a section while keeping its children. The first child found takes the section's
     * place in the parent's join row, the link to that child is removed, and the other children
     * move up to the parent. Remaining links from or to the section, such as tags, indexes and
     * comments, are deleted, followed by the section row, and the parent is renumbered. Example:
     * Book 1 > S5 > {S8, S9} becomes Book 1 > {S8, S9}.
     */
    public static String deleteSection(int sectid,int userid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, IOException{
        String action = "deleted";
        String tableData="";
        JSONArray tabData = new JSONArray();
        int delid;
        HashMap<String,Object> colData = new HashMap<>();
        ArrayList<Integer> delIDs;
        // The parent type and id are read before any join row changes, because both are needed
        // after the section's own link is rewritten.
        String parentType = DBManager.GetString(Tables.ArticlesJoin.ItemOneType, Tables.ArticlesJoin.Table , "where "+Tables.ArticlesJoin.ItemTwoType+" = 'Section' and "+Tables.ArticlesJoin.ItemTwoID+" = "+sectid);
        int parentId = DBManager.GetInt(Tables.ArticlesJoin.ItemOneID, Tables.ArticlesJoin.Table , "where "+Tables.ArticlesJoin.ItemTwoType+" = 'Section' and "+Tables.ArticlesJoin.ItemTwoID+" = "+sectid);
        int immediateSubID = DBManager.GetInt(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table , "WHERE "+Tables.ArticlesJoin.ItemOneType+"='Section' and "+Tables.ArticlesJoin.ItemTwoType+"='Section' and "+Tables.ArticlesJoin.ItemOneID+"="+sectid);
        if(immediateSubID > 0){
            int imid = DBManager.GetInt(Tables.ArticlesJoin.ID, Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = '"+String.valueOf(parentType).replace("'", "''")+"' and "+Tables.ArticlesJoin.ItemTwoType+"='Section' and "+Tables.ArticlesJoin.ItemTwoID+" = "+sectid);
           // The parent's join row is rewritten to point at the first child instead of being
           // deleted, so that child keeps the row's id and its place among the siblings.
           DBManager.UpdateIntData(Tables.ArticlesJoin.ItemTwoID, immediateSubID, Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = '"+String.valueOf(parentType).replace("'", "''")+"' and "+Tables.ArticlesJoin.ItemTwoType+"='Section' and "+Tables.ArticlesJoin.ItemTwoID+" = "+sectid);
           delid = DBManager.GetInt(Tables.ArticlesJoin.ID, Tables.ArticlesJoin.Table , "WHERE "+Tables.ArticlesJoin.ItemOneType+"='Section' and "+Tables.ArticlesJoin.ItemTwoType+"='Section' and "+Tables.ArticlesJoin.ItemOneID+"="+sectid+" and "+Tables.ArticlesJoin.ItemTwoID+" = "+immediateSubID);
           DBManager.DeleteObject(Tables.ArticlesJoin.Table, "WHERE "+Tables.ArticlesJoin.ItemOneType+"='Section' and "+Tables.ArticlesJoin.ItemTwoType+"='Section' and "+Tables.ArticlesJoin.ItemOneID+"="+sectid+" and "+Tables.ArticlesJoin.ItemTwoID+" = "+immediateSubID);
            colData.clear();
            colData.put(Tables.ArticlesJoin.ItemTwoID, Tables.SectionsTable.Table+"#ref#"+immediateSubID);
            tabData.add(addTableData(Tables.ArticlesJoin.Table, "update",imid , colData));
             colData.clear();
            tabData.add(addTableData(Tables.ArticlesJoin.Table, "delete",delid , colData));
            //the other subsections move to the parent
            for (int other : DBManager.GetIntArrayList(Tables.ArticlesJoin.ID, Tables.ArticlesJoin.Table, "WHERE "+Tables.ArticlesJoin.ItemOneType+"='Section' and "+Tables.ArticlesJoin.ItemTwoType+"='Section' and "+Tables.ArticlesJoin.ItemOneID+"="+sectid)) {
                DBManager.UpdateStringData(Tables.ArticlesJoin.Table, Tables.ArticlesJoin.ItemOneType, parentType, "where "+Tables.ArticlesJoin.ID+" = "+other);
                DBManager.UpdateIntData(Tables.ArticlesJoin.ItemOneID, parentId, Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ID+" = "+other);
                colData.clear();
                colData.put(Tables.ArticlesJoin.ItemOneType, parentType);
                colData.put(Tables.ArticlesJoin.ItemOneID, (parentType.equals("Book") ? Tables.BooksTable.Table : Tables.SectionsTable.Table)+"#ref#"+parentId);
                tabData.add(addTableData(Tables.ArticlesJoin.Table, "update", other, colData));
            }
        }
        // Once the children are moved, the rows that still have the section as item one are its
        // non-section links. Their ids are read before deletion so the log can list them.
        delIDs = DBManager.GetIntArrayList(Tables.ArticlesJoin.ID,Tables.ArticlesJoin.Table, "WHERE "+Tables.ArticlesJoin.ItemOneType+"='Section' and "+Tables.ArticlesJoin.ItemOneID+"="+sectid);
        DBManager.DeleteObject(Tables.ArticlesJoin.Table, "WHERE "+Tables.ArticlesJoin.ItemOneType+"='Section' and "+Tables.ArticlesJoin.ItemOneID+"="+sectid);
        delIDs.addAll(DBManager.GetIntArrayList(Tables.ArticlesJoin.ID,Tables.ArticlesJoin.Table, "WHERE "+Tables.ArticlesJoin.ItemTwoType+"='Section' and "+Tables.ArticlesJoin.ItemTwoID+"="+sectid));
        DBManager.DeleteObject(Tables.ArticlesJoin.Table, "WHERE "+Tables.ArticlesJoin.ItemTwoType+"='Section' and "+Tables.ArticlesJoin.ItemTwoID+"="+sectid);
        colData.clear();
        if (!delIDs.isEmpty()){
          for (int id : delIDs) {
               tabData.add(addTableData(Tables.ArticlesJoin.Table, "delete", id, colData));
          }  
        }
        colData.clear();
         tabData.add(addTableData(Tables.SectionsTable.Table, "delete", sectid, colData));
        tableData = tabData.toJSONString();
        // The history is written before the section row is deleted, because
        // CreateObjectDescription looks up the section's name.
        CreateObjectDescription(userid, sectid, "Section", parentId, parentType, action, "from", tableData);
        String result = DBManager.DeleteObject(Tables.SectionsTable.Table, "WHERE "+Tables.SectionsTable.ID+"="+sectid);
        ArrangeIndexNumbers(parentType, parentId);
        return result;
    }
    
   /**
    * Climbs parent links until a Book is reached. A Book parent gives its id, a Section parent
    * recurses on that section, and none or any other type gives 0.
    */
   public static int getSectionBook(int sectionid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
       int BookID = 0;
       int ParentID;
       String Parent = DBManager.GetString(Tables.ArticlesJoin.ItemOneType, Tables.ArticlesJoin.Table , "WHERE "+Tables.ArticlesJoin.ItemTwoType+"='Section' and "+Tables.ArticlesJoin.ItemTwoID+"="+sectionid);
            if(Parent.equals("none")){
               return 0;
           }else if(Parent.equals("Section")){
                ParentID = DBManager.GetInt(Tables.ArticlesJoin.ItemOneID, Tables.ArticlesJoin.Table , "WHERE "+Tables.ArticlesJoin.ItemOneType+"='Section' and "+Tables.ArticlesJoin.ItemTwoType+"='Section' and "+Tables.ArticlesJoin.ItemTwoID+"="+sectionid);
                BookID = getSectionBook(ParentID);
            }else if(Parent.equals("Book")){
                BookID = DBManager.GetInt(Tables.ArticlesJoin.ItemOneID, Tables.ArticlesJoin.Table , "WHERE "+Tables.ArticlesJoin.ItemOneType+"='Book' and "+Tables.ArticlesJoin.ItemTwoType+"='Section' and "+Tables.ArticlesJoin.ItemTwoID+"="+sectionid);  
            }
       return BookID;
   }
   
   public static int getBookmarkSection(int bookmarkid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
       int sectid;
       // Returns the clip's object id whatever its object type.
       sectid = DBManager.GetInt(Tables.Clips.ObjectID, Tables.Clips.Table,"where "+Tables.Clips.ID+" = "+ bookmarkid);
       return sectid;
   }
   
   /**
    * Inserts a book, or an article when IsArticle is 1, with HideHeaders 0, category 3, and the
    * user as both creator and last editor. It then stamps DateCreated and LastUpdated and logs a
    * creation.
    */
   public static int createBook(String booktitle,String booksummary,int IsArticle,int UserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
       int bookid = 0;
       String tableData="";
       JSONArray tabData = new JSONArray();
       HashMap<String,Object> colData = new HashMap<>();
       HashMap data = new HashMap();
       data.put(Tables.BooksTable.Title, booktitle);
       data.put(Tables.BooksTable.Summary, booksummary);
       data.put(Tables.BooksTable.IsArticle, IsArticle);
       data.put(Tables.BooksTable.HideHeaders, 0);
       data.put(Tables.BooksTable.HideHeaders, 0);
       data.put(Tables.BooksTable.Category, 3);
       data.put(Tables.BooksTable.CreatorID, UserID);
       data.put(Tables.BooksTable.LastEditorsID, UserID);
       bookid = DBManager.insertTableDataReturnID(Tables.BooksTable.Table, data, "");
       // DateCreated gets the current date and LastUpdated a full timestamp, the format
       // getBookDetails later trims and splits.
       DBManager.UpdateCurrentDate(Tables.BooksTable.Table, Tables.BooksTable.DateCreated,"where "+Tables.BooksTable.ID+" = "+bookid);
       DBManager.UpdateCurrentTimeStamp(Tables.BooksTable.Table, Tables.BooksTable.LastUpdated, "where "+Tables.BooksTable.ID+" ="+bookid);
       colData.clear();
       colData = DBManager.GetTableObjectData(Tables.BooksTable.Table, "where "+Tables.BooksTable.ID+" = "+bookid);
       colData.put(Tables.BooksTable.CreatorID, Tables.UserTable.Table+"#ref#"+UserID);
       colData.put(Tables.BooksTable.LastEditorsID, Tables.UserTable.Table+"#ref#"+UserID);
       tabData.add(addTableData(Tables.BooksTable.Table, "new", bookid, colData));
       tableData = tabData.toJSONString();
       CreateObjectDescription(UserID, bookid, "Book", 0,"", "created a new", "", tableData);
       return bookid;
   }
   
   /**
    * Returns index ids linked with ObjectType as item one. The reverse direction is not read, and
    * a null type becomes the text null.
    */
   public static ArrayList<Integer> getObjectIndexes(String ObjectType,int ObjectID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
       // the type is a string value, so it is quoted with embedded quotes doubled
       ArrayList<Integer> ids = DBManager.GetIntArrayList(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ItemOneType+" = '"+String.valueOf(ObjectType).replace("'", "''")+"' and "
              +Tables.ArticlesJoin.ItemTwoType+" = 'index' and "+Tables.ArticlesJoin.ItemOneID+" = "+ObjectID);
       return ids;
   }
   
    /**
     * Returns the id of an existing tag with exactly this name, or else creates one in group 1 and
     * logs it. The test below treats 0 as no match, and only a newly created tag is logged.
     */
    public static int CreateTag(String tagName,int userid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
       String tableData="";
       JSONArray tabData = new JSONArray();
       HashMap<String,Object> colData = new HashMap<>();
       // the name is a string value, so it is quoted with embedded quotes doubled
       int result = DBManager.GetInt(Tables.Tags.ID,Tables.Tags.Table , "where "+Tables.Tags.Name+" = '"+String.valueOf(tagName).replace("'", "''")+"'");
       if(result == 0){
           HashMap data = new HashMap();
           data.put(Tables.Tags.GroupID, 1);
           data.put(Tables.Tags.Name, tagName);
           result = DBManager.insertTableDataReturnID(Tables.Tags.Table, data, "");
           colData.clear();
           colData = DBManager.GetTableObjectData(Tables.Tags.Table, "where "+Tables.Tags.ID+" = "+result);
           tabData.add(addTableData(Tables.Tags.Table, "new", result, colData));
           tableData = tabData.toJSONString();
           CreateObjectDescription(userid, result, "Tag",0,"", "created a new", "",tableData);
       }
        return result;
    }
    
    /**
     * Links a tag to an object without checking for an existing identical link, so tagging twice
     * creates two rows. Returns "successful" whatever value the insert gave. The history is keyed
     * by the tag, with the object as its parent.
     */
    public static String TagItem(int tagID,int objID,String objType,int userID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
      String result = "successful";
      String tableData="";
       JSONArray tabData = new JSONArray();
       HashMap<String,Object> colData = new HashMap<>();
       HashMap data = new HashMap();
       data.put(Tables.ArticlesJoin.LinkID, 1);
       data.put(Tables.ArticlesJoin.ItemOneType, objType);
       data.put(Tables.ArticlesJoin.ItemOneID, objID);
       data.put(Tables.ArticlesJoin.ItemTwoType, "Tag");
       data.put(Tables.ArticlesJoin.ItemTwoID, tagID);
       int id = DBManager.insertTableDataReturnID(Tables.ArticlesJoin.Table, data, "");
       String obj_table = Tables.BooksTable.Table;
       if(objType.equalsIgnoreCase("Section")){
           obj_table= Tables.SectionsTable.Table;
       }else if(objType.equalsIgnoreCase("Clip")){
            obj_table= Tables.Clips.Table;
       }else if(objType.equalsIgnoreCase("index")){
            obj_table= Tables.Indexes.Table;
       }
       colData.clear();
       colData = DBManager.GetTableObjectData(Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ID+" = "+id);
       colData.put(Tables.ArticlesJoin.ItemTwoID, Tables.Tags.Table+"#ref#"+tagID);
       colData.put(Tables.ArticlesJoin.ItemOneID,obj_table+"#ref#"+objID);
       tabData.add(addTableData(Tables.ArticlesJoin.Table, "new", id, colData));
       tableData = tabData.toJSONString();
       CreateObjectDescription(userID, tagID, "Tag", objID, objType, "added","to",tableData);
       return result;
    }
    
    /**
     * The join id is read before the delete so the log can name it. The delete removes every
     * matching row, but the log lists one id.
     */
    public static String UnTagItem(int tagid,String parentType,int parentId,int UserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
       String result = "none";
       String tableData="";
       JSONArray tabData = new JSONArray();
       HashMap<String,Object> colData = new HashMap<>();
       // the type is a string value, so it is quoted with embedded quotes doubled
       String quotedType = String.valueOf(parentType).replace("'", "''");
       int delid = DBManager.GetInt(Tables.ArticlesJoin.ID, Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ItemOneType+ 
               " = '"+quotedType+"' and "+Tables.ArticlesJoin.ItemOneID+" = "+ parentId + " and "+Tables.ArticlesJoin.ItemTwoType+" = 'Tag' and "+Tables.ArticlesJoin.ItemTwoID+" = "+tagid);
       result = DBManager.DeleteObject(Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+ 
               " = '"+quotedType+"' and "+Tables.ArticlesJoin.ItemOneID+" = "+ parentId + " and "+Tables.ArticlesJoin.ItemTwoType+" = 'Tag' and "+Tables.ArticlesJoin.ItemTwoID+" = "+tagid);
       colData.clear();
       tabData.add(addTableData(Tables.ArticlesJoin.Table, "delete", delid, colData));
       tableData = tabData.toJSONString();
       CreateObjectDescription(UserID, tagid, "Tag", parentId, parentType, "removed","from",tableData);
       return result;
    }
    
    /**
     * Deletes the links where the tag is item two and where it is item one, and logs all of them
     * plus the tag row. The history is written while the tag still exists, so its name can be
     * found, and then the tag is deleted.
     */
    public static String DeleteTag(int tagid,int UserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
       String result = "none"; 
       String tableData="";
       JSONArray tabData = new JSONArray();
       HashMap<String,Object> colData = new HashMap<>();
       ArrayList<Integer> delIDs = DBManager.GetIntArrayList(Tables.ArticlesJoin.ID, Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ItemTwoType+" = 'Tag' and "+Tables.ArticlesJoin.ItemTwoID+" = "+tagid);
       DBManager.DeleteObject(Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemTwoType+" = 'Tag' and "+Tables.ArticlesJoin.ItemTwoID+" = "+tagid);
       delIDs.addAll(DBManager.GetIntArrayList(Tables.ArticlesJoin.ID, Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ItemOneType+" = 'Tag' and "+Tables.ArticlesJoin.ItemOneID+" = "+tagid));
        DBManager.DeleteObject(Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = 'Tag' and "+Tables.ArticlesJoin.ItemOneID+" = "+tagid);
        colData.clear();
        if (!delIDs.isEmpty()){
          for (int id : delIDs) {
               tabData.add(addTableData(Tables.ArticlesJoin.Table, "delete", id, colData));
          }  
        }
        tabData.add(addTableData(Tables.Tags.Table, "delete", tagid, colData));
        tableData = tabData.toJSONString();
       CreateObjectDescription(UserID, tagid, "Tag", 0,"", "deleted", "", tableData);
       result = DBManager.DeleteObject(Tables.Tags.Table, "where "+Tables.Tags.ID + " = "+tagid);
       return result;
    }


    public static int addComment(String comment, int userid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {

	HashMap data = new HashMap();
	String tableData = "";
	JSONArray tabData = new JSONArray();
	HashMap<String, Object> colData = new HashMap<>();

	data.put(Tables.Comment.UserID, userid);
	data.put(Tables.Comment.Comment, comment);
	int id = DBManager.insertTableDataReturnID(Tables.Comment.Table, data, "");

	// Date and time are set before the row is re-read, so the logged snapshot includes them.
	DBManager.UpdateCurrentDate(Tables.Comment.Table, Tables.Comment.Date,  "where " + Tables.Comment.ID  + " = " + id);
	DBManager.UpdateCurrentTime(Tables.Comment.Table, Tables.Comment.Time,  "where " + Tables.Comment.ID  + " = " + id);

	colData.clear();
	colData = DBManager.GetTableObjectData(Tables.Comment.Table, "where " + Tables.Comment.ID + " = " + id);
	// The user id is logged in "table#ref#id" form, replacing the plain id read back from the row.
	colData.put(Tables.Comment.UserID, Tables.UserTable.Table + "#ref#" + userid);
	tabData.add(addTableData(Tables.Comment.Table, "new", id, colData));

	tableData = tabData.toJSONString();
	CreateObjectDescription(userid, id, "Comment", 0, "", "created a new", "", tableData);


	return id;
    }

    public static String updateComment(int commentid, String comment, int userid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
	String result = DBManager.UpdateStringData(Tables.Comment.Table, Tables.Comment.Comment, comment, "where " + Tables.Comment.ID + " = " + commentid);
	String tableData = "";
	JSONArray tabData = new JSONArray();

	
	HashMap<String, Object> colData = new HashMap<>();
	colData.clear();
	colData.put(Tables.Comment.Comment, comment);
	// Only the changed column is logged. The log entry is written whatever the update returned.
	tabData.add(addTableData(Tables.Comment.Table, "update", commentid, colData));
	
	tableData = tabData.toJSONString();
	CreateObjectDescription(userid, commentid, "Comment", 0, "", "edited", "", tableData);
	return result;
    }

    public static String PostComment(int commentID, int objID, String objType, int userID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
	String result = "successful";
	
	String tableData = "";
	JSONArray tabData = new JSONArray();
	HashMap<String, Object> colData = new HashMap<>();
	
	HashMap data = new HashMap();
	data.put(Tables.ArticlesJoin.LinkID, 1);
	data.put(Tables.ArticlesJoin.ItemOneType, objType);
	data.put(Tables.ArticlesJoin.ItemOneID, objID);
	data.put(Tables.ArticlesJoin.ItemTwoType, "Comment");
	data.put(Tables.ArticlesJoin.ItemTwoID, commentID);

	int id = DBManager.insertTableDataReturnID(Tables.ArticlesJoin.Table, data, "");


	colData.clear();
	colData = DBManager.GetTableObjectData(Tables.ArticlesJoin.Table, "where " + Tables.ArticlesJoin.ID + " = " + id);

	// Any objType not matched below, including "Book", is logged against the books table. The
	// match ignores case, and a null objType throws here after the join row is already inserted.
	String obj_table = Tables.BooksTable.Table;
	if (objType.equalsIgnoreCase("Section")){
	    obj_table = Tables.SectionsTable.Table;
	} else if (objType.equalsIgnoreCase("Clip")){
	    obj_table = Tables.Clips.Table;
	} else if (objType.equalsIgnoreCase("index")) {
	    obj_table = Tables.Indexes.Table;
	} else if (objType.equalsIgnoreCase("Tag")) {
	    obj_table = Tables.Tags.Table;
	}
	
	colData.put(Tables.ArticlesJoin.ItemTwoID, Tables.Comment.Table + "#ref#" + commentID);
	colData.put(Tables.ArticlesJoin.ItemOneID, obj_table + "#ref#" + objID);
	
	tabData.add(addTableData(Tables.ArticlesJoin.Table, "new", id, colData));
	
	tableData = tabData.toJSONString();
	// The entry is keyed by the comment id rather than the new join id.
	CreateObjectDescription(userID, commentID, "Comment", objID, objType, "posted a new", "on", tableData);

	
	return result;
    }

    // Method to update Book name and summary

    public static String updateBookNameSummaryByID(int bookid, String bookname, String booksummary, int userid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
	String tableData = "";
	JSONArray tabData = new JSONArray();
	HashMap<String, Object> colData = new HashMap<>();

	String result = DBManager.UpdateStringData(Tables.BooksTable.Table, Tables.BooksTable.Title, bookname, "where " + Tables.BooksTable.ID + " = " + bookid);
	// The summary is updated only if the title update returned "success". The summary result is
	// returned and logged, whatever it is.
	if (result.equals("success")) {
	    result = DBManager.UpdateStringData(Tables.BooksTable.Table, Tables.BooksTable.Summary, booksummary, "where " + Tables.BooksTable.ID + " = " + bookid);
	   
	    colData.clear();
	    colData.put(Tables.BooksTable.Title, bookname);
	    colData.put(Tables.BooksTable.Summary, booksummary);
	    tabData.add(addTableData(Tables.BooksTable.Table, "update", bookid, colData));
	
	    tableData = tabData.toJSONString();
	    CreateObjectDescription(userid, bookid, "Book", 0, "", "updated", "", tableData);
	    
	}
	return result;

    }

    // Deletes the book's sections, its join rows and the book itself

    public static String deleteBook(int bookid, int userid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {

	// GetBookSections gives every section in the tree, so nested subsections are deleted too, not
	// just top-level ones.
	ArrayList<Integer> SectionIDs = GetBookSections(bookid);
	String tableData = "";
	JSONArray tabData = new JSONArray();
	HashMap<String, Object> colData = new HashMap<>();

	//Deleting book join relationships 
	if (!SectionIDs.isEmpty()) {
	    	for (int i : SectionIDs) {
		    //delete join rows pointing to the Section
		    ArrayList<Integer> incomingJoins = DBManager.GetIntArrayList(Tables.ArticlesJoin.ID, Tables.ArticlesJoin.Table, "WHERE "
			    + Tables.ArticlesJoin.ItemTwoType + "='Section' and " + Tables.ArticlesJoin.ItemTwoID
			    + "=" + i);
		    
		    String resultDelete = DBManager.DeleteObject(Tables.ArticlesJoin.Table, "WHERE "
			    + Tables.ArticlesJoin.ItemTwoType + "='Section' and " + Tables.ArticlesJoin.ItemTwoID
			    + "=" + i);

		    colData.clear();
		    for (int id : incomingJoins) {
			tabData.add(addTableData(Tables.ArticlesJoin.Table, "delete", id, colData));
		    }
		    
		    // Outgoing joins are removed only if the incoming delete reported "successful", and
		    // the section row only if both did. Every deleted row is logged.
		    if (resultDelete.equals("successful")) {
			//delete join rows starting from the Section
			ArrayList<Integer> outgoingJoins = DBManager.GetIntArrayList(Tables.ArticlesJoin.ID, Tables.ArticlesJoin.Table, "WHERE "
				+ Tables.ArticlesJoin.ItemOneType + "='Section' and " + Tables.ArticlesJoin.ItemOneID
				+ "=" + i);
			resultDelete = DBManager.DeleteObject(Tables.ArticlesJoin.Table, "WHERE "
				+ Tables.ArticlesJoin.ItemOneType + "='Section' and " + Tables.ArticlesJoin.ItemOneID
				+ "=" + i);
			
			colData.clear();
			for (int id : outgoingJoins) {
			    tabData.add(addTableData(Tables.ArticlesJoin.Table, "delete", id, colData));
			}
		    }
		    if (resultDelete.equals("successful")) {
			//delete all Sections of the Book
			DBManager.DeleteObject(Tables.SectionsTable.Table, "WHERE "
				+ Tables.SectionsTable.ID + "=" + i);
			colData.clear();
			tabData.add(addTableData(Tables.SectionsTable.Table, "delete", i, colData));

		    }
	    	}
	}

	//delete join rows pointing to the book
	ArrayList<Integer> bookJoins = DBManager.GetIntArrayList(Tables.ArticlesJoin.ID, Tables.ArticlesJoin.Table, "WHERE " + Tables.ArticlesJoin.ItemTwoType
		+ "='Book' and " + Tables.ArticlesJoin.ItemTwoID + "=" + bookid);
	String result = DBManager.DeleteObject(Tables.ArticlesJoin.Table, "WHERE " + Tables.ArticlesJoin.ItemTwoType
		+ "='Book' and " + Tables.ArticlesJoin.ItemTwoID + "=" + bookid);
	colData.clear();
	for (int id : bookJoins) {
	    tabData.add(addTableData(Tables.ArticlesJoin.Table, "delete", id, colData));
	}
	// The book row is deleted only when both join deletes report "successful". The returned result
	// is that of the last step attempted.
	if (result.equals("successful")) {
	    //delete join rows starting from the book
	    bookJoins = DBManager.GetIntArrayList(Tables.ArticlesJoin.ID, Tables.ArticlesJoin.Table, "WHERE "
		    + Tables.ArticlesJoin.ItemOneType + "='Book' and " + Tables.ArticlesJoin.ItemOneID
		    + "=" + bookid);
	    result = DBManager.DeleteObject(Tables.ArticlesJoin.Table, "WHERE "
		    + Tables.ArticlesJoin.ItemOneType + "='Book' and " + Tables.ArticlesJoin.ItemOneID + "=" + bookid);
	        
	    colData.clear();
	    for (int id : bookJoins) {
		tabData.add(addTableData(Tables.ArticlesJoin.Table, "delete", id, colData));
	    }
	}

	if (result.equals("successful")) {
	     colData.clear();
	    tabData.add(addTableData(Tables.BooksTable.Table, "delete", bookid, colData));
	}

	tableData = tabData.toJSONString();
	// The log entry is written even when a step failed, so its table data can list only part of
	// the deletion.
	CreateObjectDescription(userid, bookid, "Book", 0, "", "deleted", "", tableData);
	if (result.equals("successful")) {
	     result = DBManager.DeleteObject(Tables.BooksTable.Table, "where " + Tables.BooksTable.ID + " = " + bookid);
	}

	return result;

    }

    public static String ArrangeIndexNumbers(String parentType, int parentID) throws IOException, ClassNotFoundException, SQLException{
	
	String result = "failed";

	int newSectIndexNumber = 0;

	ArrayList<Integer> ChildSectionID = new ArrayList<Integer>();

	// escape quotes so the type cannot break out of the SQL literal
	String safeParentType = parentType == null ? null : parentType.replace("\\", "\\\\").replace("'", "''");

	//Get the children sections associated with this parent
	ChildSectionID = DBManager.GetIntArrayListDescending(Tables.ArticlesJoin.ItemTwoID,Tables.ArticlesJoin.Table,"WHERE ItemOneType='" + safeParentType + "' and ItemTwoType='Section' and ItemOneId="+parentID+" ORDER BY "+Tables.ArticlesJoin.ID);
	// Children are numbered from 1 in the order of their join rows, so a swap of two rows swaps
	// their numbers. With no children nothing changes and "Success" is still returned.
	for (int id : ChildSectionID) {
		//rearrange the indexing of each subsection of the parent
		newSectIndexNumber = newSectIndexNumber + 1;
		// Example: child join rows with ids 4, 9 and 15 give their sections IndexNumber 1, 2 and
		// 3.
		DBManager.UpdateIntData("IndexNumber", newSectIndexNumber, "sections", "where id =" + id);
	}

	result = "Success";

	return result;
	
    }

    // Method to Edit Articles

    public static String EditArticles(String Subject, String Content, int Id) throws SQLException {
	// Updates one articles row by id through a prepared statement. "denied" replaces "accepted" if
	// anything throws, including a failed connection. An id with no row updates nothing and still
	// returns "accepted".
	String result = "accepted";
	Connection con = null;
	PreparedStatement stmt = null;
	ResultSet rs = null;
	try {
	    
	    

	    // getConnection supplies the connection, and the finally block closes the statement before
	    // the connection.
	    con = (new JDBCConnector()).getConnection();
	    // Date and Time are set by the database clock, not by the caller.
	    stmt = con.prepareStatement("UPDATE articles SET Subject = ?, Content = ?, Date = CURRENT_DATE, Time = CURRENT_TIME  WHERE id=?");
	    stmt.setString(1, Subject);
	    stmt.setString(2, Content);
	    stmt.setInt(3, Id);
	    stmt.executeUpdate();

	} catch (Exception e) {
	    result = "denied";
	}finally {
            if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (con != null) {
                con.close();
            }
        }
	return result;
    }

    // Method to Delete on Articles
    public static String DeleteArticle(int id) throws SQLException {
	// Deletes the article row by id. An id with no row deletes nothing and still returns
	// "accepted".
	String result = "accepted";
	Connection con = null;
	PreparedStatement stmt = null;
	ResultSet rs = null;
	try {
	    
	    con = (new JDBCConnector()).getConnection();
	    stmt = con.prepareStatement("Delete from articles where id = ?");
	    stmt.setInt(1, id);
	    stmt.executeUpdate();
	} catch (Exception e) {
	    result = "denied";
	    String error = e.getMessage();
	    System.out.print(error);
	}finally{
	    if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (con != null) {
                con.close();
            }
	}
	return result;
    }
    // Method to Get Article
    public static HashMap<String, String> getArticles(int id) throws SQLException, ClassNotFoundException {
	// Collects the article's Subject, Date, Time, Summary, Content and CategoryId as text values.
	HashMap<String, String> article = new HashMap<String, String>();
	Connection conn = null;
	String error = null;
	PreparedStatement stmt = null;
	ResultSet rst = null;
	String sql = "SELECT * FROM articles Where id = ?";
	try {
	   
	    conn = (new JDBCConnector()).getConnection();
	    stmt = conn.prepareStatement(sql);
	    stmt.setInt(1, id);
	    rst = stmt.executeQuery();
	    // When no row matches, reading the columns throws. The exception is caught and an empty
	    // map is returned.
	    rst.first();

	    article.put("Subject", rst.getString("Subject"));
	    // A null Date or Time is stored as the text "null", because of the string concatenation.
	    article.put("Date", "" + rst.getDate("Date"));
	    article.put("Time", "" + rst.getTime("Time"));
	    article.put("Summary", rst.getString("Summary"));
	    article.put("Content", rst.getString("Content"));
	    article.put("CategoryId", "" + rst.getInt("CategoryId"));

	    // Any further rows overwrite the values taken from the first one.
	    while (rst.next()) {
		article.put("Subject", rst.getString("Subject"));
		article.put("Date", "" + rst.getDate("Date"));
		article.put("Time", "" + rst.getTime("Time"));
		article.put("Summary", rst.getString("Summary"));
		article.put("Content", rst.getString("Content"));
		article.put("CategoryId", "" + rst.getInt("CategoryId"));
	    }
	} catch (Exception e) {
	    error = e.getMessage();
	    System.err.print(error);
	}finally{
	    if (rst != null) {
                rst.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (conn != null) {
                conn.close();
            }
	}
	return article;
    }

    // Method to Get allArticles
    public static ArrayList<Integer> getArticleIds() throws SQLException, ClassNotFoundException, UnsupportedEncodingException {
	// Returns every article id in result-set order.
	ArrayList<Integer> list = new ArrayList<Integer>();
	Connection con = null;
	PreparedStatement stmt = null;
	ResultSet rs = null;
	try {

	    con = (new JDBCConnector()).getConnection();
	    stmt = con.prepareStatement("Select * from articles");
	    rs = stmt.executeQuery();
	    // An empty table leaves the list empty. A query error is printed, and the list gathered so
	    // far is returned.
	    if (rs.first()) {
		list.add(rs.getInt("id"));
		while (rs.next()) {
		    list.add(rs.getInt("id"));
		}
	    }
	} catch (SQLException e) {
	    String res = e.getMessage();
	    System.out.print(res);
	} finally {
            if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (con != null) {
                con.close();
            }
        }
	return list;

    }

    // Method to get ArticleComments
    public static ArrayList<Integer> getArticleCommentsIds(int articleid) throws SQLException, ClassNotFoundException, UnsupportedEncodingException {
	ArrayList<Integer> list = new ArrayList<Integer>();
	Connection con = null;
	PreparedStatement stmt = null;
	ResultSet rs = null;
	try {	    
	    con = (new JDBCConnector()).getConnection();
	    stmt = con.prepareStatement("Select * from articlesjoin where ItemOneType = ? and ItemTwoType = ? and ItemOneId = ?");
	    // Only comments joined to a "Book" item are found, so articleid is matched against Book
	    // joins.
	    stmt.setString(1, "Book");
	    stmt.setString(2, "Comment");
	    stmt.setInt(3, articleid);
	    rs = stmt.executeQuery();
	    if (rs.first()) {
		list.add(rs.getInt("ItemTwoId"));
		while (rs.next()) {
		    list.add(rs.getInt("ItemTwoId"));
		}
	    }
	} catch (SQLException e) {
	    String res = e.getMessage();
	    System.out.print(res);
	} finally{
	    if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (con != null) {
                con.close();
            }
	}
	return list;

    }

    // Get Filtered Articles
    public static ArrayList<Integer> getFilteredArticleIds(String search) throws SQLException, ClassNotFoundException, UnsupportedEncodingException {
	ArrayList<Integer> list = new ArrayList<Integer>();
	Connection con = null;
	PreparedStatement stmt = null;
	ResultSet rs = null;
	try {

	    con = (new JDBCConnector()).getConnection();
	    stmt = con.prepareStatement("Select * from articles where Subject LIKE ?");
	    // The % and _ characters in search act as LIKE wildcards. An empty search matches every
	    // non-null Subject, and a null one becomes "%null%".
	    stmt.setString(1, "%" + search + "%");
	    rs = stmt.executeQuery();
	    if (rs.first()) {
		list.add(rs.getInt("id"));
		while (rs.next()) {
		    list.add(rs.getInt("id"));
		}
	    }
	} catch (SQLException e) {
	    String res = e.getMessage();
	    System.out.print(res);
	}finally{
	    if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (con != null) {
                con.close();
            }
	}
	return list;
    }

    public static String PostComment(String parentType, int parentid, int commentid) throws SQLException {
	// This overload writes the comment link through its own prepared statement and records no
	// history, unlike PostComment(int, int, String, int).
	String result = "successful";
	Connection con = null;
	PreparedStatement stmt = null;
	ResultSet rs = null;
	try {
	 
	    con = (new JDBCConnector()).getConnection();
	    // LinkId and ThreadId are always 1. Any exception is printed, and the method then returns
	    // "failed".
	    stmt = con.prepareStatement("INSERT INTO articlesjoin (`LinkId`, `ItemOneType`, `ItemTwoType`, `ItemOneId`, `ItemTwoId`, `ThreadId`) VALUES (1, ?, ?, ?, ?, 1)");
	    stmt.setString(1, parentType);
	    stmt.setString(2, "Comment");
	    stmt.setInt(3, parentid);
	    stmt.setInt(4, commentid);
	    stmt.executeUpdate();
	} catch (Exception e) {
	    String error = e.getMessage();
	    System.out.print(error);
	    result = "failed";
	}finally {
            if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (con != null) {
                con.close();
            }
        }
	return result;
    }

    //For Notes
    public static String AddNotetoItem(int tagID, int objID, String objType) throws SQLException {
	// Returns "successful" unless the insert throws.
	String result = "successful";
	Connection con = null;
	PreparedStatement stmt = null;
	ResultSet rs = null;
	try {
	    
	    con = (new JDBCConnector()).getConnection();
	    stmt = con.prepareStatement("INSERT INTO articlesjoin (`LinkId`, `ItemOneType`, `ItemTwoType`, `ItemOneId`, `ItemTwoId`, `ThreadId`) VALUES (1, ?, ?, ?, ?, 1)");
	    stmt.setString(1, objType);
	    // The tagID argument is stored as ItemTwoId under the type "Note".
	    stmt.setString(2, "Note");
	    stmt.setInt(3, objID);
	    stmt.setInt(4, tagID);
	    stmt.executeUpdate();
	} catch (Exception e) {
	    String error = e.getMessage();
	    System.out.print(error);
	    result = "failed";
	}finally{
	    if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (con != null) {
                con.close();
            }
	}
	return result;
    }
    
    //For Notes
    public static int CreateNote(String note, int noteID) throws SQLException {
	int result = 0;
	Connection con = null;
	PreparedStatement stmt = null;
	ResultSet rs = null;
	try {	    
	    con = (new JDBCConnector()).getConnection();
	    stmt = con.prepareStatement("INSERT INTO notes (text, member_id, `date`) VALUES (?, ?, CURRENT_DATE)", java.sql.Statement.RETURN_GENERATED_KEYS);
	    stmt.setString(1, note);
	    // The noteID argument is written to the member_id column.
	    stmt.setInt(2, noteID);
	    stmt.executeUpdate();

	    // The returned id is the one this insert generated. Any failure returns 0.
	    rs = stmt.getGeneratedKeys();
	    rs.next();
	    result = rs.getInt(1);
	    
	} catch (Exception e) {
	    String error = e.getMessage();
	    System.out.print(error);
	    result = 0;
	}finally{
	    if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (con != null) {
                con.close();
            }
	}
	return result;
    }
    
    public static String RemoveTag(int tagID, int objID, String objType) throws SQLException {
	// Unlike UnTagItem, this removal writes no history entry.
	String result = "successful";
	Connection con = null;
	PreparedStatement stmt = null;
	ResultSet rs = null;
	try {
	    con = (new JDBCConnector()).getConnection();
	    stmt = con.prepareStatement("Delete from articlesjoin where ItemOneType = ? and ItemTwoType = ? and ItemOneId = ? and ItemTwoId = ?");
	    stmt.setString(1, objType);
	    stmt.setString(2, "Tag");
	    stmt.setInt(3, objID);
	    stmt.setInt(4, tagID);
	    // Every matching join row is removed. The method reports "successful" even when no row
	    // matched, because the update count is not checked.
	    stmt.executeUpdate();
	} catch (Exception e) {
	    String error = e.getMessage();
	    System.out.print(error);
	    result = "failed";
	}finally{
	    if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (con != null) {
                con.close();
            }
	}
	return result;
    }

    public static String RemoveNote(int noteID, int objID, String objType) throws SQLException {
	String result = "successful";
	Connection con = null;
	PreparedStatement stmt = null;	
	ResultSet rs = null;
	try {
	    con = (new JDBCConnector()).getConnection();
	    stmt = con.prepareStatement("Delete from articlesjoin where ItemOneType = ? and ItemTwoType = ? and ItemOneId = ? and ItemTwoId = ?");
	    stmt.setString(1, objType);
	    stmt.setString(2, "Note");
	    stmt.setInt(3, objID);
	    stmt.setInt(4, noteID);
	    // Every matching join row is removed. The update count is not checked, so no match still
	    // gives "successful".
	    stmt.executeUpdate();
	} catch (Exception e) {
	    String error = e.getMessage();
	    System.out.print(error);
	    result = "failed";
	}finally{
	    if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (con != null) {
                con.close();
            }
	}
	return result;
    }

    /*
     * Splits the source text into its sentences. */
   
    public static ArrayList<String> getSentences(String source) {
	// Sentence boundaries follow US English rules, whatever the language of the text.
	BreakIterator bi = BreakIterator.getSentenceInstance(Locale.US);

	ArrayList<String> sentences = new ArrayList<String>();

	bi.setText(source);

	// Each sentence runs from one boundary to the next, trailing spaces included: "Hi there. Bye."
	// gives "Hi there. " and "Bye.". Empty text yields an empty list.
	int lastIndex = bi.first();
	while (lastIndex != BreakIterator.DONE) {
	    int firstIndex = lastIndex;
	    lastIndex = bi.next();
	    if (lastIndex != BreakIterator.DONE) {
		String sentence = source.substring(firstIndex, lastIndex);
		sentences.add(sentence);
	    }
	}

	return sentences;
    }


	//Section Work
	public static ArrayList<Integer> GetBookSections(int bookid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		// Walks the section tree under a book breadth-first from each top-level section. For Book
		// > S2 > {S3, S4} with S3 > S5, the list grows to [S2, S3, S5, S4, S5], because S5 is
		// added once as a child and again when it is taken from the queue. removeIntegerDuplicates
		// then keeps the first copy, giving [S2, S3, S5, S4].
		ArrayList<Integer> SectionIDs = new ArrayList<Integer>();
		ArrayList<Integer> BookSectionIDs = new ArrayList<Integer>();
		ArrayList<Integer> ParentSectionIDs = new ArrayList<Integer>();
		BookSectionIDs = DBManager.GetIntArrayListDescending(ArticlesJoin.ItemTwoID, ArticlesJoin.Table, "WHERE ItemOneType='Book' and ItemTwoType='Section' and ItemOneId="+bookid);
		if(!BookSectionIDs.isEmpty()){
			for (int i : BookSectionIDs){
				ParentSectionIDs = DBManager.GetIntArrayListDescending(ArticlesJoin.ItemTwoID, ArticlesJoin.Table, "WHERE ItemOneType='Section' and ItemTwoType='Section' and ItemOneId="+i);
				SectionIDs.add(i);
				while(!ParentSectionIDs.isEmpty()){
					// The queue is consumed from the front and children are appended to the back,
					// so the walk ends once the queued sections have no further children.
					int par = ParentSectionIDs.get(0);
					SectionIDs.add(par);
					ArrayList<Integer> SubSectionIDs = DBManager.GetIntArrayListDescending(ArticlesJoin.ItemTwoID, ArticlesJoin.Table, "WHERE ItemOneType='Section' and ItemTwoType='Section' and ItemOneId="+par);
					if(!SubSectionIDs.isEmpty()){
						for(int id : SubSectionIDs){
							ParentSectionIDs.add(id);
							SectionIDs.add(id);
						}
					}ParentSectionIDs.remove(0);
				}

			}
		}
		SectionIDs = removeIntegerDuplicates(SectionIDs);
		return SectionIDs;
	}

	/**
	 * Same breadth-first walk as GetBookSections, but the starting sections come from the caller's
	 * Condition on the join table.
	 */
	public static ArrayList<Integer> getSectionSubs(String Condition) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		ArrayList<Integer> SectionIDs = new ArrayList<Integer>();
		ArrayList<Integer> SubSectionIDs = new ArrayList<Integer>();
		ArrayList<Integer> ParentSectionIDs = new ArrayList<Integer>();
		SubSectionIDs = DBManager.GetIntArrayListDescending(ArticlesJoin.ItemTwoID, ArticlesJoin.Table, Condition);
		if(!SubSectionIDs.isEmpty()){
			for (int i : SubSectionIDs){
				ParentSectionIDs = DBManager.GetIntArrayListDescending(ArticlesJoin.ItemTwoID, ArticlesJoin.Table, "WHERE ItemOneType='Section' and ItemTwoType='Section' and ItemOneId="+i);
				SectionIDs.add(i);
				while(!ParentSectionIDs.isEmpty()){
					int par = ParentSectionIDs.get(0);
					SectionIDs.add(par);
					// Reassigning SubSectionIDs does not disturb the outer for-each, which keeps
					// iterating the list that the Condition query returned.
					SubSectionIDs = DBManager.GetIntArrayListDescending(ArticlesJoin.ItemTwoID, ArticlesJoin.Table, "WHERE ItemOneType='Section' and ItemTwoType='Section' and ItemOneId="+par);
					if(!SubSectionIDs.isEmpty()){
						for(int id : SubSectionIDs){
							ParentSectionIDs.add(id);
							SectionIDs.add(id);
						}
					}ParentSectionIDs.remove(0);
				}

			}
		}
		SectionIDs = removeIntegerDuplicates(SectionIDs);
		return SectionIDs;
	}

	/**
	 * Orders section ids by IndexNumber. Example: numbers {7:2, 9:1, 4:2} sort to [1, 2, 2]. Value
	 * 1 yields 9, the first 2 yields both 7 and 4 in HashMap key order, and the second 2 finds
	 * nothing left, giving [9, 7, 4] or [9, 4, 7]. Duplicate input ids collapse into one map
	 * entry.
	 */
	public static ArrayList<Integer> SortSubSections(ArrayList<Integer> sectionIds) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		ArrayList<Integer> sortedSectionIds = new ArrayList<Integer>();
		
		HashMap<Integer, Integer> sectIndexNum = new HashMap<Integer, Integer>();
		for (int i : sectionIds){
			int indexNum = DBManager.GetInt("IndexNumber", "sections", "where id = "+ i);
			sectIndexNum.put(i,indexNum);
		}
		
		List<Integer> mapKeys = new ArrayList<Integer>(sectIndexNum.keySet());
		List<Integer> mapValues = new ArrayList<Integer>(sectIndexNum.values());
		Collections.sort(mapValues);
		
		Iterator<Integer> valueIt = mapValues.iterator();
	    while (valueIt.hasNext()) {
	        Integer val = valueIt.next();
	        Iterator<Integer> keyIt = mapKeys.iterator();

	        while (keyIt.hasNext()) {
	            Integer key = keyIt.next();
	            if (val.equals(sectIndexNum.get(key))) {
				    sortedSectionIds.add(key);
				    // Removing a matched key stops it from being added again when the same number
				    // comes up a second time.
				    keyIt.remove();
	            }
	        }
	    }
	    
		return sortedSectionIds;
	}

	/**
	 * Adds each colon-separated, trimmed name that was not already in keywords when the call
	 * began. The list is not updated during the loop, so a:a inserts a twice and a::b tries an
	 * empty name; contains is case-sensitive. Returns the last insert's result, or "none" if
	 * nothing was inserted.
	 */
	public static String updateKeywords(String entries) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String result = "none";
		String[] names = entries.split(":");
		ArrayList<String> keywords = DBManager.GetStringArrayList("name","keywords","");
		for(String name : names){
			name = name.trim();
			if(!keywords.contains(name)){
				result = DBManager.InsertStringData("keywords", "name", name, "");
			}
		}
		return result;
	}

	/**
	 * Unlike sqlLiteral, this adds the surrounding quotes and has no null check, so a null value
	 * throws NullPointerException. Example: it's becomes 'it''s'.
	 */
	private static String toSqlLiteral(String value) {
		return "'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
	}

	/**
	 * Keeps the first occurrence of each value in the original order: [3, 1, 3, 2, 1] gives [3, 1,
	 * 2].
	 */
	static ArrayList<Integer> removeIntegerDuplicates(ArrayList<Integer> list) {
		// Create a new ArrayList
		ArrayList<Integer> result = new ArrayList<Integer>();

		// Create an empty HashSet of values already seen
		HashSet<Integer> set = new HashSet<Integer>();

		// Iterate through the original list
		for (int item: list) {

			// If the element has not already occurred
			if (!set.contains(item)) {

				// Add it to the result list
				result.add(item);

				// Add it to the set
				set.add(item);
			}
		}

		return result;
	}

	/**
	 * Builds a section tree from JSON. Each object needs sectionTitle and bodytext and may carry a
	 * subs array, which is processed recursively with the new section as a Section parent. Each
	 * section is numbered one above the sibling found by the lookup below, and linked by a join
	 * row filled column by column. No version, chunk or history rows are written, unlike
	 * createSection. Returns the last ThreadId update's result, or "failed" for an empty array.
	 */
	public static String createSections(JsonArray jarray, String LoadedType, int LoadedId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String result = "failed";
		for(int i=0; i < jarray.size(); i++){
			int newSectIndexNumber=0;
			JsonObject jobject = jarray.get(i).getAsJsonObject();
			// If a key is missing, jobject.get returns null and calling getAsString on it throws
			// NullPointerException.
			String sectionName = jobject.get("sectionTitle").getAsString();
			String Content = jobject.get("bodytext").getAsString();
			DBManager.InsertStringData("sections", "Name", sectionName, "");
			int SectionId = DBManager.GetInt(Tables.SectionsTable.ID, Tables.SectionsTable.Table, "");
			DBManager.UpdateStringData("sections", "Content", Content, "where id ="+SectionId);
			DBManager.UpdateCurrentDate("sections", "last_edited", "where id ="+SectionId);
			int lastSiblingId = DBManager.GetInt(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table, "WHERE ItemOneType="+toSqlLiteral(LoadedType)+" and ItemTwoType='Section' and ItemOneId='"+LoadedId+"'");
			if(lastSiblingId != 0){
				newSectIndexNumber = DBManager.GetInt("IndexNumber", "sections", "where id ="+lastSiblingId);
			}
			// With no sibling found, the number starts at 0 and becomes 1.
			newSectIndexNumber++;
			DBManager.UpdateIntData("IndexNumber", newSectIndexNumber, "sections", "where id ="+SectionId);
			DBManager.InsertIntData("LinkId", 1, "articlesjoin", "");
			int articlesjoinID = DBManager.GetInt("id", "articlesjoin", "");
			DBManager.UpdateStringData("articlesjoin", "ItemOneType", LoadedType, "where id ="+articlesjoinID);
			DBManager.UpdateStringData("articlesjoin", "ItemTwoType", "Section","where id ="+articlesjoinID);
			DBManager.UpdateIntData("ItemOneId", LoadedId,"articlesjoin","where id ="+articlesjoinID);
			DBManager.UpdateIntData("ItemTwoId", SectionId, "articlesjoin", "where id ="+articlesjoinID);
			result = DBManager.UpdateIntData("ThreadId", 1,"articlesjoin", "where id ="+articlesjoinID);
			JsonArray jSubsArray = jobject.getAsJsonArray("subs");
			if(jSubsArray != null && jSubsArray.size()>0){
				createSections(jSubsArray,"Section",SectionId);
			}
		}
		return result;
	}

	// Builds a dotted index such as "1.2.3" by walking up the parent sections
	public static String calculateIndexNumber(int sectionId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String indexFlow = "";
		int parentid = 0;
		int oldparent = 0;
		// Example: section 12 numbered 3 sits under section 5 numbered 2, which sits in a book.
		// The loop prepends 2, reaches a Book parent and stops, giving 2.3. A top-level section
		// gives just its own number.
		int parentIndex= DBManager.GetInt("IndexNumber", "sections", "WHERE id= "+sectionId);
		indexFlow = indexFlow + parentIndex;
		parentid = DBManager.GetInt("ItemOneId", "articlesjoin", "where ItemTwoType = 'Section' and ItemTwoId = "+sectionId);
		oldparent = sectionId;
		while(parentid != 0){
			// The join row is matched by both child and parent id, so the type read belongs to
			// this exact link.
			String parentType = DBManager.GetString("ItemOneType", "articlesjoin", "where ItemTwoType = 'Section' and ItemTwoId = "+oldparent+" and ItemOneId = "+parentid);
			if(parentType.equals("Section")){
				parentIndex= DBManager.GetInt("IndexNumber", "sections", "WHERE id= "+parentid);
				indexFlow = parentIndex+"."+indexFlow;
				oldparent = parentid;
				parentid = DBManager.GetInt("ItemOneId", "articlesjoin", "where ItemTwoType = 'Section' and ItemTwoId = "+parentid);
			}else{
				parentid = 0;
			}
		}
		return indexFlow;
	}




	/**
	 * Creates a clip on the given object, stamps its date but no time, and logs a creation with
	 * the object as parent. Returns the clip id.
	 */
	public static int addClip(int userid, int objectid, String objecttype) throws SQLException, ClassNotFoundException, UnsupportedEncodingException {
		String tableData = "";
		JSONArray tabData = new JSONArray();
		HashMap<String, Object> colData = new HashMap<String, Object>();
		int clipid = 0;
		HashMap data = new HashMap();
		data.put(Clips.ObjectID, objectid);
		data.put(Clips.ObjectType, objecttype);
		data.put(Clips.MemberID, userid);
		clipid = DBManager.insertTableDataReturnID(Clips.Table,data, "");
		DBManager.UpdateCurrentDate(Clips.Table, Clips.Date,"where " + Clips.ID + " = " + clipid);

		colData.clear();
		colData = DBManager.GetTableObjectData(Clips.Table, "where "+Clips.ID+" = "+clipid);
		colData.put(ArticlesJoin.ItemTwoID, Clips.Table+"#ref#"+objectid);
		tabData.add(addTableData(Clips.Table, "new", clipid, colData));
		tableData = tabData.toJSONString();
		CreateObjectDescription(userid, clipid, "Clip", objectid, objecttype, "created a new", "in", tableData);

		return clipid;
	}

	/**
	 * Removes the clip's join rows where it is item one and reads the clip's object for the log.
	 * The history is written while the clip row still exists, then the clip row is deleted and
	 * that delete's result is returned. Only one join id is logged, even if several rows were
	 * removed.
	 */
	public static String deleteClip(int clipid, int userid) throws SQLException, ClassNotFoundException, UnsupportedEncodingException {
		String result = "failed";
		String tableData = "";
		JSONArray tabData = new JSONArray();
		HashMap<String, Object> colData = new HashMap<String, Object>();
		int id = DBManager.GetInt(ArticlesJoin.ID, ArticlesJoin.Table, "where "+ArticlesJoin.ItemOneID+" = "+clipid + " and "+ArticlesJoin.ItemOneType+" = 'Clip'");
		DBManager.DeleteObject(ArticlesJoin.Table, "where "+ArticlesJoin.ItemOneID+" = "+clipid + " and "+ArticlesJoin.ItemOneType+" = 'Clip'");
		int objid = DBManager.GetInt(Clips.ObjectID, Clips.Table, "where " + Clips.ID + " = " + clipid);
		String objtype = DBManager.GetString(Clips.ObjectType, Clips.Table, "where " + Clips.ID + " = " + clipid);

		colData.clear();
		tabData.add(addTableData(ArticlesJoin.Table, "delete", id, colData));

		colData.clear();
		tabData.add(addTableData(Clips.Table, "delete", clipid, colData));
		tableData = tabData.toJSONString();
		CreateObjectDescription(userid, clipid, "Clip", objid, objtype, "deleted", "from", tableData);
		result = DBManager.DeleteObject(Clips.Table, "where "+Clips.ID+" = "+clipid);

		return result;
	}

	/**
	 * The update matches only a clip attached to that section, so a wrong sectionid changes
	 * nothing. The history is written either way.
	 */
	public static String updateClip(int clipid, int sectionid, String bodytext, int userid) throws SQLException, ClassNotFoundException, UnsupportedEncodingException {
		String tableData = "";
		JSONArray tabData = new JSONArray();
		HashMap<String, Object> colData = new HashMap<String, Object>();
		String result =  DBManager.UpdateStringData(Clips.Table, Clips.ObjectText,bodytext, "where "+Clips.ID+" = "+clipid+" and "+Clips.ObjectType+" = 'Section' and "+Clips.ObjectID+" = "+sectionid);

		colData.clear();
		colData.put(Clips.ObjectText, bodytext);
		tabData.add(addTableData(Clips.Table, "update", clipid, colData));
		tableData = tabData.toJSONString();
		CreateObjectDescription(userid, clipid, "Clip", sectionid, "Section", "updated", "in", tableData);

		return result;
	}

	/**
	 * Adds the author's name and id, reformats Date and Time when a date is present, and counts
	 * links to clips, sections, books, indexes and tags in both directions. A comment id with no
	 * row gives an empty map.
	 */
	public static HashMap<String, String> getCommentDetails(int CommentID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		HashMap<String, String> details = DBManager.GetTableData(Comment.Table, "where "+Comment.ID+" ="+CommentID);
		if(!details.isEmpty()){
			// parseInt throws if the stored UserID is null or not numeric.
			int usid = Integer.parseInt(details.get(Tables.Comment.UserID));
			String user = GeneralUserManager.getUserName(usid);
			details.put("UserName", user);
			details.put("UserID", ""+usid);
			String last_edited = details.get(Comment.Date);
			if(!last_edited.isEmpty()){
				String lastUpdatedDate = DateManager.readDate(last_edited);
				details.put(Comment.Date, lastUpdatedDate);

				String lasttime = details.get(Comment.Time);
				String lastupdatedTime = DateManager.readTime(lasttime);
				details.put(Comment.Time, lastupdatedTime);
			}
			details.put("Bookmarks", ""+countLinkedObject("Comment", CommentID, "Clip"));
			details.put("Sections", ""+countLinkedObject("Comment", CommentID, "Section"));
			details.put("Books", ""+countLinkedObject("Comment", CommentID, "Book"));
			details.put("Indexes", ""+countLinkedObject("Comment", CommentID, "index"));
			details.put("Tags", ""+countLinkedObject("Comment", CommentID, "Tag"));
		}
		return details;
	}

	/**
	 * Adds link counts in both directions for clips, sections, books, tags and comments. An index
	 * id with no row gives an empty map.
	 */
	public static HashMap<String, String> getIndexDetails(int indexID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		HashMap<String, String> details = DBManager.GetTableData(Indexes.Table, "where "+Indexes.ID+" ="+indexID);
		if(!details.isEmpty()){
			details.put("Bookmarks", ""+countLinkedObject("index", indexID, "Clip"));
			details.put("Sections", ""+countLinkedObject("index", indexID, "Section"));
			details.put("Books", ""+countLinkedObject("index", indexID, "Book"));
			details.put("Tags", ""+countLinkedObject("index", indexID, "Tag"));
			details.put("Comments", ""+countLinkedObject("index", indexID, "Comment"));
		}
		return details;
	}

	/**
	 * Adds 1 to the integer column named by param for one comment and returns "accepted", or
	 * "denied" if anything fails. findColumn throws SQLException for a name that is not a column,
	 * and the name put into the UPDATE text is read back from the result set's metadata.
	 */
	public static String updateCommentLikesAndDislikes(int commentid, String param) throws SQLException{
		String result = "accepted";
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int update = 0;
		int existing = 0;
		try {
			con = new JDBCConnector().getConnection();

			stmt = con.prepareStatement("Select * from comments where ID = ?");
			stmt.setInt(1,commentid);
			rs = stmt.executeQuery();
			rs.first();
			int columnIndex = rs.findColumn(param);
			String column = rs.getMetaData().getColumnName(columnIndex);
			existing = rs.getInt(columnIndex);
			// Example: a stored count of 4 is written back as 5.
			update = existing+1;

			stmt = con.prepareStatement("Update comments set "+column+" = ? where ID = ?");
			stmt.setInt(1,update);
			stmt.setInt(2,commentid);
			stmt.executeUpdate();

		} catch (Exception e) {
			result = "denied";
			String error = e.getMessage();
			System.out.print(error);
		} finally {
			if (rs!=null)
				rs.close();
			if (stmt!=null)
				stmt.close();
			if (con!=null)
				con.close();
		}
		return result;
	}

	/**
	 * Blank or whitespace-only text leaves the index unchanged and returns "No changes made".
	 * Otherwise the body text is replaced and an update is logged.
	 */
	public static String UpdateIndexBodyText(int id, String BodyText, int userID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String res = "No changes made";

		String tableData = "";
		JSONArray tabData = new JSONArray();
		HashMap<String, Object> colData = new HashMap<String, Object>();

		if(!BodyText.trim().equals("")){
			res =  DBManager.UpdateStringData(Indexes.Table, Indexes.BodyText, BodyText, "where "+Indexes.ID+" = " + id);
			colData.clear();
			colData.put(Indexes.BodyText, BodyText);
			tabData.add(addTableData(Indexes.Table, "update", id, colData));
			tableData = tabData.toJSONString();
			CreateObjectDescription(userID, id, "index", 0, "", "updated", "", tableData);
		}

		return res;
	}

	public static String getIndexBodyText(int id) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String res =  DBManager.GetString(Indexes.BodyText, Indexes.Table, "where "+Indexes.ID+" = " + id);
		return res;
	}

	public static String getIndexHeader(int id) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String res =  DBManager.GetString(Indexes.Header, Indexes.Table, "where "+Indexes.ID+" = " + id);
		return res;
	}

	public static String getBookmarkText(int id) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String res =  DBManager.GetString(Clips.ObjectText, Clips.Table, "where "+Clips.ID+" = " + id);
		return res;
	}

	public static String getCommentComment(int id) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String res =  DBManager.GetString(Comment.Comment, Comment.Table, "where "+Comment.ID+" = " + id);
		return res;
	}

	/**
	 * Removes the link between an index and an object, with the object as item one, and logs it.
	 * The first lookup checks whether such a link exists. Either branch then deletes the matching
	 * rows and logs the join id it found.
	 */
	public static String deleteObjectIndex(int indexid, int objectid, String objecttype, int userid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String res= "";

		String tableData = "";
		JSONArray tabData = new JSONArray();
		HashMap<String, Object> colData = new HashMap<String, Object>();
		int objid = DBManager.GetInt(ArticlesJoin.ItemOneID, ArticlesJoin.Table, "WHERE "+ ArticlesJoin.ItemTwoID +" = "+indexid+" and "+ArticlesJoin.ItemTwoType+" = 'index' and "+ArticlesJoin.ItemOneID+" = "+objectid+" and "+ArticlesJoin.ItemOneType+" = "+toSqlLiteral(objecttype));

		if(objid != 0){
			int id = DBManager.GetInt(ArticlesJoin.ID, ArticlesJoin.Table, "where "+ArticlesJoin.ItemOneID+" = "+objid+" and "+ArticlesJoin.ItemTwoID+" = "+indexid+" and "+ArticlesJoin.ItemTwoType+" = 'index' and "+ArticlesJoin.ItemOneType+" = "+toSqlLiteral(objecttype));
			res = DBManager.DeleteObject(ArticlesJoin.Table,"where "+ArticlesJoin.ItemOneID+" = "+objid+" and "+ArticlesJoin.ItemTwoID+" = "+indexid+" and "+ArticlesJoin.ItemTwoType+" = 'index' and "+ArticlesJoin.ItemOneType+" = "+toSqlLiteral(objecttype));

			colData.clear();
			tabData.add(addTableData(ArticlesJoin.Table, "delete", id, colData));
		}else{
			int id = DBManager.GetInt(ArticlesJoin.ID, ArticlesJoin.Table, "where "+ArticlesJoin.ItemOneID+" = "+objectid+" and "+ArticlesJoin.ItemOneType+" = "+toSqlLiteral(objecttype)+" and "+ArticlesJoin.ItemTwoID+" = "+indexid+" and "+ArticlesJoin.ItemTwoType+" = 'index'");
			res = DBManager.DeleteObject(ArticlesJoin.Table,"where "+ArticlesJoin.ItemOneID+" = "+objectid+" and "+ArticlesJoin.ItemOneType+" = "+toSqlLiteral(objecttype)+" and "+ArticlesJoin.ItemTwoID+" = "+indexid+" and "+ArticlesJoin.ItemTwoType+" = 'index'");

			colData.clear();
			tabData.add(addTableData(ArticlesJoin.Table, "delete", id, colData));
		}
		tableData = tabData.toJSONString();
		CreateObjectDescription(userid, indexid, "index", objectid, objecttype, "removed", "from", tableData);

		return res;
	}


	public static String  deleteIndex(int indexid, int userid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		String tableData = "";
		JSONArray tabData = new JSONArray();
		HashMap<String, Object> colData = new HashMap<String, Object>();
		// Join rows are collected in both directions: the index as item one, and the index as item
		// two.
		ArrayList<Integer> outgoingJoins = DBManager.GetIntArrayList(Tables.ArticlesJoin.ID, Tables.ArticlesJoin.Table,"WHERE "+Tables.ArticlesJoin.ItemOneType+" = 'index' and "+Tables.ArticlesJoin.ItemOneID+"="+indexid);
		ArrayList<Integer>  incomingJoins = DBManager.GetIntArrayList(Tables.ArticlesJoin.ID, Tables.ArticlesJoin.Table,"WHERE "+Tables.ArticlesJoin.ItemTwoType+" = 'index' and "+Tables.ArticlesJoin.ItemTwoID+"="+indexid);
		ArrayList<Integer>  ids = new ArrayList<Integer>();
		ids.addAll(outgoingJoins);
		ids.addAll(incomingJoins);
		// A join row whose two sides both point at this index is found by both queries, so
		// duplicates are removed to delete it only once.
		ids = UtilityManager.removeDuplicatesIntegerArrayList(ids);
		String res = "successful";
		if(!ids.isEmpty())
		{
			for(int id: ids)
			{
				res = DBManager.DeleteObject(Tables.ArticlesJoin.Table,"WHERE "+Tables.ArticlesJoin.ID+" = "+id);
				// Delete entries carry no column values, so the shared map is emptied before each
				// record.
				colData.clear();
				tabData.add(addTableData(Tables.ArticlesJoin.Table,"delete",id,colData));
			}
		}
		// The index row is deleted when every join-row delete returned "successful", or when no
		// join rows reference the index.
		if(res.equals("successful"))
		{
			colData.clear();
			tabData.add(addTableData(Tables.Indexes.Table,"delete",indexid,colData));
			tableData = tabData.toJSONString();
			// The sync record is written only when the index row itself was deleted. It lists
			// every join row removed, followed by the index.
			CreateObjectDescription(userid, indexid, "index", 0, "", "deleted","", tableData);
			res = DBManager.DeleteObject(Tables.Indexes.Table,"where "+Tables.Indexes.ID+" = "+indexid);
		}
		return res;
	}

	public static HashMap<String, String> getTagDetail(int TagID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		// There is no check that the tag exists, so an unknown id still gets the five counts.
		HashMap<String, String> res =DBManager.GetTableData(Tables.Tags.Table, "where " + Tables.Tags.ID +" = "+TagID);
		res.put("Comments", ""+countLinkedObject("Tag", TagID, "Comment"));
		res.put("Bookmarks", ""+countLinkedObject("Tag", TagID, "Clip"));
		res.put("Sections", ""+countLinkedObject("Tag", TagID, "Section"));
		res.put("Books", ""+countLinkedObject("Tag", TagID, "Book"));
		// "index" is lower-case to match the object type stored by deleteIndex and
		// CreateObjectDescription.
		res.put("Indexes", ""+countLinkedObject("Tag", TagID, "index"));
		return res;
	}

	public static HashMap<String, String> getBookmarkDetail(int BKmkID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		String objecttext = DBManager.GetString(Tables.Clips.ObjectText, Tables.Clips.Table, "where " + Tables.Clips.ID +" = "+BKmkID);
		HashMap<String, String> res = new HashMap<String, String>();
		// A clip with no object text yields an empty map without the link counts.
		if (objecttext != null)
		{
			res =DBManager.GetTableData(Tables.Clips.Table, "where " + Tables.Clips.ID +" = "+BKmkID);
			res.put("Comments", ""+countLinkedObject("Clip", BKmkID, "Comment"));
			res.put("Tags", ""+countLinkedObject("Clip", BKmkID, "Tag"));
			res.put("Sections", ""+countLinkedObject("Clip", BKmkID, "Section"));
			res.put("Books", ""+countLinkedObject("Clip", BKmkID, "Book"));
			res.put("Indexes", ""+countLinkedObject("Clip", BKmkID, "index"));
		}
		return res;
	}

	public static String WriteObjectDescription(int userid, int objectid, String objecttype, String description, int otherid, String othertype) throws SQLException, ClassNotFoundException, UnsupportedEncodingException
	{

		String result = "failed";
		HashMap data = new HashMap();
		data.put(Tables.WriteObjectReports.UserID, userid);
		data.put(Tables.WriteObjectReports.ObjectID, objectid);
		data.put(Tables.WriteObjectReports.ObjectType, objecttype);
		data.put(Tables.WriteObjectReports.Description, description);
		data.put(Tables.WriteObjectReports.OtherID, otherid);
		data.put(Tables.WriteObjectReports.OtherType, othertype);
		// The date and time are set in separate updates after the insert. The returned value is
		// the outcome of the time update only.
		int reportid = DBManager.insertTableDataReturnID(Tables.WriteObjectReports.Table, data, "");
		DBManager.UpdateCurrentDate(Tables.WriteObjectReports.Table,  Tables.WriteObjectReports.Date, "where " + Tables.WriteObjectReports.ID +" = "+reportid);
		result = DBManager.UpdateCurrentTime(Tables.WriteObjectReports.Table,  Tables.WriteObjectReports.Time, "where " + Tables.WriteObjectReports.ID +" = "+reportid);
		return result;
	}

	public static String CreateObjectDescription(int UserID, int objectid, String objecttype, int objectParentID, String objectParentType,String actionPerformed,String adj, String tableData) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{

		String result = "";
		// Names are looked up at call time, so callers that delete rows call this before the
		// delete.
		String UserName = GeneralUserManager.getUserName(UserID);
		String ObjectName = "";
		String objectParentName = "";
		String desc = "";
		int otherid = 0;
		String othertype = "";
		// An object type not listed here leaves the name empty.
		if (objecttype.equals("Book"))
		{
			ObjectName = getBookTitleByID(objectid);
		} else if (objecttype.equals("Section"))
		{
			ObjectName = getSectionNameByID(objectid);
		} else if (objecttype.equals("index"))
		{
			ObjectName = getIndexHeader(objectid);
		} else if (objecttype.equals("Clip"))
		{
			ObjectName = getBookmarkText(objectid);
		} else if (objecttype.equals("Comment"))
		{
			ObjectName = getCommentComment(objectid);
		} else if (objecttype.equals("Tag"))
		{
			ObjectName = getTagNameByID(objectid);
		}

		// With no parent type, the object itself is stored as the "other" object of the report.
		if (!objectParentType.equals(""))
		{
			if (objectParentType.equals("Book"))
			{
				objectParentName = getBookTitleByID(objectParentID);
			} else if (objectParentType.equals("Section"))
			{
				objectParentName = getSectionNameByID(objectParentID);
			} else if (objectParentType.equals("index"))
			{
				objectParentName = getIndexHeader(objectParentID);
			} else if (objectParentType.equals("Clip"))
			{
				objectParentName = getBookmarkText(objectParentID);
			} else if (objectParentType.equals("Comment"))
			{
				objectParentName = getCommentComment(objectParentID);
			} else if (objectParentType.equals("Tag"))
			{
				objectParentName = getTagNameByID(objectParentID);
			}
            otherid = objectParentID;
            othertype =  objectParentType;
		}else{
            otherid = objectid;
            othertype =  objecttype;
        }
		desc = CreateDescription(UserID, UserName, objectid, objecttype, ObjectName,objectParentID, objectParentType, objectParentName, actionPerformed, adj, tableData);
		result = WriteObjectDescription(UserID, objectid, objecttype, desc, otherid, othertype);
		return result;
	}

	/**
	 * Builds the HTML report line and, as a side effect, writes a pending sync change. With a
	 * parent, the line gives the user, action, type and name, then adj, the word this and the
	 * parent type, with the parent's name in a hidden div. details gets plain text such as: U
	 * deleted Section 'Intro' from Book 'Guide'. User, object and parent names are HTML-escaped in
	 * the markup.
	 */
	public static String CreateDescription(int UserID, String UserName, int objectid, String objecttype, String ObjectName, int objectParentID, String objectParentType, String objectParentName, String actionPerformed, String adj, String tableData) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		String result = "";
		StringBuilder htmlBuilder = new StringBuilder();
		htmlBuilder.append("<!DOCTYPE html><html>");
		String details = "";
		// The layout is chosen by parent id, not by parent type. A parent type given with id 0
		// uses the no-parent layout.
		if (objectParentID == 0)
		{
			htmlBuilder.append("<body><div " + "class='o-h-row'>"
						+ "<span " + "class='o-h-user'> "
						+ escapeHtml(UserName)
						+ "</span> <span " + "class='hide userid'>' "
						+ UserID + " '</span> "
						+ actionPerformed
						+ " "
						+ objecttype
						+ " <span " + "class='o-h-" + objecttype + "'>"
						+ escapeHtml(ObjectName)
						+ "<span " + "class='hide objectid'>' "
						+ objectid + " '</span></span></div></body>");
			htmlBuilder.append("</html>");
			details = UserName + " " + actionPerformed + " " + objecttype +" '"+ ObjectName +"'";
		} else
		{
				htmlBuilder.append("<body><div " + "class='o-h-row'>"
							+ "<span " + "class='o-h-user'> "
							+ escapeHtml(UserName)
							+ "</span> <span " + "class='hide userid'>' "
							+ UserID + " '</span> "
							+ actionPerformed
							+ " "
							+ objecttype
							+ " <span " + "class='o-h-" + objecttype + "'>"
							+ escapeHtml(ObjectName)
							+ "<span " + "class='hide objectid'>' "
							+ objectid + " '</span></span> " + adj +
							" this "+objectParentType+". <div " + "class='o-h-parent hide'>"
							+ objectParentType + " - "
							+ escapeHtml(objectParentName)
							+ "<span " + "class='hide objectparentid' id=' "
							+ objectParentID + " '></span>"
							+ "</div></div></body>");
				htmlBuilder.append("</html>");
				// The plain-text parent name comes from GeneralObjectManager.getObjectName, a
				// separate lookup from the objectParentName used in the HTML.
				String parName = GeneralObjectManager.getObjectName(objectParentID, objectParentType);
				details = UserName + " " + actionPerformed + " " + objecttype +" '"+ ObjectName +"' "+ adj +" "+objectParentType+" '"+parName+"'";
		}
		// Each description also records a pending sync change. details is plain text and is not
		// HTML-escaped.
		WriteSyncData(UserID, actionPerformed, details, objecttype, objectParentType, objectid, objectParentID, tableData);
		result = htmlBuilder.toString();

		return result;
	}

	/**
	 * A null value yields an empty string. The single quote is escaped because the generated
	 * attributes are single-quoted.
	 */
	private static String escapeHtml(String text)
	{
		if (text == null)
		{
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		// Example: a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Stores one pending change. Object one is the acted-on object and object two its parent, as
	 * CreateDescription passes them, together with the JSON table records that compileSyncData
	 * later sends.
	 */
	public static String WriteSyncData(int userid, String action, String details, String objOneType, String objTwoType, int objOneId, int objTwoId, String tableData) throws SQLException, ClassNotFoundException, UnsupportedEncodingException
	{
		String result = "";
		HashMap data = new HashMap();
		data.put(Tables.SyncUnsavedChanges.UserID, userid);
		data.put(Tables.SyncUnsavedChanges.Action, action);
		data.put(Tables.SyncUnsavedChanges.Details, details);
		data.put(Tables.SyncUnsavedChanges.ObjectOneID, objOneId);
		data.put(Tables.SyncUnsavedChanges.ObjectOneType, objOneType);
		data.put(Tables.SyncUnsavedChanges.ObjectTwoID, objTwoId);
		data.put(Tables.SyncUnsavedChanges.ObjectTwoType, objTwoType);
		data.put(Tables.SyncUnsavedChanges.TableData, tableData);

		// The row id returned by the insert is used to stamp its date and time. Only the time
		// update's result is returned.
		int id = DBManager.insertTableDataReturnID(Tables.SyncUnsavedChanges.Table, data, "");
		DBManager.UpdateCurrentDate(Tables.SyncUnsavedChanges.Table,  Tables.SyncUnsavedChanges.Date, "where " + Tables.SyncUnsavedChanges.ID +" = "+id);
		result = DBManager.UpdateCurrentTime(Tables.SyncUnsavedChanges.Table,  Tables.SyncUnsavedChanges.Time, "where " + Tables.SyncUnsavedChanges.ID +" = "+id);
		return result;
	}

	public static String WriteTableDataToString(String tablename, String condition) throws SQLException, ClassNotFoundException, UnsupportedEncodingException
	{
		String data= "";
		HashMap<String, String> tableData = DBManager.GetTableData(tablename,condition);
		Set<String> keys = tableData.keySet();
		Iterator<String> iter = keys.iterator();
		while(iter.hasNext())
		{
            String col = iter.next();
			String val = tableData.get(col);
			data += col+":"+val+",";
		}
		// This strips the trailing comma, so {a=1, b=2} gives "a:1,b:2" in HashMap order. When no
		// row matches, the text stays empty.
		data = data.isEmpty() ? data : data.substring(0,data.length()-1);
		return data;
	}

	/**
	 * The column map is copied, so the caller may clear and reuse it afterwards. The result has
	 * the shape {name, action, rowid, cols}.
	 */
	public static JSONObject addTableData(String tablename, String action, int rowid, HashMap<String, Object> columnData) throws SQLException, NullPointerException, UnsupportedEncodingException
	{
		JSONObject colData = new JSONObject();
		colData.putAll(columnData);
		JSONObject tData = new JSONObject();
		tData.put("name",tablename);
		tData.put("action",action);
		tData.put("rowid",rowid);
		tData.put("cols",colData);
		return tData;
	}

	public static int createResource(int sectionid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		int id = 0;
		HashMap data = new HashMap();
		data.put(Tables.WriteOResources.SectionID, sectionid);
		// The new row's id is returned after its date and time are stamped.
		id = DBManager.insertTableDataReturnID(Tables.WriteOResources.Table, data, "");
		DBManager.UpdateCurrentDate(Tables.WriteOResources.Table,  Tables.WriteOResources.Date, "where " + Tables.WriteOResources.ID +" = "+id);
		DBManager.UpdateCurrentTime(Tables.WriteOResources.Table,  Tables.WriteOResources.Time, "where " + Tables.WriteOResources.ID +" ="+id);
		return id;
	}

	public static String deleteResource(int resourceid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		return DBManager.DeleteObject(Tables.WriteOResources.Table, "where " + Tables.WriteOResources.ID +" = "+resourceid);
	}

	/**
	 * Replaces the resource's description and returns DBManager's result text.
	 */
	public static String updateResource(int resourceid, String desc) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		return DBManager.UpdateStringData(Tables.WriteOResources.Table, Tables.WriteOResources.Description, desc, "where " + Tables.WriteOResources.ID +" = "+resourceid);
	}
	
	/*
	* Compiles the unsaved changes and the database info into a JSON sync payload.
	*/
	public static String compileSyncData() throws ClassNotFoundException, SQLException, UnsupportedEncodingException, org.json.simple.parser.ParseException
	{
		// Builds one pending-change map per SyncUnsavedChanges row, keyed by change id.
		HashMap<Integer,Object> changeTableMap = new HashMap<Integer,Object>();
		// Change ids are read in descending order, and ChangeIds preserves that order.
		ArrayList<Integer> changeIds = DBManager.GetIntArrayListDescending( Tables.SyncUnsavedChanges.ID, Tables.SyncUnsavedChanges.Table, "");
		if(!changeIds.isEmpty())
		{
			for(int chid: changeIds)
			{
				HashMap<String,Object> changeData = DBManager.GetTableObjectData(Tables.SyncUnsavedChanges.Table, "where " + Tables.SyncUnsavedChanges.ID +" = "+chid);
				// TableData is dropped here because it is sent separately under ChangeData, keyed
				// by the same change id.
				changeData.remove(Tables.SyncUnsavedChanges.TableData);
				changeTableMap.put(chid,changeData);
			}
		}
		// A second query maps each change id to its TableData JSON text.
		HashMap<Integer, String> changes = DBManager.GetIntStringHashMap( Tables.SyncUnsavedChanges.ID, Tables.SyncUnsavedChanges.TableData, Tables.SyncUnsavedChanges.Table, "");
		HashMap<String, Object> syncData = new HashMap<String, Object>();
		HashMap<String, String> db_details  = DBManager.GetTableData(Tables.DBInfo.Table,"");
		// DBInfo supplies this database's name, number and last sync record, which identify the
		// sender in the payload.
		syncData.put("DBName",db_details.get(Tables.DBInfo.DBName));
		syncData.put("DBNumber",db_details.get(Tables.DBInfo.DBNumber));
		syncData.put("DBLastSync",db_details.get(Tables.DBInfo.LastSyncRecord));
		// Each of these values is itself a JSON string, so the payload is JSON nested inside JSON
		// and must be decoded twice.
		syncData.put("ChangeIds",new Gson().toJson(changeIds));
		syncData.put("ChangeTable",new Gson().toJson(changeTableMap));
		syncData.put("ChangeData",new Gson().toJson(changes));
		String syncString = new Gson().toJson(syncData);
		return syncString;
	}
	
	/*
	* Processes the sync response.
	*/
	public static String processSyncResponse(String data) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		String result = "";
		try
		{
			Type responseType = new TypeToken<HashMap<String,Object>>(){}.getType();
			Type reportListType = new TypeToken<HashMap<Integer,String>>(){}.getType();
			// Gson maps JSON numbers in this Object map to Double and strings to String. The
			// values used below are turned into text by concatenation.
			HashMap<String,Object> syncResData = new Gson().fromJson(data, responseType);
			// A missing key becomes the string "null" through the concatenation. syncReports is
			// expected to hold JSON text mapping integer ids to strings.
			String reportlist = ""+syncResData.get("syncReports");
			// If syncReports is absent, reportlist is "null" and Gson returns null, so the isEmpty
			// check further down throws. The catch then returns "failed" after the pending changes
			// have already been deleted.
			HashMap<Integer, String> syncReportList = new Gson().fromJson(reportlist, reportListType);
			String updates = ""+syncResData.get("syncUpdates");
			String last_sync_rec =""+syncResData.get("lastSyncRecord");
			// SyncManager's static fields carry this sync's outcome. new_last_record gets the
			// received record, and res holds success until a later step overwrites it.
			SyncManager.new_last_record = last_sync_rec;
			SyncManager.res = "success";
			
			// The received record is written to the DBInfo row with id 1.
			DBManager.UpdateStringData(Tables.DBInfo.Table,Tables.DBInfo.LastSyncRecord,last_sync_rec,"where "+Tables.DBInfo.ID+" = 1");
			// The pending changes are deleted and the last sync record stored before the received
			// updates are applied. If processSyncUpdate then throws, those local changes are
			// already gone and "failed" is returned.
			DBManager.DeleteObject(Tables.SyncUnsavedChanges.Table,"");
			
			HashMap<Integer, String> appliedUpdates = processSyncUpdate(updates);
			String updatesJson = new Gson().toJson(appliedUpdates);
			String reportsJson = new Gson().toJson(syncReportList);
			// recordSync stores the maps as JSON before empty ones are replaced by "none", so the
			// saved report holds {} where the reply shows none.
			String syncTime = recordSync(reportsJson, updatesJson, last_sync_rec);
			
			if(syncReportList.isEmpty())
			{
				reportsJson = new Gson().toJson("none");
			}
			if(appliedUpdates.isEmpty())
			{
				updatesJson = new Gson().toJson("none");
			}
			// The result is a three-element JSON array of reports, applied updates and
			// "date#time". An empty map is sent as the string "none".
			result = "["+reportsJson+","+updatesJson+","+new Gson().toJson(syncTime)+"]";
			
		}catch(Exception ex)
		{
			// the failure is kept for SyncManager.getErrorMessage
			SyncManager.res = String.valueOf(ex);
			result = "failed";
		}
		return result;
	}
	
	
	/**
	 * These lists are class-level and shared by every caller. processSyncUpdate, one call at a
	 * time, empties them and fills them with one reply's groups, and implementChanges reads them
	 * by change id.
	 */
	static JSONObject newChangeList = new JSONObject();
	static ArrayList<Integer> newChangeIds = new ArrayList<Integer>();
	static JSONObject editChangeList = new JSONObject();
	static ArrayList<Integer> editChangeIds = new ArrayList<Integer>();
	static JSONObject deleteChangeList = new JSONObject();
	static ArrayList<Integer> deleteChangeIds = new ArrayList<Integer>();
	
	/*
	* Applies the received sync updates and returns a summary line per change id.
	*/
	public static synchronized HashMap<Integer, String> processSyncUpdate(String updates) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, org.json.simple.parser.ParseException, ParseException
	{
		HashMap<Integer, String> result = new HashMap<Integer, String>();
		// "invalid" and "empty" are sentinel values meaning there is nothing to apply, and the
		// result map stays empty.
		if(!updates.equalsIgnoreCase("invalid") && !updates.equalsIgnoreCase("empty"))
		{
			Type updatesType = new TypeToken<HashMap<Integer,String>>(){}.getType();
			Type changeType = new TypeToken<HashMap<String,Object>>(){}.getType();
			// Each value is itself the JSON text of one change row, parsed separately below.
			HashMap<Integer,String> changeTableData = new Gson().fromJson(updates, updatesType);
			newChangeList.clear(); newChangeIds.clear(); editChangeList.clear(); editChangeIds.clear(); deleteChangeList.clear(); deleteChangeIds.clear();
			Set<Integer> keys = changeTableData.keySet();
			Iterator<Integer> iter = keys.iterator();
			while(iter.hasNext())
			{
				int chid = iter.next();
				String changeJson = changeTableData.get(chid);
				HashMap<String,Object> changeData = new Gson().fromJson(changeJson, changeType);
				// Missing Date or Time keys become the text null before DateManager formats them.
				String time = ""+changeData.get(Tables.SyncUnsavedChanges.Time);
				String date = ""+changeData.get(Tables.SyncUnsavedChanges.Date);
				date = DateManager.readDate(date);
				time = DateManager.readTime(time);
				// The summary line has the form details:#:DBName:#:date:#:time.
				String summary = ""+changeData.get(Tables.SyncUnsavedChanges.Details)+":#:"+changeData.get("DBName")+":#:"+date+":#:"+time;
				// action must be a string. A null action makes the switch throw
				// NullPointerException, and processSyncResponse then returns "failed".
				String action = (String)changeData.get(Tables.SyncUnsavedChanges.Action);
				String tableData = (String)changeData.get(Tables.SyncUnsavedChanges.TableData);
				JSONParser parser = new JSONParser(); 
				// TableData is JSONArray text built from addTableData records, objects holding
				// name, action, rowid and cols.
				JSONArray changeGroup = (JSONArray) parser.parse(tableData);

				// An action not listed here is still reported in the result but never applied.
				switch (action) {
					case "added":
					case "posted a new":
					case "created a new":
						// The key is a boxed Integer. implementChanges looks it up with the same
						// int, which boxes to an equal Integer, so the lookup matches.
						newChangeList.put(chid,changeGroup);
						newChangeIds.add(chid);
						break;
					case "edited":
					case "updated":
					case "swapped":
					case "promoted":
					case "demoted":
					case "moved":
						editChangeList.put(chid,changeGroup);
						editChangeIds.add(chid);
						break;
					case "deleted":
					case "removed":
						deleteChangeList.put(chid,changeGroup);
						deleteChangeIds.add(chid);
						break;
				}
				result.put(chid,summary);
			}
			if(!newChangeList.isEmpty() || !editChangeList.isEmpty() || !deleteChangeList.isEmpty())
			{
				// Groups are applied as all additions, then all edits, then all deletions. The
				// order of change ids inside each list is the order the keys were read from the
				// update map.
				implementChanges(newChangeIds,newChangeList);
				implementChanges(editChangeIds,editChangeList);
				implementChanges(deleteChangeIds,deleteChangeList);
			}
		}
		return result;
	}
	
	public static String implementChanges(ArrayList<Integer> changeIds, JSONObject changeList) throws ParseException, SQLException, ClassNotFoundException, UnsupportedEncodingException
	{
		// Groups are handled in list order. Within an accepted group, every record goes to
		// SyncManager.parseChange in its stored order.
		for(int chid: changeIds)
		{
			JSONArray changeGroup = (JSONArray) changeList.get(chid);
			String res = SyncManager.checkChangeGroup(changeGroup);
			// A group is applied only if checkChangeGroup returns "success". Otherwise it is
			// skipped and its refusal is kept for SyncManager.getErrorMessage.
			if(res.equals("success"))
			{
				for(Object change: changeGroup)
				{
					SyncManager.parseChange((JSONObject)change);
				}
			}else{
				SyncManager.res = res;
			}
		}
		// "success" is returned even when groups were refused; the refusals show only through
		// SyncManager.res.
		return "success";
	}
	
	/*
	* Records the sync report and returns its date and time.
	*/
	public static String recordSync(String reports, String updates, String version) throws ParseException, SQLException, ClassNotFoundException, UnsupportedEncodingException
	{
		String result = "";
		// The reports and updates are joined with "#/#".
		String report = reports+"#/#"+updates;
		HashMap data = new HashMap();
		data.put(Tables.SyncReport.Report, report);
		data.put(Tables.SyncReport.Version, version);
		int id = DBManager.insertTableDataReturnID(Tables.SyncReport.Table, data, "");
		DBManager.UpdateCurrentDate(Tables.SyncReport.Table,  Tables.SyncReport.Date, "where " + Tables.SyncReport.ID +" = "+id);
		DBManager.UpdateCurrentTime(Tables.SyncReport.Table,  Tables.SyncReport.Time, "where " + Tables.SyncReport.ID +" ="+id);
		// The date and time are read back from the stored row, so the returned "date#time" matches
		// what was saved.
		String dt = DBManager.GetString( Tables.SyncReport.Date, Tables.SyncReport.Table,"where "+Tables.SyncReport.ID+" ="+id);
		String tm = DBManager.GetString( Tables.SyncReport.Time, Tables.SyncReport.Table,"where "+Tables.SyncReport.ID+" ="+id);
		dt = DateManager.readDate(dt);
		tm =DateManager.readTime(tm);
		result = dt+"#"+tm;
		return result; 
	}
}
