/*
 * Keeps each user's account balances as delimited strings in one account record row. It moves
 * value between users and between a user's pools, and mints warrants and related rights into the
 * market. Transfer is the main path: it reads the sender's pool through GetAccountBalances and
 * picks warrant slices or plain amounts. LogTransact then writes transaction rows, history rows
 * and nodes via LogTransactions, and PerformDrAndCrTransaction debits and credits the balance
 * strings through InsertAccountRecord. New value enters through CreateNewInventory, which mints
 * into the cradle user's account and transfers it on; an overdraft line redirects incoming credits
 * into the blocked pool until ComputeODLineBalance can settle it. The remaining methods parse
 * warrant strings, generate account numbers and PINs, enforce per-day limits, query transactions
 * and render a PDF statement.
 */
package peldavex.Managers;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.sql.Date;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import peldavex.Extra.AddpdfHeaderAndFooter;
import peldavex.Tables.Tables;

/**
 * Holds only static members, so every method reads and writes the database directly with no
 * per-instance state; the public static fields below are not final and are shared by every caller.
 */
public class GeneralAccountManager {

    /**
     * System user that mints warrants and receives transfer charges; CreateNewInventory falls back
     * to it when the creator ID is 0, and ComputeCreditTransaction credits it instead of the
     * receiver when a credit runs with charges.
     */
    public static int WealthMarketUserID = 1;
    /**
     * Intermediate user whose account is first credited with freshly minted warrants, reflation
     * rights and par cashing rights, before Transfer passes them on to the intended user.
     */
    public static int WealthMarketCradleUserID = 2;

    /**
     * Account definition IDs. Only warrantAccountID switches Transfer, InsertAccountRecord and
     * GetAccountBalances to the per-warrant slice format; the other definitions hold one plain
     * integer per pool.
     */
    public static int warrantAccountID = 1;
    public static int reflationAccountID = 2;
    public static int pcrAccountID = 3;
    /**
     * Pool (property) IDs within one definition. Transfer and InsertAccountRecord compare against
     * these numbers, but GetAccountBalances looks the pools up by the names Direct, Blocked,
     * Escrow and Offline, so the property table must map those names to these same numbers for
     * balances and transfers to agree.
     */
    public static int directPropertyID = 1;
    public static int blockedPropertyID = 2;
    public static int escrowProperty = 3;
    public static int offlineProperty = 4;

    /**
     * Column and table name aliases copied from Tables and spliced straight into the SQL condition
     * strings built throughout this class.
     */
    public static String AcDefTable = Tables.AccountDefinition.Table, AcDefID = Tables.AccountDefinition.ID, AcDefName = Tables.AccountDefinition.Name, AcDefValue = Tables.AccountDefinition.Value;
    public static String AcPropTable = Tables.AccountProperties.Table, AcPropID = Tables.AccountProperties.ID, AcPropName = Tables.AccountProperties.Name, AcPropDesc = Tables.AccountProperties.Description, AcPropRows = Tables.AccountProperties.Rows;
    /**
     * AcRecBalance holds the balance string, "def:prop-value;" repeated, and AcRecAccountNumber
     * holds "def:number;" repeated. For the warrant definition each value is a list of
     * "warrantID_amount_historyID" slices joined by "/".
     */
    public static String AcRecTable = Tables.AccountRecord.Table, AcRecID = Tables.AccountRecord.ID, AcRecUserID = Tables.AccountRecord.UserID, AcRecBalance = Tables.AccountRecord.AccountBalance, AcRecAccountNumber = Tables.AccountRecord.AccountNumber, AcRecTransactionPin = Tables.AccountRecord.TransactionPIN, AcRecNode = Tables.AccountRecord.Node;
    /**
     * TransValType receives the definition's name, which LogTransactions tests against "Warrants"
     * to decide whether to build nodes and history rows for the transaction.
     */
    public static String TransTable = Tables.Transaction.Table, TransID = Tables.Transaction.ID, TransCode = Tables.Transaction.TransactionCode, TransFromUser = Tables.Transaction.FromUserID, TransToUser = Tables.Transaction.ToUserID, TransCreditAmt = Tables.Transaction.CreditAmount, TransDebitAmt = Tables.Transaction.DebitAmount, TransCreditAccNum = Tables.Transaction.CreditAccountNumber, TransDebitAccNum = Tables.Transaction.DebitAccountNumber, TransAppCharge = Tables.Transaction.AppliedCharge, TransPriAcctNumber = Tables.Transaction.PrimaryAccountNumber, TransTransRef = Tables.Transaction.TransactionRef, TransValType = Tables.Transaction.ValueType, TransAcctDefID = Tables.Transaction.AccountDefID, TransComment = Tables.Transaction.Comment, TransNode = Tables.Transaction.Node;
    public static String TransTypeTable = Tables.TransactionType.Table, TransTypeID = Tables.TransactionType.ID, TransTypeNameOfTrans = Tables.TransactionType.NameOfTransaction, TransTypeTransCode = Tables.TransactionType.TransactionCode, TransTypeValType = Tables.TransactionType.ValueType;
    public static String TransHistTable = Tables.TransactionHistory.Table, TransHistID = Tables.TransactionHistory.ID, TransHistTransCode = Tables.TransactionHistory.TransactionCode, TransHistTransRef = Tables.TransactionHistory.TransactionRef, TransHistDesc = Tables.TransactionHistory.Description, TransHistDate = Tables.TransactionHistory.Date, TransHistTime = Tables.TransactionHistory.Time, TransHistStatus = Tables.TransactionHistory.Status;
    /**
     * The third field of a warrant slice is an ID from the history table below; every warrant
     * movement logged by LogTransactions adds a row there.
     */
    public static String WarrantTable = Tables.Warrants.Table, WarrantID = Tables.Warrants.ID, WarrantAmount = Tables.Warrants.Amount, WarrantCreatorID = Tables.Warrants.CreatorID, WarrantRecipientID = Tables.Warrants.RecipientId, WarrantIssueDate = Tables.Warrants.IssueDate, WarrantIssueTime = Tables.Warrants.IssueTime, WarrantObjectID = Tables.Warrants.ObjectID, WarrantObjectTypeID = Tables.Warrants.ObjectTypeID, WarrantNode = Tables.Warrants.Node, WarrantStampID = Tables.Warrants.StampID;
    public static String WarrantHistTable = Tables.WarrantsPoolHistory.Table, WarrantHistID = Tables.WarrantsPoolHistory.ID, WarrantHistNode = Tables.WarrantsPoolHistory.Node, WarrantHistDate = Tables.WarrantsPoolHistory.Date, WarrantHistTime = Tables.WarrantsPoolHistory.Time, WarrantHistWarrantID = Tables.WarrantsPoolHistory.WarrantID, WarrantHistStampID = Tables.WarrantsPoolHistory.StampID;

    /**
     * Maps each definition ID to its name, both as strings, reading the whole table with no
     * condition.
     */
    public static HashMap<String, String> Get_Account_Definitions() throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<String, String> definitions = DBManager.GetStringStringHashMap(AcDefID, AcDefName, AcDefTable, "");
        return definitions;
    }

    /**
     * Returns every definition ID; CreateAccountRecord issues one account number for each of them.
     */
    public static ArrayList<Integer> Get_Users_Account_DefinitionIDs() throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> definitions = DBManager.GetIntArrayList(AcDefID, AcDefTable, "");
        return definitions;
    }

    /**
     * Maps property name to ID, the reverse direction of Get_Account_Definitions;
     * GetAccountBalances relies on the names Direct, Blocked, Escrow and Offline being present.
     */
    public static HashMap<String, Integer> Get_Account_Properties() throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<String, Integer> properties = DBManager.GetStringIntHashMap(AcPropName, AcPropID, AcPropTable, "");
        return properties;
    }

    /**
     * Returns IDs of all account record rows, which are row IDs rather than user IDs.
     */
    public static ArrayList<Integer> Get_AllUsers_AccountIDs() throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> ids = DBManager.GetIntArrayList(AcRecID, AcRecTable, "");
        return ids;
    }

    /**
     * Returns the whole definition row for one ID as a column-to-value map.
     */
    public static HashMap<String, String> Get_Account_Def_Details(int DefID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<String, String> DefDetails = DBManager.GetTableData(AcDefTable, "where " + AcDefID + " = " + DefID + "");
        return DefDetails;
    }

    /**
     * Returns the name of one definition, the same lookup LogTransact and GetTransactionDetails do
     * inline.
     */
    public static String GetAccountDefinitionName(int DefinitionID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        String AcctDefName = DBManager.GetString(AcDefName, AcDefTable, "where " + AcDefID + " = " + DefinitionID + "");
        return AcctDefName;
    }

    /**
     * Sums the amounts in a warrant string and puts the fixed prefix "24_" before the sum:
     * "7_300_4/9_100_5" sums to 400 and gives "24_400".
     */
    public static String ComputeToOfflineWarrants(String newValue) throws ClassNotFoundException, SQLException, ParseException, UnsupportedEncodingException {
        String result = "";
        int warrantsValue = GetWarrantValueFromWarrants(newValue);
        result = "24" + "_" + warrantsValue;
        return result;
    }

    /**
     * Adds up the second underscore field of every "/"-separated record. There is no empty-string
     * guard here, so the input must hold at least one well-formed record or the parse throws.
     */
    public static int GetWarrantValueFromWarrants(String newValue) {
        int result = 0;
        String[] records = newValue.split("/");
        for (String record : records) {
            int warrantValue = Integer.parseInt(record.split("_")[1]);
            result += warrantValue;
        }
        return result;
    }

    /**
     * The empty check matters because "".split("/") yields one empty element, which
     * Integer.parseInt would reject; with it an empty warrant string gives an empty list. IDs keep
     * their order in the string, and duplicates are kept.
     */
    public static ArrayList<Integer> GetWarrantIDsFromWarrants(String newValue) {
        ArrayList<Integer> result = new ArrayList<>();
        String[] records = newValue.isEmpty() ? new String[0] : newValue.split("/");
        for (String record : records) {
            String warrantid = record.split("_")[0];
            int WarrantID = Integer.parseInt(warrantid);
            result.add(WarrantID);
        }
        return result;
    }

    /**
     * Reads the leading ID from a single "id_amount_history" record, such as the "id_amount_0"
     * string that CreateWarrants returns.
     */
    public static int GetWarrantIDFromWarrant(String newValue) {
        String warrantid = newValue.split("_")[0];
        int result = Integer.parseInt(warrantid);
        return result;
    }

    /**
     * Maps warrant ID to its amount, kept as text; a repeated ID keeps the last amount seen, and
     * empty input gives an empty map.
     */
    public static HashMap<Integer, String> GetFullWarrantsIDandValue(String newValue) {
        HashMap<Integer, String> result = new HashMap<>();
        String[] records = newValue.isEmpty() ? new String[0] : newValue.split("/");
        for (String record : records) {
            int warrantID = Integer.parseInt(record.split("_")[0]);
            String warrantValue = record.split("_")[1];
            result.put(warrantID, warrantValue);
        }
        return result;
    }

    /**
     * Maps warrant ID to the third field, the history row ID; every record must carry three fields
     * or the index throws.
     */
    public static HashMap<Integer, String> GetFullWarrantsHistories(String newValue) {
        HashMap<Integer, String> result = new HashMap<>();
        String[] records = newValue.split("/");
        for (String record : records) {
            int warrantID = Integer.parseInt(record.split("_")[0]);
            String warrantHistory = record.split("_")[2];
            result.put(warrantID, warrantHistory);
        }
        return result;
    }

    /**
     * Collects the history field of each record in string order, duplicates included;
     * GetPreviousWarrantHistoryAccountID walks this list.
     */
    public static ArrayList<String> GetSameWarrantsHistories(String newValue) {
        ArrayList<String> result = new ArrayList<>();
        String[] records = newValue.split("/");
        for (String record : records) {
            String warrantHistory = record.split("_")[2];
            result.add(warrantHistory);
        }
        return result;
    }

    public static String ComputeFromOfflineWarrants(String newValue) throws ClassNotFoundException, SQLException, ParseException, UnsupportedEncodingException {
        String result = "";
        String warrantValue = newValue.split("_")[1];
        return result;
    }

    /**
     * Builds one account number per definition, joins them as "def:number;", and inserts the row
     * with a random four-digit PIN. The node is written in a second step because it embeds the row
     * ID, which exists only after the insert. The method returns the status of that node update;
     * the message that follows does not affect it.
     */
    public static String CreateAccountRecord(int UserID) throws ClassNotFoundException, SQLException, ParseException, UnsupportedEncodingException {

        String result = "failed";
        String account_numbers = "";
        ArrayList<Integer> definitions = Get_Users_Account_DefinitionIDs();
        for (int def : definitions) {
            String accNum = ComputeAccountNumber(UserID, def);
            account_numbers += def + ":" + accNum + ";";
        }

        // generateRandomNumber never starts with 0, so parsing keeps all four digits and the PIN
        // lies between 1000 and 9999.
        String Transpin = generateRandomNumber(4);
        int TransactionPIN = Integer.parseInt(Transpin);

        HashMap<String, Object> data = new HashMap<>();
        data.put(AcRecAccountNumber, account_numbers);
        data.put(AcRecUserID, UserID);
        data.put(AcRecTransactionPin, TransactionPIN);
        // The returned row ID is needed by the node built next.
        int acctID = DBManager.insertTableDataReturnID(AcRecTable, data, "");

        // The node is built after the insert so it can carry acctID; the remaining detail fields
        // are passed as zeros for a fresh account.
        String AcctNodeDetails = GeneralInventoryManager.CreateInventoryNodeDetails(Tables.Accronyms.Account, acctID, UserID, 0, 0, 0, 0, 0, "0");
        String AcctNode = SMSManager.CreateNode(Tables.Accronyms.Account, acctID, "", AcctNodeDetails);
        result = DBManager.UpdateStringData(AcRecTable, AcRecNode, AcctNode, "where " + AcRecID + " = " + acctID);

        // Definitions 1, 2 and 3 are read by literal ID for the welcome message;
        // GetUserAccountNumber returns an empty string for any definition missing from the stored
        // account number string.
        String warrantAcctNumber = GetUserAccountNumber(UserID, 1);
        String reflationAcctNumber = GetUserAccountNumber(UserID, 2);
        String parCashAcctNumber = GetUserAccountNumber(UserID, 3);

        String AcctNumber = "\nWarrant Accounts Number: " + warrantAcctNumber + ", \nReflation Rights Account Number: " + reflationAcctNumber + ", \nPar Cashing Rights Account Number: " + parCashAcctNumber + ", \n";

        String body = "ExampleExchange account has been created for you. \nYour Account Numbers Are - " + AcctNumber + "Transaction PIN: " + TransactionPIN + ".";
        GeneralMessageManager.sendMemberMessage(1, body, "Account Created", UserID);
        return result;
    }

    /**
     * Checks that both the creator's and the recipient's account rows pass validation, then
     * handles the inventory by type. Cash, Products and Services mint warrants. For Cash and
     * Products the result is the status of the last database update; for Services it is the minted
     * warrant string. An invalid account yields a message naming which side failed.
     */
    public static String CreateNewInventory(int userid, int CreatorUserID, int amount, String referenceCode, String transcode, String paymenttype, int objectID, String InventoryType) throws ClassNotFoundException, SQLException, ParseException, UnsupportedEncodingException {
        String result = "failed";
        int InventoryTypeID = 0;
        int TransTypeId = 0;
        int InventoryTranID = 0;
        String newWarrants = "";
        String Description = "";

        // A creator ID of 0 means the system user mints the warrants.
        if (CreatorUserID == 0) {
            CreatorUserID = (WealthMarketUserID);
        }
        // Account row ID of the creator; validateInventory must accept it before anything is
        // minted.
        int CreatorAcctID = DBManager.GetInt(AcRecID, AcRecTable, "where " + AcRecUserID + " = " + CreatorUserID + "");
        if (GeneralInventoryManager.validateInventory(Tables.Accronyms.Account, CreatorAcctID)) {
            int IntendedAcctID = DBManager.GetInt(AcRecID, AcRecTable, "where " + AcRecUserID + " = " + userid + "");
            if (GeneralInventoryManager.validateInventory(Tables.Accronyms.Account, IntendedAcctID)) {

                String TransactionName = "Transfers";
                String UserName = GeneralUserManager.getUserName(userid);

                switch (InventoryType) {
                    case "Cash":
                        // For cash the objectID argument is replaced by the ID of the new cash
                        // payment row, which the warrants, the inventory log and the node then
                        // refer to.
                        objectID = GeneralInventoryManager.CreateCashInventory(userid, amount, referenceCode, transcode, paymenttype);
                        InventoryTypeID = GeneralInventoryManager.GetInventoryTypeIdByInventoryType(InventoryType);

                        // Warrants are minted and transferred before the inventory is logged, so
                        // the returned warrant string can be stored with the log and in the node.
                        newWarrants = CreateInventoryWarrants(userid, amount, CreatorUserID, objectID, InventoryTypeID, TransactionName);

                        // Only this payment type also mints reflation and par cashing rights of
                        // the same amount; its status is overwritten a few lines later by the node
                        // update.
                        if (paymenttype.equals("Buy Warrants With Cash")) {
                            result = TransferInstrumentAtPar(amount, userid, TransactionName);
                        }

                        Description = UserName + " brought cash into the market.";
                        // The transaction type named "Cash Inventory" must exist, or its ID comes
                        // back as whatever DBManager returns for no row.
                        TransTypeId = GetInventoryTypeIDByType("Cash Inventory");
                        // The inventory transaction ID returned here goes into the node details
                        // below, so logging must come before the node is built.
                        InventoryTranID = GeneralInventoryManager.LogNewInventory(userid, objectID, InventoryTypeID, TransTypeId, Tables.Accronyms.Cash, InventoryType, newWarrants, Description);

                        //Write Contents of this sub-block to sms
                        String CashNodeDetails = GeneralInventoryManager.CreateInventoryNodeDetails(Tables.Accronyms.Cash, objectID, userid, 0, 0, InventoryTypeID, 0, 0, InventoryTranID + "");
                        String CashNode = SMSManager.CreateNode(Tables.Accronyms.Cash, InventoryTypeID, newWarrants, CashNodeDetails);
                        // The node is stored on the cash payment row keyed by objectID, and this
                        // update's status becomes the method's result.
                        result = DBManager.UpdateStringData(Tables.CashPaymentTable.Table, Tables.CashPaymentTable.Node, CashNode, "where " + Tables.CashPaymentTable.ID + " = " + objectID + "");

                        break;
                    case "Products":
                        //objectID is the Product Definition ID.
                        InventoryTypeID = GeneralInventoryManager.GetInventoryTypeIdByInventoryType(InventoryType);
                        newWarrants = CreateInventoryWarrants(userid, amount, CreatorUserID, objectID, InventoryTypeID, TransactionName);

                        // objectID is used unchanged here because the caller already supplies the
                        // product definition ID.
                        Description = UserName + " listed a new product.";
                        TransTypeId = GetInventoryTypeIDByType("Products Inventory");
                        InventoryTranID = GeneralInventoryManager.LogNewInventory(userid, objectID, InventoryTypeID, TransTypeId, Tables.Accronyms.Products, InventoryType, newWarrants, Description);

                        //Write Contents of this sub-block to sms
                        String ProdNodeDetails = GeneralInventoryManager.CreateInventoryNodeDetails(Tables.Accronyms.Cash, objectID, userid, 0, 0, InventoryTypeID, 0, 0, InventoryTranID + "");
                        String ProdCashNode = SMSManager.CreateNode(Tables.Accronyms.Products, InventoryTypeID, newWarrants, ProdNodeDetails);
                        // The same node goes onto the definition row and onto every product record
                        // row with that definition ID; only the second update's status is
                        // returned.
                        DBManager.UpdateStringData(Tables.Product_Definition.Table, Tables.Product_Definition.Node, ProdCashNode, "where " + Tables.Product_Definition.ID + " = " + objectID + "");
                        result = DBManager.UpdateStringData(Tables.ProductRecord.Table, Tables.ProductRecord.Node, ProdCashNode, "where " + Tables.ProductRecord.ProductDefID + " = " + objectID + "");

                        break;

                    case "Services":
                        InventoryTypeID = GeneralInventoryManager.GetInventoryTypeIdByInventoryType(InventoryType);
                        // Services mint warrants but log no inventory and write no node; the
                        // warrant string itself becomes the result.
                        result = CreateInventoryWarrants(userid, amount, CreatorUserID, objectID, InventoryTypeID, TransactionName);
                        break;

                    case "Investments":
                        InventoryTypeID = GeneralInventoryManager.GetInventoryTypeIdByInventoryType(InventoryType);
                        break;

                    case "Production-In-Progress":
                        InventoryTypeID = GeneralInventoryManager.GetInventoryTypeIdByInventoryType(InventoryType);
                        break;

                    case "Reflation":
                        InventoryTypeID = GeneralInventoryManager.GetInventoryTypeIdByInventoryType(InventoryType);
                        break;

                    case "PreIssued Warrants":
                        InventoryTypeID = GeneralInventoryManager.GetInventoryTypeIdByInventoryType(InventoryType);
                        break;

                    default:
                        break;
                }

            } else {
                result = "The User Account which the Warrants are meant for is Invalid";
            }
        } else {
            result = "The Creator's Account is Invalid";
        }

        return result;
    }

    /**
     * Reads an ID from the transaction type table by its name column, so "Cash Inventory" and
     * "Products Inventory" must exist there; the name is placed inside single quotes in the
     * condition.
     */
    public static int GetInventoryTypeIDByType(String InvType) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        int TransTypeId = DBManager.GetInt(TransTypeID, TransTypeTable, "where " + TransTypeNameOfTrans + " = '" + InvType + "'");
        return TransTypeId;
    }

    /**
     * Mints one warrant for the full amount, stores its node on the warrant row and logs its first
     * history entry. It then credits the warrant into the cradle user's direct warrant pool and
     * transfers the amount on to userid. Passing the same string as new and old value to
     * InsertAccountRecord keeps it from merging histories. Transfer draws from the cradle's whole
     * direct pool in map order, so the warrants reaching userid need not be the one just minted.
     * The minted "id_amount_0" string is returned, not the transfer status.
     */
    public static String CreateInventoryWarrants(int userid, int amount, int CreatorUserID, int objectID, int InventoryTypeID, String TransactionName) throws SQLException, ClassNotFoundException, ParseException, UnsupportedEncodingException {
        String newwarrant = "";
        newwarrant = CreateWarrants(userid, amount, CreatorUserID, objectID, InventoryTypeID);
        // CreateWarrants returns an empty string after a database error, and parsing an ID from it
        // then throws NumberFormatException.
        int WarID = GetWarrantIDFromWarrant(newwarrant);
        String WarrantDetails = GeneralInventoryManager.CreateInventoryNodeDetails(Tables.Accronyms.Warrants, WarID, CreatorUserID, userid, objectID, InventoryTypeID, 0, 0, "");

        String warrantNode = SMSManager.CreateNode(Tables.Accronyms.Warrants, WarID, newwarrant, WarrantDetails);
        DBManager.UpdateStringData(WarrantTable, WarrantNode, warrantNode, "where " + WarrantID + " = " + WarID + "");

        // The history row ID returned here is not kept; the cradle's balance records the warrant
        // with history 0, as CreateWarrants built it.
        LogWarrantsHistory(WarID, warrantNode);
        //Transfer created warrants into User's Market Account.

        String result = InsertAccountRecord(WealthMarketCradleUserID, warrantAccountID, directPropertyID, newwarrant + "", newwarrant + "", "Credit");

        String message = "N" + amount + " Warrants have been transfered into your Market Account by TheExampleExchange";

        // The move from the cradle runs without charges, and its status is replaced by the method
        // returning newwarrant.
        result = Transfer(WealthMarketCradleUserID, userid, warrantAccountID, directPropertyID, directPropertyID, amount, "To-Online", message, TransactionName, 0);
        return newwarrant;
    }

    /**
     * Mints reflation rights (definition 2) and par cashing rights (definition 3) of the given
     * amount into the cradle user's direct pool, then transfers each to userid without charges.
     * These definitions are plain integers, so the amount goes in as text. Only the par cashing
     * transfer's status is returned.
     */
    public static String TransferInstrumentAtPar(int amount, int userid, String TransactionName) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, ParseException {
        String result = "";
        //Create New Reflation Balances
        String reflationCreated = "N" + amount + " Reflation Rights was created!";
        GeneralMessageManager.sendMemberMessage(userid, reflationCreated, "Reflation Rights Created!", WealthMarketUserID);
        String res = InsertAccountRecord(WealthMarketCradleUserID, reflationAccountID, directPropertyID, amount + "", amount + "", "Credit");

        //Create New Par Cashing Rights Balances
        String parCashCreated = "N" + amount + " Par Cashing Rights was created!";
        GeneralMessageManager.sendMemberMessage(userid, parCashCreated, "Par Cashing Rights Created!", WealthMarketUserID);
        res = InsertAccountRecord(WealthMarketCradleUserID, pcrAccountID, directPropertyID, amount + "", amount + "", "Credit");

        String reflationComment = "N" + amount + " Reflation Rights have been transfered to your Reflation Rights Account by TheExampleExchange";
        res = Transfer(WealthMarketCradleUserID, userid, reflationAccountID, directPropertyID, directPropertyID, amount, "To-Online", reflationComment, TransactionName, 0);

        String parCashComment = "N" + amount + " Par Cashing Rights have been transfered to your Par Cash Rights Account by TheExampleExchange";
        result = Transfer(WealthMarketCradleUserID, userid, pcrAccountID, directPropertyID, directPropertyID, amount, "To-Online", parCashComment, TransactionName, 0);
        return result;
    }

    /**
     * Deletes every account record row of the user; the balances live in that row, so they go with
     * it.
     */
    public static String DeleteAccountRecord(int UserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {

        String result = "failed";
        result = DBManager.DeleteObject(AcRecTable, "where " + AcRecUserID + " = " + UserID + "");

        return result;
    }

    /**
     * Moves amount from one pool of fromUserID to one pool of toUserID within one definition. Both
     * accounts must pass validation. FromPropertyID selects which total and warrant maps to draw
     * from, and the receiver's old balance is read from the pool the credit will land in. The
     * source must cover amount plus chargesAmount. For warrants it picks the slices to move and to
     * pay charges, then hands everything to LogTransact, whose status becomes the result. A
     * FromPropertyID outside 1 to 4 leaves available at 0, so any positive amount reports
     * insufficient funds.
     */
    public static String Transfer(int fromUserID, int toUserID, int DefinitionID, int FromPropertyID, int ToPropertyID, int amount, String Connection, String Comment, String TransactionName, int chargesAmount) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, ParseException {

        String result = "";
        String newValue = "";
        String newChargesValue = "";
        int FromUserOldAcctBalance = 0, ToUserOldAcctBalance = 0, FromUserNewAcctBalance = 0, ToUserNewAcctBalance = 0;
        int newBalance = 0;
        // DebitAmount grows by the charges below while CreditAmount stays the transfer amount, so
        // the logged debit is everything that leaves the sender.
        int DebitAmount = amount, CreditAmount = amount;
        // The sender's balances are parsed once up front; the pool chosen below takes its total
        // and warrant maps from this snapshot.
        HashMap<String, Object> balances = GetAccountBalances(fromUserID, DefinitionID);
        HashMap<Integer, Integer> warrants = new HashMap<>();
        HashMap<Integer, Integer> warrantHistories = new HashMap<>();
        int available = 0;

        int FromUserAcctID = DBManager.GetInt(AcRecID, AcRecTable, "where " + AcRecUserID + " = " + fromUserID + "");
        if (GeneralInventoryManager.validateInventory(Tables.Accronyms.Account, FromUserAcctID)) {
            int ToUserAcctID = DBManager.GetInt(AcRecID, AcRecTable, "where " + AcRecUserID + " = " + toUserID + "");
            if (GeneralInventoryManager.validateInventory(Tables.Accronyms.Account, ToUserAcctID)) {
                if (FromPropertyID == directPropertyID) {
                    // The helper call a few lines down parses the same balance string again to
                    // obtain the old balance reported in logs and alerts.
                    available = Integer.parseInt(balances.get("Available_Balance") + "");
                    warrants = (HashMap) (balances.get("Available_Warrants"));
                    warrantHistories = (HashMap) (balances.get("Available_Warrants_History"));

                    FromUserOldAcctBalance = GetUserAvailableBalance(fromUserID, DefinitionID);
                } else if (FromPropertyID == blockedPropertyID) {
                    available = Integer.parseInt(balances.get("Blocked_Balance") + "");
                    warrants = (HashMap) (balances.get("Blocked_Warrants"));
                    warrantHistories = (HashMap) (balances.get("Blocked_Warrants_History"));

                    FromUserOldAcctBalance = GetUserBlockedBalance(fromUserID, DefinitionID);
                } else if (FromPropertyID == escrowProperty) {
                    available = Integer.parseInt(balances.get("Escrow_Balance") + "");
                    warrants = (HashMap) (balances.get("Escrow_Warrants"));
                    warrantHistories = (HashMap) (balances.get("Escrow_Warrants_History"));

                    FromUserOldAcctBalance = GetUserEscrowBalance(fromUserID, DefinitionID);
                } else if (FromPropertyID == offlineProperty) {
                    available = Integer.parseInt(balances.get("Offline_Balance") + "");
                    warrants = (HashMap) (balances.get("Offline_Warrants"));
                    warrantHistories = (HashMap) (balances.get("Offline_Warrants_History"));

                    FromUserOldAcctBalance = GetUserOfflineBalance(fromUserID, DefinitionID);
                }
                // an overdraft line takes the receiver's credit into the blocked property
                if (ToPropertyID == blockedPropertyID || CheckForUserODLine(toUserID)) {
                    // With an overdraft line this branch wins over any ToPropertyID, matching
                    // PerformDrAndCrTransaction, which then credits the blocked pool through
                    // ComputeODLineBalance.
                    ToUserOldAcctBalance = GetUserBlockedBalance(toUserID, DefinitionID);
                } else if (ToPropertyID == directPropertyID) {
                    ToUserOldAcctBalance = GetUserAvailableBalance(toUserID, DefinitionID);
                } else if (ToPropertyID == escrowProperty) {
                    ToUserOldAcctBalance = GetUserEscrowBalance(toUserID, DefinitionID);
                } else if (ToPropertyID == offlineProperty) {
                    ToUserOldAcctBalance = GetUserOfflineBalance(toUserID, DefinitionID);
                }

                // Worked case: available 500 and charges 20 give newBalance 480 and DebitAmount
                // amount+20; an amount of 480 passes the check below and leaves the sender at 0,
                // while 481 is refused.
                if (chargesAmount != 0) {
                    newBalance = available - chargesAmount;
                    DebitAmount += chargesAmount;
                } else {
                    newBalance = available;
                }

                // Nothing has been written at this point, so refusing here leaves every row
                // untouched.
                if (newBalance < amount) {
                    result = "Insufficient Funds!";
                    return result;
                } else {

                    // These new balances are computed from the snapshot, not read back after the
                    // writes, and they are the figures the logs and alerts report.
                    FromUserNewAcctBalance = newBalance - amount;
                    ToUserNewAcctBalance = ToUserOldAcctBalance + amount;

                    // Slices are taken in the HashMap's iteration order. Example with warrants
                    // {7:300, 9:250} and amount 400: warrant 7 gives all 300; warrant 9 lifts the
                    // running total to 550, so it gives 250-150=100. newValue becomes
                    // "7_300_h/9_100_h", each slice with its history ID, and the map is left as
                    // {7:0, 9:150} for the charges pass.
                    if (warrantAccountID == DefinitionID) {
                        Set<Integer> keys = warrants.keySet();
                        Iterator<Integer> iter = keys.iterator();
                        int testAmount = 0;
                        while (iter.hasNext()) {
                            int warrantID = iter.next();
                            int warrantAmount = warrants.get(warrantID);
                            int warrantHistory = warrantHistories.get(warrantID);
                            // Once testAmount reaches amount no further slices are taken, though
                            // the iterator still runs to the end.
                            if (amount > testAmount) {
                                testAmount += warrantAmount;
                                if (testAmount > amount) {
                                    warrantAmount = warrantAmount - (testAmount - amount);
                                }
                                // Reducing the map in place keeps the charges pass from spending
                                // the same units a second time.
                                warrants.put(warrantID, warrants.get(warrantID) - warrantAmount);
                                newValue += warrantID + "_" + warrantAmount + "_" + warrantHistory + "/";
                            }
                        }
                        // Drops the trailing "/"; at least one slice must have been appended for
                        // this substring to be valid.
                        newValue = newValue.substring(0, newValue.length() - 1);
                    } else {
                        // Non-warrant definitions carry the plain amount as their value string.
                        newValue = amount + "";
                    }

                    // Continuing the example, charges of 20 skip warrant 7, now at 0, and take 20
                    // of the 150 left on warrant 9, giving newChargesValue "9_20_h".
                    if (chargesAmount != 0) {
                        if (warrantAccountID == DefinitionID) {
                            Set<Integer> keys = warrants.keySet();
                            Iterator<Integer> iter = keys.iterator();
                            int testAmount = 0;
                            while (iter.hasNext()) {
                                int warrantID = iter.next();
                                int warrantAmount = warrants.get(warrantID);
                                int warrantHistory = warrantHistories.get(warrantID);
                                // The warrantAmount > 0 test skips slices the main pass emptied.
                                if (chargesAmount > testAmount && warrantAmount > 0) {
                                    testAmount += warrantAmount;
                                    if (testAmount > chargesAmount) {
                                        warrantAmount = warrantAmount - (testAmount - chargesAmount);
                                    }
                                    newChargesValue += warrantID + "_" + warrantAmount + "_" + warrantHistory + "/";
                                }
                            }
                            newChargesValue = newChargesValue.substring(0, newChargesValue.length() - 1);
                        } else {
                            newChargesValue = chargesAmount + "";
                        }
                    }

                    // chargesAmount is passed twice: once as the applied charge column and once to
                    // trigger the separate charge leg inside LogTransact.
                    result = LogTransact(fromUserID, toUserID, DefinitionID, FromPropertyID, ToPropertyID, TransactionName, DebitAmount, CreditAmount, chargesAmount, FromUserOldAcctBalance, FromUserNewAcctBalance, ToUserOldAcctBalance, ToUserNewAcctBalance, Comment, newValue, Connection, newChargesValue, chargesAmount);

                }
            } else {
                result = "Receiving User's Account is Invalid";
            }
        } else {
            result = "Sender's Account is Invalid";
        }

        return result;
    }

    /**
     * Debits the sender first and credits only when the debit reports "success". With WithCharges
     * "Yes" the debit uses newChargesValue and the credit goes to the system user; otherwise
     * newValue is debited and credited. A receiver with an overdraft line is credited into the
     * blocked pool through ComputeODLineBalance, whatever ToPropertyID says. oldvalue is the value
     * before LogTransactions rewrote the history IDs, and InsertAccountRecord compares the two to
     * decide whether to merge warrant histories.
     */
    public static String PerformDrAndCrTransaction(int fromUserID, int DefinitionID, int FromPropertyID, String newValue, String oldvalue, String newChargesValue, int chargesAmount, int ToPropertyID, int toUserID, String Connection, String WithCharges) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, ParseException {
        String result = "";
        String debitresult = "";
        if (WithCharges.equalsIgnoreCase("Yes")) {
            debitresult = InsertAccountRecord(fromUserID, DefinitionID, FromPropertyID, newChargesValue, oldvalue, "Debit");
        } else {
            debitresult = InsertAccountRecord(fromUserID, DefinitionID, FromPropertyID, newValue, oldvalue, "Debit");
        }
        if (debitresult.equals("success")) {
            boolean CheckODLine = CheckForUserODLine(toUserID);
            if (CheckODLine) {
                result = ComputeODLineBalance(toUserID, DefinitionID, chargesAmount, Connection, newValue, newChargesValue, WithCharges);
            } else {
                result = ComputeCreditTransaction(toUserID, DefinitionID, ToPropertyID, chargesAmount, Connection, newValue, oldvalue, newChargesValue, WithCharges);
            }
        } else {
            // A failed debit stops before any credit, so the receiver gains nothing when the debit
            // did not succeed.
            result = "Something went wrong, transaction will be terminated";
        }
        return result;
    }

    /**
     * Connection must contain a hyphen, because connections[1] is read without a check. With
     * WithCharges "Yes" the credit goes to the system user rather than toUserID. The result is
     * InsertAccountRecord's status, or an empty string when the suffix is neither Online nor
     * Offline.
     */
    public static String ComputeCreditTransaction(int toUserID, int DefinitionID, int ToPropertyID, int charges, String Connection, String newValue, String oldvalue, String newChargesValue, String WithCharges) throws ClassNotFoundException, SQLException, ParseException, UnsupportedEncodingException {
        String result = "";
        String[] connections = Connection.split("-");
        String onlineConnection = connections[1];
        // "To-Online" credits the receiver; "To-Offline" and "From-Offline" move to ToPropertyID
        if (onlineConnection.equals("Online") || onlineConnection.equals("Offline")) {
                if (WithCharges.equalsIgnoreCase("Yes")) {
                    result = InsertAccountRecord(WealthMarketUserID, DefinitionID, ToPropertyID, newValue, oldvalue, "Credit");
                } else {
                    result = InsertAccountRecord(toUserID, DefinitionID, ToPropertyID, newValue, oldvalue, "Credit");
                }
        }
        return result;
    }

    /**
     * The charge for a transaction type is stored in the type table's value type column and read
     * as an integer; a stored 0 makes Transfer skip the charge leg.
     */
    public static int GetTransactionTypeChargesAmount(String TransactionName) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        int amount = 0;
        amount = DBManager.GetInt(TransTypeValType, TransTypeTable, "where " + TransTypeNameOfTrans + " = '" + TransactionName + "'");
        return amount;
    }

    /**
     * Applies one credit or debit to userID's balance string. NewBalance is the segment
     * "def:prop-value;", and newAccountRecord starts as the old string with that segment appended.
     * That stands when no record matches both DefinitionID and PropertyID: "2:1-500;" credited
     * with def 2, prop 4, "50" becomes "2:1-500;2:4-50;". A matching record is rewritten in place
     * instead. A TransactionType other than Credit or Debit changes no amount.
     */
    public static String InsertAccountRecord(int userID, int DefinitionID, int PropertyID, String newValue, String oldvalue, String TransactionType) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, ParseException {
        String result = "failed";
        String NewBalance = DefinitionID + ":" + PropertyID + "-" + newValue + ";";
        String userAccountRecord = DBManager.GetString(AcRecBalance, AcRecTable, "where " + AcRecUserID + " = " + userID + "");
        // An empty balance, stored as null or as the text "NULL", is replaced by the single new
        // segment, whichever TransactionType is given.
        if (userAccountRecord != null && !userAccountRecord.equals("NULL")) {
            String newAccountRecord = userAccountRecord + NewBalance;
            String[] records = userAccountRecord.split(";");
            for (String record : records) {
                // Record layout is def:prop-value: the definition comes before ":", the property
                // between ":" and the first "-", and the value after that hyphen.
                String accountDefinition = record.split(":")[0];
                int acDef = Integer.parseInt(accountDefinition);
                if (acDef == DefinitionID) {
                    String AccountProperty = record.split(":")[1].split("-")[0];
                    int AcProp = Integer.parseInt(AccountProperty);
                    String value = record.split("-")[1];
                    int val = 0;
                    if (AcProp == PropertyID) {
                        // Warrant values merge per warrant ID: the incoming slices are indexed by
                        // ID, and each stored warrant is adjusted by its matching slice.
                        if (warrantAccountID == acDef) {
                            String[] newWarrantsArray = newValue.split("/");
                            HashMap<Integer, Integer> newWarrants = new HashMap<>();
                            HashMap<Integer, Integer> newWarrantHistory = new HashMap<>();
                            // Holds the IDs of incoming slices not yet matched; whatever is left
                            // after the loop is appended as new warrants in this pool.
                            ArrayList<String> newWarrantsArr = new ArrayList<>();
                            for (String newWar : newWarrantsArray) {
                                newWarrants.put(Integer.parseInt(newWar.split("_")[0]), Integer.parseInt(newWar.split("_")[1]));
                                newWarrantHistory.put(Integer.parseInt(newWar.split("_")[0]), Integer.parseInt(newWar.split("_")[2]));
                                newWarrantsArr.add(newWar.split("_")[0]);
                            }

                            String newWarrantsList = value;
                            String[] warrantsArray = value.split("/");
                            for (String war : warrantsArray) {
                                String warrantID = war.split("_")[0];
                                String warrantAmount = war.split("_")[1];
                                String warrantHistoryID = war.split("_")[2];
                                val = Integer.parseInt(warrantAmount);
                                int warid = Integer.parseInt(warrantID);
                                int warHisId = Integer.parseInt(warrantHistoryID);
                                int newWarrantAmount = 0;
                                try {
                                    // Credit example: stored "1:1-7_300_4;" plus "7_100_9" gives
                                    // 400 and the record "1:1-7_400_4". The receiver's history 4
                                    // is kept, and history 9 is merged into it below.
                                    if (TransactionType.equals("Credit")) {
                                        newWarrantAmount = newWarrants.get(warid) + val;
                                    } else if (TransactionType.equals("Debit")) {
                                        // A stored warrant with no incoming slice makes get return
                                        // null and the unboxing throw; the empty catch then skips
                                        // it, leaving that warrant unchanged.
                                        int newWar = newWarrants.get(warid);
                                        // A debit larger than the stored slice stops the whole
                                        // update and returns before anything is written.
                                        if (val < newWar) {
                                            return "Invalid Input Parameters!";
                                        } else {
                                            newWarrantAmount = val - newWar;
                                        }
                                    }
                                    // A warrant that falls to 0 is cut out of the list, and the
                                    // "/" trimming below tidies the join.
                                    if (newWarrantAmount > 0) {
                                        String warrant = warrantID + "_" + newWarrantAmount + "_" + warHisId;
                                        // Replacement works on value, which is reassigned at the
                                        // end of each pass, so later warrants build on earlier
                                        // edits.
                                        newWarrantsList = value.replace(war, warrant);
                                        int newwhID = newWarrantHistory.get(warid);
                                        // The merge runs only for credits whose value
                                        // LogTransactions rewrote, which is when oldvalue still
                                        // carries the earlier history IDs.
                                        if (TransactionType.equals("Credit") && !newValue.equals(oldvalue)) {
                                            updateWarrantHistory(warHisId, newwhID, oldvalue);
                                        }
                                    } else {
                                        newWarrantsList = value.replace(war, "");
                                    }

                                    if (newWarrantsList.endsWith("/")) {
                                        newWarrantsList = newWarrantsList.substring(0, newWarrantsList.length() - 1);
                                    }
                                    newWarrantsList = newWarrantsList.startsWith("/") ? newWarrantsList.substring(1) : newWarrantsList;
                                    // Marks this incoming ID as matched so it is not appended
                                    // again after the loop.
                                    newWarrantsArr.remove(warrantID);

                                    value = newWarrantsList;
                                } catch (Exception ex) {
                                }

                            }
                            // Example: crediting "8_50_12" to a pool that holds only warrant 7
                            // leaves 8 unmatched and appends "/8_50_12".
                            if (!newWarrantsArr.isEmpty()) {
                                for (String remnant : newWarrantsArr) {
                                    int rem = Integer.parseInt(remnant);
                                    newWarrantsList += "/" + remnant + "_" + newWarrants.get(rem) + "_" + newWarrantHistory.get(rem);
                                }
                            }

                            String newRecord = "";
                            // A pool that debits have emptied is dropped from the balance string
                            // altogether.
                            if (newWarrantsList.equals("")) {
                                newRecord = "";
                            } else {
                                newRecord = accountDefinition + ":" + AccountProperty + "-" + newWarrantsList;
                            }
                            // Worked debit: "1:1-7_300_4;" minus "7_300_4" empties the record,
                            // leaving ";", which is stored as "NULL". The other branches strip a
                            // leading ";", a doubled ";;" at the end, or a doubled "/", and only
                            // the first branch that applies runs.
                            String NewAccountBalRecord = userAccountRecord.replace(record, newRecord);
                            if (NewAccountBalRecord.equals(";")) {
                                newAccountRecord = "NULL";
                            } else if (NewAccountBalRecord.startsWith(";")) {
                                newAccountRecord = NewAccountBalRecord.substring(1);
                            } else if (NewAccountBalRecord.endsWith(";;")) {
                                newAccountRecord = NewAccountBalRecord.substring(0, NewAccountBalRecord.length() - 1);
                            } else if (NewAccountBalRecord.contains("//")) {
                                newAccountRecord = NewAccountBalRecord.replace("//", "/");
                            } else {
                                newAccountRecord = NewAccountBalRecord;
                            }
                        } else {
                            // Non-warrant definitions add or subtract integers: "2:1-500;"
                            // credited with "200" becomes "2:1-700;". Transfer checks funds before
                            // a debit reaches this point.
                            val = Integer.parseInt(value);
                            if (TransactionType.equals("Credit")) {
                                val += Integer.parseInt(newValue);
                            } else if (TransactionType.equals("Debit")) {
                                val -= Integer.parseInt(newValue);
                            }
                            String newRecord = accountDefinition + ":" + AccountProperty + "-" + val;
                            newAccountRecord = userAccountRecord.replace(record, newRecord);
                        }
                    }
                }
            }
            // The rebuilt string replaces the stored one in a single update, and that update's
            // status is returned.
            result = DBManager.UpdateStringData(AcRecTable, AcRecBalance, newAccountRecord, "where " + AcRecUserID + " = " + userID + "");
        } else {
            result = DBManager.UpdateStringData(AcRecTable, AcRecBalance, NewBalance, "where " + AcRecUserID + " = " + userID + "");
        }
        return result;
    }

    /**
     * Merges a newly logged history entry into the receiver's existing history row for the same
     * warrant. The last-transaction ID lists of both nodes are joined in order without duplicates,
     * so "12,15" and "15,20" give "12,15,20"; if either list fails to parse, they are simply
     * joined with a comma. The rebuilt node is written back to currentWHID. The returned string is
     * always empty.
     */
    public static String updateWarrantHistory(int currentWHID, int newWHID, String warrant) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        String result = "";

        String newWHNode = DBManager.GetString(WarrantHistNode, WarrantHistTable, "where " + WarrantHistID + " = " + newWHID + "");
        HashMap<String, String> newWHNodeData = SMSManager.ReadNode(newWHNode);
        HashMap<String, String> newWHNodeDetails = GeneralInventoryManager.ReadInventoryNodeDetails(Tables.Accronyms.Warrants, newWHNodeData.get("Details"));
        String newWHNodeLastTrn = newWHNodeDetails.get("WarrantLastTransactionID");

        String currWHNode = DBManager.GetString(WarrantHistNode, WarrantHistTable, "where " + WarrantHistID + " = " + currentWHID + "");
        HashMap<String, String> currWHNodeData = SMSManager.ReadNode(currWHNode);
        HashMap<String, String> currWHNodeDetails = GeneralInventoryManager.ReadInventoryNodeDetails(Tables.Accronyms.Warrants, currWHNodeData.get("Details"));
        String currWHNodeLastTrn = currWHNodeDetails.get("WarrantLastTransactionID");

        // The credited warrant is appended to the current entry's Warrants field, so the entry
        // gathers every slice merged into it.
        String currWarrants = currWHNodeData.get("Warrants");
        String newWarrants = currWarrants + "/" + warrant;
        String[] curLtns, newLtns;
        String transid = "";
        ArrayList<Integer> ltns = new ArrayList<>();
        try {
            curLtns = currWHNodeLastTrn.split(",");
            newLtns = newWHNodeLastTrn.split(",");
            for (String lt : curLtns) {
                int ltid = Integer.parseInt(lt);
                if (!ltns.contains(ltid)) {
                    transid += lt + ",";
                    ltns.add(ltid);
                }
            }
            for (String lt : newLtns) {
                int ltid = Integer.parseInt(lt);
                if (!ltns.contains(ltid)) {
                    transid += lt + ",";
                    ltns.add(ltid);
                }
            }

            // Drops the trailing comma left by the two loops.
            transid = transid.substring(0, transid.length() - 1);

        } catch (Exception ex) {
            transid = currWHNodeLastTrn + "," + newWHNodeLastTrn;
        }

        // The rebuilt node keeps the current entry's account IDs and takes its object ID and type
        // from the warrant row.
        int wid = Integer.parseInt(currWHNodeDetails.get("WarrantID"));
        int FromUserID = Integer.parseInt(currWHNodeDetails.get("FromUserAcctID"));
        int ToUserID = Integer.parseInt(currWHNodeDetails.get("ToUserAcctID"));

        HashMap<String, String> det = GeneralWarrantsMarketManager.GetWarrantDetails(wid);
        String WarrantDetails = GeneralInventoryManager.CreateInventoryNodeDetails(Tables.Accronyms.Warrants, wid, FromUserID, ToUserID, Integer.parseInt(det.get(WarrantObjectID)), Integer.parseInt(det.get(WarrantObjectTypeID)), 0, 0, transid);

        String warrantNode = SMSManager.CreateNode(Tables.Accronyms.Warrants, wid, newWarrants, WarrantDetails);
        // Only the current history row is rewritten; the newer row stays as LogTransactions logged
        // it.
        DBManager.UpdateStringData(WarrantHistTable, WarrantHistNode, warrantNode, "where " + WarrantHistID + " = " + currentWHID + "");

        return result;

    }

    /**
     * Gathers everything about one warrant history entry into one map: the history node and its
     * details, the first transaction in its last-transaction list with that row and node, and both
     * account nodes. Later putAll calls overwrite earlier keys of the same name, such as Hash and
     * Warrants. So the values needed from each node are also stored under their own keys, such as
     * TransHash, DebitAccountHash and CreditAccountHash. Account numbers returned are for the
     * warrant definition only.
     */
    public static HashMap<String, String> readWarrantHistoryFullNode(int WHID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<String, String> result = new HashMap<>();
        String newWHNode = DBManager.GetString(WarrantHistNode, WarrantHistTable, "where " + WarrantHistID + " = " + WHID + "");
        String newWHStampID = DBManager.GetString(WarrantHistStampID, WarrantHistTable, "where " + WarrantHistID + " = " + WHID + "");
        String newWHDate = DBManager.GetString(WarrantHistDate, WarrantHistTable, "where " + WarrantHistID + " = " + WHID + "");
        String newWHTime = DBManager.GetString(WarrantHistTime, WarrantHistTable, "where " + WarrantHistID + " = " + WHID + "");

        HashMap<String, String> WHNodeData = SMSManager.ReadNode(newWHNode);
        result.putAll(WHNodeData);

        HashMap<String, String> WHNodeDetails = GeneralInventoryManager.ReadInventoryNodeDetails(Tables.Accronyms.Warrants, WHNodeData.get("Details"));
        result.putAll(WHNodeDetails);
        // Only the first ID in the comma list drives the transaction data below, while
        // WarrantsLTID keeps the full list.
        String[] transids = WHNodeDetails.get("WarrantLastTransactionID").split(",");
        result.put("WarrantsLTID", WHNodeDetails.get("WarrantLastTransactionID"));
        int transid = Integer.parseInt(transids[0]);

        int FromUserID = Integer.parseInt(WHNodeDetails.get("FromUserAcctID"));
        int fromUserAcctId = DBManager.GetInt(AcRecID, AcRecTable, "where " + AcRecUserID + " = " + FromUserID + "");
        String fromUserName = GeneralUserManager.getUserName(FromUserID);

        int ToUserID = Integer.parseInt(WHNodeDetails.get("ToUserAcctID"));
        int toUserAcctId = DBManager.GetInt(AcRecID, AcRecTable, "where " + AcRecUserID + " = " + ToUserID + "");
        String toUserName = GeneralUserManager.getUserName(ToUserID);

        HashMap<String, String> TrxnData = GetTransactionDetails(transid);
        result.putAll(TrxnData);

        String trnNode = DBManager.GetString(TransNode, TransTable, "where " + TransID + " = " + transid + "");
        HashMap<String, String> TrxnNodeData = SMSManager.ReadNode(trnNode);
        result.putAll(TrxnNodeData);
        String trnHash = TrxnNodeData.get("Hash");

        HashMap<String, String> TrxnNodeDetails = GeneralInventoryManager.ReadInventoryNodeDetails(Tables.Accronyms.Transactions, TrxnNodeData.get("Details"));
        result.putAll(TrxnNodeDetails);

        String TransWarrants = "";
        String Trxwarrants = TrxnNodeData.get("Warrants");
        ArrayList<Integer> wids = GetWarrantIDsFromWarrants(Trxwarrants);

        // Each warrant in the transaction becomes "stampID:amount-warrantID", joined by ";", so
        // warrant 7 with stamp WQab12c and amount 300 reads "WQab12c:300-7".
        HashMap<Integer, String> wrnts = GetFullWarrantsIDandValue(Trxwarrants);
        if (!wids.isEmpty()) {
            for (int wid : wids) {
                String warrantStampID = DBManager.GetString(Tables.Warrants.StampID, Tables.Warrants.Table, "where " + Tables.Warrants.ID + " = " + wid + "");
                String value = wrnts.get(wid);
                TransWarrants += warrantStampID + ":" + value + "-" + wid + ";";
            }
            TransWarrants = TransWarrants.substring(0, TransWarrants.length() - 1);
        }
        result.put("TransWarrants", TransWarrants);

        // FromUserAcctID is used as a user ID here: it keys the account row lookup, the account
        // number and the user name.
        HashMap<String, String> DebitAcctData = Get_Account_Rec_Details(fromUserAcctId);
        result.put("DebitAccountNode", DebitAcctData.get(AcRecNode));
        result.put("DebitAccountNumber", GetUserAccountNumber(FromUserID, 1));
        result.put("DebitAccountName", fromUserName);

        HashMap<String, String> DebitAcctNode = SMSManager.ReadNode(DebitAcctData.get(AcRecNode));
        result.putAll(DebitAcctNode);
        result.put("DebitAccountHash", DebitAcctNode.get("Hash"));
        String DebitAcctWarrants = "";
        String DebitWarrants = DebitAcctNode.get("Warrants");
        ArrayList<Integer> DrWids = GetWarrantIDsFromWarrants(DebitWarrants);
        HashMap<Integer, String> DrWrnts = GetFullWarrantsIDandValue(DebitWarrants);
        if (!DrWids.isEmpty()) {
            for (int wid : DrWids) {
                String warrantStampID = DBManager.GetString(Tables.Warrants.StampID, Tables.Warrants.Table, "where " + Tables.Warrants.ID + " = " + wid + "");
                String value = DrWrnts.get(wid);
                DebitAcctWarrants += warrantStampID + ":" + value + "-" + wid + ";";
            }
            DebitAcctWarrants = DebitAcctWarrants.substring(0, DebitAcctWarrants.length() - 1);
        }
        result.put("DebitAcctWarrants", DebitAcctWarrants);

        HashMap<String, String> CreditAcctData = Get_Account_Rec_Details(toUserAcctId);
        result.put("CreditAccountNode", CreditAcctData.get(AcRecNode));
        result.put("CreditAccountNumber", GetUserAccountNumber(ToUserID, 1));
        result.put("CreditAccountName", toUserName);

        HashMap<String, String> CreditAcctNode = SMSManager.ReadNode(CreditAcctData.get(AcRecNode));
        result.putAll(CreditAcctNode);
        result.put("CreditAccountHash", CreditAcctNode.get("Hash"));
        String CreditAcctWarrants = "";
        String CreditWarrants = CreditAcctNode.get("Warrants");
        ArrayList<Integer> CrWids = GetWarrantIDsFromWarrants(CreditWarrants);
        HashMap<Integer, String> CrWrnts = GetFullWarrantsIDandValue(CreditWarrants);
        if (!CrWids.isEmpty()) {
            for (int wid : CrWids) {
                String warrantStampID = DBManager.GetString(Tables.Warrants.StampID, Tables.Warrants.Table, "where " + Tables.Warrants.ID + " = " + wid + "");
                String value = CrWrnts.get(wid);
                CreditAcctWarrants += warrantStampID + ":" + value + "-" + wid + ";";
            }
            CreditAcctWarrants = CreditAcctWarrants.substring(0, CreditAcctWarrants.length() - 1);
        }
        result.put("CreditAcctWarrants", CreditAcctWarrants);

        // Stamp, date and time come from the history row itself and are put last, so node and
        // transaction fields of the same name cannot overwrite them.
        result.put("StampID", newWHStampID);
        result.put("Date", newWHDate);
        result.put("Time", newWHTime);
        result.put("WHNode", newWHNode);
        result.put("TransNode", trnNode);
        result.put("TransHash", trnHash);

        return result;

    }

    /**
     * Returns an empty map when the transaction has no node; otherwise the node fields, with the
     * parsed detail fields layered on top.
     */
    public static HashMap<String, String> readTransactionFullNode(int TransactionID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<String, String> result = new HashMap<>();
        String newTransNode = DBManager.GetString(TransNode, TransTable, "where " + TransID + " = " + TransactionID + "");
        if (newTransNode != null) {
            HashMap<String, String> newTrnNodeData = SMSManager.ReadNode(newTransNode);
            HashMap<String, String> newTrnNodeDetails = GeneralInventoryManager.ReadInventoryNodeDetails(Tables.Accronyms.Transactions, newTrnNodeData.get("Details"));
            result.putAll(newTrnNodeData);
            result.putAll(newTrnNodeDetails);
        }
        return result;
    }

    /**
     * Parses the balance string for one definition into totals and per-warrant maps for each of
     * the four pools; Ledger_Balance is available plus blocked. Pools are matched by the IDs the
     * property table gives for Direct, Blocked, Escrow and Offline. Any parse error, including a
     * null balance string, is swallowed, and the totals gathered up to that point are returned. An
     * account that fails validation gets an empty map with none of these keys.
     */
    public static HashMap<String, Object> GetAccountBalances(int userID, int AccountDefID) throws SQLException, ClassNotFoundException, UnsupportedEncodingException {
        HashMap<String, Object> balances = new HashMap<>();
        int AvailableBalance = 0, BlockedBalance = 0, EscrowBalance = 0, OfflineBalance = 0;
        HashMap<Integer, Integer> warrants = new HashMap<>();
        HashMap<Integer, Integer> warrantHistories = new HashMap<>();
        HashMap<Integer, Integer> EscrowWarrants = new HashMap<>();
        HashMap<Integer, Integer> EscrowWarrantHistories = new HashMap<>();
        HashMap<Integer, Integer> BlockedWarrants = new HashMap<>();
        HashMap<Integer, Integer> BlockedWarrantHistories = new HashMap<>();
        HashMap<Integer, Integer> OfflineWarrants = new HashMap<>();
        HashMap<Integer, Integer> OfflineWarrantHistories = new HashMap<>();

        int accountID = DBManager.GetInt(AcRecID, AcRecTable, "where " + AcRecUserID + " = " + userID + "");
        if (GeneralInventoryManager.validateInventory(Tables.Accronyms.Account, accountID)) {
            HashMap<String, Integer> properties = Get_Account_Properties();

            String userAccountRecord = DBManager.GetString(AcRecBalance, AcRecTable, "where " + AcRecUserID + " = " + userID + "");
            try {
                // Records of other definitions are skipped, so a user's other balances never
                // affect this result.
                String[] records = userAccountRecord.split(";");
                for (String record : records) {
                    String accountDefinition = record.split(":")[0];
                    int acDef = Integer.parseInt(accountDefinition);

                    if (acDef == AccountDefID) {

                        String AccountProperty = record.split(":")[1].split("-")[0];
                        int AcProp = Integer.parseInt(AccountProperty);
                        // The value is everything after the first hyphen; the definition and
                        // property fields hold no hyphen.
                        String Value = record.split("-")[1];

                        int val = 0;
                        if (warrantAccountID == AccountDefID) {
                            String[] warrantsArray = Value.split("/");
                            for (String war : warrantsArray) {
                                String warrantID = war.split("_")[0];
                                String warrantAmount = war.split("_")[1];
                                String warrantHistory = war.split("_")[2];
                                val += Integer.parseInt(warrantAmount);
                                // The Integer from properties is unboxed for the comparison; a
                                // missing name yields null and throws, which ends the parse
                                // through the catch below.
                                if (properties.get("Direct") == AcProp) {
                                    warrants.put(Integer.parseInt(warrantID), Integer.parseInt(warrantAmount));
                                    warrantHistories.put(Integer.parseInt(warrantID), Integer.parseInt(warrantHistory));
                                } else if (properties.get("Escrow") == AcProp) {
                                    EscrowWarrants.put(Integer.parseInt(warrantID), Integer.parseInt(warrantAmount));
                                    EscrowWarrantHistories.put(Integer.parseInt(warrantID), Integer.parseInt(warrantHistory));
                                } else if (properties.get("Blocked") == AcProp) {
                                    BlockedWarrants.put(Integer.parseInt(warrantID), Integer.parseInt(warrantAmount));
                                    BlockedWarrantHistories.put(Integer.parseInt(warrantID), Integer.parseInt(warrantHistory));
                                } else if (properties.get("Offline") == AcProp) {
                                    OfflineWarrants.put(Integer.parseInt(warrantID), Integer.parseInt(warrantAmount));
                                    OfflineWarrantHistories.put(Integer.parseInt(warrantID), Integer.parseInt(warrantHistory));
                                }
                            }
                        } else {
                            val = Integer.parseInt(Value);
                        }

                        // Each pool's total is summed into the slot its property ID names;
                        // InsertAccountRecord keeps a single record per definition and pool, so
                        // one record normally feeds each total.
                        if (properties.get("Direct") == AcProp) {
                            AvailableBalance += val;
                        } else if (properties.get("Blocked") == AcProp) {
                            BlockedBalance += val;
                        } else if (properties.get("Escrow") == AcProp) {
                            EscrowBalance += val;
                        } else if (properties.get("Offline") == AcProp) {
                            OfflineBalance += val;
                        }

                    }
                }

            } catch (Exception ex) {

            }

            balances.put("Available_Balance", AvailableBalance);
            balances.put("Blocked_Balance", BlockedBalance);
            balances.put("Escrow_Balance", EscrowBalance);
            balances.put("Offline_Balance", OfflineBalance);
            balances.put("Ledger_Balance", AvailableBalance + BlockedBalance);
            balances.put("Available_Warrants", warrants);
            balances.put("Escrow_Warrants", EscrowWarrants);
            balances.put("Blocked_Warrants", BlockedWarrants);
            balances.put("Available_Warrants_History", warrantHistories);
            balances.put("Escrow_Warrants_History", EscrowWarrantHistories);
            balances.put("Blocked_Warrants_History", BlockedWarrantHistories);
            balances.put("Offline_Warrants", OfflineWarrants);
            balances.put("Offline_Warrants_History", OfflineWarrantHistories);
        }
        return balances;
    }

    /**
     * Each of these four helpers runs a full GetAccountBalances parse to read one total.
     */
    public static int GetUserAvailableBalance(int UserID, int DefinitionID) throws SQLException, ClassNotFoundException, UnsupportedEncodingException {
        int UserOldAcctBalance = 0;
        HashMap<String, Object> oldbalances = GeneralAccountManager.GetAccountBalances(UserID, DefinitionID);
        UserOldAcctBalance = Integer.parseInt(oldbalances.get("Available_Balance") + "");
        return UserOldAcctBalance;
    }

    public static int GetUserBlockedBalance(int UserID, int DefinitionID) throws SQLException, ClassNotFoundException, UnsupportedEncodingException {
        int UserOldAcctBalance = 0;
        HashMap<String, Object> oldbalances = GeneralAccountManager.GetAccountBalances(UserID, DefinitionID);
        UserOldAcctBalance = Integer.parseInt(oldbalances.get("Blocked_Balance") + "");
        return UserOldAcctBalance;
    }

    public static int GetUserEscrowBalance(int UserID, int DefinitionID) throws SQLException, ClassNotFoundException, UnsupportedEncodingException {
        int UserOldAcctBalance = 0;
        HashMap<String, Object> oldbalances = GeneralAccountManager.GetAccountBalances(UserID, DefinitionID);
        UserOldAcctBalance = Integer.parseInt(oldbalances.get("Escrow_Balance") + "");
        return UserOldAcctBalance;
    }

    public static int GetUserOfflineBalance(int UserID, int DefinitionID) throws SQLException, ClassNotFoundException, UnsupportedEncodingException {
        int UserOldAcctBalance = 0;
        HashMap<String, Object> oldbalances = GeneralAccountManager.GetAccountBalances(UserID, DefinitionID);
        UserOldAcctBalance = Integer.parseInt(oldbalances.get("Offline_Balance") + "");
        return UserOldAcctBalance;
    }

    /**
     * Looks only in the direct warrant pool of definition 1 and returns an empty map if the user
     * does not hold WarrantID there. For a held warrant it adds the amount and history row ID,
     * plus the date, time, stamp and last-transaction list read from that history entry.
     */
    public static HashMap<String, String> GetUserAvailableWarrant(int UserID, int WarrantID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<String, String> details = new HashMap<>();
        HashMap<String, Object> balances = GeneralAccountManager.GetAccountBalances(UserID, 1);
        HashMap<Integer, Integer> warrants = (HashMap) (balances.get("Available_Warrants"));
        HashMap<Integer, Integer> warrantHistories = (HashMap) (balances.get("Available_Warrants_History"));
        int warrantAmount = 0;
        Set<Integer> keys = warrants.keySet();
        Iterator<Integer> iter = keys.iterator();
        while (iter.hasNext()) {
            int warrantID = iter.next();
            if (warrantID == WarrantID) {
                warrantAmount = warrants.get(warrantID);
                details.put("WarrantAmount", warrantAmount + "");
                int whid = warrantHistories.get(warrantID);
                HashMap<String, String> data = readWarrantHistoryFullNode(whid);
                details.put("WarrantDate", data.get("Date"));
                details.put("WarrantTime", data.get("Time"));
                details.put("WarrantStampID", data.get("StampID"));
                details.put("WarrantsLTID", data.get("WarrantsLTID"));
                details.put("WarrantHistoryID", whid + "");
            }
        }
        return details;
    }

    /**
     * Collects every last-transaction ID from the history entries this entry's Warrants field
     * points to, without duplicates. The third field of each slice is a history row ID; an ID of 0
     * marks a minted warrant with no earlier row to read.
     */
    public static ArrayList<Integer> GetPreviousWarrantHistoryAccountID(int WHID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> lastTransIDs = new ArrayList<>();
        String whNode = DBManager.GetString(GeneralAccountManager.WarrantHistNode, GeneralAccountManager.WarrantHistTable, "where " + GeneralAccountManager.WarrantHistID + " = " + WHID + "");
        DBManager.GetInt(GeneralAccountManager.WarrantHistWarrantID, GeneralAccountManager.WarrantHistTable, "where " + GeneralAccountManager.WarrantHistID + " = " + WHID + "");
        HashMap<String, String> details = SMSManager.ReadNode(whNode);
        String warrants = details.get("Warrants");

        ArrayList<String> data = GetSameWarrantsHistories(warrants);
        if (!data.isEmpty()) {
            for (String dt : data) {
                int whid = Integer.parseInt(dt);
                if (whid == 0) {
                    continue; // a fresh warrant has no earlier history
                }
                String newwhNode = DBManager.GetString(GeneralAccountManager.WarrantHistNode, GeneralAccountManager.WarrantHistTable, "where " + GeneralAccountManager.WarrantHistID + " = " + whid + "");
                HashMap<String, String> newdata = SMSManager.ReadNode(newwhNode);
                String newdet = newdata.get("Details");
                HashMap<String, String> newDetails = GeneralInventoryManager.ReadInventoryNodeDetails(Tables.Accronyms.Warrants, newdet);
                String[] lastTrans = newDetails.get("WarrantLastTransactionID").split(",");
                for (String lt : lastTrans) {
                    int LTid = Integer.parseInt(lt);
                    lastTransIDs.add(LTid);
                }
            }
        }

        lastTransIDs = UtilityManager.removeDuplicatesIntegerArrayList(lastTransIDs);
        return lastTransIDs;
    }

    /**
     * Returns IDs of warrants in the user's direct pool of definition 1, in map order; the other
     * pools are not included.
     */
    public static ArrayList<Integer> GetAccountWarrantIDs(int userid) throws SQLException, ClassNotFoundException, UnsupportedEncodingException {
        ArrayList<Integer> ids = new ArrayList<>();
        HashMap<String, Object> balances = GeneralAccountManager.GetAccountBalances(userid, 1);
        HashMap<Integer, Integer> warrants = (HashMap) (balances.get("Available_Warrants"));
        Set<Integer> keys = warrants.keySet();
        Iterator<Integer> iter = keys.iterator();
        while (iter.hasNext()) {
            int warrantID = iter.next();
            ids.add(warrantID);
        }
        return ids;
    }

    /**
     * Returns the raw "def:number;" string for all definitions; GetUserAccountNumber picks one
     * number out of it.
     */
    public static String GetAccountNumber(int UserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        String accNum = DBManager.GetString(AcRecAccountNumber, AcRecTable, "where " + AcRecUserID + " = " + UserID + "");
        return accNum;
    }

    /**
     * Pads the user ID on the left with random digits to seven characters: user 42 gets five
     * random digits and then "42". Each padding digit is 1 to 9, since generateRandomNumber(1)
     * retries a 0. An ID of seven or more digits gets no padding and gives a longer number.
     */
    public static String CreateAccountNumber(int UserID) {
        String AccountNumber = "";
        int TotalLength = 7;
        int MemberIDLength = String.valueOf(UserID).length();
        int NumberOfZeroesToAdd = TotalLength - MemberIDLength;
        for (int i = 0; i < NumberOfZeroesToAdd; i++) {
            AccountNumber = AccountNumber + generateRandomNumber(1);
        }
        AccountNumber = AccountNumber + UserID + "";
        return AccountNumber;
    }

    /**
     * Weighted mod-11 check digit, with weights 10, 9, 8 and so on from the left. For "123456701"
     * the products sum to 170; 170 mod 11 is 5, so the digit is 11-5=6. A remainder of 0 gives
     * "0", and a remainder of 1, which would give the two-digit 10, gives "9".
     */
    public static String ComputeCheckingDigit(String digStr) {
        int len = digStr.length(), sum = 0, rem = 0;
        for (int k = 1; k <= len; k++) {
            sum += (11 - k) * Character.getNumericValue(digStr.charAt(k - 1));
        }
        if ((rem = sum % 11) == 0) {
            return "0";
        }
        if (rem == 1) {
            return "9";
        } else {
            return String.valueOf(11 - rem);
        }
    }

    /**
     * Appends the definition ID, padded to two digits when it is 1 to 9, and then the check digit.
     * User 1234567 needs no padding, so with definition 1 it gives "123456701" and then
     * "1234567016", ten digits in all.
     */
    public static String ComputeAccountNumber(int UserID, int AccountDefID) {
        String AccountNumber = CreateAccountNumber(UserID);
        String TypeID = AccountDefID + "";
        if (AccountDefID < 10 && AccountDefID > 0) {
            TypeID = "0" + TypeID;
        }
        AccountNumber = AccountNumber + TypeID;
        String CheckingDigit = ComputeCheckingDigit(AccountNumber);
        AccountNumber = AccountNumber + CheckingDigit;
        return AccountNumber;
    }

    /**
     * Records and applies a transfer Transfer has already checked. The reference joins the first
     * two characters of the type's code, both user IDs, and the current date and time with
     * separators removed. A history line is written only for "Move Warrants" and "Transfers". The
     * transaction is logged, then debited and credited through PerformDrAndCrTransaction, and
     * alerts are sent. With charges the logging and debit/credit repeat for the charge slices
     * toward the system user under the same reference, and the last leg's status is returned.
     */
    public static String LogTransact(int FromUserID, int ToUserID, int DefinitionID, int FromPropertyID, int ToPropertyID, String TransactionName, int DebitAmount, int CreditAmount, int Charges, int FromUserOldAcctBal, int FromUserNewAcctBal, int ToUserOldAcctBal, int ToUserNewAcctBal, String Comment, String NewValues, String Connection, String newChargesValue, int chargesAmount) throws ClassNotFoundException, SQLException, ParseException, UnsupportedEncodingException, UnsupportedEncodingException {

        String result = "";
        String updatedNewValues;
        String TransactionCode = DBManager.GetString(TransTypeTransCode, TransTypeTable, "where " + TransTypeNameOfTrans + " = '" + TransactionName + "'");
        // The transaction type must exist with a code of at least two characters, or substring
        // throws before anything is written.
        String transCde1st2Chars = TransactionCode.substring(0, 2);
        String dateNow = "" + UtilityManager.CurrentDate();
        String timeNow = "" + UtilityManager.CurrentTime();
        dateNow = dateNow.replace("-", "");
        timeNow = timeNow.replace(":", "");
        String Description = "";
        String FromPropertyName = DBManager.GetString(AcPropName, AcPropTable, "where " + AcPropID + " = '" + FromPropertyID + "'");
        String ToPropertyName = DBManager.GetString(AcPropName, AcPropTable, "where " + AcPropID + " = '" + ToPropertyID + "'");
        String AcctDefName = DBManager.GetString(AcDefName, AcDefTable, "where " + AcDefID + " = " + DefinitionID + "");
        String TransactionRef = transCde1st2Chars + "" + FromUserID + "" + ToUserID + "" + dateNow + "" + timeNow;
        String receiverAcctNum = GetUserAccountNumber(ToUserID, DefinitionID);
        String senderAcctNum = GetUserAccountNumber(FromUserID, DefinitionID);
        String receiverName = GeneralUserManager.getUserName(ToUserID);
        String senderName = GeneralUserManager.getUserName(FromUserID);
        String newreceiverAcctNum = GetUserAccountNumber(GeneralAccountManager.WealthMarketUserID, DefinitionID);
        String newreceiverName = GeneralUserManager.getUserName(GeneralAccountManager.WealthMarketUserID);

        // The system user's balance is read before either leg runs, so the charge alert shows its
        // balance just before and just after this charge.
        int newToUserOldAcctBal = GetUserAvailableBalance(GeneralAccountManager.WealthMarketUserID, DefinitionID);
        int newToUserNewAcctBal = (newToUserOldAcctBal + chargesAmount);

        if (TransactionName.equals("Move Warrants")) {
            Description = "Moved N" + DebitAmount + " From " + FromPropertyName + " to " + ToPropertyName;
            LogTransactionHistory(TransactionCode, TransactionRef, Description, dateNow, timeNow, "Completed");
        } else if (TransactionName.equals("Transfers")) {
            Description = "Quick Transfer made from " + senderName + " (" + senderAcctNum + ") to " + receiverName + " (" + receiverAcctNum + ")";
            LogTransactionHistory(TransactionCode, TransactionRef, Description, dateNow, timeNow, "Completed");
        }

        // The returned value carries the new history IDs and is what gets debited and credited
        // below; the original NewValues travels as the old value so InsertAccountRecord can merge
        // the receiver's existing histories.
        updatedNewValues = LogTransactions(FromUserID, ToUserID, TransactionCode, CreditAmount, DebitAmount, receiverAcctNum, senderAcctNum, Charges, senderAcctNum, TransactionRef, AcctDefName, FromUserNewAcctBal, ToUserNewAcctBal, DefinitionID, Comment, NewValues);

        // WithCharges "No" makes this the main leg: the slices are debited from the sender and
        // credited to ToUserID.
        result = PerformDrAndCrTransaction(FromUserID, DefinitionID, FromPropertyID, updatedNewValues, NewValues, newChargesValue, chargesAmount, ToPropertyID, ToUserID, Connection, "No");

        // Alerts go out whatever PerformDrAndCrTransaction returned, and the balances they quote
        // are the ones Transfer computed.
        String frombody = "Hi, " + senderName + ", N" + DebitAmount + " has been deducted from your  " + FromPropertyName + "Account-Number: " + senderAcctNum + "**. Comment: " + Comment + ". TransactionRef: " + TransactionRef + ". Old Balance: " + FromUserOldAcctBal + ". New Balance: " + FromUserNewAcctBal;
        GeneralMessageManager.sendMemberMessage(1, frombody, "Debit Alert Details!", FromUserID);
        String tobody = "Hi " + receiverName + ", " + senderName + " has just paid in N" + CreditAmount + " into your " + ToPropertyName + "Account-Number: " + receiverAcctNum + "**. Comment: " + Comment + ". TransactionRef: " + TransactionRef + ". Old Balance: " + ToUserOldAcctBal + ". New Balance: " + ToUserNewAcctBal;
        GeneralMessageManager.sendMemberMessage(1, tobody, "Credit Alert Details!", ToUserID);

        if (chargesAmount != 0) {
            String newComment = "Transfer of N" + Charges + " From " + senderName + " to " + newreceiverName + " - for charges";
            // The charge leg gets its own transaction row, with the charge as both credit and
            // debit amount and no applied charge, under the main leg's reference.
            updatedNewValues = LogTransactions(FromUserID, GeneralAccountManager.WealthMarketUserID, TransactionCode, Charges, Charges, newreceiverAcctNum, senderAcctNum, 0, senderAcctNum, TransactionRef, AcctDefName, FromUserNewAcctBal, newToUserNewAcctBal, DefinitionID, newComment, newChargesValue);

            // WithCharges "Yes" debits newChargesValue from the sender's source pool and credits
            // the system user; this status replaces the main leg's as the method result.
            result = PerformDrAndCrTransaction(FromUserID, DefinitionID, FromPropertyID, updatedNewValues, newChargesValue, newChargesValue, chargesAmount, ToPropertyID, GeneralAccountManager.WealthMarketUserID, Connection, "Yes");

            frombody = "Hi, " + senderName + ", N" + chargesAmount + " has been deducted from your  " + FromPropertyName + "Account -> Number: " + senderAcctNum + "**. Comment: " + newComment + ". TransactionRef: " + TransactionRef + ". Old Balance: " + FromUserOldAcctBal + ". New Balance: " + FromUserNewAcctBal;
            GeneralMessageManager.sendMemberMessage(1, frombody, "Debit Alert Details!", FromUserID);

            tobody = "Hi " + newreceiverName + ", " + senderName + " has just paid in N" + chargesAmount + " into your " + ToPropertyName + "Account-Number: " + receiverAcctNum + " for charges**. Comment: " + newComment + ". TransactionRef: " + TransactionRef + ". Old Balance: " + newToUserOldAcctBal + ". New Balance: " + newToUserNewAcctBal;
            GeneralMessageManager.sendMemberMessage(1, tobody, "Credit Alert Details!", GeneralAccountManager.WealthMarketUserID);

            String newDescription = "Charges from a Quick Transfer made from " + senderName + " (" + senderAcctNum + ") to " + receiverName + " (" + receiverAcctNum + ")";
            LogTransactionHistory(TransactionCode, TransactionRef, newDescription, dateNow, timeNow, "Completed");

        }

        return result;
    }

    /**
     * Writes one history line; an SQLException is printed and "failed" returned instead of the
     * exception being thrown.
     */
    public static String LogTransactionHistory(String TransactionCode, String TransactionRef, String Description, String Date, String Time, String Status) throws SQLException, ClassNotFoundException, UnsupportedEncodingException {
        String result = "failed";
        try {
            HashMap<String, Object> Data = new HashMap<>();
            Data.put(TransHistTransCode, TransactionCode);
            Data.put(TransHistTransRef, TransactionRef);
            Data.put(TransHistDate, Date);
            Data.put(TransHistTime, Time);
            Data.put(TransHistDesc, Description);
            Data.put(TransHistStatus, Status);
            result = DBManager.insertTableData(TransHistTable, Data, "");
        } catch (SQLException e) {
            String error = e.getMessage();
            System.out.print(error);
        }
        return result;
    }

    /**
     * Inserts the transaction row. Only when the definition's name is "Warrants" does it also
     * write the transaction node, refresh both users' account nodes with the new transaction ID,
     * and log a fresh history row for each slice. Each slice's history field is replaced by its
     * new history row ID: "7_300_4" logged as row 31 comes back as "7_300_31". Other definitions
     * get NewValues back unchanged. A sender account that fails validation gets an empty string,
     * with nothing written.
     */
    public static String LogTransactions(int FromUserID, int ToUserID, String TransactionCode, double CreditAmount, double DebitAmount, String CreditAccountNumber, String DebitAccountNumber, int AppliedCharge, String PryAccountNumber, String TransactionRef, String ValueType, int FromUserNewAcctBal, int ToUserNewAcctBal, int AccountDefID, String Comment, String NewValues) throws SQLException, ClassNotFoundException, UnsupportedEncodingException, ParseException {
        String updatedNewValues = "";
        int FromUserAcctID = DBManager.GetInt(AcRecID, AcRecTable, "where " + AcRecUserID + " = " + FromUserID + "");
        if (GeneralInventoryManager.validateInventory(Tables.Accronyms.Account, FromUserAcctID)) {
            HashMap<String, Object> Data = new HashMap<>();
            Data.put(TransCode, TransactionCode);
            Data.put(TransFromUser, FromUserID);
            Data.put(TransToUser, ToUserID);
            Data.put(TransCreditAmt, CreditAmount);
            Data.put(TransDebitAmt, DebitAmount);
            Data.put(TransPriAcctNumber, PryAccountNumber);
            Data.put(TransCreditAccNum, CreditAccountNumber);
            Data.put(TransDebitAccNum, DebitAccountNumber);
            Data.put(TransAppCharge, AppliedCharge);
            Data.put(TransTransRef, TransactionRef);
            Data.put(TransValType, ValueType);
            Data.put(TransAcctDefID, AccountDefID);
            Data.put(TransComment, Comment);
            // The ID from this insert ties together the transaction node, both account nodes and
            // every new history entry.
            int transid = DBManager.insertTableDataReturnID(TransTable, Data, "");
            if (ValueType.equals("Warrants")) {
                //Create detail
                String TxnsNodeDetails = GeneralInventoryManager.CreateInventoryNodeDetails(Tables.Accronyms.Transactions, transid, FromUserID, ToUserID, 0, 0, FromUserNewAcctBal, ToUserNewAcctBal, "");
                String TnxsNode = SMSManager.CreateNode(Tables.Accronyms.Transactions, transid, NewValues, TxnsNodeDetails);
                DBManager.UpdateStringData(TransTable, TransNode, TnxsNode, "where " + TransID + " = " + transid + "");
                //Update Account Nodes with Transaction ID
                String FromAcctNodeDetails = GeneralInventoryManager.CreateInventoryNodeDetails(Tables.Accronyms.Account, FromUserAcctID, FromUserID, ToUserID, 0, 0, FromUserNewAcctBal, ToUserNewAcctBal, transid + "");
                String FromUserNode = SMSManager.CreateNode(Tables.Accronyms.Account, FromUserAcctID, NewValues, FromAcctNodeDetails);
                // The account node is replaced, not extended, so after this it describes only this
                // latest transaction.
                DBManager.UpdateStringData(AcRecTable, AcRecNode, FromUserNode, "where " + AcRecUserID + " = " + FromUserID + "");

                int ToUserAcctID = DBManager.GetInt(AcRecID, AcRecTable, "where " + AcRecUserID + " = " + ToUserID + "");
                String ToAcctNodeDetails = GeneralInventoryManager.CreateInventoryNodeDetails(Tables.Accronyms.Account, ToUserAcctID, FromUserID, ToUserID, 0, 0, FromUserNewAcctBal, ToUserNewAcctBal, transid + "");
                String ToUserNode = SMSManager.CreateNode(Tables.Accronyms.Account, ToUserAcctID, NewValues, ToAcctNodeDetails);
                DBManager.UpdateStringData(AcRecTable, AcRecNode, ToUserNode, "where " + AcRecUserID + " = " + ToUserID + "");

                ArrayList<Integer> wids = GetWarrantIDsFromWarrants(NewValues);
                HashMap<Integer, String> wrnts = GetFullWarrantsIDandValue(NewValues);
                HashMap<Integer, String> wrntHist = GetFullWarrantsHistories(NewValues);
                for (int wid : wids) {
                    String val = wrnts.get(wid);
                    String hist = wrntHist.get(wid);

                    // The node keeps the slice with its previous history ID, so the new history
                    // entry records where the warrant came from.
                    String newestWarrant = wid + "_" + val + "_" + hist;

                    HashMap<String, String> det = GeneralWarrantsMarketManager.GetWarrantDetails(wid);
                    String WarrantDetails = GeneralInventoryManager.CreateInventoryNodeDetails(Tables.Accronyms.Warrants, wid, FromUserID, ToUserID, Integer.parseInt(det.get(WarrantObjectID)), Integer.parseInt(det.get(WarrantObjectTypeID)), 0, 0, transid + "");
                    String warrantNode = SMSManager.CreateNode(Tables.Accronyms.Warrants, wid, newestWarrant, WarrantDetails);
                    int currWHID = LogWarrantsHistory(wid, warrantNode);
                    updatedNewValues += wid + "_" + val + "_" + currWHID + "/";
                }
                // At least one slice is required here; substring on an empty string throws.
                updatedNewValues = updatedNewValues.substring(0, updatedNewValues.length() - 1);
            } else {
                updatedNewValues = NewValues;
            }
        }

        return updatedNewValues;
    }

    /**
     * Picks the number for one definition out of the "def:number;" string; with several matches
     * the last one wins, and with none the result is empty.
     */
    public static String GetUserAccountNumber(int UserID, int DefinitionID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        String AcctNumber = "";
        String acctNumber = DBManager.GetString(AcRecAccountNumber, AcRecTable, "where " + AcRecUserID + " = " + UserID + "");
        String[] records = acctNumber.split(";");
        for (String record : records) {
            String accountDefinition = record.split(":")[0];
            int acDef = Integer.parseInt(accountDefinition);
            if (acDef == DefinitionID) {
                AcctNumber = record.split(":")[1];
            }
        }
        return AcctNumber;
    }

    /**
     * Inserts the warrant row, reads the stored amount back and returns "id_amount_0", where 0 is
     * the history field of a warrant with no earlier history. It also assigns a unique stamp and
     * messages the system user. On an SQLException it prints the message and returns an empty
     * string.
     */
    public static String CreateWarrants(int RecipientUserID, int Amount, int CreatorUserID, int ObjectID, int ObjectTypeID) throws SQLException, ClassNotFoundException, ParseException, UnsupportedEncodingException {
        String result = "";
        java.sql.Date Date = UtilityManager.CurrentDate();
        java.sql.Time Time = UtilityManager.CurrentTime();

        try {
            HashMap<String, Object> Data = new HashMap<>();
            Data.put(WarrantAmount, Amount);
            Data.put(WarrantRecipientID, RecipientUserID);
            Data.put(WarrantCreatorID, CreatorUserID);
            Data.put(WarrantIssueDate, Date);
            Data.put(WarrantIssueTime, Time);
            Data.put(WarrantObjectID, ObjectID);
            Data.put(WarrantObjectTypeID, ObjectTypeID);
            int WarrantId = DBManager.insertTableDataReturnID(WarrantTable, Data, "");

            // The amount is read back from the row rather than taken from the argument, so the
            // string holds the value as stored.
            String WarrantAmt = DBManager.GetString(WarrantAmount, WarrantTable, "where " + WarrantID + " = " + WarrantId + "");

            String warrant = WarrantId + "_" + WarrantAmt + "_0";

            // The stamp is written in a second update, once the row and its ID exist.
            String WarStampID = CreateWarrantStampID(5);
            DBManager.UpdateStringData(WarrantTable, WarrantStampID, WarStampID, "where " + WarrantID + " = " + WarrantId + "");
            GeneralMessageManager.sendMemberMessage(GeneralAccountManager.WealthMarketUserID, "N" + Amount + " of Warrants has been created.", "Warrants Created!", GeneralAccountManager.WealthMarketUserID);
            result = warrant;
        } catch (SQLException e) {
            String error = e.getMessage();
            System.out.print(error);
        }
        return result;
    }

    /**
     * Stores the node together with the warrant's current stamp, date and time, and returns the
     * new history row ID, or 0 after printing an SQLException.
     */
    public static int LogWarrantsHistory(int warrantID, String warrantNode) throws SQLException, ClassNotFoundException, ParseException, UnsupportedEncodingException {
        int result = 0;
        String wrntStampId = GetWarrantStampID(warrantID);
        java.sql.Date Date = UtilityManager.CurrentDate();
        java.sql.Time Time = UtilityManager.CurrentTime();

        try {
            HashMap<String, Object> Data = new HashMap<>();
            Data.put(WarrantHistWarrantID, warrantID);
            Data.put(WarrantHistStampID, wrntStampId);
            Data.put(WarrantHistNode, warrantNode);
            Data.put(WarrantHistDate, Date);
            Data.put(WarrantHistTime, Time);

            result = DBManager.insertTableDataReturnID(WarrantHistTable, Data, "");
        } catch (SQLException e) {
            String error = e.getMessage();
            System.out.print(error);
        }
        return result;
    }

    public static String GetWarrantStampID(int warrantID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, ParseException {
        String result = DBManager.GetString(WarrantStampID, WarrantTable, "where " + WarrantID + " = " + warrantID + "");
        return result;
    }

    /**
     * Stamps are "WQ" followed by count random alphanumeric characters; CheckWarrantStampID
     * confirms that none is already in use.
     */
    public static String CreateWarrantStampID(int count) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        String result = "none";

        String stampid = "WQ" + UtilityManager.randomAlphaNumeric(count);

        result = CheckWarrantStampID(stampid);

        return result;
    }

    /**
     * Compares the candidate with the stamp of every warrant row, one query per row. On a match it
     * starts over with a fresh five-character stamp, recursing until a free one turns up;
     * otherwise the candidate is returned, including when no warrant rows exist.
     */
    public static String CheckWarrantStampID(String stampid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        String result = "none";
        ArrayList<Integer> oldStampsID;
        oldStampsID = DBManager.GetIntArrayList(WarrantID, WarrantTable, "");

        if (!oldStampsID.isEmpty()) {
            for (int id : oldStampsID) {
                String oldstamp = DBManager.GetString(WarrantStampID, WarrantTable, "where " + WarrantID + " = " + id + "");
                if (oldstamp != null) {
                    if (oldstamp.equals(stampid)) {
                        // The stamp is already taken, so generate a fresh one.
                        return CreateWarrantStampID(5);
                    } else {
                        result = stampid;
                    }
                } else {
                    result = stampid;
                }
            }
        } else {
            result = stampid;
        }
        return result;
    }

    /**
     * True when the user's overdraft row holds a non-zero amount; a stored 0 counts as no line.
     */
    public static boolean CheckForUserODLine(int UserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        boolean result = false;
        int odline = DBManager.GetInt(Tables.OverDraft.ODAmount, Tables.OverDraft.Table, "where " + Tables.OverDraft.RecipientID + " = " + UserID + "");
        if (odline == 0) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Credits the incoming value into the blocked pool (property 2), passing newValue as the old
     * value too, so no history merge runs. If the blocked balance of definition 1 then covers the
     * amount payable, the line is settled at once: with blocked 1000 and payable 700, 300 returns
     * to the direct pool and 700 goes to the agent.
     */
    public static String ComputeODLineBalance(int toUserID, int DefinitionID, int Charges, String Connection, String newValue, String newChargesValue, String WithCharges) throws ClassNotFoundException, SQLException, ParseException, UnsupportedEncodingException {
        String result = "";

        result = ComputeCreditTransaction(toUserID, DefinitionID, 2, Charges, Connection, newValue, newValue, newChargesValue, WithCharges);

        int BlockedBal = GetUserBlockedBalance(toUserID, 1);
        int AmtPayable = GetODLineAmountPayable(toUserID);
        if (BlockedBal >= AmtPayable) {
            TransferODLineBalances(toUserID, AmtPayable, BlockedBal);
        }
        return result;
    }

    /**
     * The overdraft row is deleted before the refunds because both refunds go through Transfer,
     * and while the row exists CheckForUserODLine would route the user's own credit back into the
     * blocked pool. The returned status is the agent refund's.
     */
    public static String TransferODLineBalances(int UserID, int AmtPayable, int BlockedBal) throws SQLException, ClassNotFoundException, UnsupportedEncodingException, ParseException {
        String result = "";
        int AmtToRecipient = BlockedBal - AmtPayable;
        result = DBManager.DeleteObject(Tables.OverDraft.Table, "where " + Tables.OverDraft.RecipientID + " = " + UserID + "");
        if (AmtToRecipient > 0) {
            result = RefundODLineBalToRecipient(UserID, AmtToRecipient);
        }
        result = RefundODLineBalToAgent(UserID, AmtPayable);
        return result;
    }

    /**
     * The agent is the initiator on the user's overdraft history row. The payment moves definition
     * 1 from the user's blocked pool to the agent's direct pool without charges. The matching
     * contract records are then marked expired and completed, matched by contract charges and by
     * payable amount respectively.
     */
    public static String RefundODLineBalToAgent(int FromUserID, int Amount) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, ParseException {
        String result = "failed";
        int ToUserID = DBManager.GetInt(Tables.OverDraft_History.InitiatorID, Tables.OverDraft_History.Table, "where " + Tables.OverDraft_History.RecipientID + " = " + FromUserID + "");
        String senderName = "", receiverName = "";
        senderName = GeneralUserManager.getUserName(FromUserID);
        receiverName = GeneralUserManager.getUserName(ToUserID);
        String Comment = "Transfer of N" + Amount + " from " + senderName + " to " + receiverName;
        result = Transfer(FromUserID, ToUserID, 1, 2, 1, Amount, "To-Online", Comment, "Transfers", 0);

        int ContCharges = DBManager.GetInt(Tables.OverDraft_History.Charges, Tables.OverDraft_History.Table, "where " + Tables.OverDraft_History.RecipientID + " = " + FromUserID + "");
        DBManager.UpdateStringData(Tables.MYCATable.Table, Tables.MYCATable.Status, "expired", "where " + Tables.MYCATable.ContractCharges + " = " + ContCharges + " And " + Tables.MYCATable.RecipientUserID + " = " + FromUserID + "");
        DBManager.UpdateStringData(Tables.ContractTable.Table, Tables.ContractTable.Status, "Completed", "where " + Tables.ContractTable.PayableAmount + " = " + Amount + " And " + Tables.ContractTable.RecipientUserID + " = " + FromUserID + "");
        return result;
    }

    /**
     * A self-transfer of definition 1 from blocked to direct with no charges; it depends on the
     * overdraft row already being deleted.
     */
    public static String RefundODLineBalToRecipient(int UserID, int Amount) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, ParseException {
        String result = "failed";

        String Comment = "Moved Warrants from Blocked to Direct Balance";
        result = Transfer(UserID, UserID, 1, 2, 1, Amount, "To-Online", Comment, "Transfers", 0);
        return result;
    }

    public static int GetODLineAmountPayable(int UserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, ParseException {
        int result = DBManager.GetInt(Tables.OverDraft.AmountPayable, Tables.OverDraft.Table, "where " + Tables.OverDraft.RecipientID + " = " + UserID + "");
        return result;
    }

    /**
     * Draws digits with SecureRandom and recurses whenever the first digit is 0, so the result has
     * exactly LengthOfCode digits and no leading zero; a single digit is always 1 to 9.
     */
    public static String generateRandomNumber(int LengthOfCode) {
        String PIN = "";
        char[] chars = "1234567890".toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new SecureRandom();
        for (int i = 0; i < LengthOfCode; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        PIN = sb.toString();

        if (PIN.length() != LengthOfCode || PIN.startsWith("0")) {
            PIN = generateRandomNumber(LengthOfCode);
        }
        return PIN;
    }

    /**
     * Runs the same query as GetTransactionPIN below; both read the stored four-digit PIN.
     */
    public static int GetUserTransactionPIN(int UserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        int pin = DBManager.GetInt(AcRecTransactionPin, AcRecTable, "where " + AcRecUserID + " = " + UserID + "");
        return pin;
    }

    public static int GetTransactionPIN(int UserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        int pin = DBManager.GetInt(AcRecTransactionPin, AcRecTable, "where " + AcRecUserID + " = " + UserID + "");
        return pin;
    }

    /**
     * Scans every stored account number string. A string containing the number is split, so only
     * an exact "def:number" match counts, and the user ID is then fetched with a LIKE query on the
     * number. Returns 0 when nothing matches; the break leaves only the inner loop.
     */
    public static int GetUserIDByAccountNumber(String AccountNumber) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        int UserID = 0;
        ArrayList<String> AcctNumbers = DBManager.GetStringArrayList(AcRecAccountNumber, AcRecTable, "");
        if (!AcctNumbers.isEmpty()) {
            for (String AcctNo : AcctNumbers) {
                if (AcctNo.contains(AccountNumber)) {
                    String[] records = AcctNo.split(";");
                    for (String record : records) {
                        String AcctNumber = record.split(":")[1];
                        if (AcctNumber.equals(AccountNumber)) {
                            UserID = DBManager.GetInt(AcRecUserID, AcRecTable, "where " + AcRecAccountNumber + " LIKE '%" + AccountNumber + "%'");
                            if (UserID != 0) {
                                break;
                            }
                        }
                    }
                }
            }
        }

        return UserID;
    }

    /**
     * Returns SearchText itself when it equals one of the user's account numbers, otherwise an
     * empty string.
     */
    public static String GetUserAccountNumberByIDandSearchValue(int UserID, String SearchText) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        String AcctNumber = "";
        String acctNumber = DBManager.GetString(AcRecAccountNumber, AcRecTable, "where " + AcRecUserID + " = " + UserID + "");
        String[] records = acctNumber.split(";");
        for (String record : records) {
            String accountDefinition = record.split(":")[1];
            if (accountDefinition.equals(SearchText)) {
                AcctNumber = record.split(":")[1];
            }
        }
        return AcctNumber;

    }

    /**
     * After the PIN matches, definition 1 moves from the direct pool (1) to the offline pool (4)
     * of the same user, with the charge set for "Move Warrants". Amount must be an integer string
     * or parseInt throws.
     */
    public static String TransferToOffline(int UserID, String Amount, int Pin) throws SQLException, ClassNotFoundException, ParseException, UnsupportedEncodingException {
        String result = "";
        int TransPin = GetUserTransactionPIN(UserID);
        if (TransPin == Pin) {
            int amount = Integer.parseInt(Amount);
            String Comment = "Moved warrants To Offline Balance";
            String TransactionName = "Move Warrants";
            int chargesAmount = GetTransactionTypeChargesAmount(TransactionName);
            result = Transfer(UserID, UserID, 1, 1, 4, amount, "To-Offline", Comment, TransactionName, chargesAmount);
        } else {
            result = "Invalid Transaction Pin";
        }

        return result;
    }

    /**
     * The reverse move, offline (4) to direct (1), under the same PIN check and charge.
     */
    public static String TransferFromOffline(int UserID, String Amount, int Pin) throws SQLException, ClassNotFoundException, ParseException, UnsupportedEncodingException {
        String result = "";
        int TransPin = GetUserTransactionPIN(UserID);
        if (TransPin == Pin) {
            int amount = Integer.parseInt(Amount);
            String Comment = "Moved warrants From Offline Balance";
            String TransactionName = "Move Warrants";
            int chargesAmount = GetTransactionTypeChargesAmount(TransactionName);
            result = Transfer(UserID, UserID, 1, 4, 1, amount, "From-Offline", Comment, TransactionName, chargesAmount);
        } else {
            result = "Invalid Transaction Pin";
        }
        return result;
    }

    /**
     * Combines the transaction row, its history line and its node fields into one map, adding
     * names and an Amount as seen from the primary account. When the primary number equals the
     * credit number the credit amount is shown; when it equals the debit number the charge is
     * taken back out, so debit 520 with charge 20 shows 500. LogTransact passes the sender's
     * number as primary, so a self-transfer, where both numbers match, takes the credit branch.
     * Node fields are merged last and win on shared keys.
     */
    public static HashMap<String, String> GetTransactionDetails(int transactionID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<String, String> transactiondetails = DBManager.GetTableData(GeneralAccountManager.TransTable, "where " + GeneralAccountManager.TransID + " = " + transactionID + "");
        HashMap<String, String> transactionNode = GeneralAccountManager.readTransactionFullNode(transactionID);

        String CreditAccountNum = transactiondetails.get("CreditAccountNumber");
        String DebitAccountNum = transactiondetails.get("DebitAccountNumber");
        String PryAccountNum = transactiondetails.get("PrimaryAccountNumber");
        String CreditAmount = transactiondetails.get("CreditAmount");
        String DebitAmount = transactiondetails.get("DebitAmount");
        int AppliedCharges = Integer.parseInt(transactiondetails.get(TransAppCharge));

        String TransactionCode = transactiondetails.get("TransactionCode");
        String TransactionName = DBManager.GetString(TransTypeNameOfTrans, TransTypeTable, "where " + TransTypeTransCode + " = '" + TransactionCode + "'");
        transactiondetails.put("NameOfTransaction", TransactionName);

        int FromUserID = Integer.parseInt(transactiondetails.get("FromUserID"));
        int DefinitionID = Integer.parseInt(transactiondetails.get("AccountDefID"));
        int ToUserID = Integer.parseInt(transactiondetails.get("ToUserID"));

        transactiondetails.put("TransID", transactionID + "");

        if (PryAccountNum.equals(CreditAccountNum)) {
            transactiondetails.put("OtherAccountNumber", DebitAccountNum);
            String OtherAccountName = GeneralUserManager.getUserName(ToUserID);
            transactiondetails.put("OtherAccountName", OtherAccountName);
            transactiondetails.put("OtherTransactionType", "Credit");
            transactiondetails.put("Amount", CreditAmount);
        } else if (PryAccountNum.equals(DebitAccountNum)) {
            transactiondetails.put("OtherAccountNumber", CreditAccountNum);
            String OtherAccountName = GeneralUserManager.getUserName(ToUserID);
            transactiondetails.put("OtherAccountName", OtherAccountName);
            transactiondetails.put("OtherTransactionType", "Debit");
            int DrAmt = Integer.parseInt(DebitAmount);
            int TransactionAmount = DrAmt - AppliedCharges;
            transactiondetails.put("Amount", TransactionAmount + "");
        }

        String AcctDefName = DBManager.GetString(AcDefName, AcDefTable, "where " + AcDefID + " = " + DefinitionID + "");
        transactiondetails.put("AccountDefinitionName", AcctDefName);

        String TransactionRef = transactiondetails.get(TransTransRef);
        HashMap<String, String> transactionHistorydetails = DBManager.GetTableData(GeneralAccountManager.TransHistTable, "where " + GeneralAccountManager.TransHistTransRef + " = '" + TransactionRef + "'");

        String Date = transactionHistorydetails.get(GeneralAccountManager.TransHistDate);
        String date = DateManager.readDate(Date);
        transactionHistorydetails.put("NewDate", date);

        String Time = transactionHistorydetails.get(GeneralAccountManager.TransHistTime);
        String time = DateManager.readTime(Time);
        transactionHistorydetails.put("NewTime", time);

        String PryAccountName = GeneralUserManager.getUserName(FromUserID);
        transactiondetails.put("PrimaryAccountName", PryAccountName);

        transactiondetails.putAll(transactionHistorydetails);
        transactiondetails.putAll(transactionNode);
        return transactiondetails;
    }

    /**
     * Returns transaction references, not row IDs, for history lines dated within the range
     * inclusive, newest history row first and without duplicates.
     */
    public static ArrayList<String> GetTransactionIDsByDates(Date StartDate, Date EndDate) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<String> ids = new ArrayList<>();
        ids = DBManager.GetStringArrayList(TransHistTransRef, TransHistTable, "where " + TransHistDate + " BETWEEN '" + StartDate + "' AND '" + EndDate + "' ORDER BY id DESC");
        ids = UtilityManager.removeDuplicatesStringArrayList(ids);
        return ids;
    }

    public static ArrayList<Integer> GetTransactionIDs() throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> ids = new ArrayList<>();
        ids = DBManager.GetIntArrayListDescending(TransID, TransTable, "ORDER BY id DESC");
        return ids;
    }

    public static ArrayList<Integer> GetTransactionIDsByAccountNumber(String UserAccountNumber, String TransactionId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> ids = new ArrayList<>();
        ids = DBManager.GetIntArrayListDescending(TransID, TransTable, "where " + TransPriAcctNumber + " = '" + UserAccountNumber + "' and " + TransTransRef + " ='" + TransactionId + "'");
        return ids;
    }

    public static ArrayList<Integer> GetTransactionIDsByTransactionID(String TransactionId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> ids = new ArrayList<>();
        ids = DBManager.GetIntArrayListDescending(TransID, TransTable, "where " + TransTransRef + " ='" + TransactionId + "'");
        return ids;
    }

    /**
     * Unites the rows where the account was debited and those where it was credited, under one
     * reference and definition; a self-transfer row appears in both lists, and only one copy is
     * kept.
     */
    public static ArrayList<Integer> GetTransactionIDsByAccountDefinition(String UserAccountNumber, String TransactionRef, int AccountDefID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> ids = new ArrayList<>();
        ids = DBManager.GetIntArrayListDescending(TransID, TransTable, "where " + TransDebitAccNum + " = '" + UserAccountNumber + "' and  " + TransTransRef + " = '" + TransactionRef + "' and " + TransAcctDefID + " = " + AccountDefID + "");
        ids.addAll(DBManager.GetIntArrayListDescending(TransID, TransTable, "where " + TransCreditAccNum + " = '" + UserAccountNumber + "' and  " + TransTransRef + " = '" + TransactionRef + "' and " + TransAcctDefID + " = " + AccountDefID + ""));
        ids = UtilityManager.removeDuplicatesIntegerArrayList(ids);
        return ids;
    }

    public static ArrayList<Integer> GetTransactionIDsByFromUserIDAndDefinition(int UserID, int AccountDefID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> ids = new ArrayList<>();
        ids = DBManager.GetIntArrayListDescending(TransID, TransTable, "where " + TransFromUser + " = " + UserID + " and " + TransAcctDefID + " = " + AccountDefID + "");
        return ids;
    }

    public static ArrayList<Integer> GetTransactionIDsByToUserIDAndDefinition(int UserID, int AccountDefID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> ids = new ArrayList<>();
        ids = DBManager.GetIntArrayListDescending(TransID, TransTable, "where " + TransToUser + " = " + UserID + " and " + TransAcctDefID + " = " + AccountDefID + "");
        return ids;
    }

    /**
     * Received rows come first, then sent rows, each list newest first; the merged list is not
     * re-sorted.
     */
    public static ArrayList<Integer> GetTransactionIDsByUserIDAndDefinition(int UserID, int AccountDefID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> ids = GetTransactionIDsByToUserIDAndDefinition(UserID, AccountDefID);
        ids.addAll(GetTransactionIDsByFromUserIDAndDefinition(UserID, AccountDefID));
        ids = UtilityManager.removeDuplicatesIntegerArrayList(ids);
        return ids;
    }

    public static ArrayList<Integer> GetTransactionIDsByAccountNumberAndDefinition(String UserAccountNumber, int AccountDefID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> ids = new ArrayList<>();
        ids = DBManager.GetIntArrayListDescending(TransID, TransTable, "where " + TransPriAcctNumber + " = " + UserAccountNumber + " and " + TransAcctDefID + " = " + AccountDefID + "");
        return ids;
    }

    /**
     * The same union as GetTransactionIDsByUserIDAndDefinition, with sent rows listed first.
     */
    public static ArrayList<Integer> GetTransactionIDsByUserIDAndAccountDefId(int UserID, int AccountDefID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> ids = new ArrayList<>();
        ids = DBManager.GetIntArrayListDescending(TransID, TransTable, "where " + TransFromUser + " = " + UserID + " and " + TransAcctDefID + " = " + AccountDefID + "");
        ids.addAll(DBManager.GetIntArrayListDescending(TransID, TransTable, "where " + TransToUser + " = " + UserID + " and " + TransAcctDefID + " = " + AccountDefID + ""));
        ids = UtilityManager.removeDuplicatesIntegerArrayList(ids);
        return ids;
    }

    public static HashMap<String, String> Get_Account_Rec_Details(int ID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<String, String> DefDetails = DBManager.GetTableData(AcRecTable, "where " + AcRecID + " = " + ID + "");
        return DefDetails;
    }

    /**
     * Writes one statement through two PdfWriter instances attached to the same Document, so every
     * element added lands in both the portal copy and the manager copy. A row counts as a credit
     * when the user received it, and otherwise as a debit when the user sent it. Success is the
     * value returned by the last add, and stays false if anything throws; the document and writers
     * are closed in every case.
     */
    public static boolean CreateAccountStatementPDF(int UserId, ArrayList<HashMap<String, String>> Statements, String AcctDefName, String AccountNumber, String AccountName, int AccountBal, Date StartDate, Date EndDate) throws UnsupportedEncodingException, IOException, DocumentException {
        boolean Success = false;
        PdfWriter MyWriter = null;
        PdfWriter MyWriter2 = null;
        Document MyDoc = new Document(PageSize.A4, 36, 36, 90, 36);

        String PDFDocumentName = "account-statement-user-" + UserId + ".pdf";
        String PDFAcctStmtFilePathPortal = FilePathManager.getInstance().getpdfAccountStmtsPortalAddress();
        String PDFAcctStmtFilePathManager = FilePathManager.getInstance().getpdfAccountStmtsManagerAddress();
        try {
            String ManagerFileName = PDFAcctStmtFilePathManager + PDFDocumentName;
            String PortalFileName = PDFAcctStmtFilePathPortal + PDFDocumentName;
            // Old files with the same per-user name are removed first, so each run leaves only the
            // latest statement in both places.
            FilePathManager.getInstance().deletepdfAccountStmtFile(PDFDocumentName, PDFAcctStmtFilePathManager);
            FilePathManager.getInstance().deletepdfAccountStmtFile(PDFDocumentName, PDFAcctStmtFilePathPortal);
            MyWriter = PdfWriter.getInstance(MyDoc, new FileOutputStream(PortalFileName));
            MyWriter2 = PdfWriter.getInstance(MyDoc, new FileOutputStream(ManagerFileName));

            AddpdfHeaderAndFooter event = new AddpdfHeaderAndFooter();

            MyWriter.setPageEvent(event);
            MyWriter2.setPageEvent(event);

            MyDoc.open();

            MyDoc.add(new Paragraph("Account Statement from " + StartDate + " to " + EndDate));

            MyDoc.add(new Paragraph("Print Date: " + UtilityManager.CurrentDate()));
            MyDoc.add(new Paragraph("Currency:  Naira"));
            MyDoc.add(new Paragraph("Account Type: " + AcctDefName));
            MyDoc.add(new Paragraph("Account Number: " + AccountNumber));
            MyDoc.add(new Paragraph("Account Name: " + AccountName));
            MyDoc.add(new Paragraph("\n"));
            String date;

            //  create a table
            PdfPTable table = new PdfPTable(6);
            // Six columns match the six header cells added next; each statement row must also add
            // exactly six cells to stay aligned.
            table.setWidthPercentage(100);
            PdfPCell DateCell = new PdfPCell(new Paragraph("Date"));
            PdfPCell DescriptionCell = new PdfPCell(new Paragraph("Description"));
            PdfPCell RefCell = new PdfPCell(new Paragraph("Transaction Reference"));
            PdfPCell CreditsCell = new PdfPCell(new Paragraph("Credits"));
            PdfPCell DebitsCell = new PdfPCell(new Paragraph("Debits"));
            PdfPCell BalanceCell = new PdfPCell(new Paragraph("Balance"));
            table.addCell(DateCell);
            table.addCell(DescriptionCell);
            table.addCell(RefCell);
            table.addCell(CreditsCell);
            table.addCell(DebitsCell);
            table.addCell(BalanceCell);
            String Credit, Debit, Balance, Description, ref;
            int cr;
            int totalCredit = 0, totalDedit = 0;
            int CreditCount = 0, DeditCount = 0;
            for (int i = 0; i < Statements.size(); i++) {
                HashMap<String, String> Statement = Statements.get(i);
                Credit = "";
                Debit = "";
                date = Statement.get("Date");
                Description = Statement.get("Description");
                int ToUserID = Integer.parseInt(Statement.get("ToUserID"));
                int FromUserID = Integer.parseInt(Statement.get("FromUserID"));
                Balance = "";

                // The receiver test comes first, so a self-transfer shows its credit amount and
                // the receiver's new balance.
                if (UserId == ToUserID) {
                    Balance = Statement.get("ToUserNewBalance");
                    Credit = Statement.get("CreditAmount");
                    cr = Integer.parseInt(Credit);
                    totalCredit += cr;
                    CreditCount++;
                } else if (UserId == FromUserID) {
                    Balance = Statement.get("FromUserNewBalance");
                    Debit = Statement.get("DebitAmount");
                    int dr = Integer.parseInt(Debit);
                    totalDedit += dr;
                    DeditCount++;
                }

                ref = Statement.get("TransactionRef");

                DateCell = new PdfPCell(new Paragraph(date));
                DescriptionCell = new PdfPCell(new Paragraph(Description));
                RefCell = new PdfPCell(new Paragraph(ref));

                if (!Credit.equals("")) {
                    CreditsCell = new PdfPCell(new Paragraph(FormatNumber(Integer.parseInt(Credit))));
                } else {
                    CreditsCell = new PdfPCell(new Paragraph(Credit));
                }

                if (!Debit.equals("")) {
                    DebitsCell = new PdfPCell(new Paragraph(FormatNumber(Integer.parseInt(Debit))));
                } else {
                    DebitsCell = new PdfPCell(new Paragraph(Debit));
                }
                // A row where the user is neither party leaves Balance empty, and parseInt then
                // throws into the catch below.
                BalanceCell = new PdfPCell(new Paragraph(FormatNumber(Integer.parseInt(Balance))));
                table.addCell(DateCell);
                table.addCell(DescriptionCell);
                table.addCell(RefCell);
                table.addCell(CreditsCell);
                table.addCell(DebitsCell);
                table.addCell(BalanceCell);
            }
            MyDoc.add(table);
            MyDoc.add(new Paragraph("\n"));
            MyDoc.add(new Paragraph("Total Credits: " + FormatNumber(totalCredit)));
            MyDoc.add(new Paragraph("Total Debits: " + FormatNumber(totalDedit)));
            MyDoc.add(new Paragraph("Total Credit Transactions: " + CreditCount + " Credit(s)"));
            MyDoc.add(new Paragraph("Total Debit Transactions: " + DeditCount + " Debit(s)"));
            Success = MyDoc.add(new Paragraph("Total Transactions: " + Statements.size() + " Transactions"));

        } catch (Exception e) {
            String result = e.getMessage();
            System.out.println(result);
        } finally {
            if (MyDoc.isOpen()) {
                MyDoc.close();
            }
            if (MyWriter != null) {
                MyWriter.close();
            }
            if (MyWriter2 != null) {
                MyWriter2.close();
            }
        }

        return Success;
    }

    /**
     * Formats with the default locale's currency and swaps a pound sign for the naira sign, so
     * under a UK locale 1500 becomes "₦1,500.00"; other locales keep their own symbol.
     */
    public static String FormatNumber(int Number) {
        String formattedNumber = "";
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        formattedNumber = formatter.format(Number);
        formattedNumber = formattedNumber.replace("£", "₦");
        return formattedNumber;
    }

    /**
     * Checks the PIN, then requires the direct balance to exceed the amount strictly, so a balance
     * of 100 cannot send 100; charges are not counted here, since Transfer makes its own check
     * that includes them. Both pools are direct.
     */
    public static String QuickTransfer(int FromUserID, int ToUserID, int AccountDefID, int PIN, int Amount, String Narration) throws ClassNotFoundException, SQLException, ParseException, UnsupportedEncodingException {
        String result = "";
        String receiverName = GeneralUserManager.getUserName(ToUserID);
        String senderName = GeneralUserManager.getUserName(FromUserID);
        int FromUserOldAcctBalance = 0;
        int ConfirmPIN = GeneralAccountManager.GetUserTransactionPIN(FromUserID);
        FromUserOldAcctBalance = GeneralAccountManager.GetUserAvailableBalance(FromUserID, AccountDefID);
        if (ConfirmPIN == PIN) {
            if (FromUserOldAcctBalance > Amount) {
                String Comment = "Transfer of N" + Amount + " From " + senderName + " to " + receiverName + " - " + Narration;
                String TransactionName = "Transfers";
                int chargesAmount = GeneralAccountManager.GetTransactionTypeChargesAmount(TransactionName);
                result = GeneralAccountManager.Transfer(FromUserID, ToUserID, AccountDefID, 1, 1, Amount, "To-Online", Comment, TransactionName, chargesAmount);
            } else {
                result = "You don't have enough funds to make this transaction";
            }
        } else {
            result = "Incorrect Transaction PIN";
        }
        return result;
    }

    /**
     * Resolves the input as an email, then a phone number, then an account number, stopping at the
     * first hit; empty input describes UserID itself. Fields stay "none" and Beneficiaryid is
     * absent when nothing matches. The account number returned is always the definition 1 number.
     */
    public static HashMap<String, String> getSearchResult(String UserInput, int UserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<String, String> details = new HashMap<>();
        String userName = "none";
        String userPhone = "none";
        String userEmail = "none";
        String userAcctNumber = "none";
        int memberID, membID, membrid;
        String acctnum;

        if (!UserInput.equals("")) {
            memberID = GeneralUserManager.checkVerifyingEmail(UserInput);
            if (memberID == 0) {
                membID = GeneralUserManager.checkVerifyingPhone(UserInput);
                if (membID == 0) {
                    acctnum = UserInput;
                    membrid = GeneralAccountManager.GetUserIDByAccountNumber(acctnum);
                    if (membrid != 0) {
                        userName = GeneralUserManager.getUserName(membrid);
                        userPhone = GeneralUserManager.getUserPhone(membrid);
                        userEmail = GeneralUserManager.getUserEmail(membrid);
                        userAcctNumber = GeneralAccountManager.GetUserAccountNumber(membrid, 1);
                        details.put("Beneficiaryid", membrid + "");
                    }
                } else {
                    userName = GeneralUserManager.getUserName(membID);
                    userPhone = GeneralUserManager.getUserPhone(membID);
                    userEmail = GeneralUserManager.getUserEmail(membID);
                    userAcctNumber = GeneralAccountManager.GetUserAccountNumber(membID, 1);
                    details.put("Beneficiaryid", membID + "");
                }
            } else {
                userName = GeneralUserManager.getUserName(memberID);
                userPhone = GeneralUserManager.getUserPhone(memberID);
                userEmail = GeneralUserManager.getUserEmail(memberID);
                userAcctNumber = GeneralAccountManager.GetUserAccountNumber(memberID, 1);
                details.put("Beneficiaryid", memberID + "");
            }
        } else {
            userName = GeneralUserManager.getUserName(UserID);
            userPhone = GeneralUserManager.getUserPhone(UserID);
            userEmail = GeneralUserManager.getUserEmail(UserID);
            userAcctNumber = GeneralAccountManager.GetUserAccountNumber(UserID, 1);
            details.put("Beneficiaryid", UserID + "");

        }

        details.put("BeneficiaryName", userName);
        details.put("BeneficiaryPhone", userPhone + "");
        details.put("BeneficiaryEmail", userEmail + "");
        details.put("BeneficiaryAcctNo", userAcctNumber + "");

        return details;
    }

    /**
     * The daily limit is stored as "remaining:default" counts. On the same day the check succeeds
     * while 0 < remaining <= default. On a new day it resets and succeeds when both updates report
     * success. This check never lowers the count; ReduceDailyLimitNum does.
     */
    public static String CheckTransactionDailyLimit(int userid) throws ParseException, ClassNotFoundException, SQLException, UnsupportedEncodingException {
        String result = "failed";
        java.sql.Date date = UtilityManager.CurrentDate();
        String lastDate = DBManager.GetDate(Tables.AccountRecord.DailyLimitDate, Tables.AccountRecord.Table, "WHERE " + Tables.AccountRecord.UserID + " = " + userid + "");
        java.sql.Date date1 = UtilityManager.getSqlDateFromString(lastDate);
        String limitLeft = DBManager.GetString(Tables.AccountRecord.DailyLimit, Tables.AccountRecord.Table, "WHERE " + Tables.AccountRecord.UserID + " = " + userid + "");
        String[] parts = limitLeft.split(":");
        int remainingNum = Integer.parseInt(parts[0]);
        int userDefaultNum = Integer.parseInt(parts[1]);
        // The reset value puts the default in both halves, so "0:10" becomes "10:10".
        String data = "" + parts[1] + ":" + parts[1];

        if (DateManager.dateEquals(date1, date)) {
            if (remainingNum <= 0 || remainingNum > userDefaultNum) {
            } else {
                result = "success";
            }
        } else {
            String updatedate = DBManager.UpdateCurrentDate(Tables.AccountRecord.Table, Tables.AccountRecord.DailyLimitDate, "WHERE " + Tables.AccountRecord.UserID + " = " + userid + "");
            String updatelimit = DBManager.UpdateStringData(Tables.AccountRecord.Table, Tables.AccountRecord.DailyLimit, data, "WHERE " + Tables.AccountRecord.UserID + " = " + userid + "");

            // UpdateCurrentDate reports "successful" while UpdateStringData reports "success",
            // hence the two different words.
            if (updatedate.equals("successful") && updatelimit.equals("success")) {
                result = "success";
            } else {
                result = "failed";
            }
        }

        return result;
    }

    /**
     * The debit limit is stored as "remaining:default" amounts. On the same day Amount must be
     * strictly below remaining, which is then reduced, so "5000:20000" with 1200 becomes
     * "3800:20000". On a new day the limit resets and Amount is deducted from the default if it is
     * below it. The result is the final update's status or "failed".
     */
    public static String CheckTransactionDebitLimit(int userid, int Amount) throws ParseException, ClassNotFoundException, SQLException, UnsupportedEncodingException {
        String result = "failed";
        java.sql.Date date = UtilityManager.CurrentDate();
        String lastDate = DBManager.GetDate(Tables.AccountRecord.DebitLimitDate, Tables.AccountRecord.Table, "WHERE " + Tables.AccountRecord.UserID + " = " + userid + "");
        java.sql.Date date1 = UtilityManager.getSqlDateFromString(lastDate);
        String limitLeft = DBManager.GetString(Tables.AccountRecord.DebitLimit, Tables.AccountRecord.Table, "WHERE " + Tables.AccountRecord.UserID + " = " + userid + "");
        String[] parts = limitLeft.split(":");
        int remainingAmt = Integer.parseInt(parts[0]);
        int userDefaultAmt = Integer.parseInt(parts[1]);
        String data = "" + parts[1] + ":" + parts[1];

        if (DateManager.dateEquals(date1, date)) {
            if (remainingAmt > Amount) {
                remainingAmt -= Amount;
                String newAmount = "" + remainingAmt + ":" + userDefaultAmt;
                result = DBManager.UpdateStringData(Tables.AccountRecord.Table, Tables.AccountRecord.DebitLimit, newAmount, "WHERE " + Tables.AccountRecord.UserID + " = " + userid + "");
            } else {
                result = "failed";
            }

        } else {
            String updatedate = DBManager.UpdateCurrentDate(Tables.AccountRecord.Table, Tables.AccountRecord.DebitLimitDate, "WHERE " + Tables.AccountRecord.UserID + " = " + userid + "");
            String updatelimit = DBManager.UpdateStringData(Tables.AccountRecord.Table, Tables.AccountRecord.DebitLimit, data, "WHERE " + Tables.AccountRecord.UserID + " = " + userid + "");

            if (updatedate.equals("successful") && updatelimit.equals("success") && userDefaultAmt > Amount) {
                remainingAmt = userDefaultAmt;
                remainingAmt -= Amount;
                String newAmount = "" + remainingAmt + ":" + userDefaultAmt;
                result = DBManager.UpdateStringData(Tables.AccountRecord.Table, Tables.AccountRecord.DebitLimit, newAmount, "WHERE " + Tables.AccountRecord.UserID + " = " + userid + "");
            } else {
                result = "failed";
            }
        }

        return result;
    }

    /**
     * Applies the debit-limit rule to the receiver's credit limit and then takes one off the
     * sender's daily count. Success requires both updates to return the same status. The limit is
     * read from receiverID's row, while the count belongs to userid.
     */
    public static String CheckTransactionCreditLimit(int userid, int receiverID, int Amount) throws ParseException, ClassNotFoundException, SQLException, UnsupportedEncodingException {
        String result = "failed";
        java.sql.Date date = UtilityManager.CurrentDate();
        String lastDate = DBManager.GetDate(Tables.AccountRecord.CreditLimitDate, Tables.AccountRecord.Table, "WHERE " + Tables.AccountRecord.UserID + " = " + receiverID + "");
        java.sql.Date date1 = UtilityManager.getSqlDateFromString(lastDate);
        String limitLeft = DBManager.GetString(Tables.AccountRecord.CreditLimit, Tables.AccountRecord.Table, "WHERE " + Tables.AccountRecord.UserID + " = " + receiverID + "");
        String[] parts = limitLeft.split(":");
        int remainingAmt = Integer.parseInt(parts[0]);
        int userDefaultAmt = Integer.parseInt(parts[1]);
        String data = "" + parts[1] + ":" + parts[1];

        if (DateManager.dateEquals(date1, date)) {
            if (remainingAmt > Amount) {
                remainingAmt -= Amount;
                String newAmount = "" + remainingAmt + ":" + userDefaultAmt;
                String limitUpdate = DBManager.UpdateStringData(Tables.AccountRecord.Table, Tables.AccountRecord.CreditLimit, newAmount, "WHERE " + Tables.AccountRecord.UserID + " = " + receiverID + "");

                // The daily count is lowered only after the credit limit has passed and been
                // written.
                String dailyUpdate = ReduceDailyLimitNum(userid);
                if (limitUpdate.equals(dailyUpdate)) {
                    result = limitUpdate;
                }
            } else {
                result = "failed";
            }

        } else {
            String updatedate = DBManager.UpdateCurrentDate(Tables.AccountRecord.Table, Tables.AccountRecord.CreditLimitDate, "WHERE " + Tables.AccountRecord.UserID + " = " + receiverID + "");
            String updatelimit = DBManager.UpdateStringData(Tables.AccountRecord.Table, Tables.AccountRecord.CreditLimit, data, "WHERE " + Tables.AccountRecord.UserID + " = " + receiverID + "");

            if (updatedate.equals("successful") && updatelimit.equals("success") && userDefaultAmt > Amount) {
                remainingAmt = userDefaultAmt;
                remainingAmt -= Amount;
                String newAmount = "" + remainingAmt + ":" + userDefaultAmt;
                String limitUpdate = DBManager.UpdateStringData(Tables.AccountRecord.Table, Tables.AccountRecord.CreditLimit, newAmount, "WHERE " + Tables.AccountRecord.UserID + " = " + receiverID + "");

                String dailyUpdate = ReduceDailyLimitNum(userid);
                if (limitUpdate.equals(dailyUpdate)) {
                    result = limitUpdate;
                }
            } else {
                result = "failed";
            }
        }

        return result;
    }

    /**
     * Takes one off the remaining count and keeps the default, so "3:10" becomes "2:10";
     * CheckTransactionDailyLimit refuses counts of zero or less.
     */
    public static String ReduceDailyLimitNum(int userid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        String result = "failed";
        String limitLeft = DBManager.GetString(Tables.AccountRecord.DailyLimit, Tables.AccountRecord.Table, "WHERE " + Tables.AccountRecord.UserID + " = " + userid + "");
        String[] parts = limitLeft.split(":");
        int remainingNum = Integer.parseInt(parts[0]);
        --remainingNum;
        String data = "" + remainingNum + ":" + parts[1];
        String updatelimit = DBManager.UpdateStringData(Tables.AccountRecord.Table, Tables.AccountRecord.DailyLimit, data, "WHERE " + Tables.AccountRecord.UserID + " = " + userid + "");
        result = updatelimit;
        return result;
    }

    /**
     * Finds the user's balance at the end of one date. It collects this account's transaction rows
     * for the definition under every reference logged that day and treats the highest row ID as
     * the latest. The balance is the receiver's or the sender's new balance from that row,
     * depending on the user's side; "0" comes back when nothing happened that day.
     */
    public static String GetUserBalanceByEndDates(Date EndDate, String UserAccountNumber, int UserID, int AccountDefID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<String> refids = new ArrayList<>();
        String bal = "0";
        refids = DBManager.GetStringArrayList(TransHistTransRef, TransHistTable, "where " + TransHistDate + " = '" + EndDate + "' ORDER BY id DESC");
        refids = UtilityManager.removeDuplicatesStringArrayList(refids);
        ArrayList<Integer> transids = new ArrayList<>();

        for (String refid : refids) {
            ArrayList<Integer> tranids = new ArrayList<>();
            tranids = GetTransactionIDsByAccountDefinition(UserAccountNumber, refid, AccountDefID);
            for (int i : tranids) {
                transids.add(i);
            }
        }

        if (!transids.isEmpty()) {
            // Collections.max picks the highest row ID, taken as the day's last transaction
            // because IDs grow with each insert.
            int latestId = Collections.max(transids);
            HashMap<String, String> transactiondetails = GetTransactionDetails(latestId);
            int ToUserID = Integer.parseInt(transactiondetails.get("ToUserID"));
            int FromUserID = Integer.parseInt(transactiondetails.get("FromUserID"));

            if (UserID == ToUserID) {
                bal = transactiondetails.get("ToUserNewBalance");
            } else if (UserID == FromUserID) {
                bal = transactiondetails.get("FromUserNewBalance");
            }
        }

        return bal;
    }

    /**
     * data holds the user ID, then new defaults for the daily count, the debit limit and the
     * credit limit, in that order. Each limit keeps its remaining part and replaces only the
     * default. The result is "success" only when all three updates report it.
     */
    public static String SetNewTransactionlimits(String[] data) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        String result = "failed";
        int userid = Integer.parseInt(data[0]);
        String DyLim = DBManager.GetString(Tables.AccountRecord.DailyLimit, Tables.AccountRecord.Table, "WHERE " + Tables.AccountRecord.UserID + " = " + userid + "");
        String oldDyLim = DyLim.split(":")[0];
        String dailyLim = "" + oldDyLim + ":" + data[1];
        String resDy = DBManager.UpdateStringData(Tables.AccountRecord.Table, Tables.AccountRecord.DailyLimit, dailyLim, "WHERE " + Tables.AccountRecord.UserID + " = " + userid + "");

        String DtLim = DBManager.GetString(Tables.AccountRecord.DebitLimit, Tables.AccountRecord.Table, "WHERE " + Tables.AccountRecord.UserID + " = " + userid + "");
        String oldDtLim = DtLim.split(":")[0];
        String debitLim = "" + oldDtLim + ":" + data[2];
        String resDt = DBManager.UpdateStringData(Tables.AccountRecord.Table, Tables.AccountRecord.DebitLimit, debitLim, "WHERE " + Tables.AccountRecord.UserID + " = " + userid + "");

        String CtLim = DBManager.GetString(Tables.AccountRecord.CreditLimit, Tables.AccountRecord.Table, "WHERE " + Tables.AccountRecord.UserID + " = " + userid + "");
        String oldCtLim = CtLim.split(":")[0];
        String creditLim = "" + oldCtLim + ":" + data[3];
        String resCt = DBManager.UpdateStringData(Tables.AccountRecord.Table, Tables.AccountRecord.CreditLimit, creditLim, "WHERE " + Tables.AccountRecord.UserID + " = " + userid + "");

        if (resDy.equals(resCt) && resDt.equals(resCt) && resCt.equals("success")) {
            result = resCt;
        }
        return result;
    }

}
