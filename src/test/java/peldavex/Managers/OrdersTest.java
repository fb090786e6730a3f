/*
 * Tests the order functions of GeneralProductManager against the test database, with each test
 * starting from the users that GeneralAccountManagerTest.market returns and three listed product
 * definitions. The order helper inserts a pending order row and logs two history lines through
 * LogOrderHistory. The tests then cancel, confirm, assign, deliver and delete orders, and check
 * the order status, the escrow and available balances, the stored messages, the
 * inventory-transaction descriptions and the stock quantities. The cancel tests first call
 * startGateway, which runs a stub SMS gateway as a child process and points the sms.endpoint
 * system property at it; tearDown kills that process.
 */
package peldavex.Managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import peldavex.Tables.Tables;

/** The order jobs of GeneralProductManager (ORD-01 to ORD-09). */
public class OrdersTest {

    /**
     * setUp sets these again before every test: ada is the buyer in every order, ben is the
     * supplier that lines get assigned to, and beans and rice are product definition ids.
     */
    int ada, ben, beans, rice;
    /**
     * These stay null unless the test called startGateway, which is why tearDown checks for null.
     */
    Process gateway;
    File sms;

    @Before
    public void setUp() throws Exception {
        // Every later assertion that counts all orders or all history lines relies on the database
        // holding nothing but what this setup and the test add.
        int[] users = GeneralAccountManagerTest.market();
        ada = users[0];
        ben = users[1];
        // Salt gets a definition row but no stock record, so it never appears in an order.
        TestDatabase.insert(Tables.Product_Definition.Table, Tables.Product_Definition.Name, "Salt", Tables.Product_Definition.Listed, 1);
        beans = TestDatabase.insert(Tables.Product_Definition.Table, Tables.Product_Definition.Name, "Beans", Tables.Product_Definition.Listed, 1);
        rice = TestDatabase.insert(Tables.Product_Definition.Table, Tables.Product_Definition.Name, "Rice", Tables.Product_Definition.Listed, 1);
        // The stock quantities 10 and 8 are the starting points for the delivery test, which
        // expects 9 and 6 after one bag of beans and two of rice are delivered; the serial SN-R1
        // shows up in the buyer's order message and serves as a serial that is already taken.
        TestDatabase.insert(Tables.ProductRecord.Table, Tables.ProductRecord.ProductDefID, beans, Tables.ProductRecord.Quantity, 10, Tables.ProductRecord.SerialNumber, "SN-B1");
        TestDatabase.insert(Tables.ProductRecord.Table, Tables.ProductRecord.ProductDefID, rice, Tables.ProductRecord.Quantity, 8, Tables.ProductRecord.SerialNumber, "SN-R1");
    }

    @After
    public void tearDown() {
        // Killing the process frees the gateway port; the log file stays behind.
        if (gateway != null) {
            gateway.destroy();
        }
    }

    /**
     * Asks for port 0 to get a free port, closes that socket so the stub can bind the port, and
     * launches the stub as a Java source file with the port and log path as arguments. It then
     * polls the port up to 200 times, 100 ms apart (about 20 seconds), and sets sms.endpoint only
     * after that, so code under test is pointed at the gateway once it accepts connections or the
     * polling runs out.
     */
    void startGateway() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        sms = File.createTempFile("sms", ".log");
        gateway = new ProcessBuilder("java", "stubs/SmsGateway.java", "" + port, sms.getPath()).redirectErrorStream(true).start();
        // A connect that succeeds means the stub is listening; a refused connect throws
        // IOException and the loop sleeps before it tries again.
        for (int i = 0; i < 200; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                break;
            } catch (java.io.IOException e) {
                Thread.sleep(100);
            }
        }
        System.setProperty("sms.endpoint", "http://127.0.0.1:" + port);
    }

    /** An order of two bags of rice (line 1) and one of beans (line 2), as the shop's checkout writes it. */
    int order(String paymentType, int amount, int number) throws Exception {
        // The order total is passed in and not computed: 2 × 100 for rice plus 50 for beans makes
        // 250, the amount the warrant tests use, and the delivery fee is stored separately as
        // "50".
        int order = TestDatabase.insert(Tables.Orders.Table, Tables.Orders.UserID, ada, Tables.Orders.Amount, amount, Tables.Orders.OrderNumber, number,
                Tables.Orders.Status, "Pending", Tables.Orders.PaymentType, paymentType, Tables.Orders.DeliveryFees, "50",
                Tables.Orders.BookedDate, UtilityManager.CurrentDate(), Tables.Orders.BookedTime, UtilityManager.CurrentTime());
        // Rice is logged before beans, so the first history id an order returns is the rice line
        // and the second is the beans line; the delivery test relies on that order.
        assertEquals("success", GeneralProductManager.LogOrderHistory(order, rice, "100", "2", ada, "" + UtilityManager.CurrentDate(), "" + UtilityManager.CurrentTime()));
        assertEquals("success", GeneralProductManager.LogOrderHistory(order, beans, "50", "1", ada, "" + UtilityManager.CurrentDate(), "" + UtilityManager.CurrentTime()));
        return order;
    }

    /**
     * Reads the escrow figure from the map that GetAccountBalances returns for account type 1 and
     * casts it to Integer.
     */
    int escrow(int user) throws Exception {
        return (Integer) GeneralAccountManager.GetAccountBalances(user, 1).get("Escrow_Balance");
    }

    @Test
    public void cancellingAWarrantOrderRefundsTheBuyerAndTextsThem() throws Exception {
        startGateway();
        // This transfer is what puts the order money into escrow: the next assertion sees 250
        // there before the cancel.
        GeneralAccountManager.Transfer(ada, ada, 1, 1, 3, 250, "To-Online", "checkout", "Transfer", 0);
        int order = order("WithWarrant", 250, 40000001);
        assertEquals(250, escrow(ada));

        // The cancel must move the whole 250 back: escrow drops from 250 to 0 and the available
        // balance comes back to 1000.
        assertEquals("success", GeneralProductManager.CancelOrderRequest(order, "250", ada));
        assertEquals("Cancelled", GeneralProductManager.getOrderStatus(order));
        assertEquals(0, escrow(ada));
        assertEquals(1000, GeneralAccountManagerTest.available(ada));
        // Cancelling also deletes the order's history lines.
        assertEquals(0, GeneralProductManager.getOrderHistoryIDs(order).size());
        assertTrue(DBManager.GetStringArrayList(Tables.Messages.Subject, Tables.Messages.Table, "where ToUserID = " + ada).contains("Order Cancelled"));
        // The expected descriptions contain a double space after "involved", and the match is
        // exact.
        assertTrue(DBManager.GetStringArrayList(Tables.InventoryTransactions.Description, Tables.InventoryTransactions.Table, "")
                .containsAll(Arrays.asList("The order that involved  product - Rice has been cancelled.", "The order that involved  product - Beans has been cancelled.")));
        String sent = new String(Files.readAllBytes(sms.toPath()));
        // The stub writes each message to the log as tab-separated fields; the check expects the
        // buyer's number first, then the sender, then the text.
        assertTrue(sent, sent.startsWith("+2348000000001\t+15550000000\tYou cancelled an order"));

        // with the SMS service down the cancel still answers
        gateway.destroy();
        // Waiting for the process to exit makes sure the port is closed before the next cancel
        // tries to send a text.
        gateway.waitFor();
        GeneralAccountManager.Transfer(ada, ada, 1, 1, 3, 100, "To-Online", "checkout", "Transfer", 0);
        int unsent = order("WithWarrant", 100, 40000003);
        assertEquals("success", GeneralProductManager.CancelOrderRequest(unsent, "100", ada));
        // The available balance is back at 1000 after taking out 100 and getting it back, so the
        // refund still happens when the text cannot be sent.
        assertEquals(1000, GeneralAccountManagerTest.available(ada));
    }

    @Test
    public void cancellingACashOrderRefundsFromTheMarket() throws Exception {
        startGateway();
        // For a cash order the money sits with account 1: it gets an inventory record of 500 and
        // then moves 300 into its own escrow.
        GeneralAccountManager.CreateNewInventory(1, 0, 500, "R9", "T9", "Shop Cash Payment", 0, "Cash");
        GeneralAccountManager.Transfer(1, 1, 1, 1, 3, 300, "To-Online", "checkout", "Transfer", 0);
        int order = order("WithCash", 300, 40000002);

        assertEquals("success", GeneralProductManager.CancelOrderRequest(order, "300", ada));
        assertEquals("Cancelled", GeneralProductManager.getOrderStatus(order));
        // After the cancel, account 1's escrow is empty and the buyer's available balance rises
        // from 1000 to 1300, so the refund goes to the buyer and not back to account 1.
        assertEquals(0, escrow(1));
        assertEquals(1300, GeneralAccountManagerTest.available(ada));
        String sent = new String(Files.readAllBytes(sms.toPath()));
        // The SMS names the buyer by full name and formats the amount with the naira sign and two
        // decimals.
        assertTrue(sent, sent.contains("Ada Obi has cancelled an order and ₦300.00 has been transferred"));
    }

    @Test
    public void confirmAssignAndDeliver() throws Exception {
        // The transfer of 300 is more than the order amount of 250; after delivery, 40 of it stays
        // in the buyer's escrow and account 1 has 260 available.
        GeneralAccountManager.Transfer(ada, ada, 1, 1, 3, 300, "To-Online", "checkout", "Transfer", 0);
        int order = order("WithWarrant", 250, 40000003);
        // lines[0] is the rice line and lines[1] is the beans line, in the order the helper logged
        // them.
        int[] lines = GeneralProductManager.getOrderHistoryIDSByOrderID(order).stream().mapToInt(Integer::intValue).toArray();

        // Confirming moves the order from Pending to Processing and stores the confirming user's
        // id as text.
        assertEquals("success", GeneralProductManager.confirmOrder(order, 1));
        assertEquals("Processing", GeneralProductManager.getOrderStatus(order));
        assertEquals("1", GeneralProductManager.GetAllOrderDetails(order).get(Tables.Orders.ConfirmByID));
        assertEquals("success", GeneralProductManager.UpdateWhoConfirmedOrder(2, order));

        // The status stays Processing while any line is unassigned and turns Shipped only once
        // both lines have a supplier.
        assertEquals("success", GeneralProductManager.AssignProductToSuppliers(order, lines[0], ben));
        assertEquals("Processing", GeneralProductManager.getOrderStatus(order));
        assertEquals(Arrays.asList(beans), GeneralProductManager.getUnAssignedOrderHistoryProductIDS(order));
        assertEquals(Arrays.asList(rice), GeneralProductManager.getAssignedOrderHistoryProductIDS(order));
        assertEquals("success", GeneralProductManager.AssignProductToSuppliers(order, lines[1], ben));
        assertEquals("Shipped", GeneralProductManager.getOrderStatus(order));
        assertTrue(DBManager.GetStringArrayList(Tables.Messages.Subject, Tables.Messages.Table, "where ToUserID = " + ben).contains("Product Assigned"));
        // The buyer's "Order" message quotes the serial number of the stock record for the
        // assigned rice.
        assertTrue(DBManager.GetString(Tables.Messages.Body, Tables.Messages.Table, "where Subject = 'Order' and ToUserID = " + ada).contains("serial number #SN-R1"));
        assertEquals(Arrays.asList(ben, ben), GeneralProductManager.getOrderHistoryProductSupplierIDS(order));
        // This lookup takes a product id, not an order or line id.
        assertEquals(ben, GeneralProductManager.getOrderHistorySupplierID(rice));
        assertEquals(Arrays.asList(lines[0], lines[1]), GeneralProductManager.GetSellerOrderHistoryProductIds(ben));

        // Delivery sets the status and stamps the delivery date with today, and takes the ordered
        // quantities off stock: rice 8 − 2 = 6 and beans 10 − 1 = 9.
        assertEquals("success", GeneralProductManager.ConfirmOrderDelivery(order));
        assertEquals("Delivered", GeneralProductManager.getOrderStatus(order));
        assertEquals("" + UtilityManager.CurrentDate(), GeneralProductManager.GetAllOrderDetails(order).get(Tables.Orders.DeliveryDate));
        assertEquals(40, escrow(ada));
        assertEquals(260, GeneralAccountManagerTest.available(1));
        assertEquals(6, GeneralProductManager.getProductQuantity(rice));
        assertEquals(9, GeneralProductManager.getProductQuantity(beans));
        // The expected text has no space between the product name and "has", and the match is
        // exact.
        assertTrue(DBManager.GetStringArrayList(Tables.InventoryTransactions.Description, Tables.InventoryTransactions.Table, "").contains("Product - Ricehas been bought and delivered."));
        // Sorting by id descending returns the newest message, so delivery must be the last thing
        // that messaged the buyer.
        assertEquals("Delivered Order", DBManager.GetString(Tables.Messages.Subject, Tables.Messages.Table, "where ToUserID = " + ada + " order by id desc"));
    }

    @Test
    public void orderReaders() throws Exception {
        // No money moves and no gateway runs here; the test only reads back what the helper
        // stored.
        int order = order("WithCash", 300, 40000004);
        assertEquals("300", GeneralProductManager.getOrderAmount(order));
        assertEquals("40000004", GeneralProductManager.getOrderNumber(order));
        assertEquals("WithCash", GeneralProductManager.getOrderorderPaymentType(order));
        assertEquals("50", GeneralProductManager.getDeliveryFees(order));
        assertEquals(ada, GeneralProductManager.getOrderUserID(order));
        assertEquals(Arrays.asList(order), GeneralProductManager.GetOrderIDS(ada));
        assertEquals(Arrays.asList(order), GeneralProductManager.GetAllOrderIDS());
        assertEquals(Arrays.asList(order), GeneralProductManager.GetAllOrders("", 0, 10));
        HashMap<String, String> details = GeneralProductManager.GetOrderDetails(order, "");
        // The booked date comes back after passing through DateManager.readDate, not as the raw
        // stored value.
        assertEquals(DateManager.readDate("" + UtilityManager.CurrentDate()), details.get(Tables.Orders.BookedDate));
        // The second argument filters by status: "Pending" matches this order, and "Shipped" gives
        // a map without an Amount entry.
        assertEquals("300", GeneralProductManager.GetOrderDetails(order, "Pending").get(Tables.Orders.Amount));
        assertEquals(null, GeneralProductManager.GetOrderDetails(order, "Shipped").get(Tables.Orders.Amount));
        // Looks the order up by its order number and returns the row id as a string.
        assertEquals("" + order, GeneralProductManager.GetOrderNODetails(40000004).get("id"));
        assertEquals(null, GeneralProductManager.GetOrderProductDetails(order));

        int line = GeneralProductManager.getOrderHistoryIDSByOrderID(order).get(0);
        assertEquals(Arrays.asList(rice, beans), GeneralProductManager.getOrderHistoryProductIDS(order));
        // Two lines exist in the whole table, so the count covers only this order's lines.
        assertEquals(2, GeneralProductManager.GetOrderHistoryIDs().size());
        assertEquals("2", GeneralProductManager.GetOrderHistoryDetails(line).get(Tables.OrderHistory.ProductQuantity));
        assertEquals("" + line, GeneralProductManager.GetOrderHistoryDetailsByProductID(rice).get("id"));
        assertEquals(order, GeneralProductManager.GetOrderIDByOrderHistoryID(line));
        assertEquals(rice, GeneralProductManager.GetProductIDByOrderHistoryID(line));
        // A non-numeric price makes LogOrderHistory answer "failed" and not throw.
        assertEquals("failed", GeneralProductManager.LogOrderHistory(order, rice, "ten", "1", ada, "", ""));
    }

    @Test
    public void deletingAnOrderDropsItsLinesWithoutRefund() throws Exception {
        int order = order("WithCash", 300, 40000005);
        // DeleteOrder answers "successful", where the other calls answer "success".
        assertEquals("successful", GeneralProductManager.DeleteOrder(order, ada));
        assertEquals(0, GeneralProductManager.GetAllOrderIDS().size());
        assertEquals(0, GeneralProductManager.GetOrderHistoryIDs().size());
        // No money was moved in this test, so the unchanged 1000 shows that deleting an order
        // credits nothing.
        assertEquals(1000, GeneralAccountManagerTest.available(ada));
        assertTrue(DBManager.GetStringArrayList(Tables.InventoryTransactions.Description, Tables.InventoryTransactions.Table, "").contains("The order that involved  product - Beans has been deleted."));
        assertEquals("Cancelled Order", DBManager.GetString(Tables.Messages.Subject, Tables.Messages.Table, "where ToUserID = " + ada + " order by id desc"));
    }

    @Test
    public void generatedNumbersThatAreTakenAreReplaced() throws Exception {
        // A candidate that no order uses comes back as it is.
        assertEquals("12345678", GeneralProductManager.CheckGeneratedNumberInDB("12345678", "Order", ""));
        order("WithCash", 1, 11111111);
        order("WithCash", 1, 22222222);
        assertEquals("33333333", GeneralProductManager.CheckGeneratedNumberInDB("33333333", "Order", ""));
        // A taken order number is replaced by another eight-digit number that matches neither
        // taken number.
        String fresh = GeneralProductManager.CheckGeneratedNumberInDB("22222222", "Order", "");
        assertTrue(fresh.matches("\\d{8}") && !fresh.equals("22222222") && !fresh.equals("11111111"));
        // For stock records the third argument is a prefix, and the replacement is that prefix
        // followed by six digits.
        String serial = GeneralProductManager.CheckGeneratedNumberInDB("SN-R1", "ProductRecord", "SN-");
        assertTrue(serial, serial.matches("SN-\\d{6}"));
        // A type other than the ones above gives an empty string.
        assertEquals("", GeneralProductManager.CheckGeneratedNumberInDB("1", "Invoice", ""));
    }

    @Test
    public void complaints() throws Exception {
        // The complaint refers to an order number that no order in this test has, and it is still
        // accepted.
        assertEquals("success", GeneralProductManager.MakeComplain("Late", "The rice came late", ada, 40000001));
        int complaint = GeneralProductManager.GetAllComplaintsIDS("", 0, 10).get(0);
        HashMap<String, String> details = GeneralProductManager.GetComplaintDetails(complaint);
        assertEquals("The rice came late", details.get(Tables.Shop_Complaint.ComplainDescription));
        assertEquals("40000001", details.get(Tables.Shop_Complaint.OrderNumber));
        // Resolving sets the complaint's status to "Resolved", and the complaint stays in the list
        // afterwards.
        assertEquals("success", GeneralProductManager.ResolveComplaint(complaint, "yes"));
        assertEquals("Resolved", GeneralProductManager.GetComplaintDetails(complaint).get(Tables.Shop_Complaint.Status));
        assertNotEquals(0, GeneralProductManager.GetAllComplaintsIDS("", 0, 10).size());
    }
}
