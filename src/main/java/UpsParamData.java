/*
 * Holds one parameter line of the description file: name, type code, start offset and length
 * within a record, input and output shifts, and colour. The display flag starts true and is set
 * for option entries by UpsParamInfo.setDisplay.
 */
import java.awt.Color;

class UpsParamData {
    String m_name;
    Color m_color;
    int m_type, m_start, m_len, m_inshift, m_outshift;
    boolean m_display = true;

    public int ishift( ) { return m_inshift; }
    public boolean getDisplay( ) { return m_display; }
    public void setDisplay( boolean b ) { m_display = b; }
    public UpsParamData( String name, int type, int st, int len, int ishft, int oshft, 
                        Color col ) {
        m_name = name;
        m_color = col;
        m_type = type;
        m_start = st;
        m_len = len;
        m_inshift = ishft;
        m_outshift = oshft;
    }
    public int len( ) { return m_len; }
    public Color color( ) { return m_color; }
    public int type( ) { return m_type; }
    public int start( ) { return m_start; }
    public int oshift( ) { return m_outshift; }
    public String name( ) { return m_name; }
}
