// The library as a caller uses it: open the market accounts and two member accounts, bring cash
// in for one member, quick-transfer part of it to the other with the right PIN, print both
// balances. Run it on a freshly loaded schema (see README).

import java.util.HashMap;

import peldavex.Managers.DBManager;
import peldavex.Managers.GeneralAccountManager;
import peldavex.Tables.Tables;

public class MarketExample {

    static int member(String first, String last, String email, String phone) throws Exception {
        HashMap<String, Object> user = new HashMap<>();
        user.put(Tables.UserTable.UserGroupID, 1);
        user.put(Tables.UserTable.Email, email);
        user.put(Tables.UserTable.Phone, phone);
        int id = DBManager.insertTableDataReturnID(Tables.UserTable.Table, user, "");
        HashMap<String, Object> member = new HashMap<>();
        member.put(Tables.Member.UserID, id);
        member.put(Tables.Member.FirstName, first);
        member.put(Tables.Member.LastName, last);
        DBManager.insertTableData(Tables.Member.Table, member, "");
        return id;
    }

    public static void main(String[] args) throws Exception {
        int ada = member("Ada", "Obi", "ada@example.com", "+2348000000001");
        int ben = member("Ben", "Eze", "ben@example.com", "+2348000000002");
        for (int user : new int[]{GeneralAccountManager.WealthMarketUserID, GeneralAccountManager.WealthMarketCradleUserID, ada, ben}) {
            System.out.println("account for user " + user + ": " + GeneralAccountManager.CreateAccountRecord(user));
        }
        System.out.println("cash brought in: " + GeneralAccountManager.CreateNewInventory(ada, 0, 1000, "DEP-001", "CASH-001", "Buy Warrants With Cash", 0, "Cash"));
        int pin = GeneralAccountManager.GetUserTransactionPIN(ada);
        System.out.println("quick transfer: " + GeneralAccountManager.QuickTransfer(ada, ben, GeneralAccountManager.warrantAccountID, pin, 300, "rent"));
        System.out.println("Ada's balance: " + GeneralAccountManager.GetUserAvailableBalance(ada, GeneralAccountManager.warrantAccountID));
        System.out.println("Ben's balance: " + GeneralAccountManager.GetUserAvailableBalance(ben, GeneralAccountManager.warrantAccountID));
    }
}
