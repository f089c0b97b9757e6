/*
 * Builds one process-wide table of 244 countries, each pairing a two-letter code with a display
 * label that includes its dialing prefix, in either Spanish or English. getInstance creates the
 * table on first use from a string resource read through the supplied Context, and every later
 * call returns that same object, so the language picked first stays for as long as the class is
 * loaded. Callers read the public countries array directly, use defaultIndex as the starting
 * selection, and turn a stored code back into a position with indexOf. The same country sits at
 * different positions in the two languages, so a code, not an index, is the value that stays valid
 * across languages.
 */
package app.core;

import android.content.Context;

import com.ixratra.ixratra.R;

/**
 * Holds the rows and the default position. Outside app.core an instance can only be obtained
 * through getInstance, because the constructor has package access.
 */
public class CountryCodes {
	/**
	 * Set once by getInstance and never cleared, so it fixes the table to the language read from
	 * the first Context's resources; Contexts passed in later play no part.
	 */
	private static CountryCodes instance = null;

	/**
	 * Fixed at 244 slots, and both constructor branches fill every index from 0 through 243.
	 * indexOf dereferences each element it visits, so every slot must hold a row: raising the size
	 * without adding rows would make a search that reaches an empty slot throw
	 * NullPointerException. A new country has to be added to both branches, each of which is kept
	 * alphabetical by its own display names.
	 */
	public Country[] countries = new Country[244];
	/**
	 * Position of the "US" row in whichever list was built: 63 in the Spanish order, 232 in the
	 * English one. It is a literal, not looked up, so inserting or removing any row above the US
	 * row moves that row without changing this value.
	 */
	public int defaultIndex;

	/**
	 * One row of the table: an uppercase two-letter code that serves as the lookup key, and a
	 * localized label for display. Being a non-static inner class, each row is tied to the
	 * CountryCodes instance whose constructor created it.
	 */
	public final class Country {
		/**
		 * Refers to the CountryCodes instance that created this row, captured when the row is
		 * constructed.
		 */
		private CountryCodes owner = CountryCodes.this;

		/**
		 * The key compared by indexOf with exact, case-sensitive equals, so "us" does not find the
		 * "US" row. It is public and not final, so a change made through the shared instance is
		 * seen by every later lookup.
		 */
		public String code;
		/**
		 * Full label shown to the user, with the prefix inside the parentheses, e.g. "Spain
		 * (+34)". No field holds the prefix on its own, so reading the number alone means parsing
		 * it out of this text.
		 */
		private String name;

		/**
		 * Stores both values as given, without checks. code must not be null, because indexOf
		 * calls equals on it for every row it passes.
		 */
		public Country(String code, String name) {
			this.code = code;
			this.name = name;
		}

		/**
		 * Returns only the label, so any list that shows rows through toString displays e.g.
		 * "Estados Unidos (+1)" or "United States (+1)", and the code never appears in that text.
		 */
		@Override
		public final String toString() {
			return name;
		}
	}

	/**
	 * Linear scan from index 0 that returns the first row whose code equals the argument, or -1
	 * when no row matches. Example: indexOf("DE") gives 2 with the Spanish list (Alemania) and 81
	 * with the English one (Germany), which is why a stored code has to be converted here rather
	 * than a stored index reused. A null argument matches no row and yields -1, since
	 * String.equals(null) is false.
	 */
	public final int indexOf(String code) {
		for (int i = 0; i < countries.length; i++) {
			// The row and its code are dereferenced before the comparison, so both must be
			// non-null in every slot the loop reaches; a miss compares against all 244 rows.
			if (countries[i].code.equals(code))
				return i;
		}
		// Returned both for unknown codes and for lowercase ones. There is no fallback to
		// defaultIndex here, so a caller that wants a default must check for -1 and substitute it
		// before using the result as an array index.
		return -1;
	}

	/**
	 * Returns the shared table and builds it on the first call. Only that first call's Context is
	 * used. Later calls return the existing instance whatever Context they pass, so a language
	 * switch inside a running process does not rebuild the rows.
	 */
	public static CountryCodes getInstance(Context context) {
		// A null instance is the only trigger for construction, and nothing sets the field back to
		// null, so the constructor runs at most once per loaded class when calls come from a
		// single thread.
		if (instance == null)
			instance = new CountryCodes(context);

		return instance;
	}

	/**
	 * Not public, so that getInstance controls creation. It chooses the Spanish or English table from
	 * a string resource. The language therefore follows the app's resource configuration, not a
	 * value passed in by the caller.
	 */
	CountryCodes(Context context) {
		String locale = context.getString(R.string.localized_countries_locale);

		// Exact, case-sensitive comparison: only the value "es" selects the Spanish rows. Any
		// other value, such as "en", "ES" or "es-ES", falls through to the English branch.
		if (locale.equals("es")) {
			// index of the United States in this list
			defaultIndex = 63;

			// The Spanish order follows the Spanish names, and letters with accents sort with
			// their base letter. For example, Bélgica (19) comes between Barbados (18) and Belice
			// (20).
			countries[0] = new Country("AF", "Afganistán (+93)");
			countries[1] = new Country("AL", "Albania (+355)");
			countries[2] = new Country("DE", "Alemania (+49)");
			countries[3] = new Country("AD", "Andorra (+376)");
			countries[4] = new Country("AO", "Angola (+244)");
			// Many rows carry the same prefix. +1 appears here and also for Canadá (36) and
			// Estados Unidos (63), so a prefix alone does not identify a country, and only the
			// two-letter code tells these rows apart.
			countries[5] = new Country("AI", "Anguila (+1)");
			countries[6] = new Country("AG", "Antigua y Barbuda (+1)");
			countries[7] = new Country("SA", "Arabia Saudí (+966)");
			countries[8] = new Country("DZ", "Argelia (+213)");
			countries[9] = new Country("AR", "Argentina (+54)");
			countries[10] = new Country("AM", "Armenia (+374)");
			countries[11] = new Country("AW", "Aruba (+297)");
			countries[12] = new Country("AU", "Australia (+61)");
			countries[13] = new Country("AT", "Austria (+43)");
			countries[14] = new Country("AZ", "Azerbaiyán (+994)");
			countries[15] = new Country("BS", "Bahamas (+1)");
			countries[16] = new Country("BH", "Bahréin (+973)");
			countries[17] = new Country("BD", "Bangladesh (+880)");
			countries[18] = new Country("BB", "Barbados (+1)");
			countries[19] = new Country("BE", "Bélgica (+32)");
			countries[20] = new Country("BZ", "Belice (+501)");
			countries[21] = new Country("BJ", "Benín (+229)");
			countries[22] = new Country("BM", "Bermudas (+1)");
			countries[23] = new Country("BY", "Bielorrusia (+375)");
			countries[24] = new Country("BO", "Bolivia (+591)");
			countries[25] = new Country("BA", "Bosnia-Herzegovina (+387)");
			countries[26] = new Country("BW", "Botsuana (+267)");
			countries[27] = new Country("BR", "Brasil (+55)");
			countries[28] = new Country("BN", "Brunéi (+673)");
			countries[29] = new Country("BG", "Bulgaria (+359)");
			countries[30] = new Country("BF", "Burkina Faso (+226)");
			countries[31] = new Country("BI", "Burundi (+257)");
			countries[32] = new Country("BT", "Bután (+975)");
			countries[33] = new Country("CV", "Cabo Verde (+238)");
			countries[34] = new Country("KH", "Camboya (+855)");
			countries[35] = new Country("CM", "Camerún (+237)");
			countries[36] = new Country("CA", "Canadá (+1)");
			countries[37] = new Country("BQ", "Caribe neerlandés (+599)");
			countries[38] = new Country("TD", "Chad (+235)");
			countries[39] = new Country("CL", "Chile (+56)");
			countries[40] = new Country("CN", "China (+86)");
			countries[41] = new Country("CY", "Chipre (+357)");
			countries[42] = new Country("VA", "Ciudad del Vaticano (+379)");
			countries[43] = new Country("CO", "Colombia (+57)");
			countries[44] = new Country("KM", "Comoras (+269)");
			countries[45] = new Country("CG", "Congo - Brazzaville (+242)");
			countries[46] = new Country("KP", "Corea del Norte (+850)");
			countries[47] = new Country("KR", "Corea del Sur (+82)");
			countries[48] = new Country("CI", "Costa de Marfil (+225)");
			countries[49] = new Country("CR", "Costa Rica (+506)");
			countries[50] = new Country("HR", "Croacia (+385)");
			countries[51] = new Country("CU", "Cuba (+53)");
			countries[52] = new Country("CW", "Curazao (+599)");
			countries[53] = new Country("DK", "Dinamarca (+45)");
			countries[54] = new Country("DM", "Dominica (+1)");
			countries[55] = new Country("EC", "Ecuador (+593)");
			countries[56] = new Country("EG", "Egipto (+20)");
			countries[57] = new Country("SV", "El Salvador (+503)");
			countries[58] = new Country("AE", "Emiratos Árabes Unidos (+971)");
			countries[59] = new Country("ER", "Eritrea (+291)");
			countries[60] = new Country("SK", "Eslovaquia (+421)");
			countries[61] = new Country("SI", "Eslovenia (+386)");
			// Kazajistán and Rusia (187) both show +7, another pair that differs only in its code.
			countries[62] = new Country("ES", "España (+34)");
			// The row that defaultIndex 63 selects. If one row were inserted anywhere above it,
			// "US" would move to 64 and España would slide down to 63, so the default selection
			// would silently become Spain.
			countries[63] = new Country("US", "Estados Unidos (+1)");
			countries[64] = new Country("EE", "Estonia (+372)");
			countries[65] = new Country("ET", "Etiopía (+251)");
			countries[66] = new Country("PH", "Filipinas (+63)");
			countries[67] = new Country("FI", "Finlandia (+358)");
			countries[68] = new Country("FJ", "Fiyi (+679)");
			countries[69] = new Country("FR", "Francia (+33)");
			countries[70] = new Country("GA", "Gabón (+241)");
			countries[71] = new Country("GM", "Gambia (+220)");
			countries[72] = new Country("GE", "Georgia (+995)");
			countries[73] = new Country("GH", "Ghana (+233)");
			countries[74] = new Country("GI", "Gibraltar (+350)");
			countries[75] = new Country("GD", "Granada (+1)");
			countries[76] = new Country("GR", "Grecia (+30)");
			countries[77] = new Country("GL", "Groenlandia (+299)");
			countries[78] = new Country("GP", "Guadalupe (+590)");
			countries[79] = new Country("GU", "Guam (+1)");
			countries[80] = new Country("GT", "Guatemala (+502)");
			countries[81] = new Country("GF", "Guayana Francesa (+594)");
			countries[82] = new Country("GG", "Guernsey (+44)");
			countries[83] = new Country("GN", "Guinea (+224)");
			countries[84] = new Country("GQ", "Guinea Ecuatorial (+240)");
			countries[85] = new Country("GW", "Guinea-Bissau (+245)");
			countries[86] = new Country("GY", "Guyana (+592)");
			countries[87] = new Country("HT", "Haití (+509)");
			countries[88] = new Country("HN", "Honduras (+504)");
			countries[89] = new Country("HK", "Hong Kong (+852)");
			countries[90] = new Country("HU", "Hungría (+36)");
			countries[91] = new Country("IN", "India (+91)");
			countries[92] = new Country("ID", "Indonesia (+62)");
			countries[93] = new Country("IR", "Irán (+98)");
			countries[94] = new Country("IQ", "Iraq (+964)");
			countries[95] = new Country("IE", "Irlanda (+353)");
			countries[96] = new Country("CX", "Isla Christmas (+61)");
			countries[97] = new Country("AC", "Isla de la Ascensión (+247)");
			// +44 is shared here with Guernsey (82), Jersey (118) and Reino Unido (179). A search
			// by prefix would find four rows, while indexOf by code finds exactly the one asked
			// for.
			countries[98] = new Country("IM", "Isla de Man (+44)");
			countries[99] = new Country("NU", "Isla Niue (+683)");
			countries[100] = new Country("NF", "Isla Norfolk (+672)");
			countries[101] = new Country("IS", "Islandia (+354)");
			countries[102] = new Country("AX", "Islas Åland (+358)");
			countries[103] = new Country("KY", "Islas Caimán (+1)");
			countries[104] = new Country("CC", "Islas Cocos (+61)");
			countries[105] = new Country("CK", "Islas Cook (+682)");
			countries[106] = new Country("FO", "Islas Feroe (+298)");
			countries[107] = new Country("FK", "Islas Malvinas (+500)");
			countries[108] = new Country("MP", "Islas Marianas del Norte (+1)");
			countries[109] = new Country("MH", "Islas Marshall (+692)");
			countries[110] = new Country("SB", "Islas Salomón (+677)");
			countries[111] = new Country("TC", "Islas Turcas y Caicos (+1)");
			countries[112] = new Country("VG", "Islas Vírgenes Británicas (+1)");
			countries[113] = new Country("VI", "Islas Vírgenes de los Estados Unidos (+1)");
			countries[114] = new Country("IL", "Israel (+972)");
			countries[115] = new Country("IT", "Italia (+39)");
			countries[116] = new Country("JM", "Jamaica (+1)");
			countries[117] = new Country("JP", "Japón (+81)");
			countries[118] = new Country("JE", "Jersey (+44)");
			countries[119] = new Country("JO", "Jordania (+962)");
			countries[120] = new Country("KZ", "Kazajistán (+7)");
			countries[121] = new Country("KE", "Kenia (+254)");
			countries[122] = new Country("KG", "Kirguistán (+996)");
			countries[123] = new Country("KI", "Kiribati (+686)");
			countries[124] = new Country("KW", "Kuwait (+965)");
			countries[125] = new Country("LA", "Laos (+856)");
			countries[126] = new Country("LS", "Lesoto (+266)");
			countries[127] = new Country("LV", "Letonia (+371)");
			countries[128] = new Country("LB", "Líbano (+961)");
			countries[129] = new Country("LR", "Liberia (+231)");
			// Sáhara Occidental shows the same +212 as Marruecos (142), and the two are told apart
			// only by "EH" and "MA".
			countries[130] = new Country("LY", "Libia (+218)");
			countries[131] = new Country("LI", "Liechtenstein (+423)");
			countries[132] = new Country("LT", "Lituania (+370)");
			countries[133] = new Country("LU", "Luxemburgo (+352)");
			countries[134] = new Country("MO", "Macao (+853)");
			countries[135] = new Country("MK", "Macedonia (+389)");
			countries[136] = new Country("MG", "Madagascar (+261)");
			countries[137] = new Country("MY", "Malasia (+60)");
			countries[138] = new Country("MW", "Malaui (+265)");
			countries[139] = new Country("MV", "Maldivas (+960)");
			countries[140] = new Country("ML", "Mali (+223)");
			countries[141] = new Country("MT", "Malta (+356)");
			countries[142] = new Country("MA", "Marruecos (+212)");
			countries[143] = new Country("MQ", "Martinica (+596)");
			countries[144] = new Country("MU", "Mauricio (+230)");
			countries[145] = new Country("MR", "Mauritania (+222)");
			countries[146] = new Country("YT", "Mayotte (+262)");
			// Sint Maarten ("SX", +1) and San Martín ("MF", +590 at 194) are separate rows with
			// different codes and prefixes, even though their Spanish names look alike.
			countries[147] = new Country("MX", "México (+52)");
			countries[148] = new Country("FM", "Micronesia (+691)");
			countries[149] = new Country("MD", "Moldavia (+373)");
			countries[150] = new Country("MC", "Mónaco (+377)");
			countries[151] = new Country("MN", "Mongolia (+976)");
			countries[152] = new Country("ME", "Montenegro (+382)");
			countries[153] = new Country("MS", "Montserrat (+1)");
			countries[154] = new Country("MZ", "Mozambique (+258)");
			countries[155] = new Country("MM", "Myanmar [Birmania] (+95)");
			countries[156] = new Country("NA", "Namibia (+264)");
			countries[157] = new Country("NR", "Nauru (+674)");
			countries[158] = new Country("NP", "Nepal (+977)");
			countries[159] = new Country("NI", "Nicaragua (+505)");
			countries[160] = new Country("NE", "Níger (+227)");
			countries[161] = new Country("NG", "Nigeria (+234)");
			countries[162] = new Country("NO", "Noruega (+47)");
			countries[163] = new Country("NC", "Nueva Caledonia (+687)");
			countries[164] = new Country("NZ", "Nueva Zelanda (+64)");
			countries[165] = new Country("OM", "Omán (+968)");
			countries[166] = new Country("NL", "Países Bajos (+31)");
			countries[167] = new Country("PK", "Pakistán (+92)");
			countries[168] = new Country("PW", "Palau (+680)");
			// Tristán da Cunha shares +290 with Santa Elena (197), so these two rows also differ
			// only by code.
			countries[169] = new Country("PS", "Palestina (+970)");
			countries[170] = new Country("PA", "Panamá (+507)");
			countries[171] = new Country("PG", "Papúa Nueva Guinea (+675)");
			countries[172] = new Country("PY", "Paraguay (+595)");
			countries[173] = new Country("PE", "Perú (+51)");
			countries[174] = new Country("PF", "Polinesia Francesa (+689)");
			countries[175] = new Country("PL", "Polonia (+48)");
			countries[176] = new Country("PT", "Portugal (+351)");
			countries[177] = new Country("PR", "Puerto Rico (+1)");
			countries[178] = new Country("QA", "Qatar (+974)");
			countries[179] = new Country("GB", "Reino Unido (+44)");
			countries[180] = new Country("CF", "República Centroafricana (+236)");
			countries[181] = new Country("CZ", "República Checa (+420)");
			countries[182] = new Country("CD", "República Democrática del Congo (+243)");
			countries[183] = new Country("DO", "República Dominicana (+1)");
			countries[184] = new Country("RE", "Reunión (+262)");
			countries[185] = new Country("RW", "Ruanda (+250)");
			countries[186] = new Country("RO", "Rumanía (+40)");
			countries[187] = new Country("RU", "Rusia (+7)");
			countries[188] = new Country("EH", "Sáhara Occidental (+212)");
			countries[189] = new Country("WS", "Samoa (+685)");
			countries[190] = new Country("AS", "Samoa Americana (+1)");
			countries[191] = new Country("BL", "San Bartolomé (+590)");
			countries[192] = new Country("KN", "San Cristóbal y Nieves (+1)");
			countries[193] = new Country("SM", "San Marino (+378)");
			countries[194] = new Country("MF", "San Martín (+590)");
			countries[195] = new Country("PM", "San Pedro y Miquelón (+508)");
			countries[196] = new Country("VC", "San Vicente y las Granadinas (+1)");
			countries[197] = new Country("SH", "Santa Elena (+290)");
			countries[198] = new Country("LC", "Santa Lucía (+1)");
			countries[199] = new Country("ST", "Santo Tomé y Príncipe (+239)");
			countries[200] = new Country("SN", "Senegal (+221)");
			countries[201] = new Country("RS", "Serbia (+381)");
			countries[202] = new Country("SC", "Seychelles (+248)");
			countries[203] = new Country("SL", "Sierra Leona (+232)");
			countries[204] = new Country("SG", "Singapur (+65)");
			countries[205] = new Country("SX", "Sint Maarten (+1)");
			countries[206] = new Country("SY", "Siria (+963)");
			countries[207] = new Country("SO", "Somalia (+252)");
			countries[208] = new Country("LK", "Sri Lanka (+94)");
			countries[209] = new Country("SZ", "Suazilandia (+268)");
			countries[210] = new Country("ZA", "Sudáfrica (+27)");
			countries[211] = new Country("SD", "Sudán (+249)");
			countries[212] = new Country("SS", "Sudán del Sur (+211)");
			countries[213] = new Country("SE", "Suecia (+46)");
			countries[214] = new Country("CH", "Suiza (+41)");
			countries[215] = new Country("SR", "Surinam (+597)");
			countries[216] = new Country("SJ", "Svalbard y Jan Mayen (+47)");
			countries[217] = new Country("TH", "Tailandia (+66)");
			countries[218] = new Country("TW", "Taiwán (+886)");
			countries[219] = new Country("TZ", "Tanzania (+255)");
			countries[220] = new Country("TJ", "Tayikistán (+992)");
			countries[221] = new Country("IO", "Territorio Británico del Océano Índico (+246)");
			countries[222] = new Country("TL", "Timor Oriental (+670)");
			countries[223] = new Country("TG", "Togo (+228)");
			countries[224] = new Country("TK", "Tokelau (+690)");
			countries[225] = new Country("TO", "Tonga (+676)");
			countries[226] = new Country("TT", "Trinidad y Tobago (+1)");
			countries[227] = new Country("TA", "Tristán da Cunha (+290)");
			countries[228] = new Country("TN", "Túnez (+216)");
			countries[229] = new Country("TM", "Turkmenistán (+993)");
			countries[230] = new Country("TR", "Turquía (+90)");
			countries[231] = new Country("TV", "Tuvalu (+688)");
			countries[232] = new Country("UA", "Ucrania (+380)");
			countries[233] = new Country("UG", "Uganda (+256)");
			countries[234] = new Country("UY", "Uruguay (+598)");
			countries[235] = new Country("UZ", "Uzbekistán (+998)");
			countries[236] = new Country("VU", "Vanuatu (+678)");
			countries[237] = new Country("VE", "Venezuela (+58)");
			countries[238] = new Country("VN", "Vietnam (+84)");
			countries[239] = new Country("WF", "Wallis y Futuna (+681)");
			countries[240] = new Country("YE", "Yemen (+967)");
			countries[241] = new Country("DJ", "Yibuti (+253)");
			countries[242] = new Country("ZM", "Zambia (+260)");
			// Last Spanish row. Index 243 is the final slot of the 244-element array, so another
			// row cannot be added without first growing the array size.
			countries[243] = new Country("ZW", "Zimbabue (+263)");
		}
		else {
			// index of the United States in this list
			defaultIndex = 232;

			// The English order follows the English names, so most codes land at different
			// positions than in the Spanish list. "AF" is 0 in both, but "AX" is 1 here and 102
			// there, and "DE" is 81 here and 2 there.
			countries[0] = new Country("AF", "Afghanistan (+93)");
			// Åland is sorted with the plain A names, between Afghanistan and Albania, the same
			// way accented letters are handled in the Spanish list.
			countries[1] = new Country("AX", "Åland Islands (+358)");
			countries[2] = new Country("AL", "Albania (+355)");
			countries[3] = new Country("DZ", "Algeria (+213)");
			countries[4] = new Country("AS", "American Samoa (+1)");
			countries[5] = new Country("AD", "Andorra (+376)");
			countries[6] = new Country("AO", "Angola (+244)");
			countries[7] = new Country("AI", "Anguilla (+1)");
			countries[8] = new Country("AG", "Antigua and Barbuda (+1)");
			countries[9] = new Country("AR", "Argentina (+54)");
			countries[10] = new Country("AM", "Armenia (+374)");
			countries[11] = new Country("AW", "Aruba (+297)");
			countries[12] = new Country("AC", "Ascension Island (+247)");
			countries[13] = new Country("AU", "Australia (+61)");
			countries[14] = new Country("AT", "Austria (+43)");
			countries[15] = new Country("AZ", "Azerbaijan (+994)");
			countries[16] = new Country("BS", "Bahamas (+1)");
			countries[17] = new Country("BH", "Bahrain (+973)");
			countries[18] = new Country("BD", "Bangladesh (+880)");
			countries[19] = new Country("BB", "Barbados (+1)");
			countries[20] = new Country("BY", "Belarus (+375)");
			countries[21] = new Country("BE", "Belgium (+32)");
			countries[22] = new Country("BZ", "Belize (+501)");
			countries[23] = new Country("BJ", "Benin (+229)");
			countries[24] = new Country("BM", "Bermuda (+1)");
			countries[25] = new Country("BT", "Bhutan (+975)");
			countries[26] = new Country("BO", "Bolivia (+591)");
			countries[27] = new Country("BA", "Bosnia and Herzegovina (+387)");
			countries[28] = new Country("BW", "Botswana (+267)");
			countries[29] = new Country("BR", "Brazil (+55)");
			countries[30] = new Country("IO", "British Indian Ocean Territory (+246)");
			countries[31] = new Country("VG", "British Virgin Islands (+1)");
			countries[32] = new Country("BN", "Brunei (+673)");
			countries[33] = new Country("BG", "Bulgaria (+359)");
			countries[34] = new Country("BF", "Burkina Faso (+226)");
			countries[35] = new Country("BI", "Burundi (+257)");
			countries[36] = new Country("KH", "Cambodia (+855)");
			countries[37] = new Country("CM", "Cameroon (+237)");
			countries[38] = new Country("CA", "Canada (+1)");
			countries[39] = new Country("CV", "Cape Verde (+238)");
			countries[40] = new Country("BQ", "Caribbean Netherlands (+599)");
			countries[41] = new Country("KY", "Cayman Islands (+1)");
			countries[42] = new Country("CF", "Central African Republic (+236)");
			countries[43] = new Country("TD", "Chad (+235)");
			countries[44] = new Country("CL", "Chile (+56)");
			countries[45] = new Country("CN", "China (+86)");
			countries[46] = new Country("CX", "Christmas Island (+61)");
			countries[47] = new Country("CC", "Cocos [Keeling] Islands (+61)");
			countries[48] = new Country("CO", "Colombia (+57)");
			countries[49] = new Country("KM", "Comoros (+269)");
			// The two Congo rows share the leading word, and bracketed qualifiers keep their
			// labels distinct. The lookup uses only "CD" and "CG", never this text.
			countries[50] = new Country("CD", "Congo [DRC] (+243)");
			countries[51] = new Country("CG", "Congo [Republic] (+242)");
			countries[52] = new Country("CK", "Cook Islands (+682)");
			countries[53] = new Country("CR", "Costa Rica (+506)");
			countries[54] = new Country("CI", "Côte d’Ivoire (+225)");
			countries[55] = new Country("HR", "Croatia (+385)");
			countries[56] = new Country("CU", "Cuba (+53)");
			countries[57] = new Country("CW", "Curaçao (+599)");
			countries[58] = new Country("CY", "Cyprus (+357)");
			countries[59] = new Country("CZ", "Czech Republic (+420)");
			countries[60] = new Country("DK", "Denmark (+45)");
			countries[61] = new Country("DJ", "Djibouti (+253)");
			countries[62] = new Country("DM", "Dominica (+1)");
			countries[63] = new Country("DO", "Dominican Republic (+1)");
			countries[64] = new Country("EC", "Ecuador (+593)");
			countries[65] = new Country("EG", "Egypt (+20)");
			countries[66] = new Country("SV", "El Salvador (+503)");
			countries[67] = new Country("GQ", "Equatorial Guinea (+240)");
			countries[68] = new Country("ER", "Eritrea (+291)");
			countries[69] = new Country("EE", "Estonia (+372)");
			countries[70] = new Country("ET", "Ethiopia (+251)");
			// Some English labels carry an alternate name in brackets, as here and for Macedonia
			// (126) and Myanmar (147). These are only display text and change nothing in indexOf,
			// which compares codes alone.
			countries[71] = new Country("FK", "Falkland Islands [Islas Malvinas] (+500)");
			countries[72] = new Country("FO", "Faroe Islands (+298)");
			countries[73] = new Country("FJ", "Fiji (+679)");
			countries[74] = new Country("FI", "Finland (+358)");
			countries[75] = new Country("FR", "France (+33)");
			countries[76] = new Country("GF", "French Guiana (+594)");
			countries[77] = new Country("PF", "French Polynesia (+689)");
			countries[78] = new Country("GA", "Gabon (+241)");
			countries[79] = new Country("GM", "Gambia (+220)");
			countries[80] = new Country("GE", "Georgia (+995)");
			countries[81] = new Country("DE", "Germany (+49)");
			countries[82] = new Country("GH", "Ghana (+233)");
			countries[83] = new Country("GI", "Gibraltar (+350)");
			countries[84] = new Country("GR", "Greece (+30)");
			countries[85] = new Country("GL", "Greenland (+299)");
			countries[86] = new Country("GD", "Grenada (+1)");
			countries[87] = new Country("GP", "Guadeloupe (+590)");
			countries[88] = new Country("GU", "Guam (+1)");
			countries[89] = new Country("GT", "Guatemala (+502)");
			countries[90] = new Country("GG", "Guernsey (+44)");
			countries[91] = new Country("GN", "Guinea (+224)");
			countries[92] = new Country("GW", "Guinea-Bissau (+245)");
			countries[93] = new Country("GY", "Guyana (+592)");
			countries[94] = new Country("HT", "Haiti (+509)");
			countries[95] = new Country("HN", "Honduras (+504)");
			countries[96] = new Country("HK", "Hong Kong (+852)");
			countries[97] = new Country("HU", "Hungary (+36)");
			countries[98] = new Country("IS", "Iceland (+354)");
			countries[99] = new Country("IN", "India (+91)");
			countries[100] = new Country("ID", "Indonesia (+62)");
			countries[101] = new Country("IR", "Iran (+98)");
			countries[102] = new Country("IQ", "Iraq (+964)");
			countries[103] = new Country("IE", "Ireland (+353)");
			countries[104] = new Country("IM", "Isle of Man (+44)");
			countries[105] = new Country("IL", "Israel (+972)");
			countries[106] = new Country("IT", "Italy (+39)");
			countries[107] = new Country("JM", "Jamaica (+1)");
			countries[108] = new Country("JP", "Japan (+81)");
			countries[109] = new Country("JE", "Jersey (+44)");
			countries[110] = new Country("JO", "Jordan (+962)");
			// Kazakhstan and Russia (177) both show +7 in this list too, now at different
			// positions than in the Spanish one (120 and 187).
			countries[111] = new Country("KZ", "Kazakhstan (+7)");
			countries[112] = new Country("KE", "Kenya (+254)");
			countries[113] = new Country("KI", "Kiribati (+686)");
			countries[114] = new Country("KW", "Kuwait (+965)");
			countries[115] = new Country("KG", "Kyrgyzstan (+996)");
			countries[116] = new Country("LA", "Laos (+856)");
			countries[117] = new Country("LV", "Latvia (+371)");
			countries[118] = new Country("LB", "Lebanon (+961)");
			countries[119] = new Country("LS", "Lesotho (+266)");
			countries[120] = new Country("LR", "Liberia (+231)");
			countries[121] = new Country("LY", "Libya (+218)");
			countries[122] = new Country("LI", "Liechtenstein (+423)");
			countries[123] = new Country("LT", "Lithuania (+370)");
			countries[124] = new Country("LU", "Luxembourg (+352)");
			countries[125] = new Country("MO", "Macau (+853)");
			countries[126] = new Country("MK", "Macedonia [FYROM] (+389)");
			countries[127] = new Country("MG", "Madagascar (+261)");
			countries[128] = new Country("MW", "Malawi (+265)");
			countries[129] = new Country("MY", "Malaysia (+60)");
			countries[130] = new Country("MV", "Maldives (+960)");
			countries[131] = new Country("ML", "Mali (+223)");
			countries[132] = new Country("MT", "Malta (+356)");
			countries[133] = new Country("MH", "Marshall Islands (+692)");
			countries[134] = new Country("MQ", "Martinique (+596)");
			countries[135] = new Country("MR", "Mauritania (+222)");
			countries[136] = new Country("MU", "Mauritius (+230)");
			countries[137] = new Country("YT", "Mayotte (+262)");
			countries[138] = new Country("MX", "Mexico (+52)");
			countries[139] = new Country("FM", "Micronesia (+691)");
			countries[140] = new Country("MD", "Moldova (+373)");
			countries[141] = new Country("MC", "Monaco (+377)");
			countries[142] = new Country("MN", "Mongolia (+976)");
			countries[143] = new Country("ME", "Montenegro (+382)");
			countries[144] = new Country("MS", "Montserrat (+1)");
			countries[145] = new Country("MA", "Morocco (+212)");
			countries[146] = new Country("MZ", "Mozambique (+258)");
			countries[147] = new Country("MM", "Myanmar [Burma] (+95)");
			countries[148] = new Country("NA", "Namibia (+264)");
			countries[149] = new Country("NR", "Nauru (+674)");
			countries[150] = new Country("NP", "Nepal (+977)");
			countries[151] = new Country("NL", "Netherlands (+31)");
			countries[152] = new Country("NC", "New Caledonia (+687)");
			countries[153] = new Country("NZ", "New Zealand (+64)");
			countries[154] = new Country("NI", "Nicaragua (+505)");
			countries[155] = new Country("NE", "Niger (+227)");
			countries[156] = new Country("NG", "Nigeria (+234)");
			countries[157] = new Country("NU", "Niue (+683)");
			countries[158] = new Country("NF", "Norfolk Island (+672)");
			countries[159] = new Country("KP", "North Korea (+850)");
			countries[160] = new Country("MP", "Northern Mariana Islands (+1)");
			countries[161] = new Country("NO", "Norway (+47)");
			countries[162] = new Country("OM", "Oman (+968)");
			countries[163] = new Country("PK", "Pakistan (+92)");
			countries[164] = new Country("PW", "Palau (+680)");
			countries[165] = new Country("PS", "Palestine (+970)");
			countries[166] = new Country("PA", "Panama (+507)");
			countries[167] = new Country("PG", "Papua New Guinea (+675)");
			countries[168] = new Country("PY", "Paraguay (+595)");
			countries[169] = new Country("PE", "Peru (+51)");
			countries[170] = new Country("PH", "Philippines (+63)");
			countries[171] = new Country("PL", "Poland (+48)");
			countries[172] = new Country("PT", "Portugal (+351)");
			countries[173] = new Country("PR", "Puerto Rico (+1)");
			countries[174] = new Country("QA", "Qatar (+974)");
			// Réunion shares +262 with Mayotte (137), and the two are separated only by "RE" and
			// "YT".
			countries[175] = new Country("RE", "Réunion (+262)");
			countries[176] = new Country("RO", "Romania (+40)");
			countries[177] = new Country("RU", "Russia (+7)");
			countries[178] = new Country("RW", "Rwanda (+250)");
			countries[179] = new Country("BL", "Saint Barthélemy (+590)");
			countries[180] = new Country("SH", "Saint Helena (+290)");
			countries[181] = new Country("KN", "Saint Kitts and Nevis (+1)");
			countries[182] = new Country("LC", "Saint Lucia (+1)");
			countries[183] = new Country("MF", "Saint Martin (+590)");
			countries[184] = new Country("PM", "Saint Pierre and Miquelon (+508)");
			countries[185] = new Country("VC", "Saint Vincent and the Grenadines (+1)");
			countries[186] = new Country("WS", "Samoa (+685)");
			countries[187] = new Country("SM", "San Marino (+378)");
			countries[188] = new Country("ST", "São Tomé and Príncipe (+239)");
			countries[189] = new Country("SA", "Saudi Arabia (+966)");
			countries[190] = new Country("SN", "Senegal (+221)");
			countries[191] = new Country("RS", "Serbia (+381)");
			countries[192] = new Country("SC", "Seychelles (+248)");
			countries[193] = new Country("SL", "Sierra Leone (+232)");
			countries[194] = new Country("SG", "Singapore (+65)");
			countries[195] = new Country("SX", "Sint Maarten (+1)");
			countries[196] = new Country("SK", "Slovakia (+421)");
			countries[197] = new Country("SI", "Slovenia (+386)");
			countries[198] = new Country("SB", "Solomon Islands (+677)");
			countries[199] = new Country("SO", "Somalia (+252)");
			countries[200] = new Country("ZA", "South Africa (+27)");
			countries[201] = new Country("KR", "South Korea (+82)");
			countries[202] = new Country("SS", "South Sudan (+211)");
			countries[203] = new Country("ES", "Spain (+34)");
			countries[204] = new Country("LK", "Sri Lanka (+94)");
			countries[205] = new Country("SD", "Sudan (+249)");
			countries[206] = new Country("SR", "Suriname (+597)");
			countries[207] = new Country("SJ", "Svalbard and Jan Mayen (+47)");
			countries[208] = new Country("SZ", "Swaziland (+268)");
			countries[209] = new Country("SE", "Sweden (+46)");
			countries[210] = new Country("CH", "Switzerland (+41)");
			countries[211] = new Country("SY", "Syria (+963)");
			countries[212] = new Country("TW", "Taiwan (+886)");
			countries[213] = new Country("TJ", "Tajikistan (+992)");
			countries[214] = new Country("TZ", "Tanzania (+255)");
			countries[215] = new Country("TH", "Thailand (+66)");
			countries[216] = new Country("TL", "Timor-Leste (+670)");
			countries[217] = new Country("TG", "Togo (+228)");
			countries[218] = new Country("TK", "Tokelau (+690)");
			countries[219] = new Country("TO", "Tonga (+676)");
			countries[220] = new Country("TT", "Trinidad and Tobago (+1)");
			countries[221] = new Country("TA", "Tristan da Cunha (+290)");
			countries[222] = new Country("TN", "Tunisia (+216)");
			countries[223] = new Country("TR", "Turkey (+90)");
			countries[224] = new Country("TM", "Turkmenistan (+993)");
			countries[225] = new Country("TC", "Turks and Caicos Islands (+1)");
			countries[226] = new Country("TV", "Tuvalu (+688)");
			countries[227] = new Country("VI", "U.S. Virgin Islands (+1)");
			countries[228] = new Country("UG", "Uganda (+256)");
			countries[229] = new Country("UA", "Ukraine (+380)");
			countries[230] = new Country("AE", "United Arab Emirates (+971)");
			countries[231] = new Country("GB", "United Kingdom (+44)");
			// The row that defaultIndex 232 selects; it sits near the end because the English
			// names put it under U. If one row were inserted anywhere above it, "US" would move to
			// 233 and 232 would hold "GB", United Kingdom, so the default selection would change
			// with no error.
			countries[232] = new Country("US", "United States (+1)");
			countries[233] = new Country("UY", "Uruguay (+598)");
			countries[234] = new Country("UZ", "Uzbekistan (+998)");
			countries[235] = new Country("VU", "Vanuatu (+678)");
			countries[236] = new Country("VA", "Vatican City (+379)");
			countries[237] = new Country("VE", "Venezuela (+58)");
			countries[238] = new Country("VN", "Vietnam (+84)");
			countries[239] = new Country("WF", "Wallis and Futuna (+681)");
			// Western Sahara again shares +212 with Morocco, here at 145 instead of the Spanish
			// 142, which shows that the same pair of codes moves between the two lists.
			countries[240] = new Country("EH", "Western Sahara (+212)");
			countries[241] = new Country("YE", "Yemen (+967)");
			countries[242] = new Country("ZM", "Zambia (+260)");
			// Final slot, index 243. Both branches end here, so after construction no element of
			// the array is null, whichever language was chosen.
			countries[243] = new Country("ZW", "Zimbabwe (+263)");
		}
	}
}
