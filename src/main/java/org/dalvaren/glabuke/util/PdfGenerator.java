package org.dalvaren.glabuke.util;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.dalvaren.glabuke.util.swing.ChordPanel;
import org.dalvaren.glabuke.util.swing.PDFChordPanel;

/**
 * PDF generator for chord list
 * 
 */
public class PdfGenerator {

	/**
	 * Export in the given PDF file the given list of chords, which has the
	 * given author and title
	 * 
	 * @param chordList
	 *            List of chords
	 * @param author
	 *            Document author
	 * @param title
	 *            Document title
	 * @param fileName
	 *            File where PDF is output
	 * @throws DocumentException
	 *             if the PDF cannot be built
	 * @throws IOException
	 *             if the file cannot be written
	 */
	public void export(List chordList, String author, String title,
			String fileName) throws DocumentException, IOException {
		// Document creation
		Document document = new Document(PageSize.A4, 50, 50, 50, 50);
		try {
			// Writer associated to document
			PdfWriter writer = PdfWriter.getInstance(document,
					new FileOutputStream(fileName));
			document.open();

			// Some bounds
			float leftMargin = document.leftMargin();
			float rightMargin = document.rightMargin();
			float topMargin = document.topMargin();
			float docHeight = document.getPageSize().height();
			float docWidth = document.getPageSize().width();

			// Direct content
			PdfContentByte cb = writer.getDirectContent();

			// Print title centered
			Phrase phrase = new Phrase(author + " - " + title);
			ColumnText.showTextAligned(cb, Element.ALIGN_CENTER, phrase,
					docWidth / 2, docHeight - topMargin, 0);

			// Counters and scale
			int cptX = 0;
			int cptY = 0;
			float scale = 0.2f;

			// Loop on chords
			Iterator i = chordList.iterator();
			while (i.hasNext()) {
				// Panel from swing view
				ChordPanel viewPanel = (ChordPanel) i.next();

				// Non-swing panel creation and paintig
				PDFChordPanel pnl = new PDFChordPanel();
				pnl.setAccord(viewPanel.getAccord());
				// The panel must already report a non-zero size here, since BufferedImage rejects
				// a zero width or height.
				BufferedImage bImage = new BufferedImage(pnl.getWidth(), pnl
						.getHeight(), BufferedImage.TYPE_INT_RGB);
				Graphics2D g2 = bImage.createGraphics();
				pnl.paint(g2);
				g2.dispose();

				// Add to PDF
				Image image = Image.getInstance(bImage, null);
				image.scalePercent(100 * scale);
				float imgH = image.height() * scale;
				float imgW = image.width() * scale;
				// Images run left to right with a 10-point gap, and rows go down with a 20-point
				// gap. The extra 30 keeps the first row below the title.
				image.setAbsolutePosition(leftMargin + cptX
						* (imgW + 10), docHeight - topMargin - 30 - imgH
						- cptY * (imgH + 20));
				cb.addImage(image);

				// Counters increment
				cptX++;
				// The test checks where the next image would start, so the last image in a row may
				// reach past the right margin. With 50-point margins on A4 (595 wide) and images
				// 40 wide, each row holds 10 images. Rows keep going down the same page; no new
				// page is started.
				if (leftMargin + cptX * (imgW + 10) > docWidth
						- rightMargin) {
					cptX = 0;
					cptY++;
				}
			}
		} finally {
			// Document close
			document.close();
		}
	}
}
