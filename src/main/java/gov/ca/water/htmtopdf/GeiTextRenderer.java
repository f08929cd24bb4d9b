package gov.ca.water.htmtopdf;

import org.xhtmlrenderer.pdf.ITextTextRenderer;

/**
 * The Text Renderer used to draw the text of the Pdf documents.
 *
 */
public class GeiTextRenderer extends ITextTextRenderer {
	/**
	 * Class Constructor.
	 */
	public GeiTextRenderer() {
		// Adds nothing to ITextTextRenderer; it only gives the renderer a type of its own.
		super();
	}
}
