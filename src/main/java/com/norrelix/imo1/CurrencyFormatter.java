/*
 * Rewrites each "Rs." price marker in a text into the currency symbol of a country, using two
 * parallel tables of country codes and symbols.
 */
package com.norrelix.imo1;

public class CurrencyFormatter {

	private static String tag = "Currency";
	private static int countryCount = 44;
	/**
	 * Entry i pairs with currencySymbols[i], and the lookup reads countryCount entries from both
	 * tables.
	 */
	private static String[] countryCodes = {															// Combined = 44
															// Dollars
		"AR", "AU", "BH", "BR", "CA", "FJ", "GY", "HK", "LR", "NA", "NZ", "SG", "SR", "US",
															// Eurozone
		"AT", "BE", "CY", "DE", "EE", "ES", "FI", "FR", "GR", "IE", "IT", "LU", "LV", "MT", "NL", "PT",

		"BR", "CH", "GB", "EG", "DK", "SA", "OM", "QA", "ZA", "CH", "ID", "IN", "JM", "MY"
	};
	private static String[] currencySymbols = {
															// Something $ 14
		" $ ", " $ ", " $ ", " $ ", " $ ", " $ ", " $ ", " $ ", " $ ", " $ ", " $ ", " $ ", " $ ", " $ ",
															// Euro 16
		"EUR", "EUR", "EUR", "EUR", "EUR", "EUR", "EUR", "EUR", "EUR", "EUR", "EUR", "EUR", "EUR", "EUR",
		"EUR", "EUR",
        "R$ ", "EUR", "EUR", "EUR", "Kr ",
        "SAR ", "OMR", "QAR", "R ", "CHR", "Rp ", "Rs.", "J$ ", "RM "
	};

	// Replaces each "Rs." in the text by the currency symbol of the given country
	public static String formatCurrency(String pCurrentCountryCode, String pCurrencyText) {
		String newSymbol;
		if (pCurrencyText == null ) {
			return null;
		}
		newSymbol = "Rs ";
		if (pCurrentCountryCode == null || (Utils.contentsEqual("IN",pCurrentCountryCode))) {
			return pCurrencyText;
		}
		for(int i=0; i<countryCount; i++) {
			// The loop has no early exit, so a later match overrides an earlier one; a symbol that
			// is not exactly three characters long, such as "SAR ", keeps the "Rs " fallback.
			if(Utils.contentsEqual(pCurrentCountryCode, countryCodes[i])) {
				if (currencySymbols[i].length() == 3)
					newSymbol = currencySymbols[i];
			}
		}
		int strLen = pCurrencyText.length();
		// Three characters are swapped for three, so strLen stays valid after each rebuild; for
		// example, "Rs.250" for "US" becomes " $ 250".
		for (int i = 0; i <= (strLen-3) ; i++) {
			if (pCurrencyText.charAt(i) == 'R' &&
					(pCurrencyText.charAt(i+1) == 's') && (pCurrencyText.charAt(i+2) == '.')) {
				pCurrencyText = pCurrencyText.substring(0, i) + newSymbol + pCurrencyText.substring(i+3, strLen);
			}
		}
		return pCurrencyText;
	}
}
