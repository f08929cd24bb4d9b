package gov.ca.water.dems.execsumtopdf;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Image;

import gov.ca.water.common.io.DataEntry;
import gov.ca.water.common.io.FileManager;
import gov.ca.water.htmtopdf.GeiTextRenderer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.tidy.Tidy;
import org.xhtmlrenderer.extend.FSImage;
import org.xhtmlrenderer.extend.ReplacedElement;
import org.xhtmlrenderer.extend.ReplacedElementFactory;
import org.xhtmlrenderer.extend.UserAgentCallback;
import org.xhtmlrenderer.layout.LayoutContext;
import org.xhtmlrenderer.layout.SharedContext;
import org.xhtmlrenderer.pdf.ITextFSImage;
import org.xhtmlrenderer.pdf.ITextImageElement;
import org.xhtmlrenderer.pdf.ITextOutputDevice;
import org.xhtmlrenderer.pdf.ITextRenderer;
import org.xhtmlrenderer.pdf.ITextUserAgent;
import org.xhtmlrenderer.render.BlockBox;
import org.xhtmlrenderer.resource.ImageResource;
import org.xhtmlrenderer.simple.extend.FormSubmissionListener;

/**
 * This class converts a HTML Executive Summary File to
 * a Pdf File.
 * 
 */
public class ExecSumToPdf {
	/**
	 * Private inner static class definition to initialize the singleton
	 * instance of this class.
	 *
	 */
	private static class ExecSumToPdfHolder {
		/**
		 * Created on the first getInstance call, since the JVM initializes the holder class only
		 * then. All callers share this one object, so the output path, the xhtml flag and the last
		 * error carry over between calls.
		 */
		private static final ExecSumToPdf INSTANCE = new ExecSumToPdf();
	}
	/**
	 * Returns the singleton instance of the ExecSumToPdf object.
	 * @return
	 */
	public static ExecSumToPdf getInstance() {
		return ExecSumToPdfHolder.INSTANCE;
	}
	//  Protected member to house a logger.
	protected static final Logger logger = Logger.getLogger(ExecSumToPdf.class.getName());	
	//  Public property to house the Summary file name.
	public static String ExecSumFileName = "DEMS_Executive_Summary.htm";
	public static String TestFileName = "DEMS_Executive_Summary.htm";
	public static String LogoFile = "fi_report_header.jpg";

	/**
	 * Gets the specified Test File for the Executive Summary object
	 * as an inputStream.
	 * @return the input stream of the Test File
	 * @throws IOException
	 */
	public static InputStream getTestHtmlFile()
			throws IOException {

		URL fileUrl = ExecSumToPdf.class.getResource("/execsum/" + 
				TestFileName);
		if (fileUrl != null) {
			return fileUrl.openStream();
		} else {
			throw new IOException("Unable to locate resource File[" + 
					TestFileName + "].");
		}
	}

	/**
	 * Base location for relative resources: the classpath directory holding the logo. The temp
	 * "dems" directory is used when that resource cannot be found.
	 */
	private static String resourcePath() {
		String result = null;
		URL fileUrl = ExecSumToPdf.class.getResource(
				"/docfiles/" + LogoFile);
		String filePath = null;
		if (fileUrl != null && (filePath=fileUrl.getPath()) != null) {
			File logoFile = new File(filePath);
			result = logoFile.getParent();
		}
		if (result == null) {
			File tmpPath = FileManager.getTempDirectory("dems");
			result = tmpPath.getAbsolutePath();
		}
		return result;
	}
	/**
	 * Inner class to replace images
	 *
	 */
	@SuppressWarnings("deprecation")
	protected class HeaderImageElementFactory implements ReplacedElementFactory {
		private final ReplacedElementFactory superFactory;

		public HeaderImageElementFactory(ReplacedElementFactory superFactory) {
			this.superFactory = superFactory;
		}

		@Override
		public ReplacedElement createReplacedElement(LayoutContext c, BlockBox box, UserAgentCallback uac,
				int cssWidth, int cssHeight) {

			ReplacedElement result = null;
			Element element = box.getElement();
			if (element != null) {
				String nodeName = element.getNodeName();
				String altName = element.getAttribute("alt");				
				// Only an img whose alt is "Logo" is replaced, always with the classpath logo,
				// whatever its src. Other elements go to the wrapped factory. A box without an
				// element yields null.
				if (DataEntry.isEq("img", nodeName, true) && 
						DataEntry.isEq("Logo", altName, true)) {
					//  Found the alt=Logo
					InputStream input = null;
					try {

						input = ExecSumToPdf.class.getResourceAsStream(
								"/docfiles/" + LogoFile);
						//  Get the array of bytes from the input stream.
						byte[] bytes = FileManager.toByteArray(input);				
						Image image = Image.getInstance(bytes);
						FSImage fsImage = new ITextFSImage(image);
						if(fsImage != null){
							// A dimension of -1 means the CSS set none. The image is scaled only
							// when at least one dimension was given.
							if(cssWidth != -1 || cssHeight != -1){
								fsImage.scale(cssWidth, cssHeight);
							} 
							result = new ITextImageElement(fsImage);
						}
					} catch (IOException | BadElementException exp) {
						// On failure the result stays null, so the element renders without an
						// image.
						logger.log(Level.WARNING, "{0}.createReplacedElement Error:\n {1}",
								new Object[]{getClass().getSimpleName(),exp.getMessage()});						
					}
				} else {
					result = superFactory.createReplacedElement(c, box, uac, cssWidth, cssHeight);
				}
			}
			return result;
		}

		@Override
		public void reset() {
			superFactory.reset();    
		}

		@Override
		public void remove(Element e) {
			superFactory.remove(e);

		}

		@Override
		public void setFormSubmissionListener(FormSubmissionListener listener) {
			superFactory.setFormSubmissionListener(listener);
		}
	};
	/**
	 * Inner class to support replaced images
	 *
	 */
	protected class ExecSumUserAgentCallback extends ITextUserAgent {
		public ExecSumUserAgentCallback(ITextOutputDevice outputDevice) {
			super(outputDevice);
		}

		@Override
		public ImageResource getImageResource(String uri) {
			ImageResource result = null;
			try {
				// Only URIs containing "../images/" are served. The part after the last '/' is
				// loaded from /docfiles/, so "../images/map.png" becomes "/docfiles/map.png". Any
				// other URI returns null, and so does any failure, which is logged.
				if (DataEntry.cleanString(uri) != null && 
						uri.indexOf("../images/") >= 0) {
					int iPos = uri.lastIndexOf("/");
					String imgFile = uri.substring(iPos+1);
					URL imgUrl = ExecSumToPdf.class.getResource("/docfiles/" + imgFile );
					if (imgUrl == null)
						throw new Exception("Unable to resource image[/docfiles/" + imgFile + "].");
					InputStream is = resolveAndOpenStream(imgUrl.toString());
					if (is == null)
						throw new Exception("Unable to open the InputSteam to read image[" + imgUrl.toString() + "].");
					Image image = Image.getInstance(readStream(is));
					scaleToOutputResolution(image);
					result = new ImageResource(uri, new ITextFSImage(image));
				} 
			} catch (Exception exp) {
				logger.log(Level.WARNING, "{0}.getImageResource Error:\n {1}",
						new Object[]{getClass().getSimpleName(),exp.getMessage()});						
			}
			return result;
		}//  End of getImageResource
		/**
		 * Adjusts the image to the current output resolution.
		 */
		private void scaleToOutputResolution(Image image) {
			SharedContext ctx = getSharedContext();
			float factor = ctx.getDotsPerPixel();
			if (factor != 1){
				// A zero height is skipped, since it would be a divisor.
				if (image.getPlainHeight() > 0){
					//  Scale the image so its height becomes 7 times the dots per pixel.
					if (factor*7 != image.getPlainHeight()) {
						// For example, 20 dots per pixel and a plain height of 35 give 140 / 35 =
						// 4. Both sides are multiplied by 4, which keeps the aspect ratio.
						factor = factor*7 / image.getPlainHeight();
						image.scaleAbsolute(image.getPlainWidth() * factor, image.getPlainHeight() * factor);
					}
				}
			}//  End of factor != 1.
		}//  end of scaleToOutputResolution
		/**
		 * Reads the image from the specified stream.
		 */
		private byte[] readStream(InputStream is)
				throws IOException {
			// available() is only an initial size hint. The loop reads until end of stream in 10
			// KB chunks.
			ByteArrayOutputStream out = new ByteArrayOutputStream(is.available());

			byte[] buf = new byte[10240];
			int i = 0;
			while ((i=is.read(buf)) != -1) {
				out.write(buf, 0, i);
			}
			out.close();

			return out.toByteArray();
		}//  End of readStream
	};//  End of inner class
	//  Private member to house the Pdf Output File.
	private String pdfOutputFile;
	//  Private member to house the last error.
	private String errorMsg = null;
	//  Private member to house the Create XHTM Flag.
	private Boolean createXhtmlFile;

	/**
	 * Class Constructor.
	 */
	private ExecSumToPdf() {

	}

	private String getXhtmlPath() {
		String result = null;
		File tmpPath = FileManager.getTempDirectory("dems");
		File htmlFile = new File(tmpPath, ExecSumFileName);
		result = FileManager.changeFileExtension(htmlFile.getAbsolutePath(), "xhtml");
		return result;
	}

	/**
	 * Executes the designated Html File to a pdf file.
	 */
	private void onExecute(InputStream htmlStream,
			OutputStream outputStream) {

		// Only a stream opened here is closed. A caller's stream stays open, as the execute
		// methods document.
		boolean closeOutput = false;
		try {
			clearError();
			if (outputStream == null) {
				File pdfFile = null;
				String pdfPath = getPdfOutputFile();
				if (pdfPath == null || (pdfFile=new File(pdfPath)) == null)
					throw new Exception("Unable to resolve the path " + 
										"of the Pdf output file.");
				// An existing PDF must be deleted first. If deletion fails, the run aborts before
				// any conversion work.
				if (pdfFile.exists()){
					if (!pdfFile.delete())
						throw new Exception("Unable to delete the " + 
											"existing Pdf Output File[" + 
											pdfPath + "]. " + 
											"Might be opened in another " + 
											"application.");
				}
				outputStream = new FileOutputStream(pdfFile);
				closeOutput = true;
			}
			//  Parse the file stream with Tidy
			Tidy tidy = new Tidy();
			// Output is forced to XHTML so the renderer receives well-formed markup. Input and
			// output are both read and written as UTF-8.
			tidy.setShowWarnings(false);
			tidy.setXmlTags(false);
			tidy.setInputEncoding("UTF-8");
			tidy.setOutputEncoding("UTF-8");
			tidy.setXHTML(true);
			tidy.setMakeClean(true);

			// A null output stream means parsing builds only the DOM and writes nothing.
			Document xmlDoc = tidy.parseDOM(htmlStream, null);
			//  Fixup the document.
			fixXhtmlDoc(xmlDoc);

			OutputStream xhtmlOutStream = null;
			File xhtmlFile = null;
			if (getCreateXhtmlFile()){
				xhtmlFile = new File(getXhtmlPath());
				if (xhtmlFile.exists())
					if (!xhtmlFile.delete())
						throw new Exception("Unable to delete the " + 
											"interim XHTM File.");
				try {
					xhtmlOutStream = new FileOutputStream(xhtmlFile);
					tidy.pprint(xmlDoc, xhtmlOutStream);
				} finally {
					if (xhtmlOutStream != null){
						xhtmlOutStream.close();
						xhtmlOutStream = null;
					}
				}
			}//  End of getCreateXhtmlFile

			try {
				ITextRenderer renderer = new ITextRenderer();
				SharedContext sharedCtx = renderer.getSharedContext();
				if (sharedCtx != null){
					sharedCtx.setTextRenderer(new GeiTextRenderer());
					//  Create a factory to replace the logo
					ReplacedElementFactory curFactory = sharedCtx.getReplacedElementFactory();
					// Wraps the current factory so elements other than the logo still get the
					// default handling.
					ReplacedElementFactory factory = new HeaderImageElementFactory(curFactory);
					sharedCtx.setReplacedElementFactory(factory);
					//  Handle the replacement of images
					ExecSumUserAgentCallback callback = 
							new ExecSumUserAgentCallback(renderer.getOutputDevice());
					// The callback needs the shared context for getDotsPerPixel during image
					// scaling.
					callback.setSharedContext(sharedCtx);
					sharedCtx.setUserAgentCallback(callback);
				}
				// With the flag set, the renderer reads the written file rather than the in-memory
				// DOM.
				if (getCreateXhtmlFile()){
					//  Set the document's input to the Created Xhtml file.
					renderer.setDocument(xhtmlFile);
				} else {
					//  Set the document's input to the parsed DOM Document.
					renderer.setDocument(xmlDoc, resourcePath());
				}
				// Layout must complete before createPDF can write pages.
				renderer.layout();  	
				renderer.createPDF(outputStream);
			} finally {
				if (closeOutput){
					if (outputStream != null) {
						outputStream.close();
						outputStream = null;
					}
				}
			}
		} catch (Exception exp) {
			// Errors are recorded, not thrown. toString is the fallback when an exception has no
			// message.
			setErrorMsg(exp.getMessage() != null ? exp.getMessage() : exp.toString());
			logger.log(Level.WARNING, "{0}.onExecute Error:\n {1}",
					            new Object[]{getClass().getSimpleName(),exp.getMessage()});
		}
	}//  End of execute routine.
	/**
	 * Adjusts the specified Xhtml document for deficiencies in the Pdf Renderer.
	 * @param xmlDoc
	 * @throws Exception
	 */
	private void fixXhtmlDoc(Document xmlDoc)
			throws Exception {

		try {
			NodeList bodyList = null;
			Node body = null;
			// Exactly one body element is required; zero or several abort the fix-up.
			if (xmlDoc == null || (bodyList=xmlDoc.getElementsByTagName("body")) == null ||
					bodyList.getLength() != 1 || (body=bodyList.item(0)) == null)
				throw new Exception("The Parsed Dom Document is null or does " +
									"not contain a Body Element.");  
			fixChildren(body);
		} catch (Exception exp) {
			throw new Exception(getClass().getSimpleName() + ".fixXhtmlDoc Error:\n " + exp.getMessage());
		}
	}//  End of fixXhtmlDoc
	/**
	 * Fix the children
	 * @param parent
	 * @throws Exception
	 */
	private void fixChildren(Node parent)
			throws Exception {

		try {
			// Each fix routine returns the node to visit next, because it may remove or replace
			// the current node. After a removal, getNextSibling on that node would no longer lead
			// back into this list.
			Node nextNode = null;
			if (parent == null || !parent.hasChildNodes())
				return;
			nextNode = parent.getFirstChild();
			while (nextNode != null){
				if (DataEntry.isEq(nextNode.getNodeName(), "li", true))
					nextNode = fixNestedList(nextNode);
				else if (DataEntry.isEq(nextNode.getNodeName(), "span", true))
					nextNode = fixStrongSpan(nextNode);
				else if (DataEntry.isEq(nextNode.getNodeName(), "div", true))
					nextNode = fixUnwantedDivs(nextNode);
				else {
					fixChildren(nextNode);
					nextNode = nextNode.getNextSibling();
				}
			}//  End of while loop.
		} catch (Exception exp) {
			throw new Exception(getClass().getSimpleName() + ".fixChildren Error:\n " + exp.getMessage());
		}		
	}//  End of fixChildren
	/**
	 * Removes the unwanted Div elements.
	 * @param divNode
	 * @return
	 * @throws Exception
	 */
	private Node fixUnwantedDivs(Node divNode)
			throws Exception {

		Node result = null;
		try {
			if (divNode != null){
				Node attrNode = null;
				String attrValue = null;
				Node parent;
				if ((attrNode=divNode.getAttributes().getNamedItem("class")) != null && 
						(attrValue=attrNode.getNodeValue()) != null && 
						DataEntry.isEq(attrValue, "forcePageBreak", true)){
					// Walks backwards, saving the previous sibling before each removal. Only text
					// children are kept, and the div itself stays in the tree.
					if (divNode.hasChildNodes()){
						Node lastChild = divNode.getLastChild();
						Node priorChild;
						do {
							priorChild = lastChild.getPreviousSibling();
							if (!DataEntry.isEq(lastChild.getNodeName(), "#text"))
								divNode.removeChild(lastChild);
							lastChild = priorChild;
						} while (lastChild != null);
					}
					result = divNode.getNextSibling();
				} else if ((attrNode=divNode.getAttributes().getNamedItem("class")) != null && 
						(attrValue=attrNode.getNodeValue()) != null && 
						DataEntry.isEq(attrValue, "break-actions noprint", true)) {
					// The sibling is captured before removal, because a detached node has no next
					// sibling.
					result = divNode.getNextSibling();
					parent = divNode.getParentNode();
					parent.removeChild(divNode);
				} else if ((attrNode=divNode.getAttributes().getNamedItem("id")) != null && 
						(attrValue=attrNode.getNodeValue()) != null && 
						DataEntry.isEq(attrValue, "help-div", true)) {
					result = divNode.getNextSibling();
					parent = divNode.getParentNode();
					parent.removeChild(divNode);
				} else if ((attrNode=divNode.getAttributes().getNamedItem("id")) != null && 
						(attrValue=attrNode.getNodeValue()) != null && 
						DataEntry.isEq(attrValue, "help-div", true)) {
					result = divNode.getNextSibling();
					parent = divNode.getParentNode();
					parent.removeChild(divNode);
				}else {
					fixChildren(divNode);
					result = divNode.getNextSibling();
				}
			}
		} catch (Exception exp) {
			throw new Exception(getClass().getSimpleName() + ".fixForcePageBreak Error:\n " + exp.getMessage());
		}
		return result;
	}//  End of fixUnwantedDivs
	/**
	 * Removes 'dummy' nested lists.
	 * @param listNode
	 * @return
	 * @throws Exception
	 */
	private Node fixNestedList(Node listNode)
			throws Exception {

		Node result = null;
		try {
			Node nextNode = null;
			// A dummy item on its own is dropped. The next sibling is read before removal, because
			// it is lost once the node is detached.
			if (isDummyListItem(listNode)){ 
				//  We have a dummy list item
				result = listNode.getNextSibling();
				Node parent = listNode.getParentNode();
				if (parent != null)
					parent.removeChild(listNode);
			} else if ((nextNode=listNode.getNextSibling()) != null && 
					isDummyListItem(nextNode)){
				//  The next node is a dummy Item
				if (nextNode.hasChildNodes()){
					Node childNode = nextNode.getFirstChild();
					while (childNode != null){
						Node newNode = childNode.cloneNode(true);
						listNode.appendChild(newNode);
						childNode = childNode.getNextSibling();					
					}//  End of child Loop
				}//  End the child replication.
				//  Fix up all of the nested lists.
				fixChildren(listNode);
				//  Continue with the dummy node so the caller removes it.
				result = nextNode;
			} else {
				fixChildren(listNode);
				result = listNode.getNextSibling();
			}
		} catch (Exception exp) {
			throw new Exception(getClass().getSimpleName() + ".fixNestedList Error:\n " + exp.getMessage());
		}
		return result;
	}//  End of fixNestedList
	/**
	 * Determines if the specified list item is a dummy one.
	 * @param listNode
	 * @return
	 */
	private boolean isDummyListItem(Node listNode) {
		Node attrNode = null;
		String attrValue = null;
		// The style value is compared as a whole, so an item with any other or extra declarations
		// is treated as a normal item.
		return listNode.hasAttributes() && 
				(attrNode=listNode.getAttributes().getNamedItem("style")) != null && 
				(attrValue=attrNode.getNodeValue()) != null && 
				DataEntry.isEq(attrValue, "list-style: none", true);
	}//  End of isDummyListItem
	/**
	 * Moves the strong span elements
	 * @param spanNode
	 * @return
	 * @throws Exception
	 */
	private Node fixStrongSpan(Node spanNode)
			throws Exception {

		// The default result is the original next sibling, which is correct whenever the span is
		// left in place.
		Node result = spanNode == null ? null : spanNode.getNextSibling();
		try {
			if (spanNode != null) {
				Node oldStrong = spanNode.getFirstChild();
				// Only a span whose first child is a strong element is restructured. Any other
				// span is just recursed into.
				if (oldStrong != null && DataEntry.isEq(oldStrong.getNodeName(), "strong", true)){
					//  Replicate the strong elements.
					Node newStrong = oldStrong.cloneNode(false);
					Node newSpan = spanNode.cloneNode(false);
					//  Place the new strong node in to the parent.
					Node parent = spanNode.getParentNode();
					if (parent != null)
						parent.replaceChild(newStrong, spanNode);
					//  Remove the previous strong element from the span.
					newStrong.replaceChild(newSpan, oldStrong);
					//  Move to the next node.
					fixChildren(newStrong);
					result = newStrong.getNextSibling();
				} else {
					fixChildren(spanNode);
				}
			}
		} catch (Exception exp) {
			throw new Exception(getClass().getSimpleName() + ".fixStrongSpan Error:\n " + exp.getMessage());
		}
		return result;
	}//  End of fixStrongSpan

	/**
	 * Determines if the last execution generated an error.
	 * @return
	 */
	public boolean hasError() {
		return this.errorMsg != null;
	}//  End of hasError
	/**
	 * Clears the existing error condition.
	 */
	public void clearError() {
		this.errorMsg = null;
	}//  End of clearError
	/**
	 * Getter method to return the last error message.
	 * @return
	 */
	public String getErrorMsg() {
		return this.errorMsg;
	}
	/**
	 * Setter method to permit routines in this package to change the 
	 * last error message.
	 * @param errMsg
	 */
	protected void setErrorMsg(String errMsg) {
		// Blank messages are ignored. Later messages are appended, so "A" then "B" gives "A;\n B".
		errMsg = DataEntry.cleanString(errMsg);
		if (errMsg != null){
			if (this.errorMsg == null)
				this.errorMsg = errMsg;
			else 
				this.errorMsg += ";\n " + errMsg;
		}
	}//  End of setErrorMsg
	/**
	 * Getter method to return the full path of the Pdf Output File.
	 * @return
	 */
	public String getPdfOutputFile() {

		String result = null;
		// The default is the summary name in the temp "dems" directory with its extension changed
		// to pdf.
		if (this.pdfOutputFile != null)
			result = this.pdfOutputFile;
		else {
			//  The Property has not been set;
			//  Get the temp path.
			File tmpPath = FileManager.getTempDirectory("dems");
			//  Append the file name.
			File filePath = new File(tmpPath, ExecSumFileName);
			//  Convert the file's ending characters. 
			result = FileManager.changeFileExtension(filePath.getAbsolutePath(), "pdf");
		}
		return result;
	}//  End of getPdfOutputFile
	/**
	 * Setter method to set a new Pdf output location.
	 * @param filePath
	 */
	public void setPdfOutputFile(String filePath) {
		filePath = DataEntry.cleanString(filePath);
		if (filePath == null)
			this.pdfOutputFile = null;
		else {
			//  Resolve the output file
			File outFile = new File(filePath);
			// A directory is rejected. Missing parent directories are created, and the stored path
			// always gets a pdf extension.
			if (outFile.isDirectory())
				throw new IllegalArgumentException("The specified Output File[" + filePath + 
						"] is not a valid file name.");
			//  Create the directory if necessary.
			File outDir = outFile.getParentFile();
			if (outDir != null && !outDir.exists())
				outDir.mkdirs();
			//  Override the file's extension. 
			this.pdfOutputFile = FileManager.changeFileExtension(filePath, "pdf");
		}
	}//  End of setPdfOutputFile
	/**
	 * Getter method to determine if the xhtml file should be
	 * created.
	 * @return
	 */
	public boolean getCreateXhtmlFile() {
		return this.createXhtmlFile != null && this.createXhtmlFile;
	}//  End of getCreateXhtmlFile
	/**
	 * Setter method to set the creation of the interim Xhtml file.
	 * @param createXhtmlFile
	 */
	public void setCreateXhtmlFile(boolean createXhtmlFile) {
		// False is stored as null, and the getter treats null as false.
		this.createXhtmlFile = !createXhtmlFile ? null :  createXhtmlFile;
	}//  End of setCreateXhtmlFile
	/**
	 * Converts the specified HTML File to Pdf. 
	 * The name of the Pdf output file is the name of the HTML file with 
	 * the extension changed. The location of the Pdf output file the 
	 * the System Temp Directory.
	 * @param htmlFilePath
	 * @return
	 */
	public boolean execute(String htmlFilePath) {
		return execute(htmlFilePath, null);
	}//  End of execute
	/**
	 * Converts the specified HTML File to Pdf and stores it in the 
	 * specified out stream which is not closed by this method.
	 * If the out stream is null, the output is sent to 
	 * the System Temp Directory.
	 * @param htmlFilePath
	 * @param outputStream
	 * @return
	 */
	public boolean execute(String htmlFilePath,
			OutputStream outputStream) {

		try {
			clearError();
			htmlFilePath = DataEntry.cleanString(htmlFilePath);
			if (htmlFilePath == null)
				throw new Exception("The HTML File's path is unassigned.");
			File htmlFile = new File(htmlFilePath);
			// The file must exist before a stream is opened on it.
			if (htmlFile == null || !htmlFile.exists())
				throw new Exception("Invalid Html FilePath[" +
						htmlFilePath + "} or unable to " +
						"locate the file.");
			InputStream htmlStream = new FileInputStream(htmlFile);
			if (htmlStream == null)
				throw new Exception("Initiating the File Input Stream failed.");
			onExecute(htmlStream, outputStream);
		} catch (Exception exp) {
			//  Store the error message.
			setErrorMsg(exp.getMessage());
			//  Log the error.
			logger.log(Level.WARNING, "{0}.execute Error:\n {1}",
					new Object[]{getClass().getSimpleName(),exp.getMessage()});
		}
		// Reports success from the error state, which covers failures recorded inside onExecute as
		// well.
		return !hasError();
	}//  End of execute
	/**
	 * Converts the specified HTML URL to Pdf. 
	 * The name of the Pdf output file is the name of the HTML file with 
	 * the extension changed. The location of the Pdf output file the 
	 * the System Temp Directory.
	 * @param htmlUrl
	 * @return
	 */
	public boolean execute(URL htmlUrl) {
		return execute(htmlUrl, null);
	}//  End of execute
	/**
	 * Converts the specified URL's content to Pdf and stores it in the 
	 * specified out stream which is not closed by this method.
	 * If the out stream is null, the output is sent to 
	 * the System Temp Directory.
	 * @param htmlUrl
	 * @param outputStream
	 * @return
	 */
	public boolean execute(URL htmlUrl,
			OutputStream outputStream) {

		try {
			clearError();
			if (htmlUrl == null)
				throw new Exception("The URL for the HTML content is unassigned.");
			InputStream htmlStream = htmlUrl.openStream();
			if (htmlStream == null)
				throw new Exception("Initiating the URL Input Stream failed.");
			onExecute(htmlStream, outputStream);
		} catch (Exception exp) {
			//  Store the error message.
			setErrorMsg(exp.getMessage());
			//  Log the error.
			logger.log(Level.WARNING, "{0}.execute Error:\n {1}",
					new Object[]{getClass().getSimpleName(),exp.getMessage()});
		}
		return !hasError();
	}//  End of execute
	/**
	 * Converts the specified InputStream to Pdf. 
	 * The name of the Pdf output file is the name of the HTML file with 
	 * the extension changed. The location of the Pdf output file the 
	 * the System Temp Directory.
	 * @param htmlStream
	 * @return
	 */
	public boolean execute(InputStream htmlStream) {
		return execute(htmlStream, null);
	}//  End of execute
	/**
	 * Converts the specified InputStream content to Pdf and stores it in the 
	 * specified out stream which is not closed by this method.
	 * If the out stream is null, the output is sent to 
	 * the System Temp Directory.
	 * @param htmlStream
	 * @param outputStream
	 * @return
	 */
	public boolean execute(InputStream htmlStream,
			OutputStream outputStream) {

		try {
			clearError();
			if (htmlStream == null)
				throw new Exception("The InputStream is undefined.");
			onExecute(htmlStream, outputStream);
		} catch (Exception exp) {
			//  Store the error message.
			setErrorMsg(exp.getMessage());
			//  Log the error.
			logger.log(Level.WARNING, "{0}.execute Error:\n {1}",
					new Object[]{getClass().getSimpleName(),exp.getMessage()});
		}
		return !hasError();
	}//  End of execute
	/**
	 * toString method
	 * @return
	 */
	public String toString(){
		return super.toString();
	}//  End of toString

}
