/*
 * Reads the log named in the parameter description from the applet's code base into the shared
 * UpsDataCell array, one fixed-length record per cell. It then gives the record count to the graph
 * panel as its display range. run performs one such load, and reLoad can also be called directly.
 */
import java.applet.Applet;
import java.io.DataInputStream;
import java.net.URL;
import java.net.URLConnection;

class UpsLoadThread extends Thread {
    Applet myapp;
    UpsGraphPanel m_ugp;
    UpsParamInfo m_upi;
    UpsDataCell[] m_udc;
    int m_sch;

    public UpsLoadThread( Applet theApp, UpsGraphPanel ugp, UpsDataCell[] udc, UpsParamInfo upi ) {
        myapp = theApp;
        m_ugp = ugp;
        m_udc = udc;
        m_upi = upi;
    }

    public void reLoad( ) {
        m_sch = loadParam(  );
        // Both bounds of the display range are set to the number of records read.
        m_ugp.setDisplayRange( m_sch, m_sch );
    }

    private int loadParam(  ) {

        int count = 0;
        DataInputStream dis = null;
        byte buf[] = new byte[64];

        try  {
            URL TheUrl = new URL( myapp.getCodeBase(), m_upi.getLogFile() );
            URLConnection tc = TheUrl.openConnection( );
            tc.setUseCaches( false );
            dis = new DataInputStream( tc.getInputStream( ) );
            m_upi.GetDataCount( );
            for( ; ; ) {
                // Each record is m_log_len bytes read into the same 64-byte buffer; readFully
                // throws at end of stream, so a log without an "End" record ends in the catch, and
                // the count read so far is still returned.
                dis.readFully( buf, 0, m_upi.m_log_len );
                // a record starting with "End" terminates the log
                if( buf[0] == 'E' && buf[1] == 'n' && buf[2] == 'd' ) break;
                m_udc[count] = new UpsDataCell( buf, m_upi );
                count++;
            }
            dis.close();
            System.out.println( "CntData " + count );
        } catch( Exception e ) {
            System.out.println( "Error Found " + e );
            try {
                dis.close();
            } catch( Exception e2 ) {}
        }
          catch( ThreadDeath death ) {
            try {
                dis.close();
            } catch( Exception e ) {}
            throw death;
        }
        return( count );
    }
    public void run( ) {
        reLoad(  );
    }
}
