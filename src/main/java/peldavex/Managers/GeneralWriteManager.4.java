package peldavex.Managers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.simple.JSONArray;
import peldavex.Tables.Tables;

public class GeneralWriteManager {

    private static String sqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    public static String getSectionParentType(int sectionid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        String type = "";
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
        content = DBManager.GetLimitedString(Tables.SectionsTable.Content, Tables.SectionsTable.Table, "where "+Tables.SectionsTable.ID+" = "+sectionid, start, limit);
        return content;
    }
    public static int findBooks(String searchtxt) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        int num = 0;
        ArrayList<Integer> ids = new ArrayList<>();
        String text = sqlLiteral(searchtxt);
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
        ids = DBManager.GetIntArrayList("id", "clips", "where object_type = 'Section' and object_id="+sectionid);
        return ids;
    }

    public static int countSectionBookmarks(int sectionid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> ids = new ArrayList<>();
        ids = DBManager.GetIntArrayList("id", "clips", "where object_type = 'Section' and object_id="+sectionid);
        return ids.size();
    }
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
            secondRowid = DBManager.GetInt("id", "articlesjoin", "where ItemOneType = '"+parentType+"' and ItemOneId = "+parentId+" and ItemTwoType = 'Section' and id < "+rowid);

        } else {
            secondRowid = DBManager.GetFirstInt("id", "articlesjoin", "where ItemOneType = '"+parentType+"' and ItemOneId = "+parentId+" and ItemTwoType = 'Section' and id > "+rowid);
        }
        if (secondRowid > 0) {
            int secondSection = DBManager.GetInt(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table, "where id = "+secondRowid);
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
        objectIds = DBManager.GetIntArrayList(Tables.ObjectTypes.Table, Tables.ObjectTypes.Table, "");
        for (int id : objectIds) {
            DBManager.GetString(Tables.ObjectTypes.Name, Tables.ObjectTypes.Table, "where "+Tables.ObjectTypes.ID+" = "+id);
        }
        return links;
    }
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
        colData.put(Tables.ArticlesJoin.ItemOneID, Tables.SectionsTable.Table+"#ref#"+selectedID);
        tabData.add(addTableData(Tables.ArticlesJoin.Table, "update", id, colData));
        tableData = tabData.toJSONString();
        CreateObjectDescription(UserID, Integer.parseInt(loadedID), loadedType, Integer.parseInt(selectedID), selectedType, "moved", "to", tableData);
        return result;
    }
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
        CreateObjectDescription(UserID, Integer.parseInt(loadedID), loadedType, Integer.parseInt(selectedID), selectedType, "linked", "to", tableData);
            
        return result;
    }
    public static String promoteSection(int sectionid, int UserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, IOException {
        String result = "failed";
        String tableData = "";
        JSONArray tabData = new JSONArray();
        HashMap<String,Object> colData = new HashMap<>();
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
            int id = DBManager.insertTableDataReturnID(Tables.ArticlesJoin.Table, data, "");
            DBManager.DeleteObject(Tables.ArticlesJoin.Table, "where "+Tables.ArticlesJoin.ID+" = "+rowid);
            ArrangeIndexNumbers(new_parent_type, new_parent_id);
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
        ArrayList<Integer> subs = getSectionSubs("where "+Tables.ArticlesJoin.ItemOneType+" = '"+current_parent_type+"' and "+Tables.ArticlesJoin.ItemOneID+" = "+current_parent_id);
        if (!subs.isEmpty()) {
            for (int sub : subs) {
                int ind_num = DBManager.GetInt(Tables.SectionsTable.IndexNumber, Tables.SectionsTable.Table, "where "+Tables.SectionsTable.ID+" = "+sub);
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
            CreateObjectDescription(UserID, sectionid, current_parent_type, 0, "", "demoted", "", tableData);
            
        } 
        return result;
    }
}
