package gov.ca.water.dems.execsumtopdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xhtmlrenderer.layout.SharedContext;
import org.xhtmlrenderer.pdf.ITextRenderer;

/**
 * Tests the conversions of ExecSumToPdf as a caller makes them.
 *
 */
public class ExecSumToPdfTest {
	//  A plain summary to convert.
	private static final String HTML = "<html><head><title>T</title></head><body>" +
			"<h1>Water Report</h1><div id=\"help-div\"><p>Help text</p></div></body></html>";
	//  The converter under test.
	private final ExecSumToPdf converter = ExecSumToPdf.getInstance();
	//  Folder for the test files.
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Puts the singleton's settings back.
	 */
	@After
	public void reset() {
		// The converter is a shared singleton, so settings left by one test would carry into the
		// next.
		converter.setPdfOutputFile(null);
		converter.setCreateXhtmlFile(false);
	}//  End of reset
	/**
	 * Returns the text of all pages of the Pdf.
	 */
	private static String text(byte[] pdf) throws Exception {
		PdfReader reader = new PdfReader(pdf);
		StringBuilder result = new StringBuilder();
		// PdfReader numbers pages from 1.
		for (int i = 1; i <= reader.getNumberOfPages(); i++)
			result.append(PdfTextExtractor.getTextFromPage(reader, i)).append('\n');
		return result.toString();
	}//  End of text
	/**
	 * Writes the HTML to a file in the test folder.
	 */
	private File htmlFile(String html) throws Exception {
		File result = tmp.newFile();
		Files.write(result.toPath(), html.getBytes(StandardCharsets.UTF_8));
		return result;
	}//  End of htmlFile
	/**
	 * Converts the HTML into a Pdf in memory.
	 */
	private byte[] convert(String html, boolean expected) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = new ByteArrayInputStream(html.getBytes(StandardCharsets.UTF_8));
		// The error message is the assertion text, so a failed conversion reports why.
		assertEquals(converter.getErrorMsg(), expected, converter.execute(in, out));
		return out.toByteArray();
	}//  End of convert

	/**
	 * An HTML file to the set Pdf file, whose extension becomes pdf, replacing the old one.
	 */
	@Test
	public void htmlFileToPdfFile() throws Exception {
		File pdf = new File(tmp.getRoot(), "out/report.pdf");
		// The folder out does not exist yet, so the Files.write below needs the setter to create
		// it. The setter also turns the .txt extension into pdf. The old file shows that an
		// existing Pdf is overwritten.
		converter.setPdfOutputFile(new File(tmp.getRoot(), "out/report.txt").getPath());
		Files.write(pdf.toPath(), "old".getBytes());
		assertEquals(pdf.getPath(), converter.getPdfOutputFile());
		assertTrue(converter.execute(htmlFile(HTML).getPath()));
		assertTrue(text(Files.readAllBytes(pdf.toPath())).contains("Water Report"));
	}//  End of htmlFileToPdfFile

	/**
	 * An InputStream to the default Pdf file in the temp folder dems.
	 */
	@Test
	public void streamToDefaultFile() throws Exception {
		// With no output file set, a stream conversion goes to this default file. Deleting it
		// first makes the read prove that this run wrote it.
		File pdf = new File(System.getProperty("java.io.tmpdir"), "dems/DEMS_Executive_Summary.pdf");
		pdf.delete();
		assertTrue(converter.execute(new ByteArrayInputStream(HTML.getBytes(StandardCharsets.UTF_8))));
		assertTrue(text(Files.readAllBytes(pdf.toPath())).contains("Water Report"));
	}//  End of streamToDefaultFile

	/**
	 * A URL's content into the caller's stream.
	 */
	@Test
	public void urlToCallerStream() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(converter.execute(htmlFile(HTML).toURI().toURL(), out));
		assertTrue(text(out.toByteArray()).contains("Water Report"));
	}//  End of urlToCallerStream

	/**
	 * The mended interim XHTML file, and the Pdf rendered from it.
	 */
	@Test
	public void interimXhtmlFile() throws Exception {
		File xhtml = new File(System.getProperty("java.io.tmpdir"), "dems/DEMS_Executive_Summary.xhtml");
		// Deleted first so the read proves this run wrote the file; the help div must be gone from
		// it.
		xhtml.delete();
		converter.setCreateXhtmlFile(true);
		String pdfText = text(convert(HTML, true));
		String xhtmlText = new String(Files.readAllBytes(xhtml.toPath()), StandardCharsets.UTF_8);
		assertTrue(xhtmlText.contains("Water Report"));
		assertFalse(xhtmlText.contains("Help text"));
		assertTrue(pdfText.contains("Water Report"));
	}//  End of interimXhtmlFile

	/**
	 * The bundled summary's fix-ups: two pages, the logo, no print buttons or help;
	 * the summary also opens from a folder whose name has a space.
	 */
	@Test
	public void summaryFixUps() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(converter.execute(ExecSumToPdf.getTestHtmlFile(), out));
		PdfReader reader = new PdfReader(out.toByteArray());
		assertEquals(2, reader.getNumberOfPages());
		// An embedded image, the logo, shows as an XObject in the resources of page 1.
		assertNotNull(reader.getPageResources(1).getAsDict(PdfName.XOBJECT));
		String pdfText = text(out.toByteArray());
		assertTrue(pdfText.contains("Project Overview"));
		assertTrue(pdfText.contains("Groundwater recharge"));
		// Print buttons and help text must not reach the Pdf.
		assertFalse(pdfText.contains("Print Summary"));
		assertFalse(pdfText.contains("Help:"));
		//  The test summary also opens from a folder whose name has a space.
		File dir = tmp.newFolder("with space", "execsum");
		Files.copy(ExecSumToPdf.getTestHtmlFile(), new File(dir, ExecSumToPdf.TestFileName).toPath());
		// Slot 0 is the folder that holds execsum, whose path has a space; the loop fills the
		// other slots from the code sources of the three classes.
		URL[] urls = {dir.getParentFile().toURI().toURL(), null, null, null};
		Class<?>[] types = {ExecSumToPdf.class, ITextRenderer.class, SharedContext.class};
		for (int i = 0; i < types.length; i++)
			urls[i + 1] = types[i].getProtectionDomain().getCodeSource().getLocation();
		// With a null parent the application class path is not searched, so ExecSumToPdf and its
		// test file load only from the listed locations.
		try (URLClassLoader loader = new URLClassLoader(urls, null)) {
			((InputStream)loader.loadClass(ExecSumToPdf.class.getName()).getMethod("getTestHtmlFile").invoke(null)).close();
		}
	}//  End of summaryFixUps

	/**
	 * Images under ../images/ come from /docfiles; a missing one fails the conversion.
	 */
	@Test
	public void images() throws Exception {
		byte[] pdf = convert("<html><body><p>Logo</p><img src=\"../images/fi_report_header.jpg\"></body></html>", true);
		assertNotNull(new PdfReader(pdf).getPageResources(1).getAsDict(PdfName.XOBJECT));
		// A missing image must fail the whole conversion rather than render without it.
		convert("<html><body><p>None</p><img src=\"../images/missing.jpg\"></body></html>", false);
		assertNotNull(converter.getErrorMsg());
	}//  End of images

	/**
	 * Bad inputs fail with a message, and the next good conversion clears it.
	 */
	@Test
	public void errors() throws Exception {
		// A blank path counts as unassigned.
		assertFalse(converter.execute(" "));
		assertTrue(converter.getErrorMsg().contains("unassigned"));
		assertFalse(converter.execute(new File(tmp.getRoot(), "none.htm").getPath()));
		assertTrue(converter.getErrorMsg().contains("none.htm"));
		// The casts pick the overload; each null argument is reported by its type name.
		assertFalse(converter.execute((URL)null, null));
		assertTrue(converter.getErrorMsg().contains("URL"));
		assertFalse(converter.execute((InputStream)null, (OutputStream)null));
		assertTrue(converter.getErrorMsg().contains("InputStream"));
		//  A failure whose exception has no message still fails.
		assertFalse(converter.execute(new ByteArrayInputStream(HTML.getBytes(StandardCharsets.UTF_8)), new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				throw new IOException();
			}
		}));
		// A good conversion must clear the message left by the earlier failures.
		convert(HTML, true);
		assertNull(converter.getErrorMsg());
		try {
			// An existing folder given as the output file must be rejected with
			// IllegalArgumentException.
			converter.setPdfOutputFile(tmp.getRoot().getPath());
			throw new AssertionError("A folder was taken as the output file.");
		} catch (IllegalArgumentException exp) {
			//  Expected.
		}
	}//  End of errors
}
