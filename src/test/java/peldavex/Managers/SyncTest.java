/*
 * Checks the sync round trip: GeneralWriteManager.compileSyncData turns the local change log into
 * an outgoing payload, and processSyncResponse applies a server reply that the tests build by
 * hand. Each test starts from a rebuilt database holding one member, one book, one section under
 * that book and one clip on that section, so the change log holds three entries before any test
 * step runs. The helpers cols, group and reply nest the JSON the way a reply is read: change rows
 * inside a group string, groups inside syncUpdates keyed by change id, and everything inside one
 * reply object. After each reply the tests read SyncManager's error message, new last record and
 * report.
 */
package peldavex.Managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import peldavex.Tables.Tables;

/** Synchronisation with the sync server (SYNC-01 to SYNC-03); the tests write the server's reply. */
public class SyncTest {

    /**
     * Ids of the rows made in setUp; the hand-built replies reuse them as row ids so that their
     * updates and deletes hit real rows.
     */
    int ada, book, section, clip;

    @Before
    public void setUp() throws Exception {
        // The reset must come first, so the change log holds only the three creations below, which
        // theChangeLogIsCompiledIntoThePayload counts.
        TestDatabase.reset();
        ada = GeneralAccountManagerTest.member("Ada", "Obi", "ada@example.com", "+2348000000001");
        book = GeneralWriteManager.createBook("Ledger Tales", "Stories of money", 0, ada);
        section = WritingBooksTest.section("Opening", "Book", book, ada, "It was cold.");
        clip = GeneralWriteManager.addClip(ada, section, "Section");
    }

    /**
     * Pairs alternating arguments as column name and value. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key, a repeated column keeps its last value, and
     * null values are stored, which the clip with no text relies on.
     */
    static HashMap<String, Object> cols(Object... columnsAndValues) {
        HashMap<String, Object> cols = new HashMap<>();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            cols.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        return cols;
    }

    /** One change group of the reply, in the form of a SyncUnsavedChanges row; changes as addTableData writes them. */
    static String group(String action, String details, org.json.simple.JSONObject... changes) {
        // The rows go into a json-simple array, and TableData receives its serialised text, so a
        // group carries its rows as a JSON string nested inside the group JSON.
        org.json.simple.JSONArray tableData = new org.json.simple.JSONArray();
        tableData.addAll(java.util.Arrays.asList(changes));
        JsonObject group = new JsonObject();
        group.addProperty(Tables.SyncUnsavedChanges.Action, action);
        group.addProperty(Tables.SyncUnsavedChanges.Details, details);
        // The date and time are fixed, so the report line for a group can be compared with
        // DateManager.readDate and readTime of these same values.
        group.addProperty(Tables.SyncUnsavedChanges.Date, "2026-12-01");
        group.addProperty(Tables.SyncUnsavedChanges.Time, "10:00:00");
        group.addProperty("DBName", "branch");
        group.addProperty(Tables.SyncUnsavedChanges.TableData, tableData.toJSONString());
        return group.toString();
    }

    /**
     * syncReports and syncUpdates are themselves serialised maps stored as strings, so the reader
     * parses them a second time. The reports map always holds a single entry keyed 1, which the
     * tests find at index 0 of the result.
     */
    static String reply(HashMap<Integer, String> updates, String last) {
        HashMap<String, Object> reply = new HashMap<>();
        HashMap<Integer, String> reports = new HashMap<>();
        reports.put(1, "2 changes received");
        reply.put("syncReports", new Gson().toJson(reports));
        reply.put("syncUpdates", new Gson().toJson(updates));
        reply.put("lastSyncRecord", last);
        return new Gson().toJson(reply);
    }

    @Test
    public void theChangeLogIsCompiledIntoThePayload() throws Exception {
        // ChangeIds, ChangeData and ChangeTable are JSON strings inside the payload, so each one
        // is parsed again.
        JsonObject payload = JsonParser.parseString(GeneralWriteManager.compileSyncData()).getAsJsonObject();
        assertEquals("peldavex", payload.get("DBName").getAsString());
        JsonArray ids = JsonParser.parseString(payload.get("ChangeIds").getAsString()).getAsJsonArray();
        assertEquals(3, ids.size());
        // Ids come newest first: index 0 is the clip's change and index 2 is the book's, which is
        // why the book's rows are looked up under ids.get(2).
        assertTrue(ids.get(0).getAsInt() > ids.get(2).getAsInt());
        JsonObject data = JsonParser.parseString(payload.get("ChangeData").getAsString()).getAsJsonObject();
        JsonArray book = JsonParser.parseString(data.get("" + ids.get(2).getAsInt()).getAsString()).getAsJsonArray();
        assertEquals("books", book.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("Ledger Tales", book.get(0).getAsJsonObject().get("cols").getAsJsonObject().get("Title").getAsString());
        JsonObject table = JsonParser.parseString(payload.get("ChangeTable").getAsString()).getAsJsonObject();
        assertEquals("created a new", table.get("" + ids.get(0).getAsInt()).getAsJsonObject().get("Action").getAsString());

        ArrayList<String> pending = SyncManager.GetPendingChanges();
        assertEquals(3, pending.size());
        // Each pending entry reads Details, then the date, then the time, joined by ":#:". The
        // expected time is read from the newest logged row, which is the clip's change.
        assertTrue(pending.get(0), pending.get(0).startsWith("Ada Obi created a new Clip ") && pending.get(0).endsWith(":#:" + UtilityManager.CurrentDate() + ":#:" + DBManager.GetString(Tables.SyncUnsavedChanges.Time, Tables.SyncUnsavedChanges.Table, "order by id desc")));
    }

    @Test
    public void aReplyAppliesItsGroupsOnceAndIsReported() throws Exception {
        // The tag row carries an explicit id of 40, so the new row can be found again by its name
        // afterwards.
        HashMap<String, Object> tag = cols("id", 40, Tables.Tags.Name, "branch-tag", Tables.Tags.GroupID, 1);
        HashMap<String, Object> note = cols(Tables.Clips.ObjectType, "Section", Tables.Clips.ObjectID, section, Tables.Clips.ObjectText, null);
        HashMap<String, Object> rename = cols(Tables.SectionsTable.Name, "Opening, revised", Tables.SectionsTable.IndexNumber, 7);
        HashMap<Integer, String> updates = new HashMap<>();
        // Group 11 creates two rows, group 12 edits the setUp section, group 13 deletes the setUp
        // clip, and group 14 edits section 99, which does not exist, so it produces the error
        // message checked below.
        updates.put(11, group("created a new", "Bo created a new Tag", GeneralWriteManager.addTableData(Tables.Tags.Table, "new", 40, tag), GeneralWriteManager.addTableData(Tables.Clips.Table, "new", 41, note)));
        updates.put(12, group("edited", "Bo edited Section", GeneralWriteManager.addTableData(Tables.SectionsTable.Table, "update", section, rename)));
        updates.put(13, group("deleted", "Bo deleted Clip", GeneralWriteManager.addTableData(Tables.Clips.Table, "delete", clip, cols())));
        updates.put(14, group("edited", "Bo edited a lost Section", GeneralWriteManager.addTableData(Tables.SectionsTable.Table, "update", 99, rename), GeneralWriteManager.addTableData(Tables.Tags.Table, "delete", 1, cols())));

        // The result is an array: index 0 is the reports map, index 1 maps each applied group id
        // to Details, DBName, date and time joined by ":#:", and index 2 is a string that begins
        // with today's formatted date before the first "#".
        JsonArray result = JsonParser.parseString(GeneralWriteManager.processSyncResponse(reply(updates, "rec-7"))).getAsJsonArray();
        assertEquals("2 changes received", result.get(0).getAsJsonObject().get("1").getAsString());
        assertEquals("Bo edited Section:#:branch:#:" + DateManager.readDate("2026-12-01") + ":#:" + DateManager.readTime("10:00:00"), result.get(1).getAsJsonObject().get("12").getAsString());
        assertEquals(DateManager.readDate("" + UtilityManager.CurrentDate()), result.get(2).getAsString().split("#")[0]);

        assertEquals(1, DBManager.GetIntArrayList("id", Tables.Tags.Table, "where name = 'branch-tag'").size());
        assertEquals("Opening, revised", GeneralWriteManager.getSectionNameByID(section));
        assertEquals(7, DBManager.GetInt(Tables.SectionsTable.IndexNumber, Tables.SectionsTable.Table, "where id = " + section));
        // GetString gives "none" when no row matches, so this shows the clip deletion in group 13
        // took effect.
        assertEquals("none", DBManager.GetString("id", Tables.Clips.Table, "where id = " + clip));
        // Only the clip made by group 11 has null text, which shows that a null value in a change
        // is written as SQL NULL.
        assertEquals(1, DBManager.GetIntArrayList("id", Tables.Clips.Table, "where ObjectText is null").size());
        assertEquals("rec-7", DBManager.GetString(Tables.DBInfo.LastSyncRecord, Tables.DBInfo.Table, ""));
        assertEquals("There is a problem in row 99 of 'sections' table. The row might not exist anymore on the server.", SyncManager.getErrorMessage());
        assertEquals("rec-7", SyncManager.getNewLastRecord());
        // After a reply is applied, the local change log holds no pending entries.
        assertTrue(SyncManager.GetPendingChanges().isEmpty());

        HashMap<Integer, String> nothing = new HashMap<>();
        // A group with no rows still appears in the report, while no table rows change; the counts
        // stay at one tag and one clip.
        nothing.put(15, group("edited", "Bo edited nothing"));
        GeneralWriteManager.processSyncResponse(reply(nothing, "rec-8"));
        assertEquals(1, DBManager.GetIntArrayList("id", Tables.Tags.Table, "where name = 'branch-tag'").size());
        assertEquals(1, DBManager.GetIntArrayList("id", Tables.Clips.Table, "").size());

        // GetSyncReport gives the report of the latest reply, so entry 15 is there and group 12
        // from the earlier reply is not.
        String report = SyncManager.GetSyncReport();
        JsonArray last = JsonParser.parseString(report).getAsJsonArray();
        assertEquals("2 changes received", last.get(0).getAsJsonObject().get("1").getAsString());
        assertTrue(last.get(1).getAsJsonObject().get("15").getAsString().startsWith("Bo edited nothing:#:branch"));
        HashMap<String, String> db = SyncManager.GetDbData();
        assertEquals("rec-8", db.get(Tables.DBInfo.LastSyncRecord));
        assertEquals(DateManager.readDate("" + UtilityManager.CurrentDate()), db.get("last_update"));
        // A clean reply resets the error message to "success", replacing the earlier row-99
        // message.
        assertEquals("success", SyncManager.getErrorMessage());
        assertEquals("rec-8", SyncManager.getNewLastRecord());
    }

    @Test
    public void aGroupWhoseRowIsMissingIsRefused() throws Exception {
        // One change row in the form addTableData writes: table name, row action, row id and
        // changed columns.
        org.json.simple.JSONArray group = (org.json.simple.JSONArray) new org.json.simple.parser.JSONParser().parse(
                "[{\"name\":\"sections\",\"action\":\"update\",\"rowid\":99,\"cols\":{\"Name\":\"x\"}}]");
        assertEquals("There is a problem in row 99 of 'sections' table. The row might not exist anymore on the server.", SyncManager.checkChangeGroup(group));
        // validateChange answers true for a section row that exists, the case checkChangeGroup
        // lets through.
        assertTrue(SyncManager.validateChange(section, Tables.SectionsTable.Table));
        // An empty reports map, together with the word "empty" in place of the updates, gives
        // "none" in both of the first two result slots.
        assertTrue(GeneralWriteManager.processSyncResponse("{\"syncReports\":\"{}\",\"syncUpdates\":\"empty\",\"lastSyncRecord\":\"r\"}").startsWith("[\"none\",\"none\","));
        // a reply that cannot be read fails, and says why
        assertEquals("failed", GeneralWriteManager.processSyncResponse("{\"syncReports\":\"no list\"}"));
        // The error message holds the exception name, so a caller can tell why the reply was
        // refused.
        assertTrue(SyncManager.getErrorMessage().contains("JsonSyntaxException"));
    }
}
