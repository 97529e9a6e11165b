/*
 * Static helpers that break a string into lines sized for a box and pack the lines into one
 * delimited string. get_splited_text drives the main path. get_best_splited_text_setting searches
 * line counts by measuring a text prefix with an android Paint. get_best_splited_text_lines then
 * fills those lines word by word, and when the last line overflows it raises the shared
 * BEST_LINE_FONT's line count so the caller searches again. get_formated_print_text joins the
 * lines with GROUP_SEP and KEY_SEP. Font sizes come from BitmapUtils.decide_text_font_size.
 */
package com.zaldebex.framework.util;

import android.graphics.Paint;
import android.graphics.Rect;

public class TextUtils {

    public final static int FONT_RATE = 20;
    
    /**
     * @param cr
     * @return is a Chinese char?
     */
    public static boolean is_cn_char(char cr) {
        boolean res = false;
        // Only code units 0x4E00 through 0x9FBB inclusive count, a range inside the CJK Unified
        // Ideographs block; anything else gives false.
        if (cr >= 0x4e00 && cr <= 0x9fbb) {
            res = true;
        }
        return res;
    }

    /**
     * Width divided by this gives a nominal character width used as a line height, e.g. width 82
     * gives 10; widths of 8 or less give 0, and the page and old split helpers then return early.
     */
    static final float TEXT_RATE = 8.2f;
    static final int MIN_DETAILPANE_FONT_SIZE = 15;
    static final int MAX_DETAILPANE_PAGE_NUM = 100;

    /**
     * 
     * @param str
     * @param width
     * @return how many pages the inputed str will be displayed on
     */
    public static int get_text_page_num(String str, int width, int height,
            float page_rate) {
        int res = 1;
        int char_width = (int) (width / TEXT_RATE);
        if (str == null || char_width == 0) {
            return res;
        }
        int page_cnt = 1;
        for (page_cnt = 1; page_cnt < MAX_DETAILPANE_PAGE_NUM; ++page_cnt) {

            // The first page uses the full height and later pages page_rate of it, truncated
            // before the integer division, with at least one line. Example: height 200, char width
            // 10, page_rate 0.5 gives 20 lines on page 1 and 10 afterwards.
            int text_line_number = Math.max(1, (int) ((page_cnt == 1 ? 1 : page_rate) * height) / char_width);
            int text_width = str.length() / text_line_number / page_cnt;
            if (text_width <= 1) {
                return page_cnt;
            }
            String test_str = str.substring(0, text_width);
            // A page count is accepted once a line-length prefix gets a font size of at least
            // MIN_DETAILPANE_FONT_SIZE in a width by char_width box; if no count below
            // MAX_DETAILPANE_PAGE_NUM is accepted, that maximum is returned.
            int text_size = BitmapUtils.decide_text_font_size(test_str, width, char_width);
            if (text_size >= MIN_DETAILPANE_FONT_SIZE) {
                return page_cnt;
            }
        }
        return page_cnt;
    }

    /**
     * separates a line's rate from its text in the formated print
     */
    public final static String KEY_SEP = "^";
    /**
     * group the formated print
     */
    public final static String GROUP_SEP = "~";
    
    public static String get_splited_text_OLD(String str, int width, int height) {
        int char_width = (int) (width / TEXT_RATE);
        if (str == null || char_width == 0) {
            return str;
        }

        // Lines that fit when each is one nominal character width high; with one line or less, or
        // one character or less per line, the text comes back unsplit.
        int max_line_number = height / char_width;
        if (max_line_number <= 1) {
            return str;
        }

        int one_line_max_size = str.length() / max_line_number;
        if (one_line_max_size <= 1) {
            return str;
        }
        
        boolean is_cn = false;
        // The text counts as Chinese if its first, middle or last character passes is_cn_char;
        // Chinese text is split into single characters with an empty pattern, other text on single
        // spaces.
        if (is_cn_char(str.charAt(0)) || is_cn_char(str.charAt(str.length() / 2))
                || is_cn_char(str.charAt(str.length() - 1))) {
            is_cn = true;
        }
        
        String ch_split = "";
        if (!is_cn) {
            ch_split  = " ";
        } 
        String words[] = str.split(ch_split);
        if (words == null || words.length <= 1) {
            return str;
        }
        String lines[] = new String[max_line_number];
        int percent[] = new int[max_line_number];
        int index = 0;
        // Greedy fill: a line always takes its first word, the last line takes every word left,
        // and other lines add words while the unused budget over the next word's length plus one
        // is at least TEXT_WORD_ACCEPT_RATE. Example: budget 20, 15 used, a 4-letter word gives 5
        // / 5 = 1.0 and joins; with 18 used, a 6-letter word gives 2 / 7 ≈ 0.29 and ends the line.
        for (int i = 0; i < max_line_number && index < words.length; ++i) {
            StringBuilder builder = new StringBuilder();
            int size = 0;
            boolean end_line = false;
            if (i + 1 == max_line_number) {
                end_line = true; // is last line
            }
            boolean first_word = true;
            while (true) {
                if (end_line || first_word
                        || ((float) (one_line_max_size - size)) / (words[index].length() + 1) >= TEXT_WORD_ACCEPT_RATE) {
                    first_word = false;
                } else {
                    break;
                }
                builder.append(words[index]);
                size += words[index].length() + ch_split.length(); // one space
                // between two words, for
                // a word we can forget it
                index++;
                if (index >= words.length) {
                    break;
                }
                builder.append(ch_split);
            }
            // If the words run out early, the remaining entries stay null, and
            // get_formated_print_text skips them.
            lines[i] = builder.toString();
            percent[i] = 1;
        }
        String res = get_formated_print_text(lines, percent);
        return res;
    }

    static float TEXT_WORD_ACCEPT_RATE = 0.40f;

    // holder for a resulting font size
    public static class FontSize {
        /**
         * Output slot filled by get_splited_text; it is set to -1 on entry and stays -1 when no
         * font size was chosen.
         */
        public int fs;
    }

    /**
     * best_font_size -1 means no measured size fitted; get_best_splited_text_lines may raise
     * best_line_cnt in place.
     */
    public static class BEST_LINE_FONT {
        public int best_font_size;
        public int best_line_cnt;
    }
    
    /**
     * decide how many line text will split to, and it's best font size to show
     * 
     * @param text
     * @param max_width
     * @param max_height
     * @param curr_line_cnt
     */
    public static BEST_LINE_FONT get_best_splited_text_setting(
            String text, int max_width, int max_height, int curr_line_cnt) {
        BEST_LINE_FONT blf = new BEST_LINE_FONT();
        int best_line_cnt = 1;
        // Returned when no count fits: one line and no size, so a caller sees a count below the
        // one it passed.
        int best_font_size = -1;
        float best_font_rate = 0f;
        Paint paint = new Paint();
        while (true) {
            int line_width = max_width;
            // curr_line_cnt must be at least 1; each pass tries one more line, so the loop ends
            // once the line height or the characters per line become too small.
            int line_height = max_height / curr_line_cnt;
            if (line_width <= TEXT_RATE || line_height <= TEXT_RATE) {
                break;
            }

            int text_per_line = text.length() / curr_line_cnt;
            if (text_per_line <= 1) {
                break;
            }

            String test_str = text
                    .substring(0, text_per_line);
            int font_size = BitmapUtils.decide_text_font_size(test_str, line_width,
                    line_height);
            paint.setTextSize(font_size);
            Rect pic_str_rect = new Rect();
            paint.getTextBounds(test_str, 0, test_str.length(), pic_str_rect);
            int str_width = pic_str_rect.width();
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            int fontHeight = (int) Math.ceil(fontMetrics.descent
                    - fontMetrics.ascent);
            if (str_width == line_width && fontHeight == line_height) {
                best_line_cnt = curr_line_cnt;
                best_font_size = font_size;
                break;
            }
            // A size overflowing by at most 5 pixels each way still counts, and the count whose
            // sample fills the largest share of its line box wins. Example: a 280 by 45 sample in
            // a 300 by 50 box gives 12600 / 15000 = 0.84.
            if (str_width <= line_width + 5 && fontHeight <= line_height + 5) {
                float rate = (str_width * fontHeight) / (line_width * line_height * 1.0f);
                if (rate > best_font_rate) {
                    best_line_cnt = curr_line_cnt;
                    best_font_size = font_size;
                    best_font_rate = rate;
                }
            }
            ++curr_line_cnt;
        }
        blf.best_line_cnt = best_line_cnt;
        blf.best_font_size = best_font_size;
        return blf;
    }
    
    /**
     * get the best splited text lines
     * 
     * @param text
     * @param words
     * @param max_width
     * @param max_height
     * @param blf
     * @param ch_split
     * @return text lines, or null when the last line has no room left
     */
    public static String[] get_best_splited_text_lines(
            String text, String words[], int max_width, int max_height, BEST_LINE_FONT blf, String ch_split) {
        String lines[] = null;
        if (blf == null || blf.best_line_cnt <= 0) {
            lines = new String[] {
                    text
            };
            return lines;
        }

        int one_line_max_size = text.length() / blf.best_line_cnt;
        if (one_line_max_size <= 1) {
            lines = new String[] {
                    text
            };
            return lines;
        }

        lines = new String[blf.best_line_cnt];
        Paint paint = new Paint();
        int index = 0;
        for (int i = 0; i < blf.best_line_cnt && index < words.length; ++i) {
            StringBuilder builder = new StringBuilder();
            int size = 0;
            boolean end_line = false;
            if (i + 1 == blf.best_line_cnt) {
                end_line = true; // is last line
            }
            boolean first_word = true;
            boolean has_got_room = false;
            while (true) {
                // After a word passes the pixel check, has_got_room lets the next word skip the
                // character-ratio test, so for non-empty words the measured width decides.
                if (end_line
                        || first_word
                        || has_got_room
                        || ((float) (one_line_max_size - size)) / (words[index].length() + 1) >= TEXT_WORD_ACCEPT_RATE) {
                    has_got_room = false;
                } else {
                    break;
                }
                if (words[index] != null && words[index].length() > 0) {
                    String test_str = builder.toString();
                    test_str += words[index];
                    int font_size = 0;
                    // Without a chosen size, each candidate line is measured at the size
                    // decide_text_font_size gives it for the full width and one line's share of
                    // the height.
                    if (-1 == blf.best_font_size) {
                        font_size = BitmapUtils.decide_text_font_size(test_str,
                            max_width, max_height / blf.best_line_cnt);
                    } else {
                        font_size = blf.best_font_size;
                    }
                    paint.setTextSize(font_size);
                    Rect pic_str_rect = new Rect();
                    paint.getTextBounds(test_str, 0, test_str.length(), pic_str_rect);
                    int str_width = pic_str_rect.width();
                    has_got_room = str_width < max_width ? true : false;
                    if (!has_got_room) {
                        // Overflow on the last line grows blf.best_line_cnt by one and returns
                        // null so get_splited_text searches again from that count; on other lines
                        // the word waits for the next line, and a first word wider than the box
                        // leaves an empty line.
                        if (end_line) {
                            blf.best_line_cnt = blf.best_line_cnt + 1;
                            return null;
                        }
                        break;
                    }
                }
                first_word = false;
                builder.append(words[index]);
                size += words[index].length() + ch_split.length(); // one space
                // between two words, for
                // a word we can forget it
                index++;
                if (index >= words.length) {
                    break;
                }
                builder.append(ch_split);
            }
            lines[i] = builder.toString();
        }
        return lines;
    }

    public static String get_splited_text(String str, int width, int height, FontSize font_size, boolean keep_special_char) {
        font_size.fs = -1;

        int char_width = (int) (width / TEXT_RATE);

        if (is_empty_string(str) || char_width == 0) {
            return str;
        }

        // replace the separators, so the text is not parsed as a formated print
        if (!keep_special_char) {
            // Either separator character is replaced, so "a~b^c" becomes "a-b-c".
            str = str.replaceAll("\\" + GROUP_SEP + "|" + "\\" + KEY_SEP, "-");
        }

        // Fixed to true, so the split below always uses an empty pattern and each character is one
        // word; a one-character text is returned as it is.
        boolean is_cn = true;

        String ch_split = "";
        if (!is_cn) {
            ch_split = " ";
        }
        String words[] = str.split(ch_split);
        if (words == null || words.length <= 1) {
            return str;
        }

        BEST_LINE_FONT blf = new BEST_LINE_FONT();
        blf.best_line_cnt = 1;
        String lines[] = null;
        while (true) {
            int lc = blf.best_line_cnt;
            // Each pass searches from the current count; a result below lc means nothing from
            // there on fitted and the search fell back to one line.
            blf = get_best_splited_text_setting(str, width, height, blf.best_line_cnt);
            boolean sl = blf.best_line_cnt < lc ? true : false;
            lines = get_best_splited_text_lines(str, words, width, height, blf, ch_split);
            // After that fallback, lines that still overflow give way to the whole text as one
            // line with no font size; otherwise a null result retries with the count
            // get_best_splited_text_lines raised.
            if (sl) {
                if (lines == null) {
                    blf.best_line_cnt = 1;
                    blf.best_font_size = -1;
                    lines = new String[] {
                            str
                    };
                    break;
                }
            }
            if (lines != null) {
                break;
            }
        }

        // One rate of 1 per line, matching the length of lines, since get_formated_print_text
        // returns null on a length mismatch.
        int percent[] = new int[blf.best_line_cnt];
        for (int i = 0; i < percent.length; ++i) {
            percent[i] = 1;
        }
        font_size.fs = blf.best_font_size;
        String res = get_formated_print_text(lines, percent);
        return res;
    }

    /**
     * group string by group, and new all the string to be one string with
     * special splited format
     * 
     * @param texts
     * @param rates
     */
    public static String get_formated_print_text(String[] texts, int[] rates) {
        StringBuilder res = new StringBuilder();
        if (texts == null || rates == null || texts.length < 1 || rates.length < 1
                || texts.length != rates.length) {
            return null;
        }
        // The first line is written bare and rates[0] is not read; each later non-null line is
        // written as GROUP_SEP, its rate, KEY_SEP and the text, so {"ab","cd"} with rates {1,1}
        // gives "ab~1^cd".
        res.append(texts[0]);
        for (int i = 1; i < texts.length; ++i) {
            if (texts[i] == null) {
                continue;
            }
            res.append(GROUP_SEP);
            res.append(String.valueOf(rates[i])); // first set the rate
            res.append(KEY_SEP);
            res.append(texts[i]);
        }
        return res.toString();
    }

    public static boolean is_empty_string(String str) {
        boolean res = true;
        if (str != null && str.length() > 0) {
            res = false;
        }
        return res;
    }
}
