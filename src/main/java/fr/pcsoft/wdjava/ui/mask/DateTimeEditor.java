/*
 * Drives a masked date and time input: a mask string is split into editable fields, each typed key
 * is checked against the field under the caret, and the edited text is parsed back into a WDDate,
 * a WDHeure or both. notifyText tokenizes the mask into tokens and seeds the MaskFormatter with
 * placeholder text. applyInput sends each key through resolveToken and the per-field format
 * methods, applies accepted text, reparses it with parseDate or parseTime and pushes a raw value
 * from buildFormattedValue to the owner. setValueFrom reads a raw value the other way, and
 * formatValue renders the display text and refills the buffer.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugAssert;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.utils.StringTools;
import fr.pcsoft.wdjava.ui.champs.EditableText;
import fr.pcsoft.wdjava.ui.champs.StringField;

import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Of the two EditableValue applyInput forms, only the five-argument one does any work; the
 * selection the format methods compute reaches the owner through getStart and getEnd.
 */
public class DateTimeEditor implements EditableValue {

	/**
	 * Mode codes kept in maskType. codeForMask and maskForCode translate between them and mask
	 * strings, and each code fixes the digit layout that buildFormattedValue writes and
	 * setValueFrom reads; MODE_NONE passes the edit buffer text through as it is.
	 */
	public static final int MODE_NONE = 0;
	public static final int MODE_YYYYMMDD = 1;
	public static final int MODE_YYMMDD = 2;
	public static final int MODE_YYYY_MM_DD = 3;
	public static final int MODE_DDMMYYYY = 4;
	public static final int MODE_DDMMYY = 5;
	public static final int MODE_MMDDYYYY = 6;
	public static final int MODE_MMDDYY = 7;
	public static final int MODE_YYYYMMDDHHMMSS = 8;
	public static final int MODE_HHMM = 9;
	public static final int MODE_HHMMSS = 10;
	public static final int MODE_HHMMSSCC = 11;
	public static final int MODE_HH_MM_SS = 12;
	public static final int MODE_DD_MM_YYYY = 13;
	public static final int MODE_YYYYMMDDHHMMSSCCC = 14;
	/**
	 * Field kinds stored in each MaskToken. Time kinds rise from hour (10, 11) through minute 12,
	 * second 13 and hundredths 14 to millisecond 17, and buildFormattedValue compares maxTimeCode
	 * against them with >=, so renumbering changes which time parts are written; the AM/PM kind 16
	 * is never folded into maxTimeCode.
	 */
	private static final int TOKEN_HUNDREDTHS = 14;
	private static final int TOKEN_SECOND = 13;
	private static final int TOKEN_MINUTE = 12;
	private static final int TOKEN_UNPADDED_HOUR = 11;
	private static final int TOKEN_HOUR = 10;
	private static final int TOKEN_UNPADDED_DAY = 9;
	private static final int TOKEN_SHORT_DAY_NAME = 7;
	private static final int TOKEN_DAY_NAME = 6;
	private static final int TOKEN_DAY = 8;
	private static final int MODE_MINUTE = 15;
	private static final int TOKEN_MILLISECOND = 17;
	private static final int TOKEN_AM_PM = 16;
	private static final int TOKEN_MONTH = 4;
	private static final int TOKEN_SHORT_MONTH_NAME = 3;
	private static final int TOKEN_SHORT_YEAR = 1;
	private static final int TOKEN_MONTH_NAME = 2;
	private static final int TOKEN_YEAR = 0;
	private static final int TOKEN_UNPADDED_MONTH = 5;
	/**
	 * Marks an empty slot in the edit buffer text; formatMonthToken and formatDayOfMonthToken
	 * compare against it, while parseDate, parseTime and formatValue use the same '_' literal
	 * directly.
	 */
	public static final char PLACEHOLDER_CHAR = '_';
	/**
	 * Special mask values recognised by notifyText, which swaps them for the project's masks or,
	 * for RELATIVE_DATE_KEY, switches the editor to relative formatting.
	 */
	public static final String DATETIME_KEY;
	public static final String DATE_KEY;
	public static final String TIME_KEY;
	public static final String RELATIVE_DATE_KEY;
	/**
	 * Mask after notifyText has replaced any special key; toString returns it and formatValue
	 * walks it again to render the display.
	 */
	private String mask = "";
	/**
	 * Placeholder text built by appendToken in step with tokens, then cut by tokenizeMask to the
	 * span from the first field to the end of the last.
	 */
	private StringBuffer buffer = new StringBuffer("");
	/**
	 * dateEnabled is fixed by the constructor; timeEnabled starts false and only setMaskType turns
	 * it on, for the two combined date-time modes. tokenizeMask and formatValue branch on both
	 * flags.
	 */
	private boolean dateEnabled = true;
	private boolean timeEnabled = false;
	private final int baseOffset = 0;
	/**
	 * One entry per slot of the tokenized mask: a field token is repeated once for each slot it
	 * occupies and a literal character is a null entry. resolveToken treats an index into this
	 * list as the caret position in the edit buffer text.
	 */
	private ArrayList<MaskToken> tokens = new ArrayList<>();
	/**
	 * List index and buffer offset, before trimming, where the first field starts and where the
	 * last field ends; -1 means not yet set. Token positions are recorded before the cut, so
	 * readers subtract firstTokenIndex to get offsets in the trimmed text.
	 */
	private int firstTokenIndex = -1;
	private int firstCharIndex = -1;
	private int lastTokenIndex = -1;
	private int lastCharIndex = -1;
	/**
	 * Selection the editor wants after the last key, read back through getStart and getEnd;
	 * updateSelection and the format methods write it.
	 */
	private int selectionStart = 0;
	private int selectionEnd = 0;
	/**
	 * Last parsed values; null when the text does not yet hold a usable date or time, which makes
	 * buildFormattedValue and formatValue return an empty string for the main part (the date, or
	 * the time in a time-only editor).
	 */
	private WDDate dateValue = null;
	private WDHeure timeValue = null;
	/**
	 * Raw-value layout, replaced by setMaskType; the constructor picks MODE_YYYYMMDD for date
	 * editors and MODE_HHMMSS otherwise.
	 */
	private int maskType = MODE_YYYYMMDD;
	/**
	 * Set by notifyText from hasPmMarker; it makes resolveToken accept A and P keys, changes the
	 * hour rule in formatHourToken and folds hours into 1..12 in setValueFrom and parseTime.
	 */
	private boolean use12HourClock = false;
	/**
	 * True when the mask matches either table pattern tested by matchesDatePattern or
	 * matchesTimePattern; tokenizeMask then turns month names into display-only tokens with no
	 * slots, and formatValue keeps their digits out of the buffer.
	 */
	private boolean monthNameReadOnly = false;
	/**
	 * Highest date and time field codes appendToken has seen for the current mask, reset to -1 by
	 * notifyText; maxTimeCode tells buildFormattedValue how fine the mask's time goes.
	 */
	private int maxDateCode = -1;
	private int maxTimeCode = -1;
	/**
	 * Installed by notifyText for RELATIVE_DATE_KEY; while set, formatValue renders through it and
	 * buildFormattedValue writes every time unit.
	 */
	private RelativeDateFormatter relativeFormatter = null;
	/**
	 * Set when the mask was DATE_KEY or TIME_KEY and never cleared in this class; isFlagSet
	 * exposes it.
	 */
	private boolean flagSet = false;
	/**
	 * Field that receives the raw value through modifValeurInterne; setTextAndFormat also casts it
	 * to StringField.
	 */
	private EditableText owner;
	/**
	 * Holds the editable text with placeholders; its display text is what parseDate and parseTime
	 * read. notifyText sets it to null for relative-date masks.
	 */
	private MaskFormatter editBuffer;
	private static final int MAX_YEAR = 2089;
	private static final int BASE_YEAR = 1900;

	/**
	 * Mask patterns, markers and bounds referred to by index throughout the class; the static
	 * block fills every entry at class initialisation, before any method can read them.
	 */
	private static final String[] LOOKUP_STRINGS;
	// Encoded string table, decoded once at class load
	static {
		// The four key constants are restored first, then the 77 table entries in index order,
		// each through toScrambledChars and unscrambleString.
		LOOKUP_STRINGS = new String[77];
		DATETIME_KEY = unscrambleString(toScrambledChars(""));
		DATE_KEY = unscrambleString(toScrambledChars(""));
		TIME_KEY = unscrambleString(toScrambledChars(""));
		RELATIVE_DATE_KEY = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[0] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[1] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[2] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[3] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[4] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[5] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[6] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[7] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[8] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[9] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[10] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[11] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[12] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[13] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[14] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[15] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[16] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[17] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[18] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[19] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[20] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[21] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[22] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[23] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[24] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[25] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[26] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[27] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[28] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[29] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[30] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[31] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[32] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[33] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[34] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[35] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[36] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[37] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[38] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[39] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[40] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[41] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[42] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[43] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[44] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[45] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[46] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[47] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[48] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[49] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[50] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[51] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[52] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[53] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[54] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[55] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[56] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[57] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[58] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[59] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[60] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[61] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[62] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[63] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[64] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[65] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[66] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[67] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[68] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[69] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[70] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[71] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[72] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[73] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[74] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[75] = unscrambleString(toScrambledChars(""));
		LOOKUP_STRINGS[76] = unscrambleString(toScrambledChars(""));
	}

	/**
	 * The date flag and owner are fixed here; maskType gets a default that setMaskType may
	 * replace, and the MaskFormatter stays without placeholder text until notifyText supplies it.
	 */
	public DateTimeEditor(EditableText ownerArg, boolean useDate) {
		this.dateEnabled = useDate;
		this.owner = ownerArg;
		if (this.dateEnabled) {
			this.maskType = MODE_YYYYMMDD;
		} else {
			this.maskType = MODE_HHMMSS;
		}
		this.editBuffer = new MaskFormatter();
	}

	/**
	 * Turns one typed key at a caret index into the text to insert. Separators '/', ' ' and ':'
	 * move the selection to the next field and return table entry 11, which applyInput treats as
	 * nothing to insert. Digits, and A or P in 12-hour mode, go to the handler for the field under
	 * the caret. Other keys, a digit on a literal slot, or an index outside tokens give an empty
	 * string, which applyInput treats as a rejected key.
	 */
	private String resolveToken(char keyTyped, int startLocation) {
		String newText = "";
		if (startLocation >= 0 && startLocation < this.tokens.size()) {
			MaskToken currentToken = this.tokens
					.get(startLocation);
			if (keyTyped == '/' || keyTyped == ' ' || keyTyped == ':') {
				updateSelection(startLocation, currentToken);
				newText = LOOKUP_STRINGS[11];
			} else {
				if (Character.isDigit(keyTyped)
						|| (this.use12HourClock && (Character
								.toUpperCase(keyTyped) == 'P' || Character
								.toUpperCase(keyTyped) == 'A'))) {
					if (currentToken == null) {
						newText = "";
					} else {
						// Offset of the caret inside its field: startLocation is a trimmed index,
						// so firstTokenIndex is added back before the field's untrimmed start is
						// subtracted. For example, firstTokenIndex 2, a field recorded at position
						// 5 and a caret at 4 give 2 + 4 - 5 = 1, the field's second slot.
						int tokenOffset = this.firstTokenIndex
								+ startLocation - currentToken.getPosition();
						switch (currentToken.getType()) {
						case TOKEN_YEAR:
							newText = formatYearToken(keyTyped, currentToken,
									startLocation, tokenOffset);
							break;
						case TOKEN_SHORT_YEAR:
							newText = formatShortYearToken(keyTyped, currentToken,
									startLocation, tokenOffset);
							break;
						case TOKEN_MONTH:
						case TOKEN_UNPADDED_MONTH:
							newText = formatMonthToken(keyTyped, currentToken,
									startLocation, tokenOffset);
							break;
						case TOKEN_DAY:
						case TOKEN_UNPADDED_DAY:
							newText = formatDayOfMonthToken(keyTyped,
									currentToken, startLocation, tokenOffset);
							break;
						case TOKEN_HOUR:
						case TOKEN_UNPADDED_HOUR:
							newText = formatHourToken(keyTyped, currentToken,
									startLocation, tokenOffset);
							break;
						case TOKEN_MINUTE:
						// Seconds share the minute handler and its bounds.
						case TOKEN_SECOND:
							newText = formatMinuteToken(keyTyped, currentToken,
									startLocation, tokenOffset);
							break;
						case TOKEN_HUNDREDTHS:
							newText = formatHundredthsToken(keyTyped, currentToken,
									startLocation, tokenOffset);
							break;
						case TOKEN_AM_PM:
							newText = formatAmPmMarker(keyTyped, currentToken,
									startLocation, tokenOffset);
							break;
						case TOKEN_MILLISECOND:
							newText = formatMillisecondToken(keyTyped, currentToken,
									startLocation, tokenOffset);
						}
					}
				} else {
					newText = "";
				}
			}
		}
		return newText;
	}

	/**
	 * Gives the canonical mask string for a mode code; MODE_NONE yields an empty string and any
	 * unknown code shares the MODE_YYYYMMDD entry through the joined default label.
	 */
	public static String maskForCode(int dateCode) {
		String maskText;
		switch (dateCode) {
		case MODE_NONE:
			maskText = "";
			break;
		default:
		case MODE_YYYYMMDD:
			maskText = LOOKUP_STRINGS[59];
			break;
		case MODE_YYMMDD:
			maskText = LOOKUP_STRINGS[46];
			break;
		case MODE_YYYY_MM_DD:
			maskText = LOOKUP_STRINGS[56];
			break;
		case MODE_DDMMYYYY:
			maskText = LOOKUP_STRINGS[47];
			break;
		case MODE_DDMMYY:
			maskText = LOOKUP_STRINGS[60];
			break;
		case MODE_MMDDYYYY:
			maskText = LOOKUP_STRINGS[63];
			break;
		case MODE_MMDDYY:
			maskText = LOOKUP_STRINGS[62];
			break;
		case MODE_YYYYMMDDHHMMSS:
			maskText = LOOKUP_STRINGS[68];
			break;
		case MODE_HHMM:
			maskText = LOOKUP_STRINGS[57];
			break;
		case MODE_HHMMSS:
			maskText = LOOKUP_STRINGS[48];
			break;
		case MODE_HHMMSSCC:
			maskText = LOOKUP_STRINGS[44];
			break;
		case MODE_HH_MM_SS:
			maskText = LOOKUP_STRINGS[58];
			break;
		case MODE_DD_MM_YYYY:
			maskText = LOOKUP_STRINGS[51];
			break;
		case MODE_YYYYMMDDHHMMSSCCC:
			maskText = LOOKUP_STRINGS[69];
		}
		return maskText;
	}

	/**
	 * Joins the date text and time text of the enabled, non-null parts and lets the relative
	 * formatter render the result; with neither present it receives an empty string.
	 */
	private final String formatText(RelativeDateFormatter formatter) {
		StringBuffer customDateTimeString = new StringBuffer("");
		if (this.dateEnabled && this.dateValue != null) {
			customDateTimeString.append(this.dateValue.getString());
		}
		if (this.timeEnabled && this.timeValue != null) {
			customDateTimeString.append(this.timeValue.getString());
		}
		return formatter.formatRelativeDate(customDateTimeString.toString());
	}

	/**
	 * Builds the raw value pushed to the owner, laid out by maskType with no literals except the
	 * dashes and colons of the separator modes. It returns empty when the main part is missing.
	 * With includeTerminalPlaceholder set, time units finer than the mask's finest field are
	 * written as a filler entry instead of real digits.
	 */
	private String buildFormattedValue(boolean includeTerminalPlaceholder,
			DateTimeEditor peerEditor) {
		// The finest time field comes from a distinct peer editor when that peer has no relative
		// formatter; a relative formatter on the peer, or on this editor when no distinct peer is
		// given, turns the filler off so every unit is written.
		int timeFieldCode = this.maxTimeCode;
		if (peerEditor != null && peerEditor != this) {
			if (peerEditor.relativeFormatter != null) {
				includeTerminalPlaceholder = false;
			} else {
				timeFieldCode = peerEditor.maxTimeCode;
			}
		} else if (this.relativeFormatter != null) {
			includeTerminalPlaceholder = false;
		}
		StringBuffer resultBuffer = new StringBuffer("");
		if (this.dateEnabled && this.dateValue == null) {
			return "";
		}
		if (!this.dateEnabled && this.timeValue == null) {
			return "";
		}
		String hoursComponent = "";
		// Maps the stored 12-hour form back to hour digits: with the entry-3 marker an hour below
		// 12 gains 12 ("03" becomes "15"), and with the entry-4 marker hour 12 becomes entry 5.
		// Any exception while reading the marker or hour keeps the raw hour text.
		if (this.timeValue != null) {
			hoursComponent = this.timeValue.getHour();
			try {
				if (this.timeValue.getAmPm().equals(LOOKUP_STRINGS[3])) {
					int hourNumeric = Integer.parseInt(this.timeValue
							.getHour());
					if (hourNumeric < 12) {
						hourNumeric += 12;
						hoursComponent = "" + hourNumeric;
					}
				} else if (this.timeValue.getAmPm().equals(LOOKUP_STRINGS[4])
						&& Integer.parseInt(this.timeValue.getHour()) == 12) {
					hoursComponent = LOOKUP_STRINGS[5];
				}
			} catch (Exception readEx) {
			}
		}
		// Each mode joins the components in its own order; the short-year modes take characters 2
		// and 3 of the four-digit year text. Date modes read dateValue directly and depend on the
		// earlier empty return for a date editor.
		switch (this.maskType) {
		case MODE_NONE:
			resultBuffer.append(this.editBuffer.getDisplay());
			break;
		case MODE_YYYYMMDD:
			resultBuffer.append(this.dateValue.getYear()).append(
					this.dateValue.getMonth()).append(this.dateValue.getDay());
			break;
		case MODE_YYMMDD:
			resultBuffer.append(this.dateValue.getYear().substring(2, 4))
					.append(this.dateValue.getMonth()).append(
							this.dateValue.getDay());
			break;
		case MODE_YYYY_MM_DD:
			resultBuffer.append(this.dateValue.getYear()).append('-').append(
					this.dateValue.getMonth()).append('-').append(
							this.dateValue.getDay());
			break;
		case MODE_DDMMYYYY:
			resultBuffer.append(this.dateValue.getDay()).append(
					this.dateValue.getMonth()).append(this.dateValue.getYear());
			break;
		case MODE_DDMMYY:
			resultBuffer.append(this.dateValue.getDay()).append(
					this.dateValue.getMonth()).append(
							this.dateValue.getYear().substring(2, 4));
			break;
		case MODE_MMDDYYYY:
			resultBuffer.append(this.dateValue.getMonth()).append(
					this.dateValue.getDay()).append(this.dateValue.getYear());
			break;
		case MODE_MMDDYY:
			resultBuffer.append(this.dateValue.getMonth()).append(
					this.dateValue.getDay()).append(
							this.dateValue.getYear().substring(2, 4));
			break;
		case MODE_YYYYMMDDHHMMSS:
		case MODE_YYYYMMDDHHMMSSCCC:
			resultBuffer.append(this.dateValue.getYear()).append(
					this.dateValue.getMonth()).append(this.dateValue.getDay());
			// Without a time value, the whole time part is table entry 70.
			if (this.timeValue == null) {
				resultBuffer.append(LOOKUP_STRINGS[70]);
			} else {
				resultBuffer.append(hoursComponent);
				if (timeFieldCode >= TOKEN_MINUTE
						|| !includeTerminalPlaceholder) {
					resultBuffer.append(this.timeValue.getMinute());
				} else {
					resultBuffer.append(LOOKUP_STRINGS[5]);
				}
				// Example: a mask whose finest field is minutes leaves timeFieldCode at 12, so
				// with the filler on the minutes are real while the seconds, and milliseconds in
				// the CCC mode, are written from entries 5 and 8.
				if (timeFieldCode >= TOKEN_SECOND
						|| !includeTerminalPlaceholder) {
					resultBuffer.append(this.timeValue.getSecond());
				} else {
					resultBuffer.append(LOOKUP_STRINGS[5]);
				}
				if (this.maskType == MODE_YYYYMMDDHHMMSSCCC) {
					if (timeFieldCode >= TOKEN_MILLISECOND
							|| !includeTerminalPlaceholder) {
						resultBuffer.append(this.timeValue.getMillisecond());
					} else {
						resultBuffer.append(LOOKUP_STRINGS[8]);
					}
				}
			}
			break;
		case MODE_HHMM:
			resultBuffer.append(hoursComponent);
			if (timeFieldCode >= TOKEN_MINUTE
					|| !includeTerminalPlaceholder) {
				resultBuffer.append(this.timeValue.getMinute());
			} else {
				resultBuffer.append(LOOKUP_STRINGS[5]);
			}
			break;
		case MODE_HHMMSS:
			resultBuffer.append(hoursComponent);
			if (timeFieldCode >= TOKEN_MINUTE
					|| !includeTerminalPlaceholder) {
				resultBuffer.append(this.timeValue.getMinute());
			} else {
				resultBuffer.append(LOOKUP_STRINGS[5]);
			}
			if (timeFieldCode >= TOKEN_SECOND
					|| !includeTerminalPlaceholder) {
				resultBuffer.append(this.timeValue.getSecond());
			} else {
				resultBuffer.append(LOOKUP_STRINGS[5]);
			}
			break;
		case MODE_HHMMSSCC:
			resultBuffer.append(hoursComponent);
			if (timeFieldCode >= TOKEN_MINUTE
					|| !includeTerminalPlaceholder) {
				resultBuffer.append(this.timeValue.getMinute());
			} else {
				resultBuffer.append(LOOKUP_STRINGS[5]);
			}
			if (timeFieldCode >= TOKEN_SECOND
					|| !includeTerminalPlaceholder) {
				resultBuffer.append(this.timeValue.getSecond());
			} else {
				resultBuffer.append(LOOKUP_STRINGS[5]);
			}
			// Hundredths are the first two characters of the millisecond text.
			if (timeFieldCode >= TOKEN_HUNDREDTHS
					|| !includeTerminalPlaceholder) {
				resultBuffer.append(this.timeValue.getMillisecond()
						.substring(0, 2));
			} else {
				resultBuffer.append(LOOKUP_STRINGS[5]);
			}
			break;
		case MODE_HH_MM_SS:
			resultBuffer.append(hoursComponent).append(':');
			if (timeFieldCode >= TOKEN_MINUTE
					|| !includeTerminalPlaceholder) {
				resultBuffer.append(this.timeValue.getMinute());
			} else {
				resultBuffer.append(LOOKUP_STRINGS[5]);
			}
			resultBuffer.append(':');
			if (timeFieldCode >= TOKEN_SECOND
					|| !includeTerminalPlaceholder) {
				resultBuffer.append(this.timeValue.getSecond());
			} else {
				resultBuffer.append(LOOKUP_STRINGS[5]);
			}
			break;
		case MODE_DD_MM_YYYY:
			resultBuffer.append(this.dateValue.getDay()).append('-').append(
					this.dateValue.getMonth()).append('-').append(
							this.dateValue.getYear());
			break;
		default:
			break;
		}
		return resultBuffer.toString();
	}

	/**
	 * Moves the selection to the next field: scanning from tokenPosition, the first slot whose
	 * token is non-null and differs from desiredToken starts a selection as wide as that token, so
	 * literal slots are passed over. When no such slot exists the selection collapses just past
	 * desiredToken measured from tokenPosition, e.g. position 6 and a two-slot field put the caret
	 * at 8.
	 */
	private void updateSelection(int tokenPosition, MaskToken desiredToken) {
		int targetIdx;
		for (targetIdx = tokenPosition; targetIdx < this.tokens
				.size(); ++targetIdx) {
			MaskToken referenceToken = this.tokens
					.get(targetIdx);
			if (referenceToken != null && referenceToken != desiredToken) {
				this.selectionStart = targetIdx;
				this.selectionEnd = targetIdx
						+ referenceToken.getLength();
				break;
			}
		}
		if (targetIdx == this.tokens.size()) {
			this.selectionStart = tokenPosition + desiredToken.getLength();
			this.selectionEnd = tokenPosition + desiredToken.getLength();
		}
	}

	/**
	 * Adds one mask element to tokens and buffer together. A null definition is a literal
	 * character: one null slot plus the character. A field records the index of its first slot as
	 * its position, widens the first and last field span, and gets one slot per character;
	 * day-name and month-name kinds reach the default case and add no slots.
	 */
	private void appendToken(MaskToken tokenDefinition,
			char separatorChar) {
		if (tokenDefinition != null) {
			// The highest code per category is tracked before any slots are added, so name kinds
			// count toward maxDateCode even though they occupy nothing.
			int tokenCategory = tokenDefinition.getType();
			switch (tokenCategory) {
			case TOKEN_YEAR:
			case TOKEN_SHORT_YEAR:
			case TOKEN_MONTH_NAME:
			case TOKEN_SHORT_MONTH_NAME:
			case TOKEN_MONTH:
			case TOKEN_UNPADDED_MONTH:
			case TOKEN_DAY_NAME:
			case TOKEN_SHORT_DAY_NAME:
			case TOKEN_DAY:
			case TOKEN_UNPADDED_DAY:
				this.maxDateCode = Math.max(this.maxDateCode,
						tokenDefinition.getType());
				break;
			case TOKEN_HOUR:
			case TOKEN_UNPADDED_HOUR:
			case TOKEN_MINUTE:
			case TOKEN_SECOND:
			case TOKEN_HUNDREDTHS:
			case TOKEN_MILLISECOND:
				this.maxTimeCode = Math.max(this.maxTimeCode,
						tokenDefinition.getType());
				break;
			}
		}
		if (tokenDefinition == null) {
			this.tokens.add(null);
			if (isMaskChar(separatorChar)) {
				this.buffer.append("").append(separatorChar);
			} else {
				this.buffer.append(separatorChar);
			}
		} else {
			int category = tokenDefinition.getType();
			switch (category) {
			case TOKEN_YEAR:
				if (this.firstTokenIndex == -1) {
					this.firstTokenIndex = this.tokens.size();
					this.firstCharIndex = this.buffer.length();
				}
				// lastTokenIndex and lastCharIndex point just past this field, so after the last
				// field they mark where tokenizeMask cuts off trailing literals.
				this.lastTokenIndex = this.tokens.size()
						+ tokenDefinition.getLength();
				this.lastCharIndex = this.buffer.length()
						+ tokenDefinition.getLength();
				tokenDefinition.setPosition(this.tokens.size());
				// A full year always takes four slots, whatever getLength reports.
				this.tokens.add(tokenDefinition);
				this.tokens.add(tokenDefinition);
				this.tokens.add(tokenDefinition);
				this.tokens.add(tokenDefinition);
				this.buffer.append(LOOKUP_STRINGS[38]);
				break;
			case TOKEN_SHORT_YEAR:
			case TOKEN_MONTH:
			case TOKEN_DAY:
			case TOKEN_HOUR:
			case TOKEN_MINUTE:
			case TOKEN_SECOND:
			case TOKEN_HUNDREDTHS:
			case TOKEN_MILLISECOND:
				if (this.firstTokenIndex == -1) {
					this.firstTokenIndex = this.tokens.size();
					this.firstCharIndex = this.buffer.length();
				}
				this.lastTokenIndex = this.tokens.size()
						+ tokenDefinition.getLength();
				this.lastCharIndex = this.buffer.length()
						+ tokenDefinition.getLength();
				tokenDefinition.setPosition(this.tokens.size());
				// Other numeric fields take getLength() slots, e.g. three for milliseconds.
				for (int j = 0; j < tokenDefinition.getLength(); ++j) {
					this.tokens.add(tokenDefinition);
					this.buffer.append("");
				}
				break;
			case TOKEN_UNPADDED_MONTH:
			case TOKEN_UNPADDED_DAY:
			case TOKEN_UNPADDED_HOUR:
				if (this.firstTokenIndex == -1) {
					this.firstTokenIndex = this.tokens.size();
					this.firstCharIndex = this.buffer.length();
				}
				this.lastTokenIndex = this.tokens.size()
						+ tokenDefinition.getLength();
				this.lastCharIndex = this.buffer.length()
						+ tokenDefinition.getLength();
				tokenDefinition.setPosition(this.tokens.size());
				// Unpadded fields still take two slots so that a two-digit value fits.
				this.tokens.add(tokenDefinition);
				this.tokens.add(tokenDefinition);
				this.buffer.append(LOOKUP_STRINGS[37]);
				break;
			case TOKEN_AM_PM:
				if (this.firstTokenIndex == -1) {
					this.firstTokenIndex = this.tokens.size();
					this.firstCharIndex = this.buffer.length();
				}
				this.lastTokenIndex = this.tokens.size()
						+ tokenDefinition.getLength();
				this.lastCharIndex = this.buffer.length()
						+ tokenDefinition.getLength();
				tokenDefinition.setPosition(this.tokens.size());
				this.tokens.add(tokenDefinition);
				this.tokens.add(tokenDefinition);
				this.buffer.append(LOOKUP_STRINGS[36]);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Reports whether a literal character is one of the mask's reserved symbols; appendToken
	 * checks it when writing a literal.
	 */
	private boolean isMaskChar(char c) {
		switch (c) {
		case '*':
		case '#':
		case '?':
		case 'L':
		case 'A':
		case 'U':
		case 'H':
		case '\'':
			return true;
		}
		return false;
	}

	/**
	 * Checks a raw value against the digit count the current mode needs for a complete value, e.g.
	 * 14 for MODE_YYYYMMDDHHMMSS and 10 for the two dashed date modes; MODE_NONE accepts anything,
	 * an empty string included.
	 */
	private boolean hasMinLength(String valueText) {
		int minLengthRequired = 0;
		switch (this.maskType) {
		case MODE_NONE:
			minLengthRequired = 0;
			break;
		case MODE_YYYYMMDD:
			minLengthRequired = 8;
			break;
		case MODE_YYMMDD:
			minLengthRequired = 6;
			break;
		case MODE_YYYY_MM_DD:
			minLengthRequired = 10;
			break;
		case MODE_DDMMYYYY:
			minLengthRequired = 8;
			break;
		case MODE_DDMMYY:
			minLengthRequired = 6;
			break;
		case MODE_MMDDYYYY:
			minLengthRequired = 8;
			break;
		case MODE_MMDDYY:
			minLengthRequired = 6;
			break;
		case MODE_YYYYMMDDHHMMSS:
			minLengthRequired = 14;
			break;
		case MODE_HHMM:
			minLengthRequired = 4;
			break;
		case MODE_HHMMSS:
			minLengthRequired = 6;
			break;
		case MODE_HHMMSSCC:
			minLengthRequired = 8;
			break;
		case MODE_HH_MM_SS:
			minLengthRequired = 8;
			break;
		case MODE_DD_MM_YYYY:
			minLengthRequired = 10;
			break;
		case MODE_YYYYMMDDHHMMSSCCC:
			minLengthRequired = 17;
		}
		return valueText.length() >= minLengthRequired;
	}

	/**
	 * Maps a mask string to a mode code by comparing its upper-cased form with table entries: most
	 * modes accept either of two entries, the time-only modes one. An empty mask gives MODE_NONE;
	 * anything unmatched raises a debug assertion and falls back to MODE_YYYYMMDD.
	 */
	public static int codeForMask(String mask) {
		int requiredType = MODE_YYYYMMDD;
		String uppercase = mask.toUpperCase();
		if (uppercase.equals("")) {
			requiredType = MODE_NONE;
		} else if (uppercase.equals(LOOKUP_STRINGS[59])
				|| uppercase.equals(LOOKUP_STRINGS[45])) {
			requiredType = MODE_YYYYMMDD;
		} else if (uppercase.equals(LOOKUP_STRINGS[46])
				|| uppercase.equals(LOOKUP_STRINGS[52])) {
			requiredType = MODE_YYMMDD;
		} else if (uppercase.equals(LOOKUP_STRINGS[56])
				|| uppercase.equals(LOOKUP_STRINGS[67])) {
			requiredType = MODE_YYYY_MM_DD;
		} else if (uppercase.equals(LOOKUP_STRINGS[47])
				|| uppercase.equals(LOOKUP_STRINGS[61])) {
			requiredType = MODE_DDMMYYYY;
		} else if (uppercase.equals(LOOKUP_STRINGS[51])
				|| uppercase.equals(LOOKUP_STRINGS[64])) {
			requiredType = MODE_DD_MM_YYYY;
		} else if (uppercase.equals(LOOKUP_STRINGS[60])
				|| uppercase.equals(LOOKUP_STRINGS[43])) {
			requiredType = MODE_DDMMYY;
		} else if (uppercase.equals(LOOKUP_STRINGS[63])
				|| uppercase.equals(LOOKUP_STRINGS[65])) {
			requiredType = MODE_MMDDYYYY;
		} else if (uppercase.equals(LOOKUP_STRINGS[62])
				|| uppercase.equals(LOOKUP_STRINGS[54])) {
			requiredType = MODE_MMDDYY;
		} else if (uppercase.equals(LOOKUP_STRINGS[53])
				|| uppercase.equals(LOOKUP_STRINGS[55])) {
			requiredType = MODE_YYYYMMDDHHMMSS;
		} else if (uppercase.equals(LOOKUP_STRINGS[50])
				|| uppercase.equals(LOOKUP_STRINGS[66])) {
			requiredType = MODE_YYYYMMDDHHMMSSCCC;
		} else if (uppercase.equals(LOOKUP_STRINGS[57])) {
			requiredType = MODE_HHMM;
		} else if (uppercase.equals(LOOKUP_STRINGS[48])) {
			requiredType = MODE_HHMMSS;
		} else if (uppercase.equals(LOOKUP_STRINGS[44])) {
			requiredType = MODE_HHMMSSCC;
		} else if (uppercase.equals(LOOKUP_STRINGS[58])) {
			requiredType = MODE_HH_MM_SS;
		} else {
			DebugAssert.fail(LOOKUP_STRINGS[49]);
		}
		return requiredType;
	}

	// Splits the mask into tokens and builds the placeholder text it edits
	private String tokenizeMask(String selectedMask) {
		// Each letter is tested against the table patterns that begin at the current index
		// (indexOf(p, i) == i), name patterns before numeric ones. On a match setIndex moves ahead
		// so the loop's next() lands after the consumed characters: +3 consumes four, +2 three, +1
		// two. Letters that fit no pattern, or belong to a part this editor does not handle,
		// become literals.
		StringCharacterIterator characterIterator = new StringCharacterIterator(
				selectedMask);
		for (char c = characterIterator.first(); characterIterator.getIndex() < characterIterator
				.getEndIndex(); c = characterIterator.next()) {
			switch (c) {
			// With dates off, D is a literal. Day-name patterns give slotless display tokens, the
			// next pattern a two-slot day, and the last test an unpadded day.
			case 'D':
			case 'd':
				if (this.dateEnabled) {
					if (selectedMask.indexOf(LOOKUP_STRINGS[21],
							characterIterator.getIndex()) == characterIterator
							.getIndex()
							|| selectedMask.indexOf(
									LOOKUP_STRINGS[35],
									characterIterator.getIndex()) == characterIterator
									.getIndex()
							|| selectedMask.indexOf(
									LOOKUP_STRINGS[73],
									characterIterator.getIndex()) == characterIterator
									.getIndex()) {
						appendToken(
								new MaskToken(this, "", 0,
										TOKEN_DAY_NAME, 0),
								c);
						characterIterator.setIndex(characterIterator
								.getIndex() + 3);
					} else if (selectedMask.indexOf(
							LOOKUP_STRINGS[33],
							characterIterator.getIndex()) == characterIterator
							.getIndex()
							|| selectedMask.indexOf(
									LOOKUP_STRINGS[20],
									characterIterator.getIndex()) == characterIterator
									.getIndex()
							|| selectedMask
									.indexOf(
											LOOKUP_STRINGS[74],
											characterIterator
													.getIndex()) == characterIterator
													.getIndex()) {
						appendToken(
								new MaskToken(this, "", 0,
										TOKEN_SHORT_DAY_NAME, 0), c);
						characterIterator.setIndex(characterIterator
								.getIndex() + 2);
					} else if (selectedMask.indexOf(
							LOOKUP_STRINGS[24],
							characterIterator.getIndex()) == characterIterator
							.getIndex()) {
						appendToken(
								new MaskToken(this, "", 0,
										TOKEN_DAY, 2), c);
						characterIterator.setIndex(characterIterator
								.getIndex() + 1);
					} else if (selectedMask.indexOf("",
							characterIterator.getIndex()) == characterIterator
							.getIndex()) {
						appendToken(
								new MaskToken(this, "", 0,
										TOKEN_UNPADDED_DAY, 2), c);
					} else {
						appendToken(null, c);
					}
				} else {
					appendToken(null, c);
				}
				break;
			// M serves months and minutes. In a date editor the month patterns come first, entry
			// 15 yields minutes only when timeEnabled, and with monthNameReadOnly false even a
			// month-name pattern becomes a two-digit month field. A time-only editor reads entry
			// 26 or entry 15 as minutes.
			case 'M':
			case 'm':
				if (this.dateEnabled) {
					if ((selectedMask.indexOf(LOOKUP_STRINGS[17],
							characterIterator.getIndex()) == characterIterator
							.getIndex())
							|| (selectedMask.indexOf(
									LOOKUP_STRINGS[14],
									characterIterator.getIndex()) == characterIterator
									.getIndex())
							|| (selectedMask
									.indexOf(
											LOOKUP_STRINGS[76],
											characterIterator
													.getIndex()) == characterIterator
													.getIndex())) {
						if (!this.monthNameReadOnly) {
							appendToken(new MaskToken(this, "", 0,
									TOKEN_MONTH, 2), c);
						} else {
							appendToken(new MaskToken(this, "", 0,
									TOKEN_MONTH_NAME, 0), c);
						}
						characterIterator.setIndex(characterIterator
								.getIndex() + 3);
					} else if ((selectedMask.indexOf(
							LOOKUP_STRINGS[28],
							characterIterator.getIndex()) == characterIterator
							.getIndex())
							|| (selectedMask
									.indexOf(
											LOOKUP_STRINGS[12],
											characterIterator
													.getIndex()) == characterIterator
													.getIndex())
							|| (selectedMask
									.indexOf(
											LOOKUP_STRINGS[72],
											characterIterator
													.getIndex()) == characterIterator
													.getIndex())) {
						if (!this.monthNameReadOnly) {
							appendToken(new MaskToken(this, "", 0,
									TOKEN_MONTH, 2), c);
						} else {
							appendToken(new MaskToken(this, "", 0,
									TOKEN_SHORT_MONTH_NAME, 0), c);
						}
						characterIterator.setIndex(characterIterator
								.getIndex() + 2);
					} else if (selectedMask.indexOf(
							LOOKUP_STRINGS[26],
							characterIterator.getIndex()) == characterIterator
							.getIndex()) {
						appendToken(
								new MaskToken(this, "", 0,
										TOKEN_MONTH, 2), c);
						characterIterator.setIndex(characterIterator
								.getIndex() + 1);
					} else if ((selectedMask.indexOf(
							LOOKUP_STRINGS[15],
							characterIterator.getIndex()) == characterIterator
							.getIndex()) && (this.timeEnabled)) {
						appendToken(
								new MaskToken(this, "", 0,
										TOKEN_MINUTE, 2), c);
						characterIterator.setIndex(characterIterator
								.getIndex() + 1);
					} else if (selectedMask.indexOf("",
							characterIterator.getIndex()) == characterIterator
							.getIndex()) {
						appendToken(
								new MaskToken(this, "", 0,
										TOKEN_UNPADDED_MONTH, 2), c);
					} else {
						appendToken(null, c);
					}
				} else if ((selectedMask.indexOf(LOOKUP_STRINGS[26],
						characterIterator.getIndex()) == characterIterator
						.getIndex())
						|| (selectedMask.indexOf(LOOKUP_STRINGS[15],
								characterIterator.getIndex()) == characterIterator
								.getIndex())) {
					appendToken(
							new MaskToken(this, "", 0,
									TOKEN_MINUTE, 2), c);
					characterIterator.setIndex(characterIterator
							.getIndex() + 1);
				} else {
					appendToken(null, c);
				}
				break;
			// Only upper-case Y starts a year; a lower-case y reaches the default case and stays
			// literal.
			case 'Y':
				if (this.dateEnabled) {
					if (selectedMask.indexOf(LOOKUP_STRINGS[30],
							characterIterator.getIndex()) == characterIterator
							.getIndex()) {
						appendToken(
								new MaskToken(this, "", 0,
										TOKEN_YEAR, 4), c);
						characterIterator.setIndex(characterIterator
								.getIndex() + 3);
					} else if (selectedMask.indexOf(
							LOOKUP_STRINGS[29],
							characterIterator.getIndex()) == characterIterator
							.getIndex()) {
						appendToken(
								new MaskToken(this, "", 0,
										TOKEN_SHORT_YEAR, 2), c);
						characterIterator.setIndex(characterIterator
								.getIndex() + 1);
					} else {
						appendToken(null, 'Y');
					}
				} else {
					appendToken(null, 'Y');
				}
				break;
			// A can start a year pattern or the AM/PM marker; in a date editor the marker is
			// recognised only when timeEnabled, and in a time-only editor it is the only choice.
			case 'A':
				if (this.dateEnabled) {
					if (selectedMask.indexOf(LOOKUP_STRINGS[32],
							characterIterator.getIndex()) == characterIterator
							.getIndex()) {
						appendToken(
								new MaskToken(this, "", 0,
										TOKEN_YEAR, 4), c);
						characterIterator.setIndex(characterIterator
								.getIndex() + 3);
					} else if (selectedMask.indexOf(LOOKUP_STRINGS[23],
							characterIterator.getIndex()) == characterIterator
							.getIndex()) {
						appendToken(
								new MaskToken(this, "", 0,
										TOKEN_SHORT_YEAR, 2), c);
						characterIterator.setIndex(characterIterator
								.getIndex() + 1);
					} else if (this.timeEnabled
							&& selectedMask.indexOf(LOOKUP_STRINGS[4],
									characterIterator.getIndex()) == characterIterator
									.getIndex()) {
						appendToken(
								new MaskToken(this, "", 0,
										TOKEN_AM_PM, 2), c);
						characterIterator.setIndex(characterIterator
								.getIndex() + 1);
					} else {
						appendToken(null, 'A');
					}
				} else if (selectedMask.indexOf(LOOKUP_STRINGS[4],
						characterIterator.getIndex()) == characterIterator
						.getIndex()) {
					appendToken(
							new MaskToken(this, "", 0,
									TOKEN_AM_PM, 2), c);
					characterIterator.setIndex(characterIterator
							.getIndex() + 1);
				} else {
					appendToken(null, 'A');
				}
				break;
			// H, C and S are literals in a date-only editor; any other H becomes a padded or
			// unpadded hour.
			case 'H':
				if (this.dateEnabled && !this.timeEnabled) {
					appendToken(null, 'H');
				} else if (selectedMask.indexOf(LOOKUP_STRINGS[27],
						characterIterator.getIndex()) == characterIterator
						.getIndex()) {
					appendToken(
							new MaskToken(this, "", 0,
									TOKEN_HOUR, 2), c);
					characterIterator.setIndex(characterIterator
							.getIndex() + 1);
				} else {
					appendToken(
							new MaskToken(this, "", 0,
									TOKEN_UNPADDED_HOUR, 2), c);
				}
				break;
			// Millisecond fields get three slots, hundredths two.
			case 'C':
				if (this.dateEnabled && !this.timeEnabled) {
					appendToken(null, c);
				} else if (selectedMask.indexOf(LOOKUP_STRINGS[31],
						characterIterator.getIndex()) == characterIterator
						.getIndex()) {
					appendToken(
							new MaskToken(this, "", 0,
									TOKEN_MILLISECOND, 3), c);
					characterIterator.setIndex(characterIterator
							.getIndex() + 2);
				} else if (selectedMask.indexOf(LOOKUP_STRINGS[25],
						characterIterator.getIndex()) == characterIterator
						.getIndex()) {
					appendToken(
							new MaskToken(this, "", 0,
									TOKEN_HUNDREDTHS, 2),
							c);
					characterIterator.setIndex(characterIterator
							.getIndex() + 1);
				} else {
					appendToken(null, c);
				}
				break;
			case 'S':
				if (this.dateEnabled && !this.timeEnabled) {
					appendToken(null, c);
				} else if (selectedMask.indexOf(LOOKUP_STRINGS[22],
						characterIterator.getIndex()) == characterIterator
						.getIndex()) {
					appendToken(
							new MaskToken(this, "", 0,
									TOKEN_SECOND, 2),
							c);
					characterIterator.setIndex(characterIterator
							.getIndex() + 1);
				} else {
					appendToken(null, c);
				}
				break;
			// J mirrors the D branch with its own table patterns.
			case 'J':
			case 'j':
				if (this.dateEnabled) {
					if ((selectedMask.indexOf(LOOKUP_STRINGS[34],
							characterIterator.getIndex()) == characterIterator
							.getIndex())
							|| (selectedMask
									.indexOf(
											LOOKUP_STRINGS[16],
											characterIterator
													.getIndex()) == characterIterator
													.getIndex())
							|| (selectedMask
									.indexOf(
											LOOKUP_STRINGS[75],
											characterIterator
													.getIndex()) == characterIterator
													.getIndex())) {
						appendToken(
								new MaskToken(this, "", 0,
										TOKEN_DAY_NAME, 0), c);
						characterIterator.setIndex(characterIterator
								.getIndex() + 3);
					} else if ((selectedMask.indexOf(
							LOOKUP_STRINGS[19],
							characterIterator.getIndex()) == characterIterator
							.getIndex())
							|| (selectedMask.indexOf(
									LOOKUP_STRINGS[13],
									characterIterator.getIndex()) == characterIterator
									.getIndex())
							|| (selectedMask
									.indexOf(
											LOOKUP_STRINGS[71],
											characterIterator
													.getIndex()) == characterIterator
													.getIndex())) {
						appendToken(
								new MaskToken(this, "", 0,
										TOKEN_SHORT_DAY_NAME, 0), c);
						characterIterator.setIndex(characterIterator
								.getIndex() + 2);
					} else if (selectedMask.indexOf(
							LOOKUP_STRINGS[18],
							characterIterator.getIndex()) == characterIterator
							.getIndex()) {
						appendToken(
								new MaskToken(this, "", 0,
										TOKEN_DAY, 2), c);
						characterIterator.setIndex(characterIterator
								.getIndex() + 1);
					} else if (selectedMask.indexOf("",
							characterIterator.getIndex()) == characterIterator
							.getIndex()) {
						appendToken(
								new MaskToken(this, "", 0,
										TOKEN_UNPADDED_DAY, 2), c);
					} else {
						appendToken(null, c);
					}
				} else {
					appendToken(null, c);
				}
				break;
			case 'E':
			case 'F':
			case 'G':
			case 'K':
			case 'L':
			case 'N':
			case '_':
			default:
				appendToken(null, c);
			}
		}
		// A mask with no field leaves both spans at 0, so tokens and buffer end up empty.
		if (this.firstTokenIndex == -1) {
			this.firstTokenIndex = 0;
			this.firstCharIndex = 0;
		}
		if (this.lastTokenIndex == -1) {
			this.lastTokenIndex = 0;
			this.lastCharIndex = 0;
		}
		// Leading and trailing literals are dropped: with the first field at slot 2 and the last
		// ending at slot 9, slots 2 to 8 remain. Positions stored in the tokens stay untrimmed,
		// which is why readers subtract firstTokenIndex.
		this.tokens = new ArrayList<>(this.tokens.subList(this.firstTokenIndex,
				this.lastTokenIndex));
		this.buffer = new StringBuffer(this.buffer.toString().substring(
				this.firstCharIndex, this.lastCharIndex));
		return this.buffer.toString();
	}

	/**
	 * Month text of a newly built WDDate; parseDate uses it when no month was read.
	 */
	private String currentMonth() {
		WDDate today = new WDDate();
		return today.getMonth();
	}

	/**
	 * Only the two combined modes count, so setMaskType enables the time part for them alone.
	 */
	private boolean isDateTimeMode() {
		return (this.maskType == MODE_YYYYMMDDHHMMSS || this.maskType == MODE_YYYYMMDDHHMMSSCCC);
	}

	/**
	 * Year text of a newly built WDDate; parseDate uses it when no year was read.
	 */
	private String currentYear() {
		WDDate today = new WDDate();
		return today.getYear();
	}

	/**
	 * Looks for the first occurrence of table entry 4 in the mask; an occurrence not in the last
	 * two characters that has 'M' two characters later does not count. The result becomes
	 * use12HourClock.
	 */
	private boolean hasPmMarker() {
		int markerPosition = this.mask.indexOf(LOOKUP_STRINGS[4]);
		if ((markerPosition != -1)
				&& ((markerPosition != this.mask.length() - 2) && this.mask
						.charAt(markerPosition + 2) == 'M')) {
			return false;
		}
		return markerPosition != -1;
	}

	/**
	 * Restores a table entry in place by XOR-ing each character with one of five fixed values
	 * chosen by index modulo 5, then interns the result so equal entries share one String.
	 */
	private static String unscrambleString(char[] source) {
		int length = source.length;
		for (int i = 0; length > i; ++i) {
			char toUnscramble = source[i];
			int maskValue;
			switch (i % 5) {
			case 0:
				maskValue = 41;
				break;
			case 1:
				maskValue = 27;
				break;
			case 2:
				maskValue = 127;
				break;
			case 3:
				maskValue = 21;
				break;
			default:
				maskValue = 12;
			}

			source[i] = (char) (toUnscramble ^ maskValue);
		}
		return new String(source).intern();
	}

	/**
	 * Turns stored text into a mutable char array for unscrambleString; a one-character input is
	 * first XOR-ed with 12, an extra step longer inputs skip.
	 */
	private static char[] toScrambledChars(String source) {
		char[] buffer = source.toCharArray();
		if (buffer.length == 1) {
			buffer[0] ^= 12;
		}

		return buffer;
	}

	@Override
	public int getEnd() {
		return this.selectionEnd;
	}

	/**
	 * Handles a key in a four-slot year. On the first slot '1' or '2' is kept as is and the caret
	 * moves one slot, while '0' and '3'..'9' come back after a prefix (entry 0 or entry 39) and
	 * the selection jumps to the fourth slot. The second and third slots advance one slot and the
	 * fourth moves to the next field; no value check happens here.
	 */
	public String formatYearToken(char currentChar, MaskToken definition,
			int targetIndex, int relativeOffset) {
		if (relativeOffset == 0) {
			switch (currentChar) {
			case '0':
				selectionStart = targetIndex + 3;
				selectionEnd = targetIndex + 4;
				return LOOKUP_STRINGS[0] + currentChar;
			case '1':
			case '2':
				selectionStart = targetIndex + 1;
				selectionEnd = targetIndex + 2;
				return "" + currentChar;
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				selectionStart = targetIndex + 3;
				selectionEnd = targetIndex + 4;
				return LOOKUP_STRINGS[39] + currentChar;
			}
		}
		if (relativeOffset < 3) {
			selectionStart = targetIndex + 1;
			selectionEnd = targetIndex + 2;
		} else {
			updateSelection(targetIndex, definition);
		}
		return "" + currentChar;
	}

	/**
	 * Shared checker for digit fields bounded per position by lowerBound and upperBound. A first
	 * digit inside lowerBound[0]..upperBound[0] is kept and the caret advances; outside it, the
	 * key is preceded by lowerBound's first digit, so bounds "10" and "48" turn a first '7' into
	 * "17". Later digits are rejected when the digits typed so far, padded to the field size,
	 * exceed upperBound. Any exception gives an empty result, a rejected key.
	 */
	public String formatRangeToken(char currentChar, MaskToken definition,
			int targetIndex, int relativeOffset, String lowerBound,
			String upperBound) {
		String result = "";
		try {
			int tokenSize = definition.getLength();
			char minimumAllowed = lowerBound.charAt(relativeOffset);
			char maximumAllowed = upperBound.charAt(relativeOffset);
			if (relativeOffset == 0) {
				if ((currentChar >= minimumAllowed)
						&& (currentChar <= maximumAllowed)) {
					selectionStart = targetIndex + 1;
					selectionEnd = targetIndex + 2;
					result = "" + currentChar;
				} else if (tokenSize == 1) {
					result = "";
				} else {
					// A padded first digit fills two slots, so a field wider than two keeps the
					// caret two slots on, while a two-slot field is complete and jumps to the next
					// one.
					if (tokenSize > 2) {
						selectionStart = targetIndex + 2;
						selectionEnd = targetIndex + 3;
					} else {
						updateSelection(targetIndex, definition);
					}
					result = "" + lowerBound.charAt(0) + currentChar;
				}
			} else {
				// The digits already in the field are taken from the display between the field
				// start (targetIndex - relativeOffset) and the caret.
				String candidateValue = editBuffer.getDisplay().substring(
						targetIndex - relativeOffset, targetIndex)
						+ currentChar;
				int candidateNumeric = Integer
						.parseInt(StringTools.pad(candidateValue, tokenSize, ""));
				if (candidateNumeric > Integer.parseInt(upperBound)) {
					result = "";
				} else {
					if (relativeOffset + 1 < tokenSize) {
						selectionStart = targetIndex + 1;
						selectionEnd = targetIndex + 2;
					} else {
						updateSelection(targetIndex, definition);
					}
					result = "" + currentChar;
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Renders the display text from the mask and the values, and in the same pass rebuilds the
	 * buffer text from the digits of editable fields only, so its letter rules must stay in step
	 * with tokenizeMask. With a peer, this editor first refreshes its own buffer, then renders
	 * with the peer's mask and fills the peer's buffer. When the main part is missing it clears
	 * the buffer and returns empty.
	 */
	public String formatValue(DateTimeEditor peerEditor) {
		if (peerEditor != null) {
			if (peerEditor.relativeFormatter != null) {
				this.formatValue(null);
				return formatText(peerEditor.relativeFormatter);
			}

			this.formatValue(null);
		}

		if (this.relativeFormatter != null) {
			return formatText(this.relativeFormatter);
		} else if (this.dateEnabled && this.dateValue == null) {
			if (this.editBuffer != null) {
				this.editBuffer.setValue("");
			}

			return "";
		} else if (!this.dateEnabled && this.timeValue == null) {
			if (this.editBuffer != null) {
				this.editBuffer.setValue("");
			}

			return "";
		} else {
			StringBuffer resultBuffer = new StringBuffer();
			StringBuffer editBufferContent = new StringBuffer();
			String currentMask;
			if (peerEditor != null) {
				currentMask = peerEditor.toString();
			} else {
				currentMask = this.mask;
			}

			String maskUpper = currentMask.toUpperCase();
			StringCharacterIterator maskIterator = new StringCharacterIterator(
					currentMask);

			char currentChar;
			for (currentChar = maskIterator.first(); maskIterator.getIndex() < maskIterator
					.getEndIndex(); currentChar = maskIterator.next()) {
				String shortName;
				switch (currentChar) {
				case 'A':
					// Taken when the editor is date-only or the AM/PM entry does not start here,
					// and then handles the year patterns; otherwise the marker from timeValue is
					// written, with entry 3 for any marker that matches neither entry.
					if ((this.dateEnabled && !this.timeEnabled)
							|| currentMask.indexOf(LOOKUP_STRINGS[4],
									maskIterator.getIndex()) != maskIterator
									.getIndex()) {
						if (this.dateEnabled) {
							if (currentMask.indexOf(LOOKUP_STRINGS[32],
									maskIterator.getIndex()) == maskIterator
									.getIndex()) {
								resultBuffer.append(this.dateValue.getYear());
								editBufferContent
										.append(this.dateValue.getYear());
								maskIterator
										.setIndex(maskIterator.getIndex() + 3);
							} else if (currentMask.indexOf(LOOKUP_STRINGS[23],
									maskIterator.getIndex()) == maskIterator
									.getIndex()) {
								resultBuffer.append(this.dateValue.getYear()
										.substring(2, 4));
								editBufferContent.append(this.dateValue.getYear()
										.substring(2, 4));
								maskIterator
										.setIndex(maskIterator.getIndex() + 1);
							} else {
								resultBuffer.append(currentChar);
							}
						} else {
							resultBuffer.append(currentChar);
							editBufferContent.append(LOOKUP_STRINGS[4]);
						}
					} else {
						if (this.timeValue.getAmPm().equals(LOOKUP_STRINGS[4])) {
							resultBuffer.append(LOOKUP_STRINGS[4]);
							editBufferContent.append(LOOKUP_STRINGS[4]);
						} else if (this.timeValue.getAmPm().equals(LOOKUP_STRINGS[3])) {
							resultBuffer.append(LOOKUP_STRINGS[3]);
							editBufferContent.append(LOOKUP_STRINGS[3]);
						} else {
							resultBuffer.append(LOOKUP_STRINGS[3]);
							editBufferContent.append(LOOKUP_STRINGS[3]);
						}

						maskIterator.setIndex(maskIterator.getIndex() + 1);
					}
					break;
				case 'C':
					if (this.dateEnabled && !this.timeEnabled) {
						resultBuffer.append('C');
					} else if (currentMask.indexOf(LOOKUP_STRINGS[31],
							maskIterator.getIndex()) == maskIterator.getIndex()) {
						// A missing time shows as one '_' per slot while the buffer gets nothing
						// for that field.
						if (this.timeEnabled && this.timeValue == null) {
							resultBuffer.append('_').append('_').append('_');
						} else {
							resultBuffer.append(this.timeValue.getMillisecond());
							editBufferContent.append(this.timeValue
									.getMillisecond());
						}

						maskIterator.setIndex(maskIterator.getIndex() + 2);
					} else if (currentMask.indexOf(LOOKUP_STRINGS[25],
							maskIterator.getIndex()) == maskIterator.getIndex()) {
						if (this.timeEnabled && this.timeValue == null) {
							resultBuffer.append('_').append('_');
						} else {
							resultBuffer.append(this.timeValue.getMillisecond()
									.substring(0, 2));
							editBufferContent.append(this.timeValue.getMillisecond()
									.substring(0, 2));
						}

						maskIterator.setIndex(maskIterator.getIndex() + 1);
					} else {
						resultBuffer.append('C');
					}
					break;
				case 'D':
				case 'd':
					if (this.dateEnabled) {
						// Day names reach only the display, since name tokens own no slots in the
						// buffer.
						if (currentMask.indexOf(LOOKUP_STRINGS[35],
								maskIterator.getIndex()) == maskIterator
								.getIndex()) {
							resultBuffer.append(StringTools.capitalize(this.dateValue
									.getDayName()));
							maskIterator.setIndex(maskIterator.getIndex() + 3);
						} else if (maskUpper.indexOf(LOOKUP_STRINGS[21],
								maskIterator.getIndex()) == maskIterator
								.getIndex()) {
							resultBuffer.append(this.dateValue.getDayName());
							maskIterator.setIndex(maskIterator.getIndex() + 3);
						} else if (currentMask.indexOf(LOOKUP_STRINGS[20],
								maskIterator.getIndex()) == maskIterator
								.getIndex()) {
							resultBuffer.append(StringTools.capitalize(this.dateValue
									.getShortDayName()));
							maskIterator.setIndex(maskIterator.getIndex() + 2);
						} else if (maskUpper.indexOf(LOOKUP_STRINGS[33],
								maskIterator.getIndex()) == maskIterator
								.getIndex()) {
							resultBuffer.append(this.dateValue.getShortDayName());
							maskIterator.setIndex(maskIterator.getIndex() + 2);
						} else if (currentMask.indexOf(LOOKUP_STRINGS[24],
								maskIterator.getIndex()) == maskIterator
								.getIndex()) {
							resultBuffer.append(this.dateValue.getDay());
							editBufferContent.append(this.dateValue.getDay());
							maskIterator.setIndex(maskIterator.getIndex() + 1);
						} else if (currentMask.indexOf("",
								maskIterator.getIndex()) == maskIterator
								.getIndex()) {
							// An unpadded day below 10 shows only its second digit ("07" displays
							// as "7"), but the buffer keeps both digits to fill the two slots
							// tokenizeMask gave the field.
							if (Integer.parseInt(this.dateValue.getDay()) < 10) {
								resultBuffer.append(this.dateValue.getDay()
										.charAt(1));
							} else {
								resultBuffer.append(this.dateValue.getDay());
							}

							editBufferContent
									.append(this.dateValue.getDay());
						} else {
							resultBuffer.append(currentChar);
						}
					} else {
						resultBuffer.append(currentChar);
					}
					break;
				case 'H':
					if (this.dateEnabled && !this.timeEnabled) {
						resultBuffer.append('H');
					} else if (currentMask.indexOf(LOOKUP_STRINGS[27],
							maskIterator.getIndex()) == maskIterator.getIndex()) {
						if (this.timeEnabled && this.timeValue == null) {
							resultBuffer.append('_').append('_');
						} else {
							resultBuffer.append(this.timeValue.getHour());
							editBufferContent.append(this.timeValue
									.getHour());
						}

						maskIterator.setIndex(maskIterator.getIndex() + 1);
					} else if (this.timeEnabled && this.timeValue == null) {
						resultBuffer.append('_');
					} else {
						if (Integer.parseInt(this.timeValue.getHour()) < 10) {
							resultBuffer.append(this.timeValue.getHour()
									.charAt(1));
						} else {
							resultBuffer.append(this.timeValue.getHour());
						}

						editBufferContent.append(this.timeValue.getHour());
					}
					break;
				case 'J':
				case 'j':
					if (this.dateEnabled) {
						if (currentMask.indexOf(LOOKUP_STRINGS[16],
								maskIterator.getIndex()) == maskIterator
								.getIndex()) {
							resultBuffer.append(StringTools.capitalize(this.dateValue
									.getDayName()));
							maskIterator.setIndex(maskIterator.getIndex() + 3);
						} else if (maskUpper.indexOf(LOOKUP_STRINGS[34],
								maskIterator.getIndex()) == maskIterator
								.getIndex()) {
							resultBuffer.append(this.dateValue.getDayName());
							maskIterator.setIndex(maskIterator.getIndex() + 3);
						} else if (currentMask.indexOf(LOOKUP_STRINGS[13],
								maskIterator.getIndex()) == maskIterator
								.getIndex()) {
							shortName = StringTools
									.capitalize(this.dateValue.getShortDayName());
							// A trailing period on the short day name is removed.
							if (shortName.indexOf('.') == shortName
									.length() - 1) {
								shortName = shortName.substring(0,
										shortName.length() - 1);
							}

							resultBuffer.append(shortName);
							maskIterator.setIndex(maskIterator.getIndex() + 2);
						} else if (maskUpper.indexOf(LOOKUP_STRINGS[19],
								maskIterator.getIndex()) == maskIterator
								.getIndex()) {
							shortName = this.dateValue.getShortDayName();
							if (shortName.indexOf('.') == shortName
									.length() - 1) {
								shortName = shortName.substring(0,
										shortName.length() - 1);
							}

							resultBuffer.append(shortName);
							maskIterator.setIndex(maskIterator.getIndex() + 2);
						} else if (currentMask.indexOf(LOOKUP_STRINGS[18],
								maskIterator.getIndex()) == maskIterator
								.getIndex()) {
							resultBuffer.append(this.dateValue.getDay());
							editBufferContent.append(this.dateValue.getDay());
							maskIterator.setIndex(maskIterator.getIndex() + 1);
						} else if (currentMask.indexOf("",
								maskIterator.getIndex()) == maskIterator
								.getIndex()) {
							if (Integer.parseInt(this.dateValue.getDay()) < 10) {
								resultBuffer.append(this.dateValue.getDay()
										.charAt(1));
							} else {
								resultBuffer.append(this.dateValue.getDay());
							}

							editBufferContent
									.append(this.dateValue.getDay());
						} else {
							resultBuffer.append(currentChar);
						}
					} else {
						resultBuffer.append(currentChar);
					}
					break;
				case 'M':
				case 'm':
					if (this.dateEnabled) {
						if (currentMask.indexOf(LOOKUP_STRINGS[14],
								maskIterator.getIndex()) == maskIterator
								.getIndex()) {
							resultBuffer.append(StringTools.capitalize(this.dateValue
									.getMonthName()));
							// The numeric month goes to the buffer only when the name was
							// tokenized as an editable two-digit month.
							if (!this.monthNameReadOnly) {
								editBufferContent.append(this.dateValue
										.getMonth());
							}

							maskIterator.setIndex(maskIterator.getIndex() + 3);
						} else if (maskUpper.indexOf(LOOKUP_STRINGS[17],
								maskIterator.getIndex()) == maskIterator
								.getIndex()) {
							resultBuffer.append(this.dateValue.getMonthName());
							if (!this.monthNameReadOnly) {
								editBufferContent.append(this.dateValue
										.getMonth());
							}

							maskIterator.setIndex(maskIterator.getIndex() + 3);
						} else if (currentMask.indexOf(LOOKUP_STRINGS[12],
								maskIterator.getIndex()) == maskIterator
								.getIndex()) {
							shortName = StringTools
									.capitalize(this.dateValue.getShortMonthName());
							if (shortName.indexOf('.') == shortName
									.length() - 1) {
								shortName = shortName.substring(0,
										shortName.length() - 1);
							}

							resultBuffer.append(shortName);
							if (!this.monthNameReadOnly) {
								editBufferContent.append(this.dateValue
										.getMonth());
							}

							maskIterator.setIndex(maskIterator.getIndex() + 2);
						} else if (maskUpper.indexOf(LOOKUP_STRINGS[28],
								maskIterator.getIndex()) == maskIterator
								.getIndex()) {
							shortName = this.dateValue.getShortMonthName();
							if (shortName.indexOf('.') == shortName
									.length() - 1) {
								shortName = shortName.substring(0,
										shortName.length() - 1);
							}

							resultBuffer.append(shortName);
							if (!this.monthNameReadOnly) {
								editBufferContent.append(this.dateValue
										.getMonth());
							}

							maskIterator.setIndex(maskIterator.getIndex() + 2);
						} else if (currentMask.indexOf(LOOKUP_STRINGS[26],
								maskIterator.getIndex()) == maskIterator
								.getIndex()) {
							resultBuffer.append(this.dateValue.getMonth());
							editBufferContent.append(this.dateValue.getMonth());
							maskIterator.setIndex(maskIterator.getIndex() + 1);
						} else if ((currentMask.indexOf(LOOKUP_STRINGS[15],
								maskIterator.getIndex()) == maskIterator
								.getIndex()) && (this.timeEnabled)) {
							if (this.timeValue == null) {
								resultBuffer.append('_').append('_');
							} else {
								resultBuffer.append(this.timeValue.getMinute());
								editBufferContent.append(this.timeValue
										.getMinute());
							}

							maskIterator.setIndex(maskIterator.getIndex() + 1);
						} else if (currentMask.indexOf("",
								maskIterator.getIndex()) == maskIterator
								.getIndex()) {
							if (Integer.parseInt(this.dateValue.getMonth()) < 10) {
								resultBuffer.append(this.dateValue.getMonth()
										.charAt(1));
							} else {
								resultBuffer.append(this.dateValue.getMonth());
							}

							editBufferContent
									.append(this.dateValue.getMonth());
						} else {
							resultBuffer.append(currentChar);
						}
					} else if (maskUpper.indexOf(LOOKUP_STRINGS[26],
							maskIterator.getIndex()) == maskIterator.getIndex()) {
						resultBuffer.append(this.timeValue.getMinute());
						editBufferContent.append(this.timeValue.getMinute());
						maskIterator.setIndex(maskIterator.getIndex() + 1);
					} else {
						resultBuffer.append(currentChar);
					}
					break;
				case 'S':
					if (this.dateEnabled && !this.timeEnabled) {
						resultBuffer.append('S');
					} else if (currentMask.indexOf(LOOKUP_STRINGS[22],
							maskIterator.getIndex()) == maskIterator.getIndex()) {
						if (this.timeEnabled && this.timeValue == null) {
							resultBuffer.append('_').append('_');
						} else {
							resultBuffer.append(this.timeValue.getSecond());
							editBufferContent.append(this.timeValue
									.getSecond());
						}

						maskIterator.setIndex(maskIterator.getIndex() + 1);
					} else {
						resultBuffer.append('S');
					}
					break;
				case 'Y':
					if (this.dateEnabled) {
						if (currentMask.indexOf(LOOKUP_STRINGS[30],
								maskIterator.getIndex()) == maskIterator
								.getIndex()) {
							resultBuffer.append(this.dateValue.getYear());
							editBufferContent
									.append(this.dateValue.getYear());
							maskIterator.setIndex(maskIterator.getIndex() + 3);
						} else if (currentMask.indexOf(LOOKUP_STRINGS[29],
								maskIterator.getIndex()) == maskIterator
								.getIndex()) {
							resultBuffer.append(this.dateValue.getYear()
									.substring(2, 4));
							editBufferContent.append(this.dateValue.getYear()
									.substring(2, 4));
							maskIterator.setIndex(maskIterator.getIndex() + 1);
						} else {
							resultBuffer.append('Y');
						}
					} else {
						resultBuffer.append('Y');
					}
					break;
				default:
					resultBuffer.append(currentChar);
				}
			}

			// The peer's buffer receives the digits when one is present.
			if (peerEditor != null && peerEditor.editBuffer != null) {
				peerEditor.editBuffer.setValue(editBufferContent.toString());
			} else if (this.editBuffer != null) {
				this.editBuffer.setValue(editBufferContent.toString());
			}

			return resultBuffer.toString();
		}
	}

	/**
	 * Applies one edit from the owner. A non-empty insertion is cut to its first character and
	 * checked by resolveToken: an empty answer rejects it and restores the owner's selection, the
	 * separator entry only moves the selection, and other text goes into the buffer. An empty
	 * insertion applies the change as a deletion and takes the caret from the buffer. After a
	 * change the parts are reparsed and the raw value goes to the owner; any exception returns an
	 * empty string.
	 */
	@Override
	public String applyInput(EditableText textInput, String insertion,
			int insertionStart, int insertionEnd, EditableValue peerEditor) {
		int currentPosition;
		try {
			if (!insertion.equals("")) {
				this.selectionStart = insertionStart;
				this.selectionEnd = insertionStart;
				currentPosition = insertionStart;
				insertion = this.resolveToken(insertion.charAt(0),
						currentPosition);
				if (insertion.equals("")) {
					this.selectionStart = textInput.getDebutSelection();
					this.selectionEnd = textInput.getFinSelection();
				} else if (!insertion.equals(LOOKUP_STRINGS[11])) {
					this.editBuffer.applyMask(insertionStart, insertionEnd,
							insertion);
					// Date editors also parse the time only when timeEnabled; time-only editors
					// parse just the time.
					if (this.dateEnabled) {
						this.dateValue = this.parseDate(this.editBuffer
								.getDisplay());
						if (this.timeEnabled) {
							this.timeValue = this.parseTime(this.editBuffer
									.getDisplay());
						}
					} else {
						this.timeValue = this
								.parseTime(this.editBuffer.getDisplay());
					}

					// peerEditor is cast to DateTimeEditor, so another EditableValue type throws
					// and ends in the empty-string return.
					this.owner.modifValeurInterne(this.buildFormattedValue(
							true, (DateTimeEditor) peerEditor));
				}
			} else {
				this.editBuffer.applyMask(insertionStart, insertionEnd,
						insertion);
				if (this.dateEnabled) {
					this.dateValue = this.parseDate(this.editBuffer
							.getDisplay());
					if (this.timeEnabled) {
						this.timeValue = this.parseTime(this.editBuffer
								.getDisplay());
					}
				} else {
					this.timeValue = this
							.parseTime(this.editBuffer.getDisplay());
				}

				this.owner.modifValeurInterne(this.buildFormattedValue(
						true, (DateTimeEditor) peerEditor));
				// After a deletion the caret follows the buffer's own cursor rather than a field
				// rule.
				this.selectionStart = this.editBuffer.getCursor();
				this.selectionEnd = this.editBuffer.getCursor();
			}
		} catch (Exception e) {
			return "";
		}

		return this.editBuffer.getDisplay();
	}

	/**
	 * This variant does no work and returns null.
	 */
	@Override
	public String applyInput(EditableText textInput, String insertion,
			int insertionStart, int insertionEnd,
			boolean handleException, boolean updateState,
			EditableValue peerEditor) {
		return null;
	}

	/**
	 * Loads a raw value without a peer and returns the owner's text; the owner has to be a
	 * StringField or the cast throws.
	 */
	public String setTextAndFormat(String newText, boolean forceUpdate) {
		this.setValueFrom(newText, forceUpdate, null);
		return ((StringField) this.owner).getString();
	}

	/**
	 * Parses a raw value laid out by maskType into dateValue and timeValue, pushes the rebuilt raw
	 * value to the owner with forceUpdate as the filler flag, and returns the display text. Both
	 * values are cleared first, so input too short for a part leaves that part null. Digit modes
	 * read only the leading run of digits.
	 */
	public String setValueFrom(String newValue, boolean forceUpdate,
			DateTimeEditor peerEditor) {
		String currentValue = newValue;
		this.timeValue = null;
		this.dateValue = null;
		switch (this.maskType) {
		case MODE_NONE:
			if (this.dateEnabled) {
				this.editBuffer.setValue(currentValue);
				this.dateValue = this.parseDate(this.editBuffer.getDisplay());
			} else {
				this.editBuffer.setValue(currentValue);
				this.timeValue = this
						.parseTime(this.editBuffer.getDisplay());
			}
			break;
		case MODE_YYYYMMDD:
			currentValue = this.leadingDigits(currentValue);
			if (currentValue.length() < 8) {
				this.dateValue = null;
			} else {
				this.dateValue = new WDDate();
				this.dateValue.setYear(Integer.parseInt(currentValue
						.substring(0, 4)));
				this.dateValue.setMonth(Integer.parseInt(currentValue
						.substring(4, 6)));
				this.dateValue.setDay(Integer.parseInt(currentValue
						.substring(6, 8)));
			}
			break;
		case MODE_YYMMDD:
			currentValue = this.leadingDigits(currentValue);
			if (currentValue.length() < 6) {
				this.dateValue = null;
			} else {
				this.dateValue = new WDDate();
				// Two-digit years land in 2000..2099, e.g. "991231" gives year 2099.
				this.dateValue.setYear(Integer.parseInt(currentValue
						.substring(0, 2)) + 2000);
				this.dateValue.setMonth(Integer.parseInt(currentValue
						.substring(2, 4)));
				this.dateValue.setDay(Integer.parseInt(currentValue
						.substring(4, 6)));
			}
			break;
		case MODE_YYYY_MM_DD:
			if (currentValue.length() < 10) {
				this.dateValue = null;
			} else {
				this.dateValue = new WDDate();

				try {
					this.dateValue.setYear(Integer.parseInt(currentValue
							.substring(0, 4)));
					this.dateValue.setMonth(Integer.parseInt(currentValue
							.substring(5, 7)));
					this.dateValue.setDay(Integer.parseInt(currentValue
							.substring(8, 10)));
				} catch (Exception ex) {
					this.dateValue = null;
				}
			}
			break;
		case MODE_DDMMYYYY:
			currentValue = this.leadingDigits(currentValue);
			// Partial input fills what it can: two digits set the day, four add the month, eight
			// the year; otherwise the year is whatever the new WDDate holds.
			if (currentValue.length() < 2) {
				this.dateValue = null;
			} else {
				this.dateValue = new WDDate();
				this.dateValue.setDay(Integer.parseInt(currentValue
						.substring(0, 2)));
				if (currentValue.length() >= 4) {
					this.dateValue.setMonth(Integer.parseInt(currentValue
							.substring(2, 4)));
					if (currentValue.length() >= 8) {
						this.dateValue.setYear(Integer.parseInt(currentValue
								.substring(4, 8)));
					}
				}
			}
			break;
		case MODE_DDMMYY:
			currentValue = this.leadingDigits(currentValue);
			if (currentValue.length() < 2) {
				this.dateValue = null;
			} else {
				this.dateValue = new WDDate();
				this.dateValue.setDay(Integer.parseInt(currentValue
						.substring(0, 2)));
				if (currentValue.length() >= 4) {
					this.dateValue.setMonth(Integer.parseInt(currentValue
							.substring(2, 4)));
					if (currentValue.length() >= 6) {
						this.dateValue.setYear(Integer.parseInt(currentValue
								.substring(4, 6)) + 2000);
					}
				}
			}
			break;
		case MODE_MMDDYYYY:
			currentValue = this.leadingDigits(currentValue);
			if (currentValue.length() < 4) {
				this.dateValue = null;
			} else {
				this.dateValue = new WDDate();
				this.dateValue.setMonth(Integer.parseInt(currentValue
						.substring(0, 2)));
				this.dateValue.setDay(Integer.parseInt(currentValue
						.substring(2, 4)));
				if (currentValue.length() >= 8) {
					this.dateValue.setYear(Integer.parseInt(currentValue
							.substring(4, 8)));
				}
			}
			break;
		case MODE_MMDDYY:
			currentValue = this.leadingDigits(currentValue);
			if (currentValue.length() < 4) {
				this.dateValue = null;
			} else {
				this.dateValue = new WDDate();
				this.dateValue.setMonth(Integer.parseInt(currentValue
						.substring(0, 2)));
				this.dateValue.setDay(Integer.parseInt(currentValue
						.substring(2, 4)));
				if (currentValue.length() >= 6) {
					this.dateValue.setYear(Integer.parseInt(currentValue
							.substring(4, 6)) + 2000);
				}
			}
			break;
		case MODE_YYYYMMDDHHMMSS:
		case MODE_YYYYMMDDHHMMSSCCC:
			currentValue = this.leadingDigits(currentValue);
			if (currentValue.length() < 8) {
				this.dateValue = null;
			} else {
				this.dateValue = new WDDate();
				this.dateValue.setYear(Integer.parseInt(currentValue
						.substring(0, 4)));
				this.dateValue.setMonth(Integer.parseInt(currentValue
						.substring(4, 6)));
				this.dateValue.setDay(Integer.parseInt(currentValue
						.substring(6, 8)));
			}

			// Time digits start at index 8, after the date; fewer than ten digits leave no time at
			// all.
			if (currentValue.length() < 10) {
				this.timeValue = null;
			} else {
				this.timeValue = new WDHeure();
				int hourComponent;
				// The two hour digits are folded into 12-hour form: 00 becomes 12 with the entry-4
				// marker, 12 stays 12 with the entry-3 marker, 13..23 lose 12 and take entry 3
				// ("15" gives 3), and 01..11 take entry 4.
				if (this.use12HourClock) {
					hourComponent = Integer.parseInt(currentValue
							.substring(8, 10));
					if (hourComponent == 0) {
						this.timeValue.setHour(12);
						this.timeValue.setAmPm(LOOKUP_STRINGS[4]);
					} else if (hourComponent == 12) {
						this.timeValue.setHour(12);
						this.timeValue.setAmPm(LOOKUP_STRINGS[3]);
					} else if (hourComponent > 12) {
						hourComponent -= 12;
						this.timeValue.setHour(hourComponent);
						this.timeValue.setAmPm(LOOKUP_STRINGS[3]);
					} else {
						this.timeValue.setHour(hourComponent);
						this.timeValue.setAmPm(LOOKUP_STRINGS[4]);
					}
				} else {
					this.timeValue.setHour(Integer.parseInt(currentValue
							.substring(8, 10)));
				}

				// Missing minutes or seconds default to 0; milliseconds are read only in the CCC
				// mode.
				if (currentValue.length() < 12) {
					this.timeValue.setMinute(0);
					this.timeValue.setSecond(0);
				} else {
					this.timeValue.setMinute(Integer.parseInt(currentValue
							.substring(10, 12)));
					if (currentValue.length() < 14) {
						this.timeValue.setSecond(0);
					} else {
						this.timeValue.setSecond(Integer.parseInt(currentValue
								.substring(12, 14)));
						if (this.maskType == MODE_YYYYMMDDHHMMSSCCC) {
							if (currentValue.length() < 17) {
								this.timeValue.setMillisecond(0);
							} else {
								this.timeValue.setMillisecond(Integer.parseInt(currentValue
										.substring(14, 17)));
							}
						}
					}
				}
			}
			break;
		case MODE_HHMM:
			currentValue = this.leadingDigits(currentValue);
			if (currentValue.length() < 2) {
				this.timeValue = null;
			} else {
				this.timeValue = new WDHeure();
				if (this.use12HourClock) {
					int hourValue = Integer.parseInt(currentValue
							.substring(0, 2));
					if (hourValue == 0) {
						this.timeValue.setHour(12);
						this.timeValue.setAmPm(LOOKUP_STRINGS[4]);
					} else if (hourValue == 12) {
						this.timeValue.setHour(12);
						this.timeValue.setAmPm(LOOKUP_STRINGS[3]);
					} else if (hourValue > 12) {
						hourValue -= 12;
						this.timeValue.setHour(hourValue);
						this.timeValue.setAmPm(LOOKUP_STRINGS[3]);
					} else {
						this.timeValue.setHour(hourValue);
						this.timeValue.setAmPm(LOOKUP_STRINGS[4]);
					}
				} else {
					this.timeValue.setHour(Integer.parseInt(currentValue
							.substring(0, 2)));
				}

				if (currentValue.length() >= 4) {
					this.timeValue.setMinute(Integer.parseInt(currentValue
							.substring(2, 4)));
				} else {
					this.timeValue.setMinute(0);
				}

				this.timeValue.setSecond(0);
				this.timeValue.setMillisecond(0);
			}
			break;
		case MODE_HHMMSS:
			currentValue = this.leadingDigits(currentValue);
			if (currentValue.length() < 2) {
				this.timeValue = null;
			} else {
				this.timeValue = new WDHeure();
				if (this.use12HourClock) {
					int hourValue = Integer.parseInt(currentValue
							.substring(0, 2));
					if (hourValue == 0) {
						this.timeValue.setHour(12);
						this.timeValue.setAmPm(LOOKUP_STRINGS[4]);
					} else if (hourValue == 12) {
						this.timeValue.setHour(12);
						this.timeValue.setAmPm(LOOKUP_STRINGS[3]);
					} else if (hourValue > 12) {
						hourValue -= 12;
						this.timeValue.setHour(hourValue);
						this.timeValue.setAmPm(LOOKUP_STRINGS[3]);
					} else {
						this.timeValue.setHour(hourValue);
						this.timeValue.setAmPm(LOOKUP_STRINGS[4]);
					}
				} else {
					this.timeValue.setHour(Integer.parseInt(currentValue
							.substring(0, 2)));
				}

				if (currentValue.length() >= 4) {
					this.timeValue.setMinute(Integer.parseInt(currentValue
							.substring(2, 4)));
					if (currentValue.length() >= 6) {
						this.timeValue.setSecond(Integer.parseInt(currentValue
								.substring(4, 6)));
					} else {
						this.timeValue.setSecond(0);
					}
				} else {
					this.timeValue.setMinute(0);
					this.timeValue.setSecond(0);
				}

				this.timeValue.setMillisecond(0);
			}
			break;
		case MODE_HHMMSSCC:
			currentValue = this.leadingDigits(currentValue);
			if (currentValue.length() < 2) {
				this.timeValue = null;
			} else {
				this.timeValue = new WDHeure();
				if (this.use12HourClock) {
					int hourValue = Integer.parseInt(currentValue
							.substring(0, 2));
					if (hourValue == 0) {
						this.timeValue.setHour(12);
						this.timeValue.setAmPm(LOOKUP_STRINGS[4]);
					} else if (hourValue == 12) {
						this.timeValue.setHour(12);
						this.timeValue.setAmPm(LOOKUP_STRINGS[3]);
					} else if (hourValue > 12) {
						hourValue -= 12;
						this.timeValue.setHour(hourValue);
						this.timeValue.setAmPm(LOOKUP_STRINGS[3]);
					} else {
						this.timeValue.setHour(hourValue);
						this.timeValue.setAmPm(LOOKUP_STRINGS[4]);
					}
				} else {
					this.timeValue.setHour(Integer.parseInt(currentValue
							.substring(0, 2)));
				}

				if (currentValue.length() >= 4) {
					this.timeValue.setMinute(Integer.parseInt(currentValue
							.substring(2, 4)));
					if (currentValue.length() >= 6) {
						this.timeValue.setSecond(Integer
								.parseInt(currentValue
										.substring(4, 6)));
						if (currentValue.length() >= 8) {
							this.timeValue.setMillisecond(Integer
									.parseInt(currentValue
											.substring(6, 8) + ""));
						} else {
							this.timeValue.setMillisecond(0);
						}
					} else {
						this.timeValue.setSecond(0);
						this.timeValue.setMillisecond(0);
					}
				} else {
					this.timeValue.setMinute(0);
					this.timeValue.setSecond(0);
					this.timeValue.setMillisecond(0);
				}
			}
			break;
		case MODE_HH_MM_SS:
			if (currentValue.length() < 2) {
				this.timeValue = null;
			} else {
				try {
					this.timeValue = new WDHeure();
					if (this.use12HourClock) {
						int hourValue = Integer.parseInt(currentValue
								.substring(0, 2));
						if (hourValue == 0) {
							this.timeValue.setHour(12);
							this.timeValue.setAmPm(LOOKUP_STRINGS[4]);
						} else if (hourValue == 12) {
							this.timeValue.setHour(12);
							this.timeValue.setAmPm(LOOKUP_STRINGS[3]);
						} else if (hourValue > 12) {
							hourValue -= 12;
							this.timeValue.setHour(hourValue);
							this.timeValue.setAmPm(LOOKUP_STRINGS[3]);
						} else {
							this.timeValue.setHour(hourValue);
							this.timeValue.setAmPm(LOOKUP_STRINGS[4]);
						}
					} else {
						this.timeValue.setHour(Integer.parseInt(currentValue
								.substring(0, 2)));
					}

					// The colon mode reads fixed character positions past the separators: minutes
					// at 3..4 and seconds at 6..7; a parse failure here clears the time.
					if (currentValue.length() >= 5) {
						this.timeValue.setMinute(Integer.parseInt(currentValue
								.substring(3, 5)));
						if (currentValue.length() >= 8) {
							this.timeValue.setSecond(Integer.parseInt(currentValue
									.substring(6, 8)));
						} else {
							this.timeValue.setSecond(0);
						}
					} else {
						this.timeValue.setMinute(0);
						this.timeValue.setSecond(0);
					}

					this.timeValue.setMillisecond(0);
				} catch (Exception ex) {
					this.timeValue = null;
				}
			}
			break;
		// MODE_DD_MM_YYYY reads fixed positions without a try block, so a non-numeric part throws
		// to the caller.
		case MODE_DD_MM_YYYY:
			if (currentValue.length() < 2) {
				this.dateValue = null;
			} else {
				this.dateValue = new WDDate();
				this.dateValue.setDay(Integer.parseInt(currentValue
						.substring(0, 2)));
				if (currentValue.length() >= 5) {
					this.dateValue.setMonth(Integer.parseInt(currentValue
							.substring(3, 5)));
					if (currentValue.length() >= 10) {
						this.dateValue.setYear(Integer.parseInt(currentValue
								.substring(6, 10)));
					}
				}
			}
		}

		// forceUpdate becomes includeTerminalPlaceholder.
		this.owner.modifValeurInterne(this
				.buildFormattedValue(forceUpdate, peerEditor));
		return this.formatValue(peerEditor);
	}

	/**
	 * Installs a new mask. Special keys are first replaced by the project's date and time masks,
	 * DATETIME_KEY also replacing entry 26 by entry 15 in the time mask; RELATIVE_DATE_KEY instead
	 * drops the buffer and returns without tokenizing. Otherwise the mask is stored before the
	 * pattern tests that read it, monthNameReadOnly is set before tokenizeMask reads it, and the
	 * placeholder text seeds the buffer.
	 */
	@Override
	public void notifyText(String newMask) {
		if (!this.buffer.equals("")) {
			this.buffer = new StringBuffer();
			this.tokens.clear();
		}

		// Reset so appendToken records the highest codes of this mask only.
		this.maxDateCode = -1;
		this.maxTimeCode = -1;
		// Entry 40 picks masks by the enabled parts: date and time, date only, or time only.
		if (newMask.equals(LOOKUP_STRINGS[40])) {
			if (this.timeEnabled) {
				newMask = WDProjet.getInstance().getFormatMasqueDate() + " "
						+ WDProjet.getInstance().getFormatMasqueHeure();
			} else if (this.dateEnabled) {
				newMask = WDProjet.getInstance().getFormatMasqueDate();
			} else {
				newMask = WDProjet.getInstance().getFormatMasqueHeure();
			}
		} else if (newMask.equals(DATE_KEY)) {
			newMask = WDProjet.getInstance().getFormatMasqueDate();
			this.flagSet = true;
		} else if (newMask.equals(TIME_KEY)) {
			newMask = WDProjet.getInstance().getFormatMasqueHeure();
			this.flagSet = true;
		} else if (newMask.equals(DATETIME_KEY)) {
			newMask = WDProjet.getInstance().getFormatMasqueDate()
					+ " "
					+ StringTools.replace(
							WDProjet.getInstance().getFormatMasqueHeure(),
							LOOKUP_STRINGS[26], LOOKUP_STRINGS[15]);
		} else if (newMask.equals(RELATIVE_DATE_KEY)) {
			this.editBuffer = null;
			this.relativeFormatter = new RelativeDateFormatter();
			return;
		}

		this.mask = newMask;
		this.monthNameReadOnly = this.matchesDatePattern()
				|| this.matchesTimePattern();
		String placeholders = this.tokenizeMask(newMask);
		this.editBuffer.setText(placeholders);
		// use12HourClock is derived after tokenizing, since tokenizeMask does not read it.
		this.use12HourClock = this.hasPmMarker();
	}

	/**
	 * Checks a key in a two-digit month, also used for unpadded 12-hour hours. A first digit other
	 * than '0' or '1' stands alone and jumps to the next field; '0' or '1' waits for a second. The
	 * second digit must make 1..12 with the first, so '1' then '3' and '0' then '0' are both
	 * rejected. An empty first slot or any exception rejects the key and leaves the caret at
	 * targetIndex.
	 */
	public String formatMonthToken(char currentChar,
			MaskToken definition, int targetIndex,
			int relativeOffset) {
		try {
			if (relativeOffset == 0) {
				if (currentChar != '0' && currentChar != '1') {
					updateSelection(targetIndex, definition);
					return "" + currentChar;
				} else {
					selectionStart = targetIndex + 1;
					selectionEnd = targetIndex + 2;
					return "" + currentChar;
				}
			} else {
				// The first digit is read from the display at the field's trimmed start.
				char firstDigit = editBuffer.getDisplay().charAt(
						definition.getPosition() - firstTokenIndex);
				if (firstDigit != PLACEHOLDER_CHAR) {
					int target = Integer.parseInt("" + firstDigit
							+ currentChar);
					if (target > 0 && target <= 12) {
						updateSelection(targetIndex, definition);
						return "" + currentChar;
					} else {
						return "";
					}
				} else {
					selectionStart = targetIndex;
					selectionEnd = targetIndex;
					return "";
				}
			}
		} catch (Exception e) {
			selectionStart = targetIndex;
			selectionEnd = targetIndex;
			return "";
		}
	}

	@Override
	public void reset() {
		this.mask = null;
		this.buffer = null;
		if (this.tokens != null) {
			this.tokens.clear();
			this.tokens = null;
		}

		this.dateValue = null;
		this.timeValue = null;
		this.owner = null;
		if (this.editBuffer != null) {
			this.editBuffer.clear();
			this.editBuffer = null;
		}
	}

	/**
	 * Minute and second fields are range-checked against entries 5 and 42.
	 */
	public String formatMinuteToken(char currentChar,
			MaskToken definition, int targetIndex, int relativeOffset) {
		return formatRangeToken(currentChar, definition, targetIndex,
				relativeOffset, LOOKUP_STRINGS[5], LOOKUP_STRINGS[42]);
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public int getStart() {
		return this.selectionStart;
	}

	/**
	 * Reads day, month and year from the buffer text field by field. Each segment is cut at the
	 * field position minus firstTokenIndex, and after a field's first entry the iterator skips its
	 * repeats, three for a year and one otherwise, so each field is read once. A blank month or
	 * year comes from a new WDDate; a blank day either ends with null, depending on a test of the
	 * mask, or takes entry 1. Any exception gives null.
	 */
	public WDDate parseDate(String targetText) {
		try {
			String dayText = "";
			String monthText = "";
			String yearText = "";
			Iterator<MaskToken> tokenIterator = this.tokens.iterator();

			while (tokenIterator.hasNext()) {
				MaskToken activeToken = tokenIterator.next();
				if (activeToken != null) {
					String segment = targetText.substring(activeToken.getPosition()
							- this.firstTokenIndex, activeToken.getPosition()
							- this.firstTokenIndex + activeToken.getLength());
					switch (activeToken.getType()) {
					case TOKEN_YEAR:
						// A year whose only empty slot is the last keeps its first three digits.
						if (segment.indexOf('_') == -1) {
							yearText = segment;
						} else if (segment.indexOf('_') == 3) {
							yearText = segment.substring(0, 3) + "";
						}

						tokenIterator.next();
						tokenIterator.next();
						tokenIterator.next();
						break;
					case TOKEN_SHORT_YEAR:
						if (segment.indexOf('_') == -1) {
							// A complete short year is prefixed with entry 0 to form the year
							// text.
							yearText = LOOKUP_STRINGS[0] + segment;
						}

						tokenIterator.next();
						break;
					case TOKEN_MONTH:
						if (segment.indexOf('_') == -1) {
							monthText = segment;
						} else if (segment.charAt(0) != '_') {
							monthText = "" + segment.charAt(0);
						}

						tokenIterator.next();
						break;
					case TOKEN_UNPADDED_MONTH:
						if (segment.indexOf('_') == -1) {
							monthText = segment;
						} else if (segment.charAt(0) != '_') {
							monthText = "" + segment.charAt(0);
						}

						tokenIterator.next();
						break;
					case TOKEN_DAY:
						if (segment.indexOf('_') == -1) {
							dayText = segment;
						} else if (segment.charAt(0) != '_') {
							dayText = "" + segment.charAt(0);
						}

						tokenIterator.next();
						break;
					case TOKEN_UNPADDED_DAY:
						if (segment.indexOf('_') == -1) {
							dayText = segment;
						} else if (segment.charAt(0) != '_') {
							dayText = "" + segment.charAt(0);
						}

						tokenIterator.next();
					}
				}
			}

			if (dayText.equals("")) {
				if (this.mask.indexOf("") != -1) {
					return null;
				}

				dayText = LOOKUP_STRINGS[1];
			}

			if (monthText.equals("")) {
				monthText = this.currentMonth();
			}

			if (yearText.equals("")) {
				yearText = this.currentYear();
			}

			return new WDDate(yearText + monthText + dayText);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Short years use the same bounds as hundredths, entries 5 and 7.
	 */
	public String formatShortYearToken(char currentChar, MaskToken definition,
			int targetIndex, int relativeOffset) {
		return this
				.formatRangeToken(currentChar, definition, targetIndex,
						relativeOffset, LOOKUP_STRINGS[5],
						LOOKUP_STRINGS[7]);
	}

	public int getMinOffset() {
		return 0;
	}

	/**
	 * Works like formatMonthToken with a 1..31 limit: a first digit from '4' to '9' stands alone
	 * and jumps to the next field, while '0'..'3' waits for a second. '3' then '5' makes 35 and is
	 * rejected; a rejection returns an empty string, which applyInput answers by restoring the
	 * owner's selection.
	 */
	public String formatDayOfMonthToken(char currentChar,
			MaskToken definition, int targetIndex,
			int relativeOffset) {
		String result = "";

		try {
			if (relativeOffset == 0) {
				if (currentChar != '1' && currentChar != '2'
						&& currentChar != '3' && currentChar != '0') {
					updateSelection(targetIndex, definition);
					result = "" + currentChar;
				} else {
					selectionStart = targetIndex + 1;
					selectionEnd = targetIndex + 2;
					result = "" + currentChar;
				}
			} else {
				char firstDigit = editBuffer.getDisplay().charAt(
						definition.getPosition() - firstTokenIndex);
				if (firstDigit != PLACEHOLDER_CHAR) {
					int target = Integer.parseInt("" + firstDigit
							+ currentChar);
					if (target > 0 && target <= 31) {
						updateSelection(targetIndex, definition);
						result = "" + currentChar;
					} else {
						result = "";
					}
				} else {
					result = "";
				}
			}
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Picks the hour rule: in 12-hour mode a padded hour is range-checked against entries 1 and 2
	 * and an unpadded hour follows the 1..12 month rule; in 24-hour mode entries 5 and 10 bound
	 * it.
	 */
	public String formatHourToken(char currentChar,
			MaskToken definition, int targetIndex, int relativeOffset) {
		return this.use12HourClock ? (definition.getType() != TOKEN_UNPADDED_HOUR ? this
				.formatRangeToken(currentChar, definition, targetIndex,
						relativeOffset, LOOKUP_STRINGS[1],
						LOOKUP_STRINGS[2])
						: this.formatMonthToken(currentChar, definition,
								targetIndex, relativeOffset))
				: this.formatRangeToken(currentChar, definition, targetIndex,
						relativeOffset, LOOKUP_STRINGS[5],
						LOOKUP_STRINGS[10]);
	}

	/**
	 * Sets the raw-value layout and derives timeEnabled from it. tokenizeMask reads timeEnabled,
	 * so a mask already tokenized by notifyText keeps the fields it got under the old value.
	 */
	public void setMaskType(String typeName) {
		this.maskType = codeForMask(typeName);
		this.timeEnabled = this.isDateTimeMode();
	}

	public WDHeure getTime() {
		return this.timeValue;
	}

	/**
	 * Reads hour, minute, second, hundredths, milliseconds and AM/PM from the buffer text. It
	 * returns null when the text is shorter than tokens, when no hour is filled, or on any
	 * exception. It does not skip repeated entries, so a multi-slot field is extracted once per
	 * slot with the same result each time. Blank minutes, seconds and hundredths default to entry
	 * 5.
	 */
	public WDHeure parseTime(String timeText) {
		WDHeure heure;
		try {
			String hourText = "";
			String minuteText = "";
			String secondText = "";
			String centisecondText = "";
			String millisecondText = "";
			String amPmMarker = "";
			if (timeText.length() < this.tokens.size()) {
				heure = null;
			} else {
				Iterator<MaskToken> tokenIterator = this.tokens.iterator();

				while (tokenIterator.hasNext()) {
					MaskToken activeToken = tokenIterator.next();
					if (activeToken != null) {
						String segment = timeText.substring(activeToken.getPosition()
								- this.firstTokenIndex, activeToken.getPosition()
								- this.firstTokenIndex + activeToken.getLength());
						switch (activeToken.getType()) {
						case TOKEN_HOUR:
						case TOKEN_UNPADDED_HOUR:
							if (segment.indexOf('_') == -1) {
								hourText = segment;
							} else if (segment.charAt(0) != '_') {
								hourText = "" + segment.charAt(0);
							}
							// In 12-hour mode the hour is brought back to the 1..12 range
							if (this.use12HourClock && !hourText.equals("")) {
								// A 0 hour becomes entry 2 and 13..23 lose 12; hour text that
								// fails to parse is dropped, which later makes the whole result
								// null.
								try {
									int hourValue = Integer.parseInt(hourText);
									if (hourValue == 0) {
										hourText = LOOKUP_STRINGS[2];
									} else if (hourValue > 12) {
										hourValue -= 12;
										hourText = "" + hourValue;
									}
								} catch (Exception e) {
									hourText = "";
								}
							}
							break;
						case TOKEN_MINUTE:
							if (segment.indexOf('_') == -1) {
								minuteText = segment;
							} else if (segment.charAt(0) != '_') {
								minuteText = "" + segment.charAt(0);
							}
							break;
						case TOKEN_SECOND:
							if (segment.indexOf('_') == -1) {
								secondText = segment;
							} else if (segment.charAt(0) != '_') {
								secondText = "" + segment.charAt(0);
							}
							break;
						case TOKEN_HUNDREDTHS:
							if (segment.indexOf('_') == -1) {
								centisecondText = segment;
							} else if (segment.charAt(0) != '_') {
								centisecondText = "" + segment.charAt(0);
							}
							break;
						case TOKEN_AM_PM:
							if (segment.equals(LOOKUP_STRINGS[4])) {
								amPmMarker = LOOKUP_STRINGS[4];
							} else if (segment.equals(LOOKUP_STRINGS[3])) {
								amPmMarker = LOOKUP_STRINGS[3];
							} else {
								amPmMarker = "";
							}
							break;
						case TOKEN_MILLISECOND:
							if (segment.indexOf('_') == -1) {
								millisecondText = segment;
							} else if (segment.charAt(0) != '_') {
								// With only the first slot filled, that digit follows entry 5.
								millisecondText = LOOKUP_STRINGS[5] + segment.charAt(0);
							} else if (segment.charAt(1) != '_') {
								millisecondText = "" + segment.charAt(0)
										+ segment.charAt(1);
							}
							break;
						default:
							break;
						}
					}
				}

				if (hourText.equals("")) {
					heure = null;
				} else {
					if (minuteText.equals("")) {
						minuteText = LOOKUP_STRINGS[5];
					}

					if (secondText.equals("")) {
						secondText = LOOKUP_STRINGS[5];
					}

					if (centisecondText.equals("")) {
						centisecondText = LOOKUP_STRINGS[5];
					}

					heure = new WDHeure(hourText + minuteText + secondText);
					heure.setAmPm(amPmMarker);
					int milliseconds;
					// Milliseconds take precedence; otherwise hundredths are scaled by 10, e.g.
					// "45" gives 450.
					if (!millisecondText.equals("")) {
						milliseconds = Integer.parseInt(millisecondText);
					} else {
						milliseconds = Integer.parseInt(centisecondText) * 10;
					}

					heure.setMillisecond(milliseconds);
				}
			}
		} catch (Exception e) {
			heure = null;
		}

		return heure;
	}

	public String formatHundredthsToken(char currentChar, MaskToken definition,
			int targetIndex, int relativeOffset) {
		return this
				.formatRangeToken(currentChar, definition, targetIndex,
						relativeOffset, LOOKUP_STRINGS[5],
						LOOKUP_STRINGS[7]);
	}

	/**
	 * Three-slot millisecond field bounded by entries 8 and 9; being wider than two, a padded
	 * first key leaves the caret two slots on.
	 */
	public String formatMillisecondToken(char currentChar, MaskToken definition,
			int targetIndex, int relativeOffset) {
		return this.formatRangeToken(currentChar, definition, targetIndex,
				relativeOffset, LOOKUP_STRINGS[8],
				LOOKUP_STRINGS[9]);
	}

	/**
	 * Returns the digits before the first non-digit, e.g. "123-45" gives "123"; input that starts
	 * with a non-digit gives an empty string.
	 */
	public String leadingDigits(String sourceText) {
		StringBuffer resultBuffer = new StringBuffer("");

		for (int i = 0; i < sourceText.length(); ++i) {
			char currentChar = sourceText.charAt(i);
			if (Character.isDigit(currentChar)) {
				resultBuffer.append(currentChar);
			} else {
				return resultBuffer.toString();
			}
		}

		return resultBuffer.toString();
	}

	/**
	 * Only the marker's first slot takes keys: 'a' or 'A' writes entry 4 and 'p' or 'P' entry 3,
	 * then the selection moves to the next field. Digits and keys on the second slot are rejected.
	 */
	public String formatAmPmMarker(char currentChar, MaskToken definition,
			int targetIndex, int relativeOffset) {
		if (relativeOffset == 0) {
			if (Character.toUpperCase(currentChar) == 'A') {
				this.updateSelection(targetIndex, definition);
				return LOOKUP_STRINGS[4];
			} else if (Character.toUpperCase(currentChar) == 'P') {
				this.updateSelection(targetIndex, definition);
				return LOOKUP_STRINGS[3];
			}
		}

		return "";
	}

	/**
	 * Whole-mask regular-expression tests against entries 41 and 6; either match makes
	 * monthNameReadOnly true.
	 */
	public boolean matchesTimePattern() {
		return this.mask.matches(LOOKUP_STRINGS[41]);
	}

	public boolean matchesDatePattern() {
		return this.mask.matches(LOOKUP_STRINGS[6]);
	}

	public WDDate getDate() {
		return this.dateValue;
	}

	/**
	 * Display text of the buffer; for a relative-date editor the buffer is null and this call
	 * throws.
	 */
	public String getBufferText() {
		return this.editBuffer.getDisplay();
	}

	public final boolean isFlagSet() {
		return this.flagSet;
	}

	/**
	 * Returns the mask; formatValue reads a peer's mask through this.
	 */
	@Override
	public String toString() {
		return this.mask;
	}
}
