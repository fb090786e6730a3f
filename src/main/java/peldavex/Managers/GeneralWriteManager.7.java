package peldavex.Managers;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.simple.JSONArray;

import peldavex.Connector.JDBCConnector;
import peldavex.Tables.Tables;
import peldavex.Tables.Tables.ArticlesJoin;
import peldavex.Tables.Tables.Clips;
import peldavex.Tables.Tables.Comment;
import peldavex.Tables.Tables.Indexes;

public class GeneralWriteManager {

	//Section Work
	public static ArrayList<Integer> GetBookSections(int bookid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		ArrayList<Integer> SectionIDs = new ArrayList<Integer>();
		ArrayList<Integer> BookSectionIDs = new ArrayList<Integer>();
		ArrayList<Integer> ParentSectionIDs = new ArrayList<Integer>();
		BookSectionIDs = DBManager.GetIntArrayListDescending(ArticlesJoin.ItemTwoID, ArticlesJoin.Table, "WHERE ItemOneType='Book' and ItemTwoType='Section' and ItemOneId="+bookid);
		if(!BookSectionIDs.isEmpty()){
			for (int i : BookSectionIDs){
				ParentSectionIDs = DBManager.GetIntArrayListDescending(ArticlesJoin.ItemTwoID, ArticlesJoin.Table, "WHERE ItemOneType='Section' and ItemTwoType='Section' and ItemOneId="+i);
				SectionIDs.add(i);
				while(!ParentSectionIDs.isEmpty()){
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
		SectionIDs = removeintegerDuplicates(SectionIDs);
		return SectionIDs;
	}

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
		SectionIDs = removeintegerDuplicates(SectionIDs);
		return SectionIDs;
	}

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
	            }
	        }
	    }
	    
		return sortedSectionIds;
	}

	public static String updateKeywords(String entries) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String result = "none";
		String[] entry = entries.split(":");
		ArrayList<String> keywords = DBManager.GetStringArrayList("name","keywords","");
		for(String ent : entry){
			ent = ent.trim();
			if(!keywords.contains(ent)){
				result = DBManager.InsertStringData("keywords", "name", ent, "");
			}
		}
		return result;
	}

	private static String toSqlLiteral(String value) {
		return "'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
	}

	static ArrayList<Integer> removeintegerDuplicates(ArrayList<Integer> list) {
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

	public static String createSections(JsonArray jarray, String LoadedType, int LoadedId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String result = "failed";
		for(int i=0; i < jarray.size(); i++){
			int newSectIndexNumber=0;
			JsonObject jobject = jarray.get(i).getAsJsonObject();
			String sectionName = jobject.get("sectionTitle").toString().replaceAll("\"", "");
			String Content = jobject.get("bodytext").toString().replaceAll("\"", "");
			DBManager.InsertStringData("sections", "Name", sectionName, "");
			int SectionId = DBManager.GetInt(Tables.SectionsTable.ID, Tables.SectionsTable.Table, "");
			DBManager.UpdateStringData("sections", "Content", Content, "where id ="+SectionId);
			DBManager.UpdateCurrentDate("sections", "last_edited", "where id ="+SectionId);
			int SectionIDs= 0;
			SectionIDs = DBManager.GetInt(Tables.ArticlesJoin.ItemTwoID, Tables.ArticlesJoin.Table, "WHERE ItemOneType="+toSqlLiteral(LoadedType)+" and ItemTwoType='Section' and ItemOneId='"+LoadedId+"'");
			if(SectionIDs != 0){
				int SectIndexNumber = DBManager.GetInt("IndexNumber", "sections", "where id ="+SectionIDs);
				newSectIndexNumber =SectIndexNumber;
			}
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
	public static String calculateIndexNumber(int SectionIDs) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String indexFlow = "";
		int parentid = 0;
		int oldparent = 0;
		int parentIndex= DBManager.GetInt("IndexNumber", "sections", "WHERE id= "+SectionIDs);
		indexFlow = indexFlow + parentIndex;
		parentid = DBManager.GetInt("ItemOneId", "articlesjoin", "where ItemTwoType = 'Section' and ItemTwoId = "+SectionIDs);
		oldparent = SectionIDs;
		while(parentid != 0){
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

	public static String deleteClip(int clipid, int userid) throws SQLException, ClassNotFoundException, UnsupportedEncodingException {
		String result = "failed";
		String tableData = "";
		JSONArray tabData = new JSONArray();
		HashMap<String, Object> colData = new HashMap<String, Object>();
		int id = DBManager.GetInt(ArticlesJoin.ID, ArticlesJoin.Table, "where "+ArticlesJoin.ItemOneID+" = "+clipid + " and "+ArticlesJoin.ItemOneType+" = 'Clip'");
		DBManager.DeleteObject(ArticlesJoin.Table, "where "+ArticlesJoin.ItemOneID+" = "+clipid + " and "+ArticlesJoin.ItemOneType+" = 'Clip'");
		int objid = DBManager.GetInt(Clips.ObjectID, Clips.Table, "where " + Clips.ID + " = " + clipid);
		String objtype = DBManager.GetString(Clips.ObjectType, Clips.Table, "where " + Clips.ID + " = " + clipid);
		result = DBManager.DeleteObject(Clips.Table, "where "+Clips.ID+" = "+clipid);

		colData.clear();
		tabData.add(addTableData(ArticlesJoin.Table, "delete", id, colData));

		colData.clear();
		tabData.add(addTableData(Clips.Table, "delete", clipid, colData));
		tableData = tabData.toJSONString();
		CreateObjectDescription(userid, clipid, "Clip", objid, objtype, "deleted", "from", tableData);

		return result;
	}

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

	public static HashMap<String, String> getCommentDetails(int CommentID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		HashMap<String, String> details = DBManager.GetTableData(Comment.Table, "where "+Comment.ID+" ="+CommentID);
		if(!details.isEmpty()){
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
		String res =  DBManager.GetString(Clips.ObjectType, Clips.Table, "where "+Clips.ID+" = " + id);
		return res;
	}

	public static String getCommentComment(int id) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String res =  DBManager.GetString(Comment.Comment, Comment.Table, "where "+Comment.ID+" = " + id);
		return res;
	}

	public static String deleteObjectIndex(int indexid, int objectid, String objecttype, int userid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String res= "";

		String tableData = "";
		JSONArray tabData = new JSONArray();
		HashMap<String, Object> colData = new HashMap<String, Object>();
		int objid = DBManager.GetInt(ArticlesJoin.ItemOneID, ArticlesJoin.Table, "WHERE "+ ArticlesJoin.ItemTwoID +" = "+indexid+" and "+ArticlesJoin.ItemTwoType+" = 'index'");

		if(objid != 0){
			int id = DBManager.GetInt(ArticlesJoin.ID, ArticlesJoin.Table, "where "+ArticlesJoin.ItemOneID+" = "+objid+" and "+ArticlesJoin.ItemTwoID+" = "+indexid+" and "+ArticlesJoin.ItemTwoType+" = 'index'");
			res = DBManager.DeleteObject(ArticlesJoin.Table,"where "+ArticlesJoin.ItemOneID+" = "+objid+" and "+ArticlesJoin.ItemTwoID+" = "+indexid+" and "+ArticlesJoin.ItemTwoType+" = 'index'");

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

}
