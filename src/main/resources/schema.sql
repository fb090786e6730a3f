-- Tables of the peldavex database (MariaDB), one for each nested class of peldavex.Tables.Tables,
-- plus `articles` and `notes`, and the seed rows the managers rely on.

CREATE TABLE AccountDefinition (id INT AUTO_INCREMENT PRIMARY KEY, Name VARCHAR(100), Value VARCHAR(100));
CREATE TABLE AccountProperties (id INT AUTO_INCREMENT PRIMARY KEY, Name VARCHAR(100), Description TEXT, `Rows` INT);
CREATE TABLE AccountRecord (id INT AUTO_INCREMENT PRIMARY KEY, UserID INT, AccountBalance TEXT, AccountNumber VARCHAR(64), TransactionPIN INT, Node TEXT,
  DailyLimit VARCHAR(40) NOT NULL DEFAULT '10:10', DebitLimit VARCHAR(40) NOT NULL DEFAULT '1000000:1000000', CreditLimit VARCHAR(40) NOT NULL DEFAULT '1000000:1000000',
  DailyLimitDate DATE NOT NULL DEFAULT '2000-01-01', DebitLimitDate DATE NOT NULL DEFAULT '2000-01-01', CreditLimitDate DATE NOT NULL DEFAULT '2000-01-01');
CREATE TABLE Activity (id INT AUTO_INCREMENT PRIMARY KEY, UserID INT);
CREATE TABLE AddressTable (id INT AUTO_INCREMENT PRIMARY KEY, UserID INT, Name VARCHAR(100), StateID INT, LGAID INT, LCDAID INT, TownID INT, BusStopID INT, StreetID INT, Description VARCHAR(255), Address TEXT);
CREATE TABLE Admin (id INT AUTO_INCREMENT PRIMARY KEY, UserID INT, FirstName VARCHAR(100), LastName VARCHAR(100), Permissions TEXT);
CREATE TABLE AgencyTable (id INT AUTO_INCREMENT PRIMARY KEY, UserID INT, AgencyTypeID INT, CreatedBy INT, Date DATE, Permissions TEXT);
CREATE TABLE AgencyType (id INT AUTO_INCREMENT PRIMARY KEY, Name VARCHAR(100));
CREATE TABLE ArticleCategoiesTables (id INT AUTO_INCREMENT PRIMARY KEY, Name VARCHAR(100));
CREATE TABLE articlesjoin (id INT AUTO_INCREMENT PRIMARY KEY, LinkId INT, ItemOneType VARCHAR(50), ItemOneId INT, ItemTwoType VARCHAR(50), ItemTwoId INT, ThreadId INT);
CREATE TABLE articles (id INT AUTO_INCREMENT PRIMARY KEY, Subject VARCHAR(255), Content TEXT, Summary TEXT, Date DATE, Time TIME, CategoryId INT);
CREATE TABLE books (id INT AUTO_INCREMENT PRIMARY KEY, Title VARCHAR(255), Summary TEXT, IsArticle TINYINT, Status TINYINT DEFAULT 0, Category INT NOT NULL DEFAULT 0,
  CreatorID INT NOT NULL DEFAULT 0, LastEditorsID INT NOT NULL DEFAULT 0, HideHeaders TINYINT, DateCreated DATE, LastUpdated DATETIME);
CREATE TABLE BusinessIndustry (id INT AUTO_INCREMENT PRIMARY KEY, Name VARCHAR(100));
CREATE TABLE BusinessType (id INT AUTO_INCREMENT PRIMARY KEY, Name VARCHAR(100));
CREATE TABLE BusStopTable (id INT AUTO_INCREMENT PRIMARY KEY, Name VARCHAR(100), LGA INT, Town INT);
CREATE TABLE Business (id INT AUTO_INCREMENT PRIMARY KEY, UserID INT, Name VARCHAR(255), IndustryID INT, DateCreated DATE, Permissions TEXT);
CREATE TABLE CashPaymentTable (id INT AUTO_INCREMENT PRIMARY KEY, UserID INT, PaymentType VARCHAR(100), Amount INT, ReferenceCode VARCHAR(100), TransactionCode VARCHAR(100), Node TEXT, Date DATE, Time TIME);
CREATE TABLE clips (id INT AUTO_INCREMENT PRIMARY KEY, object_id INT, object_type VARCHAR(50), MemberID INT, ObjectText TEXT, Date DATE);
CREATE TABLE comments (id INT AUTO_INCREMENT PRIMARY KEY, Comment TEXT, UserID INT, Date DATE, Time TIME, Likes INT NOT NULL DEFAULT 0, Dislikes INT NOT NULL DEFAULT 0);
CREATE TABLE ContractTable (id INT AUTO_INCREMENT PRIMARY KEY, InitiatorUserID INT, RecipientUserID INT, RecipientType VARCHAR(50), ContractType VARCHAR(50), Status VARCHAR(50),
  IssuedDate DATE, ExpiryDate DATE, DateSigned DATE, IssuedTime TIME, ContractPercentage INT, ContractCharges INT, ODLine INT, PayableAmount INT, DocumentUrl VARCHAR(255), ContractBody TEXT);
CREATE TABLE DBInfo (id INT AUTO_INCREMENT PRIMARY KEY, DBName VARCHAR(100), DBNumber VARCHAR(100), LastSyncRecord VARCHAR(100));
CREATE TABLE ExtraSectionContent (id INT AUTO_INCREMENT PRIMARY KEY, SectionId INT, VersionID INT, Content LONGTEXT);
CREATE TABLE HsCode (id INT AUTO_INCREMENT PRIMARY KEY, Code VARCHAR(20), Description TEXT);
CREATE TABLE Indexes (id INT AUTO_INCREMENT PRIMARY KEY, header VARCHAR(255), subheader VARCHAR(255), BodyText TEXT);
CREATE TABLE InventoryErrors (id INT AUTO_INCREMENT PRIMARY KEY, Type VARCHAR(4), TypeID INT, Error TEXT, Date DATE, Time TIME);
CREATE TABLE InventoryHistory (id INT AUTO_INCREMENT PRIMARY KEY, ItemID INT, InventoryTransID INT, Node TEXT, Date DATE, Time TIME);
CREATE TABLE InventoryJoin (id INT AUTO_INCREMENT PRIMARY KEY, ItemOneID INT, ItemTwoID INT, ItemOneType VARCHAR(50), ItemTwoType VARCHAR(50));
CREATE TABLE InventoryPool (id INT AUTO_INCREMENT PRIMARY KEY, ItemID INT, ItemTypeID INT, Node TEXT, Date DATE, Time TIME);
CREATE TABLE InventoryTransactions (id INT AUTO_INCREMENT PRIMARY KEY, UserID INT, TransactionRef VARCHAR(64), TransactionCode VARCHAR(50), Description TEXT, Node TEXT, Date DATE, Time TIME);
CREATE TABLE keywords (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(255));
CREATE TABLE LCDATable (id INT AUTO_INCREMENT PRIMARY KEY, Name VARCHAR(100));
CREATE TABLE LGATable (id INT AUTO_INCREMENT PRIMARY KEY, Name VARCHAR(100), State INT);
CREATE TABLE LinksManager (id INT AUTO_INCREMENT PRIMARY KEY, ItemOneID INT, ItemTwoID INT, ItemOneType VARCHAR(50), ItemTwoType VARCHAR(50));
CREATE TABLE Member (id INT AUTO_INCREMENT PRIMARY KEY, UserID INT, FirstName VARCHAR(100), LastName VARCHAR(100), DateOfBirth DATE, Permissions TEXT);
CREATE TABLE Messages (id INT AUTO_INCREMENT PRIMARY KEY, FromUserID INT, ToUserID INT, Subject VARCHAR(255), Body TEXT, Date DATE, Time TIME);
CREATE TABLE MonetisationApplications (id INT AUTO_INCREMENT PRIMARY KEY, MonRuleId INT, UserID INT, ActualWarrants INT, AmountPaidByUser INT, ActualGoodsValue INT, WarrantsExpectedByUser INT,
  ApplicationDate VARCHAR(30), ApplicationStatus VARCHAR(50), UserPaymentReference VARCHAR(100), UserPaymentStatus VARCHAR(50), ExpectedApplicationAmount DECIMAL(15,2), UserProducts_Services TEXT);
CREATE TABLE MonetisationRule (id INT AUTO_INCREMENT PRIMARY KEY, SchemeType VARCHAR(50), rule_name VARCHAR(255), RuleDescription TEXT, MinimumValue INT, Percentge INT, MaximumStage INT, MonetisationCategory INT);
CREATE TABLE MYCATable (id INT AUTO_INCREMENT PRIMARY KEY, ContractID INT, RecipientUserID INT, ContractPercentage INT, WMMinimumInventory INT, MinInventoryPercentage INT, ContractCharges INT,
  ContractDuration INT, TotalInventory INT, IntiatorUserID INT, IntiatorName VARCHAR(255), RecipientType VARCHAR(50), RecipientName VARCHAR(255), Status VARCHAR(50), Confirmed VARCHAR(10),
  ContractPDF VARCHAR(255), ExpiryDate DATE, TransactionDate DATE);
CREATE TABLE notes (id INT AUTO_INCREMENT PRIMARY KEY, text TEXT, member_id INT, `date` DATE);
CREATE TABLE ObjectReview (id INT AUTO_INCREMENT PRIMARY KEY, UserID INT, ObjectID INT, Rate INT, ObjectType VARCHAR(50), Comment TEXT, Date DATE, Time TIME);
CREATE TABLE ObjectTypes (id INT AUTO_INCREMENT PRIMARY KEY, Name VARCHAR(100), IconClass VARCHAR(100));
CREATE TABLE OrderHistory (id INT AUTO_INCREMENT PRIMARY KEY, OrderID INT, ProductID INT, BuyerID INT, ProductPrice INT, ProductQuantity INT, NewSupplierID INT NOT NULL DEFAULT 0, Date DATE, Time TIME);
CREATE TABLE Orders (id INT AUTO_INCREMENT PRIMARY KEY, UserID INT, ConfirmByID INT, Amount INT, OrderNumber INT, Status VARCHAR(50), PaymentType VARCHAR(50), ProductDetails TEXT, DeliveryFees VARCHAR(50),
  BookedDate DATE, DeliveryDate DATE, BookedTime TIME, DeliveryTime TIME);
CREATE TABLE OverDraft (id INT AUTO_INCREMENT PRIMARY KEY, InitiatorID INT, RecipientID INT, ODAmount INT, AmountPayable INT, Charges INT, DateCreated DATE, ExpiryDate DATE);
CREATE TABLE OverDraft_History (id INT AUTO_INCREMENT PRIMARY KEY, InitiatorID INT, RecipientID INT, ODAmount INT, AmountPayable INT, Charges INT, DateCreated DATE, ExpiryDate DATE);
CREATE TABLE PermissionTable (id INT AUTO_INCREMENT PRIMARY KEY, Name VARCHAR(255), ObjectTypeID INT, UserID INT, Date DATE, Time TIME);
CREATE TABLE Permission_Requests (id INT AUTO_INCREMENT PRIMARY KEY, UserID INT, PermissionName VARCHAR(255), PermisssionDescription TEXT, Status VARCHAR(50), Date DATE, Time TIME);
CREATE TABLE Permissions_Group (id INT AUTO_INCREMENT PRIMARY KEY, Name VARCHAR(255), PermissionIDs TEXT);
CREATE TABLE PickUpCenter (id INT AUTO_INCREMENT PRIMARY KEY, CenterName VARCHAR(255), WorkingHours VARCHAR(100), PhoneNumber VARCHAR(50), StateID INT, LGAID INT, LCDAID INT, TownID INT, BusStopID INT,
  StreetID INT, CenterFees INT, Address TEXT);
CREATE TABLE ProductJoin (id INT AUTO_INCREMENT PRIMARY KEY, ItemOneID INT, ItemTwoID INT, ItemOneType VARCHAR(50), ItemTwoType VARCHAR(50));
CREATE TABLE ProductPool (id INT AUTO_INCREMENT PRIMARY KEY, UserID INT, category_id INT, ProposedPrice INT, Quantity INT, ProductName VARCHAR(255), Unit VARCHAR(50), Summary TEXT, Description TEXT,
  Properties TEXT, Tags TEXT, Variants TEXT, Status VARCHAR(50) DEFAULT 'Pending');
CREATE TABLE ProductRecord (id INT AUTO_INCREMENT PRIMARY KEY, groupId INT, selling_price INT, Quantity INT, SerialNumber VARCHAR(100), Supplierid INT NOT NULL DEFAULT 0,
  Product_ListedBy_ID INT NOT NULL DEFAULT 0, verified_by_ID INT NOT NULL DEFAULT 0, Node TEXT, properties TEXT);
CREATE TABLE ProductUnits (id INT AUTO_INCREMENT PRIMARY KEY, Name VARCHAR(100));
CREATE TABLE Product_Category (id INT AUTO_INCREMENT PRIMARY KEY, Name VARCHAR(255), Type VARCHAR(50));
CREATE TABLE Product_Definition (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(255), summary TEXT, Description TEXT, Category VARCHAR(100), Listed TINYINT DEFAULT 0, selling_price INT, Node TEXT);
CREATE TABLE Promo (id INT AUTO_INCREMENT PRIMARY KEY, EndDate DATE, ProductDetails TEXT);
CREATE TABLE SectionContentVersions (id INT AUTO_INCREMENT PRIMARY KEY, VersionNumber DECIMAL(10,2), UserID INT, Status VARCHAR(50), Date DATE, Time TIME);
CREATE TABLE sections (id INT AUTO_INCREMENT PRIMARY KEY, Name VARCHAR(255), Content LONGTEXT, CheckStatus INT DEFAULT 0, CheckUser INT DEFAULT 0, LatestVersionID INT DEFAULT 0,
  IndexNumber INT DEFAULT 0, CheckDate DATE, last_edited DATE, CheckTime TIME, Status VARCHAR(50));
CREATE TABLE Shop_Complaint (id INT AUTO_INCREMENT PRIMARY KEY, Subject VARCHAR(255), Status VARCHAR(50), ComplainDescription TEXT, UserID INT, OrderNumber INT, Date DATE, Time TIME);
CREATE TABLE StaffTable (id INT AUTO_INCREMENT PRIMARY KEY, LinksManagerID INT, Permissions TEXT);
CREATE TABLE StateTable (id INT AUTO_INCREMENT PRIMARY KEY, Name VARCHAR(100));
CREATE TABLE StreetTable (id INT AUTO_INCREMENT PRIMARY KEY, Name VARCHAR(100), Town INT, BusStop INT);
CREATE TABLE SyncReport (id INT AUTO_INCREMENT PRIMARY KEY, Report LONGTEXT, Version VARCHAR(50), Date DATE, Time TIME);
CREATE TABLE SyncUnsavedChanges (id INT AUTO_INCREMENT PRIMARY KEY, UserID INT, ObjectOneID INT, ObjectTwoID INT, Action VARCHAR(50), ObjectOneType VARCHAR(50), ObjectTwoType VARCHAR(50),
  Details TEXT, TableData LONGTEXT, Date DATE, Time TIME);
CREATE TABLE Tags (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(255), GroupID INT);
CREATE TABLE TemporarySectionContent (id INT AUTO_INCREMENT PRIMARY KEY, SectionId INT, Content LONGTEXT);
CREATE TABLE TownTable (id INT AUTO_INCREMENT PRIMARY KEY, Name VARCHAR(100), State INT, LGA INT);
CREATE TABLE Transaction (id INT AUTO_INCREMENT PRIMARY KEY, TransactionCode VARCHAR(50), CreditAccountNumber VARCHAR(64), DebitAccountNumber VARCHAR(64), PrimaryAccountNumber VARCHAR(64),
  ValueType VARCHAR(100), TransactionRef VARCHAR(64), FromUserID INT, ToUserID INT, CreditAmount INT, DebitAmount INT, AppliedCharge INT, AccountDefID INT, Comment TEXT, Node TEXT);
CREATE TABLE TransactionHistory (id INT AUTO_INCREMENT PRIMARY KEY, TransactionCode VARCHAR(50), TransactionRef VARCHAR(64), Status VARCHAR(50), Description TEXT, Date DATE, Time TIME);
CREATE TABLE TransactionType (id INT AUTO_INCREMENT PRIMARY KEY, NameOfTransaction VARCHAR(100), TransactionCode VARCHAR(50), ValueType INT);
CREATE TABLE UserGroups (id INT AUTO_INCREMENT PRIMARY KEY, Name VARCHAR(100), Permissions TEXT);
CREATE TABLE UserTable (id INT AUTO_INCREMENT PRIMARY KEY, UserGroupID INT, Email VARCHAR(255), Phone VARCHAR(50), DateJoined DATE);
CREATE TABLE Warrants (id INT AUTO_INCREMENT PRIMARY KEY, Amount INT, CreatorID INT, RecipientId INT, ObjectID INT, ObjectTypeID INT, IssueDate DATE, IssueTime TIME, Node TEXT, StampID VARCHAR(7));
CREATE TABLE WarrantsPoolHistory (id INT AUTO_INCREMENT PRIMARY KEY, WarrantID INT, StampID VARCHAR(7), Node TEXT, Date DATE, Time TIME);
CREATE TABLE WealthMarketParameters (id INT AUTO_INCREMENT PRIMARY KEY, ParameterName VARCHAR(100), ParameterValue VARCHAR(100));
CREATE TABLE WriteOResources (id INT AUTO_INCREMENT PRIMARY KEY, SectionID INT, Description TEXT, Date DATE, Time TIME);
CREATE TABLE WriteObjectReports (id INT AUTO_INCREMENT PRIMARY KEY, UserID INT, ObjectID INT, OtherID INT, ObjectType VARCHAR(50), OtherType VARCHAR(50), Description TEXT, Date DATE, Time TIME);

-- Seed rows
INSERT INTO AccountDefinition (id, Name) VALUES (1, 'Warrants'), (2, 'Reflation Rights'), (3, 'Par Cashing Rights');
INSERT INTO AccountProperties (id, Name, Description) VALUES (1, 'Direct', 'Available to spend'), (2, 'Blocked', 'Held against an overdraft line'),
  (3, 'Escrow', 'Held for an order'), (4, 'Offline', 'Moved off the online market');
INSERT INTO TransactionType (NameOfTransaction, TransactionCode, ValueType) VALUES ('Transfers', 'TR', 10), ('Move Warrants', 'MW', 5), ('Cash Inventory', 'CI', 0),
  ('Products Inventory', 'PI', 0), ('Transfer', 'TF', 0), ('Move Market Instrument', 'MI', 0);
INSERT INTO ObjectTypes (Name) VALUES ('Cash'), ('Products'), ('Services');
INSERT INTO PermissionTable (id, Name, ObjectTypeID, UserID, Date, Time) VALUES (1, 'View the market', 1, 1, '2026-01-01', '00:00:00');
INSERT INTO UserGroups (id, Name, Permissions) VALUES (1, 'Member', 'P-1,'), (2, 'Business', 'P-1,'), (3, 'Agency', 'P-1,'), (4, 'Admin', 'P-1,');
INSERT INTO UserTable (id, UserGroupID, Email, Phone, DateJoined) VALUES (1, 4, 'market@peldavex.test', '+15550000001', '2026-01-01'), (2, 4, 'cradle@peldavex.test', '+15550000002', '2026-01-01');
INSERT INTO Admin (UserID, FirstName, LastName) VALUES (1, 'Wealth', 'Market'), (2, 'Market', 'Cradle');
INSERT INTO ArticleCategoiesTables (id, Name) VALUES (1, 'General'), (2, 'News'), (3, 'Uncategorised');
INSERT INTO DBInfo (id, DBName, DBNumber, LastSyncRecord) VALUES (1, 'peldavex', '1', '0');
INSERT INTO WealthMarketParameters (ParameterName, ParameterValue) VALUES ('out of stock', '5');
INSERT INTO LCDATable (Name) VALUES ('none');
