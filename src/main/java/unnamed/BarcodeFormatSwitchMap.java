/*
 * Builds a table that maps the ordinal of each listed BarcodeSymbology constant to a fixed case
 * number from 1 to 13, so other code can branch on a stable int for each symbology.
 */
package unnamed;

public abstract class BarcodeFormatSwitchMap
{
	/**
	 * Indexed by ordinal and sized to the enum's value count at run time, so any constant not
	 * assigned below keeps 0.
	 */
	public static final int[] SYMBOLOGY_CASES = new int[BarcodeSymbology.values().length];

	static {
		// Each assignment has its own try, so a constant missing from the enum at run time raises
		// NoSuchFieldError for that entry only and leaves its slot at 0 while the others still
		// fill in. EAN_13, for example, maps to 3 whatever its ordinal is.
		try {
			SYMBOLOGY_CASES[BarcodeSymbology.EAN_8.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			SYMBOLOGY_CASES[BarcodeSymbology.UPC_E.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			SYMBOLOGY_CASES[BarcodeSymbology.EAN_13.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			SYMBOLOGY_CASES[BarcodeSymbology.UPC_A.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			SYMBOLOGY_CASES[BarcodeSymbology.QR_CODE.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			SYMBOLOGY_CASES[BarcodeSymbology.CODE_39.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			SYMBOLOGY_CASES[BarcodeSymbology.CODE_93.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			SYMBOLOGY_CASES[BarcodeSymbology.CODE_128.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			SYMBOLOGY_CASES[BarcodeSymbology.ITF.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
		try {
			SYMBOLOGY_CASES[BarcodeSymbology.PDF_417.ordinal()] = 10;
		} catch (NoSuchFieldError e) {}
		try {
			SYMBOLOGY_CASES[BarcodeSymbology.CODABAR.ordinal()] = 11;
		} catch (NoSuchFieldError e) {}
		try {
			SYMBOLOGY_CASES[BarcodeSymbology.DATA_MATRIX.ordinal()] = 12;
		} catch (NoSuchFieldError e) {}
		try {
			SYMBOLOGY_CASES[BarcodeSymbology.AZTEC.ordinal()] = 13;
		} catch (NoSuchFieldError e) {}
	}
}
