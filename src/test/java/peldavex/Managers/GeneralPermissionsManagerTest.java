/*
 * Checks GeneralPermissionsManager's comma-terminated entry lists, where each entry is a prefix
 * and an id such as P-3, PG-5 or R-2, stored on user groups, permission groups, member rows,
 * business rows and staff rows. setUp resets the database and builds a member Ada, a business user
 * with a business row, and a second member linked to that business as staff with an empty
 * permission list. Tests create permissions and groups, move them between object types, add and
 * remove entries, and check that the lookups and a user's effective permission list follow.
 * Several tests hard-code ids, relying on ids being handed out in order after the reset.
 */
package peldavex.Managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import peldavex.Tables.Tables;

public class GeneralPermissionsManagerTest {

    /**
     * User ids of the member, the business user and the staff member built in setUp.
     */
    int ada, shop, staff;

    @Before
    public void setUp() throws Exception {
        TestDatabase.reset();
        ada = GeneralAccountManagerTest.member("Ada", "Obi", "ada@example.com", "+2348000000001");
        shop = GeneralObjectManagerTest.user(2, "shop@example.com", "+2348000000002");
        TestDatabase.insert(Tables.Business.Table, Tables.Business.UserID, shop, Tables.Business.Name, "Obi Stores");
        staff = GeneralAccountManagerTest.member("Sam", "Ude", "sam@example.com", "+2348000000003");
        // The staff row below is keyed by this Business-to-Staff link's id, not by user ids.
        int link = TestDatabase.insert(Tables.LinksManager.Table, Tables.LinksManager.ItemOneType, "Business", Tables.LinksManager.ItemOneID, shop,
                Tables.LinksManager.ItemTwoType, "Staff", Tables.LinksManager.ItemTwoID, staff);
        TestDatabase.insert(Tables.StaffTable.Table, Tables.StaffTable.LinksManagerID, link, Tables.StaffTable.Permissions, "");
    }

    /**
     * The tests treat this as the id of the permission created last.
     */
    static int newest() throws Exception {
        return DBManager.GetInt("id", Tables.PermissionTable.Table, "order by id");
    }

    String groupList(int group) throws Exception {
        return GeneralPermissionsManager.GetUserGroupPermIDS(group);
    }

    @Test
    public void permissionsAreCreatedRenamedAndListedOnGroups() throws Exception {
        // Creating a permission on object type 3 for groups "1,2" appends P-<id>, to the lists of
        // user groups 1 and 2 only; group 3 keeps its single P-1 entry.
        assertEquals("successful", GeneralPermissionsManager.CreatePermission(3, "Edit books", 1, "1,2"));
        int perm = newest();
        assertEquals("P-1,P-" + perm + ",", groupList(1));
        assertEquals("P-1,P-" + perm + ",", groupList(2));
        assertEquals("P-1,", groupList(3));
        // Edit answers "success" while create answers "successful"; the assertions compare the
        // exact strings.
        assertEquals("success", GeneralPermissionsManager.EditPermission(perm, "Edit all books"));
        assertEquals("Edit all books", GeneralPermissionsManager.GetPermName(perm));
        // PermissionData returns raw column strings, so the object type id comes back as "3".
        assertEquals("3", GeneralPermissionsManager.PermissionData(perm).get(Tables.PermissionTable.ObjectTypeID));

        // The details map holds mixed values: permID stays an int, the date is formatted by
        // readDate, userGroups is a nested map from group id to name, and the creator and object
        // type are resolved to names.
        HashMap<String, Object> details = GeneralPermissionsManager.GetPermissionDetails(perm);
        assertEquals("Wealth Market", details.get("permCreatedBy"));
        assertEquals(perm, details.get("permID"));
        assertEquals("Services", details.get("ObjectTypeName"));
        assertEquals(DateManager.readDate("" + UtilityManager.CurrentDate()), details.get(Tables.PermissionTable.Date));
        assertEquals("Business", ((HashMap) details.get("userGroups")).get(2));
        // An unknown permission id gives an empty map.
        assertTrue(GeneralPermissionsManager.GetPermissionDetails(99).isEmpty());
    }

    @Test
    public void permissionsMoveOrCopyToObjectTypes() throws Exception {
        // One permission already exists before this create, as the count of 2 shows.
        GeneralPermissionsManager.CreatePermission(1, "Sell", 1, "1");
        int perm = newest();
        // The unrecognised mode XX returns failed and creates nothing, so the count stays at 2.
        assertEquals("failed", GeneralPermissionsManager.AssignPermToObjectType("2", perm, 1, "XX", "1"));
        assertEquals(2, GeneralPermissionsManager.GetAllPermissions().size());

        // Mode CK on types "2,3" adds two permissions and keeps the original, so the total goes
        // from 2 to 4 and type 2 gains one.
        assertEquals("successful", GeneralPermissionsManager.AssignPermToObjectType("2,3", perm, 1, "CK", "4"));
        assertEquals(4, GeneralPermissionsManager.GetAllPermissions().size());
        assertEquals(1, GeneralPermissionsManager.getObjectsPermissionCount(2));

        // Mode CD on type 3 leaves the original reading "none" as its name and takes its entry off
        // group 1's list; type 3 then holds two permissions.
        assertEquals("successful", GeneralPermissionsManager.AssignPermToObjectType("3", perm, 1, "CD", "1"));
        assertEquals("none", GeneralPermissionsManager.GetPermName(perm));
        assertTrue(!groupList(1).contains("P-" + perm + ","));
        assertEquals(2, GeneralPermissionsManager.GetObjectsPermission(3).size());
    }

    @Test
    public void permissionsLeaveTheirListsWhenDeleted() throws Exception {
        GeneralPermissionsManager.CreatePermission(1, "Sell", 1, "1,2");
        GeneralPermissionsManager.CreatePermission(1, "Buy", 1, "1");
        // Ids 2 and 3 follow the single permission present after the reset.
        int sell = 2, buy = 3;
        // Bare ids are given here and stored as P-2,P-3, on the new group's list, owned by Ada in
        // user group 1.
        GeneralPermissionsManager.CreatePermissionGroup(sell + "," + buy, "" + ada, "Traders", 1);
        int traders = GeneralPermissionsManager.GetPermGroupIDS().get(0);

        // Removing from user group 2 drops P-2 from that list only; group 1 still lists it, as
        // checked further down.
        assertEquals("success", GeneralPermissionsManager.RemoveLoadedObjectPermissions(sell, 2, "UserGroup"));
        assertEquals("P-1,", groupList(2));
        assertEquals("success", GeneralPermissionsManager.RemoveLoadedObjectPermissions(buy, traders, "PermissionGroup"));
        assertEquals("P-" + sell + ",", GeneralPermissionsManager.GetPermGroupPermIDS(traders));
        // An unknown holder type returns an empty string.
        assertEquals("", GeneralPermissionsManager.RemoveLoadedObjectPermissions(buy, traders, "Other"));
        // The first call removes P-2 from the permission group that still holds it; the second
        // finds nothing and returns failed.
        assertEquals("success", GeneralPermissionsManager.DeletePermGroupPermission(sell));
        assertEquals("failed", GeneralPermissionsManager.DeletePermGroupPermission(sell));
        // Removes buy from user group 1, leaving P-1 and sell there.
        assertEquals("success", GeneralPermissionsManager.DeleteUserGroupPermission(buy));
        assertEquals("P-1,P-" + sell + ",", groupList(1));

        // Deleting through the object type removes the permission itself: sell leaves group 1 and
        // the full list becomes 1 and buy.
        assertEquals("successful", GeneralPermissionsManager.DeleteObjectTypePermission(sell));
        assertEquals("P-1,", groupList(1));
        assertEquals(Arrays.asList(1, buy), GeneralPermissionsManager.GetAllPermissions());
    }

    @Test
    public void permissionGroups() throws Exception {
        // Bare ids 3,7 become P-3,P-7, and the new group is recorded as PG-<id>, on the owning
        // business row; the last argument is user group 2.
        assertEquals("success", GeneralPermissionsManager.CreatePermissionGroup("3,7", "" + shop, "Sales", 2));
        int sales = GeneralPermissionsManager.GetPermGroupIDS().get(0);
        assertEquals("P-3,P-7,", GeneralPermissionsManager.GetPermGroupPermIDS(sales));
        assertEquals("PG-" + sales + ",", DBManager.GetString(Tables.Business.Permissions, Tables.Business.Table, "where UserID = " + shop));
        assertEquals("Sales", GeneralPermissionsManager.GetPermissionGroupName(sales));
        // The first argument is a comma list of permission group ids; adding P-9 again through
        // CheckPermGroupPermAndAssign returns failed, so three entries remain.
        assertEquals("success", GeneralPermissionsManager.AssignPermissionToPermissionGroup("" + sales, 9, 1));
        assertEquals("failed", GeneralPermissionsManager.CheckPermGroupPermAndAssign(sales, "P-9"));
        assertEquals("3", GeneralPermissionsManager.PermGroupDetails(sales).get("permsCount"));
        assertEquals(Arrays.asList(sales), GeneralPermissionsManager.SearchPermGroups(9));
        // whole entries: P-1 is not found inside P-12
        int stock = TestDatabase.insert(Tables.Permissions_Group.Table, Tables.Permissions_Group.PermissionIDs, "P-12,", Tables.Permissions_Group.Name, "Stock");
        assertEquals(0, GeneralPermissionsManager.SearchPermGroups(1).size());
        // Because P-1 is not found inside P-12, the check adds it and the group then matches a
        // search for 1.
        assertEquals("success", GeneralPermissionsManager.CheckPermGroupPermAndAssign(stock, "P-1"));
        assertEquals(Arrays.asList(stock), GeneralPermissionsManager.SearchPermGroups(1));
        // an emptied list counts no entries
        GeneralPermissionsManager.DeletePermissionGroupPerm(stock, 12);
        GeneralPermissionsManager.DeletePermissionGroupPerm(stock, 1);
        GeneralPermissionsManager.CheckPermGroupPermAndAssign(stock, "P-3");
        // After both entries are removed the list is empty, so adding P-3 gives a count of 1, not
        // 2.
        assertEquals("1", GeneralPermissionsManager.PermGroupDetails(stock).get("permsCount"));
        // User group 7 is refused with an empty string instead of success.
        assertEquals("", GeneralPermissionsManager.CreatePermissionGroup("4", "" + shop, "Odd", 7));
    }

    @Test
    public void userGroups() throws Exception {
        // The new group gets id 5 after the groups already there; its list is passed with
        // prefixes, unlike permission groups, which take bare ids.
        assertEquals("success", GeneralPermissionsManager.CreateUserGroup("P-2,P-5,", "Auditors"));
        int auditors = GeneralPermissionsManager.GetUserGroupIDS().get(0);
        assertEquals(5, auditors);
        assertEquals("Auditors", GeneralPermissionsManager.GetUserGroupName(auditors));
        assertEquals("success", GeneralPermissionsManager.AssignPermToUserGroup("" + auditors, 8, 1));
        assertEquals("failed", GeneralPermissionsManager.CheckUserGroupPermAndAssign(auditors, "P-8"));
        assertEquals("P-2,P-5,P-8,", GeneralPermissionsManager.getUserGroupPermissionsByUserGroupID(auditors));
        assertEquals("P-1,", GeneralPermissionsManager.getUserGroupPermissionsByUserGroupName("Business"));
        assertEquals("3", GeneralPermissionsManager.UserGroupDetails(auditors).get("permsCount"));
        assertEquals(Arrays.asList(auditors), GeneralPermissionsManager.SearchUserGroups(8));
        // P-12 on auditors must not match a search for permission 1, so only groups 1 to 4 come
        // back.
        GeneralPermissionsManager.CheckUserGroupPermAndAssign(auditors, "P-12");
        assertEquals(Arrays.asList(1, 2, 3, 4), GeneralPermissionsManager.SearchUserGroups(1));
        assertEquals("success", GeneralPermissionsManager.CheckUserGroupPermAndAssign(auditors, "P-1"));
        // GetUserGroupID(2) returns the business user's id, the one user created in group 2.
        assertEquals(shop, GeneralPermissionsManager.GetUserGroupID(2));
    }

    @Test
    public void objectTypeCatalogue() throws Exception {
        // The new object type is the first id returned by GetObjectTypeIDS.
        assertEquals("success", GeneralPermissionsManager.CreateWMObjectType("Books"));
        int books = GeneralPermissionsManager.GetObjectTypeIDS().get(0);
        assertEquals("Books", GeneralPermissionsManager.GetObjectTypeName(books));
        DBManager.UpdateStringData(Tables.ObjectTypes.Table, Tables.ObjectTypes.IconClass, "fa-book", "where id = " + books);
        assertEquals("fa-book", GeneralPermissionsManager.getObjectsiconClass(books));
        GeneralPermissionsManager.CreatePermission(books, "Write", 1, "4");
        // object_count counts the permissions created on the type, given as the string "1".
        assertEquals("1", GeneralPermissionsManager.ObjectTypeDetails(books).get("object_count"));
    }

    @Test
    public void ownEntriesAndEffectivePermissions() throws Exception {
        // Member group: P-1, P-2; a permission group holding P-3 and P-2; own list R-2, PG-<group>, P-4
        for (String name : new String[]{"Sell", "Buy", "Lend"}) {
            // Creates permissions 2, 3 and 4 on user group 3, so Ada in group 1 can reach them
            // only through her own list or a permission group.
            GeneralPermissionsManager.CreatePermission(1, name, 1, "3");
        }
        int traders = TestDatabase.insert(Tables.Permissions_Group.Table, Tables.Permissions_Group.PermissionIDs, "P-2,P-3,", Tables.Permissions_Group.Name, "Traders");
        // Puts P-2 on Ada's user group 1 next to P-1.
        GeneralPermissionsManager.CheckUserGroupPermAndAssign(1, "P-2");
        assertEquals("success", GeneralPermissionsManager.AddUserSpecialPermissions(ada, "Member", 2, "Restriction"));
        assertEquals("success", GeneralPermissionsManager.AddUserPermissionGroup(ada, "Member", "" + traders, "Permission Group"));
        // Adding the same permission group twice is refused.
        assertEquals("failed", GeneralPermissionsManager.AddUserPermissionGroup(ada, "Member", "" + traders, "Permission Group"));
        assertEquals("success", GeneralPermissionsManager.AddUserSpecialPermissions(ada, "Member", 4, "Permission"));
        // Adds are refused when Ada already holds the permission: 3 through the permission group,
        // 1 through her user group; the unknown kind Grant is refused as well.
        assertEquals("failed", GeneralPermissionsManager.AddUserSpecialPermissions(ada, "Member", 3, "Permission"));
        assertEquals("failed", GeneralPermissionsManager.AddUserSpecialPermissions(ada, "Member", 1, "Permission"));
        assertEquals("failed", GeneralPermissionsManager.AddUserSpecialPermissions(ada, "Member", 6, "Grant"));
        int row = DBManager.GetInt("id", Tables.Member.Table, "where UserID = " + ada);
        // Entries keep insertion order with their kind prefixes: R- for the restriction, PG- for
        // the group and P- for the single permission.
        assertEquals("R-2,PG-" + traders + ",P-4,", GeneralPermissionsManager.GetMemberPermIDS(row));

        // Effective list: 3 from the permission group, 1 from the user group and 4 from her own
        // list; 2 sits in both groups but the R-2 restriction removes it.
        assertEquals(Arrays.asList("3", "1", "4"), GeneralPermissionsManager.GetUserPermissions(ada));
        assertEquals(Arrays.asList(traders), GeneralPermissionsManager.GetUserPermissionGroups(ada));

        // the user group's only entry removed, then a new permission listed there
        GeneralPermissionsManager.DeleteUserGroupPerm(1, 1);
        GeneralPermissionsManager.DeleteUserGroupPerm(1, 2);
        // With P-1 and P-2 gone from group 1 only 3 and 4 remain, and the explicitly empty list in
        // the next step gives the same result.
        assertEquals(Arrays.asList("3", "4"), GeneralPermissionsManager.GetUserPermissions(ada));
        DBManager.UpdateStringData(Tables.UserGroups.Table, Tables.UserGroups.Permissions, "", "where id = 1");
        assertEquals(Arrays.asList("3", "4"), GeneralPermissionsManager.GetUserPermissions(ada));
        GeneralPermissionsManager.CreatePermission(1, "Borrow", 1, "1");
        // The empty list starts a fresh count, so one new entry gives permsCount 1.
        assertEquals("1", GeneralPermissionsManager.UserGroupDetails(1).get("permsCount"));
        // The new permission appears between the group-derived 3 and Ada's own 4.
        assertEquals(Arrays.asList("3", "" + newest(), "4"), GeneralPermissionsManager.GetUserPermissions(ada));

        assertEquals("success", GeneralPermissionsManager.ClearUserSpecialPermissions(ada, "Member"));
        // Clearing sets the member's list to null, dropping the restriction, the group and her own
        // entry, so only the user group's permission remains.
        assertNull(GeneralPermissionsManager.GetMemberPermIDS(row));
        assertEquals(Arrays.asList("" + newest()), GeneralPermissionsManager.GetUserPermissions(ada));
        assertTrue(GeneralPermissionsManager.GetUserPermissionGroups(ada).isEmpty());
        assertTrue(GeneralPermissionsManager.GetUserPermissionGroups(1).isEmpty());
        // An unknown user type returns an empty string.
        assertEquals("", GeneralPermissionsManager.ClearUserSpecialPermissions(ada, "Robot"));
    }

    @Test
    public void staffPermissionsOfABusinessLink() throws Exception {
        // Adding 7 a second time returns an empty string instead of success.
        assertEquals("success", GeneralPermissionsManager.SetUserGroupStaffPermissions(staff, shop, 3, "Add"));
        assertEquals("success", GeneralPermissionsManager.SetUserGroupStaffPermissions(staff, shop, 7, "Add"));
        assertEquals("", GeneralPermissionsManager.SetUserGroupStaffPermissions(staff, shop, 7, "Add"));
        // The business kind is matched without regard to case; "business" and "Business" both
        // work.
        assertEquals(Arrays.asList("3", "7"), GeneralPermissionsManager.GetUserGroupStaffPermissions("business", staff, shop));
        assertEquals("success", GeneralPermissionsManager.SetUserGroupStaffPermissions(staff, shop, 3, "Remove"));
        // Removing an entry that is not there returns an empty string.
        assertEquals("", GeneralPermissionsManager.SetUserGroupStaffPermissions(staff, shop, 3, "Remove"));
        assertEquals(Arrays.asList("7"), GeneralPermissionsManager.GetUserGroupStaffPermissions("Business", staff, shop));
        // A user with no link to the staff member yields an empty list.
        assertEquals(0, GeneralPermissionsManager.GetUserGroupStaffPermissions("Business", staff, ada).size());
        assertEquals("success", GeneralPermissionsManager.ClearBusinessStaffPermissions(staff, shop));
        // After clearing, the column is null; the empty filter reads the single staff row, and the
        // next Add still succeeds from null.
        assertNull(DBManager.GetString(Tables.StaffTable.Permissions, Tables.StaffTable.Table, ""));
        assertEquals("success", GeneralPermissionsManager.SetUserGroupStaffPermissions(staff, shop, 5, "Add"));
    }

    @Test
    public void permissionRequests() throws Exception {
        assertEquals("successful", GeneralPermissionsManager.AddRequestedPermission(ada, "Export", "Export my statements"));
        int request = GeneralPermissionsManager.GetRequestedPermissions(ada).get(0);
        assertEquals(Arrays.asList(request), GeneralPermissionsManager.GetAllRequestedPermissions());
        HashMap<String, String> details = GeneralPermissionsManager.GetRequestedPermissionDetails(request);
        assertEquals("Ada Obi", details.get("Username"));
        assertEquals("Export my statements", details.get(Tables.Permission_Requests.PermisssionDescription));
        // DateTime joins the readDate-formatted date, " - " and a time part.
        assertTrue(details.get("DateTime").startsWith(DateManager.readDate("" + UtilityManager.CurrentDate()) + " - "));
        // The stored status is read back as given; deleting then leaves no requests.
        assertEquals("success", GeneralPermissionsManager.UpdateRequestedPermission(request, "Granted"));
        assertEquals("Granted", GeneralPermissionsManager.GetRequestedPermission(request));
        assertEquals("successful", GeneralPermissionsManager.DeleteRequestedPermission(request));
        assertEquals(0, GeneralPermissionsManager.GetAllRequestedPermissions().size());
    }
}
