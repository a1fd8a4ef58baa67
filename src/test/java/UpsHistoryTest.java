/*
 * Drives the viewer end to end through UpsTestHost: each test writes an info file and a binary
 * log, starts the applet, then delivers AWT events on the event thread and reads the frame's
 * panels or captured screen pixels. Logs are built from bit-field records whose start bits and
 * lengths match the parameter lines of STANDARD or EXTENDED, so a value written at bit 32 is the
 * one the Volts line reads. Interactions go through host.act or press, which wait for the plot
 * thread to idle, so each assertion sees the state after the drawing its event started. The @After
 * hook disposes the frame made by the last open.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.MenuItem;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import org.junit.After;
import org.junit.Test;

/** One test for each job of the viewer, driven through the applet as its host starts it. */
public class UpsHistoryTest {
    static final long T0 = 1772323200L; // 03/01/2026 00:00:00
    /**
     * They match the RGB triples 200,0,0 and 0,0,200 on the Volts and Load lines, so a checkbox
     * background or a screen pixel of these colours identifies that series.
     */
    static final Color RED = new Color( 200, 0, 0 ), BLUE = new Color( 0, 0, 200 );

    /**
     * The lines are graph title, window title, log name, a head line ending in the 12-byte record
     * length standardLog writes, a C or F line, then one line per parameter: name, type, start
     * bit, bit length, two fields that scale the raw value, and an RGB colour. Volts, Load and
     * Battery start at bits 32, 48 and 56.
     */
    static final String STANDARD = "Test Graph\nTest Window\ntest.log\n0,5,3,12\nC\n"
            + "Date,0,0,32,0,0,0,0,0\nTime,1,0,32,0,0,0,0,0\n"
            + "Volts,256,32,16,0,1,200,0,0\nLoad,272,48,8,1,0,0,0,200\n"
            + "Battery,288,56,8,0,0,0,0,0\n";

    /**
     * Each record also carries End Date and End Time at bit 32, and each measure comes in three
     * types, 256, 512 and 768 for Volts and 272, 528 and 784 for Load; those at or above 0x300 are
     * the ones the Maximum checkbox hides.
     */
    static final String EXTENDED = "Ext Graph\nExt Window\next.log\n1,10,2,16\nC\n"
            + "Date,0,0,32,0,0,0,0,0\nTime,1,0,32,0,0,0,0,0\n"
            + "End Date,2,32,32,0,0,0,0,0\nEnd Time,3,32,32,0,0,0,0,0\n"
            + "Volts,256,64,16,0,0,200,0,0\nVolts Avg,512,80,8,0,0,0,200,0\n"
            + "Volts Max,768,88,8,0,0,0,0,200\nLoad,272,96,8,0,0,200,200,0\n"
            + "Load Avg,528,104,8,0,0,0,200,200\nLoad Max,784,112,8,0,0,200,0,200\n";

    UpsTestHost host;

    @After
    public void close() {
        if( host != null ) host.close();
    }

    /** n standard records ten minutes apart, then End. */
    static byte[] standardLog( int n ) {
        byte[][] recs = new byte[n + 1][];
        for( int i = 0; i < n; i++ )
            recs[i] = UpsTestHost.record( 12, 0, 32, T0 + i * 600, 32, 16, 2301 + i, 48, 8, 45, 56, 8, 90 );
        // The End record stops the load, so anything written after it is never read.
        recs[n] = UpsTestHost.end( 12 );
        return UpsTestHost.log( recs );
    }

    UpsHistoryFrame open( String info, byte[] log ) throws Exception {
        host = new UpsTestHost( info, log );
        return host.open();
    }

    UpsHistoryFrame openExtended() throws Exception {
        // Two records an hour apart whose End Time field holds 3599, so each one spans its start
        // time plus 3599 s; the Volts Max fields hold 235 and 236.
        return open( EXTENDED, UpsTestHost.log(
                UpsTestHost.record( 16, 0, 32, T0, 32, 32, 3599, 64, 16, 2280, 80, 8, 229, 88, 8, 235 ),
                UpsTestHost.record( 16, 0, 32, T0 + 3600, 32, 32, 3599, 64, 16, 2281, 80, 8, 230, 88, 8, 236 ),
                UpsTestHost.end( 16 ) ) );
    }

    static MouseEvent pressEvent( Component c, int x, int y ) {
        // A left-button press at component coordinates x, y, built so it can be dispatched without
        // moving the real mouse.
        return new MouseEvent( c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1 );
    }

    void press( Component c, int x, int y ) throws Exception {
        host.act( () -> c.dispatchEvent( pressEvent( c, x, y ) ) );
    }

    /** Presses the slider's track at the given fraction of its length, once it has been laid out. */
    void slide( float fraction ) throws Exception {
        UpsScalePanel usp = host.frame.m_usp;
        // m_wEndX stays 0 until the slider has laid out its track, so this waits up to 5 s rather
        // than pressing on a zero-width track.
        long end = System.currentTimeMillis() + 5000;
        while( usp.m_wEndX == 0 && System.currentTimeMillis() < end ) Thread.sleep( 20 );
        // With 10 records, fraction 0.3 lands 30% along the track, and the tests expect 3 records
        // to show.
        press( usp, usp.m_wStartX + (int)( fraction * ( usp.m_wEndX - usp.m_wStartX ) ), usp.m_wCenterY );
    }

    @Test
    public void openTitlesTheWindowAndShowsOneCheckboxPerParameter() throws Exception {
        UpsHistoryFrame f = open( STANDARD, standardLog( 3 ) );
        assertEquals( "Test Window []", f.getTitle() );
        Checkbox volts = UpsTestHost.find( f, Checkbox.class, "Volts" );
        Checkbox load = UpsTestHost.find( f, Checkbox.class, "Load" );
        assertEquals( RED, volts.getBackground() );
        assertEquals( BLUE, load.getBackground() );
        assertEquals( Color.white, load.getForeground() );
        // Date and Time get no checkbox, so only the three measures appear.
        assertEquals( 3, f.m_cbp.m_upp.getComponentCount() );
    }

    @Test
    public void loadReadsRecordsUpToTheEndRecord() throws Exception {
        // A record appended after End is ignored: the view holds three records and the fourth cell
        // stays null.
        byte[] log = UpsTestHost.log( standardLog( 3 ), UpsTestHost.record( 12, 0, 32, T0 ) );
        UpsHistoryFrame f = open( STANDARD, log );
        UpsDataCell[] cells = f.m_ugp.m_udc;
        assertEquals( 3, f.m_ugp.getViewRange() );
        assertNull( cells[3] );
        assertEquals( "03/01/2026", cells[2].getDate() );
        // Record 2 lies 2 × 600 s after T0; its raw 2303, 45 and 90 read back as 230.3, 450 and 90
        // through the Volts and Load scaling fields.
        assertEquals( "00:20:00", cells[2].getTime() );
        assertEquals( 230.3f, cells[2].getValue( 0 ), 0.001f );
        assertEquals( 450f, cells[2].getValue( 1 ), 0.001f );
        assertEquals( 90f, cells[2].getValue( 2 ), 0.001f );
    }

    @Test
    public void plotDrawsEachSeriesInItsColour() throws Exception {
        open( STANDARD, standardLog( 3 ) );
        // drawn captures the screen, so these checks need a visible display; they poll until the
        // colour appears.
        assertTrue( host.drawn( RED, true ) );
        assertTrue( host.drawn( BLUE, true ) );
    }

    @Test
    public void extendedLogShowsSamplePanelAndEndTimes() throws Exception {
        UpsHistoryFrame f = openExtended();
        assertTrue( f.m_cbp.m_usp.isShowing() );
        UpsDataCell cell = f.m_ugp.m_udc[1];
        assertEquals( "01:00:00", cell.getTime() );
        // End time is the start time plus the 3599 s in the End Time field: 01:00:00 plus 59:59.
        assertEquals( "01:59:59", cell.getTime1() );
        assertEquals( "03/01/2026", cell.getDate1() );
        // Value index 2 is Volts Max, the third measure, and its raw 236 reads unscaled because
        // both scaling fields are 0.
        assertEquals( 236f, cell.getValue( 2 ), 0.001f );
    }

    @Test( timeout = 60000 )
    public void refreshWhileDrawingLeavesTheWindowWorking() throws Exception {
        UpsHistoryFrame f = open( STANDARD, standardLog( 40 ) );
        Button refresh = UpsTestHost.find( f, Button.class, "Refresh" );
        // Fifty Refresh events go straight to the event thread with no settle between them, so
        // plot restarts overlap a drawing of 40 records; the window passes if Exit still disposes
        // it, and the timeout catches a hang.
        for( int i = 0; i < 50; i++ )
            UpsTestHost.onEdt( () -> refresh.dispatchEvent(
                    new ActionEvent( refresh, ActionEvent.ACTION_PERFORMED, "Refresh" ) ) );
        host.press( "Exit" );
        assertFalse( f.isDisplayable() );
    }

    @Test
    public void uncheckedParameterIsNotDrawnAfterRefresh() throws Exception {
        UpsHistoryFrame f = open( STANDARD, standardLog( 3 ) );
        assertTrue( host.drawn( RED, true ) );
        host.check( "Volts", false );
        host.press( "Refresh" );
        // Display flags count Date and Time too, so Volts is 2 and Load is 3.
        assertFalse( f.m_upi.getDisplay( 2 ) );
        assertTrue( f.m_upi.getDisplay( 3 ) );
        // Polls until red is gone, since the repaint after Refresh may lag the flag change.
        assertFalse( host.drawn( RED, false ) );
        assertTrue( host.drawn( BLUE, true ) );
    }

    @Test
    public void sampleCheckboxHidesItsGroup() throws Exception {
        UpsHistoryFrame f = openExtended();
        host.check( "Maximum", false );
        // Indices 4 to 9 follow the four date and time lines; types 768 and 784 are at or above
        // 0x300, so only those two are hidden.
        for( int i = 4; i < 10; i++ )
            assertEquals( f.m_upi.getName( i ), f.m_upi.getType( i ) < 0x300, f.m_upi.getDisplay( i ) );
    }

    @Test
    public void lineStyleAndDisplayPointReachTheGraph() throws Exception {
        UpsHistoryFrame f = open( STANDARD, standardLog( 3 ) );
        host.check( "Medium Line", true );
        host.check( "Display Point", true );
        assertArrayEquals( new boolean[] { false, true, false }, f.m_ugp.getThickFlag() );
        assertTrue( f.m_ugp.getPointFlag()[0] );
    }

    @Test
    public void scrollbarMovesTheViewWithinTheLog() throws Exception {
        UpsHistoryFrame f = open( STANDARD, standardLog( 10 ) );
        // Narrows the view to 4 of 10 records, so the start can range from 0 to 10 − 4 = 6.
        slide( 0.4f );
        assertEquals( 4, f.m_ugp.getViewRange() );
        // Pairs of adjustment type and expected start: unit steps move by 1, block steps by the
        // view range of 4, and both clamp to 0..6, so 4 + 4 gives 6 and 2 − 4 gives 0.
        int[][] steps = { { AdjustmentEvent.UNIT_INCREMENT, 1 }, { AdjustmentEvent.UNIT_DECREMENT, 0 },
            { AdjustmentEvent.UNIT_DECREMENT, 0 }, { AdjustmentEvent.BLOCK_INCREMENT, 4 },
            { AdjustmentEvent.BLOCK_INCREMENT, 6 }, { AdjustmentEvent.UNIT_INCREMENT, 6 },
            { AdjustmentEvent.BLOCK_DECREMENT, 2 }, { AdjustmentEvent.BLOCK_DECREMENT, 0 },
            { AdjustmentEvent.TRACK, 3 } };
        Scrollbar scb = f.m_ugp.m_scb;
        for( int[] step : steps ) {
            host.act( () -> {
                // Only TRACK moves the scrollbar first; the other types carry its unchanged value,
                // so the expected starts show the graph panel taking the step from the adjustment
                // type.
                if( step[0] == AdjustmentEvent.TRACK ) scb.setValue( step[1] );
                scb.dispatchEvent( new AdjustmentEvent( scb, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                        step[0], scb.getValue(), step[0] == AdjustmentEvent.TRACK ) );
            } );
            assertEquals( step[1], f.m_ugp.getViewStart() );
        }
    }

    @Test
    public void sliderSetsHowManyRecordsShow() throws Exception {
        UpsHistoryFrame f = open( STANDARD, standardLog( 10 ) );
        slide( 0.3f );
        // 0.3 of the track over 10 records gives 3, and the view starts at record 0.
        assertEquals( 3, f.m_usp.getValue() );
        assertEquals( 3, f.m_ugp.getViewRange() );
        assertEquals( 0, f.m_ugp.getViewStart() );
    }

    @Test
    public void markStripPressMovesTheNearerMark() throws Exception {
        UpsHistoryFrame f = open( STANDARD, standardLog( 10 ) );
        // Waiting for red ensures the plot thread has drawn once and set the geometry read below.
        assertTrue( host.drawn( RED, true ) );
        UpsGraphThread t = f.m_ugp.threadPaint;
        // x0 is where record 0 begins, and y lies 4 pixels above the mark line, in the strip where
        // a press moves a mark.
        int x0 = t.m_wGraphStartX + t.m_xStartOff, y = t.m_yMark - 4;
        // With the marks at 0 and 10, a press one pixel past 6/10 is nearer the end mark, which
        // moves to 6: start 0, range 6.
        press( f.m_ugp, x0 + t.m_wGraphWidth * 6 / 10 + 1, y );
        assertEquals( 0, f.m_ugp.getViewStart() );
        assertEquals( 6, f.m_ugp.getViewRange() );
        // With the marks at 0 and 6, a press at 2/10 is 2 from the start and 4 from the end, so
        // the start moves to 2 and the range becomes 6 − 2 = 4.
        press( f.m_ugp, x0 + t.m_wGraphWidth * 2 / 10 + 1, y );
        assertEquals( 2, f.m_ugp.getViewStart() );
        assertEquals( 4, f.m_ugp.getViewRange() );
    }

    @Test
    public void reloadReadsTheLogAgain() throws Exception {
        UpsHistoryFrame f = open( STANDARD, standardLog( 3 ) );
        // The file grows to five records before Reload reads it again.
        host.writeLog( "test.log", standardLog( 5 ) );
        Button reload = UpsTestHost.find( f, Button.class, "Reload" );
        // A press on the graph while the log loads again, before a plot thread runs, is ignored.
        host.act( () -> {
            reload.dispatchEvent( new ActionEvent( reload, ActionEvent.ACTION_PERFORMED, "Reload" ) );
            f.m_ugp.dispatchEvent( pressEvent( f.m_ugp, 10, 10 ) );
        } );
        host.waitForLoad();
        assertEquals( 5, f.m_ugp.getViewRange() );
        // Record 4 lies 4 × 600 s after T0.
        assertEquals( "00:40:00", f.m_ugp.m_udc[4].getTime() );
    }

    @Test
    public void exitAndClosingTheWindowDisposeTheFrame() throws Exception {
        UpsHistoryFrame f = open( STANDARD, standardLog( 3 ) );
        host.press( "Exit" );
        assertFalse( f.isDisplayable() );
        // This open replaces host, so @After disposes only this frame; Exit has already disposed
        // the first.
        UpsHistoryFrame g = open( STANDARD, standardLog( 3 ) );
        host.act( () -> g.dispatchEvent( new WindowEvent( g, WindowEvent.WINDOW_CLOSING ) ) );
        assertFalse( g.isDisplayable() );
    }

    @Test
    public void quitMenuItemDisposesTheFrame() throws Exception {
        UpsHistoryFrame f = open( STANDARD, standardLog( 3 ) );
        // Quit is the first item of the first menu in the frame's menu bar.
        MenuItem quit = f.getMenuBar().getMenu( 0 ).getItem( 0 );
        assertEquals( "Quit", quit.getLabel() );
        host.act( () -> quit.dispatchEvent( new ActionEvent( quit, ActionEvent.ACTION_PERFORMED, "Quit" ) ) );
        assertFalse( f.isDisplayable() );
    }
}
