/*
 * Checks GeneralInventoryManager's records of items brought into the market: pool, transaction and
 * history rows with their nodes, node validation and error logging, hashes, cash deposits and
 * totals, and transaction listings. setUp reuses GeneralAccountManagerTest.market(), so every test
 * starts with ada's 1000 cash already logged, and the field cash holds that payment row's id.
 * Tests that need a product call product(), which adds a listed product group and has ben bring
 * 500 in against it.
 */
package peldavex.Managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import peldavex.Tables.Tables;

public class GeneralInventoryManagerTest {

    int ada, ben, cash;
    /**
     * The string form of the current date, which stored Date columns and ref fragments are
     * compared against.
     */
    final String today = "" + UtilityManager.CurrentDate();

    @Before
    public void setUp() throws Exception {
        int[] users = GeneralAccountManagerTest.market();
        ada = users[0];
        ben = users[1];
        cash = DBManager.GetInt("id", Tables.CashPaymentTable.Table, "where UserID = " + ada);
    }

    int product() throws Exception {
        // A product definition plus one product record, logged as a "Products" inventory whose
        // last argument is the new group's id.
        int group = TestDatabase.insert(Tables.Product_Definition.Table, Tables.Product_Definition.Name, "Rice", Tables.Product_Definition.SellingPrice, 500, Tables.Product_Definition.Listed, 1);
        TestDatabase.insert(Tables.ProductRecord.Table, Tables.ProductRecord.ProductDefID, group, Tables.ProductRecord.Price, 500, Tables.ProductRecord.Quantity, 4);
        assertEquals("success", GeneralAccountManager.CreateNewInventory(ben, 0, 500, "", "", "", group, "Products"));
        return group;
    }

    @Test
    public void newInventoryWritesPoolTransactionAndHistoryWithNodes() throws Exception {
        int cashType = GeneralInventoryManager.GetInventoryTypeIdByInventoryType("Cash");
        HashMap<String, String> pool = DBManager.GetTableData(Tables.InventoryPool.Table, "where ItemID = " + cash);
        assertEquals("" + cashType, pool.get(Tables.InventoryPool.ItemTypeID));
        assertEquals(today, pool.get(Tables.InventoryPool.Date));
        // The pool row carries a node that SMSManager.ReadNode can parse.
        assertFalse(SMSManager.ReadNode(pool.get(Tables.InventoryPool.Node)).isEmpty());

        int transaction = GeneralInventoryManager.GetInvTransactionIDs().get(0);
        HashMap<String, String> row = DBManager.GetTableData(Tables.InventoryTransactions.Table, "where id = " + transaction);
        assertEquals("CI", row.get(Tables.InventoryTransactions.TransactionCode));
        // The ref is CI, then the cash id, the type id and today's date without dashes.
        assertTrue(row.get(Tables.InventoryTransactions.TransactionRef).startsWith("CI" + cash + cashType + today.replace("-", "")));
        assertEquals("Ada Obi brought cash into the market.", row.get(Tables.InventoryTransactions.Description));
        assertTrue(row.get(Tables.InventoryTransactions.Node).startsWith("trns|" + transaction + "|"));
        // The history row stores the same node as its transaction.
        assertEquals(row.get(Tables.InventoryTransactions.Node), DBManager.GetString(Tables.InventoryHistory.Node, Tables.InventoryHistory.Table, "where InventoryTransID = " + transaction));

        int logged = GeneralInventoryManager.LogNewInventory(ada, 77, cashType, 3, "cash", "Cash", "", "test");
        // LogNewInventory returns the new transaction id, which becomes the newest in the list; it
        // also adds a second pool row.
        assertEquals(logged, (int) GeneralInventoryManager.GetInvTransactionIDs().get(0));
        assertEquals(2, DBManager.GetIntArrayList("id", Tables.InventoryPool.Table, "").size());
    }

    @Test
    public void everyKindOfRecordTheCodeWroteValidates() throws Exception {
        int group = product();
        GeneralAccountManager.QuickTransfer(ada, ben, 1, GeneralAccountManagerTest.pin(ada), 300, "rent");
        int account = DBManager.GetInt("id", Tables.AccountRecord.Table, "where UserID = " + ben);
        int warrant = GeneralAccountManager.GetAccountWarrantIDs(ben).get(0);
        int transfer = GeneralAccountManager.GetTransactionIDs().get(1);
        assertTrue(GeneralInventoryManager.validateInventory("acct", account));
        assertTrue(GeneralInventoryManager.validateInventory("wrnt", warrant));
        assertTrue(GeneralInventoryManager.validateInventory("cash", cash));
        assertTrue(GeneralInventoryManager.validateInventory("prds", group));
        assertTrue(GeneralInventoryManager.validateInventory("trns", transfer));
        // Each of the five node types validates, and nothing is logged as an error.
        assertEquals(0, DBManager.GetIntArrayList("id", Tables.InventoryErrors.Table, "").size());
    }

    @Test
    public void alteredOrMissingNodesAreRefusedAndLogged() throws Exception {
        int warrant = GeneralAccountManager.GetAccountWarrantIDs(ada).get(0);
        String node = DBManager.GetString(Tables.Warrants.Node, Tables.Warrants.Table, "where id = " + warrant);
        // Changing only the amount inside the node makes the warrant fail and records a 'wrnt'
        // error.
        DBManager.UpdateStringData(Tables.Warrants.Table, Tables.Warrants.Node, node.replace("_1000_", "_9000_"), "where id = " + warrant);
        assertFalse(GeneralInventoryManager.validateInventory("wrnt", warrant));
        assertEquals("This Warrant is Invalid", DBManager.GetString(Tables.InventoryErrors.Error, Tables.InventoryErrors.Table, "where Type = 'wrnt'"));

        // A missing account id and an unknown type each log their own error text under their type.
        assertFalse(GeneralInventoryManager.validateInventory("acct", 99));
        assertEquals("This Account is Invalid", DBManager.GetString(Tables.InventoryErrors.Error, Tables.InventoryErrors.Table, "where Type = 'acct'"));
        assertFalse(GeneralInventoryManager.validateInventory("xxxx", 1));
        assertEquals("This Record doesn't have a node", DBManager.GetString(Tables.InventoryErrors.Error, Tables.InventoryErrors.Table, "where Type = 'xxxx'"));
    }

    @Test
    public void nodeDetailsAndHashes() throws Exception {
        String details = GeneralInventoryManager.CreateInventoryNodeDetails("wrnt", 5, 2, ada, 9, 1, 0, 0, "");
        HashMap<String, String> read = GeneralInventoryManager.ReadInventoryNodeDetails("wrnt", details);
        assertEquals("" + ada, read.get("ToUserAcctID"));
        // An empty last argument leaves WarrantLastTransactionID empty, while for 'acct' the same
        // argument becomes UserLastTransactionID.
        assertEquals("", read.get("WarrantLastTransactionID"));
        assertEquals("7", GeneralInventoryManager.ReadInventoryNodeDetails("acct", GeneralInventoryManager.CreateInventoryNodeDetails("acct", 4, 0, 0, 0, 0, 0, 0, "7")).get("UserLastTransactionID"));
        HashMap<String, String> transfer = GeneralInventoryManager.ReadInventoryNodeDetails("trns", "15:7:AccountsGenesis:4:690-8:abc:300:12");
        // The hash field is read with its genesis marker joined back to its id, so the balances
        // and object id fall at the positions checked.
        assertEquals("AccountsGenesis:4", transfer.get("FromUserAccountHash"));
        assertEquals("690", transfer.get("FromUserNewBalance"));
        assertEquals("300", transfer.get("ToUserNewBalance"));
        assertEquals("12", transfer.get("ObjectID"));

        // With no previous hash the result is a genesis marker for the type and id; with one, it
        // is a 64-character string.
        assertEquals("CashGenesis:3", GeneralInventoryManager.CreateInventoryHash("cash", 3, ""));
        assertEquals(64, GeneralInventoryManager.CreateInventoryHash("cash", 3, "abc").length());
        String accountNode = GeneralInventoryManager.GetInventoryNode(DBManager.GetInt("id", Tables.AccountRecord.Table, "where UserID = " + ada), "acct");
        assertEquals(SMSManager.ReadNode(accountNode).get("Hash"), GeneralInventoryManager.ReadInventoryHash("acct", DBManager.GetInt("id", Tables.AccountRecord.Table, "where UserID = " + ada)));

        // An unknown type falls back to "", an empty map, "empty", "" and "none" in turn.
        assertEquals("", GeneralInventoryManager.CreateInventoryNodeDetails("xxxx", 1, 1, 1, 1, 1, 1, 1, ""));
        assertTrue(GeneralInventoryManager.ReadInventoryNodeDetails("xxxx", "1:2").isEmpty());
        assertEquals("empty", GeneralInventoryManager.CreateInventoryHash("xxxx", 1, ""));
        assertEquals("", GeneralInventoryManager.ReadInventoryHash("xxxx", 1));
        assertEquals("none", GeneralInventoryManager.GetInventoryNode(1, "xxxx"));
    }

    @Test
    public void cashDepositsAndTotals() throws Exception {
        int fees = GeneralInventoryManager.CreateCashInventory(ben, 40, "R2", "T2", "Inspection Fees");
        GeneralInventoryManager.CreateCashInventory(ben, 60, "R3", "T3", "Validation Fees");
        GeneralInventoryManager.CreateCashInventory(ben, 25, "R4", "T4", "Shop Cash Payment");
        HashMap<String, String> row = DBManager.GetTableData(Tables.CashPaymentTable.Table, "where id = " + fees);
        assertEquals("40", row.get(Tables.CashPaymentTable.Amount));
        assertEquals("R2", row.get(Tables.CashPaymentTable.ReferenceCode));
        assertEquals(today, row.get(Tables.CashPaymentTable.Date));

        HashMap<String, Integer> totals = GeneralInventoryManager.GetCashBalances();
        // Worked: 1000 + 40 + 60 + 25 = 1125, and each payment type is totalled separately.
        assertEquals(1125, (int) totals.get("totalCash"));
        assertEquals(1000, (int) totals.get("totalBWWCash"));
        assertEquals(40, (int) totals.get("totalIFees"));
        assertEquals(60, (int) totals.get("totalVFees"));
        assertEquals(25, (int) totals.get("totalSPayment"));
        // Market's cash row plus the three deposits.
        assertEquals(4, GeneralInventoryManager.GetAllCashInventory().size());
        assertEquals(2, GeneralInventoryManager.GetAllCashInventoryWithLimit("", 1, 2).size());
    }

    @Test
    public void cashAndProductProvenance() throws Exception {
        HashMap<String, String> details = GeneralInventoryManager.GetCashDetails(cash);
        assertEquals("" + cash, details.get("id"));
        assertEquals("TC1", details.get(Tables.CashPaymentTable.TransactionCode));
        assertEquals("cash", details.get("NodeType"));
        assertEquals("Ada Obi", details.get("Cash Depositor"));
        assertEquals("Ada Obi", details.get("UserName"));
        assertEquals(DateManager.readDate(today), details.get("NewDate"));
        int warrant = GeneralAccountManager.GetAccountWarrantIDs(ada).get(0);
        // cashWarrants links the cash to the warrant it minted, in the form stamp:1000-id.
        assertEquals(GeneralAccountManager.GetWarrantStampID(warrant) + ":1000-" + warrant, details.get("cashWarrants"));
        assertEquals("Cash Inventory", details.get("TransactionName"));
        // An unknown id gives an empty map.
        assertTrue(GeneralInventoryManager.GetCashDetails(99).isEmpty());

        int group = product();
        HashMap<String, String> product = GeneralInventoryManager.readProductFullNode(group);
        assertEquals("Ben Eze", product.get("UserName"));
        assertEquals("prds", product.get("NodeType"));
        assertEquals("Product - Rice", product.get("InvTransItemName"));
        // Ends with amount 500 and warrant id 2, the warrant after market's.
        assertTrue(product.get("prodWarrants").endsWith(":500-2"));
    }

    @Test
    public void inventoryTransactionLists() throws Exception {
        product();
        ArrayList<Integer> ids = GeneralInventoryManager.GetInvTransactionIDs();
        assertEquals(2, ids.size());
        // Listed newest first, so the product transaction comes before the cash one.
        assertTrue(ids.get(0) > ids.get(1));
        HashMap<String, String> details = GeneralInventoryManager.GetInvTransactionDetails(ids.get(1));
        assertEquals("Cash", details.get("InvTransItemName"));
        assertEquals("1000", details.get("InvTransAmount"));
        assertEquals("Ada Obi", details.get("UserName"));
        assertEquals(DateManager.readDate(today), details.get("InvTransDate"));
        assertEquals("500", GeneralInventoryManager.GetInvTransactionDetails(ids.get(0)).get("InvTransAmount"));
        assertTrue(GeneralInventoryManager.GetInvTransactionDetails(99).isEmpty());

        java.sql.Date now = UtilityManager.CurrentDate();
        assertEquals(2, GeneralInventoryManager.GetInvTransactionIDsByDates(now, now).size());
        // A date range with no transactions gives an empty list.
        assertEquals(0, GeneralInventoryManager.GetInvTransactionIDsByDates(java.sql.Date.valueOf("2000-01-01"), java.sql.Date.valueOf("2000-01-02")).size());
        HashMap<Integer, Object> daily = GeneralInventoryManager.GetDailyInventoryTransactions();
        // Today's map is keyed by transaction id, one entry per transaction.
        assertEquals(2, daily.size());
        assertEquals("Cash Inventory", ((HashMap) daily.get(ids.get(1))).get("TransactionName"));
        // a shop transaction carries no warrants
        int shop = GeneralInventoryManager.LogInventoryTransaction(ada, 1, 1, "", 3, "The order has been cancelled.");
        assertEquals("", GeneralInventoryManager.GetInvTransactionDetails(shop).get("InvTransWarrants"));
    }
}
