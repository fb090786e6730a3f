package peldavex.Managers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import peldavex.Tables.Tables;

/**
 * Static helpers that build SQL condition strings for books, articles, sections, tags and
 * keywords, and hand them to DBManager. Numeric arguments are concatenated straight into the SQL;
 * text arguments go through escapeSearchText first.
 */
public class GeneralWriteManager {

	// escapes backslashes and single quotes so search text stays inside its SQL string literal
	private static String escapeSearchText(String text) {
		// A null search text is returned as null, so the concatenated query then contains the
		// literal word null as the LIKE pattern.
		if (text == null) {
			return null;
		}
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
						+ " AND Title LIKE '%" + searchtxt + "%' OR Summary LIKE '%" + searchtxt + "%' ORDER by Title "
						+ "ASC");
		return Ids;

	}

	public static ArrayList<Integer> findPublishedArticlesWithoutLimit(String searchtxt) throws ClassNotFoundException,
			SQLException, UnsupportedEncodingException {
		searchtxt = escapeSearchText(searchtxt);
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table,
				"where " + Tables.BooksTable.Status + " = " + 1 + " AND " + Tables.BooksTable.IsArticle + " = " + 1
						+ " And Title LIKE '%" + searchtxt + "%' OR Summary LIKE '%" + searchtxt
						+ "%' ORDER by Title ASC");
		return Ids;

	}

	public static ArrayList<Integer> findUnPublishedBooksWithoutLimit(String searchtxt) throws ClassNotFoundException,
			SQLException, UnsupportedEncodingException {
		searchtxt = escapeSearchText(searchtxt);
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table,
				"where " + Tables.BooksTable.Status + " = " + 0 + " AND " + Tables.BooksTable.IsArticle + " = " + 0
						+ " AND Title LIKE '%" + searchtxt + "%' OR Summary LIKE '%" + searchtxt
						+ "%' ORDER by Title ASC");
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

	public static ArrayList<Integer> getSectionsWithoutLimit() throws ClassNotFoundException, SQLException,
			UnsupportedEncodingException {
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.SectionsTable.ID, Tables.SectionsTable.Table,
				"ORDER by " + Tables.SectionsTable.LastEdited + " DESC");

		return Ids;

	}

	public static ArrayList<Integer> findBooksWithoutLimit(String searchtxt) throws ClassNotFoundException,
			SQLException, UnsupportedEncodingException {
		searchtxt = escapeSearchText(searchtxt);
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table,
				"where " + Tables.BooksTable.Title + " LIKE '%" + searchtxt + "%' OR Summary LIKE '%" + searchtxt
						+ "%' and " + Tables.BooksTable.IsArticle + " = " + 0 + " ORDER by "
						+ Tables.BooksTable.LastUpdated + " DESC");

		return Ids;

	}

	public static ArrayList<Integer> findBooksWithLimit(String searchtxt, int start, int limit)
			throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
		searchtxt = escapeSearchText(searchtxt);
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table,
				"where " + Tables.BooksTable.Title + " LIKE '%" + searchtxt + "%' OR Summary LIKE '%" + searchtxt
						+ "%' and " + Tables.BooksTable.IsArticle + " = " + 0 + " ORDER by "
						+ Tables.BooksTable.LastUpdated + " DESC LIMIT " + start + ", " + limit);

		return Ids;

	}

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
			ArrayList<String> cnt = new ArrayList<String>();
			cnt.add(Content);
			newComment.put(random, cnt);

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
		for (String cnt : contents) {
			CommentContent += cnt;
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

	public static ArrayList<Integer> findArticlesWithLimit(String searchtxt, int start, int limit)
			throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
		searchtxt = escapeSearchText(searchtxt);
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.BooksTable.ID, Tables.BooksTable.Table,
				"where " + Tables.BooksTable.Title + " LIKE '%" + searchtxt + "%' OR Summary LIKE '%" + searchtxt
						+ "%' and " + Tables.BooksTable.IsArticle + " = " + 1 + " ORDER by "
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

	public static ArrayList<Integer> findSectionsWithoutLimit(String searchtxt) throws ClassNotFoundException,
			SQLException, UnsupportedEncodingException {
		searchtxt = escapeSearchText(searchtxt);
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending("id", Tables.SectionsTable.Table,
				"where " + Tables.BooksTable.Title + " LIKE '%" + searchtxt + "%' ORDER by "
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

	public static ArrayList<Integer> findUnCheckedSectionsWithoutLimit(String searchtxt)
			throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
		searchtxt = escapeSearchText(searchtxt);
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.SectionsTable.ID, Tables.SectionsTable.Table,
				"where " + Tables.SectionsTable.CheckStatus + " = " + 1 + " And Name LIKE '%" + searchtxt
						+ "%' OR Content LIKE '%" + searchtxt + "%' ORDER by Name ASC");
		return Ids;

	}

	public static ArrayList<Integer> findCheckedOutSectionsWithoutLimit(String searchtxt)
			throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
		searchtxt = escapeSearchText(searchtxt);
		ArrayList<Integer> Ids = new ArrayList<Integer>();
		Ids = DBManager.GetIntArrayListDescending(Tables.SectionsTable.ID, Tables.SectionsTable.Table,
				"where " + Tables.SectionsTable.CheckStatus + " = " + 0 + " And Name LIKE '%" + searchtxt
						+ "%' OR Content LIKE '%" + searchtxt + "%' ORDER by Name ASC");
		return Ids;

	}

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
					int bk = countSectionBookmarks(sectid);
					bkmks += bk;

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

}
