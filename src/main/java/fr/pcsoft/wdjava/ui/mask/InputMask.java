/*
 * Validates and reshapes text typed into an EditableText according to a numbered mode. setMode
 * clears every setting, then installs the mode's first-pass filter, chain filter, full and partial
 * regular expressions, length cap and MessageBundle error text, taking patterns and message keys
 * by index from a string table decoded once at class load. applyInput runs one of two passes. The
 * first filters the inserted text, splices it into the display text, truncates it to the cap and
 * returns REJECTED_TEXT when the full pattern fails. The second runs only the chain filter and
 * records the raw text for getLastText. Start and end positions live in a static array that every
 * instance shares and that each applyInput call resets to -1.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.ui.champs.EditableText;
import java.util.regex.Pattern;

public class InputMask implements EditableValue {
	/**
	 * Mode numbers passed to setMode; each constant's value is the number in its name. Only 1
	 * through 63 have a case in setMode, so MODE_0 and MODE_64 both end in mode 0 with no filter,
	 * pattern or length cap.
	 */
	public static final int MODE_56 = 56;
	public static final int MODE_54 = 54;
	public static final int MODE_22 = 22;
	public static final int MODE_11 = 11;
	public static final int MODE_24 = 24;
	public static final int MODE_52 = 52;
	public static final int MODE_37 = 37;
	public static final int MODE_59 = 59;
	public static final int MODE_64 = 64;
	public static final int MODE_57 = 57;
	public static final int MODE_26 = 26;
	public static final int MODE_45 = 45;
	public static final int MODE_8 = 8;
	public static final int MODE_55 = 55;
	public static final int MODE_25 = 25;
	public static final int MODE_32 = 32;
	public static final int MODE_20 = 20;
	public static final int MODE_23 = 23;
	public static final int MODE_40 = 40;
	public static final int MODE_7 = 7;
	public static final int MODE_50 = 50;
	public static final int MODE_38 = 38;
	public static final int MODE_35 = 35;
	public static final int MODE_15 = 15;
	public static final int MODE_60 = 60;
	public static final int MODE_39 = 39;
	public static final int MODE_53 = 53;
	public static final int MODE_61 = 61;
	public static final int MODE_41 = 41;
	public static final int MODE_14 = 14;
	public static final int MODE_28 = 28;
	public static final int MODE_6 = 6;
	public static final int MODE_47 = 47;
	public static final int MODE_58 = 58;
	public static final int MODE_31 = 31;
	public static final int MODE_10 = 10;
	public static final int MODE_33 = 33;
	public static final int MODE_42 = 42;
	public static final int MODE_3 = 3;
	public static final int MODE_34 = 34;
	public static final int MODE_29 = 29;
	public static final int MODE_12 = 12;
	public static final int MODE_4 = 4;
	public static final int MODE_48 = 48;
	public static final int MODE_19 = 19;
	public static final int MODE_2 = 2;
	public static final int MODE_44 = 44;
	public static final int MODE_43 = 43;
	public static final int MODE_36 = 36;
	public static final int MODE_30 = 30;
	public static final int MODE_46 = 46;
	public static final int MODE_27 = 27;
	public static final int MODE_21 = 21;
	public static final int MODE_49 = 49;
	public static final int MODE_63 = 63;
	public static final int MODE_18 = 18;
	public static final int MODE_16 = 16;
	public static final int MODE_13 = 13;
	public static final int MODE_0 = 0;
	public static final int MODE_51 = 51;
	public static final int MODE_17 = 17;
	public static final int MODE_62 = 62;
	public static final int MODE_9 = 9;
	public static final int MODE_1 = 1;
	private static final char SEPARATOR_CHAR = '.';
	public static final int MODE_5 = 5;
	/**
	 * setMode reads this only for MODE_30, where it is compiled as that mode's full pattern.
	 */
	private static final String ERROR_PREFIX;
	private static final String PATTERN_TEXT;
	private static final String PATTERN_SET;
	private static final String PATTERN_ALT;
	/**
	 * Returned by the first pass of applyInput in place of the filtered text when the composed
	 * display text fails the full pattern; it is public, so a caller can compare the result with
	 * it.
	 */
	public static final String REJECTED_TEXT;
	private static final String PATTERN_NUM;
	private static final String PATTERN_WORD;
	private static final String PATTERN_MIXED;
	/**
	 * Table of 122 decoded strings filled once in the static block. setMode picks regular
	 * expressions and MessageBundle keys from it by index, and buildPattern reads entries 118 to
	 * 121. Several modes share an index; for example 55 and 58 serve modes 29, 51, 52 and 56.
	 */
	private static final String[] encodedStrings;
	/**
	 * Holds a range as {start, end}. It is static, so every InputMask instance shares one pair.
	 * applyInput sets both slots to -1 on each call, and getStart/getEnd read them back. The field
	 * has package access, so other classes of this package can write it; this class itself writes
	 * only -1.
	 */
	static int[] state;

	/** 当前掩码 **/
	private int mode = 0;
	/** 全量模式 **/
	private Pattern fullPattern = null;
	/** content filter. **/
	private MaskFilter filter = null;
	/** 简单模式 **/
	private Pattern partialPattern = null;
	/** format filter. **/
	private MaskFilter chainFilter = null;
	/** 最大输入长度. **/
	private int maxLength = -1;
	/** 错误消息. **/
	private String errorMessage = "";
	/** 输入相关使用, 存放输入的字符. **/
	private String lastText = null;

	static {
		// Sized to 122 so the highest index read, 121 in buildPattern, is in range; class
		// initialisation fills every slot before any constructor can call setMode.
		encodedStrings = new String[122];

		// Each constant goes through toCharsForDecode, which copies the literal into a fresh char
		// array, and then through decodeChars, which rewrites that array in place and returns the
		// interned result.
		ERROR_PREFIX = decodeChars(toCharsForDecode(""));
		PATTERN_TEXT = decodeChars(toCharsForDecode(""));
		PATTERN_SET = decodeChars(toCharsForDecode(""));
		PATTERN_ALT = decodeChars(toCharsForDecode(""));
		REJECTED_TEXT = decodeChars(toCharsForDecode(""));
		PATTERN_NUM = decodeChars(toCharsForDecode(""));
		PATTERN_WORD = decodeChars(toCharsForDecode(""));
		PATTERN_MIXED = decodeChars(toCharsForDecode(""));
		// Entries are assigned one by one by index. Any index that setMode or buildPattern reads
		// must be assigned here, otherwise Pattern.compile would receive null and throw
		// NullPointerException.
		encodedStrings[0] = decodeChars(toCharsForDecode(""));
		encodedStrings[1] = decodeChars(toCharsForDecode(""));
		encodedStrings[2] = decodeChars(toCharsForDecode(""));
		encodedStrings[3] = decodeChars(toCharsForDecode(""));
		encodedStrings[4] = decodeChars(toCharsForDecode(""));
		encodedStrings[5] = decodeChars(toCharsForDecode(""));
		encodedStrings[6] = decodeChars(toCharsForDecode(""));
		encodedStrings[7] = decodeChars(toCharsForDecode(""));
		encodedStrings[8] = decodeChars(toCharsForDecode(""));
		encodedStrings[9] = decodeChars(toCharsForDecode(""));
		encodedStrings[10] = decodeChars(toCharsForDecode(""));
		encodedStrings[11] = decodeChars(toCharsForDecode(""));
		encodedStrings[12] = decodeChars(toCharsForDecode(""));
		encodedStrings[13] = decodeChars(toCharsForDecode(""));
		encodedStrings[14] = decodeChars(toCharsForDecode(""));
		encodedStrings[15] = decodeChars(toCharsForDecode(""));
		encodedStrings[16] = decodeChars(toCharsForDecode(""));
		encodedStrings[17] = decodeChars(toCharsForDecode(""));
		encodedStrings[18] = decodeChars(toCharsForDecode(""));
		encodedStrings[19] = decodeChars(toCharsForDecode(""));
		encodedStrings[20] = decodeChars(toCharsForDecode(""));
		encodedStrings[21] = decodeChars(toCharsForDecode(""));
		encodedStrings[22] = decodeChars(toCharsForDecode(""));
		encodedStrings[23] = decodeChars(toCharsForDecode(""));
		encodedStrings[24] = decodeChars(toCharsForDecode(""));
		encodedStrings[25] = decodeChars(toCharsForDecode(""));
		encodedStrings[26] = decodeChars(toCharsForDecode(""));
		encodedStrings[27] = decodeChars(toCharsForDecode(""));
		encodedStrings[28] = decodeChars(toCharsForDecode(""));
		encodedStrings[29] = decodeChars(toCharsForDecode(""));
		encodedStrings[30] = decodeChars(toCharsForDecode(""));
		encodedStrings[31] = decodeChars(toCharsForDecode(""));
		encodedStrings[32] = decodeChars(toCharsForDecode(""));
		encodedStrings[33] = decodeChars(toCharsForDecode(""));
		encodedStrings[34] = decodeChars(toCharsForDecode(""));
		encodedStrings[35] = decodeChars(toCharsForDecode(""));
		encodedStrings[36] = decodeChars(toCharsForDecode(""));
		encodedStrings[37] = decodeChars(toCharsForDecode(""));
		encodedStrings[38] = decodeChars(toCharsForDecode(""));
		encodedStrings[39] = decodeChars(toCharsForDecode(""));
		encodedStrings[40] = decodeChars(toCharsForDecode(""));
		encodedStrings[41] = decodeChars(toCharsForDecode(""));
		encodedStrings[42] = decodeChars(toCharsForDecode(""));
		encodedStrings[43] = decodeChars(toCharsForDecode(""));
		encodedStrings[44] = decodeChars(toCharsForDecode(""));
		encodedStrings[45] = decodeChars(toCharsForDecode(""));
		encodedStrings[46] = decodeChars(toCharsForDecode(""));
		encodedStrings[47] = decodeChars(toCharsForDecode(""));
		encodedStrings[48] = decodeChars(toCharsForDecode(""));
		encodedStrings[49] = decodeChars(toCharsForDecode(""));
		encodedStrings[50] = decodeChars(toCharsForDecode(""));
		encodedStrings[51] = decodeChars(toCharsForDecode(""));
		encodedStrings[52] = decodeChars(toCharsForDecode(""));
		encodedStrings[53] = decodeChars(toCharsForDecode(""));
		encodedStrings[54] = decodeChars(toCharsForDecode(""));
		encodedStrings[55] = decodeChars(toCharsForDecode(""));
		encodedStrings[56] = decodeChars(toCharsForDecode(""));
		encodedStrings[57] = decodeChars(toCharsForDecode(""));
		encodedStrings[58] = decodeChars(toCharsForDecode(""));
		encodedStrings[59] = decodeChars(toCharsForDecode(""));
		encodedStrings[60] = decodeChars(toCharsForDecode(""));
		encodedStrings[61] = decodeChars(toCharsForDecode(""));
		encodedStrings[62] = decodeChars(toCharsForDecode(""));
		encodedStrings[63] = decodeChars(toCharsForDecode(""));
		encodedStrings[64] = decodeChars(toCharsForDecode(""));
		encodedStrings[65] = decodeChars(toCharsForDecode(""));
		encodedStrings[66] = decodeChars(toCharsForDecode(""));
		encodedStrings[67] = decodeChars(toCharsForDecode(""));
		encodedStrings[68] = decodeChars(toCharsForDecode(""));
		encodedStrings[69] = decodeChars(toCharsForDecode(""));
		encodedStrings[70] = decodeChars(toCharsForDecode(""));
		encodedStrings[71] = decodeChars(toCharsForDecode(""));
		encodedStrings[72] = decodeChars(toCharsForDecode(""));
		encodedStrings[73] = decodeChars(toCharsForDecode(""));
		encodedStrings[74] = decodeChars(toCharsForDecode(""));
		encodedStrings[75] = decodeChars(toCharsForDecode(""));
		encodedStrings[76] = decodeChars(toCharsForDecode(""));
		encodedStrings[77] = decodeChars(toCharsForDecode(""));
		encodedStrings[78] = decodeChars(toCharsForDecode(""));
		encodedStrings[79] = decodeChars(toCharsForDecode(""));
		encodedStrings[80] = decodeChars(toCharsForDecode(""));
		encodedStrings[81] = decodeChars(toCharsForDecode(""));
		encodedStrings[82] = decodeChars(toCharsForDecode(""));
		encodedStrings[83] = decodeChars(toCharsForDecode(""));
		encodedStrings[84] = decodeChars(toCharsForDecode(""));
		encodedStrings[85] = decodeChars(toCharsForDecode(""));
		encodedStrings[86] = decodeChars(toCharsForDecode(""));
		encodedStrings[87] = decodeChars(toCharsForDecode(""));
		encodedStrings[88] = decodeChars(toCharsForDecode(""));
		encodedStrings[89] = decodeChars(toCharsForDecode(""));
		encodedStrings[90] = decodeChars(toCharsForDecode(""));
		encodedStrings[91] = decodeChars(toCharsForDecode(""));
		encodedStrings[92] = decodeChars(toCharsForDecode(""));
		encodedStrings[93] = decodeChars(toCharsForDecode(""));
		encodedStrings[94] = decodeChars(toCharsForDecode(""));
		encodedStrings[95] = decodeChars(toCharsForDecode(""));
		encodedStrings[96] = decodeChars(toCharsForDecode(""));
		encodedStrings[97] = decodeChars(toCharsForDecode(""));
		encodedStrings[98] = decodeChars(toCharsForDecode(""));
		encodedStrings[99] = decodeChars(toCharsForDecode(""));
		encodedStrings[100] = decodeChars(toCharsForDecode(""));
		encodedStrings[101] = decodeChars(toCharsForDecode(""));
		encodedStrings[102] = decodeChars(toCharsForDecode(""));
		encodedStrings[103] = decodeChars(toCharsForDecode(""));
		encodedStrings[104] = decodeChars(toCharsForDecode(""));
		encodedStrings[105] = decodeChars(toCharsForDecode(""));
		encodedStrings[106] = decodeChars(toCharsForDecode(""));
		encodedStrings[107] = decodeChars(toCharsForDecode(""));
		encodedStrings[108] = decodeChars(toCharsForDecode(""));
		encodedStrings[109] = decodeChars(toCharsForDecode(""));
		encodedStrings[110] = decodeChars(toCharsForDecode(""));
		encodedStrings[111] = decodeChars(toCharsForDecode(""));
		encodedStrings[112] = decodeChars(toCharsForDecode(""));
		encodedStrings[113] = decodeChars(toCharsForDecode(""));
		encodedStrings[114] = decodeChars(toCharsForDecode(""));
		encodedStrings[115] = decodeChars(toCharsForDecode(""));
		encodedStrings[116] = decodeChars(toCharsForDecode(""));
		encodedStrings[117] = decodeChars(toCharsForDecode(""));
		encodedStrings[118] = decodeChars(toCharsForDecode(""));
		encodedStrings[119] = decodeChars(toCharsForDecode(""));
		encodedStrings[120] = decodeChars(toCharsForDecode(""));
		encodedStrings[121] = decodeChars(toCharsForDecode(""));
		// -1 in both slots means no range is recorded; applyInput restores this value at the start
		// of every call.
		state = new int[] { -1, -1 };
	}

	/**
	 * Instantiates a new input mask.
	 */
	public InputMask() {
		// Mode 0 has no case in setMode, so this mask has no filters, patterns or length cap:
		// applyInput returns the text unchanged, and both match methods return true.
		this(0);
	}

	/**
	 * Constructeur.
	 * 
	 * @param p_mode
	 *            掩码模式
	 */
	public InputMask(int p_mode) {
		// setMode normalizes the number, so any int is accepted; values outside 0 to 63 give mode
		// 0.
		setMode(p_mode);
	}

	/**
	 * First-pass filter step. With no filter the text passes through unchanged; otherwise the
	 * filter receives the text together with the insertion index and the component.
	 */
	private String applyFilter(String p_text, int index,
			EditableText p_component) {
		return (filter == null ? p_text : filter.filter(p_text, index,
				p_component));
	}

	private static final String buildPattern(boolean p_bStrict,
			boolean p_bMultiple) {
		// Strict picks entry 120, which setMode compiles as the full pattern. Loose picks entry
		// 121, which it compiles as the partial pattern.
		String pattern = (p_bStrict ? encodedStrings[120]
				: encodedStrings[121]);
		if (p_bMultiple) {
			// The multiple form is the base pattern, then entry 118, the base pattern again, then
			// entry 119; MODE_63 gets this doubled form and MODE_27 keeps the single one. The
			// capacity of twice the base length plus 4 is only a sizing hint, and the builder
			// grows if the result is longer.
			pattern = new StringBuilder(pattern.length() * 2 + 4).append(
					pattern).append(encodedStrings[118]).append(pattern)
					.append(encodedStrings[119]).toString();
		}
		return pattern;
	}

	/**
	 * Used only for MODE_5 on the first pass. When the inserted text starts with one of the ten
	 * listed characters, the whole text becomes empty, not just that character, so the keystroke
	 * inserts nothing. For example "(12" gives an empty string, while "12(" is returned as is.
	 */
	private String clearLeadingChar(String p_text) {
		// An empty string has no first character and is returned unchanged; this check also keeps
		// charAt(0) from throwing.
		if (p_text.length() > 0) {
			switch (p_text.charAt(0)) {
			case 'à':
				p_text = "";
				break;
			case 'ç':
				p_text = "";
				break;
			case 'è':
				p_text = "";
				break;
			case 'é':
				p_text = "";
				break;
			case '\'':
				p_text = "";
				break;
			case '(':
				p_text = "";
				break;
			case '"':
				p_text = "";
				break;
			case '-':
				p_text = "";
				break;
			case '_':
				p_text = "";
				break;
			case '&':
				p_text = "";
			}

		}
		return p_text;
	}

	/**
	 * Each call builds a new SequenceFilter bound to this mask. Modes 2, 7 and 8 store that one
	 * instance as both filter and chainFilter. Modes such as 14 or 33 use it for the first pass
	 * only, and mode 18 uses it for the chain only.
	 */
	private final MaskFilter createSequenceFilter() {
		return new SequenceFilter(this);
	}

	/**
	 * Each call builds a new SegmentFilter bound to this mask. Mode 3 uses one instance for both
	 * passes; modes 27 and 63 use it for the first pass only.
	 */
	private final MaskFilter createSegmentFilter() {
		return new SegmentFilter(this);
	}

	/**
	 * 重载。
	 * 
	 * @see fr.pcsoft.wdjava.ui.mask.EditableValue#getEnd()
	 */
	@Override
	public final int getEnd() {
		// Reads the shared static array, so the value reflects the latest applyInput call on any
		// InputMask, unless another class of this package wrote the slot afterwards.
		return state[1];
	}

	/**
	 * 重载。
	 * 
	 * @see fr.pcsoft.wdjava.ui.mask.EditableValue#applyInput(fr.pcsoft.wdjava.ui.champs.EditableText,
	 *      java.lang.String, int, int,
	 *      fr.pcsoft.wdjava.ui.mask.EditableValue)
	 */
	@Override
	public String applyInput(EditableText p_component, String p_text,
			int index, int p_pos2, EditableValue p_interceptor) {
		// Shortcut for the first pass. Both flags are false, so the text goes through the mode's
		// filter and the full-pattern check rather than the chain filter.
		return applyInput(p_component, p_text, index, p_pos2, false, false,
				p_interceptor);
	}

	/**
	 * 重载。
	 * 
	 * @see fr.pcsoft.wdjava.ui.mask.EditableValue#applyInput(fr.pcsoft.wdjava.ui.champs.EditableText,
	 *      java.lang.String, int, int, boolean, boolean,
	 *      fr.pcsoft.wdjava.ui.mask.EditableValue)
	 */
	@Override
	public String applyInput(EditableText p_component, String p_text,
			int index, int p_pos2, boolean p_bSecondPass, boolean p_bAllowReformat,
			EditableValue p_interceptor) {
		// lastText and the shared range are cleared on every call, before either pass runs.
		String processed = null;
		lastText = null;
		state[0] = -1;
		state[1] = -1;
		// Second pass: only the chain filter runs, with no pattern check and no length cap; the
		// caller's flag selects this pass.
		if (p_bSecondPass) {
			processed = filterWithChain(p_text, index, p_component);
		} else {
			// This local name shadows the field fullPattern. Here it holds the inserted text, and
			// the field is reached below through this.
			String fullPattern = p_text;
			if (mode == MODE_5) {
				fullPattern = clearLeadingChar(fullPattern);
			}
			// In MODE_5 the text may have been emptied above; MODE_5 sets no filter, so
			// applyFilter returns the text as it is.
			processed = applyFilter(fullPattern, index, p_component);
			// Modes without a full pattern, such as 1, 2, 3 and 18, skip the check and return the
			// filtered text.
			if (this.fullPattern != null) {
				String displayText = p_component.getTexteAffiche();
				// The capacity is the final length before truncation: display length minus the
				// replaced count plus the inserted length, for example 5 - 1 + 1 = 5.
				StringBuffer composedText = new StringBuffer(
						displayText.length() - p_pos2 + processed.length());
				// The candidate is the display text with the p_pos2 characters starting at index
				// replaced by the filtered text. Example: display "12345", index 2, p_pos2 1 and
				// filtered "9" give "12" + "9" + "45" = "12945". index must be at least 0 and
				// index + p_pos2 at most the display length, otherwise substring throws
				// StringIndexOutOfBoundsException.
				composedText.append(displayText.substring(0, index)).append(
						processed);
				composedText.append(displayText.substring(index + p_pos2));
				// The candidate is cut only when maxLength is positive, so -1 means no cap and
				// Integer.MAX_VALUE never cuts. For MODE_11, whose cap is 13, a 14-character
				// candidate is tested on its first 13 characters only, so characters beyond the
				// cap cannot make the pattern fail.
				if (maxLength > 0 && maxLength < composedText.length()) {
					composedText.setLength(maxLength);
				}
				// Matcher.matches tests the whole candidate, not a prefix; on failure
				// REJECTED_TEXT replaces the filtered text.
				if (!this.fullPattern
						.matcher(composedText.toString()).matches()) {
					processed = REJECTED_TEXT;
				}
			}
		}
		return processed;
	}

	/**
	 * 重载。
	 * 
	 * @see fr.pcsoft.wdjava.ui.mask.EditableValue#notifyText(java.lang.String)
	 */
	@Override
	public void notifyText(String p_text) {
	}

	/**
	 * Initialise le mode d'application du masque.
	 * 
	 * @param p_mode
	 *            nouveau mode d'application
	 */
	public void setMode(int p_mode) {
		// Out-of-range numbers fall back to 0 before anything is stored, so setMode(64) or
		// setMode(-3) gives the same empty mask as setMode(0).
		if (p_mode < 0 || p_mode >= 64) {
			p_mode = 0;
		}
		mode = p_mode;
		// Every setting is cleared first, so a mode has only what its case sets. For example,
		// switching from MODE_22 to MODE_4 drops the DecimalPointFilter, the partial pattern, the
		// cap of 15 and the error message.
		fullPattern = null;
		filter = null;
		partialPattern = null;
		chainFilter = null;
		// setMode leaves an empty message here, while reset leaves null, so getErrorMessage can
		// return either.
		errorMessage = "";
		maxLength = -1;

		switch (p_mode) {
		// Modes 1, 2, 3, 7 and 8 store one filter object as both filter and chainFilter, so the
		// first and second pass call the same instance.
		case MODE_1:
			filter = new NumericFilter(this);
			chainFilter = filter;
			break;
		case MODE_2:
			filter = createSequenceFilter();
			chainFilter = filter;
			break;
		case MODE_3:
			filter = createSegmentFilter();
			chainFilter = filter;
			break;
		// Modes 4 to 6, 9, 13 and 19 set only a full pattern. Input passes unfiltered and is
		// accepted or rejected as a whole, with no length cap.
		case MODE_4:
			fullPattern = Pattern.compile(encodedStrings[107]);
			break;
		// MODE_5 is also the only mode for which applyInput applies clearLeadingChar.
		case MODE_5:
			fullPattern = Pattern.compile(encodedStrings[72]);
			break;
		case MODE_6:
			fullPattern = Pattern.compile(encodedStrings[64]);
			break;
		case MODE_7:
			// Modes 7 and 8 reuse the patterns of modes 4 and 6 and add a SequenceFilter for both
			// passes.
			fullPattern = Pattern.compile(encodedStrings[107]);
			filter = createSequenceFilter();
			chainFilter = filter;
			break;
		case MODE_8:
			fullPattern = Pattern.compile(encodedStrings[64]);
			filter = createSequenceFilter();
			chainFilter = filter;
			break;
		case MODE_9:
			fullPattern = Pattern.compile(encodedStrings[41]);
			break;
		case MODE_10:
			fullPattern = Pattern.compile(encodedStrings[44]);
			// The cap takes effect in applyInput only when a full pattern exists, because
			// truncation happens inside that check; getMaxLength also exposes it.
			maxLength = 255;
			break;
		// Modes 11 and 12 share pattern 101. They differ only in the cap, 13 against 15, and in
		// the message key.
		case MODE_11:
			fullPattern = Pattern.compile(encodedStrings[101]);
			maxLength = 13;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[63]);
			break;
		case MODE_12:
			fullPattern = Pattern.compile(encodedStrings[101]);
			maxLength = 15;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[112]);
			break;
		case MODE_13:
			fullPattern = Pattern.compile(encodedStrings[82]);
			break;
		case MODE_14:
			fullPattern = Pattern.compile(encodedStrings[82]);
			// Unlike mode 7, the SequenceFilter here is set for the first pass only. chainFilter
			// stays null, so a second pass returns the text unchanged.
			filter = createSequenceFilter();
			break;
		case MODE_15:
			fullPattern = Pattern.compile(encodedStrings[2]);
			filter = new ListFilter(this);
			break;
		case MODE_16:
			fullPattern = Pattern.compile(encodedStrings[26]);
			maxLength = 255;
			break;
		case MODE_17:
			fullPattern = Pattern.compile(encodedStrings[99]);
			maxLength = 255;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[71]);
			break;
		case MODE_18:
			// The two passes use different objects here: UpperCaseFilter on the first pass and a
			// SequenceFilter on the second. There is no pattern, so nothing is rejected.
			filter = new UpperCaseFilter(this);
			chainFilter = createSequenceFilter();
			break;
		case MODE_19:
			fullPattern = Pattern.compile(encodedStrings[5]);
			break;
		case MODE_20:
			fullPattern = Pattern.compile(encodedStrings[5]);
			filter = createSequenceFilter();
			break;
		case MODE_21:
			fullPattern = Pattern.compile(encodedStrings[89]);
			filter = new SpaceFilter(this);
			chainFilter = new PairDotFilter(this);
			maxLength = 14;
			break;
		case MODE_22:
			// partialPattern is read only by acceptsPartial; applyInput checks only the full
			// pattern.
			fullPattern = Pattern.compile(encodedStrings[69]);
			filter = new DecimalPointFilter(this);
			partialPattern = Pattern.compile(encodedStrings[96]);
			maxLength = 15;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[81]);
			break;
		case MODE_23:
			fullPattern = Pattern.compile(encodedStrings[52]);
			partialPattern = Pattern.compile(encodedStrings[57]);
			errorMessage = MessageBundle
					.getMessage(encodedStrings[105]);
			maxLength = 39;
			break;
		case MODE_24:
			fullPattern = Pattern.compile(encodedStrings[19]);
			filter = new DigitSuffixFilter(this);
			partialPattern = Pattern.compile(encodedStrings[10]);
			chainFilter = new AlphaFilter(this);
			maxLength = 9;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[13]);
			break;
		case MODE_25:
			fullPattern = Pattern.compile(encodedStrings[30]);
			filter = new MultiLengthDigitFilter(this);
			partialPattern = Pattern.compile(encodedStrings[29]);
			chainFilter = new PhoneFilter(this);
			maxLength = 14;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[76]);
			break;
		case MODE_26:
			fullPattern = Pattern.compile(encodedStrings[88]);
			partialPattern = Pattern.compile(encodedStrings[54]);
			chainFilter = new CaseFilter(this);
			maxLength = 17;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[28]);
			break;
		case MODE_27:
			// Modes 27 and 63 build their patterns through buildPattern, single for 27 and doubled
			// for 63. Their cap is Integer.MAX_VALUE, which the truncation in applyInput never
			// reaches.
			fullPattern = Pattern.compile(buildPattern(true, false));
			partialPattern = Pattern.compile(buildPattern(false, false));
			filter = createSegmentFilter();
			maxLength = Integer.MAX_VALUE;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[111]);
			break;
		case MODE_28:
			fullPattern = Pattern.compile(encodedStrings[61]);
			partialPattern = Pattern.compile(encodedStrings[78]);
			filter = createSequenceFilter();
			maxLength = Integer.MAX_VALUE;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[84]);
			break;
		case MODE_29:
			fullPattern = Pattern.compile(encodedStrings[55]);
			partialPattern = Pattern.compile(encodedStrings[58]);
			maxLength = 5;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[83]);
			break;
		case MODE_30:
			// ERROR_PREFIX is compiled as a regular expression here, the only place it is read.
			fullPattern = Pattern.compile(ERROR_PREFIX);
			partialPattern = Pattern.compile(encodedStrings[100]);
			filter = new SpacedUpperFilter(this);
			chainFilter = new TrimmedReplaceFilter(this);
			maxLength = 42;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[116]);
			break;
		case MODE_31:
			fullPattern = Pattern.compile(encodedStrings[20]);
			partialPattern = Pattern.compile(encodedStrings[65]);
			chainFilter = new ReplacingFilterOne(this);
			maxLength = 19;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[93]);
			break;
		case MODE_32:
			fullPattern = Pattern.compile(encodedStrings[39]);
			partialPattern = Pattern.compile(encodedStrings[68]);
			chainFilter = new CurrencyFilter(this);
			maxLength = 17;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[21]);
			break;
		case MODE_33:
			fullPattern = Pattern.compile(encodedStrings[24]);
			partialPattern = Pattern.compile(encodedStrings[37]);
			filter = createSequenceFilter();
			chainFilter = new ReplacingFilterTwo(this);
			maxLength = 13;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[115]);
			break;
		case MODE_34:
			fullPattern = Pattern.compile(encodedStrings[40]);
			partialPattern = Pattern.compile(encodedStrings[15]);
			chainFilter = new ReplacingFilterThree(this);
			maxLength = 11;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[70]);
			break;
		case MODE_35:
			fullPattern = Pattern.compile(encodedStrings[79]);
			partialPattern = Pattern.compile(encodedStrings[109]);
			filter = new CheckDigitFilter(this);
			chainFilter = new BicFilter(this);
			maxLength = 11;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[62]);
			break;
		case MODE_36:
			fullPattern = Pattern.compile(encodedStrings[59]);
			partialPattern = Pattern.compile(encodedStrings[66]);
			maxLength = 10;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[43]);
			break;
		case MODE_37:
			fullPattern = Pattern.compile(encodedStrings[16]);
			partialPattern = Pattern.compile(encodedStrings[12]);
			chainFilter = new TrailingFilter(this);
			maxLength = 13;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[87]);
			break;
		case MODE_38:
			fullPattern = Pattern.compile(encodedStrings[85]);
			partialPattern = Pattern.compile(encodedStrings[6]);
			filter = createSequenceFilter();
			chainFilter = new ReplaceFilter(this);
			maxLength = 10;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[92]);
			break;
		case MODE_39:
			fullPattern = Pattern.compile(encodedStrings[49]);
			partialPattern = Pattern.compile(encodedStrings[102]);
			filter = createSequenceFilter();
			chainFilter = new LetterFilter(this);
			maxLength = 7;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[38]);
			break;
		case MODE_40:
			fullPattern = Pattern.compile(encodedStrings[98]);
			partialPattern = Pattern.compile(encodedStrings[104]);
			filter = createSequenceFilter();
			chainFilter = new ReplacingFilterFive(this);
			maxLength = 20;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[74]);
			break;
		case MODE_41:
			// Mode 41 reuses the patterns and cap of mode 24 but sets no filters and uses a
			// different message key.
			fullPattern = Pattern.compile(encodedStrings[19]);
			partialPattern = Pattern.compile(encodedStrings[10]);
			maxLength = 9;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[51]);
			break;
		case MODE_42:
			fullPattern = Pattern.compile(encodedStrings[14]);
			partialPattern = Pattern.compile(encodedStrings[86]);
			filter = createSequenceFilter();
			chainFilter = new ReplacingFilterEight(this);
			maxLength = 11;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[46]);
			break;
		case MODE_43:
			fullPattern = Pattern.compile(encodedStrings[91]);
			partialPattern = Pattern.compile(encodedStrings[97]);
			maxLength = 11;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[56]);
			break;
		case MODE_44:
			fullPattern = Pattern.compile(encodedStrings[22]);
			partialPattern = Pattern.compile(encodedStrings[23]);
			filter = new DashedIdFilter(this);
			maxLength = 13;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[3]);
			break;
		case MODE_45:
			fullPattern = Pattern.compile(encodedStrings[45]);
			partialPattern = Pattern.compile(encodedStrings[75]);
			filter = createSequenceFilter();
			maxLength = 6;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[9]);
			break;
		// Modes 46, 47, 48 and 59 share patterns 33 and 25 and the cap of 4, differing only in the
		// message key. Modes 29, 51, 52 and 56 likewise share 55, 58 and a cap of 5.
		case MODE_46:
			fullPattern = Pattern.compile(encodedStrings[33]);
			partialPattern = Pattern.compile(encodedStrings[25]);
			maxLength = 4;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[80]);
			break;
		case MODE_47:
			fullPattern = Pattern.compile(encodedStrings[33]);
			partialPattern = Pattern.compile(encodedStrings[25]);
			maxLength = 4;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[103]);
			break;
		case MODE_48:
			fullPattern = Pattern.compile(encodedStrings[33]);
			partialPattern = Pattern.compile(encodedStrings[25]);
			maxLength = 4;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[90]);
			break;
		case MODE_49:
			fullPattern = Pattern.compile(encodedStrings[31]);
			partialPattern = Pattern.compile(encodedStrings[60]);
			filter = createSequenceFilter();
			chainFilter = new ReplacingFilterSeven(this);
			maxLength = 7;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[0]);
			break;
		case MODE_50:
			fullPattern = Pattern.compile(encodedStrings[4]);
			partialPattern = Pattern.compile(encodedStrings[108]);
			filter = createSequenceFilter();
			chainFilter = new CodeFilter(this);
			maxLength = 7;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[8]);
			break;
		case MODE_51:
			fullPattern = Pattern.compile(encodedStrings[55]);
			partialPattern = Pattern.compile(encodedStrings[58]);
			maxLength = 5;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[47]);
			break;
		case MODE_52:
			fullPattern = Pattern.compile(encodedStrings[55]);
			partialPattern = Pattern.compile(encodedStrings[58]);
			maxLength = 5;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[73]);
			break;
		case MODE_53:
			fullPattern = Pattern.compile(encodedStrings[7]);
			partialPattern = Pattern.compile(encodedStrings[95]);
			filter = createSequenceFilter();
			chainFilter = new ReplacingFilterFour(this);
			maxLength = 8;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[27]);
			break;
		case MODE_54:
			fullPattern = Pattern.compile(encodedStrings[110]);
			partialPattern = Pattern.compile(encodedStrings[94]);
			maxLength = 10;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[53]);
			break;
		case MODE_55:
			fullPattern = Pattern.compile(encodedStrings[113]);
			partialPattern = Pattern.compile(encodedStrings[36]);
			chainFilter = new LeadingFilter(this);
			maxLength = 9;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[1]);
			break;
		case MODE_56:
			fullPattern = Pattern.compile(encodedStrings[55]);
			partialPattern = Pattern.compile(encodedStrings[58]);
			maxLength = 5;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[77]);
			break;
		case MODE_57:
			fullPattern = Pattern.compile(encodedStrings[17]);
			partialPattern = Pattern.compile(encodedStrings[117]);
			filter = createSequenceFilter();
			chainFilter = new ReplacingFilterSix(this);
			maxLength = 38;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[11]);
			break;
		case MODE_58:
			fullPattern = Pattern.compile(encodedStrings[35]);
			partialPattern = Pattern.compile(encodedStrings[67]);
			maxLength = 6;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[50]);
			break;
		case MODE_59:
			fullPattern = Pattern.compile(encodedStrings[33]);
			partialPattern = Pattern.compile(encodedStrings[25]);
			maxLength = 4;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[32]);
			break;
		case MODE_60:
			fullPattern = Pattern.compile(encodedStrings[34]);
			filter = new DelimiterFilter(this);
			partialPattern = Pattern.compile(encodedStrings[106]);
			maxLength = 17;
			// Mode 60 reads the same message key, entry 3, as mode 44.
			errorMessage = MessageBundle
					.getMessage(encodedStrings[3]);
			break;
		case MODE_61:
			fullPattern = Pattern.compile(encodedStrings[18]);
			partialPattern = Pattern.compile(encodedStrings[114]);
			filter = new GroupSpaceFilter(this);
			chainFilter = new PasswordFilter(this);
			maxLength = 26;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[42]);
			break;
		case MODE_62:
			fullPattern = Pattern.compile(encodedStrings[48]);
			maxLength = Integer.MAX_VALUE;
			// Mode 62 shares message entry 71 with mode 17, but its cap never truncates.
			errorMessage = MessageBundle
					.getMessage(encodedStrings[71]);
			break;
		case MODE_63:
			fullPattern = Pattern.compile(buildPattern(true, true));
			partialPattern = Pattern.compile(buildPattern(false, true));
			filter = createSegmentFilter();
			maxLength = Integer.MAX_VALUE;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[111]);
			break;
		default:
			// Reached only for 0, since 1 to 63 all have cases and other numbers were mapped to 0
			// above; mode stays 0 with every setting cleared.
			mode = 0;
			break;
		}
	}

	/**
	 * Filtre la saisie réelle de l'utilisateur.
	 * 
	 * @param p_text
	 *            saisie de l'utilisateur
	 * @param p_textEnd
	 *            position de saisie
	 * @param p_component
	 *            composant concerné
	 * @return saisie adaptée au masque
	 */
	public String filterWithChain(String p_text, int p_textEnd,
			EditableText p_component) {
		// With no chain filter the text is returned as given and lastText is left untouched. After
		// any applyInput call it is therefore null.
		if (chainFilter != null) {
			// The unfiltered text is stored before the chain filter runs. getLastText therefore
			// returns what was typed rather than the filter's result, and the filter, which holds
			// this mask, can read it during the call.
			lastText = p_text;
			p_text = chainFilter.filter(p_text, p_textEnd, p_component);
		}
		return p_text;
	}

	/**
	 * Réinitialise le masque.
	 */
	@Override
	public void reset() {
		// Clears filters, patterns, message and last text but keeps mode and maxLength. getMode
		// still reports the old mode, and in MODE_5 the first pass still applies clearLeadingChar.
		// Calling setMode again restores the full setup.
		fullPattern = null;
		filter = null;
		partialPattern = null;
		chainFilter = null;
		// null here, unlike the empty string setMode leaves.
		errorMessage = null;
		lastText = null;
	}

	/**
	 * Vérifie que la chaine correspond au motif partiel.
	 * 
	 * @param p_text
	 *            saisie à vérifier
	 * @return TRUE si le motif est acceptable, sinon FALSE
	 */
	public boolean acceptsPartial(String p_text) {
		// With no partial pattern every text is accepted, including after reset; otherwise the
		// whole text must match, not a prefix.
		return (partialPattern == null ? true : partialPattern
				.matcher(p_text).matches());
	}

	/**
	 * Détermine si le masque est éditable ou non.
	 * 
	 * @return TRUE si éditable, FALSE sinon.
	 */
	@Override
	public boolean isEditable() {
		// Every mode reports editable, whatever its filters.
		return true;
	}

	/**
	 * Retourne si la chaine correspond au motif de saisie.
	 * 
	 * @param p_text
	 *            texte à vérifier
	 * @return TRUE si la valeur accepte le motif, FALSE sinon.
	 */
	public boolean matchesFull(String p_text) {
		// Same rule as acceptsPartial, applied to the full pattern. Unlike the check in applyInput
		// it ignores maxLength, so a text longer than the cap is tested whole.
		return (fullPattern == null ? true : fullPattern.matcher(p_text)
				.matches());
	}

	/**
	 * Returns the start index.
	 * 
	 * @return the start index
	 */
	@Override
	public final int getStart() {
		// Start slot of the shared static range, -1 after applyInput unless another class of this
		// package writes it afterwards.
		return state[0];
	}

	/**
	 * Returns the error message.
	 * 
	 * @return the error message
	 */
	public final String getErrorMessage() {
		// Empty after setMode for modes without a message, null after reset; otherwise the
		// MessageBundle text looked up when the mode was set.
		return errorMessage;
	}

	/**
	 * Returns the last input text.
	 * 
	 * @return the last input
	 */
	public final String getLastText() {
		// Set only by filterWithChain when a chain filter exists; each applyInput call resets it
		// to null first.
		return lastText;
	}

	/**
	 * Returns the mode of the mask.
	 * 
	 * @return the mode of the mask
	 */
	public final int getMode() {
		// Always within 0 to 63, as normalized by setMode; reset keeps it.
		return mode;
	}

	/**
	 * Returns the maximum length of the input.
	 * 
	 * @return the max length
	 */
	public final int getMaxLength() {
		// -1 when the mode sets no cap; reset leaves it unchanged.
		return maxLength;
	}

	/**
	 * 解码算法。
	 * 
	 * @param p_chars
	 *            char array
	 * @return decoded result
	 */
	private static String decodeChars(char[] p_chars) {
		// XORs every char with a key that repeats every five positions: 67, 104, 81, 116 and 35
		// for remainders 0 to 4. Example: index 7 gives 7 % 5 = 2, so that char is XORed with 81.
		int iLength = p_chars.length;
		for (int i = 0; iLength > i; ++i) {
			int iRotate = 0;
			// default covers remainder 4; the remainder is never negative because i starts at 0.
			switch (i % 5) {
			default:
				iRotate = 35;
				break;
			case 3:
				iRotate = 116;
				break;
			case 2:
				iRotate = 81;
				break;
			case 1:
				iRotate = 104;
				break;
			case 0:
				iRotate = 67;
			}
			// The caller's array is overwritten in place, so it must not be reused afterwards;
			// toCharsForDecode supplies a fresh copy each time.
			p_chars[i] ^= iRotate;
		}
		// intern makes equal decoded strings share one instance.
		return new String(p_chars).intern();
	}

	/**
	 * 将编码运算的字符串转换为字符数组。
	 * 
	 * @param p_text
	 *            your text
	 * @return char array
	 */
	private static char[] toCharsForDecode(String p_text) {
		// toCharArray returns a new array, so decodeChars may overwrite it without touching the
		// literal.
		char[] chars = p_text.toCharArray();
		// A one-character string gets an extra XOR with '#' before decodeChars applies its
		// position-0 key of 67; strings of any other length pass through as they are.
		if (chars.length == 1) {
			chars[0] ^= '#';
		}
		return chars;
	}
}
