/*
 * Holds a fixed table of localized interface strings for property editors, looked up by integer
 * index rather than by string key. Each public int constant names a position in the private
 * contents array, and getContents returns that array to the ArrayResourceBundle superclass. One
 * ordering rule holds the whole table together: a constant's value must equal the position of its
 * text in contents. Inserting, removing or reordering an entry therefore shifts every later index
 * and breaks the lookup for each constant after it. All state is the one static array, created
 * when the class initializes.
 */
package oracle.jdevimpl.propertyeditor;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Declared final, and it adds nothing to ArrayResourceBundle except the contents returned from
 * getContents, so the index constants below are the only interface this class defines.
 */
public final class Res_ja extends ArrayResourceBundle
{
   /**
    * Entry 0 is the plain ASCII string "Dialog-PLAIN-11". It uses the name-style-size form that
    * java.awt.Font.decode accepts, so it stays readable as a font spec and is not localized text.
    */
   public static final int JbFont = 0;
   /**
    * Entry 1 follows the same name-style-size pattern as entry 0 and differs only in its style
    * part. Keep the two font entries in this shape if they are edited.
    */
   public static final int JbBoldFont = 1;
   /**
    * The constants run from 0 to 205 in steps of one with no gaps, matching the #n markers beside
    * the array entries. To add a string, append it at the end of contents and declare the next
    * number, 206, after NULL_VALUE. This leaves every existing index untouched.
    */
   public static final int ASCENDING = 2;
   public static final int DESCENDING = 3;
   public static final int CASESENSITIVE = 4;
   public static final int CASEINSENSITIVE = 5;
   public static final int SORTCOLUMNS = 6;
   public static final int OTHERCOLUMNS = 7;
   /**
    * Entry 8 ends in a run of trailing spaces inside the quotes. The padding is part of the value
    * handed back, so trimming it changes what is shown.
    */
   public static final int ADDTOSORT = 8;
   public static final int REMOVEFROMSORT = 9;
   /**
    * Entry 10 is the ASCII text OK followed by three trailing spaces. Like entry 8, the spaces are
    * stored, so any width or alignment that depends on them would shift if they were removed.
    */
   public static final int OK = 10;
   public static final int CANCEL = 11;
   public static final int APPLY = 12;
   public static final int HELP = 13;
   /**
    * Indices 14, 15 and 16 sit together on one source line of contents. Several array lines hold
    * more than one entry, so position has to be counted by the #n markers, not by lines.
    */
   public static final int QUERYTAB = 14;
   public static final int PROCEDURETAB = 15;
   public static final int PARAMETERTAB = 16;
   /**
    * Entry 17 is one long sentence with the ASCII identifiers DataSet and ReadWriteRow embedded
    * among the escapes. These identifiers are literal text and are not resolved against any type.
    */
   public static final int PARAMETER_EXPLANATION = 17;
   /**
    * Entry 18 holds exactly the same escaped text as entry 143 (URL_FORMAT). Each index still
    * resolves to its own slot, so editing one leaves the other as it was.
    */
   public static final int DATABASE = 18;
   public static final int SQLTEXT = 19;
   public static final int SQLPROCTEXT = 20;
   public static final int EXECUTE_ON_OPEN = 21;
   public static final int RESOURCE_SQL = 22;
   public static final int ASYNCH_EXECUTION = 23;
   public static final int BROWSE_TABLES = 24;
   public static final int BROWSE_PROCEDURES = 25;
   public static final int AVAILABLE_TABLES = 26;
   /**
    * Entry 27 is the plain ASCII label "SQL Builder", stored as is among the escaped entries.
    */
   public static final int QUERY_BUILDER = 27;
   public static final int AVAILABLE_PROCEDURES = 28;
   public static final int TEST_QUERY = 29;
   public static final int TEST_PROCEDURE = 30;
   public static final int TEST_LINK = 31;
   /**
    * Entry 32 is a literal run of ten ASCII 'x' characters rather than escaped text. Its length is
    * part of the value.
    */
   public static final int TEST_SIZER = 32;
   public static final int TEST_BLANK = 33;
   public static final int TEST_RUNNING = 34;
   public static final int CONNECTING = 35;
   public static final int TEST_OK = 36;
   public static final int TEST_FAIL = 37;
   public static final int MASTERDS = 38;
   public static final int MASTERKEYS = 39;
   public static final int DETAILKEYS = 40;
   public static final int MASTERAVAIL = 41;
   public static final int DETAILAVAIL = 42;
   public static final int ADDMASTERKEY = 43;
   public static final int ADDDETAILKEY = 44;
   /**
    * Entries 45 and 46 carry identical text, yet both are kept. Each index must keep its own slot,
    * so both remove-key constants resolve even though their strings match.
    */
   public static final int REMOVEMASTERKEY = 45;
   public static final int REMOVEDETAILKEY = 46;
   public static final int DELAYEDFETCH = 47;
   public static final int CASCADEUPDATES = 48;
   public static final int CASCADEDELETES = 49;
   public static final int NONE = 50;
   public static final int NOQUERYYET = 51;
   public static final int NOLINKSYET = 52;
   public static final int WARNING = 53;
   /**
    * Indices 54 to 57 are long escaped sentences placed right after WARNING (53). If any one is
    * dropped, the three after it and every later constant would read their neighbor's text.
    */
   public static final int NOT_RESULTSET = 54;
   public static final int INVALID_TYPES = 55;
   public static final int ERROR_INPROC = 56;
   public static final int COULDBE_RESULTSET = 57;
   public static final int LabelName = 58;
   public static final int LabelSplits = 59;
   /**
    * Entries 60 and 61 contain an ASCII "(&" letter ")" marker as literal characters. The same
    * marker appears again in entries 198 to 202, and it stays part of the returned string.
    */
   public static final int LabelPosition = 60;
   public static final int LabelProportion = 61;
   /**
    * Entry 62 is textually identical to entry 197 (DEFAULT_PROP_VALUE). The two are independent
    * slots, so a change to one does not carry over to the other.
    */
   public static final int LOCALE_DEFAULT = 62;
   public static final int CHOOSE_URL = 63;
   public static final int LIST_DATA_SOURCES = 64;
   public static final int ODBC_LABEL = 65;
   public static final int LONG_ODBC_LABEL = 66;
   public static final int BRIDGE_LABEL = 67;
   public static final int BROKER_LABEL = 68;
   public static final int ODBC_GROUP = 69;
   public static final int NO_ALIASES = 70;
   public static final int ENTER_SERVER_NAME = 71;
   public static final int TABLE_LABEL = 72;
   public static final int COLUMN_LABEL = 73;
   public static final int PASTE_TABLE = 74;
   public static final int PASTE_COLUMN = 75;
   public static final int ERROR = 76;
   public static final int PASTE_PROCEDURE = 77;
   public static final int PROCEDURE_LABEL = 78;
   /**
    * Entries 79 and 80 are the plain ASCII words True and False, stored as strings and not as
    * Boolean values. Anything reading them gets text back.
    */
   public static final int True = 79;
   public static final int False = 80;
   /**
    * Entries 81 to 87 are split across two source lines of contents. Entries 101 to 107 repeat the
    * same seven texts in the same order, and each group is read through its own constants,
    * UPDATE_* here and META_* below.
    */
   public static final int UPDATE_ALL = 81;
   public static final int UPDATE_NONE = 82;
   public static final int UPDATE_TABLENAME = 83;
   public static final int UPDATE_ROWID = 84;
   public static final int UPDATE_PRECISION = 85;
   public static final int UPDATE_SCALE = 86;
   public static final int UPDATE_SEARCHABLE = 87;
   /**
    * Entry 88 mixes the ASCII word Dataset with escaped text and a slash. The slash is a literal
    * character in the label.
    */
   public static final int PICKLIST_DATASET = 88;
   public static final int SOURCE_COLUMN = 89;
   public static final int SOURCE_TYPE = 90;
   public static final int DISPLAY_COLUMN = 91;
   public static final int TARGET_COLUMN = 92;
   public static final int ENFORCE_INTEGRITY = 93;
   public static final int PICKLIST_COPY = 94;
   public static final int LOOKUP_ONLY = 95;
   public static final int LOOKUP_COLUMN_NAME = 96;
   public static final int NODISPLAYCOLS = 97;
   public static final int NOPICKLISTCOLS = 98;
   public static final int NODESTCOLS = 99;
   /**
    * Entry 100 ends with an ASCII colon, as do many labels further on (for example 129 to 131, 136
    * to 138, 145 and 182 to 188). The colon is stored in the value itself.
    */
   public static final int ACTION_TEXT = 100;
   /**
    * Starts the seven-entry group 101 to 107, whose text equals 81 to 87 one for one. For example,
    * META_SCALE is 106 and UPDATE_SCALE is 86, and both hold the same string.
    */
   public static final int META_ALL = 101;
   public static final int META_NONE = 102;
   /**
    * Entry 103 shows that the table allows repeats. The lookup is purely positional, so no entry
    * has to be unique.
    */
   public static final int META_TABLENAME = 103;
   public static final int META_ROWID = 104;
   public static final int META_PRECISION = 105;
   public static final int META_SCALE = 106;
   public static final int META_SEARCHABLE = 107;
   public static final int USERPROMPT = 108;
   public static final int CONNECTIONURL = 109;
   /**
    * Entries 109 to 112 share one source line. Entry 111 names the .zip and .jar extensions in its
    * text, but nothing in this class checks file types.
    */
   public static final int NAME_OF_ARCHIVE = 110;
   public static final int SELECT_ARCHIVE = 111;
   public static final int BROWSE_ARCHIVE = 112;
   public static final int NOT_AN_ARCHIVE = 113;
   /**
    * Entry 114 carries a single {0} placeholder, in the one-argument pattern style of
    * java.text.MessageFormat. If it is filled by formatting, exactly one argument supplies the
    * value.
    */
   public static final int Customizer = 114;
   /**
    * Entry 115 is a long warning with one {0} placeholder near its start. The rest is fixed text,
    * so only that slot varies.
    */
   public static final int UnknownPropertyChange = 115;
   /**
    * Entry 116 also holds a {0} placeholder and contains escaped double quotes around the ASCII
    * text hidden-state followed by a comma. The backslash-quote pairs become literal quote
    * characters in the value.
    */
   public static final int HiddenStateSet = 116;
   public static final int GROUPCOLUMNS = 117;
   public static final int AVAILCOLUMNS = 118;
   public static final int REMOVEFROMGROUP = 119;
   public static final int ADDTOGROUP = 120;
   public static final int CALCAGG = 121;
   public static final int AGGCOLUMN = 122;
   public static final int AGGOPERATION = 123;
   /**
    * Entry 124 heads the group 125 to 128, which follows in that order on one source line. The
    * order of LOAD_ALL, LOAD_ASYNCHRONOUS, LOAD_AS_NEEDED and LOAD_UNCACHED must match those four
    * slots.
    */
   public static final int LOADOPTION = 124;
   public static final int LOAD_ALL = 125;
   public static final int LOAD_ASYNCHRONOUS = 126;
   public static final int LOAD_AS_NEEDED = 127;
   public static final int LOAD_UNCACHED = 128;
   public static final int SAMPLELABEL = 129;
   public static final int TESTGROUPBOX = 130;
   public static final int GRIDCAPTION1 = 131;
   public static final int ADDBUTTON = 132;
   public static final int TESTBUTTON = 133;
   public static final int GRIDCAPTION2 = 134;
   /**
    * Entry 135 begins with the ASCII word DataType and puts {0} directly after it with no space.
    * Any inserted value appears joined to that word.
    */
   public static final int STATUSBAR_INITIAL_TEXT = 135;
   public static final int DESCRIPTIONLABEL = 136;
   public static final int USERNAME = 137;
   public static final int PASSWORD = 138;
   /**
    * Entry 139 is textually identical to entry 144 (TEST_CONNECTION). Both slots are kept so that
    * each constant resolves on its own.
    */
   public static final int TESTCONNECT = 139;
   public static final int DRIVER = 140;
   public static final int BROWSE_URLS = 141;
   public static final int AUTHENTICATION = 142;
   public static final int URL_FORMAT = 143;
   public static final int TEST_CONNECTION = 144;
   public static final int TIMEOUT = 145;
   public static final int CONNECTION_LOG = 146;
   public static final int SAVE_LOG = 147;
   public static final int JDBC_CLIENT_TYPE = 148;
   /**
    * Entries 149, 151, 153, 155 and 157 are plain ASCII driver labels. Each is followed by a hint
    * entry at the next index, so label and hint always sit at n and n+1.
    */
   public static final int ORACLE_THIN_CLIENT = 149;
   /**
    * Entry 150 embeds a \n escape, so the returned string holds a line break. The same is true of
    * entry 169.
    */
   public static final int ORACLE_THIN_CLIENT_HINT = 150;
   public static final int JDBC_ODBC_CLIENT = 151;
   public static final int JDBC_ODBC_CLIENT_HINT = 152;
   public static final int JDBC_OCI_CLIENT = 153;
   public static final int JDBC_OCI_CLIENT_HINT = 154;
   public static final int JDBC_OCI7_CLIENT = 155;
   public static final int JDBC_OCI7_CLIENT_HINT = 156;
   public static final int JDBC_LITE_CLIENT = 157;
   public static final int JDBC_LITE_CLIENT_HINT = 158;
   public static final int OTHER_CLIENT = 159;
   public static final int OTHER_CLIENT_HINT = 160;
   public static final int ORACLE_DRIVERS = 161;
   public static final int OTHER_DRIVERS = 162;
   public static final int SECURITY = 163;
   public static final int ENABLE_SECURITY = 164;
   public static final int THIN_URL_FORMAT = 165;
   public static final int NAMED_HOST = 166;
   public static final int NAMED_HOST_HINT = 167;
   public static final int NET_NAME_VALUE = 168;
   /**
    * Entry 169 contains a \n escape in the middle of its text, like entry 150, so the value spans
    * two lines wherever it is shown as is.
    */
   public static final int NET_NAME_VALUE_HINT = 169;
   public static final int EXISTING_TNS = 170;
   public static final int EXISTING_TNS_HINT = 171;
   public static final int JDBC_ODBC_URL_FORMAT = 172;
   public static final int ODBC_DSN = 173;
   public static final int ADDITIONAL_PARAMETERS = 174;
   public static final int JDBC_OCI_URL_FORMAT = 175;
   public static final int OTHER_URL_FORMAT = 176;
   public static final int LOAD_DRIVER = 177;
   public static final int OTHER_URL_LABEL = 178;
   public static final int SAVE_CONNECTION_LOG = 179;
   public static final int DISK_ERROR = 180;
   public static final int SAVE_ERROR = 181;
   /**
    * Entries 182 to 188 are field labels that each end with an ASCII colon. Only entry 184 is
    * entirely ASCII.
    */
   public static final int TNS_SERVICE = 182;
   public static final int HOST_ID = 183;
   public static final int SID = 184;
   public static final int PORT = 185;
   public static final int PROTOCOL = 186;
   public static final int OTHER = 187;
   public static final int URL_DATA = 188;
   public static final int TNSNAMES_ERROR = 189;
   /**
    * Entries 190 to 194 are three-letter ASCII protocol codes, TCP, NMP, SPX, BEQ and IPC, one per
    * line. They are plain strings and are not tied to any enum.
    */
   public static final int TCP = 190;
   public static final int NMP = 191;
   public static final int SPX = 192;
   public static final int BEQ = 193;
   public static final int IPC = 194;
   public static final int PROMPT_PASSWORD = 195;
   public static final int TEST_MESSAGE = 196;
   public static final int DEFAULT_PROP_VALUE = 197;
   public static final int STANDARD_COLOR = 198;
   /**
    * Entries 198 to 200 end with the "(&" letter "):" pattern, while entries 201 and 202 end with
    * the marker but no colon. The difference comes from the stored text.
    */
   public static final int Name = 199;
   public static final int Size = 200;
   public static final int Bold = 201;
   public static final int Italic = 202;
   /**
    * Entry 203 ends in the ASCII run ABCDEabcde12345 after its escaped characters. The result is
    * one string that mixes character classes.
    */
   public static final int FontSample = 203;
   public static final int SAMPLE = 204;
   /**
    * The highest index, 205. The contents initializer ends with a trailing comma after this entry,
    * which Java allows and which adds no element, so the array length is NULL_VALUE + 1.
    */
   public static final int NULL_VALUE = 205;

   /**
    * Returns the static contents array itself, the same reference on every call, with no copy made
    * here. Writing into it would change the text for every later lookup, so the array is treated
    * as read-only.
    */
   protected Object[] getContents()
   {
      return contents;
   }

   private static final Object[] contents =
   {
      "Dialog-PLAIN-11","Dialog-BOLD-11",                                         // #0 #1
      "\u6607\u9806","\u964d\u9806",                                              // #2 #3
      "\u5927/\u5c0f\u6587\u5b57\u306e\u533a\u5225",                              // #4
      "\u5927/\u5c0f\u6587\u5b57\u306e\u533a\u5225\u306a\u3057","\u30bd\u30fc\u30c8\u3055\u308c\u308b\u5217",// #5 #6
      "\u4f7f\u7528\u53ef\u80fd\u306a\u5217",                                                              // #7
      "\u30bd\u30fc\u30c8\u306b\u8ffd\u52a0     ","\u30bd\u30fc\u30c8\u304b\u3089\u9664\u5916","OK   ",   // #8 #9 #10
      "\u53d6\u6d88","\u9069\u7528","\u30d8\u30eb\u30d7",                         // #11 #12 #13
      "\u554f\u5408\u305b","\u30d7\u30ed\u30b7\u30fc\u30b8\u30e3","\u30d1\u30e9\u30e1\u30fc\u30bf",  // #14 #15 #16
      "\u30d1\u30e9\u30e1\u30fc\u30bf\u4ed8\u304d\u554f\u5408\u305b\u306f\u3001\u3069\u306eDataSet\u307e\u305f\u306fReadWriteRow\u304b\u3089\u3067\u3082\u30d1\u30e9\u30e1\u30fc\u30bf\u5024\u3092\u53d6\u5f97\u3067\u304d\u307e\u3059\u3002\u3053\u308c\u304c\u30d1\u30e9\u30e1\u30fc\u30bf\u4ed8\u304d\u554f\u5408\u305b\u306e\u5834\u5408\u306f\u3001\u6b21\u306b\u793a\u3059\u30b5\u30d6\u30b3\u30f3\u30dd\u30fc\u30cd\u30f3\u30c8\u304b\u30891\u3064\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002", // #17
      "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9",                                            // #18
      "SQL\u6587","\u30b9\u30c8\u30a2\u30c9\u30fb\u30d7\u30ed\u30b7\u30fc\u30b8\u30e3\u30fb\u30a8\u30b9\u30b1\u30fc\u30d7\u307e\u305f\u306fSQL\u6587", // #19 #20
      "\u958b\u3044\u305f\u76f4\u5f8c\u306b\u554f\u5408\u305b\u3092\u5b9f\u884c",                    // #21
      "SQL\u30c6\u30ad\u30b9\u30c8\u3092\u30ea\u30bd\u30fc\u30b9\u30fb\u30d0\u30f3\u30c9\u30eb\u5185\u306b\u914d\u7f6e", // #22
      "\u975e\u540c\u671f\u5b9f\u884c(\u500b\u5225\u30b9\u30ec\u30c3\u30c9\u3067\u5b9f\u884c)",      // #23
      "\u8868\u306e\u53c2\u7167","\u30d7\u30ed\u30b7\u30fc\u30b8\u30e3\u306e\u53c2\u7167",                  // #24 #25
      "\u4f7f\u7528\u53ef\u80fd\u306a\u8868\u3068\u5217",                                                    // #26
      "SQL Builder",                                          // #27
      "\u4f7f\u7528\u53ef\u80fd\u306a\u30d7\u30ed\u30b7\u30fc\u30b8\u30e3","\u554f\u5408\u305b\u306e\u30c6\u30b9\u30c8",  // #28 #29
      "\u30d7\u30ed\u30b7\u30fc\u30b8\u30e3\u306e\u30c6\u30b9\u30c8","\u30ea\u30f3\u30af\u306e\u30c6\u30b9\u30c8",   // #30 #31
      "xxxxxxxxxx","",                                        // #32 #33
      "\u5b9f\u884c\u4e2d...","\u63a5\u7d9a\u4e2d...","\u6210\u529f","\u5931\u6557",                      // #34 #35 #36 #37
       "\u30de\u30b9\u30bf\u30fcDataSet","\u30de\u30b9\u30bf\u30fc\u30fb\u30ea\u30f3\u30af\u5217",           // #38 #39
      "\u30c7\u30a3\u30c6\u30fc\u30eb\u30fb\u30ea\u30f3\u30af\u5217",                                        // #40
      "\u4f7f\u7528\u53ef\u80fd\u306a\u30de\u30b9\u30bf\u30fc\u5217",                                        // #41
      "\u4f7f\u7528\u53ef\u80fd\u306a\u30c7\u30a3\u30c6\u30fc\u30eb\u5217",                                  // #42
      "\u30de\u30b9\u30bf\u30fc\u30fb\u30ea\u30f3\u30af\u306b\u8ffd\u52a0",                                 // #43
      "\u30c7\u30a3\u30c6\u30fc\u30eb\u30fb\u30ea\u30f3\u30af\u306b\u8ffd\u52a0",                           // #44
      "\u5217\u306e\u524a\u9664",                                                                           // #45
      "\u5217\u306e\u524a\u9664",                                                                           // #46
      "\u5fc5\u8981\u306b\u306a\u308b\u307e\u3067\u30c7\u30a3\u30c6\u30fc\u30eb\u30fb\u30ec\u30b3\u30fc\u30c9\u306e\u30d5\u30a7\u30c3\u30c1\u3092\u9045\u5ef6", // #47
      "\u30ab\u30b9\u30b1\u30fc\u30c9\u66f4\u65b0\u306e\u8a31\u53ef",                                      // #48
      "\u30ab\u30b9\u30b1\u30fc\u30c9\u524a\u9664\u306e\u8a31\u53ef",                                      // #49
      "<\u306a\u3057>","<\u554f\u5408\u305b\u306f\u307e\u3060\u306a\u3057>","<\u30ea\u30f3\u30af\u5217\u306a\u3057>",    // #50 #51 #52
      "\u8b66\u544a",   // #53
      "JDeveloper\u306f\u3001\u3053\u306e\u30d7\u30ed\u30b7\u30fc\u30b8\u30e3\u306e\u7d50\u679c\u304cResult Dataset\u306b\u306a\u308b\u3053\u3068\u3092\u78ba\u8a8d\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002\u305d\u308c\u3067\u3082\u8cbc\u308a\u4ed8\u3051\u307e\u3059\u304b\u3002", // #54
      "JDeveloper\u306f\u3001\u3053\u306e\u30d7\u30ed\u30b7\u30fc\u30b8\u30e3\u3067\u30b5\u30dd\u30fc\u30c8\u3055\u308c\u3066\u3044\u306a\u3044\u30d1\u30e9\u30e1\u30fc\u30bf\u30fb\u30bf\u30a4\u30d7\u3092\u898b\u3064\u3051\u307e\u3057\u305f\u3002\u305d\u308c\u3067\u3082\u8cbc\u308a\u4ed8\u3051\u307e\u3059\u304b\u3002", // #55
      "JDeveloper\u3067\u30d7\u30ed\u30b7\u30fc\u30b8\u30e3\u3092\u5206\u6790\u3057\u3066\u3044\u308b\u969b\u306b\u3001\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\u30d7\u30ed\u30b7\u30fc\u30b8\u30e3\u540d\u3092\u8cbc\u308a\u4ed8\u3051\u307e\u3059\u304b\u3002", // #56
      "JDeveloper\u3067\u3001\u3053\u306e\u30d7\u30ed\u30b7\u30fc\u30b8\u30e3\u304b\u3089Result Dataset\u304c\u8fd4\u3055\u308c\u308b\u53ef\u80fd\u6027\u304c\u3042\u308b\u3053\u3068\u304c\u691c\u51fa\u3055\u308c\u307e\u3057\u305f\u3002\u305d\u308c\u3067\u3082\u8cbc\u308a\u4ed8\u3051\u307e\u3059\u304b\u3002", // #57
      "\u540d\u524d",                                         // #58
      "\u5206\u5272",                                         // #59
      "\u4f4d\u7f6e(&P)",                                     // #60
      "\u6bd4\u7387(&R)",                                     // #61
      "<\u30c7\u30d5\u30a9\u30eb\u30c8>",                                 // #62
      "\u63a5\u7d9aURL\u306e\u9078\u629e","ODBC\u30c7\u30fc\u30bf\u30bd\u30fc\u30b9",    // #63 #64
      "ODBC","\u30c7\u30fc\u30bf\u30bd\u30fc\u30b9\u306e\u8868\u793a",       // #65 #66
      "\u30ed\u30fc\u30ab\u30eb","\u30ea\u30e2\u30fc\u30c8:","ODBC\u30c9\u30e9\u30a4\u30d0", // #67 #68 #69
      "\u30b5\u30fc\u30d0\u30fc\u307e\u305f\u306f\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u3002","\u307e\u305a\u30ea\u30e2\u30fc\u30c8\u30fb\u30b5\u30fc\u30d0\u30fc\u306e\u540d\u524d\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002", // #70 #71
      "\u8868","\u5217","\u8868\u306e\u8cbc\u4ed8\u3051","\u5217\u306e\u8cbc\u4ed8\u3051",      // #72 #73 #74 #75
      "\u30a8\u30e9\u30fc","\u30d7\u30ed\u30b7\u30fc\u30b8\u30e3\u306e\u8cbc\u4ed8\u3051","\u30d7\u30ed\u30b7\u30fc\u30b8\u30e3", // #76 #77 #78
      "True","False",                                                                // #79 #80
      "\u3059\u3079\u3066","\u306a\u3057","\u8868\u540d","\u884c\u8b58\u5225\u5b50",
      "\u7cbe\u5ea6","\u30b9\u30b1\u30fc\u30eb","\u691c\u7d22\u53ef\u80fd",                              // #81 #82 #83 #84 #85 #86 #87
      "Dataset\u306e\u9078\u629e\u30ea\u30b9\u30c8/\u53c2\u7167",                                            // #88
      "\u30bd\u30fc\u30b9\u5217","\u30c7\u30fc\u30bf\u578b","\u9078\u629e\u30ea\u30b9\u30c8\u5185\u306b\u8868\u793a","\u30bf\u30fc\u30b2\u30c3\u30c8\u5217",	// #89 #90 #91 #92
      "\u6574\u5408\u6027\u306e\u65bd\u884c",	                                                         // #93
      "\u9078\u629e\u30ea\u30b9\u30c8","\u8868\u793a\u5c02\u7528\u306e\u53c2\u7167","\u8868\u793a\u3059\u308b\u53c2\u7167\u5217",	// #94 #95 #96
	  "<\u8868\u793a\u5217\u306a\u3057>","<\u9078\u629e\u30ea\u30b9\u30c8\u5217\u306a\u3057>","<\u5b9b\u5148\u5217\u306a\u3057>",  // #97 #98 #99
      "\u66f4\u65b0\u3059\u308b\u5217\u30d7\u30ed\u30d1\u30c6\u30a3:",  // #100
      "\u3059\u3079\u3066","\u306a\u3057","\u8868\u540d","\u884c\u8b58\u5225\u5b50","\u7cbe\u5ea6","\u30b9\u30b1\u30fc\u30eb","\u691c\u7d22\u53ef\u80fd", // #101 #102 #103 #104 #105 #106 #107
      "\u30e6\u30fc\u30b6\u30fc\u30fb\u30d1\u30b9\u30ef\u30fc\u30c9\u306e\u5165\u529b\u3092\u8981\u6c42",  // #108
      "\u63a5\u7d9aURL", "\u30a2\u30fc\u30ab\u30a4\u30d6\u306e\u540d\u524d", "\u30a2\u30fc\u30ab\u30a4\u30d6\u306e\u9078\u629e(.zip\u307e\u305f\u306f.jar)", "\u53c2\u7167...", // #109 #110 #111 #112
      "<\u7121\u52b9\u306a\u30a2\u30fc\u30ab\u30a4\u30d6\u540d>",		// #113
      "\u30ab\u30b9\u30bf\u30de\u30a4\u30b6: {0}",                                                 // #114
      "\u8b66\u544a: {0}\u306b\u5bfe\u3057\u3066\u4e0d\u660e\u306a\u30d7\u30ed\u30d1\u30c6\u30a3\u5909\u66f4\u304c\u884c\u308f\u308c\u307e\u3057\u305f\u3002\u30de\u30a6\u30b9\u306e\u53f3\u30dc\u30bf\u30f3\u3092\u30af\u30ea\u30c3\u30af\u3057\u3001\u300c\u30b3\u30f3\u30dd\u30fc\u30cd\u30f3\u30c8\u306e\u30b7\u30ea\u30a2\u30e9\u30a4\u30ba...\u300d\u3092\u9078\u629e\u3057\u3066\u3001\u3053\u306e\u30ab\u30b9\u30bf\u30de\u30a4\u30b6\u3067\u884c\u3063\u305f\u5909\u66f4\u5185\u5bb9\u3092\u4fdd\u5b58\u3057\u3066\u304f\u3060\u3055\u3044\u3002",		// #115
      "\u8b66\u544a: {0}\u304c\"hidden-state,\"\u306b\u8a2d\u5b9a\u3055\u308c\u3066\u3044\u307e\u3059\u3002\u30de\u30a6\u30b9\u306e\u53f3\u30dc\u30bf\u30f3\u3092\u30af\u30ea\u30c3\u30af\u3057\u3001\u300c\u30b3\u30f3\u30dd\u30fc\u30cd\u30f3\u30c8\u306e\u30b7\u30ea\u30a2\u30e9\u30a4\u30ba...\u300d\u3092\u9078\u629e\u3057\u3066\u3001\u3053\u306e\u30ab\u30b9\u30bf\u30de\u30a4\u30b6\u3067\u884c\u3063\u305f\u5909\u66f4\u5185\u5bb9\u3092\u4fdd\u5b58\u3057\u3066\u304f\u3060\u3055\u3044\u3002",	// #116
      "\u30b0\u30eb\u30fc\u30d7\u5316\u5217",   // #117
      "\u4f7f\u7528\u53ef\u80fd\u306a\u5217",   // #118
      "\u30b0\u30eb\u30fc\u30d7\u304b\u3089\u524a\u9664",  // #119
      "\u30b0\u30eb\u30fc\u30d7\u306b\u8ffd\u52a0",      // #120
      "\u30ab\u30b9\u30bf\u30e0\u96c6\u8a08/\u96c6\u8a08\u306e\u8a08\u7b97",  // #121
      "\u96c6\u8a08\u5217",   // #122
      "\u96c6\u8a08\u64cd\u4f5c",   // #123
      "\u30ed\u30fc\u30c9\u30fb\u30aa\u30d7\u30b7\u30e7\u30f3",   // #124
      "\u3059\u3079\u3066\u306e\u884c\u3092\u30ed\u30fc\u30c9","\u884c\u3092\u975e\u540c\u671f\u306b\u30ed\u30fc\u30c9", "\u5fc5\u8981\u6642\u306b\u30ed\u30fc\u30c9","1\u884c\u305a\u3064\u30ed\u30fc\u30c9",  // #125 #126 #127 #128
      "\u30b5\u30f3\u30d7\u30eb\u30fb\u30de\u30b9\u30af:", // #129
      "\u30c6\u30b9\u30c8\u5165\u529b:",  // #130
      "\u30de\u30b9\u30af:",  // #131
      "\u30b5\u30f3\u30d7\u30eb\u306b\u8ffd\u52a0",  // #132
      "\u30c6\u30b9\u30c8",  // #133
      "\u8aac\u660e",   // #134
      "DataType{0}\u306e\u30de\u30b9\u30af",           // #135
      "\u8aac\u660e:",   // #136
      "\u30e6\u30fc\u30b6\u30fc\u540d:",  // #137
      "\u30d1\u30b9\u30ef\u30fc\u30c9:",  // #138
      "\u63a5\u7d9a\u306e\u30c6\u30b9\u30c8",  // #139
      "\u30c9\u30e9\u30a4\u30d0\u30fb\u30af\u30e9\u30b9",  // #140
      "URL\u306e\u9078\u629e",    // #141
      "\u30c9\u30e9\u30a4\u30d0",  // #142
      "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9",  // #143
      "\u63a5\u7d9a\u306e\u30c6\u30b9\u30c8",   // #144
      "\u30bf\u30a4\u30e0\u30a2\u30a6\u30c8:",   // #145
      "\u63a5\u7d9a\u30ed\u30b0",  // #146
      "\u30ed\u30b0\u306e\u4fdd\u5b58...",  // #147
      "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u63a5\u7d9a\u306b\u3069\u306e\u30c9\u30e9\u30a4\u30d0\u3092\u4f7f\u7528\u3057\u307e\u3059\u304b\u3002",   // #148
      "Oracle Thin JDBC",		// #149
      "\u30d2\u30f3\u30c8: Oracle\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306b\u5bfe\u3057\u3066\u5b9f\u884c\u3055\u308c\u3066\u3044\u308b\n\u30a2\u30d7\u30ec\u30c3\u30c8\u306b\u304a\u85a6\u3081\u3057\u307e\u3059\u3002",		// #150
      "Sun JDBC-ODBC\u30d6\u30ea\u30c3\u30b8",		// #151
      "\u30d2\u30f3\u30c8: \u3069\u306eODBC\u6e96\u62e0\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306b\u5bfe\u3057\u3066\u3082\u4f7f\u7528\u3067\u304d\u307e\u3059\u3002",		// #152
      "Oracle JDBC-OCI8",		// #153
      "\u30d2\u30f3\u30c8: Oracle 8\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306b\u5bfe\u3057\u3066\u5b9f\u884c\u3055\u308c\u3066\u3044\u308b\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3\u306b\u304a\u85a6\u3081\u3057\u307e\u3059\u3002",		// #154
      "Oracle JDBC-OCI7",		// #155
      "\u30d2\u30f3\u30c8: Oracle 7\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306b\u5bfe\u3057\u3066\u5b9f\u884c\u3055\u308c\u3066\u3044\u308b\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3\u306b\u304a\u85a6\u3081\u3057\u307e\u3059\u3002",		// #156
      "Oracle Lite JDBC",		// #157
      "\u30d2\u30f3\u30c8: Oracle Lite\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306b\u5bfe\u3057\u3066\u5b9f\u884c\u3055\u308c\u3066\u3044\u308b\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3\u306b\u304a\u85a6\u3081\u3057\u307e\u3059\u3002",		// #158
      "\u305d\u306e\u4ed6\u306eJDBC",		// #159
      "\u30d2\u30f3\u30c8: \u72ec\u81ea\u306eJDBC\u63a5\u7d9a\u3092\u5b9a\u7fa9\u3057\u307e\u3059\u3002",		// #160
      "Oracle\u30c9\u30e9\u30a4\u30d0:", // #161
      "\u305d\u306e\u4ed6\u306e\u30c9\u30e9\u30a4\u30d0:", // #162
      "\u9069\u7528\u53ef\u80fd\u306a\u4efb\u610f\u306e\u30bb\u30ad\u30e5\u30ea\u30c6\u30a3\u60c5\u5831\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044:",	// #163
      "\u30bb\u30ad\u30e5\u30ea\u30c6\u30a3\u6709\u52b9\u5316",	// #164
      "\u3069\u306eOracle\u63a5\u7d9a\u30d7\u30ed\u30c8\u30b3\u30eb\u3092\u4f7f\u7528\u3057\u307e\u3059\u304b\u3002",	// #165
      "\u540d\u524d\u4ed8\u304d\u30db\u30b9\u30c8",		// #166
      "\u30d2\u30f3\u30c8: Oracle Thin Driver\u306b\u5bfe\u3057\u3066\u304a\u85a6\u3081\u3057\u307e\u3059\u3002",	// #167
      "\u30cd\u30c3\u30c8\u540d/\u5024\u30da\u30a2",		// #168
      "\u30d2\u30f3\u30c8: Oracle\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306b\u5bfe\u3057\u3066\u5b9f\u884c\u3055\u308c\u3066\u3044\u308b\n\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3\u306b\u304a\u85a6\u3081\u3057\u307e\u3059\u3002",	// #169
      "\u65e2\u5b58\u306eTNS\u540d",		// #170
      "\u30d2\u30f3\u30c8: SQL*Net\u3092\u4f7f\u7528\u3057\u3066\u3044\u308b\u5834\u5408\u306b\u304a\u85a6\u3081\u3057\u307e\u3059\u3002",		// #171
      "\u4f7f\u7528\u3059\u308bODBC\u30c7\u30fc\u30bf\u30bd\u30fc\u30b9\u3092\u8a18\u8ff0\u3057\u3066\u304f\u3060\u3055\u3044:",		// #172
      "ODBC\u30c7\u30fc\u30bf\u30bd\u30fc\u30b9\u540d\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002",		// #173
      "\u4efb\u610f\u306e\u8ffd\u52a0\u30d1\u30e9\u30e1\u30fc\u30bf\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044:",		// #174
      "JDBC-OCI URL\u60c5\u5831",		// #175
      "\u4f7f\u7528\u3059\u308b\u30c9\u30e9\u30a4\u30d0\u3068\u30c7\u30fc\u30bf\u30bd\u30fc\u30b9\u3092\u8a18\u8ff0\u3057\u3066\u304f\u3060\u3055\u3044:",		// #176
      "\u30ed\u30fc\u30c9\u3059\u308bJDBC\u30c9\u30e9\u30a4\u30d0\u306e\u30af\u30e9\u30b9\u540d\u3092\u6307\u5b9a\u3057\u3066\u304f\u3060\u3055\u3044\u3002",		// #177
      "\u30c7\u30fc\u30bf\u30bd\u30fc\u30b9\u306eURL\u3092\u6307\u5b9a\u3057\u3066\u304f\u3060\u3055\u3044\u3002",	// #178
      "\u63a5\u7d9a\u30ed\u30b0\u306e\u4fdd\u5b58\u5148:",	// #179
      "\u30c7\u30a3\u30b9\u30af\u30fb\u30a8\u30e9\u30fc",	// #180
      "\u30d5\u30a1\u30a4\u30eb\u306e\u4fdd\u5b58\u3067\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002",	// #181
      "TNS\u30b5\u30fc\u30d3\u30b9:",	// #182
      "\u30db\u30b9\u30c8ID:",		// #183
      "SID:",		// #184
      "\u30dd\u30fc\u30c8:",		// #185
      "\u30d7\u30ed\u30c8\u30b3\u30eb:",	// #186
      "\u305d\u306e\u4ed6:",		// #187
      "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u63a5\u7d9a\u60c5\u5831\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044:",		// #188
      "TNSnames.ora\u30d5\u30a1\u30a4\u30eb\u306b\u30a2\u30af\u30bb\u30b9\u3059\u308b\u969b\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002",	// #189
      "TCP",		// #190
      "NMP",		// #191
      "SPX",		// #192
      "BEQ",		// #193
      "IPC",		// #194
	  "\u30bb\u30ad\u30e5\u30ea\u30c6\u30a3\u60c5\u5831\u306e\u5165\u529b\u3092\u30e6\u30fc\u30b6\u30fc\u306b\u8981\u6c42",	// #195
	  "\u63a5\u7d9a\u3092\u30c6\u30b9\u30c8\u3057\u3066\u6b21\u306e\u30ed\u30b0\u3092\u8868\u793a\u3067\u304d\u307e\u3059:",		// #196
      "<\u30c7\u30d5\u30a9\u30eb\u30c8>",					// #197
      "\u6a19\u6e96\u8272(&C):",				// #198
      "\u540d\u524d(&N):",					// #199
      "\u30b5\u30a4\u30ba(&S):",					// #200
      "\u592a\u5b57(&B)",					// #201
      "\u30a4\u30bf\u30ea\u30c3\u30af(&I)",		// #202
      "\u3042\u3044\u3046\u3048\u304a\u30a2\u30a4\u30a6\u30a8\u30aaABCDEabcde12345", // #203
      "\u30b5\u30f3\u30d7\u30eb:",				// #204
   "null\u307e\u305f\u306f\u7a7a\u6587\u5b57\u5217\u306f\u7121\u52b9\u306a\u5024\u3067\u3059\u3002",		// #205
   };
}
