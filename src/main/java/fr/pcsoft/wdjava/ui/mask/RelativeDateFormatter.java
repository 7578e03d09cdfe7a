/*
 * Turns a date-time text into a relative phrase made of counts of years, months, weeks, days,
 * hours, minutes or seconds between that moment and the current clock. formatRelativeDate parses
 * the target, reads the clock and fills the difference fields with totals. chooseFormatText then
 * turns those totals into a message index, and getMessage fetches the project's pattern or a
 * bundled default. formatPattern rewrites the pattern's unit tokens and runs one compute helper,
 * which resets the fields and recomputes only the units that pattern shows, so smaller units
 * become remainders. Every call overwrites instance fields, so calls on one instance must not
 * overlap.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.Converter;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.utils.DateUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.time.LocalDate;
import java.util.Date;

public class RelativeDateFormatter {

    /**
     * Message indexes for getMessage: FUTURE_ values first, PAST_ values mirroring them in reverse
     * order, and TODAY only for a same-day text of at most eight characters.
     */
    private static final int FUTURE_YEARS = 0;
    private static final int FUTURE_YEAR = 1;
    private static final int FUTURE_MONTHS = 2;
    private static final int FUTURE_MONTH = 3;
    private static final int FUTURE_WEEKS = 4;
    private static final int FUTURE_WEEK = 5;
    private static final int FUTURE_DAYS = 6;
    private static final int FUTURE_DAY = 7;
    private static final int FUTURE_HOUR = 8;
    private static final int FUTURE_MINUTES = 9;
    private static final int FUTURE_SECONDS = 10;
    private static final int NOW = 11;
    private static final int PAST_SECONDS = 12;
    private static final int PAST_MINUTES = 13;
    private static final int PAST_HOUR = 14;
    private static final int PAST_DAY = 15;
    private static final int PAST_DAYS = 16;
    private static final int PAST_WEEK = 17;
    private static final int PAST_WEEKS = 18;
    private static final int PAST_MONTH = 19;
    private static final int PAST_MONTHS = 20;
    private static final int PAST_YEAR = 21;
    private static final int PAST_YEARS = 22;
    private static final int TODAY = 23;

    /**
     * Tokens that formatPattern searches for in a message pattern, each built once at class load
     * through toChars and decode.
     */
    private static final String MONTH_TOKEN_A = decode(toChars(""));
    private static final String MONTH_TOKEN_B = decode(toChars(""));
    private static final String WEEK_TOKEN = decode(toChars(""));
    private static final String DAY_TOKEN = decode(toChars(""));
    private static final String HOUR_TOKEN = decode(toChars(""));
    private static final String MINUTE_TOKEN = decode(toChars(""));
    private static final String SECOND_TOKEN = decode(toChars(""));
    private static final String PREFIX_A_TOKEN = decode(toChars(""));
    private static final String PREFIX_B_TOKEN = decode(toChars(""));
    /**
     * Index 0 prefixes bundle keys, 8 is the plural marker, 9 is passed to Converter.toDuration,
     * and the rest replace unit tokens in formatPattern.
     */
    private static final String[] REPLACEMENTS = new String[]{decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))};
    /**
     * Difference fields hold non-negative magnitudes, with direction kept only in isFuture;
     * helpers may replace totals with split remainders.
     */
    private int yearDiff = 0;
    private int monthDiff = 0;
    private int weekDiff = 0;
    private int dayDiff = 0;
    private long hourDiff = 0;
    private long minuteDiff = 0;
    private long secondDiff = 0;
    /**
     * Set by formatPattern from the largest unit its chosen branch shows, and read when the plural
     * marker is replaced.
     */
    private boolean usePlural = true;
    /**
     * Created on first use and reused through setValeur on later calls.
     */
    private WDDateHeure now = null;
    private WDDateHeure targetDate = null;
    /**
     * Set from now.compare(targetDate) > 0; selects between each mirrored FUTURE_ and PAST_ index.
     */
    private boolean isFuture = false;
    /**
     * Difference between targetDate and now; computeMinutes, computeHours and computeDurations
     * read its day, hour, minute and second parts.
     */
    private WDDuree duration = null;

    /**
     * XORs each character in place with one of five keys chosen by position modulo 5, then interns
     * the result; an empty array gives an empty string.
     */
    private static String decode(char[] chars) {
        for (int i = 0, length = chars.length; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * A one-character value is XORed here before decode XORs it again; longer values pass through
     * unchanged.
     */
    private static char[] toChars(String value) {
        char[] result = value.toCharArray();
        if (result.length == 1) {
            result[0] ^= '$';
        }
        return result;
    }

    /**
     * A project-defined pattern for the index wins; when it is null, the bundle key is
     * REPLACEMENTS[0] followed by the decimal index, so TODAY looks up the prefix followed by 23.
     */
    public String getMessage(int representationType) {
        String message = WDProjet.getInstance().getFormatMasqueDureeRelative(representationType);
        if (message == null) {
            message = MessageBundle.getString(REPLACEMENTS[0] + representationType);
        }
        return message;
    }

    /**
     * Clears only the seven counters; dates, isFuture, duration and usePlural survive, so callers
     * save any counter they still need before calling.
     */
    private void resetFields() {
        yearDiff = 0;
        monthDiff = 0;
        weekDiff = 0;
        dayDiff = 0;
        hourDiff = 0;
        minuteDiff = 0;
        secondDiff = 0;
    }

    /**
     * Sets monthDiff to whole months between the two dates and returns the leftover days. Example:
     * same month, days 3 and 17, gives monthDiff 0 and 14 days; with a two-month gap, isFuture,
     * now on the 10th and target on the 25th, it gives monthDiff 2 and 15 days.
     */
    private int countRemainingDays() {
        int result = 0;
        int totalMonthsDiff = Math.abs(
                now.getMonth() + now.getYear() * 12
                        - (targetDate.getMonth() + targetDate.getYear() * 12));

        if (totalMonthsDiff == 0) {
            this.monthDiff = totalMonthsDiff;
            result = Math.abs(now.getDay() - targetDate.getDay());
        } else {
            // When the day numbers cross, one month fewer is counted and the days run across a
            // month end using that month's day count from DateUtils.getMonth.
            int adjustedDiff = totalMonthsDiff - 1;
            if (isFuture) {
                if (now.getDay() > targetDate.getDay()) {
                    this.monthDiff = adjustedDiff;
                    result = Math.abs(targetDate.getDay() - DateUtils.getMonth(targetDate.getYear(), targetDate.getMonth()).getDayCount()) + now.getDay();
                } else if (targetDate.getDay() == now.getDay()) {
                    // Equal day numbers leave a whole number of months and 0 leftover days.
                    this.monthDiff = adjustedDiff +  1;
                } else {
                    this.monthDiff = adjustedDiff + 1;
                    result = Math.abs(targetDate.getDay() - now.getDay());
                }
            } else if (now.getDay() < targetDate.getDay()) {
                this.monthDiff = adjustedDiff;
                result = Math.abs(now.getDay() - DateUtils.getMonth(now.getYear(), now.getMonth()).getDayCount()) + targetDate.getDay();
            } else if (now.getDay() == targetDate.getDay()) {
                this.monthDiff = adjustedDiff + 1;
            } else {
                this.monthDiff = adjustedDiff +  1;
                result = Math.abs(targetDate.getDay() - now.getDay());
            }
        }
        return result;
    }

    /**
     * Splits the calendar-year gap into whole years and months and returns leftover days, which
     * stay 0 unless no whole year remains and countRemainingDays runs. yearDiff is read before
     * resetFields because the reset clears it.
     */
    private int computeDayOffset() {
        int result = 0;
        int yearDelta = yearDiff;
        resetFields();

        if (yearDelta == 0) {
            this.yearDiff = 0;
            result = countRemainingDays();
        } else if (isFuture) {
            // If the target's month and day are not past now's in the calendar, every year counts
            // and monthDiff is the plain month gap. Otherwise one year is dropped, and if none
            // remain the month and day split applies.
            if (targetDate.getMonth() == now.getMonth() && targetDate.getDay() <= now.getDay() || targetDate.getMonth() < now.getMonth()) {
                this.yearDiff = yearDelta;
                this.monthDiff = Math.abs(targetDate.getMonth() - now.getMonth());
            } else {
                this.yearDiff = yearDelta - 1;
                if (yearDiff == 0) {
                    result = countRemainingDays();
                } else {
                    // Example: target month 10 and now month 3 give 12 - 10 + 1 + 2 = 5 months.
                    this.monthDiff = 12 - targetDate.getMonth() + 1 + Math.abs(1 - now.getMonth());
                }
            }
        } else if (targetDate.getMonth() == now.getMonth() && targetDate.getDay() >= now.getDay() || targetDate.getMonth() > now.getMonth()) {
            this.yearDiff = yearDelta;
            this.monthDiff = Math.abs(targetDate.getMonth() - now.getMonth());
        } else {
            this.yearDiff = yearDelta - 1;
            if (yearDiff == 0) {
                result = countRemainingDays();
            } else {
                // Example: target month 2 and now month 11 give 2 + 1 = 3 months.
                this.monthDiff = targetDate.getMonth() + Math.abs(now.getMonth() - 12);
            }
        }
        return result;
    }

    /**
     * Splits the leftover days into weeks and days, for example 17 into 2 weeks and 3 days, while
     * monthDiff keeps the value countRemainingDays set.
     */
    private void computeWeeks() {
        resetFields();
        int result = countRemainingDays();
        this.weekDiff = result / 7;
        this.dayDiff = result - this.weekDiff * 7;
    }

    /**
     * Re-splits the total calendar-day gap into weeks and days, for example 10 into 1 week and 3
     * days, and clears every other unit.
     */
    private void computeWeekRemainder() {
        int savedDayDiff = dayDiff;
        resetFields();
        this.weekDiff = savedDayDiff / 7;
        this.dayDiff = savedDayDiff - weekDiff * 7;
    }

    /**
     * Folds days and hours into minutes and keeps seconds apart, for example 1 day, 2 hours and 5
     * minutes giving (2 + 24) * 60 + 5 = 1565.
     */
    private void computeMinutes() {
        resetFields();
        this.minuteDiff = (Math.abs(duration.getHours())
                + Math.abs(duration.getDays()) * 24) * 60 + Math.abs(duration.getMinutes());
        this.secondDiff = Math.abs(duration.getSeconds());
    }

    /**
     * Keeps the total day count and adds only the hour part of the duration, so both can be shown
     * together.
     */
    private void computeHours() {
        int savedDayDiff = dayDiff;
        resetFields();
        this.dayDiff = savedDayDiff;
        this.hourDiff = Math.abs(duration.getHours());
    }

    /**
     * Keeps only yearDiff before computeDayOffset re-splits it; leftover days become weeks and
     * days only when no whole year remains.
     */
    private void normalizeWeeks() {
        int savedYearDiff = yearDiff;
        resetFields();
        this.yearDiff = savedYearDiff;
        int result = computeDayOffset();
        if (yearDiff == 0) {
            this.weekDiff = result / 7;
            this.dayDiff = result - this.weekDiff * 7;
        }
    }

    /**
     * Folds days into hours and keeps minutes apart, for example 2 days and 3 hours giving 51
     * hours.
     */
    private void computeDurations() {
        resetFields();
        this.hourDiff = Math.abs(duration.getHours())
                + Math.abs(duration.getDays()) * 24;
        this.minuteDiff = Math.abs(duration.getMinutes());
    }

    /**
     * Uses the totals from formatRelativeDate, and the first matching case wins from top to
     * bottom. A gap of exactly one calendar day is checked before the seconds, so two times
     * minutes apart across midnight get the one-day index. Example: dayDiff 0 and 90 seconds give
     * secondDiff 90 and minuteDiff 1, which selects the minutes index.
     */
    private String chooseFormatText() {
        int index;
        if (dayDiff == 1) {
            index = isFuture ? FUTURE_DAY : PAST_DAY;
        } else if (secondDiff == 0) {
            index = NOW;
        } else if (secondDiff < 60) {
            index = isFuture ? FUTURE_SECONDS : PAST_SECONDS;
        } else if (minuteDiff < 60) {
            index = isFuture ? FUTURE_MINUTES : PAST_MINUTES;
        } else if (hourDiff < 24) {
            index = isFuture ? FUTURE_HOUR : PAST_HOUR;
        } else if (dayDiff > 1 && weekDiff == 0) {
            index = isFuture ? FUTURE_DAYS : PAST_DAYS;
        } else if (weekDiff == 1) {
            index = isFuture ? FUTURE_WEEK : PAST_WEEK;
        } else if (weekDiff > 1 && monthDiff == 0) {
            index = isFuture ? FUTURE_WEEKS : PAST_WEEKS;
        } else if (monthDiff == 1) {
            index = isFuture ? FUTURE_MONTH : PAST_MONTH;
        } else if (monthDiff > 1 && yearDiff == 0) {
            index = isFuture ? FUTURE_MONTHS : PAST_MONTHS;
        } else if (yearDiff == 1) {
            index = isFuture ? FUTURE_YEAR : PAST_YEAR;
        } else {
            index = isFuture ? FUTURE_YEARS : PAST_YEARS;
        }
        return getMessage(index);
    }

    /**
     * Without either prefix token, the first unit found in the order week, day, month, hour,
     * minute decides which helper runs and which field sets usePlural.
     */
    private String formatPattern(String text) {
        if (text.indexOf(PREFIX_A_TOKEN) < 0 && text.indexOf(PREFIX_B_TOKEN) < 0) {
            if (text.indexOf(WEEK_TOKEN) >= 0) {
                text = StringUtils.replace(text, WEEK_TOKEN, REPLACEMENTS[2]);
                if (text.indexOf(DAY_TOKEN) >= 0) {
                    text = StringUtils.replace(text, DAY_TOKEN, REPLACEMENTS[4]);
                    computeWeeks();
                }
                // When there is no day token, no helper runs and the totals from
                // formatRelativeDate are kept.
                this.usePlural = this.monthDiff >= 2;
            } else if (text.indexOf(DAY_TOKEN) >= 0) {
                text = StringUtils.replace(text, DAY_TOKEN, REPLACEMENTS[4]);
                if (text.indexOf(MONTH_TOKEN_A) >= 0 || text.indexOf(MONTH_TOKEN_B) >= 0) {
                    text = StringUtils.replace(text, MONTH_TOKEN_A, REPLACEMENTS[1]);
                    text = StringUtils.replace(text, MONTH_TOKEN_B, REPLACEMENTS[1]);
                    computeWeekRemainder();
                }
                this.usePlural = this.weekDiff >= 2;
            } else if (text.indexOf(MONTH_TOKEN_A) >= 0 || text.indexOf(MONTH_TOKEN_B) >= 0) {
                text = StringUtils.replace(text, MONTH_TOKEN_A, REPLACEMENTS[1]);
                text = StringUtils.replace(text, MONTH_TOKEN_B, REPLACEMENTS[1]);
                if (text.indexOf(HOUR_TOKEN) >= 0) {
                    text = StringUtils.replace(text, HOUR_TOKEN, REPLACEMENTS[3]);
                }
                // Runs whether or not an hour token was present.
                computeHours();
                this.usePlural = this.dayDiff >= 2;
            } else if (text.indexOf(HOUR_TOKEN) >= 0) {
                text = StringUtils.replace(text, HOUR_TOKEN, REPLACEMENTS[3]);
                if (text.indexOf(MINUTE_TOKEN) >= 0) {
                    text = StringUtils.replace(text, MINUTE_TOKEN, REPLACEMENTS[7]);
                }
                computeDurations();
                this.usePlural = this.hourDiff >= 2;
            } else if (text.indexOf(MINUTE_TOKEN) >= 0) {
                text = StringUtils.replace(text, MINUTE_TOKEN, REPLACEMENTS[7]);
                if (text.indexOf(SECOND_TOKEN) >= 0) {
                    text = StringUtils.replace(text, SECOND_TOKEN, REPLACEMENTS[5]);
                }
                computeMinutes();
                this.usePlural = this.minuteDiff >= 2;
            } else {
                if (text.indexOf(SECOND_TOKEN) >= 0) {
                    text = StringUtils.replace(text, SECOND_TOKEN, REPLACEMENTS[5]);
                }
                // The fallback recomputes minutes and seconds even when the pattern has no seconds
                // token.
                computeMinutes();
                this.usePlural = this.secondDiff >= 2;
            }
        } else {
            // A prefix token sends both prefix tokens to REPLACEMENTS[6], and year count decides
            // the plural.
            text = StringUtils.replace(text, PREFIX_A_TOKEN, REPLACEMENTS[6]);
            text = StringUtils.replace(text, PREFIX_B_TOKEN, REPLACEMENTS[6]);
            if (text.indexOf(WEEK_TOKEN) >= 0) {
                text = StringUtils.replace(text, WEEK_TOKEN, REPLACEMENTS[2]);
                normalizeWeeks();
            }
            this.usePlural = this.yearDiff >= 2;
        }
        return text;
    }

    /**
     * Returns the input unchanged when it is not a valid date-time or the chosen message is empty;
     * otherwise it returns the filled pattern.
     */
    public final String formatRelativeDate(String dateText) {
        String output = dateText;
        if (targetDate == null) {
            targetDate = new WDDateHeure(output);
        } else {
            targetDate.setValeur(output);
        }
        if (targetDate.isValid()) {
            if (now == null) {
                now = new WDDateHeure();
            } else {
                now.setValeur(Converter.fromDate(new Date()));
            }
            this.isFuture = now.compare(targetDate) > 0;
            // This is a calendar-year gap, not whole elapsed years, so 31 December and the next 1
            // January give 1.
            this.yearDiff = Math.abs(now.getYear() - targetDate.getYear());
            // Epoch-day numbers give a whole calendar-day gap that ignores the time of day.
            int targetDay = (int) LocalDate.of(targetDate.getYear(), targetDate.getMonth(), targetDate.getDay()).toEpochDay();
            int currentDay = (int) LocalDate.of(now.getYear(), now.getMonth(), now.getDay()).toEpochDay();
            this.dayDiff = Math.abs(targetDay - currentDay);
            if (dayDiff == 0 && dateText.length() <= 8) {
                output = getMessage(TODAY);
            } else {
                // Example: January 2023 and March 2024 give |1 + 2023 * 12 - (3 + 2024 * 12)| = 14
                // months.
                this.monthDiff = Math.abs(
                        now.getMonth() + now.getYear() * 12
                                - (targetDate.getMonth() + targetDate.getYear() * 12));
                int targetWeekDay = targetDate.getDayOfWeek();
                int nowWeekDay = now.getDayOfWeek();
                // align both days to the start of their week
                if (targetWeekDay != 1) {
                    targetDay = targetDay - targetWeekDay + 1;
                }
                if (nowWeekDay != 1) {
                    currentDay = currentDay - nowWeekDay + 1;
                }
                // Example: day 100 on weekday 3 moves to 98, and day 110 on weekday 6 moves to
                // 105, so weekDiff is 7 / 7 = 1.
                this.weekDiff = Math.abs(targetDay - currentDay) / 7;
                this.duration = Converter.toDuration(DateUtils.difference(targetDate, now), REPLACEMENTS[9]);
                // Minutes and hours come from integer division of the seconds, for example 7265
                // seconds giving 121 minutes and 2 hours.
                this.secondDiff = Math.abs(duration.getDuree()) / 1000;
                this.minuteDiff = secondDiff / 60;
                this.hourDiff = minuteDiff / 60;
                String result = chooseFormatText();
                if (!StringUtils.isEmpty(result)) {
                    result = formatPattern(result);
                    // The marker is replaced only when found past position 0, so a marker at the
                    // very start of the pattern is left as is.
                    if (result.indexOf(REPLACEMENTS[8]) > 0) {
                        result = StringUtils.replace(result, REPLACEMENTS[8], usePlural ? "" : "");
                    }
                    // StringUtils.format receives values in this fixed order: years, months,
                    // weeks, days, hours, minutes, seconds.
                    String[] arguments = new String[]{
                            String.valueOf(yearDiff),
                            String.valueOf(monthDiff),
                            String.valueOf(weekDiff),
                            String.valueOf(dayDiff),
                            String.valueOf(hourDiff),
                            String.valueOf(minuteDiff),
                            String.valueOf(secondDiff)};
                    output = StringUtils.format(result, arguments);
                }
            }
        }
        return output;
    }
}
