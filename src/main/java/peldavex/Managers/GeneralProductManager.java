package peldavex.Managers;

import com.twilio.sdk.TwilioRestException;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import peldavex.Tables.Tables.*;

public class GeneralProductManager {

    /**
     * Get the order status of a order
     * @param OrderID
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static String getOrderStatus(int OrderID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        String result = "";
        result = DBManager.GetString(Orders.Status, Orders.Table, "where " + Orders.ID + " = " + OrderID);
        
        return result;
    }
    
    /**
     * Get the order amount of a order
     * @param OrderID
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static String getOrderAmount(int OrderID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        String result = "";
        result = DBManager.GetString(Orders.Amount, Orders.Table, "where " + Orders.ID + " = " + OrderID);
        
        return result;
    }
    
    /**
     * Get the order number of a order
     * @param OrderID
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static String getOrderNumber(int OrderID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        String result = "";
        result = DBManager.GetString(Orders.OrderNumber, Orders.Table, "where " + Orders.ID + " = " + OrderID);
        
        return result;
    }
    
    /**
     * Get the payment type of a order
     * @param OrderID
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static String getOrderorderPaymentType(int OrderID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        String result = "";
        result = DBManager.GetString(Orders.PaymentType, Orders.Table, "where " + Orders.ID + " = " + OrderID);
        
        return result;
    }
    
    /**
     * Cancel an order and send email, sms to relevant parties and also make
     * transfers
     * @param OrderID
     * @param Amount
     * @param UserID
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.text.ParseException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static String CancelOrderRequest(int     OrderID, 
                                            String  Amount,
                                            int     UserID
                                            ) throws ClassNotFoundException, SQLException, ParseException, UnsupportedEncodingException 
    {
        String result = "";
        result = DBManager.UpdateStringData(Orders.Table, Orders.Status, "Cancelled", "where " + Orders.ID + " = " + OrderID);
        int amount = Integer.parseInt(Amount);
        String PhoneNumber = "";
        String Comment = "";
        String Subject = "Order Cancelled";
        String OrderNumber = getOrderNumber(OrderID);
        String Content = "Order Number "+OrderNumber+" has been cancelled";
        
        GeneralMessageManager.sendMemberMessage(1, Content, Subject, UserID);
        
        String username = GeneralUserManager.getUserName(UserID);
        String orderPaymentType = getOrderorderPaymentType(OrderID);
        if (orderPaymentType.equals("WithCash"))
        {
            Comment = username 
                    + " has cancelled an order and " + GeneralAccountManager.FormatNumber(amount) 
                    + " has been transferred to " + username + " Warrants Account for cash payment on checkout";
            GeneralAccountManager.Transfer(GeneralAccountManager.WealthMarketUserID, 
                    UserID, 1, 3, 1, amount, "To-Online", Comment, "Transfer", 0); 
        }
        else if(orderPaymentType.equals("WithWarrant"))
        {
            Comment = "You cancelled an order, please check your email for order details";
            GeneralAccountManager.Transfer(UserID, UserID, 1, 3, 1, amount, "To-Online", Comment, "Move Market Instrument", 0);
        }
        ArrayList<Integer> IDs = getOrderHistoryIDs(OrderID);
        if(!IDs.isEmpty())
        {
            for(int ID : IDs)
            {
                int TransTypeId = GeneralAccountManager.GetInventoryTypeIDByType("Products Inventory");
                int InventoryTypeID = GeneralInventoryManager.GetInventoryTypeIdByInventoryType("Products");
                int ProductID = GetProductIDByOrderHistoryID(ID);
                String productname = DBManager.GetString(Product_Definition.Name, Product_Definition.Table, "where " + Product_Definition.ID + " = " + ProductID);
                String Description = "The order that involved  product - " + productname + " has been cancelled.";
                GeneralInventoryManager.LogInventoryTransaction(UserID, ProductID, InventoryTypeID, "", TransTypeId, Description);
                
                DBManager.DeleteObject(OrderHistory.Table, "where " + OrderHistory.ID + " = " + ID );
            }
        }
        
        try 
        {
           PhoneNumber = GeneralUserManager.getUserPhone(UserID);
           
           try 
           {
               SMSManager.sendSMS(Comment, PhoneNumber);
           } 
           catch (TwilioRestException e) 
           {

           }
        } 
        catch (UnsupportedEncodingException | ClassNotFoundException | SQLException em) 
        {
           System.out.print(em.getMessage());
        }
        return result;
    }
    
    /**
     * Get the order history IDs of an order
     * @param OrderID
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static ArrayList<Integer> getOrderHistoryIDs(int OrderID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException 
    {
        ArrayList<Integer> IDS = new ArrayList<Integer>();
       
        IDS = DBManager.GetIntArrayList(OrderHistory.ID, OrderHistory.Table, "where " + OrderHistory.OrderID + " = " + OrderID);
        
        return IDS;
    }
    
    /**
     * Get the top categories of a particular subcategory or category 
     * @param SubCatID
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    
    public static int getTopCategoryIDBySubCategoryID(int SubCatID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        int CatID = 0;
        String Parent = "";
        Parent = DBManager.GetString(ProductJoin.ItemOneType, ProductJoin.Table, "WHERE " + ProductJoin.ItemTwoType + " = 'SubCategory' and " +ProductJoin.ItemTwoID+" = "+SubCatID);
       
        if(Parent.equals("none"))
        {
            Parent = DBManager.GetString(ProductJoin.ItemOneType, ProductJoin.Table, "WHERE " + ProductJoin.ItemTwoType + " = 'Category' and " +ProductJoin.ItemTwoID+" = "+SubCatID);
            if(Parent.equals("none"))
            {
               return 0;
            }
            else if(Parent.equals("TopCategory"))
            {
                CatID = DBManager.GetInt(ProductJoin.ItemOneID, ProductJoin.Table, "WHERE " + ProductJoin.ItemOneType + " = 'TopCategory' and "
                                                        +ProductJoin.ItemTwoType+" = 'Category' and "+ProductJoin.ItemTwoID + " = "+SubCatID);
            }
        }
        else if(Parent.equals("SubCategory"))
        {
            int ParentID = DBManager.GetInt(ProductJoin.ItemOneID, ProductJoin.Table, "WHERE " + ProductJoin.ItemOneType + " = 'Category' and "
                                                        +ProductJoin.ItemTwoType+" = 'SubCategory' and "+ProductJoin.ItemTwoID + " = "+SubCatID);
            if(ParentID == 0)
            {
                ParentID = DBManager.GetInt(ProductJoin.ItemOneID, ProductJoin.Table, "WHERE " + ProductJoin.ItemOneType + " = 'SubCategory' and "
                                                        +ProductJoin.ItemTwoType+" = 'SubCategory' and "+ProductJoin.ItemTwoID + " = "+SubCatID);
            }
            CatID  = getTopCategoryIDBySubCategoryID(ParentID);
            
            
        }
        else if(Parent.equals("Category"))
        {
            CatID = getTopCategoryIDBySubCategoryID(DBManager.GetInt(ProductJoin.ItemOneID, ProductJoin.Table, "WHERE " + ProductJoin.ItemOneType + " = 'Category' and "
                                                        +ProductJoin.ItemTwoType+" = 'SubCategory' and "+ProductJoin.ItemTwoID + " = "+SubCatID));
        }
        else if(Parent.equals("TopCategory"))
        {
            CatID = DBManager.GetInt(ProductJoin.ItemOneID, ProductJoin.Table, "WHERE " + ProductJoin.ItemOneType + " = 'TopCategory' and "
                                                        +ProductJoin.ItemTwoType+" = 'SubCategory' and "+ProductJoin.ItemTwoID + " = "+SubCatID);
        }
        
        return CatID;
    }
    /**
     * Get IDs of the Categories under a Topcategory
     * @param CategoryID
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public  static ArrayList<Integer> getTopCategory_CatIDs(int CategoryID, int start, int limit) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        ArrayList<Integer> Ids = new ArrayList<>();
        Ids = getTopCat_CatIDsWithLimit(CategoryID, start, limit);
        
        //Make sure there is no duplicate 
        Ids = UtilityManager.removeDuplicatesIntegerArrayList(Ids);
        
        return Ids;
    }
    /**
     * Get IDs of the Categories under a Category
     * @param CategoryID
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    
    public static ArrayList<Integer> getCatIDsWithLimit(int CategoryID, int start, int limit) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        ArrayList<Integer> ChildCatIDs = new ArrayList<Integer>();
        
        ChildCatIDs = DBManager.GetIntArrayListDescending(ProductJoin.ItemTwoID, ProductJoin.Table, "WHERE " + ProductJoin.ItemTwoType + " = 'Category' and " 
                + ProductJoin.ItemOneID + " = " + CategoryID + " LIMIT "+start+", "+limit);
        UtilityManager.removeDuplicatesIntegerArrayList(ChildCatIDs);
                
        return ChildCatIDs;
    }
    /**
     * Get IDs of the SubCategories under a Category
     * @param CategoryID
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static ArrayList<Integer> getSubCatIDsWithLimit(int CategoryID, int start,int limit) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        ArrayList<Integer> ChildCatIDs = new ArrayList<Integer>();
        
        ChildCatIDs = DBManager.GetIntArrayListDescending(ProductJoin.ItemTwoID, ProductJoin.Table, "WHERE " + ProductJoin.ItemTwoType + " = 'SubCategory' and " 
                + ProductJoin.ItemOneID + " = " + CategoryID+ " LIMIT "+start+", "+limit);
        
        UtilityManager.removeDuplicatesIntegerArrayList(ChildCatIDs);
                
        return ChildCatIDs;
    }
    /**
     * Get all Categories under a Topcategory including their subcategories
     * @param CategoryID
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static ArrayList<Integer> getTopCat_CatIDsWithLimit(int CategoryID, int start, int limit) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        ArrayList<Integer> SubCatIDs = new ArrayList<>();
        ArrayList<Integer> ChildCatIDs = new ArrayList<>();
        ArrayList<Integer> ParentIDs = new ArrayList<Integer>();
        ChildCatIDs = DBManager.GetIntArrayListDescending(ProductJoin.ItemTwoID, ProductJoin.Table, "WHERE " + ProductJoin.ItemTwoType + " = 'Category' and " 
                + ProductJoin.ItemOneID + " = " + CategoryID + " LIMIT "+start+", "+limit);
        
        if(!ChildCatIDs.isEmpty())
        {
            for(int i: ChildCatIDs)
            {
                ParentIDs = DBManager.GetIntArrayListDescending(ProductJoin.ItemTwoID, ProductJoin.Table, "WHERE " + ProductJoin.ItemOneType + " = 'SubCategory' and " 
                + ProductJoin.ItemTwoType + " = 'SubCategory' and " + ProductJoin.ItemOneID + " = " + i);
            
                SubCatIDs.add(i);
                while(!ParentIDs.isEmpty())
                {
                    int par = ParentIDs.get(0);
                    SubCatIDs.add(par);
                    ArrayList<Integer> SubCategoryIDs = new ArrayList<Integer>();
                
                
                    SubCategoryIDs = DBManager.GetIntArrayListDescending(ProductJoin.ItemTwoID, ProductJoin.Table, "WHERE " + ProductJoin.ItemOneType + " = 'SubCategory' and " 
                    + ProductJoin.ItemTwoType + " = 'SubCategory' and " + ProductJoin.ItemOneID + " = " + par);
                
                    if(!SubCategoryIDs.isEmpty())
                    {
                        for(int id : SubCategoryIDs)
                        {
                            ParentIDs.add(id);
                            SubCatIDs.add(id);
                        }
                    }
                    ParentIDs.remove(0); 
                }
            }
        }
        
        UtilityManager.removeDuplicatesIntegerArrayList(SubCatIDs); //make sure there is no duplicates
        
        return SubCatIDs;
    }

    /**
     * Get all Categories under a Topcategory including their subcategories(without a limit)
     * @param CategoryID
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public  static ArrayList<Integer> getTopCategoryWithoutLimit(int CategoryID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        ArrayList<Integer> Ids = new ArrayList<>();
        Ids = getTopCatIDsWithoutLimit(CategoryID);
        
        //Make sure there is no duplicate 
        Ids = UtilityManager.removeDuplicatesIntegerArrayList(Ids);
        
        return Ids;
    }
    /**
     * Get all Categories under a Topcategory including their subcategories(without a limit)
     * @param CategoryID
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static ArrayList<Integer> getTopCatIDsWithoutLimit(int CategoryID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        ArrayList<Integer> SubCatIDs = new ArrayList<>();
        ArrayList<Integer> ChildCatIDs = new ArrayList<>();
        ArrayList<Integer> ParentIDs = new ArrayList<Integer>();
        ChildCatIDs = DBManager.GetIntArrayListDescending(ProductJoin.ItemTwoID, ProductJoin.Table, "WHERE " + ProductJoin.ItemTwoType + " = 'Category' and " 
                + ProductJoin.ItemOneID + " = " + CategoryID);
        
        if(!ChildCatIDs.isEmpty())
        {
            for(int i: ChildCatIDs)
            {
                ParentIDs = DBManager.GetIntArrayListDescending(ProductJoin.ItemTwoID, ProductJoin.Table, "WHERE " + ProductJoin.ItemOneType + " = 'Category' and " 
                + ProductJoin.ItemTwoType + " = 'Category' and " + ProductJoin.ItemOneID + " = " + i);
            
                SubCatIDs.add(i);
                while(!ParentIDs.isEmpty())
                {
                    int par = ParentIDs.get(0);
                    SubCatIDs.add(par);
                    ArrayList<Integer> SubCategoryIDs = new ArrayList<Integer>();
                
                
                    SubCategoryIDs = DBManager.GetIntArrayListDescending(ProductJoin.ItemTwoID, ProductJoin.Table, "WHERE " + ProductJoin.ItemOneType + " = 'Category' and " 
                    + ProductJoin.ItemTwoType + " = 'Category' and " + ProductJoin.ItemOneID + " = " + par);
                
                    if(!SubCategoryIDs.isEmpty())
                    {
                        for(int id : SubCategoryIDs)
                        {
                            ParentIDs.add(id);
                            SubCatIDs.add(id);
                        }
                    }
                    ParentIDs.remove(0); 
                }
            }
        }
        UtilityManager.removeDuplicatesIntegerArrayList(SubCatIDs); //make sure there is no duplicates 
        return SubCatIDs;
    }
    
    /**
     * Get all Categories under a Category including their subcategories(without a limit)
     * @param CategoryID
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public  static ArrayList<Integer> getCat_SubCatsWithoutLimit(int CategoryID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        ArrayList<Integer> Ids = new ArrayList<>();
        Ids = getCat_SubCatIDsWithoutLimit(CategoryID);
        
        //Make sure there is no duplicate 
        Ids = UtilityManager.removeDuplicatesIntegerArrayList(Ids);
        
        return Ids;
    }
    /**
     * Get all Categories under a Category including their subCatecategories(without a limit)
     * @param CategoryID
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static ArrayList<Integer> getCat_SubCatIDsWithoutLimit(int CategoryID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        ArrayList<Integer> SubCatIDs = new ArrayList<>();
        ArrayList<Integer> ChildCatIDs = new ArrayList<>();
        ArrayList<Integer> ParentIDs = new ArrayList<Integer>();
        ChildCatIDs = DBManager.GetIntArrayListDescending(ProductJoin.ItemTwoID, ProductJoin.Table, "WHERE " + ProductJoin.ItemTwoType + " = 'SubCategory' and " 
                + ProductJoin.ItemOneID + " = " + CategoryID);
        
        if(!ChildCatIDs.isEmpty())
        {
            for(int i: ChildCatIDs)
            {
                ParentIDs = DBManager.GetIntArrayListDescending(ProductJoin.ItemTwoID, ProductJoin.Table, "WHERE " + ProductJoin.ItemOneType + " = 'SubCategory' and " 
                + ProductJoin.ItemTwoType + " = 'SubCategory' and " + ProductJoin.ItemOneID + " = " + i);
            
                SubCatIDs.add(i);
                while(!ParentIDs.isEmpty())
                {
                    int par = ParentIDs.get(0);
                    SubCatIDs.add(par);
                    ArrayList<Integer> SubCategoryIDs = new ArrayList<Integer>();
                
                
                    SubCategoryIDs = DBManager.GetIntArrayListDescending(ProductJoin.ItemTwoID, ProductJoin.Table, "WHERE " + ProductJoin.ItemOneType + " = 'SubCategory' and " 
                    + ProductJoin.ItemTwoType + " = 'SubCategory' and " + ProductJoin.ItemOneID + " = " + par);
                
                    if(!SubCategoryIDs.isEmpty())
                    {
                        for(int id : SubCategoryIDs)
                        {
                            ParentIDs.add(id);
                            SubCatIDs.add(id);
                        }
                    }
                    ParentIDs.remove(0); 
                }
            }
        }
        
        UtilityManager.removeDuplicatesIntegerArrayList(SubCatIDs); //make sure there is no duplicates
        
        return SubCatIDs;
    }
    /**
     * Get all available product categories from Product Join
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static ArrayList<Integer> GetProductCatIDs() throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {   
        ArrayList<Integer> Cats = new ArrayList<>();
        Cats = DBManager.GetIntArrayList(ProductJoin.ItemOneID, ProductJoin.Table, "where " + ProductJoin.ItemOneType + " = 'Category'");
        Cats = UtilityManager.removeDuplicatesIntegerArrayList(Cats);
        return Cats;
    }
    /**
     * Get all available product Top-categories from the product category table
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static ArrayList<Integer> GetAllTopCatategoryIDs() throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {   
        ArrayList<Integer> Cats = new ArrayList<>();
        Cats = DBManager.GetIntArrayList(Product_Category.ID, Product_Category.Table, "where " + Product_Category.Type + " = 'TopCategory'");
        Cats = UtilityManager.removeDuplicatesIntegerArrayList(Cats);
        return Cats;
    }
    /**
     * Get all random product categories
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static ArrayList<Integer> GetRandomProductCategories() throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        ArrayList<Integer> ids = GetAllCategories();
        Collections.shuffle(ids);
        
        return ids;
    }
    /**
     * Get all random product Top-categories
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static ArrayList<Integer> GetRandomTopProductCategories() throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        ArrayList<Integer> ids = GetAllTopCategories();
        Collections.shuffle(ids);
        
        return ids;
    }
    /**
     * Get all random product Top-categories (with limit)
     * @param numb
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static ArrayList<Integer> GetProductCatIDsWithLimit(int numb) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        ArrayList<Integer> Cats = new ArrayList<>();
        Cats = GetRandomTopProductCategories();
        
        ArrayList<Integer> proIds = new ArrayList<Integer>();
        if(!Cats.isEmpty())
        {
            for(int i=0; i < numb && i < Cats.size(); i++)
            {
                int id = Cats.get(i);
                proIds.add(id);
            }
        }
        return proIds;
    }
    /**
     * Get details of a product category
     * @param CatId
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static HashMap<String, String> GetProductCatDetails(int CatId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<String, String> result = new HashMap<>();
        
        result = DBManager.GetTableData(Product_Category.Table, "where " + Product_Category.ID + " = " + CatId);
        
        
        return result;
    }
    /**
     * Get all the Categories from db
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static ArrayList<Integer> GetAllCategories() throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        ArrayList<Integer> webShopCats = null;
        webShopCats = DBManager.GetIntArrayList(Product_Category.ID,
                                                Product_Category.Table,
                                                "ORDER by " + Product_Category.Name + " ASC");
        return webShopCats;
    }
    /**
     * Get all the Top Categories from db
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static ArrayList<Integer> GetAllTopCategories() throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        ArrayList<Integer> Cats = new ArrayList<>();
        Cats = DBManager.GetIntArrayList(ProductJoin.ItemOneID, ProductJoin.Table, "where " + ProductJoin.ItemOneType + " = 'TopCategory'");
        Cats = UtilityManager.removeDuplicatesIntegerArrayList(Cats);
        return Cats;
    }
    
    /**
     * Get IDs of the categories under a category including their subcategories
     * @param CategoryID
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static ArrayList<Integer> getCat_CatSubIDsWithoutLimit2(int CategoryID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        ArrayList<Integer> SubCatIDs = new ArrayList<>();
        ArrayList<Integer> ChildCatIDs = new ArrayList<>();
        ArrayList<Integer> ParentIDs = new ArrayList<Integer>();
        ChildCatIDs = DBManager.GetIntArrayListDescending(ProductJoin.ItemTwoID, ProductJoin.Table, "WHERE " + ProductJoin.ItemTwoType + " = 'Category' and " 
                + ProductJoin.ItemOneID + " = " + CategoryID);
        
        if(!ChildCatIDs.isEmpty())
        {
            for(int i: ChildCatIDs)
            {
                ParentIDs = DBManager.GetIntArrayListDescending(ProductJoin.ItemTwoID, ProductJoin.Table, "WHERE " + ProductJoin.ItemOneType + " = 'SubCategory' and " 
                + ProductJoin.ItemTwoType + " = 'SubCategory' and " + ProductJoin.ItemOneID + " = " + i);
            
                SubCatIDs.add(i);
                while(!ParentIDs.isEmpty())
                {
                    int par = ParentIDs.get(0);
                    SubCatIDs.add(par);
                    ArrayList<Integer> SubCategoryIDs = new ArrayList<Integer>();
                
                
                    SubCategoryIDs = DBManager.GetIntArrayListDescending(ProductJoin.ItemTwoID, ProductJoin.Table, "WHERE " + ProductJoin.ItemOneType + " = 'SubCategory' and " 
                    + ProductJoin.ItemTwoType + " = 'SubCategory' and " + ProductJoin.ItemOneID + " = " + par);
                
                    if(!SubCategoryIDs.isEmpty())
                    {
                        for(int id : SubCategoryIDs)
                        {
                            ParentIDs.add(id);
                            SubCatIDs.add(id);
                        }
                    }
                    ParentIDs.remove(0); 
                }
            }
        }
        UtilityManager.removeDuplicatesIntegerArrayList(SubCatIDs); //make sure there is no duplicates
        return SubCatIDs;
    }
    
     /**
     * Get the details of a product pool[ a product, still pending] 
     * @param ProdId
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static HashMap<String, String> GetPoolProductDetails(int ProdId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        HashMap<String, String> result = new HashMap<String, String>();
        HashMap<String, String> final_result = new HashMap<String, String>();
        result = DBManager.GetTableData(ProductPool.Table, "where " + ProductPool.ID + " = " + ProdId);

        int catid  = Integer.parseInt(result.get("category_id"));
        String categoryName = GeneralCategoryManager.GetCategoryName(catid);        
        result.put("category_name", categoryName);
        result.put("product_id", "" + ProdId);
        
        final_result.putAll(result);
        
        String supid = result.get(ProductPool.UserID);
        
        int supplierid = Integer.parseInt(supid);
        String SupplierName = GeneralUserManager.getUserName(supplierid);
        String SupplierPhone = GeneralUserManager.getUserPhone(supplierid);
       
        final_result.put("SupplierName", SupplierName);
        final_result.put("SupplierPhone", SupplierPhone);
        
        return final_result;
    }
    /**
     * Get all the product
     * @param searchquery
     * @param start
     * @param limit
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static ArrayList<Integer> GetAllProducts(String searchquery, int start, int limit) 
                                                                throws ClassNotFoundException, SQLException, UnsupportedEncodingException 
    {
        ArrayList<Integer> res = DBManager.GetIntArrayList(ProductRecord.ID, 
                                                        ProductRecord.Table, "LIMIT "+ start +"," + limit);
        
        return res;
    }
    /**
     * Gets the value of out of stock from the db
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static int getOutOfStockVal() throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        String outofStockVal = DBManager.GetString(WealthMarketParameters.ParameterValue, WealthMarketParameters.Table, "where " + WealthMarketParameters.ParameterName + " = 'out of stock'");
        int val = Integer.parseInt(outofStockVal);
        return val;
    }
    /**
     * Get the list of categories of one product
     * @param ProductId
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static HashMap<Integer, String> GetProductCategoryNames(int ProductId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        String Catid = GetProductCategoryId(ProductId);

        String catids[] = Catid.split(",");
        HashMap<Integer, String> cat = new HashMap<Integer, String>();
        for (String catid : catids) {
            try {
                if (!catid.equals("") && !catid.equals("0")) {
                    cat.put(Integer.parseInt(catid), GeneralCategoryManager.GetCategoryName(Integer.parseInt(catid)));
                }
            } catch (Exception e) {

            }
        }
        return cat;
    }
    
    
    /**
     * Get the list of categories of one product
     * @param ProductId
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static String GetProductCategoryName(int ProductId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        String Catid = GetProductCategoryId(ProductId);

        String catids[] = Catid.split(",");
        String cat = "";
        for (String catid : catids) {
            try {
                if (!catid.equals("") && !catid.equals("0")) {
                    cat = cat + GeneralCategoryManager.GetCategoryName(Integer.parseInt(catid)) + ", ";
                }
            } catch (Exception e) {

            }
        }
        return cat;
    }
    /**
     * Get the IDs and Names of all the Categories
     * @param count
     * @param end
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static HashMap<Integer, String> GetAllProductCategoriesIdName(int count, int end) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        HashMap<Integer, String> CategoryNameList = new HashMap<Integer, String>();
        ArrayList<Integer> ids = GeneralCategoryManager.GetAllCategories("");
        
        if(!ids.isEmpty())
        {
            for(int id : ids)
            {
                String name = GeneralCategoryManager.GetCategoryName(id);
                CategoryNameList.put(id, name);
            }
        }
        CategoryNameList = UtilityManager.SortHashMapIntStringByValues(CategoryNameList);
       
        return CategoryNameList;
    }
    
    /**
     * Get the categories list of one product (the number of records returned 
     * contains the number of categories this product has)
     * @param ProductId
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static String GetProductCategoryId(int ProductId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        int prodId = DBManager.GetInt(ProductRecord.ProductDefID, ProductRecord.Table, "where id=" + ProductId);
        String productcat = DBManager.GetString(Product_Definition.Category, Product_Definition.Table, "where id =" + prodId);
     
        return productcat;
    }
    /**
     * Get the number of people that ordered a particular product (not counted, always 0)
     * @param ProdId
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static int GetNumberOfPeopleThatOrderedProduct(int ProdId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        int num = 0;
        
        return num;
    }
    /**
     * Get the category names of the products in a product group
     * @param id
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static String GetProductDefCategoryList(int id) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        ArrayList<Integer> ids = GetProductDefProductListIds(id);
        String cats = "";
        if(!ids.isEmpty())
        {
            for(int i : ids)
            {
                String cat = GetProductCategoryName(i);
                cats = cats + cat;
            }
            String[] arr = cats.split("\\s*,\\s*");
            Set<String> mySet = new HashSet<String>(Arrays.asList(arr));
            cats = "";
            for(String s : mySet)
            {
                cats = cats + s +",";
            }
        }
        return cats;
    }
    /**
     * Check if a product is listed for sale on the portal/ warrants shop
     * @param prodId
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static boolean checkIfProductIsListedOnWebshop(int prodId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        boolean result = false;
        int i = DBManager.GetInt(Product_Definition.Listed, Product_Definition.Table, "where id = " + prodId);
        if(i != 0)
        {
            result = true;
        }
        return result;
    }
    /**
     * Get the ids of the products in a product group
     * @param id
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static ArrayList<Integer> GetProductDefProductListIds(int id) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        ArrayList<Integer> res = DBManager.GetIntArrayList(ProductRecord.ID, ProductRecord.Table, "where " + ProductRecord.ProductDefID + "= " + id);
        return res;
    }
   /**
    * Get related products
    * @param ProdId
    * @param count
    * @param end
    * @return 
    * @throws java.lang.ClassNotFoundException 
    * @throws java.sql.SQLException 
    * @throws java.io.UnsupportedEncodingException 
    */
    public static ArrayList<Integer> GetRelatedProductIds(int ProdId ,
                                                          int count , int end) throws ClassNotFoundException, SQLException, UnsupportedEncodingException 
    {
        ArrayList<Integer> ids = new ArrayList<>();
        ArrayList<Integer> res = new ArrayList<>();
        ArrayList<Integer> ids1 = new ArrayList<>();
        ArrayList<Integer> ids2 = new ArrayList<>();
        ids1 = DBManager.GetIntArrayList(InventoryJoin.ItemOneID, InventoryJoin.Table, "where " + InventoryJoin.ItemTwoID + " = " + ProdId + " and " + InventoryJoin.ItemOneType + " = 'Product'" + " and " + InventoryJoin.ItemTwoType + " = 'Product'");
        ids2 = DBManager.GetIntArrayList(InventoryJoin.ItemTwoID, InventoryJoin.Table, "where " + InventoryJoin.ItemOneID + " = " + ProdId + " and " + InventoryJoin.ItemOneType + " = 'Product'" + " and " + InventoryJoin.ItemTwoType + " = 'Product'");
        ids.addAll(ids1);
        ids.addAll(ids2);
        ids = UtilityManager.removeDuplicatesIntegerArrayList(ids);
        
        for(int id : ids)
        {
            int rid = get1stProductInProductGroup(id);
            if(rid != 0)
            {
                res.add(rid);
            }
        }
        
        return res;
    }
    /**
     * Get all random products from ProductRecord
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static ArrayList<Integer> GetRandomProducts() throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        ArrayList<Integer> ids = GetAllWebShopProducts("", 0, 200);
        Collections.shuffle(ids);
        
        return ids;
    }
    /**
     * Get the first product in a productgroup
     * @param productgrpId
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static int get1stProductInProductGroup(int productgrpId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        ArrayList<Integer> ids = DBManager.GetIntArrayList(ProductRecord.ID, ProductRecord.Table, "where " + ProductRecord.ProductDefID + " = " + productgrpId);
        int res = 0;
        if(!ids.isEmpty() && checkIfProductIsListedOnWebshop(productgrpId))
        {
            res = ids.get(0);
        }
        return res;
    }
    /**
     * Gets the IDs of all the  orders belonging to a user
     * @param UserID
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static ArrayList<Integer> GetOrderIDS(int UserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException 
    {
        ArrayList<Integer> IDS = new ArrayList<Integer>();
       
        IDS = DBManager.GetIntArrayList(Orders.ID, Orders.Table, "where " + Orders.UserID + " = " + UserID);
        
        return IDS;
    }
    /**
     * Get all the order IDs in the db
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static ArrayList<Integer> GetAllOrderIDS() throws ClassNotFoundException, SQLException, UnsupportedEncodingException 
    {
        ArrayList<Integer> IDS = new ArrayList<>();
       
        IDS = DBManager.GetIntArrayList(Orders.ID, Orders.Table, "");
        
        return IDS;
    }
    /**
     * Get the details of an order
     * @param OrderID
     * @param status
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static HashMap<String, String> GetOrderDetails(int OrderID, String status) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<String, String> Details = new HashMap<String, String>();
        if (status.equals("")) {
            Details = DBManager.GetTableData(Orders.Table, "where " + Orders.ID + " = " + OrderID + " ORDER by id DESC");
        } else {
            Details = DBManager.GetTableData(Orders.Table, "where " 
                                                         + Orders.Status + " = '" + status +"' AND " 
                                                         + Orders.ID + " = " + OrderID +" ORDER by id DESC");
        }
        Details.put(Orders.BookedDate, DateManager.readDate(Details.get(Orders.BookedDate)));
        Details.put(Orders.BookedTime, DateManager.readTime(Details.get(Orders.BookedTime)));
        Details.put(Orders.DeliveryDate, DateManager.readDate(Details.get(Orders.DeliveryDate)));
        Details.put(Orders.DeliveryTime, DateManager.readTime(Details.get(Orders.DeliveryTime)));

        return Details;
    }
    /**
    * Get the ids of the listed products, optionally filtered by name
    * @param searchQuery
    * @param start
    * @param limit
    * @return 
    * @throws java.lang.ClassNotFoundException 
    * @throws java.sql.SQLException 
    * @throws java.io.UnsupportedEncodingException 
    */
    public static ArrayList<Integer> GetAllWebShopProducts(String searchQuery, int start, int limit) throws ClassNotFoundException, SQLException, UnsupportedEncodingException 
    {
        String condition = "ORDER BY name ASC LIMIT " + start + ", " + limit;
        Object[] search = {};
        if (!searchQuery.equals("")) {
            condition = "where name like ? ORDER BY name ASC LIMIT " + start + ", " + limit;
            search = new Object[] {"%" + searchQuery + "%"};
        }
        ArrayList<Integer> webShopProds = DBManager.GetIntArrayList(Product_Definition.ID, Product_Definition.Table,condition, search);
        ArrayList<Integer> webShopProdIds = new ArrayList<>();

        if (!webShopProds.isEmpty()) {
            for (int i : webShopProds) {


                if(checkIfProductIsListedOnWebshop(i))
                {
                   webShopProdIds.add(i); 
                }
            }
        }
        return webShopProdIds;
    }
    
    /**
     * Get all the Promo Ids from the db
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static ArrayList<Integer> GetPromoIDS() throws ClassNotFoundException, SQLException, UnsupportedEncodingException 
    {
        ArrayList<Integer> PromoIds = new ArrayList<Integer>();

        PromoIds = DBManager.GetIntArrayListDescending(Promo.ID, Promo.Table, "");
        
        return PromoIds;
    }
    
    /**
     * Gets the id of the product with the smallest price from the db
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static int GetProductIdWithSmallestPrice() throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {   
        HashMap<Integer, String> idValue = DBManager.GetIntStringHashMap(ProductRecord.ID, 
                                                    Product_Definition.SellingPrice, 
                                                    ProductRecord.Table, "");
        int id = 0;
        if(!idValue.isEmpty())
        {
            
            HashMap<Integer, String> sorted = UtilityManager.SortHashMapIntStringByValues(idValue);
        
            Map.Entry<Integer, String> min = null;

            for (Map.Entry<Integer, String> entry : sorted.entrySet()) 
            {
                if (min == null || (Integer.parseInt(min.getValue()) > Integer.parseInt(entry.getValue()))) 
                {
                    min = entry;
                }
            }
            id = min.getKey();
        }
        return id;
    }
    /**
     * Gets the categoryid of a Product 
     * @param ProductId
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static int GetProductCategoryIdByProductId(int ProductId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        int prodId = DBManager.GetInt(Product_Definition.Category, 
                Product_Definition.Table, "where " + Product_Definition.ID + " = " + ProductId);
     
        return prodId;
    }
    /**
     * Gets the name of a product from product_definition table
     * @param prodId
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */

    public static String GetProductName(int prodId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        String name = DBManager.GetString(Product_Definition.Name, Product_Definition.Table, "where id ="+prodId);
        return name;
    }
    
    /**
     * Gets the name of a product(group)  from product_definition table
     * @param prodGrpId
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static String GetProductGroupName(int prodGrpId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        String name = DBManager.GetString(Product_Definition.Name, Product_Definition.Table, "where id ="+prodGrpId);
        return name;
    }
    /**
     * Gets the average selling price of a product 
     * @param prodId
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static Double GetProductAveragePrice(int prodId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        ArrayList<String> prices = DBManager.GetStringArrayList("selling_price", ProductRecord.Table, "where id ="+prodId);
        double avPrice = 0;
        if(!prices.isEmpty())
        {
            
            for (String price : prices)
            {
                double realprice = Double.parseDouble(price);
                avPrice += realprice;
            }
            avPrice = avPrice / prices.size();
        }
        return avPrice;
    }
    /**
     * Gets the price of one of product's variations as stored in productRecord table
     * @param prodId
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static String GetProductPrice(int prodId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        String price = DBManager.GetString(Product_Definition.SellingPrice, ProductRecord.Table,"where id =" + prodId);
        return price;
    }
    /**
     * Gets the summary of the base product of the the product with id prodid
     * @param prodId
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static String GetProductSummary(int prodId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        int productId = DBManager.GetInt("groupId", ProductRecord.Table, "where id=" + prodId);
        //Get the product summary
        String summary = DBManager.GetString("summary", Product_Definition.Table, "where id =" + productId);
        return summary;
    }
    /**
     * Gets the description of a product
     * @param proId
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static String GetProductDescription(int proId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        String result = DBManager.GetString(Product_Definition.Description, Product_Definition.Table, "where " + Product_Definition.ID + " = " + GetProductGroupID(proId));
        return result;
    }
    /**
     * Gets the variants of a base product.
     * @param ProdId
     * @param count
     * @param end
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static ArrayList<Integer> GetProductVariationIds(int ProdId, int count, int end) throws ClassNotFoundException, SQLException, UnsupportedEncodingException 
    {
        int groupId = DBManager.GetInt("groupId", ProductRecord.Table, "where id = " + ProdId);
        ArrayList<Integer> result = DBManager.GetIntArrayList("id", ProductRecord.Table, 
                "where groupId =" + groupId + " ORDER by selling_price ASC LIMIT " + count + ", " + end);
        if(result.size() == 1)
        {
            if(result.get(0) == ProdId)
            {
                result = new ArrayList<Integer>();
            }
        }
        return result;
    }
    /**
     * Gets the details of promos for promo page
     * @param PromoId
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static HashMap<String, String> GetPromoDetails(int PromoId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        HashMap<String, String> result = new HashMap<>();
        result = DBManager.GetTableData(Promo.Table, "where " + Promo.ID + " = " + PromoId);
        
        
        return result;
    }
    /**
     * Gets the details of a particular product and its variants if any
     * @param ProdId
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.text.ParseException
     * @throws java.io.UnsupportedEncodingException
     */
    public static HashMap<String, String> GetProductDetails(int ProdId) throws ClassNotFoundException, SQLException, ParseException, UnsupportedEncodingException
    {
        
        HashMap<String, String> result1 = DBManager.GetTableData(Product_Definition.Table, "where "+ Product_Definition.ID + " = "+ProdId);
        HashMap<String, String> result = DBManager.GetTableData(ProductRecord.Table, "where " + ProductRecord.ProductDefID + " = " + ProdId);
        HashMap<String, String> final_result = new HashMap<String, String>();
        
        
        String categoryName = GetProductCategoryName(Integer.parseInt(result.get(ProductRecord.ID)));        
        result.put("category_name", categoryName);
        result.put("product_id", "" + ProdId);
        final_result.putAll(result);
        final_result.putAll(result1);
        //Get the number of people that ordered the product
        int num = GetNumberOfPeopleThatOrderedProduct(ProdId);
        //Get the average rating for the product
        Double Rate = GeneralReviewManager.GetProductAverageRating(ProdId);
        final_result.put("NumberOfPeopleThatOrderedProduct", num+"");
        final_result.put("ProductAverageRating", Rate + "");
        //Get the number of reviews
        int numOfreviews = GeneralReviewManager.GetNumberOfReviews(ProdId);
        final_result.put("reviewNumber", ""+numOfreviews);
        
        //Get the category names
        String category = GetProductCategoryName(Integer.parseInt(result.get(ProductRecord.ID)));
        final_result.put("category_name", ""+category);
              
        String price = getPromoProductPrice(ProdId);
        if(price.equals(""))
        {
            price = final_result.get("selling_price");
        }
        final_result.put("selling_price", price);
        
        if(checkIfProductIsListedOnWebshop(ProdId))
        {
             final_result.put("listed", "Listed");
        }
        else{
             final_result.put("listed", "Not Listed");
        }
        
        int productOwnerId = Integer.parseInt(result.get(ProductRecord.Product_ListedBy_ID));
        String ProductOwnerName = GeneralUserManager.getUserName(productOwnerId);
        String ProductOwnerPhone = GeneralUserManager.getUserPhone(productOwnerId);
        
        final_result.put("productOnwerID", productOwnerId+"");
        final_result.put("ProductOwnerName", ProductOwnerName);
        final_result.put("ProductOwnerPhone", ProductOwnerPhone);
        
        String supid = result.get(ProductRecord.Supplierid);
        int supplierid = Integer.parseInt(supid);
        String SupplierName = GeneralUserManager.getUserName(supplierid);
        String SupplierNo = GeneralUserManager.getUserPhone(supplierid);
        
        final_result.put("SupplierPhone", SupplierNo);
        final_result.put("SupplierName", SupplierName);
        
        int verifierid = Integer.parseInt(result.get(ProductRecord.verified_by_ID));
        String VerifiedByName = GeneralUserManager.getUserName(verifierid);
        
        final_result.put("VerifiedByName", VerifiedByName);
        
        HashMap<String, String> productNode = GeneralInventoryManager.readProductFullNode(ProdId);
        
        productNode.forEach(final_result::putIfAbsent);
        return final_result;
    }
    /**
     * Get the id of a product(group) from ProductRecord
     * @param productId
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static int GetProductGroupID(int productId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        int id = DBManager.GetInt("groupId", ProductRecord.Table, "where id =" + productId);
        return id;
    }
    /**
     * Get the new product price if price was changed through a promo
     * @param ProdID
     * @return
     * @throws java.text.ParseException
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static String getPromoProductPrice(int ProdID) throws ParseException, ClassNotFoundException, SQLException, UnsupportedEncodingException 
    {
        String result = "";
        Date CurrentDate = UtilityManager.CurrentDate();
        ArrayList<Integer> PromoIDs = DBManager.GetIntArrayList(Promo.ID, Promo.Table, "");
        if(!PromoIDs.isEmpty())
        {
            for(int promoid : PromoIDs)
            {
                String endDate = DBManager.GetDate(Promo.EndDate, Promo.Table, "where " + Promo.ID + " = " + promoid);
                Date EndDate = UtilityManager.getSqlDateFromString(endDate);
                
                try
                {
                    if ((EndDate != null) && CurrentDate.before(EndDate))
                    {
                        String ProductDetails = DBManager.GetString(Promo.ProductDetails, Promo.Table, "where " + Promo.ID + " = " + promoid);
                        if (ProductDetails != null) 
                        {
                            //records look like productid:price, separated by ';'
                            String[] details = ProductDetails.split(";");
                            for (String record : details)
                            {
                                String productid = record.split(":")[0];
                                int ProductID = Integer.parseInt(productid);

                                if (ProductID == ProdID)
                                {
                                    String promoNewPrice = record.split(":")[1];
                                    result = promoNewPrice;
                                }
                            }
                        }
                    }
                }
                catch(NumberFormatException e)
                {
                    System.out.println(e);
                }
            }
        }
        return result;
    }

    
    /**
     * Gets the properties of one product, stored as "name-value" pairs separated by ';'
     * @param ProdId
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static HashMap<String, String> GetProductProperties(int ProdId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException 
    {
        String prop = DBManager.GetString("properties", ProductRecord.Table, "where id = " + ProdId);
        String[] arr = prop == null ? new String[0] : prop.split(";");
        HashMap<String, String> result = new HashMap<String, String>();
        for (String prop_val : arr) {
            // a record without properties, or an entry without its "-", names no property
            if (!prop_val.contains("-")) {
                continue;
            }
            String name = prop_val.substring(0, prop_val.indexOf("-"));
            String value = prop_val.substring(prop_val.indexOf("-") + 1, prop_val.length());
            result.put(name, value);
        }
        return result;
    }
    /**
     * Gets the Ids and names of the product(group) whose name matches the search text
     * @param searchText
     * @param start
     * @param limit
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static HashMap<Integer, String> getProductGroupIdNames(String searchText, int start, int limit) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<Integer, String> res = DBManager.GetIntStringHashMap(Product_Definition.ID, Product_Definition.Name, Product_Definition.Table, "where " + Product_Definition.Name + " like ? order by " + Product_Definition.Name + " LIMIT " + start + ", " + limit, "%" + searchText + "%");
        return res;
    }
    /**
     * Gets the summary of the product(group) with id = id
     * @param id
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static String getProductGroupSummary(int id) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        String res = DBManager.GetString(Product_Definition.Summary, Product_Definition.Table, "where " + Product_Definition.ID + " =" + id);
        return res;
    }
    /**
     * Gets the categories of the base product with id = id
     * @param id
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static String getProductGroupCatgories(int id) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        String res = DBManager.GetString(Product_Definition.Category, Product_Definition.Table, "where " + Product_Definition.ID + " =" + id);
        return res;
    }
    /**
     * Gets the related product entries for a particular product
     * @param id
     * @param relatedProductId
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static ArrayList<Integer> GetRelatedProductEntry(int id, int relatedProductId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> ids = new ArrayList<>();
        ArrayList<Integer> ids1 = new ArrayList<>();
        ArrayList<Integer> ids2 = new ArrayList<>();
        ids1 = DBManager.GetIntArrayList(InventoryJoin.ID, InventoryJoin.Table, "where " + InventoryJoin.ItemTwoID + " = " + id + " and " + InventoryJoin.ItemOneType + " = 'Product'" + " and " + InventoryJoin.ItemTwoType + " = 'Product' and " + InventoryJoin.ItemOneID + " = " + relatedProductId);
        ids2 = DBManager.GetIntArrayList(InventoryJoin.ID, InventoryJoin.Table, "where " + InventoryJoin.ItemOneID + " = " + id + " and " + InventoryJoin.ItemOneType + " = 'Product'" + " and " + InventoryJoin.ItemTwoType + " = 'Product' and " + InventoryJoin.ItemTwoID + " = " + relatedProductId);
        ids.addAll(ids1);
        ids.addAll(ids2);
        ids = UtilityManager.removeDuplicatesIntegerArrayList(ids);
        return ids;
    }
    /**
     * Gets the name of the related product to the base product with id =  id
     * @param id
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static HashMap<Integer, String> GetRelatedProduct(int id) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<Integer, String> data = new HashMap<>();
        ArrayList<Integer> ids = GetRelatedProductsById(id);
        if (!ids.isEmpty()) {
            for (int pid : ids) {
                String name = getProductGroupName(pid);
                data.put(pid, name);
            }
        }
        return data;
    }
    /**
     * Gets the ids of the base products in the same category as the base product with id = prodid
     * @param prodid
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static ArrayList<Integer> GetRelatedProductsById(int prodid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        int prodCatID = DBManager.GetInt(Product_Definition.Category, Product_Definition.Table, "where " + Product_Definition.ID + " = " + prodid);
        ArrayList<Integer> ids = new ArrayList<>();
        ids = DBManager.GetIntArrayList(Product_Definition.ID, Product_Definition.Table, "where " + Product_Definition.Category + " = " + prodCatID);
        ids = UtilityManager.removeDuplicatesIntegerArrayList(ids);
        return ids;
    }
    /**
     * Gets the Related product IDs by the category of the base product
     * @param prodid
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static ArrayList<Integer> GetRelatedProductsByName(int prodid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        int prodCatID = DBManager.GetInt(Product_Definition.Category, Product_Definition.Table, "where " + Product_Definition.ID + " = " + prodid);
        ArrayList<Integer> ids = new ArrayList<>();
        ids = DBManager.GetIntArrayList(Product_Definition.ID, Product_Definition.Table, "where " + Product_Definition.Category + " = " + prodCatID);
        ids = UtilityManager.removeDuplicatesIntegerArrayList(ids);
        return ids;
    }
    /**
     * Gets the name of the base product with id = id
     * @param id
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static String getProductGroupName(int id) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        String res = DBManager.GetString(Product_Definition.Name, Product_Definition.Table,
                "where " + Product_Definition.ID + " = " + id);
        return res;
    }
    
    /**
     * Get all product definitions, limited by start and limit
     * @param start
     * @param limit
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static HashMap<Integer, HashMap<String, String>> GetAllProductDef(int start, int limit) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        HashMap<Integer, HashMap<String, String>>data = DBManager.GetAllCollumnsLimitNumberOfRows(start,limit, Product_Definition.Table, "");
        return data;
    }
    /**
     * Removes a product with id = ProdID from product pool
     * @param ProdID
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     * @throws java.io.IOException
     */
    public static String RemoveFromProductPool(int ProdID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, IOException
    {
        String res = "";
        res = DBManager.DeleteObject(ProductPool.Table, "where " + ProductPool.ID + " = " + ProdID);
        DeleteProductImage(ProdID);
        return res;
    }
    /**
     * Deletes the image of a product from the portal and manager image folders
     * @param prodID
     * @return
     * @throws java.io.UnsupportedEncodingException
     * @throws java.io.IOException
     */
    public static boolean DeleteProductImage(int prodID) throws UnsupportedEncodingException, IOException 
    {
        boolean result = false;
        final String portalDestDir = FilePathManager.getInstance().getPortalUnlistedProductImageAddress();
        final String managerDestDir = FilePathManager.getInstance().getManagerUnlistedProductImageAddress();
        String fileName = "product-"+prodID+".png";
        result = DeleteFile(portalDestDir, fileName);
        result = DeleteFile(managerDestDir, fileName);
        return result;
    }
    /**
     * Deletes a particular file given the folder and file name
     * @param address
     * @param filename
     * @return
     * @throws java.io.UnsupportedEncodingException
     * @throws java.io.IOException
     */
    public static boolean DeleteFile(String address, String filename) throws UnsupportedEncodingException, IOException
    {
        boolean result = false;
        String dest = address + filename;
        try
	{
                String tempFile = dest;
                File fileTemp = new File(tempFile);
                
                //Delete temp file if it exist.
                if(fileTemp.exists())
                {
                    result = fileTemp.delete();                     
                }
            
	}
	catch(Exception e)
	{
		e.getMessage();
		e.printStackTrace();
		
	}
        return result;
    }
    /**
     * Lists a product for sale by a user with id = userid
     * @param userid
     * @param Name
     * @param category
     * @param Summary
     * @param Description
     * @param price
     * @param quantity
     * @param properties
     * @param tags
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static int listUserProduct(int userid, String Name, int category, String Summary, String Description, int quantity, int price, String properties, String tags) throws ClassNotFoundException, SQLException, UnsupportedEncodingException 
    {
        HashMap<String, Object> data = new HashMap<String, Object>();

        data.put( ProductPool.UserID, userid);
        data.put( ProductPool.ProductName, Name);
        data.put( ProductPool.CategoryID, category);
        data.put( ProductPool.Summary, Summary);
        data.put( ProductPool.Description, Description);
        data.put( ProductPool.ProposedPrice, price);
        data.put( ProductPool.Quantity, quantity);
        data.put( ProductPool.Properties, properties);
        data.put( ProductPool.Tags, tags);
        int prodid = DBManager.insertTableDataReturnID(ProductPool.Table, data, "");
        
        return prodid;
    }
    /**
     * Get product details of an order
     * @param OrderID
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static String GetOrderProductDetails(int OrderID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        String result = "";
        result = DBManager.GetString(Orders.ProductDetails, Orders.Table, "where " + Orders.ID + " = " + OrderID);
        
        return result;
    }
    /**
     * Get the order delivery fees
     * @param OrderID
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static String getDeliveryFees(int OrderID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        String result = "";
        result = DBManager.GetString(Orders.DeliveryFees, Orders.Table, "where " + Orders.ID + " = " + OrderID);
        
        return result;
    }
    // a sort field is one column name with an optional ASC or DESC; anything else is refused
    private static String sortField(String sort_by) throws SQLException {
        if (!sort_by.matches("\\w+( (?i)(ASC|DESC))?")) {
            throw new SQLException("Invalid sort field: " + sort_by);
        }
        return sort_by;
    }
    /**
     * Gets the listed products whose name matches the search query.
     * @param searchQuery
     * @param start
     * @param limit
     * @param sort_by
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static ArrayList<Integer> GetProducts1(String searchQuery, int start, int limit, String sort_by) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> webShopProds = DBManager.GetIntArrayList(Product_Definition.Table + "." + Product_Definition.ID,
                Product_Definition.Table, " INNER JOIN " + ProductRecord.Table + " ON " + Product_Definition.Table + "." + Product_Definition.ID + " = " + ProductRecord.Table + "." + ProductRecord.ProductDefID + " where " + Product_Definition.Table + ".name like ? ORDER BY " + ProductRecord.Table + "." + sortField(sort_by) + " LIMIT " + start + ", " + limit, "%" + searchQuery + "%");
        ArrayList<Integer> webShopProdIds = new ArrayList<>();
        
        if (!webShopProds.isEmpty()) {
            for (int i : webShopProds) {
                webShopProdIds.add(i);
            }
        }

        ArrayList<Integer> joined = new ArrayList<>();
        joined.addAll(webShopProdIds);

        joined = new ArrayList<>(new LinkedHashSet(joined));
        
        //Check if the products are still listed
        ArrayList<Integer> result = new ArrayList<>();
        for(int id: joined)
        {
            if(checkIfProductIsListedOnWebshop(id))
            {
                result.add(id);
            }
        }
        return  result;
    }
    /**
     * Gets the listed products whose name matches the search query.
     * @param searchQuery
     * @param start
     * @param limit
     * @param sort_by
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
     public static ArrayList<Integer> GetProducts(String searchQuery, int start, int limit, String sort_by) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> webShopProds = DBManager.GetIntArrayList(Product_Definition.ID,
                                                                    Product_Definition.Table, 
                                                                    "where name like ? ORDER BY " + sortField(sort_by) + " LIMIT " + start + ", " + limit, "%" + searchQuery + "%");
        ArrayList<Integer> webShopProdIds = new ArrayList<>();
        if (!webShopProds.isEmpty()) {
            for (int i : webShopProds) {
                webShopProdIds.add(i);
            }
        }
        ArrayList<Integer> joined = new ArrayList<>();
        joined.addAll(webShopProdIds);
        joined = new ArrayList<>(new LinkedHashSet(joined));
        
        //Check if the products are still listed
        ArrayList<Integer> result = new ArrayList<>();
        for(int id: joined)
        {
            if(checkIfProductIsListedOnWebshop(id))
            {
                result.add(id);
            }
        }
        return  result;
        
    }
    /**
     * Gets the listed products whose name matches the search query.
     * @param searchQuery
     * @param start
     * @param limit
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static ArrayList<Integer> GetProducts(String searchQuery, int start, int limit) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> webShopProds = DBManager.GetIntArrayList(Product_Definition.ID,
                Product_Definition.Table, "where name like ? ORDER BY name ASC LIMIT " + start + ", " + limit, "%" + searchQuery + "%");
        ArrayList<Integer> webShopProdIds = new ArrayList<>();

        if (!webShopProds.isEmpty()) {
            for (int i : webShopProds) {
                webShopProdIds.add(i);
            }
        }
        ArrayList<Integer> joined = new ArrayList<>();
        joined.addAll(webShopProdIds);

        joined = new ArrayList<>(new LinkedHashSet(joined));
        
        //Check if the products are still listed
        ArrayList<Integer> result = new ArrayList<>();
        for(int id: joined)
        {
            if(checkIfProductIsListedOnWebshop(id))
            {
                result.add(id);
            }
        }
        return  result;
    }
    
    /**
     * Gets the id of the product in a product group(product_definition) with the smallest price
     * @param proGrpId
     * @param Condition
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static int GetProductIdWithSmallestPrice(int proGrpId, String Condition) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {   
        HashMap<Integer, String> idValue = DBManager.GetIntStringHashMap(ProductRecord.ID, 
                                                    Product_Definition.SellingPrice, 
                                                    ProductRecord.Table, "where groupId = " + proGrpId + " " + Condition);
        int id = 0;
        if(!idValue.isEmpty())
        {
            
            HashMap<Integer, String> sorted = UtilityManager.SortHashMapIntStringByValues(idValue);
        
            Map.Entry<Integer, String> min = null;

            for (Map.Entry<Integer, String> entry : sorted.entrySet()) 
            {
                if (min == null || (Integer.parseInt(min.getValue()) > Integer.parseInt(entry.getValue()))) 
                {
                    min = entry;
                }
            }
            id = min.getKey();
        }
        return id;
    }
    /**
     * Get all the order history IDs from the db
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static ArrayList<Integer> GetOrderHistoryIDs() throws ClassNotFoundException, SQLException, UnsupportedEncodingException 
    {
        ArrayList<Integer> IDS = new ArrayList<>();
        IDS = DBManager.GetIntArrayList(OrderHistory.ID, OrderHistory.Table, "");
        
        return IDS;
    }
    /**
     * Get all the product record IDs from the db
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static ArrayList<Integer> GetProductRecordIDs() throws ClassNotFoundException, SQLException, UnsupportedEncodingException 
    {
        ArrayList<Integer> IDS = new ArrayList<>();
        IDS = DBManager.GetIntArrayList(ProductRecord.ID, ProductRecord.Table, "");
        
        return IDS;
    }
    /**
     * Get the IDs of products individually in an order
     * @param OrderID
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static ArrayList<Integer> getOrderHistoryIDSByOrderID(int OrderID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException 
    {
        ArrayList<Integer> IDS = new ArrayList<Integer>();
        IDS = DBManager.GetIntArrayList(OrderHistory.ID, OrderHistory.Table, "where " + OrderHistory.OrderID + " = " + OrderID);
        
        return IDS;
    }
    
    /**
     * Gets the supplier IDs of the products in an order
     * @param OrderID
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static ArrayList<Integer> getOrderHistoryProductSupplierIDS(int OrderID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException 
    {
        ArrayList<Integer> IDS = new ArrayList<Integer>();
        IDS = DBManager.GetIntArrayList(OrderHistory.NewSupplierID, OrderHistory.Table, "where " + OrderHistory.OrderID + " = " + OrderID);
        
        return IDS;
    }
    
    /**
     * Gets the the userid of the buyer to a particular order
     * @param OrderID
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static int getOrderUserID(int OrderID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        int result = 0;
        
        result = DBManager.GetInt(Orders.UserID, Orders.Table, "where " + Orders.ID + " = " + OrderID);
        
        return result;
    }
    /**
     * Gets the quantity of a product
     * @param ProdID
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static int getProductQuantity(int ProdID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        int result = 0;
        
        result = DBManager.GetInt(ProductRecord.Quantity, ProductRecord.Table, "where " + ProductRecord.ProductDefID + " = " + ProdID);
        
        return result;
    }
    /**
     * Gets the supplier id of the product in order history
     * @param ProductID
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static int getOrderHistorySupplierID(int ProductID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        int result = 0;
        
        result = DBManager.GetInt(OrderHistory.NewSupplierID, OrderHistory.Table, "where " + OrderHistory.ProductID + " = " + ProductID);
        
        return result;
    }
    /**
     * Updates the person(shop admin) that confirmed a particular order
     * @param UserID
     * @param OrderID
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static String UpdateWhoConfirmedOrder(int UserID, int OrderID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        String result = "";
        
        result = DBManager.UpdateStringData(Orders.Table, Orders.ConfirmByID, UserID +"", "where "+Orders.ID + " = " + OrderID);
        
        return result;
    }
    /**
     * Assign products to a supplier, send messages to the supplier and buyer
     * and log inventory as well.
     * @param OrderID
     * @param OrderHistoryID
     * @param SupplierID
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     * @throws com.twilio.sdk.TwilioRestException
     * @throws java.text.ParseException
     */
    public static String AssignProductToSuppliers(int OrderID, int OrderHistoryID, int SupplierID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, TwilioRestException, ParseException
    {
        String result = "";
        
        result = DBManager.UpdateIntData(OrderHistory.NewSupplierID, SupplierID, OrderHistory.Table, "where "+ OrderHistory.ID + " = " + OrderHistoryID);
        String OrderNumber = getOrderNumber(OrderID);
        String Subject = "Product Assigned";
        String Content = "Order #"+OrderNumber+" has been assigned to you and it's pending delivery";
        
        GeneralMessageManager.sendMemberMessage(1, Content, Subject, SupplierID);
        GeneralUserManager.getUserPhone(SupplierID); 
        String SupplierName = GeneralUserManager.getUserName(SupplierID);
        
        Subject = "Order";
       
        int ProdID = DBManager.GetInt(OrderHistory.ProductID,OrderHistory.Table,
                            "where "+OrderHistory.ID+" = " + OrderHistoryID);

        String orderHistorySerialNumber = DBManager.GetString(ProductRecord.SerialNumber, ProductRecord.Table, 
                                                    "where "+ProductRecord.ProductDefID+" = " + ProdID);
        Content = "Order #"+OrderNumber+" with item serial number #"+orderHistorySerialNumber+" has been assigned and it's pending delivery";
        
        //send message to buyer
        int BuyerID = DBManager.GetInt(OrderHistory.BuyerID,OrderHistory.Table,"where "+OrderHistory.ID+" = " + OrderHistoryID);
        GeneralMessageManager.sendMemberMessage(1, Content, Subject, BuyerID);
        
        GeneralUserManager.getUserPhone(BuyerID);
        
        ArrayList<Integer> orderHistoryIDs = getOrderHistoryIDSByOrderID(OrderID);
        int orderHistoryprodList = orderHistoryIDs.size();
        if(orderHistoryprodList == 1)
        {
            DBManager.UpdateStringData(Orders.Table, Orders.Status, "Shipped", "where " + Orders.ID + " = " + OrderID);
        }
        else 
        {
            ArrayList<Integer> pIDs = new ArrayList<Integer>();
            for(int HistoryID : orderHistoryIDs)
            {
                int supid = DBManager.GetInt(OrderHistory.NewSupplierID, OrderHistory.Table, "where " + OrderHistory.ID + " = " + HistoryID);
                if(supid != 0)
                {
                    pIDs.add(supid);
                }
            }
            if(pIDs.size() == orderHistoryprodList)
            {
                DBManager.UpdateStringData(Orders.Table, Orders.Status, "Shipped", "where " + Orders.ID + " = " + OrderID);
            }
        }
        int TransTypeId = GeneralAccountManager.GetInventoryTypeIDByType("Products Inventory");
        int InventoryTypeID = GeneralInventoryManager.GetInventoryTypeIdByInventoryType("Products");
        String productname = DBManager.GetString(Product_Definition.Name, Product_Definition.Table, "where " + Product_Definition.ID + " = " + ProdID);
        String Description = "Supplier " + SupplierName + ", has been assigned to this  product - " + productname + ".";
        GeneralInventoryManager.LogInventoryTransaction(BuyerID, ProdID, InventoryTypeID, "", TransTypeId, Description);
        
        return result;
    }
    /**
     * Decrease the qantity of a product
     * @param ProdID
     * @param NewQuantity
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static String DecreaseProductQuantity(int ProdID, int NewQuantity) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        String result = "";
        
        result = DBManager.UpdateIntData(ProductRecord.Quantity, NewQuantity, ProductRecord.Table, "where " + ProductRecord.ProductDefID + " = " + ProdID);
        
        return result;
    }
    /**
     * Logs product records based on sold products
     * @param OrderID
     * @param ProductID
     * @param ProductPrice
     * @param ProductQty
     * @param BuyerID
     * @param Date
     * @param Time
     * @return
     * @throws java.sql.SQLException
     * @throws java.lang.ClassNotFoundException
     * @throws java.io.UnsupportedEncodingException
     */
    public static String LogOrderHistory(int OrderID, int ProductID, String ProductPrice, String ProductQty, int BuyerID, String Date, String Time) throws SQLException, ClassNotFoundException, UnsupportedEncodingException
    {
        String result = "failed";
        try 
        {
            HashMap<String, Object> Data = new HashMap<String, Object>();
            Data.put(OrderHistory.OrderID, OrderID);
            Data.put(OrderHistory.ProductID, ProductID);
            Data.put(OrderHistory.ProductPrice, ProductPrice);
            Data.put(OrderHistory.ProductQuantity, ProductQty);
            Data.put(OrderHistory.BuyerID, BuyerID);
            Data.put(OrderHistory.Date, Date);
            Data.put(OrderHistory.Time, Time);
            result = DBManager.insertTableData(OrderHistory.Table, Data, "");
        } 
        catch (SQLException e) 
        {
            String error = e.getMessage();
            System.out.print(error);
        }
        return result;
    }
    /**
     * Delete an order (and its product) based on id
     * @param OrderID
     * @param UserID
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     * @throws java.text.ParseException 
     */
    public static String DeleteOrder(int OrderID, int UserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, ParseException
    {
        String result = "";
        
        result = DBManager.DeleteObject(Orders.Table, "where " + Orders.ID + " = " +OrderID);
        GeneralMessageManager.sendMemberMessage(1,"An order has been cancelled", "Cancelled Order", UserID);
        ArrayList<Integer> IDs = getOrderHistoryIDs(OrderID);
        if(!IDs.isEmpty())
        {
            for(int ID : IDs)
            {
                int TransTypeId = GeneralAccountManager.GetInventoryTypeIDByType("Products Inventory");
                int InventoryTypeID = GeneralInventoryManager.GetInventoryTypeIdByInventoryType("Products");
                int ProductID = GetProductIDByOrderHistoryID(ID);
                String productname = DBManager.GetString(Product_Definition.Name, Product_Definition.Table, "where " + Product_Definition.ID + " = " + ProductID);
                String Description = "The order that involved  product - " + productname + " has been deleted.";
                GeneralInventoryManager.LogInventoryTransaction(UserID, ProductID, InventoryTypeID, "", TransTypeId, Description);
                
                DBManager.DeleteObject(OrderHistory.Table, "where " + OrderHistory.ID + " = " + ID );
            }
        }
           
        return result;
    }
    /**
     * Confirms an order that has come in from the portal
     * @param OrderId OrderId
     * @param ConfirmedByUserID ConfirmedByUserID
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static String confirmOrder(int OrderId, int ConfirmedByUserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        String res = "";
        res = DBManager.UpdateStringData(Orders.Table, Orders.Status, "Processing", "where " + Orders.ID + " = " + OrderId);
        DBManager.UpdateIntData(Orders.ConfirmByID, ConfirmedByUserID, Orders.Table, "where " + Orders.ID + " = " + OrderId);
        return res;
    }

    /**
     * Confirm order delivery
     * @param OrderID
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.text.ParseException
     * @throws java.io.UnsupportedEncodingException
     * @throws com.twilio.sdk.TwilioRestException
     */
    public static String ConfirmOrderDelivery(int OrderID) throws ClassNotFoundException, SQLException, ParseException, UnsupportedEncodingException, TwilioRestException 
    {
        String result = "";
        
        result = DBManager.UpdateStringData(Orders.Table, Orders.Status, "Delivered","where "+ Orders.ID + " = "+OrderID);
        DBManager.UpdateCurrentDate(Orders.Table, Orders.DeliveryDate, "where "+ Orders.ID + " = "+OrderID);
        DBManager.UpdateCurrentTime(Orders.Table, Orders.DeliveryTime, "where "+ Orders.ID + " = "+OrderID);
        int BuyerID = getOrderUserID(OrderID);
        String orderAmount = getOrderAmount(OrderID);
        String orderNumber = getOrderNumber(OrderID);
        
        
        int OrderAmount = Integer.parseInt(orderAmount);
        String Comment = "";
        String orderPaymentType = getOrderorderPaymentType(OrderID);
        if(orderPaymentType.equals("WithWarrant"))
        {
            Comment = "Order Amount of "+GeneralAccountManager.FormatNumber(OrderAmount)+" has been deducted from your Account.";
            String TransactionName = "Transfers";
            int chargesAmount = GeneralAccountManager.GetTransactionTypeChargesAmount(TransactionName);
            GeneralAccountManager.Transfer(BuyerID, GeneralAccountManager.WealthMarketUserID, 1, 3, 1, 
                                        OrderAmount, "To-Online", Comment, TransactionName, chargesAmount);
        }
        else if(orderPaymentType.equals("WithCash"))
        {
            Comment = "Order Amount of "+GeneralAccountManager.FormatNumber(OrderAmount)+" has been moved into your Warrants Account.";
            GeneralAccountManager.Transfer(GeneralAccountManager.WealthMarketUserID, 
                        GeneralAccountManager.WealthMarketUserID, 1, 3, 1, OrderAmount, "To-Online", Comment, "Transfers", 0);
        }
        
        
        ArrayList<Integer> orderHistoryIDs = getOrderHistoryIDSByOrderID(OrderID);
        if(!orderHistoryIDs.isEmpty())
        {
            for(int histID : orderHistoryIDs)
            {
                HashMap<String, String> orderHistDets = GetOrderHistoryDetails(histID);
                int SupplierID = Integer.parseInt(orderHistDets.get(OrderHistory.NewSupplierID));
                if(SupplierID != 0)
                {
                    //update the product quantity
                    int orderedQuantity = Integer.parseInt(orderHistDets.get(OrderHistory.ProductQuantity));
                    int ProductID = Integer.parseInt(orderHistDets.get(OrderHistory.ProductID));
                    int OldProductQuantity = getProductQuantity(ProductID);
                    int NewProductQuantity = OldProductQuantity - orderedQuantity;
                    DecreaseProductQuantity(ProductID, NewProductQuantity);
                    
                    int TransTypeId = GeneralAccountManager.GetInventoryTypeIDByType("Products Inventory");
                    int InventoryTypeID = GeneralInventoryManager.GetInventoryTypeIdByInventoryType("Products");
                    String productname = DBManager.GetString(Product_Definition.Name, Product_Definition.Table, "where " + Product_Definition.ID + " = " + ProductID);
                    String Description = "Product - " + productname + "has been bought and delivered.";
                    GeneralInventoryManager.LogInventoryTransaction(BuyerID, ProductID, InventoryTypeID, "", TransTypeId, Description);
                }
                
            }
        }
        Comment = "Your Order #"+orderNumber+" has been delivered, Thanks for shopping on our shop.";
        GeneralMessageManager.sendMemberMessage(1, Comment, "Delivered Order", BuyerID);
        
        return result;
    }
    
    /**
     * Make sure that a randomly generated order numb. is not currently in the db
     * @param OrderNumber
     * @param TableName
     * @param additionalData
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static String CheckGeneratedNumberInDB(String OrderNumber, String TableName, String additionalData) throws ClassNotFoundException, SQLException,UnsupportedEncodingException
    {
        String result = "";
        if(TableName.equals("Order"))
        {
            ArrayList<Integer> IDS = GetAllOrderIDS();
            if(!IDS.isEmpty())
            {
                for(int id : IDS)
                {
                    String OrderTblNum = DBManager.GetString(Orders.OrderNumber, Orders.Table, "where " + Orders.ID + " = " + id);
                    if(OrderNumber.equals(OrderTblNum))
                    {
                        OrderNumber = GeneralAccountManager.generateRandomNumber(8);
                        return CheckGeneratedNumberInDB(OrderNumber, "Order", additionalData);
                    }
                    else
                    {
                        result = OrderNumber;
                    }
                }
            }
            else
            {
                result = OrderNumber;
            }
        }
        else if(TableName.equals("ProductRecord"))
        {
            ArrayList<Integer> IDS = GetProductRecordIDs();
            if(!IDS.isEmpty())
            {
                for(int id : IDS)
                {
                    String OrderTblNum = DBManager.GetString(ProductRecord.SerialNumber, ProductRecord.Table, "where " + ProductRecord.ID + " = " + id);
                    if(OrderNumber.equals(OrderTblNum))
                    {
                        OrderNumber = GeneralAccountManager.generateRandomNumber(6);
                        String newOrderNum = additionalData + OrderNumber;
                        return CheckGeneratedNumberInDB(newOrderNum, "ProductRecord", additionalData);
                    }
                    else
                    {
                        result = OrderNumber;
                    }
                }
            }
            else
            {
                result = OrderNumber;
            }
        }
        return result;
    }
    /**
     * List or unlist a product from the portal
     * @param ProductID
     * @param Value
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static String ListAndUnListProduct(int ProductID, int Value)  throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        String result = "";
        result = DBManager.UpdateIntData(Product_Definition.Listed, Value, Product_Definition.Table, "where " + Product_Definition.ID + " = " + ProductID);
        
        return result;
    }

    /**
     * Getting seller product ids based on supplierid
     * @param userId
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static ArrayList<Integer> GetSellerProductIds(int userId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException 
    {
        ArrayList<Integer> proIds = new ArrayList<Integer>();
        proIds = DBManager.GetIntArrayList(ProductPool.ID, ProductPool.Table, "where " + ProductPool.UserID + " = " + userId);
        
        return proIds;
    }
    
     /**
    * Getting seller order history product ids based on supplierid
    * @param userId
    * @return
    * @throws java.lang.ClassNotFoundException
    * @throws java.sql.SQLException
    * @throws java.io.UnsupportedEncodingException
    */
    public static ArrayList<Integer> GetSellerOrderHistoryProductIds(int userId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException 
    {
        ArrayList<Integer> proIds = new ArrayList<Integer>();
        proIds = DBManager.GetIntArrayList(OrderHistory.ID, OrderHistory.Table, "where " + OrderHistory.NewSupplierID + " = " + userId);
        
        return proIds;
    }
    
    /**
     * Getting listed product ids based on userid
     * @param userId
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static ArrayList<Integer> GetSellerListedProductIds(int userId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException 
    {
        ArrayList<Integer> proIds = new ArrayList<Integer>();
        proIds = DBManager.GetIntArrayList(ProductRecord.ID, ProductRecord.Table, "where " + ProductRecord.Supplierid + " = " + userId);
        
        return proIds;
    }
    /**
     * Get all subcategories under a top category including subcategories of 
     * the subcategories
     * @param CategoryID
     * @param start
     * @param limit
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public  static ArrayList<Integer> getTopCategory_SubCategories(int CategoryID, int start, int limit) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        ArrayList<Integer> Ids = new ArrayList<>();
        Ids = getTopCatSubs(CategoryID, start, limit);
        
        //Make sure there is no duplicate 
        Ids = UtilityManager.removeDuplicatesIntegerArrayList(Ids);
        
        return Ids;
    }
    /**
     * Get all subcategories within a topcategory
     * @param CategoryID
     * @param start
     * @param limit
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static ArrayList<Integer> getTopCatSubs(int CategoryID, int start, int limit) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        ArrayList<Integer> SubCatIDs = new ArrayList<>();
        ArrayList<Integer> ChildCatIDs = new ArrayList<>();
        ArrayList<Integer> ParentIDs = new ArrayList<Integer>();
        ChildCatIDs = DBManager.GetIntArrayListDescending(ProductJoin.ItemTwoID, ProductJoin.Table, "WHERE " + ProductJoin.ItemTwoType + " = 'SubCategory' and " 
                + ProductJoin.ItemOneID + " = " + CategoryID+" LIMIT " + start +"," + limit);
        
        if(!ChildCatIDs.isEmpty())
        {
            for(int i: ChildCatIDs)
            {
                ParentIDs = DBManager.GetIntArrayListDescending(ProductJoin.ItemTwoID, ProductJoin.Table, "WHERE " + ProductJoin.ItemOneType + " = 'SubCategory' and " 
                + ProductJoin.ItemTwoType + "= 'SubCategory' and " + ProductJoin.ItemOneID + " = " + i);
            
                SubCatIDs.add(i);
                while(!ParentIDs.isEmpty())
                {
                    int par = ParentIDs.get(0);
                    SubCatIDs.add(par);
                    ArrayList<Integer> SubCategoryIDs = new ArrayList<Integer>();
                
                
                    SubCategoryIDs = DBManager.GetIntArrayListDescending(ProductJoin.ItemTwoID, ProductJoin.Table, "WHERE " + ProductJoin.ItemOneType + " = 'SubCategory' and " 
                    + ProductJoin.ItemTwoType + "= 'SubCategory' and " + ProductJoin.ItemOneID + " = " + par);
                
                    if(!SubCategoryIDs.isEmpty())
                    {
                        for(int id : SubCategoryIDs)
                        {
                            ParentIDs.add(id);
                            SubCatIDs.add(id);
                        }
                    }
                    ParentIDs.remove(0); 
                }
            }
        }
        
        UtilityManager.removeDuplicatesIntegerArrayList(SubCatIDs); //make sure there is no duplicates
        return SubCatIDs;
    }
    
    /**
     * Delete product that is pending in productpool
     * @param Id
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static String DeleteUserListedProduct(int Id) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        String res = "";
        String status = DBManager.GetString(ProductPool.Status, ProductPool.Table, "where "+ProductPool.ID+" = " + Id);
        if (status.equals("Accepted")) {
            res = "Product exists on the Shop and cannot be deleted";
        } else {
            res = DBManager.DeleteObject(ProductPool.Table, "where " + ProductPool.ID + " = " + Id);
        }
        return res;
    }
    
    /**
     * Get products from the ProductPool table using start and limit
     * @param searchquery
     * @param start
     * @param limit
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static ArrayList<Integer> GetProductListed(String searchquery, int start, int limit) 
                                                                throws ClassNotFoundException, SQLException, UnsupportedEncodingException 
    {
        ArrayList<Integer> res = DBManager.GetIntArrayList(ProductPool.ID, 
                                                                 ProductPool.Table, "LIMIT "+ start +"," + limit);
        
        return res;
    }
    /**
     * Get all the details Of A product Listed in ProductPool
     * @param Id
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static HashMap<String, String> GetProductListedDetails(int Id) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<String, String> result = DBManager.GetTableData(ProductPool.Table, "where " + ProductPool.ID + " = " + Id);
        return result;
    }
    /**
     * Edit shop products by updating their product name
     * @param ProdID
     * @param ProductName
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static String UpdateProductName(int ProdID, String ProductName) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        String result = "";
        
        result = DBManager.UpdateStringData(Product_Definition.Table, Product_Definition.Name, ProductName, "where " + Product_Definition.ID + " = " + ProdID);
        
        return result;
    }
    /**
     * Edit shop products by updating their summary
     * @param ProdID
     * @param ProductSummary
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
     public static String UpdateProductSummary(int ProdID, String ProductSummary) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        String result = "";
        
        result = DBManager.UpdateStringData(Product_Definition.Table, Product_Definition.Summary, ProductSummary, "where " + Product_Definition.ID + " = " + ProdID);
        
        return result;
    }
     /**
      * Edit shop products by updating their description
      * @param ProdID
      * @param ProductDesc
      * @return
      * @throws java.lang.ClassNotFoundException
      * @throws java.sql.SQLException
      * @throws java.io.UnsupportedEncodingException
      */
     public static String UpdateProductDesc(int ProdID, String ProductDesc) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        String result = "";
        
        result = DBManager.UpdateStringData(Product_Definition.Table, Product_Definition.Description, ProductDesc, "where " + Product_Definition.ID + " = " + ProdID);
        
        return result;
    }
     /**
      * Update the selling price of a product on the shop
      * @param ProductID
      * @param Value
      * @return
      * @throws java.lang.ClassNotFoundException
      * @throws java.sql.SQLException
      * @throws java.io.UnsupportedEncodingException
      */
     public static String UpdateProductPrice(int ProductID, int Value)  throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        String result = "";
        result = DBManager.UpdateIntData(Product_Definition.SellingPrice, Value, Product_Definition.Table, "where " + Product_Definition.ID + " = " + ProductID);
        DBManager.UpdateIntData(ProductRecord.Price, Value, ProductRecord.Table, "where " + ProductRecord.ProductDefID + " = " + ProductID);
        
        return result;
    }
     /**
      * Edit the details of a product in product home table
      * @param prodid
      * @param pname
      * @param psum
      * @param pdesc
      * @param pprice
      * @return
      * @throws java.lang.ClassNotFoundException
      * @throws java.sql.SQLException
      * @throws java.io.UnsupportedEncodingException
      */
    public static String EditShopProduct(int prodid, String pname, String psum, String pdesc, String pprice) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        String result = "";
        
         if(!pname.equals(""))
        {
            result = UpdateProductName(prodid, pname);
        }
        if(!psum.equals(""))
        {
            result = UpdateProductSummary(prodid, psum);
        }
        if(!pdesc.equals(""))
        {
            result = UpdateProductDesc(prodid, pdesc) ;
        }
        if(!pprice.equals(""))
        {
            int Price = Integer.parseInt(pprice);
            result = UpdateProductPrice(prodid, Price);
        }
        return result;
    }
     /**
      * Get the details of an order from order history table
      * @param Id
      * @return
      * @throws java.lang.ClassNotFoundException
      * @throws java.sql.SQLException
      * @throws java.io.UnsupportedEncodingException
      */
    public static HashMap<String, String> GetOrderHistoryDetails(int Id) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<String, String> result = DBManager.GetTableData(OrderHistory.Table, "where " + OrderHistory.ID + " = " + Id);
        return result;
    }
    /**
     * Get the details of a product from order history table using productid
     * @param ProductID 
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static HashMap<String, String> GetOrderHistoryDetailsByProductID(int ProductID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<String, String> result = DBManager.GetTableData(OrderHistory.Table, "where " + OrderHistory.ProductID + " = " + ProductID);
        return result;
    }
    
    /**
     *  Gets the product ids of an order history(individual orders) based on orderid
     * @param OrderID
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static ArrayList<Integer> getOrderHistoryProductIDS(int OrderID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException 
    {
        ArrayList<Integer> IDS = new ArrayList<Integer>();
        IDS = DBManager.GetIntArrayList(OrderHistory.ProductID, OrderHistory.Table, "where " + OrderHistory.OrderID + " = " + OrderID);
        
        return IDS;
    }
    
    /**
     * Gets the unassigned product ids of an order history(individual orders) 
     * from an order based on orderid
     * @param OrderID
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static ArrayList<Integer> getUnAssignedOrderHistoryProductIDS(int OrderID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException 
    {
        ArrayList<Integer> IDS = new ArrayList<Integer>();
        IDS = DBManager.GetIntArrayList(OrderHistory.ProductID, OrderHistory.Table, "where " + OrderHistory.OrderID + " = " + OrderID+" And "+ OrderHistory.NewSupplierID+" = "+0);
        
        return IDS;
    }
    
    /**
     * Get the assigned product ids of an order history(individual orders) 
     * from an order based on orderid
     * @param OrderID
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static ArrayList<Integer> getAssignedOrderHistoryProductIDS(int OrderID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException 
    {
        ArrayList<Integer> IDS = new ArrayList<Integer>();
        IDS = DBManager.GetIntArrayList(OrderHistory.ProductID, OrderHistory.Table, "where " + OrderHistory.OrderID + " = " + OrderID+" And "+ OrderHistory.NewSupplierID+" != "+0);
        
        return IDS;
    }
    
    /**
     * Get all the orders_orderid and put in a list
     * @param searchquery
     * @param start
     * @param limit
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static ArrayList<Integer> GetAllOrders(String searchquery, int start, int limit) 
                                                                throws ClassNotFoundException, SQLException, UnsupportedEncodingException 
    {
        ArrayList<Integer> res = DBManager.GetIntArrayList(Orders.ID, 
                                                                 Orders.Table, "LIMIT "+ start +"," + limit);
        
        return res;
    }
    /**
    * Get all the details of an order ID, Warrants Portal(ShopAdmin) 
    * @param OrderId
    * @return 
    * @throws java.lang.ClassNotFoundException 
    * @throws java.sql.SQLException 
    * @throws java.io.UnsupportedEncodingException 
    */
    public static HashMap<String, String> GetAllOrderDetails(int OrderId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<String, String> Details = new HashMap<String, String>();
        Details = DBManager.GetTableData(Orders.Table, "where " + Orders.ID + " = " + OrderId);
       
        return Details;
    }
    /**
     * From order history table get order id given order history id
     * @param OrderHistId
     * @return 
     * @throws java.lang.ClassNotFoundException 
     * @throws java.sql.SQLException 
     * @throws java.io.UnsupportedEncodingException 
     */
    public static int GetOrderIDByOrderHistoryID(int OrderHistId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        int orderid = DBManager.GetInt(OrderHistory.OrderID, OrderHistory.Table, "where " + OrderHistory.ID + " = " + OrderHistId);
        return orderid;
    }
    /**
    * From order history table get product id given order history id
    * @param OrderHistId
    * @return 
    * @throws java.lang.ClassNotFoundException 
    * @throws java.sql.SQLException 
    * @throws java.io.UnsupportedEncodingException 
    */
    public static int GetProductIDByOrderHistoryID(int OrderHistId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        int orderid = DBManager.GetInt(OrderHistory.ProductID, OrderHistory.Table, "where " + OrderHistory.ID + " = " + OrderHistId);
        return orderid;
    }
    
    /**
     * Add the pickup addresses to the db so that users can select during the placing an order process. Warrants Portal  ShopAdmin
     * @param pickupname
     * @param stateid
     * @param lgaid
     * @param lcdaid
     * @param townid
     * @param bstopid
     * @param streetid
     * @param pickupfees
     * @param hours
     * @param phone
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    
    public static String AddPickUpAddress(String pickupname,int stateid,int lgaid,int lcdaid,int townid,int bstopid,int streetid,int pickupfees,String hours,String phone) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        HashMap<String, Object> data = new HashMap<>();
        String statename = DBManager.GetString(StateTable.Name, StateTable.Table, "WHERE "+StaffTable.ID+" = " + stateid);
        String lganame = DBManager.GetString(LGATable.Name, LGATable.Table, "WHERE "+LGATable.ID+" = " + lgaid);
        String lcdaname = DBManager.GetString(LCDATable.Name, LCDATable.Table, "WHERE "+LCDATable.ID+" = " + lcdaid);
        String townname = DBManager.GetString(TownTable.Name, TownTable.Table, "WHERE "+TownTable.ID+" = " + townid);
        String bstopname = DBManager.GetString(BusStopTable.Name, BusStopTable.Table, "WHERE "+BusStopTable.ID+" = " + bstopid);
        String streetname = DBManager.GetString(StreetTable.Name, StreetTable.Table, "WHERE "+StreetTable.ID+" = " + streetid);

        String Address;
        if (!lcdaname.equals("") && (!lcdaname.equals("none")))
        {
            Address =streetname + ", " + bstopname + ", " + townname + ", " + lcdaname + ", " + lganame + ", " + statename +" State."; 
        } 
        else 
        {
            Address = streetname + ", " + bstopname + ", " + townname + ", " + lganame + ", " + statename +" State."; 
        }
        
        data.put(PickUpCenter.CenterName, pickupname);
        data.put(PickUpCenter.StateID, stateid);
        data.put(PickUpCenter.LGAID, lgaid);
        data.put(PickUpCenter.LCDAID, lcdaid);
        data.put(PickUpCenter.TownID, townid);
        data.put(PickUpCenter.BusStopID, bstopid);
        data.put(PickUpCenter.StreetID, streetid);
        data.put(PickUpCenter.CenterFees, pickupfees);
        data.put(PickUpCenter.Address, Address);
        data.put(PickUpCenter.WorkingHours, hours);
        data.put(PickUpCenter.PhoneNumber, phone);
        String res = DBManager.insertTableData(PickUpCenter.Table, data, "");
        return res;
    }
    /**
     * Edit the pickup addresses in the dn so that users can select these same 
     * addresses during the placing of orders 
     * @param pickupname
     * @param stateid
     * @param lgaid
     * @param lcdaid
     * @param townid
     * @param bstopid
     * @param streetid
     * @param pickupfees
     * @param hours
     * @param phone
     * @param centerID
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static String EditPickUpAddress(String pickupname,int stateid,int lgaid,int lcdaid,int townid,int bstopid,int streetid,int pickupfees,String hours,String phone, int centerID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        HashMap<String, Object> data = new HashMap<>();
        String statename = DBManager.GetString(StateTable.Name, StateTable.Table, "WHERE id ="+stateid);
        String lganame = DBManager.GetString(LGATable.Name, LGATable.Table, "WHERE id ="+lgaid);
        String lcdaname = DBManager.GetString(LCDATable.Name, LCDATable.Table, "WHERE id ="+lcdaid);
        String townname = DBManager.GetString(TownTable.Name, TownTable.Table, "WHERE id ="+townid);
        String bstopname = DBManager.GetString(BusStopTable.Name, BusStopTable.Table, "WHERE id ="+bstopid);
        String streetname = DBManager.GetString(StreetTable.Name, StreetTable.Table, "WHERE id ="+streetid);

        String Address;
        if (!lcdaname.equals("") && (!lcdaname.equals("none")))
        {
            Address =streetname + ", " + bstopname + ", " + townname + ", " + lcdaname + ", " + lganame + ", " + statename +" State."; 
        } 
        else 
        {
            Address = streetname + ", " + bstopname + ", " + townname + ", " + lganame + ", " + statename +" State."; 
        }
        String success = "success", upname,res = null,upstateid,uplgaid,uplcdaid,uptownid,upbstopid,upstreetid,upfees,upAddress,uphours,upphone;
        
        upname = DBManager.UpdateStringData(PickUpCenter.Table, PickUpCenter.CenterName, pickupname, "WHERE "+PickUpCenter.ID+" = " +centerID);
        upstateid= DBManager.UpdateIntData(PickUpCenter.StateID, stateid, PickUpCenter.Table, "WHERE "+PickUpCenter.ID+" = " +centerID);
        uplgaid= DBManager.UpdateIntData(PickUpCenter.LGAID, lgaid, PickUpCenter.Table, "WHERE "+PickUpCenter.ID+" = " +centerID);
        uplcdaid= DBManager.UpdateIntData(PickUpCenter.LCDAID, lcdaid, PickUpCenter.Table, "WHERE "+PickUpCenter.ID+" = " +centerID);
        uptownid= DBManager.UpdateIntData(PickUpCenter.TownID, townid, PickUpCenter.Table, "WHERE "+PickUpCenter.ID+" = " +centerID);
        upbstopid= DBManager.UpdateIntData(PickUpCenter.BusStopID, bstopid, PickUpCenter.Table, "WHERE "+PickUpCenter.ID+" = " +centerID);
        upstreetid= DBManager.UpdateIntData(PickUpCenter.StreetID, streetid, PickUpCenter.Table, "WHERE "+PickUpCenter.ID+" = " +centerID);
        upfees= DBManager.UpdateIntData(PickUpCenter.CenterFees, pickupfees, PickUpCenter.Table, "WHERE "+PickUpCenter.ID+" = " +centerID);
        upAddress= DBManager.UpdateStringData(PickUpCenter.Table, PickUpCenter.Address, Address, "WHERE "+PickUpCenter.ID+" = " +centerID);
        uphours= DBManager.UpdateStringData(PickUpCenter.Table, PickUpCenter.WorkingHours,hours, "WHERE "+PickUpCenter.ID+" = " +centerID);
        upphone= DBManager.UpdateStringData(PickUpCenter.Table, PickUpCenter.PhoneNumber, phone, "WHERE "+PickUpCenter.ID+" = " +centerID);
        if((upname.equals(success))&&(upstateid.equals(success))&&(uplgaid.equals(success))&&(uplcdaid.equals(success))&&(uptownid.equals(success))&&(upbstopid.equals(success))&&(upstreetid.equals(success))&&(upfees.equals(success))&&(upAddress.equals(success))&&(uphours.equals(success))&&(upphone.equals(success)))
        {
            res = success;
        }
        else
        {
            res = "failed";
        }
        return res;
    }
    
    /**
     * Add the Delivery addresses to the db so that users can select during the placing an order process.
     * @param type homeaddress|officeaddress
     * @param stateid
     * @param lgaid
     * @param lcdaid
     * @param townid
     * @param bstopid
     * @param streetid
     * @param desc
     * @param userid
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    
    public static String AddUserAddress(String type,int stateid,int lgaid,int lcdaid,int townid,int bstopid,int streetid,String desc,int userid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        HashMap<String, Object> data = new HashMap<>();
        String statename = DBManager.GetString(StateTable.Name, StateTable.Table, "WHERE "+StaffTable.ID+" = " + stateid);
        String lganame = DBManager.GetString(LGATable.Name, LGATable.Table, "WHERE "+LGATable.ID+" = " + lgaid);
        String lcdaname = DBManager.GetString(LCDATable.Name, LCDATable.Table, "WHERE "+LCDATable.ID+" = " + lcdaid);
        String townname = DBManager.GetString(TownTable.Name, TownTable.Table, "WHERE "+TownTable.ID+" = " + townid);
        String bstopname = DBManager.GetString(BusStopTable.Name, BusStopTable.Table, "WHERE "+BusStopTable.ID+" = " + bstopid);
        String streetname = DBManager.GetString(StreetTable.Name, StreetTable.Table, "WHERE "+StreetTable.ID+" = " + streetid);

        String Address;
        if (!lcdaname.equals("") && (!lcdaname.equals("none")))
        {
            Address =desc +", " + streetname + ", " + bstopname + ", " + townname + ", " + lcdaname + ", " + lganame + ", " + statename +" State."; 
        } 
        else 
        {
            Address = desc + ", "+ streetname + ", " + bstopname + ", " + townname + ", " + lganame + ", " + statename +" State."; 
        }
        
        data.put(AddressTable.UserID, userid);
        data.put(AddressTable.Name, type);
        data.put(AddressTable.StateID, stateid);
        data.put(AddressTable.LGAID, lgaid);
        data.put(AddressTable.LCDAID, lcdaid);
        data.put(AddressTable.TownID, townid);
        data.put(AddressTable.BusStopID, bstopid);
        data.put(AddressTable.StreetID, streetid);
        data.put(AddressTable.Description, desc);
        data.put(AddressTable.Address, Address);
        String res = DBManager.insertTableData(AddressTable.Table, data, "");
        return res;
    }
    
    /**
     * Edit the delivery addresses in the dn so that users can select these same 
     * addresses during the placing of orders 
     * @param type homeaddress|officeaddress
     * @param stateid
     * @param lgaid
     * @param lcdaid
     * @param townid
     * @param bstopid
     * @param streetid
     * @param desc
     * @param AddressID
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    
    public static String EditUserAddress(String type,int stateid,int lgaid,int lcdaid,int townid,int bstopid,int streetid,String desc,int AddressID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        HashMap<String, Object> data = new HashMap<>();
        String statename = DBManager.GetString(StateTable.Name, StateTable.Table, "WHERE id ="+stateid);
        String lganame = DBManager.GetString(LGATable.Name, LGATable.Table, "WHERE id ="+lgaid);
        String lcdaname = DBManager.GetString(LCDATable.Name, LCDATable.Table, "WHERE id ="+lcdaid);
        String townname = DBManager.GetString(TownTable.Name, TownTable.Table, "WHERE id ="+townid);
        String bstopname = DBManager.GetString(BusStopTable.Name, BusStopTable.Table, "WHERE id ="+bstopid);
        String streetname = DBManager.GetString(StreetTable.Name, StreetTable.Table, "WHERE id ="+streetid);

        String Address;
        if (!lcdaname.equals("") && (!lcdaname.equals("none")))
        {
            Address =desc +", " + streetname + ", " + bstopname + ", " + townname + ", " + lcdaname + ", " + lganame + ", " + statename +" State."; 
        } 
        else 
        {
            Address = desc + ", "+ streetname + ", " + bstopname + ", " + townname + ", " + lganame + ", " + statename +" State."; 
        }
        
        String success = "success", uptype,res = null,upstateid,uplgaid,uplcdaid,uptownid,upbstopid,upstreetid,updesc,upAddress;
        
        uptype = DBManager.UpdateStringData(AddressTable.Table, AddressTable.Name, type, "WHERE "+AddressTable.ID+" = " +AddressID);
        upstateid= DBManager.UpdateIntData(AddressTable.StateID, stateid, AddressTable.Table, "WHERE "+AddressTable.ID+" = " +AddressID);
        uplgaid= DBManager.UpdateIntData(AddressTable.LGAID, lgaid, AddressTable.Table, "WHERE "+AddressTable.ID+" = " +AddressID);
        uplcdaid= DBManager.UpdateIntData(AddressTable.LCDAID, lcdaid, AddressTable.Table, "WHERE "+AddressTable.ID+" = " +AddressID);
        uptownid= DBManager.UpdateIntData(AddressTable.TownID, townid, AddressTable.Table, "WHERE "+AddressTable.ID+" = " +AddressID);
        upbstopid= DBManager.UpdateIntData(AddressTable.BusStopID, bstopid, AddressTable.Table, "WHERE "+AddressTable.ID+" = " +AddressID);
        upstreetid= DBManager.UpdateIntData(AddressTable.StreetID, streetid, AddressTable.Table, "WHERE "+AddressTable.ID+" = " +AddressID);
        upAddress= DBManager.UpdateStringData(AddressTable.Table, AddressTable.Address, Address, "WHERE "+AddressTable.ID+" = " +AddressID);
        updesc = DBManager.UpdateStringData(AddressTable.Table, AddressTable.Description, desc, "WHERE "+AddressTable.ID+" = " +AddressID);
        if((uptype.equals(success))&&(upstateid.equals(success))&&(uplgaid.equals(success))&&(uplcdaid.equals(success))&&(uptownid.equals(success))&&(upbstopid.equals(success))&&(upstreetid.equals(success))&&(updesc.equals(success))&&(upAddress.equals(success)))
        {
            res = success;
        }
        else
        {
            res = "failed";
        }
        return res;
    }

    /**
     * Gets the details of a warrants order by orderno
     * @param OrderNO
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static HashMap<String, String> GetOrderNODetails(int OrderNO)  throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<String, String> Details = new HashMap<String, String>();
        Details = DBManager.GetTableData(Orders.Table, "where " + Orders.OrderNumber + " = " +  OrderNO);
        
        Details.put(Orders.BookedDate, DateManager.readDate(Details.get(Orders.BookedDate)));
        Details.put(Orders.BookedTime, DateManager.readTime(Details.get(Orders.BookedTime)));

        return Details;
    }
    
    /**
     * Get all the product units from the units table
     * @param searchquery
     * @param start
     * @param limit
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static ArrayList<Integer> GetAllProductUnits(String searchquery, int start, int limit) 
                                                                throws ClassNotFoundException, SQLException, UnsupportedEncodingException 
    {
        ArrayList<Integer> res = DBManager.GetIntArrayList(ProductUnits.ID, 
                                                                 ProductUnits.Table, "LIMIT "+ start +"," + limit);
        
        return res;
    }
    /**
     * Get all the product hscodes from the hscodes table
     * @param searchquery
     * @param start
     * @param limit
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static ArrayList<Integer> GetAllProductHscodes(String searchquery, int start, int limit) 
                                                                throws ClassNotFoundException, SQLException, UnsupportedEncodingException 
    {
        ArrayList<Integer> res = DBManager.GetIntArrayList(HsCode.ID, 
                                                                 HsCode.Table, "LIMIT "+ start +"," + limit);
        
        return res;
    }
    
    /**
     * get details of the product units given 
     * Product Unit Id
     * @param unitId
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.text.ParseException
     * @throws java.io.UnsupportedEncodingException
     */
    public static HashMap<String, String> GetProductUnitsDetails(int unitId) 
                                        throws ClassNotFoundException, SQLException, ParseException, UnsupportedEncodingException
    {
        HashMap<String, String> result = DBManager.GetTableData(ProductUnits.Table, "where "+ ProductUnits.ID + " = "+unitId);
                    
        return result;
    }
    
    /**
     * get details of the hscode given 
     * hscode Id
     * @param codeId
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.text.ParseException
     * @throws java.io.UnsupportedEncodingException
     */
    public static HashMap<String, String> GetProductHscodeDetails(int codeId) 
                                        throws ClassNotFoundException, SQLException, ParseException, UnsupportedEncodingException
    {
        HashMap<String, String> result = DBManager.GetTableData(HsCode.Table, "where "+ HsCode.ID + " = "+codeId);
                    
        return result;
    }
    
    /**
     * List product pending on Warrants portal 
     * @param userid
     * @param Name
     * @param category
     * @param Summary
     * @param Description
     * @param price
     * @param quantity
     * @param properties
     * @param tags
     * @param unit
     * @param variants
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    
    public static int listUserProduct(int userid, String Name, int category, String Summary, 
            String Description, int quantity, int price, String properties, String tags, 
            String unit, String variants) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<String, Object> data = new HashMap<String, Object>();

        data.put(ProductPool.UserID, userid);
        data.put(ProductPool.ProductName, Name);
        data.put(ProductPool.CategoryID, category);
        data.put(ProductPool.Summary, Summary);
        data.put(ProductPool.Description, Description);
        data.put(ProductPool.ProposedPrice, price);
        data.put(ProductPool.Quantity, quantity);
        data.put(ProductPool.Properties, properties);
        data.put(ProductPool.Tags, tags);
        data.put(ProductPool.Variants, variants);
        data.put(ProductPool.Unit, unit);
        int prodid = DBManager.insertTableDataReturnID(ProductPool.Table, data, "");

        return prodid;
    }
    
    /**
     * Getting products pending based on supplierid from ProductPool table
     * @param userId
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static ArrayList<Integer> GetSellerPendingProductIds(int userId) throws ClassNotFoundException, SQLException, UnsupportedEncodingException 
    {
        ArrayList<Integer> proIds = new ArrayList<Integer>();
        proIds = DBManager.GetIntArrayList(ProductPool.ID, ProductPool.Table, "where " + ProductPool.Status + " = " + "'Pending' AND " + ProductPool.UserID + " = " + userId);
        
        return proIds;
    }
    /**
     * Get id of an entry in the state, lga, town, bus stop or street table,
     * inserting it when it does not exist yet
     * @param Id
     * @param type
     * @param value
     * @return 
     */
    public static int getAddressId(int[] Id, String type, String value){
        String column="", table="";
        int ID = Id[0];
        HashMap<String,Object> data = new HashMap<String,Object>();
        switch (type){
            case "State":
                column = StateTable.Name;
                table = StateTable.Table;
                data.put(column, value); 
                break;
            case "LGA":
                column = LGATable.Name;
                table = LGATable.Table;
                data.put(column, value);
                data.put(LGATable.State, Id[0]);
                break;
            case "TownfromState":
                column = TownTable.Name;
                table = TownTable.Table;
                data.put(column, value); 
                data.put(TownTable.State, Id[0]);
                data.put(TownTable.LGA, Id[1]);
                break;
            case "BstopfromLGA":
                column = BusStopTable.Name;
                table = BusStopTable.Table;
                data.put(column, value); 
                data.put(BusStopTable.LGA, Id[0]); 
                data.put(BusStopTable.Town, Id[1]);
                break;
            case "StreetfromTown":
                column = StreetTable.Name;
                table = StreetTable.Table;  
                data.put(column, value);
                data.put(StreetTable.Town, Id[0]); 
                data.put(StreetTable.BusStop, Id[1]); 
                break;
            default:
                break;
        }
        int id=0;
        HashMap<Integer, String> details = new HashMap<>();
            try {
                details = GeneralUserManager.GetTableOptions(ID, type);
                for (Map.Entry pair : details.entrySet()) {
                    String val = pair.getValue()+"";
                    String key = pair.getKey()+"";
                    if (val.equalsIgnoreCase(value)) {
                        id = Integer.parseInt(key);
                        break;
                    }
                }
                if(id==0){
                    id = DBManager.insertTableDataReturnID(table, data, "");
                }
                return id;
            } catch (ClassNotFoundException | SQLException | UnsupportedEncodingException ex) {
                Logger.getLogger(GeneralProductManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        return id;
    }
    
    /**
     * Make a complaint to the shop
     * @param subject
     * @param description
     * @param userid
     * @param ordernumber
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     * @throws java.text.ParseException
     */
    public static String MakeComplain(String subject, String description,int userid,int ordernumber) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, ParseException{
        HashMap<String, Object> data = new HashMap<>();

        Date date = UtilityManager.CurrentDate();
        Time time = UtilityManager.CurrentTime();
        data.put(Shop_Complaint.Date, date);
        data.put(Shop_Complaint.Time, time);
        data.put(Shop_Complaint.Subject, subject);
        data.put(Shop_Complaint.ComplainDescription, description);
        data.put(Shop_Complaint.UserID, userid);
        data.put(Shop_Complaint.OrderNumber, ordernumber);
        String result = DBManager.insertTableData(Shop_Complaint.Table, data, "");
        
        return result;
    }
    
    /**
     * Get all the complaints posted to the shop
     * @param searchquery
     * @param start
     * @param limit
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static ArrayList<Integer> GetAllComplaintsIDS(String searchquery, int start, int limit) 
                                                                throws ClassNotFoundException, SQLException, UnsupportedEncodingException 
    {
        ArrayList<Integer> Complaints = DBManager.GetIntArrayList(Shop_Complaint.ID, 
                                                                 Shop_Complaint.Table, "LIMIT " + start + "," + limit);
        return Complaints;
    }
    
    /**
     * Get the details of a particular complaint posted to the shop
     * @param ComplainID
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.text.ParseException
     * @throws java.io.UnsupportedEncodingException
     */
    public static HashMap<String, String> GetComplaintDetails(int ComplainID) throws ClassNotFoundException, SQLException, ParseException, UnsupportedEncodingException
    {
        HashMap<String, String> final_result = DBManager.GetTableData(Shop_Complaint.Table, "where " + Shop_Complaint.ID + " = " + ComplainID);
        
        return final_result;
    }
    
    /**
     * Resolve complaints posted to the shop by renaming their status
     * @param ComplaintID
     * @param Resolved
     * @return
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     * @throws java.io.UnsupportedEncodingException
     */
    public static String ResolveComplaint(int ComplaintID, String Resolved) throws ClassNotFoundException, SQLException, UnsupportedEncodingException
    {
        String result = "";
        
        result = DBManager.UpdateStringData(Shop_Complaint.Table, Shop_Complaint.Status, "Resolved", "where " + Shop_Complaint.ID + " = " + ComplaintID);
        
        return result;
    }
    
}
