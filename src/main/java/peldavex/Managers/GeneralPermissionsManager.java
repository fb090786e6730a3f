/*
 * Stores the permission model as comma-terminated string lists in database columns and edits them
 * through DBManager. User groups and permission groups list P-<id> entries, while a user's row in
 * the Member, Business, Agency or Admin table and each business staff link carry their own P-, R-
 * and PG- entries. Adding reads a list, in some paths first checks for the whole entry, and writes
 * it back with the entry and a trailing comma appended. Removing a permission from all groups
 * finds them with a LIKE search, then splits, drops and rewrites each list. GetUserPermissions
 * merges a user's sources into effective ids and strips restricted ones.
 */
package peldavex.Managers;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.HashMap;

import peldavex.Tables.Tables;

/**
 * Holds no fields and every method is static, so all state lives in the tables. The role names
 * Member, Business, Agency and Admin correspond to the codes 1, 2, 3 and 4 that
 * CreatePermissionGroup, AddUserSpecialPermissions and UpdateUserPerm use to pick the table
 * holding a user's own list.
 */
public class GeneralPermissionsManager {
	
	//Creates and manages permissions, permission groups, user groups and per-user special permissions.
	//Permission lists are stored as comma separated entries: P-<id> permission, R-<id> restriction, PG-<id> permission group
	
	public static String CreatePermission(int ObjecttypeID, String PermissionName, int UserID, String UserGroupIDs) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        // Inserts the permission row, stamps its date and time, then appends P-<permid>, to each
        // listed user group. The returned string comes from the date update; it stays "failed"
        // when the insert gives back id 0, and in that case no group is touched. UserGroupIDs must
        // be comma-separated integers such as "1,3": Integer.parseInt throws NumberFormatException
        // on an empty or non-numeric piece, and by that point the permission row has already been
        // written.
        String result = "failed";
        int permid = 0;

        HashMap data = new HashMap<>();

        data.put(Tables.PermissionTable.Name, PermissionName);
        data.put(Tables.PermissionTable.ObjectTypeID, ObjecttypeID);
        data.put(Tables.PermissionTable.UserID, UserID);

        permid = DBManager.insertTableDataReturnID(Tables.PermissionTable.Table, data, "");

        if(permid != 0){
            result = DBManager.UpdateCurrentDate(Tables.PermissionTable.Table, Tables.PermissionTable.Date,"where " + Tables.PermissionTable.ID + " = " + permid);
            DBManager.UpdateCurrentTime(Tables.PermissionTable.Table, Tables.PermissionTable.Time,"where " + Tables.PermissionTable.ID + " = " + permid);
            
            // With UserGroupIDs "2,4" and a new id 17, groups 2 and 4 each get "P-17," added to
            // the end of their list.
            String[] ugrpids = UserGroupIDs.split(",");
            for (String ugrpid : ugrpids) {
                String oldUserGroupPerms = ""; 
                String newUserGroupPerms = "";
                int ugrpID = Integer.parseInt(ugrpid);
                oldUserGroupPerms = GetUserGroupPermIDS(ugrpID);
                // A null list means the group had no entries yet, so the entry alone becomes the
                // list; appending to an existing list relies on the stored text already ending in
                // a comma.
                if(oldUserGroupPerms != null){
                    newUserGroupPerms = oldUserGroupPerms + "P-"+permid+",";
                }else{
                    newUserGroupPerms = "P-"+permid+","; 
                }
                DBManager.UpdateStringData(Tables.UserGroups.Table, Tables.UserGroups.Permissions, newUserGroupPerms,"where " + Tables.UserGroups.ID + " = " + ugrpID);
            }
        }
        return result;
    }
    
    /**
     * Builds the group's list from PermIds, creates the group row, then appends a PG-<group id>,
     * entry to the own list of each user in UserIDs. UGrpID picks the table those users live in (1
     * Member, 2 Business, 3 Agency, 4 Admin); any other value reads nothing and UpdateUserPerm
     * writes nothing. The returned string is the result for the last user only.
     */
    public static String CreatePermissionGroup(String PermIds,String UserIDs,String PermGroupName,int UGrpID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
        String result = "failed";
        String[] permids = PermIds.split(",");
        String Perm = "";
        String oldPermIDs = "";
        String newPermGrpPerms = "";
        // PermIds "3,5" becomes "P-3,P-5,", the same comma-terminated form the append and search
        // methods expect.
        for (String permid : permids) {
            newPermGrpPerms = newPermGrpPerms + "P-"+permid+",";
        }
        HashMap data = new HashMap<>();
        data.put(Tables.Permissions_Group.Name, PermGroupName);
        data.put(Tables.Permissions_Group.PermissionIDs, newPermGrpPerms);
        int pgid = DBManager.insertTableDataReturnID(Tables.Permissions_Group.Table, data, "");
        // The entry carries its trailing comma because UpdateUserPerm appends it exactly as given.
        Perm = "PG-" + pgid+",";
       
        String[] userids = UserIDs.split(",");
        for (String uid : userids) {
            int userid = Integer.parseInt(uid);
            // oldPermIDs is the user's own list, read by UserID; it may be null, which
            // UpdateUserPerm treats as an empty list.
            if (UGrpID == 1) {
                oldPermIDs = DBManager.GetString(Tables.Member.Permissions, Tables.Member.Table, "where "+Tables.Member.UserID+" = " + userid);
            } else if (UGrpID == 2) {
                oldPermIDs = DBManager.GetString(Tables.Business.Permissions, Tables.Business.Table, "where "+Tables.Business.UserID+" = " + userid);
            } else if (UGrpID == 3) {
                oldPermIDs = DBManager.GetString(Tables.AgencyTable.Permissions, Tables.AgencyTable.Table, "where "+Tables.AgencyTable.UserID+" = " + userid);
            } else if(UGrpID == 4){
                oldPermIDs = DBManager.GetString(Tables.Admin.Permissions, Tables.Admin.Table, "where "+Tables.Admin.UserID+" = " + userid);
            }
            result = UpdateUserPerm(userid,oldPermIDs,UGrpID,Perm);
        }
        return result;
    }
    
    /**
     * Stores PermIds unchanged, so callers must pass an already formatted list such as "P-1,P-2,".
     * Unlike CreatePermissionGroup, no P- prefix or trailing comma is added, and the search and
     * append methods match only whole comma-delimited entries.
     */
    public static String CreateUserGroup(String PermIds,String PermGroupName) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
        String result = "failed";

        HashMap data = new HashMap<>();

        data.put(Tables.UserGroups.Name, PermGroupName);
        data.put(Tables.UserGroups.Permissions, PermIds);

        result = DBManager.insertTableData(Tables.UserGroups.Table, data, "");
        
        return result;
    }

	//CD removes the permission and its group entries, then recreates it for each object type
	//CK only creates a copy of the permission for each object type
	public static String AssignPermToObjectType(String ObjIds, int PermID, int UserID, String ManagePerm, String UserGroupIDs) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
		// The name is read first because in the CD branch the permission row is deleted before the
		// copies are made, and the copies reuse this name. Each copy gets a new id, so under CD
		// the old id is removed from the permission groups and user groups that listed it, and
		// only the groups in UserGroupIDs receive the new ids. Any ManagePerm other than CD or CK
		// returns "failed" with no change. The result is that of the last CreatePermission call.
		String result = "failed";
		String PermissionName = GetPermName(PermID);
		if(ManagePerm.equals("CD")){
			ArrayList<Integer> permgroupids = SearchPermGroups(PermID);
			if(!permgroupids.isEmpty()){
				for (int groupid : permgroupids) {
					result = DeletePermissionGroupPerm(groupid,PermID);
				}
			}
			ArrayList<Integer> usergroupids = SearchUserGroups(PermID);
			if(!usergroupids.isEmpty()){
				for (int usergroupid : usergroupids) {
					result = DeleteUserGroupPerm(usergroupid,PermID);
				}
			}
			DBManager.DeleteObject(Tables.PermissionTable.Table, "where " + Tables.PermissionTable.ID + " = " + PermID);
			// ObjIds "2,6" yields two new permissions with the same name, one for object type 2
			// and one for 6, each appended to the groups in UserGroupIDs.
			String[] ObjIdsarr = ObjIds.split(",");
	            for (String objid : ObjIdsarr) {
	                int objTypeid = Integer.parseInt(objid);
	                result = CreatePermission(objTypeid, PermissionName, UserID, UserGroupIDs);
	            }
		}else if(ManagePerm.equals("CK")){
			String[] ObjIdsarr = ObjIds.split(",");
	            for (String objid : ObjIdsarr) {
	                int objTypeid = Integer.parseInt(objid);
	                result = CreatePermission(objTypeid, PermissionName, UserID, UserGroupIDs);
	            }
		}
		return result;
	}
	
	/**
	 * Adds P-<PermId> to each permission group in the comma-separated PermGroupIDs. The returned
	 * string reflects only the last group, so a "failed" from an earlier duplicate is overwritten.
	 */
	public static String AssignPermissionToPermissionGroup(String PermGroupIDs,int PermId,int UserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String res = "failed";
		String[] PermGroupIDsarr = PermGroupIDs.split(",");
			for (String pgpid : PermGroupIDsarr) {
				int permgpid = Integer.parseInt(pgpid);

				// The entry is built without its trailing comma because
				// CheckPermGroupPermAndAssign appends the comma itself and needs the bare form to
				// build its ",P-<id>," search key.
				String permid = "P-"+PermId;
				res = CheckPermGroupPermAndAssign(permgpid, permid);
			}

	    	
		return res;
	}

	//adds the permission to the permission group unless it is already listed there
	public static String CheckPermGroupPermAndAssign(int PermGroupID,String PermID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		// The list is prefixed with a comma so its first entry can be matched as a whole. For the
		// list "P-1,P-12," and PermID "P-2", the key ",P-2," is absent from ",P-1,P-12,", so
		// "P-2," is appended. An entry already present returns "failed", the same string as before
		// any write, so a caller cannot tell a duplicate from a write that did not happen.
		String result = "failed";
		String newPermGroupPerms = "";
		String permlist = DBManager.GetString(Tables.Permissions_Group.PermissionIDs, Tables.Permissions_Group.Table, "where " + Tables.Permissions_Group.ID + " = " + PermGroupID);
		if(permlist != null){
			if((","+permlist).contains(","+PermID+",")){
				return (result);
			}else{
				newPermGroupPerms = permlist + PermID+",";
			}
		}else{
			// A null column is treated as an empty list; an empty string takes the other branch
			// and ends up with the same single-entry result.
			newPermGroupPerms = PermID+",";
		}
		result = DBManager.UpdateStringData(Tables.Permissions_Group.Table, Tables.Permissions_Group.PermissionIDs, newPermGroupPerms,"where " + Tables.Permissions_Group.ID + " = " + PermGroupID);

		return result;
	}
	
	/**
	 * Same flow as AssignPermissionToPermissionGroup, aimed at user groups; only the last group's
	 * result is returned.
	 */
	public static String AssignPermToUserGroup(String UserGroupIDs,int PermId,int UserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String res = "failed";
		String[] UserGroupIDsarr = UserGroupIDs.split(",");
		
		for (String usergpid : UserGroupIDsarr) {
			int ugrpID = Integer.parseInt(usergpid);
			
			String permid = "P-"+PermId;
			res = CheckUserGroupPermAndAssign(ugrpID, permid);
		}
		return res;
	}
	
	/**
	 * Mirrors CheckPermGroupPermAndAssign on the user group column: a whole-entry match through
	 * the leading comma, "failed" on a duplicate, and a null list replaced by the single entry
	 * with its trailing comma.
	 */
	public static String CheckUserGroupPermAndAssign(int UserGroupID,String PermID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String result = "failed";
		String newUserGroupPerms = "";
		String permlist = DBManager.GetString(Tables.UserGroups.Permissions, Tables.UserGroups.Table, "where " + Tables.UserGroups.ID + " = " + UserGroupID);
		if(permlist != null){
			if((","+permlist).contains(","+PermID+",")){
				return (result);
			}else{
				newUserGroupPerms = permlist + PermID+",";
			}
		}else{
			newUserGroupPerms = PermID+",";
		}
		result = DBManager.UpdateStringData(Tables.UserGroups.Table, Tables.UserGroups.Permissions, newUserGroupPerms,"where " + Tables.UserGroups.ID + " = " + UserGroupID);

		return result;
	}
	
	/**
	 * Changes only the name; the object type, creator and every group list that refers to the id
	 * stay as they are.
	 */
	public static String EditPermission(int PermID, String PermName) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String result = "failed";
		result = DBManager.UpdateStringData(Tables.PermissionTable.Table, Tables.PermissionTable.Name, PermName,"where " + Tables.PermissionTable.ID + " = " + PermID);
		return result;
	}
	/**
	 * References in permission groups and user groups are removed before the row is deleted;
	 * users' own lists are not searched. The intermediate results are overwritten, and the method
	 * returns the result of the row delete.
	 */
	public static String DeleteObjectTypePermission(int PermID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String result = "failed";
		//remove the permid from every permission group and user group that lists it
		ArrayList<Integer> permgroupids = SearchPermGroups(PermID);
		if(!permgroupids.isEmpty()){
			for (int groupid : permgroupids) {
				result = DeletePermissionGroupPerm(groupid,PermID);
			}
		}
    	ArrayList<Integer> usergroupids = SearchUserGroups(PermID);
		if(!usergroupids.isEmpty()){
			for (int usergroupid : usergroupids) {
				result = DeleteUserGroupPerm(usergroupid,PermID);
			}
		}
		result = DBManager.DeleteObject(Tables.PermissionTable.Table, "where " + Tables.PermissionTable.ID + " = " + PermID);
		return result;
	}
	/**
	 * Takes the id out of each permission group that lists it but leaves the permission row and
	 * user group lists untouched. Returns "failed" when no group lists it, otherwise the last
	 * group's result.
	 */
	public static String DeletePermGroupPermission(int PermID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String result = "failed";
		//remove the permid from every permission group that lists it
		ArrayList<Integer> permgroupids = SearchPermGroups(PermID);
		if(!permgroupids.isEmpty()){
			for (int groupid : permgroupids) {
				result = DeletePermissionGroupPerm(groupid,PermID);
			}
		}
		return result;
	}
	/**
	 * Takes the id out of each user group that lists it, leaving the permission row and permission
	 * groups untouched. Returns "failed" when no user group lists it.
	 */
	public static String DeleteUserGroupPermission(int PermID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String result = "failed";
		//remove the permid from every user group that lists it
    	ArrayList<Integer> usergroupids = SearchUserGroups(PermID);
		if(!usergroupids.isEmpty()){
			for (int usergroupid : usergroupids) {
				result = DeleteUserGroupPerm(usergroupid,PermID);
			}
		}
		return result;
	}
	
	/**
	 * Adds an object type row holding only its name and returns DBManager's insert result.
	 */
	public static String CreateWMObjectType(String name) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
        String result = "";

        HashMap data = new HashMap<>();
        data.put(Tables.ObjectTypes.Name, name);

        result = DBManager.insertTableData(Tables.ObjectTypes.Table, data, "");

        return result;
	}
	public static String GetObjectTypeName(int ObjectID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String result = "";
		result = DBManager.GetString(Tables.ObjectTypes.Name, Tables.ObjectTypes.Table, "where " + Tables.ObjectTypes.ID + " = " + ObjectID);
		return result;
	}
	public static String getObjectsiconClass(int ObjectID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		return DBManager.GetString(Tables.ObjectTypes.IconClass, Tables.ObjectTypes.Table, "where " + Tables.ObjectTypes.ID + " = " + ObjectID);
	}
	/**
	 * Counts the permission rows attached to the object type; ObjectTypeDetails reports this
	 * number as object_count.
	 */
	public static int getObjectsPermissionCount(int id) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
		ArrayList<Integer> ids = DBManager.GetIntArrayList(Tables.PermissionTable.ID, Tables.PermissionTable.Table, "where " + Tables.PermissionTable.ObjectTypeID + " = " + id);
		return ids.size();
	}
	/**
	 * Same query as getObjectsPermissionCount, returning the ids themselves instead of their
	 * count.
	 */
	public static ArrayList<Integer> GetObjectsPermission(int ObjectID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
		ArrayList<Integer> ids = DBManager.GetIntArrayList(Tables.PermissionTable.ID, Tables.PermissionTable.Table, "where " + Tables.PermissionTable.ObjectTypeID + " = " + ObjectID);
		return ids;
	}
	
	/**
	 * The empty where clause selects every permission id, whatever its object type.
	 */
	public static ArrayList<Integer> GetAllPermissions() throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
		ArrayList<Integer> ids = DBManager.GetIntArrayList(Tables.PermissionTable.ID, Tables.PermissionTable.Table, "");
		return ids;
	}
	/**
	 * Name lookups such as this one are used by GetPermissionDetails to label the group ids it
	 * finds.
	 */
	public static String GetPermissionGroupName(int groupid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String result = "";
		result = DBManager.GetString(Tables.Permissions_Group.Name, Tables.Permissions_Group.Table, "where " + Tables.Permissions_Group.ID + " = " + groupid);
		return result;
	}
	public static String GetUserGroupName(int usergroupid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String result = "";
		result = DBManager.GetString(Tables.UserGroups.Name, Tables.UserGroups.Table, "where " + Tables.UserGroups.ID + " = " + usergroupid);
		return result;
	}
	/**
	 * Looks up by Member.ID, the member row's own id, unlike the other Member reads in this class,
	 * which key on Member.UserID.
	 */
	public static String GetMemberPermIDS(int MemberID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String result = "";
		result = DBManager.GetString(Tables.Member.Permissions, Tables.Member.Table, "where " + Tables.Member.ID + " = " + MemberID);
		return result;
	}
	/**
	 * Returns the raw stored list, comma-terminated, or null when the group has none;
	 * CreatePermission and DeleteUserGroupPerm both check for null.
	 */
	public static String GetUserGroupPermIDS(int UserGroupID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String result = "";
		result = DBManager.GetString(Tables.UserGroups.Permissions, Tables.UserGroups.Table, "where " + Tables.UserGroups.ID + " = " + UserGroupID);
		return result;
	}
	public static String GetPermGroupPermIDS(int PermGroupID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String result = "";
		result = DBManager.GetString(Tables.Permissions_Group.PermissionIDs, Tables.Permissions_Group.Table, "where " + Tables.Permissions_Group.ID + " = " + PermGroupID);
		return result;
	}

	
	/**
	 * AssignPermToObjectType reads the name through this method before it deletes the permission
	 * row.
	 */
	public static String GetPermName(int permid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
		String result = "";
		result = DBManager.GetString(Tables.PermissionTable.Name, Tables.PermissionTable.Table, "where "+Tables.PermissionTable.ID+" = " + permid);
		return result;
	}
	
	
	/**
	 * Returns the ids of groups whose list holds the entry "P-<id>". The list is empty when there
	 * are none.
	 */
	public static ArrayList<Integer> SearchPermGroups(int permid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		ArrayList<Integer> permGroupIDS = new ArrayList<Integer>();
		String PermID = "P-"+permid;
		//Check PermisssionGroup
		permGroupIDS = DBManager.GetIntArrayList(Tables.Permissions_Group.ID, Tables.Permissions_Group.Table, "where CONCAT(',', "+Tables.Permissions_Group.PermissionIDs+") LIKE '%,"+PermID+",%'");
		return permGroupIDS;
	}
	

    
	/**
	 * Returns the ids of user groups whose list holds the entry "P-<id>". The list is empty when
	 * there are none.
	 */
	public static ArrayList<Integer> SearchUserGroups(int permid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		ArrayList<Integer> UserGroupIDS = new ArrayList<Integer>();
		String PermID = "P-"+permid;
		//Check UserGroup	
		UserGroupIDS = DBManager.GetIntArrayList(Tables.UserGroups.ID, Tables.UserGroups.Table, "where CONCAT(',', "+Tables.UserGroups.Permissions+") LIKE '%,"+PermID+",%'");
		return UserGroupIDS;
	}
	
    /**
     * Reads UserTable.ID for rows whose UserGroupID equals the argument, so the value returned is
     * a user row id in that group, not a group id.
     */
    public static int GetUserGroupID(int UserGroupID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        int result = DBManager.GetInt(Tables.UserTable.ID, Tables.UserTable.Table, "where " + Tables.UserTable.UserGroupID + " = " + UserGroupID);
        return result;
    }
    
        public static ArrayList<Integer> GetPermGroupIDS() throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> IDS = new ArrayList<Integer>();
        // Ids come back in descending order, unlike the GetIntArrayList reads elsewhere in this
        // class.
        IDS = DBManager.GetIntArrayListDescending(Tables.Permissions_Group.ID, Tables.Permissions_Group.Table, "");
        return IDS;
    }
    
        public static ArrayList<Integer> GetUserGroupIDS() throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> IDS = new ArrayList<Integer>();
        IDS = DBManager.GetIntArrayListDescending(Tables.UserGroups.ID, Tables.UserGroups.Table, "");
        return IDS;
    }
        
            public static ArrayList<Integer> GetObjectTypeIDS() throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> IDS = new ArrayList<Integer>();
        IDS = DBManager.GetIntArrayListDescending(Tables.ObjectTypes.ID, Tables.ObjectTypes.Table, "");
        return IDS;
    }

	
    /**
     * Returns the raw row as strings keyed by the table's column names; GetPermissionDetails
     * builds the display form.
     */
    public static HashMap<String, String> PermissionData(int PermID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {

        HashMap<String, String> permdata = new HashMap<String, String>();
        permdata = DBManager.GetTableData(Tables.PermissionTable.Table, "where " + Tables.PermissionTable.ID + " = " + PermID);

        return permdata;
    }
    
    /**
     * Returns an empty map when no row has this id. Otherwise it adds permCreatedBy, permName,
     * permID, ObjectTypeName, permGroups and userGroups, and replaces Date and Time with
     * DateManager's readable forms. The row's UserID must come back as an Integer for the cast,
     * and Date, Time, Name and ObjectTypeID must be non-null, since toString is called on each.
     */
    public static HashMap<String, Object> GetPermissionDetails(int PermID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {

        HashMap<String, Object> perms = new HashMap<String, Object>();
        HashMap<Integer, String> PermGroupList = new HashMap<Integer, String>();
        HashMap<Integer, String> UserGroupList = new HashMap<Integer, String>();
        
        perms = DBManager.GetTableObjectData(Tables.PermissionTable.Table, "where " + Tables.PermissionTable.ID + " = " + PermID);
        if(!perms.isEmpty()){
            
            Object userID = perms.get(Tables.PermissionTable.UserID);
            String UserName = GeneralUserManager.getUserName((Integer)userID);
            perms.put("permCreatedBy", UserName);
            
            
            perms.put(Tables.PermissionTable.Date, DateManager.readDate(perms.get(Tables.PermissionTable.Date).toString()));
            perms.put(Tables.PermissionTable.Time, DateManager.readTime(perms.get(Tables.PermissionTable.Time).toString()));
            
            String permName = perms.get(Tables.PermissionTable.Name).toString();
            // permName and permID repeat the name and the requested id under fixed keys,
            // independent of the table's column names.
            perms.put("permName", permName);
            perms.put("permID", PermID);
            
            String objectID = perms.get(Tables.PermissionTable.ObjectTypeID).toString();
            int ObjectID = Integer.parseInt(objectID);
            String ObjectTypeName = GetObjectTypeName(ObjectID);
            perms.put("ObjectTypeName", ObjectTypeName);
            
            // permGroups and userGroups map each group id that lists this permission to its name,
            // found with the same whole-entry search the delete paths use; both keys are present
            // even when their map is empty.
            ArrayList<Integer> permgroupids = SearchPermGroups(PermID);
            if(!permgroupids.isEmpty()){
            	for (int groupid : permgroupids) {
                    String groupName = GetPermissionGroupName(groupid);
                    PermGroupList.put(groupid,groupName);	
    			}
            }
            perms.put("permGroups", PermGroupList);
            
            ArrayList<Integer> usergroupids = SearchUserGroups(PermID);
            if(!usergroupids.isEmpty()){
                for (int usergroupid : usergroupids) {
                    String usergroupName = GetUserGroupName(usergroupid);
                    UserGroupList.put(usergroupid,usergroupName);	
    			}
            }
            perms.put("userGroups", UserGroupList);
			}//end if isnt empty
        return perms;
    }
    
    
    public static HashMap<String, String> ObjectTypeDetails(int objectId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {

        HashMap<String, String> permdata = new HashMap<String, String>();
        
        permdata = DBManager.GetTableData(Tables.ObjectTypes.Table, "where "+Tables.ObjectTypes.ID+" = "+objectId);
        int permnum = getObjectsPermissionCount(objectId);
        
        // object_count holds the number of permissions attached to the type, stored as a string
        // like the other values in the map.
        permdata.put("object_count", ""+permnum);

        return permdata;
    }
	
    public static HashMap<String, String> PermGroupDetails(int permGroupID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {

        HashMap<String, String> permdata = new HashMap<String, String>();
        
        permdata = DBManager.GetTableData(Tables.Permissions_Group.Table, "where "+Tables.Permissions_Group.ID+" = "+permGroupID);
        // permsCount counts the entries in the group's list: "P-1,P-2," splits into two entries
        // because String.split drops the trailing empty piece, and a null list counts 0.
        String permlist = permdata.get(Tables.Permissions_Group.PermissionIDs);
        
        ArrayList<String> entries = new ArrayList<String>();
        if(permlist != null){
            entries = new ArrayList<String>(Arrays.asList(permlist.split(",")));
        }
        
        permdata.put("permsCount", ""+entries.size());

        return permdata;
    }
    /**
     * permsCount is counted the same way as in PermGroupDetails.
     */
    public static HashMap<String, String> UserGroupDetails(int userGroupID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {

        HashMap<String, String> permdata = new HashMap<String, String>();
        
        permdata = DBManager.GetTableData(Tables.UserGroups.Table, "where "+Tables.UserGroups.ID+" = "+userGroupID);
        String permlist = permdata.get(Tables.UserGroups.Permissions);
        
        ArrayList<String> entries = new ArrayList<String>();
        if(permlist != null){
            entries = new ArrayList<String>(Arrays.asList(permlist.split(",")));
        }
        
        permdata.put("permsCount", ""+entries.size());

        return permdata;
    }
    
    /**
     * WMObject deletes the permission itself along with its group references, ignoring LoadedID;
     * UserGroup and PermissionGroup remove it only from the group whose id is LoadedID. Any other
     * LoadedType changes nothing and returns an empty string.
     */
    public static String RemoveLoadedObjectPermissions(int PermID,int LoadedID,String LoadedType) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
    	String result = "";
    	if(LoadedType.equals("WMObject")){
    		result = DeleteObjectTypePermission(PermID);
    	}else if(LoadedType.equals("UserGroup")){
    		result = DeleteUserGroupPerm(LoadedID,PermID);
    	}else if(LoadedType.equals("PermissionGroup")){
    		result = DeletePermissionGroupPerm(LoadedID, PermID);
    	}
    	return result;
    }
    
	//removes the whole P-<id> entry from the list instead of blanking the number,
	//so a list like P-19,P-9,P-7 does not turn into P-19,P-,P-7

    public static String DeleteUserGroupPerm(int UserGroupID,int PermID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
    	// Returns "failed" without writing when the group has no list. Otherwise the list is split
    	// on commas, the P-<id> entry is dropped by exact string match, and the rest is written
    	// back. Example: "P-19,P-9,P-7," splits into P-19, P-9 and P-7, and PermID 9 matches only
    	// P-9. A list holding just "P-9," ends up empty and is stored as NULL, which
    	// CheckUserGroupPermAndAssign later treats as having no entries.
    	String result = "failed";
    	String usergroupPermList = GetUserGroupPermIDS(UserGroupID);
    	ArrayList<String> userGPermids = new ArrayList<String>();
    	if(usergroupPermList != null){
    		//splite on comma
    		String perm = "P-"+PermID;
    		userGPermids = new ArrayList<String>(Arrays.asList(usergroupPermList.split(",")));
    			if(!userGPermids.isEmpty()){
						try{
							for (String uidperm : userGPermids) {
								if(uidperm.equals(perm)){
									userGPermids.remove(uidperm);
								}		
							}	
						}catch(Exception e){
						}
	    			}
    		
    		// The list is rejoined and the trailing comma put back, so later appends of "P-<id>,"
    		// stay separated. An emptied list is written as no list (NULL).
    		String newUpermlist = userGPermids.isEmpty() ? null : UtilityManager.ConvertStringArrayListToString(userGPermids)+",";
    	   	result = DBManager.UpdateStringData(Tables.UserGroups.Table, Tables.UserGroups.Permissions, newUpermlist, "where "+Tables.UserGroups.ID+" = " + UserGroupID);
    	}
    	return result;
    }
    
	//removes the whole P-<id> entry from the list instead of blanking the number,
	//so a list like P-19,P-9,P-7 does not turn into P-19,P-,P-7
    public static String DeletePermissionGroupPerm(int PermGroupID,int PermID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
    	// Same steps as DeleteUserGroupPerm on the permission group column: "failed" with no write
    	// when the list is null, an exact match on P-<id>, and NULL stored when nothing is left.
    	String result = "failed";
    	String permgroupPermList = GetPermGroupPermIDS(PermGroupID);
    	ArrayList<String> permGPermids = new ArrayList<String>();
    	if(permgroupPermList != null){
    		//splite on comma
    		String perm = "P-"+PermID;
    		permGPermids = new ArrayList<String>(Arrays.asList(permgroupPermList.split(",")));
    			if(!permGPermids.isEmpty()){
						try{
							for (String pid : permGPermids) {
								if(pid.equals(perm)){
									permGPermids.remove(pid);
								}		
							}	
						}catch(Exception e){
						}
	    			}
    		
    		// The list is rejoined and the trailing comma put back, so later appends of "P-<id>,"
    		// stay separated. An emptied list is written as no list (NULL).
    		String newPpermlist = permGPermids.isEmpty() ? null : UtilityManager.ConvertStringArrayListToString(permGPermids)+",";
    	   	result = DBManager.UpdateStringData(Tables.Permissions_Group.Table, Tables.Permissions_Group.PermissionIDs, newPpermlist, "where "+Tables.Permissions_Group.ID+" = " + PermGroupID);
    	}
    	return result;
    }
    	
    /**
     * Returns the ids of the PG- entries in the user's own list, read from the table of the role
     * named by GeneralUserManager. Example: "P-2,PG-5,R-3," gives [5]. A role name other than the
     * four handled leaves the list empty, and a null role name makes the String switch throw
     * NullPointerException.
     */
    public static ArrayList<Integer> GetUserPermissionGroups(int UserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
    	
        String userSpecialPerms = "";
        String groupName = GeneralUserManager.GetUserGroupNameByUserID(UserID);
        
        switch (groupName) {
            case "Member":
                userSpecialPerms = DBManager.GetString(Tables.Member.Permissions, Tables.Member.Table, "where " + Tables.Member.UserID + " = " + UserID);
                break;
            case "Business":
                userSpecialPerms = DBManager.GetString(Tables.Business.Permissions, Tables.Business.Table, "where " + Tables.Business.UserID + " = " + UserID);
                break;
            case "Agency":
                userSpecialPerms = DBManager.GetString(Tables.AgencyTable.Permissions, Tables.AgencyTable.Table, "where " + Tables.AgencyTable.UserID + " = " + UserID);
                break;
            case "Admin":
                userSpecialPerms = DBManager.GetString(Tables.Admin.Permissions, Tables.Admin.Table, "where " + Tables.Admin.UserID + " = " + UserID);
                break;
		}
        
        if(userSpecialPerms == null){
        	userSpecialPerms = "";
        }
        // An empty own list splits into one empty entry, which holds no PG- and is skipped.
        ArrayList<String> specialPermids = new ArrayList<String>(Arrays.asList(userSpecialPerms.split(",")));


        
        ArrayList<Integer> specialPGPermIDS = new ArrayList<Integer>();
    	if(!specialPermids.isEmpty()){
    		try{
    			for (String specialPid : specialPermids) {
					// The id is the part after the hyphen; if parsing throws, the exception is
					// caught and the ids collected before it are returned.
					if(specialPid.contains("PG-")){
						String pgid =  specialPid.split("-")[1];
						int pgID = Integer.parseInt(pgid);
						specialPGPermIDS.add(pgID);
					}		
				}	
    		}catch(Exception e){
    		}
    	}
        
        
        return specialPGPermIDS;
    }
    
    
   
    //combines the user group permissions, the user's own P- entries and the permissions of the user's PG- groups,
    //then drops every id that the user has an R- restriction for
    public static ArrayList<String> GetUserPermissions(int UserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
    	
        String userSpecialPerms = "";
        String userGroupPerms = "";
        // The role name picks both the table of the user's own list and, by name, the user group
        // whose list applies; an unrecognised name leaves both empty, so the result is empty.
        String groupName = GeneralUserManager.GetUserGroupNameByUserID(UserID);
        
        switch (groupName) {
            case "Member":
            	//get user individual special
                userSpecialPerms = DBManager.GetString(Tables.Member.Permissions, Tables.Member.Table, "where " + Tables.Member.UserID + " = " + UserID);
                //get user group special
                userGroupPerms = getUserGroupPermissionsByUserGroupName(groupName);
                break;
            case "Business":
            	//get user individual special
                userSpecialPerms = DBManager.GetString(Tables.Business.Permissions, Tables.Business.Table, "where " + Tables.Business.UserID + " = " + UserID);
                //get user group special
                userGroupPerms = getUserGroupPermissionsByUserGroupName(groupName);
                break;
            case "Agency":
            	//get user individual special
                userSpecialPerms = DBManager.GetString(Tables.AgencyTable.Permissions, Tables.AgencyTable.Table, "where " + Tables.AgencyTable.UserID + " = " + UserID);
                //get user group special
                userGroupPerms = getUserGroupPermissionsByUserGroupName(groupName);
                break;
            case "Admin":
            	//get user individual special
                userSpecialPerms = DBManager.GetString(Tables.Admin.Permissions, Tables.Admin.Table, "where " + Tables.Admin.UserID + " = " + UserID);
                //get user group special
                userGroupPerms = getUserGroupPermissionsByUserGroupName(groupName);
                break;
		}
        
        // The placeholder "NULL" splits into a single entry containing none of R-, P- or PG-, so a
        // user with no own list contributes nothing.
        if(userSpecialPerms == null){
        	userSpecialPerms = "NULL";
        }
                
        // A null or empty group list gives an empty list instead of the single empty string split
        // would produce, which the conversion loop below could not split into prefix and id.
        ArrayList<String> userGrpPermids = userGroupPerms == null || userGroupPerms.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(userGroupPerms.split(",")));

        ArrayList<String> specialPermids = new ArrayList<String>(Arrays.asList(userSpecialPerms.split(",")));


        ArrayList<String> specialPGPermIDS = new ArrayList<String>();
        ArrayList<String> specialRPermIDS = new ArrayList<String>();
        ArrayList<String> newUserGrpPermids = new ArrayList<String>();
    	if(!specialPermids.isEmpty()){
    		try{
    			for (String specialPid : specialPermids) {
					// R- is tested first and P- second; a PG- entry does not contain the substring
					// P- because the G sits between, so it falls through to the third test. Own P-
					// entries join the user group list here, so both are converted together below.
					if(specialPid.contains("R-")){
						String pid =  specialPid.split("-")[1];
						specialRPermIDS.add(pid);
					}else if(specialPid.contains("P-")){
						userGrpPermids.add(specialPid);
					}else if(specialPid.contains("PG-")){
						String pgid =  specialPid.split("-")[1];
						specialPGPermIDS.add(pgid);
					}
				}	

    		}catch(Exception e){
    		}
    	}

    	// PG ids are resolved only after the loop, and each group's list is fetched once per PG
    	// entry in the user's list.
    	if(!specialPGPermIDS.isEmpty()){
    		for (String pgid : specialPGPermIDS) {
    			int PermGrpID = Integer.parseInt(pgid);
				String permgpperms = GetPermGroupPermIDS(PermGrpID);
				// Each group entry contributes the text after its hyphen; a group with no list
				// contributes nothing.
				String[] permarr = permgpperms == null ? new String[0] : permgpperms.split(",");
					for (String permid : permarr) {
					    String pid = permid.split("-")[1];
						newUserGrpPermids.add(pid);
					}
			}
    	}
    	
    	//convert user permids
    	for (String UserPermID : userGrpPermids) {
			String splitUserPermID = UserPermID.split("-")[1];
    		newUserGrpPermids.add(splitUserPermID);
		}
    	
    	// Restrictions are applied only after every source has been merged, so an R- entry
    	// overrides a grant from the user group, from the user's own P- entries and from any PG-
    	// group. Example: group list "P-1,P-2,", own list "R-2,PG-5,", group 5 holding "P-3,". The
    	// result is 3 and 1. Every copy of a restricted id goes, wherever it was granted.
    	if(!specialRPermIDS.isEmpty()){
    		for (String RPermID : specialRPermIDS) {
    		    if(newUserGrpPermids.contains(RPermID)){
    		        newUserGrpPermids.removeAll(Collections.singleton(RPermID));
    		    }
    		}
    	}
    	
    	// The returned ids are bare strings such as "3", not P- entries.
    	newUserGrpPermids = UtilityManager.removeDuplicatesStringArrayList(newUserGrpPermids);
    	
        
        return newUserGrpPermids;
    }
    
    public static String getUserGroupPermissionsByUserGroupName(String UserGroupName) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
    	
    	// Matches UserGroups.Name against the exact role name, so the user group rows must be
    	// named Member, Business, Agency and Admin for GetUserPermissions and
    	// AddUserSpecialPermissions to find them.
    	String result = DBManager.GetString(Tables.UserGroups.Permissions, Tables.UserGroups.Table,"where "+Tables.UserGroups.Name+" = '"+UserGroupName+"'");
    	 		
        return result;
	}
    
    /**
     * Reads the same column as the name lookup, selected by the group's id instead.
     */
    public static String getUserGroupPermissionsByUserGroupID(int userGroupID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
    	
        String permissions = "";
        
        permissions = DBManager.GetString(Tables.UserGroups.Permissions, Tables.UserGroups.Table, "where " + Tables.UserGroups.ID + " =" + userGroupID);

        return permissions;
	}

	/**
	 * Sets the user's own list to NULL in the table for the role, which the readers here treat as
	 * having no entries; P-, R- and PG- entries all go, while user group lists are unaffected. An
	 * unrecognised role name writes nothing and returns an empty string.
	 */
	public static String ClearUserSpecialPermissions(int UserID,String groupName) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String result = "";
        switch (groupName) {
	        case "Member":
	  		      result = DBManager.UpdateStringData(Tables.Member.Table, Tables.Member.Permissions, null, "where "+Tables.Member.UserID+" = "+UserID);
			     break;
          case "Business":
  		      result = DBManager.UpdateStringData(Tables.Business.Table, Tables.Business.Permissions, null, "where "+Tables.Business.UserID+" = "+UserID);
			     break;
          case "Agency":
	  		      result = DBManager.UpdateStringData(Tables.AgencyTable.Table, Tables.AgencyTable.Permissions, null, "where "+Tables.AgencyTable.UserID+" = "+UserID);
			     break;
          case "Admin":
		      	  result = DBManager.UpdateStringData(Tables.Admin.Table, Tables.Admin.Permissions, null, "where "+Tables.Admin.UserID+" = "+UserID);
			     break;
      }
		
		return result;
	}
	
	/**
	 * Type must be exactly Permission, Restriction or Permission Group; it sets the prefix P-, R-
	 * or PG-. Only the user's own list is written: UpdateUserPerm appends Perm to UserPerms, and
	 * the PG group contents and user group list serve solely for the duplicate check.
	 */
	public static String AddUserSpecialPermissions(int UserID,String groupName,int PermID,String Type) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String result = "failed";
		String UserPerms = "";
		int UserGroupID = 0;
		String Perm = "";
      if(Type.equals("Permission")){
          Perm = "P-"+PermID+",";
      }else if(Type.equals("Restriction")){
          Perm = "R-"+PermID+",";
      }else if(Type.equals("Permission Group")){
          Perm = "PG-"+PermID+",";
      }
      String userGroupPerms = "";
      switch (groupName) {
	      case "Member":
	    	  UserGroupID = 1;
	  		  UserPerms = DBManager.GetString(Tables.Member.Permissions, Tables.Member.Table, "where " + Tables.Member.UserID + " = " + UserID);
	  		  //get user group special
	          userGroupPerms = getUserGroupPermissionsByUserGroupName(groupName);
		     break;
        case "Business":
        	UserGroupID = 2;
  		    UserPerms = DBManager.GetString(Tables.Business.Permissions, Tables.Business.Table, "where " + Tables.Business.UserID + " = " + UserID);
  		  //get user group special
          userGroupPerms = getUserGroupPermissionsByUserGroupName(groupName);
		     break;
        case "Agency":
        	UserGroupID = 3;
  		      UserPerms = DBManager.GetString(Tables.AgencyTable.Permissions, Tables.AgencyTable.Table, "where " + Tables.AgencyTable.UserID + " = " + UserID);
  		  //get user group special
          userGroupPerms = getUserGroupPermissionsByUserGroupName(groupName);
		     break;
        case "Admin":
        	UserGroupID = 4;
		      UserPerms = DBManager.GetString(Tables.Admin.Permissions, Tables.Admin.Table, "where " + Tables.Admin.UserID + " = " + UserID);
  		  //get user group special
          userGroupPerms = getUserGroupPermissionsByUserGroupName(groupName);
		     break;
    }//end swtitch
      
      if(UserPerms == null){
		  UserPerms = "";
	  }
	        
	  ArrayList<String> specialPermids = new ArrayList<String>(Arrays.asList(UserPerms.split(",")));

  	ArrayList<String> permGroupIds = new ArrayList<String>();
  	ArrayList<String> newPermids = new ArrayList<String>();
  	String PermGroupPermIDS = "";
  	if(!specialPermids.isEmpty()){
	  			for (String specialPid : specialPermids) {
					if(specialPid.contains("PG-")){
						String pgid =  specialPid.split("-")[1];
						permGroupIds.add(pgid);
					}
				}	
  	}

	// Collects the raw entries of each PG- group the user holds, so a permission already granted
	// through such a group counts as present.
	if(!permGroupIds.isEmpty()){
		for (String pgid : permGroupIds) {
			int PermGrpID = Integer.parseInt(pgid);
			String permgpperms = GetPermGroupPermIDS(PermGrpID);
			String[] permarr = permgpperms.split(",");
			for (String permid : permarr) {
				newPermids.add(permid);
			}
		}
	}
	
	PermGroupPermIDS = UtilityManager.ConvertStringArrayListToString(newPermids)+",";
	String AllUserPerms = UserPerms+PermGroupPermIDS+userGroupPerms;
	// The check runs over the user's own list, the contents of their PG- groups and their user
	// group list, so an entry already granted by any of these is not added again. Whole entries
	// are matched. If Type is none of the three names, Perm stays "". Every string contains ",",
	// so nothing is written and "failed" is returned.
	if(!(","+AllUserPerms).contains(","+Perm)){
		// Example: own list "P-1,P-12," and PermID 2 as a Permission gives the key ",P-2,", which
		// is not found, so "P-2," is appended; PermID 12 finds ",P-12," and "failed" is returned.
		// A restriction "R-2," is a different entry from "P-2,", so an id can be restricted while
		// it is granted.
		result = UpdateUserPerm(UserID,UserPerms,UserGroupID,Perm);
	}
	
  	

      return result;
	}
	
	/**
	 * Appends Perm exactly as given, so callers pass it with its trailing comma; a null old list
	 * is replaced by Perm alone. No duplicate check is made here. UserGroupID 1 to 4 selects
	 * Member, Business, Agency or Admin, keyed by UserID; any other code writes nothing and
	 * returns an empty string.
	 */
	public static String UpdateUserPerm(int UserID,String OldUserPerms,int UserGroupID,String Perm) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String result = "";
		String NewUserPerms = "";
		if(OldUserPerms != null){
			NewUserPerms = OldUserPerms+Perm;
		}else{
			NewUserPerms = Perm;
		}
		switch (UserGroupID) {
	        case 1:
	    	     result = DBManager.UpdateStringData(Tables.Member.Table, Tables.Member.Permissions, NewUserPerms, "where "+Tables.Member.UserID+" = "+UserID);
	             break;
	      
	        case 2:
	    	     result = DBManager.UpdateStringData(Tables.Business.Table, Tables.Business.Permissions, NewUserPerms, "where "+Tables.Business.UserID+" = "+UserID);

	            break;
	      
	        case 3:
	    	     result = DBManager.UpdateStringData(Tables.AgencyTable.Table, Tables.AgencyTable.Permissions, NewUserPerms, "where "+Tables.AgencyTable.UserID+" = "+UserID);
	            break;
	        case 4:
	    	     result = DBManager.UpdateStringData(Tables.Admin.Table, Tables.Admin.Permissions, NewUserPerms, "where "+Tables.Admin.UserID+" = "+UserID);
	   		     break;
	    }
		return result;
	}
	
	/**
	 * Adds each id in PermGroupIDs through AddUserSpecialPermissions with the given Type, so an id
	 * already present is skipped. Returns "success" if at least one write reported "success" or
	 * "successful", otherwise "failed"; for "4,7" where 4 is already listed and 7 is added, the
	 * result is "success".
	 */
	public static String AddUserPermissionGroup(int UserID,String groupName,String PermGroupIDs,String Type) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String result = "";
		String[] permgrpids = PermGroupIDs.split(",");
		String res = "";
		ArrayList<Integer> rescount = new ArrayList<Integer>();
		for (String pgid : permgrpids) {
			int PermGroupID = Integer.parseInt(pgid);
			res = AddUserSpecialPermissions(UserID, groupName, PermGroupID, Type);
			if(res.equals("success") || res.equals("successful")){
				rescount.add(PermGroupID);
			}
			
		}
		if(rescount.isEmpty()){
			result = "failed";
		}else{
			result = "success";
		}
		
		return result;
	}
	
	/**
	 * The staff list belongs to the link row joining this business user (ItemOne, type Business)
	 * to this staff user (ItemTwo, type Staff); clearing sets that link's list to NULL.
	 */
	public static String ClearBusinessStaffPermissions(int StaffUserID,int BusinessUserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		String result = "";
		int linkid = DBManager.GetInt(Tables.LinksManager.ID, Tables.LinksManager.Table, "where "+Tables.LinksManager.ItemOneType+" = 'Business' and "+Tables.LinksManager.ItemTwoType+" = 'Staff' AND "+Tables.LinksManager.ItemOneID+" = "+BusinessUserID+" AND "+Tables.LinksManager.ItemTwoID+" = "+StaffUserID);
		result = DBManager.UpdateStringData(Tables.StaffTable.Table, Tables.StaffTable.Permissions, null, "where "+Tables.StaffTable.LinksManagerID+" = "+linkid);
		return result;	
	}
	
	 /**
	  * Unlike SetUserGroupStaffPermissions, the link is taken from any ItemOneType that matches
	  * usertype ignoring case, and the first match wins. If none matches or usertype is null,
	  * linkid stays 0 and the list is read for link id 0. Only P- and R- entries count; PG-
	  * entries and user group lists are not consulted, and the result is bare id strings.
	  */
	 public static ArrayList<String> GetUserGroupStaffPermissions(String usertype,int StaffUserID,int BusinessUserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
	    	
	        String userSpecialPerms = "";//user's Special perms
	        int linkid = 0;
	        ArrayList<Integer> staffLinkIDs = DBManager.GetIntArrayList(Tables.LinksManager.ID, Tables.LinksManager.Table, "where "+Tables.LinksManager.ItemTwoType+" = 'Staff' AND "+Tables.LinksManager.ItemOneID+" = "+BusinessUserID+" AND "+Tables.LinksManager.ItemTwoID+" = "+StaffUserID);
	        for (int staffLinkID : staffLinkIDs) {
	        	String itemOneType = DBManager.GetString(Tables.LinksManager.ItemOneType, Tables.LinksManager.Table, "where "+Tables.LinksManager.ID+" = "+staffLinkID);
	        	if(usertype != null && usertype.equalsIgnoreCase(itemOneType)){
	        		linkid = staffLinkID;
	        		break;
	        	}
	        }
	        userSpecialPerms = DBManager.GetString(Tables.StaffTable.Permissions, Tables.StaffTable.Table, "where " + Tables.StaffTable.LinksManagerID + " = " + linkid);
	        
	        if(userSpecialPerms == null){
	        	// "NULL" splits into one entry matching neither prefix, so a missing list yields
	        	// an empty result.
	        	userSpecialPerms = "NULL";
	        }
	                
	        ArrayList<String> userGrpPermids = new ArrayList<String>();

	        ArrayList<String> specialPermids = new ArrayList<String>(Arrays.asList(userSpecialPerms.split(",")));


	        ArrayList<String> specialRPermIDS = new ArrayList<String>();
	        ArrayList<String> newUserGrpPermids = new ArrayList<String>();
	    	if(!specialPermids.isEmpty()){
	    		try{
	    			for (String specialPid : specialPermids) {
						if(specialPid.contains("R-")){
							String pid =  specialPid.split("-")[1];
							specialRPermIDS.add(pid);
						}else if(specialPid.contains("P-")){
							userGrpPermids.add(specialPid);
						}
					}	

	    		}catch(Exception e){
	    		}
	    	}

	    	//convert user permids
	    	for (String UserPermID : userGrpPermids) {
				String splitUserPermID = UserPermID.split("-")[1];
	    		newUserGrpPermids.add(splitUserPermID);
			}
	    	
	    	if(!specialRPermIDS.isEmpty()){
	    		for (String RPermID : specialRPermIDS) {
	    		    if(newUserGrpPermids.contains(RPermID)){
	    		        newUserGrpPermids.remove(RPermID);
	    		    }
	    		}
	    	}
	    	
	    	newUserGrpPermids = UtilityManager.removeDuplicatesStringArrayList(newUserGrpPermids);
	    	
	        
	        return newUserGrpPermids;
	    }
	
    
    
    /**
     * Finds the Business-to-Staff link the same way as ClearBusinessStaffPermissions and edits its
     * list. Add appends "P-<id>," and Remove deletes that text; when nothing would change, an
     * empty string is returned without writing. Any other Action writes the list back unchanged,
     * with a missing list stored as an empty string rather than NULL.
     */
    public static String SetUserGroupStaffPermissions(int StaffUserID,int BusinessUserID,int PermID,String Action) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        String result = "";
        int linkid = DBManager.GetInt(Tables.LinksManager.ID, Tables.LinksManager.Table, "where "+Tables.LinksManager.ItemOneType+" = 'Business' and "+Tables.LinksManager.ItemTwoType+" = 'Staff' AND "+Tables.LinksManager.ItemOneID+" = "+BusinessUserID+" AND "+Tables.LinksManager.ItemTwoID+" = "+StaffUserID);
        String userSpecialPerms = DBManager.GetString(Tables.StaffTable.Permissions, Tables.StaffTable.Table, "where " + Tables.StaffTable.LinksManagerID + " = " + linkid);
        String perm = "P-"+PermID+",";
        if(userSpecialPerms == null){
        	userSpecialPerms = "";
        }
        if(Action.equals("Add")){
        	if(!userSpecialPerms.contains(perm)){
        		userSpecialPerms = userSpecialPerms+perm;
        	}else{
        		//already listed, nothing to add
        		return result;
        	}
        }else if(Action.equals("Remove")){
        	if(userSpecialPerms.contains(perm)){
        		userSpecialPerms = userSpecialPerms.replace(perm, "");
        	}else{
        		//not listed, nothing to remove
        		return result;
        	}
        }
        result = DBManager.UpdateStringData(Tables.StaffTable.Table, Tables.StaffTable.Permissions, userSpecialPerms, "where " + Tables.StaffTable.LinksManagerID + " = " + linkid);

        return result;
    }
    
    
    //stores a user's request for a permission that is not available yet
    public static String AddRequestedPermission(int UserID,String permName,String permDesc) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
    	// Inserts the request, then stamps its date and time on the new row; the returned string
    	// is the result of the time update.
    	String result = "";
    	int reqid=0;
    	
    	HashMap data = new HashMap<>();

		   data.put(Tables.Permission_Requests.UserID, UserID);
		   data.put(Tables.Permission_Requests.PermissionName, permName);
		   data.put(Tables.Permission_Requests.PermisssionDescription, permDesc);

		   reqid = DBManager.insertTableDataReturnID(Tables.Permission_Requests.Table, data, "");
		   DBManager.UpdateCurrentDate(Tables.Permission_Requests.Table, Tables.Permission_Requests.Date,"where " + Tables.Permission_Requests.ID + " = " + reqid);
		   result = DBManager.UpdateCurrentTime(Tables.Permission_Requests.Table, Tables.Permission_Requests.Time,"where " + Tables.Permission_Requests.ID + " = " + reqid);
		   
    	return result;
    }
    
    /**
     * Ids of the requests made by one user; GetAllRequestedPermissions runs the same read without
     * the user filter.
     */
    public static ArrayList<Integer> GetRequestedPermissions(int UserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
    	ArrayList<Integer> IDS = new ArrayList<Integer>();
    	IDS= DBManager.GetIntArrayList(Tables.Permission_Requests.ID, Tables.Permission_Requests.Table, "where "+Tables.Permission_Requests.UserID+" = "+UserID);
    	return IDS;
    }
    
    public static ArrayList<Integer> GetAllRequestedPermissions() throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
    	ArrayList<Integer> IDS = new ArrayList<Integer>();
    	IDS= DBManager.GetIntArrayList(Tables.Permission_Requests.ID, Tables.Permission_Requests.Table, "");
    	return IDS;
    }
    
    /**
     * The row's UserID must be a numeric string, since Integer.parseInt throws
     * NumberFormatException on null or non-digits. Adds Username and a combined DateTime of the
     * form "<date> - <time>", built from DateManager's readable forms.
     */
    public static HashMap<String,String> GetRequestedPermissionDetails(int RequestID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
    	HashMap<String,String> data = new HashMap<String,String>();
    	data= DBManager.GetTableData(Tables.Permission_Requests.Table, "where "+Tables.Permission_Requests.ID+" = "+RequestID);
    	int userid = Integer.parseInt(data.get(Tables.Permission_Requests.UserID));
    	String UserName = GeneralUserManager.getUserName(userid);
    	data.put("Username",""+UserName);
    	
		String time = DateManager.readTime(data.get(Tables.Permission_Requests.Time));
		String date = DateManager.readDate(data.get(Tables.Permission_Requests.Date));
		data.put("DateTime", date+" - "+time);
		
    	return data;
    }
    
    /**
     * Writes Value into the request's Status column as given; GetRequestedPermission reads it
     * back.
     */
    public static String UpdateRequestedPermission(int RequestID,String Value) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
    	String result = "";
    	result = DBManager.UpdateStringData(Tables.Permission_Requests.Table, Tables.Permission_Requests.Status, Value, "where "+Tables.Permission_Requests.ID+" = "+RequestID);
    	return result;
    }
    
    /**
     * Deletes the request row outright instead of changing its status.
     */
    public static String DeleteRequestedPermission(int RequestID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
    	String result = "";
    	result = DBManager.DeleteObject(Tables.Permission_Requests.Table,  "where "+Tables.Permission_Requests.ID+" = "+RequestID);
    	return result;
    }
    /**
     * Returns only the Status column, the value UpdateRequestedPermission sets, not the request's
     * other details.
     */
    public static String GetRequestedPermission(int requestedid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
    	String result = "";
    	result= DBManager.GetString(Tables.Permission_Requests.Status, Tables.Permission_Requests.Table, "where "+Tables.Permission_Requests.ID+" = "+requestedid);
    	return result;
    }
    
    
}
