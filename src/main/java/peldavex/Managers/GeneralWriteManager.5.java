package peldavex.Managers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.simple.JSONArray;
import peldavex.Tables.Tables;

public class GeneralWriteManager {
    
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
        ArrayList<Integer> ids = DBManager.GetIntArrayListDescending(Tables.TemporarySectionContent.ID,Tables.TemporarySectionContent.Table,"where "+Tables.TemporarySectionContent.SectionId+" = "+randomid);
        for (int i : ids) {
            id = i;
            String cnt = DBManager.GetString(Tables.TemporarySectionContent.Content,Tables.TemporarySectionContent.Table , "where "+Tables.TemporarySectionContent.ID+" = "+id);
            SectionContent += cnt;
        }
        int total = SectionContent.length();
        if (next > total){
               next = total;
        } 
            data.clear();
            data.put(Tables.SectionsTable.Name, SectionName);
            data.put(Tables.SectionsTable.IndexNumber, 0);
            SectionId = DBManager.insertTableDataReturnID(Tables.SectionsTable.Table, data, "");
            DBManager.UpdateCurrentDate(Tables.SectionsTable.Table, Tables.SectionsTable.LastEdited , "where id ="+SectionId);
            data.clear();
            data.put(Tables.SectionContentVersions.VersionNumber, 0.01);
            data.put(Tables.SectionContentVersions.UserID, userid);
            vid = DBManager.insertTableDataReturnID(Tables.SectionContentVersions.Table, data, "");
            DBManager.UpdateCurrentDate(Tables.SectionContentVersions.Table, Tables.SectionContentVersions.Date , "where "+Tables.SectionContentVersions.ID+" = "+vid);
            DBManager.UpdateCurrentTime(Tables.SectionContentVersions.Table, Tables.SectionContentVersions.Time, "where "+Tables.SectionContentVersions.ID+" = "+vid);
            DBManager.UpdateIntData(Tables.SectionsTable.LatestVersionID, vid, Tables.SectionsTable.Table, "where "+Tables.SectionsTable.ID+" = " + SectionId);
            colData.clear();
            colData = DBManager.GetTableObjectData(Tables.SectionsTable.Table,"where "+Tables.SectionsTable.ID+" = "+SectionId);
            colData.put(Tables.SectionsTable.LatestVersionID, Tables.SectionContentVersions.Table+ "#ref#"+vid);
            tabData.add(addTableData(Tables.SectionsTable.Table, "new", SectionId, colData));
            colData.clear();
            colData = DBManager.GetTableObjectData(Tables.SectionContentVersions.Table, "where "+Tables.SectionContentVersions.ID+" = "+vid);
            colData.put(Tables.SectionContentVersions.UserID, Tables.UserTable.Table+ "#ref#"+userid);
            tabData.add(addTableData(Tables.SectionContentVersions.Table, "new", vid, colData));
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
         DBManager.DeleteObject(Tables.TemporarySectionContent.Table, "where "+Tables.TemporarySectionContent.SectionId+" = "+randomid);
         CreateObjectDescription(userid, SectionId, "Section", LoadedId, LoadedType, "created a new", "in", tableData);
         return SectionId;
    }
    
    public static String deleteSection(int sectid,int userid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, IOException{
        String action = "deleted";
        String tableData="";
        JSONArray tabData = new JSONArray();
        int id,delid;
        HashMap<String,Object> colData = new HashMap<>();
        ArrayList<Integer> delIDs;
        String parentType = DBManager.GetString(Tables.ArticlesJoin.ItemOneType, Tables.ArticlesJoin.Table , "where "+Tables.ArticlesJoin.ItemTwoType+" = 'Section' and "+Tables.ArticlesJoin.ItemTwoID+" = "+sectid);
        int parentId = DBManager.GetInt(Tables.ArticlesJoin.ItemOneID, Tables.ArticlesJoin.Table , "where "+Tables.ArticlesJoin.ItemTwoType+" = 'Section' and "+Tables.ArticlesJoin.ItemTwoID+" = "+sectid);
        int immediateSubID = DBManager.GetInt(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table , "WHERE "+Tables.ArticlesJoin.ItemOneType+"='Section' and "+Tables.ArticlesJoin.ItemTwoType+"='Section' and "+Tables.ArticlesJoin.ItemOneID+"="+sectid);
        if(immediateSubID > 0){
           DBManager.UpdateIntData(Tables.ArticlesJoin.ItemTwoID, immediateSubID, Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = '"+String.valueOf(parentType).replace("'", "''")+"' and "+Tables.ArticlesJoin.ItemTwoType+"='Section' and "+Tables.ArticlesJoin.ItemTwoID+" = "+sectid);
           delid = DBManager.GetInt(Tables.ArticlesJoin.ID, Tables.ArticlesJoin.Table , "WHERE "+Tables.ArticlesJoin.ItemOneType+"='Section' and "+Tables.ArticlesJoin.ItemTwoType+"='Section' and "+Tables.ArticlesJoin.ItemOneID+"="+sectid+" and "+Tables.ArticlesJoin.ItemTwoID+" = "+immediateSubID);
           DBManager.DeleteObject(Tables.ArticlesJoin.Table, "WHERE "+Tables.ArticlesJoin.ItemOneType+"='Section' and "+Tables.ArticlesJoin.ItemTwoType+"='Section' and "+Tables.ArticlesJoin.ItemOneID+"="+sectid+" and "+Tables.ArticlesJoin.ItemTwoID+" = "+immediateSubID);
            colData.clear();
            colData.put(Tables.ArticlesJoin.ItemTwoID, Tables.SectionsTable.Table+"#ref#"+immediateSubID);
            int imid = DBManager.GetInt(Tables.ArticlesJoin.ID, Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = '"+String.valueOf(parentType).replace("'", "''")+"' and "+Tables.ArticlesJoin.ItemTwoType+"='Section' and "+Tables.ArticlesJoin.ItemTwoID+" = "+sectid);
            tabData.add(addTableData(Tables.ArticlesJoin.Table, "update",imid , colData));
             colData.clear();
            tabData.add(addTableData(Tables.ArticlesJoin.Table, "delete",delid , colData));
        }
        delIDs = DBManager.GetIntArrayList(Tables.ArticlesJoin.ID,Tables.ArticlesJoin.Table, "WHERE "+Tables.ArticlesJoin.ItemOneType+"='Section' and "+Tables.ArticlesJoin.ItemOneID+"="+sectid);
        DBManager.DeleteObject(Tables.ArticlesJoin.Table, "WHERE "+Tables.ArticlesJoin.ItemOneType+"='Section' and "+Tables.ArticlesJoin.ItemOneID+"="+sectid);
        delIDs.addAll(DBManager.GetIntArrayList(Tables.ArticlesJoin.ID,Tables.ArticlesJoin.Table, "WHERE "+Tables.ArticlesJoin.ItemTwoType+"='Section' and "+Tables.ArticlesJoin.ItemTwoID+"="+sectid));
        DBManager.DeleteObject(Tables.ArticlesJoin.Table, "WHERE "+Tables.ArticlesJoin.ItemTwoType+"='Section' and "+Tables.ArticlesJoin.ItemTwoID+"="+sectid);
        colData.clear();
        if (!delIDs.isEmpty()){
          for (int i : delIDs) {
              id = i;
               tabData.add(addTableData(Tables.ArticlesJoin.Table, "delete", id, colData));
          }  
        }
        String result = DBManager.DeleteObject(Tables.SectionsTable.Table, "WHERE "+Tables.SectionsTable.ID+"="+sectid);
        colData.clear();
         tabData.add(addTableData(Tables.SectionsTable.Table, "delete", sectid, colData));
        tableData = tabData.toJSONString();
        CreateObjectDescription(userid, sectid, "Section", parentId, "Book", action, "from", tableData);
        ArrangeIndexNumbers(parentType, parentId);
        return result;
    }
    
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
       sectid = DBManager.GetInt(Tables.Clips.ObjectID, Tables.Clips.Table,"where "+Tables.Clips.ID+" = "+ bookmarkid);
       return sectid;
   }
   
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
       bookid = DBManager.insertTableDataReturnID(Tables.BooksTable.Table, data, "");
       DBManager.UpdateCurrentDate(Tables.BooksTable.Table, Tables.BooksTable.DateCreated,"where "+Tables.BooksTable.ID+" = "+bookid);
       DBManager.UpdateCurrentTimeStamp(Tables.BooksTable.Table, Tables.BooksTable.LastUpdated, "where "+Tables.BooksTable.ID+" ="+bookid);
       colData.clear();
       colData = DBManager.GetTableObjectData(Tables.BooksTable.Table, "where "+Tables.BooksTable.ID+" = "+bookid);
       colData.put(Tables.BooksTable.CreatorID, Tables.UserTable.Table+"#ref#"+UserID);
       tabData.add(addTableData(Tables.BooksTable.Table, "new", bookid, colData));
       tableData = tabData.toJSONString();
       CreateObjectDescription(UserID, bookid, "Book", 0,"", "created a new", "", tableData);
       return bookid;
   }
   
   public static ArrayList<Integer> getObjectIndexes(String ObjectType,int ObjectID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
       // the type is a string value, so it is quoted with embedded quotes doubled
       ArrayList<Integer> ids = DBManager.GetIntArrayList(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ItemOneType+" = '"+String.valueOf(ObjectType).replace("'", "''")+"' and "
              +Tables.ArticlesJoin.ItemTwoType+" = 'index' and "+Tables.ArticlesJoin.ItemOneID+" = "+ObjectID);
       return ids;
   }
   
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
    
    public static String DeleteTag(int tagid,int UserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
       String result = "none"; 
       String tableData="";
       JSONArray tabData = new JSONArray();
       HashMap<String,Object> colData = new HashMap<>();
       ArrayList<Integer> delIDs = DBManager.GetIntArrayList(Tables.ArticlesJoin.ID, Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ItemTwoType+" = 'Tag' and "+Tables.ArticlesJoin.ItemTwoID+" = "+tagid);
       DBManager.DeleteObject(Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemTwoType+" = 'Tag' and "+Tables.ArticlesJoin.ItemTwoID+" = "+tagid);
       delIDs.addAll(DBManager.GetIntArrayList(Tables.ArticlesJoin.ID, Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ItemOneType+" = 'Tag' and "+Tables.ArticlesJoin.ItemOneID+" = "+tagid));
        DBManager.DeleteObject(Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = 'Tag' and "+Tables.ArticlesJoin.ItemOneID+" = "+tagid);
        result = DBManager.DeleteObject(Tables.Tags.Table, "where "+Tables.Tags.ID + " = "+tagid);
        colData.clear();
        if (!delIDs.isEmpty()){
          for (int i : delIDs) {
              int id = i;
               tabData.add(addTableData(Tables.ArticlesJoin.Table, "delete", id, colData));
          }  
        }
        tabData.add(addTableData(Tables.Tags.Table, "delete", tagid, colData));
        tableData = tabData.toJSONString();
       CreateObjectDescription(UserID, tagid, "Tag", 0,"", "deleted", "", tableData);
       return result;
    }
}
