package peldavex.Managers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import peldavex.Tables.Tables;

public class GeneralWriteManager
{

	public static String  deleteIndex(int indexid, int userid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		String tableData = "";
		JSONArray tabData = new JSONArray();
		HashMap<String, Object> colData = new HashMap<String, Object>();
		ArrayList<Integer> ids1 = DBManager.GetIntArrayList(Tables.ArticlesJoin.ID, Tables.ArticlesJoin.Table,"WHERE "+Tables.ArticlesJoin.ItemOneType+" = 'index' and "+Tables.ArticlesJoin.ItemOneID+"="+indexid);
		ArrayList<Integer>  ids2 = DBManager.GetIntArrayList(Tables.ArticlesJoin.ID, Tables.ArticlesJoin.Table,"WHERE "+Tables.ArticlesJoin.ItemTwoType+" = 'index' and "+Tables.ArticlesJoin.ItemTwoID+"="+indexid);
		ArrayList<Integer>  ids = new ArrayList<Integer>();
		ids.addAll(ids1);
		ids.addAll(ids2);
		// A join row whose two sides both point at this index is found by both queries, so
		// duplicates are removed to delete it only once.
		ids = UtilityManager.removeDuplicatesIntegerArrayList(ids);
		String res = "failed";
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
		// The index row is deleted only when the last join-row delete returned "successful". If no
		// join rows reference the index, res stays "failed" and nothing is deleted.
		if(res.equals("successful"))
		{
			res = DBManager.DeleteObject(Tables.Indexes.Table,"where "+Tables.Indexes.ID+" = "+indexid);
			colData.clear();
			tabData.add(addTableData(Tables.Indexes.Table,"delete",indexid,colData));
			tableData = tabData.toJSONString();
			// The sync record is written only when the index row itself was deleted. It lists
			// every join row removed, followed by the index.
			CreateObjectDescription(userid, indexid, "index", 0, "", "deleted","", tableData);
		}
		return res;
	}

	public static HashMap<String, String> getTagDetail(int TagID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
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
		String UserName = GeneralUserManager.getUserName(UserID);
		String ObjectName = "";
		String objectParentTypeName = "";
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
				objectParentTypeName = getBookTitleByID(objectParentID);
			} else if (objectParentType.equals("Section"))
			{
				objectParentTypeName = getSectionNameByID(objectParentID);
			} else if (objectParentType.equals("index"))
			{
				objectParentTypeName = getIndexHeader(objectParentID);
			} else if (objectParentType.equals("Clip"))
			{
				objectParentTypeName = getBookmarkText(objectParentID);
			} else if (objectParentType.equals("Comment"))
			{
				objectParentTypeName = getCommentComment(objectParentID);
			} else if (objectParentType.equals("Tag"))
			{
				objectParentTypeName = getTagNameByID(objectParentID);
			}
            otherid = objectParentID;
            othertype =  objectParentType;
		}else{
            otherid = objectid;
            othertype =  objecttype;
        }
		desc = CreateDescription(UserID, UserName, objectid, objecttype, ObjectName,objectParentID, objectParentType, objectParentTypeName, actionPerformed, adj, tableData);
		result = WriteObjectDescription(UserID, objectid, objecttype, desc, otherid, othertype);
		return result;
	}

	public static String CreateDescription(int UserID, String UserName, int objectid, String objecttype, String ObjectName, int objectParentID, String objectParentType, String objectParentTypeName, String actionPerformed, String adj, String tableData) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		String result = "";
		StringBuilder htmlBuilder = new StringBuilder();
		htmlBuilder = new StringBuilder();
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
							+ escapeHtml(objectParentTypeName)
							+ "<span " + "class='hide objectparentid' id=' "
							+ objectParentID + " '></span>"
							+ "</div></div></body>");
				htmlBuilder.append("</html>");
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

	public static String WriteSyncData(int userid, String action, String details, String objOneType, String objTwoType, int objOneId, int objTwoId, String td) throws SQLException, ClassNotFoundException, UnsupportedEncodingException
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
		data.put(Tables.SyncUnsavedChanges.TableData, td);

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
		// columns come back, data is empty and substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		data = data.substring(0,data.length()-1);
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

	public static String updateResource(int resourceid, String desc) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
	{
		return DBManager.UpdateStringData(Tables.WriteOResources.Table, Tables.WriteOResources.Description, desc, "where " + Tables.WriteOResources.ID +" = "+resourceid);
	}
	
	/*
	* Compiles the unsaved changes and the database info into a JSON sync payload.
	*/
	public static String compileSyncData() throws ClassNotFoundException, SQLException, UnsupportedEncodingException, org.json.simple.parser.ParseException
	{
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
		HashMap<Integer, String> changes = DBManager.GetIntStringHashMap( Tables.SyncUnsavedChanges.ID, Tables.SyncUnsavedChanges.TableData, Tables.SyncUnsavedChanges.Table, "");
		HashMap<String, Object> syncData = new HashMap<String, Object>();
		HashMap<String, String> db_details  = DBManager.GetTableData(Tables.DBInfo.Table,"");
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
			Type hash_type = new TypeToken<HashMap<String,Object>>(){}.getType();
			Type hash_type2 = new TypeToken<HashMap<Integer,String>>(){}.getType();
			HashMap<String,Object> syncResData = new Gson().fromJson(data, hash_type);
			// A missing key becomes the string "null" through the concatenation. syncReports is
			// expected to hold JSON text mapping integer ids to strings.
			String reportlist = ""+syncResData.get("syncReports");
			HashMap<Integer, String> syncReportList = new Gson().fromJson(reportlist, hash_type2);
			String updates = ""+syncResData.get("syncUpdates");
			String last_sync_rec =""+syncResData.get("lastSyncRecord");
			
			DBManager.UpdateStringData(Tables.DBInfo.Table,Tables.DBInfo.LastSyncRecord,last_sync_rec,"where "+Tables.DBInfo.ID+" = 1");
			// The pending changes are deleted and the last sync record stored before the received
			// updates are applied. If processSyncUpdate then throws, those local changes are
			// already gone and only the exception message is returned.
			DBManager.DeleteObject(Tables.SyncUnsavedChanges.Table,"");
			
			HashMap<Integer, String> up = processSyncUpdate(updates);
			String ups = new Gson().toJson(up);
			String reports = new Gson().toJson(syncReportList);
			String tmStmp = recordSync(reports, ups, last_sync_rec);
			
			String json1 = new Gson().toJson(syncReportList);
			String json2 = new Gson().toJson(up);
			String json3 = new Gson().toJson(tmStmp);
			if(syncReportList.isEmpty())
			{
				json1 = new Gson().toJson("none");
			}
			if(up.isEmpty())
			{
				json2 = new Gson().toJson("none");
			}
			// The result is a three-element JSON array of reports, applied updates and
			// "date#time". An empty map is sent as the string "none".
			result = "["+json1+","+json2+","+json3+"]";
			
		}catch(Exception ex)
		{
			String message = ex.getMessage();
			result = message;
		}
		return result;
	}
	
	
	/**
	 * These lists are class-level and shared by every caller. processSyncUpdate only adds to them,
	 * and implementChanges reads them by change id.
	 */
	static JSONObject newChangeList = new JSONObject();
	static ArrayList<Integer> newArr = new ArrayList<Integer>();
	static JSONObject editChangeList = new JSONObject();
	static ArrayList<Integer> editArr = new ArrayList<Integer>();
	static JSONObject deleteChangeList = new JSONObject();
	static ArrayList<Integer> delArr = new ArrayList<Integer>();
	
	/*
	* Applies the received sync updates and returns a summary line per change id.
	*/
	public static  HashMap<Integer, String> processSyncUpdate(String updates) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, org.json.simple.parser.ParseException, ParseException
	{
		HashMap<Integer, String> result = new HashMap<Integer, String>();
		// "invalid" and "empty" are sentinel values meaning there is nothing to apply, and the
		// result map stays empty.
		if(!updates.equalsIgnoreCase("invalid") && !updates.equalsIgnoreCase("empty"))
		{
			Type hash_type = new TypeToken<HashMap<Integer,String>>(){}.getType();
			Type hash_type2 = new TypeToken<HashMap<String,Object>>(){}.getType();
			HashMap<Integer,String> changeTableData = new Gson().fromJson(updates, hash_type);
			Set<Integer> keys = changeTableData.keySet();
			Iterator<Integer> iter = keys.iterator();
			while(iter.hasNext())
			{
				int chid = iter.next().intValue();
				String chd = changeTableData.get(chid);
				HashMap<String,Object> changeData = new Gson().fromJson(chd, hash_type2);
				String time = ""+changeData.get(Tables.SyncUnsavedChanges.Time);
				String date = ""+changeData.get(Tables.SyncUnsavedChanges.Date);
				date = DateManager.readDate(date);
				time = DateManager.readTime(time);
				// The summary line has the form details:#:DBName:#:date:#:time.
				String resupdate = ""+changeData.get(Tables.SyncUnsavedChanges.Details)+":#:"+changeData.get("DBName")+":#:"+date+":#:"+time;
				String action = (String)changeData.get(Tables.SyncUnsavedChanges.Action);
				String ch = (String)changeData.get(Tables.SyncUnsavedChanges.TableData);
				JSONParser parser = new JSONParser(); 
				JSONArray temp = (JSONArray) parser.parse(ch);

				// An action not listed here is still reported in the result but never applied.
				switch (action) {
					case "added":
					case "posted a new":
					case "created a new":
						newChangeList.put(chid,temp);
						newArr.add(chid);
						break;
					case "edited":
					case "updated":
					case "swapped":
					case "promoted":
					case "demoted":
					case "moved":
						editChangeList.put(chid,temp);
						editArr.add(chid);
						break;
					case "deleted":
					case "removed":
						deleteChangeList.put(chid,temp);
						delArr.add(chid);
						break;
				}
				result.put(chid,resupdate);
			}
			if(!newChangeList.isEmpty() || !editChangeList.isEmpty() || !deleteChangeList.isEmpty())
			{
				// Groups are applied as all additions, then all edits, then all deletions. The
				// order of change ids inside each list is the order the keys were read from the
				// update map.
				String res = ""; 
				res = implementChanges(newArr,newChangeList);					
				res = implementChanges(editArr,editChangeList);					
				res = implementChanges(delArr,deleteChangeList);
				res = "success";					
			}
		}
		return result;
	}
	
	public static String implementChanges(ArrayList<Integer> Arr, JSONObject changeList) throws ParseException, SQLException, ClassNotFoundException, UnsupportedEncodingException
	{
		for(int chid: Arr)
		{
			JSONArray temp = (JSONArray) changeList.get(chid);
			String res = SyncManager.checkChangeGroup(temp);
			// A group is applied only if checkChangeGroup returns "success". Otherwise it is
			// skipped with no report, and the method still returns "success".
			if(res.equals("success"))
			{
				for(Object emp: temp)
				{
					SyncManager.parseChange((JSONObject)emp);
				}
			}
		}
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
