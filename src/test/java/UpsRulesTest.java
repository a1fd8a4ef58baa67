/*
 * Checks the viewer's decoding rules by writing small info files and hand-built logs, opening the
 * frame through UpsTestHost, and reading decoded cells or display flags. info() fixes the titles
 * and the log name test.log, so each test supplies only the head line, the C or F line, and
 * parameter lines whose start bits match the fields UpsTestHost.record writes. open disposes any
 * earlier frame first, so one test can open several frames in turn.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** The rules the viewer's jobs rest on: the info file, the record fields, dates and display flags. */
public class UpsRulesTest {
    /**
     * Date and Time read the same 32-bit field at bit 0; a test that moves the time elsewhere
     * writes its own lines.
     */
    static final String DATE_TIME = "Date,0,0,32,0,0,0,0,0\nTime,1,0,32,0,0,0,0,0\n";

    UpsTestHost host;

    @After
    public void close() {
        if( host != null ) host.close();
    }

    UpsHistoryFrame open( String info, byte[] log ) throws Exception {
        // Disposes the previous frame before a new host replaces it, since @After only reaches the
        // last one.
        close();
        host = new UpsTestHost( info, log );
        return host.open();
    }

    static String info( String head, String params ) {
        return "Graph\nWindow\ntest.log\n" + head + "\n" + params;
    }

    @Test
    public void bitFieldsSpanBytesAndAllOnesMeansNoValue() throws Exception {
        // Date and Time move to bit 64 so A, B and C can start low: A at bit 5 spans bytes 0 and
        // 1, B's 20 bits from bit 17 span bytes 2 to 4, and C fills byte 5 with 255, its all-ones
        // value.
        UpsHistoryFrame f = open( info( "0,5,1,12\nC", "Date,0,64,32,0,0,0,0,0\nTime,1,64,32,0,0,0,0,0\n"
                + "A,256,5,11,0,0,200,0,0\nB,272,17,20,0,0,0,200,0\nC,288,40,8,0,0,0,0,200\n" ),
                UpsTestHost.log( UpsTestHost.record( 12, 64, 32, 0, 5, 11, 1234, 17, 20, 703710, 40, 8, 255 ),
                        UpsTestHost.end( 12 ) ) );
        UpsDataCell cell = f.m_ugp.m_udc[0];
        assertEquals( 1234f, cell.getValue( 0 ), 0f );
        assertEquals( 703710f, cell.getValue( 1 ), 0f );
        // All ones in C's 8 bits reads as −1, not 255.
        assertEquals( -1f, cell.getValue( 2 ), 0f );
    }

    @Test
    public void datesCountLeapYears() throws Exception {
        // Seconds for a moment before and at the leap day, midday on the last day of that leap
        // year, the next new year, and the first of March of the year after; the expected strings
        // below give each one.
        long[] times = { 68169599, 68169600, 94651200, 94694400, 99792000 };
        byte[][] recs = new byte[times.length + 1][];
        for( int i = 0; i < times.length; i++ ) recs[i] = UpsTestHost.record( 8, 0, 32, times[i], 32, 8, 1 );
        recs[times.length] = UpsTestHost.end( 8 );
        UpsHistoryFrame f = open( info( "0,3,5,8\nC", DATE_TIME + "V,256,32,8,0,0,200,0,0\n" ),
                UpsTestHost.log( recs ) );
        String[] expected = { "02/28/1972 23:59:59", "02/29/1972 00:00:00", "12/31/1972 12:00:00",
            "01/01/1973 00:00:00", "03/01/1973 00:00:00" };
        for( int i = 0; i < times.length; i++ ) {
            UpsDataCell cell = f.m_ugp.m_udc[i];
            assertEquals( expected[i], cell.getDate() + " " + cell.getTime() );
        }
    }

    @Test
    public void fahrenheitOnlyAtTemperatureBitsAndWithF() throws Exception {
        // T and U hold the same raw 250 in 10-bit fields at bits 126 and 140. With F, only the
        // field at bit 126 converts, 250 × 9 / 5 + 320 = 770; with C, nothing changes.
        String params = DATE_TIME + "T,256,126,10,0,0,200,0,0\nU,272,140,10,0,0,0,200,0\n";
        byte[] log = UpsTestHost.log( UpsTestHost.record( 20, 126, 10, 250, 140, 10, 250 ), UpsTestHost.end( 20 ) );
        UpsDataCell cell = open( info( "0,4,1,20\nF", params ), log ).m_ugp.m_udc[0];
        assertEquals( 770f, cell.getValue( 0 ), 0f );
        assertEquals( 250f, cell.getValue( 1 ), 0f );
        cell = open( info( "0,4,1,20\nC", params ), log ).m_ugp.m_udc[0];
        assertEquals( 250f, cell.getValue( 0 ), 0f );

        // With a head starting 1 and 28-byte records, the field at bit 126 stays 250 while those
        // at bits 194 and 204 convert: 250 becomes 770, and 100 becomes 100 × 9 / 5 + 320 = 500.
        params = DATE_TIME + "T,256,126,10,0,0,200,0,0\nT,512,194,10,0,0,0,200,0\nT,768,204,10,0,0,0,0,200\n";
        log = UpsTestHost.log( UpsTestHost.record( 28, 126, 10, 250, 194, 10, 250, 204, 10, 100 ),
                UpsTestHost.end( 28 ) );
        cell = open( info( "1,5,1,28\nF", params ), log ).m_ugp.m_udc[0];
        assertEquals( 250f, cell.getValue( 0 ), 0f );
        assertEquals( 770f, cell.getValue( 1 ), 0f );
        assertEquals( 500f, cell.getValue( 2 ), 0f );
    }

    @Test
    public void parameterLineWithWrongFieldCountIsSkipped() throws Exception {
        // Bad has eight fields instead of nine, so it is dropped: four parameters remain and Volts
        // is at index 2.
        UpsHistoryFrame f = open( info( "0,5,1,8\nC", DATE_TIME
                + "Bad,256,32,8,0,0,0,0\nVolts,256,32,8,0,0,200,0,0\nLoad,272,40,8,0,0,0,0,200\n" ),
                UpsTestHost.log( UpsTestHost.record( 8, 32, 8, 7, 40, 8, 9 ), UpsTestHost.end( 8 ) ) );
        assertEquals( 4, f.m_upi.getParamCount() );
        assertEquals( "Volts", f.m_upi.getName( 2 ) );
        // Value 1 is Load, raw 9 at bit 40, so Bad took no value slot.
        assertEquals( 9f, f.m_ugp.m_udc[0].getValue( 1 ), 0f );
    }

    @Test
    public void logWithoutEndRecordKeepsWhatWasRead() throws Exception {
        // With no End record the load stops at the end of the file and keeps all three records;
        // Volts raw 3 reads 0.3 through STANDARD's scaling.
        UpsHistoryFrame f = open( UpsHistoryTest.STANDARD, UpsTestHost.log(
                UpsTestHost.record( 12, 32, 16, 1 ), UpsTestHost.record( 12, 32, 16, 2 ),
                UpsTestHost.record( 12, 32, 16, 3 ) ) );
        assertEquals( 3, f.m_ugp.getViewRange() );
        assertEquals( 0.3f, f.m_ugp.m_udc[2].getValue( 0 ), 0.0001f );
    }

    @Test
    public void displayNeedsBothTheParameterAndTheSampleChecked() throws Exception {
        // A log holding only End gives an empty view but a full parameter table to set flags on.
        UpsHistoryFrame f = open( UpsHistoryTest.EXTENDED, UpsTestHost.log( UpsTestHost.end( 16 ) ) );
        boolean[] params = new boolean[32];
        params[0] = true;
        // Parameter flag 0 covers the Volts types 256, 512 and 768 but not Load at 272; the sample
        // flags true, false, true then hide only Volts Avg.
        f.m_upi.setDisplay( params, new boolean[] { true, false, true } );
        boolean[] shown = new boolean[6];
        for( int i = 0; i < 6; i++ ) shown[i] = f.m_upi.getDisplay( i + 4 );
        assertArrayEquals( new boolean[] { true, false, true, false, false, false }, shown );

        // An option of group 0 has no sample checkbox: its parameter alone decides.
        f = open( info( "0,4,1,8\nC", DATE_TIME + "V,256,32,8,0,0,200,0,0\nX,100,40,8,0,0,0,0,200\n" ),
                UpsTestHost.log( UpsTestHost.end( 8 ) ) );
        params = new boolean[32];
        params[6] = true;
        f.m_upi.setDisplay( params, new boolean[3] );
        assertArrayEquals( new boolean[] { false, true },
                new boolean[] { f.m_upi.getDisplay( 2 ), f.m_upi.getDisplay( 3 ) } );
    }
}
