import gov.ca.water.dems.execsumtopdf.ExecSumToPdf;

/**
 * Example caller: converts an HTML Executive Summary to Pdf.
 * Usage: ConvertExecSum [html-file [pdf-file]]
 * Without an HTML file it converts the bundled test summary.
 *
 */
public class ConvertExecSum {
	/**
	 * Converts the HTML file named in the arguments and prints the Pdf's path.
	 * @param args the HTML file and the Pdf file, both optional.
	 * @throws Exception
	 */
	public static void main(String[] args)
			throws Exception {

		ExecSumToPdf converter = ExecSumToPdf.getInstance();
		// The output file is set before converting so the conversion writes there; without a
		// second argument the converter keeps its current setting.
		if (args.length > 1)
			converter.setPdfOutputFile(args[1]);
		boolean done = args.length > 0 ? converter.execute(args[0]) :
				converter.execute(ExecSumToPdf.getTestHtmlFile());
		// On failure the message is printed and the exit status is 1; on success the Pdf path goes
		// to standard output.
		if (!done) {
			System.out.println(converter.getErrorMsg());
			System.exit(1);
		}
		System.out.println(converter.getPdfOutputFile());
	}//  End of main
}
