/*
 * Keeps DSSVue scripts as .py files in one scripts directory and holds loaded Script objects in a
 * cache keyed by ScriptIdentifier. Directory listings turn each file's leading "#key=value" header
 * into a ScriptIdentifier. getScript reads the file text on a cache miss, and saveScript writes
 * the text and replaces the cached entry. The directory comes from the scripts.directory property,
 * or else from the start directory plus HecDssVue/scripts. One shared instance is handed out by
 * getInstance.
 */
package hec.dssgui;

import hec.event.ConfigChangeListener;
import hec.io.Identifier;
import hec.lang.Logger;
import hec.script.Script;
import hec.script.ScriptConstants;
import hec.script.ScriptEngine;
import hec.script.ScriptIdentifier;
import hec.script.ScriptManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import rma.util.RMAIO;
import rma.util.WildCardFileFilter;

/**
 * Script manager that keeps scripts as .py files in the scripts directory.
 */

public class ScriptManagerImpl implements ScriptManager, ScriptConstants {

  public static final String DSS_VUE = "HecDssVue";

  /**
   * Maps ScriptIdentifier to Script. An entry equal to _cacheDummy counts as not loaded.
   */
  private Hashtable _cache = new Hashtable();
  private static ScriptManagerImpl _scriptManager;
  private Vector _listenerList = new Vector(2);


  Object _cacheDummy = new Object();

  public static boolean debug() {
    return Logger.canDebug("scripting");
  }

  private ScriptManagerImpl() {}

  /**
   * Creates the single instance on first use; the private constructor keeps other code from making
   * more.
   */
  public static ScriptManagerImpl getInstance() {
    if (_scriptManager == null) {
      _scriptManager = new ScriptManagerImpl();
    }
    return _scriptManager;
  }

  public void close() {}

  public Script getScript(ScriptIdentifier sid) {
    return getScript(sid, false);
  }

  public Script getScript(ScriptIdentifier sid, boolean readAnyway) {
    if (sid == null) {
      throw new IllegalArgumentException("getScript: Null ScriptIdentifier");
    }
    // With readAnyway false, a real cached Script is returned at once. A missing entry or the
    // placeholder falls through to reading the file.
    Object obj = _cache.get(sid);
    if (!readAnyway) {
      if (obj != null) {
        if (obj != _cacheDummy) {
          return (Script)obj;
        }
      }
    }
    Identifier fileId = getIdFromScriptId(sid);
    Script newScript = null;
    try {
      // If the scripting engine classes cannot be loaded, the error is printed and newScript stays
      // null. loadScript then returns false, so this method returns null.
      newScript = ScriptEngine.getNewScript();
    } catch (NoClassDefFoundError nfe) {
      System.out.println("*******************");
      System.out.println("ScriptManager: ERROR " + nfe);
      String cp = System.getProperty("java.class.path");
      if (cp.indexOf("jpython") < 0) {
        System.out.println("ERROR: No jpython.jar in classpath [" + cp + "]");
      }
      if (debug()) {
        nfe.printStackTrace();
      }
      System.out.println("*******************");
    }
    if (loadScript(newScript, fileId)) {
      _cache.put(sid, newScript);
      return newScript;
    } else {
      return null;
    }
  }

  /**
   * Delete the script file and remove it from the cache.
   * @param sid
   * @return true if removed, false otherwise
   */
  public synchronized boolean deleteScript(ScriptIdentifier sid) {
    // Defaults notify and warnUser to true.
    return deleteScript(sid, true);
  }

  /**
   * Delete the script file and remove it from the cache.
   * @param sid
   * @return true if removed, false otherwise
   */
  public boolean deleteScript(ScriptIdentifier sid, boolean notify) {
    return deleteScript(sid, notify, true);
  }

  /**
   * Delete the script file and remove it from the cache.
   * @param sid
   * @return true if removed, false otherwise
   */
  public boolean deleteScript(ScriptIdentifier sid, boolean notify, boolean warnUser) {
    // Returns true only when the file is deleted and the cache also held an entry for sid. A
    // deleted file whose sid was never cached returns false.
    if (sid == null) {
      return false;
    }

    msgOut("sm:deleteScript: removing " + sid);
    boolean remove = false;
    File f = new File(sid.getFileName());
    msgOut("sm:deleteScript: removal of " + sid + " " + (remove ? "successful" : "failed"));
    try {
      remove = f.delete();
    } catch (Exception e) {
      // warnUser only decides whether an exception during deletion is printed; the result is false
      // either way.
      if (warnUser) {
        System.out.println("deleteScript: Error deleting script " + sid.getFileName() +
                           " Error:" + e);
      }
    }
    if (remove) {
      remove = _cache.remove(sid) != null;
    } else {
      msgOut("sm: got deleteScript:" + sid);
    }

    return remove;
  }

  /**
   * Reads the header of a script file. Lines starting with "#" and containing "=" are parsed as
   * key=value, with keys matched case-insensitively. Blank lines and lines starting with a space
   * are skipped, and the first other line ends the scan. For example, "#description=a" followed by
   * "#description=b" gives the description "a\nb". The method returns null if the file is missing,
   * is a directory, or cannot be read.
   */
  private ScriptIdentifier getScriptId(Identifier id) {
    File f = new File(id.getPath());	// verify that it's here
    if (!f.exists() || f.isDirectory()) {	// shouldn't really get here, but, sometimes things get deleted...
      return null;
    }
    BufferedReader reader = null;
    ScriptIdentifier sid = null;
    try {
      reader = new BufferedReader(new FileReader(id.getPath()));
      String line;
      sid = new ScriptIdentifier();
      sid.setFileName(id.getPath());
      StringBuffer description = new StringBuffer();
      while ( (line = reader.readLine()) != null) {
        if (line.startsWith("#")) {
          line = line.substring(1);
          if (line.indexOf("=") == -1) {
            continue;
          }
          String type = RMAIO.getType(line, "=");
          String param = RMAIO.getParam(line, "=");
          if ("name".equalsIgnoreCase(type)) {
            sid.setUserDisplayedName(param);
          } else if ("description".equalsIgnoreCase(type)) {
            if (description.length() > 0) {
              description.append("\n");
            }
            description.append(param);
          } else if ("displayinmenu".equalsIgnoreCase(type)) {
            // Only the exact text "true" (any case) enables the flag; any other value disables it.
            sid.setDisplayedInMenu("true".equalsIgnoreCase(param));
          } else if ("displaytouser".equalsIgnoreCase(type)) {
            sid.setDisplayedToUser("true".equalsIgnoreCase(param));
          } else if ("displayinselector".equalsIgnoreCase(type)) {
            sid.setDisplayedInSelector("true".equalsIgnoreCase(param));
          } else if ("iconname".equalsIgnoreCase(type)) {
            sid.setIconName(param);
          } else if ("backgroundColor".equalsIgnoreCase(type)) {
            sid.setBackgroundColorStr(param);
          } else if ("group".equalsIgnoreCase(type)) {
            sid.setGroupName(param);
          }
        } else if (line.length() == 0 || line.startsWith(" ")) {
          continue;
        } else {
          break;
        }
      }
      // Without a #name line, the file name without its extension is used, so "plot.py" is shown
      // as "plot".
      if (sid.getUserDisplayedName() == null) {
        sid.setUserDisplayedName(RMAIO.getFileNameNoExtension(id.getPath()));
      }
      sid.setDescription(description.toString());
    } catch (IOException ioe) {
      System.out.println("IOError reading " + id.getPath() + " Error:" + ioe);
      return null;
    } finally {
      try {
        if (reader != null) {
          reader.close();
        }
      } catch (IOException ex) {}
    }
    return sid;
  }

  public Vector getScriptIdsForMode(String moduleName) {
    // Always lists the fixed tree path "Scripts/System/" and returns the result sorted.
    StringBuffer path = new StringBuffer("Scripts");
    path.append("/");
    path.append("System");
    path.append("/");
    Vector v = getScriptIdsForObject(path.toString() );
    Vector retVec = new Vector(v.size());
    msgOut("sm:getScriptIdsForMode: found " + v.size() + " scripts ");
    buildSortedVector(v, retVec);
    msgOut("sm:getScriptIdsForMode: returning " + retVec.size() + " scripts ");
    return retVec;
  }

  public boolean downLoadModule(String moduleName) {
    // put code in here if you want to do anything when you create a new module dir
    return false;
  }

  /**
   * A sid that already has a file name uses it as is.
   */
  public Identifier getIdFromScriptId(ScriptIdentifier sid) {
    if (sid == null) {
      return null;
    }
    String s;
    if (sid.getFileName() == null) {
      s = getPathFromTreePath(sid.getModulePath());
      s += sid.getFileName();
    } else {
      s = sid.getFileName();
    }
    return new Identifier(s);
  }

  /**
   * Uses the profile.user.global property when set, otherwise the working directory.
   */
  public String getStartDirectory() {
    String startDir = System.getProperty("profile.user.global");
    if (startDir == null) {
      startDir = System.getProperty("user.dir");
    }
    return startDir;
  }

  // convert a presentation tree path into a real file system path
  public String getPathFromTreePath(String treePath) {
    // A scripts.directory property overrides everything. Otherwise, with a start directory of
    // /work, the result is /work/HecDssVue/scripts.
    String dir = System.getProperty("scripts.directory", null);
    if (dir != null) {
      return dir;
    }
    StringBuffer filePath = new StringBuffer();
    filePath.append(getStartDirectory());
    filePath.append("/");
    filePath.append(ScriptManagerImpl.DSS_VUE);
    filePath.append("/");
    filePath.append("scripts");
    return filePath.toString();
  }

  /**
   * Only scripts already in the cache are re-read. The fresh copy replaces the old one, and a
   * failed read leaves the old copy in place.
   */
  public void reloadScript(ScriptIdentifier sid) {
    if (sid == null) {
      return;
    }
    Script script = (Script) _cache.get(sid);
    if (script == null) {
      return;
    }
    script = getScript(sid, true);		// tell it to read no matter what
    if (script == null) {
      return;
    }
    _cache.put(sid, script);
    msgOut("sm: got reloadScript:" + sid);
  }

  public void scriptAdded(ScriptIdentifier sid) {
    if (sid == null) {
      return;
    }
    // Does nothing unless sid is already cached. getScript then returns that cached Script unless
    // the entry is the placeholder, in which case it reads the file.
    Script script = (Script) _cache.get(sid);
    if (script == null) {
      return;
    }
    script = getScript(sid);
    if (script == null) {
      return;
    }
    _cache.put(sid, script);
    msgOut("sm: got scriptAdded:" + sid);
  }

  /**
   * File locking is not used here; every script is always available.
   * @return always true
   */
  public boolean lockScriptFile(boolean lock, String scriptPath) {
    return true;
  }

  /**
   * File locking is not used here, so no one ever holds a lock.
   * @return always null
   */
  public String checkLockedBy(String scriptPath) {
    return null;
  }

  // Change support
  public void addConfigChangeListener( ConfigChangeListener listener )
  {
    // A listener that is already registered is not added a second time.
    if (_listenerList.contains( listener ))
      return;
    _listenerList.addElement( listener );
  }

  public void removeConfigChangeListener( ConfigChangeListener listener )
  {
    _listenerList.removeElement( listener );
  }

  public boolean isUniqueScriptName(String s) {
    if (s == null) {
      return false;
    }
    return isUniqueScriptName(s, _cache);
  }

  /**
   * Creates the parent directories when needed and writes the script line by line with the
   * platform line separator. On an IOException it returns false and leaves the cache unchanged. On
   * success the cached entry is replaced with the given script.
   */
  public boolean saveScript(ScriptIdentifier sid, Script script) {
    if (sid == null) {
      throw new IllegalArgumentException("Null ScriptIdentifier");
    }
    if (script == null) {
      throw new IllegalArgumentException("Null Script");
    }
    Identifier fileId = getIdFromScriptId(sid);
    msgOut("sm:saveScript: saving to file " + fileId.getPath());
    BufferedWriter writer = null;
    try {
      msgOut("Saving script : " + fileId.getPath() + " contents:\n" + script.getScript());
      File f = new File(fileId.getPath());
      f = f.getParentFile();
      if (f.exists() == false) {
        f.mkdirs();
      }
      writer = new BufferedWriter(new FileWriter(fileId.getPath()));
      BufferedReader reader = new BufferedReader(new StringReader(script.getScript()));
      String line;
      while ( (line = reader.readLine()) != null) {
        msgOut("writing:" + line);
        writer.write(line);
        writer.newLine();
      }
      writer.flush();
      writer.close();
      reader.close();
    } catch (IOException ioe) {
      System.out.println("sm:saveScript: IOException saving script to file " + fileId.getPath());
      return false;
    } finally {
      try {
        if (writer != null) {
          writer.close();
        }
      } catch (IOException ex) {}
    }
    if (_cache.remove(sid) == null) {
      msgOut("sm:saveScript: failed to remove " + sid);
    }

    _cache.put(sid, script);
    return true;

  }


  /**
   * This retrieves the Vector of all scripts associated with an object - typically a DSS file
   * @param scriptIdPath This is a string that returns the scripts for an object. For DSS,
   * this is typically a file path.
   * @return the script identifiers found
   */
  public Vector getScriptIdsForObject(String scriptIdPath) {
    Vector v = new Vector();
    if (scriptIdPath == null) return v;
    String newPath = getPath( scriptIdPath );
    Identifier id = getIdentifier( newPath, scriptIdPath );
    loadScripts(v, id, scriptIdPath);
    return v;
  }

  public Hashtable getCache() {
    return _cache;
  }

  /**
   * Compares s with getName() of each ScriptIdentifier key and ignores keys of any other type. The
   * test is exact and case-sensitive.
   */
  public boolean isUniqueScriptName(String s, Hashtable cache) {
    Enumeration e = cache.keys();
    ScriptIdentifier sid;
    Object obj;
    while (e.hasMoreElements()) {
      obj = e.nextElement();
      if (obj instanceof ScriptIdentifier) {
        sid = (ScriptIdentifier) obj;
        if (sid.getName().equals(s)) {
          return false;
        }
      }
    }
    return true;
  }

  // need to read the file
  protected boolean loadScript(Script newScript, Identifier fileId) {
    if (newScript == null || fileId == null) {
      return false;
    }
    BufferedReader reader = null;
    try {
      File f = new File(fileId.getPath());
      reader = new BufferedReader(new FileReader(f));
      String line;
      // The file length is only the starting capacity. Each line gets a "\n" appended, so the text
      // always ends with a newline, and any "\r\n" line endings come out as "\n".
      StringBuffer text = new StringBuffer( (int) f.length());
      msgOut("Loading script " + fileId.getPath());
      while ( (line = reader.readLine()) != null) {
        text.append(line);
        text.append("\n");
      }
      reader.close();
      newScript.setScript(text.toString());
      msgOut("sm:script for " + fileId.getPath() + " is " + newScript.getScript());
      return true;
    } catch (IOException ioe) {
      System.out.println("sm:loadScript: IOException reading file " + fileId.getPath());
      return false;
    } finally {
      try {
        if (reader != null) {
          reader.close();
        }
      } catch (IOException ex) {}
    }
  }

  /**
   * Lists the *.py files in the directory and keeps those whose header could be read, tagging each
   * with scriptTreePath. It returns false if the directory is missing or cannot be listed.
   */
  protected boolean loadScripts(Vector v, Identifier dirId, String scriptTreePath) {
    if (dirId == null) {
      return false;
    }
    msgOut("sm:loadScriptIds: reading directory " + dirId.getPath());
    synchronized (dirId) {
      String[] scripts = null;
      try {
        File f = new File(dirId.getPath());
        if (!f.exists() || !f.isDirectory()) {
          return false;
        }
        scripts = f.list(new WildCardFileFilter("*.py"));
      } catch (Exception re) {
        System.out.println("sm:loadScriptIds: Exception retrieving list of scripts for " +
                           dirId.getPath() + " Error:" + re);
        return false;
      }
      for (int i = 0; i < scripts.length; i++) {
        Identifier id = new Identifier(dirId.getPath() + "/" + scripts[i]);
        ScriptIdentifier sid = getScriptId(id);
        if (sid != null) {
          sid.setModulePath(scriptTreePath);
          v.add(sid);
        }
      }
      return true;
    }
  }

  private void msgOut(String msg) {
    if (debug()) {
      System.out.println(msg);
    }
  }

  private void fireNotification(int action, ScriptIdentifier sid) {
  }

  /**
   * Appends src to dest and then sorts all of dest, so the elements must be mutually Comparable. A
   * null or empty src leaves dest untouched.
   */
  public static void buildSortedVector(Vector src, Vector dest) {
    if (src == null || src.size() == 0) return;
    dest.addAll(src);
    Collections.sort(dest);
  }

  private String getPath(String scriptIdPath ) {
    String path = getPathFromTreePath(scriptIdPath);
    if (path == null) {
      System.out.println( "sm:getPath: can't determine path to directory for " + scriptIdPath);
    }
    return path;
 }
 /**
  * Backslashes become "/". A null path or tree path gives null, and loadScripts then returns
  * false.
  */
 private Identifier getIdentifier( String path, String scriptIdPath ) {
    if (path != null && scriptIdPath != null) {
      path = path.replace('\\', '/');
      return new Identifier(path);
    }
    return null;
  }

}
