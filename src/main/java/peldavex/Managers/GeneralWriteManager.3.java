package peldavex.Managers;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.simple.JSONArray;
import peldavex.Tables.Tables;

public class GeneralWriteManager {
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
					Ids.addAll(DBManager.GetIntArrayListDescending(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = 'Clip' and "+Tables.ArticlesJoin.ItemTwoType+" = 'Tag' and "+Tables.ArticlesJoin.ItemOneID+" = "+clipid+" LIMIT "+start+", "+limit));
				}
			}
			Ids.addAll(DBManager.GetIntArrayListDescending(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = '"+object+"' and "+Tables.ArticlesJoin.ItemTwoType+" = 'Tag' and "+Tables.ArticlesJoin.ItemOneID+" = "+objectid+" LIMIT "+start+", "+limit));
		}
		else
		{
			// escape backslashes and quotes for the SQL string literal
			object = object.replace("\\", "\\\\").replace("'", "''");
			Ids= DBManager.GetIntArrayListDescending(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = '"+object+"' and "+Tables.ArticlesJoin.ItemTwoType+" = 'Tag' and "+Tables.ArticlesJoin.ItemOneID+" = "+objectid+" LIMIT "+start+", "+limit);
		}
		return Ids;
	}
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
		Ids = DBManager.GetIntArrayListDescending(Tables.Comment.ID, Tables.Comment.Table,"where "+Tables.Comment.Comment+" LIKE '%"+searchtxt+"%' ORDER by header ASC");
		return Ids;
	}
	public static ArrayList<Integer> findIndexesWithoutLimit(String searchtxt) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		// escape backslashes and quotes for the SQL string literal
		searchtxt = searchtxt == null ? null : searchtxt.replace("\\", "\\\\").replace("'", "''");
		Ids = DBManager.GetIntArrayListDescending(Tables.Indexes.ID, Tables.Indexes.Table,"where "+Tables.Indexes.Header+" LIKE '%"+searchtxt+"%' OR "+Tables.Indexes.SubHeader+" LIKE '%"+searchtxt+"%' ORDER by "+Tables.Indexes.Header+" ASC");
		return Ids;
	}
	public static ArrayList<Integer> findBookmarksWithoutLimit(String searchtxt) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		// escape backslashes and quotes for the SQL string literal
		searchtxt = searchtxt == null ? null : searchtxt.replace("\\", "\\\\").replace("'", "''");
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
					Ids.addAll(DBManager.GetIntArrayListDescending(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = 'Clip' and "+Tables.ArticlesJoin.ItemTwoType+" = 'index' and "+Tables.ArticlesJoin.ItemOneID+" = "+clipid+" LIMIT "+start+", "+limit));
				}
			}
			Ids.addAll(DBManager.GetIntArrayListDescending(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = '"+object+"' and "+Tables.ArticlesJoin.ItemTwoType+" = 'index' and "+Tables.ArticlesJoin.ItemOneID+" = "+objectid+" LIMIT "+start+", "+limit));
		}
		else 
		{
			// escape backslashes and quotes for the SQL string literal
			object = object.replace("\\", "\\\\").replace("'", "''");
			Ids = DBManager.GetIntArrayListDescending(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table,"where "+Tables.ArticlesJoin.ItemOneType+" = '"+object+"' and "+Tables.ArticlesJoin.ItemTwoType+" = 'index' and "+Tables.ArticlesJoin.ItemOneID+" = "+objectid+" LIMIT "+start+", "+limit);
		}
		return Ids;
	}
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
		String title = "";
		title = DBManager.GetString(Tables.BooksTable.Summary, Tables.BooksTable.Table, "where "+Tables.BooksTable.ID+" = "+bookid);
		return title;
	}
	public static String getBookLastEditedDateByID(int bookid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		String title = "";
		title = DBManager.GetString(Tables.BooksTable.LastUpdated, Tables.BooksTable.Table,"where "+Tables.BooksTable.ID+" ="+bookid);
		return title;
	}
	public static String getSectionLastEditedDateByID(int id) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		String title = "";
		title = DBManager.GetDate(Tables.SectionsTable.LastEdited, Tables.SectionsTable.Table, "where "+Tables.SectionsTable.ID+" = "+id);
		return title;
	}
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
		if(name.equalsIgnoreCase("none"))
		{
			name = "N/A";
		}
		return name;
	}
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
		Ids = removeintegerDuplicates(Ids);
		return Ids;
	}
	public static HashMap<String,String> getSectionDataByID(int sectionid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		HashMap<String,String> data = new HashMap<String,String>();
		data = DBManager.GetTableData(Tables.SectionsTable.Table, "WHERE "+Tables.SectionsTable.ID+" = "+sectionid);
		return data;
	}
	public static int getSectionParentID(int sectionid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		int parentid = 0;
		parentid = DBManager.GetInt(Tables.ArticlesJoin.ItemOneID, Tables.ArticlesJoin.Table, "WHERE "+Tables.ArticlesJoin.ItemOneType+" = 'Section' and "+Tables.ArticlesJoin.ItemTwoID+" = "+sectionid);
		return parentid;
	}
}
