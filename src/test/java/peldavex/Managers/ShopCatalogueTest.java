/*
 * Tests the catalogue functions of GeneralProductManager, with the database reset before every
 * test. setUp builds a category tree out of ProductJoin rows (top category, category, subcategory,
 * nested subcategory) plus a separate top category with no children. It adds an unlisted soap
 * definition and listed beans and rice-bag definitions, and five stock records owned by one seller
 * whose properties are "Name-Value" pairs joined by ";". The helpers category, join, group and
 * record wrap TestDatabase.insert, and place builds a chain of address rows through getAddressId,
 * where each level is found or added under the ids of its parents. The tests then check category
 * walks, listing and search filters, how sort fields are checked, product page fields, promotions,
 * related products, the product pool lifecycle, edits, addresses and units.
 */
package peldavex.Managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import peldavex.Tables.Tables;

/** The shop catalogue jobs of GeneralProductManager (SHOP-01 to SHOP-16). */
public class ShopCatalogueTest {

    /**
     * Naming to keep straight: food, grains, rice, brown and home are category ids; the *Group
     * fields are product definition ids; the *Record fields are stock record ids.
     */
    int beansRecord, seller, food, grains, rice, brown, home, beansGroup, riceGroup, soapGroup, riceRecord, brownRiceRecord;

    int category(String name, String type) throws Exception {
        // Type takes one of the strings TopCategory, Category or SubCategory, and the same strings
        // label the two ends of each join.
        return TestDatabase.insert(Tables.Product_Category.Table, Tables.Product_Category.Name, name, Tables.Product_Category.Type, type);
    }

    void join(String oneType, int one, String twoType, int two) throws Exception {
        // Item one is the parent and item two the child, and a subcategory may have another
        // subcategory as its child.
        TestDatabase.insert(Tables.ProductJoin.Table, Tables.ProductJoin.ItemOneType, oneType, Tables.ProductJoin.ItemOneID, one, Tables.ProductJoin.ItemTwoType, twoType, Tables.ProductJoin.ItemTwoID, two);
    }

    int group(String name, String category, int listed, int price) throws Exception {
        // Category holds category ids as a comma-separated string, so a definition can belong to
        // more than one category; the summary and description are derived from the name so the
        // tests can predict them.
        return TestDatabase.insert(Tables.Product_Definition.Table, Tables.Product_Definition.Name, name, Tables.Product_Definition.Category, category,
                Tables.Product_Definition.Listed, listed, Tables.Product_Definition.SellingPrice, price, Tables.Product_Definition.Summary, name + " summary",
                Tables.Product_Definition.Description, name + " description");
    }

    int record(int group, int price, String properties) throws Exception {
        // Every record gets quantity 7, has the seller as supplier and lister, and is verified by
        // user 1; properties may be null.
        return TestDatabase.insert(Tables.ProductRecord.Table, Tables.ProductRecord.ProductDefID, group, Tables.ProductRecord.Price, price, Tables.ProductRecord.Quantity, 7,
                Tables.ProductRecord.Supplierid, seller, Tables.ProductRecord.Product_ListedBy_ID, seller, Tables.ProductRecord.verified_by_ID, 1, "properties", properties);
    }

    @Before
    public void setUp() throws Exception {
        // Resetting also makes ids start again at 1, which is why later assertions can expect the
        // stock record ids 1 to 5.
        TestDatabase.reset();
        seller = GeneralAccountManagerTest.member("Ada", "Obi", "ada@example.com", "+2348000000001");
        food = category("Food", "TopCategory");
        grains = category("Grains", "Category");
        rice = category("Rice", "SubCategory");
        brown = category("Brown rice", "SubCategory");
        home = category("Home", "TopCategory");
        // These joins chain food → grains → rice → brown, and home gets no children.
        join("TopCategory", food, "Category", grains);
        join("Category", grains, "SubCategory", rice);
        join("SubCategory", rice, "SubCategory", brown);
        // Soap is the only unlisted definition, so the listing filters must leave it out; the rice
        // bag sits in both grains and rice.
        soapGroup = group("Soap", "" + home, 0, 90);
        beansGroup = group("Beans", "" + grains, 1, 300);
        riceGroup = group("Rice bag", grains + "," + rice, 1, 500);
        // After the reset the two soap records take ids 1 and 2, beans takes 3, white rice 4 and
        // brown rice 5; soap at 90 is the cheapest record overall.
        record(soapGroup, 95, "Scent-Rose");
        record(soapGroup, 90, "Scent-Lime");
        beansRecord = record(beansGroup, 300, "Weight-5kg");
        riceRecord = record(riceGroup, 500, "Weight-10kg;Colour-White");
        brownRiceRecord = record(riceGroup, 450, "Weight-10kg;Colour-Brown");
    }

    @Test
    public void topCategoryOfACategory() throws Exception {
        // The lookup walks parent joins up to the top: brown → rice → grains → food.
        assertEquals(food, GeneralProductManager.getTopCategoryIDBySubCategoryID(grains));
        assertEquals(food, GeneralProductManager.getTopCategoryIDBySubCategoryID(rice));
        assertEquals(food, GeneralProductManager.getTopCategoryIDBySubCategoryID(brown));
        // A category that is itself at the top gives 0, not its own id.
        assertEquals(0, GeneralProductManager.getTopCategoryIDBySubCategoryID(home));
        int snacks = category("Snacks", "SubCategory");
        join("TopCategory", food, "SubCategory", snacks);
        // A subcategory joined directly to a top category, with no category in between, also
        // resolves.
        assertEquals(food, GeneralProductManager.getTopCategoryIDBySubCategoryID(snacks));
    }

    @Test
    public void descendantsOfACategory() throws Exception {
        assertEquals(Arrays.asList(grains), GeneralProductManager.getTopCategoryWithoutLimit(food));
        assertEquals(Arrays.asList(grains), GeneralProductManager.getTopCategory_CatIDs(food, 0, 10));
        assertEquals(Arrays.asList(grains), GeneralProductManager.getCatIDsWithLimit(food, 0, 10));
        // Getting all descendants of grains includes brown, which is reached through rice.
        assertEquals(Arrays.asList(rice, brown), GeneralProductManager.getCat_SubCatsWithoutLimit(grains));
        assertEquals(Arrays.asList(rice, brown), GeneralProductManager.getTopCategory_SubCategories(grains, 0, 10));
        // The limited form returns only the direct child rice.
        assertEquals(Arrays.asList(rice), GeneralProductManager.getSubCatIDsWithLimit(grains, 0, 10));
        assertEquals(Arrays.asList(grains), GeneralProductManager.getCat_CatSubIDsWithoutLimit2(food));
        // A leaf category gives an empty list.
        assertTrue(GeneralProductManager.getCat_SubCatsWithoutLimit(brown).isEmpty());
    }

    @Test
    public void categoryMenus() throws Exception {
        assertEquals(Arrays.asList(grains), GeneralProductManager.GetProductCatIDs());
        // Both top categories are listed here, but the next call returns food alone and leaves out
        // home, which has no joined children.
        assertEquals(Arrays.asList(food, home), GeneralProductManager.GetAllTopCatategoryIDs());
        assertEquals(Arrays.asList(food), GeneralProductManager.GetAllTopCategories());
        // The full list comes back sorted by name, not by id.
        assertEquals(Arrays.asList(brown, food, grains, home, rice), GeneralProductManager.GetAllCategories());
        // The random pick returns all five categories, so its size is checked and not its order.
        assertEquals(5, GeneralProductManager.GetRandomProductCategories().size());
        assertEquals(Arrays.asList(food), GeneralProductManager.GetRandomTopProductCategories());
        assertEquals(Arrays.asList(food), GeneralProductManager.GetProductCatIDsWithLimit(5));
        assertEquals("Grains", GeneralProductManager.GetProductCatDetails(grains).get(Tables.Product_Category.Name));
        // The map's values come out in name order, matching the sorted full list.
        assertEquals(Arrays.asList("Brown rice", "Food", "Grains", "Home", "Rice"), Arrays.asList(GeneralProductManager.GetAllProductCategoriesIdName(0, 10).values().toArray()));
    }

    @Test
    public void categoriesOfAProduct() throws Exception {
        // Takes a stock record id and returns its definition's raw Category string.
        assertEquals(grains + "," + rice, GeneralProductManager.GetProductCategoryId(riceRecord));
        assertEquals("Grains", GeneralProductManager.GetProductCategoryNames(riceRecord).get(grains));
        // The names are each followed by ", ", so the result ends with a trailing separator.
        assertEquals("Grains, Rice, ", GeneralProductManager.GetProductCategoryName(riceRecord));
        // Of the rice bag's two categories, this returns only the first id.
        assertEquals(grains, GeneralProductManager.GetProductCategoryIdByProductId(riceGroup));
        assertEquals(grains + "," + rice, GeneralProductManager.getProductGroupCatgories(riceGroup));
        // The two names are compared as sets because their order is not checked.
        assertEquals(new java.util.HashSet<>(Arrays.asList("Grains", "Rice")), new java.util.HashSet<>(Arrays.asList(GeneralProductManager.GetProductDefCategoryList(riceGroup).split(","))));
        // The category string "0," names no real category, so the name map for soap record 1 comes
        // back empty.
        DBManager.UpdateStringData(Tables.Product_Definition.Table, Tables.Product_Definition.Category, "0,", "where id = " + soapGroup);
        assertTrue(GeneralProductManager.GetProductCategoryNames(1).isEmpty());
    }

    @Test
    public void browsingShowsOnlyListedProducts() throws Exception {
        // Soap is unlisted and absent from both browsing results, and the search text "Rice"
        // matches only the rice bag.
        assertEquals(Arrays.asList(beansGroup, riceGroup), GeneralProductManager.GetAllWebShopProducts("", 0, 10));
        assertEquals(Arrays.asList(riceGroup), GeneralProductManager.GetAllWebShopProducts("Rice", 0, 10));
        assertEquals(Arrays.asList(beansGroup, riceGroup), GeneralProductManager.GetProducts("", 0, 10));
        // The sort text orders by selling price, 500 before 300.
        assertEquals(Arrays.asList(riceGroup, beansGroup), GeneralProductManager.GetProducts("", 0, 10, "selling_price DESC"));
        assertEquals(Arrays.asList(riceGroup), GeneralProductManager.GetProducts1("Rice", 0, 10, "selling_price"));
        // a quote in the search text is searched for, and a sort field is a column
        assertTrue(GeneralProductManager.GetAllWebShopProducts("Ada's", 0, 10).isEmpty());
        assertTrue(GeneralProductManager.GetProducts("Ada's", 0, 10).isEmpty());
        assertTrue(GeneralProductManager.GetProducts("Ada's", 0, 10, "name").isEmpty());
        assertTrue(GeneralProductManager.GetProducts1("Ada's", 0, 10, "selling_price").isEmpty());
        assertTrue(GeneralProductManager.getProductGroupIdNames("Ada's", 0, 10).isEmpty());
        // A sort text that is more than a plain column is refused with an SQLException that quotes
        // it.
        try {
            GeneralProductManager.GetProducts("", 0, 10, "name, (select 1)");
            fail();
        } catch (java.sql.SQLException refused) {
            assertEquals("Invalid sort field: name, (select 1)", refused.getMessage());
        }
        // Only the two listed definitions are candidates.
        assertEquals(2, GeneralProductManager.GetRandomProducts().size());
        // Offset 1 over the five records leaves four.
        assertEquals(4, GeneralProductManager.GetAllProducts("", 1, 10).size());
        // This count includes the unlisted soap definition.
        assertEquals(3, GeneralProductManager.GetAllProductDef(0, 10).size());
        assertEquals(Arrays.asList(riceRecord, brownRiceRecord), GeneralProductManager.GetProductDefProductListIds(riceGroup));
        assertTrue(GeneralProductManager.checkIfProductIsListedOnWebshop(riceGroup));
        assertFalse(GeneralProductManager.checkIfProductIsListedOnWebshop(soapGroup));
        assertEquals(riceRecord, GeneralProductManager.get1stProductInProductGroup(riceGroup));
        // Soap has records but is unlisted, and the first-record lookup gives 0 for it.
        assertEquals(0, GeneralProductManager.get1stProductInProductGroup(soapGroup));
        assertEquals("Rice bag", GeneralProductManager.getProductGroupIdNames("Rice", 0, 10).get(riceGroup));
        // Offset 1 with limit 2 skips one definition, and the kept ids are compared as a set.
        assertEquals(new java.util.HashSet<>(Arrays.asList(riceGroup, soapGroup)), GeneralProductManager.getProductGroupIdNames("", 1, 2).keySet());
        // Prices 95, 90, 300, 500 and 450 make record 2, soap at 90, the cheapest overall; within
        // the rice group brown at 450 beats 500.
        assertEquals(2, GeneralProductManager.GetProductIdWithSmallestPrice());
        assertEquals(brownRiceRecord, GeneralProductManager.GetProductIdWithSmallestPrice(riceGroup, ""));
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), GeneralProductManager.GetProductRecordIDs());
        assertEquals(5, GeneralProductManager.GetSellerListedProductIds(seller).size());
        // 7 is the quantity that record() gives to every record.
        assertEquals(7, GeneralProductManager.getProductQuantity(riceGroup));
    }

    @Test
    public void productPage() throws Exception {
        // One review with rating 4 gives an average of "4.0" and a review count of "1".
        GeneralReviewManager.PostProductReview(seller, 4, "Good", riceGroup, "Product");
        // The promo ends three days from today, so it is still running, and its 480 for the rice
        // bag replaces the listed 500 on the page.
        TestDatabase.insert(Tables.Promo.Table, Tables.Promo.EndDate, java.sql.Date.valueOf(UtilityManager.CurrentDate().toLocalDate().plusDays(3)), Tables.Promo.ProductDetails, beansGroup + ":250;" + riceGroup + ":480");
        // Accounts are created for users 1, 2 and the seller before the inventory call, which
        // needs them.
        for (int user : new int[]{1, 2, seller}) {
            GeneralAccountManager.CreateAccountRecord(user);
        }
        GeneralAccountManager.CreateNewInventory(seller, 0, 500, "", "", "", riceGroup, "Products");
        HashMap<String, String> page = GeneralProductManager.GetProductDetails(riceGroup);
        assertEquals("Rice bag", page.get(Tables.Product_Definition.Name));
        assertEquals("" + riceGroup, page.get("id"));
        assertEquals("Rice bag description", page.get(Tables.Product_Definition.Description));
        // The inventory name is "Product - " followed by the definition name.
        assertEquals("Product - Rice bag", page.get("InvTransItemName"));
        assertEquals("480", page.get("selling_price"));
        assertEquals("4.0", page.get("ProductAverageRating"));
        assertEquals("1", page.get("reviewNumber"));
        assertEquals("Listed", page.get("listed"));
        // The owner name is the seller's first and last names joined by a space.
        assertEquals("Ada Obi", page.get("ProductOwnerName"));
        assertEquals("+2348000000001", page.get("SupplierPhone"));
        assertEquals("Wealth Market", page.get("VerifiedByName"));
        // The category names keep the trailing ", " seen in GetProductCategoryName.
        assertEquals("Grains, Rice, ", page.get("category_name"));

        assertEquals("Rice bag", GeneralProductManager.GetProductName(riceGroup));
        assertEquals("Rice bag", GeneralProductManager.GetProductGroupName(riceGroup));
        assertEquals(riceGroup, GeneralProductManager.GetProductGroupID(brownRiceRecord));
        // For a stock record this gives the record's own price, 450, not the definition's 500.
        assertEquals("450", GeneralProductManager.GetProductPrice(brownRiceRecord));
        assertEquals(450.0, GeneralProductManager.GetProductAveragePrice(brownRiceRecord), 0.0);
        assertEquals("Rice bag summary", GeneralProductManager.GetProductSummary(riceRecord));
        assertEquals("Rice bag summary", GeneralProductManager.getProductGroupSummary(riceGroup));
        assertEquals("Rice bag description", GeneralProductManager.GetProductDescription(brownRiceRecord));
        // Both records of the rice group are listed, the queried record included.
        assertEquals(Arrays.asList(brownRiceRecord, riceRecord), GeneralProductManager.GetProductVariationIds(riceRecord, 0, 10));
        // Beans has a single record, so it has no variations.
        assertTrue(GeneralProductManager.GetProductVariationIds(beansRecord, 0, 10).isEmpty());
        // "Weight-10kg;Colour-Brown" is split on ";" and then on "-", giving the map entry Colour
        // → Brown.
        assertEquals("Brown", GeneralProductManager.GetProductProperties(brownRiceRecord).get("Colour"));
        // A record stored with null properties gives an empty map.
        assertTrue(GeneralProductManager.GetProductProperties(record(beansGroup, 310, null)).isEmpty());
        // No order history exists here, so the count is 0.
        assertEquals(0, GeneralProductManager.GetNumberOfPeopleThatOrderedProduct(riceGroup));
    }

    @Test
    public void promotions() throws Exception {
        int old = TestDatabase.insert(Tables.Promo.Table, Tables.Promo.EndDate, java.sql.Date.valueOf("2020-01-01"), Tables.Promo.ProductDetails, riceGroup + ":100");
        // A promo whose end date is already past is ignored, so no promo price is found.
        assertEquals("", GeneralProductManager.getPromoProductPrice(riceGroup));
        int promo = TestDatabase.insert(Tables.Promo.Table, Tables.Promo.EndDate, java.sql.Date.valueOf("2099-01-01"), Tables.Promo.ProductDetails, riceGroup + ":480;" + riceGroup + ":470");
        // When a promo lists the same product twice, the later entry, 470, is the one returned.
        assertEquals("470", GeneralProductManager.getPromoProductPrice(riceGroup));
        assertEquals("", GeneralProductManager.getPromoProductPrice(beansGroup));
        // The newest promo comes first.
        assertEquals(Arrays.asList(promo, old), GeneralProductManager.GetPromoIDS());
        // The end date is returned in year-month-day form.
        assertEquals("2099-01-01", GeneralProductManager.GetPromoDetails(promo).get(Tables.Promo.EndDate));
    }

    @Test
    public void relatedProducts() throws Exception {
        TestDatabase.insert(Tables.InventoryJoin.Table, Tables.InventoryJoin.ItemOneType, "Product", Tables.InventoryJoin.ItemOneID, riceGroup, Tables.InventoryJoin.ItemTwoType, "Product", Tables.InventoryJoin.ItemTwoID, beansGroup);
        TestDatabase.insert(Tables.InventoryJoin.Table, Tables.InventoryJoin.ItemOneType, "Product", Tables.InventoryJoin.ItemOneID, riceGroup, Tables.InventoryJoin.ItemTwoType, "Product", Tables.InventoryJoin.ItemTwoID, soapGroup);
        // Rice is joined to beans and soap, but only the beans record is returned; soap's records
        // are not.
        assertEquals(Arrays.asList(beansRecord), GeneralProductManager.GetRelatedProductIds(riceGroup, 0, 10));
        // The arguments are the reverse of the stored row, and the result is that join row's id, 1
        // after the reset.
        assertEquals(Arrays.asList(1), GeneralProductManager.GetRelatedProductEntry(beansGroup, riceGroup));
        // Both the related product and the queried one are included.
        assertEquals(Arrays.asList(beansGroup, riceGroup), GeneralProductManager.GetRelatedProductsById(riceGroup));
        assertEquals(Arrays.asList(beansGroup, riceGroup), GeneralProductManager.GetRelatedProductsByName(riceGroup));
        assertEquals("Beans", GeneralProductManager.GetRelatedProduct(riceGroup).get(beansGroup));
        // a service linked to a product is not a related product
        TestDatabase.insert(Tables.InventoryJoin.Table, Tables.InventoryJoin.ItemOneType, "Service", Tables.InventoryJoin.ItemOneID, beansGroup, Tables.InventoryJoin.ItemTwoType, "Product", Tables.InventoryJoin.ItemTwoID, soapGroup);
        // Soap finds the rice record through the earlier rice → soap join, and the new Service
        // join from beans is not counted.
        assertEquals(Arrays.asList(riceRecord), GeneralProductManager.GetRelatedProductIds(soapGroup, 0, 10));
        assertTrue(GeneralProductManager.GetRelatedProductEntry(soapGroup, beansGroup).isEmpty());
    }

    @Test
    public void stockThreshold() throws Exception {
        // The out-of-stock threshold is 5.
        assertEquals(5, GeneralProductManager.getOutOfStockVal());
    }

    @Test
    public void poolSubmissionFromSubmittingToRemoval() throws Exception {
        // Two overloads are used: the longer one also stores a unit and a ";"-joined list of
        // variants.
        int pool = GeneralProductManager.listUserProduct(seller, "Yam", grains, "Tubers", "Fresh yams", 20, 800, "Size-Large", "yam");
        int other = GeneralProductManager.listUserProduct(seller, "Garri", grains, "Flakes", "White garri", 5, 300, "", "", "bag", "white;yellow");
        assertEquals(Arrays.asList(pool, other), GeneralProductManager.GetSellerProductIds(seller));
        // Newly submitted products start out pending.
        assertEquals(Arrays.asList(pool, other), GeneralProductManager.GetSellerPendingProductIds(seller));
        // Offset 1 skips the first of the two pool entries.
        assertEquals(Arrays.asList(other), GeneralProductManager.GetProductListed("", 1, 10));
        assertEquals("white;yellow", GeneralProductManager.GetProductListedDetails(other).get(Tables.ProductPool.Variants));

        // The review details add the category name and the supplier's name and phone to the pool
        // row.
        HashMap<String, String> review = GeneralProductManager.GetPoolProductDetails(pool);
        assertEquals("Grains", review.get("category_name"));
        assertEquals("Ada Obi", review.get("SupplierName"));
        assertEquals("+2348000000001", review.get("SupplierPhone"));

        DBManager.UpdateStringData(Tables.ProductPool.Table, Tables.ProductPool.Status, "Accepted", "where id = " + other);
        // Once a pool entry's status is Accepted it cannot be deleted, and the call answers with
        // this message and not "successful".
        assertEquals("Product exists on the Shop and cannot be deleted", GeneralProductManager.DeleteUserListedProduct(other));
        assertEquals("successful", GeneralProductManager.DeleteUserListedProduct(pool));
        assertEquals(Arrays.asList(other), GeneralProductManager.GetSellerProductIds(seller));

        // The image files are named "product-" + id + ".png" under two separate unlisted-image
        // folders.
        File portal = new File(FilePathManager.getInstance().getPortalUnlistedProductImageAddress() + "product-" + other + ".png");
        File manager = new File(FilePathManager.getInstance().getManagerUnlistedProductImageAddress() + "product-" + other + ".png");
        portal.createNewFile();
        manager.createNewFile();
        // Removing the entry from the pool deletes its row and both image files.
        assertEquals("successful", GeneralProductManager.RemoveFromProductPool(other));
        assertFalse(portal.exists() || manager.exists());
        assertTrue(GeneralProductManager.GetSellerProductIds(seller).isEmpty());
        // No image remains, so deleting it again reports false.
        assertFalse(GeneralProductManager.DeleteProductImage(other));
    }

    @Test
    public void editingAShopProduct() throws Exception {
        // An empty field leaves that column unchanged, as the summary check below shows.
        assertEquals("success", GeneralProductManager.EditShopProduct(riceGroup, "Rice sack", "", "Long grain", "520"));
        HashMap<String, String> row = DBManager.GetTableData(Tables.Product_Definition.Table, "where id = " + riceGroup);
        assertEquals("Rice sack", row.get(Tables.Product_Definition.Name));
        assertEquals("Rice bag summary", row.get(Tables.Product_Definition.Summary));
        assertEquals("Long grain", row.get(Tables.Product_Definition.Description));
        assertEquals("520", row.get(Tables.Product_Definition.SellingPrice));
        // A record of the edited group now reports the new price, where it gave 450 before.
        assertEquals("520", GeneralProductManager.GetProductPrice(brownRiceRecord));
        // When every field is empty, nothing is edited and the answer is an empty string.
        assertEquals("", GeneralProductManager.EditShopProduct(riceGroup, "", "", "", ""));
        assertEquals("success", GeneralProductManager.UpdateProductSummary(riceGroup, "Sacks"));
        // Passing 0 unlists the product.
        assertEquals("success", GeneralProductManager.ListAndUnListProduct(riceGroup, 0));
        assertFalse(GeneralProductManager.checkIfProductIsListedOnWebshop(riceGroup));
        assertEquals("success", GeneralProductManager.DecreaseProductQuantity(riceGroup, 3));
        assertEquals(3, GeneralProductManager.getProductQuantity(riceGroup));
    }

    int[] place() throws Exception {
        // getAddressId takes the parent ids and a level name, and returns the id of a matching row
        // or adds one. The parents are {0} for a state, the state for an LGA, state and LGA for a
        // town, LGA and town for a bus stop, and town and stop for a street.
        int state = GeneralProductManager.getAddressId(new int[]{0}, "State", "Lagos");
        int lga = GeneralProductManager.getAddressId(new int[]{state}, "LGA", "Ikeja");
        int town = GeneralProductManager.getAddressId(new int[]{state, lga}, "TownfromState", "Allen");
        int stop = GeneralProductManager.getAddressId(new int[]{lga, town}, "BstopfromLGA", "Allen Junction");
        int street = GeneralProductManager.getAddressId(new int[]{town, stop}, "StreetfromTown", "Opebi Road");
        return new int[]{state, lga, town, stop, street};
    }

    @Test
    public void placesAreReusedOrAdded() throws Exception {
        int[] p = place();
        // The match ignores case, so a different spelling of the same name reuses the row instead
        // of adding one.
        assertEquals(p[0], GeneralProductManager.getAddressId(new int[]{0}, "State", "LAGOS"));
        assertEquals(p[4], GeneralProductManager.getAddressId(new int[]{p[2], p[3]}, "StreetfromTown", "opebi road"));
        // Only one state row exists after all the lookups.
        assertEquals(1, DBManager.GetIntArrayList("id", Tables.StateTable.Table, "").size());
        // A level name the function does not handle gives 0.
        assertEquals(0, GeneralProductManager.getAddressId(new int[]{0}, "Country", "Nigeria"));
    }

    @Test
    public void pickupCentres() throws Exception {
        int[] p = place();
        int lcda = TestDatabase.insert(Tables.LCDATable.Table, Tables.LCDATable.Name, "Onigbongbo");
        // The stored address runs from street up to state, each part separated by ", ", and ends
        // with the state name plus " State.".
        assertEquals("success", GeneralProductManager.AddPickUpAddress("Allen hub", p[0], p[1], 1, p[2], p[3], p[4], 200, "8-5", "+2341"));
        HashMap<String, String> centre = DBManager.GetTableData(Tables.PickUpCenter.Table, "");
        assertEquals("Opebi Road, Allen Junction, Allen, Ikeja, Lagos State.", centre.get(Tables.PickUpCenter.Address));
        assertEquals("success", GeneralProductManager.EditPickUpAddress("Allen hub 2", p[0], p[1], lcda, p[2], p[3], p[4], 250, "9-5", "+2342", Integer.parseInt(centre.get("id"))));
        centre = DBManager.GetTableData(Tables.PickUpCenter.Table, "");
        // After the edit with the LCDA row's id, the LCDA name appears between the town and the
        // LGA.
        assertEquals("Opebi Road, Allen Junction, Allen, Onigbongbo, Ikeja, Lagos State.", centre.get(Tables.PickUpCenter.Address));
        // The centre fee is stored and read back as text.
        assertEquals("250", centre.get(Tables.PickUpCenter.CenterFees));
    }

    @Test
    public void deliveryAddresses() throws Exception {
        int[] p = place();
        assertEquals("success", GeneralProductManager.AddUserAddress("Home", p[0], p[1], 1, p[2], p[3], p[4], "No. 4", seller));
        HashMap<String, String> address = DBManager.GetTableData(Tables.AddressTable.Table, "");
        // A user address puts the house detail in front of the same place chain.
        assertEquals("No. 4, Opebi Road, Allen Junction, Allen, Ikeja, Lagos State.", address.get(Tables.AddressTable.Address));
        assertEquals("success", GeneralProductManager.EditUserAddress("Office", p[0], p[1], 1, p[2], p[3], p[4], "No. 9", Integer.parseInt(address.get("id"))));
        address = DBManager.GetTableData(Tables.AddressTable.Table, "");
        assertEquals("Office", address.get(Tables.AddressTable.Name));
        assertEquals("No. 9, Opebi Road, Allen Junction, Allen, Ikeja, Lagos State.", address.get(Tables.AddressTable.Address));
    }

    @Test
    public void unitsAndHsCodes() throws Exception {
        int bag = TestDatabase.insert(Tables.ProductUnits.Table, "Name", "Bag");
        TestDatabase.insert(Tables.ProductUnits.Table, "Name", "Kg");
        int code = TestDatabase.insert(Tables.HsCode.Table, "Code", "1006", "Description", "Rice");
        // Limit 1 returns only the first unit.
        assertEquals(Arrays.asList(bag), GeneralProductManager.GetAllProductUnits("", 0, 1));
        assertEquals(Arrays.asList(code), GeneralProductManager.GetAllProductHscodes("", 0, 10));
        assertEquals("Bag", GeneralProductManager.GetProductUnitsDetails(bag).get("Name"));
        assertEquals("1006", GeneralProductManager.GetProductHscodeDetails(code).get("Code"));
    }
}
