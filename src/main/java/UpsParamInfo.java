/*
 * Loads the description file named by the applet's "file" parameter and keeps what it holds. That
 * is a title, a window title shown with the host name, the log file name, the log counts and
 * record length, a temperature unit, and the parameter entries. Entries of type 100 or more are
 * options: they are counted, and the index of the first is kept. Option lookups walk m_optCount
 * entries from that index. setDisplay later switches those entries on or off from checkbox states.
 */
import java.applet.Applet;
import java.awt.Color;
import java.io.DataInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

class UpsParamInfo {
    UpsParamData[] m_upd;
    private Applet myapp;
    private UpsHistoryFrame m_uhf;
    int m_paramCount = 0;
    int m_optCount = 0;
    int m_optStart = 0;
    int m_data_cnt = 0;
    int m_info_cnt = 0;
    int m_log_len;
    String m_title;
    String m_logfile;
    String m_infofile;
    boolean m_extLog;
    int m_tempUnit;

    /**
     * A line without exactly nine comma-separated fields is skipped silently; a non-numeric field
     * throws and ends the whole parse in parse_info's catch. For example,
     * "Load,101,6,2,0,0,0,128,255" gives type 101, start 6, length 2, both shifts 0 and colour
     * (0,128,255).
     */
    private void new_data( String cinfo ) {
        StringTokenizer cval = new StringTokenizer( cinfo, "," );
        int token_cnt = cval.countTokens();
        if( token_cnt != 9 ) return;
        String name = cval.nextToken( );
        int type = Integer.parseInt( cval.nextToken() );
        if( type >= 100 ) { // options
            // Only the first option's index is recorded; later options just raise the count.
            if( m_optStart == 0 ) { m_optStart = m_paramCount; }
            m_optCount++;
        }
        int start = Integer.parseInt( cval.nextToken() );
        int len = Integer.parseInt( cval.nextToken() );
        int ishft = Integer.parseInt( cval.nextToken() );
        int oshft = Integer.parseInt( cval.nextToken() );
        int R = Integer.parseInt( cval.nextToken() );
        int G = Integer.parseInt( cval.nextToken() );
        int B = Integer.parseInt( cval.nextToken() );
        Color color = new Color( R, G, B );

        // m_upd has 32 slots, so the accepted entries must stay within that.
        m_upd[m_paramCount++] =
        new UpsParamData( name, type, start, len, ishft, oshft, color );
    }

    public boolean getDisplay( int num ) {
        return m_upd[num].getDisplay();
    }

    /**
     * Type bits 4-7 index b_status, and bits 8-11 minus one index sp_status. For example, type
     * 0x123 checks b_status[2] and sp_status[0]. An option shows only when both are checked; an
     * option of group 0 has no sample and checks b_status alone.
     */
    public void setDisplay( boolean[] b_status, boolean[] sp_status ) {
        // Only the m_optCount entries from m_optStart are updated; other entries keep their
        // current flag.
        int i = 0;
        for( i = 0; i < m_optCount; i++ ) {
            boolean on = false;
            int type = m_upd[i+m_optStart].type();
            if( b_status[(type & 0x00F0) >> 4] == true && ( ( type & 0x0F00 ) == 0 ||
                sp_status[((type & 0x0F00) >> 8)-1] == true ) ) on = true;
            m_upd[i+m_optStart].setDisplay( on );
        }
    }

    public int getParamCount( ) { return m_paramCount; }
    public int getOptCount( ) { return m_optCount; }

    public UpsParamInfo( Applet papp, UpsHistoryFrame uhf ) {
        myapp = papp;
        m_uhf = uhf;
        m_infofile = myapp.getParameter( "file" );
        m_upd = new UpsParamData[32];
        // Parsing runs once in the constructor; if it fails part way, the fields keep whatever was
        // read before the failure.
        parse_info();
    }

    public int getStart( int n ) { return m_upd[n].start(); }
    public Color getColor( int n ) { return m_upd[n].color(); }
    public int getLen( int n ) { return m_upd[n].len(); }
    public int getTempUnit( ) { return( m_tempUnit ); }

    private void parse_info() {

        DataInputStream dis = null;
        try {
            URL TheUrl = new URL( myapp.getCodeBase(), m_infofile );
            URLConnection tc = TheUrl.openConnection( );
            tc.setUseCaches( false );
            dis = new DataInputStream(  tc.getInputStream( ) );
            String dline;
            // Fixed line order: stored title, window title, log file name, then
            // "ext,infoCount,dataCount,recordLength", then a line whose first field is the
            // temperature unit letter.
            m_title = dis.readLine();
            String title = dis.readLine();
            m_uhf.setTitle( title + " [" + TheUrl.getHost() + "]"  );
            m_logfile = dis.readLine();
            String s = dis.readLine();
            StringTokenizer st = new StringTokenizer( s, "," );
            int ext;
            ext = Integer.parseInt( st.nextToken( ) );
            // Any nonzero value marks an extended log.
            if( ext == 0 ) {
                m_extLog = false;
            } else {
                m_extLog = true;
            }
            m_info_cnt = Integer.parseInt( st.nextToken( ) );
            m_data_cnt = Integer.parseInt( st.nextToken( ) );
            m_log_len = Integer.parseInt( st.nextToken( ) );
            s = dis.readLine( );
            st = new StringTokenizer( s, "," );
            String c_unit = st.nextToken( );
            // 1 = Fahrenheit, 0 = Celsius
            if( c_unit.equals( "F" ) ) {
                m_tempUnit = 1;
            } else {
                m_tempUnit = 0;
            }
            int i = 0;
            while( ( dline = dis.readLine( ) ) != null ) {
                // i counts every line read, including ones new_data skips, so with m_info_cnt 3 at
                // most three lines reach new_data and a fourth line read only triggers the break.
                if( i++ >= m_info_cnt ) { break; }
                new_data( dline );
            }
            dis.close();
        } catch( Exception e ) {
            System.out.println( "Error Found" + e );
            try {
                dis.close();
            } catch( Exception e2 ) {}
        }
    }
    public int getOptStart( ) { return m_optStart; }
    public int GetDataCount( ) { return m_data_cnt; }
    public String getTitle( ) { return m_title; }
    public String getLogFile( ) { return m_logfile; }
    public int getISHT( int n ) { return m_upd[n].ishift(); }
    public String getName( int n ) { return m_upd[n].name(); }
    public int getType( int n ) { return m_upd[n].type(); }
    public boolean isExtLog( ) { return m_extLog; }
    public int getOSHT( int n ) { return m_upd[n].oshift(); }
}
