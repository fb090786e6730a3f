/*
 * Tests how GeneralWriteManager links tags, keywords, comments, bookmarks (clips), indexes,
 * articles, notes and section resources to writing, against a test database that is reset before
 * each test. setUp builds one member, one book and one section of that book. Each test attaches
 * objects to them, reads them back through the listing, paging, search and detail methods, and
 * then unlinks or deletes them. Writes are checked by the status strings they return, whose
 * wording differs from method to method. Deletions are also checked through the change log that
 * WritingBooksTest.lastChange reads.
 */
package peldavex.Managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import peldavex.Tables.Tables;

/** Tags, keywords, comments, bookmarks, indexes, articles, notes and resources (WRT2-01 to WRT2-14). */
public class WritingLinksTest {

    /**
     * Ids of the member, book and section that setUp creates fresh for every test; each test links
     * its objects to these.
     */
    int ada, book, section;

    @Before
    public void setUp() throws Exception {
        // The reset must come first so that counts asserted later, such as two tags or two
        // comments, see only rows made by the running test.
        TestDatabase.reset();
        // The member's full name, "Ada Obi", is what the change log messages and the comment
        // details are expected to show.
        ada = GeneralAccountManagerTest.member("Ada", "Obi", "ada@example.com", "+2348000000001");
        book = GeneralWriteManager.createBook("Ledger Tales", "Stories of money", 0, ada);
        // The section is of type "Book" and belongs to the book just created.
        section = WritingBooksTest.section("Opening", "Book", book, ada, "It was cold.");
    }

    /**
     * Inserts an index row straight into its table with only a header and subheader, and returns
     * its id; the body text is set later through UpdateIndexBodyText.
     */
    int index(String header, String subheader) throws Exception {
        return TestDatabase.insert(Tables.Indexes.Table, Tables.Indexes.Header, header, Tables.Indexes.SubHeader, subheader);
    }

    @Test
    public void tagsAreCreatedAttachedRenamedAndDeleted() throws Exception {
        int money = GeneralWriteManager.CreateTag("money", ada);
        // Creating a tag whose name already exists returns the existing id, so only two tag rows
        // exist at the count below.
        assertEquals(money, GeneralWriteManager.CreateTag("money", ada));
        int gold = GeneralWriteManager.CreateTag("gold", ada);
        // An empty where clause counts every tag row.
        assertEquals(2, DBManager.GetIntArrayList("id", Tables.Tags.Table, "").size());

        assertEquals("successful", GeneralWriteManager.TagItem(money, book, "Book", ada));
        assertEquals("successful", GeneralWriteManager.TagItem(money, section, "Section", ada));
        assertEquals("successful", GeneralWriteManager.TagItem(gold, book, "Book", ada));
        HashMap<String, String> detail = GeneralWriteManager.getTagDetail(money);
        assertEquals("money", detail.get(Tables.Tags.Name));
        // Link counts come back as strings per object type; money is on one book and one section.
        assertEquals("1", detail.get("Books"));
        assertEquals("1", detail.get("Sections"));
        // Expected as gold then money, although money was created first.
        assertEquals(Arrays.asList(gold, money), GeneralWriteManager.getTagsWithoutLimit());
        // The first argument is an offset and the second a page size: skipping one row of gold,
        // money leaves only money.
        assertEquals(Arrays.asList(money), GeneralWriteManager.getTagsWithLimit(1, 5));
        assertEquals(2, GeneralWriteManager.getTagsWithLimitByRecent(0, 5).size());
        assertEquals(2, GeneralWriteManager.getBookTagsWithLimit(0, 5, book).size());
        assertEquals(2, GeneralWriteManager.getObjectTagsWithLimit(0, 5, book, "Book").size());
        assertTrue(GeneralWriteManager.getAllBookTagsWithoutLimit(book, "Book").containsAll(Arrays.asList(money, gold)));
        assertEquals(Arrays.asList(gold), GeneralWriteManager.findTagsWithoutLimit("go"));
        assertEquals(Arrays.asList(money), GeneralWriteManager.findTagsWithLimit("mon", 0, 5));
        // findTags returns a count rather than ids; "mon" matches only money.
        assertEquals(1, GeneralWriteManager.findTags("mon"));
        // a section's tags are paged together with the tags of its bookmarks
        GeneralWriteManager.TagItem(gold, GeneralWriteManager.addClip(ada, section, "Section"), "Clip", ada);
        // With a page size of one, offset 0 gives gold, which reaches the section only through its
        // clip, and offset 1 gives money, tagged on the section directly.
        assertEquals(Arrays.asList(gold), GeneralWriteManager.getObjectTagsWithLimit(0, 1, section, "Section"));
        assertEquals(Arrays.asList(money), GeneralWriteManager.getObjectTagsWithLimit(1, 1, section, "Section"));

        // Renaming reports "success", while tagging and untagging report "successful".
        assertEquals("success", GeneralWriteManager.updateTagNameByID(money, "cash", ada));
        assertEquals("cash", GeneralWriteManager.getTagNameByID(money));
        // UnTagItem takes the object type before the object id, the reverse of TagItem's order.
        assertEquals("successful", GeneralWriteManager.UnTagItem(money, "Section", section, ada));
        assertEquals("0", GeneralWriteManager.getTagDetail(money).get("Sections"));
        // RemoveTag takes no member, so the gold link on the book goes without a member being
        // passed.
        assertEquals("successful", GeneralWriteManager.RemoveTag(gold, book, "Book"));
        assertEquals(1, GeneralWriteManager.getObjectTagsWithLimit(0, 5, book, "Book").size());
        // Deleting the tag is logged under its current name 'cash', not the name it was created
        // with.
        assertEquals("successful", GeneralWriteManager.DeleteTag(money, ada));
        assertEquals("Ada Obi deleted Tag 'cash'", WritingBooksTest.lastChange("deleted")[0]);
        // A tag id that no longer exists reads as "N/A".
        assertEquals("N/A", GeneralWriteManager.getTagNameByID(money));
        // The deleted tag's remaining link to the book is gone as well, so the book counts no Tag
        // links.
        assertEquals(0, GeneralWriteManager.countLinkedObject("Book", book, "Tag"));
    }

    @Test
    public void keywordsAreAddedOnce() throws Exception {
        // Keywords are separated by colons and the spaces around them are dropped, so " silver "
        // is stored as silver; "success" means at least one was new.
        assertEquals("success", GeneralWriteManager.updateKeywords("gold: silver :bronze"));
        // Both words already exist, so nothing is added, "none" is returned and the total stays at
        // three.
        assertEquals("none", GeneralWriteManager.updateKeywords("gold:silver"));
        assertEquals(3, GeneralWriteManager.getKeywordsWithoutLimit().size());
        int silver = GeneralWriteManager.findKeywordsWithoutLimit("silv").get(0);
        assertEquals("silver", GeneralWriteManager.getKeywordNameByID(silver));
        // Offset 1 over three keywords leaves two.
        assertEquals(2, GeneralWriteManager.getKeywordsWithLimit(1, 5).size());
        assertEquals(Arrays.asList(silver), GeneralWriteManager.findKeywordsWithLimit("il", 0, 5));
        // "old" matches gold only, giving a count of one.
        assertEquals(1, GeneralWriteManager.findKeywords("old"));
    }

    @Test
    public void commentsAreWrittenAttachedLikedAndFound() throws Exception {
        // Text added under the same key is joined in call order: "Nice " + "opening." becomes
        // "Nice opening.".
        GeneralWriteManager.populateNewComment("c1", "Nice ");
        GeneralWriteManager.populateNewComment("c1", "opening.");
        // createComment turns the text gathered under "c1" into a comment attached to the section.
        int first = GeneralWriteManager.createComment("c1", "Section", section, ada);
        assertEquals("Nice opening.", GeneralWriteManager.getCommentComment(first));
        assertEquals(Arrays.asList(first), GeneralWriteManager.getObjectCommentsWithoutLimit(section, "Section"));

        // addComment makes a comment that is not yet attached to anything; the PostComment calls
        // attach it.
        int second = GeneralWriteManager.addComment("Too short", ada);
        assertEquals("successful", GeneralWriteManager.PostComment(second, book, "Book", ada));
        // This PostComment form takes no member and puts the object type and id before the comment
        // id.
        assertEquals("successful", GeneralWriteManager.PostComment("Section", section, second));
        assertEquals("success", GeneralWriteManager.updateComment(second, "Far too short", ada));
        assertEquals(Arrays.asList(second), GeneralWriteManager.getObjectCommentsWithLimit(0, 5, book, "Book"));
        assertEquals(Arrays.asList(second), GeneralWriteManager.getArticleCommentsIds(book));
        // Two comments exist in total: the one on the section and the one posted to both book and
        // section.
        assertEquals(2, GeneralWriteManager.getCommentsWithoutLimit().size());
        // Offset 1 over two comments leaves one.
        assertEquals(1, GeneralWriteManager.getCommentsWithLimit(1, 5).size());
        assertEquals(Arrays.asList(second), GeneralWriteManager.findCommentsWithoutLimit("Far"));

        assertEquals("accepted", GeneralWriteManager.updateCommentLikesAndDislikes(second, "Likes"));
        // Each "Likes" call adds one, so two calls give the count of "2" read below.
        assertEquals("accepted", GeneralWriteManager.updateCommentLikesAndDislikes(second, "Likes"));
        // A column other than the like counters is refused with "denied", as is a comment id that
        // does not exist on the next line.
        assertEquals("denied", GeneralWriteManager.updateCommentLikesAndDislikes(second, "Stars"));
        assertEquals("denied", GeneralWriteManager.updateCommentLikesAndDislikes(99, "Likes"));
        HashMap<String, String> details = GeneralWriteManager.getCommentDetails(second);
        assertEquals("2", details.get("Likes"));
        assertEquals("Ada Obi", details.get("UserName"));
        // The comment's date is expected in DateManager.readDate's format, unlike the bookmark
        // date below, which is the raw CurrentDate value.
        assertEquals(DateManager.readDate("" + UtilityManager.CurrentDate()), details.get(Tables.Comment.Date));
        // The book counts only the comment posted to it; the comment created on the section alone
        // is not included.
        assertEquals("1", GeneralWriteManager.getBookDetails(book).get("Comments"));
    }

    @Test
    public void bookmarksAreAddedEditedShownAndDeleted() throws Exception {
        int clip = GeneralWriteManager.addClip(ada, section, "Section");
        assertEquals(section, GeneralWriteManager.getBookmarkSection(clip));
        // The edit succeeds when the section passed matches the clip's own section.
        assertEquals("success", GeneralWriteManager.updateClip(clip, section, "cold day", ada));
        // With a section id other than the clip's, the text is expected to stay "cold day"; the
        // returned status is not checked.
        GeneralWriteManager.updateClip(clip, section + 1, "other text", ada);
        assertEquals("cold day", GeneralWriteManager.getBookmarkText(clip));
        HashMap<String, String> detail = GeneralWriteManager.getBookmarkDetail(clip);
        assertEquals("" + UtilityManager.CurrentDate(), detail.get(Tables.Clips.Date));
        assertEquals("0", detail.get("Tags"));
        assertEquals(Arrays.asList(clip), GeneralWriteManager.getBookmarksWithoutLimit());
        assertEquals(Arrays.asList(clip), GeneralWriteManager.findBookmarksWithoutLimit("cold"));
        assertEquals(Arrays.asList(clip), GeneralWriteManager.getSectionBookmarks(section));
        assertEquals(1, GeneralWriteManager.countSectionBookmarks(section));
        assertEquals("1", GeneralWriteManager.getSectionDetails(section).get("Bookmarks"));
        assertEquals("successful", GeneralWriteManager.deleteClip(clip, ada));
        // The log message names the clip's text and the name of its section.
        assertEquals("Ada Obi deleted Clip 'cold day' from Section 'Opening'", WritingBooksTest.lastChange("deleted")[0]);
        assertEquals(0, GeneralWriteManager.countSectionBookmarks(section));
    }

    @Test
    public void indexesAreEditedShownUnlinkedAndDeleted() throws Exception {
        int credits = index("Credits", "Money in");
        int debits = index("Debits", "Money out");
        // Ids go to linkObjects as strings, and the type "index" is lowercase here.
        GeneralWriteManager.linkObjects("Book", "" + book, "index", "" + credits, ada);
        GeneralWriteManager.linkObjects("Section", "" + section, "index", "" + credits, ada);
        assertEquals(Arrays.asList(credits, debits), GeneralWriteManager.getIndexesWithoutLimit());
        assertEquals(Arrays.asList(debits), GeneralWriteManager.getIndexesWithLimit(1, 5));
        // "out" matches only the subheader "Money out", so the search also looks at subheaders.
        assertEquals(Arrays.asList(debits), GeneralWriteManager.findIndexesWithoutLimit("out"));
        assertEquals(Arrays.asList(credits, debits), GeneralWriteManager.findIndexesWithLimit("Money", 0, 5));
        assertEquals(2, GeneralWriteManager.findIndexes("Money"));
        assertEquals(Arrays.asList(credits), GeneralWriteManager.getObjectIndexes("Book", book));
        assertEquals(Arrays.asList(credits), GeneralWriteManager.getObjectIndexesWithLimit(0, 5, book, "Book"));
        assertEquals(Arrays.asList(credits), GeneralWriteManager.getBookIndexesWithLimit(0, 5, book));
        assertTrue(GeneralWriteManager.getAllBookIndexesWithoutLimit(book, "Book").contains(credits));
        // Two records are expected, matching the two links made to credits, one from the book and
        // one from its section.
        assertEquals(2, GeneralWriteManager.getAllBookIndexRecordsWithoutLimit(book, "Book").size());
        int notes = index("Notes", "Margins");
        GeneralWriteManager.linkObjects("Clip", "" + GeneralWriteManager.addClip(ada, section, "Section"), "index", "" + notes, ada);
        assertEquals(Arrays.asList(notes), GeneralWriteManager.getObjectIndexesWithLimit(0, 1, section, "Section"));
        // Indexes are paged like tags: the clip's index notes comes at offset 0 and the section's
        // own index credits at offset 1.
        assertEquals(Arrays.asList(credits), GeneralWriteManager.getObjectIndexesWithLimit(1, 1, section, "Section"));

        // A body of only spaces changes nothing and reports "No changes made".
        assertEquals("No changes made", GeneralWriteManager.UpdateIndexBodyText(credits, "  ", ada));
        assertEquals("success", GeneralWriteManager.UpdateIndexBodyText(credits, "All money that comes in.", ada));
        assertEquals("All money that comes in.", GeneralWriteManager.getIndexBodyText(credits));
        assertEquals("Credits", GeneralWriteManager.getIndexHeader(credits));
        HashMap<String, String> details = GeneralWriteManager.getIndexDetails(credits);
        assertEquals("Money in", details.get(Tables.Indexes.SubHeader));

        // Only the section's link to credits is removed; the book link stays, as the next line
        // checks.
        assertEquals("successful", GeneralWriteManager.deleteObjectIndex(credits, section, "Section", ada));
        assertEquals(Arrays.asList(credits), GeneralWriteManager.getObjectIndexes("Book", book));
        // The count is zero even though the section's clip still links to notes, so only direct
        // links are counted here.
        assertEquals(0, GeneralWriteManager.countLinkedObject("Section", section, "index"));
        assertEquals("successful", GeneralWriteManager.deleteIndex(credits, ada));
        assertEquals("Ada Obi deleted index 'Credits'", WritingBooksTest.lastChange("deleted")[0]);
        // A deleted index reads as "none", where a deleted tag reads as "N/A".
        assertEquals("none", GeneralWriteManager.getIndexHeader(credits));
        // debits has no links and is deleted all the same.
        assertEquals("successful", GeneralWriteManager.deleteIndex(debits, ada));
        assertEquals("none", GeneralWriteManager.getIndexHeader(debits));
    }

    @Test
    public void articlesTable() throws Exception {
        // Articles are inserted directly; only the first gets a CategoryId, which the edit below
        // keeps.
        int first = TestDatabase.insert("articles", "Subject", "Old", "Summary", "Short", "CategoryId", 2);
        int second = TestDatabase.insert("articles", "Subject", "Markets", "Summary", "On markets");
        // EditArticles takes subject, content and then the article id, and answers "accepted".
        assertEquals("accepted", GeneralWriteManager.EditArticles("Savings", "Save often.", first));
        HashMap<String, String> article = GeneralWriteManager.getArticles(first);
        assertEquals("Savings", article.get("Subject"));
        assertEquals("Save often.", article.get("Content"));
        // After the edit the article's Date is expected to read as today's date.
        assertEquals("" + UtilityManager.CurrentDate(), article.get("Date"));
        assertEquals("2", article.get("CategoryId"));
        // An article id that does not exist gives an empty map rather than null.
        assertTrue(GeneralWriteManager.getArticles(99).isEmpty());
        assertEquals(Arrays.asList(first, second), GeneralWriteManager.getArticleIds());
        // "Mark" matches only the subject "Markets".
        assertEquals(Arrays.asList(second), GeneralWriteManager.getFilteredArticleIds("Mark"));
        assertEquals("accepted", GeneralWriteManager.DeleteArticle(first));
        assertEquals(Arrays.asList(second), GeneralWriteManager.getArticleIds());
    }

    @Test
    public void notesTable() throws Exception {
        int note = GeneralWriteManager.CreateNote("Check the figures", ada);
        assertEquals("Check the figures", DBManager.GetString("text", "notes", "where id = " + note));
        // Backticks quote the column name date in this raw query.
        assertEquals("" + UtilityManager.CurrentDate(), DBManager.GetString("`date`", "notes", "where id = " + note));
        assertEquals("successful", GeneralWriteManager.AddNotetoItem(note, section, "Section"));
        assertEquals(1, GeneralWriteManager.countLinkedObject("Section", section, "Note"));
        assertEquals("successful", GeneralWriteManager.RemoveNote(note, section, "Section"));
        assertEquals(0, GeneralWriteManager.countLinkedObject("Section", section, "Note"));
    }

    @Test
    public void sectionResourcesAndSentences() throws Exception {
        int resource = GeneralWriteManager.createResource(section);
        assertEquals("" + UtilityManager.CurrentDate(), DBManager.GetString(Tables.WriteOResources.Date, Tables.WriteOResources.Table, "where id = " + resource));
        assertEquals("success", GeneralWriteManager.updateResource(resource, "A chart"));
        assertEquals("A chart", DBManager.GetString(Tables.WriteOResources.Description, Tables.WriteOResources.Table, "where id = " + resource));
        assertEquals("successful", GeneralWriteManager.deleteResource(resource));
        // An empty where clause counts every resource row, and none remain after the delete.
        assertEquals(0, DBManager.GetIntArrayList("id", Tables.WriteOResources.Table, "").size());

        // The full stop inside "N5.50" does not split the text, each sentence keeps its trailing
        // space, and the last has none.
        assertEquals(Arrays.asList("Ada paid N5.50 today. ", "Was it enough? ", "Yes!"), GeneralWriteManager.getSentences("Ada paid N5.50 today. Was it enough? Yes!"));
    }
}
