/*
 * Holds one grid record with alarm settings and converts it to and from its file layout: a decimal
 * length, '~', a base64 block of '^'-joined key/value pairs separated by '~', then optional raw
 * photo bytes. Loading goes from the File constructor to from_input_stream, which reads the prefix
 * through load_header, passes each pair to the matching string setter, then records the photo
 * offset in load_photo; validate then sets m_is_loaded. Saving calls vars2header, which runs
 * validate first and encodes the key list chosen by m_type. to_file writes that header and copies
 * the photo out of m_src_file starting at offset m_gphoto. Static helpers turn arrays into the
 * text forms used inside the header and back, and map grid cells between a board size and a
 * smaller centered one.
 */
package com.zaldebex.cd;

import android.content.Context;
import android.util.Base64;

import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.util.Base64Utils;
import com.zaldebex.framework.util.FileUtils;
import com.zaldebex.framework.util.TextUtils;
import com.zaldebex.framework.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * file format: length + '~' + variables + photo.
 * variables is encoded as base64 string: 'key1^value1~key2^value2~...~keyn^valuen'
 * variables string is also prepend by it length value
 * key-value pairs are separated by '~'
 * key and value are separated by '^'
 * photo is stored right after variables string
 */

public class Infor {
    /**
     * Source file this record was read from or will be saved to; photo bytes are copied from it at
     * offset m_gphoto, and to_file compares it with the target path to decide whether to write
     * through a temporary file.
     */
    public File m_src_file;
    /**
     * Set to true only by validate and cleared by init, clear and validate itself; true means the
     * fields passed the checks for the current m_type, which vars2header requires before producing
     * any header.
     */
    public boolean m_is_loaded;

    /**
     * Record kind, 1 to 3, or -1 when missing or out of range; it picks the key list in
     * vars2header and the checks in validate.
     */
    int m_type;
    String m_from;
    String m_to;
    String m_plain;
    String m_encrypt;
    /**
     * Style is kept in 1..5 and m_diff in 2..6 by check_integer, with -1 otherwise; m_diff is the
     * grid side, so validate requires m_seq to hold m_diff*m_diff entries.
     */
    int m_style;
    int m_diff;
    /**
     * One value per grid cell, each in 0..diff*diff-1 after validate; a cell counts as in place
     * when m_seq[i] == i, as get_percent uses. In the header it is written as 'p'-prefixed
     * numbers.
     */
    int[] m_seq;
    String m_gid;
    String m_thumb;
    /**
     * Byte offset of the photo inside m_src_file, equal to the length-prefix size counted by
     * load_header, or -1 when the file has no bytes after the header.
     */
    int m_gphoto;
    boolean m_is_succ;
    long m_time;
    String m_head;
    /**
     * Optional replacement style, grid side and sequence; -1 or null means the original values
     * apply, as get_real_style and get_real_diff show.
     */
    int m_new_style;
    int m_new_diff;
    int[] m_new_seq;
    /**
     * Step list whose first entry is the unit width read by analyze_steps; written with '|'
     * separators, and only when it has at least two entries.
     */
    int[] m_steps;
    int m_score;
    /**
     * Defaults to 0 instead of -1; validate resets it to 0 when it is not a cell index of the
     * m_diff grid.
     */
    int m_hide_id;

    // skip length of base64 header, base64 head and '~'
    // used when copy photo
    int m_header_base64_len;
    boolean m_mark_as_delete;

    //clock related variables
    int m_clock_time;
    /**
     * Seven day flags; get_clock_text labels index 0 to 6 with the mon to sun strings.
     * m_clock_time above counts minutes after midnight and is split into hours and minutes by /60
     * and %60.
     */
    boolean[] m_clock_date;
    /**
     * Path of the ring file, turned into a File by get_clock_ring_file; type-1 records fail
     * validate while it is null.
     */
    String m_clock_ring;
    int m_clock_vol;
    boolean m_clock_vibrate;
    boolean m_clock_silence;
    boolean m_clock_random;

    /**
     * ".pls" names the step file that load_step_file reads next to a record; ".plg" names the file
     * create_infor assigns to a new record.
     */
    static public final String SUFFIX_STEP = ".pls";
    static public final String SUFFIX_GAME = ".plg";

    /**
     * '~' separates pairs and ends the length prefix, '^' separates key from value, '|' joins
     * steps and 'p' precedes each seq number. Because parsing splits on '~' and '^', a text value
     * holding either character does not come back intact.
     */
    static public final String GROUP_SEP = "~";
    static public final String KEY_SEP = "^";
    static public final String STEP_SEP = "|";
    static public final String POS_SEP = "p";
    
    /**
     * Key names as written in the header; from_input_stream accepts every one of them whatever
     * m_type is.
     */
    static public final String TYPE = "Type";
    static public final String FROM = "From";
    static public final String TO = "To";
    static public final String PLAIN = "Plain";
    static public final String ENCRYPT = "Encrypt";
    static public final String STYLE = "Style";
    static public final String DIFF = "Diff";
    static public final String SEQ = "Seq";
    static public final String GID = "Gid";
    static public final String GSTEP = "GStep";
    static public final String SUCC = "Succ";
    /**
     * In no key list: vars2header appends it with an empty value for type-1 records with a photo,
     * and the parser drops it because its split gives one part, so load_photo recomputes the photo
     * offset instead.
     */
    static public final String GPHOTO = "Gphoto";
    static public final String HEAD = "Head";
    static public final String STYLE_NEW = "StyleNew";
    static public final String DIFF_NEW = "DiffNew";
    static public final String SEQ_NEW = "SeqNew";
    static public final String TIME = "Time";
    static public final String SCORE = "Score";
    static public final String GTHUMB = "GThumb";
    static public final String HIDEID = "HideId";

    static public final String CLOCK_TIME = "CTime";
    static public final String CLOCK_DATE = "CDate";
    static public final String CLOCK_RING = "CRing";
    static public final String CLOCK_VOL = "CVol";
    static public final String CLOCK_VIBRATE = "CVibrate";
    static public final String CLOCK_SILENCE = "CSilence";
    static public final String CLOCK_RANDOM = "CRandom";
    
    /**
     * Output order for type 1; the parser matches each key by name, so order does not affect
     * reading.
     */
    static public final String[] HEADERS = {
        TYPE, FROM, TO, PLAIN, ENCRYPT, STYLE, DIFF, SEQ, GID, GSTEP, SUCC,
        STYLE_NEW, DIFF_NEW, SEQ_NEW,
        TIME, HEAD, CLOCK_TIME, CLOCK_DATE, CLOCK_RING, CLOCK_VOL, 
        CLOCK_VIBRATE, CLOCK_SILENCE, CLOCK_RANDOM, HIDEID, GTHUMB
    };
    
    /**
     * Type 2 keys: no text, head, thumb, hide id or clock fields are written.
     */
    static public final String[] STEP_HEADERS = {
        TYPE, FROM, TO, STYLE, DIFF, SEQ, GID, GSTEP, SUCC, STYLE_NEW, DIFF_NEW,SEQ_NEW, TIME
    };

    /**
     * Type 3 keys; validate runs no field checks for this type beyond having one.
     */
    static public final String[] SCORE_HEADERS = {
        TYPE, FROM, TO, SCORE
    };
    
    // -------------------------------------------------
    // helper functions
    // -------------------------------------------------
    public static String seq2string(int[] seq)
    {
        // Each value is preceded by 'p', so {3,0,1} becomes "p3p0p1"; a null array gives null and
        // an empty array gives an empty string.
        String seq_str = null;
        if (null != seq) {
            StringBuilder seq_buffer = new StringBuilder();
            for (int i=0; i<seq.length; i++) {
                seq_buffer.append(POS_SEP);
                seq_buffer.append(String.valueOf(seq[i]));
            }
            seq_str = seq_buffer.toString();
        }
        return seq_str;
    }

    public static int[] string2seq(String seq_str)
    {
        int[] seq = null;
        if (null != seq_str) {
            // Splitting "p3p0p1" on 'p' gives ["", "3", "0", "1"]; the leading empty token is why
            // reading starts at index 1 and the array is one shorter. Input with no numbers, such
            // as "" or "p", gives null, and a non-numeric token makes Integer.valueOf throw
            // NumberFormatException.
            String[] pos_string = seq_str.split(POS_SEP);
            if (pos_string.length > 1) {
                seq = new int[pos_string.length-1];
                for (int i=0; i<pos_string.length-1; i++) {
                    seq[i] = Integer.valueOf(pos_string[i+1]);
                }
            }
        }
        return seq;
    }

    public static String steps2string(int[] steps)
    {
        String steps_str = null;
        // Requires at least two entries, so a null or one-element array yields null and
        // append_pair leaves the key out; {2,5,6} becomes "2|5|6".
        if (null != steps && steps.length > 1) {
            StringBuilder steps_buffer = new StringBuilder();
            steps_buffer.append(steps[0]);
            for (int i=1; i<steps.length; i++) {
                steps_buffer.append(STEP_SEP);
                steps_buffer.append(String.valueOf(steps[i]));
            }
            steps_str = steps_buffer.toString();
        }
        return steps_str;
    }

    public static int[] string2steps(String steps_str)
    {
        int[] steps = null;
        if (null != steps_str && 0 != steps_str.length()) {
            if (!steps_str.equals("null")) {
                // '|' is a regex alternation character, hence the escape; "2|5|6" gives {2,5,6}.
                // The literal text "null" and the empty string both give null.
                String[] steps_string = steps_str.split("\\"+STEP_SEP);
                steps = new int[steps_string.length];
                for (int i=0; i<steps_string.length; i++) {
                    steps[i] = Integer.valueOf(steps_string[i]);
                }
            }
        }
        return steps;
    }

    public static int check_integer(String int_str, int min, int max)
    {
        // Unparsable text leaves res at -1, and any value outside [min, max] also becomes -1, so
        // -1 is the single failure marker; with min of 0 or more it can only mean failure.
        // Example: ("7", 1, 5) gives -1 and ("3", 1, 5) gives 3.
        int res = -1;

        try {
            res = Integer.valueOf(int_str);
        }
        catch (Exception e) {}

        // check int range
        if (res < min || res> max) {
            res = -1;
        }
        return res;
    }

    public static int check_integer(int int_val, int min, int max)
    {
        // Same range rule for an int; create_infor passes -1 for the replacement diff and style,
        // which stays -1 because it is below min.
        int res = int_val;

        // check int range
        if (res < min || res> max) {
            res = -1;
        }
        return res;
    }

    public static String clockdate2string(boolean[] clock_date)
    {
        String clock_date_str = null;
        if (null != clock_date) {
            StringBuilder clock_date_buffer = new StringBuilder();

            for (int i=0; i<clock_date.length; i++) {
                // One '1' or '0' per flag, so Monday and Wednesday set gives "1010000".
                clock_date_buffer.append(clock_date[i]?"1":"0");
            }
            clock_date_str = clock_date_buffer.toString();
        }
        return clock_date_str;
    }

    public static boolean[] string2clockdate(String clock_date_str)
    {
        boolean[] clock_date = null;

        // Only the first seven characters are read: longer strings are cut, shorter ones give
        // null, and any character other than '1' counts as false.
        if (null != clock_date_str && clock_date_str.length() >= 7) {
            clock_date = new boolean[7];
            for (int i=0; i<7; i++) {
                clock_date[i] = '1' == clock_date_str.charAt(i);
            }
        }
        return clock_date;
    }

    public int get_type() {return m_type;}
    public String get_from() {return m_from;}
    public String get_to() { return m_to;}
    public String get_plain() { return m_plain;}
    public String get_encrypt() { return m_encrypt;}
    public int get_style() { return m_style;}
    public int get_diff() { return m_diff;}
    public int[] get_seq() { return m_seq;}
    public String get_gid() { return m_gid;}
    public String get_gthumb() { return m_thumb;}
    public int[] get_steps() { return m_steps;}
    public boolean get_succ() { return m_is_succ;}
    public int get_gphoto() { return m_gphoto;}
    public String get_head() { return m_head;}
    public int get_new_style() { return m_new_style;}
    public int get_new_diff() { return m_new_diff;}
    public int[] get_new_seq() { return m_new_seq;} 
    public long get_time() { return m_time;}
    public int get_score() { return m_score; }
    public int get_hide_id() { return m_hide_id; }
    public boolean get_delete_mark() { return m_mark_as_delete;}

    /**
     * Uses the replacement size once one is set (not -1), else the original size.
     */
    public int get_real_diff() {
        return -1 == get_new_diff()? get_diff(): get_new_diff();
    }
    public int get_real_style() {
        return -1 == get_new_style()? get_style(): get_new_style();
    }

    public long get_photo_size() {
        long size = 0;
        if (m_src_file != null) {
            long total_size = m_src_file.length();
            // The photo is everything after the prefix, so size is file length minus prefix
            // length, e.g. 5015 bytes with a 15-byte prefix gives 5000; a file shorter than the
            // prefix gives 0.
            size = (total_size >= m_header_base64_len)?(total_size-m_header_base64_len):0;
        }
        return size;
    }

    public int get_clock_time() { return m_clock_time; }
    public boolean[] get_clock_date() { return m_clock_date; }
    public String get_clock_text(Context context) {
        // Minutes after midnight: 545 gives hour 9 and minute 5, padded to "09:05". Selected days
        // follow in parentheses, comma-separated, using the mon..sun string resources; with no day
        // set or null dates the text ends in "()".
        int hour = get_clock_time()/60;
        String hour_text = String.valueOf(get_clock_time()/60);
        if (hour < 10) {
            hour_text = "0" + hour_text;
        }
        int min = get_clock_time() % 60;
        String min_text = String.valueOf(min);
        if (min < 10) {
            min_text = "0" + min_text;
        }
        String res = hour_text + ":" + min_text + "(";
        boolean[] dates = get_clock_date();
        if (null != dates) {
            String TXT_DATES[] = {
                    context.getResources().getString(R.string.mon),
                    context.getResources().getString(R.string.tue),
                    context.getResources().getString(R.string.wed),
                    context.getResources().getString(R.string.thr),
                    context.getResources().getString(R.string.fri),
                    context.getResources().getString(R.string.sat),
                    context.getResources().getString(R.string.sun),
            };
            int j = 0;
            for (int i=0; i<dates.length; i++) {
                if (dates[i]) {
                    // j counts days already written, so a comma goes before every day except the
                    // first.
                    if (0 != j++) {
                        res += ",";
                    }
                    res += TXT_DATES[i];
                }
            }
        }
        res += ")";
        return res;
    }

    public String get_clock_ring() { return m_clock_ring; }
    public File get_clock_ring_file() { return (null==m_clock_ring)?null:(new File(m_clock_ring)); }
    public int get_clock_vol() { return m_clock_vol;  }
    public boolean get_clock_vibrate() { return m_clock_vibrate; }
    public boolean get_clock_silence() { return m_clock_silence; }
    public boolean get_clock_random() { return m_clock_random; }

    /**
     * These int-argument overloads give the String form of each field for vars2header; the
     * argument is ignored. Numbers keep their -1 markers as text and booleans become "1" or "0",
     * matching what the string setters parse back.
     */
    public String get_type(int dummy) { return String.valueOf(m_type);}
    public String get_style(int dummy) { return String.valueOf(m_style);}
    public String get_diff(int dummy) { return String.valueOf(m_diff);}
    public String get_seq(int dummy){ return seq2string(m_seq);  }
    public String get_steps(int dummy) { return steps2string(m_steps); }
    public String get_succ(int dummy) { return (m_is_succ?"1":"0");}
    public String get_new_style(int dummy) { return String.valueOf(m_new_style);}
    public String get_new_diff(int dummy) { return String.valueOf(m_new_diff);}
    public String get_new_seq(int dummy){ return seq2string(m_new_seq);  }
    public String get_time(int dummy) { return String.valueOf(m_time) ;}
    public String get_score(int dummy) { return String.valueOf(m_score) ;}
    public String get_hide_id(int dummy) { return String.valueOf(m_hide_id) ;}

    public String get_clock_time(int dummy) { return String.valueOf(m_clock_time); }
    public String get_clock_date(int dummy) { return clockdate2string(m_clock_date); }
    public String get_clock_ring(int dummy) { return m_clock_ring; }
    public String get_clock_vol(int dummy) { return String.valueOf(m_clock_vol);  }
    public String get_clock_vibrate(int dummy) { return m_clock_vibrate? "1" : "0"; }
    public String get_clock_silence(int dummy) { return m_clock_silence? "1" : "0"; }
    public String get_clock_random(int dummy) { return m_clock_random? "1" : "0"; }

    /**
     * The string setters are fed raw header values by from_input_stream; numeric ones turn bad or
     * out-of-range text into -1 (0 for hide id), and text ones store empty strings as null.
     */
    public void set_type(String type_str) {
        m_type = check_integer(type_str, 1, 3);
        Utils.log('i', false, "Infor::set_type", "m_type=" + m_type);
    }
    public void set_from(String from)  { m_from = TextUtils.is_empty_string(from)?null:from;
    Utils.log('i', false, "Infor::set_from", "m_from=" + m_from);}
    public void set_to(String to)  { m_to = TextUtils.is_empty_string(to)?null:to;
    Utils.log('i', false, "Infor::set_to", "m_to=" + m_to);}
    public void set_plain(String plain)  { m_plain = TextUtils.is_empty_string(plain)?null:plain;
    Utils.log('i', false, "Infor::set_plain", "m_plain=" + m_plain);}
    public void set_encrypt(String encrypt)  { m_encrypt = TextUtils.is_empty_string(encrypt)?null:encrypt;
    Utils.log('i', false, "Infor::set_encrypt", "m_encrypt=" + m_encrypt);}
    public void set_style(String style) {
        m_style = check_integer(style, 1, 5);
        Utils.log('i', false, "Infor::set_style", "m_style=" + m_style);
    }
    public void set_diff(String diff) {
        m_diff = check_integer(diff, 2, 6);
        Utils.log('i', false, "Infor::set_diff", "m_diff=" + m_diff);
    }
    public void set_seq(String seq) {
        m_seq = string2seq(seq);
        Utils.log('i', false, "Infor::set_seq", "m_seq len=" + (null==m_seq?"0":String.valueOf(m_seq.length)) +
                ", raw seq=" + seq);
    }
    public void set_gid(String gid) { m_gid = TextUtils.is_empty_string(gid)?null:gid;
    Utils.log('i', false, "Infor::set_gid", "m_gid=" + m_gid);}
    public void set_thumb(String thumb) { m_thumb = TextUtils.is_empty_string(thumb)?null:thumb;
    Utils.log('i', false, "Infor::set_thumb", "m_thumb=" + (null==m_thumb?m_thumb:m_thumb.length()));}
    public void set_steps(String steps) {
        m_steps = string2steps(steps);
        Utils.log('i', false, "Infor::set_steps", "m_steps len=" + (null==m_steps?"0":String.valueOf(m_steps.length)) +
                ", raw steps=" + steps);
    }
    public void set_succ(String succ) {
        // Only "1" means true; the argument must be non-null because equals is called on it, which
        // holds for parser input.
        m_is_succ = succ.equals("1");
        Utils.log('i', false, "Infor::set_succ", "m_is_succ=" + m_is_succ);
    }
    public void set_head(String head) { m_head = TextUtils.is_empty_string(head)?null:head;
    Utils.log('i', false, "Infor::set_head", "m_head=" + (null==m_head?m_head:m_head.length()));}
    public void set_new_style(String style) {
        m_new_style = check_integer(style, 1, 5);
        Utils.log('i', false, "Infor::set_new_style", "m_new_style=" + m_new_style);
    }
    public void set_new_diff(String diff) {
        m_new_diff = check_integer(diff, 2, 6);
        Utils.log('i', false, "Infor::set_new_diff", "m_new_diff=" + m_new_diff);
    }
    public void set_new_seq(String seq) {
        m_new_seq = string2seq(seq);
        Utils.log('i', false, "Infor::set_seq", "m_new_seq len=" + (null==m_new_seq?"0":String.valueOf(m_new_seq.length)) +
                ", raw new_seq=" + seq);
    }
    public void set_time(String time_str) {
        long t = -1;
        try {
            t = Long.valueOf(time_str);
        }
        catch (Exception e) {}
        m_time = t;
        Utils.log('i', false, "Infor::set_time", "m_time=" + m_time);
    }
    public void set_score(String score_str) {
        int score = -1;
        try {
            score = Integer.valueOf(score_str);
        }
        catch (Exception e) {}
        m_score = score;
        Utils.log('i', false, "Infor::set_score", "m_score=" + m_score);
    }
    public void set_hide_id(String hide_id_str) {
        // Unlike the other numeric fields, a missing or unparsable hide id falls back to 0.
        int hide_id = 0;// default as 0
        try {
            hide_id = Integer.valueOf(hide_id_str);
        }
        catch (Exception e) {}
        m_hide_id = hide_id;
        Utils.log('i', false, "Infor::set_hide_id", "m_hide_id=" + m_hide_id);
    }
    public void set_clock_time(String time_str) {
        // Unparsable text gives -1; no range check is applied to the minute count here.
        int time = -1;
        try {
            time = Integer.valueOf(time_str);
        }
        catch (Exception e) {}
        m_clock_time = time;
        Utils.log('i', false, "Infor::set_clock_time", "m_clock_time=" + m_clock_time);
    }
    public void set_clock_date(String date_str) {
        m_clock_date = string2clockdate(date_str);
        Utils.log('i', false, "Infor::set_clock_date", "m_clock_date len=" + (null==m_clock_date?"0":String.valueOf(m_clock_date.length)) +
                ", raw date=" + date_str);
    }
    public void set_clock_ring(String clock_ring) {
        m_clock_ring = TextUtils.is_empty_string(clock_ring)?null:clock_ring;
        Utils.log('i', false, "Infor::set_clock_ring", "m_clock_ring=" + m_clock_ring);
    }
    public void set_clock_vol(String clock_vol_str) {
        int clock_vol = -1;
        try {
            clock_vol = Integer.valueOf(clock_vol_str);
        }
        catch (Exception e) {}
        m_clock_vol = clock_vol;
        Utils.log('i', false, "Infor::set_clock_vol", "m_clock_vol=" + m_clock_vol);
    }
    public void set_clock_vibrate(String vib_str) { m_clock_vibrate = vib_str.equals("1"); Utils.log('i', false, "Infor::set_clock_vibrate",
            "m_clock_vibrate=" + m_clock_vibrate); }
    public void set_clock_silence(String silence_str) { m_clock_silence = silence_str.equals("1"); Utils.log('i', false, "Infor::set_clock_silence",
            "m_clock_silence=" + m_clock_silence); }
    public void set_clock_random(String random_str) { m_clock_random = random_str.equals("1"); Utils.log('i', false, "Infor::set_clock_random",
            "m_clock_random=" + m_clock_random); }

    /**
     * The int setters apply the same range checks as the string ones for type, style and diff,
     * while array, time, score and clock setters store the value as given; array setters keep the
     * caller's array instead of copying it.
     */
    public void set_type(int type) {
        m_type = check_integer(type, 1, 3);
        Utils.log('i', false, "Infor::set_type", "m_type=" + m_type);
    }
    public void set_style(int style) {
        m_style = check_integer(style, 1, 5);
        Utils.log('i', false, "Infor::set_style", "m_style=" + m_style);
    }
    public void set_diff(int diff) {
        m_diff = check_integer(diff, 2, 6);
        Utils.log('i', false, "Infor::set_diff", "m_diff=" + m_diff);
    }
    public void set_seq(int[] seq) {
        m_seq = seq;
        Utils.log('i', false, "Infor::set_seq", "m_seq=" +seq2string(m_seq));
    }
    public void set_steps(int[] steps) {
        m_steps = steps;
        Utils.log('i', false, "Infor::set_steps", "m_steps=" +steps2string(m_steps));
    }
    public void set_succ(boolean succ) {
        m_is_succ = succ;
        Utils.log('i', false, "Infor::set_succ", "m_is_succ=" + m_is_succ);
    }
    /**
     * Any value other than -1 is taken by to_file and get_photo_stream as a byte offset into
     * m_src_file.
     */
    public void set_photo(int photo) {
        m_gphoto = photo;
        Utils.log('i', false, "Infor::set_photo", "m_gphoto=" + m_gphoto);
    }
    public void set_time(long time) {
        m_time = time;
        Utils.log('i', false, "Infor::set_time", "m_time=" + m_time);
    }
    public void set_score(int score) {
        m_score = score;
        Utils.log('i', false, "Infor::set_score", "m_score=" + m_score);
    }
    public void set_hide_id(int hide_id) {
        m_hide_id = hide_id;
        Utils.log('i', false, "Infor::set_hide_id", "m_hide_id=" + m_hide_id);
    }

    public void set_clock_time(int clock_time) {
        m_clock_time = clock_time;
        Utils.log('i', false, "Infor::set_clock_time", "m_clock_time=" + m_clock_time);
    }
    public void set_clock_date(boolean[] clock_date) {
        m_clock_date = clock_date;
        Utils.log('i', false, "Infor::set_clock_date", "m_clock_date=" + clockdate2string(m_clock_date));
    }
    public void set_clock_vol(int clock_vol) {
        m_clock_vol = clock_vol;
        Utils.log('i', false, "Infor::set_clock_vol", "m_clock_vol=" + m_clock_vol);
    }
    public void set_clock_vibrate(boolean clock_vibrate) {
        m_clock_vibrate = clock_vibrate;
        Utils.log('i', false, "Infor::set_clock_vibrate", "m_clock_vibrate=" + m_clock_vibrate);
    }
    public void set_clock_silence(boolean clock_silence) {
        m_clock_silence = clock_silence;
        Utils.log('i', false, "Infor::set_clock_silence", "set_clock_silence=" + m_clock_silence);
    }
    public void set_clock_random(boolean clock_random) {
        m_clock_random = clock_random;
        Utils.log('i', false, "Infor::set_clock_random", "set_clock_random=" + m_clock_random);
    }

    public String set_random_uuid() {
        // Only type-1 records get an id, and only when none exists: a random UUID with its dashes
        // removed, 32 hex characters. from_input_stream calls this after parsing, so a type-1 file
        // without Gid gets a new id in memory.
        if (null == m_gid && 1 == m_type) {
            UUID new_uuid = UUID.randomUUID();
            m_gid = new_uuid.toString().replaceAll("-", "");
            Utils.log('i', false, "Infor::set_random_uuid", "Create new uuid");
        }
        Utils.log('i', false, "Infor::set_random_uuid", "m_gid=" + m_gid);
        return m_gid;
    }

    public String new_random_uuid() {
        if (1 == m_type) {
            // Clearing m_gid first forces set_random_uuid to create a new id; other types keep
            // their current m_gid unchanged.
            m_gid = null;
            set_random_uuid();
        }
        return m_gid;
    }

    public void set_new_style(int style) {
        m_new_style = check_integer(style, 1, 5);
        Utils.log('i', false, "Infor::set_new_style", "m_new_style=" + m_new_style);
    }
    public void set_new_diff(int diff) {
        m_new_diff = check_integer(diff, 2, 6);
        Utils.log('i', false, "Infor::set_new_diff", "m_new_diff=" + m_new_diff);
    }
    public void set_new_seq(int[] seq) {
        m_new_seq = seq;
        Utils.log('i', false, "Infor::set_new_seq", "m_new_seq=" +seq2string(m_new_seq));
    }
    public void set_delete_mark(boolean mark) {
        m_mark_as_delete = mark;
        Utils.log('i', false, "Infor::set_delete_mark", "m_mark_as_delete=" + m_mark_as_delete);
    }

    // -------------------------------------------------
    // public functions
    // -------------------------------------------------
    protected void init() {
        // Resets each field to its absent marker: -1 for numbers, null for text and arrays, 0 for
        // hide id; clock defaults are midnight, volume 50, silent on, vibrate and random off.
        m_is_loaded = false;
        m_type = -1;
        m_from = null;
        m_to = null;
        m_plain = null;
        m_encrypt = null;
        m_style = -1;
        m_diff = -1;
        m_seq = null;
        m_steps = null;
        m_gid = null;
        m_thumb = null;
        m_gphoto = -1;
        m_src_file = null;
        m_is_succ = false;
        m_head = null;
        m_new_style = -1;
        m_new_diff = -1;
        m_new_seq = null;
        m_time = -1;
        m_score = -1;
        m_hide_id = 0;

        // -1 until load_header counts the prefix bytes.
        m_header_base64_len = -1;
        m_mark_as_delete = false;

        // default as 0:00
        m_clock_time = 0;
        m_clock_date = null;
        m_clock_ring = null;
        m_clock_vol = 50;
        m_clock_vibrate = false;
        m_clock_silence = true;
        m_clock_random = false;

        Utils.log('i', false, "Infor::init", "Init and clean");
    }

    /**
     * Package-private empty record used by create_infor; it starts invalid because m_type is -1.
     */
    Infor() {
        init();
    }

    /**
     * Returns the decoded key/value text, or null when the declared length is 0 or Base64Utils
     * returns null. As a side effect it counts the bytes it consumes into m_header_base64_len,
     * which load_photo then uses as the photo offset.
     */
    protected String load_header(InputStream in) throws IOException {
        String header = null;
        m_header_base64_len = 0;

        // skip txt_len + '~'
        StringBuilder snum = new StringBuilder();
        // The '~' has to arrive within the first six bytes, so the decimal length has at most five
        // digits. For "12~" the loop reads three bytes, leaving snum "12" and the count at 3;
        // non-digit input or end of stream (read returns -1) makes Integer.valueOf throw.
        for (int i=0; i<6; i++) {
            int j = in.read();
            m_header_base64_len++;// skip length byte
            if (j == GROUP_SEP.charAt(0)) {
                break;
            }
            snum.append((char)j);
        }
        final int header_len = Integer.valueOf(snum.toString());
        Utils.log('i', false, "Infor::load_header", "Get header length, len = " + snum);

        if (0 != header_len) {
            // load base64 header
            byte[] buf = new byte[header_len];
            // read_len, not header_len, is added, so the count reflects bytes actually read; with
            // "12~" followed by 12 bytes it becomes 15, where the photo begins.
            final int read_len = in.read(buf);
            Utils.log('i', false, "Infor::load_header", "Load header length, len = " + String.valueOf(read_len));
            m_header_base64_len += read_len;
            final byte[] tmp = Base64Utils.base64bytes_to_bytes(buf);
            if (null != tmp) {
                header = new String(tmp);
            }
            Utils.log('i', false, "Infor::load_header", "Get header length, header = " + (null==header?header:header.length()));
        }

        return header;
    }

    /**
     * Any bytes left after the header mean a photo, whose offset is the prefix length just
     * counted; the test uses in.available(), the amount the stream reports as readable without
     * blocking.
     */
    protected void load_photo(InputStream in, String header) throws IOException {
        m_gphoto = -1;

        int length = in.available();
        Utils.log('i', false, "Infor::load_photo", "Photo length = " + String.valueOf(length));
        if (0 < length) {
            m_gphoto = m_header_base64_len;
            Utils.log('i', false, "Infor::load_photo", "Photo offset m_gphoto=" + String.valueOf(m_gphoto));
        }
    }

    /**
     * Expects a stream positioned at the start of the file, since load_header reads the length
     * prefix first.
     */
    protected void from_input_stream(InputStream in) throws IOException {
        Utils.log('i', false, "Infor::from_input_stream", "Enter");
        m_mark_as_delete = false;

        // The do/while(true) with break serves as a jump to the end; the body runs once.
        do {
            // load header
            String header = load_header(in);
            if (null == header) {
                break;
            }

            // analyze header
            String[] info_unit = header.split(GROUP_SEP);
            for (int i=0; i<info_unit.length; i++) {
                // '^' is a regex anchor, hence the escape. A pair without exactly two parts is
                // skipped, which drops empty values (split discards the trailing empty token),
                // values containing '^' and the bare Gphoto marker. Unknown keys are ignored, and
                // a repeated key overwrites the earlier value.
                String[] kv = info_unit[i].split("\\"+KEY_SEP);
                if (2 != kv.length) {
                    continue;
                }

                if (kv[0].equals(TYPE)) {
                    set_type(kv[1]);
                }
                else if (kv[0].equals(FROM)) {
                    set_from(kv[1]);
                }
                else if (kv[0].equals(TO)) {
                    set_to(kv[1]);
                }
                else if (kv[0].equals(PLAIN)) {
                    set_plain(kv[1]);
                }
                else if (kv[0].equals(ENCRYPT)) {
                    set_encrypt(kv[1]);
                }
                else if (kv[0].equals(STYLE)) {
                    set_style(kv[1]);
                }
                else if (kv[0].equals(DIFF)) {
                    set_diff(kv[1]);
                }
                else if (kv[0].equals(SEQ)) {
                    set_seq(kv[1]);
                }
                else if (kv[0].equals(GID)) {
                    set_gid(kv[1]);
                }
                else if (kv[0].equals(GSTEP)) {
                    set_steps(kv[1]);
                }
                else if (kv[0].equals(SUCC)) {
                    set_succ(kv[1]);
                }
                else if (kv[0].equals(GTHUMB)) {
                    set_thumb(kv[1]);
                }
                else if (kv[0].equals(HEAD)) {
                    set_head(kv[1]);
                }
                else if (kv[0].equals(STYLE_NEW)) {
                    set_new_style(kv[1]);
                }
                else if (kv[0].equals(DIFF_NEW)) {
                    set_new_diff(kv[1]);
                }
                else if (kv[0].equals(SEQ_NEW)) {
                    set_new_seq(kv[1]);
                }
                else if (kv[0].equals(TIME)) {
                    set_time(kv[1]);
                }
                else if (kv[0].equals(SCORE)) {
                    set_score(kv[1]);
                }
                else if (kv[0].equals(HIDEID)) {
                    set_hide_id(kv[1]);
                }
                else if (kv[0].equals(CLOCK_TIME)) {
                    set_clock_time(kv[1]);
                }
                else if (kv[0].equals(CLOCK_DATE)) {
                    set_clock_date(kv[1]);
                }
                else if (kv[0].equals(CLOCK_RING)) {
                    set_clock_ring(kv[1]);
                }
                else if (kv[0].equals(CLOCK_VOL)) {
                    set_clock_vol(kv[1]);
                }
                else if (kv[0].equals(CLOCK_VIBRATE)) {
                    set_clock_vibrate(kv[1]);
                }
                else if (kv[0].equals(CLOCK_SILENCE)) {
                    set_clock_silence(kv[1]);
                }
                else if (kv[0].equals(CLOCK_RANDOM)) {
                    set_clock_random(kv[1]);
                }
            }

            // Runs after parsing so a type-1 record missing Gid gets one; the new id is not
            // written back to the file here.
            set_random_uuid();

            // calculate photo position
            load_photo(in, header);

            // close stream
            in.close();

            Utils.log('i', false, "Infor::from_input_stream", "Leave");

            break;
        } while (true);
    }

    /**
     * Recomputes m_is_loaded from scratch: false first, then true only if every check for the type
     * passes. Any type other than -1, 1 and 2 passes without field checks.
     */
    public void validate() {
        do {
            m_is_loaded = false;// cleanup first
            Utils.log('i', false, "Infor::validate", "Check type, m_type=" + m_type);
            if (-1 == m_type) {
                break;
            }
            if (1 == m_type) {
                Utils.log('i', false, "Infor::validate", "Check style/diff/seq, m_style=" + m_style + ", m_diff=" + m_diff +", m_seq=" + seq2string(m_seq));
                if (-1 == m_style || -1 == m_diff || null == m_seq) {
                    break;
                }

                // check (diff, seq) consistence
                Utils.log('i', false, "Infor::validate", "Check diff/seq consistence");
                // The sequence must cover the whole grid: diff 4 needs 16 entries, and the loop
                // below requires each to lie in 0..15.
                if (m_diff*m_diff != m_seq.length) {
                    break;
                }
                for (int i=0; i<m_diff*m_diff; i++) {
                    int p = Infor.check_integer(m_seq[i], 0, m_diff*m_diff-1);
                    if (-1 == p) {
                        // Returning here has the same effect as break, since m_is_loaded is
                        // already false.
                        return;
                    }
                }

                // at least two integers
                Utils.log('i', false, "Infor::validate", "Check steps, m_steps=" + steps2string(m_steps));
                // Steps are optional for type 1, but when present they need at least two entries.
                if (null != m_steps && m_steps.length <= 1) {
                    break;
                }

                // An out-of-range hide id, e.g. 16 with diff 4, is set to 0 instead of failing the
                // record.
                if (m_hide_id >= m_diff*m_diff || m_hide_id < 0) {
                    Utils.log('i', false, "Infor::validate", "Invalid hide id, set it as 0.");
                    m_hide_id = 0;
                }

                // clock related is forced
                Utils.log('i', false, "Infor::validate", "Check clock date");
                // Type 1 also requires seven day flags and a ring path before the record counts as
                // loaded.
                if (null == m_clock_date || m_clock_date.length < 7) {
                    break;
                }
                Utils.log('i', false, "Infor::validate", "Check clock ring");
                if (null == m_clock_ring) {
                    break;
                }

                // optional
                Utils.log('i', false, "Infor::validate", "Check head (skip currently ...), m_head=" + (null==m_head?m_head:m_head.length()));
                Utils.log('i', false, "Infor::validate", "Check thumb (skip currently ...), m_thumb=" + (null==m_thumb?m_thumb:m_thumb.length()));
                Utils.log('i', false, "Infor::validate", "Validate OK");
            }
            else if (2 == m_type) {
                Utils.log('i', false, "Infor::validate", "Check steps, m_steps=" + steps2string(m_steps));
                // Type 2 records are valid only with a step list of at least two entries.
                if (null == m_steps || m_steps.length <= 1) {
                    break;
                }
                Utils.log('i', false, "Infor::validate", "Validate OK");
            }

            m_is_loaded = true;// everything is ok
            break;
        } while (true);
    }

    /**
     * Loads and validates the file; any exception, such as a missing file or a malformed length
     * prefix or number, is logged and leaves m_is_loaded false with whatever fields were parsed
     * before the failure. m_src_file is assigned before opening, so it names the file even when
     * loading fails.
     */
    public Infor(File file) {
        Utils.log('i', false, "Infor::Infor", "Enter");
        init();

        do {
            // open file
            try {
                m_src_file = file;
                InputStream in = new BufferedInputStream(new FileInputStream(file));
                from_input_stream(in);
                validate();
            }
            catch (Exception e) {
                Utils.log('e', false, "Infor::Infor", "Failed to load Infor object from '"
                        + file.toString()+ "', error=" + e.toString());
                break;
            }
            break;
        } while (true);
    }

    /**
     * Null values are left out; each written pair starts with '~', so the built text begins with
     * an extra separator that vars2header strips.
     */
    protected void append_pair(StringBuilder h, String key, String v) {
        if (null != v) {
            h.append(GROUP_SEP);
            h.append(key);
            h.append(KEY_SEP);
            h.append(v);
        }
    }

    /**
     * Returns the full prefix "length~base64", or null when validate fails or nothing was
     * collected; because it calls validate, it also refreshes m_is_loaded.
     */
    public String vars2header() {
        String file_str = null;
        do {
            Utils.log('i', false, "Infor::vars2header", "Enter");

            // check overall validation
            validate();
            if (!m_is_loaded) {
                Utils.log('i', false, "Infor::vars2header", "Invalid header");
                break;
            }

            // get header condition
            String[] tmp_header = null;
            // validate rejects -1 and the setters keep m_type in 1..3 or -1, so a valid record
            // matches one of the three cases.
            switch (m_type) {
            case 1:
                tmp_header = HEADERS;
                break;
            case 2:
                tmp_header = STEP_HEADERS;
                break;
            case 3:
                tmp_header = SCORE_HEADERS;
                break;
            default:
                break;
            }

            // generate header
            StringBuilder h = new StringBuilder();
            for (int i=0; i<tmp_header.length; i++) {
                if (tmp_header[i].equals(TYPE)) {
                    append_pair(h, tmp_header[i], get_type(0));
                }
                else if (tmp_header[i].equals(FROM)) {
                    append_pair(h, tmp_header[i], get_from());
                }
                else if (tmp_header[i].equals(TO)) {
                    append_pair(h, tmp_header[i], get_to());
                }
                else if (tmp_header[i].equals(PLAIN)) {
                    append_pair(h, tmp_header[i], get_plain());
                }
                else if (tmp_header[i].equals(ENCRYPT)) {
                    append_pair(h, tmp_header[i], get_encrypt());
                }
                else if (tmp_header[i].equals(STYLE)) {
                    append_pair(h, tmp_header[i], get_style(0));
                }
                else if (tmp_header[i].equals(DIFF)) {
                    append_pair(h, tmp_header[i], get_diff(0));
                }
                else if (tmp_header[i].equals(SEQ)) {
                    append_pair(h, tmp_header[i], get_seq(0));
                }
                else if (tmp_header[i].equals(GID)) {
                    append_pair(h, tmp_header[i], get_gid());
                }
                else if (tmp_header[i].equals(SUCC)) {
                    append_pair(h, tmp_header[i], get_succ(0));
                }
                else if (tmp_header[i].equals(TIME)) {
                    append_pair(h, tmp_header[i], get_time(0));
                }
                else if (tmp_header[i].equals(SCORE)) {
                    append_pair(h, tmp_header[i], get_score(0));
                }
                else if (tmp_header[i].equals(HIDEID)) {
                    append_pair(h, tmp_header[i], get_hide_id(0));
                }
                else if (tmp_header[i].equals(CLOCK_TIME)) {
                    append_pair(h, tmp_header[i], get_clock_time(0));
                }
                else if (tmp_header[i].equals(CLOCK_DATE)) {
                    append_pair(h, tmp_header[i], get_clock_date(0));
                }
                else if (tmp_header[i].equals(CLOCK_RING)) {
                    append_pair(h, tmp_header[i], get_clock_ring(0));
                }
                else if (tmp_header[i].equals(CLOCK_VOL)) {
                    append_pair(h, tmp_header[i], get_clock_vol(0));
                }
                else if (tmp_header[i].equals(CLOCK_VIBRATE)) {
                    append_pair(h, tmp_header[i], get_clock_vibrate(0));
                }
                else if (tmp_header[i].equals(CLOCK_SILENCE)) {
                    append_pair(h, tmp_header[i], get_clock_silence(0));
                }
                else if (tmp_header[i].equals(CLOCK_RANDOM)) {
                    append_pair(h, tmp_header[i], get_clock_random(0));
                }
                else if (tmp_header[i].equals(STYLE_NEW) && get_new_style() != -1) {
                    append_pair(h, tmp_header[i], get_new_style(0));
                }
                else if (tmp_header[i].equals(DIFF_NEW) && get_new_diff() != -1) {
                    append_pair(h, tmp_header[i], get_new_diff(0));
                }
                else if (tmp_header[i].equals(SEQ_NEW) && get_new_seq() != null) {
                    append_pair(h, tmp_header[i], get_new_seq(0));
                }
                else if (tmp_header[i].equals(GSTEP)) {
                    append_pair(h, tmp_header[i], get_steps(0));
                }
                else if (tmp_header[i].equals(HEAD)) {
                    append_pair(h, tmp_header[i], get_head());
                }
                else if (tmp_header[i].equals(GTHUMB)) {
                    append_pair(h, tmp_header[i], get_gthumb());
                }
            }
            // Type-1 records with a photo get a "Gphoto^" marker with no value; the photo bytes
            // themselves follow the prefix in the file.
            if (1 == m_type && -1 != m_gphoto) {
                h.append(GROUP_SEP);
                h.append(GPHOTO);
                h.append(KEY_SEP);
            }
            // A length of 1 or less means nothing was collected. Example: text "Type^3~From^a" (13
            // bytes) encodes to 20 URL-safe base64 characters with no line breaks, giving "20~"
            // plus those characters; base64 is ASCII, so the character count equals the byte count
            // load_header reads.
            if (h.length() > 1) {
                String header = h.toString().substring(1);// skip the first GROUP_SEP
                Utils.log('i', false, "Infor::vars2header", "header=" + header);
                header = new String(Base64.encode(header.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
                Utils.log('i', false, "Infor::vars2header", "Leave, header(base64)=" + header);
                file_str = String.valueOf(header.length()) + GROUP_SEP + header;
            }
            break;
        } while (true);
        return file_str;
    }

    /**
     * Writes the header, then the photo taken from m_src_file; is_append opens the target in
     * append mode so the record lands after existing content. Returns false when no header can be
     * built or any write throws.
     */
    public boolean to_file(String filename, boolean is_append) {
        Utils.log('i', false, "Infor::to_file", "Enter");

        do {
            String header = vars2header();
            if (null == header) {
                break;
            }

            // check if it is an override
            File orig_dst_file = new File(filename);
            // Writing over the source in place would truncate it before its photo is copied, so
            // when the target is the existing source file the data goes first to a file named
            // "tmp" in the same directory.
            boolean is_override = orig_dst_file.equals(m_src_file) && m_src_file.exists();
            // create temporary file for override
            File dst_file = orig_dst_file;
            if (is_override) {
                dst_file = new File(orig_dst_file.getParent()+File.separator+"tmp");
            }
            Utils.log('i', false, "Infor::to_file", "dst_file=" + dst_file.getPath());

            // write header
            try {
                // The ASCII prefix goes through a FileWriter; the photo is then added through a
                // second stream opened in append mode, so it lands after the header even when
                // is_append is false.
                FileWriter fw = new FileWriter(dst_file, is_append);
                fw.write(header);
                fw.flush();
                fw.close();
                Utils.log('i', false, "Infor::to_file", "Writer header, is_append=" + is_append);

                //write photo
                if (-1 != m_gphoto) {
                    // Photo bytes are read from the source starting at offset m_gphoto and
                    // appended after the header.
                    FileUtils.stream_copy(get_photo_stream(), new FileOutputStream(dst_file, true));
                    Utils.log('i', false, "Infor::to_file", "Writer photo data, m_gphoto=" + m_gphoto);
                }

                // restore temporary file
                if (is_override) {
                    // After the swap the photo sits directly after the new header, so the prefix
                    // length and photo offset are reset to header.length(), which counts bytes
                    // because the header is ASCII.
                    m_src_file.delete();
                    dst_file.renameTo(m_src_file);
                    m_header_base64_len = header.length();
                    if (-1 != m_gphoto) {
                        m_gphoto = m_header_base64_len;
                    }
                    Utils.log('i', false, "Infor::to_file", "Restore temporary file, m_src_file=" + m_src_file.getPath());
                }
            }
            catch (Exception e) {
                Utils.log('i', false, "Infor::to_file", "Leave, Failed to save infor object to file, error=" + e.toString());
                break;
            }

            Utils.log('i', false, "Infor::to_file", "Leave");
            return true;
        } while (false);

        return false;
    }

    /**
     * Writes only the length-prefixed header, replacing any existing file, with no photo; returns
     * false when the header is null or writing fails.
     */
    public boolean to_header_file(String path) {
        Utils.log('i', false, "Infor::to_step_file", "Enter");
        do {
            String header = vars2header();
            if (null == header) {
                break;
            }

            try {
                FileWriter fw = new FileWriter(new File(path));
                fw.write(header);
                fw.flush();
                fw.close();
                Utils.log('i', false, "Infor::to_step_file", "Writer header");
            }
            catch (Exception e) {
                Utils.log('i', false, "Infor::to_step_file", "Leave, Failed to save step file, error=" + e.toString());
                break;
            }
            Utils.log('i', false, "Infor::to_step_file", "Leave");
            return true;
        } while (false);
        return false;
    }

    /**
     * Drops grid data, the file link and the photo offset and marks the record unloaded; type,
     * gid, clock settings and other fields stay as they are.
     */
    public void clear() {
        m_is_loaded = false;
        m_seq = null;
        m_steps = null;
        m_src_file = null;
        m_gphoto = -1;
    }

    /**
     * Percentage of cells in their home position, rounded: 4 of 16 gives 25 and 5 of 16 gives 31.
     * Returns 0 when m_seq is missing, or when a replacement size is set without a replacement
     * sequence.
     */
    public int get_percent() {
        int percent = 0;
        do {
            if (null == m_seq || (-1!=m_new_diff && null == m_new_seq)) {
                break;
            }
            int cnt = 0;
            int total = m_seq.length;

            if (null == m_new_seq) {
                for (int i = 0; i < m_seq.length; i++)
                {
                    if (i == m_seq[i]) {
                        cnt++;
                    }
                }
            }
            else {
                total = m_new_seq.length;
                // With a replacement grid, only cells of the old m_diff grid inside the centered
                // new window are compared, each mapped to its index in the new grid, and the total
                // is the new sequence length. Example: diff 6, new diff 4, cell 7 maps to new
                // index 0 and counts when m_new_seq[0] is 7.
                for (int i = 0; i < m_diff*m_diff; i++)
                {
                    if (!is_skip_picid(i, m_diff, m_new_diff)) {
                        if (i == m_new_seq[get_new_id(i, m_diff, m_new_diff)]) {
                            cnt++;
                        }
                    }
                }
            }
            percent = Math.round(cnt*100.0f/total);
            Utils.log('i', false, "Infor::get_percent", "percent=" + percent);
        } while (false);
        return percent;
    }

    /**
     * Opens m_src_file and skips to m_gphoto so reads start at the photo; the caller must close
     * the returned stream. Returns null when there is no photo or opening fails.
     */
    public FileInputStream get_photo_stream() {
        do {
            try {
                Utils.log('i', false, "Infor::get_photo_stream", "m_gphoto=" + m_gphoto);
                if (-1 == m_gphoto) {
                    break;
                }
                FileInputStream fi = new FileInputStream(m_src_file);
                fi.skip(m_gphoto);
                return fi;
            }
            catch (Exception e) {
                Utils.log('i', false, "Infor::get_photo_stream", "Failed to get photo stream, error=" + e.toString());
            }
        } while (false);
        return null;
    }

    /**
     * To calculate the different type of data inside steps
     * @param steps: input steps array
     * @return a 3x1 array: [total number, number of -1 units, number of -2 units]
     */
    public static int[] analyze_steps(int[] steps) {
        int[] res = null;
        do {
            if (null == steps || steps.length < 1) {
                break;
            }

            res = new int[3];
            res[0] = res[1] = res[2] = 0;
            // steps[0] gives the initial unit width; scanning from index 1, negative markers are
            // consumed by the inner loop, a non-negative value counts as one unit, and i then
            // jumps by the current width. A lone {n} gives [0,0,0].
            int unit_size = steps[0];
            for (int i=1; i<steps.length; i+=unit_size) {
                // -1 is followed by a style and sets the width to 4 for style 2, else 2; -2, -3
                // and -4 are followed by a level and level*level values, with -2 counted and -3/-4
                // skipped. Example {2,-1,2,1,2,3,4}: the -1 marker gives [1,1,0] and width 4,
                // index 3 holds 1 and adds a unit, then i reaches 7 and the result is [2,1,0].
                while (i < steps.length && steps[i] < 0) {
                    if (-1 == steps[i]) {
                        int style = steps[i+1];
                        unit_size = 2;
                        if (2 == style) {
                            unit_size = 4;
                        }
                        i += 2;
                        res[0]++;
                        res[1]++;
                    }
                    else if (-2 == steps[i]) {
                        int level = steps[i+1];
                        i += level*level+2;
                        res[0]++;
                        res[2]++;
                    }
                    else if (-3 == steps[i] || -4 == steps[i]) {
                        int level = steps[i+1];
                        i += level*level+2;
                    }
                }

                // Counted only when the marker loop stopped on a value inside the array.
                if (i<steps.length && steps[i]>=0) {
                    res[0]++;
                }
            }
        } while (false);
        return res;
    }

    public boolean load_step_file() {
        // Reads the step file named after this record's gid in the clock folder under
        // BaseApp.ROOT_DIR and, if it validates, copies its steps and time here. A null gid makes
        // the name start with "null"; a missing or invalid file returns false and leaves this
        // record unchanged.
        String stepfile_path = BaseApp.ROOT_DIR+"clock"+File.separator+get_gid()+SUFFIX_STEP;
        Infor step_info = new Infor(new File(stepfile_path));
        if (step_info.m_is_loaded) {
            set_steps(step_info.get_steps());
            set_time(step_info.get_time());
            return true;
        }
        return false;
    }
    
    public boolean file_exists() {
        return null != m_src_file && m_src_file.exists();
    }

    /**
     * True when a cell of the level-wide grid lies outside the new_level window centered in it,
     * using a margin of (level-new_level)/2 rounded down. Example level 6, new 4: margin 1, so
     * rows and columns 1..4 are kept and cell 0 is skipped. new_level -1 means no crop, so nothing
     * is skipped.
     */
    public static boolean is_skip_picid(int picid, int level, int new_level) {
        boolean result = false;

        if (-1 != new_level) {
            int tmp_x = picid%level;
            int tmp_y = picid/level;
            int tmp_d = level-new_level;
            if (tmp_x < tmp_d/2 || tmp_y < tmp_d/2
                    || tmp_x >= tmp_d/2+new_level
                    || tmp_y >= tmp_d/2+new_level) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Shifts a cell by the same margin and renumbers it row-major in the smaller grid: level 6,
     * new 4, cell 14 (column 2, row 2) becomes column 1, row 1, index 5. The result is a valid
     * index only for cells that is_skip_picid keeps.
     */
    public static int get_new_id(int picid, int level, int new_level) {
        int tmp_x = picid%level;
        int tmp_y = picid/level;
        int tmp_d = level-new_level;
        tmp_x -= tmp_d/2;
        tmp_y -= tmp_d/2;
        return tmp_y*new_level+tmp_x;
    }
    /**
     * Builds a new type-1 record. The type is set before set_random_uuid because ids are made only
     * for type 1, and the id also names the .plg file in the clock folder. m_seq and the ring stay
     * unset, so validate fails and vars2header returns null until they are filled in.
     */
    public static Infor create_infor() {
        Infor new_info = new Infor();
        new_info.set_type(1);
        String uuid = new_info.set_random_uuid();
        new_info.m_src_file = new File(BaseApp.ROOT_DIR+"clock"+File.separator+uuid+Infor.SUFFIX_GAME);

        new_info.set_clock_time(0);    // hour = 0; min = 0
        new_info.set_clock_date("0000000");
        new_info.set_clock_ring(null);
        new_info.set_clock_vol(50);
        new_info.set_clock_vibrate(false);
        new_info.set_clock_silence(true);
        new_info.set_clock_random(false);
        new_info.set_diff(4);
        new_info.set_style(3);
        // -1 passes through check_integer as -1, marking that no replacement size or style is set.
        new_info.set_new_diff(-1);
        new_info.set_new_style(-1);
        return new_info;
    }
}
