/*
 * Exercises GeneralWriteManager's books, articles and sections against a rebuilt database:
 * creation, listing and search, content sent in chunks, locking and versioned saves, outline
 * import, reordering, linking and deletion. Each test starts with two members and one book created
 * by the first of them. Most tests also read back the SyncUnsavedChanges log, where each write
 * leaves one change with a Details sentence and a TableData JSON list of row changes; changes,
 * lastChange and loggedRows are the readers, and SyncTest reuses section and lastChange. The
 * status words differ from method to method ("success", "Success", "successful", "finished"), so
 * each check compares the exact word its method gives.
 */
package peldavex.Managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import peldavex.Tables.Tables;

/** Books, articles and sections of GeneralWriteManager (WRT-01 to WRT-16). */
public class WritingBooksTest {

    /**
     * Ids of the two members and of the book made in setUp.
     */
    int ada, ben, book;

    @Before
    public void setUp() throws Exception {
        TestDatabase.reset();
        ada = GeneralAccountManagerTest.member("Ada", "Obi", "ada@example.com", "+2348000000001");
        ben = GeneralAccountManagerTest.member("Ben", "Eze", "ben@example.com", "+2348000000002");
        book = GeneralWriteManager.createBook("Ledger Tales", "Stories of money", 0, ada);
    }

    /** A section sent in chunks, as the editor sends it, under the given parent. */
    static int section(String name, String parentType, int parent, int user, String... chunks) throws Exception {
        // Math.random() lies in [0, 1), so the buffer id falls between 900000 and 999998; each
        // call picks its own temporary id, which keeps its chunks apart from those of other
        // sections.
        int buffer = 900000 + (int) (Math.random() * 99999);
        for (String chunk : chunks) {
            GeneralWriteManager.populateSectionContent(buffer, chunk);
        }
        // The buffer id goes in as a string; createSection joins the chunks in the order they
        // arrived and empties the temporary content, as sectionContentSentInChunksComesBackInOrder
        // checks.
        return GeneralWriteManager.createSection(name, "" + buffer, parentType, parent, user);
    }

    /**
     * Reads the stored IndexNumber, the position among siblings, not the dotted outline number
     * that calculateIndexNumber builds.
     */
    int index(int section) throws Exception {
        return DBManager.GetInt(Tables.SectionsTable.IndexNumber, Tables.SectionsTable.Table, "where id = " + section);
    }

    /**
     * Counts the logged changes whose Action column equals the given word.
     */
    int changes(String action) throws Exception {
        return DBManager.GetIntArrayList("id", Tables.SyncUnsavedChanges.Table, "where Action = '" + action + "'").size();
    }

    /** The newest change of that action: its Details, then its TableData. */
    static String[] lastChange(String action) throws Exception {
        // Ordered newest first, so each GetString takes the latest change with that action.
        String cond = "where Action = '" + action + "' order by id desc";
        return new String[]{DBManager.GetString(Tables.SyncUnsavedChanges.Details, Tables.SyncUnsavedChanges.Table, cond),
            DBManager.GetString(Tables.SyncUnsavedChanges.TableData, Tables.SyncUnsavedChanges.Table, cond)};
    }

    /** The rows of a table that the newest change of that action logs with the given row action, sorted. */
    static ArrayList<Integer> loggedRows(String action, String table, String rowAction) throws Exception {
        ArrayList<Integer> rows = new ArrayList<>();
        // TableData is a JSON list of objects with name, action and rowid; json-simple reads whole
        // numbers as Long, hence the Number cast.
        for (Object change : (org.json.simple.JSONArray) new org.json.simple.parser.JSONParser().parse(lastChange(action)[1])) {
            org.json.simple.JSONObject c = (org.json.simple.JSONObject) change;
            if (c.get("name").equals(table) && c.get("action").equals(rowAction)) {
                rows.add(((Number) c.get("rowid")).intValue());
            }
        }
        // Sorted so the result can be compared with id lists read straight from the tables,
        // whatever order the rows were logged in.
        java.util.Collections.sort(rows);
        return rows;
    }

    @Test
    public void bookIsCreatedRenamedPublishedAndDeletedWithItsSections() throws Exception {
        HashMap<String, String> row = DBManager.GetTableData(Tables.BooksTable.Table, "where id = " + book);
        // The third argument of createBook was 0; the stored Category is "3", which the book card
        // below names Uncategorised.
        assertEquals("3", row.get(Tables.BooksTable.Category));
        assertEquals("" + ada, row.get(Tables.BooksTable.CreatorID));
        // Only the book's creation counts, so creating the two members logs nothing under this
        // action.
        assertEquals(1, changes("created a new"));
        // Creating a book also writes an object report whose description holds the title.
        assertTrue(DBManager.GetString(Tables.WriteObjectReports.Description, Tables.WriteObjectReports.Table, "").contains("Ledger Tales"));

        assertEquals("success", GeneralWriteManager.updateBookNameSummaryByID(book, "Ledger Tales II", "More stories", ada));
        assertEquals("Ledger Tales II", GeneralWriteManager.getBookTitleByID(book));
        assertEquals("More stories", GeneralWriteManager.getBookSummaryByID(book));
        assertEquals("success", GeneralWriteManager.PublishBook(book));
        assertEquals("1", GeneralWriteManager.getBookPubStatusByID(book));
        // After publishing, the book appears in the published list; after unpublishing, it moves
        // to the unpublished list.
        assertEquals(Arrays.asList(book), GeneralWriteManager.getPublishedBooksWithoutLimit());
        assertEquals("success", GeneralWriteManager.UnpublishBook(book));
        assertEquals(Arrays.asList(book), GeneralWriteManager.getUnPublishedBooksWithoutLimit());
        // An unknown book id gives "none" instead of throwing.
        assertEquals("none", GeneralWriteManager.getBookTitleByID(99));

        int one = section("One", "Book", book, ada, "first");
        section("One.One", "Section", one, ada, "inner");
        // The card counts both sections, the nested one included, and shows the last update date
        // through DateManager.readDate.
        HashMap<String, String> card = GeneralWriteManager.getBookDetails(book);
        assertEquals("Uncategorised", card.get("CategoryName"));
        assertEquals("Ada Obi", card.get("CreatorName"));
        assertEquals("2", card.get("Sections"));
        assertEquals(DateManager.readDate("" + UtilityManager.CurrentDate()), card.get("LastUpdatedDate"));
        assertEquals("Ada Obi", card.get("EditorName"));
        // An unknown book gives an empty map.
        assertTrue(GeneralWriteManager.getBookDetails(99).isEmpty());

        // every row that goes is logged: two subsections under one section, a tag on the book
        section("One.Two", "Section", one, ada, "inner");
        GeneralWriteManager.linkObjects("Tag", "" + GeneralWriteManager.CreateTag("money", ada), "Book", "" + book, ada);
        // The join and section ids are taken before the delete, so they can be compared with the
        // rows the delete logs.
        ArrayList<Integer> joins = DBManager.GetIntArrayList("id", Tables.ArticlesJoin.Table, "");
        ArrayList<Integer> sections = DBManager.GetIntArrayList("id", Tables.SectionsTable.Table, "");
        // The whole cascade is one change: every join row, including the tag link, and every
        // section row, nested ones included, appears in its TableData as a delete, and the three
        // tables end up empty.
        assertEquals("successful", GeneralWriteManager.deleteBook(book, ada));
        assertEquals("Ada Obi deleted Book 'Ledger Tales II'", lastChange("deleted")[0]);
        assertEquals(joins, loggedRows("deleted", Tables.ArticlesJoin.Table, "delete"));
        assertEquals(sections, loggedRows("deleted", Tables.SectionsTable.Table, "delete"));
        assertEquals(0, DBManager.GetIntArrayList("id", Tables.BooksTable.Table, "").size());
        assertEquals(0, DBManager.GetIntArrayList("id", Tables.SectionsTable.Table, "").size());
        assertEquals(0, DBManager.GetIntArrayList("id", Tables.ArticlesJoin.Table, "").size());
        assertEquals(1, changes("deleted"));
    }

    @Test
    public void booksAndArticlesAreListedAndSearched() throws Exception {
        // The third argument 1 makes this an article, so it shows in the article lists and never
        // in the book lists.
        int article = GeneralWriteManager.createBook("Cash notes", "On it's value", 1, ben);
        GeneralWriteManager.PublishBook(article);
        assertEquals(Arrays.asList(book), GeneralWriteManager.getBooksWithoutLimit());
        assertEquals(Arrays.asList(book), GeneralWriteManager.getBooksWithLimit(0, 5));
        assertEquals(Arrays.asList(article), GeneralWriteManager.getArticlesWithoutLimit());
        assertEquals(Arrays.asList(article), GeneralWriteManager.getArticlesWithLimit(0, 5));
        assertEquals(Arrays.asList(article), GeneralWriteManager.getPublishedArticlesWithoutLimit());
        assertTrue(GeneralWriteManager.getUnPublishedArticlesWithoutLimit().isEmpty());
        // Ordering by creation or by modification lists books and articles together, giving two.
        assertEquals(2, GeneralWriteManager.GetBooksWithLimitByCreated(0, 5).size());
        assertEquals(2, GeneralWriteManager.GetBooksWithLimitByModified(0, 5).size());
        // A search text holding an apostrophe still matches the article's summary.
        assertEquals(Arrays.asList(article), GeneralWriteManager.findPublishedArticlesWithoutLimit("it's"));
        assertEquals(Arrays.asList(book), GeneralWriteManager.findUnPublishedBooksWithoutLimit("Ledger"));
        // The book is unpublished, so a published-book search finds nothing, even though its
        // summary holds "money".
        assertTrue(GeneralWriteManager.findPublishedBooksWithoutLimit("money").isEmpty());
        assertTrue(GeneralWriteManager.findPublishedArticlesWithoutLimit("money").isEmpty());
        assertTrue(GeneralWriteManager.findUnPublishedBooksWithoutLimit("value").isEmpty());
        assertTrue(GeneralWriteManager.findBooksWithoutLimit("Cash").isEmpty());
        assertTrue(GeneralWriteManager.findBooksWithLimit("Cash", 0, 5).isEmpty());
        assertTrue(GeneralWriteManager.findArticlesWithLimit("Ledger", 0, 5).isEmpty());
        // Searches also match the summary, not only the title.
        assertEquals(Arrays.asList(book), GeneralWriteManager.findBooksWithoutLimit("money"));
        assertEquals(Arrays.asList(book), GeneralWriteManager.findBooksWithLimit("Ledger", 0, 5));
        assertEquals(Arrays.asList(article), GeneralWriteManager.findArticlesWithoutLimit("Cash"));
        assertEquals(Arrays.asList(article), GeneralWriteManager.findArticlesWithLimit("Cash", 0, 5));
        assertTrue(GeneralWriteManager.findUnPublishedArtilcesWithoutLimit("Cash").isEmpty());
        // findBooks gives a count, not a list of ids.
        assertEquals(1, GeneralWriteManager.findBooks("Ledger"));
        // A backslash and a quote in the search text give zero matches rather than an error.
        assertEquals(0, GeneralWriteManager.findBooks("back\\slash'quote"));
    }

    @Test
    public void sectionContentSentInChunksComesBackInOrder() throws Exception {
        int one = section("Opening", "Book", book, ada, "It was ", "a bright ", "cold day.");
        assertEquals("It was a bright cold day.", GeneralWriteManager.getSectionContentWithoutLimit(one));
        // The limit form takes a start offset and a length: "It was " is 7 characters, so offset 7
        // lands on "a" and 8 characters give "a bright".
        assertEquals("a bright", GeneralWriteManager.getSectionContentWithLimit(one, 7, 8));
        // Creating the section empties the temporary chunk table.
        assertEquals(0, DBManager.GetIntArrayList("id", Tables.TemporarySectionContent.Table, "").size());
        HashMap<String, String> version = DBManager.GetTableData(Tables.SectionContentVersions.Table, "");
        // The first saved version is numbered "0.01"; the next save gives "0.02".
        assertEquals("0.01", version.get(Tables.SectionContentVersions.VersionNumber));
        assertEquals("It was a bright cold day.", DBManager.GetString(Tables.ExtraSectionContent.Content, Tables.ExtraSectionContent.Table, ""));
        assertEquals("Book", GeneralWriteManager.getSectionParentType(one));
        assertEquals(book, GeneralWriteManager.getSectionBook(one));
        // Two creations are logged: the book from setUp and this section.
        assertEquals(2, changes("created a new"));

        HashMap<String, String> opened = GeneralWriteManager.getSectionDetails(one);
        // The first section directly under the book gets index "1".
        assertEquals("1", opened.get("indexNum"));
        assertEquals("Ledger Tales", opened.get("sectionBookTitle"));
        assertEquals(DateManager.readDate("" + UtilityManager.CurrentDate()), opened.get(Tables.SectionsTable.LastEdited));
        assertEquals("Opening", GeneralWriteManager.getSectionNameByID(one));
        assertEquals("Opening", GeneralWriteManager.getSectionDataByID(one).get(Tables.SectionsTable.Name));
        // The raw date is returned here, while getSectionDetails gives it through
        // DateManager.readDate.
        assertEquals("" + UtilityManager.CurrentDate(), GeneralWriteManager.getSectionLastEditedDateByID(one));
        assertEquals(8, GeneralWriteManager.getSectionLastEditedTimeByID(one).length());
        assertTrue(GeneralWriteManager.getSectionDetails(99).isEmpty());
        // An unknown section gives an empty string here, not "none".
        assertEquals("", GeneralWriteManager.getSectionLastEditedTimeByID(99));
        assertEquals(1, GeneralWriteManager.getSectionVersions(one).size());
    }

    @Test
    public void sectionsAreLockedSavedAsVersionsAndConflictsMarked() throws Exception {
        int one = section("Opening", "Book", book, ada, "draft");
        // The first member's call answers "false" and records that member as CheckUser; the second
        // member's call then answers "true".
        assertEquals("false", GeneralWriteManager.checkSectionAvailability(one, ada));
        assertEquals(ada, DBManager.GetInt(Tables.SectionsTable.CheckUser, Tables.SectionsTable.Table, "where id = " + one));
        assertEquals("true", GeneralWriteManager.checkSectionAvailability(one, ben));
        assertEquals(Arrays.asList(one), GeneralWriteManager.getCheckedInSectionsWithoutLimit());

        // The latest version id is the base the editor sends back, and updateSection compares it
        // with the section's latest version.
        int first = DBManager.GetInt(Tables.SectionsTable.LatestVersionID, Tables.SectionsTable.Table, "where id = " + one);
        // Chunks for an edit are stored under the section's own id, not under a temporary buffer
        // id.
        GeneralWriteManager.populateSectionContent(one, "final ");
        GeneralWriteManager.populateSectionContent(one, "text");
        // The result holds the status word first, then the id of the new version.
        ArrayList<String> saved = GeneralWriteManager.updateSection(one, "Opening (edited)", ada, first);
        assertEquals("finished", saved.get(0));
        int second = Integer.parseInt(saved.get(1));
        assertEquals("0.02", DBManager.GetString(Tables.SectionContentVersions.VersionNumber, Tables.SectionContentVersions.Table, "where id = " + second));
        assertEquals("final text", GeneralWriteManager.getSectionContentWithoutLimit(one));
        assertEquals("Opening (edited)", GeneralWriteManager.getSectionNameByID(one));
        assertTrue(lastChange("edited")[1].contains("\"Content\":\"final text\""));
        // A clean save clears CheckStatus to 0 and leaves Status null.
        assertEquals(0, DBManager.GetInt(Tables.SectionsTable.CheckStatus, Tables.SectionsTable.Table, "where id = " + one));
        assertEquals(null, DBManager.GetString(Tables.SectionsTable.Status, Tables.SectionsTable.Table, "where id = " + one));

        GeneralWriteManager.populateSectionContent(one, "stale text");
        // The second member saves on the stale base version, so both the section and the new
        // version are marked "conflicted"; the stale text still becomes the content, and that
        // member becomes the book's editor.
        saved = GeneralWriteManager.updateSection(one, "Opening", ben, first);
        assertEquals("conflicted", DBManager.GetString(Tables.SectionsTable.Status, Tables.SectionsTable.Table, "where id = " + one));
        assertEquals("conflicted", DBManager.GetString(Tables.SectionContentVersions.Status, Tables.SectionContentVersions.Table, "where id = " + saved.get(1)));
        assertEquals("stale text", GeneralWriteManager.getSectionContentWithoutLimit(one));
        assertEquals("Ben Eze", GeneralWriteManager.getBookDetails(book).get("EditorName"));
        assertEquals(2, changes("edited"));

        assertEquals("successful", GeneralWriteManager.checkOutSection(one, ben));
        assertEquals("success", GeneralWriteManager.uncheckSection(one));
        assertEquals("success", GeneralWriteManager.CheckInAndOutSection(one, 1));
        // Three versions: the one made at creation, the clean edit and the conflicting save.
        assertEquals(3, GeneralWriteManager.getSectionVersions(one).size());
        // The version map is keyed by version id, and each entry names the member who saved it.
        assertEquals("Ben Eze", ((HashMap) GeneralWriteManager.getSectionVersions(one).get(Integer.parseInt(saved.get(1)))).get("user_name"));
    }

    @Test
    public void sectionsAreListedAndSearched() throws Exception {
        int one = section("Opening", "Book", book, ada, "It was cold");
        int two = section("Closing", "Book", book, ada, "The end");
        // After checkOutSection on the first section, the checked-out list gives only the second
        // section, and the checked-in search finds the first.
        GeneralWriteManager.checkOutSection(one, ada);
        assertEquals(2, GeneralWriteManager.getSectionsWithoutLimit().size());
        // An offset of 1 skips one of the two sections, leaving one.
        assertEquals(1, GeneralWriteManager.getSectionsWithLimit(1, 5).size());
        assertEquals(2, GeneralWriteManager.getSectionsWithLimitByRecent(0, 5).size());
        assertEquals(Arrays.asList(two), GeneralWriteManager.getCheckedOutSectionsWithoutLimit());
        assertEquals(Arrays.asList(one), GeneralWriteManager.findCheckedInSectionsWithoutLimit("cold"));
        assertTrue(GeneralWriteManager.findUnCheckedSectionsWithoutLimit("end").isEmpty());
        assertTrue(GeneralWriteManager.findCheckedOutSectionsWithoutLimit("cold").isEmpty());
        assertEquals(Arrays.asList(two), GeneralWriteManager.findSectionsWithLimit("Clos", 0, 5));
        assertEquals(Arrays.asList(one), GeneralWriteManager.findSectionsWithoutLimit("Open"));
        assertEquals(1, GeneralWriteManager.findSections("cold"));
        // An apostrophe in the search text gives zero matches rather than an error.
        assertEquals(0, GeneralWriteManager.findSections("it's"));
    }

    @Test
    public void outlineImportsAsNestedSections() throws Exception {
        // The outline nests through "subs"; the escaped quotes in a title and the newline in a
        // body must come through unchanged.
        com.google.gson.JsonArray outline = com.google.gson.JsonParser.parseString(
                "[{\"sectionTitle\":\"Part \\\"A\\\"\",\"bodytext\":\"Line one\\nLine two\",\"subs\":[{\"sectionTitle\":\"A.1\",\"bodytext\":\"inner\"}]},"
                + "{\"sectionTitle\":\"Part B\",\"bodytext\":\"b\"}]").getAsJsonArray();
        assertEquals("success", GeneralWriteManager.createSections(outline, "Book", book));
        ArrayList<Integer> sections = GeneralWriteManager.getBookSections(book);
        assertEquals(3, sections.size());
        // LIKE with wildcards finds the title holding quotes without having to write them in SQL.
        int partA = DBManager.GetInt("id", Tables.SectionsTable.Table, "where Name like 'Part%A%'");
        assertEquals("Part \"A\"", GeneralWriteManager.getSectionNameByID(partA));
        assertEquals("Line one\nLine two", GeneralWriteManager.getSectionContentWithoutLimit(partA));
        int inner = DBManager.GetInt("id", Tables.SectionsTable.Table, "where Name = 'A.1'");
        assertEquals(partA, GeneralWriteManager.getSectionParentID(inner));
        // The nested section is numbered under its parent as "1.1", and the second top-level part
        // is "2".
        assertEquals("1.1", GeneralWriteManager.calculateIndexNumber(inner));
        assertEquals("2", GeneralWriteManager.calculateIndexNumber(DBManager.GetInt("id", Tables.SectionsTable.Table, "where Name = 'Part B'")));
        // An empty outline creates nothing and gives "failed".
        assertEquals("failed", GeneralWriteManager.createSections(new com.google.gson.JsonArray(), "Book", book));
    }

    @Test
    public void sectionsAreReorganisedAndTheirNumbersFollow() throws Exception {
        int one = section("One", "Book", book, ada, "1");
        int two = section("Two", "Book", book, ada, "2");
        int three = section("Three", "Book", book, ada, "3");
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(index(one), index(two), index(three)));

        // Moving the third section up swaps it with the second: indexes become 1, 3, 2.
        assertEquals("Success", GeneralWriteManager.swapSections("up", three, ada));
        assertEquals(Arrays.asList(1, 3, 2), Arrays.asList(index(one), index(two), index(three)));
        // "down" swaps with the next sibling by index, which is now the third section: the first
        // gets 2 and the third gets 1.
        assertEquals("Success", GeneralWriteManager.swapSections("down", one, ada));
        assertEquals(Arrays.asList(2, 1), Arrays.asList(index(one), index(three)));

        // The third section now has index 1, with no earlier sibling to go under, so demotion
        // fails.
        assertEquals("failed", GeneralWriteManager.demoteSection(three, ada));
        // The first section, at index 2, goes under its earlier sibling, the third section, as
        // "1.1", and the second section closes up to "2".
        assertEquals("Success", GeneralWriteManager.demoteSection(one, ada));
        assertEquals(three, GeneralWriteManager.getSectionParentID(one));
        assertEquals("1.1", GeneralWriteManager.calculateIndexNumber(one));
        assertEquals("2", GeneralWriteManager.calculateIndexNumber(two));
        // SortSubSections puts the ids in outline order, a parent before what follows it.
        assertEquals(Arrays.asList(three, two), GeneralWriteManager.SortSubSections(new ArrayList<>(Arrays.asList(two, three))));

        // Promotion puts the first section back under the book after the two sections already
        // there, so it becomes "3"; a second promotion fails because it is already at book level.
        assertEquals("Success", GeneralWriteManager.promoteSection(one, ada));
        assertEquals("Book", GeneralWriteManager.getSectionParentType(one));
        assertEquals("3", GeneralWriteManager.calculateIndexNumber(one));
        assertEquals("failed", GeneralWriteManager.promoteSection(one, ada));

        // Moving the second section under the third makes it "1.1", and the first section closes
        // up to "2".
        assertEquals("Success", GeneralWriteManager.moveObject("Section", "" + two, "Section", "" + three, ada));
        assertEquals("1.1", GeneralWriteManager.calculateIndexNumber(two));
        assertEquals(Arrays.asList(two), GeneralWriteManager.getSectionSubs("where ItemOneType = 'Section' and ItemOneId = " + three));
        assertEquals("2", GeneralWriteManager.calculateIndexNumber(one));
        assertEquals(3, GeneralWriteManager.GetBookSections(book).size());
        assertEquals(1, GeneralWriteManager.countLinkedObject("Section", three, "Section"));
        assertEquals(Arrays.asList(two), GeneralWriteManager.getLinkedObject("Section", three, "Section"));
        // Each reorder is logged under its own action word: two swaps, one demotion, one promotion
        // and one move.
        assertTrue(changes("swapped") == 2 && changes("demoted") == 1 && changes("promoted") == 1 && changes("moved") == 1);

        // Deleting the third section lifts its subsection to the book, and the numbers close up:
        // the second section becomes "1" and the first "2".
        assertEquals("successful", GeneralWriteManager.deleteSection(three, ada));
        assertEquals("Book", GeneralWriteManager.getSectionParentType(two));
        assertEquals(Arrays.asList("1", "2"), Arrays.asList(GeneralWriteManager.calculateIndexNumber(two), GeneralWriteManager.calculateIndexNumber(one)));
        // A deleted section gives 0 for its book and "none" for its parent type.
        assertEquals(0, GeneralWriteManager.getSectionBook(three));
        assertEquals("none", GeneralWriteManager.getSectionParentType(three));
    }

    @Test
    public void deletingASectionKeepsItsSubsectionsInTheBook() throws Exception {
        int part = section("Part", "Book", book, ada, "p");
        int x1 = section("x1", "Section", part, ada, "1");
        int x2 = section("x2", "Section", part, ada, "2");
        int x3 = section("x3", "Section", part, ada, "3");
        assertEquals("successful", GeneralWriteManager.deleteSection(x3, ada));
        // The Details sentence names the deleted section and its parent.
        assertEquals("Ada Obi deleted Section 'x3' from Section 'Part'", lastChange("deleted")[0]);

        // The join row that holds the part under the book, found before the part is deleted.
        int link = DBManager.GetInt("id", Tables.ArticlesJoin.Table, "where ItemTwoType = 'Section' and ItemTwoID = " + part);
        assertEquals("successful", GeneralWriteManager.deleteSection(part, ada));
        assertEquals("Ada Obi deleted Section 'Part' from Book 'Ledger Tales'", lastChange("deleted")[0]);
        // The remaining subsections still report the book as theirs after their parent is deleted.
        assertEquals(Arrays.asList(book, book), Arrays.asList(GeneralWriteManager.getSectionBook(x1), GeneralWriteManager.getSectionBook(x2)));
        // That join row is logged as an update, and no update is logged with row id 0.
        assertTrue(loggedRows("deleted", Tables.ArticlesJoin.Table, "update").contains(link));
        assertFalse(loggedRows("deleted", Tables.ArticlesJoin.Table, "update").contains(0));
    }

    @Test
    public void theTreeWalkFollowsSectionsOnly() throws Exception {
        int one = section("One", "Book", book, ada, "1");
        int two = section("Two", "Book", book, ada, "2");
        int inner = section("One.One", "Section", one, ada, "x");
        // a tag whose id is that of section One, linked under section Two
        GeneralWriteManager.linkObjects("Section", "" + two, "Tag", "" + GeneralWriteManager.CreateTag("money", ada), ada);
        // A section directly under the book has parent id 0.
        assertEquals(0, GeneralWriteManager.getSectionParentID(one));
        assertEquals(one, GeneralWriteManager.getSectionParentID(inner));
        // The walk goes depth first, so the nested section follows its parent; the tag linked
        // under the second section does not bring section One back into the list.
        assertEquals(Arrays.asList(one, inner, two), GeneralWriteManager.SortSubSections(new ArrayList<>(Arrays.asList(one, two, inner))));
    }

    @Test
    public void demoteAndMoveFollowTheOutline() throws Exception {
        int one = section("Chapter One", "Book", book, ada, "1");
        section("Part 1.1", "Section", one, ada, "a");
        section("Part 1.2", "Section", one, ada, "b");
        int two = section("Chapter Two", "Book", book, ada, "2");
        assertEquals("Success", GeneralWriteManager.demoteSection(two, ada));
        assertEquals(one, GeneralWriteManager.getSectionParentID(two));
        // Demotion puts the second chapter under the first, after its two parts, so it is numbered
        // "1.3".
        assertEquals("1.3", GeneralWriteManager.calculateIndexNumber(two));
        assertEquals("Ada Obi demoted Section 'Chapter Two'", lastChange("demoted")[0]);

        assertEquals("Success", GeneralWriteManager.moveObject("Section", "" + two, "Book", "" + book, ada));
        // Row references in the log are written as table name, "#ref#", then the id, here for the
        // target book.
        assertTrue(lastChange("moved")[1].contains("\"ItemOneId\":\"books#ref#" + book + "\""));
    }

    @Test
    public void linkingTwoObjectsAndTheWriteLog() throws Exception {
        int one = section("One", "Book", book, ada, "1");
        int tag = GeneralWriteManager.CreateTag("money", ada);
        assertEquals("successful", GeneralWriteManager.linkObjects("Section", "" + one, "Tag", "" + tag, ada));
        // One tag link is counted under the section.
        assertEquals(1, GeneralWriteManager.countLinkedObject("Section", one, "Tag"));
        assertEquals(1, changes("linked"));
        String log = DBManager.GetString(Tables.SyncUnsavedChanges.TableData, Tables.SyncUnsavedChanges.Table, "where Action = 'linked'");
        // The link is logged as a new join row whose ItemTwoId uses the table#ref#id form.
        assertTrue(log, log.contains("\"ItemTwoId\":\"Tags#ref#" + tag + "\"") && log.contains("\"action\":\"new\""));
        assertEquals("Ada Obi linked Section 'One' to Tag 'money'", DBManager.GetString(Tables.SyncUnsavedChanges.Details, Tables.SyncUnsavedChanges.Table, "where Action = 'linked'"));

        HashMap<Integer, Object> history = GeneralWriteManager.getObjectHistory(book, "Book");
        // The book has two history entries, each a map whose Date is given through
        // DateManager.readDate.
        assertEquals(2, history.size());
        assertEquals(DateManager.readDate("" + UtilityManager.CurrentDate()), ((HashMap) history.values().iterator().next()).get(Tables.WriteObjectReports.Date));
        assertEquals("successful", GeneralWriteManager.WriteObjectDescription(ada, one, "Section", "<p>x</p>", one, "Section"));
        // Writing a description adds one history entry for the section.
        assertEquals(1, GeneralWriteManager.getObjectHistory(one, "Section").size());
        // Columns are written as name:value; no matching row gives an empty string.
        assertTrue(GeneralWriteManager.WriteTableDataToString(Tables.Tags.Table, "where id = " + tag).contains("name:money"));
        assertEquals("", GeneralWriteManager.WriteTableDataToString(Tables.Tags.Table, "where id = 0"));
        assertTrue(GeneralWriteManager.getObjectLinks(one, "Section").isEmpty());
        assertEquals("Success", GeneralWriteManager.ArrangeIndexNumbers("Book", book));
    }
}
