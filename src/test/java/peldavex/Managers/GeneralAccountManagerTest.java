/*
 * Exercises GeneralAccountManager against a test database that every test rebuilds through
 * market(). market() resets the database, adds two members, opens account records for users 1, 2,
 * ben and ada, and brings 1000 in cash in for ada. The static helpers member, market, pin,
 * available and count are also called from GeneralInventoryManagerTest, so changing them changes
 * both classes. Each test then drives transfers, lookups, offline moves, overdraft settlement,
 * statements or limits, and checks results through balances and DBManager queries. Most checks use
 * account definition 1.
 */
package peldavex.Managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import peldavex.Tables.Tables;

public class GeneralAccountManagerTest {

    /**
     * Reassigned by setUp before every test, so no test sees another's members.
     */
    int ada, ben;

    /**
     * Inserts the user row first and keys the member row by the returned id. No account record is
     * opened here, which is why inventoryRefusals can use such a user as one whose account is
     * invalid.
     */
    static int member(String first, String last, String email, String phone) throws Exception {
        int id = TestDatabase.insert(Tables.UserTable.Table, Tables.UserTable.UserGroupID, 1, Tables.UserTable.Email, email, Tables.UserTable.Phone, phone);
        TestDatabase.insert(Tables.Member.Table, Tables.Member.UserID, id, Tables.Member.FirstName, first, Tables.Member.LastName, last);
        return id;
    }

    /** Opens the market accounts and those of two members, Ada (with 1000 in cash brought in) and Ben. */
    static int[] market() throws Exception {
        // Users 1 and 2 are never inserted below yet get account records, so every test relies on
        // the reset leaving those two users in place.
        TestDatabase.reset();
        int ada = member("Ada", "Obi", "ada@example.com", "+2348000000001");
        int ben = member("Ben", "Eze", "ben@example.com", "+2348000000002");
        // ben's account first, so that account record ids differ from user ids
        for (int user : new int[]{1, 2, ben, ada}) {
            // A failed account creation stops the test in setup rather than surfacing later as a
            // wrong balance.
            assertEquals("success", GeneralAccountManager.CreateAccountRecord(user));
        }
        // Creator 0 is accepted, while a non-zero creator without an account is refused (see
        // inventoryRefusals). The 1000 here is the starting balance that later worked numbers
        // subtract from.
        assertEquals("success", GeneralAccountManager.CreateNewInventory(ada, 0, 1000, "REF1", "TC1", "Buy Warrants With Cash", 0, "Cash"));
        return new int[]{ada, ben};
    }

    static int pin(int user) throws Exception {
        // Reads the stored PIN directly, so tests can authorise transfers without knowing how the
        // PIN was generated.
        return DBManager.GetInt(Tables.AccountRecord.TransactionPIN, Tables.AccountRecord.Table, "where UserID = " + user);
    }

    static int available(int user) throws Exception {
        return GeneralAccountManager.GetUserAvailableBalance(user, 1);
    }

    static int count(String table, String cond) throws Exception {
        // The condition is a raw SQL fragment, and an empty string counts every row in the table.
        return DBManager.GetIntArrayList("id", table, cond).size();
    }

    @Before
    public void setUp() throws Exception {
        int[] users = market();
        ada = users[0];
        ben = users[1];
    }

    @Test
    public void referenceLookups() throws Exception {
        assertEquals("Warrants", GeneralAccountManager.Get_Account_Definitions().get("1"));
        // Each user holds definitions 1, 2 and 3, which is why account numbers in
        // openAndRemoveAccount come in three parts.
        assertEquals(Arrays.asList(1, 2, 3), GeneralAccountManager.Get_Users_Account_DefinitionIDs());
        assertEquals(Integer.valueOf(4), GeneralAccountManager.Get_Account_Properties().get("Offline"));
        // Four ids, one for each account record that market opens.
        assertEquals(4, GeneralAccountManager.Get_AllUsers_AccountIDs().size());
        assertEquals("Warrants", GeneralAccountManager.Get_Account_Def_Details(1).get(Tables.AccountDefinition.Name));
        assertEquals("Reflation Rights", GeneralAccountManager.GetAccountDefinitionName(2));
    }

    @Test
    public void openAndRemoveAccount() throws Exception {
        int cy = member("Cy", "Udo", "cy@example.com", "+2348000000003");
        assertEquals("success", GeneralAccountManager.CreateAccountRecord(cy));
        String numbers = GeneralAccountManager.GetAccountNumber(cy);
        // Each part is a definition id, a colon, six digits, the user id, the two-digit definition
        // and one check digit, ending with a semicolon.
        assertTrue(numbers, numbers.matches("1:\\d{6}" + cy + "01\\d;2:\\d{6}" + cy + "02\\d;3:\\d{6}" + cy + "03\\d;"));
        String warrantsNumber = GeneralAccountManager.GetUserAccountNumber(cy, 1);
        // The last character must equal the digit recomputed from the first nine.
        assertEquals(GeneralAccountManager.ComputeCheckingDigit(warrantsNumber.substring(0, 9)), warrantsNumber.substring(9));
        // Four digits with a non-zero first digit.
        assertTrue(("" + pin(cy)).matches("[1-9]\\d{3}"));
        int record = DBManager.GetInt("id", Tables.AccountRecord.Table, "where UserID = " + cy);
        // Opening an account writes a node that validates and sends an "Account Created" message.
        assertTrue(GeneralInventoryManager.validateInventory("acct", record));
        assertEquals("Account Created", DBManager.GetString(Tables.Messages.Subject, Tables.Messages.Table, "where ToUserID = " + cy));

        // Deleting reports "successful", not the "success" that creation returns.
        assertEquals("successful", GeneralAccountManager.DeleteAccountRecord(cy));
        assertEquals(0, count(Tables.AccountRecord.Table, "where UserID = " + cy));
    }

    @Test
    public void accountNumberLookups() throws Exception {
        String number = GeneralAccountManager.GetUserAccountNumber(ada, 1);
        assertEquals(ada, GeneralAccountManager.GetUserIDByAccountNumber(number));
        // An unknown number maps to user 0, and a definition the user lacks (7) gives an empty
        // number.
        assertEquals(0, GeneralAccountManager.GetUserIDByAccountNumber("0000000000"));
        assertEquals("", GeneralAccountManager.GetUserAccountNumber(ada, 7));
        assertEquals(number, GeneralAccountManager.GetUserAccountNumberByIDandSearchValue(ada, number));
        int record = DBManager.GetInt("id", Tables.AccountRecord.Table, "where UserID = " + ada);
        assertEquals("" + ada, GeneralAccountManager.Get_Account_Rec_Details(record).get(Tables.AccountRecord.UserID));
    }

    @Test
    public void beneficiarySearch() throws Exception {
        String number = GeneralAccountManager.GetUserAccountNumber(ben, 1);
        // Email, phone and account number must each resolve to the same beneficiary with the same
        // fields.
        for (String input : new String[]{"ben@example.com", "+2348000000002", number}) {
            HashMap<String, String> found = GeneralAccountManager.getSearchResult(input, ada);
            assertEquals("Ben Eze", found.get("BeneficiaryName"));
            assertEquals("" + ben, found.get("Beneficiaryid"));
            assertEquals(number, found.get("BeneficiaryAcctNo"));
        }
        // Empty input resolves to the searching user.
        assertEquals("Ada Obi", GeneralAccountManager.getSearchResult("", ada).get("BeneficiaryName"));
        HashMap<String, String> none = GeneralAccountManager.getSearchResult("nobody@example.com", ada);
        // With no match, the name is "none" and no id key is added at all.
        assertEquals("none", none.get("BeneficiaryName"));
        assertFalse(none.containsKey("Beneficiaryid"));
    }

    @Test
    public void cashBroughtInMintsWarrantsThroughTheCradle() throws Exception {
        HashMap<String, Object> balances = GeneralAccountManager.GetAccountBalances(ada, 1);
        // The cash brought in shows as both available and ledger balance, and also on definitions
        // 2 and 3, while user 2 is left at 0.
        assertEquals(1000, balances.get("Available_Balance"));
        assertEquals(1000, balances.get("Ledger_Balance"));
        assertEquals(1000, GeneralAccountManager.GetUserAvailableBalance(ada, 2));
        assertEquals(1000, GeneralAccountManager.GetUserAvailableBalance(ada, 3));
        assertEquals(0, available(2));

        int warrant = GeneralAccountManager.GetAccountWarrantIDs(ada).get(0);
        HashMap<String, String> row = GeneralWarrantsMarketManager.GetWarrantDetails(warrant);
        assertEquals("1000", row.get(Tables.Warrants.Amount));
        // Stamp ids are WQ followed by five uppercase letters or digits.
        assertTrue(row.get(Tables.Warrants.StampID).matches("WQ[A-Z0-9]{5}"));
        assertTrue(GeneralInventoryManager.validateInventory("wrnt", warrant));
        int cash = DBManager.GetInt("id", Tables.CashPaymentTable.Table, "where UserID = " + ada);
        assertEquals("Buy Warrants With Cash", DBManager.GetString(Tables.CashPaymentTable.PaymentType, Tables.CashPaymentTable.Table, "where id = " + cash));
        assertTrue(GeneralInventoryManager.validateInventory("cash", cash));
        // Exactly one definition-1 transaction from user 2 to ada records the minting.
        assertEquals(1, count(Tables.Transaction.Table, "where FromUserID = 2 and ToUserID = " + ada + " and AccountDefID = 1"));
    }

    @Test
    public void inventoryRefusals() throws Exception {
        int stranger = member("No", "Account", "no@example.com", "+2348000000009");
        // The creator is checked before the recipient; a creator without an account fails even
        // though ada's account is valid.
        assertEquals("The Creator's Account is Invalid", GeneralAccountManager.CreateNewInventory(ada, stranger, 50, "R", "T", "Cash", 0, "Cash"));
        assertEquals("The User Account which the Warrants are meant for is Invalid", GeneralAccountManager.CreateNewInventory(stranger, 0, 50, "R", "T", "Cash", 0, "Cash"));
        // An inventory type outside the handled ones yields "failed".
        assertEquals("failed", GeneralAccountManager.CreateNewInventory(ada, 0, 50, "R", "T", "Cash", 0, "Investments"));
        // Only market's warrant exists, so none of the three refusals left a warrant behind.
        assertEquals(1, count(Tables.Warrants.Table, ""));
    }

    @Test
    public void quickTransferMovesAmountAndCharge() throws Exception {
        assertEquals("success", GeneralAccountManager.QuickTransfer(ada, ben, 1, pin(ada), 300, "rent"));
        // Worked: 1000 − 300 − 10 charge = 690 for ada, 300 for ben, and the 10 goes to user 1.
        assertEquals(690, available(ada));
        assertEquals(300, available(ben));
        assertEquals(10, available(1));
        // One row for the transfer and one for the charge.
        assertEquals(2, count(Tables.Transaction.Table, "where FromUserID = " + ada));
        // History refs begin with TR, then the sender id, then the receiver id.
        assertEquals(2, count(Tables.TransactionHistory.Table, "where TransactionRef like 'TR" + ada + ben + "%'"));

        assertEquals("success", GeneralAccountManager.QuickTransfer(ben, ada, 1, pin(ben), 100, "back"));
        // Worked: ben pays 100 + 10, so 300 → 190; ada 690 → 790; user 1 collects a second 10,
        // giving 20.
        assertEquals(790, available(ada));
        assertEquals(190, available(ben));
        assertEquals(20, available(1));

        // the market's charge warrant carries the history row that the charge's log wrote
        int charge = GeneralAccountManager.GetAccountWarrantIDs(1).get(0);
        int history = Integer.parseInt(GeneralAccountManager.GetUserAvailableWarrant(1, charge).get("WarrantHistoryID"));
        assertEquals(GeneralUserManager.getUserName(1), GeneralAccountManager.readWarrantHistoryFullNode(history).get("CreditAccountName"));
    }

    @Test
    public void chargeTakesWhatTheAmountLeaves() throws Exception {
        int chi = member("Chi", "Ado", "chi@example.com", "+2348000000003");
        GeneralAccountManager.CreateAccountRecord(chi);
        GeneralAccountManager.CreateNewInventory(ben, 0, 500, "REF2", "TC2", "Cash", 0, "Cash");
        GeneralAccountManager.QuickTransfer(ada, ben, 1, pin(ada), 300, "rent");
        assertEquals(2, GeneralAccountManager.GetAccountWarrantIDs(ben).size());
        // 400 empties the first warrant (300) and takes 100 of the second; the charge of 10 comes from the second
        assertEquals("success", GeneralAccountManager.QuickTransfer(ben, chi, 1, pin(ben), 400, "goods"));
        assertEquals(390, available(ben));
        assertEquals(400, available(chi));
        // Worked: 690 + 390 + 400 + 20 = 1500, the 1000 and 500 brought in, so nothing is created
        // or lost across warrants.
        assertEquals(1500, available(ada) + available(ben) + available(chi) + available(1));
    }

    @Test
    public void quickTransferRefusalsChangeNothing() throws Exception {
        // Picks a PIN guaranteed to differ from the real one, whatever the real one is.
        int wrong = pin(ada) == 9999 ? 1111 : 9999;
        assertEquals("Incorrect Transaction PIN", GeneralAccountManager.QuickTransfer(ada, ben, 1, wrong, 300, "rent"));
        // 1000 is all ada holds, so adding the 10 charge leaves too little.
        assertEquals("You don't have enough funds to make this transaction", GeneralAccountManager.QuickTransfer(ada, ben, 1, pin(ada), 1000, "all"));
        // 995 is under the 1000 held, yet Transfer refuses it when 10 is passed as the last
        // argument.
        assertEquals("Insufficient Funds!", GeneralAccountManager.Transfer(ada, ben, 1, 1, 1, 995, "To-Online", "c", "Transfers", 10));
        assertEquals(1000, available(ada));
        assertEquals(0, available(ben));
        // No refusal may write a transaction or move any balance.
        assertEquals(0, count(Tables.Transaction.Table, "where FromUserID = " + ada));
    }

    @Test
    public void accountWhoseLastTransactionWasAlteredIsRefused() throws Exception {
        GeneralAccountManager.QuickTransfer(ada, ben, 1, pin(ada), 300, "rent");
        // The list is newest first, so index 0 is the last transaction written.
        int last = GeneralAccountManager.GetTransactionIDs().get(0);
        String node = DBManager.GetString(Tables.Transaction.Node, Tables.Transaction.Table, "where id = " + last);
        // Inserting a character after the genesis marker breaks that transaction's node, which
        // invalidates ada's account.
        DBManager.UpdateStringData(Tables.Transaction.Table, Tables.Transaction.Node, node.replace("Genesis:", "Genesis:9"), "where id = " + last);
        // A failed account validation empties the balance map and logs one 'acct' error.
        assertTrue(GeneralAccountManager.GetAccountBalances(ada, 1).isEmpty());
        assertEquals(1, count(Tables.InventoryErrors.Table, "where Type = 'acct'"));
        // Transfer stops at the sender's account check before looking at funds.
        assertEquals("Sender's Account is Invalid", GeneralAccountManager.Transfer(ada, ben, 1, 1, 1, 10, "To-Online", "c", "Transfers", 0));
    }

    @Test
    public void warrantsMoveToOfflineAndBack() throws Exception {
        assertEquals("success", GeneralAccountManager.TransferToOffline(ada, "200", pin(ada)));
        // Worked: moving 200 offline costs 5, so 1000 − 200 − 5 = 795 stays available.
        assertEquals(795, available(ada));
        assertEquals(200, GeneralAccountManager.GetUserOfflineBalance(ada, 1));
        assertEquals(0, GeneralAccountManager.GetUserOfflineBalance(ada, 2));
        // Index 1 skips the newest definition-1 entry from ada; its ToUserNewBalance of 200
        // matches the offline balance.
        int toOffline = GeneralAccountManager.GetTransactionIDsByFromUserIDAndDefinition(ada, 1).get(1);
        assertEquals("200", GeneralAccountManager.readTransactionFullNode(toOffline).get("ToUserNewBalance"));
        ArrayList<Integer> listed = GeneralAccountManager.GetTransactionIDsByUserIDAndDefinition(ada, 1);
        // Three entries: the minting to ada plus the two from ada.
        assertEquals(3, listed.size());
        assertEquals("success", GeneralAccountManager.TransferFromOffline(ada, "100", pin(ada)));
        assertEquals(895, available(ada));
        // Worked: 100 returns online (795 + 100 = 895), and the offline side pays the 5, so 200 −
        // 100 − 5 = 95.
        assertEquals(95, GeneralAccountManager.GetUserOfflineBalance(ada, 1));
        int fromOffline = GeneralAccountManager.GetTransactionIDsByFromUserIDAndDefinition(ada, 1).get(1);
        assertEquals("895", GeneralAccountManager.readTransactionFullNode(fromOffline).get("ToUserNewBalance"));
        // Offline moves report a wrong PIN with different text from QuickTransfer.
        assertEquals("Invalid Transaction Pin", GeneralAccountManager.TransferToOffline(ada, "10", pin(ada) + 1));
    }

    @Test
    public void transactionListsAndDetails() throws Exception {
        GeneralAccountManager.QuickTransfer(ada, ben, 1, pin(ada), 300, "rent");
        ArrayList<Integer> ids = GeneralAccountManager.GetTransactionIDsByFromUserIDAndDefinition(ada, 1);
        assertEquals(2, ids.size());
        // Newer transactions have larger ids, and the lists put them first.
        assertTrue(ids.get(0) > ids.get(1));
        int transfer = ids.get(1);
        HashMap<String, String> details = GeneralAccountManager.GetTransactionDetails(transfer);
        assertEquals("Transfers", details.get("NameOfTransaction"));
        assertEquals("300", details.get("Amount"));
        assertEquals("Ada Obi", details.get("PrimaryAccountName"));
        assertEquals("Warrants", details.get("AccountDefinitionName"));
        // NewDate is today's date as formatted by DateManager.readDate.
        assertEquals(DateManager.readDate("" + UtilityManager.CurrentDate()), details.get("NewDate"));
        assertEquals("" + ben, details.get("ToUserID"));
        assertTrue(details.get("Hash").length() > 0);

        assertEquals(GeneralAccountManager.GetTransactionIDs().get(0), ids.get(0));
        assertTrue(GeneralAccountManager.GetTransactionIDsByToUserIDAndDefinition(ben, 1).contains(transfer));
        assertTrue(GeneralAccountManager.GetTransactionIDsByUserIDAndAccountDefId(ben, 1).contains(transfer));
        // Minting, transfer and charge, counted from either side.
        assertEquals(3, GeneralAccountManager.GetTransactionIDsByUserIDAndDefinition(ada, 1).size());
        String ref = details.get(Tables.Transaction.TransactionRef);
        assertTrue(GeneralAccountManager.GetTransactionIDsByDates(UtilityManager.CurrentDate(), UtilityManager.CurrentDate()).contains(ref));
        String number = GeneralAccountManager.GetUserAccountNumber(ada, 1);
        assertEquals(2, GeneralAccountManager.GetTransactionIDsByAccountDefinition(number, ref, 1).size());
        assertEquals(2, GeneralAccountManager.GetTransactionIDsByAccountNumberAndDefinition(number, 1).size());
        // Looking up by ref returns more than one row; the transfer is the second.
        assertEquals(Arrays.asList(transfer), GeneralAccountManager.GetTransactionIDsByTransactionID(ref).subList(1, 2));
        assertEquals(2, GeneralAccountManager.GetTransactionIDsByAccountNumber(number, ref).size());
    }

    @Test
    public void warrantAndTransactionAudit() throws Exception {
        GeneralAccountManager.QuickTransfer(ada, ben, 1, pin(ada), 300, "rent");
        int warrant = GeneralAccountManager.GetAccountWarrantIDs(ben).get(0);
        HashMap<String, String> held = GeneralAccountManager.GetUserAvailableWarrant(ben, warrant);
        assertEquals("300", held.get("WarrantAmount"));
        assertEquals(GeneralAccountManager.GetWarrantStampID(warrant), held.get("WarrantStampID"));
        // A warrant the user does not hold gives an empty map.
        assertTrue(GeneralAccountManager.GetUserAvailableWarrant(ben, warrant + 1).isEmpty());

        int history = Integer.parseInt(held.get("WarrantHistoryID"));
        HashMap<String, String> audit = GeneralAccountManager.readWarrantHistoryFullNode(history);
        assertEquals("Ada Obi", audit.get("DebitAccountName"));
        assertEquals("Ben Eze", audit.get("CreditAccountName"));
        assertEquals(GeneralAccountManager.GetUserAccountNumber(ben, 1), audit.get("CreditAccountNumber"));
        // TransWarrants begins with stamp, amount and warrant id in the form stamp:amount-id.
        assertTrue(audit.get("TransWarrants").startsWith(held.get("WarrantStampID") + ":300-" + warrant));
        int transaction = Integer.parseInt(audit.get("WarrantsLTID"));
        int minted = GeneralAccountManager.GetTransactionIDsByToUserIDAndDefinition(ada, 1).get(0);
        // Ben's warrant history points back to the transaction that minted ada's warrant, while a
        // freshly minted warrant has no previous entry.
        assertEquals(Arrays.asList(minted), GeneralAccountManager.GetPreviousWarrantHistoryAccountID(history));
        int adaWarrant = GeneralAccountManager.GetAccountWarrantIDs(ada).get(0);
        int freshHistory = Integer.parseInt(GeneralAccountManager.GetUserAvailableWarrant(ada, adaWarrant).get("WarrantHistoryID"));
        assertTrue(GeneralAccountManager.GetPreviousWarrantHistoryAccountID(freshHistory).isEmpty());

        HashMap<String, String> node = GeneralAccountManager.readTransactionFullNode(transaction);
        assertEquals("" + ada, node.get("FromUserID"));
        // The node records both new balances: 690 for the sender and 300 for the receiver.
        assertEquals("690", node.get("FromUserNewBalance"));
        assertEquals("300", node.get("ToUserNewBalance"));
        int reflation = GeneralAccountManager.GetTransactionIDsByToUserIDAndDefinition(ada, 2).get(0);
        // The definition-2 transaction read through this path gives an empty map.
        assertTrue(GeneralAccountManager.readTransactionFullNode(reflation).isEmpty());

        // Worked: the value sums the middle fields, 600 + 400 = 1000, and the histories are the
        // third fields, so index 1 is "3".
        assertEquals(1000, GeneralAccountManager.GetWarrantValueFromWarrants("4_600_2/5_400_3"));
        assertEquals("3", GeneralAccountManager.GetSameWarrantsHistories("4_600_2/5_400_3").get(1));
    }

    @Test
    public void overdraftLineIsSettledFromCredits() throws Exception {
        // Ben holds 50 freely before the overdraft rows exist, and the overdraft rows set 250
        // payable.
        GeneralAccountManager.QuickTransfer(ada, ben, 1, pin(ada), 50, "before the line");
        TestDatabase.insert(Tables.OverDraft.Table, Tables.OverDraft.RecipientID, ben, Tables.OverDraft.InitiatorID, 1, Tables.OverDraft.ODAmount, 200, Tables.OverDraft.AmountPayable, 250, Tables.OverDraft.Charges, 50);
        TestDatabase.insert(Tables.OverDraft_History.Table, Tables.OverDraft_History.RecipientID, ben, Tables.OverDraft_History.InitiatorID, 1, Tables.OverDraft_History.ODAmount, 200, Tables.OverDraft_History.AmountPayable, 250, Tables.OverDraft_History.Charges, 50);
        TestDatabase.insert(Tables.ContractTable.Table, Tables.ContractTable.RecipientUserID, ben, Tables.ContractTable.PayableAmount, 250, Tables.ContractTable.Status, "On-Going");

        assertEquals("success", GeneralAccountManager.QuickTransfer(ada, ben, 1, pin(ada), 100, "part"));
        // While the overdraft is open, the incoming 100 is blocked on definition 1, and ben's
        // available balance stays at 50.
        assertEquals(100, GeneralAccountManager.GetUserBlockedBalance(ben, 1));
        assertEquals(0, GeneralAccountManager.GetUserBlockedBalance(ben, 2));
        assertEquals(50, available(ben));
        String alert = DBManager.GetString(Tables.Messages.Body, Tables.Messages.Table, "where ToUserID = " + ben + " and Subject = 'Credit Alert Details!' order by id desc");
        assertTrue(alert, alert.endsWith("Old Balance: 0. New Balance: 100"));

        GeneralAccountManager.QuickTransfer(ada, ben, 1, pin(ada), 200, "rest");
        // Worked: the blocked amount reaches 100 + 200 = 300, which covers the 250 payable. The
        // overdraft row is removed, the 50 left over is released (50 → 100) and the contract
        // becomes Completed.
        assertEquals(0, count(Tables.OverDraft.Table, ""));
        assertEquals(0, GeneralAccountManager.GetUserBlockedBalance(ben, 1));
        assertEquals(100, available(ben));
        assertEquals("Completed", DBManager.GetString(Tables.ContractTable.Status, Tables.ContractTable.Table, ""));
    }

    @Test
    public void accountStatementIsWrittenToBothFolders() throws Exception {
        GeneralAccountManager.QuickTransfer(ada, ben, 1, pin(ada), 300, "rent");
        ArrayList<HashMap<String, String>> statements = new ArrayList<>();
        for (int id : GeneralAccountManager.GetTransactionIDsByUserIDAndAccountDefId(ada, 1)) {
            statements.add(GeneralAccountManager.GetTransactionDetails(id));
        }
        java.sql.Date today = UtilityManager.CurrentDate();
        // Passes ada's three definition-1 transactions and her closing balance of 690; success
        // returns true.
        assertTrue(GeneralAccountManager.CreateAccountStatementPDF(ada, statements, "Warrants", GeneralAccountManager.GetUserAccountNumber(ada, 1), "Ada Obi", 690, today, today));
        for (String folder : new String[]{FilePathManager.getInstance().getpdfAccountStmtsPortalAddress(), FilePathManager.getInstance().getpdfAccountStmtsManagerAddress()}) {
            // The same file name, keyed by user id, must exist in both the portal and manager
            // folders.
            byte[] pdf = Files.readAllBytes(new File(folder + "account-statement-user-" + ada + ".pdf").toPath());
            assertTrue(new String(pdf, 0, 5).equals("%PDF-"));
            String text = com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(new com.itextpdf.text.pdf.PdfReader(pdf), 1);
            assertTrue(text, text.contains("Account Name: Ada Obi") && text.contains("Total Transactions: 3 Transactions"));
            // The statement shows the 1000 credit with its running balance, and the 10 charge
            // closing at 690.
            assertTrue(text, text.contains("1,000.00 1,000.00") && text.contains("10.00 690.00"));
        }
        assertEquals("₦1,000.00", GeneralAccountManager.FormatNumber(1000));
        // The balance at the end date comes back as a string.
        assertEquals("690", GeneralAccountManager.GetUserBalanceByEndDates(today, GeneralAccountManager.GetUserAccountNumber(ada, 1), ada, 1));
    }

    @Test
    public void transactionLimits() throws Exception {
        // Stored limits read remaining:maximum, as the checks below show for daily count, debit
        // and credit.
        assertEquals("success", GeneralAccountManager.SetNewTransactionlimits(new String[]{"" + ada, "2", "500", "800"}));
        assertEquals("success", GeneralAccountManager.CheckTransactionDailyLimit(ada));
        assertEquals("2:2", DBManager.GetString(Tables.AccountRecord.DailyLimit, Tables.AccountRecord.Table, "where UserID = " + ada));
        // a day's first transaction is held to the limit too
        assertEquals("failed", GeneralAccountManager.CheckTransactionDebitLimit(ada, 800));
        assertEquals("500:500", DBManager.GetString(Tables.AccountRecord.DebitLimit, Tables.AccountRecord.Table, "where UserID = " + ada));
        assertEquals("success", GeneralAccountManager.CheckTransactionDebitLimit(ada, 300));
        // Worked: 500 − 300 = 200 remaining.
        assertEquals("200:500", DBManager.GetString(Tables.AccountRecord.DebitLimit, Tables.AccountRecord.Table, "where UserID = " + ada));
        assertEquals("failed", GeneralAccountManager.CheckTransactionDebitLimit(ada, 200));
        assertEquals("success", GeneralAccountManager.SetNewTransactionlimits(new String[]{"" + ben, "5", "500", "800"}));
        // 900 exceeds ben's credit limit of 800; 300 then leaves 500 of 800 on the receiver's
        // record.
        assertEquals("failed", GeneralAccountManager.CheckTransactionCreditLimit(ada, ben, 900));
        assertEquals("success", GeneralAccountManager.CheckTransactionCreditLimit(ada, ben, 300));
        assertEquals("500:800", DBManager.GetString(Tables.AccountRecord.CreditLimit, Tables.AccountRecord.Table, "where UserID = " + ben));
        assertEquals("1:2", DBManager.GetString(Tables.AccountRecord.DailyLimit, Tables.AccountRecord.Table, "where UserID = " + ada));
        GeneralAccountManager.ReduceDailyLimitNum(ada);
        // After ReduceDailyLimitNum, the daily check fails.
        assertEquals("failed", GeneralAccountManager.CheckTransactionDailyLimit(ada));
    }
}
