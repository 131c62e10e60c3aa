/*
 * Maps a numeric result code to a short English reason. After 4000 is subtracted, the hundreds
 * digit picks one of seven string arrays and the remainder indexes into it; any code that lands
 * outside the arrays yields the default text.
 */
package com.brivaro.icvss.core.module.call;

/**
 * <p>Description: 返回码描述,对应Result类中的返回码</p>
 */
public class ReasonTable {

  /**
   * Returned whenever no row or entry matches the code.
   */
  private static final String DEFAULT_REASON = "unknown";
  
  private static final String[] GENERAL_REASONS = 
          { 
              "success", 
              "unknown",
              "timeout",
              "network error"
          };
  private static final String[] ACCOUNT_REASONS =
          {
              "unauthorized",
              "wrong passwd",
              "not found user",
              "miss usename",
              "wrong nc",
              "miss nc",
              "wrong uri",
              "miss uri",
              "miss response",
              "wrong cnonce",
              "miss cnonce",
              "user locked"
          };
  private static final String[] REGISTER_REASONS =
          {
              "username too short",
              "username too long",
              "username can't be all nubmer",
              "password too short",
              "password too long",
              "password too simple",
              "malformed email",
              "malformed cell phone numb"
          };
  private static final String[] MISSING_FIELD_REASONS =
          {
              "miss username",
              "miss passwd",
              "miss eamil",
              "miss phone number",
              "miss auth code",
              "miss method",
              "miss to",
              "miss from",
              "miss checkcode",
              "miss uid",
              "miss token",
              "miss type",
              "miss fid",
          };
  private static final String[] LOOKUP_REASONS =
          {
              "peer offline", 
              "not found the user",
              "not found the device",
              "not found the pic",
              "username already exist",
              "email already exist",
              "mobile numb already exist"
          };
  private static final String[] SERVER_REASONS =
          { 
              "server internal error",
              "semd email failed",
              "database insert failed",
              "database select failed",
              "database update failed",
              "login email server failed"
          };
  private static final String[] METHOD_REASONS =
          {
              "undefined method",
              "unlogined",
              "unauthorized method",
              "wrong auth code",
              "wrong check code",
              "wrong token"
          };
  /**
   * Row position equals the hundreds digit after subtracting 4000, so 40xx is general and 46xx is
   * method; inserting or reordering rows shifts the text for every code above.
   */
  private static final String[][] REASON_TABLE =
          {
              GENERAL_REASONS,
              ACCOUNT_REASONS,
              REGISTER_REASONS,
              MISSING_FIELD_REASONS,
              LOOKUP_REASONS,
              SERVER_REASONS,
              METHOD_REASONS
          };

  /**
   * Example: 4403 gives offset 403, group 4 and index 3, so LOOKUP_REASONS yields not found the
   * pic. 4407 has index 7, past that seven-entry row, and 5001 has group 10, past the seven rows,
   * so both return unknown.
   */
  public static String getReasonText(long code) {
    int offset = (int) (code - 4000);
    int group = offset / 100;
    int index = offset % 100;

    // The offset check is needed because integer division rounds toward zero: 3999 gives group 0
    // and index -1, which would otherwise reach the array lookup.
    if (offset < 0 || group >= REASON_TABLE.length) {
      return DEFAULT_REASON;
    }
    if (index >= REASON_TABLE[group].length) {
      return DEFAULT_REASON;
    }
    return REASON_TABLE[group][index];
  }

}
