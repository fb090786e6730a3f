/*
 * Static helpers that store and read SEMPLE/MYCA contracts, overdrafts and monetisation rules and
 * applications through DBManager, building each SQL where clause by string concatenation.
 * CreateMycaContract inserts a Pending contract with CreateContract, adds the linked MYCA row,
 * stores the document name, messages the recipient and saves an HTML contract body.
 * EditExistingPDFContract later writes the signed PDF and marks the contract Signed. GrantODLine
 * then transfers funds, sets the contract On-Going and records the overdraft. Amounts arrive as
 * Float and are rounded by ConvertFloatToInt before they are stored or printed. The class keeps no
 * fields, so all state lives in the database.
 */
package peldavex.Managers;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

import peldavex.Extra.AddpdfHeaderAndFooter;
import peldavex.Tables.Tables;

public class GeneralSchemesManager {

	/**
	 * Loads the contract row by id and returns it merged with the initiator's and recipient's ids
	 * and user names. If the row has no user id columns, get returns null and Integer.parseInt
	 * throws NumberFormatException.
	 */
	public static HashMap<String, String> GetContractDetails(int ContractID) throws  ClassNotFoundException, SQLException, UnsupportedEncodingException {
		HashMap<String, String> FavDetails = new HashMap<String, String>();
		HashMap<String, String> details =new HashMap<String, String>();
		details=DBManager.GetTableData(Tables.ContractTable.Table,  "where " + Tables.ContractTable.ID + " = "+ ContractID); 
		int recipientID=Integer.parseInt(details.get(Tables.ContractTable.RecipientUserID));
		int InitiatorID=Integer.parseInt(details.get(Tables.ContractTable.InitiatorUserID));
		String RecipientName= GeneralUserManager.getUserName(recipientID);
		String InitiatorName= GeneralUserManager.getUserName(InitiatorID);
		FavDetails.put("initiatorID", ""+InitiatorID);
		FavDetails.put("initiatorName", InitiatorName);
		FavDetails.put("recipientName", RecipientName);
		FavDetails.put("recipientID", ""+recipientID);
		// putAll runs last, so a row column with the same key as one of the four entries above
		// would replace that entry.
		FavDetails.putAll(details);
		return FavDetails;
	}
	
	/**
	 * Same as GetContractDetails, but returns an empty map unless the status matches. "All" must
	 * match exactly, while other values are compared to the row's status ignoring case: "signed"
	 * keeps a Signed row, and "Pending" against a Signed row returns an empty map. Status must not
	 * be null.
	 */
	public static HashMap<String, String> GetContractDetailsByStatus(int ContractID, String Status) throws  ClassNotFoundException, SQLException, UnsupportedEncodingException {
		HashMap<String, String> FavDetails = new HashMap<String, String>();
		HashMap<String, String> details =new HashMap<String, String>();
		details=DBManager.GetTableData(Tables.ContractTable.Table,  "where " + Tables.ContractTable.ID + " = "+ ContractID); 
		// On a mismatch the row is swapped for an empty map, so the block below is skipped and the
		// empty FavDetails is returned.
		if(!Status.equals("All") && !details.isEmpty() && !Status.equalsIgnoreCase(details.get(Tables.ContractTable.Status))) {
			details=new HashMap<String, String>();
		}
		if(!details.isEmpty()) {
			int recipientID=Integer.parseInt(details.get(Tables.ContractTable.RecipientUserID));
			int InitiatorID=Integer.parseInt(details.get(Tables.ContractTable.InitiatorUserID));
			String RecipientName= GeneralUserManager.getUserName(recipientID);
			String InitiatorName= GeneralUserManager.getUserName(InitiatorID);
			FavDetails.put("initiatorID", ""+InitiatorID);
			FavDetails.put("initiatorName", InitiatorName);
			FavDetails.put("recipientName", RecipientName);
			FavDetails.put("recipientID", ""+recipientID);
			FavDetails.putAll(details);
		}
		return FavDetails;
	}
	
	/**
	 * Builds and writes the signed PDF for an existing contract, then records the signature. The
	 * printed seller name and phone come from the user linked to recipientID as 'Business', while
	 * RecipientName comes from recipientID itself. The initiator comes from the contract row. The
	 * three database updates run only when the PDF step returns true, and their results are not
	 * checked.
	 */
	public static boolean EditExistingPDFContract(int recipientID, int ContractID)throws ClassNotFoundException, SQLException, UnsupportedEncodingException, IOException, DocumentException, ParseException {
		boolean Success=false;
		HashMap<String, String> details =new HashMap<String, String>();
		details=DBManager.GetTableData(Tables.ContractTable.Table,  "where " + Tables.ContractTable.ID + " = "+ ContractID); 
		int InitiatorID=Integer.parseInt(details.get(Tables.ContractTable.InitiatorUserID));
		
		// CreateContract stores this column as a rounded int, so a value such as "20" parses to
		// 20.0.
		Float ContractedPercentage=Float.parseFloat(details.get(Tables.ContractTable.ContractPercentage));
		
		String ExDate=details.get(Tables.ContractTable.ExpiryDate);
		Date ExpiryDate=UtilityManager.getSqlDateFromString(ExDate);
		String CxDate=details.get(Tables.ContractTable.IssuedDate);		
		// The issue date becomes the execution date and the agent's signing date in the PDF, while
		// the seller's date is taken as today inside the PDF method.
		Date OldCurrentDate=UtilityManager.getSqlDateFromString(CxDate);
		
		String InitiatorName=GeneralUserManager.getUserName(InitiatorID);
		String LName=DBManager.GetString(Tables.Member.LastName, Tables.Member.Table, "where "+ Tables.Member.UserID +" = "+InitiatorID);
		String FName=DBManager.GetString(Tables.Member.FirstName, Tables.Member.Table, "where "+ Tables.Member.UserID +" = "+InitiatorID);
		// Names are assembled last name first, e.g. "Doe John".
		String ActualInitiatorName=LName+" "+FName;
		String ActualInitiatorPhone=GeneralUserManager.getUserPhone(InitiatorID);
		
		String RecipientName= GeneralUserManager.getUserName(recipientID);
		// Resolves the LinksManager row whose second item is this user with type 'Business' and
		// takes its first item id.
		int RecipientID=GeneralSchemesManager.getBusinessUserID(recipientID, "Business");
		String SLName=DBManager.GetString(Tables.Member.LastName, Tables.Member.Table, "where "+ Tables.Member.UserID +" = "+RecipientID);
		String SFName=DBManager.GetString(Tables.Member.FirstName, Tables.Member.Table, "where "+ Tables.Member.UserID +" = "+RecipientID);
		String ActualRecipientName=SLName+" "+SFName;
		String ActualRecipientPhone=GeneralUserManager.getUserPhone(RecipientID);

		String PDFDocumentName=DBManager.GetString(Tables.ContractTable.DocumentUrl, Tables.ContractTable.Table, "where "+ Tables.ContractTable.ID +" = "+ContractID);
		
		// CreateMycaContract stores DocumentUrl without an extension, so ".pdf" is appended here
		// to match the file name it derives the same way.
		PDFDocumentName=PDFDocumentName+".pdf";
		
		HashMap<String, String> mycadetails =new HashMap<String, String>();
		mycadetails=DBManager.GetTableData(Tables.MYCATable.Table, "where "+Tables.MYCATable.ContractID+" = "+ContractID); 
		// Both MYCA values were stored as rounded ints and are parsed back to Float for the PDF
		// arithmetic.
		Float InventoryValuation=Float.parseFloat(mycadetails.get(Tables.MYCATable.TotalInventory));
		Float ContractCharges=Float.parseFloat(mycadetails.get(Tables.MYCATable.ContractCharges));
		
		// These fixed strings are printed wherever the PDF shows an address.
		String InitiatorAddress="Buyer Address Here";
		String RecipientAddress="Seller Address Here";
		
		Success=GeneralSchemesManager.SignSEMPLEContractWithBusinessPDF(OldCurrentDate,  ActualRecipientName, ActualRecipientPhone, ActualInitiatorName, ActualInitiatorPhone, 
				RecipientName, RecipientAddress, InitiatorAddress, InitiatorName,  ContractedPercentage,  ExpiryDate, 
				InventoryValuation, PDFDocumentName, ContractCharges);
			
			if(Success) {
				// The order is status Signed, MYCA Confirmed "true", then DateSigned set to the
				// current date, all keyed by ContractID.
				DBManager.UpdateStringData(Tables.ContractTable.Table, Tables.ContractTable.Status, "Signed", "where "+Tables.ContractTable.ID+" = "+ContractID);
				DBManager.UpdateStringData(Tables.MYCATable.Table, Tables.MYCATable.Confirmed, "true", "where "+Tables.MYCATable.ContractID+" = "+ContractID);
				DBManager.UpdateCurrentDate(Tables.ContractTable.Table, Tables.ContractTable.DateSigned,"where "+Tables.ContractTable.ID+" = "+ContractID);
				Success=true;
			}
		
		return Success;
	}
	
	/**
	 * Writes one iText Document through two PdfWriter instances, so the same content goes to the
	 * manager and portal attachment folders under the same file name. The return value is the
	 * result of the last add. It is false when a DocumentException or FileNotFoundException is
	 * caught and printed. Other IOExceptions propagate to the caller.
	 */
	public static boolean SignSEMPLEContractWithBusinessPDF(Date OldCurrentDate, String ActualRecipientName, String ActualRecipientPhone, String ActualInitiatorName, String ActualInitiatorPhone, 
			String RecipientName, String RecipientAddress, String InitiatorAddress, String AgencyName, Float Contractedpercentage, Date ExpiryDate, 
			Float InventoryValuation, String PDFDocumentName, Float charge) throws ParseException, IOException, SQLException, ClassNotFoundException{
		
		boolean Success=false;
		// A4 page with 36pt left, right and bottom margins and a 90pt top margin.
		Document MyDoc = new Document(PageSize.A4, 36, 36, 90, 36);
		PdfWriter MyWriter = null;
		PdfWriter MyWriter2 = null;
		// Overdraft line = percentage / 100 × inventory valuation. For 20 and 150000 that gives
		// 30000.0, which rounds to 30000.
		Float ODLINE=(Contractedpercentage/100)*InventoryValuation;
		int ODline=GeneralSchemesManager.ConvertFloatToInt(ODLINE);
		int ContractedPercentage=GeneralSchemesManager.ConvertFloatToInt(Contractedpercentage);
		
		int Charge=GeneralSchemesManager.ConvertFloatToInt(charge);
		Date SignedContractDate = UtilityManager.CurrentDate();
		
		
		String PDFDocumentFilePathManager = FilePathManager.getInstance().getpdfAttachmentsManagerAddress();
		String PDFDocumentFilePathPortal = FilePathManager.getInstance().getpdfAttachmentsPortalAddress();
		
		
		try {
			 // The manager-folder file is opened first. If the portal path then fails, MyWriter is
			 // already set and the document is not yet open, so the finally block closes only that
			 // writer.
			 MyWriter = PdfWriter.getInstance(MyDoc, new FileOutputStream(PDFDocumentFilePathManager+PDFDocumentName));
			 MyWriter2 = PdfWriter.getInstance(MyDoc, new FileOutputStream(PDFDocumentFilePathPortal+PDFDocumentName));
			 // A single header/footer event object is shared by both writers.
			 AddpdfHeaderAndFooter event=new AddpdfHeaderAndFooter();
				 MyWriter.setPageEvent(event);
				 MyWriter2.setPageEvent(event);
				 // The document must be opened after the writers are attached and the page events
				 // set, and before any add.
				 MyDoc.open();
		
				MyDoc.add(new Paragraph("SEMPLE SALE AGREEMENT"));
				
				// The effective date is today's date, not the contract's issue date.
				MyDoc.add(new Paragraph("This Monetize Your Commercial Assets (SEMPLE) Sale Agreement (the \u201cAgreement\u201d) is made and effective "+ SignedContractDate+","));
				
				MyDoc.add(new Paragraph("BETWEEN:\t"+RecipientName+" (the \u201cSeller\u201d), a company organized and existing under the laws of the [State/Province], with its head office located at:\n"+RecipientAddress));
				
				MyDoc.add(new Paragraph("AND:\t"+AgencyName+" (the \"Buyer\"), a corporation organized and existing under the laws of the [State/Province], with its head office located at:\n "+InitiatorAddress+"\n\t[COMPLETE ADDRESS]"));
			
				 MyDoc.add(new Paragraph("1.\tAGREEMENT TO SELL"+"\nThe Seller shall sell to the Buyer, and the Buyer shall buy from the Seller, "+ContractedPercentage+"% of certain stock of goods, wares and merchandise belonging to the Seller, and now located at ["+RecipientAddress + "]."));
				 
				 MyDoc.add(new Paragraph("2.\tACCEPTANCE OF \u201cMARKET WARRANTS\u201d" +"\nThe seller shall accept The Wealthmarket\u2019s special purpose bills of exchange, Market Warrants, as full and final payment for goods, wares and merchandise belonging the seller."));
				
				 // The "30 days" is fixed text. The date printed is whatever ExpiryDate was
				 // stored, not computed here.
				 MyDoc.add(new Paragraph("3.\tMODE OF PAYMENT" + "\nAs consideration for this contract, the Seller shall get an Overdraft facility of "+ODline+" valid for 30 days till "+ ExpiryDate+". "));
				
				 MyDoc.add(new Paragraph("4.\tLOCATION OF INVENTORY" + "\nThe goods, wares and merchandise shall remain inventoried with the Seller at "+RecipientAddress+". The Buyer reserves the right to physically remove some or all of the "+ContractedPercentage+" of the goods paid for in the event that the Seller's market is still overdrawn 30 days i.e. on "+ExpiryDate+"."));
				 
				 MyDoc.add(new Paragraph("5.\tFEES / CHARGES\n"+"A fee of "+Charge+" is taken as the facility fees."));
				 MyDoc.add(new Paragraph("6.\tPRICES\nPrices of goods, wares and merchandise shall remain at the rate they are on this day [date] except with a mutual agreement between the Buyer and Seller."));
				 
				 MyDoc.add(new Paragraph("7.\tONLINE / OFFLINE INVENTORY\nGoods, wares and merchandise of the Sellers can be listed for sale online\n8.\tCONDITIONS FOR BEING OUR OF WEALTHMARKET STOCK "));
				 
				 MyDoc.add(new Paragraph("9.\tDAMAGES  \n"+"\nAll the stipulations, agreements and conditions contained in this contract are to apply to and to bind the heirs, executors and administrators of the respective parties hereto, and, in case of failure, the parties bind themselves each to the other in the sum of [AMOUNT], as fixed and settled damages to be paid by the failing party.   "));
				 
				 MyDoc.add(new Paragraph("IN WITNESS WHEREOF, the parties hereto have executed this Agreement on "+OldCurrentDate+".\n\n\n\n\n"));
				 
				 MyDoc.add(new Paragraph("SIGNED, SEALED & DELIVERED\nBY\nName: "+ActualInitiatorName+"\nPhone Number: "+ActualInitiatorPhone+"\n[ Agent ] \nDate: "+OldCurrentDate+"\nFOR\n"+AgencyName+"\n\n\n"));
				 
				 // Success is true only when every add has run without throwing, because any
				 // earlier DocumentException skips this line.
				 Success=MyDoc.add(new Paragraph ("SIGNED, SEALED & DELIVERED\nBY \nName: "+ActualRecipientName+"\nPhone Number: "+ActualRecipientPhone+" \n[ Seller ]\nDate: "+SignedContractDate+"\nFOR\n"+RecipientName+"\n\n\n"));
		
			
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// The document is closed first, and only if it was opened, then each writer that was
			// created.
			if (MyDoc.isOpen()) 
			{ MyDoc.close(); }
			if (MyWriter != null) { MyWriter.close(); }
			if (MyWriter2 != null) { MyWriter2.close(); }
		}

		return Success;
	}
	
	/**
	 * Returns ItemOneID from the LinksManager row that links a 'User' to the item of type object
	 * whose id is UserID. The object text is placed inside single quotes in the query.
	 */
	public static int getBusinessUserID(int UserID, String object) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
		int FavIDs = DBManager.GetInt(Tables.LinksManager.ItemOneID, Tables.LinksManager.Table,
				"where "+ Tables.LinksManager.ItemOneType + " = 'User' and " + Tables.LinksManager.ItemTwoType + " = '" + object + "' and "
				+ Tables.LinksManager.ItemTwoID + " = " + UserID);
		return FavIDs;
	}
	
	/**
	 * Each status list returns contract ids whose Status column equals the fixed text. Each ByID
	 * variant adds a filter on the recipient user id only, never on the initiator.
	 */
	public static ArrayList<Integer> GetPendingContracts() throws  ClassNotFoundException, SQLException, UnsupportedEncodingException {
		ArrayList<Integer> IDs = new ArrayList<Integer>();
			IDs = DBManager.GetIntArrayList(Tables.ContractTable.ID, Tables.ContractTable.Table, "where " + Tables.ContractTable.Status + " = 'Pending'");
		
		return IDs;
	}
	
	/**
	 * The user id is compared as a quoted literal, e.g. recipient_user_id = '12'.
	 */
	public static ArrayList<Integer> GetPendingContractsByID(int userid) throws  ClassNotFoundException, SQLException, UnsupportedEncodingException {
		ArrayList<Integer> IDs = new ArrayList<Integer>();
			IDs = DBManager.GetIntArrayList(Tables.ContractTable.ID, Tables.ContractTable.Table, 
					"where " + Tables.ContractTable.RecipientUserID + " = '"+userid+"' AND " + Tables.ContractTable.Status + " = 'Pending'");
		
		return IDs;
	}
	
	/**
	 * Signed is the status EditExistingPDFContract writes after the PDF is produced.
	 */
	public static ArrayList<Integer> GetSignedContracts() throws  ClassNotFoundException, SQLException, UnsupportedEncodingException {
		ArrayList<Integer> IDs = new ArrayList<Integer>();
			IDs = DBManager.GetIntArrayList(Tables.ContractTable.ID, Tables.ContractTable.Table, "where " + Tables.ContractTable.Status + " = 'Signed'");
		
		return IDs;
	}
	
	public static ArrayList<Integer> GetSignedContractsByID(int userid) throws  ClassNotFoundException, SQLException, UnsupportedEncodingException {
		ArrayList<Integer> IDs = new ArrayList<Integer>();
			IDs = DBManager.GetIntArrayList(Tables.ContractTable.ID, Tables.ContractTable.Table, 
					"where " + Tables.ContractTable.RecipientUserID + " = '"+userid+"' AND " + Tables.ContractTable.Status + " = 'Signed'");
		
		return IDs;
	}
	
	/**
	 * On-Going is written by UpdateMYCAandContractDetails during GrantODLine.
	 */
	public static ArrayList<Integer> GetOnGoingContracts() throws  ClassNotFoundException, SQLException, UnsupportedEncodingException {
		ArrayList<Integer> IDs = new ArrayList<Integer>();
			IDs = DBManager.GetIntArrayList(Tables.ContractTable.ID, Tables.ContractTable.Table, "where " + Tables.ContractTable.Status + " = 'On-Going'");
		
		return IDs;
	}
	
	public static ArrayList<Integer> GetOnGoingContractsByID(int userid) throws  ClassNotFoundException, SQLException, UnsupportedEncodingException {
		ArrayList<Integer> IDs = new ArrayList<Integer>();
			IDs = DBManager.GetIntArrayList(Tables.ContractTable.ID, Tables.ContractTable.Table, 
					"where " + Tables.ContractTable.RecipientUserID + " = '"+userid+"' AND " + Tables.ContractTable.Status + " = 'On-Going'");
		
		return IDs;
	}
	
	/**
	 * No method here writes Completed except through the caller-supplied status in
	 * UpdateContractStatus.
	 */
	public static ArrayList<Integer> GetCompletedContracts() throws  ClassNotFoundException, SQLException, UnsupportedEncodingException {
		ArrayList<Integer> IDs = new ArrayList<Integer>();
			IDs = DBManager.GetIntArrayList(Tables.ContractTable.ID, Tables.ContractTable.Table, "where " + Tables.ContractTable.Status + " = 'Completed'");
		
		return IDs;
	}
	
	public static ArrayList<Integer> GetCompletedContractsByID(int userid) throws  ClassNotFoundException, SQLException, UnsupportedEncodingException {
		ArrayList<Integer> IDs = new ArrayList<Integer>();
			IDs = DBManager.GetIntArrayList(Tables.ContractTable.ID, Tables.ContractTable.Table, 
					"where " + Tables.ContractTable.RecipientUserID + " = '"+userid+"' AND " + Tables.ContractTable.Status + " = 'Completed'");
		
		return IDs;
	}
	
	/**
	 * Rejected, like Completed, can only come from UpdateContractStatus among the methods here.
	 */
	public static ArrayList<Integer> GetRejectedContracts() throws  ClassNotFoundException, SQLException, UnsupportedEncodingException {
		ArrayList<Integer> IDs = new ArrayList<Integer>();
			IDs = DBManager.GetIntArrayList(Tables.ContractTable.ID, Tables.ContractTable.Table, "where " + Tables.ContractTable.Status + " = 'Rejected'");
		
		return IDs;
	}
	
	public static ArrayList<Integer> GetRejectedContractsByID(int userid) throws  ClassNotFoundException, SQLException, UnsupportedEncodingException {
		ArrayList<Integer> IDs = new ArrayList<Integer>();
			IDs = DBManager.GetIntArrayList(Tables.ContractTable.ID, Tables.ContractTable.Table, 
					"where " + Tables.ContractTable.RecipientUserID + " = '"+userid+"' AND " + Tables.ContractTable.Status + " = 'Rejected'");
		
		return IDs;
	}
	
	/**
	 * Writes any status text with no check of the current status. It returns DBManager's result
	 * string.
	 */
	public static String UpdateContractStatus(int contractid, String newStatus) throws  ClassNotFoundException, SQLException, UnsupportedEncodingException {
		String result ="";
		 result =DBManager.UpdateStringData(Tables.ContractTable.Table, Tables.ContractTable.Status, newStatus, "where "+Tables.ContractTable.ID +" = "+contractid);
		
		return result;
	}
	
	/**
	 * Creates the contract row first so its generated id can go into the MYCA row. Only when the
	 * MYCA insert returns "success" does it store the document name, message the recipient and
	 * build the HTML body. The result is then the body update's result; otherwise it returns a
	 * failure message. The ContractPDF parameter goes into the MYCA row, while the contract's
	 * DocumentUrl is derived from the name and id.
	 */
	public static String CreateMycaContract(Integer RecipientUserID, String RecipientType, Float InventoryValuation, Date DateCreated, Date ExpiryDate, 
			Float ContractedPercentage, Float WmMinimumInventory, Float MinInventoryPerc, Integer ContractDuration, String Expired, String Confirmed, 
			Float charge, String ContractPDF, Integer InitiatorID, String RecipientName, String InitiatorName) throws ClassNotFoundException, SQLException, ParseException, UnsupportedEncodingException, IOException
	{

		String res="";
		// Floats are rounded half up before storage, so 12.5 becomes 13.
		int InventoryValue=GeneralSchemesManager.ConvertFloatToInt(InventoryValuation);
		int WmMinimumInvent=GeneralSchemesManager.ConvertFloatToInt(WmMinimumInventory);
		int ContractedPerc=GeneralSchemesManager.ConvertFloatToInt(ContractedPercentage);
		int MinInventPerc=GeneralSchemesManager.ConvertFloatToInt(MinInventoryPerc);
		int Charges=GeneralSchemesManager.ConvertFloatToInt(charge);
		
		// The unrounded percentage is passed on, and CreateContract rounds it itself. Charges is
		// already rounded.
		int ContractID=CreateContract(RecipientUserID,  InitiatorID, RecipientType,  ContractedPercentage,  DateCreated,  ExpiryDate, Charges);//Contract Type is SEMPLE by default

		HashMap<String, Object> tableData = new HashMap<String, Object>();

		tableData.put (Tables.MYCATable.RecipientUserID ,RecipientUserID);

		tableData.put (Tables.MYCATable.RecipientType,RecipientType);
		tableData.put (Tables.MYCATable.TotalInventory ,InventoryValue);
		tableData.put (Tables.MYCATable.ContractPercentage,ContractedPerc);
		tableData.put (Tables.MYCATable.WMMinimumInventory,WmMinimumInvent);
		tableData.put (Tables.MYCATable.MinInventoryPercentage,MinInventPerc);
		tableData.put(Tables.MYCATable.ExpiryDate,ExpiryDate);
		// The Expired argument is stored in the MYCA Status column.
		tableData.put(Tables.MYCATable.Status,Expired);
		tableData.put(Tables.MYCATable.Confirmed,Confirmed);
		tableData.put(Tables.MYCATable.ContractCharges,Charges);
		tableData.put(Tables.MYCATable.ContractPDF,ContractPDF);
		tableData.put (Tables.MYCATable.IntiatorUserID ,InitiatorID);
		tableData.put (Tables.MYCATable.IntiatorName,InitiatorName);
		tableData.put (Tables.MYCATable.RecipientName,RecipientName);
		tableData.put (Tables.MYCATable.ContractDuration,ContractDuration);
		tableData.put (Tables.MYCATable.ContractID,ContractID);

	

		res = DBManager.insertTableData (Tables.MYCATable.Table, tableData, "");
		if(res.equals("success")) {
			String topic="MYCA Contract";	
			// For RecipientName "Shop" and ContractID 42 this gives
			// "SEMPLE_Contract_with_Shop_42". The file name built below is
			// "SEMPLE_Contract_with_Shop_42.pdf", which EditExistingPDFContract rebuilds from
			// DocumentUrl.
			String PDFDocumentName="SEMPLE_Contract_with_"+RecipientName+"_"+ContractID;
			DBManager.UpdateStringData(Tables.ContractTable.Table, Tables.ContractTable.DocumentUrl, PDFDocumentName,"where "+Tables.ContractTable.ID+" = "+ContractID);
			String body="Your business has been awarded a MYCA Contract by the WealthMarket. Please read and confirm your acceptance";
			String newPDFDocumentName=PDFDocumentName+".pdf";
			GeneralMessageManager.sendMemberMessage(1, body, topic, RecipientUserID);
		
		// The initiator's member name and phone fill the agent's signature block of the HTML body.
		String LName=DBManager.GetString(Tables.Member.LastName, Tables.Member.Table, "where "+ Tables.Member.UserID +" = "+InitiatorID);
		String FName=DBManager.GetString(Tables.Member.FirstName, Tables.Member.Table, "where "+ Tables.Member.UserID +" = "+InitiatorID);
		String ActualInitiatorName=LName+" "+FName;
		String ActualInitiatorPhone=GeneralUserManager.getUserPhone(InitiatorID);
		String RecipientAddress="Seller Address Here";
		String InitiatorAddress="Buyer Address Here";
		
		// res is replaced by the result of storing the HTML body, so the MYCA insert's "success"
		// is not what the caller sees.
		res=GeneralSchemesManager.CreateSEMPLEContractWithBusinessPDF(ContractID,  ActualInitiatorName, ActualInitiatorPhone, RecipientName, RecipientAddress, InitiatorAddress, InitiatorName,
				ContractedPercentage, ExpiryDate, InventoryValuation,  newPDFDocumentName, charge);
		}else {
			res="SEMPLE Contract could not be created";
		}
		return res;
	}
	
	/**
	 * Inserts a Pending contract of type SEMPLE and returns the generated id from
	 * insertTableDataReturnID. IssuedDate comes from the caller, but IssuedTime is always the
	 * current time. The percentage is rounded, e.g. 33.4 to 33.
	 */
	public static int CreateContract(Integer RecipientUserID, Integer InitiatorID, String RecipientType, Float ContractedPercentage, 
			Date DateCreated, Date ExpiryDate, int Charges) throws  ClassNotFoundException, SQLException, ParseException, UnsupportedEncodingException {
		int res=0;
		Time CurrentTime=UtilityManager.CurrentTime();

		int ContractedPerc=GeneralSchemesManager.ConvertFloatToInt(ContractedPercentage);
		
		HashMap<String, Object> tableData = new HashMap<String, Object>();

		tableData.put (Tables.ContractTable.InitiatorUserID ,InitiatorID);
		tableData.put (Tables.ContractTable.RecipientUserID ,RecipientUserID);
		tableData.put (Tables.ContractTable.RecipientType,RecipientType);
		tableData.put (Tables.ContractTable.IssuedDate,DateCreated);
		tableData.put (Tables.ContractTable.IssuedTime,CurrentTime);
		tableData.put (Tables.ContractTable.ExpiryDate,ExpiryDate);
		tableData.put (Tables.ContractTable.ContractType,"SEMPLE");
		tableData.put (Tables.ContractTable.Status,"Pending");
		tableData.put (Tables.ContractTable.ContractPercentage,ContractedPerc);
		tableData.put (Tables.ContractTable.ContractCharges,Charges);
	
		 res=DBManager.insertTableDataReturnID (Tables.ContractTable.Table, tableData, "");
		
		return res;
	}
	
	/**
	 * Despite its name, it writes no file. It builds an HTML version of the agreement and stores
	 * it in the contract's ContractBody column, returning that update's result. The effective date
	 * and the seller's name, phone and date are left as blank lines for signing. The agent block
	 * carries today's date.
	 */
	public static String CreateSEMPLEContractWithBusinessPDF(int ContractID, String ActualInitiatorName, String ActualInitiatorPhone, String RecipientName,
			String RecipientAddress, String InitiatorAddress, String InitiatorName, Float Contractedpercentage, Date ExpiryDate, Float InventoryValuation,  
				String PDFDocumentName, Float charge) throws ParseException, IOException, ClassNotFoundException, SQLException{
		
		StringBuilder htmlBuilder = new StringBuilder();
		Date ContractDate = UtilityManager.CurrentDate();
		
		// Same overdraft-line formula as the PDF method: 20% of 150000 is 30000.
		Float ODLINE=(Contractedpercentage/100)*InventoryValuation;
		int ODline=GeneralSchemesManager.ConvertFloatToInt(ODLINE);
		int ContractedPercentage=GeneralSchemesManager.ConvertFloatToInt(Contractedpercentage);
		
		int Charge=GeneralSchemesManager.ConvertFloatToInt(charge);
		
		htmlBuilder = new StringBuilder();

	    htmlBuilder.append("<!DOCTYPE html>"); 
	    htmlBuilder.append("<html>");

	    // Clause 1 prints the raw Float (e.g. "20.0%"), while clause 4 prints the rounded int
	    // (e.g. "20"). Names and addresses are inserted as given.
	    htmlBuilder.append("<body><div class='row'><div class='col-lg-12'><div class='center bold'> SEMPLE SALE AGREEMENT </div>"
	    		+ "<div class='margintop'>This Monetize Your Commercial Assets (SEMPLE) Sale Agreement (the \u201cAgreement\u201d) is made and effective <strong>___________________</strong>,</div>"
	    		+ "<div>BETWEEN:\t<strong> "+RecipientName+" (the \u201cSeller\u201d)</strong>, a company organized and existing under the laws of the [State/Province], with its head office located at:</div>"
	    				+ "<div><strong>"+RecipientAddress+"</strong></div>"
	    						+ "<div>AND:\t<strong>"+InitiatorName+" (the \"Buyer\")</strong>, a corporation organized and existing under the laws of the [State/Province], with its head office located at:</div>"
	    								+ "<div><strong>"+InitiatorAddress+"</strong></div></div>"
	    		+ "</div><div class='row'><div class='col-lg-12'>"
	    				+ "<div class='bold halfmargintop'>[COMPLETE ADDRESS]</div>"
	    						+ "<div class='bold margintop'>1.\tAGREEMENT TO SELL</div><div>The Seller shall sell to the Buyer, and the Buyer shall buy from the Seller, "+Contractedpercentage+"% of certain stock of goods, wares and merchandise belonging to the Seller, and now located at <strong>["+RecipientAddress+"]</strong>.</div>"
	    		+ "<div class='bold margintop'>2.\tACCEPTANCE OF \u201cMARKET WARRANTS\u201d</div><div>The seller shall accept The Wealthmarket\u2019s special purpose bills of exchange, Market Warrants, as full and final payment for goods, wares and merchandise belonging the seller.</div>"
	    		+ "<div class='bold margintop'>3.\tMODE OF PAYMENT</div><div>As consideration for this contract, the Seller shall get an Overdraft facility of <strong>"+ODline+"</strong> valid for 30 days till <strong>"+ ExpiryDate+"</strong>.</div>"
	    		+ "<div class='bold margintop'>4.\tLOCATION OF INVENTORY</div><div>The goods, wares and merchandise shall remain inventoried with the Seller at <strong>"+RecipientAddress+"</strong>. The Buyer reserves the right to physically remove some or all of the <strong>"+ContractedPercentage+"</strong> of the goods paid for in the event that the Seller's market is still overdrawn 30 days i.e. on <strong>"+ExpiryDate+"</strong>.</div>"
	    		+ "<div class='bold margintop'>5.\tFEES / CHARGES</div><div>A fee of <strong>"+Charge+"</strong> is taken as the facility fees.</div>"
	    		+ "<div class='bold margintop'>6.\tPRICES</div><div>Prices of goods, wares "
	    				+ "and merchandise shall remain at the rate they are on this day [date] except with a mutual agreement between the Buyer and Seller.</div>"
	    		+ "<div class='bold margintop'>7.\tONLINE / OFFLINE INVENTORY</div><div>Goods, wares and merchandise of the Sellers can be listed for sale online</div>"
	    		+ "<div class='bold margintop'>8.\tCONDITIONS FOR BEING OUT OF WEALTHMARKET STOCK </div>"
	    		+ "<div class='bold margintop'>9.\tDAMAGES </div>"
	    		+ "<div>All the stipulations, agreements and conditions contained in this contract are to apply to and to bind the heirs, executors and administrators of "
	    				+ "the respective parties hereto, and, in case of failure, the parties bind themselves each to the other in the sum of [AMOUNT], as fixed and settled "
	    						+ "damages to be paid by the failing party.   </div>"
	    		+ "<div><strong>IN WITNESS WHEREOF</strong>, the parties hereto have executed this Agreement on <strong>"+ContractDate+"</strong>.</div>"
	    				+ "</div></div><br/><br/>");
	    
		// Two half-width columns: the agent's filled-in block on the left and the seller's blank
		// block on the right.
		htmlBuilder.append("<div class='row'><div class='col-lg-12'><div class='left col-lg-6'><div class='bold'>SIGNED, SEALED & DELIVERED </div><div>BY</div><div>Name: <bold>"+ActualInitiatorName+"</bold></div><div>Phone Number: <bold>"+ActualInitiatorPhone+"</bold></div><div>[ Agent ]</div><div>Date: <bold>"+ContractDate+"<bold></div><div>FOR</div><div class='bold'>"+InitiatorName+"</div></div>"
				+ "<div class='right col-lg-6'><div class='bold'>SIGNED, SEALED & DELIVERED </div><div>BY</div><div>Name:___________________________</div><div>Phone Number:___________________</div><div>[ Seller ]</div><div>Date:___________________________</div><div>FOR</div><div class='bold'>"+RecipientName+"</div></div></div></div><br/><br/></body>");
	    
	    htmlBuilder.append("</html>"); 
	    
	    String ContractBody = htmlBuilder.toString();
	    String Success=DBManager.UpdateStringData(Tables.ContractTable.Table, Tables.ContractTable.ContractBody, ContractBody, "where "+Tables.ContractTable.ID+" = "+ContractID);
	    return Success;
	}
	
	/**
	 * Grants the overdraft for a contract. Amount = percentage / 100 × inventory, and payable =
	 * amount + charges; for 20, 150000 and 1500 that gives 30000 and 31500. Funds come from the
	 * initiator when the caller is the initiator, otherwise from user 1 when the caller id is 1,
	 * and any other caller gets a message. The contract and overdraft rows are updated only after
	 * the transfer returns "success". The overall result is CreateOverDraft's result.
	 */
	public static String GrantODLine(int ContractID, int AdminUserId) throws  ClassNotFoundException, SQLException,ParseException, UnsupportedEncodingException { 
		String result="";
		HashMap<String, String> details =new HashMap<String, String>();
		details=DBManager.GetTableData(Tables.ContractTable.Table, "where " + Tables.ContractTable.ID + " = "+ ContractID); 
		int InitiatorID=Integer.parseInt(details.get(Tables.ContractTable.InitiatorUserID));
		String ExDate=details.get(Tables.ContractTable.ExpiryDate);
		Date ExpiryDate=UtilityManager.getSqlDateFromString(ExDate);
		// The overdraft's creation date is today, while its expiry is the contract's stored expiry
		// date.
		Date DateCreated=UtilityManager.CurrentDate();
		int RecipientID=Integer.parseInt(details.get(Tables.ContractTable.RecipientUserID));
		String RecipientName= GeneralUserManager.getUserName(RecipientID);
		
		HashMap<String, String> mycadetails =new HashMap<String, String>();
		mycadetails=DBManager.GetTableData(Tables.MYCATable.Table, "where "+Tables.MYCATable.ContractID+" = "+ContractID); 
		Float InventoryValuation=Float.parseFloat(mycadetails.get(Tables.MYCATable.TotalInventory));
		Float ContractCharges=Float.parseFloat(mycadetails.get(Tables.MYCATable.ContractCharges));
		
		Float ContractedPercentage=Float.parseFloat(details.get(Tables.ContractTable.ContractPercentage));
		Float ODLineAmount=(ContractedPercentage/100)*InventoryValuation;
		Float AmountPayable=ODLineAmount+ContractCharges;
		
		// The MYCA row id is needed so UpdateMYCAandContractDetails can stamp its transaction
		// date.
		int MycaID=Integer.parseInt(mycadetails.get(Tables.MYCATable.ID));
		if(InitiatorID==AdminUserId) {
			String res=GeneralSchemesManager.UpdateODLineBalance(InitiatorID, RecipientID, ODLineAmount, AmountPayable, RecipientName);
			if(res.equals("success")) {
				// This call's result is not checked; the result returned comes from
				// CreateOverDraft.
				GeneralSchemesManager.UpdateMYCAandContractDetails(ContractID, ODLineAmount, AmountPayable, MycaID );
				result=GeneralSchemesManager.CreateOverDraft(InitiatorID, RecipientID,  ODLineAmount,  AmountPayable,  ContractCharges,  DateCreated,  ExpiryDate);
			}else {
				result=res;
			}
		}else if(AdminUserId==1) {
			String res=GeneralSchemesManager.UpdateODLineBalance(AdminUserId, RecipientID, ODLineAmount, AmountPayable, RecipientName);
			if(res.equals("success")) {
				GeneralSchemesManager.UpdateMYCAandContractDetails(ContractID, ODLineAmount, AmountPayable, MycaID);
				result=GeneralSchemesManager.CreateOverDraft(AdminUserId, RecipientID,  ODLineAmount,  AmountPayable,  ContractCharges,  DateCreated,  ExpiryDate);
			}else {
				result=res;
			}
		}else {
			result="You did not create the contract please contact WM-Admin?";
		}
		
		return result;
	}
	
	/**
	 * Inserts the overdraft row and, only if that returns "success", a history row with the same
	 * values. It returns "failed" when the first insert fails, otherwise the history insert's
	 * result. All three amounts are rounded to int first.
	 */
	public static String CreateOverDraft(int InitiatorID, int RecipientID, Float ODLineAmount, Float AmountPayable, Float ContractCharges, Date DateCreated,
			Date ExpiryDate) throws  ClassNotFoundException, SQLException, ParseException, UnsupportedEncodingException
	{
		HashMap<String, Object> tableData = new HashMap<String, Object>();
		String res = "failed";

		int ODLineAmt=GeneralSchemesManager.ConvertFloatToInt(ODLineAmount);
		int AmtPayable=GeneralSchemesManager.ConvertFloatToInt(AmountPayable);
		int ContractCharge=GeneralSchemesManager.ConvertFloatToInt(ContractCharges);
		
	
		tableData.put(Tables.OverDraft.InitiatorID, InitiatorID);
		tableData.put(Tables.OverDraft.RecipientID, RecipientID);
		tableData.put(Tables.OverDraft.ODAmount, ODLineAmt);
		tableData.put(Tables.OverDraft.AmountPayable, AmtPayable);
		tableData.put(Tables.OverDraft.Charges, ContractCharge);
		tableData.put(Tables.OverDraft.DateCreated, DateCreated);
		tableData.put(Tables.OverDraft.ExpiryDate, ExpiryDate);
		
		String insertResult = DBManager.insertTableData(Tables.OverDraft.Table, tableData, "");
		if(insertResult.equals("success")) {
			// History values are put into the same map that was used for the first insert.
			tableData.put(Tables.OverDraft_History.InitiatorID, InitiatorID);
			tableData.put(Tables.OverDraft_History.RecipientID, RecipientID);
			tableData.put(Tables.OverDraft_History.ODAmount, ODLineAmt);
			tableData.put(Tables.OverDraft_History.AmountPayable, AmtPayable);
			tableData.put(Tables.OverDraft_History.Charges, ContractCharge);
			tableData.put(Tables.OverDraft_History.DateCreated, DateCreated);
			tableData.put(Tables.OverDraft_History.ExpiryDate, ExpiryDate);
			res = DBManager.insertTableData(Tables.OverDraft_History.Table, tableData, "");
		}
			
		return res;
	}
	
	/**
	 * Math.round on a float rounds half up: 2.5 gives 3 and -2.5 gives -2. NaN gives 0, and values
	 * beyond int range clamp to Integer.MAX_VALUE or MIN_VALUE. A null Float throws
	 * NullPointerException. The declared checked exceptions are never thrown by this body, but
	 * callers must still handle them.
	 */
	public static int ConvertFloatToInt(Float FloatValue) throws SQLException, ClassNotFoundException, ParseException, UnsupportedEncodingException{
		int result=0;
		result=Math.round(FloatValue.floatValue());
		return result;
	}
	
	/**
	 * Moves the rounded overdraft amount from FromUserID to ToUserID and returns the transfer's
	 * result, which GrantODLine expects to be "success". The balance must be strictly greater than
	 * the amount, so 30000 against 30000 is refused. The recipient must also have no existing
	 * overdraft line. AmountPayable and RecipientName do not affect the amount moved.
	 */
	public static String UpdateODLineBalance(int FromUserID, int ToUserID, Float ODLineAmount, Float AmountPayable, String RecipientName) throws SQLException, ClassNotFoundException, ParseException, UnsupportedEncodingException{
		String result="";
		int ODLineAmt=GeneralSchemesManager.ConvertFloatToInt(ODLineAmount);
		String senderName="";
		String receiverName="";
		//VERIFY IF INITIATOR HAS ENOUGH MONEY TO GRANT OVERDRAFT
		int FromUserOldAcctBalance=0;
		FromUserOldAcctBalance = GeneralAccountManager.GetUserAvailableBalance(FromUserID, 1);
		// Strictly greater: a balance equal to the amount returns the insufficient-balance
		// message.
		if(FromUserOldAcctBalance>ODLineAmt) {
			//VERIFY IF RECIPENT DOES NOT HAVE AN EXISTING CONTRACT
			boolean ToUserOldODLineBalance = GeneralAccountManager.CheckForUserODLine(ToUserID);
			// CheckForUserODLine returning true means the recipient already has a line, so the
			// transfer is refused.
			if(!ToUserOldODLineBalance) {
				senderName=GeneralSchemesManager.getAgentActualName(FromUserID);
				receiverName=GeneralSchemesManager.getAgentActualName(ToUserID);
				// The names are used only in the transfer comment, e.g. "Transfer of N30000 From
				// Doe John to Shop".
				String Comment="Transfer of N"+ODLineAmt+" From "+senderName+" to "+receiverName;
				result = GeneralAccountManager.Transfer( FromUserID, ToUserID, 1, 1, 1, ODLineAmt, "To-Online", Comment, "Transfers", 0);
			}else {
				result=RecipientName+" has an existing unpaid contract";
			}
			
		}else {
			result="Insufficient Balance To Grant ODLine";
		}
		return result;
	}
	
	/**
	 * Looks up a display name by falling back across tables, relying on DBManager.GetString
	 * returning "none" when nothing is found. The member last name is tried first. If it is
	 * "none", the business name is used; otherwise last and first names are joined. If either part
	 * is then "none", the admin table's names replace the result.
	 */
	public static String getAgentActualName(int AgentUserID) throws ClassNotFoundException, SQLException, ParseException, UnsupportedEncodingException 
	{
		String ActualAgentName="";
		String LName=DBManager.GetString(Tables.Member.LastName, Tables.Member.Table, "where "+ Tables.Member.UserID +" = "+AgentUserID);
		String FName="";
		if(LName.equals("none")) {
			//AGENT IS A BUSINESS
			LName=DBManager.GetString(Tables.Business.Name, Tables.Business.Table, "where "+ Tables.Business.UserID +" = "+AgentUserID);
			ActualAgentName=LName;
		}else {
			//AGENT IS NOT A BUSINESS
			FName=DBManager.GetString(Tables.Member.FirstName, Tables.Member.Table, "where "+ Tables.Member.UserID +" = "+AgentUserID);
			//AGENT IS NORMAL USER
			ActualAgentName=LName+" "+FName;
		}
		// After the business branch FName is "", so the admin lookup runs only if the business
		// name was also "none". For a member, a missing first name alone triggers it.
		if(LName.equals("none") || FName.equals("none")) {
			//AGENT IS AN ADMIN
			FName=DBManager.GetString(Tables.Admin.FirstName, Tables.Admin.Table, "where "+ Tables.Admin.UserID +" = "+AgentUserID);
			LName=DBManager.GetString(Tables.Admin.LastName, Tables.Admin.Table, "where "+ Tables.Admin.UserID +" = "+AgentUserID);
			// When the admin last name is "none", "none" alone is returned; otherwise "Last
			// First".
			ActualAgentName=LName.equals("none") ? LName : LName+" "+FName;
		}
		
		return ActualAgentName;
	}
	
	/**
	 * Stores the rounded overdraft and payable amounts on the contract, sets it On-Going and
	 * stamps the MYCA transaction date with today. UpdateIntData takes (column, value, table,
	 * where), while UpdateStringData takes (table, column, value, where). The value returned is
	 * the result of the final status write.
	 */
	public static String UpdateMYCAandContractDetails(int ContractID, Float ODLineAmount, Float AmountPayable, int MycaID) throws SQLException, ClassNotFoundException, ParseException, UnsupportedEncodingException{
		String result="";
		int ODLineAmt=GeneralSchemesManager.ConvertFloatToInt(ODLineAmount);
		int AmtPayable=GeneralSchemesManager.ConvertFloatToInt(AmountPayable);
		String Status="On-Going";
		
		DBManager.UpdateIntData(Tables.ContractTable.ODLine, ODLineAmt, Tables.ContractTable.Table, "where "+Tables.ContractTable.ID+" = "+ContractID);
		DBManager.UpdateIntData(Tables.ContractTable.PayableAmount, AmtPayable, Tables.ContractTable.Table, "where "+Tables.ContractTable.ID+" = "+ContractID);
		DBManager.UpdateStringData(Tables.ContractTable.Table, Tables.ContractTable.Status, Status, "where "+Tables.ContractTable.ID+" = "+ContractID);
		DBManager.UpdateCurrentDate(Tables.MYCATable.Table, Tables.MYCATable.TransactionDate, "where "+Tables.MYCATable.ID+" = "+MycaID);
		result = DBManager.UpdateStringData(Tables.ContractTable.Table, Tables.ContractTable.Status, Status, "where "+Tables.ContractTable.ID+" = "+ContractID);
		
		return result;
	}
	
	/**
	 * Same query as the two-argument getBusinessUserID, with the item type fixed to 'Business'.
	 */
	public static int getBusinessUserID(int UserID) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
		String object="Business";
		int FavIDs = DBManager.GetInt(Tables.LinksManager.ItemOneID, Tables.LinksManager.Table,
				"where "+ Tables.LinksManager.ItemOneType + " = 'User' and " + Tables.LinksManager.ItemTwoType + " = '" + object + "' and "
				+ Tables.LinksManager.ItemTwoID + " = " + UserID);
		return FavIDs;
	}
	
	/**
	 * Returns the ids of all SEMPLE contracts, passed through UtilityManager to drop duplicate
	 * ids.
	 */
	public static ArrayList<Integer> getSempleContracts() throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
		ArrayList<Integer> stateIDs = new ArrayList<Integer>(); 
		stateIDs = DBManager.GetIntArrayList(Tables.ContractTable.ID, Tables.ContractTable.Table, 
				"where "+Tables.ContractTable.ContractType+" = 'SEMPLE'") ;
		stateIDs = UtilityManager.removeDuplicatesIntegerArrayList(stateIDs);
	return stateIDs;	
	}
	
	/**
	 * SEMPLE contract ids where the user is the recipient, with duplicates dropped as above.
	 */
	public static ArrayList<Integer> getSempleContractsByRecipientUserID(int userid) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
		ArrayList<Integer> stateIDs = new ArrayList<Integer>(); 
		stateIDs = DBManager.GetIntArrayList(Tables.ContractTable.ID, Tables.ContractTable.Table, 
				"where "+Tables.ContractTable.ContractType+" = 'SEMPLE' AND "+Tables.ContractTable.RecipientUserID+" = "+userid) ;
		stateIDs = UtilityManager.removeDuplicatesIntegerArrayList(stateIDs);
	return stateIDs;	
	}
	
	/**
	 * SEMPLE contract ids where the user is the initiator. Unlike the two methods above, this list
	 * is not de-duplicated.
	 */
	public static ArrayList<Integer> GetSempleContractsByInitiatorUserID(int userid) throws  ClassNotFoundException, SQLException, UnsupportedEncodingException {
		ArrayList<Integer> IDs = new ArrayList<Integer>();
			IDs = DBManager.GetIntArrayList(Tables.ContractTable.ID, Tables.ContractTable.Table, 
					"where " + Tables.ContractTable.ContractType + " = 'SEMPLE' AND " + Tables.ContractTable.InitiatorUserID + " = "+userid);
		
		return IDs;
	}
		
	/**
	 * Inserts one monetisation rule and returns the insert's result. The percent is stored in
	 * Percentge and monType in MonetisationCategory. LogMonetisationApplication later uses
	 * MonetisationCategory as the divisor for warrants.
	 */
	public static String CreateMonetisationRule(String schemeType,String ruleName,String ruleDesc,int minMonVal,int percent,int monMaxstage,int monType) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
		String result = "";
		HashMap<String, Object> data = new HashMap<String, Object>();
		
		data.put(Tables.MonetisationRule.SchemeType, schemeType);
		data.put(Tables.MonetisationRule.RuleName, ruleName);
		data.put(Tables.MonetisationRule.RuleDescription, ruleDesc);
		data.put(Tables.MonetisationRule.MinimumValue, minMonVal);
		data.put(Tables.MonetisationRule.Percentge, percent);
		data.put(Tables.MonetisationRule.MaximumStage, monMaxstage);
		data.put(Tables.MonetisationRule.MonetisationCategory, monType);
		
		result = DBManager.insertTableData(Tables.MonetisationRule.Table, data, "");
		
		return result;
	}
		
	/**
	 * Loads each rule row by id and keys it "count-schemeType", e.g. "0-Monetisation" and
	 * "1-Monetisation". The counter keeps rules of the same scheme from overwriting each other.
	 * HashMap does not keep insertion order, so the numeric prefix is the only trace of the id
	 * list's order.
	 */
	public static HashMap<String, HashMap<String, Object>> GetMonetisationRules() throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		HashMap<String, HashMap<String, Object>> rules = new HashMap<String, HashMap<String, Object>>();
		ArrayList<Integer> IDs= new ArrayList<Integer>();
		IDs= DBManager.GetIntArrayList(Tables.MonetisationRule.ID, Tables.MonetisationRule.Table, "");
		HashMap<String, Object> details;
		int count=0;
			for(Integer Id 	: IDs) {
				 details = DBManager.GetTableObjectData(Tables.MonetisationRule.Table, "WHERE "+Tables.MonetisationRule.ID+" = "+ Id);
				 String scheme=""+details.get(Tables.MonetisationRule.SchemeType);
				 rules.put(count+"-"+scheme, details);
				count++;
			}
			
		return rules;
	}
	
	/**
	 * Records a monetisation application. appData is parsed into products, and for the
	 * "Monetisation" scheme the goods are priced from the product pool, a percentage is added and
	 * the total is divided by the rule's category value. Other schemes leave the total, warrants
	 * and goods text at 0, 0 and "". A null scheme makes the switch throw NullPointerException.
	 * Returns the insert's result, or "failed" is never returned once the insert runs.
	 */
	public static String LogMonetisationApplication(int MonRuleId, String appData, int UserID, int AmountPD, 
			int WarrantsExpected, String Status, String transcode) throws ClassNotFoundException, SQLException, UnsupportedEncodingException, ParseException{
		
		String result="failed";
		
		 ArrayList<ArrayList<String>> productDetails=getMonetisationApplicationData(appData);
		 int appProdQuant=0;
		 ArrayList<String> productEntries= new ArrayList<String>();
		 for(ArrayList<String> productDetail : productDetails) {
			// Each product segment needs at least four dash-separated fields: index 0 is the
			// product id and index 3 the quantity, as in "7-a-b-3".
			int productID=Integer.parseInt(productDetail.get(0));
		 appProdQuant=Integer.parseInt(productDetail.get(3));
		 // Entries are re-encoded as "id;Q:qty" and split apart again in the loop below.
		 productEntries.add(productID+";Q:"+appProdQuant);
		 }
		 
		 HashMap<String, Object> monRule=DBManager.GetTableObjectData(Tables.MonetisationRule.Table, "WHERE "+Tables.MonetisationRule.ID+" = "+MonRuleId);
		 String SchemeType=(String)monRule.get(Tables.MonetisationRule.SchemeType);
		 float BEPercent=Float.parseFloat(""+monRule.get(Tables.MonetisationRule.Percentge));
		 int equVal=Integer.parseInt(""+monRule.get(Tables.MonetisationRule.MonetisationCategory));
		 
		 //get product price
		 int grandTotal =0;
		 String goodIds="";
		 int BEWarrantsPayable=0;
		 float BEpercentAmt=0;
		 switch (SchemeType) {
		 case "Monetisation" :
			 goodIds="Products";
			 for(String productEntry : productEntries) {
				 int pId=Integer.parseInt(productEntry.split(";")[0]);
				 String appQuantity=productEntry.split(";")[1];
				 int appQuant=Integer.parseInt(appQuantity.split(":")[1]);
				 HashMap<String, String> productDetail=new HashMap<String, String>();
				 productDetail=GeneralProductManager.GetPoolProductDetails(pId);
				 
				 int productPrice=Integer.parseInt(""+productDetail.get(Tables.ProductPool.ProposedPrice));
				 // Example: price 500 × qty 3 plus price 200 × qty 2 gives a grandTotal of 1900,
				 // and goodIds becomes "Products:7-3:9-2".
				 grandTotal=grandTotal+(productPrice*appQuant);
				 goodIds=goodIds+":"+pId+"-"+appQuant;
			 }
			 
			
			 BEpercentAmt=(BEPercent/100);
			 BEpercentAmt=BEpercentAmt*grandTotal;
			 // With percent 10 and category 10: BEpercentAmt = 0.10 × 1900 = 190, and warrants =
			 // (1900 + 190) / 10 = 209. The division is in float and the cast truncates.
			 BEWarrantsPayable=(int) ((grandTotal+BEpercentAmt)/equVal);
			 break;
		 }
		 
		 Date dateApplied = UtilityManager.CurrentDate();
		 Time timeApplied = UtilityManager.CurrentTime();
	
		 // The date and time are joined as "date/time" into one text value.
		 String ApplicationDate=""+dateApplied+"/"+timeApplied;
		 
		 HashMap<String, Object> data = new HashMap<String, Object>();
		 
		 data.put(Tables.MonetisationApplications.ActualWarrants, BEWarrantsPayable);
		 data.put(Tables.MonetisationApplications.AmountPaidByUser, AmountPD);
		 data.put(Tables.MonetisationApplications.ApplicationDate, ApplicationDate);
		 // New applications start with status "0". ExpectedApplicationAmount holds only the
		 // percentage amount (190 in the example), not the total.
		 data.put(Tables.MonetisationApplications.ApplicationStatus, "0");
		 data.put(Tables.MonetisationApplications.ExpectedApplicationAmount, BEpercentAmt);
		 data.put(Tables.MonetisationApplications.MonRuleId, MonRuleId);
		 data.put(Tables.MonetisationApplications.ActualGoodsValue, grandTotal);
		 data.put(Tables.MonetisationApplications.UserID, UserID);
		 data.put(Tables.MonetisationApplications.UserPaymentReference, transcode);
		 data.put(Tables.MonetisationApplications.UserPaymentStatus, Status);
		 data.put(Tables.MonetisationApplications.UserProducts_Services, goodIds);
		 // The caller's expected warrants are stored alongside the computed ActualWarrants, with
		 // no comparison between them.
		 data.put(Tables.MonetisationApplications.WarrantsExpectedByUser, WarrantsExpected);
		 
		 result = DBManager.insertTableData(Tables.MonetisationApplications.Table, data, "");
		
		return result;
	}
	
	/**
	 * Splits on ':' into products and each product on '-' into fields, so "7-a-b-3:9-c-d-2" gives
	 * [[7,a,b,3],[9,c,d,2]]. An empty string yields one list holding "", and trailing empty
	 * segments are dropped by String.split. A null appData throws NullPointerException.
	 */
	public static ArrayList<ArrayList<String>> getMonetisationApplicationData(String appData){
		ArrayList<ArrayList<String>> result=new ArrayList<ArrayList<String>>();
		String[] eachProduct=appData.split(":");
				for(String data : eachProduct) {
					ArrayList<String> details=new ArrayList<String>();
					String[] vals=data.split("-");
					for(String val : vals){
						details.add(val);
					}
					result.add(details);
				}
		return result;
	}
	
	/**
	 * Loads every application and enriches it with the rule's "rule_name" and "id" (stored as the
	 * text "null" when absent), the full rule map and the applicant's user name. For a goods text
	 * starting "Products", it also adds per-product pool details with category name and applied
	 * quantity, keyed by product id. Results are keyed "ApplicationDetails<id>".
	 */
	public static HashMap<String, HashMap<String, Object>> GetAllMonetisationApplication() throws ClassNotFoundException, SQLException, UnsupportedEncodingException{
		HashMap<String, HashMap<String, Object>> Applications = new HashMap<String, HashMap<String, Object>>();
		ArrayList<Integer> IDs= new ArrayList<Integer>();
		IDs= DBManager.GetIntArrayList(Tables.MonetisationApplications.ID, Tables.MonetisationApplications.Table, "");
		HashMap<String, Object> details;
		int count=0;
			for(Integer Id 	: IDs) {
				 details = DBManager.GetTableObjectData(Tables.MonetisationApplications.Table, "WHERE "+Tables.MonetisationApplications.ID+" = "+ Id);
				 int monRuleId=Integer.parseInt(""+details.get(Tables.MonetisationApplications.MonRuleId));
				 int userId=Integer.parseInt(""+details.get(Tables.MonetisationApplications.UserID));
				 HashMap<String, String> monDetails=DBManager.GetTableData(Tables.MonetisationRule.Table, "WHERE "+Tables.MonetisationApplications.ID+" = "+ monRuleId);
				 details.put("monName", ""+monDetails.get("rule_name"));
				 details.put("monRuleId", "" +monDetails.get("id"));
				 details.put("MonetisationDetails", monDetails);
				 
				 String username=GeneralUserManager.getUserName(userId);
				 details.put("UserName", username);
				 
				 String InvDetails=""+details.get(Tables.MonetisationApplications.UserProducts_Services);
				 String[] Invs=InvDetails.split(":");
				 // The first segment is the type written by LogMonetisationApplication. For a
				 // non-Monetisation application the text is "", so neither branch runs and no
				 // ProductDetails are added.
				 String InvType=Invs[0];
				 HashMap<String, Object> productDetails=new HashMap<String, Object>();
				if(InvType.equalsIgnoreCase("Products")) {
					ArrayList<String> ProdIDs=new ArrayList<String>();
					for(int j=1; j<Invs.length; j++) {
						ProdIDs.add(Invs[j]);
					}
					for(String ProdId : ProdIDs) {
						String Identity=ProdId.split("-")[0];
						// Each later segment is "id-qty", e.g. "7-3". A segment without a dash
						// throws ArrayIndexOutOfBoundsException.
						String quantity=ProdId.split("-")[1];
						int ProdID=Integer.parseInt(Identity);
						 HashMap<String, String> productDetail=new HashMap<String, String>();
						 productDetail=GeneralProductManager.GetPoolProductDetails(ProdID);
						 int productCategoryID=Integer.parseInt(""+productDetail.get("category_id"));
						 String prodCatName=DBManager.GetString(Tables.Product_Category.Name, Tables.Product_Category.Table, "WHERE "+Tables.Product_Category.ID+" = "+productCategoryID);
						 
						 productDetail.put("ProductCategory", prodCatName);
						 productDetail.put("ProdAppliedQuant", quantity);
						 // Product ids are used as string keys, so a product listed twice keeps
						 // only its last entry.
						 productDetails.put(ProdID+"", productDetail);
					 }
					details.put("ProductDetails", productDetails);
				}else if(InvType.equalsIgnoreCase("Services")) {
				}
				
				Applications.put("ApplicationDetails"+Id, details);
				count++;
			}
		return Applications;
	}
	
}
