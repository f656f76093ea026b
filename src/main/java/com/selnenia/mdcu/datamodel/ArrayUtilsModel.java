/*
 * Works out whether this machine has the iSCSI initiator and storage agent it needs to act as a
 * host, and records the result as boolean flags plus a reason string when host use must be turned
 * off. On non-Windows systems it reads the release file through a command and checks for init
 * scripts or systemd unit links. On Windows it checks for a system DLL and queries the registry
 * with reg. All external commands run through execCommand, which returns the output lines and
 * reports the exit code through a one-element array. _windows, _disableHost and _displayIpv6 are
 * static, so every instance shares them and a later setData overwrites them for all.
 */
package com.selnenia.mdcu.datamodel;

import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class ArrayUtilsModel {
    private boolean     _mdAgent;
    private boolean     _iscsiVer;
    private boolean     _sim = true;
    /**
     * Static, yet setData writes it from an instance; until an instance has run setData it stays
     * true, whatever the real OS is.
     */
    private static boolean     _windows = true;
    private boolean     _windows2003 = false;
    private String      _os;
    private boolean     _mdVer;
    private boolean     _openiscsi;
    private static boolean     _displayIpv6   = false;
    private static boolean     _disableHost;
    private String      _disableReason;

    static Logger logger = Logger.getLogger( ArrayUtilsModel.class );

    /**
     * setData runs at once, so _sim must be assigned first; with sim true no file or registry
     * probe runs.
     */
    public ArrayUtilsModel ( boolean sim ) {
        _sim = sim;
        setData();
    }
    
    /**
     * Depends on the static _windows flag, so before any instance exists this goes on to query the
     * Windows desktop property.
     */
    public static boolean isHighContrast() {
        Toolkit tk = Toolkit.getDefaultToolkit();
        if (! isWindows() ) {
            return false;
        }
        Boolean b = (Boolean) tk.getDesktopProperty("win.highContrast.on");
        return b.booleanValue();
    }

    /**
     * @return the _mdAgent
     */
    public boolean isMdAgent () {
        return _mdAgent;
    }

    /**
     * @param agent the _mdAgent to set
     */
    public void setMdAgent ( boolean agent ) {
        _mdAgent = agent;
    }

    /**
     * @return the _iscsiVer
     */
    public boolean isIscsiVer () {
        return _iscsiVer;
    }

    /**
     * @param ver the _iscsiVer to set
     */
    public void setIscsiVer ( boolean ver ) {
        _iscsiVer = ver;
    }

    /**
     * @return the _sim
     */
    public boolean isSim () {
        return _sim;
    }

    /**
     * @param sim
     *            the _sim to set
     */
    public void setSim ( boolean sim ) {
        _sim = sim;
    }

    /**
     * @return the _windows
     */
    public static boolean isWindows () {
        return _windows;
    }

    /**
     * @param windows
     *            the _windows to set
     */
    public static void setWindows ( boolean windows ) {
        _windows = windows;
    }

    /**
     * @return the _windows2003
     */
    public boolean isWindows2003 () {
        return _windows2003;
    }

    /**
     * @param windows2003
     *            the _windows2003 to set
     */
    public void setWindows2003 ( boolean windows2003 ) {
        _windows2003 = windows2003;
    }

    /**
     * @return the _os
     */
    public String getOs () {
        return _os;
    }

    /**
     * @param os
     *            the _os to set
     */
    public void setOs ( String os ) {
        _os = os;
    }

    /**
     * @return the _mdVer
     */
    public boolean isMdVer () {
        return _mdVer;
    }

    /**
     * @param ver
     *            the _mdVer to set
     */
    public void setMdVer ( boolean ver ) {
        _mdVer = ver;
    }

    /**
     * @return the _openiscsi
     */
    public boolean isOpeniscsi () {
        return _openiscsi;
    }

    /**
     * @param openiscsi
     *            the _openiscsi to set
     */
    public void setOpeniscsi ( boolean openiscsi ) {
        _openiscsi = openiscsi;
        // The probe runs again; on a non-Windows, non-simulated system that finds an initiator, it
        // replaces the value just set with the detected one.
        setData();
    }
    
    /**
     * Flags start from defaults and are then cleared or set by each probe in turn; the reason
     * string is replaced by the last failing check.
     */
    public void setData () {
        _os = System.getProperty( "os.name" );
        // matches() covers the whole name, so "Windows 10" gives true and "Linux" gives false;
        // "Windows 2003 Server" also sets _windows2003.
        _windows = _os.matches( "Windows.*" );
        _windows2003 = _os.matches( "Windows 2003.*" );
        if ( _sim ) {
            // fake it.
            _iscsiVer = true;
            _mdVer = true;
            _mdAgent = true;
            return;
        }

        // The initiator counts as absent until found, while the client and agent count as present
        // until a check fails.
        _iscsiVer = false;
        _mdVer = true;
        _mdAgent = true;

        if ( _windows == false ) {
            boolean rhel70 = false;
            File iscsi = null;
            File iscsid = null;
            File open_iscsi = new File( "/etc/init.d/open-iscsi" );
            try {
                int[] bErr = new int[ 1 ];
                // The exit status in bErr is ignored; only the output lines are used.
                String[] o =
                        ArrayUtilsModel.execCommand(
                                new String( "head -2 /etc/os-release" ), bErr );
                // first line names the distribution, second line its version
                int ii = 0;
                // The length checks keep short output from indexing past the array; a first line
                // naming RHEL Server and a second containing "7.0" selects the systemd unit links.
                if ( o.length > 0 && o[ii].contains( "Red Hat Enterprise Linux Server" ) ) {
                    if ( ( ii + 1 ) < o.length ) {
                        if ( o[ii + 1].contains( "7.0" ) ) {
                            rhel70 = true;
                            iscsi =
                                    new File(
                                            "/etc/systemd/system/sysinit.target.wants/iscsi.service" );
                            iscsid =
                                    new File(
                                            "/etc/systemd/system/multi-user.target.wants/iscsid.service" );
                        }
                    }
                }
                // Any other distribution or version, or an empty output, falls back to the init.d
                // scripts.
                if ( rhel70 == false ) {
                    iscsi = new File( "/etc/init.d/iscsi" );
                    iscsid = new File( "/etc/init.d/iscsid" );
                }
            } catch ( IOException e ) {
                System.err.println( e );
                // The release is unknown, so the init.d scripts are checked as on any other system.
                iscsi = new File( "/etc/init.d/iscsi" );
                iscsid = new File( "/etc/init.d/iscsid" );
            }
            
            // iscsid is checked before iscsi, so a system with both scripts counts as open-iscsi;
            // with neither, host use is disabled and _openiscsi keeps its old value.
            if ( iscsid.exists() || open_iscsi.exists()) {
                _iscsiVer = true;
                _openiscsi = true;
            } else if ( iscsi.exists() ) {
                _iscsiVer = true;
                _openiscsi = false;
            } else {
                setDisableHost( true );
                setDisableReason( Messages
                        .getString( "ArrayUtilsModel.0" ) ); //$NON-NLS-1$
            }

            // check for agent
            File f = new File( "/etc/init.d/SMagent" );
            // A missing agent disables the host only when an initiator was found, so the
            // initiator's reason is kept when both are missing.
            if ( f.exists() == false ) {
                _mdAgent = false;
                if (_iscsiVer) {
                    setDisableHost( true );
                    setDisableReason( Messages
                            .getString( "ArrayUtilsModel.8" ) ); //$NON-NLS-1$
                }
            }
        } else { // check for windows components
            try {
                int[] bErr = new int[ 1 ];
                // The DLL path is built from the windir environment variable.
                File iscsdsc =
                        new File( System.getenv( "windir" )
                                + "\\system32\\ISCSIDSC.dll" );
                if ( iscsdsc.exists() ) {
                   _iscsiVer = true;
                } else {
                    setDisableHost( true );
                    setDisableReason( Messages
                            .getString( "ArrayUtilsModel.11" ) ); //$NON-NLS-1$
                }
                String regStr = "reg";
                String x86 = System.getenv( "ProgramFiles(x86)" );
                // ProgramFiles(x86) exists only on 64-bit Windows; there the 32-bit reg under
                // syswow64 is used, so the query reads the 32-bit registry view.
                if ( x86 != null ) {
                    regStr = System.getenv( "SystemRoot" ) + "\\syswow64\\reg";
                }
                String[] o =
                        ArrayUtilsModel.execCommand( new String( regStr
                                + " query HKLM\\SOFTWARE\\storage\\SMclient /s /f Path" ),
                                bErr );
                // A nonzero exit or an ERROR line marks the client absent. The scan stops at the
                // first line matching the Path pattern, e.g. "    Path    REG_SZ    C:\Tools\x",
                // so an ERROR line after it is not seen.
                if ( bErr[0] == 0 ) {
                    for (int ii = 0; ii < o.length; ii++) {
                        if ( o[ii].matches( "\\s*ERROR:.*" ) ) {
                            _mdVer = false;
                            break;
                        }

                        Matcher match =
                                Pattern.compile(
                                        "\\s*Path\\s+\\S+\\s+((\\S+\\s*\\S*)+)\\s*" ).matcher( // $NON-NLS-1$
                                        o[ii] );

                        if ( match.matches() ) {
                            break;
                        }
                    }

                } else {
                    _mdVer = false;
                }

                o =
                        ArrayUtilsModel.execCommand( new String( regStr
                                + " query HKLM\\SOFTWARE\\storage\\SMagent /s /f Version" ),
                                bErr );
                // The agent check follows the client check, and the host is disabled only if the
                // initiator is present, as on the other platforms.
                if ( bErr[0] == 0 ) {
                    for (int ii = 0; ii < o.length; ii++) {
                        if ( o[ii].matches( "\\s*ERROR:.*" ) ) {
                            _mdAgent = false;
                            if (_iscsiVer) {
                                setDisableHost( true );
                                setDisableReason( Messages
                                        .getString( "ArrayUtilsModel.22" ) ); //$NON-NLS-1$
                            }
                            break;
                        }
                    }
                } else {
                    _mdAgent = false;
                    if (_iscsiVer) {
                        setDisableHost( true );
                        setDisableReason( Messages
                                .getString( "ArrayUtilsModel.20" ) ); //$NON-NLS-1$
                    }
                }

            } catch ( IOException e ) {
                // If a command cannot be started, _mdVer and _mdAgent keep their assumed true
                // values.
                System.err.println( e );
                logger.error( "setData", e ); //$NON-NLS-1$
            }

        }
    }

    /**
     * The client flag _mdVer plays no part; only the initiator and the agent decide.
     */
    public boolean isHost () {
        return ( _iscsiVer && _mdAgent);
    }

    public static String[] execCmd ( String cmd ) throws IOException {

        // With a null status, a nonzero exit is printed to standard error rather than returned.
        return ArrayUtilsModel.execCommand( cmd, null );
    }

    public static String[] execCommand ( String cmd, int[] status ) throws IOException {
        String[] s;
        InputStream txt;
        ArrayList< String > lines = new ArrayList< String >();

        if ( status != null ) {
            // -1 is written first, so a failing exec or read leaves the status as failure.
            status[0] = -1;
        }
        // Runtime.exec(String) splits the command on whitespace and runs it with no shell, so
        // pipes and quoting are not interpreted.
        Process p = Runtime.getRuntime().exec( cmd );
        txt = p.getInputStream();

        InputStreamReader inst = new InputStreamReader( txt );
        BufferedReader in = new BufferedReader( inst );
        String data;

        try {
            // Only standard output is collected; each line is also echoed to the console.
            while ( ( data = in.readLine() ) != null ) {
                System.out.println( data );
                lines.add( data );
            }
        } catch ( IOException e ) {
            // On a read failure the process is killed and the exception is passed on, with the
            // status still at -1.
            p.destroy();
            throw e;
        } finally {
            // The process's three streams are closed, on success and on a failed read alike.
            in.close();
            p.getErrorStream().close();
            p.getOutputStream().close();
        }
        try {
            // Waiting comes after the output is drained, so the exit code is read only after the
            // process has finished.
            p.waitFor();
            int exitCode = p.exitValue();
            if ( status != null ) {
                status[0] = exitCode;
            } else {
                if ( exitCode != 0 ) {
                    System.err.println( cmd + " exit value = " + exitCode );
                }
            }
        } catch ( InterruptedException e ) {
            System.err.println( e );
            if ( status != null ) {
                // When interrupted the status falls back to -1, but the lines already read are
                // still returned.
                status[0] = -1;
            }
            logger.error( "execCommand", e ); //$NON-NLS-1$

        }

        lines.trimToSize();
        int sz = lines.size();
        // No output gives a zero-length array, not null.
        s = new String[ sz ];
        for (int ii = 0; ii < lines.size(); ii++) {
            s[ii] = lines.get( ii );
        }

        return s;
    }

    /**
     * @return the _disableHost
     */
    public static boolean isDisableHost () {
        return _disableHost;
    }

    /**
     * @param disableHost the _disableHost to set
     */
    public void setDisableHost ( boolean disableHost ) {
        _disableHost = disableHost;
    }

    /**
     * @return the _disableReason
     */
    public String getDisableReason () {
        return _disableReason;
    }

    /**
     * @param disableReason the _disableReason to set
     */
    public void setDisableReason ( String disableReason ) {
        _disableReason = disableReason;
    }

    /**
     * @return the _displayIpv6
     */
    public static boolean isDisplayIpv6 () {
        return _displayIpv6;
    }

    /**
     * @param displayIpv6 the _displayIpv6 to set
     */
    public static void setDisplayIpv6 ( boolean displayIpv6 ) {
        _displayIpv6 = displayIpv6;
    }
}
