/*
 * Routes tagged text lines to the Android console log, to a file opened for appending, or nowhere,
 * according to the mode set by init. setLog changes the name prefix and directory that both
 * outputs use.
 */
package com.solravio.os.common;

import android.util.Log;

import com.solravio.common.DateAction;
import com.solravio.os.file.PathGlobal;

import java.io.FileWriter;

public class LogAction {
  public static final int iNull = 0;
  public static final int iConsole = 1;
  public static final int iFile = 2;
  private static final String LOG_EXTENSION = ".log";
    
  private String strLogFile = "myLog";
  private String strLogDir = null;
  private int iType = iConsole;
    
  /**
   * Any type outside 0 to 2 falls back to iNull, which turns logging off.
   */
  public void init(int type) {
    iType = type;
    if(iType < iNull || iType > iFile) {
      iType = iNull;
    }
  }
  
  /**
   * A null argument keeps the current value. The directory gets a separator appended so that a
   * file name can be joined to it directly.
   */
  public void setLog(String sFile, String sDir) {
    if(sFile != null) {
      strLogFile = sFile;
    }
    if(sDir != null) {
      strLogDir = PathGlobal.addSeparator(sDir);
    }
  }
  
  public void log(String sTag, String strText) {
    if(strText != null) {
      if(iType == iConsole) {
        logConsole(sTag, strText);
      } else if(iType == iFile) {
        logFile(sTag, strText);
      }
    }
  }
  
  /**
   * The file name is the prefix, then DateAction.getDate(), then .log. Write errors are swallowed.
   */
  synchronized private void logFile(String sTag, String strText) {
    String logFile = strLogFile + DateAction.getDate() + LOG_EXTENSION;
    String strMsg = DateAction.getTime() + " " + sTag + " " + strText + "\n";
        
    if(PathGlobal.create(strLogDir)) {
      FileWriter fw = null;
      try {
        fw=new FileWriter(strLogDir + logFile, true);
        fw.write(strMsg);
      } catch (Exception ex) {
      } finally {
        if(fw != null) {
          try {
            fw.close();
          } catch (Exception ex) {
          }
        }
      }
    }
  }
  
  /**
   * The file prefix serves as the Android log tag.
   */
  synchronized private void logConsole(String sTag, String strText) {
    String strMsg = sTag + " " + strText;
    Log.i(strLogFile, strMsg);
  }
}
