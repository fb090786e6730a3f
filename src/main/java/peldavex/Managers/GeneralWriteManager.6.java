package peldavex.Managers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.simple.JSONArray;

import peldavex.Connector.JDBCConnector;
import peldavex.Tables.Tables;

public class GeneralWriteManager {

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

	ArrayList<Integer> SectionIDs = GetBookSections(bookid);
	String tableData = "";
	JSONArray tabData = new JSONArray();
	HashMap<String, Object> colData = new HashMap<>();

	//Deleting book join relationships 
	if (!SectionIDs.isEmpty()) {
	    	for (int i : SectionIDs) {
		    //delete join rows pointing to the Section
		    int id2 = DBManager.GetInt(Tables.ArticlesJoin.ID, Tables.ArticlesJoin.Table, "WHERE "
			    + Tables.ArticlesJoin.ItemTwoType + "='Section' and " + Tables.ArticlesJoin.ItemTwoID
			    + "=" + i);
		    
		    String resultDelete = DBManager.DeleteObject(Tables.ArticlesJoin.Table, "WHERE "
			    + Tables.ArticlesJoin.ItemTwoType + "='Section' and " + Tables.ArticlesJoin.ItemTwoID
			    + "=" + i);

		    colData.clear();
		    tabData.add(addTableData(Tables.ArticlesJoin.Table, "delete", id2, colData));
		    
		    // Outgoing joins are removed only if the incoming delete reported "successful", and
		    // the section row only if both did. The first log entry is added whatever the outcome.
		    if (resultDelete.equals("successful")) {
			//delete join rows starting from the Section
			int id = DBManager.GetInt(Tables.ArticlesJoin.ID, Tables.ArticlesJoin.Table, "WHERE "
				+ Tables.ArticlesJoin.ItemOneType + "='Section' and " + Tables.ArticlesJoin.ItemOneID
				+ "=" + i);
			resultDelete = DBManager.DeleteObject(Tables.ArticlesJoin.Table, "WHERE "
				+ Tables.ArticlesJoin.ItemOneType + "='Section' and " + Tables.ArticlesJoin.ItemOneID
				+ "=" + i);
			
			colData.clear();
			tabData.add(addTableData(Tables.ArticlesJoin.Table, "delete", id, colData));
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
	String result = DBManager.DeleteObject(Tables.ArticlesJoin.Table, "WHERE " + Tables.ArticlesJoin.ItemTwoType
		+ "='Book' and " + Tables.ArticlesJoin.ItemTwoID + "=" + bookid);
	// The book row is deleted only when both join deletes report "successful". The returned result
	// is that of the last step attempted.
	if (result.equals("successful")) {
	    //delete join rows starting from the book
	    int id = DBManager.GetInt(Tables.ArticlesJoin.ID, Tables.ArticlesJoin.Table, "WHERE "
		    + Tables.ArticlesJoin.ItemOneType + "='Book' and " + Tables.ArticlesJoin.ItemOneID
		    + "=" + bookid);
	    result = DBManager.DeleteObject(Tables.ArticlesJoin.Table, "WHERE "
		    + Tables.ArticlesJoin.ItemOneType + "='Book' and " + Tables.ArticlesJoin.ItemOneID + "=" + bookid);
	        
	    colData.clear();
	    tabData.add(addTableData(Tables.ArticlesJoin.Table, "delete", id, colData));
	}

	if (result.equals("successful")) {
	     result = DBManager.DeleteObject(Tables.BooksTable.Table, "where " + Tables.BooksTable.ID + " = " + bookid);
	     colData.clear();
	    tabData.add(addTableData(Tables.BooksTable.Table, "delete", bookid, colData));
	}

	tableData = tabData.toJSONString();
	// The log entry is written even when a step failed, so its table data can list only part of
	// the deletion.
	CreateObjectDescription(userid, bookid, "Book", 0, "", "deleted", "", tableData);

	return result;

    }

    public static String ArrangeIndexNumbers(String parentType, int parentID) throws IOException, ClassNotFoundException, SQLException{
	
	String result = "failed";

	int newSectIndexNumber = 0;

	ArrayList<Integer> ChildSectionID = new ArrayList<Integer>();

	// escape quotes so the type cannot break out of the SQL literal
	String safeParentType = parentType == null ? null : parentType.replace("\\", "\\\\").replace("'", "''");

	//Get the children sections associated with this parent
	ChildSectionID = DBManager.GetIntArrayListDescending(Tables.ArticlesJoin.ItemTwoID,Tables.ArticlesJoin.Table,"WHERE ItemOneType='" + safeParentType + "' and ItemTwoType='Section' and ItemOneId="+parentID);
	// Children are numbered from 1 in the order the list comes back, e.g. ids [9, 5, 2] get
	// IndexNumber 1, 2, 3. With no children nothing changes and "Success" is still returned.
	for (int id : ChildSectionID) {
		//rearrange the indexing of each subsection of the parent
		newSectIndexNumber = newSectIndexNumber + 1;
		DBManager.UpdateIntData("IndexNumber", newSectIndexNumber, "sections", "where id =" + id);
	}

	result = "Success";

	return result;
	
    }

    // Method to Edit Articles

    public static String EditArticles(String Subject, String Content, int Id) throws SQLException {
	String result = "accepted";
	Connection con = null;
	PreparedStatement stmt = null;
	ResultSet rs = null;
	try {
	    
	    

	    con = (new JDBCConnector()).getConnection();
	    // Date and Time are set by the database clock, not by the caller.
	    stmt = con.prepareStatement("UPDATE articles SET Subject = ?, Content = ?, Date = CURRENT_DATE, Time = CURRENT_TIME  WHERE id=?");
	    stmt.setString(1, Subject);
	    stmt.setString(2, Content);
	    stmt.setInt(3, Id);
	    stmt.executeUpdate();

	} catch (Exception e) {
	    String res = e.getMessage();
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
	    stmt = con.prepareStatement("INSERT INTO notes (text, member_id, `date`) VALUES (?, ?, CURRENT_DATE)");
	    stmt.setString(1, note);
	    // The noteID argument is written to the member_id column.
	    stmt.setInt(2, noteID);
	    stmt.executeUpdate();

	    // The returned id is the id column of the last row of an unordered select over all notes.
	    // Any failure returns 0.
	    stmt = con.prepareStatement("Select * from notes");
	    rs = stmt.executeQuery();
	    rs.last();
	    result = rs.getInt("id");
	    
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
}
