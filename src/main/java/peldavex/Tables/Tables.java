/*
 * String constants that name database tables and their columns, grouped one nested class per
 * table, so callers write Tables.Orders.Status instead of a literal. Every field is a public
 * static String and is read directly. The Java field name often equals its value, but in several
 * classes the value differs in case or wording, and only the value is what a query sees. Accronyms
 * is the only group with no Table field, and several table groups have no ID field.
 */
package peldavex.Tables;

/**
 * Names of the tables and columns that the managers read and write, one nested class a table.
 * Table is the table name, ID its AUTO_INCREMENT key; the values match the names that the
 * managers also write literally in their SQL.
 */
public class Tables {

    /**
     * Each row pairs a Name with a Value. Both column values match their field names exactly.
     */
    public static class AccountDefinition {
        public static String Table = "AccountDefinition";
        public static String ID = "id";
        public static String Name = "Name";
        public static String Value = "Value";
    }

    /**
     * Rows is the plain column name "Rows". Callers get it as Tables.AccountProperties.Rows.
     */
    public static class AccountProperties {
        public static String Table = "AccountProperties";
        public static String ID = "id";
        public static String Description = "Description";
        public static String Name = "Name";
        public static String Rows = "Rows";
    }

    /**
     * Each of the three limits (CreditLimit, DailyLimit, DebitLimit) has its own companion ...Date
     * column, so a change to one limit and its date involves two columns. TransactionPIN and Node
     * are kept in the same row as the balance.
     */
    public static class AccountRecord {
        public static String Table = "AccountRecord";
        public static String ID = "id";
        public static String AccountBalance = "AccountBalance";
        public static String AccountNumber = "AccountNumber";
        public static String CreditLimit = "CreditLimit";
        public static String CreditLimitDate = "CreditLimitDate";
        public static String DailyLimit = "DailyLimit";
        public static String DailyLimitDate = "DailyLimitDate";
        public static String DebitLimit = "DebitLimit";
        public static String DebitLimitDate = "DebitLimitDate";
        public static String Node = "Node";
        public static String TransactionPIN = "TransactionPIN";
        public static String UserID = "UserID";
    }

    /**
     * Holds four-letter lowercase codes, not table or column names. There is no Table or ID here,
     * so the rest of the file's pattern of Tables.X.Table does not apply to this class.
     */
    public static class Accronyms {
        public static String Account = "acct";
        public static String Cash = "cash";
        public static String Products = "prds";
        public static String Transactions = "trns";
        public static String Warrants = "wrnt";
    }

    /**
     * Only the key and UserID are named. Any other Activity column must be written literally by
     * callers.
     */
    public static class Activity {
        public static String Table = "Activity";
        public static String ID = "id";
        public static String UserID = "UserID";
    }

    /**
     * Location is held as six separate id columns (StateID, LGAID, LCDAID, TownID, StreetID,
     * BusStopID) plus free-text Address. PickUpCenter uses the same six column names.
     */
    public static class AddressTable {
        public static String Table = "AddressTable";
        public static String ID = "id";
        public static String Address = "Address";
        public static String BusStopID = "BusStopID";
        public static String Description = "Description";
        public static String LCDAID = "LCDAID";
        public static String LGAID = "LGAID";
        public static String Name = "Name";
        public static String StateID = "StateID";
        public static String StreetID = "StreetID";
        public static String TownID = "TownID";
        public static String UserID = "UserID";
    }

    /**
     * Has no ID constant, so Tables.Admin.ID does not compile. UserID is the only identifying
     * column named here.
     */
    public static class Admin {
        public static String Table = "Admin";
        public static String FirstName = "FirstName";
        public static String LastName = "LastName";
        public static String Permissions = "Permissions";
        public static String UserID = "UserID";
    }

    /**
     * Has no ID constant, like Admin and Business. AgencyTypeID and the separate AgencyType class
     * both exist, but nothing here links them beyond the names.
     */
    public static class AgencyTable {
        public static String Table = "AgencyTable";
        public static String AgencyTypeID = "AgencyTypeID";
        public static String CreatedBy = "CreatedBy";
        public static String Date = "Date";
        public static String Permissions = "Permissions";
        public static String UserID = "UserID";
    }

    public static class AgencyType {
        public static String Table = "AgencyType";
        public static String ID = "id";
        public static String Name = "Name";
    }

    /**
     * The column constants use the same ID and Name values as AgencyType, BusinessIndustry and
     * BusinessType. Only Table tells these apart.
     */
    public static class ArticleCategoiesTables {
        public static String Table = "ArticleCategoiesTables";
        public static String ID = "id";
        public static String Name = "Name";
    }

    /**
     * Two values differ from the rest of the file. The table name is lowercase "articlesjoin", and
     * every ...ID field maps to a column ending in "Id" (ItemOneID is "ItemOneId"). Code that
     * copies column names from InventoryJoin, whose values end in "ID", will not match here.
     */
    public static class ArticlesJoin {
        public static String Table = "articlesjoin";
        public static String ID = "id";
        public static String ItemOneID = "ItemOneId";
        public static String ItemOneType = "ItemOneType";
        public static String ItemTwoID = "ItemTwoId";
        public static String ItemTwoType = "ItemTwoType";
        public static String LinkID = "LinkId";
        public static String ThreadID = "ThreadId";
    }

    /**
     * The table value is "books", not the class name. Status and IsArticle sit alongside creator
     * and last-editor ids and the DateCreated and LastUpdated times.
     */
    public static class BooksTable {
        public static String Table = "books";
        public static String ID = "id";
        public static String Category = "Category";
        public static String CreatorID = "CreatorID";
        public static String DateCreated = "DateCreated";
        public static String HideHeaders = "HideHeaders";
        public static String IsArticle = "IsArticle";
        public static String LastEditorsID = "LastEditorsID";
        public static String LastUpdated = "LastUpdated";
        public static String Status = "Status";
        public static String Summary = "Summary";
        public static String Title = "Title";
    }

    /**
     * LGA and Town are named without an ID suffix, unlike AddressTable's LGAID and TownID.
     * StreetTable follows the same pattern with its BusStop and Town columns.
     */
    public static class BusStopTable {
        public static String Table = "BusStopTable";
        public static String ID = "id";
        public static String LGA = "LGA";
        public static String Name = "Name";
        public static String Town = "Town";
    }

    /**
     * Has no ID constant. It shares the UserID and Permissions column names with Admin,
     * AgencyTable and Member.
     */
    public static class Business {
        public static String Table = "Business";
        public static String DateCreated = "DateCreated";
        public static String IndustryID = "IndustryID";
        public static String Name = "Name";
        public static String Permissions = "Permissions";
        public static String UserID = "UserID";
    }

    public static class BusinessIndustry {
        public static String Table = "BusinessIndustry";
        public static String ID = "id";
        public static String Name = "Name";
    }

    /**
     * The values are identical to BusinessIndustry's. Only Table tells the two apart.
     */
    public static class BusinessType {
        public static String Table = "BusinessType";
        public static String ID = "id";
        public static String Name = "Name";
    }

    /**
     * Date and Time are separate columns. This matches the split java.sql.Date and java.sql.Time
     * values that UtilityManager.CurrentDate and CurrentTime return.
     */
    public static class CashPaymentTable {
        public static String Table = "CashPaymentTable";
        public static String ID = "id";
        public static String Amount = "Amount";
        public static String Date = "Date";
        public static String Node = "Node";
        public static String PaymentType = "PaymentType";
        public static String ReferenceCode = "ReferenceCode";
        public static String Time = "Time";
        public static String TransactionCode = "TransactionCode";
        public static String UserID = "UserID";
    }

    /**
     * Mixes naming styles. The table is lowercase "clips", ObjectID and ObjectType map to
     * snake_case "object_id" and "object_type", but MemberID and ObjectText keep their PascalCase
     * names.
     */
    public static class Clips {
        public static String Table = "clips";
        public static String ID = "id";
        public static String Date = "Date";
        public static String MemberID = "MemberID";
        public static String ObjectID = "object_id";
        public static String ObjectText = "ObjectText";
        public static String ObjectType = "object_type";
    }

    /**
     * The table value is lowercase "comments". The class and one field share the name Comment, so
     * the column is reached as Tables.Comment.Comment.
     */
    public static class Comment {
        public static String Table = "comments";
        public static String ID = "id";
        public static String Comment = "Comment";
        public static String Date = "Date";
        public static String Time = "Time";
        public static String UserID = "UserID";
    }

    /**
     * Only the issue moment has both a date and a time (IssuedDate, IssuedTime). DateSigned and
     * ExpiryDate carry a date alone. Initiator and recipient are both named by user id, with
     * RecipientType beside the recipient.
     */
    public static class ContractTable {
        public static String Table = "ContractTable";
        public static String ID = "id";
        public static String ContractBody = "ContractBody";
        public static String ContractCharges = "ContractCharges";
        public static String ContractPercentage = "ContractPercentage";
        public static String ContractType = "ContractType";
        public static String DateSigned = "DateSigned";
        public static String DocumentUrl = "DocumentUrl";
        public static String ExpiryDate = "ExpiryDate";
        public static String InitiatorUserID = "InitiatorUserID";
        public static String IssuedDate = "IssuedDate";
        public static String IssuedTime = "IssuedTime";
        public static String ODLine = "ODLine";
        public static String PayableAmount = "PayableAmount";
        public static String RecipientType = "RecipientType";
        public static String RecipientUserID = "RecipientUserID";
        public static String Status = "Status";
    }

    /**
     * LastSyncRecord sits next to DBName and DBNumber in the same row.
     */
    public static class DBInfo {
        public static String Table = "DBInfo";
        public static String ID = "id";
        public static String DBName = "DBName";
        public static String DBNumber = "DBNumber";
        public static String LastSyncRecord = "LastSyncRecord";
    }

    /**
     * SectionId ends in lowercase "d" while VersionID ends in "ID", and the values follow the
     * field names exactly. TemporarySectionContent repeats the Content and SectionId columns
     * without a version.
     */
    public static class ExtraSectionContent {
        public static String Table = "ExtraSectionContent";
        public static String ID = "id";
        public static String Content = "Content";
        public static String SectionId = "SectionId";
        public static String VersionID = "VersionID";
    }

    /**
     * Only the table and key are named.
     */
    public static class HsCode {
        public static String Table = "HsCode";
        public static String ID = "id";
    }

    /**
     * Header and SubHeader map to lowercase "header" and "subheader", but BodyText stays
     * PascalCase. The field names alone do not show the column case.
     */
    public static class Indexes {
        public static String Table = "Indexes";
        public static String ID = "id";
        public static String Header = "header";
        public static String BodyText = "BodyText";
        public static String SubHeader = "subheader";
    }

    /**
     * Each error row records a Type and TypeID pair with its own Date and Time.
     */
    public static class InventoryErrors {
        public static String Table = "InventoryErrors";
        public static String ID = "id";
        public static String Date = "Date";
        public static String Error = "Error";
        public static String Time = "Time";
        public static String Type = "Type";
        public static String TypeID = "TypeID";
    }

    /**
     * InventoryTransID and ItemID tie a history row to a transaction and an item. Date, Time and
     * Node are stored per row.
     */
    public static class InventoryHistory {
        public static String Table = "InventoryHistory";
        public static String ID = "id";
        public static String Date = "Date";
        public static String InventoryTransID = "InventoryTransID";
        public static String ItemID = "ItemID";
        public static String Node = "Node";
        public static String Time = "Time";
    }

    /**
     * The four ItemOne/ItemTwo id and type columns have the same values as LinksManager and
     * ProductJoin. This class adds ID, which ProductJoin lacks.
     */
    public static class InventoryJoin {
        public static String Table = "InventoryJoin";
        public static String ID = "id";
        public static String ItemOneID = "ItemOneID";
        public static String ItemOneType = "ItemOneType";
        public static String ItemTwoID = "ItemTwoID";
        public static String ItemTwoType = "ItemTwoType";
    }

    /**
     * ItemID and ItemTypeID are separate columns, with Date, Time and Node stored per row like
     * InventoryHistory.
     */
    public static class InventoryPool {
        public static String Table = "InventoryPool";
        public static String ID = "id";
        public static String Date = "Date";
        public static String ItemID = "ItemID";
        public static String ItemTypeID = "ItemTypeID";
        public static String Node = "Node";
        public static String Time = "Time";
    }

    /**
     * Shares TransactionCode, TransactionRef, Description, Date and Time with TransactionHistory,
     * and adds UserID and Node.
     */
    public static class InventoryTransactions {
        public static String Table = "InventoryTransactions";
        public static String ID = "id";
        public static String Date = "Date";
        public static String Description = "Description";
        public static String Node = "Node";
        public static String Time = "Time";
        public static String TransactionCode = "TransactionCode";
        public static String TransactionRef = "TransactionRef";
        public static String UserID = "UserID";
    }

    /**
     * Both the table "keywords" and the Name column "name" are lowercase values.
     */
    public static class Keywords {
        public static String Table = "keywords";
        public static String ID = "id";
        public static String Name = "name";
    }

    /**
     * Only ID and Name are named.
     */
    public static class LCDATable {
        public static String Table = "LCDATable";
        public static String ID = "id";
        public static String Name = "Name";
    }

    /**
     * Adds a State column to the Name found in LCDATable. TownTable has the same State column and
     * also LGA.
     */
    public static class LGATable {
        public static String Table = "LGATable";
        public static String ID = "id";
        public static String Name = "Name";
        public static String State = "State";
    }

    /**
     * Column values are the same four ItemOne/ItemTwo names used by InventoryJoin.
     */
    public static class LinksManager {
        public static String Table = "LinksManager";
        public static String ID = "id";
        public static String ItemOneID = "ItemOneID";
        public static String ItemOneType = "ItemOneType";
        public static String ItemTwoID = "ItemTwoID";
        public static String ItemTwoType = "ItemTwoType";
    }

    /**
     * The initiator columns are "IntiatorName" and "IntiatorUserID", while ContractTable uses
     * "InitiatorUserID". A column name copied from one class does not fit the other. The
     * ContractCharges, ContractPercentage, ExpiryDate, RecipientType and RecipientUserID values do
     * match ContractTable.
     */
    public static class MYCATable {
        public static String Table = "MYCATable";
        public static String ID = "id";
        public static String Confirmed = "Confirmed";
        public static String ContractCharges = "ContractCharges";
        public static String ContractDuration = "ContractDuration";
        public static String ContractID = "ContractID";
        public static String ContractPDF = "ContractPDF";
        public static String ContractPercentage = "ContractPercentage";
        public static String ExpiryDate = "ExpiryDate";
        public static String IntiatorName = "IntiatorName";
        public static String IntiatorUserID = "IntiatorUserID";
        public static String MinInventoryPercentage = "MinInventoryPercentage";
        public static String RecipientName = "RecipientName";
        public static String RecipientType = "RecipientType";
        public static String RecipientUserID = "RecipientUserID";
        public static String Status = "Status";
        public static String TotalInventory = "TotalInventory";
        public static String TransactionDate = "TransactionDate";
        public static String WMMinimumInventory = "WMMinimumInventory";
    }

    /**
     * Shares FirstName, LastName, Permissions and UserID with Admin, and adds ID and DateOfBirth.
     */
    public static class Member {
        public static String Table = "Member";
        public static String ID = "id";
        public static String DateOfBirth = "DateOfBirth";
        public static String FirstName = "FirstName";
        public static String LastName = "LastName";
        public static String Permissions = "Permissions";
        public static String UserID = "UserID";
    }

    /**
     * Sender and receiver are separate FromUserID and ToUserID columns.
     */
    public static class Messages {
        public static String Table = "Messages";
        public static String ID = "id";
        public static String Body = "Body";
        public static String Date = "Date";
        public static String FromUserID = "FromUserID";
        public static String Subject = "Subject";
        public static String Time = "Time";
        public static String ToUserID = "ToUserID";
    }

    /**
     * UserProducts_Services contains an underscore in its value as well as its field name. The
     * other columns are plain PascalCase.
     */
    public static class MonetisationApplications {
        public static String Table = "MonetisationApplications";
        public static String ID = "id";
        public static String ActualGoodsValue = "ActualGoodsValue";
        public static String ActualWarrants = "ActualWarrants";
        public static String AmountPaidByUser = "AmountPaidByUser";
        public static String ApplicationDate = "ApplicationDate";
        public static String ApplicationStatus = "ApplicationStatus";
        public static String ExpectedApplicationAmount = "ExpectedApplicationAmount";
        public static String MonRuleId = "MonRuleId";
        public static String UserID = "UserID";
        public static String UserPaymentReference = "UserPaymentReference";
        public static String UserPaymentStatus = "UserPaymentStatus";
        public static String UserProducts_Services = "UserProducts_Services";
        public static String WarrantsExpectedByUser = "WarrantsExpectedByUser";
    }

    /**
     * RuleName maps to snake_case "rule_name". Every other column value here matches its field
     * name exactly.
     */
    public static class MonetisationRule {
        public static String Table = "MonetisationRule";
        public static String ID = "id";
        public static String MaximumStage = "MaximumStage";
        public static String MinimumValue = "MinimumValue";
        public static String MonetisationCategory = "MonetisationCategory";
        public static String Percentge = "Percentge";
        public static String RuleDescription = "RuleDescription";
        public static String RuleName = "rule_name";
        public static String SchemeType = "SchemeType";
    }

    /**
     * ObjectID and ObjectType are PascalCase here, not the "object_id" and "object_type" used by
     * Clips.
     */
    public static class ObjectReview {
        public static String Table = "ObjectReview";
        public static String ID = "id";
        public static String Comment = "Comment";
        public static String Date = "Date";
        public static String ObjectID = "ObjectID";
        public static String ObjectType = "ObjectType";
        public static String Rate = "Rate";
        public static String Time = "Time";
        public static String UserID = "UserID";
    }

    /**
     * IconClass is the only column here besides the key and Name.
     */
    public static class ObjectTypes {
        public static String Table = "ObjectTypes";
        public static String ID = "id";
        public static String IconClass = "IconClass";
        public static String Name = "Name";
    }

    /**
     * Records product, price and quantity per order line, with NewSupplierID alongside BuyerID.
     */
    public static class OrderHistory {
        public static String Table = "OrderHistory";
        public static String ID = "id";
        public static String BuyerID = "BuyerID";
        public static String Date = "Date";
        public static String NewSupplierID = "NewSupplierID";
        public static String OrderID = "OrderID";
        public static String ProductID = "ProductID";
        public static String ProductPrice = "ProductPrice";
        public static String ProductQuantity = "ProductQuantity";
        public static String Time = "Time";
    }

    /**
     * Booking and delivery each have a date and time pair. OrderNumber is also the column name
     * Shop_Complaint uses.
     */
    public static class Orders {
        public static String Table = "Orders";
        public static String ID = "id";
        public static String Amount = "Amount";
        public static String BookedDate = "BookedDate";
        public static String BookedTime = "BookedTime";
        public static String ConfirmByID = "ConfirmByID";
        public static String DeliveryDate = "DeliveryDate";
        public static String DeliveryFees = "DeliveryFees";
        public static String DeliveryTime = "DeliveryTime";
        public static String OrderNumber = "OrderNumber";
        public static String PaymentType = "PaymentType";
        public static String ProductDetails = "ProductDetails";
        public static String Status = "Status";
        public static String UserID = "UserID";
    }

    /**
     * Has no ID constant. Its seven column values are identical to OverDraft_History's, so a row
     * can be described by the same constants in either table.
     */
    public static class OverDraft {
        public static String Table = "OverDraft";
        public static String AmountPayable = "AmountPayable";
        public static String Charges = "Charges";
        public static String DateCreated = "DateCreated";
        public static String ExpiryDate = "ExpiryDate";
        public static String InitiatorID = "InitiatorID";
        public static String ODAmount = "ODAmount";
        public static String RecipientID = "RecipientID";
    }

    /**
     * Has no ID constant and mirrors OverDraft column for column.
     */
    public static class OverDraft_History {
        public static String Table = "OverDraft_History";
        public static String AmountPayable = "AmountPayable";
        public static String Charges = "Charges";
        public static String DateCreated = "DateCreated";
        public static String ExpiryDate = "ExpiryDate";
        public static String InitiatorID = "InitiatorID";
        public static String ODAmount = "ODAmount";
        public static String RecipientID = "RecipientID";
    }

    /**
     * ObjectTypeID sits beside Name, UserID and a Date/Time pair.
     */
    public static class PermissionTable {
        public static String Table = "PermissionTable";
        public static String ID = "id";
        public static String Date = "Date";
        public static String Name = "Name";
        public static String ObjectTypeID = "ObjectTypeID";
        public static String Time = "Time";
        public static String UserID = "UserID";
    }

    /**
     * Every field name spelling is kept exactly in the value, including PermisssionDescription.
     * Renaming a field does not change the column the value names.
     */
    public static class Permission_Requests {
        public static String Table = "Permission_Requests";
        public static String ID = "id";
        public static String Date = "Date";
        public static String PermissionName = "PermissionName";
        public static String PermisssionDescription = "PermisssionDescription";
        public static String Status = "Status";
        public static String Time = "Time";
        public static String UserID = "UserID";
    }

    /**
     * PermissionIDs is one column, next to the key and Name.
     */
    public static class Permissions_Group {
        public static String Table = "Permissions_Group";
        public static String ID = "id";
        public static String Name = "Name";
        public static String PermissionIDs = "PermissionIDs";
    }

    /**
     * Uses the same six location id columns as AddressTable, plus center-specific fees, hours and
     * phone.
     */
    public static class PickUpCenter {
        public static String Table = "PickUpCenter";
        public static String ID = "id";
        public static String Address = "Address";
        public static String BusStopID = "BusStopID";
        public static String CenterFees = "CenterFees";
        public static String CenterName = "CenterName";
        public static String LCDAID = "LCDAID";
        public static String LGAID = "LGAID";
        public static String PhoneNumber = "PhoneNumber";
        public static String StateID = "StateID";
        public static String StreetID = "StreetID";
        public static String TownID = "TownID";
        public static String WorkingHours = "WorkingHours";
    }

    /**
     * Has no ID constant, unlike InventoryJoin and LinksManager, which otherwise use the same four
     * column values.
     */
    public static class ProductJoin {
        public static String Table = "ProductJoin";
        public static String ItemOneID = "ItemOneID";
        public static String ItemOneType = "ItemOneType";
        public static String ItemTwoID = "ItemTwoID";
        public static String ItemTwoType = "ItemTwoType";
    }

    /**
     * CategoryID maps to snake_case "category_id". The other columns keep PascalCase.
     */
    public static class ProductPool {
        public static String Table = "ProductPool";
        public static String ID = "id";
        public static String CategoryID = "category_id";
        public static String Description = "Description";
        public static String ProductName = "ProductName";
        public static String Properties = "Properties";
        public static String ProposedPrice = "ProposedPrice";
        public static String Quantity = "Quantity";
        public static String Status = "Status";
        public static String Summary = "Summary";
        public static String Tags = "Tags";
        public static String Unit = "Unit";
        public static String UserID = "UserID";
        public static String Variants = "Variants";
    }

    /**
     * Several field names differ from their columns. Price is "selling_price" (the same value as
     * Product_Definition.SellingPrice), ProductDefID is "groupId", and Supplierid and
     * verified_by_ID keep their odd casing in the value.
     */
    public static class ProductRecord {
        public static String Table = "ProductRecord";
        public static String ID = "id";
        public static String Node = "Node";
        public static String Price = "selling_price";
        public static String ProductDefID = "groupId";
        public static String Product_ListedBy_ID = "Product_ListedBy_ID";
        public static String Quantity = "Quantity";
        public static String SerialNumber = "SerialNumber";
        public static String Supplierid = "Supplierid";
        public static String verified_by_ID = "verified_by_ID";
    }

    /**
     * Only the table and key are named.
     */
    public static class ProductUnits {
        public static String Table = "ProductUnits";
        public static String ID = "id";
    }

    /**
     * Adds Type to the ID and Name pattern.
     */
    public static class Product_Category {
        public static String Table = "Product_Category";
        public static String ID = "id";
        public static String Name = "Name";
        public static String Type = "Type";
    }

    /**
     * Name, SellingPrice and Summary map to lowercase or snake_case values ("name",
     * "selling_price", "summary"). Category, Description, Listed and Node stay PascalCase.
     */
    public static class Product_Definition {
        public static String Table = "Product_Definition";
        public static String ID = "id";
        public static String Category = "Category";
        public static String Description = "Description";
        public static String Listed = "Listed";
        public static String Name = "name";
        public static String Node = "Node";
        public static String SellingPrice = "selling_price";
        public static String Summary = "summary";
    }

    /**
     * EndDate is the only date column named, next to ProductDetails.
     */
    public static class Promo {
        public static String Table = "Promo";
        public static String ID = "id";
        public static String EndDate = "EndDate";
        public static String ProductDetails = "ProductDetails";
    }

    /**
     * VersionNumber and Status come with the UserID, Date and Time of each version row.
     */
    public static class SectionContentVersions {
        public static String Table = "SectionContentVersions";
        public static String ID = "id";
        public static String Date = "Date";
        public static String Status = "Status";
        public static String Time = "Time";
        public static String UserID = "UserID";
        public static String VersionNumber = "VersionNumber";
    }

    /**
     * The table value is lowercase "sections", and LastEdited maps to "last_edited". The Check...
     * columns (CheckDate, CheckTime, CheckUser, CheckStatus) form one group beside the section's
     * own Status and LatestVersionID.
     */
    public static class SectionsTable {
        public static String Table = "sections";
        public static String ID = "id";
        public static String CheckDate = "CheckDate";
        public static String CheckStatus = "CheckStatus";
        public static String CheckTime = "CheckTime";
        public static String CheckUser = "CheckUser";
        public static String Content = "Content";
        public static String IndexNumber = "IndexNumber";
        public static String LastEdited = "last_edited";
        public static String LatestVersionID = "LatestVersionID";
        public static String Name = "Name";
        public static String Status = "Status";
    }

    /**
     * OrderNumber has the same value as Orders.OrderNumber.
     */
    public static class Shop_Complaint {
        public static String Table = "Shop_Complaint";
        public static String ID = "id";
        public static String ComplainDescription = "ComplainDescription";
        public static String Date = "Date";
        public static String OrderNumber = "OrderNumber";
        public static String Status = "Status";
        public static String Subject = "Subject";
        public static String Time = "Time";
        public static String UserID = "UserID";
    }

    /**
     * Holds a LinksManagerID column next to Permissions.
     */
    public static class StaffTable {
        public static String Table = "StaffTable";
        public static String ID = "id";
        public static String LinksManagerID = "LinksManagerID";
        public static String Permissions = "Permissions";
    }

    /**
     * Has no ID constant. Name is its only column constant.
     */
    public static class StateTable {
        public static String Table = "StateTable";
        public static String Name = "Name";
    }

    /**
     * BusStop and Town are named without an ID suffix, as in BusStopTable.
     */
    public static class StreetTable {
        public static String Table = "StreetTable";
        public static String ID = "id";
        public static String BusStop = "BusStop";
        public static String Name = "Name";
        public static String Town = "Town";
    }

    /**
     * Version and Report are stored with a Date and Time per row.
     */
    public static class SyncReport {
        public static String Table = "SyncReport";
        public static String ID = "id";
        public static String Date = "Date";
        public static String Report = "Report";
        public static String Time = "Time";
        public static String Version = "Version";
    }

    /**
     * Holds two object id and type pairs (ObjectOne..., ObjectTwo...) with Action, Details,
     * TableData, UserID and a Date/Time pair.
     */
    public static class SyncUnsavedChanges {
        public static String Table = "SyncUnsavedChanges";
        public static String ID = "id";
        public static String Action = "Action";
        public static String Date = "Date";
        public static String Details = "Details";
        public static String ObjectOneID = "ObjectOneID";
        public static String ObjectOneType = "ObjectOneType";
        public static String ObjectTwoID = "ObjectTwoID";
        public static String ObjectTwoType = "ObjectTwoType";
        public static String TableData = "TableData";
        public static String Time = "Time";
        public static String UserID = "UserID";
    }

    /**
     * Name maps to lowercase "name", while GroupID keeps its case.
     */
    public static class Tags {
        public static String Table = "Tags";
        public static String ID = "id";
        public static String GroupID = "GroupID";
        public static String Name = "name";
    }

    /**
     * Same Content and SectionId values as ExtraSectionContent, without VersionID.
     */
    public static class TemporarySectionContent {
        public static String Table = "TemporarySectionContent";
        public static String ID = "id";
        public static String Content = "Content";
        public static String SectionId = "SectionId";
    }

    /**
     * Holds both LGA and State columns, unlike LGATable, which has State only.
     */
    public static class TownTable {
        public static String Table = "TownTable";
        public static String ID = "id";
        public static String LGA = "LGA";
        public static String Name = "Name";
        public static String State = "State";
    }

    /**
     * The credit and debit sides each have an account number and amount column.
     * PrimaryAccountNumber, FromUserID and ToUserID are separate columns in the same row.
     */
    public static class Transaction {
        public static String Table = "Transaction";
        public static String ID = "id";
        public static String AccountDefID = "AccountDefID";
        public static String AppliedCharge = "AppliedCharge";
        public static String Comment = "Comment";
        public static String CreditAccountNumber = "CreditAccountNumber";
        public static String CreditAmount = "CreditAmount";
        public static String DebitAccountNumber = "DebitAccountNumber";
        public static String DebitAmount = "DebitAmount";
        public static String FromUserID = "FromUserID";
        public static String Node = "Node";
        public static String PrimaryAccountNumber = "PrimaryAccountNumber";
        public static String ToUserID = "ToUserID";
        public static String TransactionCode = "TransactionCode";
        public static String TransactionRef = "TransactionRef";
        public static String ValueType = "ValueType";
    }

    /**
     * A Status column is added to the code, reference, description and Date/Time columns shared
     * with InventoryTransactions.
     */
    public static class TransactionHistory {
        public static String Table = "TransactionHistory";
        public static String ID = "id";
        public static String Date = "Date";
        public static String Description = "Description";
        public static String Status = "Status";
        public static String Time = "Time";
        public static String TransactionCode = "TransactionCode";
        public static String TransactionRef = "TransactionRef";
    }

    /**
     * TransactionCode and ValueType have the same values as the columns of the same names in
     * Transaction.
     */
    public static class TransactionType {
        public static String Table = "TransactionType";
        public static String ID = "id";
        public static String NameOfTransaction = "NameOfTransaction";
        public static String TransactionCode = "TransactionCode";
        public static String ValueType = "ValueType";
    }

    /**
     * Holds Name and Permissions per group.
     */
    public static class UserGroups {
        public static String Table = "UserGroups";
        public static String ID = "id";
        public static String Name = "Name";
        public static String Permissions = "Permissions";
    }

    /**
     * UserGroupID is a column here, next to the ID column of UserGroups.
     */
    public static class UserTable {
        public static String Table = "UserTable";
        public static String ID = "id";
        public static String DateJoined = "DateJoined";
        public static String Email = "Email";
        public static String Phone = "Phone";
        public static String UserGroupID = "UserGroupID";
    }

    /**
     * IssueDate and IssueTime are separate columns. StampID has the same value as
     * WarrantsPoolHistory.StampID.
     */
    public static class Warrants {
        public static String Table = "Warrants";
        public static String ID = "id";
        public static String Amount = "Amount";
        public static String CreatorID = "CreatorID";
        public static String IssueDate = "IssueDate";
        public static String IssueTime = "IssueTime";
        public static String Node = "Node";
        public static String ObjectID = "ObjectID";
        public static String ObjectTypeID = "ObjectTypeID";
        public static String RecipientId = "RecipientId";
        public static String StampID = "StampID";
    }

    /**
     * WarrantID and StampID sit with a Date, Time and Node per row.
     */
    public static class WarrantsPoolHistory {
        public static String Table = "WarrantsPoolHistory";
        public static String ID = "id";
        public static String Date = "Date";
        public static String Node = "Node";
        public static String StampID = "StampID";
        public static String Time = "Time";
        public static String WarrantID = "WarrantID";
    }

    /**
     * Has no ID constant. Each row is a ParameterName and ParameterValue pair.
     */
    public static class WealthMarketParameters {
        public static String Table = "WealthMarketParameters";
        public static String ParameterName = "ParameterName";
        public static String ParameterValue = "ParameterValue";
    }

    /**
     * SectionID ends in "ID" here, while ExtraSectionContent and TemporarySectionContent use
     * "SectionId".
     */
    public static class WriteOResources {
        public static String Table = "WriteOResources";
        public static String ID = "id";
        public static String Date = "Date";
        public static String Description = "Description";
        public static String SectionID = "SectionID";
        public static String Time = "Time";
    }

    /**
     * Holds two subject pairs per report, ObjectID with ObjectType and OtherID with OtherType,
     * plus UserID and a Date/Time pair.
     */
    public static class WriteObjectReports {
        public static String Table = "WriteObjectReports";
        public static String ID = "id";
        public static String Date = "Date";
        public static String Description = "Description";
        public static String ObjectID = "ObjectID";
        public static String ObjectType = "ObjectType";
        public static String OtherID = "OtherID";
        public static String OtherType = "OtherType";
        public static String Time = "Time";
        public static String UserID = "UserID";
    }
}
