package peldavex.Managers;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.commons.codec.digest.DigestUtils;

import peldavex.Tables.Tables;

/**
 * Records inventory in the pool, transaction, history and error tables. It builds and reads
 * colon-separated node details keyed by the type codes "trns", "acct", "wrnt", "cash" and "prds",
 * and validates records by following their nodes. Everything is static.
 */
public class GeneralInventoryManager {
    //Inventory Table Data
    //InventoryPool Table
    public static String InvPoolTable = Tables.InventoryPool.Table;
    /**
     * Column names are copied from Tables when the class loads. The fields are public and not
     * final, so a reassignment affects every later query.
     */
    public static String InvPoolID = Tables.InventoryPool.ID;
    public static String InvPoolItemID = Tables.InventoryPool.ItemID;
    public static String InvPoolItemTypeID = Tables.InventoryPool.ItemTypeID;
    public static String InvPoolNode = Tables.InventoryPool.Node;
    public static String InvPoolDate = Tables.InventoryPool.Date;
    public static String InvPoolTime = Tables.InventoryPool.Time;
    
    //InventoryHistory Table
    public static String InvHistTable = Tables.InventoryHistory.Table;
    public static String InvHistID = Tables.InventoryHistory.ID;
    public static String InvHistItemID = Tables.InventoryHistory.ItemID;
    public static String InvHistTransID = Tables.InventoryHistory.InventoryTransID;
    public static String InvHistNode = Tables.InventoryHistory.Node;
    public static String InvHistDate = Tables.InventoryHistory.Date;
    public static String InvHistTime = Tables.InventoryHistory.Time;
    
    //InventoryTransactions Table
    public static String InvTransTable = Tables.InventoryTransactions.Table;
    public static String InvTransID = Tables.InventoryTransactions.ID;
    public static String InvTransUserID = Tables.InventoryTransactions.UserID;
    public static String InvTransTransRef = Tables.InventoryTransactions.TransactionRef;
    public static String InvTransTransCode = Tables.InventoryTransactions.TransactionCode;
    public static String InvTransDesc = Tables.InventoryTransactions.Description;
    public static String InvTransNode = Tables.InventoryTransactions.Node;
    public static String InvTransDate = Tables.InventoryTransactions.Date;
    public static String InvTransTime = Tables.InventoryTransactions.Time;
    
    //InventoryErrors Table
    public static String InvErrTable = Tables.InventoryErrors.Table;
    public static String InvErrID = Tables.InventoryErrors.ID;
    public static String InvErrType = Tables.InventoryErrors.Type;
    public static String InvErrTypeID = Tables.InventoryErrors.TypeID;
    public static String InvErrError = Tables.InventoryErrors.Error;
    public static String InvErrDate = Tables.InventoryErrors.Date;
    public static String InvErrTime = Tables.InventoryErrors.Time;
    
    //==================== Log New Inventory =============================//
    public static int LogNewInventory(int UserID, int itemID, int InventoryTypeID, int transTypeID, String InventoryTypeName, String InventoryType, String Warrants, String Description) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, ParseException{
        //1. Log the Inventory in the Pool
        //-NB> Includes node creation
        //--1.1 Create a node for the inventory
        String NodeDetails = CreateInventoryNodeDetails(InventoryTypeName, itemID, UserID, 0, 0, 0, 0,  0, "0" );//Creates Node details
        // The pool node is created before the pool row exists, so its details carry itemID rather
        // than a pool ID. InventoryTypeName is used as the type code, and
        // CreateInventoryNodeDetails returns "" for anything but its five codes.
        String node = SMSManager.CreateNode(InventoryTypeName, itemID, Warrants, NodeDetails);
        HashMap<String,Object> Data = new HashMap<>();
        Data.put(InvPoolItemID, itemID);
        Data.put(InvPoolItemTypeID, InventoryTypeID);
        Data.put(InvPoolNode, node);
        // Date and time are set by separate updates after the insert, keyed by the returned ID. If
        // a later step throws, the row can remain without them.
        int invpoolid = DBManager.insertTableDataReturnID(InvPoolTable, Data, "");
        //Update the Date
        DBManager.UpdateCurrentDate(InvPoolTable, InvPoolDate, "where "+InvPoolID+" = "+invpoolid);
        //update the time
        DBManager.UpdateCurrentTime(InvPoolTable, InvPoolTime, "where "+InvPoolID+" = "+invpoolid); 
        
        //2. Log the Inventory Transaction History;
        int invTransid = LogInventoryTransaction(UserID, itemID, InventoryTypeID, Warrants, transTypeID, Description);
        
        // Returns the inventory transaction ID, not the pool ID.
        return invTransid;
    }
    
    public static int LogInventoryTransaction(int UserID, int itemID, int InventoryTypeID, String Warrants, int transTypeID, String Description) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, ParseException{
        //Log the Transaction
        //-NB - Includes the node creation
        //2.1 Get the Data
        HashMap<String,Object> Data = new HashMap<>();
        // The transaction type row must exist with a code of at least two characters. A shorter
        // code makes the substring call throw StringIndexOutOfBoundsException, and a null code
        // throws NullPointerException.
        String TransactionCode = DBManager.GetString(Tables.TransactionType.TransactionCode, Tables.TransactionType.Table, "where "+Tables.TransactionType.ID+" = "+transTypeID);
        //NB> The Transaction Reference will be the first two characters of the transaction code,
        //Then the items ID,
        //Then the inventory type,
        //the Current Date
        //and the Timestamp
        //2.1.1 Get first two characters of transaction code
        String transCde1st2Chars = TransactionCode.substring(0, 2);
        //2.1.2 Current Info
        String dateNow = "" + UtilityManager.CurrentDate();
        String timeNow = "" + UtilityManager.CurrentTime();
        // Separators are stripped so the reference is letters and digits only; a yyyy-mm-dd date
        // becomes eight digits. The parts are joined with nothing between them: a code starting
        // "AB", item 12 and type 3 give "AB123", followed by the date digits and then the time
        // digits.
        dateNow = dateNow.replace("-", "");
        timeNow = timeNow.replace(":", "");
        //2.1.3 Transaction Ref
        String TransactionRef = transCde1st2Chars+""+itemID+""+InventoryTypeID+""+dateNow+""+timeNow;
        
        //2.2 Put all the Data together
        Data.put(InvTransTransRef, TransactionRef);
        Data.put(InvTransDesc, Description);
        Data.put(InvTransTransCode, TransactionCode);
        Data.put(InvTransUserID, UserID);
        // The row is inserted without a node because the node details embed invTransid. The node
        // is created next and written back by the update below. Date and time are likewise set by
        // separate updates keyed by the returned ID.
        int invTransid = DBManager.insertTableDataReturnID(InvTransTable, Data, "");
        //Update the Date
        DBManager.UpdateCurrentDate(InvTransTable, InvTransDate, "where "+InvTransID+" = "+invTransid);
        //update the time
        DBManager.UpdateCurrentTime(InvTransTable, InvTransTime, "where "+InvTransID+" = "+invTransid);
        
        //NODE CREATION
        //2.3 Create node and add to invtransnode field
        String InvNodeDetails = CreateInventoryNodeDetails(Tables.Accronyms.Transactions, invTransid, UserID, 0, itemID, InventoryTypeID,0, 0, "" );//Creates Node details
        // The transaction node stores itemID as its objectID. readInventoryTransactionFullNode
        // later reads it back as ObjectID to find the cash or product row. Passing UserID as
        // fromUserID makes the details carry that user's account hash.
        String Invnode = SMSManager.CreateNode(Tables.Accronyms.Transactions, invTransid, Warrants, InvNodeDetails);
        //2.4 Now add the node to the inventory transactions table
        DBManager.UpdateStringData(InvTransTable, InvTransNode, Invnode, "where "+InvTransID+" = "+invTransid);
        
        //Log the Inventory Transaction History;
        LogInventoryHistory(itemID,invTransid, Invnode);
        
        return invTransid;
    }
    
    public static String LogInventoryHistory(int itemID, int invTransid, String node) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, ParseException{
        String result = "";
        HashMap<String,Object> Data = new HashMap<>();
        Data.clear();
        // The history row reuses the transaction's node rather than creating its own.
        Data.put(InvHistItemID, itemID);
        Data.put(InvHistTransID, invTransid);
        Data.put(InvHistNode, node);
        int invHistId = DBManager.insertTableDataReturnID(InvHistTable, Data, "");
        //Update the Date
        DBManager.UpdateCurrentDate(InvHistTable, InvHistDate, "where "+InvHistID+" = "+invHistId);
        //update the time
        DBManager.UpdateCurrentTime(InvHistTable, InvHistTime, "where "+InvHistID+" = "+invHistId); 
        
        // Always returns ""; the history row ID is not passed back.
        return result;
    }
    
    //Node details creation
    public static String CreateInventoryNodeDetails(String type,
            int typeID, //the id for the table 
            int fromUserID, int toUserID, int objectID, int objectTypeID, int fromUserNewAcctBal, int toUserNewAcctBal, String lastTransactionID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
        // Builds colon-separated node details per type code; an unknown type gives "". For "trns",
        // the sender half and the receiver half are joined by "-". ReadInventoryNodeDetails
        // reverses this layout, so field order must stay in step with it.
        String result = "";
        String FromUserAcctHash = "";
        String ToUserAcctHash = "";
        int FromUserAcctID = 0;
        int ToUserAcctID = 0;
        switch (type){
            case "trns"://Transactions
                //We will need the user ID to get the accountrecordID
                FromUserAcctID = 0;
                ToUserAcctID = 0;
                FromUserAcctHash = "";
                ToUserAcctHash = "";
                // A user ID of 0 means there is no such party. The account lookup is skipped and
                // the hash stays empty.
                if(fromUserID!=0){
                    FromUserAcctID = DBManager.GetInt(Tables.AccountRecord.ID, Tables.AccountRecord.Table, "where "+Tables.AccountRecord.UserID+" = "+fromUserID);
                    FromUserAcctHash = ReadInventoryHash(Tables.Accronyms.Account, FromUserAcctID);
                }
                if(toUserID!=0){
                    ToUserAcctID = DBManager.GetInt(Tables.AccountRecord.ID, Tables.AccountRecord.Table, "where "+Tables.AccountRecord.UserID+" = "+toUserID);
                    ToUserAcctHash = ReadInventoryHash(Tables.Accronyms.Account, ToUserAcctID);
                }
                // Example: typeID 15, sender 7 with account hash H and new balance 0, receiver 0,
                // object 12 gives "15:7:H:0-0::0:12".
                result = typeID+":"+fromUserID+":"+FromUserAcctHash+":"+fromUserNewAcctBal+"-"+toUserID+":"+ToUserAcctHash+":"+toUserNewAcctBal+":"+objectID; 
                break;
                
            case "acct"://AccountRecord
                result = typeID+":"+lastTransactionID;
                break;
                
            case "wrnt"://Warrants
                String WarrantStampID = DBManager.GetString(Tables.Warrants.StampID, Tables.Warrants.Table, "where "+Tables.Warrants.ID+" = "+typeID);
                // A missing stamp becomes "" so the field still takes its place in the seven-field
                // layout.
                if(WarrantStampID==null){
                    WarrantStampID = "";
                }
                result = typeID+":"+fromUserID+":"+toUserID+":"+WarrantStampID+":"+objectID+":"+objectTypeID +":"+lastTransactionID; 
                break;
                
            case "prds"://Products
                result = typeID+":"+fromUserID+":"+objectID+":"+objectTypeID+":"+lastTransactionID; 
                break;
                
            case "cash"://Cash
                result = typeID+":"+fromUserID+":"+objectID+":"+objectTypeID+":"+lastTransactionID; 
                break;
        }
        return result;
    }
    
    /**
     * This is the inverse of CreateInventoryNodeDetails: it maps positional fields to names for
     * one type code. An unknown type returns an empty map. Too few fields throw
     * ArrayIndexOutOfBoundsException, and null details throw NullPointerException.
     */
    public static HashMap<String, String> ReadInventoryNodeDetails(String type, String NodeDetails){
        HashMap<String, String> res = new HashMap<>();
        switch (type){
            case "trns"://Transactions
                // Only the first two pieces around "-" are read, so the left half must not contain
                // a dash. SHA-256 hex never does. Interior empty fields survive split, so an empty
                // hash keeps positions: "15:7::0-0::0:12" reads as TransactionID 15, FromUserID 7,
                // an empty FromUserAccountHash, ToUserID 0 and ObjectID 12. A genesis hash such as
                // "AccountsGenesis:4" holds a ":" itself, so the hash is all between the fixed fields.
                String splitLeft = NodeDetails.split("-")[0];//Split the transaction into two and read the left key - The FromUser
                String[] leftSplit = splitLeft.split(":");//Read the Fromkey
                res.put("TransactionID",leftSplit[0]);
                res.put("FromUserID",leftSplit[1]); 
                res.put("FromUserAccountHash",String.join(":", Arrays.copyOfRange(leftSplit, 2, leftSplit.length - 1)));
                res.put("FromUserNewBalance",leftSplit[leftSplit.length - 1]);
                String splitright = NodeDetails.split("-")[1];//Split the transaction into two and read the right key - The toUser
                String[] rightSplit = splitright.split(":");//Read the Tokey
                res.put("ToUserID",rightSplit[0]); 
                res.put("ToUserAccountHash",String.join(":", Arrays.copyOfRange(rightSplit, 1, rightSplit.length - 2)));
                res.put("ToUserNewBalance",rightSplit[rightSplit.length - 2]);
                res.put("ObjectID",rightSplit[rightSplit.length - 1]); 
                break;
                
            case "acct"://AccountRecord
                // String.split drops trailing empty strings, so details that end in ":" (an empty
                // lastTransactionID) give a one-element array, and split[1] then throws
                // ArrayIndexOutOfBoundsException.
                String[] split = NodeDetails.split(":");
                res.put("UserAccountRecID",split[0]);
                res.put("UserLastTransactionID",split[1]);
                break;
                
            case "wrnt"://Warrants
                // All seven fields are needed; an empty trailing lastTransactionID is kept. FromUserAcctID
                // and ToUserAcctID hold the user IDs that CreateInventoryNodeDetails wrote, not account
                // record IDs.
                split = NodeDetails.split(":", -1);
                res.put("WarrantID",split[0]);
                res.put("FromUserAcctID",split[1]);
                res.put("ToUserAcctID",split[2]);
                res.put("WarrantStampID",split[3]);
                res.put("ObjectID",split[4]);
                res.put("ObjectTypeID",split[5]);
                res.put("WarrantLastTransactionID",split[6]);
                break;
                
            case "cash"://Cash
                split = NodeDetails.split(":");
                res.put("CashID",split[0]);
                res.put("UserAcctID",split[1]);
                res.put("ObjectID",split[2]);
                res.put("ObjectTypeID",split[3]);
                res.put("LastInvTransactionID",split[4]);
                break;
                
            case "prds"://Products
                split = NodeDetails.split(":");
                res.put("ProductID",split[0]);
                res.put("UserAcctID",split[1]);
                res.put("ObjectID",split[2]);
                res.put("ObjectTypeID",split[3]);
                res.put("LastInvTransactionID",split[4]);
                break;
        }
        
        return res;
    
    }
    
    //Hash Creation
    public static String CreateInventoryHash(String type, int typeID, String previousHash) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
        //To get a Hash the node will need to include the previous Hash
        String hash = "empty";
        // An empty previousHash starts a chain with a readable genesis marker such as
        // "AccountsGenesis:7", not a digest. Otherwise the hash is the SHA-256 hex of
        // previousHash+date+type+time+typeID, e.g. "abc", then the date, "acct", the time and "7".
        // The current date and time are part of the input, so the same arguments hashed at another
        // moment give a different hash. A null previousHash throws NullPointerException, and an
        // unknown type returns "empty".
        String date = "";
        String time = "";
        String toHashData = "";
        switch (type) {
            case "trns":
                if(previousHash.equals("")){
                    hash = "TransactionsGenesis:"+typeID;
                }else{
                    date = ""+DateManager.newDate();
                    time = ""+DateManager.newTime();
                    toHashData = previousHash+date+type+time+typeID;
                    hash = DigestUtils.sha256Hex(toHashData);
                }
                break;
            case "acct":
                if(previousHash.equals("")){
                    hash = "AccountsGenesis:"+typeID;
                }else{
                    date = ""+DateManager.newDate();
                    time = ""+DateManager.newTime();
                    toHashData = previousHash+date+type+time+typeID;
                    hash = DigestUtils.sha256Hex(toHashData);
                }
                break;
            case "wrnt":
                if(previousHash.equals("")){
                    hash = "WarrantsGenesis:"+typeID;
                }else{
                    date = ""+DateManager.newDate();
                    time = ""+DateManager.newTime();
                    toHashData = previousHash+date+type+time+typeID;
                    hash = DigestUtils.sha256Hex(toHashData);
                }
                break;
            case "cash":
                if(previousHash.equals("")){
                    hash = "CashGenesis:"+typeID;
                }else{
                    date = ""+DateManager.newDate();
                    time = ""+DateManager.newTime();
                    toHashData = previousHash+date+type+time+typeID;
                    hash = DigestUtils.sha256Hex(toHashData);
                }
                break;
            case "prds":
                if(previousHash.equals("")){
                    hash = "ProductGenesis:"+typeID;
                }else{
                    date = ""+DateManager.newDate();
                    time = ""+DateManager.newTime();
                    toHashData = previousHash+date+type+time+typeID;
                    hash = DigestUtils.sha256Hex(toHashData);
                }
                break;
        }
        return hash;
    }
    
    public static String ReadInventoryHash(String type, int typeID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
        //Reads the hash stored in the item's node
        String hash = "";
        String node = GeneralInventoryManager.GetInventoryNode(typeID,type);
        // A null or "none" node leaves the hash as "". GetInventoryNode returns "none" for an
        // unrecognised type. A read node without a "Hash" key makes the result null.
        if(node == null || node.equalsIgnoreCase("none")){
            //Don't do anything because the item isn't on the blockchain
        }else{
            HashMap<String, String> readNode = new HashMap<>();
            switch (type) {
                case "trns":
                    //Get the info from the blockchain
                    readNode = SMSManager.ReadNode(node);
                    if(!readNode.isEmpty()){
                        hash = readNode.get("Hash");
                    }
                break;
                case "acct":
                    //Get the info from the blockchain
                    readNode = SMSManager.ReadNode(node);
                    if(!readNode.isEmpty()){
                        hash = readNode.get("Hash");
                    }
                break;
                case "wrnt":
                    //Get the info from the blockchain
                    readNode = SMSManager.ReadNode(node);
                    if(!readNode.isEmpty()){
                        hash = readNode.get("Hash");
                    }
                break;
                case "cash":
                    //Get the info from the blockchain
                    readNode = SMSManager.ReadNode(node);
                    if(!readNode.isEmpty()){
                        hash = readNode.get("Hash");
                    }
                break;
                case "prds":
                    //Get the info from the blockchain
                    readNode = SMSManager.ReadNode(node);
                    if(!readNode.isEmpty()){
                        hash = readNode.get("Hash");
                    }
                break;
            }
        }
        
        return hash;
    }
    
    //-----------------General Methods--------------------//
    public static String GetInventoryNode(int typeID, String type) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
        String node = "none";
        switch(type){
            case "trns":
                node = DBManager.GetString(Tables.Transaction.Node, Tables.Transaction.Table, "where "+Tables.Transaction.ID+" = "+typeID);
            break;
            case "acct":
                node = DBManager.GetString(Tables.AccountRecord.Node, Tables.AccountRecord.Table, "where "+Tables.AccountRecord.ID+" = "+typeID);
            break;
            case "wrnt":
                node = DBManager.GetString(Tables.Warrants.Node, Tables.Warrants.Table, "where "+Tables.Warrants.ID+" = "+typeID);
            break;
            case "cash":
                node = DBManager.GetString(Tables.CashPaymentTable.Node, Tables.CashPaymentTable.Table, "where "+Tables.CashPaymentTable.ID+" = "+typeID);
            break;
            case "prds":
                node = DBManager.GetString(Tables.Product_Definition.Node, Tables.Product_Definition.Table, "where "+Tables.Product_Definition.ID+" = "+typeID);
            break;
        }
        return node;
    }
    
    public static boolean validateInventory(String type, int typeid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
        // Validation follows a chain. A transaction checks each warrant in its node; a warrant
        // checks the account of its recipient; an account checks its last transaction node through
        // SMSManager.ValidateNode. Recursion stops at the account step, so a transaction check
        // nests at most three calls. Every false result logs an InventoryErrors row, so a nested
        // failure is logged once per level.
        String Node = GeneralInventoryManager.GetInventoryNode(typeid, type);
        String error = "This Record doesn't have a node";
        HashMap<String, String> details = new HashMap<>();
        HashMap<String, String> nodeDetails = new HashMap<>();
        switch(type){
            case "acct":
                details = SMSManager.ReadNode(Node);
                if(!details.isEmpty()){
                    String Hash = details.get("Hash");
                    String Details = details.get("Details");
                    nodeDetails = GeneralInventoryManager.ReadInventoryNodeDetails(type, Details);
                    //Check that the type is valid
                    //Get last transaction
                    int lastTransid = Integer.parseInt(nodeDetails.get("UserLastTransactionID"));
                    // A last transaction ID of 0 means the account has no transaction yet, and it
                    // is accepted without further checks. Parsing throws NumberFormatException
                    // when the field is empty or missing. When ValidateNode rejects the node,
                    // execution reaches the shared log at the end with error still holding its
                    // initial text.
                    if(lastTransid == 0){
                        //This is true if this is the first Account for the current user.
                        return true;
                    }else{
                        //Then the last transaction is not the first transaction for the user, so you check the last transaction
                        String trnsnode = GeneralInventoryManager.GetInventoryNode(lastTransid, Tables.Accronyms.Transactions);
                        if(SMSManager.ValidateNode(trnsnode)){
                            //If the node is valid then return true.
                            //NB> There is a two part check to ensure the validity of the account, since the Account can be
                            //changed however, tracking the last transaction will help with that.
                            return true;
                        }else{
                            //Invalid transaction : return false
                        }
                    }
                }else{
                    error = "This Account is Invalid";
                }
            break;
            case "wrnt":
                // The node must appear in WarrantsPoolHistory for this warrant ID. A result of 0
                // is taken as no matching row. The node is escaped because it sits inside a quoted
                // literal.
                int chkNode = DBManager.GetInt(Tables.WarrantsPoolHistory.ID, Tables.WarrantsPoolHistory.Table, "Where "+Tables.WarrantsPoolHistory.WarrantID+" = "+typeid+" and "+Tables.WarrantsPoolHistory.Node+ " = '"+escapeSqlLiteral(Node)+"'");
                if(chkNode != 0){
                    //The Node is valid, and can be tracked.
                    //Get the warrant details
                    details = SMSManager.ReadNode(Node);
                    if(!details.isEmpty()){
                        String Hash = details.get("Hash");
                        String Details = details.get("Details");
                        nodeDetails = GeneralInventoryManager.ReadInventoryNodeDetails(type, Details);
                        //Get the ToUserAcctID
                        int ToUserID = Integer.parseInt(nodeDetails.get("ToUserAcctID"));
                        // ToUserAcctID holds a user ID (CreateInventoryNodeDetails writes toUserID
                        // there), so it is mapped to the account record ID before recursing.
                        int ToUserAcctID = DBManager.GetInt(Tables.AccountRecord.ID, Tables.AccountRecord.Table, "where "+Tables.AccountRecord.UserID+" = "+ToUserID);
                        if(GeneralInventoryManager.validateInventory(Tables.Accronyms.Account, ToUserAcctID)){
                            //Valid warrant
                            return true;
                        }else{
                            //Invalid Account
                            error = "There is an error in the Account this warrant was created for.";
                            LogInventoryError(type, typeid, error);
                            return false;
                        }
                        
                    }else{
                        error = "This Warrant is Invalid";
                    }
                }else{
                    error = "This Warrant is Invalid";
                }
            break;
            case "trns":
                details = SMSManager.ReadNode(Node);
                if(!details.isEmpty()){
                    String Hash = details.get("Hash");
                    //Check that the type is valid
                    String Warrants = details.get("Warrants");
                    //Need to parse the warrants.
                    ArrayList<Integer> ids = GeneralAccountManager.GetWarrantIDsFromWarrants(Warrants);
                    // A transaction whose node lists no warrants is rejected. The loop returns on
                    // the first invalid warrant, so later warrants are neither checked nor logged.
                    if(!ids.isEmpty()){
                        for (Integer id : ids) {
                            //chec the validity of each warrant
                            if(GeneralInventoryManager.validateInventory(Tables.Accronyms.Warrants, id)){
                                //If the warrant is valid, then continue and check the next one
                            }else{
                                //Invalid Warrant
                                error = "There is an error in a warrant involved in this transaction.";
                                LogInventoryError(type, typeid, error);
                                return false;
                            }
                        }
                        //All the warrants are valid
                        return true;
                    }
                }
                error = "This Transaction is Invalid";
            break;
            case "cash":
                details = SMSManager.ReadNode(Node);
                if(!details.isEmpty()){
                    String Hash = details.get("Hash");
                    String Details = details.get("Details");
                    nodeDetails = GeneralInventoryManager.ReadInventoryNodeDetails(type, Details);
                    //Get the user's account record
                    int UserID = Integer.parseInt(nodeDetails.get("UserAcctID"));
                    // UserAcctID holds the fromUserID written into the "cash" details, so it is
                    // looked up in AccountRecord by UserID.
                    int UserAcctID = DBManager.GetInt(Tables.AccountRecord.ID, Tables.AccountRecord.Table, "where "+Tables.AccountRecord.UserID+" = "+UserID);
                    if(GeneralInventoryManager.validateInventory(Tables.Accronyms.Account, UserAcctID)){
                        //Valid Cash if the account that brought it is valid
                        return true;
                    }else{
                        //Invalid Account
                        error = "There is an error in the Account that brought the cash.";
                        LogInventoryError(type, typeid, error);
                        return false;
                    }
                }else{
                    error = "This Cash is Invalid";
                }
            break;
            case "prds":
                details = SMSManager.ReadNode(Node);
                if(!details.isEmpty()){
                    String Hash = details.get("Hash");
                    String Details = details.get("Details");
                    nodeDetails = GeneralInventoryManager.ReadInventoryNodeDetails(type, Details);
                    //Get the user's account record
                    int UserID = Integer.parseInt(nodeDetails.get("UserAcctID"));
                    int UserAcctID = DBManager.GetInt(Tables.AccountRecord.ID, Tables.AccountRecord.Table, "where "+Tables.AccountRecord.UserID+" = "+UserID);
                    if(GeneralInventoryManager.validateInventory(Tables.Accronyms.Account, UserAcctID)){
                        //Valid Product if the account that brought it is valid
                        return true;
                    }else{
                        //Invalid Account
                        error = "There is an error in the Account that brought the cash.";
                        LogInventoryError(type, typeid, error);
                        return false;
                    }
                }else{
                    error = "This Product is Invalid";
                }
            break;
        }
        
        // This is reached for an unknown type, an unreadable node, or an account whose last
        // transaction failed validation. It logs whatever text error holds at that point.
        LogInventoryError(type, typeid, error);
        return false;
    }
    
    public static String LogInventoryError(String type, int typeid, String error) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
        HashMap<String, Object> tableData = new HashMap<>();
        
        tableData.put(InvErrType, type);
        tableData.put(InvErrTypeID, typeid);
        tableData.put(InvErrError, error);
        // Returns whatever UpdateCurrentTime returns. The date and time are written after the
        // insert.
        int id = DBManager.insertTableDataReturnID(InvErrTable, tableData, "");
        DBManager.UpdateCurrentDate(InvErrTable, InvErrDate, "where "+InvErrID+" = "+id);
        String result = DBManager.UpdateCurrentTime(InvErrTable, InvErrTime, "where "+InvErrID+" = "+id);
        return result;
    }
    
    //Escapes a value that is placed inside a quoted SQL string literal
    private static String escapeSqlLiteral(String value){
        // Doubles backslashes and single quotes, so it's becomes it''s. It is meant only for
        // values placed inside single quotes. Null returns null, which string concatenation turns
        // into the text null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    
    //Requires an inventorytype as the parameter
    public static int GetInventoryTypeIdByInventoryType(String InventoryType) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        // Matches ObjectTypes by exact Name. The value is escaped the same way as escapeSqlLiteral
        // because it sits inside quotes.
        int result = 0;
        //Escape the value before putting it into the query
        String safeInventoryType = InventoryType == null ? null : InventoryType.replace("\\", "\\\\").replace("'", "''");
        
        //Check if there is an entry with this InventoryType
        result = DBManager.GetInt(Tables.ObjectTypes.ID, Tables.ObjectTypes.Table, "where "+Tables.ObjectTypes.Name+" = '"+safeInventoryType+"'");
        return result;
    }
    
    //CASHPAYMENT
    //Create cash inventory
    public static int CreateCashInventory(int userID, int Amount, String referenceCode, String transcode,String paymenttype) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
        //This method adds cash to the Cash Inventory
        //1. Add the cash a transaction within the cash table.
        HashMap<String, Object> tableData = new HashMap<>();
        // Writes only the cash row; no node is created here. Date and time are filled by follow-up
        // updates on the returned ID.
        tableData.put(Tables.CashPaymentTable.UserID, userID);
        tableData.put(Tables.CashPaymentTable.PaymentType, paymenttype);
        tableData.put(Tables.CashPaymentTable.Amount, Amount);
        tableData.put(Tables.CashPaymentTable.ReferenceCode, referenceCode);
        tableData.put(Tables.CashPaymentTable.TransactionCode, transcode);
        int id = DBManager.insertTableDataReturnID(Tables.CashPaymentTable.Table, tableData, "");
        DBManager.UpdateCurrentDate(Tables.CashPaymentTable.Table, Tables.CashPaymentTable.Date, "where "+Tables.CashPaymentTable.ID+" = "+id);
        DBManager.UpdateCurrentTime(Tables.CashPaymentTable.Table, Tables.CashPaymentTable.Time, "where "+Tables.CashPaymentTable.ID+" = "+id);
        
        return id;
    }
    
    //GET Cash Inventory 
    public static ArrayList<Integer> GetAllCashInventoryWithLimit(String searchquery, int start, int limit) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
        //Gets a page of the Cash Inventory ids; the searchquery is not used
        ArrayList<Integer> res = DBManager.GetIntArrayList(Tables.CashPaymentTable.ID, Tables.CashPaymentTable.Table, "LIMIT "+start+","+limit);
        // LIMIT start,limit is an offset followed by a row count: start 20 and limit 10 give the
        // 21st to 30th rows. There is no ORDER BY, so the database decides which rows fall on each
        // page.
        return res;
    }
    
    //GET ALL CASH INVENTORY WITHOUT LIMITS
    public static ArrayList<Integer> GetAllCashInventory() throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
        //Gets all the Cash Inventory ids
        ArrayList<Integer> res = DBManager.GetIntArrayList(Tables.CashPaymentTable.ID, Tables.CashPaymentTable.Table,"") ;
        return res;
    }
    
    
    //GET CASH BALANCES
    public static HashMap<String,Integer> GetCashBalances() throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
        //Retrieves the Balances for all types of Cash
        HashMap<String,Integer> result = new HashMap<>();
        // Each cash row costs five queries, so 100 rows cost 500. A typed query matches only when
        // PaymentType equals its literal. Each row therefore adds to totalCash and to at most one
        // typed total, and other payment types count only in totalCash. The int totals wrap past
        // 2,147,483,647.
        int tCash = 0, totalCash = 0, tBWWCash = 0, totalBWWCash = 0, tIFees = 0, totalIFees = 0, tVFees = 0, totalVFees = 0, tSPayment = 0, totalSPayment = 0;
        ArrayList<Integer> cashids = GeneralInventoryManager.GetAllCashInventory();
        if(!cashids.isEmpty()){
            for(int cashid: cashids){
                //1. Get the cash amounts for each cashid
                tCash = DBManager.GetInt(Tables.CashPaymentTable.Amount, Tables.CashPaymentTable.Table, "where "+Tables.CashPaymentTable.ID+" = "+cashid);
                totalCash += tCash;
                //2. Get the BWW for all cashids
                tBWWCash = DBManager.GetInt(Tables.CashPaymentTable.Amount, Tables.CashPaymentTable.Table, "where "+Tables.CashPaymentTable.PaymentType+" = 'Buy Warrants With Cash' And "+Tables.CashPaymentTable.ID+" = "+cashid);
                totalBWWCash += tBWWCash;
                //3. IFees
                tIFees = DBManager.GetInt(Tables.CashPaymentTable.Amount, Tables.CashPaymentTable.Table, "where "+Tables.CashPaymentTable.PaymentType+" = 'Inspection Fees' And "+Tables.CashPaymentTable.ID+" = "+cashid);
                totalIFees += tIFees;
                //4. VFees
                tVFees = DBManager.GetInt(Tables.CashPaymentTable.Amount, Tables.CashPaymentTable.Table, "where "+Tables.CashPaymentTable.PaymentType+" = 'Validation Fees' And "+Tables.CashPaymentTable.ID+" = "+cashid);
                totalVFees += tVFees;
                //5. Shop Payments
                tSPayment = DBManager.GetInt(Tables.CashPaymentTable.Amount, Tables.CashPaymentTable.Table, "where "+Tables.CashPaymentTable.PaymentType+" = 'Shop Cash Payment' And "+Tables.CashPaymentTable.ID+" = "+cashid);
                totalSPayment += tSPayment;
            }
        }
        
        result.put("totalCash", totalCash);
        result.put("totalBWWCash", totalBWWCash);
        result.put("totalIFees", totalIFees);
        result.put("totalVFees", totalVFees);
        result.put("totalSPayment", totalSPayment);
        
        return result;
        
    }
    
    //GET A CASH DETAILS
    public static HashMap<String, String> GetCashDetails(int CashID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
        HashMap<String, String> result = new HashMap<>();
        
        String Date,date, Time, time;
        result = DBManager.GetTableData(Tables.CashPaymentTable.Table,"where "+Tables.CashPaymentTable.ID+" = "+CashID);
        // An unknown CashID leaves the map empty and nothing more is read. A missing UserID column
        // makes parseInt throw.
        if(!result.isEmpty()){
            //Get the username
            int UserID = Integer.parseInt(result.get(Tables.CashPaymentTable.UserID));
            String UserName = GeneralUserManager.getUserName(UserID);
            result.put("Cash Depositor", UserName);
            //Get the Date
            Date = result.get(Tables.CashPaymentTable.Date);
            date = DateManager.readDate(Date);
            result.put("NewDate", date);
            //Get the time
            Time = result.get(Tables.CashPaymentTable.Time);
            time = DateManager.readTime(Time);
            // Node fields merged after this keep the table columns with the same key.
            result.put("NewTime", time);
            
            //-----Read Cash Full Node------
            HashMap<String,String> fullCashNode = readCashFullNode(CashID);
            //Combine Node details with current details
            fullCashNode.forEach(result::putIfAbsent);
        }
        
        return result;
    }
    
    //Read Full Cash Node
    public static HashMap<String,String> readCashFullNode(int CashID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
        //1. Get node for a specific Cash 
        //2. Read the node details
        //3. For each transaction in each node, read the node's details, and the transaction and put everything in a hashmap
        HashMap<String, String> result = new HashMap<>();
        String newCashNode = DBManager.GetString(Tables.CashPaymentTable.Node, Tables.CashPaymentTable.Table, "where "+Tables.CashPaymentTable.ID+" = "+CashID);

        // Any exception below is swallowed. Callers then get whatever was merged before the
        // failure, so the map may be partial or empty.
        if(newCashNode!=null){
            try{
                //Get Cash Node Data
                HashMap<String,String> newCashNodeData = SMSManager.ReadNode(newCashNode);
                // "cash" details have five fields: CashID, UserAcctID, ObjectID, ObjectTypeID and
                // LastInvTransactionID.
                HashMap<String,String> newCashNodeDetails = GeneralInventoryManager.ReadInventoryNodeDetails(Tables.Accronyms.Cash, newCashNodeData.get("Details"));
                result.putAll(newCashNodeData);
                result.putAll(newCashNodeDetails);
                //----------------------------------------------------------------------------------------------------------
                //Read the transaction
                String lastinvTransID = newCashNodeDetails.get("LastInvTransactionID");
                // An empty or non-numeric LastInvTransactionID throws here and ends the read
                // through the catch.
                int LastInvTransID = Integer.parseInt(lastinvTransID);
                HashMap<String, String> InventoryTransDetails = readInventoryTransactionFullNode(LastInvTransID);
                InventoryTransDetails.forEach(result::putIfAbsent);
                //Get the UserID that the "cash" details hold under UserAcctID
                int UserID = Integer.parseInt(newCashNodeDetails.get("UserAcctID"));
                //Get the Username
                String UserName = GeneralUserManager.getUserName(UserID);
                result.put("UserName", UserName);
                //Format the cashWarrants as Stampid:Value-id;Stampid:Value-id
                String cashWarrants = "";
                //Read the cash warrants
                String warrants = newCashNodeData.get("Warrants");
                ArrayList<Integer> wids = GeneralAccountManager.GetWarrantIDsFromWarrants(warrants);
                HashMap<Integer, String> wrnts = GeneralAccountManager.GetFullWarrantsIDandValue(warrants);
                if(!wids.isEmpty()){
                    for(int wid: wids){
                        //Get the warrantstampid
                        String warrantStampID = DBManager.GetString(Tables.Warrants.StampID, Tables.Warrants.Table, "where "+Tables.Warrants.ID+" = "+wid);
                        String value = wrnts.get(wid);
                        cashWarrants += warrantStampID+":"+value+"-"+wid+";";
                    }
                    // This removes the ";" added after the last entry. Warrants 4 and 9 give
                    // "s4:50-4;s9:20-9". It runs only when at least one entry was added, so
                    // substring never sees an empty string.
                    cashWarrants = cashWarrants.substring(0, cashWarrants.length()-1);
                }
                result.put("cashWarrants", cashWarrants);
            
            }catch(Exception e){
            }
        }
        
        return result;
    }
    //Read Full Product Node
    public static HashMap<String,String> readProductFullNode(int ProductID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
        //1. Get node for a specific product
        //2. Read the node details
        //3. For each transaction in each node, read the node's details, and the transaction and put everything in a hashmap
        HashMap<String, String> result = new HashMap<>();
        // Same steps as readCashFullNode, with the details parsed as "prds". Failures are
        // swallowed in the same way.
        String newProductNode = DBManager.GetString(Tables.Product_Definition.Node, Tables.Product_Definition.Table, "where "+Tables.Product_Definition.ID+" = "+ProductID);

        if(newProductNode!=null){
            try{
                //Get Product Node Data
                HashMap<String,String> newProductNodeData = SMSManager.ReadNode(newProductNode);
                HashMap<String,String> newProductNodeDetails = GeneralInventoryManager.ReadInventoryNodeDetails(Tables.Accronyms.Products, newProductNodeData.get("Details"));
                result.putAll(newProductNodeData);
                result.putAll(newProductNodeDetails);
                //----------------------------------------------------------------------------------------------------------
                //Read the transaction
                String lastinvTransID = newProductNodeDetails.get("LastInvTransactionID");
                int LastInvTransID = Integer.parseInt(lastinvTransID);
                HashMap<String, String> InventoryTransDetails = readInventoryTransactionFullNode(LastInvTransID);
                InventoryTransDetails.forEach(result::putIfAbsent);
                //Get the UserID that the "prds" details hold under UserAcctID
                int UserID = Integer.parseInt(newProductNodeDetails.get("UserAcctID"));
                //Get the Username
                String UserName = GeneralUserManager.getUserName(UserID);
                result.put("UserName", UserName);
                //Format the prodWarrants as Stampid:Value-id;Stampid:Value-id
                String prodWarrants = "";
                //Read the product warrants
                String warrants = newProductNodeData.get("Warrants");
                ArrayList<Integer> wids = GeneralAccountManager.GetWarrantIDsFromWarrants(warrants);
                HashMap<Integer, String> wrnts = GeneralAccountManager.GetFullWarrantsIDandValue(warrants);
                if(!wids.isEmpty()){
                    for(int wid: wids){
                        //Get the warrantstampid
                        String warrantStampID = DBManager.GetString(Tables.Warrants.StampID, Tables.Warrants.Table, "where "+Tables.Warrants.ID+" = "+wid);
                        String value = wrnts.get(wid);
                        prodWarrants += warrantStampID+":"+value+"-"+wid+";";
                    }
                    // Removes the trailing ";", as in readCashFullNode.
                    prodWarrants = prodWarrants.substring(0, prodWarrants.length()-1);
                }
                result.put("prodWarrants", prodWarrants);
            
            }catch(Exception e){
            }
        }
        
        return result;
    }
    
    //INVENTORY TRANSACTIONS
    //GET Inventory Transaction IDs
    public static ArrayList<Integer> GetInvTransactionIDs() throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
        //1. Get all the Inv Trans ids and return them
        ArrayList<Integer> ids = new ArrayList<>();
                
        ids = DBManager.GetIntArrayListDescending(InvTransID, InvTransTable, "ORDER BY id DESC");
        return ids;
    }
    //Get Details for an Inv Trans
    public static HashMap<String, String> GetInvTransactionDetails(int InvTranID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
        //1. Get all the details for an inventory transaction
        //---Included in this is the hash, current node, previous node, time and date
        HashMap<String, String> result = new HashMap<>();
        
        result = DBManager.GetTableData(Tables.InventoryTransactions.Table, "where "+Tables.InventoryTransactions.ID+" = "+InvTranID);
        
        // Node fields merged after the table row overwrite keys with the same name. The table row
        // is read again inside readInventoryTransactionFullNode.
        if(!result.isEmpty()){
            //Combined with ReadNode
            HashMap<String,String> fullCashNode = readInventoryTransactionFullNode(InvTranID);
            //Combine Node details with current details
            result.putAll(fullCashNode);
        }
        
        return result;
    }

    public static HashMap<String,String> readInventoryTransactionFullNode(int InvTransID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
        //Reads the node of an inventory transaction together with its table data
        HashMap<String, String> result = new HashMap<>();
        int Amount = 0;
        String newInvTxnNode = DBManager.GetString(Tables.InventoryTransactions.Node, Tables.InventoryTransactions.Table, "where "+Tables.InventoryTransactions.ID+" = "+InvTransID);

        if(newInvTxnNode!=null){
            try{
                //Get Inventory Txn Node Data
                HashMap<String,String> newTxnNodeData = SMSManager.ReadNode(newInvTxnNode);
                HashMap<String,String> newTxnNodeDetails = GeneralInventoryManager.ReadInventoryNodeDetails(Tables.Accronyms.Transactions, newTxnNodeData.get("Details"));
                // Node data goes in first, then its parsed details, then the table row. On
                // duplicate keys the table row wins, and the "Date" and "Time" read below come
                // from this merged map.
                result.putAll(newTxnNodeData);
                result.putAll(newTxnNodeDetails);
                //----------------------------------------------------------------------------------------------------------
                //Get the Inventory Transaction data from the Inventory Transaction Table
                result.putAll(DBManager.GetTableData(Tables.InventoryTransactions.Table, "where "+Tables.InventoryTransactions.ID+" = "+InvTransID));
                //Get the Date
                String Date = result.get("Date");
                String date = DateManager.readDate(Date);
                result.put("InvTransDate", date);
                //Get the time
                String Time = result.get("Time");
                String time = DateManager.readTime(Time);
                result.put("InvTransTime", time);
                //Inventory transaction Hash
                result.put("InvTransHash", newTxnNodeData.get("Hash"));
                //Get transaction details
                
                String ObjectID = newTxnNodeDetails.get("ObjectID");
                // ObjectID comes from the receiver half of the "trns" details, which
                // LogInventoryTransaction fills with the item ID. It selects the cash or product
                // row below.
                int itemID = Integer.parseInt(ObjectID);
                //Get the transactio name
                String TCode = result.get(Tables.InventoryTransactions.TransactionCode);
                // TCode is escaped because it is placed inside a quoted literal.
                String TransactionName = DBManager.GetString(Tables.TransactionType.NameOfTransaction, Tables.TransactionType.Table, "where "+Tables.TransactionType.TransactionCode+" = '"+escapeSqlLiteral(TCode)+"'");
                result.put("TransactionName", TransactionName);
                //Get Cash details
                String ItemName = "";
                // "Cash" is tested before "Products", so a name containing both counts as cash.
                // For any other name, Amount stays 0 and ItemName stays "". A null TransactionName
                // throws NullPointerException, which ends in the catch.
                if(TransactionName.contains("Cash")){
                    //Get the amount paid
                    Amount = DBManager.GetInt(Tables.CashPaymentTable.Amount, Tables.CashPaymentTable.Table, "where "+Tables.CashPaymentTable.ID+" = "+itemID);
                    ItemName = "Cash";
                }else if(TransactionName.contains("Products")){
                    //get the price per item
                    Amount = DBManager.GetInt(Tables.Product_Definition.SellingPrice,Tables.Product_Definition.Table,"where "+Tables.Product_Definition.ID+" = "+itemID);
                    //get the product name
                    ItemName = "Product - "+DBManager.GetString(Tables.Product_Definition.Name, Tables.Product_Definition.Table,"where "+Tables.Product_Definition.ID+" = "+itemID);
                }
                //Get Item Name
                result.put("InvTransItemName", ItemName);
                result.put("InvTransAmount", ""+Amount);
                result.put("InvTransNode", newInvTxnNode);
                //Get sender - the person who made the transaction
                //Get the Username
                int UserID = Integer.parseInt(result.get(Tables.InventoryTransactions.UserID));
                String UserName = GeneralUserManager.getUserName(UserID);
                result.put("UserName", UserName);
                //Format the InvTransWarrants as Stampid:Value-id;Stampid:Value-id
                String InvTransWarrants = "";
                //Read the Inv Trans warrants
                String warrants = newTxnNodeData.get("Warrants");
                ArrayList<Integer> wids = GeneralAccountManager.GetWarrantIDsFromWarrants(warrants);
                HashMap<Integer, String> wrnts = GeneralAccountManager.GetFullWarrantsIDandValue(warrants);
                if(!wids.isEmpty()){
                    for(int wid: wids){
                        //Get the warrantstampid
                        String warrantStampID = DBManager.GetString(Tables.Warrants.StampID, Tables.Warrants.Table, "where "+Tables.Warrants.ID+" = "+wid);
                        String value = wrnts.get(wid);
                        InvTransWarrants += warrantStampID+":"+value+"-"+wid+";";
                    }
                    InvTransWarrants = InvTransWarrants.substring(0, InvTransWarrants.length()-1);
                }
                result.put("InvTransWarrants", InvTransWarrants);
            
            }catch(Exception e){
            }
        }
        
        return result;
    }
    
    //GET Inventory Transaction IDs
    public static ArrayList<String> GetInvTransactionIDsByDates(Date StartDate, Date EndDate) throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
        //1. Get all the Inv Trans ids and return them
        ArrayList<String> ids = new ArrayList<>();
                
        // BETWEEN includes both end dates. java.sql.Date renders as yyyy-mm-dd inside the quotes.
        ids = DBManager.GetStringArrayList(InvTransID, InvTransTable, "where "+InvTransDate+" BETWEEN '"+StartDate+"'  AND '"+EndDate+"' ORDER BY id DESC");
        return ids;
    }
    
    //Daily Inventory Transactions
    public static HashMap<Integer, Object> GetDailyInventoryTransactions() throws ClassNotFoundException, SQLException, UnsupportedEncodingException, ParseException{
        //GEt all the inventory transaction for a single day
        ArrayList<String> ids = new ArrayList<>();
        
        HashMap<Integer, Object> result = new HashMap<>();
        
        //Get the current date
        Date currentDate = UtilityManager.CurrentDate();
                
        // Only rows dated today are matched, compared as a yyyy-mm-dd string.
        ids = DBManager.GetStringArrayList(InvTransID, InvTransTable, "where "+InvTransDate+" = '"+currentDate+"' ORDER BY id DESC");
        if(!ids.isEmpty()){
            int newid = 0;
            HashMap<String, String> dets = new HashMap<>();
            for(String id: ids){
                newid = Integer.parseInt(id);
                //Get the details of this txn
                dets = GetInvTransactionDetails(newid);
                if(!dets.isEmpty()){
                    // A HashMap keyed by transaction ID does not keep the descending order of ids,
                    // so callers must sort the keys if order matters. Transactions whose details
                    // come back empty are left out.
                    result.put(newid, dets);
                }
            }
        }
        
        return result;
    }
    
}
