/*
 * Builds the main window of the history viewer. It loads the parameter description through
 * UpsParamInfo, then places a checkbox panel on the west, a graph panel in the centre and a tool
 * panel at the bottom, and sizes itself from the screen width. Events come back through
 * handleEvent. Window close and Quit stop the graph panel's plotting and loading before disposing.
 * Buttons are matched by their label, and any checkbox change gathers the current checkbox states
 * and passes them to the graph panel and the parameter info.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Toolkit;

class UpsHistoryFrame extends Frame {
    private Thread  th;
    private Applet myapp;
    private MenuBar mbar;

    GridBagLayout m_gbl;
    GridBagConstraints m_gbc = new GridBagConstraints();
    UpsGraphPanel m_ugp;
    UpsToolPanel m_utp;
    CheckboxPanel m_cbp;
    UpsScalePanel m_usp;
    UpsParamInfo m_upi;

    /**
     * Plotting and loading on the graph panel are stopped before dispose, so neither keeps running
     * against a window that is gone.
     */
    private void exitProgram( ) {
        m_ugp.stopPlot();
        m_ugp.stopLoad();
        dispose();
    }

    public UpsHistoryFrame( Applet papp ) {
        myapp = papp;
        setBackground( Color.lightGray );
        setForeground( Color.black );

        Menu menu = new Menu( "File" );
        menu.add( new MenuItem( "Quit" ) );
        mbar = new MenuBar();
        mbar.add( menu );
        setMenuBar( mbar );

        pack();
        addDisplayComponents( );
        int x, y;
        // The screen width picks a window width, and the height is two thirds of it; a 1280-wide
        // screen gives 960 by 640, and an 800-wide screen gives 660 by 440.
        y = Toolkit.getDefaultToolkit().getScreenSize().width;
        if( y <= 640 ) {
            x  = 600;
        } else if( y <= 800 ) {
            x  = 660;
        } else if( y <= 1024 ) {
            x  = 810;
        } else {
            x  = 960;
        }
        y = x * 2 / 3;
        resize( x, y );
        show();
    }

    void addDisplayComponents( ) {
        // The parameter info is created first because the checkbox and graph panels both take it,
        // and its constructor has already read the description file.
        m_upi = new UpsParamInfo( myapp, this );
        
        m_usp = new UpsScalePanel( );
        m_cbp = new CheckboxPanel( m_upi );
        add( "West", m_cbp );

        m_ugp = new UpsGraphPanel( myapp, m_usp, m_upi );
        add( "Center", m_ugp );

        m_utp = new UpsToolPanel( m_ugp, m_usp );
        add( "South", m_utp );
    }

    private void cb_status( ) {

        // The arrays start all false; the checkbox panel fills them, then the same arrays go to
        // the graph panel, and the first two go to the parameter info.
        boolean[] b_status = new boolean[32];
        boolean[] sp_status = new boolean[3];
        boolean[] ls_status = new boolean[3];
        boolean[] pp_status = new boolean[1];

        m_cbp.showStatus( b_status, sp_status, ls_status, pp_status );
        m_ugp.setShowStatus( b_status, sp_status, ls_status, pp_status );
        m_upi.setDisplay( b_status, sp_status );
    }

    public boolean handleEvent( Event evt ) {
        switch( evt.id ) {
            case  Event.WINDOW_DESTROY:
                exitProgram();
                return true;
            case    Event.ACTION_EVENT: {
                String arg = evt.arg.toString();
                if( evt.target instanceof MenuItem ) {
                    if( arg.equals( "Quit" ) ) exitProgram();
                    return true;
                } else if( evt.target instanceof Button ) {
                    // A button whose label matches none of the three is still reported as handled.
                    if( evt.arg.equals( "Exit" ) ) exitProgram();
                    if( evt.arg.equals( "Refresh" ) ) m_ugp.refresh();
                    if( evt.arg.equals( "Reload" ) ) m_ugp.reLoad();
                    return true;
                } else if( evt.target instanceof Checkbox ) {
                    cb_status( );
                    return true;
                }
                // Action events from other targets fall through to return false, so they stay
                // unhandled here.
                break;
            }
        }
        return false;
    }
}
