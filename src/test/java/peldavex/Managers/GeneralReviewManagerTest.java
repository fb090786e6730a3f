/*
 * Checks GeneralReviewManager's posting of a rating and text against an object id and a kind, and
 * the reads that count, list, average and page those reviews. setUp resets the database and
 * creates a member named Ada Obi and a listed product Rice priced 500. One test traces two product
 * reviews through every read; the other shows that reviews posted with kind Service stay out of
 * the product reads.
 */
package peldavex.Managers;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import peldavex.Tables.Tables;

public class GeneralReviewManagerTest {

    int product, member;

    @Before
    public void setUp() throws Exception {
        TestDatabase.reset();
        member = TestDatabase.insert(Tables.UserTable.Table, Tables.UserTable.UserGroupID, 1);
        TestDatabase.insert(Tables.Member.Table, Tables.Member.UserID, member, Tables.Member.FirstName, "Ada", Tables.Member.LastName, "Obi");
        product = TestDatabase.insert(Tables.Product_Definition.Table, Tables.Product_Definition.Name, "Rice", Tables.Product_Definition.Listed, 1);
        TestDatabase.insert(Tables.ProductRecord.Table, Tables.ProductRecord.ProductDefID, product, Tables.ProductRecord.Price, 500);
    }

    @Test
    public void postedReviewIsReadBackWithNamesCountAndAverage() throws Exception {
        // Posts two ratings on the same product by the same member; both are accepted.
        assertEquals("success", GeneralReviewManager.PostProductReview(member, 4, "Good rice", product, "Product"));
        assertEquals("success", GeneralReviewManager.PostProductReview(member, 3, "Fair", product, "Product"));

        assertEquals(2, GeneralReviewManager.GetNumberOfReviews(product));
        // Ratings come back as strings oldest first, while review ids come back newest first, [2,
        // 1].
        assertEquals(Arrays.asList("4", "3"), GeneralReviewManager.GetProductRatings(product));
        // The average is (4 + 3) / 2 = 3.5.
        assertEquals(3.5, GeneralReviewManager.GetProductAverageRating(product), 0.001);
        assertEquals(Arrays.asList(2, 1), GeneralReviewManager.GetProductReviewIds(product, 0, 10));
        int first = GeneralReviewManager.GetProductReviewIds(product, 0, 10).get(0);
        HashMap<String, String> details = GeneralReviewManager.GetReviewDetails(first);
        assertEquals("Ada Obi", details.get("Username"));
        assertEquals("Rice", details.get("ProductName"));
        // The review date is compared with the raw CurrentDate string, not a readDate-formatted
        // one.
        assertEquals(UtilityManager.CurrentDate().toString(), details.get(Tables.ObjectReview.Date));
        assertEquals(2, GeneralReviewManager.getUserProductReviews(product, member).size());
        assertEquals(Arrays.asList(product, product), GeneralReviewManager.userReviewProdIds(member));
        assertEquals(2, GeneralReviewManager.getUserProductReviewIDs(member).size());
        // Passing 1 instead of 0 as the second argument skips the newest review and leaves one id.
        assertEquals(1, GeneralReviewManager.GetProductReviewIds(product, 1, 10).size());
    }

    @Test
    public void reviewsAreKeptApartByKind() throws Exception {
        assertEquals("success", GeneralReviewManager.PostProductReview(member, 5, "Quick", 9, "Service"));
        assertEquals("success", GeneralReviewManager.PostProductReview(member, 4, "Late", 9, "Service"));
        assertEquals(Arrays.asList(2, 1), GeneralReviewManager.GetServiceReviewIds(9, 0, 10));
        // With no product reviews on id 9 the count is 0 and the average is 0.0.
        assertEquals(0, GeneralReviewManager.GetNumberOfReviews(9));
        assertEquals(0.0, GeneralReviewManager.GetProductAverageRating(9), 0.0);
        assertEquals(0, GeneralReviewManager.GetProductReviewIds(product, 0, 10).size());
    }
}
