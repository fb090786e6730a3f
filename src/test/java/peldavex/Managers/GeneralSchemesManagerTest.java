/*
 * Checks GeneralSchemesManager's contract flow: an offer from user 1 to a business, signing that
 * writes a PDF, granting an overdraft line that moves money, and settlement once money reaches the
 * business. setUp builds users through GeneralAccountManagerTest.market, adds a business user
 * linked to ben with an account record, gives user 1 5000 in cash, and offers one contract whose
 * id is read from the pending list. The grant test signs the contract with EditExistingPDFContract
 * before granting. Other tests cover grant refusals, status lists, name lookups, and monetisation
 * rules and applications.
 */
package peldavex.Managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Date;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import peldavex.Tables.Tables;

public class GeneralSchemesManagerTest {

    int ada, ben, shop, contract;
    final Date today = UtilityManager.CurrentDate();
    /**
     * Expiry is 30 days after the current date.
     */
    final Date expiry = Date.valueOf(UtilityManager.CurrentDate().toLocalDate().plusDays(30));

    @Before
    public void setUp() throws Exception {
        int[] users = GeneralAccountManagerTest.market();
        ada = users[0];
        ben = users[1];
        shop = GeneralObjectManagerTest.user(2, "shop@example.com", "+2348000000005");
        TestDatabase.insert(Tables.Business.Table, Tables.Business.UserID, shop, Tables.Business.Name, "Obi Stores");
        // Links ben to the business; the expected result of getBusinessUserID rests on this row.
        TestDatabase.insert(Tables.LinksManager.Table, Tables.LinksManager.ItemOneType, "User", Tables.LinksManager.ItemOneID, ben, Tables.LinksManager.ItemTwoType, "Business", Tables.LinksManager.ItemTwoID, shop);
        GeneralAccountManager.CreateAccountRecord(shop);
        // Gives user 1 5000 in cash; a grant later moves 1000 of it.
        GeneralAccountManager.CreateNewInventory(1, 0, 5000, "R1", "T1", "Shop Cash Payment", 0, "Cash");
        // Among the arguments are a total inventory of 10000 and charges of 50, both read back
        // from the MYCA row; the contract starts out Pending.
        assertEquals("success", GeneralSchemesManager.CreateMycaContract(shop, "Business", 10000f, today, expiry, 10f, 100f, 5f, 30, "active", "false", 50f, "", 1, "Obi Stores", "Wealth Market"));
        contract = GeneralSchemesManager.GetPendingContracts().get(0);
    }

    @Test
    public void offeringAContract() throws Exception {
        HashMap<String, String> row = GeneralSchemesManager.GetContractDetails(contract);
        assertEquals("Pending", row.get(Tables.ContractTable.Status));
        assertEquals("SEMPLE", row.get(Tables.ContractTable.ContractType));
        // The document name joins the contract type, the recipient's name and the contract id.
        assertEquals("SEMPLE_Contract_with_Obi Stores_" + contract, row.get(Tables.ContractTable.DocumentUrl));
        assertTrue(row.get(Tables.ContractTable.ContractBody).startsWith("<!DOCTYPE html>"));
        assertEquals("Obi Stores", row.get("recipientName"));
        assertEquals("Wealth Market", row.get("initiatorName"));
        HashMap<String, String> myca = DBManager.GetTableData(Tables.MYCATable.Table, "where ContractID = " + contract);
        assertEquals("10000", myca.get(Tables.MYCATable.TotalInventory));
        assertEquals("50", myca.get(Tables.MYCATable.ContractCharges));
        // Offering also sends a message to the business.
        assertEquals("MYCA Contract", DBManager.GetString(Tables.Messages.Subject, Tables.Messages.Table, "where ToUserID = " + shop + " order by id desc"));

        // The status filter ignores case, All matches any status, and a missing id gives an empty
        // map.
        assertEquals("Obi Stores", GeneralSchemesManager.GetContractDetailsByStatus(contract, "pending").get("recipientName"));
        assertTrue(GeneralSchemesManager.GetContractDetailsByStatus(contract, "Signed").isEmpty());
        assertFalse(GeneralSchemesManager.GetContractDetailsByStatus(contract, "All").isEmpty());
        assertTrue(GeneralSchemesManager.GetContractDetailsByStatus(99, "All").isEmpty());
    }

    @Test
    public void theBusinessSignsAndThePdfIsWrittenToBothFolders() throws Exception {
        // Signing sets the status to Signed, confirms the MYCA row and stamps DateSigned with
        // today's date.
        assertTrue(GeneralSchemesManager.EditExistingPDFContract(shop, contract));
        assertEquals("Signed", GeneralSchemesManager.GetContractDetails(contract).get(Tables.ContractTable.Status));
        assertEquals("true", DBManager.GetString(Tables.MYCATable.Confirmed, Tables.MYCATable.Table, "where ContractID = " + contract));
        assertEquals("" + today, DBManager.GetDate(Tables.ContractTable.DateSigned, Tables.ContractTable.Table, "where id = " + contract));
        String name = "SEMPLE_Contract_with_Obi Stores_" + contract + ".pdf";
        // The PDF named after DocumentUrl is written to both the manager and portal folders with
        // the same length.
        byte[] manager = java.nio.file.Files.readAllBytes(new File(FilePathManager.getInstance().getpdfAttachmentsManagerAddress() + name).toPath());
        byte[] portal = java.nio.file.Files.readAllBytes(new File(FilePathManager.getInstance().getpdfAttachmentsPortalAddress() + name).toPath());
        assertEquals(manager.length, portal.length);
        // The text of page 1 is read back with iText and must include the title and the overdraft
        // figure of 1000.
        String text = com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(new com.itextpdf.text.pdf.PdfReader(manager), 1);
        assertTrue(text, text.contains("SEMPLE SALE AGREEMENT") && text.contains("Overdraft facility of 1000"));
        assertEquals(Arrays.asList(contract), GeneralSchemesManager.GetSignedContractsByID(shop));
    }

    @Test
    public void grantingTheLineThenSettlingIt() throws Exception {
        GeneralSchemesManager.EditExistingPDFContract(shop, contract);
        // Granting as user 1, the creator, moves 1000 of its 5000 to the business.
        assertEquals("success", GeneralSchemesManager.GrantODLine(contract, 1));
        assertEquals(1000, GeneralAccountManagerTest.available(shop));
        assertEquals(4000, GeneralAccountManagerTest.available(1));
        HashMap<String, String> row = GeneralSchemesManager.GetContractDetails(contract);
        assertEquals("1000", row.get(Tables.ContractTable.ODLine));
        // PayableAmount is the 1000 line plus the 50 charges set in setUp.
        assertEquals("1050", row.get(Tables.ContractTable.PayableAmount));
        assertEquals("" + today, DBManager.GetDate(Tables.MYCATable.TransactionDate, Tables.MYCATable.Table, "where ContractID = " + contract));
        assertEquals("1050", DBManager.GetString(Tables.OverDraft.AmountPayable, Tables.OverDraft.Table, "where RecipientID = " + shop));
        assertEquals("1000", DBManager.GetString(Tables.OverDraft_History.ODAmount, Tables.OverDraft_History.Table, "where RecipientID = " + shop));
        assertEquals(Arrays.asList(contract), GeneralSchemesManager.GetOnGoingContracts());
        assertEquals(Arrays.asList(contract), GeneralSchemesManager.GetOnGoingContractsByID(shop));

        // A second grant on the same contract is refused while it is unpaid, with a message naming
        // the business.
        assertEquals("Obi Stores has an existing unpaid contract", GeneralSchemesManager.GrantODLine(contract, 1));

        // While the overdraft is open, the 600 received is held as blocked balance instead of
        // becoming available.
        assertEquals("success", GeneralAccountManager.QuickTransfer(ada, shop, 1, GeneralAccountManagerTest.pin(ada), 600, "goods"));
        assertEquals(600, GeneralAccountManager.GetUserBlockedBalance(shop, 1));
        // The 500 cash brings incoming money to 1100, enough for the 1050 owed: the overdraft row
        // goes away, nothing stays blocked, and the business keeps its 1000 plus 50.
        assertEquals("success", GeneralAccountManager.CreateNewInventory(shop, 0, 500, "R2", "T2", "Shop Cash Payment", 0, "Cash"));
        assertEquals(0, DBManager.GetIntArrayList("id", Tables.OverDraft.Table, "").size());
        assertEquals(0, GeneralAccountManager.GetUserBlockedBalance(shop, 1));
        assertEquals(1000 + 50, GeneralAccountManagerTest.available(shop));
        // User 1 gets back the 1050 owed, plus an extra 10 asserted as its own term.
        assertEquals(4000 + 10 + 1050, GeneralAccountManagerTest.available(1));
        assertEquals(Arrays.asList(contract), GeneralSchemesManager.GetCompletedContracts());
        assertEquals(Arrays.asList(contract), GeneralSchemesManager.GetCompletedContractsByID(shop));
        // Settlement marks the MYCA row expired and puts the contract on the completed lists.
        assertEquals("expired", DBManager.GetString(Tables.MYCATable.Status, Tables.MYCATable.Table, "where ContractID = " + contract));
    }

    @Test
    public void grantRefusalsChangeNothing() throws Exception {
        // Only the creator may grant; Ada gets a message and nothing moves.
        assertEquals("You did not create the contract please contact WM-Admin?", GeneralSchemesManager.GrantODLine(contract, ada));
        // Moves 4500 away from user 1, leaving 500, less than the 1000 line.
        GeneralAccountManager.Transfer(1, ada, 1, 1, 1, 4500, "To-Online", "move", "Transfers", 0);
        assertEquals("Insufficient Balance To Grant ODLine", GeneralSchemesManager.GrantODLine(contract, 1));
        // Both refusals leave the business at 0, the contract Pending and no overdraft row.
        assertEquals(0, GeneralAccountManagerTest.available(shop));
        assertEquals("Pending", GeneralSchemesManager.GetContractDetails(contract).get(Tables.ContractTable.Status));
        assertEquals(0, DBManager.GetIntArrayList("id", Tables.OverDraft.Table, "").size());
    }

    @Test
    public void contractListsStatusesAndIdentities() throws Exception {
        assertEquals(Arrays.asList(contract), GeneralSchemesManager.GetPendingContractsByID(shop));
        // Rejecting moves the contract from the pending list to the rejected lists.
        assertEquals("success", GeneralSchemesManager.UpdateContractStatus(contract, "Rejected"));
        assertEquals(Arrays.asList(contract), GeneralSchemesManager.GetRejectedContracts());
        assertEquals(Arrays.asList(contract), GeneralSchemesManager.GetRejectedContractsByID(shop));
        assertTrue(GeneralSchemesManager.GetPendingContracts().isEmpty());
        assertTrue(GeneralSchemesManager.GetSignedContracts().isEmpty());
        assertEquals(Arrays.asList(contract), GeneralSchemesManager.getSempleContracts());
        assertEquals(Arrays.asList(contract), GeneralSchemesManager.getSempleContractsByRecipientUserID(shop));
        assertEquals(Arrays.asList(contract), GeneralSchemesManager.GetSempleContractsByInitiatorUserID(1));

        // The business resolves to the linked ben, with or without the kind argument; a user with
        // no business link gives 0.
        assertEquals(ben, GeneralSchemesManager.getBusinessUserID(shop));
        assertEquals(ben, GeneralSchemesManager.getBusinessUserID(shop, "Business"));
        assertEquals(0, GeneralSchemesManager.getBusinessUserID(ada));
        // Names: a member as last name then first name, a business by its name, user 1 as Market
        // Wealth, and an unknown id as "none".
        assertEquals("Obi Ada", GeneralSchemesManager.getAgentActualName(ada));
        assertEquals("Obi Stores", GeneralSchemesManager.getAgentActualName(shop));
        assertEquals("Market Wealth", GeneralSchemesManager.getAgentActualName(1));
        assertEquals("none", GeneralSchemesManager.getAgentActualName(99));
        // 2.5 converts to 3, so halves round up.
        assertEquals(3, GeneralSchemesManager.ConvertFloatToInt(2.5f));
    }

    @Test
    public void monetisationRulesAndApplications() throws Exception {
        assertEquals("success", GeneralSchemesManager.CreateMonetisationRule("Monetisation", "Goods for warrants", "Bring goods in", 100, 10, 3, 2));
        int rule = DBManager.GetInt("id", Tables.MonetisationRule.Table, "");
        HashMap<String, HashMap<String, Object>> rules = GeneralSchemesManager.GetMonetisationRules();
        // Rules are keyed by an index and the rule type, here "0-Monetisation".
        assertEquals("Goods for warrants", rules.get("0-Monetisation").get(Tables.MonetisationRule.RuleName));

        int grains = TestDatabase.insert(Tables.Product_Category.Table, Tables.Product_Category.Name, "Grains");
        int yam = GeneralProductManager.listUserProduct(ada, "Yam", grains, "", "", 10, 800, "", "");
        int garri = GeneralProductManager.listUserProduct(ada, "Garri", grains, "", "", 10, 300, "", "");
        // Each product is written as id-a-b-quantity and entries are split by colons, here 2 yam
        // and 1 garri.
        assertEquals("success", GeneralSchemesManager.LogMonetisationApplication(rule, yam + "-a-b-2:" + garri + "-a-b-1", ada, 0, 1000, "Paid", "TX1"));
        HashMap<String, String> row = DBManager.GetTableData(Tables.MonetisationApplications.Table, "");
        // Goods value 1900 matches 2 × 800 + 1 × 300 from the listed prices; the expected amount
        // is stored with two decimals.
        assertEquals("1900", row.get(Tables.MonetisationApplications.ActualGoodsValue));
        assertEquals("1045", row.get(Tables.MonetisationApplications.ActualWarrants));
        assertEquals("190.00", row.get(Tables.MonetisationApplications.ExpectedApplicationAmount));

        // Applications are keyed by "ApplicationDetails" plus the row id, each holding the rule
        // name, the applicant's name and a nested map of products keyed by product id.
        HashMap<String, Object> application = GeneralSchemesManager.GetAllMonetisationApplication().get("ApplicationDetails" + row.get("id"));
        assertEquals("Goods for warrants", application.get("monName"));
        assertEquals("Ada Obi", application.get("UserName"));
        HashMap<String, Object> products = (HashMap<String, Object>) application.get("ProductDetails");
        HashMap<String, String> yamDetails = (HashMap<String, String>) products.get("" + yam);
        assertEquals("Yam", yamDetails.get(Tables.ProductPool.ProductName));
        assertEquals("2", yamDetails.get("ProdAppliedQuant"));
        assertEquals("Grains", yamDetails.get("ProductCategory"));
        assertEquals(2, products.size());
    }
}
