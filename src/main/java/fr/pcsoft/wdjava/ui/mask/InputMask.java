package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.ui.champs.EditableText;
import java.util.regex.Pattern;

public class InputMask implements EditableValue {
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
	private static final String ERROR_PREFIX;
	private static final String PATTERN_TEXT;
	private static final String PATTERN_SET;
	private static final String PATTERN_ALT;
	public static final String REJECTED_TEXT;
	private static final String PATTERN_NUM;
	private static final String PATTERN_WORD;
	private static final String PATTERN_MIXED;
	private static final String[] encodedStrings;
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
		String[] ss;
		{
			ss = new String[122];
		}

		ERROR_PREFIX = decodeChars(toCharsForDecode(""));
		PATTERN_TEXT = decodeChars(toCharsForDecode(""));
		PATTERN_SET = decodeChars(toCharsForDecode(""));
		PATTERN_ALT = decodeChars(toCharsForDecode(""));
		REJECTED_TEXT = decodeChars(toCharsForDecode(""));
		PATTERN_NUM = decodeChars(toCharsForDecode(""));
		PATTERN_WORD = decodeChars(toCharsForDecode(""));
		PATTERN_MIXED = decodeChars(toCharsForDecode(""));
		ss[0] = decodeChars(toCharsForDecode(""));
		ss[1] = decodeChars(toCharsForDecode(""));
		ss[2] = decodeChars(toCharsForDecode(""));
		ss[3] = decodeChars(toCharsForDecode(""));
		ss[4] = decodeChars(toCharsForDecode(""));
		ss[5] = decodeChars(toCharsForDecode(""));
		ss[6] = decodeChars(toCharsForDecode(""));
		ss[7] = decodeChars(toCharsForDecode(""));
		ss[8] = decodeChars(toCharsForDecode(""));
		ss[9] = decodeChars(toCharsForDecode(""));
		ss[10] = decodeChars(toCharsForDecode(""));
		ss[11] = decodeChars(toCharsForDecode(""));
		ss[12] = decodeChars(toCharsForDecode(""));
		ss[13] = decodeChars(toCharsForDecode(""));
		ss[14] = decodeChars(toCharsForDecode(""));
		ss[15] = decodeChars(toCharsForDecode(""));
		ss[16] = decodeChars(toCharsForDecode(""));
		ss[17] = decodeChars(toCharsForDecode(""));
		ss[18] = decodeChars(toCharsForDecode(""));
		ss[19] = decodeChars(toCharsForDecode(""));
		ss[20] = decodeChars(toCharsForDecode(""));
		ss[21] = decodeChars(toCharsForDecode(""));
		ss[22] = decodeChars(toCharsForDecode(""));
		ss[23] = decodeChars(toCharsForDecode(""));
		ss[24] = decodeChars(toCharsForDecode(""));
		ss[25] = decodeChars(toCharsForDecode(""));
		ss[26] = decodeChars(toCharsForDecode(""));
		ss[27] = decodeChars(toCharsForDecode(""));
		ss[28] = decodeChars(toCharsForDecode(""));
		ss[29] = decodeChars(toCharsForDecode(""));
		ss[30] = decodeChars(toCharsForDecode(""));
		ss[31] = decodeChars(toCharsForDecode(""));
		ss[32] = decodeChars(toCharsForDecode(""));
		ss[33] = decodeChars(toCharsForDecode(""));
		ss[34] = decodeChars(toCharsForDecode(""));
		ss[35] = decodeChars(toCharsForDecode(""));
		ss[36] = decodeChars(toCharsForDecode(""));
		ss[37] = decodeChars(toCharsForDecode(""));
		ss[38] = decodeChars(toCharsForDecode(""));
		ss[39] = decodeChars(toCharsForDecode(""));
		ss[40] = decodeChars(toCharsForDecode(""));
		ss[41] = decodeChars(toCharsForDecode(""));
		ss[42] = decodeChars(toCharsForDecode(""));
		ss[43] = decodeChars(toCharsForDecode(""));
		ss[44] = decodeChars(toCharsForDecode(""));
		ss[45] = decodeChars(toCharsForDecode(""));
		ss[46] = decodeChars(toCharsForDecode(""));
		ss[47] = decodeChars(toCharsForDecode(""));
		ss[48] = decodeChars(toCharsForDecode(""));
		ss[49] = decodeChars(toCharsForDecode(""));
		ss[50] = decodeChars(toCharsForDecode(""));
		ss[51] = decodeChars(toCharsForDecode(""));
		ss[52] = decodeChars(toCharsForDecode(""));
		ss[53] = decodeChars(toCharsForDecode(""));
		ss[54] = decodeChars(toCharsForDecode(""));
		ss[55] = decodeChars(toCharsForDecode(""));
		ss[56] = decodeChars(toCharsForDecode(""));
		ss[57] = decodeChars(toCharsForDecode(""));
		ss[58] = decodeChars(toCharsForDecode(""));
		ss[59] = decodeChars(toCharsForDecode(""));
		ss[60] = decodeChars(toCharsForDecode(""));
		ss[61] = decodeChars(toCharsForDecode(""));
		ss[62] = decodeChars(toCharsForDecode(""));
		ss[63] = decodeChars(toCharsForDecode(""));
		ss[64] = decodeChars(toCharsForDecode(""));
		ss[65] = decodeChars(toCharsForDecode(""));
		ss[66] = decodeChars(toCharsForDecode(""));
		ss[67] = decodeChars(toCharsForDecode(""));
		ss[68] = decodeChars(toCharsForDecode(""));
		ss[69] = decodeChars(toCharsForDecode(""));
		ss[70] = decodeChars(toCharsForDecode(""));
		ss[71] = decodeChars(toCharsForDecode(""));
		ss[72] = decodeChars(toCharsForDecode(""));
		ss[73] = decodeChars(toCharsForDecode(""));
		ss[74] = decodeChars(toCharsForDecode(""));
		ss[75] = decodeChars(toCharsForDecode(""));
		ss[76] = decodeChars(toCharsForDecode(""));
		ss[77] = decodeChars(toCharsForDecode(""));
		ss[78] = decodeChars(toCharsForDecode(""));
		ss[79] = decodeChars(toCharsForDecode(""));
		ss[80] = decodeChars(toCharsForDecode(""));
		ss[81] = decodeChars(toCharsForDecode(""));
		ss[82] = decodeChars(toCharsForDecode(""));
		ss[83] = decodeChars(toCharsForDecode(""));
		ss[84] = decodeChars(toCharsForDecode(""));
		ss[85] = decodeChars(toCharsForDecode(""));
		ss[86] = decodeChars(toCharsForDecode(""));
		ss[87] = decodeChars(toCharsForDecode(""));
		ss[88] = decodeChars(toCharsForDecode(""));
		ss[89] = decodeChars(toCharsForDecode(""));
		ss[90] = decodeChars(toCharsForDecode(""));
		ss[91] = decodeChars(toCharsForDecode(""));
		ss[92] = decodeChars(toCharsForDecode(""));
		ss[93] = decodeChars(toCharsForDecode(""));
		ss[94] = decodeChars(toCharsForDecode(""));
		ss[95] = decodeChars(toCharsForDecode(""));
		ss[96] = decodeChars(toCharsForDecode(""));
		ss[97] = decodeChars(toCharsForDecode(""));
		ss[98] = decodeChars(toCharsForDecode(""));
		ss[99] = decodeChars(toCharsForDecode(""));
		ss[100] = decodeChars(toCharsForDecode(""));
		ss[101] = decodeChars(toCharsForDecode(""));
		ss[102] = decodeChars(toCharsForDecode(""));
		ss[103] = decodeChars(toCharsForDecode(""));
		ss[104] = decodeChars(toCharsForDecode(""));
		ss[105] = decodeChars(toCharsForDecode(""));
		ss[106] = decodeChars(toCharsForDecode(""));
		ss[107] = decodeChars(toCharsForDecode(""));
		ss[108] = decodeChars(toCharsForDecode(""));
		ss[109] = decodeChars(toCharsForDecode(""));
		ss[110] = decodeChars(toCharsForDecode(""));
		ss[111] = decodeChars(toCharsForDecode(""));
		ss[112] = decodeChars(toCharsForDecode(""));
		ss[113] = decodeChars(toCharsForDecode(""));
		ss[114] = decodeChars(toCharsForDecode(""));
		ss[115] = decodeChars(toCharsForDecode(""));
		ss[116] = decodeChars(toCharsForDecode(""));
		ss[117] = decodeChars(toCharsForDecode(""));
		ss[118] = decodeChars(toCharsForDecode(""));
		ss[119] = decodeChars(toCharsForDecode(""));
		ss[120] = decodeChars(toCharsForDecode(""));
		ss[121] = decodeChars(toCharsForDecode(""));
		encodedStrings = ss;
		state = new int[] { -1, -1 };
	}

	/**
	 * Instantiates a new input mask.
	 */
	public InputMask() {
		this(0);
	}

	/**
	 * Constructeur.
	 * 
	 * @param p_mode
	 *            掩码模式
	 */
	public InputMask(int p_mode) {
		setMode(p_mode);
	}

	private String applyFilter(String p_text, int index,
			EditableText p_component) {
		return (filter == null ? p_text : filter.filter(p_text, index,
				p_component));
	}

	private static final String buildPattern(boolean p_bStrict,
			boolean p_bMultiple) {
		String pattern = (p_bStrict ? encodedStrings[120]
				: encodedStrings[121]);
		if (p_bMultiple) {
			pattern = new StringBuilder(pattern.length() * 2 + 4).append(
					pattern).append(encodedStrings[118]).append(pattern)
					.append(encodedStrings[119]).toString();
		}
		return pattern;
	}

	private String clearLeadingChar(String p_text) {
		if (p_text.length() > 0) {
			switch (p_text.charAt(0)) {
			case 224:
				p_text = "";
				break;
			case 231:
				p_text = "";
				break;
			case 232:
				p_text = "";
				break;
			case 233:
				p_text = "";
				break;
			case 39:
				p_text = "";
				break;
			case 40:
				p_text = "";
				break;
			case 34:
				p_text = "";
				break;
			case 45:
				p_text = "";
				break;
			case 95:
				p_text = "";
				break;
			case 38:
				p_text = "";
			}

		}
		return p_text;
	}

	private final MaskFilter createSequenceFilter() {
		return new SequenceFilter(this);
	}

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
		String processed = null;
		lastText = null;
		state[0] = -1;
		state[1] = -1;
		if (p_bSecondPass) {
			processed = filterWithChain(p_text, index, p_component);
		} else {
			String fullPattern = p_text;
			if (mode == 5) {
				fullPattern = clearLeadingChar(fullPattern);
			}
			processed = applyFilter(fullPattern, index, p_component);
			if (this.fullPattern != null) {
				String displayText = p_component.getTexteAffiche();
				StringBuffer composedText = new StringBuffer(
						displayText.length() - p_pos2 + processed.length());
				composedText.append(displayText.substring(0, index)).append(
						processed);
				composedText.append(displayText.substring(index + p_pos2));
				if (maxLength > 0 && maxLength < composedText.length()) {
					composedText.setLength(maxLength);
				}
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
		if (p_mode < 0 || p_mode >= 64) {
			p_mode = 0;
		}
		mode = p_mode;
		fullPattern = null;
		filter = null;
		partialPattern = null;
		chainFilter = null;
		errorMessage = "";
		maxLength = -1;

		switch (p_mode) {
		case 1:
			filter = new NumericFilter(this);
			chainFilter = filter;
			break;
		case 2:
			filter = createSequenceFilter();
			chainFilter = filter;
			break;
		case 3:
			filter = createSegmentFilter();
			chainFilter = filter;
			break;
		case 4:
			fullPattern = Pattern.compile(encodedStrings[107]);
			break;
		case 5:
			fullPattern = Pattern.compile(encodedStrings[72]);
			break;
		case 6:
			fullPattern = Pattern.compile(encodedStrings[64]);
			break;
		case 7:
			fullPattern = Pattern.compile(encodedStrings[107]);
			filter = createSequenceFilter();
			chainFilter = filter;
			break;
		case 8:
			fullPattern = Pattern.compile(encodedStrings[64]);
			filter = createSequenceFilter();
			chainFilter = filter;
			break;
		case 9:
			fullPattern = Pattern.compile(encodedStrings[41]);
			break;
		case 10:
			fullPattern = Pattern.compile(encodedStrings[44]);
			maxLength = 255;
			break;
		case 11:
			fullPattern = Pattern.compile(encodedStrings[101]);
			maxLength = 13;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[63]);
			break;
		case 12:
			fullPattern = Pattern.compile(encodedStrings[101]);
			maxLength = 15;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[112]);
			break;
		case 13:
			fullPattern = Pattern.compile(encodedStrings[82]);
			break;
		case 14:
			fullPattern = Pattern.compile(encodedStrings[82]);
			filter = createSequenceFilter();
			break;
		case 15:
			fullPattern = Pattern.compile(encodedStrings[2]);
			filter = new ListFilter(this);
			break;
		case 16:
			fullPattern = Pattern.compile(encodedStrings[26]);
			maxLength = 255;
			break;
		case 17:
			fullPattern = Pattern.compile(encodedStrings[99]);
			maxLength = 255;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[71]);
			break;
		case 18:
			filter = new UpperCaseFilter(this);
			chainFilter = createSequenceFilter();
			break;
		case 19:
			fullPattern = Pattern.compile(encodedStrings[5]);
			break;
		case 20:
			fullPattern = Pattern.compile(encodedStrings[5]);
			filter = createSequenceFilter();
			break;
		case 21:
			fullPattern = Pattern.compile(encodedStrings[89]);
			filter = new SpaceFilter(this);
			chainFilter = new PairDotFilter(this);
			maxLength = 14;
			break;
		case 22:
			fullPattern = Pattern.compile(encodedStrings[69]);
			filter = new DecimalPointFilter(this);
			partialPattern = Pattern.compile(encodedStrings[96]);
			maxLength = 15;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[81]);
			break;
		case 23:
			fullPattern = Pattern.compile(encodedStrings[52]);
			partialPattern = Pattern.compile(encodedStrings[57]);
			errorMessage = MessageBundle
					.getMessage(encodedStrings[105]);
			maxLength = 39;
			break;
		case 24:
			fullPattern = Pattern.compile(encodedStrings[19]);
			filter = new DigitSuffixFilter(this);
			partialPattern = Pattern.compile(encodedStrings[10]);
			chainFilter = new AlphaFilter(this);
			maxLength = 9;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[13]);
			break;
		case 25:
			fullPattern = Pattern.compile(encodedStrings[30]);
			filter = new MultiLengthDigitFilter(this);
			partialPattern = Pattern.compile(encodedStrings[29]);
			chainFilter = new PhoneFilter(this);
			maxLength = 14;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[76]);
			break;
		case 26:
			fullPattern = Pattern.compile(encodedStrings[88]);
			partialPattern = Pattern.compile(encodedStrings[54]);
			chainFilter = new CaseFilter(this);
			maxLength = 17;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[28]);
			break;
		case 27:
			fullPattern = Pattern.compile(buildPattern(true, false));
			partialPattern = Pattern.compile(buildPattern(false, false));
			filter = createSegmentFilter();
			maxLength = Integer.MAX_VALUE;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[111]);
			break;
		case 28:
			fullPattern = Pattern.compile(encodedStrings[61]);
			partialPattern = Pattern.compile(encodedStrings[78]);
			filter = createSequenceFilter();
			maxLength = Integer.MAX_VALUE;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[84]);
			break;
		case 29:
			fullPattern = Pattern.compile(encodedStrings[55]);
			partialPattern = Pattern.compile(encodedStrings[58]);
			maxLength = 5;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[83]);
			break;
		case 30:
			fullPattern = Pattern.compile(ERROR_PREFIX);
			partialPattern = Pattern.compile(encodedStrings[100]);
			filter = new SpacedUpperFilter(this);
			chainFilter = new TrimmedReplaceFilter(this);
			maxLength = 42;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[116]);
			break;
		case 31:
			fullPattern = Pattern.compile(encodedStrings[20]);
			partialPattern = Pattern.compile(encodedStrings[65]);
			chainFilter = new ReplacingFilterOne(this);
			maxLength = 19;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[93]);
			break;
		case 32:
			fullPattern = Pattern.compile(encodedStrings[39]);
			partialPattern = Pattern.compile(encodedStrings[68]);
			chainFilter = new CurrencyFilter(this);
			maxLength = 17;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[21]);
			break;
		case 33:
			fullPattern = Pattern.compile(encodedStrings[24]);
			partialPattern = Pattern.compile(encodedStrings[37]);
			filter = createSequenceFilter();
			chainFilter = new ReplacingFilterTwo(this);
			maxLength = 13;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[115]);
			break;
		case 34:
			fullPattern = Pattern.compile(encodedStrings[40]);
			partialPattern = Pattern.compile(encodedStrings[15]);
			chainFilter = new ReplacingFilterThree(this);
			maxLength = 11;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[70]);
			break;
		case 35:
			fullPattern = Pattern.compile(encodedStrings[79]);
			partialPattern = Pattern.compile(encodedStrings[109]);
			filter = new CheckDigitFilter(this);
			chainFilter = new BicFilter(this);
			maxLength = 11;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[62]);
			break;
		case 36:
			fullPattern = Pattern.compile(encodedStrings[59]);
			partialPattern = Pattern.compile(encodedStrings[66]);
			maxLength = 10;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[43]);
			break;
		case 37:
			fullPattern = Pattern.compile(encodedStrings[16]);
			partialPattern = Pattern.compile(encodedStrings[12]);
			chainFilter = new TrailingFilter(this);
			maxLength = 13;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[87]);
			break;
		case 38:
			fullPattern = Pattern.compile(encodedStrings[85]);
			partialPattern = Pattern.compile(encodedStrings[6]);
			filter = createSequenceFilter();
			chainFilter = new ReplaceFilter(this);
			maxLength = 10;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[92]);
			break;
		case 39:
			fullPattern = Pattern.compile(encodedStrings[49]);
			partialPattern = Pattern.compile(encodedStrings[102]);
			filter = createSequenceFilter();
			chainFilter = new LetterFilter(this);
			maxLength = 7;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[38]);
			break;
		case 40:
			fullPattern = Pattern.compile(encodedStrings[98]);
			partialPattern = Pattern.compile(encodedStrings[104]);
			filter = createSequenceFilter();
			chainFilter = new ReplacingFilterFive(this);
			maxLength = 20;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[74]);
			break;
		case 41:
			fullPattern = Pattern.compile(encodedStrings[19]);
			partialPattern = Pattern.compile(encodedStrings[10]);
			maxLength = 9;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[51]);
			break;
		case 42:
			fullPattern = Pattern.compile(encodedStrings[14]);
			partialPattern = Pattern.compile(encodedStrings[86]);
			filter = createSequenceFilter();
			chainFilter = new ReplacingFilterEight(this);
			maxLength = 11;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[46]);
			break;
		case 43:
			fullPattern = Pattern.compile(encodedStrings[91]);
			partialPattern = Pattern.compile(encodedStrings[97]);
			maxLength = 11;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[56]);
			break;
		case 44:
			fullPattern = Pattern.compile(encodedStrings[22]);
			partialPattern = Pattern.compile(encodedStrings[23]);
			filter = new DashedIdFilter(this);
			maxLength = 13;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[3]);
			break;
		case 45:
			fullPattern = Pattern.compile(encodedStrings[45]);
			partialPattern = Pattern.compile(encodedStrings[75]);
			filter = createSequenceFilter();
			maxLength = 6;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[9]);
			break;
		case 46:
			fullPattern = Pattern.compile(encodedStrings[33]);
			partialPattern = Pattern.compile(encodedStrings[25]);
			maxLength = 4;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[80]);
			break;
		case 47:
			fullPattern = Pattern.compile(encodedStrings[33]);
			partialPattern = Pattern.compile(encodedStrings[25]);
			maxLength = 4;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[103]);
			break;
		case 48:
			fullPattern = Pattern.compile(encodedStrings[33]);
			partialPattern = Pattern.compile(encodedStrings[25]);
			maxLength = 4;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[90]);
			break;
		case 49:
			fullPattern = Pattern.compile(encodedStrings[31]);
			partialPattern = Pattern.compile(encodedStrings[60]);
			filter = createSequenceFilter();
			chainFilter = new ReplacingFilterSeven(this);
			maxLength = 7;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[0]);
			break;
		case 50:
			fullPattern = Pattern.compile(encodedStrings[4]);
			partialPattern = Pattern.compile(encodedStrings[108]);
			filter = createSequenceFilter();
			chainFilter = new CodeFilter(this);
			maxLength = 7;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[8]);
			break;
		case 51:
			fullPattern = Pattern.compile(encodedStrings[55]);
			partialPattern = Pattern.compile(encodedStrings[58]);
			maxLength = 5;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[47]);
			break;
		case 52:
			fullPattern = Pattern.compile(encodedStrings[55]);
			partialPattern = Pattern.compile(encodedStrings[58]);
			maxLength = 5;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[73]);
			break;
		case 53:
			fullPattern = Pattern.compile(encodedStrings[7]);
			partialPattern = Pattern.compile(encodedStrings[95]);
			filter = createSequenceFilter();
			chainFilter = new ReplacingFilterFour(this);
			maxLength = 8;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[27]);
			break;
		case 54:
			fullPattern = Pattern.compile(encodedStrings[110]);
			partialPattern = Pattern.compile(encodedStrings[94]);
			maxLength = 10;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[53]);
			break;
		case 55:
			fullPattern = Pattern.compile(encodedStrings[113]);
			partialPattern = Pattern.compile(encodedStrings[36]);
			chainFilter = new LeadingFilter(this);
			maxLength = 9;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[1]);
			break;
		case 56:
			fullPattern = Pattern.compile(encodedStrings[55]);
			partialPattern = Pattern.compile(encodedStrings[58]);
			maxLength = 5;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[77]);
			break;
		case 57:
			fullPattern = Pattern.compile(encodedStrings[17]);
			partialPattern = Pattern.compile(encodedStrings[117]);
			filter = createSequenceFilter();
			chainFilter = new ReplacingFilterSix(this);
			maxLength = 38;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[11]);
			break;
		case 58:
			fullPattern = Pattern.compile(encodedStrings[35]);
			partialPattern = Pattern.compile(encodedStrings[67]);
			maxLength = 6;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[50]);
			break;
		case 59:
			fullPattern = Pattern.compile(encodedStrings[33]);
			partialPattern = Pattern.compile(encodedStrings[25]);
			maxLength = 4;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[32]);
			break;
		case 60:
			fullPattern = Pattern.compile(encodedStrings[34]);
			filter = new DelimiterFilter(this);
			partialPattern = Pattern.compile(encodedStrings[106]);
			maxLength = 17;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[3]);
			break;
		case 61:
			fullPattern = Pattern.compile(encodedStrings[18]);
			partialPattern = Pattern.compile(encodedStrings[114]);
			filter = new GroupSpaceFilter(this);
			chainFilter = new PasswordFilter(this);
			maxLength = 26;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[42]);
			break;
		case 62:
			fullPattern = Pattern.compile(encodedStrings[48]);
			maxLength = Integer.MAX_VALUE;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[71]);
			break;
		case 63:
			fullPattern = Pattern.compile(buildPattern(true, true));
			partialPattern = Pattern.compile(buildPattern(false, true));
			filter = createSegmentFilter();
			maxLength = Integer.MAX_VALUE;
			errorMessage = MessageBundle
					.getMessage(encodedStrings[111]);
			break;
		default:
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
		if (chainFilter != null) {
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
		fullPattern = null;
		filter = null;
		partialPattern = null;
		chainFilter = null;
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
		return state[0];
	}

	/**
	 * Returns the error message.
	 * 
	 * @return the error message
	 */
	public final String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Returns the last input text.
	 * 
	 * @return the last input
	 */
	public final String getLastText() {
		return lastText;
	}

	/**
	 * Returns the mode of the mask.
	 * 
	 * @return the mode of the mask
	 */
	public final int getMode() {
		return mode;
	}

	/**
	 * Returns the maximum length of the input.
	 * 
	 * @return the max length
	 */
	public final int getMaxLength() {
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
		int iLength = p_chars.length;
		for (int i = 0; iLength > i; ++i) {
			int iRotate = 0;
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
			p_chars[i] ^= iRotate;
		}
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
		char[] chars = p_text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= '#';
		}
		return chars;
	}
}
