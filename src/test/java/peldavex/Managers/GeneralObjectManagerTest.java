/*
 * Exercises the GeneralObjectManager lookups that take an id and a kind string and return either a
 * map of column values or a single display name, against a database rebuilt before every test.
 * detailsOfEveryKind seeds one row per kind, together with the linked user, member, business,
 * account and agency rows that the richer kinds join in, then checks one or two keys of each
 * returned map. namesOfEveryKindAndTypeIds does the same for getObjectName and for the object type
 * and inventory type id lookups. The static user helper is also called by the permission and
 * scheme tests to make user rows.
 */
package peldavex.Managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import peldavex.Tables.Tables;

public class GeneralObjectManagerTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test so ids restart; IndustryID 1 and AgencyTypeID 1 below point at the
        // rows inserted just before them only because those are the first rows in their tables.
        TestDatabase.reset();
    }

    /**
     * Inserts a user row with the given group id, email and phone and a fixed join date, and
     * returns its id; in these tests group 1 is used for members, 2 for businesses and 3 for
     * agencies.
     */
    static int user(int group, String email, String phone) throws Exception {
        return TestDatabase.insert(Tables.UserTable.Table, Tables.UserTable.UserGroupID, group, Tables.UserTable.Email, email, Tables.UserTable.Phone, phone,
                Tables.UserTable.DateJoined, java.sql.Date.valueOf("2026-03-01"));
    }

    @Test
    public void detailsOfEveryKind() throws Exception {
        int book = TestDatabase.insert(Tables.BooksTable.Table, Tables.BooksTable.Title, "Ledger Tales");
        int group = TestDatabase.insert(Tables.Product_Definition.Table, Tables.Product_Definition.Name, "Rice");
        TestDatabase.insert(Tables.ProductRecord.Table, Tables.ProductRecord.ProductDefID, group, Tables.ProductRecord.Quantity, 3);
        int member = user(1, "ada@example.com", "+2348000000001");
        TestDatabase.insert(Tables.Member.Table, Tables.Member.UserID, member, Tables.Member.FirstName, "Ada", Tables.Member.LastName, "Obi", Tables.Member.DateOfBirth, java.sql.Date.valueOf("1990-05-04"));
        int activity = TestDatabase.insert(Tables.Activity.Table, Tables.Activity.UserID, member);
        int message = TestDatabase.insert(Tables.Messages.Table, Tables.Messages.Subject, "Hello");
        int business = user(2, "shop@example.com", "+2348000000002");
        TestDatabase.insert("BusinessIndustry", "Name", "Retail");
        TestDatabase.insert("BusinessType", "Name", "Limited");
        TestDatabase.insert(Tables.Business.Table, Tables.Business.UserID, business, Tables.Business.Name, "Obi Stores", Tables.Business.IndustryID, 1, Tables.Business.DateCreated, java.sql.Date.valueOf("2020-01-02"));
        // The account record must exist before the Business lookup, because the details map
        // carries the account's transaction PIN as a string.
        GeneralAccountManager.CreateAccountRecord(business);
        int agency = user(3, "agency@example.com", "+2348000000003");
        TestDatabase.insert("AgencyType", "Name", "Logistics");
        TestDatabase.insert(Tables.AgencyTable.Table, Tables.AgencyTable.UserID, agency, Tables.AgencyTable.AgencyTypeID, 1, Tables.AgencyTable.CreatedBy, member, Tables.AgencyTable.Date, java.sql.Date.valueOf("2026-02-01"));
        // This link is the only row tying the agency user to Ada, and the expected OwnerName rests
        // on it; CreatorName instead comes from the CreatedBy column, so both resolve to Ada Obi.
        TestDatabase.insert(Tables.LinksManager.Table, Tables.LinksManager.ItemOneType, "Member", Tables.LinksManager.ItemOneID, member, Tables.LinksManager.ItemTwoType, "Agency", Tables.LinksManager.ItemTwoID, agency);

        // The kinds Article and Book both read the same books row, so both give the title.
        assertEquals("Ledger Tales", GeneralObjectManager.getObjectDetails(book, "Article").get(Tables.BooksTable.Title));
        assertEquals("Ledger Tales", GeneralObjectManager.getObjectDetails(book, "Book").get(Tables.BooksTable.Title));
        // The Product map joins the definition with its record: the name comes from the
        // definition, and Quantity comes back as the string "3" from the record whose ProductDefID
        // points at it.
        HashMap<String, String> product = GeneralObjectManager.getObjectDetails(group, "Product");
        assertEquals("Rice", product.get(Tables.Product_Definition.Name));
        assertEquals("3", product.get(Tables.ProductRecord.Quantity));
        // A History lookup resolves the activity's user to the member's first and last name and
        // reports the user type as Member.
        HashMap<String, String> history = GeneralObjectManager.getObjectDetails(activity, "History");
        assertEquals("Ada Obi", history.get("user_name"));
        assertEquals("Member", history.get("usertype"));
        assertEquals("Hello", GeneralObjectManager.getObjectDetails(message, "Message").get(Tables.Messages.Subject));
        // Dates come back already formatted by DateManager.readDate, not in the SQL form they were
        // stored in.
        assertEquals(DateManager.readDate("1990-05-04"), GeneralObjectManager.getObjectDetails(member, "Member").get(Tables.Member.DateOfBirth));
        // Business details mix the business row's name, the industry name found from IndustryID,
        // the account PIN and the user row's join date.
        HashMap<String, String> shop = GeneralObjectManager.getObjectDetails(business, "Business");
        assertEquals("Obi Stores", shop.get("user_name"));
        assertEquals("Retail", shop.get("BusinessIndustry"));
        assertEquals("" + GeneralAccountManager.GetTransactionPIN(business), shop.get("transactionpin"));
        assertEquals(DateManager.readDate("2026-03-01"), shop.get("date_joined"));
        HashMap<String, String> agent = GeneralObjectManager.getObjectDetails(agency, "Agency");
        assertEquals("Logistics", agent.get("AgencyTypeName"));
        assertEquals("Ada Obi", agent.get("OwnerName"));
        assertEquals("Ada Obi", agent.get("CreatorName"));
        // Admin id 1 is not inserted by this test; a row with first name Wealth is expected to be
        // present after the reset.
        assertEquals("Wealth", GeneralObjectManager.getObjectDetails(1, "Admin").get(Tables.Admin.FirstName));
        assertEquals("ada@example.com", GeneralObjectManager.getObjectDetails(member, "Contact").get(Tables.UserTable.Email));
        // Staff, given a business user id, returns the same business name as the Business kind.
        assertEquals("Obi Stores", GeneralObjectManager.getObjectDetails(business, "Staff").get("user_name"));
        // An unknown kind gives an empty map.
        assertTrue(GeneralObjectManager.getObjectDetails(book, "Planet").isEmpty());
    }

    @Test
    public void namesOfEveryKindAndTypeIds() throws Exception {
        int book = TestDatabase.insert(Tables.BooksTable.Table, Tables.BooksTable.Title, "Ledger Tales");
        int group = TestDatabase.insert(Tables.Product_Definition.Table, Tables.Product_Definition.Name, "Rice");
        int section = TestDatabase.insert(Tables.SectionsTable.Table, Tables.SectionsTable.Name, "Opening");
        int tag = TestDatabase.insert(Tables.Tags.Table, Tables.Tags.Name, "money");
        int index = TestDatabase.insert(Tables.Indexes.Table, Tables.Indexes.Header, "Credits");
        assertEquals("Ledger Tales", GeneralObjectManager.getObjectName(book, "Article"));
        assertEquals("Ledger Tales", GeneralObjectManager.getObjectName(book, "Book"));
        assertEquals("Rice", GeneralObjectManager.getObjectName(group, "Product"));
        assertEquals("Opening", GeneralObjectManager.getObjectName(section, "Section"));
        assertEquals("money", GeneralObjectManager.getObjectName(tag, "Tag"));
        // Kind matching is case-sensitive: lowercase index finds the header, while Index returns
        // an empty string.
        assertEquals("Credits", GeneralObjectManager.getObjectName(index, "index"));
        assertEquals("", GeneralObjectManager.getObjectName(index, "Index"));

        // Type names map to ids, Products to 2 and the Cash inventory type to 1; an unknown name
        // yields 0.
        assertEquals(2, GeneralObjectManager.GetObjectTypeID("Products"));
        assertEquals(1, GeneralInventoryManager.GetInventoryTypeIdByInventoryType("Cash"));
        assertEquals(0, GeneralObjectManager.GetObjectTypeID("Robots"));
    }
}
