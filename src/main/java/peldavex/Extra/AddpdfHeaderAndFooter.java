package peldavex.Extra;

import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * Writes the header (in the top margin) and the footer with the page number on every page of a
 * document. It keeps no state, so one instance can serve several writers of one document.
 */
public class AddpdfHeaderAndFooter extends PdfPageEventHelper {

    private static final Font HEADER = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);
    private static final Font FOOTER = new Font(Font.FontFamily.HELVETICA, 8);

    public AddpdfHeaderAndFooter() {
    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER, new Phrase("The Wealth Market", HEADER),
                (document.left() + document.right()) / 2, document.top() + 40, 0);
        ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER, new Phrase("Page " + writer.getPageNumber(), FOOTER),
                (document.left() + document.right()) / 2, document.bottom() - 20, 0);
    }
}
